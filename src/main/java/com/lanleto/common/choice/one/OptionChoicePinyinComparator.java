/*
 * Gives the shared pinyin ordering the stored sort letter and, for ties, the full pinyin of the
 * name from CharacterParser.
 */
package com.lanleto.common.choice.one;

import com.lanleto.common.PinyinComparator;
import com.lanleto.utils.CharacterParser;

/**
 * 按拼音首字母排序，# 排在最后，同字母按名称的全拼
 */
public class OptionChoicePinyinComparator extends PinyinComparator<OptionChoiceSortModel> {

	protected String getSortLetters(OptionChoiceSortModel o) {
		return o.getSortLetters();
	}

	protected String getSelling(OptionChoiceSortModel o) {
		return CharacterParser.getInstance().getSelling(o.getName());
	}
}
