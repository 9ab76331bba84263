package com.lanleto.app.oper.pwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.MobileVali;
import com.lanleto.utils.WorkerLoopers;

/**
 * First step of password recovery: the user enters a phone number, the server sends an SMS code,
 * and the number is passed to PwdActivity.
 */
public class PhoneActivity extends CommonActivity implements View.OnClickListener {
	private EditText nativePhoneNumber;
	private LoadingDialog loadDialog;

	private String nativePhoneNumberVal = "";
	private boolean sending = false;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		needLogin = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_phone);
		initView();
		initListener();

		// Prefills the field with the "userid" extra from the caller.
		nativePhoneNumber
				.setText(CommonUtils.trim(getIntent().getStringExtra("userid")));
	}

	private void initView() {
		initTitle();
		title_bean.setText(R.string.forgetpwd_phone_title);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("下一步");
		nativePhoneNumber = (EditText) findViewById(R.id.textnativephone);
	}

	private void initListener() {
		title_ok.setOnClickListener(this);
	}

	private boolean validateFields() {
		boolean isOK = false;
		nativePhoneNumberVal = nativePhoneNumber.getText().toString();
		if (CommonUtils.isEmpty(nativePhoneNumberVal)) {
			showToast("手机号码不能为空");
		} else {
			MobileVali mobileVali = new MobileVali(nativePhoneNumberVal);
			// The number is accepted if either check passes.
			if (mobileVali.isIs3G() || mobileVali.isLawful()) {
				isOK = true;
			} else {
				showToast("手机号码不合法");
			}
		}
		return isOK;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				sending = false;
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				if ("0".equals(ret.get("errorcode"))) {
					showToast(R.string.forgetpwd_sendsms_ok);
					Intent intent = new Intent(PhoneActivity.this,
							PwdActivity.class);
					// The next screen reads this as "userid" and sends it together with the SMS
					// code.
					intent.putExtra("userid", nativePhoneNumber.getText()
							.toString());
					startActivity(intent);
					finish();
				} else {
					showToast(R.string.forgetpwd_sendsms_fail);
				}
				break;
			}
			case 1: {
				loadDialog = new LoadingDialog(PhoneActivity.this,
						getString(R.string.loaddialog_sending_tips));
				loadDialog.show();
				break;
			}
			}
		}
	};

	/**
	 * With no network this returns without touching responseXml, but message 0 is still sent, so
	 * case 0 still runs.
	 */
	private void saveDataToServer() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		}
		paraMap.clear();
		// The phone number is sent as the user id.
		paraMap.put("userid", nativePhoneNumberVal); // 用户名称
		String param = CommonUtils.getWebserParam(paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.w_pwdmodvalismssendcode_method_name), param);
	}

	@Override
	public void return_btn(View v) {
		finish();
	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok: {
			if (!sending && validateFields()) {
				sending = true;
				workerLoopers.quitAll();
				// Messages run in order on the main thread: 1 shows the loading dialog, then the
				// call runs here, then 0 closes the dialog and handles the result.
				new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						workerLoopers.add();
						handler.sendEmptyMessage(1);
						saveDataToServer();
						handler.sendEmptyMessage(0);
						Looper.loop();
					}
				}.start();

			}
			break;
		}
		}
	}
}
