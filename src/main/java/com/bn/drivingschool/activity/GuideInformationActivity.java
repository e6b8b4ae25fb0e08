/*
 * Shows a fixed usage-instructions page; its only logic is a check for pending orders when it
 * opens. With network it starts GradeUtils and keeps the grade list it reports. A positive total
 * shows an alert that opens ReferOrderActivity with that list, and without network the Wi-Fi
 * prompt is shown instead.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.GradeUtils;
import com.bn.drivingschool.utils.Uiltls;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 使用说明
 */
public class GuideInformationActivity extends BaseActivity {
    private MyApp app;
    private AlertViewUtils avu;
    /**
     * Set by the GradeUtils ListData callback; it stays null if that callback has not run when the
     * alert is clicked.
     */
    private List<GradeEntity> Gradelist = null;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_guideinformation;
    }

    @Override
    protected void initData() {
        app = MyApp.getMyApp();
        avu = app.getAvu();
    }

    @Override
    protected void initView() {
        setTitleText("使用说明");
        if (Uiltls.isNetwork(base)) {
            // The callback is registered through a static setter on GradeUtils, so it is tied to
            // the class rather than to this instance p.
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
            avu.Wifi(base);
        }
    }

    private void showAl() {
        // The alert's single button sends Gradelist under "grade_code" to ReferOrderActivity. The
        // cast only succeeds if Gradelist is an ArrayList at runtime.
        new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧!", null, null, new String[]{"确定"}, base, AlertView.Style.Alert, new OnItemClickListener() {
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

    }

    @Override
    public void onClick(View v) {

    }
}
