/*
 * Plain bean of eight string fields describing one comment on a circle post, with one getter and
 * setter each. NewThingsInfo keeps lists of these, and CircleZanInfo extends it with three more
 * fields.
 */
package com.lanleto.app.circle;

public class CircleCommentInfo {

	private String wcworkcommentid;
	/**
	 * Links the comment to its post by id; nothing here checks that it matches the containing
	 * NewThingsInfo's wcworkinfoid.
	 */
	private String wcworkinfoid;
	private String operid;
	private String opername;
	/**
	 * reoperid and reopername form a second id-and-name pair beside operid and opername; with no
	 * constructor, either pair may stay null.
	 */
	private String reoperid;
	private String reopername;
	private String commenttype;
	private String commenttext;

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
	public String getReopername() {
		return reopername;
	}
	public void setReopername(String reopername) {
		this.reopername = reopername;
	}
	public String getCommenttype() {
		return commenttype;
	}
	public void setCommenttype(String commenttype) {
		this.commenttype = commenttype;
	}
	public String getCommenttext() {
		return commenttext;
	}
	public void setCommenttext(String commenttext) {
		this.commenttext = commenttext;
	}
}
