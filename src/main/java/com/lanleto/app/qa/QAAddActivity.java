package com.lanleto.app.qa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

public class QAAddActivity extends CommonActivity implements View.OnClickListener {
	private LoadingDialog dialog;
	private EditText et;
	// 新增
	private RelativeLayout title_add_layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate already sees this
		// layout.
		setContentView(R.layout.wmqa_add_layout);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		initTitle();
		et = (EditText) findViewById(R.id.et);

		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_add_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:
			// The submit button is hidden while the save runs, so it cannot be tapped again. It is
			// shown again when the content is empty or the save finishes.
			title_add_layout.setVisibility(View.GONE);
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (et.getText().length() > 0) {
				new Thread() {
					@Override
					public void run() {
						// Runs the save off the UI thread. Message 2 shows the saving dialog, and
						// message 0 closes it and handles the reply, both on the handler's thread.
						Looper.prepare();
						handler.sendEmptyMessage(2);
						saveDataToServer();
						handler.sendEmptyMessage(0);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			} else {
				// 内容为空时不提交，保留提交按钮
				title_add_layout.setVisibility(View.VISIBLE);
				Toast.makeText(QAAddActivity.this, "意见反馈内容不能为空", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	/**
	 * Returns true whenever a request was sent, even if the server rejected it. Without a network,
	 * responseXml and ret are left as they were.
	 */
	public boolean saveDataToServer() {
		boolean result = false;
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			paraMap.put("question", et.getText().toString());
			String param = CommonUtils.getWebserParam(
					SessionApplication.getInstance(), paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					getString(R.string.wm_qa_add), param);

			ret = CommonUtils.getHashmap(responseXml);
			result = true;

		}
		return result;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (dialog != null && dialog.isShowing())
					dialog.cancel();
				title_add_layout.setVisibility(View.VISIBLE);
				// An empty response counts as a failure, whatever is in ret.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else{
					// An errorcode of "0" means the server accepted the question.
					if (ret != null
							&& ret.get("errorcode").equals("0")) {
						// "root" is set by QAMainActivity, which does not wait for a result, so
						// the list is opened directly. Other callers get RESULT_OK and reload
						// their own list.
						if("true".equals(getIntent().getStringExtra("root"))){
							Intent intent = new Intent(QAAddActivity.this,
									QAListActivity.class);
							startActivity(intent);
						}else{
							setResult(Activity.RESULT_OK);
						}
						finish();
					} else {
						showToast(ret.get("errordesc"));
					}
				}
				break;
			case 2:
				dialog = new LoadingDialog(QAAddActivity.this, getString(R.string.tips_saving));
				dialog.show();
				break;
			}
		}
	};

}
