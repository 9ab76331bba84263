/*
 * Dialog that only inflates dialog_update_circle_name in onCreate; the theme comes from the
 * caller, and all button behaviour is wired outside this class.
 */
package com.lanleto.app.circle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanleto.R;

/**
 * 修改工作圈名称的对话框：输入框 circleName，按钮 ok、cancel 由调用方设置监听。
 */
public class UpdateCircleNickNameDialog extends Dialog {

	public UpdateCircleNickNameDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_circle_name);
	}
}
