package com.lanleto.app.dutychange.model;

import java.io.Serializable;

/**
 * One duty change application record. Every field is a String and the setters do no checks, so
 * null means "not set".
 */
public class DutyChangeModel implements Serializable{

	/**
	 * 岗位变动申请
	 * 
	 */
	private static final long serialVersionUID = 1L;

	private String applynum;//申请份数
	private String rid;//申请配置rid
	
	private String newpost;
	private String newsocialdate;
	private String companyid;
	/**
	 * Compare with oraleadoperid to tell the new supervisor from the old one.
	 */
	private String newleadoperid;//现主管 id
	private String oraleadoperid;//原主管id 
	/**
	 * Kept apart from replydatetime. Neither is derived from the other.
	 */
	private String replydate;
	private String replydatetime;//答复时间
	private String replytxt;

	private String departflag;
	/**
	 * Paired with statusname. The two are set on their own and are not kept in step.
	 */
	private String status;//状态
	private String statusname;//状态名称

	private String opername;
	private String departname;//部门名称
	private String oldpost;//原岗位
	private String indepart;

	private String taroperid;//审核人id
	private String recvopername;//审核人名称

	private String sendoperid;//申请人登录id
	private String sendopername;//申请人名称
	/**
	 * Paired with posttypename. Set on its own like status and statusname.
	 */
	private String posttype;//岗位类型
	private String posttypename;//岗位类型名称

	/**
	 * Paired with endflagname. Setting one never updates the other.
	 */
	private String endflag;
	private String endflagname;
	private String hrpostid;
	private String submitoperid;//提交人id
	private String submitopername;//提交人名称
	private String remark;//备注
	private String canmod;//是否可修改
	private String opersex;//申请人性别

	/**
	 * Stored as given. No date format is enforced here.
	 */
	private String createdatetime;//申请时间

	private String reporttime;

	private String mobileno;
	private String recvoperid;
	private String outdepart;

	
	
	public String getDepartflag() {
		return departflag;
	}
	public void setDepartflag(String departflag) {
		this.departflag = departflag;
	}
	public String getOraleadoperid() {
		return oraleadoperid;
	}
	public void setOraleadoperid(String oraleadoperid) {
		this.oraleadoperid = oraleadoperid;
	}
	public String getNewleadoperid() {
		return newleadoperid;
	}
	public void setNewleadoperid(String newleadoperid) {
		this.newleadoperid = newleadoperid;
	}

	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public String getOldpost() {
		return oldpost;
	}
	public void setOldpost(String oldpost) {
		this.oldpost = oldpost;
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

	public String getNewpost() {
		return newpost;
	}
	public void setNewpost(String newpost) {
		this.newpost = newpost;
	}

	public String getNewsocialdate() {
		return newsocialdate;
	}
	public void setNewsocialdate(String newsocialdate) {
		this.newsocialdate = newsocialdate;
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
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getIndepart() {
		return indepart;
	}
	public void setIndepart(String indepart) {
		this.indepart = indepart;
	}
	public String getEndflag() {
		return endflag;
	}
	public void setEndflag(String endflag) {
		this.endflag = endflag;
	}
	public String getHrpostid() {
		return hrpostid;
	}
	public void setHrpostid(String hrpostid) {
		this.hrpostid = hrpostid;
	}

	public String getSubmitoperid() {
		return submitoperid;
	}
	public void setSubmitoperid(String submitoperid) {
		this.submitoperid = submitoperid;
	}

	public String getPosttypename() {
		return posttypename;
	}
	public void setPosttypename(String posttypename) {
		this.posttypename = posttypename;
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

	public String getPosttype() {
		return posttype;
	}
	public void setPosttype(String posttype) {
		this.posttype = posttype;
	}
	public String getTaroperid() {
		return taroperid;
	}
	public void setTaroperid(String taroperid) {
		this.taroperid = taroperid;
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
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public String getRecvoperid() {
		return recvoperid;
	}
	public void setRecvoperid(String recvoperid) {
		this.recvoperid = recvoperid;
	}
	public String getReporttime() {
		return reporttime;
	}
	public void setReporttime(String reporttime) {
		this.reporttime = reporttime;
	}
	public String getOutdepart() {
		return outdepart;
	}
	public void setOutdepart(String outdepart) {
		this.outdepart = outdepart;
	}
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
	public String getApplynum() {
		return applynum;
	}
	public void setApplynum(String applynum) {
		this.applynum = applynum;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
