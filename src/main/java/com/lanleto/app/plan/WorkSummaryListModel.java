package com.lanleto.app.plan;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one paged response. The counts and codes stay as strings as received. datalist starts
 * empty rather than null unless the setter replaces it.
 */
public class WorkSummaryListModel {
	private String pagesize;
	private String errordesc;
	private String curpageno;
	private String rcdcount;
	private String errorcode;
	private List<WorkSummaryModel> datalist = new ArrayList<WorkSummaryModel>();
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
	public List<WorkSummaryModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<WorkSummaryModel> datalist) {
		this.datalist = datalist;
	}
	
}
