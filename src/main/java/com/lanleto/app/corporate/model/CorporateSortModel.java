/*
 * Holds one person of the corporate directory along with the keys that the pinyin comparators and
 * sort adapters read: sortLetters for the group letter and sortFirstHanzi for the full-pinyin
 * tiebreak. Both keys are set from outside.
 */
package com.lanleto.app.corporate.model;

/**
 * 企业通讯录人员，按姓名拼音首字母排序
 */
public class CorporateSortModel {

	private String opername;
	private String mobileno;
	/**
	 * Only a setter exists; nothing in this class reads the value back.
	 */
	private String opersex;
	private String departname;
	private String departid;
	private String operid;
	// 姓名全拼
	private String sortFirstHanzi = "";
	// 拼音首字母，非字母时为 #
	private String sortLetters;
	// 是否选中
	private boolean check = false;

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public void setOpersex(String opersex) {
		this.opersex = opersex;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	/**
	 * Starts as an empty string rather than null, so it returns "" until setSortFirstHanzi is
	 * called.
	 */
	public String getSortFirstHanzi() {
		return sortFirstHanzi;
	}

	public void setSortFirstHanzi(String sortFirstHanzi) {
		this.sortFirstHanzi = sortFirstHanzi;
	}

	/**
	 * Unlike sortFirstHanzi, this has no default and returns null until set.
	 */
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isCheck() {
		return check;
	}

	/**
	 * Selection is kept on the model rather than on a row view, so it stays with the person
	 * whatever row shows them.
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}
}
