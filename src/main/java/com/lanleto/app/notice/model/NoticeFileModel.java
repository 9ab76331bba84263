/*
 * Holds one file attached to a notice: its id, its name, its size kept as text, and a download
 * status, with plain getters and setters.
 */
package com.lanleto.app.notice.model;

public class NoticeFileModel {

	private String panoticefileid;
	private String filename;
	private String filesize;
	/**
	 * An int, so an unset status reads as 0 rather than null.
	 */
	private int downstatus;

	public String getPanoticefileid() {
		return panoticefileid;
	}
	public void setPanoticefileid(String panoticefileid) {
		this.panoticefileid = panoticefileid;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilesize() {
		return filesize;
	}
	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}
	public int getDownstatus() {
		return downstatus;
	}
	public void setDownstatus(int downstatus) {
		this.downstatus = downstatus;
	}
}
