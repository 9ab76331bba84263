package com.lanleto.app.salary;

import java.io.Serializable;

/**
 * One salary record as returned by the server. Every field is a String, so amounts must be parsed
 * before any arithmetic.
 */
public class SalaryModel implements Serializable{
	/**
	 * Keep this value fixed. Changing it stops instances serialized earlier, for example into
	 * Intent extras, from being read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * fastjson binds by property name. Renaming a field's getter or setter stops the matching JSON
	 * key from filling it.
	 */
	private String createdatetime;
	private String batchnum;
	private String operid;
	private String postoperid;
	private String mobileno;
	private String rid;
	private String wagesid;

	/**
	 * wagesmonth and paydate are kept exactly as the server sends them; nothing here checks or
	 * parses their format.
	 */
	private String wagesmonth;
	private String companyid;
	private String shouldlist;
	private String jobins;
	private String birthins;
	private String injuryins;
	private String oldins;
	private String medicalins;
	private String housingfund;
	private String otherdebit;
	private String personaltax;
	private String shouldnum;
	/**
	 * shouldnum and actualnum are plain strings, and nothing here ties one to the other or to the
	 * deduction fields.
	 */
	private String actualnum;
	private String remark;

	private String opername;

	private String departname;

	private String paydate;

	public String getWagesmonth() {
		return wagesmonth;
	}

	public void setWagesmonth(String wagesmonth) {
		this.wagesmonth = wagesmonth;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getHousingfund() {
		return housingfund;
	}

	public void setHousingfund(String housingfund) {
		this.housingfund = housingfund;
	}

	public String getOtherdebit() {
		return otherdebit;
	}

	public void setOtherdebit(String otherdebit) {
		this.otherdebit = otherdebit;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getShouldlist() {
		return shouldlist;
	}

	public void setShouldlist(String shouldlist) {
		this.shouldlist = shouldlist;
	}

	public String getShouldnum() {
		return shouldnum;
	}

	public void setShouldnum(String shouldnum) {
		this.shouldnum = shouldnum;
	}

	public String getMedicalins() {
		return medicalins;
	}

	public void setMedicalins(String medicalins) {
		this.medicalins = medicalins;
	}

	public String getBatchnum() {
		return batchnum;
	}

	public void setBatchnum(String batchnum) {
		this.batchnum = batchnum;
	}

	public String getPaydate() {
		return paydate;
	}

	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}

	public String getPersonaltax() {
		return personaltax;
	}

	public void setPersonaltax(String personaltax) {
		this.personaltax = personaltax;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getPostoperid() {
		return postoperid;
	}

	public void setPostoperid(String postoperid) {
		this.postoperid = postoperid;
	}

	public String getInjuryins() {
		return injuryins;
	}

	public void setInjuryins(String injuryins) {
		this.injuryins = injuryins;
	}

	public String getBirthins() {
		return birthins;
	}

	public void setBirthins(String birthins) {
		this.birthins = birthins;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getWagesid() {
		return wagesid;
	}

	public void setWagesid(String wagesid) {
		this.wagesid = wagesid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getJobins() {
		return jobins;
	}

	public void setJobins(String jobins) {
		this.jobins = jobins;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getActualnum() {
		return actualnum;
	}

	public void setActualnum(String actualnum) {
		this.actualnum = actualnum;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getOldins() {
		return oldins;
	}

	public void setOldins(String oldins) {
		this.oldins = oldins;
	}

}
