package com.lanleto.app.notice.model;

import com.lanleto.app.cloud.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告类
 *
 */
public class NoticeModel {
	
	/**
	 * The paging values are kept as text. Callers must parse pagesize, curpageno and rcdcount
	 * before doing arithmetic.
	 */
	private String pagesize;
	
	private String errorcode;
	
	private String errordesc;
	
	private String curpageno;
	
	private String  rcdcount;
	
	/**
	 * 子模块列表
	 */
	private List<CommonModel> sectionlist = new ArrayList<CommonModel>();
	/**
	 * 数据列表
	 */
	private List<NoticeDataModel> datalist = new ArrayList<NoticeDataModel>();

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

	public List<CommonModel> getSectionlist() {
		return sectionlist;
	}

	public void setSectionlist(List<CommonModel> sectionlist) {
		this.sectionlist = sectionlist;
	}

	public List<NoticeDataModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<NoticeDataModel> datalist) {
		this.datalist = datalist;
	}

	
	
	
	
}
