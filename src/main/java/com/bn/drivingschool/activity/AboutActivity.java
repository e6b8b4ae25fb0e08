/*
 * Shows the about screen inside the BaseActivity frame. When a network is available, it shows the
 * app version and starts a GradeUtils check. The check reports back through a static callback:
 * ListData stores the received GradeEntity list, and a positive count in isTagTotal opens an
 * alert. That alert's button hands the stored list to ReferOrderActivity. Without a network, only
 * the AlertViewUtils Wifi prompt appears.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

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

public class AboutActivity extends BaseActivity {

	private TextView tv_about_version;
	/**
	 * Filled only by the ListData callback and null until then; showAl passes whatever it holds at
	 * the moment the button is pressed.
	 */
	private List<GradeEntity> Gradelist=null;
	private MyApp app;
	private AlertViewUtils avu;

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_about;
	}

	@Override
	protected void initData() {
		app = MyApp.getMyApp();
		// avu must be set here, because BaseActivity runs initData before initView, and initView
		// uses it when offline.
		avu = app.getAvu();

	}

	@Override
	protected void initView() {
		setTitleText("关于我们");
		tv_about_version = (TextView) view.findViewById(R.id.tv_about_version);
		
		if(Uiltls.isNetwork(this)) {
			tv_about_version.setText("当前版本"+Uiltls.getVersionName(base));
			
			GradeUtils p = new GradeUtils();
			p.StartGrade();
			GradeUtils.setOsgc(new GradeUtils.onStartGradeCallBack() {
				
				@Override
				public void isTagTotal(int Tagtotal) {
					if(Tagtotal>0){
						showAl();
					}
					
				}
				
				@Override
				public void ListData(List<GradeEntity> radelist) {
					Gradelist=radelist;
				}
			});
		}else{
			avu.Wifi(this);
		}

	}

	@Override
	protected void setOnListene() {

	}

	@Override
	public void onClick(View v) {

	}
	
	private void showAl(){
		//Alert型显示警告
				new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧!", null, null, new String[]{"确定"},this, AlertView.Style.Alert, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("grade_code", (ArrayList<? extends Parcelable>) Gradelist);
						Intent intent=new Intent(AboutActivity.this,ReferOrderActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						
					}
				}).show();
	}

}
