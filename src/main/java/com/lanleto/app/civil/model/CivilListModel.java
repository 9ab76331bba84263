package com.lanleto.app.civil.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of records plus paging and error fields, all held as Strings. datalist starts as an
 * empty list, but setDatalist accepts null, so getDatalist can return null after a set.
 */
public class CivilListModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String rcdcount;
	private String errorcode;
	private String curpageno;
	private String errordesc;
	private List<CivilDetailedModel> datalist = new ArrayList<CivilDetailedModel>();

	private String pagesize;

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<CivilDetailedModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<CivilDetailedModel> datalist) {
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

	/**
	 * Returns the constant 1. Java serialization reads the field directly and never calls this
	 * method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
