/*
 * Response bean with a status code and description, two space figures, a category list of id-name
 * pairs and a list of content rows.
 */
package com.lanleto.app.cloud.model;

import java.util.ArrayList;
import java.util.List;

public class JsonModelQry {

	private String errorcode;
	private String errordesc;
	/**
	 * totalspace and usedspace are text, so a percentage needs both parsed first; for example
	 * "512" and "128" give 25 percent used.
	 */
	private String totalspace;
	private String usedspace;
	/**
	 * Both lists start empty and are replaced, not copied, by their setters.
	 */
	private List<CommonModel> category = new ArrayList<CommonModel>();
	private List<JsonModelQryContent> datalist = new ArrayList<JsonModelQryContent>();

	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public String getErrordesc() {
		return errordesc;
	}
	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}
	public String getTotalspace() {
		return totalspace;
	}
	public void setTotalspace(String totalspace) {
		this.totalspace = totalspace;
	}
	public String getUsedspace() {
		return usedspace;
	}
	public void setUsedspace(String usedspace) {
		this.usedspace = usedspace;
	}
	public List<CommonModel> getCategory() {
		return category;
	}
	public void setCategory(List<CommonModel> category) {
		this.category = category;
	}
	public List<JsonModelQryContent> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<JsonModelQryContent> datalist) {
		this.datalist = datalist;
	}
}
