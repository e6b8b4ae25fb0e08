/*
 * Static helpers: a connectivity check, a short toast, clearing the login state held by MyApp, and
 * reading this package's version name and code. Both version getters use getPackageInfo, which
 * returns null when the lookup fails. In that case they fall back to an empty name and code 0.
 */
package com.bn.drivingschool.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bn.drivingschool.app.MyApp;

/**
 * 常用工具：网络判断、提示、清除登录数据、版本信息
 */
public class Uiltls {

	/** 判断当前是否有可用的网络连接 */
	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline. The network
		// must be connected, not merely available.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 显示短提示 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 清除保存的登录数据和缓存的用户信息、学时数据 */
	public static void EliminateData() {
		MyApp app = MyApp.getMyApp();
		// The stored token data is deleted first, then the cached user info and study time in
		// MyApp are set to null.
		app.DeleToken();
		app.setUserInfo(null);
		app.setStudytime(null);
	}

	/** 得到本应用的版本名 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** 得到本应用的版本号 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
