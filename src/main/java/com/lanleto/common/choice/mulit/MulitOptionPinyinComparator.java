package com.lanleto.common.choice.mulit;

import com.lanleto.utils.CharacterParser;

import java.util.Comparator;

/**
 * 按拼音首字母排序，# 排在最后，同字母按全拼
 */
public class MulitOptionPinyinComparator implements Comparator<MulitOptionSortModel> {

	public int compare(MulitOptionSortModel o1, MulitOptionSortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int ret = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (ret != 0) {
			return ret;
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
	}
}
