package com.lanleto.app.overwork;

import java.io.Serializable;

/**
 * One overtime application as parsed from the server. It is Serializable so the reply adapter can
 * put it in an intent Bundle for the detail screen. Every value, including numbers and flags, is a
 * string.
 */
public class OverWorkModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String recvoperid;

	private String replydatetime;
	private String replydate;// ---审批日期
	private String rid;
	private String canmod;// ---加班申请信息是否可以修改
	private String sendoperid;// ---加班申请人操作员ID
	private String endtime;// ---加班结束时间

	private String applynum;// ---审核轮次
	private String sendopername;// ---加班申请人名字
	private String companyid;// ---公司注册代码
	private String status;// ---审核状态
	private String statusname;// ---状态名称
	private String opersex;// ---创建人性别

	private String remark;
	private String reason;// ---加班原因
	/**
	 * starttime and endtime are shown through DateUtils.formatDateTime.
	 */
	private String starttime;// ---加班开始时间
	private String createdate;// ---加班申请时间
	private String createdatetime;

	private String overworkid;// ---加班申请记录ID
	/**
	 * Length in whole minutes as a decimal string. The reply adapter parses it with
	 * Integer.parseInt, so it must be non-null and numeric.
	 */
	private String overminute;// ---加班时长
	private String recvopername;// ---加班申请接收人
	private String replytxt;// ---审核批示
	private String submitoperid;// ---审核状态提交人
	private String submitopername;// ---审核状态提交人姓名
	/**
	 * Only "0" counts as open. Any other value, including null, is shown as finished and cannot be
	 * opened for approval.
	 */
	private String endflag;// ---审核结束标示，0未结束
	private String endflagname;// ----审核结束或审核中。

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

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

	public String getOverminute() {
		return overminute;
	}

	public void setOverminute(String overminute) {
		this.overminute = overminute;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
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

	public String getOverworkid() {
		return overworkid;
	}

	public void setOverworkid(String overworkid) {
		this.overworkid = overworkid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getReplytxt() {
		return replytxt;
	}

	public void setReplytxt(String replytxt) {
		this.replytxt = replytxt;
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

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getSubmitoperid() {
		return submitoperid;
	}

	public void setSubmitoperid(String submitoperid) {
		this.submitoperid = submitoperid;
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
}
