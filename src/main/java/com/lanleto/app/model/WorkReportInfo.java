/*
 * Holds one work plan record: string fields for the plan, the person, the date range and flags,
 * plus one list of PlanInInfo and one list of PlanoutInfo entries.
 */
package com.lanleto.app.model;

import java.util.ArrayList;
import java.util.List;

public class WorkReportInfo {

	private String planid;
	/**
	 * The person is kept as both id and name; nothing here keeps the two consistent.
	 */
	private String operid;
	private String opername;
	/**
	 * startdate and enddate stay strings, with no parsing or ordering check here.
	 */
	private String startdate;
	private String enddate;
	private String worktypename;
	/**
	 * logcheckflag and checkflagname are stored independently; nothing updates the name when the
	 * flag changes.
	 */
	private String logcheckflag;
	private String checkflagname;
	/**
	 * Both lists start empty rather than null, so a record with no entries can be iterated without
	 * a null check.
	 */
	private List<PlanInInfo> planinlist = new ArrayList<PlanInInfo>();
	private List<PlanoutInfo> planoutlist = new ArrayList<PlanoutInfo>();

	public String getPlanid() {
		return planid;
	}
	public void setPlanid(String planid) {
		this.planid = planid;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getWorktypename() {
		return worktypename;
	}
	public void setWorktypename(String worktypename) {
		this.worktypename = worktypename;
	}
	public String getLogcheckflag() {
		return logcheckflag;
	}
	public void setLogcheckflag(String logcheckflag) {
		this.logcheckflag = logcheckflag;
	}
	public String getCheckflagname() {
		return checkflagname;
	}
	public void setCheckflagname(String checkflagname) {
		this.checkflagname = checkflagname;
	}
	public List<PlanInInfo> getPlaninlist() {
		return planinlist;
	}
	/**
	 * Swaps the reference, so passing null makes getPlaninlist return null, undoing the empty
	 * default.
	 */
	public void setPlaninlist(List<PlanInInfo> planinlist) {
		this.planinlist = planinlist;
	}
	public List<PlanoutInfo> getPlanoutlist() {
		return planoutlist;
	}
	/**
	 * Behaves like setPlaninlist: the list is kept by reference, and later changes to it show
	 * through the getter.
	 */
	public void setPlanoutlist(List<PlanoutInfo> planoutlist) {
		this.planoutlist = planoutlist;
	}
}
