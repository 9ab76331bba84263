/*
 * Supplies only the sort letter to PinyinComparator. getSelling is not overridden, and this model
 * has no full-pinyin field.
 */
package com.lanleto.app.custom.person.handler;

import com.lanleto.app.custom.person.model.CompanyChoiceSortModel;
import com.lanleto.common.PinyinComparator;

/**
 * 按拼音首字母排序，# 排在最后
 */
public class CompanyChoicePinyinComparator extends PinyinComparator<CompanyChoiceSortModel> {

	protected String getSortLetters(CompanyChoiceSortModel o) {
		return o.getSortLetters();
	}
}
