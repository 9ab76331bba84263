package com.lanleto.app.ant;

//蚂蚁部落 照片

public class AntImg {
	
	/**
	 * Plain holder for one photo record. Nothing is validated, and every field may be null.
	 */
	private String photoid;  //照片id
	
	private String format;   //照片的格式
	
	private String taskid;

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

}
