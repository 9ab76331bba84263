package com.lanleto.app.civil.model;

import java.io.Serializable;

/**
 * Plain holder for one work record. Every field is a String and stays null until its setter is
 * called; no setter checks, trims or converts its value. serialVersionUID is fixed at 1, so Java
 * serialization keeps reading older streams after fields are added, with the new fields left null.
 */
public class CivilDetailedModel implements Serializable{

	/**
	 * 公民民主工作记录纪实
	 */
	private static final long serialVersionUID = 1L;
	
	private String operid;
	private String createdatetime;
	private String createdate;
	private String lastmodtime;
	private String workrecordid;
	private String companyid;
	private String remark;
	private String record;
	private String rid;
	private String leadnum;
	private String selfnum;
	private String opername;
	/**
	 * The code and its display name are separate fields. Setting recordtype never updates
	 * recordtypename, so whoever fills the model has to keep the pair consistent.
	 */
	private String recordtype;
	private String recordtypename;
	/**
	 * Dates are held as plain text. Nothing here checks a format, or that startdate comes before
	 * enddate.
	 */
	private String enddate;
	private String startdate;
	/**
	 * Same as recordtype: selfchecklevel and selfchecklevelname are set independently and nothing
	 * here keeps them in step.
	 */
	private String selfchecklevel;
	private String selfchecklevelname;
	private String photoid;
	private String format;
	private String week;
	
	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}
	/**
	 * @return the photoid
	 */
	public String getPhotoid() {
		return photoid;
	}
	/**
	 * @param photoid the photoid to set
	 */
	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
	/**
	 * @return the selfchecklevelname
	 */
	public String getSelfchecklevelname() {
		return selfchecklevelname;
	}
	/**
	 * @param selfchecklevelname the selfchecklevelname to set
	 */
	public void setSelfchecklevelname(String selfchecklevelname) {
		this.selfchecklevelname = selfchecklevelname;
	}
	/**
	 * @return the selfchecklevel
	 */
	public String getSelfchecklevel() {
		return selfchecklevel;
	}
	/**
	 * @param selfchecklevel the selfchecklevel to set
	 */
	public void setSelfchecklevel(String selfchecklevel) {
		this.selfchecklevel = selfchecklevel;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the createdate
	 */
	public String getCreatedate() {
		return createdate;
	}
	/**
	 * @param createdate the createdate to set
	 */
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	/**
	 * @return the lastmodtime
	 */
	public String getLastmodtime() {
		return lastmodtime;
	}
	/**
	 * @param lastmodtime the lastmodtime to set
	 */
	public void setLastmodtime(String lastmodtime) {
		this.lastmodtime = lastmodtime;
	}
	/**
	 * @return the leadnum
	 */
	public String getLeadnum() {
		return leadnum;
	}
	/**
	 * @param leadnum the leadnum to set
	 */
	public void setLeadnum(String leadnum) {
		this.leadnum = leadnum;
	}
	/**
	 * @return the selfnum
	 */
	public String getSelfnum() {
		return selfnum;
	}
	/**
	 * @param selfnum the selfnum to set
	 */
	public void setSelfnum(String selfnum) {
		this.selfnum = selfnum;
	}
	/**
	 * @return the companyid
	 */
	public String getCompanyid() {
		return companyid;
	}
	/**
	 * @param companyid the companyid to set
	 */
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	/**
	 * @return the record
	 */
	public String getRecord() {
		return record;
	}
	/**
	 * @param record the record to set
	 */
	public void setRecord(String record) {
		this.record = record;
	}
	/**
	 * @return the startdate
	 */
	public String getStartdate() {
		return startdate;
	}
	/**
	 * @param startdate the startdate to set
	 */
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	/**
	 * @return the rid
	 */
	public String getRid() {
		return rid;
	}
	/**
	 * @param rid the rid to set
	 */
	public void setRid(String rid) {
		this.rid = rid;
	}
	/**
	 * @return the operid
	 */
	public String getOperid() {
		return operid;
	}
	/**
	 * @param operid the operid to set
	 */
	public void setOperid(String operid) {
		this.operid = operid;
	}
	/**
	 * @return the createdatetime
	 */
	public String getCreatedatetime() {
		return createdatetime;
	}
	/**
	 * @param createdatetime the createdatetime to set
	 */
	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}
	/**
	 * @return the enddate
	 */
	public String getEnddate() {
		return enddate;
	}
	/**
	 * @param enddate the enddate to set
	 */
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	/**
	 * @return the opername
	 */
	public String getOpername() {
		return opername;
	}
	/**
	 * @param opername the opername to set
	 */
	public void setOpername(String opername) {
		this.opername = opername;
	}
	/**
	 * @return the workrecordid
	 */
	public String getWorkrecordid() {
		return workrecordid;
	}
	/**
	 * @param workrecordid the workrecordid to set
	 */
	public void setWorkrecordid(String workrecordid) {
		this.workrecordid = workrecordid;
	}
	/**
	 * @return the recordtypename
	 */
	public String getRecordtypename() {
		return recordtypename;
	}
	/**
	 * @param recordtypename the recordtypename to set
	 */
	public void setRecordtypename(String recordtypename) {
		this.recordtypename = recordtypename;
	}
	/**
	 * @return the recordtype
	 */
	public String getRecordtype() {
		return recordtype;
	}
	/**
	 * @param recordtype the recordtype to set
	 */
	public void setRecordtype(String recordtype) {
		this.recordtype = recordtype;
	}
	/**
	 * week is plain text like the other fields and is null until set.
	 */
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}

	

}
