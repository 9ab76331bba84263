package com.lanleto.common;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.custview.NormalListView;

/**
 * ListView that takes the height of all its rows, so it can sit inside a ScrollView (the same as
 * NormalListView).
 */
public class LocalNormalListView extends NormalListView {

	public LocalNormalListView(Context context) {
		super(context);
	}

	public LocalNormalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
