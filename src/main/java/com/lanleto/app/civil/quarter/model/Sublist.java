package com.lanleto.app.civil.quarter.model;

/**
 * One index entry. Number and rate are kept as received strings and are never parsed here.
 */
public class Sublist {
	private String indexname;
	private String indexnum;
	public String getIndexnum() {
		return indexnum;
	}
	public void setIndexnum(String indexnum) {
		this.indexnum = indexnum;
	}

	private String indexid;
	private String rate;
	public String getIndexid() {
		return indexid;
	}
	public void setIndexid(String indexid) {
		this.indexid = indexid;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getIndexname() {
		return indexname;
	}
	public void setIndexname(String indexname) {
		this.indexname = indexname;
	}

}
