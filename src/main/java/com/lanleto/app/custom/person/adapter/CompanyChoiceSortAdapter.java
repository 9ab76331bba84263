/*
 * Adapts company choice rows to the shared sort_item layout. SortRowAdapter groups the rows by the
 * letter from getSortLetters, and bindView fills only the company name.
 */
package com.lanleto.app.custom.person.adapter;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.custom.person.model.CompanyChoiceSortModel;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 客户公司选择列表，按首字母分组
 */
public class CompanyChoiceSortAdapter extends SortRowAdapter<CompanyChoiceSortModel> {

	public CompanyChoiceSortAdapter(Context mContext, List<CompanyChoiceSortModel> list) {
		super(mContext, list, R.layout.sort_item, 0);
	}

	protected String getSortLetters(CompanyChoiceSortModel model) {
		return model.getSortLetters();
	}

	protected void bindView(ViewHolder viewHolder, CompanyChoiceSortModel model) {
		// The company id is not shown; it stays on the model for whoever handles the selection.
		viewHolder.tvName.setText(model.getCompanyname());
	}
}
