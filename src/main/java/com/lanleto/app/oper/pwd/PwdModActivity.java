/*
 * Lets the user change their login password by checking three input fields, then sending the old
 * and new password to a web service on a background thread and reporting the outcome through a
 * handler bound to the UI thread. The worker thread sends message 1 to show a loading dialog
 * before the blocking call and message 0 after it. The handler reads responseXml for message 0,
 * and saveDataToServer fills that field on the worker thread. On success the MD5 of the new
 * password goes into the application, saved credentials are refreshed when the user kept them, and
 * the screen closes.
 */
package com.lanleto.app.oper.pwd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.bean.DFAutoLogin;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.AutoLoginUtils;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.UserPwdUtils;
import com.lanleto.utils.security.SecurityUtils;

public class PwdModActivity extends CommonActivity {
	
	private LoadingDialog dialog;
	private EditText oldpwd;
	private EditText newpwd;
	private EditText newpwd2;
	ImageView my_xinmima1;
	ImageView my_yuanmima;
	ImageView my_xinmima2;
	Button button1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while the base onCreate
		// runs.
		needLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwdmod);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.pwdmod_title);
		initView();
	}

	/**
	 * The three ImageViews are the per-field markers that validateFields shows, hides and switches
	 * between the error and OK drawables.
	 */
	private void initView() {
		oldpwd = (EditText) findViewById(R.id.textoldpwd);
		newpwd = (EditText) findViewById(R.id.textnewpwd);
		newpwd2 = (EditText) findViewById(R.id.textnewpwd2);
		my_yuanmima = (ImageView) findViewById(R.id.my_yuanmima);
		my_xinmima2 = (ImageView) findViewById(R.id.my_xinmima2);
		my_xinmima1 = (ImageView) findViewById(R.id.my_xinmima1);
		//获得控件button1
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation runs on the UI thread, and only a passing form starts the network
				// thread.
				if (validateFields()) {
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							// The handler was created on the UI thread, so message 1 opens the
							// loading dialog there before the blocking call begins.
							handler.sendEmptyMessage(1);
							saveDataToServer();
							// Sent only after saveDataToServer returns, so responseXml is already
							// set when the handler reads it for message 0.
							handler.sendEmptyMessage(0);
							Looper.myLooper().quit();
							Looper.loop();
						}
					}.start();
				}
				
			}
		});
		
	}

	/**
	 * Message 1 opens the loading dialog and message 0 interprets the server reply. Both always
	 * run on the UI thread whatever thread sent them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// An empty reply is treated as a failed call. It shows the fetch-failure toast,
				// hides the wait view and cancels the dialog, then leaves before any parsing.
				if (CommonUtils.isEmpty(responseXml)) {
					Toast.makeText(getApplicationContext(), getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
					setWaitViewGone();
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				// An errorcode of "0" means success. A defineerrorflag of "true" means errordesc
				// holds a message to show as is. Any other reply gets the generic failure toast.
				if ("0".equals(ret.get("errorcode"))) {
					Toast.makeText(PwdModActivity.this,"成功修改您的登陆密码", Toast.LENGTH_SHORT).show();
					// The application keeps the MD5 digest, while the auto-login record below
					// receives the plain field text.
					String md5Pwd = SecurityUtils.md5(newpwd.getText().toString());
					application.setPassword(md5Pwd);
					DFAutoLogin autologin = AutoLoginUtils.qryUserPwd(PwdModActivity.this);
					// Saved credentials are rewritten only when a record exists and
					// remember-password or auto-login is "1". Users who saved nothing get no new
					// record.
					if (autologin != null && ("1".equals(autologin.rempwd) || "1".equals(autologin.autologin))) {
						AutoLoginUtils.saveUserAutoLogin(PwdModActivity.this, autologin.username, 
								autologin.autologin, autologin.rempwd, newpwd.getText().toString(),
								autologin.companyid, autologin.logintype);
						UserPwdUtils.saveUserPwd(PwdModActivity.this, application.getMobileno(), md5Pwd);
					}
					// Only the success path closes the screen, so after a failure the user can
					// correct the fields and retry.
					finish();
				} else if ("true".equals(ret.get("defineerrorflag"))) {
					Toast.makeText(PwdModActivity.this, (CharSequence) ret.get("errordesc"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PwdModActivity.this, "修改登陆密码失败!", Toast.LENGTH_SHORT).show();
				}
				// Reached by the success path and both failure paths, so the dialog is cancelled
				// in every non-empty case.
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				break;
			case 1:
				dialog = new LoadingDialog(PwdModActivity.this, getString(R.string.moding));
				dialog.show();
				break;
			}
		}
	};

	/**
	 * Runs on the worker thread. paraMap is cleared first so keys from an earlier request are not
	 * sent again, and the reply is left in responseXml for the handler.
	 */
	private void saveDataToServer() {
		paraMap.clear();
		paraMap.put("oldpassword", oldpwd.getText().toString());
		paraMap.put("newpassword", newpwd.getText().toString());
		// 远程访问，返回结果
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.w_pwdmod_method_name), param);
	}

	/**
	 * Checks the fields in order: old password, new password, confirmation, then whether the two
	 * new entries match. It stops at the first failure. The failing field's icon gets my_cuowu,
	 * and the fields before it get my_dui. For example, a filled old password and an empty new one
	 * mark the old field OK, the new field as an error, and hide the confirmation icon.
	 */
	private boolean validateFields() {
		boolean validateOk = false;
		String oldpwdStr = oldpwd.getText().toString();
		String newpwdStr = newpwd.getText().toString();
		String newpwdStr2 = newpwd2.getText().toString();
		if (CommonUtils.isEmpty(oldpwdStr)) {
			Toast.makeText(PwdModActivity.this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
			my_yuanmima.setVisibility(View.VISIBLE);
			my_xinmima1.setVisibility(View.INVISIBLE);
			my_xinmima2.setVisibility(View.INVISIBLE);
			my_yuanmima.setImageResource(R.drawable.my_cuowu);
		} else if (CommonUtils.isEmpty(newpwdStr)) {
			Toast.makeText(PwdModActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
			my_xinmima2.setVisibility(View.INVISIBLE);
			my_xinmima1.setVisibility(View.VISIBLE);
			my_yuanmima.setVisibility(View.VISIBLE);
			my_yuanmima.setImageResource(R.drawable.my_dui);
			my_xinmima1.setImageResource(R.drawable.my_cuowu);
		} else if (CommonUtils.isEmpty(newpwdStr2)) {
			Toast.makeText(PwdModActivity.this, "确认新密码不能为空", Toast.LENGTH_SHORT).show();
			my_xinmima2.setVisibility(View.VISIBLE);
			my_xinmima1.setVisibility(View.VISIBLE);
			my_yuanmima.setVisibility(View.VISIBLE);
			my_yuanmima.setImageResource(R.drawable.my_dui);
			my_xinmima1.setImageResource(R.drawable.my_dui);
			my_xinmima2.setImageResource(R.drawable.my_cuowu);
		} else if (!newpwdStr.equals(newpwdStr2)) {
			Toast.makeText(PwdModActivity.this, "新密码二次输入不一致", Toast.LENGTH_SHORT).show();
			my_xinmima2.setVisibility(View.VISIBLE);
			my_xinmima1.setVisibility(View.VISIBLE);
			my_yuanmima.setVisibility(View.VISIBLE);
			my_yuanmima.setImageResource(R.drawable.my_dui);
			my_xinmima1.setImageResource(R.drawable.my_dui);
			my_xinmima2.setImageResource(R.drawable.my_cuowu);
		} else {
			// On success the icons are left as they were and only the flag changes.
			validateOk = true;
		}
		return validateOk;
	}

	/**
	 * Closes the screen without sending anything.
	 */
	public void return_btn(View Button) {
		finish();
	}
}
