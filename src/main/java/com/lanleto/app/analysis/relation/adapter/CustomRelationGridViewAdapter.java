package com.lanleto.app.analysis.relation.adapter;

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

public class CustomRelationGridViewAdapter extends LoadBaseAdapter {

	
    public CustomRelationGridViewAdapter(Context context) {
		super(context);
	}
	/**
	 * Flattens every row into six cells in this fixed order, so two rows give 12 items. If the
	 * list is null or empty, datalist is left as the base class set it.
	 */
	public CustomRelationGridViewAdapter(Context context ,
			ArrayList<HashMap<String, String>> datalist) {
		super(context);
		ArrayList<HashMap<String, String>> mlist = new ArrayList<HashMap<String, String>>();
		if(null!=datalist&&datalist.size()>0){
			String [] tempString = {"departname",
					"customcount", "callcustomcount", "notcallcustomcount",
					"signcustomcount", "notsigncustomcount"};
			for(HashMap<String, String> map : datalist){
				for(int i=0;i<tempString.length;i++){
					HashMap<String, String> hashMap = new HashMap<String, String>();
					// A missing or empty value shows as "0" so that no cell is blank.
					hashMap.put("key", CommonUtils.isEmpty(map.get(tempString[i]))?"0":map.get(tempString[i]));
					mlist.add(hashMap);
				}
			}
			this.datalist = mlist;
		}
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
			convertView.setTag(hodesView);
		} else {
			hodesView = (HodesView) convertView.getTag();
		}
		hodesView.name.setText(datalist.get(position).get("key"));
		return convertView;
	}

	class HodesView {
		LinearLayout layout;
		TextView name;
	}

}
