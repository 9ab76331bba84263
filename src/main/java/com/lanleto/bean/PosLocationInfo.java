package com.lanleto.bean;

import com.lanleto.utils.DateUtils;

import java.util.HashMap;

/**
 * 
 * 位置信息
 * 
 * 
 */
public class PosLocationInfo {
	/**
	 * Fields start non-null, but setters and map2Loc accept null.
	 */
	private int id = 0;
	private String accuracy = "";// 定位精度
	private String longitude = "";  //东经
	private String latitude = "";   //北纬
	private String posdesc = "";    //位置描述
	private String posmode = "";    //定位方式
	private String postime = "";    //定位（上传）时间
	private String imei = "";       //Android手机IMEI
	private String mobileno = "";   //手机号码
	private String refflag = "1"; //是否成功上传（1默认为未上传）
	private String createdatetime = "";   //创建时间

	/**
	 * map转实体对象
	 */
	public static PosLocationInfo map2Loc(HashMap<String, String> mapInfo) {
		// A key missing from the map gives null, replacing the empty-string default. id and
		// refflag keep 0 and "1".
		PosLocationInfo info = new PosLocationInfo();
		info.setAccuracy(mapInfo.get("accuracy"));
		info.setImei(mapInfo.get("imei"));
		info.setLatitude(mapInfo.get("latitude"));
		info.setLongitude(mapInfo.get("longitude"));
		info.setMobileno(mapInfo.get("mobileno"));
		info.setPosdesc(mapInfo.get("posdesc"));
		info.setPosmode(mapInfo.get("posmode"));
		info.setPostime(mapInfo.get("postime"));
		// Creation time is always the moment of conversion and is never read from the map.
		info.setCreatedatetime(DateUtils.nowDateTime());
		return info;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getPosdesc() {
		return posdesc;
	}

	public void setPosdesc(String posdesc) {
		this.posdesc = posdesc;
	}

	public String getPosmode() {
		return posmode;
	}

	public void setPosmode(String posmode) {
		this.posmode = posmode;
	}

	public String getPostime() {
		return postime;
	}

	public void setPostime(String postime) {
		this.postime = postime;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getRefflag() {
		return refflag;
	}

	public void setRefflag(String refflag) {
		this.refflag = refflag;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}
}
