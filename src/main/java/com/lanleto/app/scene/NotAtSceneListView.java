package com.lanleto.app.scene;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

/**
 * 非现场考勤列表
 */
public class NotAtSceneListView extends LoadListView{
	/**
	 * The month is passed to the detail screen unchanged. It stays a single space until setMonth
	 * is called.
	 */
	private String month=" ";
	private boolean isManager=true;

	public NotAtSceneListView(Context context) {
		super(context);
		init(context);
	}

	public NotAtSceneListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public NotAtSceneListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Paging and type=1 go into paraMap before the base init runs.
	 */
	private void init(Context context){
		dataMethod = R.string.not_at_scence_query;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("type", String.valueOf(1));
		paraMap.put("curpageno", String.valueOf(curpageno));
		super.init();
		setOnItemClickListener(listViewItemClickListener);
	}

	
	public void setMonth(String month){
		this.month=month;
	}
	/**
	 * Restricting the query to one operator also clears the manager flag.
	 */
	public void setOperId(String str) {
		paraMap.put("operid", str);
		isManager=false;
	}

	public void setCondi(String operid,String customid) {
	}
	public void setCondi(HashMap<String, String> condiMap) {
		this.paraMap.putAll(condiMap);
	}
	
/**
   * 每个非现场考勤项点击事件
   */
    OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
    	public void onItemClick(AdapterView<?> parent, View view, int position,
    			long id) {
			// Every row view must carry both tags. A missing tag makes toString throw
			// NullPointerException.
			Object obj = view.getTag(R.id.notatscene_item_id);
			Object objName = view.getTag(R.id.notatscene_item_name);
			Intent intent = new Intent();
			intent.setClass(context, WebNotAtScence.class);
			intent.putExtra("operid", obj.toString());
			intent.putExtra("operName", objName.toString());
			intent.putExtra("month", month);
			intent.putExtra("fromqry", "true");
			context.startActivity(intent);
		}
    };

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment, so the request asks for the page after the last one loaded. curpageno
		// stays advanced afterwards.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}
}
