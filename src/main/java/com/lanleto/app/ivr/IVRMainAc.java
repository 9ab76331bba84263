package com.lanleto.app.ivr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.cloud.adapter.FileMainAdapter;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Screen with a call button. It asks the server to set up a recorded call and, on success, dials
 * the number in ancun_call_no.
 */
public class IVRMainAc extends Activity implements View.OnClickListener {

	private String type = "";
	private TextView titleText;
	private RelativeLayout title_left;
	private MyPullListViewNew fileListView;
	FileMainAdapter fileMainAdapter;
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy; it is null
	 * whenever no instance exists.
	 */
	public static IVRMainAc instance = null;
	private TextView cata;
	private TextView empty;
	@ViewInject(R.id.callbtn)
	Button callbtn;

	private int pagesize = 40; // 每页请求40条数据
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ivr_main);
		// Must follow setContentView so callbtn is bound before the listener is attached to it.
		ViewUtils.inject(this);
		instance = this;

		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("电话语音");

		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		callbtn.setOnClickListener(this);
	}

	/**
	 * 向服务端发起呼叫请求，成功后拨打录音电话
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		// 使用添加参数的方法
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("calledno", "13000000000");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_ivr_call), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject json = null;
						try {
							json = JSON.parseObject(responseInfo.result);
						} catch (RuntimeException e) {
							json = null;
						}
						JSONObject rootObject = json == null ? null : json
								.getJSONObject("response");
						// Success is decided by the raw text containing "code":100000, not by the
						// parsed object. Any other parsable reply shows response.info.msg.
						if (CommonUtils.isNotEmpty(responseInfo.result)
								&& responseInfo.result
										.contains("\"code\":100000")) {
							Intent intent = new Intent();
							// ACTION_CALL dials straight away with no confirmation screen and
							// needs the CALL_PHONE permission.
							intent.setAction("android.intent.action.CALL");
							intent.setData(Uri.parse("tel:"
									+ getString(R.string.ancun_call_no)));
							startActivity(intent);
						} else if (rootObject != null) {
							Toast.makeText(
									IVRMainAc.this,
									rootObject.getJSONObject("info").get("msg")
											.toString(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The error kind is read from substrings of the message: "java.net" for
						// network errors, "out" for timeouts, and anything else is shown as is.
						if (msg.contains("java.net")) {
							Toast.makeText(IVRMainAc.this, "网络异常,请检查您的网络",
									Toast.LENGTH_SHORT).show();
						} else if (msg.contains("out")) {
							Toast.makeText(IVRMainAc.this, "网络连接超时,请稍后重试",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(IVRMainAc.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callbtn:
			getDataFromService();
			break;

		default:
			break;
		}
	}
}
