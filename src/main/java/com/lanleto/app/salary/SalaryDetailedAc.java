package com.lanleto.app.salary;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Detail screen for one SalaryModel passed as the intent extra "model". It shows fixed deduction
 * fields and then reports the record as read.
 */
public class SalaryDetailedAc extends CommonActivity implements
		View.OnClickListener {
	
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	
	@ViewInject(R.id.month)
	TextView month;
	
	@ViewInject(R.id.shiye)
	TextView shiye;
	
	@ViewInject(R.id.shengy)
	TextView shengy;
	
	@ViewInject(R.id.yangl)
	TextView yangl;
	
	@ViewInject(R.id.yil)
	TextView yil;
	
	@ViewInject(R.id.gongshang)
	TextView gongshang;
	
	@ViewInject(R.id.other)
	TextView other;
	
	@ViewInject(R.id.othercontent)
	TextView othercontent;
	
	@ViewInject(R.id.yingfa)
	TextView yingfa;
	
	@ViewInject(R.id.shifa)
	TextView shifa;
	
	@ViewInject(R.id.gjj)
	TextView gjj;
	
	@ViewInject(R.id.fadate)
	TextView fadate;
	
	SalaryModel model=new SalaryModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_salary_detailed);
		ViewUtils.inject(this);
		
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("详情");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// getSerializableExtra returns null when the extra is absent. The screen then keeps the
		// layout defaults and sends no read request.
		model=(SalaryModel) getIntent().getSerializableExtra("model");
		if(model!=null){
			initView(); 
			postData();
		}
	}

	private void initView() {
		// wagesmonth is "yyyyMM"
		String yandm=model.getWagesmonth();
		// A non-empty value shorter than four characters throws StringIndexOutOfBoundsException.
		// For example, "201805" shows as "2018年05月", and the month keeps its leading zero.
		if(yandm.length()>0){
			String year=yandm.substring(0, 4);
			String mon=yandm.substring(4, yandm.length());
			month.setText(year+"年"+mon+"月");
		}
		shiye.setText("失业险:"+model.getJobins()+"元");
		shengy.setText("个人所得税:"+model.getPersonaltax()+"元");
		yangl.setText("养老险:"+model.getOldins()+"元");
		yil.setText("医疗险:"+model.getMedicalins()+"元");
		gongshang.setText("其他扣款:"+model.getOtherdebit()+"元");
		othercontent.setText(model.getShouldlist());
		yingfa.setText("应发:"+model.getShouldnum()+"元");
		shifa.setText("实发:"+model.getActualnum()+"元");
		gjj.setText("公积金:"+model.getHousingfund()+"元");
		fadate.setText("发放日期:"+DateUtils.formatDate(model.getPaydate()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	// Tells the server this salary record has been read
	private void postData() {
		RequestParams params = new RequestParams();
		// The session's mobile number is the user id, sent together with the session password.
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "read");
		params.addBodyParameter("wagesid", model.getWagesid());
		HttpUtils http = new HttpUtils();
		// Socket read timeout of 10000 ms.
		http.configSoTimeout(10000);
		// xUtils sends asynchronously and the screen never waits for the result. The isNotEmpty
		// result is discarded and failures are ignored, so the display is the same whatever the
		// outcome.
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_salary),
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						CommonUtils.isNotEmpty(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

}
