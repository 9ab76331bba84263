package com.lanleto.app.qa.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

import java.util.HashMap;

/**
 * Paged list of question/answer records. It queries the wm_qa_qry method with pagesize and
 * curpageno parameters.
 */
public class QAListView extends LoadListView {
	
	public QAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QAListView(Context context) {
		super(context);
		init(context);
	}

	public QAListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		dataMethod = R.string.wm_qa_qry;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
	}

	public void setCondi(HashMap<String,String> condiMap){
		// Extra conditions merge into the request parameters and overwrite keys already present.
		paraMap.putAll(condiMap);
	}
	
	@Override
	protected void loadNextPageCondi() {
		// Pre-increment, so the next request asks for the following page.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}

}
