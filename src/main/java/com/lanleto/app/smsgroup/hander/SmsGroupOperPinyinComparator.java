/*
 * Feeds PinyinComparator a colleague's group letters and, through getSelling, its
 * getSortFirstHanzi text; the ordering logic itself lives in PinyinComparator.
 */
package com.lanleto.app.smsgroup.hander;

import com.lanleto.app.smsgroup.model.SmsGroupOperSortModel;
import com.lanleto.common.PinyinComparator;

/**
 * 按拼音首字母排序，# 排在最后，同字母按全拼
 */
public class SmsGroupOperPinyinComparator extends PinyinComparator<SmsGroupOperSortModel> {

	protected String getSortLetters(SmsGroupOperSortModel o) {
		return o.getSortLetters();
	}

	protected String getSelling(SmsGroupOperSortModel o) {
		return o.getSortFirstHanzi();
	}
}
