/*
 * Shows a learner's home screen: profile and balance, the next booked lesson with a countdown, a
 * three-page pager of grade fragments, and a background app-update check. initData reads the
 * stored credentials and queues the loading dialog. initView then binds the views, starts the
 * update thread under a static flag and, when online, fires three asynchronous requests whose
 * callbacks fill the views and cache results on MyApp. Anything that must reach the UI from
 * another thread goes through the single handler, which owns the loading dialog and the update
 * dialog. The update thread writes mHashMap, and the handler-driven update dialog later reads it.
 */
package com.bn.drivingschool.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.activity.LoginActivity;
import com.bn.drivingschool.activity.ReferOrderActivity;
import com.bn.drivingschool.activity.UserInfoActivity;
import com.bn.drivingschool.adapter.GradeFragmentAdapter;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GetNotrainsCheDuLing;
import com.bn.drivingschool.http.mode.GetStudyTimeMode;
import com.bn.drivingschool.http.mode.GetUserInfoMode;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.http.mode.TokenMode;
import com.bn.drivingschool.service.Myservice;
import com.bn.drivingschool.update.app.ParseXmlService;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.ConnUtils;
import com.bn.drivingschool.utils.ListStaticData;
import com.bn.drivingschool.utils.MyDateUitls;
import com.bn.drivingschool.utils.GradeUtils;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.CircleImageView;
import com.bn.drivingschool.view.LoadingDialogProgress;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener{
	private LinearLayout ll_home_noOrderShow;
	private LinearLayout ll_home_orderShow;
	private LinearLayout ll_home_user;
	private TextView tv_home_noOrder;
	private TextView tv_home_subject;
	private CircleImageView civ_home_stuphoto;
	private TextView tv_home_stuname;
	private TextView tv_home_account;
	private TextView tv_home_grade;
	private TextView tv_home_deptname;
	private TextView tv_home_deptstlist;
	private ImageView iv_home_depttel;
	private TextView tv_home_orderDate;
	private TextView tv_home_orderTime;
	private TextView tv_home_mastername;
	private TextView tv_home_overDay;
	/**
	 * Department phone from the latest user info; the dial dialog reads it, so it stays null until
	 * a user-info response or cached record arrives.
	 */
	private String phoneNum;
	//定义访问网络的5个基本参数
	private AsyncHttpClient httpClient;
	/**
	 * Credentials are copied once from preferences in initData; every request wraps them in a
	 * TokenMode, so later changes in preferences are not seen until initData runs again.
	 */
	private String token;
	private String sign;
	private String clientTime;
	private String loginId;
	private SharedPreferences sp;
	//定义viewpager的变量
	private ViewPager vp;
	private GradeFragmentAdapter gfAdapter;
	/**
	 * Holds exactly three pages; the back and next buttons and the grade-to-page mapping assume
	 * indices 0 to 2.
	 */
	private List<Fragment> list = null;
	/**
	 * Days from today to the booked start, set in the schedule callback; positive, zero and
	 * negative values choose the three tip states.
	 */
	private int daysBetween;
	private ImageView iv_viewPager_back;
	private ImageView iv_viewPager_next;
	private GetUserInfoMode user;
	private GetStudyTimeMode study;
	private GetNotrainsCheDuLing order;
	private MyApp app;
	/**
	 * Filled by the GradeUtils callback and handed to ReferOrderActivity from showAl; null until
	 * that callback runs.
	 */
	private List<GradeEntity> Gradelist=null;
	private AlertViewUtils avu;
	//定义一个全局的变量
	HashMap<String, String> mHashMap;
	public boolean isVersoin=true;
	/**
	 * Handler message codes; CODE must be handled before HTTP_CC or HTTP_UPTER, because only CODE
	 * creates loadingProgress.
	 */
	private final int CODE=123;
	private final int HTTP_CC=122;//取消加载框
	private final int HTTP_UPTER=132;//显示网络异常
	private final int VERI_UPDATE=133;//判断版本更新
	private LoadingDialogProgress loadingProgress;
	
	@Override
	protected int setLayoutResID() {
		return R.layout.fragment_home;
	}
	@SuppressLint("HandlerLeak")
	@Override
	protected void initData() {
		//加载对话框
		handler.sendEmptyMessage(CODE);
		app = MyApp.getMyApp();
		//获取（继承的application）
		httpClient = app.getHttpClient();
		// The same preferences hold the credentials and the service url, and later receive the
		// update info and the department phone.
		sp = app.getToken();
		token = sp.getString("Token", "");
		sign = sp.getString("sign", "");
		clientTime = sp.getString("clienttime", "");
		loginId = sp.getString("loginId", "");
		avu = app.getAvu();//得到alertView的Util
		// The order of these adds fixes the pager indices 0, 1, 2 used by the grade mapping and
		// the navigation buttons.
		list = new ArrayList<Fragment>();
		list.add(new GradeOneFragment());
		list.add(new GradeTwoFragment());
		list.add(new GradeThreeFragment());
	}

	@Override
	protected void initView() {
		// Needs initData to have run first, since the adapter, the requests and the offline alert
		// all use fields it sets.
		tv_home_overDay = (TextView) view.findViewById(R.id.tv_home_overDay);
		tv_home_deptname = (TextView) view.findViewById(R.id.tv_home_deptname);
		tv_home_deptstlist = (TextView) view.findViewById(R.id.tv_home_deptstlist);
		iv_home_depttel = (ImageView) view.findViewById(R.id.iv_home_depttel);
		tv_home_stuname = (TextView) view.findViewById(R.id.tv_home_stuname);
		tv_home_account = (TextView) view.findViewById(R.id.tv_home_account);
		tv_home_grade = (TextView) view.findViewById(R.id.tv_home_grade);
		civ_home_stuphoto = (CircleImageView) view.findViewById(R.id.civ_home_stuphoto);
		civ_home_stuphoto.setBorderColor(getResources().getColor(R.color.gray_line));
		civ_home_stuphoto.setBorderWidth(1);
		tv_home_orderDate = (TextView) view.findViewById(R.id.tv_home_orderDate);
		tv_home_orderTime = (TextView) view.findViewById(R.id.tv_home_orderTime);
		tv_home_mastername = (TextView) view.findViewById(R.id.tv_home_mastername);
		ll_home_noOrderShow = (LinearLayout) view.findViewById(R.id.ll_home_noOrderShow);
		ll_home_orderShow = (LinearLayout) view.findViewById(R.id.ll_home_orderShow);
		tv_home_subject = (TextView) view.findViewById(R.id.tv_home_subject);
		//登记用户：
		ll_home_user = (LinearLayout) view.findViewById(R.id.ll_home_user);

		//ViewPager的注册
		vp = (ViewPager) view.findViewById(R.id.vp);
		iv_viewPager_back = (ImageView) view.findViewById(R.id.iv_viewPager_back);
		iv_viewPager_next = (ImageView) view.findViewById(R.id.iv_viewPager_next);
		
		// The child fragment manager makes the grade pages belong to this fragment.
		gfAdapter = new GradeFragmentAdapter(getChildFragmentManager(),list);		
		vp.setAdapter(gfAdapter);
		
		// The flag is cleared inside the thread, so while it stays false no further check starts,
		// even if this view is built again.
		if (ListStaticData.isTagThrea) {
			new checkUpdateThread().start();//访问服务器更新
		}
		
		// The three requests and the grade query run in parallel; their callbacks may finish in
		// any order, and each updates only its own views.
		if (Uiltls.isNetwork(getActivity())) {
			StrartGetuserinfo();
			startGetStudytime();
			StartGetnotrainscheduling();
			GradeUtils p =new GradeUtils();
			p.StartGrade();
			// The callback is registered through a static setter after StartGrade has been
			// started.
			GradeUtils.setOsgc(new GradeUtils.onStartGradeCallBack() {
				@Override
				public void isTagTotal(int total) {
					if (total>0) {
						//弹出订单新提示对话框；
						showAl();
					}
				}
				@Override
				public void ListData(List<GradeEntity> radelist) {
					Gradelist = radelist;
				}
			});
		}else {
			avu.Wifi(getActivity());
		}

		// Dismisses the loading dialog after two seconds whatever the requests do; a failed
		// user-info call dismisses it again and adds a toast.
		handler.sendEmptyMessageDelayed(HTTP_CC,2000);
	}
	
	/**
	 * Prefers the user cached on MyApp and requests again only when isUserInfoNotNull is false;
	 * unlike the request callback, it shows the balance as stored, with no overdraft formatting.
	 */
	private void initGetuserinfo(){
		//如果有存在的，直接显示
		user = app.getUserInfo();
		if (app.isUserInfoNotNull()) {
			tv_home_stuname.setText(user.getStuname());
			tv_home_account.setText(user.getAccount());
			tv_home_grade.setText(user.getGrade());
			phoneNum = user.getDepttel();
			tv_home_deptname.setText(user.getDeptname());
			tv_home_deptstlist.setText(user.getDeptstlist());
			civ_home_stuphoto.setImageUrl(user.getStuphoto());	
		}else {
			//否则再次请求数据库的数据
			StrartGetuserinfo();
		}
	}
	
	/**
	 * Repeats the order and countdown display of the schedule callback from the stored order and
	 * daysBetween; nothing changes on screen when no order has been loaded.
	 */
	private void initOrderTimeTip() {
		if (order != null) {
			ll_home_noOrderShow.setVisibility(View.GONE);
			ll_home_orderShow.setVisibility(View.VISIBLE);
			tv_home_orderDate.setText(order.getStarttime());
			tv_home_orderTime.setText(order.getMora());
			tv_home_mastername.setText(order.getMastername());
			tv_home_subject.setText(order.getSubject());
			// With daysBetween 3 the tip says three days remain; with 0 it shows today's slot from
			// getMora; a negative value hides the tip.
			if (daysBetween>0) {
				tv_home_overDay.setVisibility(View.VISIBLE);
				tv_home_overDay.setText("温馨提示: 您的预约还有"+daysBetween+"天，请注意。");
				System.out.println("------daysBetween-------"+daysBetween);
			}else if (daysBetween==0) {
				tv_home_overDay.setVisibility(View.VISIBLE);
				tv_home_overDay.setText("温馨提示: 您今天的预约在:"+order.getMora()+"，请注意。");
				System.out.println("------order.getMora()-------"+order.getMora());
			}else{
				tv_home_overDay.setVisibility(View.GONE);
				System.out.println("------time1<=time2----------预约已过期");
			}
		}else {
			System.out.println("----------我每次都走了这个方法！！！！");
		}
	}

	@Override
	protected void setOnListener() {
		vp.setOnPageChangeListener(listener);
		iv_viewPager_back.setOnClickListener(this);
		iv_viewPager_next.setOnClickListener(this);
		ll_home_user.setOnClickListener(this);
		iv_home_depttel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_depttel://服务电话
			// Dials whatever phoneNum holds when the dialog is confirmed; index 1 is the second
			// button, the confirm choice, and index 0 only closes the dialog.
			new AlertView("提示", "是否拨打："+phoneNum, null, null,
					new String[] { "取消", "确定" }, getActivity(),
					AlertView.Style.Alert, new OnItemClickListener() {
						@Override
						public void onItemClick(Object o, int position) {
						    switch (position) {
							case 1:
								// ACTION_CALL places the call directly rather than opening the
								// dialer.
								Intent intent=new Intent(Intent.ACTION_CALL);
								Uri data=Uri.parse("tel:"+phoneNum);
								intent.setData(data);
								startActivity(intent);
								break;
						    }
					}
			}).show();
			break;
		case R.id.ll_home_user://用户点击触发事件
			startActivity(new Intent(getActivity(),UserInfoActivity.class));
			break;
		case R.id.iv_viewPager_back://viewPager页卡前一页按钮
			  // Steps back one page and stops at page 0; the next button below steps forward and
			  // stops at page 2.
			  if (vp.getCurrentItem() == 2) {  
	                vp.setCurrentItem(1);
				} else if (vp.getCurrentItem() == 1) {  
	                vp.setCurrentItem(0);  
	            } 
			break;
		case R.id.iv_viewPager_next://viewPager页卡后一页按钮
			  if (vp.getCurrentItem() == 0) {  
					 vp.setCurrentItem(1); 
				} else if (vp.getCurrentItem() == 1) {  
		               vp.setCurrentItem(2);  
		         } 
			 break;
		}
	}
	
	/**
	 * 页卡切换监听
	 */
	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		
		// All three callbacks are empty, so page changes trigger nothing beyond the pager's own
		// scrolling.
		@Override
		public void onPageSelected(int arg0) {
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	/**
	 * 获取用户信息接口
	 */
	private void StrartGetuserinfo() {
		// Each call builds a fresh TokenMode from the four credentials and sends it as JSON in the
		// parma field; the action value picks the endpoint.
		TokenMode tMode1 = new TokenMode(loginId, clientTime, sign, token);
		String jsonString1 = JSON.toJSONString(tMode1);
		RequestParams rp1 = new RequestParams();
		rp1.put("action", "getuserinfo");
		rp1.put("parma", jsonString1);
		// The server url is read from preferences on every call, with an empty default when none
		// was stored.
		httpClient.get(sp.getString("connectServiceUrl", ""), rp1, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset.
				String json1 = new String(arg2);
				try {
					JSONObject obj = new JSONObject(json1);
					boolean status = obj.optBoolean("status");
					if (status) {
						String data1 = obj.optString("data");
						//第二次动态解析json
						JSONObject obj2 = new JSONObject(data1);
						String account = obj2.optString("account");
						String address = obj2.optString("address");
						String age = obj2.optString("age");
						String grade = obj2.optString("grade");
						String mastername = obj2.optString("mastername");
						String phone = obj2.optString("phone");
						String registtime = obj2.optString("registtime");
						String status2 = obj2.optString("status");
						String stucard = obj2.optString("stucard");
						String studytype = obj2.optString("studytype");
						String stuiccard = obj2.optString("stuiccard");
						String stuname = obj2.optString("stuname");
						String stuphoto = obj2.optString("stuphoto");
						String dept = obj2.optString("dept");
						JSONObject obj3 = new JSONObject(dept);
						String deptname = obj3.optString("deptname");
						String deptstlist = obj3.optString("deptstlist");
						String depttel = obj3.optString("depttel");
						//设置页卡
						if (TextUtils.equals(grade,"1")) {
							grade="科目一";
							vp.setCurrentItem(0);  
						}
						if (TextUtils.equals(grade,"2")) {
							grade="科目二";
							vp.setCurrentItem(1);  
						}
						if (TextUtils.equals(grade,"3")) {
							grade="科目三";
							vp.setCurrentItem(2);  
						}
						if (TextUtils.equals(grade,"0")) {
							grade="已结业";
							vp.setCurrentItem(2);  
						}
						//对象数据的存储
						app.setUserInfo(new GetUserInfoMode(account, address, age, deptname, deptstlist, depttel, grade, mastername, phone, registtime, status2, stucard, studytype, stuiccard, stuname, stuphoto));
						//SharedPreferences的存储：
						SharedPreferences.Editor edit = sp.edit();
						// Only the department phone goes to preferences; commit writes
						// synchronously on the main thread.
						edit.putString("phone", depttel);
						edit.commit();
						//指定赋值：
						//1、透支金额
						if (Float.parseFloat(account) < 0) {
							tv_home_account.setTextColor(tv_home_account.getResources().getColor(R.color.red_text));
							String c = account.split("-")[1];//通过截取字符串获取透支的金额；
							tv_home_account.setText("透支"+"¥"+c);//截取手动添加上透支二字；
						}else {//账户大于0
							tv_home_account.setText(account);
						}
						tv_home_stuname.setText(stuname);
						tv_home_grade.setText(grade);
						phoneNum = depttel;
						tv_home_deptname.setText(deptname);
						tv_home_deptstlist.setText(deptstlist);
						civ_home_stuphoto.setImageUrl(stuphoto);	
					}else {
						String message = obj.optString("message");
						// Only this exact message opens the relogin dialog; any other failure
						// message is ignored.
						if (TextUtils.equals(message, "校验Token失败,请重新登录！")) {
							//弹出对话框：
							avu.showDialogs(getActivity());
							avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
								@Override
								public void onShowdilog(int position) {
									// Button 0 opens the login screen; any other button only
									// closes the dialog.
									if (position==0) {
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				//提示网络异常
				handler.sendEmptyMessageDelayed(HTTP_UPTER,1000);
			}
		});
	}
	
	private void startGetStudytime() {
		TokenMode tMode2 = new TokenMode(loginId, clientTime, sign, token);
		String jsonString2 = JSON.toJSONString(tMode2);
		RequestParams rp2 = new RequestParams();
		rp2.put("action", "getstudytime");
		rp2.put("parma", jsonString2);
		httpClient.get(sp.getString("connectServiceUrl", ""), rp2, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json2 = new String(arg2);
				try {
					JSONObject objStudy1 = new JSONObject(json2);
					boolean studyStatus = objStudy1.optBoolean("status");
					if (studyStatus) {
						String data2= objStudy1.optString("data");
						JSONObject objStudy2 = new JSONObject(data2);
						int lltime1 = objStudy2.optInt("lltime1");
						int lltime2 = objStudy2.optInt("lltime2");
						int lltime3 = objStudy2.optInt("lltime3");
						int sctime2 = objStudy2.optInt("sctime2");
						int sctime3 = objStudy2.optInt("sctime3");
						int lldbtime1 = objStudy2.optInt("lldbtime1");
						int lldbtime2 = objStudy2.optInt("lldbtime2");
						int lldbtime3 = objStudy2.optInt("lldbtime3");
						int scdbtime2 = objStudy2.optInt("scdbtime2");
						int scdbtime3 = objStudy2.optInt("scdbtime3");
						// Arguments follow the constructor's order, which interleaves the lldb and
						// scdb values, not the order in which they were parsed.
						app.setStudytime(new GetStudyTimeMode(lltime1, lltime2, lltime3, sctime2, sctime3, lldbtime1, lldbtime2, scdbtime2, lldbtime3, scdbtime3));
					}else {
						//弹出对话框：
						avu.showDialogs(getActivity());
						avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
							@Override
							public void onShowdilog(int position) {
								if (position==0) {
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				
			}
		});
	}
	
	private void StartGetnotrainscheduling() {
		System.out.println("----------------我每次都走了这个方法");
		TokenMode tMode3 = new TokenMode(loginId, clientTime, sign, token);
		String jsonString3 = JSON.toJSONString(tMode3);
		RequestParams rp3 = new RequestParams();
		rp3.put("action", "getnotrainscheduling");
		rp3.put("parma", jsonString3);
		httpClient.get(sp.getString("connectServiceUrl", ""), rp3, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				System.out.println("-------home-----"+json);
				try {
					JSONObject obj = new JSONObject(json);
					boolean status = obj.optBoolean("status");
					if (status) {
						//data长度大于3视为有预约
						String data = obj.optString("data");
						// A data string of three characters or fewer, such as an empty object,
						// counts as no booking.
						if (data.length()>3) {
							JSONObject obj2 = new JSONObject(data);
							int schedulingid = obj2.optInt("schedulingid");
							String  starttime= obj2.optString("starttime");
							String  mora= obj2.optString("mora");
							String  createdate= obj2.optString("createdate");
							String  mastername= obj2.optString("mastername");
							String  charge= obj2.optString("charge");
							String  subject= obj2.optString("subject");
							// Only subjects 2 and 3 get labels; any other code is displayed as
							// sent.
							if (TextUtils.equals(subject,"2")) {
								subject="科目二";
								}
							if (TextUtils.equals(subject,"3")) {
								subject="科目三";
								}
							order = new GetNotrainsCheDuLing(mastername, starttime, mora, createdate, charge, schedulingid, subject);
							//计算当前日期到预约日期的天数：
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置格式
							// Today formatted as yyyy-MM-dd, the form passed together with
							// starttime to MyDateUitls.daysBetween.
							String time1 = sdf.format(System.currentTimeMillis());//设置当前系统时间并把long形转string
							try {
								daysBetween = MyDateUitls.daysBetween(time1, starttime);
								if (daysBetween>0) {
									tv_home_overDay.setVisibility(View.VISIBLE);
									tv_home_overDay.setText("温馨提示: 您的预约还有"+daysBetween+"天，请注意。");
									System.out.println("------daysBetween-------"+daysBetween);
								}else if (daysBetween==0) {
									tv_home_overDay.setVisibility(View.VISIBLE);
									tv_home_overDay.setText("温馨提示: 您今天的预约在:"+mora+"，请注意。");
									System.out.println("------daysBetween-------"+daysBetween);
								}else{
									tv_home_overDay.setVisibility(View.GONE);
									System.out.println("------time1<=time2----------预约已过期");
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}	
							ll_home_noOrderShow.setVisibility(View.GONE);
							ll_home_orderShow.setVisibility(View.VISIBLE);
							tv_home_orderDate.setText(order.getStarttime());
							tv_home_orderTime.setText(order.getMora());
							tv_home_mastername.setText(order.getMastername());
							tv_home_subject.setText(order.getSubject());
						}else {
							ll_home_noOrderShow.setVisibility(View.VISIBLE);
							// INVISIBLE keeps the order panel's space in the layout, unlike the
							// GONE used for the tip.
							ll_home_orderShow.setVisibility(View.INVISIBLE);
							tv_home_overDay.setVisibility(View.GONE);
						}	
					}else {
						//弹出对话框：
						avu.showDialogs(getActivity());
						avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
							@Override
							public void onShowdilog(int position) {
								if (position==0) {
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				
			}
		});
	}
	
	/**
	 * Sends Gradelist to ReferOrderActivity as a parcelable list; the cast requires the grade
	 * callback to have supplied an ArrayList.
	 */
	private void showAl() {	
		new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧!", null, null,
				new String[] {"确定"}, getActivity(),
				AlertView.Style.Alert, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						//传Gradelist这个对象的集合，到下一个页面
						Bundle bundle = new Bundle();
				        bundle.putParcelableArrayList("grade_code", (ArrayList<GradeEntity>) Gradelist);  
				        Intent intent = new Intent(getActivity(),ReferOrderActivity.class);  
				        intent.putExtras(bundle);  
				        startActivity(intent);
		}
		}).show();
	}
	//判断版本更新的方法
	private void isUpdate(){
		new Thread(){
			private void ruan(){
				//获取本地版本号
				int versionCode = Uiltls.getVersionCode(getActivity());
				//设置路径
				String parth = "http://203.0.113.10:8575/version.xml";
				//实例化解析服务
				ParseXmlService service = new ParseXmlService();
				try {
					URL url = new URL(parth);
					HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
					conn.setConnectTimeout(3000);//设置连接超时
					conn.setRequestMethod("GET");//设置请求方法
					conn.connect();//连接
					int responseCode = conn.getResponseCode();//获取响应码，判断是否连接服务器
					if (responseCode== HttpURLConnection.HTTP_OK) {
						InputStream is = conn.getInputStream();
						mHashMap = service.parseXml(is);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("----------异常信息："+e.getMessage());
				}
				//比较版本号否，判断是否有更新
				if (mHashMap!= null) {
					int serviceCode = Integer.valueOf(mHashMap.get("version"));
					String versionName = String.valueOf(mHashMap.get("versionname"));
					System.out.println("--------------serviceCode"+serviceCode);
					System.out.println("--------------versionName"+versionName);
				}
			
			}
			
		}.start();
	}
	//弹出更新的对话框
	private void showAlw(){
		// 跳转到新版本
		new AlertView("发现新版本", String.valueOf(mHashMap.get("content")), null, null,
				new String[] {"以后再说", "马上更新"}, getActivity(),
				AlertView.Style.Alert, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
					    switch (position) {
						// Starts Myservice with the download url only when a network is present,
						// and otherwise only shows a toast; button 0 just closes the dialog.
						case 1:	  //如果点击马上更新：
							boolean isNetwork = Uiltls.isNetwork(getActivity());
							if (isNetwork) {
							Uiltls.showToast(getActivity(), "任务下载中...");
								//启动服务
							Intent intent = new Intent(getActivity(),Myservice.class);
								String urls = String.valueOf(mHashMap.get("url"));
								intent.putExtra("urls", urls);
								getActivity().startService(intent);
							}else {
								Uiltls.showToast(getActivity(), "请检查你的网络");
							}
							break;	
					    }
					}
				}).show();
		
	}
	
	/**
	 * Runs off the main thread and never touches views; its only effect on the UI is the
	 * VERI_UPDATE message.
	 */
	private class checkUpdateThread extends Thread{ //判断版本更新的类
		@Override
		public void run() {
			//获取本地版本号
			int versionCode = Uiltls.getVersionCode(getActivity());
			
			//设置阻断标志位
			ListStaticData.isTagThrea = false;
			//设置路径
			String parth = ConnUtils.serverAddress("https://www.update-host.example/phonedownload/version.xml");
			//实例化解析服务
			ParseXmlService service = new ParseXmlService();
			// Any network or parse error is printed and leaves mHashMap as it was, so a failed
			// fetch adds no new update info.
			try {
				URL url = new URL(parth);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);//设置连接超时
				conn.setRequestMethod("GET");//设置请求方法
				int responseCode = conn.getResponseCode();//获取响应码，判断是否连接服务器
				if (responseCode== HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					mHashMap = service.parseXml(is);
					is.close();
				}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//比较版本号否，判断是否有更新；下载地址须在同一更新主机上(https)，否则不认
			if (mHashMap!= null && String.valueOf(mHashMap.get("url")).startsWith(ConnUtils.serverAddress("https://www.update-host.example/"))) {
				int serviceCode = Integer.valueOf(mHashMap.get("version"));
				String versionName = String.valueOf(mHashMap.get("versionname"));
				String content = String.valueOf(mHashMap.get("content"));//版本内容
				String url = String.valueOf(mHashMap.get("url"));//下载地址
				//把版本号存储到SharedPreferences
				SharedPreferences Token = app.getToken();
				SharedPreferences.Editor edit = Token.edit();
				
				// Stores the server's version info whether or not it is newer than the installed
				// one.
				edit.putInt("vercode", serviceCode);
				edit.putString("vername", versionName);
				edit.putString("url", url);
				edit.putString("contme", content);
				edit.commit();
				//判断版本更新
				if (serviceCode>versionCode || !TextUtils.equals(versionName,Uiltls.getVersionName(getActivity()))) {
					handler.sendEmptyMessage(VERI_UPDATE);
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 页面已销毁，未处理的消息不再弹框或提示
		handler.removeCallbacksAndMessages(null);
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VERI_UPDATE:
				  showAlw();
				break;
			case HTTP_CC:
				// Relies on CODE having been handled first, as initData arranges.
				loadingProgress.dismiss();
				break;
			case HTTP_UPTER:
				loadingProgress.dismiss();
				Uiltls.showToast(getActivity(), "网络异常");
				break;
			case CODE:
				loadingProgress = LoadingDialogProgress.show(getActivity(), "加载中...", true, null);
				break;
			}
		};
	};
	
}
