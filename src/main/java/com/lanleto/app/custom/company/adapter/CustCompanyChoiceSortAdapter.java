/*
 * Adapts customer-company choice rows to the shared sort_item layout. SortRowAdapter groups the
 * rows by the letter from getSortLetters and calls bindView, which sets only the company name.
 */
package com.lanleto.app.custom.company.adapter;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.custom.company.model.CustCompanyChoiceSortModel;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 客户公司选择列表，按首字母分组
 */
public class CustCompanyChoiceSortAdapter extends SortRowAdapter<CustCompanyChoiceSortModel> {

	public CustCompanyChoiceSortAdapter(Context mContext, List<CustCompanyChoiceSortModel> list) {
		super(mContext, list, R.layout.sort_item, 0);
	}

	protected String getSortLetters(CustCompanyChoiceSortModel model) {
		return model.getSortLetters();
	}

	/**
	 * tvInfo is not set here, unlike the corporate adapter, which fills it with the department.
	 */
	protected void bindView(ViewHolder viewHolder, CustCompanyChoiceSortModel model) {
		viewHolder.tvName.setText(model.getCustcompanyname());
	}
}
