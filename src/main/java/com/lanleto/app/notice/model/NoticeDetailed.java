package com.lanleto.app.notice.model;

/**
 * Holds one entry of the datalist of NoticeDetailedModel. Every field is a String and starts null.
 * Setters store the value unchecked.
 */
public class NoticeDetailed {

	/**
	 * This class has the same field names as NoticeDataModel. A change to one is not carried to
	 * the other.
	 */
	private String endflagname;
	
	private String dictname;
	
	private String topflag;
	
	private String recvoperid;
	
	public String getRecvoperid() {
		return recvoperid;
	}

	public void setRecvoperid(String recvoperid) {
		this.recvoperid = recvoperid;
	}

	public String getTopflag() {
		return topflag;
	}

	public void setTopflag(String topflag) {
		this.topflag = topflag;
	}

	/**
	 * Stored as received, with no parsing or checking of allowed values.
	 */
	private String votepattern;
	
	private String content;
	
	private String needreadflag;
	
	private String recvopername;
	
	private String votemode;
	
	private String replydatetime;
	
	private String publishflag;
	
	private String status;
	
	private String submitoperid;
	
	/**
	 * Held as text like the other count fields, so null and non-numeric values reach the caller as
	 * they are.
	 */
	private String praisect;
	
	private String endflag;
	
	private String replydate;
	
	private String opername;
	
	private String createdatetime;
	
	private String voteflag;
	
	private String commentflag;
	
	private String operid;
	
	private String sectionid;
	
	private String visitct;
	
	private String replytxt;
	
	private String topdatetime;
	
	private String title;
	
	private String companyid;
	
	private String allflag;
	
	private String createdate;
	
	private String canmod;
	
	private String voteendflag;
	
	private String panoticeid;
	
	private String remark;
	
	private String statusname;
	
	private String commentct;

	public String getCommentct() {
		return commentct;
	}

	public void setCommentct(String commentct) {
		this.commentct = commentct;
	}

	public String getStatusname() {
		return statusname;
	}

	public void setStatusname(String statusname) {
		this.statusname = statusname;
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

	public String getVoteendflag() {
		return voteendflag;
	}

	public void setVoteendflag(String voteendflag) {
		this.voteendflag = voteendflag;
	}

	public String getCanmod() {
		return canmod;
	}

	public void setCanmod(String canmod) {
		this.canmod = canmod;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getAllflag() {
		return allflag;
	}

	public void setAllflag(String allflag) {
		this.allflag = allflag;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReplytxt() {
		return replytxt;
	}

	public void setReplytxt(String replytxt) {
		this.replytxt = replytxt;
	}

	public String getTopdatetime() {
		return topdatetime;
	}

	public void setTopdatetime(String topdatetime) {
		this.topdatetime = topdatetime;
	}

	public String getVisitct() {
		return visitct;
	}

	public void setVisitct(String visitct) {
		this.visitct = visitct;
	}

	public String getSectionid() {
		return sectionid;
	}

	public void setSectionid(String sectionid) {
		this.sectionid = sectionid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getCommentflag() {
		return commentflag;
	}

	public void setCommentflag(String commentflag) {
		this.commentflag = commentflag;
	}

	public String getVoteflag() {
		return voteflag;
	}

	public void setVoteflag(String voteflag) {
		this.voteflag = voteflag;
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

	public String getReplydate() {
		return replydate;
	}

	public void setReplydate(String replydate) {
		this.replydate = replydate;
	}

	public String getEndflag() {
		return endflag;
	}

	public void setEndflag(String endflag) {
		this.endflag = endflag;
	}

	public String getPraisect() {
		return praisect;
	}

	public void setPraisect(String praisect) {
		this.praisect = praisect;
	}

	public String getSubmitoperid() {
		return submitoperid;
	}

	public void setSubmitoperid(String submitoperid) {
		this.submitoperid = submitoperid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPublishflag() {
		return publishflag;
	}

	public void setPublishflag(String publishflag) {
		this.publishflag = publishflag;
	}

	public String getReplydatetime() {
		return replydatetime;
	}

	public void setReplydatetime(String replydatetime) {
		this.replydatetime = replydatetime;
	}

	public String getVotemode() {
		return votemode;
	}

	public void setVotemode(String votemode) {
		this.votemode = votemode;
	}

	public String getRecvopername() {
		return recvopername;
	}

	public void setRecvopername(String recvopername) {
		this.recvopername = recvopername;
	}

	public String getNeedreadflag() {
		return needreadflag;
	}

	public void setNeedreadflag(String needreadflag) {
		this.needreadflag = needreadflag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVotepattern() {
		return votepattern;
	}

	public void setVotepattern(String votepattern) {
		this.votepattern = votepattern;
	}


	public String getDictname() {
		return dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}

	public String getEndflagname() {
		return endflagname;
	}

	public void setEndflagname(String endflagname) {
		this.endflagname = endflagname;
	}
	
}
