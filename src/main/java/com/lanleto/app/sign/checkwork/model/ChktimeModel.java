package com.lanleto.app.sign.checkwork.model;

/**
 * One check-time setting: on time, off time, name, diffdayflag and remark. Values are kept as
 * strings exactly as set, with no parsing, defaults or checks.
 */
public class ChktimeModel {

	private String pachkworktimesetid;
	private String companyid;
	private String offtime;
	private String ontime;
	private String chkname;
	private String diffdayflag;
	private String remark;
	
	public String getPachkworktimesetid() {
		return pachkworktimesetid;
	}
	public void setPachkworktimesetid(String pachkworktimesetid) {
		this.pachkworktimesetid = pachkworktimesetid;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getOfftime() {
		return offtime;
	}
	public void setOfftime(String offtime) {
		this.offtime = offtime;
	}
	public String getDiffdayflag() {
		return diffdayflag;
	}
	public void setDiffdayflag(String diffdayflag) {
		this.diffdayflag = diffdayflag;
	}
	public String getOntime() {
		return ontime;
	}
	public void setOntime(String ontime) {
		this.ontime = ontime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getChkname() {
		return chkname;
	}
	public void setChkname(String chkname) {
		this.chkname = chkname;
	}

}
