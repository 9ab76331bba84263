package com.lanleto.app.salary;

import java.io.Serializable;

/**
 * Value object for one salary record, handed to SalaryDetailedCommonAc through the intent extra
 * "model". It implements Serializable so it can travel in an Intent. Every field is a String and
 * stays null until set.
 */
public class SalaryCommonModel implements Serializable {

	/**
	 * Keep this fixed so instances serialized before a field change still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Newline-separated deduction lines. The detail screen shows one row per line and skips the
	 * list when it is null.
	 */
	private String actuallist;
	private String batchnum;
	private String actualnum;
	private String createdatetime;
	private String opername;
	private String readflag;
	private String mobileno;
	private String remark;
	private String operid;
	private String rid;
	/**
	 * The detail screen sends this as "wagesid" when it marks the record as read.
	 */
	private String opwagesid;
	private String paydate;
	/**
	 * Newline-separated payable lines, handled the same way as actuallist.
	 */
	private String shouldlist;
	private String createdate;
	private String departid;
	private String departname;
	private String postopername;
	private String postoperid;
	private String companyid;
	/**
	 * "yyyyMM". Must be non-null because the screens call length() on it. A non-empty value needs
	 * at least four characters for the year.
	 */
	private String wagesmonth;
	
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
	public String getDepartid() {
		return departid;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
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
	public String getPostopername() {
		return postopername;
	}
	public void setPostopername(String postopername) {
		this.postopername = postopername;
	}
	public String getBatchnum() {
		return batchnum;
	}
	public void setBatchnum(String batchnum) {
		this.batchnum = batchnum;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getPaydate() {
		return paydate;
	}
	public void setPaydate(String paydate) {
		this.paydate = paydate;
	}
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public String getOpwagesid() {
		return opwagesid;
	}
	public void setOpwagesid(String opwagesid) {
		this.opwagesid = opwagesid;
	}
	public String getPostoperid() {
		return postoperid;
	}
	public void setPostoperid(String postoperid) {
		this.postoperid = postoperid;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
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
	public String getActualnum() {
		return actualnum;
	}
	public void setActualnum(String actualnum) {
		this.actualnum = actualnum;
	}
	public String getCreatedatetime() {
		return createdatetime;
	}
	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}
	public String getActuallist() {
		return actuallist;
	}
	public void setActuallist(String actuallist) {
		this.actuallist = actuallist;
	}
	public String getReadflag() {
		return readflag;
	}
	public void setReadflag(String readflag) {
		this.readflag = readflag;
	}
}
