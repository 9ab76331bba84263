package com.lanleto.app.salary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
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

import java.math.BigDecimal;

/**
 * Detail screen for one SalaryModel. It shows itemized deductions, the payable and paid totals,
 * and a warning when they disagree.
 */
public class SalaryDetailedNewAc extends CommonActivity implements
		View.OnClickListener {

	@ViewInject(R.id.sds)
	TextView sds;
	
	@ViewInject(R.id.shif)
	TextView shif;
	
	@ViewInject(R.id.shiye)
	TextView shiye;
	
	@ViewInject(R.id.other)
	TextView other;
	
	@ViewInject(R.id.yingf)
	TextView yingf;
	
	@ViewInject(R.id.koukuant)
	TextView koukuant;
	
	@ViewInject(R.id.alert)
	TextView alert;
	
	@ViewInject(R.id.date)
	TextView date;
	
	@ViewInject(R.id.yiliao)
	TextView yiliao;
	
	@ViewInject(R.id.yanglao)
	TextView yanglao;
	
	@ViewInject(R.id.gongjj)
	TextView gongjj;
	
	@ViewInject(R.id.shouldcontent)
	LinearLayout shouldcontent;
	
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.month)
	TextView month;
	
	private Animation myAnimation ;
	
	SalaryModel model=new SalaryModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_salary_detailed_new);
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		model=(SalaryModel) getIntent().getSerializableExtra("model");
		if(model!=null){
			initView(); 
			postData();
		}
	}

	private void initView() {
		// wagesmonth is "yyyyMM"
		String yandm=model.getWagesmonth();
		if(yandm.length()>0){
			String year=yandm.substring(0, 4);
			String mon=yandm.substring(4, yandm.length());
			month.setText(year+"年"+mon+"月");
		}
		// The title shows the operator name instead of fixed text.
		titleText.setText(model.getOpername());
		shiye.setText("失业保险:"+model.getJobins()+"元");
		sds.setText("个人所得税:"+model.getPersonaltax()+"元");
		yanglao.setText("养老保险:"+model.getOldins()+"元");
		yiliao.setText("医疗保险:"+model.getMedicalins()+"元");
		other.setText("其他扣款:"+model.getOtherdebit()+"元");
		gongjj.setText("住房公积金:"+model.getHousingfund()+"元");
		// Each of these strings must be numeric. new BigDecimal throws on null, empty or
		// non-numeric text. Summing in BigDecimal keeps the sum exact before a single conversion,
		// so "0.1" + "0.2" gives 0.3 rather than 0.30000000000000004.
		double countkouk=new BigDecimal(model.getJobins()).add(new BigDecimal(model.getPersonaltax())).
		add(new BigDecimal(model.getOldins())).add(new BigDecimal(model.getMedicalins())).
		add(new BigDecimal(model.getOtherdebit())).add(new BigDecimal(model.getHousingfund())).doubleValue();
		yingf.setText("应发合计:"+model.getShouldnum()+"元");
		shif.setText("实发合计:"+model.getActualnum()+"元");
		// Deductions implied by the totals. For example, "5000" - "4200" gives 800, which is
		// displayed as "800.0" because the double is concatenated.
		double countk=new BigDecimal(model.getShouldnum()).subtract(new BigDecimal(model.getActualnum())).doubleValue();
		koukuant.setText("扣款合计:"+countk+"元");
		// Warn when the itemized deductions don't add up to payable minus paid
		if(countk!=countkouk){
			myAnimation = AnimationUtils.loadAnimation(this,
			R.anim.anim_up_to_down);
			alert.startAnimation(myAnimation);
			alert.setVisibility(View.VISIBLE);
		}
		if(model.getShouldlist()!=null){
			// Trailing newlines add no rows, but inner blank lines do.
			String[] arr = model.getShouldlist().split("\n");
			for(int i=0;i<arr.length;i++){
				View view = LayoutInflater.from(this).inflate(R.layout.item_comm, null);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(arr[i]);
				shouldcontent.addView(view);
			}
			
		}
		date.setText("发放日期:"+DateUtils.formatDate(model.getPaydate()));
		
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
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "read");
		// The record is identified by getWagesid here.
		params.addBodyParameter("wagesid", model.getWagesid());
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		// Asynchronous and fire-and-forget. The result is discarded, and a failure leaves the
		// screen unchanged.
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
