/*
 * Shows the accumulated first-level study time as a round progress bar and an hours-and-minutes
 * label. onCreateView runs initData, which pulls the shared client, preferences, dialog helper,
 * credentials and cached study time from MyApp. It then runs initView, which draws the cache if
 * MyApp holds one and otherwise sends a getstudytime request whose success handler draws the
 * server values. Fetched values are not written back to MyApp, so every view created without a
 * cache requests again.
 */
package com.bn.drivingschool.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bn.drivingschool.R;
import com.bn.drivingschool.activity.LoginActivity;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GetStudyTimeMode;
import com.bn.drivingschool.http.mode.TokenMode;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.view.RoundProgressBar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级课程
 * 
 */
public class GradeOneFragment extends Fragment {
	private MyApp app;
	private AsyncHttpClient httpClient;
	private AlertViewUtils avu;
	private SharedPreferences sp;
	private String sign;
	private String clientTime;
	private String loginId;
	private String token;

	private View layout;

	private GetStudyTimeMode studyTime;
	private GetStudyTimeMode studytime;
	/** 得到控件 */
	private RoundProgressBar rpBar_gradeone_ll;// 累积圆弧
	private TextView tv_gradeone_llTime;// 累积时间显示

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_gradeone, null);
		// initData has to run before initView, which reads app, studytime and the credentials that
		// initData sets.
		initData();
		initView();
		setOnListener();
		return layout;
	}

	// 初始化数据
	protected void initData() {
		app = MyApp.getMyApp();
		studytime = app.getStudytime();
		httpClient = app.getHttpClient();
		sp = app.getToken();
		avu = app.getAvu();
		sign = sp.getString("sign", "");
		clientTime = sp.getString("clienttime", "");
		loginId = sp.getString("loginId", "");
		token = sp.getString("Token", "");
	}

	// 初始化控件
	protected void initView() {
		rpBar_gradeone_ll = (RoundProgressBar) layout
				.findViewById(R.id.rpBar_gradeone_ll);
		tv_gradeone_llTime = (TextView) layout
				.findViewById(R.id.tv_gradeone_llTime);
		studyTime = app.getStudytime();
		if (app.isStudytimeEntity()) {
			// The bar's maximum is lldbtime1 and its progress lltime1. For the label, a value of
			// 135 gives 135 / 60 = 2 and 135 % 60 = 15, shown as "2小时15分钟".
			rpBar_gradeone_ll.setMax(studytime.getLldbtime1());
			rpBar_gradeone_ll.setProgress(studytime.getLltime1());
			tv_gradeone_llTime.setText(studytime.getLltime1() / 60 + "小时"
					+ studytime.getLltime1() % 60 + "分钟");
		} else {

			// 启动联网
			StartGetstudytime();
		}
	}

	// 设置监听器
	protected void setOnListener() {

	}

	// 获取一级课时学习数据
	private void StartGetstudytime() {
		// The four stored credentials, each empty if absent, are serialized by fastjson into the
		// parma request field.
		TokenMode tMode1 = new TokenMode(loginId, clientTime, sign, token);
		String jsonString1 = JSON.toJSONString(tMode1);

		RequestParams rp1 = new RequestParams();
		rp1.put("action", "getstudytime");
		rp1.put("parma", jsonString1);

		// An absent connectServiceUrl gives an empty URL. The handler is created on the main
		// thread, so its callbacks run there and may touch the views.
		httpClient.get(sp.getString("connectServiceUrl", ""), rp1,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json = new String(responseBody);
						try {
							JSONObject obj = new JSONObject(json);
							// A missing status reads as false and leads to the login dialog. A
							// missing data field makes the inner JSONObject throw, which is caught
							// below and leaves the views unchanged.
							boolean status = obj.optBoolean("status");
							if (status) {

								String data = obj.optString("data");
								JSONObject obj2 = new JSONObject(data);
								int lltime1 = obj2.optInt("lltime1");
								int lldbtime1 = obj2.optInt("lldbtime1");

								rpBar_gradeone_ll.setMax(lldbtime1);

								rpBar_gradeone_ll.setProgress(lltime1);

								tv_gradeone_llTime.setText(lltime1 / 60
										+ "小时" + lltime1 % 60 + "分钟");

							} else {
								avu.showDialogs(getActivity());
								avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
									@Override
									public void onShowdilog(int index) {
										// Only the first dialog button opens LoginActivity; any
										// other index does nothing here.
										if (index == 0) {
											startActivity(new Intent(
													getActivity(),
													LoginActivity.class));
										}
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Network errors are ignored, so the bar and label keep their layout defaults.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}
}
