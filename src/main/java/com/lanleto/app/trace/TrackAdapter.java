/*
 * Track-point list where each point is a map of server keys to strings. Every row uses the
 * platform two-line layout, showing postime formatted through DateUtils and posdesc as is.
 */
package com.lanleto.app.trace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.utils.DateUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 轨迹文字列表：每行显示定位时间（postime）和位置描述（posdesc）
 */
public class TrackAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, String>> list;

	public TrackAdapter(Context mContext, List<HashMap<String, String>> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates only when no recycled row is offered; a reused row's views are found again by
		// the platform text1 and text2 ids.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		HashMap<String, String> oneData = list.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(DateUtils.formatDateTime(oneData.get("postime")));
		((TextView) view.findViewById(android.R.id.text2)).setText(oneData.get("posdesc"));
		return view;
	}
}
