/*
 * Pairs two lists for one duty-change detail: application entries, typed as OverWorkApplyModel,
 * and DutyChangeModel records.
 */
package com.lanleto.app.dutychange.model;

import com.lanleto.app.overwork.OverWorkApplyModel;
import java.util.ArrayList;
import java.util.List;

public class DutyChangeDetailedModel {

	/**
	 * Both lists start empty rather than null, so either can be iterated before its setter runs.
	 */
	private List<OverWorkApplyModel> applylist = new ArrayList<OverWorkApplyModel>();
	private List<DutyChangeModel> datalist = new ArrayList<DutyChangeModel>();

	public List<OverWorkApplyModel> getApplylist() {
		return applylist;
	}
	public void setApplylist(List<OverWorkApplyModel> applylist) {
		this.applylist = applylist;
	}
	public List<DutyChangeModel> getDatalist() {
		return datalist;
	}
	public void setDatalist(List<DutyChangeModel> datalist) {
		this.datalist = datalist;
	}
}
