/*
 * Bean for one allowed check-in place, filled by fastjson. Every value, including the coordinates
 * and the range, stays a string, so callers must parse the numbers and handle null for absent
 * keys.
 */
package com.lanleto.app.sign.checkwork.model;

/**
 * 考勤地点：名称、经纬度、允许范围（米）、允许的 WiFi MAC 地址；由 fastjson 解析
 */
public class LocationModel {

	private String companychkworksetid;
	private String title;
	private String latitude;
	private String longitude;
	/**
	 * A string, not a number; a missing key leaves it null.
	 */
	private String allowrange;
	/**
	 * Holds the whole MAC list as one raw string; it is not split here.
	 */
	private String macaddrarr;

	public String getCompanychkworksetid() {
		return companychkworksetid;
	}

	public void setCompanychkworksetid(String companychkworksetid) {
		this.companychkworksetid = companychkworksetid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAllowrange() {
		return allowrange;
	}

	public void setAllowrange(String allowrange) {
		this.allowrange = allowrange;
	}

	public String getMacaddrarr() {
		return macaddrarr;
	}

	public void setMacaddrarr(String macaddrarr) {
		this.macaddrarr = macaddrarr;
	}
}
