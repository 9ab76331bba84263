package com.lanleto.app.ccb;

import java.util.ArrayList;
import java.util.List;

/**
 * Response envelope for the ledger query. An errorcode of "0" means success; any other code shows
 * errordesc. The paging values stay as strings.
 */
public class CCBWorkModel {
	private String curpageno;
	private String pagesize;
	private String rcdcount;
	private String errordesc;
	private String errorcode;
	
	/**
	 * Starts empty, so a response that lacks "datalist" gives an empty list.
	 */
	private List<CCBWorkItemModel> datalist=new ArrayList<CCBWorkItemModel>();

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<CCBWorkItemModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<CCBWorkItemModel> datalist) {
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
