package com.lanleto.app.civil.year.model;

import com.lanleto.app.cloud.model.CommonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply that carries records together with a list of check levels. Unlike the other two models,
 * it is not Serializable.
 */
public class CivilYearReplyDModel {
	private String errorcode;
	private String errordesc;
	
	
	private List<CivilYearDetailedModel> datalist;
	private List<CommonModel> checklevel;
	
	public List<CivilYearDetailedModel> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<CivilYearDetailedModel> datalist) {
		this.datalist = datalist;
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	/**
	 * Both lists start out empty and errorcode starts out non-null. errordesc stays null until it
	 * is set.
	 */
	public CivilYearReplyDModel() {
		datalist = new ArrayList<CivilYearDetailedModel>();
		checklevel = new ArrayList<CommonModel>();
		errorcode="";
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
}
