package com.lanleto.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off switch of a settings row.
 */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
