package com.lanleto.app.notice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The three lists start empty, so their getters return non-null until a setter passes null.
 * Setters keep the list passed in, not a copy.
 */
public class NoticeDetailedModel {

	private List<NoticeDetailed> datalist = new ArrayList<NoticeDetailed>();
	
	private String errordesc;
	
	private String toopername;

	/**
	 * A String, so it is compared as text, not as a number.
	 */
	private String errorcode;
	
	private String isselfreadflag;
	
	/**
	 * 已投票项
	 */
	private List<NoticeVoteModel> myvotelist = new ArrayList<NoticeVoteModel>();

	/**
	 * 文件列表
	 */
	private List<NoticeFileModel> filelist = new ArrayList<NoticeFileModel>();

	public List<NoticeDetailed> getDatalist() {
		return datalist;
	}

	public void setDatalist(List<NoticeDetailed> datalist) {
		this.datalist = datalist;
	}

	public String getErrordesc() {
		return errordesc;
	}

	public void setErrordesc(String errordesc) {
		this.errordesc = errordesc;
	}

	public String getToopername() {
		return toopername;
	}

	public void setToopername(String toopername) {
		this.toopername = toopername;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public String getIsselfreadflag() {
		return isselfreadflag;
	}

	public void setIsselfreadflag(String isselfreadflag) {
		this.isselfreadflag = isselfreadflag;
	}

	public List<NoticeVoteModel> getMyvotelist() {
		return myvotelist;
	}

	public void setMyvotelist(List<NoticeVoteModel> myvotelist) {
		this.myvotelist = myvotelist;
	}

	public List<NoticeFileModel> getFilelist() {
		return filelist;
	}

	public void setFilelist(List<NoticeFileModel> filelist) {
		this.filelist = filelist;
	}

}
