/*
 * Gives PinyinComparator each customer company's sort letter and full pinyin, the two keys that
 * the company choice list is ordered by.
 */
package com.lanleto.app.custom.company.handler;

import com.lanleto.app.custom.company.model.CustCompanyChoiceSortModel;
import com.lanleto.common.PinyinComparator;

/**
 * 按拼音首字母排序，# 排在最后，同字母按全拼
 */
public class CustCompanyChoicePinyinComparator extends PinyinComparator<CustCompanyChoiceSortModel> {

	protected String getSortLetters(CustCompanyChoiceSortModel o) {
		return o.getSortLetters();
	}

	protected String getSelling(CustCompanyChoiceSortModel o) {
		return o.getSortFirstHanzi();
	}
}
