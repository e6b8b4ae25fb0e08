/*
 * Plain stand-in for the Baidu location SDK's BDLocation (no registry serves it here): the
 * location that LocationClient reports, of which the app reads only the city.
 */
package com.baidu.location;

public class BDLocation {
	private final String city;

	public BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
