/*
 * Shows the signed-in learner's booking history as a paged list backed by the shared
 * ListStaticData.ordeList, with pull-down refresh and pull-up load-more. initData reads the
 * credentials from the app's preferences and starts with an empty shared list. initView then
 * either reuses records already in that list or asks the server for the first page through
 * StartGetschedulinglog. Every response appends to the shared list and updates total, which onLoad
 * uses to decide whether more pages exist. It also asks GradeUtils whether any booking is still
 * unrated, and offers ReferOrderActivity for it.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.adapter.OrderRecordAdapter;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.http.mode.SchedulinglogParamsEntity;
import com.bn.drivingschool.item.mode.OrderRecord_adapter;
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

/**
 * 预约记录界面
 */
public class OrderRecordActivity extends BaseActivity implements PullableListView.OnLoadListener {
    // 列表显示控件
    private PullableListView listview;
    // 预约记录数据适配器
    private OrderRecordAdapter adapter;
    // 全局类
    private MyApp app;
    /**
     * Preferences from MyApp; they supply the token, sign, client time, login id, phone and server
     * URL used by every request.
     */
    private SharedPreferences sp;
    // 校验标示
    private String token;
    // 秘钥
    private String sign;
    // 时间
    private String time;
    // 用户id
    private String user_id;
    /**
     * Unrated bookings delivered by the GradeUtils callback; showAl hands them on to
     * ReferOrderActivity.
     */
    private List<GradeEntity> Gradelist = null;
    // 弹出框类
    private AlertViewUtils avu;
    // 刷新的页码数
    private int pageindex;
    // 记录总数
    private int total;
    // 联系电话
    private String depttel;

    /**
     * Empty-state layout, shown instead of the refresh view when there are no records or the
     * network fails.
     */
    private LinearLayout ll;
    private PullToRefreshLayout prl=null;
    private LoadingDialogProgress loadingProgress;

