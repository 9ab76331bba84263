/*
 * Plain holder of an option's id, display name and first sort letter, which the comparators and
 * adapters read.
 */
package com.lanleto.common.choice.one;

/**
 * 单选选项
 */
public class OptionChoiceSortModel {

	/**
	 * One letter or '#'; the adapters take its first char as the section.
	 */
	private String sortLetters; // 显示数据拼音的首字母
	private String id;
	private String name;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getId() {
		return id;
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
}
