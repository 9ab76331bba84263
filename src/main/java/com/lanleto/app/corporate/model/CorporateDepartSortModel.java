/*
 * Holds one row of the by-department directory. It reuses the person fields and sort keys of
 * CorporateSortModel and adds department data plus the people under a department. The depart flag
 * tells the two kinds of row apart, and CorporateDepartPinyinComparator reads it to put
 * departments first.
 */
package com.lanleto.app.corporate.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 按部门浏览通讯录的一行：部门（isDepart 为 true）或部门下的人员；人员的字段、排序字母和勾选状态同
 * CorporateSortModel
 */
public class CorporateDepartSortModel extends CorporateSortModel {

	/**
	 * Defaults to false, so a row counts as a person until setDepart(true) is called.
	 */
	private boolean depart = false;
	// 部门
	private String departlvl;
	private String pardepartid;
	// 部门人数
	private String opercount;
	// 职务
	private String operpost;
	// 职级，越小越靠前
	private int lv;
	// 部门下的人员及已勾选人数
	private List<PersonBe> childList = new ArrayList<PersonBe>();
	/**
	 * Set only through setChildCount; nothing here works it out from childList.
	 */
	private int childCount;

	public boolean isDepart() {
		return depart;
	}

	public void setDepart(boolean depart) {
		this.depart = depart;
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

	public List<PersonBe> getChildList() {
		return childList;
	}

	/**
	 * Replaces the list reference, so passing null makes getChildList return null instead of the
	 * empty default.
	 */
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
