/*
 * Lists departments by name and makes each row a selector. A tap puts the row's departname and
 * departid into a result Intent as deptname and deptid, sets RESULT_OK on the hosting Activity and
 * finishes it.
 */
package com.lanleto.app.dutychange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;

import java.util.List;

/**
 * 部门列表。点击一行把 deptname、deptid 作为结果返回并关闭选择界面（context 须为 Activity）。
 */
public class ChooseDeptAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference; a null list shows no rows because getCount returns 0.
	 */
	List<CorporateDepartSortModel> dataList;

	public ChooseDeptAdapter(Context context, List<CorporateDepartSortModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the model carries no numeric key here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent. A reused view keeps its layout, and only the text and
			// click listener are set again below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_dept, null);
		}
		final CorporateDepartSortModel model = dataList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(model.getDepartname());
		// Each bind sets a new listener that captures this row's model, so a recycled view always
		// returns the department it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("deptname", model.getDepartname());
				intent.putExtra("deptid", model.getDepartid());
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				((Activity) context).finish();
			}
		});
		return convertView;
	}
}
