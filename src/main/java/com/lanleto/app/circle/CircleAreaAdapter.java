/*
 * Lists circles by name, reusing row views and deriving each row id from the circle's string id.
 */
package com.lanleto.app.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;

import java.util.List;

/**
 * 工作圈范围列表，一行一个圈子名称。行 id 即圈子 id（wcgroupid，"0" 为全体）。
 */
public class CircleAreaAdapter extends BaseAdapter {
	private Context context;
	private List<CircleAreaInfo> circleList;

	public CircleAreaAdapter(Context context, List<CircleAreaInfo> circleList) {
		this.context = context;
		this.circleList = circleList;
	}

	@Override
	public int getCount() {
		return circleList == null ? 0 : circleList.size();
	}

	@Override
	public Object getItem(int position) {
		return circleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is parsed as a decimal long, so "0" gives 0 and "15" gives 15; a null, empty or
		// non-numeric id throws NumberFormatException.
		return Long.parseLong(circleList.get(position).getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_area, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(circleList.get(position).getName());
		return convertView;
	}
}
