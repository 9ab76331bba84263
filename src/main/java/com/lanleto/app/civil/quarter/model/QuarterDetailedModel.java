package com.lanleto.app.civil.quarter.model;

import java.io.Serializable;

/**
 * Serializable so a record can be put into an Intent or Bundle and passed between screens.
 */
public class QuarterDetailedModel implements Serializable{
	/**
	 * Fixed at 1, so serialized forms stay compatible across field changes only as far as Java's
	 * default serialization allows.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is the raw string from the response, including day counts and numbers. Callers
	 * must parse them and handle null or empty values themselves.
	 */
	private String saverecord;
	private String rid;
	private String leadopername;
	private String remark;
	private String leadevaluate;
	/**
	 * Same names as the dyear and dquarter extras returned by the search screen.
	 */
	private String dquarter;
	private String dyear;
	private String companyid;
	private String createdatetime;
	private String quartercheckid;
	private String opername;
	private String lastmodtime;
	private String createdate;
	private String operid;
	private String quarterrecord;
	private String operpost;
	private String leavedetailinfo;
	private String checklevel;
	/**
	 * leadnum and selfnum pair with checklevel and selfchecklevel; each holds both the raw level
	 * and its display name.
	 */
	private String leadnum;
	private String selfnum;
	/**
	 * The day counts are kept separately and nothing here checks that they sum to anything.
	 */
	private String sickleavedays;
	private String absentdays;
	private String workdays;
	private String compassleavedays;
	private String leavedays;
	private String checklevelname;
	private String leadoperid;
	private String selfchecklevelname;
	private String selfchecklevel;
	private String auditflag;
	private String format;
	private String photoid;
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public String getSelfchecklevelname() {
		return selfchecklevelname;
	}

	public void setSelfchecklevelname(String selfchecklevelname) {
		this.selfchecklevelname = selfchecklevelname;
	}

	public String getSelfchecklevel() {
		return selfchecklevel;
	}

	public void setSelfchecklevel(String selfchecklevel) {
		this.selfchecklevel = selfchecklevel;
	}

	public String getDquarter() {
		return dquarter;
	}

	public void setDquarter(String dquarter) {
		this.dquarter = dquarter;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getLastmodtime() {
		return lastmodtime;
	}

	public void setLastmodtime(String lastmodtime) {
		this.lastmodtime = lastmodtime;
	}

	public String getLeavedetailinfo() {
		return leavedetailinfo;
	}

	public void setLeavedetailinfo(String leavedetailinfo) {
		this.leavedetailinfo = leavedetailinfo;
	}

	public String getSelfnum() {
		return selfnum;
	}

	public void setSelfnum(String selfnum) {
		this.selfnum = selfnum;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getLeadopername() {
		return leadopername;
	}

	public void setLeadopername(String leadopername) {
		this.leadopername = leadopername;
	}

	public String getLeavedays() {
		return leavedays;
	}

	public void setLeavedays(String leavedays) {
		this.leavedays = leavedays;
	}

	public String getAuditflag() {
		return auditflag;
	}

	public void setAuditflag(String auditflag) {
		this.auditflag = auditflag;
	}

	public String getChecklevel() {
		return checklevel;
	}

	public void setChecklevel(String checklevel) {
		this.checklevel = checklevel;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getLeadevaluate() {
		return leadevaluate;
	}

	public void setLeadevaluate(String leadevaluate) {
		this.leadevaluate = leadevaluate;
	}

	public String getWorkdays() {
		return workdays;
	}

	public void setWorkdays(String workdays) {
		this.workdays = workdays;
	}

	public String getAbsentdays() {
		return absentdays;
	}

	public void setAbsentdays(String absentdays) {
		this.absentdays = absentdays;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getLeadnum() {
		return leadnum;
	}

	public void setLeadnum(String leadnum) {
		this.leadnum = leadnum;
	}

	public String getCompassleavedays() {
		return compassleavedays;
	}

	public void setCompassleavedays(String compassleavedays) {
		this.compassleavedays = compassleavedays;
	}

	public String getDyear() {
		return dyear;
	}

	public void setDyear(String dyear) {
		this.dyear = dyear;
	}

	public String getQuartercheckid() {
		return quartercheckid;
	}

	public void setQuartercheckid(String quartercheckid) {
		this.quartercheckid = quartercheckid;
	}

	public String getSickleavedays() {
		return sickleavedays;
	}

	public void setSickleavedays(String sickleavedays) {
		this.sickleavedays = sickleavedays;
	}

	public String getQuarterrecord() {
		return quarterrecord;
	}

	public void setQuarterrecord(String quarterrecord) {
		this.quarterrecord = quarterrecord;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getOperpost() {
		return operpost;
	}

	public void setOperpost(String operpost) {
		this.operpost = operpost;
	}

	public String getSaverecord() {
		return saverecord;
	}

	public void setSaverecord(String saverecord) {
		this.saverecord = saverecord;
	}

	public String getChecklevelname() {
		return checklevelname;
	}

	public void setChecklevelname(String checklevelname) {
		this.checklevelname = checklevelname;
	}

	public String getLeadoperid() {
		return leadoperid;
	}

	public void setLeadoperid(String leadoperid) {
		this.leadoperid = leadoperid;
	}
}
