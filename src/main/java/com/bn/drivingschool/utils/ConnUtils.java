/*
 * Holds the server action names and parameter keys, picks a server URL by city name, and sends
 * POST requests through the application's shared AsyncHttpClient. Each post overload funnels into
 * the five-argument version. That version parses the response as a JSON object or a JSON array,
 * depending on which callback was given, and reports failures to that same callback. The city
 * table is rebuilt on every lookup, with each address optionally rebased by a system property. The
 * chosen address is stored in the static SEVER_URL for later requests.
 */
package com.bn.drivingschool.utils;

import android.text.TextUtils;

import com.bn.drivingschool.app.MyApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装所有网络请求域，方便调用
 */
public class ConnUtils {
	//用户登陆
	public static final String LOGIN = "login";
	// 获取缴费记录
	public static final String GET_CHARGE_LIST= "getchargelist";
	// 获取预约学时时段
	public static final String GET_STUDY_TIME = "getstudytime";
	// 获取师傅信息
	public static final String GET_MASTER_LIST = "getmasterlist";
	// 获取预约记录
	public static final String GET_CHEDULINGLOG= "getschedulinglog";
	//取消预约
	public static final String CANCEL_SCJEDULING = "cancelscheduling";
	//预约
	public static final String CONFIRM_PAY = "confirmpay";
	//查询没有改签的记录
	public static final String GET_NOTRAIN_SCHEDULING = "getnotrainscheduling";
	// 驾驶培训学校名称phone
	public static final String DRIVING_SCHOOL_PHONE = "phone";
	// 获取师傅评价
	public static final String GET_MASTER_GRADE = "getmastergrade";
	public static final String ADDGRADE = "addgrade";
	// 获取用户Token信息。
	public static final String TOKEN = "Token";
	// 签名
	public static final String SIGN = "sign";
	// 客户端时间
	public static final String CLIENTTIME = "clienttime";
	// 登录ID
	public static final String LOGIN_ID = "loginId";
	//获取预约详情
	public static final String GET_CHEDULING_DETALL = "getschedulingdetail";
	//获取预约列表getschedulinglist
	public static final String GET_CHEDULING_LIST = "getschedulinglist";
	//获取用户信息
	public static final String GET_USER_INFO = "getuserinfo";
	//班级信息
	public static final String GET_GRADE = "grade";

	public static final String SEVER_ACTION = "action";
	public static final String SEVER_PARMAS = "parma";
	// 登陆密码
	public static final String PASSWORD = "password";
	public static final String CONNECT_SERVICE_URL = "connectServiceUrl";

	// 当前城市对应的服务器接口地址
	public static String SEVER_URL = "";
	
	
	
	public static final String VERS_CODE = "vercode";
	public static final String VERS_NAME = "vername";
	public static final String VERS_CONTETN = "contme";
	public static final String VERS_URL = "url";
	
	
	
	
	
	public static void post(String url, RequestParams params,
			OnAsyncCallBack onAsyncCallBack) {
		post(url, params, onAsyncCallBack, null, null);
	}

	public static void post(String url, RequestParams params,
			OnAsyncArrayCallBack onAsyncArrayCallBack) {
		post(url, params, null, onAsyncArrayCallBack, null);
	}

	// 重新设置了ContentType类型
	public static void post(String url, RequestParams params,
			OnAsyncCallBack onAsyncCallBack, String contentType) {
		post(url, params, onAsyncCallBack, null, contentType);
	}

	/**
	 * When both callbacks are given, only onAsyncCallBack is used, for success and failure alike;
	 * when neither is given, the response is dropped.
	 */
	public static void post(String url, RequestParams params,
			final OnAsyncCallBack onAsyncCallBack,
			final OnAsyncArrayCallBack onAsyncArrayCallBack, String contentType) {
		AsyncHttpClient httpClient = MyApp.getMyApp().getHttpClient();
		// 只给这一次请求设置ContentType，共用的httpClient不变
		httpClient.post(null, url, null, params, TextUtils.isEmpty(contentType) ? null : contentType,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// Decodes the body with the platform default charset before parsing.
				String responseBody = new String(body);
				System.out.println("-----------------responseBody--------------"
						+ responseBody);
				if (onAsyncCallBack != null) {
					// A body that is not a JSON object is reported through onFail with the success
					// status code, so onFail may receive a 2xx code such as 200.
					try {
						onAsyncCallBack.onOk(new JSONObject(responseBody));
					} catch (JSONException e) {
						e.printStackTrace();
						onAsyncCallBack.onFail(statusCode);
					}
				} else if (onAsyncArrayCallBack != null) {
					try {
						onAsyncArrayCallBack.onOk(new JSONArray(responseBody));
					} catch (JSONException e) {
						e.printStackTrace();
						onAsyncArrayCallBack.onFail(statusCode);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				if (onAsyncCallBack != null) {
					onAsyncCallBack.onFail(statusCode);
				} else if (onAsyncArrayCallBack != null) {
					onAsyncArrayCallBack.onFail(statusCode);
				}
			}
		});
	}

