/*
 * Builds a centered horizontal row of an indeterminate spinner followed by the loading text, all
 * in code, with no layout resource.
 */
package com.lanleto.app.myview.jumpdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanleto.R;

/**
 * "正在加载中..." spinner row that a screen shows while its list loads.
 */
public class LoadingView extends LinearLayout {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(R.string.views_loading);
		// The 15 is in raw pixels, not dp, so the gap between spinner and text varies with screen
		// density.
		text.setPadding(15, 0, 0, 0);
		addView(text);
	}
}
