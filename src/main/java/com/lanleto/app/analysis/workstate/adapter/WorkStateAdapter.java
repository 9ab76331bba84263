package com.lanleto.app.analysis.workstate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工作状态名字adapter
 */
public class WorkStateAdapter extends LoadBaseAdapter {
	/**
	 * Leaves datalist to the superclass; getCount reads datalist directly.
	 */
	public WorkStateAdapter(Context context) {
		super(context);
	}

	public WorkStateAdapter(Context context,
			ArrayList<HashMap<String, String>> datalist) {
		super(context);
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each row shows one record's opername. Views are reused through the HodesView tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodesView hodesView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gongzuo_zhuangtai_name_item, null);
			hodesView = new HodesView();
			hodesView.layout = (LinearLayout) convertView
					.findViewById(R.id.title);
			hodesView.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(hodesView);
		} else {
			hodesView = (HodesView) convertView.getTag();
		}
		// Only the first row shows the title layout. Both branches set visibility because a reused
		// view may come from row 0.
		if (position == 0) {
			hodesView.layout.setVisibility(View.VISIBLE);
			hodesView.name.setVisibility(View.VISIBLE);
		} else {
			hodesView.layout.setVisibility(View.GONE);
			hodesView.name.setVisibility(View.VISIBLE);
		}
		hodesView.name.setText(datalist.get(position).get("opername"));
		return convertView;
	}

	/**
	 * 标签
	 */
	class HodesView {
		/** 标签 **/
		LinearLayout layout;
		/** 名字 **/
		TextView name;
	}
}
