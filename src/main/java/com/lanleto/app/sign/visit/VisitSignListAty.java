package com.lanleto.app.sign.visit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.sign.visit.adapter.VisitSignAdapter;
import com.lanleto.app.sign.visit.adapter.VisitSignListView;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;

/**
 * List of visit sign records. The "flag", "type" and "see" extras choose the title, the query
 * conditions and whether the search screen is available.
 */
public class VisitSignListAty extends CommonActivity implements View.OnClickListener {
	private VisitSignAdapter signAdapter;// 列表适配器
	private VisitSignListView listView;// 列表组件
	public static final int REQUEST_CODE_MODDESC = 1;

	private int flag = 1; // 标识(1、签退/2、签到)
	private int curType = 0; // 标识查询条件 0 代表不传 1 代表知会我的

	private boolean isLeader = false; // 领导权限
	RelativeLayout title_add_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_sign_detail_list_layout);
		bindView();
		init(savedInstanceState);
	}

	private void bindView() {
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_add = (ImageView) findViewById(R.id.title_add);
		// Only the presence of "type" matters; its value is ignored.
		if (getIntent().hasExtra("type")) {
			curType = 1;
		}
		title_add.setVisibility(View.GONE);
		// When "see" is "true", the records are not limited to the current operator, and the title
		// icon opens the condition screen.
		if ("true".equals(getIntent().getStringExtra("see"))) {
			isLeader = true;
			title_add.setVisibility(View.VISIBLE);
			title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
			title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
			title_add_layout.setOnClickListener(this);
		} else {
			// When w_ip contains "lh", the title button opens this same list with "type" set.
			if (getString(R.string.w_ip).contains("lh")) {
				if (curType == 0) {
					title_ok.setVisibility(View.VISIBLE);
					title_ok.setText("\u77e5\u4f1a\u6211\u7684");
				}
				title_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(VisitSignListAty.this, VisitSignListAty.class);
						intent.putExtra("type", "1");
						startActivity(intent);
					}
				});
			}
		}
		listView = (VisitSignListView) findViewById(R.id.list);
	}

	private void init(Bundle savedInstanceState) {
		// Defaults to 1. Because init runs after bindView, flag 1 hides title_ok even if bindView
		// showed it.
		flag = getIntent().getIntExtra("flag", 1);
		if (flag == 1) {
			title_bean.setText("\u7b7e\u9000");
			title_ok.setVisibility(View.GONE);
		} else if (flag == 2) {
			if ("true".equals(getIntent().getStringExtra("see"))) {
				title_bean.setText(R.string.visit_sign_search_title);
			} else {
				title_bean.setText("\u8be6\u60c5");
			}
		}
		if (curType == 1) {
			title_bean.setText("\u77e5\u4f1a\u6211\u7684");
		}
		// Outside "see" mode the query is restricted to the logged-in operator.
		if (!"true".equals(getIntent().getStringExtra("see"))) {
			paraMap.put("operid", application.getOperid());
		}
		if (curType == 1) {
			paraMap.put("informflag", "true");
		}
		listView.setCondi(paraMap);
		setListData();
	}

	private void setListData() {
		// A new adapter is built on each call, so stopLocation in onPause always acts on the
		// latest one.
		signAdapter = new VisitSignAdapter(this, isLeader);
		signAdapter.setFlag(flag);
		listView.setBaseAdapter(signAdapter);
		listView.setAdapter(signAdapter);
		listView.loadFirstPageData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		signAdapter.stopLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:
			Intent intent = new Intent(VisitSignListAty.this, NormalOperCondiActivity.class);
			intent.putExtra("title", R.string.visitsign_condi_title);
			startActivityForResult(intent, 0);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				// Clearing drops earlier conditions, including operid and informflag. Paging
				// restarts at page 1.
				paraMap.clear();
				if (data.hasExtra("deptid")) {
					paraMap.put("departid", data.getStringExtra("deptid"));
				}
				paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid")));
				paraMap.put("fromdate", CommonUtils.trim(data.getStringExtra("fromdate")));
				paraMap.put("todate", CommonUtils.trim(data.getStringExtra("todate")));
				paraMap.put("pagesize", String.valueOf(listView.getPagesize()));
				paraMap.put("curpageno", String.valueOf(1));
				listView.reset();
				listView.setCondi(paraMap);
				// 加载数据
				listView.loadFirstPageData();
			} else if (requestCode == REQUEST_CODE_MODDESC) {
				// posindex indexes the adapter's datalist. A missing or non-numeric value makes
				// parseInt throw.
				int posindex = Integer.parseInt(CommonUtils.trim(data.getStringExtra("posindex")));
				String remark = CommonUtils.trim(data.getStringExtra("remark"));
				// 修改备注后更新列表里面的值
				signAdapter.datalist.get(posindex).put("remark", remark);
				signAdapter.notifyDataSetChanged();
			} else if (requestCode == 9527) {
				if (paraMap != null) {
					paraMap.clear();
				}
				paraMap.put("operid", application.getOperid());
				listView.setCondi(paraMap);
				setListData();
			}
		}
	}
}
