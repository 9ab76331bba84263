package com.lanleto.app.notice.model;

/**
 * 我的投票情况model
 * 
 *
 */
public class NoticeVoteModel {

	private String companyid;
	
	private String remark;
	
	private String panoticeid;
	
	private String panoticevoteid;
	
	private String operid;
	
	private String createdatetime;
	
	/**
	 * The same key name that NoticeVoteMainAc reads for each choice id and sends back when voting.
	 */
	private String panoticevotechoiceid;

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPanoticeid() {
		return panoticeid;
	}

	public void setPanoticeid(String panoticeid) {
		this.panoticeid = panoticeid;
	}

	public String getPanoticevoteid() {
		return panoticevoteid;
	}

	public void setPanoticevoteid(String panoticevoteid) {
		this.panoticevoteid = panoticevoteid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getPanoticevotechoiceid() {
		return panoticevotechoiceid;
	}

	public void setPanoticevotechoiceid(String panoticevotechoiceid) {
		this.panoticevotechoiceid = panoticevotechoiceid;
	}
	
	
}
