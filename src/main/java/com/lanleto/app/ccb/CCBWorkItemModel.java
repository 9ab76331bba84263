package com.lanleto.app.ccb;

import java.io.Serializable;

/**
 * Work ledger entry filled by fastjson from the "datalist" array of a CCBWorkModel response. Every
 * value, counts and money included, stays as text exactly as received, so nothing here parses
 * numbers or rejects empty or null values.
 */
public class CCBWorkItemModel  implements Serializable{
	
	/**
	 * Kept fixed at 1L so instances serialized earlier still deserialize after fields are added.
	 * Changing it makes old serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String checkoperid; 
	private String checkflag;	
	private String callcount;
	/**
	 * Kept as a string like the other amounts. Convert it where it is used, and handle null, empty
	 * or non-numeric text there.
	 */
	private String depositmoney;//存款
	private String fund;
	private String insurance;
	/**
	 * Accessor position inside the class has no effect on JSON mapping. Only the property name
	 * matters.
	 */
	public String getInsurance() {
		return insurance;
	}
	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	private String financialprod;
	private String creditcount;//信用卡量
	private String noblemetalmoney;
	private String customupgradecount;//同级提升量
	private String tellerreferralscount;
	private String cardinstallment;
	private String customaddcount;
	private String operid;
	private String opername;
	private String opersex;
	private String remark;
	private String lastmodtime;
	private String checktime;
	private String signcount;
	private String checkcontent;
	private String workdate;
	private String lastreltime;
	private String relflag;
	private String lastreldate;
	private String lsworkledgerid;
	private String companyid;
	private String createdate;
	private String checkopername;
	private String wcontent;
	private String createdatetime;
	private String othercustomcount;
	/**
	 * These three follow the same rules as the fields above. The JSON keys "rid", "checkdate" and
	 * "syscontent" fill them through the setters below.
	 */
	private String rid, checkdate,syscontent;
	/**
	 * fastjson matches response keys to these getter and setter names. Renaming a property, or its
	 * accessor pair, changes which key it reads and silently leaves the value null.
	 */
	public String getCheckoperid() {
		return checkoperid;
	}
	public void setCheckoperid(String checkoperid) {
		this.checkoperid = checkoperid;
	}
	public String getCheckflag() {
		return checkflag;
	}
	public void setCheckflag(String checkflag) {
		this.checkflag = checkflag;
	}
	public String getCallcount() {
		return callcount;
	}
	public void setCallcount(String callcount) {
		this.callcount = callcount;
	}
	public String getDepositmoney() {
		return depositmoney;
	}
	public void setDepositmoney(String depositmoney) {
		this.depositmoney = depositmoney;
	}
	public String getFund() {
		return fund;
	}
	public void setFund(String fund) {
		this.fund = fund;
	}
	public String getFinancialprod() {
		return financialprod;
	}
	public void setFinancialprod(String financialprod) {
		this.financialprod = financialprod;
	}
	public String getCreditcount() {
		return creditcount;
	}
	public void setCreditcount(String creditcount) {
		this.creditcount = creditcount;
	}
	public String getNoblemetalmoney() {
		return noblemetalmoney;
	}
	public void setNoblemetalmoney(String noblemetalmoney) {
		this.noblemetalmoney = noblemetalmoney;
	}
	public String getCustomupgradecount() {
		return customupgradecount;
	}
	public void setCustomupgradecount(String customupgradecount) {
		this.customupgradecount = customupgradecount;
	}
	public String getTellerreferralscount() {
		return tellerreferralscount;
	}
	public void setTellerreferralscount(String tellerreferralscount) {
		this.tellerreferralscount = tellerreferralscount;
	}
	public String getCardinstallment() {
		return cardinstallment;
	}
	public void setCardinstallment(String cardinstallment) {
		this.cardinstallment = cardinstallment;
	}
	public String getCustomaddcount() {
		return customaddcount;
	}
	public void setCustomaddcount(String customaddcount) {
		this.customaddcount = customaddcount;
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
	public String getOpersex() {
		return opersex;
	}
	public void setOpersex(String opersex) {
		this.opersex = opersex;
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
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}
	public String getSigncount() {
		return signcount;
	}
	public void setSigncount(String signcount) {
		this.signcount = signcount;
	}
	public String getCheckcontent() {
		return checkcontent;
	}
	public void setCheckcontent(String checkcontent) {
		this.checkcontent = checkcontent;
	}
	public String getWorkdate() {
		return workdate;
	}
	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}
	public String getLastreltime() {
		return lastreltime;
	}
	public void setLastreltime(String lastreltime) {
		this.lastreltime = lastreltime;
	}
	public String getRelflag() {
		return relflag;
	}
	public void setRelflag(String relflag) {
		this.relflag = relflag;
	}
	public String getLastreldate() {
		return lastreldate;
	}
	public void setLastreldate(String lastreldate) {
		this.lastreldate = lastreldate;
	}
	public String getLsworkledgerid() {
		return lsworkledgerid;
	}
	public void setLsworkledgerid(String lsworkledgerid) {
		this.lsworkledgerid = lsworkledgerid;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getCheckopername() {
		return checkopername;
	}
	public void setCheckopername(String checkopername) {
		this.checkopername = checkopername;
	}
	
	public String getWcontent() {
		return wcontent;
	}
	public void setWcontent(String wcontent) {
		this.wcontent = wcontent;
	}
	public String getCreatedatetime() {
		return createdatetime;
	}
	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}
	
	public String getOthercustomcount() {
		return othercustomcount;
	}
	public void setOthercustomcount(String othercustomcount) {
		this.othercustomcount = othercustomcount;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getCheckdate() {
		return checkdate;
	}
	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}
	public String getSyscontent() {
		return syscontent;
	}
	public void setSyscontent(String syscontent) {
		this.syscontent = syscontent;
	}
}
