package com.lanleto.app.plan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.app.plan.WorkLogAddActivity;
import com.lanleto.common.LoadGroupListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 浏览类
 */
public class WorkPlanList_ListView extends LoadGroupListView {

	
	public WorkPlanList_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WorkPlanList_ListView(Context context) {
		super(context);
		init(context);
	}

	public WorkPlanList_ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The page parameters must be in paraMap before super.init(), because the base init uses
		// them.
		dataMethod = R.string.w_worklogselect_v2_method_name;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
		super.init();
		setOnItemClickListener(listViewOnItemClickListener);
	}
	
	public void setCondi(String operid){
		paraMap.put("operid", String.valueOf(operid));	
	}

	protected void loadNextPageCondi() {
		// Pre-increment: the page number is advanced before it is stored, so page 1 is followed by
		// page 2.
		paraMap.put("curpageno",String.valueOf(++curpageno));
		
	}

	/**
	 * 列表行点击事件监听类
	 */
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		/**
		 * id 为header与footer的行视图的ID为-1 ;position为所有显示在页面的item的位置
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// position indexes datalist directly, so this assumes no header row comes before the
			// items.
			String planid = baseAdapter.datalist.get(position).get("planid").toString();
			ArrayList<HashMap<String, String>> datalist = (ArrayList) baseAdapter.datalist.get(position).get("data");
			// Only the first entry of the group's "data" list decides the check state. That list
			// must not be empty.
			String logcheckflag = datalist.get(0).get("logcheckflag").toString();
			// A logcheckflag of "1" means approved, so the row opens no editor.
			if(!"1".equals(logcheckflag)){//审核通过不允许编辑
				Intent intent = new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("planid", planid);
				intent.putExtras(bundle);
				intent.setClass(context, WorkLogAddActivity.class);
				context.startActivity(intent);
			}
			
		}
	};

}
