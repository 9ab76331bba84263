package com.lanleto.app.smsgroup.model;

/**
 * Holds the core fields of SmsGroupCustomSortModel without its company, department and remark
 * fields. name, sortLetters and mobileno default to null; the other strings default to "".
 */
public class SmsGroupOperSortModel {
	private String recvoper = "";
	private String name;
	private String sortLetters;
	private int imgSrc;
	private boolean isChecked = false;
	private String recvid = "";
	private String mobileno;
	private String sortFirstHanzi = "";
	
	
	public String getSortFirstHanzi() {
		return sortFirstHanzi;
	}

	public void setSortFirstHanzi(String sortFirstHanzi) {
		this.sortFirstHanzi = sortFirstHanzi;
	}

	public int getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(int imgSrc) {
		this.imgSrc = imgSrc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getRecvoper() {
		return recvoper;
	}

	public void setRecvoper(String recvoper) {
		this.recvoper = recvoper;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getRecvid() {
		return recvid;
	}

	public void setRecvid(String recvid) {
		this.recvid = recvid;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

}
