package com.lanleto.custview;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast of a screen.
 */
public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);
	}
}
