package com.lanleto.app.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Task list view whose query adds qrytype and operid and advances curpageno on each next-page
 * load.
 */
public class TaskListView extends LoadTaskListView {

	private int type;
	
	public TaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public TaskListView(Context context) {
		super(context);
		this.init(context);
	}

	public TaskListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	/**
	 * Runs after the base constructor. It seeds the page size and page 1 into the query, then
	 * builds the footer.
	 */
	private void init(Context context) {
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
		super.init();
		this.setOnItemClickListener(listViewItemClickListener);
	}
	public void setType(int type){
		this.type = type;
		paraMap.put("qrytype", String.valueOf(this.type));
	}

	public void setCondi(String operid, String customid) {
		paraMap.put("operid", String.valueOf(operid));
	}

	public void setCondi(HashMap<String, String> dataMap) {
		paraMap.putAll(dataMap);
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment: after page 1, the next request asks for page 2.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};
}
