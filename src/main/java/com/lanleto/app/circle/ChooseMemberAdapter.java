/*
 * Feeds SmsGroupOperSortModel rows into the item_choose_member layout through SortRowAdapter,
 * supplying group letters and binding the check mark and name.
 */
package com.lanleto.app.circle;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.smsgroup.model.SmsGroupOperSortModel;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 选择工作圈成员：按首字母分组的同事列表，搜索模式下不显示字母标题，勾选状态由界面的点击事件改写。
 */
public class ChooseMemberAdapter extends SortRowAdapter<SmsGroupOperSortModel> {

	public ChooseMemberAdapter(Context mContext, List<SmsGroupOperSortModel> list) {
		super(mContext, list, R.layout.item_choose_member, R.id.head_img);
		// Assigned after super() returns, so it overrides whatever value the superclass
		// constructor left.
		letterInSearch = false;
	}

	protected String getSortLetters(SmsGroupOperSortModel model) {
		return model.getSortLetters();
	}

	/**
	 * The mark reflects isChecked() at bind time, so the list must be redrawn after a click
	 * changes the model.
	 */
	protected void bindView(ViewHolder viewHolder, SmsGroupOperSortModel model) {
		showCheck(viewHolder, model.isChecked());
		viewHolder.tvName.setText(model.getName());
	}
}
