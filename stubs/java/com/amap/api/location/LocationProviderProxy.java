/*
 * Stand-in for the AMap location SDK provider names (com.amap.api.location.LocationProviderProxy).
 */
package com.amap.api.location;

public class LocationProviderProxy {

	/** Network ("lbs") positioning. */
	public static final String AMapNetwork = "lbs";
}
