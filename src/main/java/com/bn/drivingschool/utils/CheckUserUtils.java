/*
 * Static input checks. Number_length counts characters only, so null fails and any string of 6 to
 * 18 characters passes.
 */
package com.bn.drivingschool.utils;

import android.text.TextUtils;

/**
 * 用户输入检查
 */
public class CheckUserUtils {

	/** 不为空时返回 true */
	public static boolean Notempty(String text) {
		return !TextUtils.isEmpty(text);
	}

	/** 长度在6到18位之间时返回 true */
	public static boolean Number_length(String text) {
		return text != null && text.length() >= 6 && text.length() <= 18;
	}
}
