/*
 * Orders rows of the by-department directory so that every department row comes before every
 * person row. Two rows of the same kind go to PinyinComparator, which gets each row's sort letter
 * and full pinyin from the two getters below.
 */
package com.lanleto.app.corporate.handler;

import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.common.PinyinComparator;

/**
 * 部门在前；再按拼音首字母排序，# 排在最后，同字母按全拼
 */
public class CorporateDepartPinyinComparator extends PinyinComparator<CorporateDepartSortModel> {

	public int compare(CorporateDepartSortModel o1, CorporateDepartSortModel o2) {
		// 部门在前，人员在后
		if (o1.isDepart() != o2.isDepart()) {
			// Example: a department as o1 against a person gives -1, and the same pair swapped
			// gives 1, so departments lead whichever way the sort calls this.
			return o1.isDepart() ? -1 : 1;
		}
		return super.compare(o1, o2);
	}

	protected String getSortLetters(CorporateDepartSortModel o) {
		return o.getSortLetters();
	}

	protected String getSelling(CorporateDepartSortModel o) {
		return o.getSortFirstHanzi();
	}
}
