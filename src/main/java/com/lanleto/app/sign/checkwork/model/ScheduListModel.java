package com.lanleto.app.sign.checkwork.model;

/**
 * One calendar day of a schedule model, held as a string-only bean with plain accessors and no
 * checks.
 */
public class ScheduListModel {

	private String pacalendarmodelid;
	private String endtime; //结束时间
	private String datetype;
	private String dmonth;
	private String starttime;//开始时间
	private String dweekofyear;
	/**
	 * The same field name appears in DataListModel. It is distinct from pacalendarmodelid above.
	 */
	private String pacalendarmodelinfoid;
	/**
	 * restflag and datetype are kept as raw strings with no fixed set of values enforced here.
	 */
	private String restflag;
	private String dquarter;
	private String remark;
	private String lastmodtime;
	private String createdate;
	/**
	 * Numeric parts such as dyear, dmonth and daycount are stored as text. Parse them before
	 * comparing, because string order puts "10" before "9".
	 */
	private String daycount;
	private String dmonthall;
	private String datelabel;
	private String companyid;
	private String dhalfyear;
	private String createdatetime;
	private String dyear;
	private String ddate;//日期
	private String ddateofweek;
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getDweekofyear() {
		return dweekofyear;
	}
	public void setDweekofyear(String dweekofyear) {
		this.dweekofyear = dweekofyear;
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
	public String getDaycount() {
		return daycount;
	}
	public void setDaycount(String daycount) {
		this.daycount = daycount;
	}
	public String getDyear() {
		return dyear;
	}
	public void setDyear(String dyear) {
		this.dyear = dyear;
	}
	public String getDmonth() {
		return dmonth;
	}
	public void setDmonth(String dmonth) {
		this.dmonth = dmonth;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getDhalfyear() {
		return dhalfyear;
	}
	public void setDhalfyear(String dhalfyear) {
		this.dhalfyear = dhalfyear;
	}
	public String getPacalendarmodelid() {
		return pacalendarmodelid;
	}
	public void setPacalendarmodelid(String pacalendarmodelid) {
		this.pacalendarmodelid = pacalendarmodelid;
	}
	public String getDdate() {
		return ddate;
	}
	public void setDdate(String ddate) {
		this.ddate = ddate;
	}
	public String getDmonthall() {
		return dmonthall;
	}
	public void setDmonthall(String dmonthall) {
		this.dmonthall = dmonthall;
	}
	public String getPacalendarmodelinfoid() {
		return pacalendarmodelinfoid;
	}
	public void setPacalendarmodelinfoid(String pacalendarmodelinfoid) {
		this.pacalendarmodelinfoid = pacalendarmodelinfoid;
	}
	public String getCreatedatetime() {
		return createdatetime;
	}
	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}
	public String getDdateofweek() {
		return ddateofweek;
	}
	public void setDdateofweek(String ddateofweek) {
		this.ddateofweek = ddateofweek;
	}
	public String getDatetype() {
		return datetype;
	}
	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}
	public String getDatelabel() {
		return datelabel;
	}
	public void setDatelabel(String datelabel) {
		this.datelabel = datelabel;
	}
	public String getRestflag() {
		return restflag;
	}
	public void setRestflag(String restflag) {
		this.restflag = restflag;
	}

}
