/*
 * Lists the user's circles by name; tapping a row starts MyCircleDetailedActivity for a result,
 * passing the circle's id, name and creator id.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanleto.R;

import java.util.List;

/**
 * 我的工作圈列表。点击一行打开该圈详情，position 原样带回给列表界面的 onActivityResult。
 */
public class MyCircleAdapter extends BaseAdapter {
	private Context context;
	private List<MyCircleInfo> dataList;

	public MyCircleAdapter(Context context, List<MyCircleInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the circle id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_area, null);
		}
		final MyCircleInfo info = dataList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(info.getCircleName());
		// The listener is rebuilt on every bind so it captures this row's info and position, not a
		// recycled row's.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyCircleDetailedActivity.class);
				intent.putExtra("groupId", info.getCircleId());
				intent.putExtra("groupName", info.getCircleName());
				intent.putExtra("creatorId", info.getCreatorId());
				// Sent as a String, so code that reads it back as a row index has to parse it.
				intent.putExtra("position", String.valueOf(position));
				((Activity) context).startActivityForResult(intent, 1);
			}
		});
		return convertView;
	}
}
