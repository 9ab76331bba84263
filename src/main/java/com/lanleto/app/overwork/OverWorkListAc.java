package com.lanleto.app.overwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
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
 * Overtime list, loaded from the server 20 rows per page. Started with a "fromQry" extra, it also
 * serves as the query screen.
 */
public class OverWorkListAc extends CommonActivity implements
		View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	OverWorkAdapter adapter;
	private int CREATE_RETURN_CODE = 1111;
	private int pagesize = 20;
	private int curpage = 1;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	List<OverWorkModel> datalist = new ArrayList<OverWorkModel>();
	boolean fromqry = false;
	
	private String qryOperid = "";
	private String qryStartTime = "";
	private String qryEndTime = "";
	private String qryDeptId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		// Only the presence of the extra matters; its value is never read.
		if(getIntent().hasExtra("fromQry")){
			fromqry = true;
		}
		this.title_left.setVisibility(View.VISIBLE);
		this.title_left.setOnClickListener(this);
		title_text.setText("加班");
		title_text.setVisibility(View.VISIBLE);
		this.title_right.setVisibility(View.VISIBLE);
		this.title_right.setOnClickListener(this);
		// In query mode the right title button shows a search icon and opens the condition screen.
		// Otherwise it opens the create screen, and it is hidden when the w_ip string contains
		// "lh" or "ganbu".
		if(fromqry){
			title_add = (ImageView)findViewById(R.id.title_add);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		}else{
			if(getString(R.string.w_ip).contains("lh")||getString(R.string.w_ip).contains("ganbu")){
				this.title_right.setVisibility(View.GONE);
			}
		}
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		getDataFromService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.title_right:
			if(fromqry){
				Intent intent = new Intent(OverWorkListAc.this,
						NormalOperCondiActivity.class);
				intent.putExtra("title", R.string.query_title_overwork);
				startActivityForResult(intent, 1);
			}else{
				Intent intent = new Intent();
				intent.setClass(OverWorkListAc.this, CreateOverWorkAc.class);
				startActivityForResult(intent, CREATE_RETURN_CODE);
			}			
			break;
		default:
			break;
		}
	}

	private void getDataFromService() {
		RequestParams params = new RequestParams();
		// Pages are 1-based. curpage starts at 1 and is set back to 1 before every fresh load.
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", curpage + "");
		
		// Each filter is sent only when non-empty. Filters stay set after a query, so reloads and
		// further pages keep using them.
		if (CommonUtils.isNotEmpty(qryOperid)) {
			params.addBodyParameter("operid", qryOperid);
		}
		
		if(CommonUtils.isNotEmpty(qryDeptId)){
			params.addBodyParameter("departid", qryDeptId);
		}

		if (CommonUtils.isNotEmpty(qryStartTime)) {
			params.addBodyParameter("starttime", qryStartTime);
		}

		if (CommonUtils.isNotEmpty(qryEndTime)) {
			params.addBodyParameter("endtime", qryEndTime);
		}
		
		// qrytype 1 is sent only in query mode.
		if (fromqry) {
			params.addBodyParameter("qrytype", "1");
		} 

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_overwork), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						centerloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						centerloading.setVisibility(View.GONE);
						if (curpage > 1) {
							curpage--;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						centerloading.setVisibility(View.GONE);
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							OverWorkListModel datamodel = new OverWorkListModel();
							datamodel = JSON.parseObject(responseInfo.result,
									datamodel.getClass());
							// Any errorcode other than "0" leaves the list, the adapter and the
							// footer state unchanged.
							if ("0".equals(datamodel.getErrorcode())) {
								// Page 1 replaces the list and builds a new adapter. Later pages
								// append to that list, so they rely on a page 1 having created the
								// adapter first.
								if (curpage == 1) {
									datalist = datamodel.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new OverWorkAdapter(
											OverWorkListAc.this, datalist);
									listView.setAdapter(adapter);
								} else {
									if (datamodel.getDatalist() != null) {
										datalist.addAll(datamodel.getDatalist());
									}
									adapter.notifyDataSetChanged();
								}

								// A full page of 20 or more rows means more may follow. A shorter
								// or null page marks loading complete. For example, 45 records
								// arrive as 20, 20 and 5, and the third page ends loading.
								if (datamodel.getDatalist() != null
										&& datamodel.getDatalist().size() >= pagesize) {
									listView.setLoadMoreComplete(false);
								} else {
									listView.setLoadMoreComplete(true);
								}
							} else if (curpage > 1) {
								curpage--;
							}
						}
					}
				});
	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request, so the request carries the next page.
		curpage++;
		getDataFromService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A create screen returning RESULT_OK reloads from page 1.
		if (requestCode == CREATE_RETURN_CODE && resultCode == RESULT_OK) {
			curpage = 1;
			getDataFromService();
		}
		
		// Request code 7867 reloads from page 1 whatever the result code.
		if (requestCode == 7867) {
			curpage = 1;
			getDataFromService();
		}
		
		// The operator and dates are trimmed. The department filter is replaced only when the
		// "deptid" extra is present; otherwise the previous one stays.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			qryOperid = CommonUtils.trim(data.getStringExtra("operid"));
			qryStartTime = CommonUtils.trim(data.getStringExtra("fromdate"));
			qryEndTime = CommonUtils.trim(data.getStringExtra("todate"));
			if(data.hasExtra("deptid")){
				qryDeptId = data.getStringExtra("deptid");
			}
			curpage = 1;
			getDataFromService();
		}
	}
}
