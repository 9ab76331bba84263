package com.lanleto.bean;

import java.util.HashMap;

import com.amap.api.maps2d.model.LatLng;

/**
 * One point of a track or sign-in map: its position and the reply row it came from.
 */
public class TracePosInfo {
	public LatLng latLng;
	public HashMap<String, String> dataMap;
}
