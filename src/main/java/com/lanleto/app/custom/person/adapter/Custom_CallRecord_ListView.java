package com.lanleto.app.custom.person.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.R;
import com.lanleto.common.LoadListView;

/**
 * 客户通话记录列表显示
 */
public class Custom_CallRecord_ListView extends LoadListView{
	
	//客户id
	private String othercoid = "";
	//客户id
	private String otheroperid = "";
	
	public Custom_CallRecord_ListView(Context context) {
		super(context);
		init(context);
	}

	public Custom_CallRecord_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Custom_CallRecord_ListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * Sets the request method and first-page parameters. The map is cleared first so that only
	 * these keys are sent until the setters add more.
	 */
	private void init(final Context context) {
		//通讯相关方法调用
		dataMethod = R.string.u_tlcustrelinfoqry_method_name;
		//参数构造
		paraMap.clear();
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
	}
	/**
	 * 设置操作员ID
	 * @param operid 业务员ID
	 */
	public void setOperId(String operid) {
		this.paraMap.put("operid", operid);

	}
	
	/**
	 * 设置查询条件
	 * @param coId 客户单位ID
	 * @param operId 客户ID
	 */
	public void setCondi(String coId, String operId) {
		// Only operId is sent, as otheroperid, and comtype is fixed at "1". coId is kept only
		// locally. String.valueOf turns a null operId into the text "null".
		this.othercoid = coId;
		this.otheroperid = operId;
		this.paraMap.put("comtype", "1");
		
		this.paraMap.put("otheroperid", String.valueOf(operId));
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increments the page before it is stored, so a current page of 1 makes the next
		// request ask for page 2.
		this.paraMap.put("curpageno", String.valueOf(++this.curpageno));	
	}

	public String getOthercoid() {
		return othercoid;
	}

	public void setOthercoid(String othercoid) {
		this.othercoid = othercoid;
	}

	public String getOtheroperid() {
		return otheroperid;
	}

	public void setOtheroperid(String otheroperid) {
		this.otheroperid = otheroperid;
	}

	
}
