/*
 * Plain bean for the check-in page reply; fastjson fills each field through its setter. Every list
 * starts empty, so a reply that omits a list key leaves an empty list rather than null. Scalar
 * values, the two flags included, are kept as the raw strings the server sent.
 */
package com.lanleto.app.sign.checkwork.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤页面数据的应答，由 fastjson 解析；errorcode 为 "0" 表示成功。
 * havescheduling、gotowork 为 "true" 时按排班（schedulist）考勤，否则按考勤时间（chktime）
 */
public class CheckModelNew {

	private String errorcode;
	private String errordesc;
	/**
	 * Kept as sent; nothing in this class parses or formats it.
	 */
	private String time;
	/**
	 * Strings rather than booleans, so whatever text arrives is stored; a missing key leaves null.
	 */
	private String havescheduling;
	private String gotowork;
	/**
	 * The initial lists make the getters return an empty list until a setter replaces it; a setter
	 * given null does store null.
	 */
	private List<LocationModel> location = new ArrayList<LocationModel>();
	private List<ChktimeModel> chktime = new ArrayList<ChktimeModel>();
	private List<ScheduListModel> schedulist = new ArrayList<ScheduListModel>();
	private List<DataListModel> datalist = new ArrayList<DataListModel>();

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHavescheduling() {
		return havescheduling;
	}

	public void setHavescheduling(String havescheduling) {
		this.havescheduling = havescheduling;
	}

	public String getGotowork() {
		return gotowork;
	}

	public void setGotowork(String gotowork) {
		this.gotowork = gotowork;
	}

	public List<LocationModel> getLocation() {
		return location;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through the getter.
	 */
	public void setLocation(List<LocationModel> location) {
		this.location = location;
	}

	public List<ChktimeModel> getChktime() {
		return chktime;
	}

	public void setChktime(List<ChktimeModel> chktime) {
		this.chktime = chktime;
	}

	public List<ScheduListModel> getSchedulist() {
		return schedulist;
	}

	public void setSchedulist(List<ScheduListModel> schedulist) {
		this.schedulist = schedulist;
	}

	public List<DataListModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<DataListModel> datalist) {
		this.datalist = datalist;
	}
}
