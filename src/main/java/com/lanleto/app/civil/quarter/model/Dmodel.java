package com.lanleto.app.civil.quarter.model;

import com.lanleto.app.cloud.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One response: detail rows, qcnumber entries, check-level options and the error fields.
 */
public class Dmodel {
	/**
	 * Lists start empty, so the getters return null only after a setter passes null.
	 */
	private List<QuarterDetailedModel>datalist = new ArrayList<QuarterDetailedModel>();
	private List<Qcnumber>qcnumberlist = new ArrayList<Qcnumber>();
	private List<CommonModel>checklevel = new ArrayList<CommonModel>();
	/**
	 * errorcode and checkindexopenflag default to "" while errordesc defaults to null.
	 */
	private String errorcode = "";
	private String errordesc;
	public List<QuarterDetailedModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<QuarterDetailedModel> datalist) {
		this.datalist = datalist;
	}
	public String getErrordesc() {
		return errordesc;
	}
	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}
	public List<Qcnumber> getQcnumberlist() {
		return qcnumberlist;
	}
	public void setQcnumberlist(List<Qcnumber> qcnumberlist) {
		this.qcnumberlist = qcnumberlist;
	}
	public List<CommonModel> getChecklevel() {
		return checklevel;
	}
	public void setChecklevel(List<CommonModel> checklevel) {
		this.checklevel = checklevel;
	}
	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public String getCheckindexopenflag() {
		return checkindexopenflag;
	}
	public void setCheckindexopenflag(String checkindexopenflag) {
		this.checkindexopenflag = checkindexopenflag;
	}
	private String checkindexopenflag = "";
}
