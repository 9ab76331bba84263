package com.lanleto.app.custom.memo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanleto.R;
import com.lanleto.app.custom.memo.adapter.MemoAdapter;
import com.lanleto.app.custom.memo.adapter.MemoListView;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;

public class CustomMemoListActivity extends CommonActivity implements View.OnClickListener {
	public static final String TAG = "CustomMemoListActivity";
	private MemoListView listView;
	private MemoAdapter memoAdapter;
	RelativeLayout title_add_layout;
	public static String useFlag = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmmemolistshow);
		this.bindView();
		this.initListener();
		
		// Unless the "see" extra is "true", the list is limited to the logged-in operator's memos.
		if(!"true".equals(getIntent().getStringExtra("see")))
			paraMap.put("operid", application.getOperid());
		
	    listView.setCondi(paraMap);
	    this.setListData();
	    
	}
	
	private void setListData(){
	    listView.init();
	    memoAdapter = new MemoAdapter(this);
	    memoAdapter.setListView(listView);
	    listView.setBaseAdapter(memoAdapter);
	    listView.setAdapter(memoAdapter);
	    listView.loadFirstPageData();
	}
	
	private void bindView() {
		initTitle();
		title_add_layout = (RelativeLayout) this.findViewById(R.id.title_add_layout);
		if("true".equals(getIntent().getStringExtra("see"))){
			title_add.setVisibility(View.VISIBLE);
			title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
			title_bean.setText(R.string.gongzuo_suipai_see);
		}else{
			title_bean.setText(R.string.gongzuo_suipai);
		}
		listView=(MemoListView) findViewById(R.id.cmmemolist);
	}
	
	private void initListener() {
		title_add_layout.setOnClickListener(this);
	}

	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:
			// In browse mode the title button opens the search condition screen (request 1);
			// otherwise it opens the add screen (request 0).
			if("true".equals(getIntent().getStringExtra("see"))){
				Intent intent=new Intent(this,NormalOperCondiActivity.class);
				intent.putExtra("title",R.string.cmmemo_condi_title);
				startActivityForResult(intent, 1);
			}else{
				Intent intent = new Intent(this, CustomMemoAddActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			if(requestCode==1){
				if(data!=null){
					// Cleared first so the earlier operid filter does not carry into the new
					// search. departid is sent only when the picker returned it, and paging
					// restarts at page 1.
					paraMap.clear();
					if(data.hasExtra("deptid"))
						paraMap.put("departid",data.getStringExtra("deptid"));
					paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid")));
					paraMap.put("fromdate", CommonUtils.trim(data.getStringExtra("fromdate")));
					paraMap.put("todate",CommonUtils.trim( data.getStringExtra("todate")));
					paraMap.put("pagesize", String.valueOf(listView.getPagesize()));
					paraMap.put("curpageno", String.valueOf(1));
					// Reset before the new conditions are applied so earlier rows are not mixed
					// with the search results.
					listView.reset();
					listView.setCondi(paraMap);
					listView.loadFirstPageData();
				}
			}else if(requestCode==0){
				// After an add, the footer is dropped and the list and adapter are rebuilt from
				// the first page.
				listView.removeFooterView();
				setListData();
			}
		}
	}
}
