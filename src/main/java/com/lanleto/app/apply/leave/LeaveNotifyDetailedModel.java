package com.lanleto.app.apply.leave;

/**
 * One row of the leave list shown to the user, built by fastjson from each element of
 * LeaveNotifyModel's datalist. Each JSON key binds to the property with the same name, so if a
 * field and its accessors are renamed, that key is no longer read.
 */
public class LeaveNotifyDetailedModel {
	private String rid;
	private String workflowid;
	private String recvoperid;
	private String operid;
	/**
	 * Shown as the row's name line by NotifyListAdapter.
	 */
	private String sendopername;
	/**
	 * When a row is opened, this goes into the "leaveapplyid" extra for LeaveDetailActivity.
	 */
	private String leaveapplyid;
	private String checktime;
	private String appoper;
	/**
	 * NotifyListAdapter takes the first eight characters of this and of starttime as the date.
	 * Both must be non-null and at least eight characters long, or drawing the row throws.
	 */
	private String endtime;
	private String checklog;
	private String readflag;
	private String submitoperid;
	private String submitopername;
	private String starttime;
	private String leavetype;
	private String companyid;
	private String remark;
	/**
	 * Shown as an extra line under the row only when it is not empty; otherwise that line is
	 * hidden.
	 */
	private String leavereason;
	private String stepid;
	private String sendoperid;
	private String checktxt;
	private String endflag;
	private String applytime;
	private String replytxt;
	private String replydate;
	private String replydatetime;
	private String statusname;
	private String leavedays;
	private String canmod;
	
	private String endflagname;
	private String recvopername;
	/**
	 * Shown as the row's main content text.
	 */
	private String leavetypename;
	/**
	 * NotifyListAdapter sets an icon only for "0", "1" and "2". Any other value sets none, so a
	 * reused row keeps the icon it showed before.
	 */
	private String status;
	private String leader;
	
	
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
	public String getCanmod() {
		return canmod;
	}
	public void setCanmod(String canmod) {
		this.canmod = canmod;
	}
	public String getSendoperid() {
		return sendoperid;
	}
	public void setSendoperid(String sendoperid) {
		this.sendoperid = sendoperid;
	}
	public String getLeavetypename() {
		return leavetypename;
	}
	public void setLeavetypename(String leavetypename) {
		this.leavetypename = leavetypename;
	}
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}
	public String getLeavereason() {
		return leavereason;
	}
	public void setLeavereason(String leavereason) {
		this.leavereason = leavereason;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getLeavedays() {
		return leavedays;
	}
	public void setLeavedays(String leavedays) {
		this.leavedays = leavedays;
	}
	public String getReplytxt() {
		return replytxt;
	}
	public void setReplytxt(String replytxt) {
		this.replytxt = replytxt;
	}
	public String getLeader() {
		return leader;
	}
	public void setLeader(String leader) {
		this.leader = leader;
	}
	public String getLeavetype() {
		return leavetype;
	}
	public void setLeavetype(String leavetype) {
		this.leavetype = leavetype;
	}
	public String getStepid() {
		return stepid;
	}
	public void setStepid(String stepid) {
		this.stepid = stepid;
	}
	public String getChecklog() {
		return checklog;
	}
	public void setChecklog(String checklog) {
		this.checklog = checklog;
	}
	public String getSubmitopername() {
		return submitopername;
	}
	public void setSubmitopername(String submitopername) {
		this.submitopername = submitopername;
	}
	public String getChecktxt() {
		return checktxt;
	}
	public void setChecktxt(String checktxt) {
		this.checktxt = checktxt;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getLeaveapplyid() {
		return leaveapplyid;
	}
	public void setLeaveapplyid(String leaveapplyid) {
		this.leaveapplyid = leaveapplyid;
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
	public String getAppoper() {
		return appoper;
	}
	public void setAppoper(String appoper) {
		this.appoper = appoper;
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
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public String getReadflag() {
		return readflag;
	}
	public void setReadflag(String readflag) {
		this.readflag = readflag;
	}
}
