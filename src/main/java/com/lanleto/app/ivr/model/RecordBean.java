package com.lanleto.app.ivr.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging values are strings; parse them before arithmetic and expect null or non-numeric text.
 */
public class RecordBean {
	
	private String pagesize;//一页显示的记录数
	/**
	 * Starts empty, so getDatalist returns null only after setDatalist(null); the getter returns
	 * this same list, not a copy.
	 */
	private List<RecordDetailedBean> datalist = new ArrayList<RecordDetailedBean>();		//数据
	private String errordesc;												//错误描述
	private String curpageno;
	private String rcdcount;
	private String errorcode;
	
	
	public String getPagesize() {
		return pagesize;
	}
		
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	
	public List<RecordDetailedBean> getDatalist() {
		return datalist;
	}
	
	public void setDatalist(List<RecordDetailedBean> datalist) {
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
