/*
 * Shows a single resignation request in full. onCreate reads the id from the "overworkid" extra
 * and calls getDataFromService, which posts m=detail with the session credentials. On a non-empty
 * reply, fastjson fills modelD, the first entry of its datalist becomes model, and initView writes
 * both into the injected views. Approval progress and replies come from modelD's applylist, not
 * from model.
 */
package com.lanleto.app.resign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.views.ApplyProgressUtils;
import com.lanleto.app.resign.model.ResignDetailedModel;
import com.lanleto.app.resign.model.ResignModel;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResignDetailedAc extends CommonActivity implements View.OnClickListener {

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;

	@ViewInject(R.id.name)
	TextView name;

	@ViewInject(R.id.starttime)
	TextView starttime;
	@ViewInject(R.id.endtime)
	TextView endtime;
	
	@ViewInject(R.id.create)
	TextView create;
	
	@ViewInject(R.id.reason)
	TextView reason;

	@ViewInject(R.id.status)
	TextView status;
	
	@ViewInject(R.id.progess_root_linelayout)
	LinearLayout progessLineLayout;
	
	@ViewInject(R.id.reply_root_linelayout)
	LinearLayout replyLineLayout;
	
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;

	/**
	 * Stays empty when the extra is absent, which getDataFromService reports as a parameter error
	 * without sending a request.
	 */
	private String qryId = "";
	
	/**
	 * Placeholders until a reply arrives; initView runs only after both have been replaced from
	 * the server's data.
	 */
	ResignModel model = new ResignModel();
	ResignDetailedModel modelD = new ResignDetailedModel();
	
	@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	/**
	 * simple reads the compact 14-digit creation stamp from the server, and simple_create rewrites
	 * it with dashes, a space and colons for display.
	 */
	@SuppressLint("SimpleDateFormat") SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
	@SuppressLint("SimpleDateFormat") SimpleDateFormat simple_create = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_resign_detailed);
		// Injection must come before any use of the annotated fields, which are null until this
		// call.
		ViewUtils.inject(this);

		title_text.setVisibility(View.VISIBLE);
		title_text.setText("离职申请");

		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);

		if (getIntent().hasExtra("overworkid")) {
			qryId = getIntent().getStringExtra("overworkid");
		}
		getDataFromService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}

	private void initView() {
		name.setText(model.getSendopername());
		
		String starT = model.getEntrytime();
		String endT = model.getResigntime();
		
		model.getRecvopername();
		
		String reason_text = model.getResigntext();
		// Entry and resignation times go through DateUtils, while the creation time below is
		// parsed with the local formatters.
		starttime.setText("入职时间:"+ DateUtils.formatDate(starT));
		endtime.setText("离职时间:" + DateUtils.formatDate(endT));
		
		// A creation stamp not in the 14-digit form only logs the error and leaves the create view
		// unset; the fields set after this block are still filled.
		try {
			Date createdate = simple.parse(model.getCreatedatetime());
			create.setText("申请时间:"+ simple_create.format(createdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		reason.setText("离职原因:"+reason_text);
		this.status.setText(model.getEndflagname());
		
		// Both helpers take the same applylist: one draws the approval steps into the progress
		// layout, the other the reply text into the reply layout.
		ApplyProgressUtils.setApplyProgressNew(ResignDetailedAc.this, progessLineLayout, modelD.getApplylist());
		ApplyProgressUtils.setApplyWordNew(ResignDetailedAc.this, replyLineLayout, modelD.getApplylist());
		
	}

	/**
	 * 请求服务器数据
	 */
	private void getDataFromService() {
		// The spinner is hidden again on the error branches, on request failure, and after a
		// non-empty reply.
		titleloading.setVisibility(View.VISIBLE);
		if(CommonUtils.isEmpty(qryId)){
			showToast("参数错误");
			titleloading.setVisibility(View.GONE);
		}else if(!CommonUtils.isNetOk(this)){
			showToast("网络异常");
			titleloading.setVisibility(View.GONE);
		}else{
			RequestParams params = new RequestParams();
			params.addBodyParameter("m","detail");
			params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
			params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
			params.addBodyParameter("resignid", qryId);
			
			HttpUtils http = new HttpUtils();
			String url =  new StringBuilder(getString(R.string.w_ip))
			.append(getString(R.string.http_resign)).toString();
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message) {
						titleloading.setVisibility(View.GONE);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(CommonUtils.isNotEmpty(responseInfo.result)){
							modelD = JSON.parseObject(responseInfo.result,ResignDetailedModel.class);
							// Only the first datalist entry is shown; when the list is null or
							// empty, initView is not called and the views keep their layout
							// defaults.
							if (modelD != null && modelD.getDatalist() != null && modelD.getDatalist().size() > 0) {
								model = modelD.getDatalist().get(0);
								initView();
							}
							titleloading.setVisibility(View.GONE);
						} 
					}
				});
		}
	}
}
