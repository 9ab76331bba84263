package com.lanleto.app.resign.model;

import java.io.Serializable;

/**
 * One resignation request, built by fastjson from a list reply. Every field, flags and dates
 * included, is a String. Checks therefore compare text such as "1" rather than numbers, and any
 * field missing from the reply stays null.
 */
public class ResignModel implements Serializable {

	/**
	 * Kept at 1 so a serialized instance still reads back after fields are added; the added fields
	 * come back null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 申请人OPERID
	 */
	private String operid;
	/**
	 * 入职日期
	 */
	private String entrytime;
	/**
	 * 离职日期
	 */
	private String resigntime;
	/**
	 * 离职类型
	 */
	private String resigntype;
	/**
	 * 离职类型名称
	 */
	private String resigntypename;
	/**
	 * 审批状态名称
	 */
	private String statusname;
	/**
	 * 离职事由
	 */
	private String remark;
	/**
	 * 离职交接事项
	 */
	private String resigntext;
	/**
	 * canmod 是否可以修改1/0
	 */
	private String canmod;
	/**
	 * No values are documented for opersex; it is stored and returned as received.
	 */
	private String opersex;
	/**
	 * sendoperid 发送者ID
	 */
	private String sendoperid;
	/**
	 * 申请日期
	 */
	private String createdate;
	/**
	 * 离职ID
	 */
	private String resignid;
	/**
	 * 所属公司ID
	 */
	private String companyid;
	/**
	 * 审批回复
	 */
	private String replytxt;
	/**
	 * 申请人名称
	 */
	private String submitopername;
	/**
	 * 生成时间
	 */
	private String createdatetime;
	/**
	 * 上级审批日期
	 */
	private String replydate;
	/**
	 * 是否终结，1为是，0为否,2为取消
	 */
	private String endflag;
	/**
	 * 申请人ID
	 */
	private String submitoperid;
	/**
	 * 当前审批状态1待审批，2审批中
	 */
	private String status;
	/**
	 * 审批时间
	 */
	private String replydatetime;
	/**
	 * 接收者名称
	 */
	private String recvopername;
	/**
	 * sendopername 发送者姓名
	 */
	private String sendopername;
	/**
	 * 当前操作人RID
	 */
	private String rid;
	/**
	 * 接收者ID
	 */
	private String recvoperid;
	/**
	 * 是否终结名称
	 */
	private String endflagname;
	/**
	 * 离职编号
	 */
	private String applynum;
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getEntrytime() {
		return entrytime;
	}
	public void setEntrytime(String entrytime) {
		this.entrytime = entrytime;
	}
	public String getResigntime() {
		return resigntime;
	}
	public void setResigntime(String resigntime) {
		this.resigntime = resigntime;
	}
	public String getResigntype() {
		return resigntype;
	}
	public void setResigntype(String resigntype) {
		this.resigntype = resigntype;
	}
	public String getResigntypename() {
		return resigntypename;
	}
	public void setResigntypename(String resigntypename) {
		this.resigntypename = resigntypename;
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
	public String getResigntext() {
		return resigntext;
	}
	public void setResigntext(String resigntext) {
		this.resigntext = resigntext;
	}
	/**
	 * "1" or "0" as text, or null when the reply leaves it out. "1".equals(getCanmod()) covers all
	 * three cases without a null check.
	 */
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
	public String getResignid() {
		return resignid;
	}
	public void setResignid(String resignid) {
		this.resignid = resignid;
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
	/**
	 * Holds "0", "1" or "2" as text, per the field note. endflagname carries the matching label,
	 * so codes need no mapping here.
	 */
	public String getEndflag() {
		return endflag;
	}
	public void setEndflag(String endflag) {
		this.endflag = endflag;
	}
	public String getSubmitoperid() {
		return submitoperid;
	}
	public void setSubmitoperid(String submitoperid) {
		this.submitoperid = submitoperid;
	}
	/**
	 * Only "1" and "2" are documented; statusname carries the label. Other codes get no meaning in
	 * this class.
	 */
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
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
