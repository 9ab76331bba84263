package com.lanleto.app.oper.pwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanleto.LoginActivity;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

/**
 * Second step of password recovery: the user enters the SMS code and the server resets the
 * password. On success this screen opens LoginActivity.
 */
public class PwdActivity extends CommonActivity implements View.OnClickListener {
	public static final String TAG = "PwdActivity";
	private TextView pwd_note;
	private EditText pwd_validate;
	private LoadingDialog loadDialog;
	private String validateNum = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		needLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd);
		initView();
		initListener();

		// userid is put in once here. saveDataToServer never clears paraMap, so userid stays and
		// each retry only replaces "code".
		paraMap.put("userid",
				CommonUtils.trim(getIntent().getStringExtra("userid")));
		initValue();
	}

	private void initView() {
		initTitle();
		title_bean.setText(R.string.pwd_condi_title);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("下一步");
		pwd_note = (TextView) findViewById(R.id.pwd_note);
		pwd_validate = (EditText) findViewById(R.id.pwd_validate);
	}

	private void initListener() {
		title_ok.setOnClickListener(this);
	}

	private void initValue() {
		pwd_note.setText(" 请在下方"+"\"短信验证码\""+"输入框中正确填写您所收到短消息中的数字。");
	}

	/**
	 * Only checks that the code is not empty; the server checks the digits.
	 */
	private boolean validateFields() {
		boolean isOk = false;
		validateNum = pwd_validate.getText().toString();
		if (CommonUtils.isEmpty(validateNum)) {
			showToast("验证码不能为空");
		} else {
			isOk = true;
		}
		return isOk;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				if ("0".equals(ret.get("errorcode"))) {
					showToast("密码重置成功,新密码将会以短信息方式发送至您的手机,请注意查收.");
					Intent intentC = new Intent();
					Bundle extras = new Bundle();
					// Both flags are set to "1" for LoginActivity.
					extras.putString("login", "1");
					extras.putString("clearpwd", "1");
					intentC.putExtras(extras);
					intentC.setClass(PwdActivity.this, LoginActivity.class);
					startActivity(intentC);
					finish();
				} else {
					showToast("密码重置失败!");
				}
				break;
			}
			case 1: {
				loadDialog = new LoadingDialog(PwdActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			}
			}
		}
	};

	private void saveDataToServer() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		}
		// Overwrites the previous attempt's code while keeping userid from onCreate.
		paraMap.put("code", validateNum);
		String param = CommonUtils.getWebserParam(paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.w_pwdsmssendvali_method_name), param);
	}

	@Override
	public void return_btn(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok: {
			if (validateFields()) {
				new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						// Message 1 shows the loading dialog before the call; message 0 closes it
						// and handles the result, even when there was no network.
						handler.sendEmptyMessage(1);
						saveDataToServer();
						handler.sendEmptyMessage(0);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
			break;
		}
		}
	}

}
