/*
 * Plain bean of three string fields with matching accessors and no logic.
 */
package com.lanleto.app.ccb;

public class CCBSellSummaryItemModel {

	private String lssalesledgerlogid;
	/**
	 * Kept as text, so sorting or formatting by workdate is left to callers and depends on the
	 * string's format.
	 */
	private String workdate;
	private String salescontent;

	public String getLssalesledgerlogid() {
		return lssalesledgerlogid;
	}
	public void setLssalesledgerlogid(String lssalesledgerlogid) {
		this.lssalesledgerlogid = lssalesledgerlogid;
	}
	public String getWorkdate() {
		return workdate;
	}
	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}
	public String getSalescontent() {
		return salescontent;
	}
	public void setSalescontent(String salescontent) {
		this.salescontent = salescontent;
	}
}
