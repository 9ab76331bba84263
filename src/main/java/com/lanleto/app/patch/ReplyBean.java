package com.lanleto.app.patch;

import java.io.Serializable;

/**
 * One approval reply record on an application's workflow. Serializable lets it be put in an Intent
 * or Bundle. Every field is kept as the raw String received, including dates, status codes and
 * flags. Nothing is parsed or checked here, so callers must handle null or badly formatted values
 * themselves.
 */
public class ReplyBean implements Serializable {

	private String opapplyinfoid;// 申请信息id
	private String applytype;// 申请类型
	private String applydate;// 申请日期
	private String statusname;// 申请状态值所对应的类型
	private String remark;// 备注
	/**
	 * Kept as text alongside applydate. No format is enforced here.
	 */
	private String applydatetime;
	private String status;// 申请状态
	private String applytypename;// 申请类型值所对应的类型
	private String replydatetime;// 审核日期
	private String submitoper;// 提交人
	private String recvopername;// 接收人姓名
	private String applyid;// 表ID
	/**
	 * Kept as text alongside replydatetime. No format is enforced here.
	 */
	private String replydate;
	private String workflowid;// 审批流程Id
	private String companyid;// 单位id
	private String replytxt;// 回复意见
	private String recvoper;// 接收人
	private String submitopername;// 提交人姓名
	/**
	 * Kept as received. No meaning is checked or derived here.
	 */
	private String stepid;
	private String operid;// 申请人Id
	private String endflagname;// 状态名称
	private String opername;// 申请人姓名
	private String paworkflownodeid;// 流程审批信息id
	private String endflag;// 是否结束
	public String getOpapplyinfoid() {
		return opapplyinfoid;
	}
	public void setOpapplyinfoid(String opapplyinfoid) {
		this.opapplyinfoid = opapplyinfoid;
	}
	public String getApplytype() {
		return applytype;
	}
	public void setApplytype(String applytype) {
		this.applytype = applytype;
	}
	public String getApplydate() {
		return applydate;
	}
	public void setApplydate(String applydate) {
		this.applydate = applydate;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getApplytypename() {
		return applytypename;
	}
	public void setApplytypename(String applytypename) {
		this.applytypename = applytypename;
	}
	public String getReplydatetime() {
		return replydatetime;
	}
	public void setReplydatetime(String replydatetime) {
		this.replydatetime = replydatetime;
	}
	public String getSubmitoper() {
		return submitoper;
	}
	public void setSubmitoper(String submitoper) {
		this.submitoper = submitoper;
	}
	public String getRecvopername() {
		return recvopername;
	}
	public void setRecvopername(String recvopername) {
		this.recvopername = recvopername;
	}
	public String getApplyid() {
		return applyid;
	}
	public void setApplyid(String applyid) {
		this.applyid = applyid;
	}
	public String getWorkflowid() {
		return workflowid;
	}
	public void setWorkflowid(String workflowid) {
		this.workflowid = workflowid;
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
	public String getRecvoper() {
		return recvoper;
	}
	public void setRecvoper(String recvoper) {
		this.recvoper = recvoper;
	}
	public String getSubmitopername() {
		return submitopername;
	}
	public void setSubmitopername(String submitopername) {
		this.submitopername = submitopername;
	}
	public String getStepid() {
		return stepid;
	}
	public void setStepid(String stepid) {
		this.stepid = stepid;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getEndflagname() {
		return endflagname;
	}
	public void setEndflagname(String endflagname) {
		this.endflagname = endflagname;
	}
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}
	public String getApplydatetime() {
		return applydatetime;
	}
	public void setApplydatetime(String applydatetime) {
		this.applydatetime = applydatetime;
	}
	public String getReplydate() {
		return replydate;
	}
	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}
	public String getPaworkflownodeid() {
		return paworkflownodeid;
	}
	public void setPaworkflownodeid(String paworkflownodeid) {
		this.paworkflownodeid = paworkflownodeid;
	}
	public String getEndflag() {
		return endflag;
	}
	public void setEndflag(String endflag) {
		this.endflag = endflag;
	}
	
}
