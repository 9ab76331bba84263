package com.lanleto.app.picc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ccb.CCBWorkModel;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.CommonActivity;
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
 * 车险台账 (car insurance ledger) list screen. The title bar's left button closes it and the right
 * button opens a new instance of this same screen.
 */
public class CarInsuranceListAc extends CommonActivity implements
		View.OnClickListener {
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	/**
	 * Request code used when the right title button starts the screen for a result.
	 */
	private int CREATE_RETURN_CODE = 1111;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_picc_list);
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("车险台账");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
	}

	private void getDataFromService() {
		RequestParams params = new RequestParams();

		// Asks for page 1 with 20 rows per page. Both values are fixed rather than tracked.
		params.addBodyParameter("pagesize", "20");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", "1");
		HttpUtils http = new HttpUtils();
		// Socket timeout is 1000 * 10 = 10000 ms, so a stalled read fails after 10 seconds.
		http.configSoTimeout(1000 * 10);
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_ccb_work), params,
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
						CCBWorkModel cbdto = new CCBWorkModel();
						// An empty body leaves a freshly constructed model instead of null.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {

							cbdto = JSON.parseObject(responseInfo.result,
									CCBWorkModel.class);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {

					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent();
			// The target is this same class, so each tap stacks a new copy of this screen.
			intent.setClass(CarInsuranceListAc.this,CarInsuranceListAc.class);
			startActivityForResult(intent, CREATE_RETURN_CODE);
			break;
		}
	}
}
