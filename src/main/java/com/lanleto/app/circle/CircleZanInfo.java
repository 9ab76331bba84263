package com.lanleto.app.circle;

public class CircleZanInfo {

	private String wcworkcommentid;
	private String wcworkinfoid;
	private String operid;
	private String opername;
	private String reoperid;
	private String commenttype;
	private String commenttypename;
	private String commenttext;
	private String companyid;
	private String createtime;

	public String getWcworkcommentid() {
		return wcworkcommentid;
	}
	public void setWcworkcommentid(String wcworkcommentid) {
		this.wcworkcommentid = wcworkcommentid;
	}
	public String getWcworkinfoid() {
		return wcworkinfoid;
	}
	public void setWcworkinfoid(String wcworkinfoid) {
		this.wcworkinfoid = wcworkinfoid;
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
	public String getReoperid() {
		return reoperid;
	}
	public void setReoperid(String reoperid) {
		this.reoperid = reoperid;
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
	public String getCommenttext() {
		return commenttext;
	}
	public void setCommenttext(String commenttext) {
		this.commenttext = commenttext;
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