	public interface OnAsyncCallBack {
		void onOk(JSONObject object);

		void onFail(int statusCode);
	}

	public interface OnAsyncArrayCallBack {
		void onOk(JSONArray array);

		void onFail(int statusCode);
	}

	/**
	 * Returns false and leaves SEVER_URL unchanged when the name is not an exact key of the table.
	 */
	public static boolean existCityServiceURL(final String cityName) {
		LinkedHashMap<String, String> cityServerList = initHashMap();

		if (!cityServerList.containsKey(cityName)) {
			return false;
		}

		SEVER_URL = cityServerList.get(cityName);
		return true;
	}

	/**
	 * Same lookup, but returns the address, also stored in SEVER_URL, or an empty string for an
	 * unknown city.
	 */
	public static String getCityServiceURL(final String cityName) {
		LinkedHashMap<String, String> cityServerList = initHashMap();

		if (!cityServerList.containsKey(cityName)) {
			return "";
		}

		return SEVER_URL = cityServerList.get(cityName);
	}

	/**
	 * A LinkedHashMap keeps insertion order, which getHotCitysArray relies on for the order of
	 * city names. The map is rebuilt on every call, so a changed system property takes effect on
	 * the next lookup.
	 */
	private static LinkedHashMap<String, String> initHashMap() {
		LinkedHashMap<String, String> cityServerList = new LinkedHashMap<String, String>();
		cityServerList.put("芜湖", "http://203.0.113.19:105/ahwhapp/api/CallService");
		cityServerList.put("阜阳", "http://203.0.113.19:2000/ahfyapp/api/CallService");
		cityServerList.put("宿州", "http://203.0.113.19:300/ahszapp/api/CallService");
		cityServerList.put("毫州", "http://203.0.113.19:105/ahwhapp/api/CallService");
		cityServerList.put("马鞍山", "http://203.0.113.19:2000/ahfyapp/api/CallService");
		cityServerList.put("滁州", "http://203.0.113.19:300/ahszapp/api/CallService");
		cityServerList.put("蚌埠", "http://203.0.113.19:105/ahwhapp/api/CallService");
		cityServerList.put("孝感", "http://203.0.113.19:2000/ahfyapp/api/CallService");
		cityServerList.put("十堰", "http://203.0.113.19:300/ahszapp/api/CallService");
		cityServerList.put("黄石", "http://203.0.113.19:105/ahwhapp/api/CallService");
		cityServerList.put("宜昌", "http://203.0.113.19:2000/ahfyapp/api/CallService");
		// Replacing values through Map.Entry.setValue is allowed during iteration because no keys
		// are added or removed.
		for (java.util.Map.Entry<String, String> entry : cityServerList.entrySet()) {
			entry.setValue(serverAddress(entry.getValue()));
		}
		return cityServerList;
	}

	// 设置了系统属性 drivingschool.server(如 http://127.0.0.1:8080)时，用它替换地址的协议、主机和端口，路径不变
	public static String serverAddress(String url) {
		// Example: with the property set to P, a city URL whose path is /ahwhapp/api/CallService
		// becomes P/ahwhapp/api/CallService, since the pattern strips only the scheme, host and
		// port.
		String server = System.getProperty("drivingschool.server");
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		return server + url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
	}

	public static String[] getHotCitysArray() {
		LinkedHashMap<String, String> cityServerList = initHashMap();

		// Sized from the map (11 entries here) and filled in insertion order.
		String[] result = new String[cityServerList.size()];
		int i = 0;
		Set<String> set = cityServerList.keySet();
		for (Iterator<String> iter = set.iterator(); iter.hasNext();) {
			String key = iter.next();
			result[i] = key;
			i++;
		}
		return result;
	}
}
