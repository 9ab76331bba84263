/*
 * Fills sort_check_item rows for operator choices through SortRowAdapter, taking each row's group
 * letters, check state, name and department from its model.
 */
package com.lanleto.app.analysis.choice.adapter;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.analysis.choice.model.OperChoiceSortModel;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 下属人员选择列表，按部门首字母分组，勾选状态显示在 head_img
 */
public class OperChoiceSortAdapter extends SortRowAdapter<OperChoiceSortModel> {

	public OperChoiceSortAdapter(Context mContext, List<OperChoiceSortModel> list) {
		super(mContext, list, R.layout.sort_check_item, R.id.head_img);
	}

	protected String getSortLetters(OperChoiceSortModel model) {
		return model.getSortLetters();
	}

	/**
	 * Name and department are set on every bind, so a recycled row shows the current model's text.
	 */
	protected void bindView(ViewHolder viewHolder, OperChoiceSortModel model) {
		showCheck(viewHolder, model.isChecked());
		viewHolder.tvName.setText(model.getName());
		viewHolder.tvInfo.setText(model.getDepartname());
	}
}
