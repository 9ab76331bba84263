/*
 * Holds the query filters as plain strings. Each one starts null, and nothing here checks a value
 * or that the start comes before the end.
 */
package com.lanleto.app.ivr.model;

/**
 * 录音记录查询条件：人员、起止时间、部门
 */
public class QryBean {

	private String qryOperid;
	private String qryStartTime;
	private String qryEndTime;
	/**
	 * Kept apart from qryOperid, so a person filter and a department filter can be set together or
	 * on their own.
	 */
	private String qryDeptId;

	public String getQryOperid() {
		return qryOperid;
	}

	public void setQryOperid(String qryOperid) {
		this.qryOperid = qryOperid;
	}

	public String getQryStartTime() {
		return qryStartTime;
	}

	public void setQryStartTime(String qryStartTime) {
		this.qryStartTime = qryStartTime;
	}

	public String getQryEndTime() {
		return qryEndTime;
	}

	public void setQryEndTime(String qryEndTime) {
		this.qryEndTime = qryEndTime;
	}

	public String getQryDeptId() {
		return qryDeptId;
	}

	public void setQryDeptId(String qryDeptId) {
		this.qryDeptId = qryDeptId;
	}
}
