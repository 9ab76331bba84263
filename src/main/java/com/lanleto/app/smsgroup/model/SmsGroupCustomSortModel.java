package com.lanleto.app.smsgroup.model;

/**
 * Row model for the sortable group list. Most text fields default to "", but name, sortLetters and
 * mobileno start null, so they must be checked before use.
 */
public class SmsGroupCustomSortModel {
	private String recvoper = "";
	private String name;
	private String sortLetters;
	private int imgSrc;
	private boolean isChecked = false;
	private String recvid = "";
	private String mobileno;
	private String custCompanyName = "";
	private String sortFirstHanzi = "";
	private String searchKey = "";
	private String customsex = "";
	private String customshort = "";
	private String custdepartname = "";
	private String workremark = "";
	private String remark = "";


	public String getCustomsex() {
		return customsex;
	}

	public void setCustomsex(String customsex) {
		this.customsex = customsex;
	}

	public String getCustomshort() {
		return customshort;
	}

	public void setCustomshort(String customshort) {
		this.customshort = customshort;
	}

	public String getCustdepartname() {
		return custdepartname;
	}

	public void setCustdepartname(String custdepartname) {
		this.custdepartname = custdepartname;
	}

	public String getWorkremark() {
		return workremark;
	}

	public void setWorkremark(String workremark) {
		this.workremark = workremark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSearchKey() {
		return searchKey;
	}
	
	/**
	 * Returns the same String as getSearchKey, despite the boolean-style name.
	 */
	public String isSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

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

	public String getCustCompanyName() {
		return custCompanyName;
	}

	public void setCustCompanyName(String custCompanyName) {
		this.custCompanyName = custCompanyName;
	}

}
