/*
 * Plain stand-in for the Baidu location SDK's LocationClient, i.e. the device's location service
 * (no registry serves it here). start() reports, on the main thread, one BDLocation whose city is
 * the system property "drivingschool.city" (e.g. 芜湖市), and nothing when that is unset.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String city = System.getProperty("drivingschool.city");
			if (city == null || city.length() == 0) {
				return;
			}
			BDLocation location = new BDLocation(city);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
