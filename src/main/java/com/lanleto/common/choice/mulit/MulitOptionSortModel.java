/*
 * Holds an option's checked flag, which the multi-choice adapter reads at each bind, plus an image
 * resource id.
 */
package com.lanleto.common.choice.mulit;

import com.lanleto.common.choice.one.OptionChoiceSortModel;

/**
 * 多选选项：单选选项加上勾选状态
 */
public class MulitOptionSortModel extends OptionChoiceSortModel {

	private int imgSrc; // 选中标记图片
	/**
	 * New options start unchecked.
	 */
	private boolean checked = false;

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
