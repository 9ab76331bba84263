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
 * Salary list loaded as a single page of up to 100 rows and replaced in full on each load. When
 * the screen is opened with a "fromQry" extra, the title's right button opens a filter screen, and
 * its result narrows the next load.
 */
public class SalaryCommonListAc extends CommonActivity implements View.OnClickListener{
	@ViewInject(R.id.listView)  ListView listView;
	@ViewInject(R.id.centerloading) ProgressBar centerloading;
	@ViewInject(R.id.title_text) TextView titleText;
	@ViewInject(R.id.title_left) RelativeLayout title_left;
	private ImageView title_add;
	private RelativeLayout title_add_layout;
	
	SalaryCommonAdapter adapter;
   
    /**
     * The screen has no load-more, so only the first 100 rows of a query are fetched.
     */
    private int pagesize=100;
	private int curpage = 1;
	private List<SalaryCommonModel> datalist = new ArrayList<SalaryCommonModel>();
	private boolean fromQry = false;
	
	private int QUERY_RETURN_CODE= 2222;
	private String qryOperid="";
	private String qryDeptId="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_salary_list);

		ViewUtils.inject(this);
		title_left.setOnClickListener(this);
		titleText.setText("工资");
		titleText.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		
		title_add_layout = (RelativeLayout)findViewById(R.id.title_right);  
		//仅从查询入口进入时显示筛选
		if(getIntent().getStringExtra("fromQry")==null) {
			title_add_layout.setVisibility(View.GONE);
		} else {
			title_add_layout.setVisibility(View.VISIBLE);
			title_add = (ImageView) findViewById(R.id.title_add);    
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			title_add_layout.setOnClickListener(this);
			fromQry = true;
		}
		getDataFromService();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			Intent intent = new Intent(this,NormalOperCondiActivity.class);
			intent.putExtra("title", R.string.query_title_salary);
	    	intent.putExtra("cusqry","true");
	    	startActivityForResult(intent, QUERY_RETURN_CODE);
			break;
		default:
			break;
		}
	}
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", pagesize+"");
		params.addBodyParameter("userid",SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", curpage+"");
		// operid goes out, together with qrytype "1", only when a person filter is set; departid
		// goes out only when non-empty. Both filters stay in force across reloads until a new
		// filter result replaces them.
		if(CommonUtils.isNotEmpty(qryOperid)){
			params.addBodyParameter("operid", qryOperid);
			params.addBodyParameter("qrytype", "1");
		}
		if(!TextUtils.isEmpty(qryDeptId)){
			params.addBodyParameter("departid", qryDeptId);
		}
      
		HttpUtils http = new HttpUtils();
		// Socket read timeout of 10 seconds (1000 × 10 ms).
		http.configSoTimeout(1000 * 10);
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip)+ getString(R.string.http_salary_comm),params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						centerloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						centerloading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						SalaryCommonListModel model = new SalaryCommonListModel();
						if(CommonUtils.isNotEmpty(responseInfo.result)){
							model = JSON.parseObject(responseInfo.result,SalaryCommonListModel.class);
							// With errorcode "0", both the list and the adapter are replaced; any
							// other reply keeps the current rows. The spinner is hidden in both
							// cases.
							if("0".equals(model.getErrorcode())){
								datalist = model.getDatalist();
								adapter = new SalaryCommonAdapter(SalaryCommonListAc.this,datalist);
								listView.setAdapter(adapter);
							}
						}
						centerloading.setVisibility(View.GONE);
					}
				});
	}
	/*
	 * 返回筛选列表
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode== QUERY_RETURN_CODE&&resultCode==RESULT_OK)
		{
			// operid is overwritten on every filter result. deptid changes only when the result
			// carries a "deptid" extra, so otherwise the earlier department filter stays in force.
			qryOperid = data.getStringExtra("operid");
			if(data.hasExtra("deptid")){
				qryDeptId = data.getStringExtra("deptid");
			}
			// curpage never leaves 1 on this screen, so every load asks for the first page.
			getDataFromService();
		}
	}

}
