package com.lanleto.app.civil.post.model;

import com.lanleto.app.cloud.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑/新建list
 */
public class PostMonthEditModel {
    /**
     * All three lists start empty, so the getters return null only after a setter is given null.
     * Setters keep the caller's reference.
     */
    private List<PostMonthDetailedModel> datalist=new ArrayList<PostMonthDetailedModel>();
    private List<CommonModel> dutytype=new ArrayList<CommonModel>();
    private List<CommonModel> state=new ArrayList<CommonModel>();
    private String errordesc;
    private String errorcode;
    private String pagesize;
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

	public List<CommonModel> getDutytype() {
		return dutytype;
	}

	public void setDutytype(List<CommonModel> dutytype) {
		this.dutytype = dutytype;
	}

	public List<CommonModel> getState() {
		return state;
	}

	public void setState(List<CommonModel> state) {
		this.state = state;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

}
