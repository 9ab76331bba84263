package com.lanleto.app.salary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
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

/**
 * Detail screen for a SalaryCommonModel. Payable and deduction items come as free-text lines
 * instead of fixed fields. The title is made visible but its text is left as the layout sets it.
 */
public class SalaryDetailedCommonAc extends CommonActivity implements
		View.OnClickListener {

	@ViewInject(R.id.yingf)
	TextView yingf;
	
	@ViewInject(R.id.shif)
	TextView shif;
	
	@ViewInject(R.id.koukuant)
	TextView koukuant;
	
	@ViewInject(R.id.date)
	TextView date;
	
	@ViewInject(R.id.alert)
	TextView alert;
	
	@ViewInject(R.id.shouldcontent)
	LinearLayout shouldcontent;
	
	@ViewInject(R.id.koukuan)
	LinearLayout koukuan;
	
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.month)
	TextView month;
	
	private Animation myAnimation ;
	
	SalaryCommonModel model=new SalaryCommonModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_salary_detailed_common);
		ViewUtils.inject(this);
		titleText.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// A missing extra yields null, and then nothing is filled in and no read request is sent.
		model=(SalaryCommonModel) getIntent().getSerializableExtra("model");
		if(model!=null){
			initView(); 
			postData();
		}
	}

	private void initView() {
		// wagesmonth is "yyyyMM"
		String yandm=model.getWagesmonth();
		// Same "yyyyMM" split as the other detail screens. For example, "201805" shows as
		// "2018年05月".
		if(yandm.length()>0){
			String year=yandm.substring(0, 4);
			String mon=yandm.substring(4, yandm.length());
			month.setText(year+"年"+mon+"月");
		}
		shif.setText("实发合计:"+model.getActualnum()+"元");
		// One row per line of the payable and deduction lists
		String[] arr;
		if(model.getShouldlist()!=null){
			// split drops trailing empty strings, so a final newline adds no blank row. Blank
			// lines in between still do, and an empty list gives one empty row.
			arr = model.getShouldlist().split("\n");
			for(int i=0;i<arr.length;i++){
				// With a null parent, the item root's layout params are ignored and the row gets
				// the container's defaults when added.
				View view = LayoutInflater.from(this).inflate(R.layout.item_comm, null);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(arr[i]);
				shouldcontent.addView(view);
			}
			
		}
		// actuallist rows go into the deduction container; arr is reused.
		if(model.getActuallist()!=null){
			arr = model.getActuallist().split("\n");
			for(int i=0;i<arr.length;i++){
				View view = LayoutInflater.from(this).inflate(R.layout.item_comm, null);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(arr[i]);
				koukuan.addView(view);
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
		// This screen marks its record read by opwagesid, while the SalaryModel screens send
		// getWagesid.
		params.addBodyParameter("wagesid", model.getOpwagesid());
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		// Asynchronous and fire-and-forget: the response is not used and failures are ignored.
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
