package com.lanleto.app.corporate.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 按部门浏览通讯录的一行：部门（isDepart 为 true）或部门下的人员
 */
public class CorporateDepartSortModel {

	private boolean depart = false;
	// 部门
	private String departid;
	private String departname;
	private String departlvl;
	private String pardepartid;
	// 部门人数
	private String opercount;
	// 人员
	private String operid;
	private String opername;
	private String mobileno;
	// 职务
	private String operpost;
	// 职级，越小越靠前
	private int lv;
	// 姓名全拼
	private String sortFirstHanzi = "";
	// 拼音首字母，非字母时为 #
	private String sortLetters;
	// 勾选状态，部门下的人员及已勾选人数
	private boolean check = false;
	private List<PersonBe> childList = new ArrayList<PersonBe>();
	private int childCount;

	public boolean isDepart() {
		return depart;
	}

	public void setDepart(boolean depart) {
		this.depart = depart;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public void setDepartlvl(String departlvl) {
		this.departlvl = departlvl;
	}

	public void setPardepartid(String pardepartid) {
		this.pardepartid = pardepartid;
	}

	public String getOpercount() {
		return opercount;
	}

	public void setOpercount(String opercount) {
		this.opercount = opercount;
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

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getOperpost() {
		return operpost;
	}

	public void setOperpost(String operpost) {
		this.operpost = operpost;
	}

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public String getSortFirstHanzi() {
		return sortFirstHanzi;
	}

	public void setSortFirstHanzi(String sortFirstHanzi) {
		this.sortFirstHanzi = sortFirstHanzi;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public List<PersonBe> getChildList() {
		return childList;
	}

	public void setChildList(List<PersonBe> childList) {
		this.childList = childList;
	}

	public int getChildCount() {
		return childCount;
	}

	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
}
