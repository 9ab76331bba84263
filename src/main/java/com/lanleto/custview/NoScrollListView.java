/*
 * Lays out every row an adapter builds as a direct child of a vertical LinearLayout, so all rows
 * exist at once with no recycling or scrolling of its own. Call setOnItemClickListener before
 * setAdapter, because click handlers are attached only while the rows are built. Each setAdapter
 * call clears and rebuilds every child.
 */
package com.lanleto.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public class NoScrollListView extends LinearLayout{
	
	private NoScrollListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	
	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setAdapter(NoScrollListAdapter adapter){
		this.adapter = adapter;
		setOrientation(LinearLayout.VERTICAL);
		this.removeAllViews();
		addViews();
	}
	
	/**
	 * A null adapter or a zero count leaves the layout empty. getCount is asked again on each pass
	 * of the loop.
	 */
	private void addViews(){
		if(adapter == null || adapter.getCount() == 0)
			return;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.initView(i);
			if(onItemClickListener!= null){
				// Each anonymous listener captures its own final copy of the index. For example,
				// the third row reports 2 as both position and id, with a null AdapterView
				// argument.
				final int position = i;
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClick(null, v, position, position);
					}
				});
			}
			addView(view);
		}
	}

	/**
	 * initView should return a fresh View for each index from 0 to getCount() minus one, since
	 * each one is added as a child and a View can have only one parent.
	 */
	public static abstract class NoScrollListAdapter{
		
		public abstract int getCount();
		public abstract View initView(int position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
}
