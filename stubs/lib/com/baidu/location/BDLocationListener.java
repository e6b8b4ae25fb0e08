/*
 * Plain stand-in for the Baidu location SDK's BDLocationListener (no registry serves it here).
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
