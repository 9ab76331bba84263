/*
 * Gives PinyinComparator each customer's sort letter and full pinyin, the keys that the customer
 * choice list is ordered by.
 */
package com.lanleto.app.custom.person.handler;

import com.lanleto.app.custom.person.model.CustomChoiceSortModel;
import com.lanleto.common.PinyinComparator;

/**
 * 按拼音首字母排序，# 排在最后，同字母按全拼
 */
public class CustomChoicePinyinComparator extends PinyinComparator<CustomChoiceSortModel> {

	protected String getSortLetters(CustomChoiceSortModel o) {
		return o.getSortLetters();
	}

	protected String getSelling(CustomChoiceSortModel o) {
		return o.getSortFirstHanzi();
	}
}
