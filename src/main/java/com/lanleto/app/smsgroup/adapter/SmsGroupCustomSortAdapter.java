/*
 * Customer rows for the bulk SMS picker. SortRowAdapter gets the shared check item layout and
 * head_img as the check view. These two overrides supply each model's group letters and the row
 * content.
 */
package com.lanleto.app.smsgroup.adapter;

import android.content.Context;

import com.lanleto.R;
import com.lanleto.app.smsgroup.model.SmsGroupCustomSortModel;
import com.lanleto.common.SortRowAdapter;

import java.util.List;

/**
 * 群发短信客户选择列表，按首字母分组，勾选状态显示在 head_img
 */
public class SmsGroupCustomSortAdapter extends SortRowAdapter<SmsGroupCustomSortModel> {

	public SmsGroupCustomSortAdapter(Context mContext, List<SmsGroupCustomSortModel> list) {
		super(mContext, list, R.layout.sort_check_item, R.id.head_img);
	}

	protected String getSortLetters(SmsGroupCustomSortModel model) {
		return model.getSortLetters();
	}

	/**
	 * Sets the check mark from isChecked first, then the customer name and company on the two text
	 * views.
	 */
	protected void bindView(ViewHolder viewHolder, SmsGroupCustomSortModel model) {
		showCheck(viewHolder, model.isChecked());
		viewHolder.tvName.setText(model.getName());
		viewHolder.tvInfo.setText(model.getCustCompanyName());
	}
}
