package com.lanleto.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * LoadGroupListView replaces datalist outright when the first page loads, so do not keep its
 * reference.
 */
public abstract class LoadGroupBaseAdapter extends BaseAdapter {
	public ArrayList<HashMap<String,Object>> datalist = new ArrayList<HashMap<String,Object>>();  //分组listview记录数据集
	protected Context context;
	
	public LoadGroupBaseAdapter(Context context){
		this.context = context;
	}
}
