/*
 * Colleague rows for the bulk SMS picker. SortRowAdapter gets the same check layout and head_img
 * id as the customer list. These overrides give each model's group letters and the row text.
 */
package com.lanleto.app.smsgroup.adapter;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.smsgroup.model.SmsGroupOperSortModel;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 群发短信同事选择列表，按首字母分组，勾选状态显示在 head_img
 */
public class SmsGroupOperSortAdapter extends SortRowAdapter<SmsGroupOperSortModel> {

	public SmsGroupOperSortAdapter(Context mContext, List<SmsGroupOperSortModel> list) {
		super(mContext, list, R.layout.sort_check_item, R.id.head_img);
	}

	protected String getSortLetters(SmsGroupOperSortModel model) {
		return model.getSortLetters();
	}

	/**
	 * The second line shows the colleague's mobile number where the customer list shows a company.
	 */
	protected void bindView(ViewHolder viewHolder, SmsGroupOperSortModel model) {
		showCheck(viewHolder, model.isChecked());
		viewHolder.tvName.setText(model.getName());
		viewHolder.tvInfo.setText(model.getMobileno());
	}
}
