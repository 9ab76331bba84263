/*
 * Gives PinyinComparator each person's sort letter and full pinyin, the two keys that corporate
 * directory rows are ordered by.
 */
package com.lanleto.app.corporate.handler;

import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.PinyinComparator;

/**
 * 按拼音首字母排序，# 排在最后，同字母按全拼
 */
public class CorporatePinyinComparator extends PinyinComparator<CorporateSortModel> {

	protected String getSortLetters(CorporateSortModel o) {
		return o.getSortLetters();
	}

	protected String getSelling(CorporateSortModel o) {
		return o.getSortFirstHanzi();
	}
}
