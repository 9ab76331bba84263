package com.lanleto.app.cloud.model;

/**
 * Row of a shared-file query. Everything except downstatus is held as a plain string, so filesize
 * and both date fields are not parsed or checked here; callers convert them if they need to.
 */
public class JsonModelQryContent {
    /**
     * Starts at 0, so a row counts as not downloaded until setDownstatus is called; every string
     * field starts as null.
     */
    private  int downstatus=0;//0未下载 1 已下载
	private  String companyid;	 
    private  String category;	 
    private  String filesize;
    private  String pasharefileinfoid;
    private  String rid;
    private  String createdate;
	private  String dictname;
    private  String filename;
    private  String operid;
    private  String createdatetime;
    private  String filetype;	 
    private  String opername;	
    
    
    
	public int getDownstatus() {
		return downstatus;
	}
	public void setDownstatus(int downstatus) {
		this.downstatus = downstatus;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getFilesize() {
		return filesize;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public String getPasharefileinfoid() {
		return pasharefileinfoid;
	}
	public void setPasharefileinfoid(String pasharefileinfoid) {
		this.pasharefileinfoid = pasharefileinfoid;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getDictname() {
		return dictname;
	}
	public void setDictname(String dictname) {
		this.dictname = dictname;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getCreatedatetime() {
		return createdatetime;
	}
	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}
	public String getFiletype() {
		return filetype;
	}
	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}
	public String getOpername() {
		return opername;
	}
	public void setOpername(String opername) {
		this.opername = opername;
	}
    
}
