package com.lanleto.app.civil.post.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求列表时返回的json的model
 */
public class PostMonthListModel implements Serializable {
    /**
     * Paging values are kept as text and must be parsed before use in arithmetic.
     */
    private static final long serialVersionUID = 1L;
    private String curpageno;
    private String rcdcount;
    private String pagesize;
    /**
     * Starts empty, so getDatalist returns null only after setDatalist(null). The setter keeps the
     * caller's reference.
     */
    private List<PostMonthDetailedModel> datalist=new ArrayList<PostMonthDetailedModel>();
    private String errordesc;
    private String errorcode;
    
	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<PostMonthDetailedModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<PostMonthDetailedModel> datalist) {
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
