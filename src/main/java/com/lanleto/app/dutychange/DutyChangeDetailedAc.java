package com.lanleto.app.dutychange;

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
import com.lanleto.app.dutychange.model.DutyChangeDetailedModel;
import com.lanleto.app.dutychange.model.DutyChangeModel;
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

import java.text.SimpleDateFormat;

/**
 * Detail screen for one duty change. It is fetched by the hrpostid that the list passes as
 * "overworkid".
 */
public class DutyChangeDetailedAc extends CommonActivity implements View.OnClickListener {
	
	@ViewInject(R.id.status)
	TextView status;
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	
	@ViewInject(R.id.name)
	TextView name;              //姓名
	@ViewInject(R.id.indept)
	TextView indept;            //原部门
	@ViewInject(R.id.outdept) 
	TextView outdept;           //现部门
	@ViewInject(R.id.oldduty)
	TextView oldduty;           //原岗位
	@ViewInject(R.id.nowduty)
	TextView nowduty;           //现岗位
	@ViewInject(R.id.ondate)
	TextView ondate;            //调动日期
	@ViewInject(R.id.moneydate)
	TextView moneydate;         //新社保始缴日期
	@ViewInject(R.id.createdate)
	TextView createdate;        //创建时间
	@ViewInject(R.id.reportperson)
	TextView reportperson;      //提交人
	
	@ViewInject(R.id.reply_root_linelayout)
	LinearLayout replyLineLayout;
	@ViewInject(R.id.progess_root_linelayout)
	LinearLayout progessLineLayout;//流程
	   
	/**
	 * Stays empty when the extra is absent, and getDataFromService rejects that as a parameter
	 * error.
	 */
	private String qryId = ""; 
	DutyChangeModel model = new DutyChangeModel();
	DutyChangeDetailedModel modelD = new DutyChangeDetailedModel();
	
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple_create = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dutychange_detailed);
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("岗位调动");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		if(getIntent().hasExtra("overworkid")){
			qryId = getIntent().getStringExtra("overworkid");
		}
		getDataFromService();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Must run only after model and modelD are filled from the response. The approval progress and
	 * the reply list are both built from the same applylist.
	 */
	private void initView(){
		name.setText(model.getOpername());
		status.setText(model.getEndflagname());
		indept.setText("原部门"+"  : "+model.getIndepart());
		outdept.setText("现部门"+" : "+model.getOutdepart());
		oldduty.setText("原岗位"+" : "+model.getOldpost());
		nowduty.setText("现岗位"+" : "+model.getNewpost());
		ondate.setText("调动日期"+" : "+DateUtils.formatDate(model.getReporttime()));
		moneydate.setText("新社保始缴日期"+" : "+DateUtils.formatDate(model.getNewsocialdate()));
		createdate.setText("创建时间"+" : "+DateUtils.formatDateAndTime(model.getCreatedatetime()));
		reportperson.setText("提交人"+" : "+model.getSendopername());
		ApplyProgressUtils.setApplyProgressNew(this, progessLineLayout,
				modelD.getApplylist());
		ApplyProgressUtils.setApplyWordNew(this, replyLineLayout,
				modelD.getApplylist());
	}
	
	/**
	 * Shows the spinner, then checks the id and the network before posting m=detail with the same
	 * credential fields used for delete. The spinner is hidden once the request ends or cannot
	 * be sent.
	 */
	private void getDataFromService(){
		titleloading.setVisibility(View.VISIBLE);
		if (CommonUtils.isEmpty(qryId)) {
			showToast("参数错误");
			titleloading.setVisibility(View.GONE);
		} else if (!CommonUtils.isNetOk(this)) {
			showToast("网络异常");
			titleloading.setVisibility(View.GONE);
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("m", "detail");
			params.addBodyParameter("userid", SessionApplication
					.getInstance().getMobileno());
			params.addBodyParameter("password", SessionApplication
					.getInstance().getPassword());
			params.addBodyParameter("hrpostid", qryId);

			HttpUtils http = new HttpUtils();
			String url = getString(R.string.w_ip)
					+ getString(R.string.http_duty_change);

			http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						titleloading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							// The whole response is parsed into the detailed model, and only the
							// first datalist entry is shown.
							modelD = JSON.parseObject(responseInfo.result,DutyChangeDetailedModel.class);
							if (modelD != null && modelD.getDatalist() != null
									&& !modelD.getDatalist().isEmpty()) {
								model = modelD.getDatalist().get(0);
		                    	initView();
							}
						}
		                titleloading.setVisibility(View.GONE);
					}
			});
		}
	}
	
}
