package com.lanleto.app.custom.memo.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

/**
 * Pages through the memo query. useFlag holds the "useflag" value from the last response and
 * starts as "1".
 */
public class MemoListView extends LoadListView{
	private String useFlag = "1";
	public MemoListView(Context context) {
		super(context);
		init(context);
	}

	public MemoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MemoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	

	public String getUseFlag() {
		return useFlag;
	}

	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}

	private void init(Context context) {
		dataMethod = R.string.cm_cmmemoinfo_qry_v2;
		// pagesize and curpageno are sent as request parameters and set once here. Later pages
		// move forward through loadNextPageCondi.
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
	}
	
	/**
	 * String.valueOf on a null String gives the text "null", which is what gets sent.
	 */
	public void setCondi(String operid,String customid) {
		paraMap.put("operid", String.valueOf(operid));
		paraMap.put("customid", String.valueOf(customid));
	}
	
	public void setCondi(HashMap<String, String> condiMap) {
		paraMap.putAll(condiMap);
	}
	
	protected void loadNextPageCondi() {
		// Pre-increment, so the request asks for the page after the one already loaded.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}
	@Override
	protected void dealDataList(){
		super.dealDataList();
		useFlag = CommonUtils.trim(ret.get("useflag"));
	}
}
