package com.lanleto.app.ccb;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list response bound from JSON. Counts and codes are kept as strings, and errorcode is
 * compared as text. datalist starts empty, so it stays non-null unless the JSON explicitly sets it
 * to null.
 */
public class CCBSellListModel {

	private String pagesize;
	private List<CCBSellItemModel> datalist = new ArrayList<CCBSellItemModel>();
	private String errordesc;
	private String curpageno;
	private String rcdcount;
	private String errorcode;

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<CCBSellItemModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<CCBSellItemModel> datalist) {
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
