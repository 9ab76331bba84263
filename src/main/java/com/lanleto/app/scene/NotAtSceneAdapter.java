package com.lanleto.app.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadBaseAdapter;

import java.util.HashMap;

/**
 * Rows of per-staff visit and call progress. Each item in datalist is a map of string values keyed
 * by field name.
 */
public class NotAtSceneAdapter extends LoadBaseAdapter {

	private Context context;

	private NotAtSceneListView listView;

	public NotAtSceneListView getListView() {
		return listView;
	}

	public void setListView(NotAtSceneListView listView) {
		this.listView = listView;
	}

	public NotAtSceneAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public int getCount() {
		return datalist == null ? 0 : datalist.size();
	}

	/**
	 * Returns null for a position past the end instead of throwing.
	 */
	public Object getItem(int position) {
		return datalist != null && datalist.size() > position ? datalist
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every field below must be set again on each
		// call.
		if (convertView == null) {
			// 首次创建item取出对应的布局文件
			convertView = View.inflate(context,
					R.layout.activity_notatsence_list_item, null);
		}
		// 获取item上显示用到的控件
		TextView staffName = (TextView) convertView
				.findViewById(R.id.staffName);
		TextView staffDept = (TextView) convertView
				.findViewById(R.id.staffDept);
		TextView zouTotal = (TextView) convertView.findViewById(R.id.zouTotal);
		TextView zouHave = (TextView) convertView.findViewById(R.id.zouHave);
		TextView zouLeave = (TextView) convertView.findViewById(R.id.zouLeave);
		TextView dianTotal = (TextView) convertView
				.findViewById(R.id.dianTotal);
		TextView dianHave = (TextView) convertView.findViewById(R.id.dianHave);
		TextView dianLeave = (TextView) convertView
				.findViewById(R.id.dianLeave);

		// 获取当前行显示的数据源，即每个item中的显示内容
		HashMap<String, String> oneDataMap = datalist.get(position);
		// The operator id and name are stored on the row view, where click handlers read them back
		// with getTag.
		convertView.setTag(R.id.notatscene_item_id, oneDataMap.get("operid"));
		convertView
				.setTag(R.id.notatscene_item_name, oneDataMap.get("opername"));
		staffName.setText(oneDataMap.get("opername"));
		staffDept.setText(oneDataMap.get("departname"));
		zouTotal.setText("总量 : " + oneDataMap.get("visitsum"));
		zouHave.setText("完成 : " + oneDataMap.get("custsignsum"));

		// Both counts must be integer strings, or parseInt throws. The remainder is clamped at
		// zero: visitsum 5 with custsignsum 7 shows 0, not -2.
		int leaveZou = Integer.parseInt(oneDataMap.get("visitsum"))
				- Integer.parseInt(oneDataMap.get("custsignsum"));
		leaveZou = leaveZou < 0 ? 0 : leaveZou;
		zouLeave.setText("剩余 : " + leaveZou);
		dianTotal.setText("总量 : " + oneDataMap.get("callsum"));
		dianHave.setText("完成 : " + oneDataMap.get("custcallsum"));
		int leaveDian = Integer.parseInt(oneDataMap.get("callsum"))
				- Integer.parseInt(oneDataMap.get("custcallsum"));

		leaveDian = leaveDian < 0 ? 0 : leaveDian;
		dianLeave.setText("剩余 : " + leaveDian);
		return convertView;
	}
}
