package com.lanleto.app.nissinknot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanleto.R;
import com.lanleto.app.nissinknot.adapter.NissAdapter;
import com.lanleto.app.nissinknot.adapter.NissListView;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;

/**
 * 描述：日清日结 列表页面
 */
public class NissListActivity extends CommonActivity implements android.view.View.OnClickListener{
	public final static String TAG = "NissListActivity";
	public static String useFlag = "0" ;
	
	RelativeLayout title_add_layout;
	String actionTitle = "日清日结";//操作标题
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gongzuo__ri_qing_ri_jie);
		if(getIntent().hasExtra("actiontitle")){
			actionTitle = getIntent().getStringExtra("actiontitle");
		}
		bindView();
		initListener();
		// Only outside "see" mode is the list limited to the logged-in operator's records; in
		// "see" mode no operid filter is added here.
		if(!"true".equals(getIntent().getStringExtra("see"))){
			paraMap.put("operid", application.getOperid());
		}
		listView.setCondi(paraMap);
		setListData();
	}

	private void bindView() {
		initTitle();
		title_add_layout = (RelativeLayout)findViewById(R.id.title_add_layout);
		// In "see" mode the title button becomes a search entry; otherwise it stays the add
		// button. Both paths get the click listener through initListener.
		if("true".equals(getIntent().getStringExtra("see"))){
			title_bean.setText(actionTitle);
			title_add.setVisibility(View.VISIBLE);
			title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
			title_add_layout.setOnClickListener(this);
		}else{
			title_add.setVisibility(View.VISIBLE);
			title_bean.setText(actionTitle);
		}

		listView = (NissListView)findViewById(R.id.riqingrijie_list);
	}
	
	private void initListener() {
		title_add_layout.setOnClickListener(this);
	}

	private NissListView listView;
	private NissAdapter nissAdapter;
	
	/**
	 * Builds a new adapter and loads page one. It is called again after returning from the add
	 * screen to rebuild the list.
	 */
	private void setListData() {
		listView.init();
		nissAdapter = new NissAdapter(this);
		nissAdapter.setListView(listView);
		
		listView.setBaseAdapter(nissAdapter);
		listView.setAdapter(nissAdapter);
		listView.loadFirstPageData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_add_layout:
			if("true".equals(getIntent().getStringExtra("see"))){
				Intent intent = new Intent(this, NormalOperCondiActivity.class);
				intent.putExtra("actiontitle", actionTitle + "查询");
				startActivityForResult(intent, 1);
			}else{
				Intent addInt = new Intent(this, NissAddActivity.class);
				addInt.putExtra("actiontitle", actionTitle);
				startActivityForResult(addInt, 0);
			}
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 1){//加载查询条件
				// A query result replaces every earlier condition, including the operid set in
				// onCreate, and restarts at page 1 with the list view's page size.
				paraMap.clear();
				if(data.hasExtra("deptid")){
					paraMap.put("departid", data.getStringExtra("deptid"));
				}
				paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid"))); 
				paraMap.put("fromdate", CommonUtils.trim(data.getStringExtra("fromdate")));
				paraMap.put("todate", CommonUtils.trim(data.getStringExtra("todate")));
				paraMap.put("pagesize", String.valueOf(listView.getPagesize()));
				paraMap.put("curpageno", String.valueOf(1));
				// The new conditions are applied after reset and before the first-page load, so
				// that load uses this query.
				listView.reset();
				listView.setCondi(paraMap);
				listView.loadFirstPageData();
			}else if(requestCode == 0){//新增返回后重新加载列表
				// Request code 0 returns from NissAddActivity. The footer is removed before
				// setListData attaches a new adapter and reloads.
				listView.removeFooterView();
				setListData();
			}
		}
	}
	
}
