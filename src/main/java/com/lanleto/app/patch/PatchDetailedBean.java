package com.lanleto.app.patch;

import java.io.Serializable;

/**
 * 补打卡信息
 */
public class PatchDetailedBean implements Serializable {
	/**
	 * Holds one fill-clock application as fastjson parses it from the detail response's datalist.
	 * Fields and accessors must keep the JSON key names, because a key with no matching property
	 * is left null. The class is Serializable with no explicit serialVersionUID, so the runtime
	 * derives one from the class shape, and adding or removing a field changes it.
	 */
	private String title;
	private String checkdesc;
	private String submitopername;
	private String submitoperid;
	private String remark;
	private String replytxt;
	private String replydate;
	private String companyid;
	/**
	 * Dates stay raw strings. The activity formats createdate and checktime with
	 * DateUtils.getlineDateNoTime.
	 */
	private String createdate;
	private String createdatetime;
	private String endflag;
	private String opersex;
	private String canmod;
	/**
	 * Shown as the approval status exactly as received.
	 */
	private String statusname;
	private String stepid;
	private String rid;
	private String departid;
	private String status;
	private String replydatetime;
	private String recvopername;
	private String sendopername;
	private String allowrange;
	private String workflowid;
	/**
	 * Sent back as operid when a reply is posted.
	 */
	private String sendoperid;
	/**
	 * Sent back as applyid when a reply is posted.
	 */
	private String opfillclockapplyid;
	/**
	 * "1" is shown as 上班 and every other value as 下班.
	 */
	private String checktype;
	private String checktime;
	private String companychkworksetid;
	private String pachkworktimesetid;
	private String recvoperid;
	private String endflagname;
	private String applynum;
	
	/**
	 * fastjson binds through these accessors, so each getter and setter pair must stay named after
	 * its field.
	 */
	public String getStatusname() {
		return statusname;
	}
	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCanmod() {
		return canmod;
	}
	public void setCanmod(String canmod) {
		this.canmod = canmod;
	}
	public String getOpersex() {
		return opersex;
	}
	public void setOpersex(String opersex) {
		this.opersex = opersex;
	}
	public String getSendoperid() {
		return sendoperid;
	}
	public void setSendoperid(String sendoperid) {
		this.sendoperid = sendoperid;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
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
	public String getReplytxt() {
		return replytxt;
	}
	public void setReplytxt(String replytxt) {
		this.replytxt = replytxt;
	}
	public String getCheckdesc() {
		return checkdesc;
	}
	public void setCheckdesc(String checkdesc) {
		this.checkdesc = checkdesc;
	}
	public String getStepid() {
		return stepid;
	}
	public void setStepid(String stepid) {
		this.stepid = stepid;
	}
	public String getSubmitopername() {
		return submitopername;
	}
	public void setSubmitopername(String submitopername) {
		this.submitopername = submitopername;
	}
	public String getCreatedatetime() {
		return createdatetime;
	}
	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}
	public String getReplydate() {
		return replydate;
	}
	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}
	public String getEndflag() {
		return endflag;
	}
	public void setEndflag(String endflag) {
		this.endflag = endflag;
	}
	public String getDepartid() {
		return departid;
	}
	public void setDepartid(String departid) {
		this.departid = departid;
	}
	public String getSubmitoperid() {
		return submitoperid;
	}
	public void setSubmitoperid(String submitoperid) {
		this.submitoperid = submitoperid;
	}
	public String getAllowrange() {
		return allowrange;
	}
	public void setAllowrange(String allowrange) {
		this.allowrange = allowrange;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReplydatetime() {
		return replydatetime;
	}
	public void setReplydatetime(String replydatetime) {
		this.replydatetime = replydatetime;
	}
	public String getRecvopername() {
		return recvopername;
	}
	public void setRecvopername(String recvopername) {
		this.recvopername = recvopername;
	}
	public String getSendopername() {
		return sendopername;
	}
	public void setSendopername(String sendopername) {
		this.sendopername = sendopername;
	}
	public String getWorkflowid() {
		return workflowid;
	}
	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
	}
	public String getOpfillclockapplyid() {
		return opfillclockapplyid;
	}
	public void setOpfillclockapplyid(String opfillclockapplyid) {
		this.opfillclockapplyid = opfillclockapplyid;
	}
	public String getChecktype() {
		return checktype;
	}
	public void setChecktype(String checktype) {
		this.checktype = checktype;
	}
	public String getCompanychkworksetid() {
		return companychkworksetid;
	}
	public void setCompanychkworksetid(String companychkworksetid) {
		this.companychkworksetid = companychkworksetid;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getRecvoperid() {
		return recvoperid;
	}
	public void setRecvoperid(String recvoperid) {
		this.recvoperid = recvoperid;
	}
	public String getEndflagname() {
		return endflagname;
	}
	public void setEndflagname(String endflagname) {
		this.endflagname = endflagname;
	}
	public String getApplynum() {
		return applynum;
	}
	public void setApplynum(String applynum) {
		this.applynum = applynum;
	}
	public String getPachkworktimesetid() {
		return pachkworktimesetid;
	}
	public void setPachkworktimesetid(String pachkworktimesetid) {
		this.pachkworktimesetid = pachkworktimesetid;
	}
	
	
	
}
