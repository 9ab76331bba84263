package com.lanleto.app.ccb;

import java.util.ArrayList;
import java.util.List;

/**
 * Server reply for the summary list. All numeric fields arrive as strings. datalist starts empty,
 * so it is null only if setDatalist(null) is called.
 */
public class CCBSellSummary {

	private String errorcode;
	private String errordesc;
	private String curpageno;
	private String rcdcount;
	private String pagesize;
	private List<CCBSellSummaryItemModel> datalist =new ArrayList<CCBSellSummaryItemModel>();
	public String getPagesize() {
		return pagesize;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	
	public List<CCBSellSummaryItemModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<CCBSellSummaryItemModel> datalist) {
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
