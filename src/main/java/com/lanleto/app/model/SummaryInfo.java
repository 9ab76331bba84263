/*
 * Carries one summary entry as strings plus three flags. It is Serializable, so it can travel as
 * one object in an Intent extra or a Bundle.
 */
package com.lanleto.app.model;

import java.io.Serializable;

public class SummaryInfo implements Serializable {

	/**
	 * Fixed at 1L; Java serialization compares it when an instance is read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every string field starts null until set, so any getter here can return null.
	 */
	private String id;
	private String type;
	private String content;
	/**
	 * content and sysContent are held side by side; nothing here merges them or prefers one over
	 * the other.
	 */
	private String sysContent;
	/**
	 * The start and end dates stay strings, and no ordering between them is checked.
	 */
	private String startDate;
	private String endDate;
	private String position;
	/**
	 * haveRead, canOpe and fromQry all default to false until their setters run.
	 */
	private boolean haveRead;
	private boolean canOpe;
	private boolean fromQry;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSysContent() {
		return sysContent;
	}
	public void setSysContent(String sysContent) {
		this.sysContent = sysContent;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public boolean isHaveRead() {
		return haveRead;
	}
	public void setHaveRead(boolean haveRead) {
		this.haveRead = haveRead;
	}
	public boolean isCanOpe() {
		return canOpe;
	}
	public void setCanOpe(boolean canOpe) {
		this.canOpe = canOpe;
	}
	public boolean isFromQry() {
		return fromQry;
	}
	public void setFromQry(boolean fromQry) {
		this.fromQry = fromQry;
	}
}
