package com.lanleto.app.apply.leave;

/**
 * One row of the travel list shown to the user, built by fastjson from each element of
 * TravelModel's datalist and displayed through TravelNotifyAdapter. JSON keys bind by property
 * name, so renaming a field together with its accessors stops that value from being filled.
 */
public class TravelDetailModel {

	/**
	 * Every field is a String, so numbers and times are kept as the text the service sent. Any
	 * parsing is left to the code that reads them.
	 */
	private String rid;
	/**
	 * Many names here match LeaveNotifyDetailedModel, from rid through readflag. The two classes
	 * are separate, so a change to a shared key must be made in both.
	 */
	private String workflowid;
	private String recvoperid;
	private String operid;
	private String sendopername;
	/**
	 * Read by the item listener in LeaveNotifyListAc and passed as the "travelapplyid" extra to
	 * TravelDetailActivity, so this name and that extra key are tied.
	 */
	private String travelapplyid;
	private String checktime;
	private String appoper;
	private String endtime;
	private String checklog;
	private String readflag;
	private String submitoperid;
	private String submitopername;
	private String starttime;
	private String opersex;
	private String companyid;
	private String remark;
	private String travelreason;
	private String stepid;
	private String sendoperid;
	private String checktxt;
	private String endflag;
	private String applytime;
	private String transport;
	private String expectedcost;
	
	private String replytxt;
	private String replydate;
	private String replydatetime;
	private String leader;
	private String statusname;
	private String entourage;
	private String support;
	private String canmod;
	
	private String fromaddr;
	private String endflagname;
	private String recvopername;
	/**
	 * Kept as raw text. Unlike the leave adapter, nothing in this class maps it to an icon or
	 * label.
	 */
	private String status;
	private String transportname;
	private String department;
	private String applynum;
	private String goaddr;
	
	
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
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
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
	public String getEntourage() {
		return entourage;
	}
	public void setEntourage(String entourage) {
		this.entourage = entourage;
	}
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}
	public String getTransportname() {
		return transportname;
	}
	public void setTransportname(String transportname) {
		this.transportname = transportname;
	}
	public String getExpectedcost() {
		return expectedcost;
	}
	public void setExpectedcost(String expectedcost) {
		this.expectedcost = expectedcost;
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
	public String getTransport() {
		return transport;
	}
	public void setTransport(String transport) {
		this.transport = transport;
	}
	public String getLeader() {
		return leader;
	}
	public void setLeader(String leader) {
		this.leader = leader;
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
	public String getChecklog() {
		return checklog;
	}
	public void setChecklog(String checklog) {
		this.checklog = checklog;
	}
	public String getTravelreason() {
		return travelreason;
	}
	public void setTravelreason(String travelreason) {
		this.travelreason = travelreason;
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
	public String getFromaddr() {
		return fromaddr;
	}
	public void setFromaddr(String fromaddr) {
		this.fromaddr = fromaddr;
	}
	public String getSubmitoperid() {
		return submitoperid;
	}
	public void setSubmitoperid(String submitoperid) {
		this.submitoperid = submitoperid;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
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
	/**
	 * fastjson derives the property name from these accessors as well as the field, so the name
	 * must stay travelapplyid to keep receiving the id.
	 */
	public String getTravelapplyid() {
		return travelapplyid;
	}
	public void setTravelapplyid(String travelapplyid) {
		this.travelapplyid = travelapplyid;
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
	public String getRecvoperid() {
		return recvoperid;
	}
	public void setRecvoperid(String recvoperid) {
		this.recvoperid = recvoperid;
	}
	/**
	 * Held as sent by the service; this class sets no value of its own.
	 */
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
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
	public String getApplynum() {
		return applynum;
	}
	public void setApplynum(String applynum) {
		this.applynum = applynum;
	}
	public String getGoaddr() {
		return goaddr;
	}
	public void setGoaddr(String goaddr) {
		this.goaddr = goaddr;
	}
}
