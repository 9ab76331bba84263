package com.lanleto.app.analysis.choice.model;

/**
 * One entry in the operator choice list; recvoper and recvid start as empty strings and isChecked
 * as false, while the other fields stay null until set.
 */
public class OperChoiceSortModel {

	private int imgSrc;
	private String name;   //显示的数据
	/**
	 * Holds only the first pinyin letter of name, used for grouping and sorting the list.
	 */
	private String sortLetters;  //显示数据拼音的首字母
	private String recvoper= "";  
	private boolean isChecked = false;       //是否被选中
	private String recvid= ""; 
	private String mobileno;
	private String departname;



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
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	
	
}
