/*
 * Shows a paged, searchable list of coaches for a chosen subject and date, lets the user pick one
 * of a coach's time slots, and opens the booking detail screen for it. initView sends a check for
 * unfinished bookings and, when ListStaticData.MasterItem is empty, the first getmasterlist page.
 * Each list response appends one entry per coach to ListStaticData.MasterItem, listMaster and
 * ordertime, so all three share a position index that the rows and the slot popup rely on. Search,
 * subject change and pull-to-refresh all go through ClearData, which empties those lists and
 * resets the page before refetching, while scrolling to the end fetches the next page of 5. The
 * 约TA button stores its decision in yuetaCheck and resends the check, so the decision runs only
 * once the fresh answer has arrived.
 */
package com.bn.drivingschool.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bn.drivingschool.R;
import com.bn.drivingschool.activity.GetMasterGradeActivity;
import com.bn.drivingschool.activity.LoginActivity;
import com.bn.drivingschool.activity.LookOrderActivity;
import com.bn.drivingschool.activity.ReferOrderActivity;
import com.bn.drivingschool.adapter.ListItemAdapter;
import com.bn.drivingschool.adapter.PopTimeChoiceItemAdapter;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GetMasterListMode;
import com.bn.drivingschool.http.mode.GetMasterListTokenMode;
import com.bn.drivingschool.http.mode.GetUserInfoMode;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.http.mode.TokenMode;
import com.bn.drivingschool.item.mode.MasterListItem;
import com.bn.drivingschool.item.mode.OrderTimeItem;
import com.bn.drivingschool.pullrefreshview.PullToRefreshLayout;
import com.bn.drivingschool.pullrefreshview.PullableListView;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.ListStaticData;
import com.bn.drivingschool.utils.MyDateUitls;
import com.bn.drivingschool.utils.GradeUtils;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.CircleImageView;
import com.bn.drivingschool.view.ClearEditText;
import com.bn.drivingschool.view.LoadingDialogProgress;
import com.bn.drivingschool.windowView.WindowViewActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment implements View.OnClickListener ,PullableListView.OnLoadListener{

	private LinearLayout ll_order_choiceGrade;
	private LinearLayout ll_order_choiceDate;
	private PullableListView listview;
	/**
	 * Set only by the GradeUtils callback in initView. Until that callback answers it is null, and
	 * showAl then puts null into the bundle.
	 */
	private List<GradeEntity> Gradelist = null;//科目1 2 3传输
	private boolean isTagorde = false;
	/**
	 * True when the last getnotrainscheduling answer had havschedu "1". While true, the 约TA
	 * decision shows the unfinished-order alert instead of the slot popup.
	 */
	private boolean blTag = false;
	//约TA 点击后，等未完成订单的查询返回再执行的判断
	private Runnable yuetaCheck;
	/**
	 * Zero-based page number sent with each getmasterlist request. onLoad adds 1 before fetching,
	 * and ClearData and onDestroyView set it back to 0.
	 */
	private int pageindex =0;
	private TextView tv_order_grade;
	private TextView tv_order_date;
	private ClearEditText et_order_search;
	private Button btn_order_search;
	private PopupWindow popupWindowGrade;
	private PopupWindow popupWindowTime;
	private String token;
	private String sign;
	private String clientTime; 
	private String loginId;
	private PopTimeChoiceItemAdapter pupTimeAdapter;
	private MasterListItemAdapter masterListAdapter;
	private AsyncHttpClient httpClient;
	private MyApp app;
	private SharedPreferences sp;
	/**
	 * Result of MyDateUitls.daysBetween(today, picked date). Its sign picks which date text is
	 * kept.
	 */
	private int daysBetween;
	private AlertViewUtils avu;
	private boolean isTagKemu = true;
	/**
	 * Subject number sent in the list request. initView sets it to 2, and the subject popup sets
	 * it to 2 or 3.
	 */
	private int kemu;
	private LoadingDialogProgress loadingProgress;
	/**
	 * Number of coaches in the most recent page. A value below 5 marks the end of the list.
	 */
	private int pagesize;
	/**
	 * Details of the coach whose 约TA button was tapped last. They are forwarded to
	 * LookOrderActivity when a slot is chosen.
	 */
	private String JLphone;
	private String JLimage;
	/**
	 * Character length of the "data" string in the last check answer, not an item count. The 约TA
	 * decision compares it with 2.
	 */
	private int isTagtotal;
	private String JLphoto;
	private String JLname;
	private PullToRefreshLayout prl;//刷新控件
	private MasterListItem mli;
	private LinearLayout ll;//没有网络加载页面
	/**
	 * Message codes for handler: CODE shows the loading dialog, HTTP_CC dismisses it, CANIMA shows
	 * the unfinished-order alert, and CANIMAS dismisses the dialog and reports a network error.
	 */
	private final int CODE = 123;
	private final int HTTP_CC = 122;
	private final int CANIMA = 140;
	private final int CANIMAS = 141;
	/**
	 * List position of the coach whose slots fill the time popup. The popup uses it to find the
	 * tapped slot in ListStaticData.ordertime.
	 */
	private int bigPostion;
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CODE:
				// One loading dialog at a time: a second would replace the reference and stay open.
				if(loadingProgress == null || !loadingProgress.isShowing()){
					loadingProgress = LoadingDialogProgress.show(getActivity(), "加载中...", 
							true, null);
				}
				
				break;
			case HTTP_CC:
				
				// Relies on a CODE message having been handled earlier so that loadingProgress is
				// set. initView and ClearData send CODE before scheduling this code.
				loadingProgress.dismiss();
							
				break;
			case CANIMA:
				// Shown when the 约TA decision finds an unfinished booking. Its single button only
				// closes the alert.
				AlertView alertView = new AlertView("您有未完成的预约订单，请完成后再预约",null,null,null
				,new String[]{"确定"},getActivity(),AlertView.Style.Alert,new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						
					}
				});
				alertView.show();
				break;
			case CANIMAS:
				// Sent from the list request's onFailure, so the loading dialog closes before the
				// error toast.
				loadingProgress.dismiss();
				Uiltls.showToast(getActivity(), "网络异常");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected int setLayoutResID() {
		return R.layout.fragment_order;
	}
	
	@Override
	protected void initData() {
		// The three shared lists are replaced with empty ones each time initData runs. initView
		// treats an empty MasterItem as a first launch and requests the list.
		ListStaticData.listMaster = null;
		ListStaticData.MasterItem = null;
		ListStaticData.ordertime  = null;
		if(ListStaticData.listMaster == null){
			ListStaticData.listMaster = new ArrayList<GetMasterListMode>();
		}
		if(ListStaticData.MasterItem == null){
			ListStaticData.MasterItem = new ArrayList<MasterListItem>();
		}
		if(ListStaticData.ordertime == null){
			ListStaticData.ordertime = new ArrayList<List<OrderTimeItem>>();
		}
		// Credentials are read once from the app's preferences and are sent with every request
		// made here. A missing key gives an empty string.
		app = MyApp.getMyApp();
		httpClient = app.getHttpClient();
		sp = app.getToken();
		token = sp.getString("Token", "");
		sign = sp.getString("sign", "");
		clientTime = sp.getString("clienttime", "");
		loginId = sp.getString("loginId", "");
		avu = app.getAvu();
		// Both adapters are created once and reused. ClearData and each response only swap the
		// list they hold.
		masterListAdapter = new MasterListItemAdapter(getActivity());
		pupTimeAdapter = new PopTimeChoiceItemAdapter(getActivity());
		
		
		
		
	}

	@Override
	protected void initView() {
		// Opens the loading dialog. The HTTP_CC send at the end of this method closes it after 2
		// s, whether or not the requests have answered.
		handler.sendEmptyMessage(CODE);
		tv_order_grade = (TextView) view.findViewById(R.id.tv_order_grade);
		tv_order_date = (TextView) view.findViewById(R.id.tv_order_date);
		prl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		ll = (LinearLayout) view.findViewById(R.id.ll_refresh);
		// The no-network/empty page stays visible until a list response with coaches switches to
		// the pull-to-refresh list.
		ll.setVisibility(View.VISIBLE);
		prl.setVisibility(View.GONE);
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd"); 
		// The default date is tomorrow: the current time plus 3600000 × 24 = 86,400,000 ms,
		// formatted as yyyy-MM-dd. So at 23:00 the text shows the next calendar day.
		String format = sf.format(System.currentTimeMillis() + 3600000 * 24);
		tv_order_date.setText(format);
		et_order_search = (ClearEditText) view.findViewById(R.id.et_order_search);
		btn_order_search = (Button) view.findViewById(R.id.btn_order_search);
		ll_order_choiceGrade = (LinearLayout) view.findViewById(R.id.ll_order_choiceGrade);
		ll_order_choiceDate = (LinearLayout) view.findViewById(R.id.ll_order_choiceDate);
		listview = (PullableListView) view.findViewById(R.id.content_view);
		listview.setOnLoadListener(this);
		// Matches the default subject shown before any pick. It must be set before
		// StartGetmasterlist reads it below.
		kemu = 2;
		// Both requests are asynchronous and their answers may arrive in either order. The check
		// only updates blTag and isTagtotal and does not touch the list.
		StartGetnotrainscheduling();//1.执行是否存在未完成订单的请求
		// With an empty MasterItem the list is fetched. Otherwise the cached coaches are shown at
		// once and no list request is sent.
		if(ListStaticData.MasterItem.size() == 0){//判断首次启动
			if(Uiltls.isNetwork(getActivity())){//判断网络状态
				StartGetmasterlist();//2.首次启动请求网络回调
				GradeUtils p = new GradeUtils();
				// The callback registered next reports an unfinished count, where a value above 0
				// opens showAl, and the grade list kept in Gradelist.
				p.StartGrade();
				GradeUtils.setOsgc(new GradeUtils.onStartGradeCallBack() {
					
					@Override
					public void isTagTotal(int sum) {
						
						if(sum > 0){
							showAl();
						}
						
					}
					
					@Override
					public void ListData(List<GradeEntity> radelist) {
						Gradelist = radelist;
						
					}
				});
				
			}else{
				// Without network, only the AlertViewUtils Wi-Fi dialog is shown and no list or
				// grade request is sent.
				avu.Wifi(getActivity());
		}
		}else{//否则不是首次启动
			prl.setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			masterListAdapter.setmyList(ListStaticData.MasterItem);
			listview.setAdapter(masterListAdapter);
		}
		handler.sendEmptyMessageDelayed(HTTP_CC, 2000);
		
		
		
	}

	/**
	 * Asks the user to rate an unconfirmed order. Its only button opens ReferOrderActivity with
	 * Gradelist under "grade_code".
	 */
	private void showAl() {
		AlertView alertView = new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧!", null, null, 
				new String[]{"确定"}, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
					
					@Override
					public void onItemClick(Object o, int position) {
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("grade_code", (ArrayList<? extends Parcelable>) Gradelist);
						Intent intent = new Intent(getActivity(),ReferOrderActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						
					}
				});
		alertView.show();
	}

	@Override
	protected void setOnListener() {
		// One onClick serves these views and also the popup views, which register this fragment as
		// their listener when the popups are built.
		btn_order_search.setOnClickListener(this);
		ll_order_choiceDate.setOnClickListener(this);
		ll_order_choiceGrade.setOnClickListener(this);
		((PullToRefreshLayout) view.findViewById(R.id.refresh_view)).setOnRefreshListener(
				new MyListener());
	}
	
	@Override
	public void onLoad(final PullableListView pullableListView) {
		// Runs 1 s later on the main thread. When online, it fetches the next page with pageindex
		// advanced by 1.
		new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				if(Uiltls.isNetwork(getActivity())){
					pageindex = pageindex + 1;
					StartGetmasterlist();
				}else{
					Uiltls.showToast(getActivity(), "请检查您的网络");
					listview.finishLoading();
				}
				// Loading is marked finished as soon as the request is sent. At this point
				// pagesize still holds the previous response's size, so a previous page of 3 turns
				// off further loading here.
				pullableListView.finishLoading();
				if(pagesize < 5 ){
					listview.setHasMoreData(false);
				}
			};
		}.sendEmptyMessageDelayed(0, 1000);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_order_choiceGrade:
			showGradePopupWindow();
			break;
		case R.id.ll_order_choiceDate:
			// Picking a date only changes the text. StartGetmasterlist reads it on the next
			// search, subject change or refresh.
			TimePopupWindow tp = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
			tp.showAtLocation(ll_order_choiceDate, Gravity.CENTER, 0, 0, null);
			tp.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				
				@Override
				public void onTimeSelect(Date date) {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
					String str = formatter.format(date);
					long l=System.currentTimeMillis(); 
					String format = formatter.format(l);
					try {
						 // Both dates are yyyy-MM-dd strings, so only whole days count. A negative
						 // result puts today back with a warning, a positive one keeps the pick,
						 // and 0 keeps today.
						 daysBetween = MyDateUitls.daysBetween(format,str);
						 if(daysBetween < 0){
							 tv_order_date.setText(format);
							 Uiltls.showToast(getActivity(), "请选择正确的时间！");
						 }
						 if(daysBetween > 0)
						 tv_order_date.setText(str);
						 if(daysBetween == 0){
							 tv_order_date.setText(format);
						 }
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		case R.id.btn_order_search:
			// Restarts the list from page 0, using the current search text, date and subject.
			ClearData();
			break;
		// The popup views send their clicks here. Choosing subject 2 or 3 sets kemu and restarts
		// the list through ClearData.
		case R.id.tv_popup_gradeChoice_dismiss:
			popupWindowGrade.dismiss();
			break;
		case R.id.tv_popup_gradeChoice_grade2:
			tv_order_grade.setText("科目二");
			kemu = 2;
			popupWindowGrade.dismiss();
			ClearData();
			//执行清空数据方法然后网络请求
			break;
		case R.id.tv_popup_gradeChoice_grade3:
			tv_order_grade.setText("科目三");
			kemu = 3;
			popupWindowGrade.dismiss();
			ClearData();
			//同上
			break;
		case R.id.tv_pop_timeChoice_dismiss:
			popupWindowTime.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Shows the loading dialog, clears both adapters and replaces the three shared lists with new
	 * empty ones before fetching page 0. Responses then append to the new lists, so positions
	 * start at 0 again. The dialog closes after 1.2 s.
	 */
	private void ClearData() {
		handler.sendEmptyMessage(CODE);
		pageindex = 0;
		masterListAdapter.setmyList(null);//刷新适配器
		pupTimeAdapter.setmyList(null);
		ListStaticData.listMaster = null;
		ListStaticData.MasterItem = null;
		ListStaticData.ordertime  = null;
		ListStaticData.MasterItem = new ArrayList<MasterListItem>();
		ListStaticData.listMaster = new ArrayList<GetMasterListMode>();
		ListStaticData.ordertime = new ArrayList<List<OrderTimeItem>>();
		StartGetmasterlist();
        handler.sendEmptyMessageDelayed(HTTP_CC, 1200);
        
	}
	/**
	 * Pull-to-refresh waits 1 s, then restarts the list through ClearData when online.
	 * refreshFinish is called once the request is sent, not when it answers.
	 */
	class MyListener implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
				    if(Uiltls.isNetwork(getActivity())){
                    	
                    	ClearData();
                        
                    }else{
                    	Uiltls.showToast(getActivity(), "请检查您的网络");
                    }
					
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

	}
	
	/**
	 * 
	 * 请求网络数据列表信息
	 */
	private void StartGetmasterlist() {
		// Sends the search text, date, subject, page index and a fixed page size of 5, together
		// with the credentials. They are serialized as JSON into "parma" with action
		// "getmasterlist" and sent by GET to the URL stored in preferences.
		final String jLName = et_order_search.getText().toString();//教练/训练员名字
		final String schoolTime = tv_order_date.getText().toString();
		GetMasterListTokenMode masterNameList = new GetMasterListTokenMode(loginId,
				clientTime,sign,token,schoolTime,kemu,
				jLName,pageindex,5);
		String jsonString1 = JSON.toJSONString(masterNameList);
		RequestParams rp1 = new RequestParams();
		rp1.put("action", "getmasterlist");
 		rp1.put("parma", jsonString1);
		httpClient.get(sp.getString("connectServiceUrl", ""), rp1, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String json = new String(responseBody);
				try {
					JSONObject obj = new JSONObject(json);
					boolean label = obj.optBoolean("status");
					if (label) {
						String data = obj.optString("data");
						// A data string under 4 characters counts as an empty page. The empty page
						// is shown only if nothing is loaded yet, so an empty later page leaves
						// the list visible. A data value that is no JSON array ends in the
						// JSONException catch after this step.
						if(data.length() < 4){
							if(ListStaticData.MasterItem.size() == 0){
								ll.setVisibility(View.VISIBLE);
								prl.setVisibility(View.GONE);
							}else{
								ll.setVisibility(View.GONE);
								prl.setVisibility(View.VISIBLE);
							}
							}else{
								ll.setVisibility(View.GONE);
								prl.setVisibility(View.VISIBLE);
							}	
						JSONArray jsonList = new JSONArray(data);
						pagesize = jsonList.length();
						System.out.println("---------pagesize-----------"+pagesize);
						for (int i = 0; i < jsonList.length(); i++) {
							JSONObject optJSONObject = jsonList.optJSONObject(i);
							final String mastercard = optJSONObject.optString("mastercard");
							String  mastername = optJSONObject.optString("mastername");
							String  photo = optJSONObject.optString("photo");
							String  gradesum = optJSONObject.optString("gradesum");
							int gradeCount = optJSONObject.optInt("gradesum");
							// Counts of 999 or more are shown as "999+". A gradesum that is no
							// integer counts as 0 here and is shown as it came.
							if(gradeCount >= 999){
								gradesum = "999+";
							}
							String  mastericcard = optJSONObject.optString("mastericcard");
							String  masno = optJSONObject.optString("masno");
							String  phone = optJSONObject.optString("phone");
							String  matertype = optJSONObject.optString("matertype");
							String  deptname = optJSONObject.optString("deptname");
							String carno = optJSONObject.optString("carno");
							String  studytype = optJSONObject.optString("studytype");
							String  entrytime = optJSONObject.optString("entrytime");
							String  starttime = optJSONObject.optString("starttime");
							String  studyage = optJSONObject.optString("studyage");
							String  studylimit = optJSONObject.optString("studylimit");
							String schedulingtimedata = optJSONObject.optString("schedulingtimedata");
							// The three add calls in this loop run once per coach, keeping
							// MasterItem, ordertime and listMaster aligned. For example, the third
							// coach of page 0 sits at index 2 in each list, and the row, slot and
							// detail screens look it up there.
							ListStaticData.MasterItem.add(new MasterListItem(photo, mastername, matertype,phone, gradesum,mastercard));
							// An empty schedule, or one that is no array, gives the coach no slots,
							// so the three lists stay aligned.
							JSONArray timeList = new JSONArray(schedulingtimedata.startsWith("[") ? schedulingtimedata : "[]");
							List<OrderTimeItem> orderlist = new ArrayList<OrderTimeItem>();
							for (int j = 0; j < timeList.length(); j++) {
								JSONObject optJSONObject2 = timeList.optJSONObject(j);
								String endtime = optJSONObject2.optString("endtime");
								// optInt gives 0 when schedulingid is missing or not a number, and
								// that 0 is passed on as the order id.
								int schedulingid = optJSONObject2.optInt("schedulingid");
								String time = optJSONObject2.optString("starttime");
								orderlist.add(new OrderTimeItem(schedulingid, time, endtime));
								
							}
							ListStaticData.ordertime.add(orderlist);
							// The adapter is reset after each coach, so the list shows the rows
							// added so far.
							masterListAdapter.setmyList(ListStaticData.MasterItem);//刷新适配器
							listview.setAdapter(masterListAdapter);
							ListStaticData.listMaster.add(new GetMasterListMode(mastername, mastercard,
									photo, matertype, gradesum, mastericcard, masno,
									phone, deptname, carno, studytype,
									entrytime, starttime, studyage,
									studylimit));

							// Any coach in the page turns more-loading on. The check after the
							// loop turns it off again for a short page: a page of 5 leaves it on,
							// a page of 3 ends with it off.
							if(pagesize >0){
								listview.setHasMoreData(true);
							}
						
						}
						// A page of fewer than 5 is the last one.
						if(pagesize < 5){
							listview.setHasMoreData(false);
						}
						
						
						
					} else {
						String message = obj.optString("message");
						// Only this exact message opens the re-login dialog. Other failure
						// messages are dropped without notice. Choosing option 0 opens
						// LoginActivity.
						if(TextUtils.equals(message, "校验Token失败,请重新登录！")){
							avu.showDialogs(getActivity());
							avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
								
								@Override
								public void onShowdilog(int position) {
									if(position == 0){
										startActivity(new Intent(getActivity(),LoginActivity.class));
									}
									
								}
							});
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Any transport failure is reported through the handler, which also closes the
				// loading dialog.
				handler.sendEmptyMessage(CANIMAS);
				
			}
			
		});
		
	}
	@Override
	public void onDestroyView() {
		// Lets a recreated view start requesting from the first page.
		pageindex = 0;
		super.onDestroyView();
	}

	/**
	 * 
	 * 展示PopWindow科目选择页面
	 */
	protected void showGradePopupWindow() {
		// Builds a focusable popup 6/7 of the screen width and full height, anchored to the right.
		// On a 1080-pixel-wide screen that is 6480 / 7 = 925 px after integer division.
		View viewPop = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_gradechoice, null, false);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int y = size.y;
		popupWindowGrade = new PopupWindow(viewPop, width * 6/7, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindowGrade.setFocusable(true); 
		popupWindowGrade.setOutsideTouchable(true); 
		popupWindowGrade.update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindowGrade.setBackgroundDrawable(dw);
		popupWindowGrade.setAnimationStyle(R.style.AnimationFade); 
	      WindowManager.LayoutParams lp= getActivity().getWindow().getAttributes();
	      // The whole activity window is dimmed to half opacity while the popup is open. The
	      // dismiss listener sets it back to 1, so the popup must leave through dismiss.
	      lp.alpha = 0.5f;
	      getActivity().getWindow().setAttributes(lp);
	      popupWindowGrade.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp= getActivity().getWindow().getAttributes();
			        lp.alpha = 1f;
			        getActivity().getWindow().setAttributes(lp);
					
				}
			});
	      
	      TextView tv_popup_gradeChoice_dismiss = (TextView) viewPop.findViewById(R.id.tv_popup_gradeChoice_dismiss);
	      TextView tv_popup_gradeChoice_grade2 = (TextView) viewPop.findViewById(R.id.tv_popup_gradeChoice_grade2);
	      TextView tv_popup_gradeChoice_grade3 = (TextView) viewPop.findViewById(R.id.tv_popup_gradeChoice_grade3);
	      tv_popup_gradeChoice_grade2.setOnClickListener(this);
	      tv_popup_gradeChoice_grade3.setOnClickListener(this);
	      tv_popup_gradeChoice_dismiss.setOnClickListener(this);
	      popupWindowGrade.showAtLocation(ll_order_choiceGrade, Gravity.RIGHT,0,0);
		
	}

	/**
	 * 
	 * 展示PopWindow时间选择页面
	 */
	protected void showTimePopupWindow() {
		// Same popup frame as the subject chooser, but listing the time slots that the 约TA handler
		// placed in pupTimeAdapter.
		View viewPop2 = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_timechoice, null, false);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		System.out.println("----------"+width+"X"+height);
		System.out.println("------6/7宽度----"+width *6/7);
		popupWindowTime = new PopupWindow(viewPop2,width * 6/7,ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindowTime.setFocusable(true); 
		popupWindowTime.setOutsideTouchable(true); 
		popupWindowTime.update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindowTime.setBackgroundDrawable(dw);
		popupWindowTime.setAnimationStyle(R.style.AnimationFade); 
	      WindowManager.LayoutParams lp= getActivity().getWindow().getAttributes();
	      lp.alpha = 0.5f;
	      getActivity().getWindow().setAttributes(lp);
	      popupWindowTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp= getActivity().getWindow().getAttributes();
			        lp.alpha = 1f;
			        getActivity().getWindow().setAttributes(lp);
					
				}
			});
	      TextView tv_pop_timeChoice_dismiss = (TextView) viewPop2.findViewById(R.id.tv_pop_timeChoice_dismiss);
	      final ListView lv_pop_timeChoice_list = (ListView) viewPop2.findViewById(R.id.lv_pop_timeChoice_list);
	      lv_pop_timeChoice_list.setAdapter(pupTimeAdapter);
	      tv_pop_timeChoice_dismiss.setOnClickListener(this);
	      lv_pop_timeChoice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),LookOrderActivity.class);
				// The tapped position indexes ordertime.get(bigPostion), which is the same list
				// given to pupTimeAdapter when 约TA was tapped. Its schedulingid and the saved
				// coach details open LookOrderActivity.
				intent.putExtra("schedulingid",ListStaticData.ordertime.get(bigPostion).get(position).getOrderId());
				intent.putExtra("JLphone", JLphone);
				intent.putExtra("JLimage", JLimage);
				intent.putExtra("JLphoto", JLphoto);
				intent.putExtra("JLname", JLname);
				startActivity(intent);
				popupWindowTime.dismiss();
			}
		});
	      popupWindowTime.showAtLocation(ll_order_choiceGrade, Gravity.RIGHT,0,0);
		
	}

	
	/**
	 * 
	 * 到达界面就先执行一次是否存在未完成的预约
	 */
	private  void StartGetnotrainscheduling(){
		// Sends only the credentials, with action "getnotrainscheduling". initView calls it on
		// entry, and each 约TA tap calls it again to refresh blTag and isTagtotal.
		TokenMode tMode3 = new TokenMode(loginId, clientTime,sign,token);
		String jsonString3 = JSON.toJSONString(tMode3);
		RequestParams rp3 = new RequestParams();
		rp3.put("action", "getnotrainscheduling");
		rp3.put("parma", jsonString3);
		httpClient.get(sp.getString("connectServiceUrl", ""), rp3, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				final String json = new String(responseBody);
				try {
					JSONObject obj = new JSONObject(json);
					boolean status = obj.optBoolean("status");
					if(status){
						String data = obj.optString("data");
						String  havschedu = obj.optString("havschedu");//0或1  没有或者有
						// Only the string "1" sets the flag. Any other value, including a missing
						// field, clears it.
						if(havschedu.equals("1")){
							blTag = true;
						}else{
							blTag = false;
						}
						System.out.println("---------havschedu---"+havschedu);
						
						
						// The length counts characters of the data string. For example, a
						// two-character data such as "[]" gives 2, which the 约TA decision treats
						// as clear.
						isTagtotal = data.length();
						if(yuetaCheck != null){
							// The pending check is cleared before it runs, so it runs at most
							// once. An answer to the initView call finds nothing pending and only
							// updates the flags.
							Runnable check = yuetaCheck;
							yuetaCheck = null;
							check.run();
						}
						
					}else{
						// Unlike the list request, any false status here opens the re-login
						// dialog, whatever the message.
						avu.showDialogs(getActivity());
						avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
							
							@Override
							public void onShowdilog(int position) {
								if(position == 0){
									startActivity(new Intent(getActivity(),LoginActivity.class));
								}
								
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failed check drops the pending 约TA decision, so the tap ends with the toast
				// and no popup.
				yuetaCheck = null;
				Uiltls.showToast(getActivity(), "网络异常");
				
			}
		});
		
	}
	
	

	/**
	 * Finds the row's views once, gives the photo a 1-pixel gray border and stores itself as the
	 * row's tag. getView can then reuse recycled rows through getTag.
	 */
	class HolderView {
		TextView tv_order_item_mastername;
		TextView tv_order_item_phone;
		TextView tv_order_item_gradesum;
		TextView tv_order_item_yueta;
		CircleImageView civ_order_item_photo;
		ImageView iv_order_item_matertype;
		RelativeLayout rl;

		public HolderView(View view) {
			tv_order_item_mastername = (TextView) view.findViewById(R.id.tv_order_item_mastername);
			tv_order_item_phone = (TextView) view.findViewById(R.id.tv_order_item_phone);
			tv_order_item_gradesum = (TextView) view.findViewById(R.id.tv_order_item_gradesum);
			tv_order_item_yueta = (TextView) view.findViewById(R.id.tv_order_item_yueta);
			civ_order_item_photo = (CircleImageView) view.findViewById(R.id.civ_order_item_photo);
			civ_order_item_photo.setBorderColor(getResources().getColor(R.color.gray_line));
			civ_order_item_photo.setBorderWidth(1);
			iv_order_item_matertype = (ImageView) view.findViewById(R.id.iv_order_item_matertype);
			rl = (RelativeLayout) view.findViewById(R.id.rl);
			view.setTag(this);
		}
	}
	

	/**
	 * Builds each coach row from MasterItem. Its click handlers read the parallel ordertime list
	 * and the fragment fields at the same position.
	 */
	private class MasterListItemAdapter extends ListItemAdapter<MasterListItem> {
		public MasterListItemAdapter(Context myContext) {
			super(myContext);
		}

		@Override
	
		public View getView(final int position, View view, ViewGroup parent) {
			
			// A new row is inflated only when no recycled view is offered. Every field below is
			// set again, because a recycled row still holds another coach's values.
			if(view == null){
				view = View.inflate(myContext, R.layout.fragment_order_item, null);
				new HolderView(view);
			}
			HolderView holdView = (HolderView) view.getTag();
			holdView.tv_order_item_phone.setText("电话："+getItem(position).getPhone());
			holdView.tv_order_item_gradesum.setText("评论("+getItem(position).getGradesum()+")");	
			holdView.civ_order_item_photo.setImageUrl(getItem(position).getPhoto());
			
			// A name of exactly two characters gets four spaces after its first character, so "AB"
			// is shown as "A    B". Longer or shorter names are shown unchanged.
			if(masterListAdapter.getItem(position).getMastername().length() == 2){
				String string = masterListAdapter.getItem(position).getMastername();
				if(string.length() == 2){
					StringBuffer sb = new StringBuffer(string);
					sb.insert(1, "    ");
					holdView.tv_order_item_mastername.setText(sb);
				}
			}else{
				holdView.tv_order_item_mastername.setText(getItem(position).getMastername());
			}
			
			// The badge image is chosen by exact match on the coach type text. Any other type
			// shows none, so a reused row keeps no badge of another coach.
			holdView.iv_order_item_matertype.setImageDrawable(null);
			if(masterListAdapter.getItem(position).getMatertype().equals("金牌教练员")){
				holdView.iv_order_item_matertype.setImageResource(R.drawable.ic_badge_gold);
			}
			if(masterListAdapter.getItem(position).getMatertype().equals("银牌教练员")){
				holdView.iv_order_item_matertype.setImageResource(R.drawable.ic_badge_silver);
			}
			if(masterListAdapter.getItem(position).getMatertype().equals("铜牌教练员")){
				holdView.iv_order_item_matertype.setImageResource(R.drawable.ic_badge_bronze);
			}
			
			// Only the list position is passed. It indexes the shared lists filled by
			// StartGetmasterlist.
			holdView.rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new  Intent(myContext,WindowViewActivity.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
			
			holdView.tv_order_item_yueta.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The slot list and coach details are saved before the check is sent, so the
					// popup and LookOrderActivity see this coach.
					pupTimeAdapter.setmyList(ListStaticData.ordertime.get(position));
					bigPostion = position;
					JLphone = MasterListItemAdapter.this.getItem(position).getPhone();
					JLimage = MasterListItemAdapter.this.getItem(position).getMatertype();
					JLphoto = MasterListItemAdapter.this.getItem(position).getPhoto();
					JLname = MasterListItemAdapter.this.getItem(position).getMastername();
					// Offline, the Wi-Fi dialog is shown, and no check or popup follows.
					if(!Uiltls.isNetwork(getActivity())){
						avu.Wifi(getActivity());
					}else{
						
					// The decision waits for the answer of the check just sent, so that blTag and
					// isTagtotal are fresh. Booking is blocked when an unfinished order is flagged
					// or the data string is longer than 2 characters.
					yuetaCheck = new Runnable() {
						@Override
						public void run() {
							if(isTagtotal > 2 || blTag){//大于2 或者是true
								handler.sendEmptyMessage(CANIMA);
							}else{
								GetUserInfoMode user = app.getUserInfo();
								// If the user's grade text differs from the selected subject
								// label, the user is asked to confirm. On 确定 (index 1), the slot
								// popup opens only when isTagtotal is exactly 2.
								if(!TextUtils.equals(user.getGrade(), tv_order_grade.getText())){
									AlertView alertView = new AlertView("您当前所处的科目尚未完成,请问是否继续预约?",null,null,null,
											new String[]{"取消","确定"},getActivity(),AlertView.Style.Alert,new OnItemClickListener() {
										
												@Override
												public void onItemClick(Object o, int positions) {
													if(positions == 1){
														if(isTagtotal == 2){
															showTimePopupWindow();
														}
													}
												}
											});
									alertView.show();
								}else{
									showTimePopupWindow();
								}
							}
						}
					};
					// The Runnable above runs only from this request's success handler.
					StartGetnotrainscheduling();
					
				}
					
				}
			});
			
			holdView.tv_order_item_gradesum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!Uiltls.isNetwork(getActivity())){
						Uiltls.showToast(getActivity(), "请检查您的网络设置！");
					}else{
					Intent intent = new Intent(myContext,GetMasterGradeActivity.class);
					// Opens the coach's comment list, keyed by the coach's idcard as
					// "masteridcard".
					String idcard = MasterListItemAdapter.this.getItem(position).getIdcard();
					intent.putExtra("masteridcard", idcard);
					startActivity(intent);
				}
				}
			});
			
			return view;
		}
		
	}

}
