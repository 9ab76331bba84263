package com.lanleto.app.civil.post.model;

import java.io.Serializable;

/**
 * Plain bean for one post record. Every field is a String that stays null until set, and no setter
 * checks or converts its value.
 */
public class PostDetailedModel implements Serializable{
	/**
	 * Kept fixed at 1: changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
    private String dyear;
    private String format;
    private String companyid;
    private String rid;
    private String operid;
    private String postid;
    private String posttext;
    private String photoid;
    private String post;
    private String remark;
    /**
     * createdate, lastmodtime and createdatetime are held as raw text, so any format or parsing is
     * up to the callers.
     */
    private String createdate;
    private String lastmodtime;
    private String yeartarget;
    private String leadevaluate;//领导评语
    private String createdatetime;
    private String opername;

	
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public String getLeadevaluate() {
		return leadevaluate;
	}

	public void setLeadevaluate(String leadevaluate) {
		this.leadevaluate = leadevaluate;
	}

	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getPosttext() {
		return posttext;
	}

	public void setPosttext(String posttext) {
		this.posttext = posttext;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getLastmodtime() {
		return lastmodtime;
	}

	public void setLastmodtime(String lastmodtime) {
		this.lastmodtime = lastmodtime;
	}

	public String getDyear() {
		return dyear;
	}

	public void setDyear(String dyear) {
		this.dyear = dyear;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getYeartarget() {
		return yeartarget;
	}

	public void setYeartarget(String yeartarget) {
		this.yeartarget = yeartarget;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

}
