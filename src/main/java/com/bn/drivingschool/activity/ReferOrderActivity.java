/*
 * Rating screen for a finished booking that has not yet been rated. It receives the unrated
 * bookings under "grade_code" and shows the first entry's date, period, coach and charge. It then
 * submits the star rating and comment for that booking's id with action "addgrade". A successful
 * submit opens MainActivity, clears the user info and calls exitApp. The back key and the title
 * back control are disabled, so submitting is the way forward.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.AddgradeParams;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.CheckBtnNo;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.LoadingDialogProgress;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评分界面
 */
public class ReferOrderActivity extends BaseActivity {
    private TextView tv_referorder_date;
    private TextView tv_referorder_time;
    private TextView tv_referorder_mastername;
    private TextView tv_referorder_payMoney;
    private RatingBar rBar_referorder_pingFen;
    private EditText et_referorder_pinJia;
    private TextView tv_referorder_textLength;
    private Button btn_referorder_Press;
    private String user_id;
    /**
     * Bookings from the intent. Only index 0 is shown and rated, so the list must not be empty.
     */
    private ArrayList<GradeEntity> list = null;
    // 全局类
    private MyApp app;
    private SharedPreferences sp;
    // 校验标示
    private String token;
    // 当前时间
    private String time;
    // 密钥
    private String sign;
    private AlertViewUtils avu;
    private LinearLayout mRoot;
    private LoadingDialogProgress loadingProgress;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_referorder;
    }

    @Override
    protected void initData() {
        app = MyApp.getMyApp();
        avu = app.getAvu();
        sp = app.getToken();
        token = sp.getString("Token", "");
        sign = sp.getString("sign", "");
        time = sp.getString("clienttime", "");
        user_id = sp.getString("loginId", "");
        list = new ArrayList<GradeEntity>();
        Intent intent = getIntent();
        // Replaces the empty list made just above with the one carried by the intent.
        list = (ArrayList<GradeEntity>) intent.getExtras().getSerializable("grade_code");
    }

    @Override
    protected void initView() {
        setTitleText("订单确认");
        setTitleIcon();
        // Disables the title-bar back control, matching the blocked back key below.
        ll_base_back11.setEnabled(false);
        tv_referorder_date = (TextView) view.findViewById(R.id.tv_referorder_date);
        tv_referorder_time = (TextView) view.findViewById(R.id.tv_referorder_time);
        tv_referorder_mastername = (TextView) view.findViewById(R.id.tv_referorder_mastername);
        tv_referorder_payMoney = (TextView) view.findViewById(R.id.tv_referorder_payMoney);
        rBar_referorder_pingFen = (RatingBar) view.findViewById(R.id.rBar_referorder_pingFen);
        et_referorder_pinJia = (EditText) view.findViewById(R.id.et_referorder_pinJia);
        btn_referorder_Press = (Button) view.findViewById(R.id.btn_referorder_Press);
        mRoot = (LinearLayout) view.findViewById(R.id.mRoot);
        controlKeyboardLayout(mRoot, btn_referorder_Press);
        // 数据赋值
        tv_referorder_date.setText(list.get(0).getCreatedate());
        tv_referorder_time.setText(list.get(0).getMora());
        tv_referorder_mastername.setText(list.get(0).getMastername());
        tv_referorder_payMoney.setText(list.get(0).getCharge());

    }

    /**
     * 软键盘弹出时滚动root,使scrollToView保持可见
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // 获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                // The height of the window that is hidden below the visible frame. Example: a root
                // view 1920 px tall with rect.bottom at 1100 gives 820, which is above 100, so the
                // keyboard counts as shown.
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    // When the keyboard hides, the scroll is reset to the top.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void setOnListene() {
        et_referorder_pinJia.addTextChangedListener(textListener);
        // The button's clicks go to this activity's onClick through base.
        btn_referorder_Press.setOnClickListener(base);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_referorder_Press:
                // 不是快速点击
                if (!CheckBtnNo.isFastDoubleClick()) {
                    // 评论开始
                    StartGrade();
                }
                break;
            default:
                break;
        }
    }

    // TextWatcher来检测editText内容的变化
    private TextWatcher textListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only warns at 50 or more characters. The text is not cut or blocked here.
            if (s.length() >= 50) {
                Uiltls.showToast(base, "评价内容不能超过50个字");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 评论开始
     */
    private void StartGrade() {
        // The dialog opens before the request. Each outcome path (success, server error, parse
        // error, HTTP failure) closes it.
        loadingProgress = LoadingDialogProgress.show(this, "加载中...", true, null);
        // 获取应用全局类的httpClient
        AsyncHttpClient httpClient = app.getHttpClient();
        // 设置请求参数
        RequestParams params = new RequestParams();
        // 获取list里面的预约id
        int id = list.get(0).getSchedulingid();
        // 获取编写的评论内容
        String contetn = et_referorder_pinJia.getText().toString();
        // 获取评分
        float Rating = rBar_referorder_pingFen.getRating();
        // 获取参数
        AddgradeParams ap = new AddgradeParams(user_id, token, time, sign, id, contetn, Rating);
        String jsonString = JSON.toJSONString(ap);
        // 设置请求参数
        params.put("action", "addgrade");
        params.put("parma", jsonString);
        httpClient.get(sp.getString("connectServiceUrl", ""), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                System.out.println("---------------------提交结果：" + json);
                try {
                    JSONObject obj = new JSONObject(json);
                    boolean status = obj.optBoolean("status");
                    // On success it opens the home screen, clears the stored user info, toasts,
                    // closes the dialog and then calls exitApp, in that order.
                    if (status) {
                        // 跳转首页
                        startActivity(new Intent(base, MainActivity.class));
                        MyApp.getMyApp().setUserInfo(null);
                        Uiltls.showToast(base, "评价成功！");
                        loadingProgress.dismiss();
                        // 退出应用
                        MyApp.getMyApp().exitApp();
                    } else {
                        String message = obj.optString("message");
                        Uiltls.showToast(base, message);
                        loadingProgress.dismiss();
                        // For this exact token-failure message, the re-login dialog is shown.
                        // Choosing option 0 opens LoginActivity and finishes this screen.
                        if (TextUtils.equals(message, "校验Token失败,请重新登录！")) {
                            avu.showDialogs(base);
                            avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
                                @Override
                                public void onShowdilog(int position) {
                                    if (position == 0) {
                                        startActivity(new Intent(base, LoginActivity.class));
                                        loadingProgress.dismiss();
                                        finish();
                                    }
                                }
                            });
                        }

                    }
				} catch (JSONException e) {
					e.printStackTrace();
					loadingProgress.dismiss();
				}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadingProgress.dismiss();
                Uiltls.showToast(base, "网络异常");
            }
        });
    }

    /**
     * 屏蔽返回键,提示用户先进行评价
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed with a toast, so the rating screen cannot be left that way.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Uiltls.showToast(base, "学员未输入评价信息");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
