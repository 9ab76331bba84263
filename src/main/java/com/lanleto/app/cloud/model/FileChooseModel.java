/*
 * Wraps a File with a checked flag for selection lists; checked starts false and file starts null.
 */
package com.lanleto.app.cloud.model;

import java.io.File;

public class FileChooseModel {

	private File file;
	private boolean checked;

	public File getFile() {
		return file;
	}
	public void setFile(File file) {
		this.file = file;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
