/*
 * Binds single-choice option rows and fills in only the name; the grouping letter comes from the
 * model.
 */
package com.lanleto.common.choice.one;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 单选选项列表适配器，按首字母分组显示，搜索模式下不显示字母标题
 */
public class OptionChoiceSortAdapter extends SortRowAdapter<OptionChoiceSortModel> {

	public OptionChoiceSortAdapter(Context mContext, List<OptionChoiceSortModel> list) {
		// imgId 0: these rows have no check image, and showCheck is never called here.
		super(mContext, list, R.layout.option_choice_sort_adapter_item, 0);
		letterInSearch = false;
	}

	protected String getSortLetters(OptionChoiceSortModel model) {
		return model.getSortLetters();
	}

	protected void bindView(ViewHolder viewHolder, OptionChoiceSortModel model) {
		viewHolder.tvName.setText(model.getName());
	}
}
