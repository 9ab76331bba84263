/*
 * Base adapter for lists grouped by pinyin letter. A section is the char code of an item's first
 * sort letter, so 'A' is 65. showLetter shows a row's letter heading only on the first row of its
 * section, so the list must be sorted with each letter's rows together. getPositionForSection
 * finds that row by a linear scan, so each heading check costs O(n).
 */
package com.lanleto.common;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

/**
 * 按拼音首字母分组的列表：每组第一行显示字母标题，SectionIndexer 按首字母找到该组第一行。
 * 子类给出每项的首字母和行视图。
 */
public abstract class SortLetterAdapter<T> extends BaseAdapter implements SectionIndexer {

	protected Context mContext;
	protected List<T> list;
	// 是否是搜索模式
	protected boolean isSearchMode = false;
	// 搜索模式下是否也显示字母标题
	protected boolean letterInSearch = true;

	public SortLetterAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<T> list) {
		// Replaces the list reference, not its contents; later changes to the caller's list show
		// in the adapter.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 该项的拼音首字母，非字母时为 #
	 */
	protected abstract String getSortLetters(T model);

	/**
	 * 该分类首字母第一次出现的位置显示字母标题
	 */
	protected void showLetter(TextView tvLetter, int position) {
		// With letterInSearch false, every heading is hidden while isSearchMode is on.
		if ((letterInSearch || !isSearchMode)
				&& position == getPositionForSection(getSectionForPosition(position))) {
			tvLetter.setVisibility(View.VISIBLE);
			tvLetter.setText(getSortLetters(list.get(position)));
		} else {
			tvLetter.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The sort letter must not be empty, since charAt(0) on an empty string throws.
		return getSortLetters(list.get(position)).charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置，没有时返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// Returns the first index whose upper-cased letter has this code; a SideBar letter
			// such as 'B' gives 66.
			if (getSortLetters(list.get(i)).toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}

	public boolean isSearchMode() {
		return isSearchMode;
	}

	public void setSearchMode(boolean isSearchMode) {
		this.isSearchMode = isSearchMode;
	}
}
