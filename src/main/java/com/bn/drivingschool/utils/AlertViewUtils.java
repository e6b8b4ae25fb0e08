/*
 * Shows two fixed alert dialogs with the AlertView library: a forced re-login notice and a
 * no-network notice.
 */
package com.bn.drivingschool.utils;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

public class AlertViewUtils {

	public interface onAlertViewCallBack {
		void onShowdilog(int position);
	}

	/**
	 * Static, so setOcs on any instance replaces the one callback used by every dialog; it stays
	 * set until it is replaced.
	 */
	public static onAlertViewCallBack alertViewCallBack = null;

	public void setOcs(onAlertViewCallBack alertViewCallBack) {
		AlertViewUtils.alertViewCallBack = alertViewCallBack;
	}

	public void showDialogs(Context context) {
		new AlertView("登陆信息验证失败", "您的账户已在其他地方登陆，请重新登陆", null, null,
				new String[] { "确定" }, context, AlertView.Style.Alert,
				new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						// Position 0 is the only button, and its data clearing runs before the
						// callback is told.
						switch (position) {
						case 0:
							Uiltls.EliminateData();
							break;
						}
						if (alertViewCallBack != null) {
							alertViewCallBack.onShowdilog(position);
						}
					}
				}).show();
	}
	
	public void Wifi(Context context) {
		new AlertView("提示", "当前网络不可用，请检查您的网络设置", null, null,
				new String[] { "取消","确定" }, context, AlertView.Style.Alert,
				new OnItemClickListener() {
					// Neither button triggers any action of its own.
					@Override
					public void onItemClick(Object o, int position) {
					}
				}).show();
	}
}
