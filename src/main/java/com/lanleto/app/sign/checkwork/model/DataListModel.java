package com.lanleto.app.sign.checkwork.model;

/**
 * One check-work record as a string-only bean. Every field has a plain getter and setter with no
 * conversion or defaults, so a field never set reads as null.
 */
public class DataListModel {
	private String pachkworktimesetid;
	private String operid;
	/**
	 * The list view passes the value stored under this same key name to CheckWorkDetailActivity,
	 * so keep the name unchanged.
	 */
	private String operatorchkworkinfoid;
	/**
	 * Fields prefixed "offwork" or "off" mirror the unprefixed "work" fields for the off-work
	 * check. When adding a field to one side, add its match to the other.
	 */
	private String offtitle;
	private String opername;
	private String offworkimei;
	private String departname;
	private String offworkmobileno;

	/**
	 * The same field name appears in ScheduListModel.
	 */
	private String pacalendarmodelinfoid;
	private String offworkopername;
	/**
	 * Flag and flag name come in pairs. The list colours a row from the name text ("正常"), not from
	 * the flag, so both must stay consistent.
	 */
	private String offworkleaveflag;
	private String offworkleaveflagname;
	private String offworkprovider;
	/**
	 * Longitude, latitude and accuracy are held as text and must be parsed before any arithmetic.
	 */
	private String offworklongitude;
	private String offworklatitude;
	private String offworkaccuracy;
	private String offworkposdesc;
	private String calontime;
	private String calofftime;
	private String worklateflag;
	private String worklocationtime;
	/**
	 * worklocationtime and worklocatime are separate fields with their own accessors, as are
	 * offworklocationtime and offworklocatime. Do not merge them.
	 */
	private String worklocatime;
	private String offworklocatime;
	private String worklateflagname;
	private String workprovider;
	private String offworklocationtime;
	private String workopername;
	private String workmobileno;
	private String workaccuracy;
	private String workimei;
	/**
	 * The list passes createdate to DateUtils.formatDate for display.
	 */
	private String createdate;
	private String lastmodtime;
	private String workposdesc;
	private String mobileno;
	private String workremark;
	private String worklatitude;
	private String offworkremark;
	private String worklongitude;
	private String companychkworksetid;
	private String remark;
	private String offcompanychkworksetid;
	private String departid;
	private String createtime;
	private String companyid;
	private String title;
	
	
	public String getOffworklatitude() {
		return offworklatitude;
	}
	public void setOffworklatitude(String offworklatitude) {
		this.offworklatitude = offworklatitude;
	}
	public String getOffworklocationtime() {
		return offworklocationtime;
	}
	public void setOffworklocationtime(String offworklocationtime) {
		this.offworklocationtime = offworklocationtime;
	}
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public String getOffworkremark() {
		return offworkremark;
	}
	public void setOffworkremark(String offworkremark) {
		this.offworkremark = offworkremark;
	}
	public String getOffworkaccuracy() {
		return offworkaccuracy;
	}
	public void setOffworkaccuracy(String offworkaccuracy) {
		this.offworkaccuracy = offworkaccuracy;
	}
	public String getOffworklongitude() {
		return offworklongitude;
	}
	public void setOffworklongitude(String offworklongitude) {
		this.offworklongitude = offworklongitude;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getWorkmobileno() {
		return workmobileno;
	}
	public void setWorkmobileno(String workmobileno) {
		this.workmobileno = workmobileno;
	}
	public String getOffcompanychkworksetid() {
		return offcompanychkworksetid;
	}
	public void setOffcompanychkworksetid(String offcompanychkworksetid) {
		this.offcompanychkworksetid = offcompanychkworksetid;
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
	public String getWorkremark() {
		return workremark;
	}
	public void setWorkremark(String workremark) {
		this.workremark = workremark;
	}
	public String getWorkaccuracy() {
		return workaccuracy;
	}
	public void setWorkaccuracy(String workaccuracy) {
		this.workaccuracy = workaccuracy;
	}
	public String getWorklatitude() {
		return worklatitude;
	}
	public void setWorklatitude(String worklatitude) {
		this.worklatitude = worklatitude;
	}
	public String getWorklateflag() {
		return worklateflag;
	}
	public void setWorklateflag(String worklateflag) {
		this.worklateflag = worklateflag;
	}
	public String getWorklocationtime() {
		return worklocationtime;
	}
	public void setWorklocationtime(String worklocationtime) {
		this.worklocationtime = worklocationtime;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getWorklongitude() {
		return worklongitude;
	}
	public void setWorklongitude(String worklongitude) {
		this.worklongitude = worklongitude;
	}
	public String getOffworkleaveflagname() {
		return offworkleaveflagname;
	}
	public void setOffworkleaveflagname(String offworkleaveflagname) {
		this.offworkleaveflagname = offworkleaveflagname;
	}
	public String getOffworkleaveflag() {
		return offworkleaveflag;
	}
	public void setOffworkleaveflag(String offworkleaveflag) {
		this.offworkleaveflag = offworkleaveflag;
	}
	public String getOffworklocatime() {
		return offworklocatime;
	}
	public void setOffworklocatime(String offworklocatime) {
		this.offworklocatime = offworklocatime;
	}
	public String getCalofftime() {
		return calofftime;
	}
	public void setCalofftime(String calofftime) {
		this.calofftime = calofftime;
	}
	public String getCalontime() {
		return calontime;
	}
	public void setCalontime(String calontime) {
		this.calontime = calontime;
	}
	public String getPacalendarmodelinfoid() {
		return pacalendarmodelinfoid;
	}
	public void setPacalendarmodelinfoid(String pacalendarmodelinfoid) {
		this.pacalendarmodelinfoid = pacalendarmodelinfoid;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getOffworkprovider() {
		return offworkprovider;
	}
	public void setOffworkprovider(String offworkprovider) {
		this.offworkprovider = offworkprovider;
	}
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}
	public String getOperatorchkworkinfoid() {
		return operatorchkworkinfoid;
	}
	public void setOperatorchkworkinfoid(String operatorchkworkinfoid) {
		this.operatorchkworkinfoid = operatorchkworkinfoid;
	}
	public String getOffworkmobileno() {
		return offworkmobileno;
	}
	public void setOffworkmobileno(String offworkmobileno) {
		this.offworkmobileno = offworkmobileno;
	}
	public String getWorkprovider() {
		return workprovider;
	}
	public void setWorkprovider(String workprovider) {
		this.workprovider = workprovider;
	}
	public String getDepartid() {
		return departid;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	public String getWorklocatime() {
		return worklocatime;
	}
	public void setWorklocatime(String worklocatime) {
		this.worklocatime = worklocatime;
	}
	public String getWorklateflagname() {
		return worklateflagname;
	}
	public void setWorklateflagname(String worklateflagname) {
		this.worklateflagname = worklateflagname;
	}
	public String getWorkimei() {
		return workimei;
	}
	public void setWorkimei(String workimei) {
		this.workimei = workimei;
	}
	public String getOffworkopername() {
		return offworkopername;
	}
	public void setOffworkopername(String offworkopername) {
		this.offworkopername = offworkopername;
	}
	public String getWorkposdesc() {
		return workposdesc;
	}
	public void setWorkposdesc(String workposdesc) {
		this.workposdesc = workposdesc;
	}
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public String getPachkworktimesetid() {
		return pachkworktimesetid;
	}
	public void setPachkworktimesetid(String pachkworktimesetid) {
		this.pachkworktimesetid = pachkworktimesetid;
	}
	public String getOffworkimei() {
		return offworkimei;
	}
	public void setOffworkimei(String offworkimei) {
		this.offworkimei = offworkimei;
	}
	public String getCompanychkworksetid() {
		return companychkworksetid;
	}
	public void setCompanychkworksetid(String companychkworksetid) {
		this.companychkworksetid = companychkworksetid;
	}
	public String getOffworkposdesc() {
		return offworkposdesc;
	}
	public void setOffworkposdesc(String offworkposdesc) {
		this.offworkposdesc = offworkposdesc;
	}
	public String getWorkopername() {
		return workopername;
	}
	public void setWorkopername(String workopername) {
		this.workopername = workopername;
	}
	public String getOfftitle() {
		return offtitle;
	}
	public void setOfftitle(String offtitle) {
		this.offtitle = offtitle;
	}
	
}
