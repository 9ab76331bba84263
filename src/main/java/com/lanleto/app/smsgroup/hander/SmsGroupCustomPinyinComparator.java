package com.lanleto.app.smsgroup.hander;

import com.lanleto.app.smsgroup.model.SmsGroupCustomSortModel;

import java.util.Comparator;

/**
 * 按拼音首字母排序，# 排在最后，同字母按全拼
 */
public class SmsGroupCustomPinyinComparator implements Comparator<SmsGroupCustomSortModel> {

	public int compare(SmsGroupCustomSortModel o1, SmsGroupCustomSortModel o2) {
		boolean other1 = "#".equals(o1.getSortLetters());
		boolean other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int ret = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (ret != 0) {
			return ret;
		}
		return o1.getSortFirstHanzi().compareTo(o2.getSortFirstHanzi());
	}
}
