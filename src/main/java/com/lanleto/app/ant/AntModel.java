/*
 * Holds one list response as parsed by fastjson. Callers treat errorcode "0" as success and read
 * the rows from datalist; the paging fields are kept as strings.
 */
package com.lanleto.app.ant;

import java.util.ArrayList;
import java.util.List;

public class AntModel {

	private String curpageno;
	private String errorcode;
	private String errordesc;
	private String rcdcount;
	private String pagesize;
	/**
	 * Starts as an empty list, so if the JSON omits datalist, getDatalist returns an empty list
	 * and not null.
	 */
	private List<AntListModel> datalist = new ArrayList<AntListModel>();
	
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
	public List<AntListModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<AntListModel> datalist) {
		this.datalist = datalist;
	}
	
	
}
