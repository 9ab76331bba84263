/*
 * Pairs an indexname string with a list of Sublist entries; the list starts empty and its getter
 * returns the stored list itself.
 */
package com.lanleto.app.civil.quarter.model;

import java.util.ArrayList;
import java.util.List;

public class Qcnumber {

	private String indexname;
	private List<Sublist> sublist = new ArrayList<Sublist>();

	public String getIndexname() {
		return indexname;
	}
	public void setIndexname(String indexname) {
		this.indexname = indexname;
	}
	public List<Sublist> getSublist() {
		return sublist;
	}
	public void setSublist(List<Sublist> sublist) {
		this.sublist = sublist;
	}
}
