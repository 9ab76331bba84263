package com.lanleto.bean;

/**
 * A located point: coordinates and its address text. 0 means not located yet.
 */
public class PosInfo {
	private double latitude;
	private double longitdue;
	private String posdesc;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitdue() {
		return longitdue;
	}

	public void setLongitdue(double longitdue) {
		this.longitdue = longitdue;
	}

	public String getPosdesc() {
		return posdesc;
	}

	public void setPosdesc(String posdesc) {
		this.posdesc = posdesc;
	}
}
