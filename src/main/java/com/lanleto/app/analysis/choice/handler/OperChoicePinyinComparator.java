/*
 * Lets PinyinComparator order OperChoiceSortModel items by handing it each model's stored sort
 * letters.
 */
package com.lanleto.app.analysis.choice.handler;

import com.lanleto.app.analysis.choice.model.OperChoiceSortModel;
import com.lanleto.common.PinyinComparator;

/**
 * 按拼音首字母排序，# 排在最后
 */
public class OperChoicePinyinComparator extends PinyinComparator<OperChoiceSortModel> {

	protected String getSortLetters(OperChoiceSortModel o) {
		return o.getSortLetters();
	}
}
