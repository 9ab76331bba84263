package com.lanleto.app.civil.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds records together with their evaluations. Both lists start empty rather than null, but a
 * null passed to either setter replaces that default.
 */
public class CivilWeekModel implements Serializable {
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
	

	public List<CommentModel> getEvaluatelist() {
		return evaluatelist;
	}


	public void setEvaluatelist(List<CommentModel> evaluatelist) {
		this.evaluatelist = evaluatelist;
	}


	public List<CivilDetailedModel> getDatalist() {
		return datalist;
	}


	public void setDatalist(List<CivilDetailedModel> datalist) {
		this.datalist = datalist;
	}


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
}
