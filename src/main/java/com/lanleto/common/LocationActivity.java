/*
 * Gets one network position fix for an activity subclass. location() registers this activity as an
 * AMap listener for network fixes every 5000 ms or 10 m. The first non-null fix that reaches
 * onLocationChanged(AMapLocation) stores latitude, longitude and posDesc, stops the updates and
 * calls afterlocation(), where the subclass reads those fields. onDestroy removes the listener if
 * location() was ever called, so a pending lookup does not outlive the activity.
 */
package com.lanleto.common;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

/**
 * Activity that can ask for one position fix. location() starts the lookup; when the fix comes
 * in, latitude, longitude and posDesc are set, updates stop and afterlocation() runs.
 */
public abstract class LocationActivity extends CommonActivity implements
		AMapLocationListener {
	/**
	 * Stays 0.0 until a fix arrives; both coordinates are set before afterlocation runs.
	 */
	protected double latitude = 0.0d;
	protected double longitude = 0.0d;
	protected String posDesc = ""; // 位置描述
	private LocationManagerProxy mAMapLocManager = null;

	/**
	 * 开始定位
	 */
	public void location() {
		// Each call makes a new request, so calling location() again starts another lookup.
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		mAMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				5000, 10, this);
	}

	/**
	 * 定位完成后的处理
	 */
	public abstract void afterlocation();

	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (loc == null) {
			return;
		}
		latitude = loc.getLatitude();
		longitude = loc.getLongitude();
		Bundle locBundle = loc.getExtras();
		// Reset first so that a fix without a desc extra does not keep the text of an earlier fix.
		posDesc = "";
		if (locBundle != null && locBundle.getString("desc") != null) {
			posDesc = locBundle.getString("desc");
		}
		mAMapLocManager.removeUpdates(this);
		afterlocation();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
		}
		super.onDestroy();
	}
}
