/*
 * Pairs a list of apply records with a list of overtime entries. Both start as empty lists, so
 * reads before any setter get an empty list rather than null.
 */
package com.lanleto.app.overwork;

import java.util.ArrayList;
import java.util.List;

public class OverWorkDetailedModel {

	private List<OverWorkApplyModel> applylist = new ArrayList<OverWorkApplyModel>();
	private List<OverWorkModel> datalist = new ArrayList<OverWorkModel>();

	public List<OverWorkApplyModel> getApplylist() {
		return applylist;
	}
	public void setApplylist(List<OverWorkApplyModel> applylist) {
		this.applylist = applylist;
	}
	public List<OverWorkModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<OverWorkModel> datalist) {
		this.datalist = datalist;
	}
}
