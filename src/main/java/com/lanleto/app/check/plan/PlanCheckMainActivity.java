package com.lanleto.app.check.plan;

import android.os.Bundle;
import android.view.View;

import com.lanleto.R;
import com.lanleto.app.check.plan.adapter.WorkPlanListCheck_Adapter;
import com.lanleto.app.check.plan.adapter.WorkPlanListCheck_ListView;
import com.lanleto.common.CommonActivity;

/**
 * 工作日报主页面
 * 
 *
 */
public class PlanCheckMainActivity extends CommonActivity {
	WorkPlanListCheck_ListView huibao_gongzuop_listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanli_chayue);
		init();

	}

	public void init() {
		initTitle();
		title_bean.setText("工作查阅");
		title_add.setVisibility(View.GONE);

		// The list view is wired before loading: groupname "planid" groups rows by plan, and the
		// adapter is given both as base adapter and as list adapter before the first page is
		// requested.
		huibao_gongzuop_listview	= (WorkPlanListCheck_ListView) findViewById(R.id.huibao_gongzuop_listview);
		WorkPlanListCheck_Adapter jinri_gongzuo_adapter = new WorkPlanListCheck_Adapter(
				this);
		huibao_gongzuop_listview.init();
		huibao_gongzuop_listview.setGroupname("planid"); 
		huibao_gongzuop_listview.setBaseAdapter(jinri_gongzuo_adapter); 
		huibao_gongzuop_listview.setAdapter(jinri_gongzuo_adapter);
		huibao_gongzuop_listview.loadFirstPageData();
	}

	public void return_btn(View v) {
		super.return_btn(v);
	}
}
