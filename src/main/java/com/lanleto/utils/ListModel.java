package com.lanleto.utils;

/**
 * One workflow a user may choose.
 */
public class ListModel {
	private String workflowid;
	private String flowname;

	public String getWorkflowid() {
		return workflowid;
	}

	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
	}

	public String getFlowname() {
		return flowname;
	}

	public void setFlowname(String flowname) {
		this.flowname = flowname;
	}
}
