package com.lanleto.app.analysis.workstate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工作状态内容adapter
 */
public class WorkStateGridViewAdapter extends LoadBaseAdapter {

	public WorkStateGridViewAdapter(Context context) {
		super(context);
	}

	/**
	 * Flattens the records into one cell per key, in key order. For example, 3 records give 39
	 * cells, and cell i is key i % 13 of record i / 13.
	 */
	public WorkStateGridViewAdapter(Context context,
			ArrayList<HashMap<String, String>> datalist) {
		super(context);
		String[] keys = new String[] { "departname", "checktotalcount",
				"worklatecount", "offworkleavecount", "leavedaycount",
				"traveldaycount", "plancount", "planlogcount", "customcount",
				"customaddcount", "custommodcount", "signcount",
				"signcustomcount" };
		ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> oneData;
		for (HashMap<String, String> hashMap : datalist) {
			for (int i = 0; i < keys.length; i++) {
				oneData = new HashMap<String, String>();
				// Missing or empty values, departname included, show as "0".
				oneData.put("key", CommonUtils.isEmpty(hashMap.get(keys[i])) ? "0" : hashMap.get(keys[i]));
				tempList.add(oneData);
			}
		}
		// The grid holds the flattened list, not the one passed in, so later changes to that list
		// do not reach the grid.
		this.datalist = tempList;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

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
		// Uses the same item layout as the name list, but the title layout is left as inflated.
		hodesView.name.setText(datalist.get(position).get("key"));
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
