/*
 * Plain bean holding one record's text fields plus two child lists, with a getter and setter per
 * field and no logic or validation.
 */
package com.lanleto.app.ant;

import java.util.ArrayList;
import java.util.List;

public class AntListModel {

	/**
	 * Every scalar field, including ids, status codes and times, is a String, so comparison and
	 * any date or number handling fall to callers.
	 */
	private String taskid;
	private String tasktype;
	private String acceptname;
	private String areaname;
	private String addr;
	private String linker;
	private String tel;
	/**
	 * status and statusname are independent strings; setting one does not update the other.
	 */
	private String status;
	private String statusname;
	private String operid;
	private String linkoperid;
	private String receiveopername;
	private String receivetime;
	private String killtime;
	private String accepttime;
	private String landtype;
	private String landtypename;
	/**
	 * area and fee are stored as text, so a caller that sums or compares them must parse them
	 * first and handle malformed values.
	 */
	private String area;
	private String fee;
	private String range;
	/**
	 * Starts as an empty list, so getHelplist returns null only if setHelplist was given null.
	 */
	private List<AntOtherPeople> helplist = new ArrayList<AntOtherPeople>();
	/**
	 * Same rule as helplist: empty by default and replaced wholesale by setPhotolist.
	 */
	private List<AntImg> photolist = new ArrayList<AntImg>();

	public String getTaskid() {
		return taskid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public String getTasktype() {
		return tasktype;
	}
	public void setTasktype(String tasktype) {
		this.tasktype = tasktype;
	}
	public String getAcceptname() {
		return acceptname;
	}
	public void setAcceptname(String acceptname) {
		this.acceptname = acceptname;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getLinker() {
		return linker;
	}
	public void setLinker(String linker) {
		this.linker = linker;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusname() {
		return statusname;
	}
	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}
	public String getOperid() {
		return operid;
	}
	public void setOperid(String operid) {
		this.operid = operid;
	}
	public String getLinkoperid() {
		return linkoperid;
	}
	public void setLinkoperid(String linkoperid) {
		this.linkoperid = linkoperid;
	}
	public String getReceiveopername() {
		return receiveopername;
	}
	public void setReceiveopername(String receiveopername) {
		this.receiveopername = receiveopername;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
	public String getKilltime() {
		return killtime;
	}
	public void setKilltime(String killtime) {
		this.killtime = killtime;
	}
	public String getAccepttime() {
		return accepttime;
	}
	public void setAccepttime(String accepttime) {
		this.accepttime = accepttime;
	}
	public String getLandtype() {
		return landtype;
	}
	public void setLandtype(String landtype) {
		this.landtype = landtype;
	}
	public String getLandtypename() {
		return landtypename;
	}
	public void setLandtypename(String landtypename) {
		this.landtypename = landtypename;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getRange() {
		return range;
	}
	public void setRange(String range) {
		this.range = range;
	}
	/**
	 * Returns the list object itself, so adding to it changes this model directly.
	 */
	public List<AntOtherPeople> getHelplist() {
		return helplist;
	}
	/**
	 * Stores the reference rather than a copy, so later changes to the passed list show up here.
	 */
	public void setHelplist(List<AntOtherPeople> helplist) {
		this.helplist = helplist;
	}
	/**
	 * Returns the model's own list; a caller that needs a snapshot must copy it.
	 */
	public List<AntImg> getPhotolist() {
		return photolist;
	}
	/**
	 * Accepts null, after which getPhotolist returns null.
	 */
	public void setPhotolist(List<AntImg> photolist) {
		this.photolist = photolist;
	}
}
