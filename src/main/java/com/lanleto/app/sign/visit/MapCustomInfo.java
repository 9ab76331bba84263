package com.lanleto.app.sign.visit;

/**
 * Plain holder for one customer shown on the map. Longitude and latitude stay strings and are
 * never parsed or range-checked here.
 */
public class MapCustomInfo {
	private String cusCompany;
	private String cusDesc;
	private String cusLongitude;
	private String cusLatitude;
	private String customName;
	private String customId;

	public String getCusCompany() {
		return cusCompany;
	}

	public void setCusCompany(String cusCompany) {
		this.cusCompany = cusCompany;
	}

	public String getCusDesc() {
		return cusDesc;
	}

	public void setCusDesc(String cusDesc) {
		this.cusDesc = cusDesc;
	}

	public String getCusLongitude() {
		return cusLongitude;
	}

	public void setCusLongitude(String cusLongitude) {
		this.cusLongitude = cusLongitude;
	}

	public String getCusLatitude() {
		return cusLatitude;
	}

	public void setCusLatitude(String cusLatitude) {
		this.cusLatitude = cusLatitude;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

}
