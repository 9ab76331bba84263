package com.lanleto.app.custom.company.model;

/**
 * One company row in the picker. sortFirstHanzi holds the full pinyin of the name and starts as ""
 * until it is filled.
 */
public class CustCompanyChoiceSortModel {

	private String custcompanyname;
	private String custcompanyid;
	private String sortFirstHanzi = "";
	
	public String getSortFirstHanzi() {
		return sortFirstHanzi;
	}

	public void setSortFirstHanzi(String sortFirstHanzi) {
		this.sortFirstHanzi = sortFirstHanzi;
	}

	// 拼音首字母，非字母时为 #
	private String sortLetters;  
 
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


	public String getCustcompanyname() {
		return custcompanyname;
	}

	public void setCustcompanyname(String custcompanyname) {
		this.custcompanyname = custcompanyname;
	}

	public String getCustcompanyid() {
		return custcompanyid;
	}

	public void setCustcompanyid(String custcompanyid) {
		this.custcompanyid = custcompanyid;
	}
	
	
}
