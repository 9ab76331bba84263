package com.lanleto.utils;

/**
 * The approve-step reply: whether the flow goes on, and to which approver.
 */
public class WorkFlowNextModel {
	private String errorcode;
	private String errordesc;
	private String haveworkflow;
	private String paroperid;
	private String paropername;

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

	public String getHaveworkflow() {
		return haveworkflow;
	}

	public void setHaveworkflow(String haveworkflow) {
		this.haveworkflow = haveworkflow;
	}

	public String getParoperid() {
		return paroperid;
	}

	public void setParoperid(String paroperid) {
		this.paroperid = paroperid;
	}

	public String getParopername() {
		return paropername;
	}

	public void setParopername(String paropername) {
		this.paropername = paropername;
	}
}
