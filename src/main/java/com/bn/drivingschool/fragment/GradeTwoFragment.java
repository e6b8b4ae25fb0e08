/*
 * Shows second-level study progress with two round progress bars and two text labels, one pair for
 * accumulated time and one for duration. initData collects the shared client, preferences, dialog
 * helper, credentials and the cached study-time object from MyApp. initView then either draws that
 * cache or, if MyApp holds none, requests getstudytime from the server and draws the reply. The
 * reply is used only for the views, so MyApp's cache stays empty and the next view created repeats
 * the request.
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
 * 二级课程
 * 
 */
public class GradeTwoFragment extends Fragment {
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
	/** 得到控件 */
	private RoundProgressBar rpBar_gradetwo_ll;// 累积圆弧
	private RoundProgressBar rpBar_gradetwo_sc;// 时长圆弧
	private TextView tv_gradetwo_llTime;// 累积时间显示
	private TextView tv_gradetwo_scTime;// 时长显示

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.fragment_gradetwo, null);
		// Must precede initView, which uses app, studyTime and the stored credentials.
		initData();
		initView();
		setOnListener();
		return layout;
	}

	// 初始化数据
	protected void initData() {
		app = MyApp.getMyApp();
		httpClient = app.getHttpClient();
		sp = app.getToken();
		avu = app.getAvu();
		studyTime = app.getStudytime();
		token = sp.getString("Token", "");
		sign = sp.getString("sign", "");
		clientTime = sp.getString("clienttime", "");
		loginId = sp.getString("loginId", "");
	}

	// 初始化控件
	protected void initView() {
		rpBar_gradetwo_ll = (RoundProgressBar) layout
				.findViewById(R.id.rpBar_gradetwo_ll);
		rpBar_gradetwo_sc = (RoundProgressBar) layout
				.findViewById(R.id.rpBar_gradetwo_sc);
		tv_gradetwo_llTime = (TextView) layout
				.findViewById(R.id.tv_gradetwo_llTime);
		tv_gradetwo_scTime = (TextView) layout
				.findViewById(R.id.tv_gradetwo_scTime);

		if (app.isStudytimeEntity()) {

			// Bar maxima come from the dbtime2 getters and progress from the time2 getters.
			rpBar_gradetwo_ll.setMax(studyTime.getLldbtime2());
			rpBar_gradetwo_sc.setMax(studyTime.getScdbtime2());

			rpBar_gradetwo_ll.setProgress(studyTime.getLltime2());
			rpBar_gradetwo_sc.setProgress(studyTime.getSctime2());

			// A total of 75 gives 75 / 60 = 1 and 75 % 60 = 15, so the label reads "1小时15分钟";
			// below 60 the hour part is 0.
			tv_gradetwo_llTime.setText(studyTime.getLltime2() / 60 + "小时"
					+ studyTime.getLltime2() % 60 + "分钟");
			tv_gradetwo_scTime.setText(studyTime.getSctime2() / 60 + "小时"
					+ studyTime.getSctime2() % 60 + "分钟");
		} else {
			// 启动联网
			StartGetstudytime();
		}
	}

	// 设置监听器
	protected void setOnListener() {

	}

	// 获取二级课时学习数据
	private void StartGetstudytime() {
		// Built from the four strings read in initData; any missing preference arrives as an empty
		// string.
		TokenMode tMode1 = new TokenMode(loginId, clientTime, sign, token);

		String jsonString = JSON.toJSONString(tMode1);

		RequestParams rp = new RequestParams();
		rp.put("action", "getstudytime");
		rp.put("parma", jsonString);

		// This is an asynchronous GET: the method returns at once, and the handler, created on the
		// main thread, later updates the views there. An absent connectServiceUrl makes the URL
		// empty.
		httpClient.get(sp.getString("connectServiceUrl", ""), rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json = new String(responseBody);
						try {
							JSONObject obj = new JSONObject(json);
							// A reply without status counts as false and opens the login prompt.
							boolean status = obj.optBoolean("status");
							if (status) {

								String data = obj.optString("data");
								// Throws when data is missing or not a JSON object; the catch
								// below only logs, so the views keep what they showed.
								JSONObject obj2 = new JSONObject(data);
								// optInt yields 0 for any absent key, so missing fields show as
								// zero progress and "0小时0分钟".
								int lltime2 = obj2.optInt("lltime2");
								int sctime2 = obj2.optInt("sctime2");

								int lldbtime2 = obj2.optInt("lldbtime2");
								int scdbtime2 = obj2.optInt("scdbtime2");

								rpBar_gradetwo_ll.setMax(lldbtime2);
								rpBar_gradetwo_sc.setMax(scdbtime2);

								rpBar_gradetwo_ll.setProgress(lltime2);
								rpBar_gradetwo_sc.setProgress(sctime2);

								tv_gradetwo_llTime.setText(lltime2 / 60
										+ "小时" + lltime2 % 60 + "分钟");
								tv_gradetwo_scTime.setText(sctime2 / 60
										+ "小时" + sctime2 % 60 + "分钟");
							} else {
								avu.showDialogs(getActivity());
								avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
									@Override
									public void onShowdilog(int index) {
										// Only index 0 leads to LoginActivity, which is started
										// without finishing this screen.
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

					// Errors such as the ten-second timeout are dropped without any message.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}

}
