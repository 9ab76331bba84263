/*
 * A drop-down menu with two entries. The add entry starts CustomAddActivity, any other click
 * starts CustomQryAc, and the window closes after either.
 */
package com.lanleto.app.custom.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lanleto.R;

/**
 * 客户列表右上角的下拉菜单：新增客户、客户查询
 */
public class CustomPopWindow extends PopupWindow implements View.OnClickListener {

	private Activity mContext;

	public CustomPopWindow(Activity mContext) {
		super(mContext);
		this.mContext = mContext;
		// Inflated without a parent, so the WRAP_CONTENT width and height set below decide the
		// window's size.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.custom_pop, null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable together let a touch outside the menu or the back key
		// dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		// 设置背景后点击外部或返回键可关闭
		setBackgroundDrawable(new BitmapDrawable());
		contentView.findViewById(R.id.pop_custom_add).setOnClickListener(this);
		contentView.findViewById(R.id.pop_custom_qry).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pop_custom_add) {
			mContext.startActivity(new Intent(mContext, CustomAddActivity.class));
		} else {
			mContext.startActivity(new Intent(mContext, CustomQryAc.class));
		}
		// Dismissed after starting the new screen, so the menu is already gone when the user comes
		// back.
		dismiss();
	}
}
