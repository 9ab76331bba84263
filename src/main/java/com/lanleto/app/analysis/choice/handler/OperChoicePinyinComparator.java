package com.lanleto.app.analysis.choice.handler;

import com.lanleto.app.analysis.choice.model.OperChoiceSortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序，# 排在最后
 */
public class OperChoicePinyinComparator implements Comparator<OperChoiceSortModel> {

	public int compare(OperChoiceSortModel o1, OperChoiceSortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
