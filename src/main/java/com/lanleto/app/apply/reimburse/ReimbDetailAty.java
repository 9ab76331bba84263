package com.lanleto.app.apply.reimburse;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.apply.views.ApplyProgressLayout;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.NoScrollListView;

import java.util.ArrayList;

public class ReimbDetailAty extends CommonActivity implements View.OnClickListener {

	private ImageView headIv, statusIv;
	private NoScrollListView listView;
	private ApplyProgressLayout applyProgressLayout;
	private TextView contentTv, timeTv, reimTypeTv, reimNameTv;
	private TextView unameTv, ujobTv;
	private RelativeLayout replyLayout1,replyLayout2;

	private ReimbsDetailBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reim_detail_layout);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.reim_detail_title);
		bindView();
		init(savedInstanceState);
	}

	private void bindView() {
		headIv = (ImageView) findViewById(R.id.head);
		statusIv = (ImageView) findViewById(R.id.status);
		listView = (NoScrollListView) findViewById(R.id.content_list);
		applyProgressLayout = (ApplyProgressLayout) findViewById(R.id.progress_layout);
		contentTv = (TextView) findViewById(R.id.content);
		unameTv = (TextView) findViewById(R.id.name);
		ujobTv = (TextView) findViewById(R.id.job);
		timeTv = (TextView) findViewById(R.id.reim_time);
		reimTypeTv = (TextView) findViewById(R.id.reim_type);
		reimNameTv = (TextView) findViewById(R.id.reim_name);
		replyLayout1 = (RelativeLayout) findViewById(R.id.reply_layout1);
		replyLayout2 = (RelativeLayout) findViewById(R.id.reply_layout2);
	}

	private void init(Bundle savedInstanceState) {
		bean = new ReimbsDetailBean();
		bean.name = "张三";
		bean.time = "2012-12-20";
		bean.typeName = "差旅";
		bean.reimbsMoney = "1800";
		bean.reimName = "报销飞机票";
		bean.infoList = new ArrayList<ReimInfo>();
		for (int i = 0; i < 3; i++) {
			ReimInfo item = new ReimInfo();
			item.reimMsg = "飞机/住宿" + i;
			// These are string concatenations, so the values are "100", "101", "102" and "18000",
			// "18001", "18002".
			item.reimfnum = "10" + i;
			item.vehicle = "差旅" + i;
			item.reimbsMoney = "1800" + i;
			bean.infoList.add(item);
		}
		setPageData();
	}

	private void setPageData() {
		// Nothing is filled when bean is null. Only time, type name and reimbursement name go to
		// the header views.
		if (bean != null) {
			timeTv.setText(bean.time);
			reimTypeTv.setText(bean.typeName);
			reimNameTv.setText(bean.reimName);
			listView.setAdapter(new InfoAdapter());
			
			applyProgressLayout.setProgress(3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	/**
	 * Reads the activity's bean each time a row is built, so it follows later changes to bean.
	 */
	class InfoAdapter extends NoScrollListView.NoScrollListAdapter {

		@Override
		public int getCount() {
			// A null bean or null list gives zero rows.
			return bean != null && bean.infoList != null ? bean.infoList.size()
					: 0;
		}

		@Override
		public View initView(int position) {
			TextView text = (TextView) View.inflate(ReimbDetailAty.this,
					R.layout.reim_detail_info_item, null);
			ReimInfo item = bean.infoList.get(position);
			text.setText(new StringBuilder().append(position+1).append(".")
					.append(item.vehicle).append("　").append(item.reimfnum)
					.append("张　").append(item.reimbsMoney).append("元　注：")
					.append(item.reimMsg).toString());
			return text;
		}
	}

	class ReimInfo {
		public String vehicle, reimbsMoney, reimfnum, reimMsg;
	}

	class ReimbsDetailBean {
		public String id, head, time, name, typeName, reimbsMoney, reimName;
		public int status;
		public ArrayList<ReimInfo> infoList;
	}
}
