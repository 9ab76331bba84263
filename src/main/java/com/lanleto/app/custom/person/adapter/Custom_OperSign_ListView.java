package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

public class Custom_OperSign_ListView extends LoadListView {

	public Custom_OperSign_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Custom_OperSign_ListView(Context context) {
		super(context);
		init(context);
	}

	public Custom_OperSign_ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 构造完成后调用该方法
	private void init(Context context) {
		// The first request uses the initial page number and size.
		dataMethod = R.string.op_opersign_qry;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
	}

	public void setCondi(String operid, String customid) {
		// String.valueOf turns a null id into the text "null" rather than leaving the key out.
		paraMap.put("operid", String.valueOf(operid));

		paraMap.put("customid", String.valueOf(customid));

	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment, so the request asks for the page after the last one loaded.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}

}
