package com.lanleto.app.overwork;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OverWorkDetailedAc extends CommonActivity implements View.OnClickListener{
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.starttime)
	TextView starttime;
	@ViewInject(R.id.endtime)
	TextView endtime;
	@ViewInject(R.id.dur)
	TextView dur;
	@ViewInject(R.id.reason)
	TextView reason;
	@ViewInject(R.id.status)
	TextView status;
	@ViewInject(R.id.progess_root_linelayout)
	LinearLayout progessLineLayout;
	@ViewInject(R.id.reply_root_linelayout)
	LinearLayout replyLineLayout;
	/**
	 * Stays empty if the "overworkid" extra is missing. In that case getDataFromService shows 参数错误
	 * and sends no request.
	 */
	private String qryId = "";
	/**
	 * Placeholders that keep both fields non-null until onSuccess replaces them.
	 */
	OverWorkDetailedModel modelD=new OverWorkDetailedModel();
	OverWorkModel model=new OverWorkModel();
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple=new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_detailed);
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("加班详情");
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

		default:
			break;
		}
	}

	private void initView(){
		name.setText(model.getSendopername());
		String starT=model.getStarttime();
		String endT=model.getEndtime();
		model.getRecvopername();
		String reason_text=model.getReason();
		try {
			// If either time fails to parse, neither time label is set, but duration, reason and
			// status are still filled in.
			Date start=simple.parse(starT);
			Date end=simple.parse(endT);
			starT=sdf.format(start);
			endT=sdf.format(end);
			starttime.setText("开始时间:"+starT);
			endtime.setText("结束时间:"+endT);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Same split as the list row: 135 minutes gives 2小时15分钟.
		if (Integer.parseInt(model.getOverminute())>=60) {
			int hour=Integer.parseInt(model.getOverminute())/60;
			int mim=Integer.parseInt(model.getOverminute())%60;
			dur.setText("加班时长:"+hour+"小时"+mim+"分钟");
		}else {
			dur.setText("加班时长:"+model.getOverminute()+"分钟");
		}
		reason.setText("加班原因:"+reason_text);
		status.setText(model.getEndflagname());
		// The progress view and the reply view are both built from the same applylist.
		ApplyProgressUtils.setApplyProgressNew(this, progessLineLayout, modelD.getApplylist());
		ApplyProgressUtils.setApplyWordNew(this, replyLineLayout, modelD.getApplylist());
	}

	private void getDataFromService(){
		// The spinner is hidden when no request is sent, in onFailure, or after a non-empty response.
		titleloading.setVisibility(View.VISIBLE);//加载中

		if(CommonUtils.isEmpty(qryId)){
			showToast("参数错误");
			titleloading.setVisibility(View.GONE);
		}else{
			if(!CommonUtils.isNetOk(OverWorkDetailedAc.this)){
				showToast("网络异常");
				titleloading.setVisibility(View.GONE);
			}else{
				RequestParams params = new RequestParams();
				params.addBodyParameter("m", "detail");
				params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
				params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
				params.addBodyParameter("overworkid", qryId);

				HttpUtils http = new HttpUtils();
				String url=getString(R.string.w_ip) + getString(R.string.http_overwork);
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						titleloading.setVisibility(View.GONE);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {	
							modelD=JSON.parseObject(responseInfo.result, OverWorkDetailedModel.class)	;
							if (modelD == null || modelD.getDatalist() == null || modelD.getDatalist().isEmpty()) {
								titleloading.setVisibility(View.GONE);
								return;
							}
							// Only the first datalist entry is displayed, and the cast needs the
							// parser to have built OverWorkModel elements.
							model=modelD.getDatalist().get(0);
							// Must run after both modelD and model are replaced, because initView
							// reads both of them.
							initView();
							titleloading.setVisibility(View.GONE);
						}
					}
				});
			}
		}						
	}

}
