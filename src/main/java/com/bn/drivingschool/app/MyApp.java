/*
 * Holds state shared across the app. onCreate publishes this instance statically and builds one
 * HTTP client, the private "Token" preferences file, a dialog helper and an activity list, which
 * callers reach through getMyApp() and the getters. User info and study-time data stay in memory
 * only, while login and version entries live in preferences and are erased by the two Dele
 * methods.
 */
package com.bn.drivingschool.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.baidu.mapapi.SDKInitializer;
import com.bn.drivingschool.http.mode.GetStudyTimeMode;
import com.bn.drivingschool.http.mode.GetUserInfoMode;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Application适合存储一些长期的，全局的数据
 * 
 * 此类继承Application，存储一些全局的东西，比如网络请求框架对象等，防止多次实例化类
 * 
 */
public class MyApp extends Application {
	/** 此类单例对象，适合存储一些长期的，全局的数据 */
	public static MyApp myApp = null;
	/** 所有存储的Activity */
	private List<Activity> listActivity = null;

	/** 网络请求框架 */
	private AsyncHttpClient httpClient = null;
	/** 取值声明 */
	private SharedPreferences token;
	/** 弹出框工具类 */
	private AlertViewUtils avu;

	/** 用户个人信息 */
	private GetUserInfoMode userInfo = null;
	/** 学习时段数据 */
	private GetStudyTimeMode studytime = null;


	@Override
	public void onCreate() {
		super.onCreate();
		// 存储静态变量
		myApp = this;
		// 初始化httpClient对象,设置超时时间
		httpClient = new AsyncHttpClient();
		// AsyncHttpClient takes this timeout in milliseconds, and it replaces any value under
		// 1000 with its default of ten seconds, so requests give up after ten seconds.
		httpClient.setTimeout(500);
		// 初始化令牌数据
		token = this.getSharedPreferences("Token", MODE_PRIVATE);
		// 初始化弹窗
		avu = new AlertViewUtils();
		// 初始化所有存储的活动
		listActivity = new ArrayList<Activity>();
		SDKInitializer.initialize(this);
	}

	/** 得到单例对象 */
	public static MyApp getMyApp() {
		return myApp;
	}

	public static void setMyApp(MyApp myApp) {
		MyApp.myApp = myApp;
	}

	/** 得到网络请求框架 */
	public AsyncHttpClient getHttpClient() {
		return httpClient;
	}

	/** 得到令牌数据 */
	public SharedPreferences getToken() {
		return token;
	}

	/** 删除令牌数据 */
	public void DeleToken() {
		// Removes the login keys plus the four version keys that DeleVercode also removes.
		// connectServiceUrl is kept, so later requests still find the server address. commit
		// writes synchronously and its result is ignored.
		SharedPreferences.Editor edit = token.edit();
		edit.remove("Token");
		edit.remove("sign");
		edit.remove("loginId");
		edit.remove("clienttime");
		edit.remove("vercode");
		edit.remove("vername");
		edit.remove("url");
		edit.remove("contme");
		edit.commit();
	}

	/** 删除版本数据 */
	public void DeleVercode() {
		SharedPreferences.Editor edit = token.edit();
		edit.remove("vercode");
		edit.remove("vername");
		edit.remove("url");
		edit.remove("contme");
		edit.commit();
	}

	/** 得到AlertViewUtils工具类 */
	public AlertViewUtils getAvu() {
		return avu;
	}
	
	/** 判断GetUserInfoMode是否不为空 */
	public boolean isUserInfoNotNull(){
		// True only after setUserInfo has stored a non-null object; only setUserInfo(null) makes
		// it false again.
		boolean isTrue = true;
		if (userInfo == null) {
			isTrue =false;
		}
		return isTrue;
	}

	/** 得到GetUserInfoMode */
	public GetUserInfoMode getUserInfo() {
		return userInfo;
	}

	/** 设置GetUserInfoMode */
	public void setUserInfo(GetUserInfoMode userInfo) {
		this.userInfo = userInfo;
	}
	
	/** 判断 StudytimeEntity是否不为空 */
	public boolean isStudytimeEntity(){
		// Fragments call this to choose between drawing the cached study times and requesting them
		// from the server.
		boolean isTrue = true;
		if (studytime == null) {
			isTrue =false;
		}
		return isTrue;
	}

	/** 得到GetStudyTimeMode */
	public GetStudyTimeMode getStudytime() {
		return studytime;
	}

	/** 设置GetStudyTimeMode */
	public void setStudytime(GetStudyTimeMode studytime) {
		this.studytime = studytime;
	}

	/** 得到所有活动 */
	public List<Activity> getListActivity() {
		return listActivity;
	}

	/** 设置所有活动 */
	public void setListActivity(List<Activity> listActivity) {
		this.listActivity = listActivity;
	}

	/** 添加活动进入 */
	public void addActivity(Activity activity) {
		// There is no duplicate check and nothing removes entries, so finished activities stay
		// listed and one added twice is finished twice by exitApp.
		listActivity.add(activity);
	}

	/** 程序退出 */
	public void exitApp() {
		// Finishes each listed activity but leaves the list unchanged and does not end the
		// process.
		for (Activity activity : listActivity) {
			if (activity != null) {
				// 销毁所有活动
				activity.finish();
			}
		}
	}
}
