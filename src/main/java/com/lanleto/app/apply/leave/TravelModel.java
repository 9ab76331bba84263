/*
 * Same shape as the leave response but with TravelDetailModel rows; the list stays empty until
 * setDatalist replaces it, and the setter keeps whatever reference it gets, null included.
 */
package com.lanleto.app.apply.leave;

import java.util.ArrayList;
import java.util.List;

/**
 * 出差知会列表的应答，由 fastjson 解析；errorcode 为 "0" 表示成功
 */
public class TravelModel {

	private String errorcode;
	private List<TravelDetailModel> datalist = new ArrayList<TravelDetailModel>();

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public List<TravelDetailModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<TravelDetailModel> datalist) {
		this.datalist = datalist;
	}
}
