package com.lanleto.bean;

/**
 * A like (or comment) on a task or circle post: a task comment row with its type name, company and
 * time.
 */
public class TaskPraiseInfo extends TaskListAnswer {
	private String commenttypename;
	private String companyid;
	private String createtime;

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
}
