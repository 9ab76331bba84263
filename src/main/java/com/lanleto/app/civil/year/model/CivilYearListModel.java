package com.lanleto.app.civil.year.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of year-end records, plus an error code and description. The paging numbers are
 * kept as text.
 */
public class CivilYearListModel implements Serializable {
	/**
	 * Must stay constant for serialized instances to stay readable.
	 */
	private static final long serialVersionUID = 112L;
	private String errorcode;
	private String errordesc;
	private String curpageno;//当前第几页
	private String pagesize;
	private String rcdcount;//总条数
	private List<CivilYearDetailedModel> datalist;
	
	
	/**
	 * Starting with an empty list lets callers add rows without a null check. setDatalist can
	 * still replace it with null.
	 */
	public CivilYearListModel() {
		datalist = new ArrayList<CivilYearDetailedModel>();
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<CivilYearDetailedModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<CivilYearDetailedModel> datalist) {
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
