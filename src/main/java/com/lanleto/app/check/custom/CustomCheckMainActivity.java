package com.lanleto.app.check.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.check.custom.adapter.Custom_CheckAdd_Adapter;
import com.lanleto.app.check.custom.adapter.Custom_CheckAdd_ListView;
import com.lanleto.app.check.custom.adapter.Custom_CheckDel_Adapter;
import com.lanleto.app.check.custom.adapter.Custom_CheckDel_ListView;
import com.lanleto.app.check.custom.adapter.Custom_CheckMod_Adapter;
import com.lanleto.app.check.custom.adapter.Custom_CheckMod_ListView;
import com.lanleto.common.CommonActivity;

/**
 * Hosts the add, modify and delete review lists on one screen. Only one list and its tab are shown
 * at a time. The list views cast their context to this class, so they must only be placed in this
 * activity.
 */
public class CustomCheckMainActivity extends CommonActivity implements View.OnClickListener {
	TextView addcustomTv,modcustomTv,delcustomTv;
	Custom_CheckAdd_ListView addListView;
	Custom_CheckMod_ListView modListView;
	Custom_CheckDel_ListView delListView;
	Custom_CheckAdd_Adapter addAdapter;
	Custom_CheckMod_Adapter modAdapter;
	Custom_CheckDel_Adapter delAdapter;
	/**0-新增1-修改2-删除**/
	int type = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kehu_shenpi);
		init();
	}
	
	/**
	 * All three lists load their first page here. Switching tabs afterwards only changes
	 * visibility and never starts a fetch.
	 */
	public void init(){
		initTitle();
		title_bean.setText("客户资料审批");
		title_add.setVisibility(View.GONE);
		//新增客户
		addListView = (Custom_CheckAdd_ListView) findViewById(R.id.addlistview);
		addListView.setVisibility(View.VISIBLE);
		addListView.init();
		addAdapter = new Custom_CheckAdd_Adapter(this);
		// The adapter goes in through setBaseAdapter as well as setAdapter. The item click
		// handlers read rows from baseAdapter, so both calls must come before loading.
		addListView.setBaseAdapter(addAdapter);
		addListView.setAdapter(addAdapter);
		addListView.loadFirstPageData();
		addcustomTv = (TextView) findViewById(R.id.ziliaoxiangqing);
		addcustomTv.setOnClickListener(this);
		// This starting look matches the add branch of onClick.
		addcustomTv.setBackgroundResource(R.color.kehuziliao_down);
		addcustomTv.setTextColor(getResources().getColor(R.color.white));
		
		//修改客户
		modListView = (Custom_CheckMod_ListView) findViewById(R.id.modlistview);
		modListView.setVisibility(View.GONE);
		modListView.init();
		modAdapter = new Custom_CheckMod_Adapter(this);
		modListView.setBaseAdapter(modAdapter);
		modListView.setAdapter(modAdapter);
		modListView.loadFirstPageData();
		modcustomTv = (TextView) findViewById(R.id.kehu_zuijinlianxi);
		modcustomTv.setOnClickListener(this);
		
		//删除客户
		delListView = (Custom_CheckDel_ListView) findViewById(R.id.dellistview);
		delListView.setVisibility(View.GONE);
		delListView.init();
		delAdapter = new Custom_CheckDel_Adapter(this);
		delListView.setBaseAdapter(delAdapter);
		delListView.setAdapter(delAdapter);
		delListView.loadFirstPageData();
		delcustomTv = (TextView) findViewById(R.id.zoufangxiangqing);
		delcustomTv.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Each branch sets all three tabs and all three lists, so exactly one tab is highlighted
		// and one list is visible. A new tab has to be handled in every branch.
		switch (v.getId()) {
		//新增客户
		case R.id.ziliaoxiangqing:
			type = 0;
			addcustomTv.setBackgroundResource(R.color.kehuziliao_down);
			addcustomTv.setTextColor(getResources().getColor(R.color.white));
			modcustomTv.setBackgroundResource(R.color.white);
			modcustomTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			delcustomTv.setBackgroundResource(R.color.white);
			delcustomTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			addListView.setVisibility(View.VISIBLE);
			modListView.setVisibility(View.GONE);
			delListView.setVisibility(View.GONE);
			break;
		//修改客户
		case R.id.kehu_zuijinlianxi:
			type = 1;
			addcustomTv.setBackgroundResource(R.color.white);
			addcustomTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			modcustomTv.setBackgroundResource(R.color.kehuziliao_down);
			modcustomTv.setTextColor(getResources().getColor(R.color.white));
			delcustomTv.setBackgroundResource(R.color.white);
			delcustomTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			addListView.setVisibility(View.GONE);
			modListView.setVisibility(View.VISIBLE);
			delListView.setVisibility(View.GONE);
			break;
		//删除客户
		case R.id.zoufangxiangqing:
			type = 2;
			addcustomTv.setBackgroundResource(R.color.white);
			addcustomTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			modcustomTv.setBackgroundResource(R.color.white);
			modcustomTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			delcustomTv.setBackgroundResource(R.color.kehuziliao_down);
			delcustomTv.setTextColor(getResources().getColor(R.color.white));
			addListView.setVisibility(View.GONE);
			modListView.setVisibility(View.GONE);
			delListView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the ones the list views pass to startActivityForResult: 0 for add, 1
		// for modify, 2 for delete. Only an OK result removes the reviewed row from the local
		// list, and the page is not reloaded.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				addAdapter.delDataByModPatchNo(data.getStringExtra("modpachno"));
				addAdapter.notifyDataSetChanged();
			} else if (requestCode == 1) {
				modAdapter.delDataByModPatchNo(data.getStringExtra("modpachno"));
				modAdapter.notifyDataSetChanged();
			} else if (requestCode == 2) {
				// Delete rows are matched by customid, because the delete list sends no modpachno
				// to the detail screen.
				delAdapter.delDataByCustomID(data.getStringExtra("customid"));
				delAdapter.notifyDataSetChanged();
			}
			
		}
	}
}
