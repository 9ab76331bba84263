package com.lanleto.app.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.lanleto.custview.NoScrollGridView;

/**
 * GridView that takes the height of all its rows, so it can sit inside a ScrollView or a list row
 * (the same as NoScrollGridView).
 */
public class InnerScrollGridView extends NoScrollGridView {

	public InnerScrollGridView(Context context) {
		super(context);
	}

	public InnerScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
