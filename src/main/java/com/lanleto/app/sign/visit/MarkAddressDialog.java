/*
 * Only inflates dialog_mark_address with the given theme; callers look up its views and attach
 * every click handler themselves.
 */
package com.lanleto.app.sign.visit;

import android.app.Dialog;
import android.content.Context;

import com.lanleto.R;

/**
 * 标记位置对话框：位置描述输入框 addressDes 及取消、确定按钮，由调用方设置点击处理
 */
public class MarkAddressDialog extends Dialog {

	public MarkAddressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_mark_address);
	}
}
