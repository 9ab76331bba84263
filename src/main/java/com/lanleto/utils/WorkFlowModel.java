package com.lanleto.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The apply-flow reply: whether a workflow applies, its first approver (as WorkFlowNextModel), or
 * the flows to choose from.
 */
public class WorkFlowModel extends WorkFlowNextModel {
	private String haveworkflowchoice;
	private List<ListModel> workflowlist = new ArrayList<ListModel>();

	public String getHaveworkflowchoice() {
		return haveworkflowchoice;
	}

	public void setHaveworkflowchoice(String haveworkflowchoice) {
		this.haveworkflowchoice = haveworkflowchoice;
	}

	public List<ListModel> getWorkflowlist() {
		return workflowlist;
	}

	public void setWorkflowlist(List<ListModel> workflowlist) {
		this.workflowlist = workflowlist;
	}
}
