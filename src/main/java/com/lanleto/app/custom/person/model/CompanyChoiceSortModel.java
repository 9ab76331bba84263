/*
 * Holds one company of the choice list: the name shown in the row, its id, and the group letter
 * that CompanyChoiceSortAdapter and CompanyChoicePinyinComparator read.
 */
package com.lanleto.app.custom.person.model;

/**
 * 客户公司选择列表的一行
 */
public class CompanyChoiceSortModel {

	private String companyname;
	private String companyid;
	// 拼音首字母，非字母时为 #
	private String sortLetters;

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
