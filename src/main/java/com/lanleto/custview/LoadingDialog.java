/*
 * Dialog in the AccountDialog style that shows msg once onCreate builds its content.
 */
package com.lanleto.custview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.lanleto.R;

/**
 * Progress dialog with a spinner and a message, e.g. "加载中...".
 */
public class LoadingDialog extends Dialog {
	private String msg;

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.AccountDialog);
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The message view exists only after setContentView, so msg waits in the field until then.
		setContentView(R.layout.loading_dialog);
		((TextView) findViewById(R.id.loading_dialog_msg)).setText(msg);
	}
}
