/*
 * A wrap-content popup with one wired button, create_circle, which opens CreateCircleAc and then
 * dismisses the popup.
 */
package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanleto.R;

/**
 * 工作圈右上角菜单：创建工作圈。
 */
@SuppressLint("ViewConstructor")
public class CircleOfWorkRightPop extends PopupWindow implements View.OnClickListener {
	private Activity mContext;

	public CircleOfWorkRightPop(Activity context, String groupId) {
		super(context);
		mContext = context;
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_circle_right, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable together with the non-null background set below lets a
		// tap outside or the Back key close the popup.
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		contentView.findViewById(R.id.create_circle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click routed to this listener lands here, since create_circle is the only view it
		// is registered on.
		mContext.startActivity(new Intent(mContext, CreateCircleAc.class));
		dismiss();
	}
}
