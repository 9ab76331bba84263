package com.lanleto.app.sign.checkwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkDetailActivity;
import com.lanleto.common.LoadListView;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

/**
 * Paged list of check-work records. Tapping a row opens CheckWorkDetailActivity for that record.
 */
public class CheckWorkListView extends LoadListView {

	public CheckWorkListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CheckWorkListView(Context context) {
		super(context);
		init(context);
	}

	public CheckWorkListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The paging values go into paraMap before super.init() runs, so they are already in place
	 * when it does.
	 */
	private void init(Context context) {
		dataMethod = R.string.op_operator_checkwork_qry;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
		super.init();
		this.setOnItemClickListener(listViewItemClickListener);
	}
	
	/**
	 * operid is always stored, and String.valueOf turns null into the text "null". customid is
	 * stored only when non-empty, so a customid from an earlier call stays in paraMap.
	 */
	public void setCondi( String operid, String customid) {
		paraMap.put("operid", String.valueOf(operid));
		if(CommonUtils.isNotEmpty(customid)){
			paraMap.put("customid", String.valueOf(customid));
		}
	}

	/**
	 * Keys in condiMap overwrite the same keys in paraMap. All other keys stay.
	 */
	public void setCondi(HashMap<String, String> condiMap) {
		paraMap.putAll(condiMap);
	}

	@Override
	protected void loadNextPageCondi() {
		// The counter is advanced before it is written, so the next request asks for the page
		// after the last one loaded.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}
	
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The click is ignored while the list holds no data. The position indexes datalist
			// directly.
			if (getBaseAdapter().datalist != null && getBaseAdapter().datalist.size() > 0){			
				//点击将要查看的签到的ID传递给签到详情页面
				bundle.putString("operatorchkworkinfoid", getBaseAdapter().datalist.get(position).get("operatorchkworkinfoid"));
				intent.putExtras(bundle);
				intent.setClass(context, CheckWorkDetailActivity.class);
				context.startActivity(intent);
			}
			
		}
	};
}
