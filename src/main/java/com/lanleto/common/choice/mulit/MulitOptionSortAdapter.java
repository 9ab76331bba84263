/*
 * Binds MulitOptionSortModel rows to mulit_option_sort_adapter_item. Each bind sets the check
 * image from the model's checked flag through showCheck and then fills in the name. Grouping uses
 * the model's stored sort letter.
 */
package com.lanleto.common.choice.mulit;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 多选选项列表适配器，按首字母分组显示，搜索模式下不显示字母标题。
 * head_img 的 tag 为 "1" 表示选中，"0" 表示未选，列表的点击事件读它。
 */
public class MulitOptionSortAdapter extends SortRowAdapter<MulitOptionSortModel> {

	public MulitOptionSortAdapter(Context mContext, List<MulitOptionSortModel> list) {
		super(mContext, list, R.layout.mulit_option_sort_adapter_item, R.id.head_img);
		// Set after super so it overrides the base default of true.
		letterInSearch = false;
	}

	protected String getSortLetters(MulitOptionSortModel model) {
		return model.getSortLetters();
	}

	protected void bindView(ViewHolder viewHolder, MulitOptionSortModel model) {
		showCheck(viewHolder, model.isChecked());
		viewHolder.tvName.setText(model.getName());
	}
}
