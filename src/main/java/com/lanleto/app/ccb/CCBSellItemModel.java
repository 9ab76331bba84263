package com.lanleto.app.ccb;

import java.io.Serializable;

/**
 * @category 建行销售 实体类
 * 
 */
public class CCBSellItemModel implements Serializable {
	/**
	 * Passed between screens as an Intent extra under "data", which needs Serializable. The fixed
	 * id keeps serialization from depending on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every value, money and counts included, is kept as a String. It goes straight into setText
	 * and into the request body without parsing, and nothing here checks that it is numeric.
	 */
	private String creditcount;// 信用卡
	private String jicunjinmoney;// 积存金
	private String interbankfundcount;// -跨行资金归集
	private String remark;// 备注
	private String noblemetalmoney;// -贵金属
	/**
	 * Submitted as yyyyMMdd and shown through DateUtils.formatDate.
	 */
	private String workdate;// - 报单日期
	private String lastmodtime;
	private String createdate;
	private String stocktypemoney;// -股票
	private String checktime;
	private String checkflag;
	/**
	 * Fields named with money, and cardinstallment, are shown in 万元. Fields named with count are
	 * shown in 户, except creditcount in 张 and customerreferralcount in 个.
	 */
	private String depositmoney;// -存款
	private String companyid;
	private String checkdate;
	private String paysinglemoney;// - 趸交
	private String operid;
	private String cardinstallment;// -卡分期
	private String createdatetime;
	/**
	 * Shown on the detail screen as the number of third-party depository, margin trading and
	 * bank-futures transfer accounts.
	 */
	private String othercustomcount;// -第三方
	/**
	 * The key the form submits the name under. Both screens display wopername instead.
	 */
	private String opername;
	private String wopername;// -姓名
	private String checkoperid;
	/**
	 * Record id. The form sends it back with "m" = "mod" so the server updates this record rather
	 * than creating one.
	 */
	private String lssalesledgerid;
	private String checkcontent;
	private String opencount;// - 开放平台
	private String payperiodmoney;// -期交
	private String checkopername;
	private String sxbcount;// -随心宝
	private String mobilebankingcount;// -手机银行
	/**
	 * Shown on the detail screen as referrals to a customer manager.
	 */
	private String customerreferralcount;// -客户转介
	private String rid;
	private String bbgcount;// -步步高
	private String fixedinvestmentcount;// -定投
	private String generalproductscount;// - 通类产品
	private String onlinebankingcount;// - 网银

	public String getCreditcount() {
		return creditcount;
	}

	public void setCreditcount(String creditcount) {
		this.creditcount = creditcount;
	}

	public String getJicunjinmoney() {
		return jicunjinmoney;
	}

	public void setJicunjinmoney(String jicunjinmoney) {
		this.jicunjinmoney = jicunjinmoney;
	}

	public String getInterbankfundcount() {
		return interbankfundcount;
	}

	public void setInterbankfundcount(String interbankfundcount) {
		this.interbankfundcount = interbankfundcount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getNoblemetalmoney() {
		return noblemetalmoney;
	}

	public void setNoblemetalmoney(String noblemetalmoney) {
		this.noblemetalmoney = noblemetalmoney;
	}

	public String getWorkdate() {
		return workdate;
	}

	public void setWorkdate(String workdate) {
		this.workdate = workdate;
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

	public String getStocktypemoney() {
		return stocktypemoney;
	}

	public void setStocktypemoney(String stocktypemoney) {
		this.stocktypemoney = stocktypemoney;
	}

	public String getChecktime() {
		return checktime;
	}

	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}

	public String getCheckflag() {
		return checkflag;
	}

	public void setCheckflag(String checkflag) {
		this.checkflag = checkflag;
	}

	public String getDepositmoney() {
		return depositmoney;
	}

	public void setDepositmoney(String depositmoney) {
		this.depositmoney = depositmoney;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getCheckdate() {
		return checkdate;
	}

	public void setCheckdate(String checkdate) {
		this.checkdate = checkdate;
	}

	public String getPaysinglemoney() {
		return paysinglemoney;
	}

	public void setPaysinglemoney(String paysinglemoney) {
		this.paysinglemoney = paysinglemoney;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getCardinstallment() {
		return cardinstallment;
	}

	public void setCardinstallment(String cardinstallment) {
		this.cardinstallment = cardinstallment;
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

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getWopername() {
		return wopername;
	}

	public void setWopername(String wopername) {
		this.wopername = wopername;
	}

	public String getCheckoperid() {
		return checkoperid;
	}

	public void setCheckoperid(String checkoperid) {
		this.checkoperid = checkoperid;
	}

	public String getLssalesledgerid() {
		return lssalesledgerid;
	}

	public void setLssalesledgerid(String lssalesledgerid) {
		this.lssalesledgerid = lssalesledgerid;
	}

	public String getCheckcontent() {
		return checkcontent;
	}

	public void setCheckcontent(String checkcontent) {
		this.checkcontent = checkcontent;
	}

	public String getOpencount() {
		return opencount;
	}

	public void setOpencount(String opencount) {
		this.opencount = opencount;
	}

	public String getPayperiodmoney() {
		return payperiodmoney;
	}

	public void setPayperiodmoney(String payperiodmoney) {
		this.payperiodmoney = payperiodmoney;
	}

	public String getCheckopername() {
		return checkopername;
	}

	public void setCheckopername(String checkopername) {
		this.checkopername = checkopername;
	}

	public String getSxbcount() {
		return sxbcount;
	}

	public void setSxbcount(String sxbcount) {
		this.sxbcount = sxbcount;
	}

	public String getMobilebankingcount() {
		return mobilebankingcount;
	}

	public void setMobilebankingcount(String mobilebankingcount) {
		this.mobilebankingcount = mobilebankingcount;
	}

	public String getCustomerreferralcount() {
		return customerreferralcount;
	}

	public void setCustomerreferralcount(String customerreferralcount) {
		this.customerreferralcount = customerreferralcount;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getBbgcount() {
		return bbgcount;
	}

	public void setBbgcount(String bbgcount) {
		this.bbgcount = bbgcount;
	}

	public String getFixedinvestmentcount() {
		return fixedinvestmentcount;
	}

	public void setFixedinvestmentcount(String fixedinvestmentcount) {
		this.fixedinvestmentcount = fixedinvestmentcount;
	}

	public String getGeneralproductscount() {
		return generalproductscount;
	}

	public void setGeneralproductscount(String generalproductscount) {
		this.generalproductscount = generalproductscount;
	}

	public String getOnlinebankingcount() {
		return onlinebankingcount;
	}

	public void setOnlinebankingcount(String onlinebankingcount) {
		this.onlinebankingcount = onlinebankingcount;
	}
}
