package com.lanleto.app.sign.visit.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

public class VisitSignListView extends LoadListView {

	public VisitSignListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VisitSignListView(Context context) {
		super(context);
		init(context);
	}
	
	public VisitSignListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * The query method and paging keys go into paraMap before super.init() runs.
	 */
	private void init(Context context){
		dataMethod=R.string.op_opersign_qry;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
		super.init();
	}
	
	public void setCondi(String operid,String customid){
		// String.valueOf on a null id sends the text "null".
		paraMap.put("operid", String.valueOf(operid));
		paraMap.put("customid", String.valueOf(customid));
	}
	
	public void setCondi(HashMap<String,String> condiMap){
		paraMap.putAll(condiMap);
	}
	

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment advances the page before storing it, e.g. 1 becomes 2.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}

}
