package com.lanleto.app.model;

import java.util.ArrayList;
import java.util.List;

public class WorkReport {
	private String pagesize;
	
	/**
	 * Starts empty. The getter returns this list itself, and setDatalist may replace it with null.
	 */
	private List<WorkReportInfo> datalist = new ArrayList<WorkReportInfo>();

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public List<WorkReportInfo> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<WorkReportInfo> datalist) {
		this.datalist = datalist;
	}
	
}
