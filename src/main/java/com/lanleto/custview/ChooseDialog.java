package com.lanleto.custview;

import android.app.Dialog;
import android.content.Context;

import com.lanleto.R;

/**
 * Picture source choice: item1 takes a photo, item2 picks one from the albums. The caller sets
 * the click listeners of both items.
 */
public class ChooseDialog extends Dialog {

	public ChooseDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.choose_dialog);
	}
}
