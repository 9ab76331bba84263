package com.lanleto.common;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lanleto.bean.TaskListBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the adapters that LoadListView and LoadTaskListView fill. The first page replaces
 * datalist (or taskInfoList for the task list) outright, so do not keep its reference.
 */
public abstract class LoadBaseAdapter extends BaseAdapter {
	public ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>(); // 列表记录数据集
	public List<TaskListBo> taskInfoList = new ArrayList<TaskListBo>(); // 任务列表数据集
	protected Context context;

	public LoadBaseAdapter(Context context) {
		this.context = context;
	}
}
