/*
 * Stand-in for the AMap location SDK fix (com.amap.api.location.AMapLocation): a copy of the
 * device's android.location.Location, extras included ("desc" is the address when the fix carries
 * one; no address lookup service exists here).
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final AMapLocException exception = new AMapLocException(0);

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}
