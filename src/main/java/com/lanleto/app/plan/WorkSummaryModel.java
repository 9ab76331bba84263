package com.lanleto.app.plan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One work summary row, serializable. fastjson fills it through these bean properties from the
 * list response, and all values are kept as strings.
 */
public class WorkSummaryModel implements Serializable{

	/**
	 * Keep this value fixed. Changing it stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String img;
	private String worksumid;
	private String remark;
	private String recvopername;
	private String appoper;
	private String workcontent;
	private String syscontent;
	private String commentinfo;
	private String commentoperid;
	private String createtime;
	private String companyid;
	private String commentopername;
	private String startdate;
	private String receivelog;
	private String rid;
	private String commentdatetime;
	/**
	 * Starts as an empty list, so getFile returns an empty list for a summary without attachments
	 * unless setFile was given null.
	 */
	List<WorkSummaryFileModel> file = new ArrayList<WorkSummaryFileModel>();

	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getWorksumid() {
		return worksumid;
	}
	public void setWorksumid(String worksumid) {
		this.worksumid = worksumid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
	public String getWorkcontent() {
		return workcontent;
	}
	/**
	 * The list screen calls this after the edit screen returns new content for a row.
	 */
	public void setWorkcontent(String workcontent) {
		this.workcontent = workcontent;
	}
	public String getSyscontent() {
		return syscontent;
	}
	public void setSyscontent(String syscontent) {
		this.syscontent = syscontent;
	}
	public String getCommentinfo() {
		return commentinfo;
	}
	/**
	 * The list screen calls this after the comment screen returns, then refreshes the adapter.
	 */
	public void setCommentinfo(String commentinfo) {
		this.commentinfo = commentinfo;
	}
	public String getCommentoperid() {
		return commentoperid;
	}
	public void setCommentoperid(String commentoperid) {
		this.commentoperid = commentoperid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getCommentopername() {
		return commentopername;
	}
	public void setCommentopername(String commentopername) {
		this.commentopername = commentopername;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getReceivelog() {
		return receivelog;
	}
	public void setReceivelog(String receivelog) {
		this.receivelog = receivelog;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public List<WorkSummaryFileModel> getFile() {
		return file;
	}
	public void setFile(List<WorkSummaryFileModel> file) {
		this.file = file;
	}
	public String getCommentdatetime() {
		return commentdatetime;
	}
	public void setCommentdatetime(String commentdatetime) {
		this.commentdatetime = commentdatetime;
	}
	// 创建人
	private String operid;
	// 创建人姓名
	private String opername;
	// 结束时间
	private String enddate;
	// 时间类型
	private String timetype;
	// 时间类型名称
	private String timetypename;
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getTimetypename() {
		return timetypename;
	}
	public void setTimetypename(String timetypename) {
		this.timetypename = timetypename;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}
	public String getTimetype() {
		return timetype;
	}
	public void setTimetype(String timetype) {
		this.timetype = timetype;
	}
}
