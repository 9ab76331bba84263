/*
 * Orders items by their first pinyin letter with '#' items last, then by getSelling. Subclasses
 * override getSelling; with its default empty string, items with equal letters compare as 0.
 */
package com.lanleto.common;

import java.util.Comparator;

/**
 * 按拼音首字母排序，# 排在最后；同字母时按 getSelling 给出的全拼（默认不再细分）
 */
public abstract class PinyinComparator<T> implements Comparator<T> {

	/**
	 * 拼音首字母，非字母时为 #
	 */
	protected abstract String getSortLetters(T o);

	/**
	 * 同字母时比较的全拼
	 */
	protected String getSelling(T o) {
		return "";
	}

	public int compare(T o1, T o2) {
		boolean other1 = "#".equals(getSortLetters(o1));
		boolean other2 = "#".equals(getSortLetters(o2));
		// When only one of the two is '#', that one sorts after: '#' against 'A' gives 1.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int ret = getSortLetters(o1).compareTo(getSortLetters(o2));
		if (ret != 0) {
			return ret;
		}
		return getSelling(o1).compareTo(getSelling(o2));
	}
}
