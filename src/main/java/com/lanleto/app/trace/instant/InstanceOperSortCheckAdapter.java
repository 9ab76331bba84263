/*
 * Colleague rows for choosing whose live position to view. SortRowAdapter is given the instance
 * check layout and the cb view id. These overrides give the group letters and the row content.
 */
package com.lanleto.app.trace.instant;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 实时位置人员选择列表，按首字母分组，勾选状态显示在 cb
 */
public class InstanceOperSortCheckAdapter extends SortRowAdapter<CorporateSortModel> {

	public InstanceOperSortCheckAdapter(Context mContext, List<CorporateSortModel> list) {
		super(mContext, list, R.layout.instance_oper_check_item, R.id.cb);
	}

	protected String getSortLetters(CorporateSortModel model) {
		return model.getSortLetters();
	}

	/**
	 * The name line shows opername and the second line departname.
	 */
	protected void bindView(ViewHolder viewHolder, CorporateSortModel model) {
		showCheck(viewHolder, model.isCheck());
		viewHolder.tvName.setText(model.getOpername());
		viewHolder.tvInfo.setText(model.getDepartname());
	}
}
