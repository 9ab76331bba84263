package com.lanleto.app.circle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanleto.R;
import com.lanleto.SessionApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen popup listing circles. Tapping one reloads the work-circle list for it and closes
 * the popup.
 */
public class ShowAreaPopWin extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private View contentView = null;
	private Context context;
	private ListView listView;
	CircleAreaAdapter adapter;
	private SessionApplication application;
	private List<CircleAreaInfo> circleList = new ArrayList<CircleAreaInfo>();

	public ShowAreaPopWin(Context context,List<CircleAreaInfo> circleList) {
		this.context = context;
		this.circleList = circleList;
		// The context must be an Activity whose application is a SessionApplication.
		application = ((SessionApplication) ((Activity) this.context)
				.getApplication());

		contentView = LayoutInflater.from(context).inflate(
				R.layout.ac_circle_show_area_pop, null);
		setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);

		// PopupWindow acts on outside touches only when a background is set, so an empty drawable
		// is enough.
		this.setBackgroundDrawable(new BitmapDrawable());

		listView = (ListView) contentView.findViewById(R.id.showAreaList);

		adapter = new CircleAreaAdapter(context,circleList);
		// 给adapter添加数据
		listView.setAdapter(adapter);
		// 给contentView设置监听事件
		this.contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击列表以外位置时隐藏弹出窗体
				dismiss();
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Passes the row id the adapter reports, turned into a string.
		CircleOfWorkListFragment.circleOfWorkFra.refreshList(circleList.get(position).getName(),"" + id);
		this.dismiss();
	}

}
