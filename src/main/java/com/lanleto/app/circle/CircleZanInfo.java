/*
 * Extends the comment record, so a like carries every comment field and can be passed wherever a
 * CircleCommentInfo is expected; NewThingsInfo stores likes in a list of their own.
 */
package com.lanleto.app.circle;

/**
 * 工作圈的赞：一条评论记录，另有类型名称、公司和时间
 */
public class CircleZanInfo extends CircleCommentInfo {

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
