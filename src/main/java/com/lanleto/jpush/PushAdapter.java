/*
 * Shows push messages in item_push rows: title, content, and the sender and send time behind
 * Chinese labels. Rows are recycled, and the views found in each row are cached in a
 * PushViewHolder stored as its tag.
 */
package com.lanleto.jpush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表适配器
 */
public class PushAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with its argument, which may be null.
	 */
	List<PushDetailedModel> dataList = new ArrayList<PushDetailedModel>();
	Context context;

	public PushAdapter(Context context, List<PushDetailedModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_push, null);
			viewHolder = new PushViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.cont = (TextView) convertView.findViewById(R.id.cont);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.sendtime = (TextView) convertView.findViewById(R.id.sendtime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PushViewHolder) convertView.getTag();
		}
		// Reached only when getCount is above 0, so dataList is not null here.
		PushDetailedModel model = dataList.get(position);
		viewHolder.title.setText(model.getTitle());
		viewHolder.cont.setText(model.getCont());
		viewHolder.name.setText("发送人:" + model.getSendopername());
		viewHolder.sendtime.setText("发送时间:" + model.getSendtime());
		return convertView;
	}

	public class PushViewHolder {
		TextView title;
		TextView cont;
		TextView name;
		TextView sendtime;
	}
}
