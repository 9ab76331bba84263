/*
 * Shows the three exit choices from settings and sends each one on its way. Re-login broadcasts
 * "ExitApp" and opens the login screen in a fresh task. Exit-app brings the start activity forward
 * with an "exit" extra. Cancel does nothing beyond closing this screen.
 */
package com.lanleto.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanleto.IndexActivity;
import com.lanleto.LoginActivity;
import com.lanleto.R;

/**
 * 设置页的退出选项：退出登录（关闭所有页面，回到不自动登录的登录页）、退出程序、取消
 */
public class ExitFromSettingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_exit_setting);
		findViewById(R.id.exit_relogin).setOnClickListener(this);
		findViewById(R.id.exit_app).setOnClickListener(this);
		findViewById(R.id.exit_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_relogin:
			// 通知各页面关闭；"login" 使登录页不再自动登录
			sendBroadcast(new Intent("ExitApp"));
			Intent login = new Intent(this, LoginActivity.class);
			login.putExtra("login", "true");
			// NEW_TASK together with CLEAR_TASK empties the task the login screen starts in, so
			// Back cannot return to pages opened before it.
			login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(login);
			break;
		case R.id.exit_app:
			// 回到启动页并结束程序
			Intent index = new Intent(this, IndexActivity.class);
			// CLEAR_TOP reuses an existing start activity in the task and removes every activity
			// stacked above it.
			index.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			index.putExtra("exit", "1");
			startActivity(index);
			break;
		default:
			break;
		}
		// Runs after every click, including an id the switch does not handle, so this screen
		// always closes.
		finish();
	}
}
