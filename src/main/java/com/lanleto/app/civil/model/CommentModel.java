package com.lanleto.app.civil.model;

import java.io.Serializable;

/**
 * One evaluation entry. All fields are Strings, null until set, with no validation. Several names
 * (companyid, operid, opername, leadnum, createdate, createdatetime, workrecordid, remark) match
 * fields of CivilDetailedModel, but nothing here copies or checks values between the two.
 */
public class CommentModel implements Serializable {

	/**
	 * 公民民主工作评价表
	 */
	private static final long serialVersionUID = 1L;
	private String companyid;
	private String evaluate;
	private String remark;
	private String createdate;
	private String operid;
	private String leadnum;
	private String createdatetime;
	private String evaluateid;
	private String opername;
	private String workrecordid;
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
	 * @return the evaluate
	 */
	public String getEvaluate() {
		return evaluate;
	}
	/**
	 * @param evaluate the evaluate to set
	 */
	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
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
	 * @return the evaluateid
	 */
	public String getEvaluateid() {
		return evaluateid;
	}
	/**
	 * @param evaluateid the evaluateid to set
	 */
	public void setEvaluateid(String evaluateid) {
		this.evaluateid = evaluateid;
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
	 * Always returns 1. Serialization reads the field itself and does not call this method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
