/*
 * Adapts a list of CorporateSortModel rows to the shared sort_item layout. SortRowAdapter takes
 * each row's group letter from getSortLetters and lets bindView fill the row: the person's name in
 * tvName and the department name in tvInfo.
 */
package com.lanleto.app.corporate.adapter;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 企业通讯录人员列表，按首字母分组
 */
public class CorporateSortAdapter extends SortRowAdapter<CorporateSortModel> {

	public CorporateSortAdapter(Context mContext, List<CorporateSortModel> list) {
		super(mContext, list, R.layout.sort_item, 0);
	}

	protected String getSortLetters(CorporateSortModel model) {
		return model.getSortLetters();
	}

	protected void bindView(ViewHolder viewHolder, CorporateSortModel model) {
		// Both texts are set on every bind, so a recycled row view never keeps the previous
		// person's text.
		viewHolder.tvName.setText(model.getOpername());
		viewHolder.tvInfo.setText(model.getDepartname());
	}
}
