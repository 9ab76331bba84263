package com.lanleto.app.myview;

import android.app.Dialog;
import android.content.Context;

import com.lanleto.R;

/**
 * Comment input with the views content (EditText), cancel and submit; the caller sets the
 * click listeners.
 */
public class CommentDialog extends Dialog {

	public CommentDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.comment_dialog);
	}
}
