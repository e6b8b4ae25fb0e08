/*
 * Lets a logged-in user change the password. initData reads the session values (token, sign,
 * client time, login id and stored password hash) from MyApp's shared preferences. When the OK
 * button is pressed with a network present, the three input fields are validated and a changepwd
 * request is posted. The same press starts the GradeUtils pending-order check, whose alert
 * forwards the stored order list to ReferOrderActivity. A success reply sends the user to
 * LoginActivity; a failure reply shows the server message and a dialog whose first choice also
 * leads to login.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.ChangePwdMode;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.CheckUserUtils;
import com.bn.drivingschool.utils.Md5Utils;
import com.bn.drivingschool.utils.GradeUtils;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.ClearEditText;
import com.bn.drivingschool.view.LoadingDialogProgress;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {

	private ClearEditText cet_old_userPwd, cet_new_userPwd, cet_OK_userPwd;
	private Button btn_OK_press;
	private SharedPreferences sp;
	private AsyncHttpClient httpClient;
	private MyApp app;
	private String token;
	private LoadingDialogProgress loadingProgress;
	/**
	 * These values are loaded in initData. oldpwd1 holds the stored password hash, not the typed
	 * text. okPwd is kept in a field because the asynchronous success handler reads it later.
	 */
	private String sign, clientTime, loginId, oldpwd1, okPwd;
	private AlertViewUtils avu;
	private List<GradeEntity> Gradelist=null;

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_change_pwd;
	}

	@Override
	protected void initData() {
		app = MyApp.getMyApp();
		httpClient = app.getHttpClient();
		sp = app.getToken();
		token = sp.getString("Token", "");
		sign = sp.getString("sign", "");
		clientTime = sp.getString("clienttime", "");
		loginId = sp.getString("loginId", "");
		// Missing keys read as empty strings, so every later comparison and request field works on
		// "" rather than null.
		oldpwd1 = sp.getString("password", "");
		avu = app.getAvu();
	}

	@Override
	protected void initView() {
		setTitleText("修改密码");
		cet_old_userPwd = (ClearEditText) findViewById(R.id.cet_old_userPwd);
		cet_new_userPwd = (ClearEditText) findViewById(R.id.cet_new_userPwd);
		cet_OK_userPwd = (ClearEditText) findViewById(R.id.cet_OK_userPwd);
		btn_OK_press = (Button) findViewById(R.id.btn_OK_press);
	}

	@Override
	protected void setOnListene() {
		btn_OK_press.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_OK_press:
			if(Uiltls.isNetwork(this)) {
				ChangePwd();
				
				GradeUtils p =new GradeUtils();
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
				avu.Wifi(base);
			}
			break;
		default:
			break;
		}
	}
	
	
	private void showAl(){
		//Alert型显示警告
		new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧!", null, null, new String[]{"确定"},base, AlertView.Style.Alert, new OnItemClickListener() {
			@Override
			public void onItemClick(Object o, int position) {
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("grade_code", (ArrayList<? extends Parcelable>) Gradelist);
				Intent intent=new Intent(base,ReferOrderActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		}).show();
	}

	private void ChangePwd() {
		// The progress dialog is shown before validation, so each rejecting branch below must
		// dismiss it itself.
		loadingProgress = LoadingDialogProgress.show(this, "加载中...", true, null);
		String oldPwd = cet_old_userPwd.getText().toString();

		String newPwd = cet_new_userPwd.getText().toString();

		okPwd = cet_OK_userPwd.getText().toString();

		CheckUserUtils.Notempty(oldPwd);
		CheckUserUtils.Notempty(newPwd);
		CheckUserUtils.Notempty(okPwd);

		boolean number_length1 = CheckUserUtils.Number_length(newPwd);
		boolean number_length2 = CheckUserUtils.Number_length(okPwd);
		// The checks run in order, and only the first failing one shows a toast. For example, if
		// the old password is filled but both new fields are empty, the toast reports the missing
		// new password, not the missing confirmation.
		if (oldPwd.equals("") && newPwd.equals("") && okPwd.equals("")) {
			Uiltls.showToast(base, "您未输入任何内容，请确认后继续");
			loadingProgress.dismiss();
		} else if (oldPwd.equals("")) {
			Uiltls.showToast(base, "您未输入旧密码，请确认后继续");
			loadingProgress.dismiss();
		} else if (newPwd.equals("")) {

			Uiltls.showToast(base, "新密码不能为空");
			loadingProgress.dismiss();

		} else if (okPwd.equals("")) {
			Uiltls.showToast(base, "确认密码不能为空");
			loadingProgress.dismiss();
		} else if (!(TextUtils.equals(newPwd, okPwd))) {
			Uiltls.showToast(base, "两次填写的新密码不一致");
			loadingProgress.dismiss();
		} else if (!(TextUtils.equals(oldpwd1, Md5Utils.PBKDF2(oldPwd, loginId)))) {
			Uiltls.showToast(base, "原密码错误");
			loadingProgress.dismiss();
		} else if (!number_length1 && !number_length2) {
			Uiltls.showToast(base, "新密码长度不能小于6位或大于18位");
			loadingProgress.dismiss();
		} else {
			// The plain old and confirmed passwords go into ChangePwdMode together with the
			// session fields. The request carries this as JSON under the parameter "parma", with
			// action "changepwd".
			ChangePwdMode changePwd = new ChangePwdMode(loginId, clientTime, sign, token, oldPwd, okPwd);

			String jsonString = JSON.toJSONString(changePwd);
			RequestParams rp = new RequestParams();
			rp.put("action", "changepwd");
			rp.put("parma", jsonString);

			// The endpoint is read from preferences under connectServiceUrl rather than fixed in
			// code.
			String connectServiceUrl = sp.getString("connectServiceUrl", "");
			httpClient.post(connectServiceUrl, rp, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					String json = new String(responseBody);
					try {
						JSONObject obj = new JSONObject(json);
						// A missing or non-boolean "status" reads as false through optBoolean and
						// takes the failure branch.
						boolean status = obj.optBoolean("status");
						if (status) {
							// Refreshes the in-memory hash to match the new password, so a later
							// old-password check in this activity compares against it.
							oldpwd1 = Md5Utils.PBKDF2(okPwd, loginId);
							Uiltls.showToast(ChangePwdActivity.this, "修改密码成功");
							Uiltls.EliminateData();
							startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
							loadingProgress.dismiss();
						} else {
							String message = obj.optString("message");
							Uiltls.showToast(base, message);
							avu.showDialogs(base);
							avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
								
								@Override
								public void onShowdilog(int i) {
									// Only choice index 0 dismisses the progress dialog and opens
									// login; any other choice leaves the dialog showing.
									if (i == 0) {
										loadingProgress.dismiss();
										
										startActivity(new Intent(ChangePwdActivity.this,LoginActivity.class));
									}
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					loadingProgress.dismiss();
					Uiltls.showToast(base, "网络异常");
				}
			});
		}
	}
}
