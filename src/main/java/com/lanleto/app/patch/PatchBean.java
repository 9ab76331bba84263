package com.lanleto.app.patch;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of fill-in clock records. Paging counts are held as strings.
 */
public class PatchBean {
	private String pagesize;
	private String errordesc;
	private String curpageno;
	private String rcdcount;
	private String errorcode;
	/**
	 * Starts empty, so getDatalist returns a non-null list unless setDatalist is given null.
	 */
	private List<PatchDetailedBean> datalist = new ArrayList<PatchDetailedBean>();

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

	public List<PatchDetailedBean> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<PatchDetailedBean> datalist) {
		this.datalist = datalist;
	}

}
