package com.lanleto.bean;

/**
 * A like (or comment) on a task or circle post.
 */
public class TaskPraiseInfo {
	private String taskcommentid;
	private String taskid;
	private String commenttext;
	private String commenttype;
	private String commenttypename;
	private String companyid;
	private String createtime;
	private String reoperid;
	private String operid;
	private String opername;

	public String getTaskcommentid() {
		return taskcommentid;
	}

	public void setTaskcommentid(String taskcommentid) {
		this.taskcommentid = taskcommentid;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getCommenttext() {
		return commenttext;
	}

	public void setCommenttext(String commenttext) {
		this.commenttext = commenttext;
	}

	public String getCommenttype() {
		return commenttype;
	}

	public void setCommenttype(String commenttype) {
		this.commenttype = commenttype;
	}

	public String getCommenttypename() {
		return commenttypename;
	}

	public void setCommenttypename(String commenttypename) {
		this.commenttypename = commenttypename;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getReoperid() {
		return reoperid;
	}

	public void setReoperid(String reoperid) {
		this.reoperid = reoperid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}
}
