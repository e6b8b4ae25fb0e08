/*
 * Settings screen that routes to the password, guide, about and version actions and can end the
 * session. initData reads session values and stored version data from the app's shared
 * preferences. When a network is available, it also starts a pending-order query whose callback
 * shows a dialog when the total is above zero and stores the returned list for ReferOrderActivity.
 * initView and the version row both compare the stored version code and name with the installed
 * app to decide between the new-version badge or download prompt and the no-update notice. The
 * navigation rows check the network first and show avu's Wifi notice when offline.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.service.Myservice;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.GradeUtils;
import com.bn.drivingschool.utils.Uiltls;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

	private RelativeLayout rl_setting_pwd, rl_setting_newVersion,
			rl_setting_reading, rl_setting_about;
	private Button btn_setting_finish;
	private MyApp app;
	private String loginId, clientTime, sign, token;
	private SharedPreferences sp;
	private AlertViewUtils avu;
	private ImageView iv_setting_newVersion_img;// 标志是否有新版本
	private int vercode;// 版本code
	private String verurl;// 获取的版本url
	private String vername;// 版本名
	private String vercontent;// 版本内容
	private AsyncHttpClient httpClient;
	/**
	 * Set by the grade callback's ListData and passed to ReferOrderActivity under "grade_code". It
	 * stays null until that callback runs.
	 */
	private List<GradeEntity> Gradelist = null;

	@Override
	protected int setLayoutResID() {

		return R.layout.activity_setting;
	}

	@Override
	protected void initData() {
		app = MyApp.getMyApp();
		httpClient = app.getHttpClient();
		avu = app.getAvu();
		sp = app.getToken();
		loginId = sp.getString("loginId", "");
		clientTime = sp.getString("clienttime", "");
		sign = sp.getString("sign", "");
		token = sp.getString("Token", "");
		vercode = sp.getInt("vercode", 0);
		vername = sp.getString("Token", "");
		vercontent = sp.getString("contme", "");
		verurl = sp.getString("url", "");
		if (Uiltls.isNetwork(base)) {
			GradeUtils p =new GradeUtils();
			p.StartGrade();
			// setOsgc is static, and UserInfoActivity registers into the same slot, so whichever
			// screen registered last receives the grade results.
			GradeUtils.setOsgc(new GradeUtils.onStartGradeCallBack() {
				
				@Override
				public void isTagTotal(int total) {
					if (total>0) {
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
		final AlertView al=new AlertView("您有未处理的订单","您有一个未确认订单，记录下您的体验吧!",
				 null,null, new String[]{"确定"},base, AlertView.Style.Alert,  new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						Bundle bundle = new Bundle();
						// The cast requires the list handed to ListData to be an ArrayList;
						// otherwise the click throws ClassCastException.
						bundle.putParcelableArrayList("grade_code",
								(ArrayList<GradeEntity>) Gradelist);
						Intent intent = new Intent(base, ReferOrderActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		al.show();
	}
	@Override
	protected void initView() {
		setTitleText("设置");
		rl_setting_pwd = (RelativeLayout) findViewById(R.id.rl_setting_pwd);
		rl_setting_newVersion = (RelativeLayout) findViewById(R.id.rl_setting_newVersion);
		rl_setting_reading = (RelativeLayout) findViewById(R.id.rl_setting_reading);
		rl_setting_about = (RelativeLayout) findViewById(R.id.rl_setting_about);
		iv_setting_newVersion_img = (ImageView) findViewById(R.id.iv_setting_newVersion_img);
		btn_setting_finish = (Button) findViewById(R.id.btn_setting_finish);

		vercode = sp.getInt("vercode", 0);
		// Re-reads vername from the "vername" key so the comparison below uses the stored version
		// name.
		vername = sp.getString("vername", "");

		// Either condition shows the badge. A stored code of 5 against an installed 4 does, and so
		// does an equal code with a stored name "1.1" against an installed "1.0".
		if (vercode > Uiltls.getVersionCode(base)
				|| !vername.equals(Uiltls.getVersionName(base))) {
			iv_setting_newVersion_img.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setOnListene() {
		btn_setting_finish.setOnClickListener(this);
		rl_setting_pwd.setOnClickListener(this);
		rl_setting_newVersion.setOnClickListener(this);
		rl_setting_about.setOnClickListener(this);
		rl_setting_reading.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_setting_pwd:
			if (Uiltls.isNetwork(base)) {
				intent = new Intent(this, ChangePwdActivity.class);
				startActivity(intent);
			} else {
				avu.Wifi(base);
			}
			break;
		case R.id.rl_setting_newVersion: {
			// Reloads the stored values on each click so the decision matches the latest saved
			// version data, then either prompts to download or reports that there is no update.
			vercode = sp.getInt("vercode", 0);
			vername = sp.getString("vername", "");
			if (vercode > Uiltls.getVersionCode(base)
					|| !vername.equals(Uiltls.getVersionName(base))) {
				showAlw();
			} else {
				NoNewVersion();
			}
		}
			break;
		case R.id.rl_setting_reading:
			if (Uiltls.isNetwork(base)) {
				intent = new Intent(this, GuideInformationActivity.class);
				startActivity(intent);
			} else {
				avu.Wifi(base);
			}
			break;
		case R.id.rl_setting_about:
			if (Uiltls.isNetwork(base)) {
				intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
			} else {
				avu.Wifi(base);
			}
			break;
		case R.id.btn_setting_finish:
			// Stored data is cleared through Uiltls before the login screen opens. This activity
			// itself is not finished here.
			Uiltls.EliminateData();
			intent = new Intent(base, LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭后不再接收未处理订单的查询结果，免得在已关闭的页面上弹框
		GradeUtils.setOsgc(null);
	}
private void NoNewVersion() {
		
		// Shown when neither version condition in onClick holds. Its button handler does nothing.
		new AlertView("版本更新","当前已经是最新版本！",
				null,null, new String[]{"确定"},base, AlertView.Style.Alert,  new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
					}
				}).show();
	}
	private void showAlw() {
		
		// vercontent, read in initData, is the dialog body. Position 0 is the first label and does
		// nothing; position 1 is the second label and starts the download.
		new AlertView("发现新版本",vercontent,
				null,null, new String[]{"以后再说", "马上更新"},base, AlertView.Style.Alert,  new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						switch (position) {
						case 1:
							// The network is checked again at tap time because it may have dropped
							// since the dialog opened. On success, Myservice receives the stored
							// verurl under "urls".
							if (Uiltls.isNetwork(base)) {
								Uiltls.showToast(base, "任务下载中...");
								Intent service = new Intent(base,
										Myservice.class);
								service.putExtra("urls", verurl);
								// 启动服务
								base.startService(service);
							} else {
								Uiltls.showToast(base, "请检查你的网络");
							}
							break;
						}
					}
				}).show();
	}

}
