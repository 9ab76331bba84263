package com.lanleto.app.resign.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of a paged list reply, filled by fastjson from the response JSON. Counts and codes stay
 * as strings, so errorcode is compared as the text "0". The resignation list screen reads only
 * errorcode and datalist.
 */
public class CommonListModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * errordesc 错误描述
	 */
	private String errordesc;
	/**
	 * 当前第几页 默认从第1页开始
	 */
	private String curpageno;
	/**
	 * 符合查询条件的总记录数 用于计算分页
	 */
	private String rcdcount;
	/**
	 * 错误操作码 为0说明成功，为其它为不成功
	 */
	private String errorcode;
	/**
	 * 每页条数
	 */
	private String pagesize;
	
	/**
	 * Starts as an empty list, so a reply with no datalist field gives an empty list instead of
	 * null.
	 */
	private List<ResignModel> datalist = new ArrayList<ResignModel>();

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

	public List<ResignModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<ResignModel> datalist) {
		this.datalist = datalist;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
