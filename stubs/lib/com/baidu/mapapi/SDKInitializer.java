/*
 * Plain stand-in for the Baidu map SDK's initializer (no registry serves it here). The app shows
 * no map, so there is nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
