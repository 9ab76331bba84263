/*
 * Wraps a list response: an error code string and the CVIncomModel entries.
 */
package com.lanleto.app.cv;

import java.util.ArrayList;
import java.util.List;

public class CVIncomListModel {

	private String errorcode;
	/**
	 * Starts empty rather than null, so the list can be iterated before setDatalist is called.
	 */
	private List<CVIncomModel> datalist = new ArrayList<CVIncomModel>();

	public String getErrorcode() {
		return errorcode;
	}
	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
	public List<CVIncomModel> getDatalist() {
		return datalist;
	}
	/**
	 * Replaces the reference, so passing null undoes the empty default.
	 */
	public void setDatalist(List<CVIncomModel> datalist) {
		this.datalist = datalist;
	}
}
