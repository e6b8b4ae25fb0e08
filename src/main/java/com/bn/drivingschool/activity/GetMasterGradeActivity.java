/*
 * Shows a paged list of grades (time, summary, score) for the master whose ID card arrives in the
 * "masteridcard" extra. initData reads the session values from preferences and resets the shared
 * static list ListStaticData.masterGradeitem. initView then requests page 0 through
 * StartGetmastergrade, which appends parsed rows to that static list and hands it to the adapter.
 * Pull-to-refresh empties the list and goes back to page 0, while load-more asks for the next
 * page; both run after a one-second delay. The handler field opens and closes the loading dialog
 * and switches to the empty or error layout, and a positive GradeUtils total brings up an alert
 * that opens ReferOrderActivity.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.adapter.MastergradeAdapter;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.http.mode.GradeParamsToken;
import com.bn.drivingschool.item.mode.MasterGradeItem;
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
 * 获取所有评论
 */

public class GetMasterGradeActivity extends BaseActivity implements PullableListView.OnLoadListener {
    private MastergradeAdapter apdapter = null;
    private PullableListView listView;
    private PullToRefreshLayout prl;
    private AlertViewUtils avu;
    private MyApp app;
    private AsyncHttpClient httpClient;
    private SharedPreferences sp;
    private String token;
    private String sign;
    private String clientTime;
    private String loginId;
    private String idcard;
    private LinearLayout ll;
    /**
     * Filled by the GradeUtils ListData callback and passed on unchanged to ReferOrderActivity in
     * showAl; it stays null until that callback runs.
     */
    private List<GradeEntity> Gradelist = null;
    /**
     * Waits 1000 ms, then, if the network is up, drops the adapter's rows, replaces the static
     * list with a new empty one, re-enables load-more and requests page 0 again. refreshFinish(0)
     * runs whether or not the network check passed.
     */
    private PullToRefreshLayout.OnRefreshListener orl = new PullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (!Uiltls.isNetwork(base)) {
                        Uiltls.showToast(base, "请检查您的网络");
                    } else {
                        apdapter.setmyList(null);
                        ListStaticData.masterGradeitem = null;
                        ListStaticData.masterGradeitem = new ArrayList<MasterGradeItem>();
                        listView.setHasMoreData(true);
                        pageindex = 0;
                        StartGetmastergrade();
                    }
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
    };
    /**
     * Zero-based page number sent with each request.
     */
    private int pageindex = 0;
    /**
     * Row count of the most recent successful response; it stays 0 until a response has been
     * parsed.
     */
    private int pagesize;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_getmastergrade;
    }

    @Override
    protected void initData() {
        // Opens the loading dialog through the handler. HTTP_CC and WLYC later call dismiss on
        // that dialog, so this message must be queued before any request can answer.
        handler.sendEmptyMessage(CODE);
        Intent intent = getIntent();
        // The starting Intent must carry extras; getExtras() returns null otherwise and this line
        // throws.
        idcard = intent.getExtras().getString("masteridcard");
        app = MyApp.getMyApp();
        avu = app.getAvu();
        httpClient = app.getHttpClient();
        sp = app.getToken();
        //每次进此页面 都请求网络
        ListStaticData.masterGradeitem = null;
        // Missing keys come back as empty strings and are sent to the server as they are.
        token = sp.getString("Token", "");
        sign = sp.getString("sign", "");
        clientTime = sp.getString("clienttime", "");
        loginId = sp.getString("loginId", "");

        apdapter = new MastergradeAdapter(base);
        ListStaticData.masterGradeitem = null;
        // The list was set to null just above, so this check passes and the list starts out empty.
        if (ListStaticData.masterGradeitem == null) {
            ListStaticData.masterGradeitem = new ArrayList<MasterGradeItem>();
        }
    }

    @Override
    protected void initView() {
        setTitleText("所有评价");
        prl = (PullToRefreshLayout) findViewById(R.id.mastergrade_refresh_view);
        ll = (LinearLayout) findViewById(R.id.ll_mastergrade_refresh);
        listView = (PullableListView) findViewById(R.id.mastergrade_listview);
        // With a non-empty list, the cached rows are shown without a request. After initData has
        // emptied the list, the else branch runs instead.
        if (ListStaticData.masterGradeitem.size() > 0) {
            handler.sendEmptyMessageDelayed(HTTP_CC, 1200);
            prl.setVisibility(View.VISIBLE);
            apdapter.setmyList(ListStaticData.masterGradeitem);
            listView.setAdapter(apdapter);
        } else {
            if (Uiltls.isNetwork(base)) {
                // Requests page 0 and separately asks GradeUtils for pending grades. A positive
                // total opens the pending-order alert, and ListData keeps the list for that alert.
                StartGetmastergrade();
                GradeUtils p = new GradeUtils();
                p.StartGrade();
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
                // Without network, the loading dialog is closed after 1200 ms and the Wi-Fi prompt
                // is shown instead.
                handler.sendEmptyMessageDelayed(HTTP_CC, 1200);
                avu.Wifi(base);
            }
        }
        // Finds the same refresh layout through view, a BaseActivity member, and attaches the
        // refresh callback to it.
        PullToRefreshLayout pl = (PullToRefreshLayout) view.findViewById(R.id.mastergrade_refresh_view);
        pl.setOnRefreshListener(orl);
        listView.setAdapter(apdapter);
        // pagesize is above 0 only if a response has already been parsed by this point.
        if (pagesize > 0) {
            listView.setHasMoreData(true);
        }
    }

    /**
     * Single-button alert whose click packs Gradelist under "grade_code" and opens
     * ReferOrderActivity. The cast only succeeds if Gradelist is an ArrayList at runtime, and it
     * puts null in the bundle if ListData never ran.
     */
    private void showAl() {
        new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧", null, null, new String[]{"确定"}, base, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("grade_code", (ArrayList<? extends Parcelable>) Gradelist);
                Intent intent = new Intent(base, ReferOrderActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }).show();
    }


    @Override
    protected void setOnListene() {
        // Load-more events from the list are handled by onLoad.
        listView.setOnLoadListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Message codes for handler: CODE opens the loading dialog, HTTP_CC closes it, and WLYC closes
     * it and shows the error layout.
     */
    private final int CODE = 123;
    private final int HTTP_CC = 122;
    private final int WLYC = 121;
    private LoadingDialogProgress loadingProgress;

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper and its UI
     * changes run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE:
                    loadingProgress = LoadingDialogProgress.show(base, "加载中...", true, null);
                    break;
                case HTTP_CC:
                    loadingProgress.dismiss();
                    break;

                // Hides the list, shows the ll placeholder layout and toasts a network error.
                case WLYC:
                    ll.setVisibility(View.VISIBLE);
                    prl.setVisibility(View.GONE);
                    loadingProgress.dismiss();
                    Uiltls.showToast(base, "网络异常");
                    break;
            }
        }
    };

    @Override
    public void onLoad(final PullableListView pullableListView) {


        // Waits 1000 ms before moving to the next page. finishLoading runs whether or not the
        // network check passed.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!Uiltls.isNetwork(base)) {
                    Uiltls.showToast(base, "请检查您的网络");
                } else {
                    pageindex = pageindex + 1;
                    StartGetmastergrade();
                    // pagesize still holds the row count of the previous response, because the new
                    // request has not answered yet. For example, a previous page of 7 rows (fewer
                    // than 10) ends paging after this load.
                    if (pagesize < 10) {
                        listView.setHasMoreData(false);
                    }
                }
                pullableListView.finishLoading();
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Serializes the session values, ID card and paging into JSON and sends them as a GET with
     * action "getmastergrade" to the URL stored under "connectServiceUrl". Rows from a successful
     * response are added to the end of the static list, so pages pile up until a refresh clears
     * it.
     */
    private void StartGetmastergrade() {
        // pageindex starts at 0, is reset on refresh and goes up by one per load. 10 is the number
        // of rows per request and the limit onLoad checks against.
        GradeParamsToken sdp = new GradeParamsToken(loginId, token, clientTime, sign, idcard, pageindex, 10);
        String jsonString = JSON.toJSONString(sdp);
        RequestParams params = new RequestParams();
        params.put("action", "getmastergrade");
        params.put("parma", jsonString);
        httpClient.get(sp.getString("connectServiceUrl", ""), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset.
                String json = new String(bytes);
                try {
                    JSONObject obj = new JSONObject(json);
                    // optBoolean gives false when "status" is missing, so such a reply takes the
                    // failure branch.
                    boolean status = obj.optBoolean("status");
                    if (status) {
                        String data = obj.optString("data");
                        // If "data" is missing or is not an array, this throws JSONException,
                        // which is shown like a failed request.
                        JSONArray jsonArray = new JSONArray(data);
                        pagesize = jsonArray.length();
                        // The placeholder is shown only when this page and the whole list are both
                        // empty. For example, an empty page 2 after 20 listed rows keeps the list
                        // visible.
                        if (pagesize == 0 && ListStaticData.masterGradeitem.size() == 0) {
                            ll.setVisibility(View.VISIBLE);
                            prl.setVisibility(View.GONE);
                        } else {
                            ll.setVisibility(View.GONE);
                            prl.setVisibility(View.VISIBLE);
                        }
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject optJSONObject = jsonArray.optJSONObject(k);
                            // optString gives "" for a missing field and optDouble gives NaN for a
                            // missing grade. For example, summary "  good " is stored as "good",
                            // and a grade of 4.5 becomes 4.5f.
                            String gradetime = optJSONObject.optString("gradetime");
                            String summary = optJSONObject.optString("summary");
                            String summary1 = summary.trim();
                            float grade = (float) optJSONObject.optDouble("grade");
                            ListStaticData.masterGradeitem.add(new MasterGradeItem(gradetime, summary1, grade));
                            // Hands the same static list reference to the adapter again after each
                            // row.
                            apdapter.setmyList(ListStaticData.masterGradeitem);
                        }
                        // A successful reply closes the loading dialog after 1200 ms, while a
                        // server-side failure closes it at once.
                        handler.sendEmptyMessageDelayed(HTTP_CC, 1200);

                    } else {

                        String message = obj.optString("message");
                        handler.sendEmptyMessage(HTTP_CC);
                        // Only this exact server message brings up the re-login dialog. Any other
                        // failure message only closes the loading dialog.
                        if (TextUtils.equals(message, "校验Token失败,请重新登录！")) {
                            avu.showDialogs(base);
                            avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
                                @Override
                                public void onShowdilog(int position) {
                                    // Position 0 is the dialog's first button, which opens the
                                    // login screen.
                                    if (position == 0)
                                        startActivity(new Intent(base, LoginActivity.class));
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is handled the same way as a network failure.
                    handler.sendEmptyMessage(WLYC);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport or HTTP errors switch to the error layout and close the loading
                // dialog.
                handler.sendEmptyMessage(WLYC);
            }
        });
    }
}
