package com.lanleto.app.civil.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Same shape as CivilWeekModel: records plus evaluations. Both lists start empty, a null passed to
 * a setter replaces the empty default, and errorcode and errordesc stay null until set.
 */
public class DayRecordModel implements Serializable {
	/**
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	// 返回结果
	private String errordesc;
	// 返回错误码
	private String errorcode;
	private List<CivilDetailedModel> datalist=new ArrayList<CivilDetailedModel>();
	
	private List<CommentModel> evaluatelist = new ArrayList<CommentModel>();
	
	
	public String getErrordesc() {
		return errordesc;
	}


	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}


	public String getErrorcode() {
		return errorcode;
	}


	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}


	/**
	 * @return the datalist
	 */
	public List<CivilDetailedModel> getDatalist() {
		return datalist;
	}


	/**
	 * @param datalist the datalist to set
	 */
	public void setDatalist(List<CivilDetailedModel> datalist) {
		this.datalist = datalist;
	}


	/**
	 * @return the evaluatelist
	 */
	public List<CommentModel> getEvaluatelist() {
		return evaluatelist;
	}


	/**
	 * @param evaluatelist the evaluatelist to set
	 */
	public void setEvaluatelist(List<CommentModel> evaluatelist) {
		this.evaluatelist = evaluatelist;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
