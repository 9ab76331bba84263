/*
 * Bean for one text comment on a task, filled by fastjson through its setters, with every field a
 * string. TaskPraiseInfo extends it for likes, and TaskListBo holds a list of these as
 * taskcommenttextlist.
 */
package com.lanleto.bean;

/**
 * A text comment on a task; commenttype "2" is a comment, "3" a reply to reoperid.
 */
public class TaskListAnswer {
	private String taskcommentid;
	private String taskid;
	private String commenttext;
	private String commenttype;
	/**
	 * reoperid and reopername identify the addressee, operid and opername the author; both pairs
	 * are stored as sent, with no check against commenttype.
	 */
	private String reoperid;
	private String reopername;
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

	public String getReoperid() {
		return reoperid;
	}

	public void setReoperid(String reoperid) {
		this.reoperid = reoperid;
	}

	public String getReopername() {
		return reopername;
	}

	public void setReopername(String reopername) {
		this.reopername = reopername;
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
