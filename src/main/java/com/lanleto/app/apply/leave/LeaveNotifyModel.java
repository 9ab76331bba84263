/*
 * Carries one response: a status string and its detail rows. datalist starts empty, so until
 * something sets it the caller gets an empty list rather than null, unless setDatalist is handed
 * null.
 */
package com.lanleto.app.apply.leave;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假知会列表的应答，由 fastjson 解析；errorcode 为 "0" 表示成功
 */
public class LeaveNotifyModel {

	private String errorcode;
	private List<LeaveNotifyDetailedModel> datalist = new ArrayList<LeaveNotifyDetailedModel>();

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public List<LeaveNotifyDetailedModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<LeaveNotifyDetailedModel> datalist) {
		this.datalist = datalist;
	}
}
