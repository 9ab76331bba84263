package com.lanleto.app.circle;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表信息
 */
public class CircleOfWorkInfo {
	
	/**
	 * Paging values stay as strings, so parse them before arithmetic. For example, rcdcount "45"
	 * with pagesize "20" gives 3 pages.
	 */
	private String pagesize;// 每页记录数
	private String curpageno;// 当前页数
	private String rcdcount;// 总记录条数
	private String errorcode;// 错误编码
	private String errordesc;// 错误描述
	/**
	 * Starts empty, so callers can iterate without a null check unless setDatalist is given null.
	 */
	private List<NewThingsInfo> datalist = new ArrayList<NewThingsInfo>();
	
	public String getPagesize() {
		return pagesize;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	public List<NewThingsInfo> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<NewThingsInfo> datalist) {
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
