package com.lanleto.app.salary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Salary list screen. When started with a "fromQry" extra, a search button opens a condition
 * screen, and its result re-runs the query with new filters.
 */
public class SalaryListAc extends CommonActivity implements
		View.OnClickListener {

	private ImageView title_add;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	RelativeLayout title_add_layout;
	SalaryAdapter adapter;
	/**
	 * curpage is never changed in this class, so every request asks for page 1 with up to 100
	 * records.
	 */
	private int pagesize = 100;// 记录数
	private int curpage = 1;// 第几页
	private List<SalaryModel> datalist = new ArrayList<SalaryModel>();
	private boolean fromQry = false;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	private int QUERY_RETURN_CODE = 2222;

	private String qryOperid = "";
	private String qryDeptId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_salary_list);
		ViewUtils.inject(this);
		title_left.setOnClickListener(this);
		titleText.setText("工资");
		titleText.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		// Any non-null "fromQry" value, even an empty one, turns on the search button and sets
		// fromQry.
		if (getIntent().getStringExtra("fromQry") != null) {
			title_add_layout.setVisibility(View.VISIBLE);
			title_add = (ImageView) findViewById(R.id.title_add);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			title_add_layout.setOnClickListener(this);
			fromQry = true;
		} else {
			title_add_layout.setVisibility(View.GONE);
		}
		
		getDataFromService();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			Intent mIntent = new Intent(this, NormalOperCondiActivity.class);
			mIntent.putExtra("title", R.string.query_title_salary);
			mIntent.putExtra("cusqry", "true");
			startActivityForResult(mIntent, QUERY_RETURN_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the session's credentials and paging values. The operid filter is sent together with
	 * qrytype "1"; departid is sent only when it is not empty.
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", ""+curpage);
		if(CommonUtils.isNotEmpty(qryOperid)){
			params.addBodyParameter("operid", qryOperid);
			params.addBodyParameter("qrytype", "1");
		}
		
		if(!TextUtils.isEmpty(qryDeptId)){
			params.addBodyParameter("departid", qryDeptId);
		}
		
		HttpUtils http = new HttpUtils();
		// 10000 ms, so a stalled read fails after 10 seconds and goes to onFailure.
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_salary), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						centerloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SalaryListModel data = new SalaryListModel();
						// An empty body skips parsing, so the list already on screen stays as it
						// is.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							data = JSON.parseObject(responseInfo.result,
									SalaryListModel.class);

							// Only errorcode "0" replaces the list. Any other code leaves the
							// previous rows and adapter in place.
							if ("0".equals(data.getErrorcode())) {
								datalist = data.getDatalist();
								adapter = new SalaryAdapter(SalaryListAc.this,
										datalist);
								listView.setAdapter(adapter);
							}
						}
						// The spinner is hidden on every success path, whether or not the data was
						// used.
						centerloading.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						centerloading.setVisibility(View.GONE);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled condition screen leaves both filters and the list unchanged.
		if (requestCode == QUERY_RETURN_CODE && resultCode == RESULT_OK) {
			// 重新设置查询条件
			if(data.hasExtra("deptid")){
				qryDeptId = data.getStringExtra("deptid");
			}
			
			// The operator filter is always replaced by whatever the result carries.
			qryOperid = data.getStringExtra("operid");
			getDataFromService();
		}
	}

}
