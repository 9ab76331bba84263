/*
 * Holds one file of a work summary (its resource id, name and size as text) and is Serializable so
 * it can travel in an Intent or Bundle.
 */
package com.lanleto.app.plan;

import java.io.Serializable;

public class WorkSummaryFileModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String paresourceid;
	private String filename;
	private String filesize;

	public String getParesourceid() {
		return paresourceid;
	}
	public void setParesourceid(String paresourceid) {
		this.paresourceid = paresourceid;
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
}
