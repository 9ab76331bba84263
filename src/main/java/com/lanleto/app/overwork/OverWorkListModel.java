package com.lanleto.app.overwork;

import java.util.ArrayList;
import java.util.List;

/**
 * Response envelope of the overtime query. The list screen treats errorcode "0" as success, and
 * the paging fields are kept as strings.
 */
public class OverWorkListModel {
	private String pagesize;
	private String curpageno;
	private String rcdcount;
	private String errorcode;
	private String errordesc;
	/**
	 * Starts empty, so a response without datalist still yields an empty list.
	 */
	private List<OverWorkModel> datalist = new ArrayList<OverWorkModel>();

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<OverWorkModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<OverWorkModel> datalist) {
		this.datalist = datalist;
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	public String getCurpageno() {
		return curpageno;
	}

	public void setCurpageno(String curpageno) {
		this.curpageno = curpageno;
	}

	public String getRcdcount() {
		return rcdcount;
	}

	public void setRcdcount(String rcdcount) {
		this.rcdcount = rcdcount;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
}
