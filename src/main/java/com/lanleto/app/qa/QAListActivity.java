package com.lanleto.app.qa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanleto.R;
import com.lanleto.app.qa.adapter.QAAdapter;
import com.lanleto.app.qa.adapter.QAListView;
import com.lanleto.common.CommonActivity;

public class QAListActivity extends CommonActivity implements View.OnClickListener {
	public static final String TAG = "QAListActivity";
	// 列表
	private QAListView listView;
	// adapter
	private QAAdapter qaAdapter;
	/* 右侧按钮 */
	RelativeLayout title_add_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_loadlesslistview);
		bindView();
		initListener();
		// 设置查询参数
		listView.setCondi(this.paraMap);
		// 获取列表数据
		setListData();
	}

	/**
	 * 初始化列表数据
	 */
	private void setListData() {
		// Creates a new adapter each time, so calling this again rebuilds the list from page one.
		listView.init();
		qaAdapter = new QAAdapter(this);
		qaAdapter.setListView(listView);
		listView.setBaseAdapter(qaAdapter);
		listView.setAdapter(qaAdapter);
		listView.loadFirstPageData();
	}

	/**
	 * 绑定view
	 */
	private void bindView() {
		// 标题
		initTitle();
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_bean.setText(R.string.faxian_yijianfankui);
		/* 列表 */
		listView = (QAListView) findViewById(R.id.listview);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		title_add_layout.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 新增
		case R.id.title_add_layout:
			Intent intent = new Intent(QAListActivity.this, QAAddActivity.class);
			// Request code 0 is checked in onActivityResult to decide whether to reload.
			startActivityForResult(intent, 0);
			break;

		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK comes only after the server accepts a question, so a cancelled add does not
		// reload the list.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				// The old footer is removed before the list is rebuilt, so the footer does not
				// appear twice.
				listView.removeFooterView();
				setListData();
			}
		}
	}

}
