package com.lanleto.app.custom.person.model;

/**
 *  客户业务员
 */
public class CustomChoiceSortModel {

	/**
	 * A plain holder with no checks; setters store whatever is passed, including null. sortLetters
	 * holds the pinyin initial used for sorting and is only ever set from outside.
	 */
	private String sortLetters; // 显示数据拼音的首字母
    //客户名称
    private String customname;
    //公司名称
    private String custcompanyname;
    //删除标志
    private String delflag;
    //性别
    private String customsexname;
    // 客户ID
  	private String customid;
  	//客户公司ID
  	private String custcompanyid;
  	//业务员ID  	
    private String operid;
	private String belongtype;
    //排序用的首个汉字
    private String sortFirstHanzi = "";
    /**
     * mobileno and sortFirstHanzi start as empty strings, so their getters return "" before being
     * set. Every other field stays null until set.
     */
    private String mobileno="";
    
    
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public String getSortFirstHanzi() {
		return sortFirstHanzi;
	}
	public void setSortFirstHanzi(String sortFirstHanzi) {
		this.sortFirstHanzi = sortFirstHanzi;
	}
	public String getBelongtype() {
		return belongtype;
	}
	public void setBelongtype(String belongtype) {
		this.belongtype = belongtype;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getCustomname() {
		return customname;
	}
	public void setCustomname(String customname) {
		this.customname = customname;
	}
	public String getCustcompanyname() {
		return custcompanyname;
	}
	public void setCustcompanyname(String custcompanyname) {
		this.custcompanyname = custcompanyname;
	}
	public String getDelflag() {
		return delflag;
	}
	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}
	public String getCustomsexname() {
		return customsexname;
	}
	public void setCustomsexname(String customsexname) {
		this.customsexname = customsexname;
	}

	public String getCustomid() {
		return customid;
	}
	public void setCustomid(String customid) {
		this.customid = customid;
	}
	public String getCustcompanyid() {
		return custcompanyid;
	}
	public void setCustcompanyid(String custcompanyid) {
		this.custcompanyid = custcompanyid;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
}
