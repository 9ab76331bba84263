package com.lanleto.app.salary;

import java.util.ArrayList;
import java.util.List;

/**
 * Response body parsed by fastjson. Field names must match the JSON keys, and the counts stay
 * strings as sent. errorcode "0" means success.
 */
public class SalaryListModel {
	private String pagesize;

	/**
	 * Starts as an empty list, so a response without "datalist" still gives a non-null list.
	 */
	private List<SalaryModel> datalist = new ArrayList<SalaryModel>();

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

	public List<SalaryModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<SalaryModel> datalist) {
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
