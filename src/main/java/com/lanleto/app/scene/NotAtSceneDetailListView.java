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
 * Paged detail list for one operator and month. All query parameters live in paraMap.
 */
public class NotAtSceneDetailListView extends LoadListView {

	public NotAtSceneDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public NotAtSceneDetailListView(Context context) {
		super(context);
		init(context);
	}

	public NotAtSceneDetailListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The method and first-page values are set before super.init() so the base class sees them
	 * from the start.
	 */
	private void init(Context context) {
		dataMethod = R.string.not_at_scence_query;
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
		super.init();
	}

	/**
	 * This overload ignores both arguments.
	 */
	public void setCondi(String operid, String customid) {

	}

	public void setMothAndOperId(String month, String operId) {
		paraMap.put("operid", operId);
		paraMap.put("month", month);
	}

	/**
	 * putAll overwrites existing keys, including pagesize and curpageno.
	 */
	public void setCondi(HashMap<String, String> condiMap) {
		paraMap.putAll(condiMap);

	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment, so the first call here requests page 2.
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 拿到item上附带的信息
			Object obj = view.getTag(R.id.notatscene_item_id);

			// 启动新的activity页面
			Intent intent = new Intent();
			intent.setClass(context, NotAtSceneDetailedActivity.class);
			intent.putExtra("operid", obj.toString());
			context.startActivity(intent);
		}
	};
}
