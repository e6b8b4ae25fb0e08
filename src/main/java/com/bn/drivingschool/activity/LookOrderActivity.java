/*
 * Shows a preview of one booking slot and lets the student pay for it. initData reads login values
 * from the app's shared preferences and coach details from the launching intent. initView fills
 * the coach views and requests the slot detail with action getschedulingdetail; the reply fills
 * the subject, time, duration, fee and balance views and the Strcharge and Straccount fields. The
 * confirm button compares balance with fee, going through an overdraft alert when the balance is
 * short, and Confirmpay then sends action confirmpay. One Handler controls the loading dialog:
 * CODE shows it, HTTP_CC dismisses it on a 1200 ms timer, and WLYC dismisses it and shows a
 * network-error toast.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GetSchedulingDetailMode;
import com.bn.drivingschool.http.mode.GetSchedulingDetailTokenMode;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.CheckBtnNo;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.CircleImageView;
import com.bn.drivingschool.view.LoadingDialogProgress;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:预览
 */
public class LookOrderActivity extends BaseActivity {

    /**
     * Filled from the detail reply. tv_lookorder_grade receives the subject label, not the coach
     * grade.
     */
    private TextView tv_lookorder_grade, tv_lookorder_date, tv_lookorder_userName, tv_lookorder_phone, tv_lookorder_orderTime, tv_lookorder_overTime;
    private TextView tv_lookorder_overMoney, tv_lookorder_payMoney;
    private ImageView iv_lookOrder_grade;
    private Button btn_lookorder_qorder;
    /**
     * sign, clientTime and token come from shared preferences and are sent with both requests. The
     * JL strings come from intent extras and are shown exactly as given.
     */
    private String sign, clientTime, token,JLphone,JLphoto,JLimage,JLname;
    private SharedPreferences sp;
    private MyApp app;
    private AsyncHttpClient httpClient;
    /**
     * Read from the Integer extra "schedulingid" and unboxed by the cast, so the launching intent
     * must carry that extra.
     */
    private int schedulingId;
    private String loginId;
    private GetSchedulingDetailMode lookOrder;
    private CircleImageView civ_lookorder_head;
    /**
     * The Handler needs only these three values to differ from each other; it ignores any other
     * message.
     */
    private final int CODE = 123, HTTP_CC = 122,WLYC=121;
    private AlertViewUtils avu;
    /**
     * Parsed again from Strcharge and Straccount on each confirm press.
     */
    private double account, charge;
    /**
     * Raw strings from the detail response. They stay null until a response with status true has
     * arrived; until then onClick does nothing.
     */
    private String  Straccount, Strcharge;
    /**
     * Holds the status of the last confirmpay reply; it is false until a reply arrives.
     */
    private boolean isTag;
    /**
     * Shared by the Handler and Confirmpay, so a dismiss acts on whichever dialog was shown last.
     */
    private LoadingDialogProgress loadingProgress;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_lookorder;
    }

    @Override
    protected void initData() {
        // Queues the loading dialog. The Handler shows it on a later pass of the main loop, and
        // the delayed HTTP_CC queued in initView takes it down.
        handler.sendEmptyMessage(CODE);
        app = MyApp.getMyApp();
        httpClient = app.getHttpClient();
        avu = app.getAvu();
        // app.getToken() returns the SharedPreferences that hold the login values read below; a
        // missing key gives an empty string.
        sp = app.getToken();
        loginId = sp.getString("loginId", "");
        clientTime = sp.getString("clienttime", "");
        sign = sp.getString("sign", "");
        token = sp.getString("Token", "");

        Intent intent = getIntent();
        schedulingId = (Integer) intent.getExtras().get("schedulingid");
        JLphone=intent.getExtras().getString("JLphone");
        JLimage=intent.getExtras().getString("JLimage");
        JLphoto=intent.getExtras().getString("JLphoto");
        JLname=intent.getExtras().getString("JLname");

    }

    @Override
    protected void initView() {

        setTitleText("预约预览");

        tv_lookorder_grade = (TextView) view.findViewById(R.id.tv_lookorder_grade);
        tv_lookorder_date = (TextView) view.findViewById(R.id.tv_lookorder_date);
        tv_lookorder_userName = (TextView) view.findViewById(R.id.tv_lookorder_userName);
        tv_lookorder_phone = (TextView) view.findViewById(R.id.tv_lookorder_phone);
        tv_lookorder_orderTime = (TextView) view.findViewById(R.id.tv_lookorder_orderTime);
        tv_lookorder_overTime = (TextView) view.findViewById(R.id.tv_lookorder_overTime);
        tv_lookorder_overMoney = (TextView) view.findViewById(R.id.tv_lookorder_overMoney);
        tv_lookorder_payMoney = (TextView) view.findViewById(R.id.tv_lookorder_payMoney);
        civ_lookorder_head= (CircleImageView) view.findViewById(R.id.civ_lookorder_head);
        iv_lookOrder_grade= (ImageView) view.findViewById(R.id.iv_lookOrder_grade);
        btn_lookorder_qorder = (Button) view.findViewById(R.id.btn_lookorder_qorder);

        // Coach name, photo and phone come straight from the extras and are set before the detail
        // request is sent.
        tv_lookorder_userName.setText(JLname);
        civ_lookorder_head.setImageUrl(JLphoto);
        tv_lookorder_phone.setText(JLphone);
        // A badge is set only when JLimage matches one of the three grade names; any other value,
        // including null, leaves the layout's image in place.
        if (TextUtils.equals(JLimage,"金牌教练员")){
            iv_lookOrder_grade.setImageResource(R.drawable.ic_badge_gold);
        }
        if (TextUtils.equals(JLimage,"银牌教练员")){
            iv_lookOrder_grade.setImageResource(R.drawable.ic_badge_silver);
        }
        if (TextUtils.equals(JLimage,"铜牌教练员")){
            iv_lookOrder_grade.setImageResource(R.drawable.ic_badge_bronze);
        }

        // Returns at once; the views are filled later by the response callback.
        getschedulingdetail();

        // Dismisses the dialog after a fixed 1200 ms, not when the reply arrives, so a slower
        // reply fills the views after the dialog has gone.
        handler.sendEmptyMessageDelayed(HTTP_CC, 1200);

    }

    @Override
    protected void setOnListene() {
        // The activity itself is the listener, so presses arrive in onClick below.
        btn_lookorder_qorder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_lookorder_qorder:

                // isFastDoubleClick gates rapid repeat presses before any payment path runs.
                if (!CheckBtnNo.isFastDoubleClick() && Strcharge != null && Straccount != null) {

                    charge = Double.valueOf(Strcharge);//学车费用
                    account = Double.valueOf(Straccount); //账户余额
                    // The comparison is strict, so a balance equal to the fee pays directly.
                    // Example: a balance of 50.0 and a fee of 80.0 give 50 < 80, so the overdraft
                    // alert opens; a balance of 80.0 with the same fee goes straight to
                    // Confirmpay.
                    if (account < charge) {  //账户余额与学车费用比较

                        showOverdraft();

                    } else {
                        // CODE is handled only after this method returns. By then Confirmpay has
                        // shown its own dialog, so the CODE branch sees it showing and opens none.
                        // HTTP_CC then dismisses Confirmpay's dialog after 1200 ms.
                        handler.sendEmptyMessage(CODE);
                        Confirmpay();
                        handler.sendEmptyMessageDelayed(HTTP_CC, 1200);

                    }

                }

                break;
        }


    }

    private void showOverdraft() {
        // Button titles are indexed in order, so position 0 is cancel and 1 is confirm; cancel
        // triggers nothing further.
        AlertView aleView = new AlertView("消息", "您的账户余额不足以支付本次预约，系统将为您透支本次预约差额。请问是否继续预约？", null, null, new String[]{"取消", "确定"}, base, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                if (position == 1) {
                   // This path queues no CODE or HTTP_CC, so the dialog that Confirmpay shows
                   // stays up until its reply handler or the WLYC message dismisses it.
                   Confirmpay();
                }

            }
        });
        aleView.show();
    }

    /**
     * Built on the main thread, so every branch runs there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WLYC: //网络异常
                    // Both requests send WLYC on failure, so this branch dismisses the current
                    // dialog for either of them.
                    loadingProgress.dismiss();
                    Uiltls.showToast(base,"网络异常");

                    break;

                case CODE:
                    // Confirmpay may already show one; a second would be left open behind it.
                    if (loadingProgress == null || !loadingProgress.isShowing()) {
                        loadingProgress = LoadingDialogProgress.show(base, "加载中...", true, null);
                    }
                    break;

                case HTTP_CC:
                    // Dismisses whatever dialog loadingProgress refers to at that moment; after a
                    // confirm press, that is Confirmpay's dialog.
                    loadingProgress.dismiss();
                    break;

            }
        }
    };

    public void getschedulingdetail() {

        // The same credentials plus schedulingId are sent for both actions; only the action
        // parameter differs.
        GetSchedulingDetailTokenMode gToken = new GetSchedulingDetailTokenMode(loginId, clientTime, sign, token, schedulingId);

        String jsonString1 = JSON.toJSONString(gToken);
        RequestParams rp1 = new RequestParams();

        rp1.put("action", "getschedulingdetail");
        // fastjson serialises the mode object, and the result goes as the parma parameter of a GET
        // to the URL stored under connectServiceUrl.
        rp1.put("parma", jsonString1);
        httpClient.get(sp.getString("connectServiceUrl", ""), rp1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String json = new String(responseBody);
                System.out.println("-------look预约预览------" + json);
                try {
                    JSONObject obj = new JSONObject(json);
                    boolean status = obj.optBoolean("status");
                    if (status) {
                        String data = obj.optString("data");
                        // The data field is itself a JSON string, so it is parsed a second time. A
                        // malformed value lands in the JSONException catch and leaves the views
                        // unfilled.
                        JSONObject obj2 = new JSONObject(data);
                        obj2.optString("mastername"); //教练员姓名

                        String deptname = obj2.optString("deptname");//所属校区

                        String studytype = obj2.optString("studytype"); //班型

                        String carno = obj2.optString("carno"); //当前车辆

                        String subject = obj2.optString("subject"); //当前科目

                        String kemu = null;

                        // A subject of "2" or "3" maps to a label. Any other value leaves kemu
                        // null, and that null is set on the view and stored in lookOrder.
                        if (TextUtils.equals(subject, "2")) {
                            kemu = "科目二";
                        }

                        if (TextUtils.equals(subject, "3")) {
                            kemu = "科目三";
                        }

                        tv_lookorder_grade.setText(kemu);

                        String traintime = obj2.optString("traintime"); //预约课程时间

                        tv_lookorder_date.setText(traintime);

                        String lasttime = obj2.optString("lasttime"); //剩余时间

                        tv_lookorder_overTime.setText(lasttime);

                        String during = obj2.optString("during"); //预约时长

                        tv_lookorder_orderTime.setText(during);

                        String charge = obj2.optString("charge"); //学车的费用 元

                        // The fee is shown as the server returned it, with the yuan sign in front
                        // and no number formatting.
                        tv_lookorder_payMoney.setText("¥" + charge);

                        Strcharge = charge; //学车的费用

                        String account = obj2.optString("account"); //账户余额

                        tv_lookorder_overMoney.setText("¥" + account);

                        Straccount = account;  //账户余额

                        // A negative balance disables the confirm button and sets its background
                        // alpha to 140 of 255, dimming it. A balance of zero or more leaves the
                        // button unchanged.
                        float ac =Float.parseFloat(Straccount);
                        if (ac<0){
                            btn_lookorder_qorder.setEnabled(false);
                            btn_lookorder_qorder.getBackground().setAlpha(140);
                            System.out.println("-------------------ac-"+ac);

                        }

                        String starttime = obj2.optString("starttime"); //开始课程时间
                        String endtime = obj2.optString("endtime");  //结束课程时间
                        String hour = obj2.optString("hour"); //累计小时
                        String stunum = obj2.optString("stunum"); //总学员
                        String onstunum = obj2.optString("onstunum"); //在培学员

                        lookOrder = new GetSchedulingDetailMode(deptname, studytype, carno, kemu, traintime, starttime, endtime, hour, stunum, onstunum, charge, lasttime, account,
                                during);

                        System.out.println("-------look预约预览--lookOrder----11-----" + lookOrder.getSubject() + "----" + lookOrder.getLasttime());

                    } else {
                        String message = obj.optString("message");
                        // Only this exact message opens the re-login dialog; any other failure
                        // message is not shown, and the views stay unfilled.
                        if (TextUtils.equals(message, "校验Token失败,请重新登录！")) {
                            avu.showDialogs(base);
                            avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
                                @Override
                                public void onShowdilog(int position) {
                                    // Position 0 opens LoginActivity without finishing this
                                    // screen.
                                    if (position == 0) {
                                        startActivity(new Intent(base, LoginActivity.class));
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
                // Network failures go through the Handler, which dismisses the dialog and shows a
                // toast.
                handler.sendEmptyMessage(WLYC);
            }
        });


    }

    /**
     * Sends the payment request. Success and failure both open OrderStatusActivity with a "status"
     * extra and finish this screen; failure also passes the server message. A token failure
     * instead keeps this screen for the re-login dialog.
     */
    private void Confirmpay() {
        // Shown directly rather than through CODE, so the dialog is up before the request goes
        // out; this replaces the reference the Handler dismisses.
        loadingProgress = LoadingDialogProgress.show(base, "加载中...", true, null);

        GetSchedulingDetailTokenMode gToken = new GetSchedulingDetailTokenMode(loginId, clientTime, sign, token, schedulingId);
        String jsonString2 = JSON.toJSONString(gToken);
        RequestParams rp2 = new RequestParams();

        rp2.put("action", "confirmpay");
        rp2.put("parma", jsonString2);
        httpClient.get(sp.getString("connectServiceUrl", ""), rp2, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String json = new String(responseBody);
                System.out.println("-----------jsonjson----------" + json);

                try {
                    JSONObject obj = new JSONObject(json);
                    boolean status = obj.optBoolean("status");
                    String message = obj.optString("message");
                    System.out.println("-------------message" + message);
                    isTag = status;
                    if (status) {
                        Uiltls.showToast(LookOrderActivity.this, "预约成功");
                        loadingProgress.dismiss();
                        Intent intent = new Intent(LookOrderActivity.this, OrderStatusActivity.class);
                        intent.putExtra("status", status);
                        startActivity(intent);
                        // finish removes the preview, so pressing back on the status screen does
                        // not return here.
                        finish();
                    } else {
                        loadingProgress.dismiss();
                        Uiltls.showToast(LookOrderActivity.this, message);
                        // A token failure stays on this screen for the re-login dialog below.
                        if (!TextUtils.equals(message, "校验Token失败,请重新登录！")) {
                            Intent intent = new Intent(LookOrderActivity.this, OrderStatusActivity.class);
                            intent.putExtra("status", status);
                            intent.putExtra("message", message);
                            startActivity(intent);
                            finish();
                        } else {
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
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                handler.sendEmptyMessage(WLYC);
            }
        });


    }
}
