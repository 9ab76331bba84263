package com.lanleto.app.civil.post.model;

import java.io.Serializable;

/**
 * One monthly entry. All values are Strings left null until set. Being Serializable lets it travel
 * in Intent extras or a Bundle.
 */
public class PostMonthDetailedModel implements Serializable{
	private static final long serialVersionUID = 1L;
    private String dyear;
    /**
     * The accessors are getDmoth/setDmoth, so the bean property is named dmoth. Renaming only the
     * field does not change the property name.
     */
    private String dmoth;
    private String targetid;
    private String unfinish;
    private String companyid;
    private String rid;
    private String dlist;
    private String state;
    private String operid;
    private String postid;
    private String remark;
    private String createdate;
    private String createdatetime;
    private String targettext;
    private String opername;
    /**
     * dutytype/dutytypename and state/statename are stored independently: setting one never
     * updates its partner, so callers must keep each pair consistent.
     */
    private String dutytype;
    private String dutytypename;
    private String statename;
    
	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDutytype() {
		return dutytype;
	}

	public void setDutytype(String dutytype) {
		this.dutytype = dutytype;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTargettext() {
		return targettext;
	}

	public void setTargettext(String targettext) {
		this.targettext = targettext;
	}

	public String getDlist() {
		return dlist;
	}

	public void setDlist(String dlist) {
		this.dlist = dlist;
	}

	public String getDmoth() {
		return dmoth;
	}

	public void setDmoth(String dmoth) {
		this.dmoth = dmoth;
	}

	public String getDyear() {
		return dyear;
	}

	public void setDyear(String dyear) {
		this.dyear = dyear;
	}

	public String getTargetid() {
		return targetid;
	}

	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public String getUnfinish() {
		return unfinish;
	}

	public void setUnfinish(String unfinish) {
		this.unfinish = unfinish;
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

	public String getDutytypename() {
		return dutytypename;
	}

	public void setDutytypename(String dutytypename) {
		this.dutytypename = dutytypename;
	}

	public String getStatename() {
		return statename;
	}

	public void setStatename(String statename) {
		this.statename = statename;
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

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	/**
	 * Static, so it is not a bean property and always returns the class constant 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
