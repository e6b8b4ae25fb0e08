/*
 * Shows a paged list of charge records from the server, with pull-down refresh and pull-up
 * loading. initData reads the credentials from shared preferences and resets the static
 * ListStaticData.chargeList. initView then either binds that list or calls GetChargeList, which
 * sends the credentials, pageindex and a page size of 10 as one JSON parameter. Each returned
 * record is appended to the static list, which is then handed to the adapter. A single Handler
 * shows the loading dialog on CODE and dismisses it on HTTP_CC or WLYC, so the dismiss cases
 * depend on CODE having created the dialog.
 */
package com.bn.drivingschool.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.adapter.ListItemAdapter;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GetChargeListMode;
import com.bn.drivingschool.http.mode.GetChargeListTokenMode;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.pullrefreshview.PullToRefreshLayout;
import com.bn.drivingschool.pullrefreshview.PullableListView;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.ListStaticData;
import com.bn.drivingschool.utils.GradeUtils;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.LoadingDialogProgress;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * @Description: 消费记录页面
 */
public class ChargeListActivity extends BaseActivity implements PullableListView.OnLoadListener{
	//下拉刷新相关
	private PullableListView listView;
	//下拉刷新相关
	private PullToRefreshLayout prl;
	//传值相关
	private SharedPreferences sp;
	private MyApp app;
	/**
	 * Read once in initData; GetChargeList reuses these same values for every request, including
	 * refresh and load-more, and nothing in this class reloads them.
	 */
	private String token,sign,clientTime,loginId;
	//网络请求相关
	private AsyncHttpClient httpClient;
	private ChargeListItemAdapter adapter;
	//Dialog相关
	private AlertViewUtils avu;
	/**
	 * Created by the CODE case of the handler and dismissed by the HTTP_CC and WLYC cases.
	 */
	private LoadingDialogProgress loadingProgress;
	//分页相关
	private int pageindex,pagesize,total;
	//存储记录实体
	private GetChargeListMode chargeListMode;
	/**
	 * Empty-state layout, shown in place of prl when a response reports no records or a request
	 * fails.
	 */
	private LinearLayout ll;
	//显示加载框
	private final int CODE=123;
	//网络异常、关闭加载框
	private final int WLYC=121,HTTP_CC=122;
	@Override
	protected int setLayoutResID() {
		return R.layout.activity_chargelist;
	}