    /**
     * 跟新UI
     */
    private final int CODE = 123;// 打开progressDialog
    private final int HTTP_CC = 122;// progressDialog消失
    private final int WLYC = 121;// 网络异常
    /**
     * Runs on the main thread, so the network callbacks can change views by posting one of the
     * three codes here. CODE opens the loading dialog, HTTP_CC closes it (usually posted with a
     * 1200 ms delay), and WLYC swaps to the empty layout and shows a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE:
                    // The dialog is kept in a field so that the later HTTP_CC or WLYC messages can
                    // close it.
                    loadingProgress = LoadingDialogProgress.show(base, "加载中...", true, null);
                    break;
                case HTTP_CC:
                    loadingProgress.dismiss();
                    break;
                case WLYC:
                    ll.setVisibility(View.VISIBLE);
                    prl.setVisibility(View.GONE);
                    loadingProgress.dismiss();
                    Uiltls.showToast(base, "网络异常");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_order_record;
    }

    @Override
    protected void initData() {
        // Posted first, so the loading dialog shows while the preferences are read and the views
        // are built.
        handler.sendEmptyMessage(CODE);
        // 获取全局MyApp
        app = MyApp.getMyApp();
        // 获取弹出框类AlertViewUtils
        avu = app.getAvu();
        // 获取sp
        sp = app.getToken();
        // 获取token
        token = sp.getString("Token", "");
        // 获取密钥
        sign = sp.getString("sign", "");
        // 获取时间
        time = sp.getString("clienttime", "");
        user_id = sp.getString("loginId", "");
        // 联系电话
        depttel = sp.getString("phone", "");
        // 适配器初始化
        adapter = new OrderRecordAdapter(base);
        // Resetting the static list and then recreating it means each opening of the screen starts
        // from an empty shared list, whatever an earlier screen left there.
        ListStaticData.ordeList = null;
        if (ListStaticData.ordeList == null) {
             ListStaticData.ordeList= new ArrayList<OrderRecord_adapter>();
        }
    }

    @Override
    protected void initView() {
        setTitleText("预约记录");
        prl=(PullToRefreshLayout)findViewById(R.id.orderrecord_refresh_view);
        ll=(LinearLayout)findViewById(R.id.ll_ored);
        // The list, its listeners and the unrated-booking check are only set up when a network is
        // available.
        if (Uiltls.isNetwork(base)) {
            initListView();
            GradeUtils p = new GradeUtils();
            p.StartGrade();
            //判断是否有未评价订单
            GradeUtils.setOsgc(new GradeUtils.onStartGradeCallBack() {
                @Override
                public void isTagTotal(int total) {
                    if (total > 0) {
                              showAl();
                           }
		       	}
		
                @Override
                public void ListData(List<GradeEntity> radelist) {
                       Gradelist = radelist;
                }
		    });
        } else {
            // With no network, the loading dialog is closed after 1.2 s and the network prompt is
            // shown instead.
            handler.sendEmptyMessageDelayed(HTTP_CC, 1200);
            Wifi();
        }
        // If the shared list already holds records, they are shown directly. Otherwise page
        // pageindex (0 at first) is requested.
        if (ListStaticData.ordeList.size()>0) {
        	handler.sendEmptyMessageDelayed(HTTP_CC, 1200);
        	prl.setVisibility(View.VISIBLE);
        	adapter.setmyList(ListStaticData.ordeList);
        	listview.setAdapter(adapter);
		}else {
			StartGetschedulinglog();
		}
    }
    
    //显示列表
    private void initListView() {
        // Listener and adapter wiring only happen while the adapter holds no items.
        if (adapter.isEmpty()) {
            // 点击了列表中的拨打电话
            adapter.setDspc(new OrderRecordAdapter.DrivingSchoolPhoneCallBack() {
                @Override
                public void onDrivingSchoolPhoneCallBack(int id) {
                    // Only id 1 (the phone tap) dials. ACTION_CALL places the call straight to the
                    // school number read from the "phone" preference, which needs the call-phone
                    // permission.
                    if (id == 1) {
                        // 跳转意图
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + depttel);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }
            });
            listview = (PullableListView) findViewById(R.id.orderrecord_listview);
            listview.setOnLoadListener(this);
            // total小于10表示可以继续添加
            handler.sendEmptyMessageDelayed( HTTP_CC, 1200);
            // total is the record count from the last response and starts at 0, so load-more is on
            // when the screen first opens.
            if (total < 10) {
                listview.setHasMoreData(true);
            }
            // The same refresh layout as prl, looked up through the base class's view so the
            // pull-down listener can be attached.
            PullToRefreshLayout pRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.orderrecord_refresh_view);
            pRefreshLayout.setOnRefreshListener(orl);
            listview.setAdapter(adapter);
        }

    }

    /**
     * 提示有未确认订单 点击确定按钮进入订单确认
     */
    private void showAl() {
        // The single "确定" button is the only action, and it always opens the rating screen.
        AlertView av = new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧", null, null,
                new String[]{"确定"}, base, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Bundle bundle = new Bundle();
                // Passes the unrated bookings under "grade_code", the key ReferOrderActivity
                // reads.
                bundle.putParcelableArrayList("grade_code", (ArrayList<? extends Parcelable>) Gradelist);
                Intent intent = new Intent(base, ReferOrderActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        av.show();
    }

    /**
     * 下拉刷新监听
     */
    private PullToRefreshLayout.OnRefreshListener orl = new PullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

            // The refresh work runs 1 s after the pull on this thread's looper.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (Uiltls.isNetwork(base)) {
                    	// A refresh drops the adapter data and the shared list, goes back to page
                    	// 0 and re-enables load-more before requesting. The fresh first page
                    	// therefore replaces the old records instead of being appended to them.
                    	adapter.setmyList(null);
                    	ListStaticData.ordeList=null;
                    	ListStaticData.ordeList=new ArrayList<OrderRecord_adapter>();
                        pageindex = 0;
                        listview.setHasMoreData(true);
                        StartGetschedulinglog();
                    } else {
                        avu.Wifi(base);
                    }
                    // The refresh indicator is closed once the request has been sent, not when its
                    // response arrives, and is closed in the offline case too.
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    };

	/**
	 * 上拉加载监听
	 */
	@Override
	public void onLoad(final PullableListView pullableListView) {
		// 请求异步服务器
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// pageindex is raised before the request so the next page is fetched. total holds
				// the record count from the last response. Once the page just asked for (10 a page)
				// reaches the total, there are no more pages.
				if (Uiltls.isNetwork(base)) {
					// Example: with total 25 after page 0, the first pull loads page 1 and
					// (1+1)*10 = 20 < 25, so load-more stays on. The next pull loads page 2 and
					// 3*10 = 30 >= 25, so it turns off. total is still the value from the previous
					// response, because the request is asynchronous.
					pageindex++;
					StartGetschedulinglog();
					if ((pageindex + 1) * 10 >= total) {
						listview.setHasMoreData(false);
					}
				} else {
					Uiltls.showToast(base, "请检查您的网络");
					listview.finishLoading();
				}
				// 停止加载
				pullableListView.finishLoading();
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

    @Override
    protected void setOnListene() {

    }
    @Override
    public void onClick(View v) {
    }

    /**
     * 获取数据
     */
    private void StartGetschedulinglog() {
        // Uses the app-wide client. The request is a GET to the "connectServiceUrl" preference,
        // carrying action "getschedulinglog" and the page parameters serialized by fastjson into
        // "parma", with a page size of 10.
        AsyncHttpClient httpClient = app.getHttpClient();
        RequestParams params = new RequestParams();
        // 获取参数
        SchedulinglogParamsEntity spEntity = new SchedulinglogParamsEntity(user_id, token, time, sign, "", pageindex,
                10);
        // JSON转换
        String jsonString = JSON.toJSONString(spEntity);
        params.put("action", "getschedulinglog");
        params.put("parma", jsonString);
        httpClient.get(sp.getString("connectServiceUrl", ""), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String json = new String(responseBody);
                // 转换json
                JSONObject obj = new JSONObject(json);
                boolean status = obj.optBoolean("status");
                // total is stored in the field even when status is false, so onLoad's page check
                // follows the latest response.
                total = obj.optInt("total");
                // The empty-state layout appears only when the server reports 0 records and
                // nothing has been gathered earlier. A later empty page keeps the existing list
                // visible.
                if (total == 0&&ListStaticData.ordeList.size()==0) {
                	ll.setVisibility(View.VISIBLE);
                	prl.setVisibility(View.GONE);
				}else {
					ll.setVisibility(View.GONE);
                	prl.setVisibility(View.VISIBLE);
				}
                // Records are parsed only when status is true and total is positive. Otherwise the
                // message is checked for a token failure.
                if (status && total > 0) {
                    // 抽出数组外面的data
                    String data = obj.optString("data");
                    // 转换成数组
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj2 = jsonArray.optJSONObject(i);
                        // 预约编号
                        int schedulinglogid = obj2.optInt("schedulinglogid");
                        // 评分
                        float grade = (float) obj2.optDouble("grade");
                        // 是否确认
                        int gradestatus = obj2.optInt("gradestatus");
                        // 预约时长
                        int hour = obj2.optInt("hour");
                        String subject=obj2.optString("subject");
                        // Subject codes "2" and "3" are turned into their display labels. Any
                        // other value is shown as received.
                        if (TextUtils.equals(subject,"2")) {
                        	subject="科目二";
						}
                        if (TextUtils.equals(subject,"3")) {
                        	subject="科目三";
						}
                        // 教练名字
                        String mastername = obj2.optString("mastername");
                        // 预约时间
                        String starttime = obj2.optString("starttime");
                        // 时间段
                        String during = obj2.optString("during");
                        // 价格
                        String charge = obj2.optString("charge");
                        // 惩罚
                        String penalty = obj2.optString("penalty");
                        // 状态
                        String status_b = obj2.optString("status");
                        String  gradesummary = obj2.optString("gradesummary");
                        String  gradetime = obj2.optString("gradetime");
                        // 把数据发送到预约订单类里面
                        ListStaticData.ordeList.add(new OrderRecord_adapter(schedulinglogid, mastername, starttime,
                                during, hour, charge, penalty, status_b, gradestatus, grade,gradetime,gradesummary,subject));
                        // Each parsed record is appended to the shared list, which is handed to
                        // the adapter again after every record, so the adapter always sees the
                        // whole accumulated list.
                        adapter.setmyList(ListStaticData.ordeList);
                    }
                } else {
                    String message = obj.optString("message");
                    // Only this exact server message triggers the re-login dialog. Choosing option
                    // 0 opens LoginActivity, and any other message is ignored.
                    if (TextUtils.equals(message, "校验Token失败,请重新登录！")) {
                        avu.showDialogs(base);
                        avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
                            @Override
                            public void onShowdilog(int position) {
                                if (position == 0) {
                                    startActivity(new Intent(base, LoginActivity.class));
                                }
                            }
                        });
                    }

                }
			} catch (JSONException e) {
				// Malformed JSON is printed and shown like a failed request.
				e.printStackTrace();
				handler.sendEmptyMessage(WLYC);
			}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any HTTP failure shows the empty layout, closes the dialog and toasts a network
                // error, the same way a JSON parse error is handled.
                handler.sendEmptyMessage(WLYC);
            }
        });
    }

    /**
     * 提示网络不通畅
     */
    private void Wifi() {
        // Neither button has an action. The dialog only tells the user the network is unavailable.
        AlertView av = new AlertView("提示", "当前网络不可用，请检查您的网络设置", null, null, new String[]{"取消", "确定"},
                base, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
            }
        });
        av.show();
    }
}
