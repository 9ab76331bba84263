package com.lanleto.app.analysis.relation.adapter;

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

public class CustomRelationAdapter extends LoadBaseAdapter {

	public CustomRelationAdapter(Context context) {
		super(context);
	}
	/**
	 * Copies only "opername" from each row into new maps, so later changes to the passed list do
	 * not show here. The list must not be null.
	 */
	public CustomRelationAdapter(Context context ,
			ArrayList<HashMap<String, String>> datalist) {
		super(context);
		ArrayList<HashMap<String, String>> myDatalist = new ArrayList<HashMap<String, String>>();
		for(HashMap<String, String> map : datalist){
			HashMap<String, String> mData = new HashMap<String, String>();
			mData.put("opername", map.get("opername"));
			myDatalist.add(mData);
		}
		this.datalist = myDatalist;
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
		HodesView hodesView;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gongzuo_zhuangtai_name_item, null);
			hodesView = new HodesView();
			hodesView.layout = (LinearLayout) convertView
					.findViewById(R.id.title);
			hodesView.name = (TextView) convertView.findViewById(R.id.name);
			hodesView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(hodesView);
		} else {
			hodesView = (HodesView) convertView.getTag();
		}
		// Visibility is set on both branches because recycled rows may still hold the header state
		// of row 0. Only the first row shows the header layout.
		if (position == 0) {
			hodesView.layout.setVisibility(View.VISIBLE);
			hodesView.name.setVisibility(View.VISIBLE);
		} else{
			hodesView.layout.setVisibility(View.GONE);
			hodesView.name.setVisibility(View.VISIBLE);
		}
		hodesView.name.setText(datalist.get(position).get("opername"));
		return convertView;
	}

	class HodesView {
		LinearLayout layout;
		TextView name;
		TextView tv_name;
	}

}
