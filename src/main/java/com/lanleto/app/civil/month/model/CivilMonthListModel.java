package com.lanleto.app.civil.month.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response envelope for the monthly-record query. The detail screen treats errorcode "0" as
 * success.
 */
public class CivilMonthListModel implements Serializable {

	private static final long serialVersionUID = 123456L;
	private String errorcode;
	private String errordesc;
	private String curpageno;
	private String rcdcount;
	private String pagesize;
	/**
	 * Starts empty, so a response without datalist yields an empty list. An explicit null from the
	 * server can still replace it.
	 */
	List<CivilMonthDetailed> datalist = new ArrayList<CivilMonthDetailed>();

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

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<CivilMonthDetailed> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<CivilMonthDetailed> datalist) {
		this.datalist = datalist;
	}

}
