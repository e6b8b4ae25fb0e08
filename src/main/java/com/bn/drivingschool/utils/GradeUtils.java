/*
 * Fetches the grade records of the logged-in user and hands them to a static listener. StartGrade
 * reads the token, sign, client time and login id from the stored preferences. It sends them as a
 * TokenMode JSON string under parma, with the GET_GRADE action, in a GET request to the stored
 * service address. On an answer whose status is true, it turns each element of data into a
 * GradeEntity and passes the total and the list to osgc, if one is set.
 */
package com.bn.drivingschool.utils;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.http.mode.TokenMode;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeUtils {
	
	private String token;
	private String sign;
	private String loginId;
	private String clientTime;
	private SharedPreferences sp;
	private List<GradeEntity> radelist;
	/**
	 * Static, so one listener serves every GradeUtils instance. setOsgc replaces the previous
	 * listener, and with null the results are dropped.
	 */
	public static onStartGradeCallBack osgc = null;
	
	public interface onStartGradeCallBack{
		void isTagTotal(int th);
		void ListData(List<GradeEntity> list);
	}
	public void StartGrade(){
		// A fresh list for each call, so records from an earlier request are never mixed in.
		radelist = new ArrayList<GradeEntity>();
		sp = MyApp.getMyApp().getToken();
		// Missing preferences fall back to empty strings, and the request is still sent.
		token = sp.getString(ConnUtils.TOKEN, "");
		sign = sp.getString(ConnUtils.SIGN, "");
		clientTime = sp.getString(ConnUtils.CLIENTTIME, "");
		loginId = sp.getString(ConnUtils.LOGIN_ID, "");
		AsyncHttpClient clientOne = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Argument order follows TokenMode: login id, client time, sign, token.
		TokenMode token1 = new TokenMode(loginId, clientTime, sign, token);
		String jsonString = JSON.toJSONString(token1);
		params.put("action", ConnUtils.GET_GRADE);
		params.put("parma", jsonString);
		clientOne.get(sp.getString(ConnUtils.CONNECT_SERVICE_URL, ""), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						// Decoded with the platform's default charset.
						String json = new String(body);
						try {
							JSONObject obj = new JSONObject(json);
							// optInt and optBoolean give 0 and false for a missing key. An answer
							// without status therefore counts as failed, and no callback runs.
							int total = obj.optInt("total");
							boolean status = obj.optBoolean("status");
							String data = obj.optString("data");
							if (status) {
								// data holds the array as text. A value that is not an array
								// throws JSONException, which is only printed.
								JSONArray jsonArray = new JSONArray(data);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject obj2 = jsonArray.optJSONObject(i);
									String charge= obj2.optString("charge");
									String createdate= obj2.optString("createdate");
									String mastername= obj2.optString("mastername");
									String mora= obj2.optString("mora");
									int schedulingid= obj2.optInt("schedulingid");
									// The constructor takes mora, createdate, mastername, charge,
									// schedulingid, which is not the order the values are read
									// above.
									GradeEntity item = new GradeEntity(mora, createdate, mastername,charge,schedulingid);
									radelist.add(item);
								}
								if (osgc != null) {
									osgc.isTagTotal(total);
									osgc.ListData(radelist);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body,
							Throwable error) {
					
					}
				});
	}
	
	public static void setOsgc(onStartGradeCallBack osgc) {
		GradeUtils.osgc = osgc;
	}
}
