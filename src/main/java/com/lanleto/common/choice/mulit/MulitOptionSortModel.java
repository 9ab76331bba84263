package com.lanleto.common.choice.mulit;

/**
 * 多选选项
 */
public class MulitOptionSortModel {

	private String sortLetters; // 显示数据拼音的首字母
	private String id;
	private String name;
	private int imgSrc; // 选中标记图片
	private boolean checked = false;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImgSrc() {
		return imgSrc;
	}

	public void setImgSrc(int imgSrc) {
		this.imgSrc = imgSrc;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
