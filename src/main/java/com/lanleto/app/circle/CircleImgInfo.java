package com.lanleto.app.circle;

/**
 * Plain holder of string fields with no validation; every field is null until set.
 */
public class CircleImgInfo {
	private String videoformat;
	private String picformat;
	private String wcworkinfodetailid;
	private String videoflag;
	private String wcworkinfoid;
	
	public String getVideoformat() {
		return videoformat;
	}
	public void setVideoformat(String videoformat) {
		this.videoformat = videoformat;
	}
	public String getPicformat() {
		return picformat;
	}
	public void setPicformat(String picformat) {
		this.picformat = picformat;
	}
	public String getWcworkinfodetailid() {
		return wcworkinfodetailid;
	}
	public void setWcworkinfodetailid(String wcworkinfodetailid) {
		this.wcworkinfodetailid = wcworkinfodetailid;
	}
	public String getVideoflag() {
		return videoflag;
	}
	public void setVideoflag(String videoflag) {
		this.videoflag = videoflag;
	}
	public String getWcworkinfoid() {
		return wcworkinfoid;
	}
	public void setWcworkinfoid(String wcworkinfoid) {
		this.wcworkinfoid = wcworkinfoid;
	}
	
}
