package com.lanleto.app.setting;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CheckNewVersion;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.SmsSendService;
import com.lanleto.utils.download.PicUtil;

public class RecommendShareMainActivity extends CommonActivity {
	EditText duanxinhaoma_et;
	Button fenxiang_bt;
	/**
	 * Written by sendsms on the worker thread and read by the handler's case 0 to pick the result
	 * toast.
	 */
	private boolean isOk = false;
	private ImageView loadImg;
	private Bitmap bitmap;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (isOk) {
					showToast(R.string.setting_tjfx_sms_send_ok);
				} else {
					showToast(R.string.setting_tjfx_sms_send_fail);
				}
				break;
			case 1:
				// Case 1 shows the downloaded bitmap; it is sent both after the download and
				// before every send.
				loadImg.setImageBitmap(bitmap);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_tjfx_main);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.setting_tjfx);
		loadImg = (ImageView) findViewById(R.id.load_img);
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// The share picture is fetched from the w_ip server at a fixed path.
				bitmap = PicUtil.getbitmap(getString(R.string.w_ip)
						+ "/webcontext/download/iphone_android.png");
				handler.sendEmptyMessage(1);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Extends the base title setup so the number field and share button are wired when onCreate
	 * calls initTitle.
	 */
	@Override
	public void initTitle() {
		super.initTitle();
		duanxinhaoma_et = (EditText) findViewById(R.id.duanxinhaoma_et);
		fenxiang_bt = (Button) findViewById(R.id.fenxiang_bt);
		fenxiang_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateFields();
				if (validateFields()) {
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							handler.sendEmptyMessage(1);
							sendsms();
							// Sent only after sendsms returns, so the toast reflects isOk from
							// this attempt.
							handler.sendEmptyMessage(0);
							Looper.myLooper().quit();
							Looper.loop();
						}
					}.start();
				}
			}
		});
	}

	private void sendsms() {
		CheckNewVersion checkNewVersion = new CheckNewVersion(this);
		// Server version info is fetched first; if the share URL or APK name is still empty
		// afterwards, no SMS is sent and isOk is false.
		checkNewVersion.getServerVerCode();
		if (CommonUtils.isEmpty(CheckNewVersion.sharedownurl)
				|| CommonUtils.isEmpty(CheckNewVersion.getApkName())) {
			isOk = false;
			return;
		}
		String msg = getString(R.string.setting_tjfx_sms_message);
		// The template's placeholders are filled in order: own mobile number, app name, share
		// download URL.
		msg = String.format(msg, application.getMobileno(),
				getString(R.string.app_name), CheckNewVersion.sharedownurl);
		try {
			SmsSendService.sendSms(msg, duanxinhaoma_et.getText().toString());
			isOk = true;

		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
		}
	}

	/**
	 * Only checks that a number was typed; its format is not checked.
	 */
	private boolean validateFields() {
		boolean validateOk = false;
		String mobilenoStr = duanxinhaoma_et.getText().toString();
		if (CommonUtils.isEmpty(mobilenoStr)) {
			showToast(R.string.setting_tjfx_sms_phone_text_null_tips);
			return validateOk;
		}
		validateOk = true;
		return validateOk;
	}
}
