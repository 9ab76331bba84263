/*
 * Feeds PinyinComparator a customer's group letters and, through getSelling, its getSortFirstHanzi
 * text; the ordering logic itself lives in PinyinComparator.
 */
package com.lanleto.app.smsgroup.hander;

import com.lanleto.app.smsgroup.model.SmsGroupCustomSortModel;
import com.lanleto.common.PinyinComparator;

/**
 * 按拼音首字母排序，# 排在最后，同字母按全拼
 */
public class SmsGroupCustomPinyinComparator extends PinyinComparator<SmsGroupCustomSortModel> {

	protected String getSortLetters(SmsGroupCustomSortModel o) {
		return o.getSortLetters();
	}

	protected String getSelling(SmsGroupCustomSortModel o) {
		return o.getSortFirstHanzi();
	}
}
