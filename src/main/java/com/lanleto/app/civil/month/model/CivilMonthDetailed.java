package com.lanleto.app.civil.month.model;

import java.io.Serializable;

/**
 * One monthly record as returned by the server and parsed by fastjson. Field names must match the
 * response keys, and every value arrives as a String, scores included.
 */
public class CivilMonthDetailed implements Serializable {
	
	private String selfchecklevel;
	
	private String selfchecklevelname;
	
	private String leadnum;
	
	private String selfnum;
	
	private String auditflag;
	
	private String remark;
	
	private String mothcheckid;
	
	/**
	 * createdate is parsed with the pattern yyyyMMdd by the detail screen. A value in any other
	 * form leaves the creation date line unset.
	 */
	private String createdatetime;
	
	/**
	 * dyear and dmoth form the screen title as "<year>年<month>月".
	 */
	private String dyear;
	
	private String dmoth;
	
	private String mothrecord;
	
	private String opername;
	
	/**
	 * Comma-separated photo ids. A null or empty value means no pictures, and the grid is hidden.
	 */
	private String photoid;
	
	/**
	 * A non-empty value makes the detail screen add one review entry with leadopername. leadoperid
	 * is used for the avatar.
	 */
	private String leadevaluate;
	
	private String createdate;
	
	private String leadopername;
	
	private String worktask;
	
	private String operid;
	
	private String rid;
	
	private String companyid;

	private String leadoperid;
	
	private String format;

	private String lastmodtime;

	private static final long serialVersionUID = 123456789L;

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

	public String getLeadnum() {
		return leadnum;
	}

	public void setLeadnum(String leadnum) {
		this.leadnum = leadnum;
	}

	public String getMothrecord() {
		return mothrecord;
	}

	public void setMothrecord(String mothrecord) {
		this.mothrecord = mothrecord;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLastmodtime() {
		return lastmodtime;
	}

	public void setLastmodtime(String lastmodtime) {
		this.lastmodtime = lastmodtime;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getWorktask() {
		return worktask;
	}

	public void setWorktask(String worktask) {
		this.worktask = worktask;
	}

	public String getDmoth() {
		return dmoth;
	}

	public void setDmoth(String dmoth) {
		this.dmoth = dmoth;
	}

	public String getDyear() {
		return dyear;
	}

	public void setDyear(String dyear) {
		this.dyear = dyear;
	}

	public String getMothcheckid() {
		return mothcheckid;
	}

	public void setMothcheckid(String mothcheckid) {
		this.mothcheckid = mothcheckid;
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

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getAuditflag() {
		return auditflag;
	}

	public void setAuditflag(String auditflag) {
		this.auditflag = auditflag;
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

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getLeadoperid() {
		return leadoperid;
	}

	public void setLeadoperid(String leadoperid) {
		this.leadoperid = leadoperid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
