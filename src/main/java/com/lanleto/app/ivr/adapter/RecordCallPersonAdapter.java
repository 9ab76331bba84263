/*
 * Reuses CorporateSortAdapter unchanged for the colleague list of the recording call screen, so
 * rows show name and department, grouped by sort letter.
 */
package com.lanleto.app.ivr.adapter;

import android.content.Context;

import com.lanleto.app.corporate.adapter.CorporateSortAdapter;
import com.lanleto.app.corporate.model.CorporateSortModel;

import java.util.List;

/**
 * 录音电话-同事列表，与企业通讯录人员列表相同
 */
public class RecordCallPersonAdapter extends CorporateSortAdapter {

	public RecordCallPersonAdapter(Context mContext, List<CorporateSortModel> list) {
		super(mContext, list);
	}
}
