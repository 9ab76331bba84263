/*
 * Bean for one post: six string fields and three child lists of CircleImgInfo, comment and like
 * entries, each with a getter and setter.
 */
package com.lanleto.app.circle;

import java.util.ArrayList;
import java.util.List;

public class NewThingsInfo {

	private String wcworkinfoid;
	private String operid;
	private String opername;
	private String gname;
	private String workcontent;
	/**
	 * createtime is a String, so ordering posts by time depends on the string's format.
	 */
	private String createtime;
	/**
	 * Each list starts empty, so reading one before any setter call yields no entries rather than
	 * null.
	 */
	private List<CircleImgInfo> detaillist = new ArrayList<CircleImgInfo>();
	/**
	 * Text comments and likes are kept apart; likes use the CircleZanInfo subclass with its extra
	 * fields.
	 */
	private List<CircleCommentInfo> workcommenttextlist = new ArrayList<CircleCommentInfo>();
	private List<CircleZanInfo> workcommentpraiselist = new ArrayList<CircleZanInfo>();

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
	public String getGname() {
		return gname;
	}
	public void setGname(String gname) {
		this.gname = gname;
	}
	public String getWorkcontent() {
		return workcontent;
	}
	public void setWorkcontent(String workcontent) {
		this.workcontent = workcontent;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	/**
	 * Getters return the stored list itself, so changes a caller makes to it change this post.
	 */
	public List<CircleImgInfo> getDetaillist() {
		return detaillist;
	}
	public void setDetaillist(List<CircleImgInfo> detaillist) {
		this.detaillist = detaillist;
	}
	public List<CircleCommentInfo> getWorkcommenttextlist() {
		return workcommenttextlist;
	}
	public void setWorkcommenttextlist(List<CircleCommentInfo> workcommenttextlist) {
		this.workcommenttextlist = workcommenttextlist;
	}
	public List<CircleZanInfo> getWorkcommentpraiselist() {
		return workcommentpraiselist;
	}
	public void setWorkcommentpraiselist(List<CircleZanInfo> workcommentpraiselist) {
		this.workcommentpraiselist = workcommentpraiselist;
	}
}
