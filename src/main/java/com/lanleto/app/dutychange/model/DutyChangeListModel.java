package com.lanleto.app.dutychange.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list result for duty change records. Every field is kept as a String, so callers must
 * parse page numbers and counts themselves.
 */
public class DutyChangeListModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String curpageno;
	private String errorcode;
	private String errordesc;
	private String pagesize;
	private String rcdcount;
	/**
	 * Starts as an empty list, so the getter never returns null unless null is passed to
	 * setDatalist.
	 */
	private List<DutyChangeModel> datalist=new ArrayList<DutyChangeModel>();
	
	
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
	public List<DutyChangeModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<DutyChangeModel> datalist) {
		this.datalist = datalist;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
