package com.lanleto.app.ivr.model;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One call record row. Every field from starttime to otheroperid is a string, so any numeric or
 * date handling needs parsing by the caller.
 */
public class RecordDetailedBean {

    private String starttime;
    private String talktime;
    private String scode;
    private String callerno;
    private String calledno;
    private String recordfile;
    private String otheropername;
    private String createdate;
    /**
     * Compared as text, so "0" and "1" differ from null, which means no value was ever set on this
     * object.
     */
    private String filepushed;//0未推送，1：已推送
    private String dirpath;
    private String startdate;
    private String endtime;
    private String opecpvideofileid;
    private String otherdutyflag;
    private String conferenceid;
    private String companyid;
    private String comtype;
    private String operid;
    private String rid;
    private String departid;
    private String haverecord;
    private String remark;
    private String departname;
    private String othercolname;
    private String opername;
    private String othercolid;
    private String createdatetime;
    private String operdutyflag;
    private String otheroperid;
    /**
     * Null until setFile is called, so check it before opening or deleting.
     */
    private File file;
    /**
     * Primitive int, so an unset value reads as 0 and can't be told apart from an explicit
     * setDown(0).
     */
    private int down;
    /**
     * Package-private with a null default, so classes in this package can read or replace it
     * without the setter; getDhandler returns null until one is assigned.
     */
    HttpHandler dhandler = null;

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHaverecord() {
		return haverecord;
	}

	public void setHaverecord(String haverecord) {
		this.haverecord = haverecord;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getOtheroperid() {
		return otheroperid;
	}

	public void setOtheroperid(String otheroperid) {
		this.otheroperid = otheroperid;
	}

	public String getTalktime() {
		return talktime;
	}

	public void setTalktime(String talktime) {
		this.talktime = talktime;
	}

	public String getCalledno() {
		return calledno;
	}

	public void setCalledno(String calledno) {
		this.calledno = calledno;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getCreatedatetime() {
		return createdatetime;
	}

	public void setCreatedatetime(String createdatetime) {
		this.createdatetime = createdatetime;
	}

	public String getRecordfile() {
		return recordfile;
	}

	public void setRecordfile(String recordfile) {
		this.recordfile = recordfile;
	}

	public String getOthercolname() {
		return othercolname;
	}

	public void setOthercolname(String othercolname) {
		this.othercolname = othercolname;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getOpecpvideofileid() {
		return opecpvideofileid;
	}

	public void setOpecpvideofileid(String opecpvideofileid) {
		this.opecpvideofileid = opecpvideofileid;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getConferenceid() {
		return conferenceid;
	}

	public void setConferenceid(String conferenceid) {
		this.conferenceid = conferenceid;
	}

	public String getOperdutyflag() {
		return operdutyflag;
	}

	public void setOperdutyflag(String operdutyflag) {
		this.operdutyflag = operdutyflag;
	}

	public String getOtheropername() {
		return otheropername;
	}

	public void setOtheropername(String otheropername) {
		this.otheropername = otheropername;
	}

	public String getFilepushed() {
		return filepushed;
	}

	public void setFilepushed(String filepushed) {
		this.filepushed = filepushed;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getOthercolid() {
		return othercolid;
	}

	public void setOthercolid(String othercolid) {
		this.othercolid = othercolid;
	}

	public String getOtherdutyflag() {
		return otherdutyflag;
	}

	public void setOtherdutyflag(String otherdutyflag) {
		this.otherdutyflag = otherdutyflag;
	}

	public String getComtype() {
		return comtype;
	}

	public void setComtype(String comtype) {
		this.comtype = comtype;
	}

	public String getCallerno() {
		return callerno;
	}

	public void setCallerno(String callerno) {
		this.callerno = callerno;
	}

	public String getDirpath() {
		return dirpath;
	}

	public void setDirpath(String dirpath) {
		this.dirpath = dirpath;
	}
	
	/**
	 * May return null; check before calling anything on the handler.
	 */
	public HttpHandler getDhandler() {
		return dhandler;
	}

	/**
	 * Overwrites any handler already stored without calling anything on it, so the earlier one is
	 * left as it was.
	 */
	public void setDhandler(HttpHandler dhandler) {
		this.dhandler = dhandler;
	}

	public int getDown() {
		return down;
	}

	public void setDown(int down) {
		this.down = down;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
	
	
}
