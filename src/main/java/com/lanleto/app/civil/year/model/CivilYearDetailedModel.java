package com.lanleto.app.civil.year.model;

import java.io.Serializable;

/**
 * Holds one year-end summary record. Every value is a String, including dates, levels and counts,
 * so nothing here parses or checks them. Any field left unset stays null.
 */
public class CivilYearDetailedModel implements Serializable {
	/**
	 * Keep this value fixed, or instances serialized earlier will fail to deserialize.
	 */
	private static final long serialVersionUID = 11L;
	private String yearcheckid;//年终总结ID
	private String dyear;//年度
	private String dq1;//一季度自评
	private String dq2;//二季度自评
	private String dq3;//三季度自评
	private String dq4;//四季度自评
	private String yeartarget;//本年工作目标设定及完成情况评价
	private String yearrecord;//本年度成绩工作表现记录
	private String saverecord;//节约及动力报告
	private String operid;//提交人ID
	private String opername;//提交人姓名
	private String operpost;//提交人岗位
	private String createdate;//创建日期
	private String remark;//评论
	private String rid;//userWorkNum
	/**
	 * The ID goes with checklevelname below. This class does not keep the two in step, so callers
	 * must set both.
	 */
	private String checklevel;//部门主管评议ID
	private String leadevaluate;//主管评议
	/**
	 * The counts leadnum1 to leadnum4 are kept as text, so callers must parse them before doing
	 * arithmetic.
	 */
	private String leadnum1;//评议等级数量1
	private String leadnum2;//评议等级数量2
	private String leadnum3;//评议等级数量3
	private String leadnum4;//评议等级数量4
	private String leadnum;//主管评议等级
	private String auditflag;//是否转成pdf
	private String lastmodtime;//最后修改时间
	private String selfnum;//本人自评等级
	private String companyid;//公司ID
	private String leadoperid;//主管ID
	private String leadopername;//主管姓名
	/**
	 * The ID goes with selfchecklevelname. As with checklevel, the caller must set both.
	 */
	private String selfchecklevel;//本人自评ID
	private String selfchecklevelname;//本人自评
	private String checklevelname;//部门主管评议
	private String photoid;//头像ID
	/**
	 * The display form of a time, kept apart from createdatetime so the raw value stays available.
	 */
	private String format;//格式化时间
	private String createdatetime;//原数据时间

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

	public String getDq4() {
		return dq4;
	}

	public void setDq4(String dq4) {
		this.dq4 = dq4;
	}

	public String getDq3() {
		return dq3;
	}

	public void setDq3(String dq3) {
		this.dq3 = dq3;
	}

	public String getDq2() {
		return dq2;
	}

	public void setDq2(String dq2) {
		this.dq2 = dq2;
	}

	public String getDq1() {
		return dq1;
	}

	public void setDq1(String dq1) {
		this.dq1 = dq1;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getLeadnum2() {
		return leadnum2;
	}

	public void setLeadnum2(String leadnum2) {
		this.leadnum2 = leadnum2;
	}

	public String getLeadnum3() {
		return leadnum3;
	}

	public void setLeadnum3(String leadnum3) {
		this.leadnum3 = leadnum3;
	}

	public String getYearcheckid() {
		return yearcheckid;
	}

	public void setYearcheckid(String yearcheckid) {
		this.yearcheckid = yearcheckid;
	}

	public String getLeadnum4() {
		return leadnum4;
	}

	public void setLeadnum4(String leadnum4) {
		this.leadnum4 = leadnum4;
	}

	public String getAuditflag() {
		return auditflag;
	}

	public void setAuditflag(String auditflag) {
		this.auditflag = auditflag;
	}

	public String getChecklevel() {
		return checklevel;
	}

	public void setChecklevel(String checklevel) {
		this.checklevel = checklevel;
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

	public String getYeartarget() {
		return yeartarget;
	}

	public void setYeartarget(String yeartarget) {
		this.yeartarget = yeartarget;
	}

	public String getLeadnum1() {
		return leadnum1;
	}

	public void setLeadnum1(String leadnum1) {
		this.leadnum1 = leadnum1;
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

	public String getLeadnum() {
		return leadnum;
	}

	public void setLeadnum(String leadnum) {
		this.leadnum = leadnum;
	}

	public String getYearrecord() {
		return yearrecord;
	}

	public void setYearrecord(String yearrecord) {
		this.yearrecord = yearrecord;
	}

	public String getDyear() {
		return dyear;
	}

	public void setDyear(String dyear) {
		this.dyear = dyear;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getOperpost() {
		return operpost;
	}

	public void setOperpost(String operpost) {
		this.operpost = operpost;
	}

	public String getSaverecord() {
		return saverecord;
	}

	public void setSaverecord(String saverecord) {
		this.saverecord = saverecord;
	}

	public String getChecklevelname() {
		return checklevelname;
	}

	public void setChecklevelname(String checklevelname) {
		this.checklevelname = checklevelname;
	}

	public String getLeadoperid() {
		return leadoperid;
	}

	public void setLeadoperid(String leadoperid) {
		this.leadoperid = leadoperid;
	}
}
