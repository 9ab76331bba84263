package com.lanleto.app.civil.quarter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of search results with its paging counters.
 */
public class QuarterListModel {
	/**
	 * Starts as an empty list, so an unset page reads as no rows rather than null.
	 */
	private List<QuarterDetailedModel>datalist = new ArrayList<QuarterDetailedModel>();
	/**
	 * Page number, record count and page size stay strings; callers parse them. errorcode defaults
	 * to null here, unlike Dmodel.
	 */
	private String curpageno;
	private String rcdcount;
	private String errorcode;
	private String errordesc;
	public String getPagesize() {
		return pagesize;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	public String getErrordesc() {
		return errordesc;
	}
	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}
	private String pagesize;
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
	public List<QuarterDetailedModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<QuarterDetailedModel> datalist) {
		this.datalist = datalist;
	}
}