	@Override
	protected void initData() {
		setTitleText("消费记录");
		// Queued before anything else so the loading dialog appears while the first request runs;
		// the later dismiss messages need the dialog this creates.
		handler.sendEmptyMessage(CODE);
		//得到application
		app=MyApp.getMyApp();
		//网络请求
		httpClient=app.getHttpClient();
		//Dialog对话框
		avu=app.getAvu();
		//存储的数据
		sp=app.getToken();
		//返回Token
		token=sp.getString("Token", "");
		//返回签名
		sign=sp.getString("sign", "");
		//返回时间戳
		clientTime=sp.getString("clienttime", "");
		//返回登录ID
		loginId=sp.getString("loginId", "");
		//列表适配器
		adapter=new ChargeListItemAdapter(base);
		// Any list left in the static holder is dropped and replaced, so the list starts empty
		// each time initData runs.
		if (ListStaticData.chargeList!=null) {
			ListStaticData.chargeList=null;
		}
		//初始化列表
		if (ListStaticData.chargeList== null) {
			ListStaticData.chargeList=new ArrayList<>();
		}
		
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		prl = (PullToRefreshLayout) findViewById(R.id.chargeListRefresh_view);
		ll = (LinearLayout) findViewById(R.id.ll_chaergelist);
		listView = (PullableListView) findViewById(R.id.pl_chargeList_paylist);
		//判断网络是否连接,进行数据加载
		if (Uiltls.isNetwork(base)) {
			// The refresh listener and adapter are set only when a network is present; without one
			// only the network dialog is shown, but the cached-data check below still runs.
			initListView();
			// GradeUtils reports through a static callback: a tag above zero opens the
			// pending-order alert, and ListData stores the entries that the alert later passes on.
			GradeUtils p=new GradeUtils();
			p.StartGrade();
			GradeUtils.setOsgc(new GradeUtils.onStartGradeCallBack() {
				@Override
				public void isTagTotal(int tag) {
					//如果存在未处理订单
					if (tag>0) {
						showAl();
					}
				}
				@Override
				public void ListData(List<GradeEntity> list) {
					Gradelist=list;
				}
			});
		}else {
			avu.Wifi(base);
		}
		//判断数据是否存在，存在直接加载
		if (ListStaticData.chargeList.size()>0) {
			prl.setVisibility(View.VISIBLE);
			adapter.setmyList(ListStaticData.chargeList);
			listView.setAdapter(adapter);
			// Cached rows are bound without a request, so only the dismiss message is needed here.
			handler.sendEmptyMessageDelayed(HTTP_CC, 1200);
		}else {
			//请求网络数据
			GetChargeList();
		}
		
	}
	/**
	 * Filled by the GradeUtils ListData callback and null until then; showAl passes it as the
	 * grade_code extra.
	 */
	private List<GradeEntity> Gradelist=null;
	//提示未处理订单
	private void showAl() {
        new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧!", null, null,
                new String[]{"确定"}, base,
                AlertView.Style.Alert, new OnItemClickListener() {
            // The alert has a single button, so any click position opens ReferOrderActivity with
            // the stored entries.
            @Override
            public void onItemClick(Object o, int position) {
            	//创建一个selfInfo Bundle用于跨Activity传值
                Bundle selfBundle = new Bundle();
                //用ArrayList<?>来进行Activity间传值
                selfBundle.putParcelableArrayList("grade_code", (ArrayList) Gradelist);
                //创建意图对象
                Intent selfIntent = new Intent(base,ReferOrderActivity.class);
                //把Bundle传入
                selfIntent.putExtras(selfBundle);
                startActivity(selfIntent);
            }
        }).show();
    }

	@SuppressLint("ResourceAsColor")
	private void initListView() {
		//延时关闭加载框
		handler.sendEmptyMessageDelayed(HTTP_CC, 1200);
		// Looked up through the inherited view field rather than prl, using the same id.
		PullToRefreshLayout rl = (PullToRefreshLayout) view.findViewById(R.id.chargeListRefresh_view);
		//下拉刷新
		rl.setOnRefreshListener(orl);
		//设置适配器
		listView.setAdapter(adapter);		
		// total is only set in onSuccess, so before the first response this check is false and the
		// has-more flag is left as it is.
		if (total>0) {
			//进行加载设置,可以加载
			listView.setHasMoreData(true);
		}
	}


	@Override
	protected void setOnListene() {
		listView.setOnLoadListener(this);
	}
	@Override
	public void onLoad(final PullableListView pullableListView) {
		// 上拉加载数据   
		Handler handler = new Handler(){
			// Runs after a one-second delay. Worked example with total 25: loading page 1 checks
			// (1+1)*10=20, which is below 25, so more remain; loading page 2 gives 30>=25 and
			// turns load-more off.
			public void handleMessage(Message msg) {	
				//判断网络是否连接
				if (Uiltls.isNetwork(base)) {
					//页数加一
					pageindex+=1;
					//网络加载数据
					GetChargeList();
					// total holds the record count from the last response. Once the page just asked
					// for (10 a page) reaches the total, paging stops.
					if ((pageindex + 1) * 10 >= total) {
						//没有更多数据
						listView.setHasMoreData(false);
					}
				}else {
					Uiltls.showToast(base, "请检查您的网络");
					listView.finishLoading();
				}
				//完成加载
				pullableListView.finishLoading();									
			}
		};
		//延时执行
		handler.sendEmptyMessageDelayed(0, 1000);
		
	}
	

	/**
	 * Pull-down refresh waits one second, then clears the adapter and the static list, resets
	 * pageindex to 0 and re-enables load-more before requesting page 0, so new rows are appended
	 * to an empty list.
	 */
	PullToRefreshLayout.OnRefreshListener orl=new PullToRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					if (Uiltls.isNetwork(base)) {
						//刷新清空适配器
						adapter.setmyList(null);
						//清空静态存储
						ListStaticData.chargeList=null;
						//重新生成list
						ListStaticData.chargeList= new ArrayList<>();	
						//分页设置第0页,每页10
						pageindex=0;
						//可以继续加载
						listView.setHasMoreData(true);
						//开始进行网络加载
						GetChargeList();
					}else {
						avu.Wifi(base);
					}
					// Called whether or not a network is present and before the asynchronous
					// request returns, so the refresh header closes without waiting for data.
					pullToRefreshLayout.refreshFinish(0);
				}
            };
            //延时执行
            handler.sendEmptyMessageDelayed(0, 1000);
		}
	};
	@Override
	public void onClick(View v) {
		
	}

	//请求消费记录列表
	private void GetChargeList() {
		//创建请求参数实体
		GetChargeListTokenMode gToken=new GetChargeListTokenMode(loginId, clientTime, sign, token, pageindex, 10);
		//把对象转json字符串
		String jsonString = JSON.toJSONString(gToken);
		//创建请求参数
		RequestParams rp=new RequestParams();
		//服务器参数
		rp.put("action", "getchargelist");
		// The whole request entity travels as one JSON string under this key, while action selects
		// the server operation; the server URL is also read from preferences.
		rp.put("parma", jsonString);
		//获取服务器地址
		String connectServiceUrl = sp.getString("connectServiceUrl", "");
		//请求服务器
		httpClient.get(connectServiceUrl, rp, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				 // new String(byte[]) decodes the body with the platform default charset.
				 String json=new String(body);	 
				try {
					JSONObject obj=new JSONObject(json);
					boolean status = obj.optBoolean("status");
					// Overwritten by every response; when the field is missing, optInt yields 0,
					// which makes the empty-state check below show the empty layout if no rows are
					// cached.
					total = obj.optInt("total");
					//根据数据显示空页面或列表
					 if (total==0&&ListStaticData.chargeList.size()==0) {
						 ll.setVisibility(View.VISIBLE);
						 prl.setVisibility(View.GONE);
					 }else {
						 ll.setVisibility(View.GONE);
						 prl.setVisibility(View.VISIBLE);
					 }
					// Rows are parsed only when status is true and total is positive; any other
					// response falls through to the check on the token-failure message.
					if (status&&total>0) {
					String data = obj.optString("data");
					JSONArray jsonArray=new JSONArray(data);
					for (int i = 0; i < jsonArray.length(); i++) {
						// optString returns an empty string for a missing field, so a record with
						// missing fields still becomes a row with blank values.
						JSONObject obj1 = jsonArray.optJSONObject(i);
						//记录内容
						String stucard = obj1.optString("stucard");
						String chargetype = obj1.optString("chargetype");
						String point = obj1.optString("point");
						String blance = obj1.optString("blance");
						String byuser = obj1.optString("byuser");
						String cretetime = obj1.optString("cretetime");
						String remark = obj1.optString("remark");
						if (TextUtils.isEmpty(remark)) {
							remark="无";
						}
						//创建记录实体
						chargeListMode = new GetChargeListMode(stucard,chargetype,point,blance,byuser,cretetime,remark);
						//加入网络加载的数据
						ListStaticData.chargeList.add(chargeListMode);
						//更新适配器数据
						adapter.setmyList(ListStaticData.chargeList);
					}
					//延时关闭加载框
					handler.sendEmptyMessageDelayed(HTTP_CC, 1200);
				}else {
					String message = obj.optString("message");
					//如果返回Token 校验失败
		    		if (TextUtils.equals(message, "校验Token失败,请重新登录！")) {
		    			Uiltls.showToast(ChargeListActivity.this, "校验Token失败,请重新登录！");
		            	//弹出重新登录对话框
		    			avu.showDialogs(ChargeListActivity.this);
		            	// The callback is registered after the dialog is shown; tag 0 opens
		            	// LoginActivity and any other tag does nothing.
		            	avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
							@Override
							public void onShowdilog(int tag) {
								if (tag==0) {
		    						// 跳转页面
		    						Intent intent = new Intent(ChargeListActivity.this,LoginActivity.class);
		    					    startActivity(intent);
		    					}
							}
						});
		    		}
					
				}
					
				} catch (JSONException e) {
					// Malformed JSON takes the same WLYC path as a network failure: the empty
					// layout is shown, the dialog is dismissed and an error toast appears.
					e.printStackTrace();
					handler.sendEmptyMessage(WLYC);
				}				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				// Any HTTP failure status, whatever its code, ends in the same WLYC message.
				handler.sendEmptyMessage(WLYC);
			}
		});
	}
	/**
	 * Binds GetChargeListMode rows. HolderView stores itself as the view's tag, so both newly
	 * inflated and recycled views are read back through getTag below.
	 */
	private class ChargeListItemAdapter extends ListItemAdapter<GetChargeListMode> {
		public ChargeListItemAdapter(Context myContext) {
			super(myContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			HolderView holderView;
			if (view==null) {
				view = View.inflate(myContext, R.layout.activity_chargelist_item, null);
				holderView = new HolderView(view);
			}
			holderView=(HolderView) view.getTag();
			
			// Only these three exact labels set the colour and sign. Any other type shows its
			// text and amount in plain black, so nothing is left from a reused view.
			holderView.tv_chargelist_item_chargetype.setText(getItem(position).getChargetype());
			holderView.tv_chargelist_item_chargetype.setTextColor(getResources().getColor(R.color.black_text));
			holderView.tv_chargelist_item_point.setText("¥"+(getItem(position).getPoint()));
			// The three type checks are separate ifs on exact strings. With a point of 50, a
			// matching deduction or penalty type shows -¥50, cash recharge shows +¥50, and any
			// other type keeps ¥50.
			if (getItem(position).getChargetype().equals("预约扣费")) {
				holderView.tv_chargelist_item_chargetype.setText(getItem(position).getChargetype());
				holderView.tv_chargelist_item_chargetype.setTextColor(getResources().getColor(R.color.green_base));
				// Deductions and penalties get a minus sign. Cash recharge gets a plus sign.
				holderView.tv_chargelist_item_point.setText("-¥"+(getItem(position).getPoint()));
			}
			if (getItem(position).getChargetype().equals("违约金") ) {
				holderView.tv_chargelist_item_chargetype.setText(getItem(position).getChargetype());
				holderView.tv_chargelist_item_chargetype.setTextColor(getResources().getColor(R.color.red_text));
				holderView.tv_chargelist_item_point.setText("-¥"+(getItem(position).getPoint()));
			}
			if (getItem(position).getChargetype().equals("现金充值")) {
				holderView.tv_chargelist_item_chargetype.setText(getItem(position).getChargetype());
				holderView.tv_chargelist_item_chargetype.setTextColor(getResources().getColor(R.color.green_text3));
				holderView.tv_chargelist_item_point.setText("+¥"+(getItem(position).getPoint()));
			}
			// Balance always gets a plain ¥ prefix with no sign, whatever the charge type.
			holderView.tv_chargelist_item_blance.setText("¥"+getItem(position).getBlance());
			holderView.tv_chargelist_item_byuser.setText(getItem(position).getByuser());
			holderView.tv_chargelist_item_cretetime.setText(getItem(position).getCretetime());
			holderView.tv_chargelist_item_remark.setText(getItem(position).getRemark());
			return view;
		}
		
	}
	/**
	 * Activity-wide handler: WLYC shows the empty layout, dismisses the dialog and shows a
	 * network-error toast; HTTP_CC only dismisses; CODE creates the loading dialog.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WLYC:
				ll.setVisibility(View.VISIBLE);
				prl.setVisibility(View.GONE);
				loadingProgress.dismiss();
				Uiltls.showToast(base, "网络异常"); 
				break;
			case HTTP_CC:
				loadingProgress.dismiss();
				break;
			case CODE:
				 loadingProgress =  LoadingDialogProgress.show(base, "加载中...",true,null);
				break;
			}
		};

	};
	/**
	 * Holds the six TextViews of one row. The constructor sets the holder as the view's tag, which
	 * getView relies on when it reads the tag back.
	 */
	class HolderView{
		public HolderView(View view){
			tv_chargelist_item_chargetype=(TextView) view
					.findViewById(R.id.tv_chargelist_item_chargetype);
			tv_chargelist_item_point=(TextView) view
					.findViewById(R.id.tv_chargelist_item_point);
			tv_chargelist_item_blance=(TextView) view
					.findViewById(R.id.tv_chargelist_item_blance);
			tv_chargelist_item_byuser=(TextView) view.findViewById(R.id.tv_chargelist_item_byuser);
			tv_chargelist_item_cretetime=(TextView) view.findViewById(R.id.tv_chargelist_item_cretetime);
			tv_chargelist_item_remark=(TextView) view.findViewById(R.id.tv_chargelist_item_remark);
			view.setTag(this);
			
		}
		TextView tv_chargelist_item_chargetype,tv_chargelist_item_point,
		tv_chargelist_item_blance,tv_chargelist_item_byuser,tv_chargelist_item_cretetime,
		tv_chargelist_item_remark;
	}
}
