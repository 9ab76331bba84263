/*
 * Only inflates dialog_week with the caller's theme and wires no listeners, so the caller finds
 * the views and sets their handlers.
 */
package com.lanleto.app.sign.checkwork.views;

import android.app.Dialog;
import android.content.Context;

import com.lanleto.R;

/**
 * 考勤提醒的周期选择对话框：周一至周日（mon..sun，勾选图标 img_mon..img_sun）及取消、确定按钮，
 * 由调用方设置点击处理
 */
public class WeekDialog extends Dialog {

	public WeekDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_week);
	}
}
