/*
 * Shows the outcome of a booking request, driven by the intent's boolean extra "status" and its
 * "message" string. Success shows the success icon and texts. Failure shows the fail icon in red,
 * with a special text when the message reports insufficient balance. The back button opens
 * MainActivity.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.drivingschool.R;

/**
 * 预约申请成功/失败
 */
public class OrderStatusActivity extends BaseActivity {
    private ImageView iv_isOk;
    private TextView tv_isOk1;
    private TextView tv_isOk2;
    private Button btn_back_Press;
    private boolean isTag;
    private String str;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_orderstatus;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Reads "status" from the extras and unboxes it, so the starting intent must carry that
        // boolean.
        isTag = (boolean) intent.getExtras().get("status");
        str = intent.getStringExtra("message");
        System.err.println("----------------------message" + str);
        System.err.println("----------------------isTag" + isTag);
    }

    @Override
    protected void initView() {
        setTitleText("预约成功");
        iv_isOk = (ImageView) findViewById(R.id.iv_isOk);
        tv_isOk1 = (TextView) findViewById(R.id.tv_isOk1);
        tv_isOk2 = (TextView) findViewById(R.id.tv_isOk2);

        if (isTag) {
            setTitleText("预约成功");
            iv_isOk.setImageResource(R.drawable.order_ic_success);
            tv_isOk1.setText(R.string.tv_isOk_content1);
            tv_isOk2.setText(R.string.tv_isOk_content2);
        } else {
            setTitleText("预约不成功");
            iv_isOk.setImageResource(R.drawable.order_ic_fail);
            // An exact match on the insufficient-balance message replaces the generic first line
            // and hides the second. Any other message gets the generic failure text.
            if (str.equals("余额不足！")) {
                tv_isOk1.setText("预约失败,您的余额不足!");
                tv_isOk2.setVisibility(View.INVISIBLE);
            } else {
                tv_isOk1.setText(R.string.tv_isNo_content1);
            }
            // The second line's text is set in both failure branches, but it stays invisible after
            // the insufficient-balance case.
            tv_isOk2.setText(R.string.tv_isNo_content2);
            tv_isOk1.setTextColor(getResources().getColor(R.color.red_text));
            tv_isOk2.setTextColor(getResources().getColor(R.color.red_text));
        }
        btn_back_Press = (Button) findViewById(R.id.btn_back_Press);
    }

    @Override
    protected void setOnListene() {
        btn_back_Press.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_Press:
                // 跳转到首页
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

}
