package com.lanleto.app.check.plan.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadGroupListView;

public class WorkPlanListCheck_ListView extends LoadGroupListView {

	public WorkPlanListCheck_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WorkPlanListCheck_ListView(Context context) {
		super(context);
		init(context);
	}

	public WorkPlanListCheck_ListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Called by every constructor, so each instance starts with the query method and the initial
	 * paging values in paraMap.
	 */
	private void init(Context context) {
		dataMethod = R.string.w_worklogcheckqry_method_name;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
	}

	public void setCondi(String operid) {
		paraMap.put("operid", String.valueOf(operid));
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increments, so the next request asks for the following page; for example, curpageno
		// 1 becomes 2.
		paraMap.put("curpageno", String.valueOf(++curpageno));

	}

}
