/*
 * Debounces clicks with one static timestamp shared by every button, so a click within 800 ms of
 * any earlier click, on any button, counts as fast.
 */
package com.bn.drivingschool.utils;

/**
 * 防止按钮被快速重复点击
 */
public class CheckBtnNo {
	private static final long INTERVAL = 800;
	private static long lastClickTime = 0;

	/** 距上一次点击不足 INTERVAL 毫秒时返回 true */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < INTERVAL;
		// Updated on fast clicks too, so tapping steadily every 500 ms keeps returning true.
		lastClickTime = time;
		return fast;
	}
}
