package com.lanleto.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The apply-flow reply: whether a workflow applies, its first approver, or the flows to choose from.
 */
public class WorkFlowModel {
	private String errorcode;
	private String errordesc;
	private String haveworkflow;
	private String haveworkflowchoice;
	private String paroperid;
	private String paropername;
	private List<ListModel> workflowlist = new ArrayList<ListModel>();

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

	public String getHaveworkflowchoice() {
		return haveworkflowchoice;
	}

	public void setHaveworkflowchoice(String haveworkflowchoice) {
		this.haveworkflowchoice = haveworkflowchoice;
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

	public List<ListModel> getWorkflowlist() {
		return workflowlist;
	}

	public void setWorkflowlist(List<ListModel> workflowlist) {
		this.workflowlist = workflowlist;
	}
}
