package com.lanleto.app.nissinknot.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

/** 
 * 描述：列表 ListView
 */
public class NissListView extends LoadListView{
	private String useFlag = "1";

	public NissListView(Context context) {
		super(context);
		init(context);
	}
	
	public NissListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public NissListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public String getUseFlag() {
		return useFlag;
	}
	
	public void setUseFlag(String useFlag) {
		this.useFlag = useFlag;
	}
	
	private void init(Context context){
		// Every instance queries op_wmnissinknot_qry and starts with the inherited page size and
		// current page.
		dataMethod = R.string.op_wmnissinknot_qry;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
	}
	
	
	/**
	 * 设置员工和客户的查询条件
	 */
	public void setCondi(String operid,String customid) {
		// String.valueOf stores a null id as the text "null" rather than leaving the key out.
		paraMap.put("operid", String.valueOf(operid));
		paraMap.put("customid",String.valueOf(customid));
	}
	
	/**
	 * 传递进来查询的条件
	 */
	public void setCondi(HashMap<String,String> condiMap){
		// Merges the conditions: keys in condiMap overwrite, and all other keys stay.
		paraMap.putAll(condiMap);
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment advances the page before it is written, e.g. curpageno 1 sends "2".
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}
	
	@Override
	protected void dealDataList() {
		super.dealDataList();
		// Read after the base class has processed the response, so it reflects the latest page
		// loaded.
		useFlag = CommonUtils.trim(ret.get("useflag"));
	}
}
