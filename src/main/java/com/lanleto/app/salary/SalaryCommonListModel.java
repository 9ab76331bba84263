package com.lanleto.app.salary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of the salary list reply, filled by fastjson from the response JSON. Counts and codes
 * stay as strings, and errorcode "0" means success. SalaryCommonListAc reads only errorcode and
 * datalist.
 */
public class SalaryCommonListModel implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * pagesize 每页记录数
	 */
	private String pagesize;
	/**
	 * Starts as an empty list, so a reply with no datalist field gives an empty list instead of
	 * null.
	 */
	private List<SalaryCommonModel> datalist = new ArrayList<SalaryCommonModel>();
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
	public String getPagesize() {
		return pagesize;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	public List<SalaryCommonModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<SalaryCommonModel> datalist) {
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
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
