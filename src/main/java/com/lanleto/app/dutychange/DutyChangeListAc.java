package com.lanleto.app.dutychange;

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
import com.lanleto.app.dutychange.model.DutyChangeListModel;
import com.lanleto.app.dutychange.model.DutyChangeModel;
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
 * Lists duty changes page by page, 20 rows per request, loading more from the list footer. When
 * started with a "fromQry" extra it runs in query mode: the right title button opens search
 * conditions and requests carry qrytype 1. Otherwise the button opens the create screen.
 */
public class DutyChangeListAc extends CommonActivity implements
		View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener{
	private int CREATE_RETURN_CODE=1111;
	private int pagesize = 20;
	private int curpage = 1;
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_text)
	TextView title_text;

	@ViewInject(R.id.title_right)
	RelativeLayout title_right;

	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;

	@ViewInject(R.id.listView)
	MyPullListViewNew listView;

	DutyChangeAdapter adapter;
	List<DutyChangeModel> datalist = new ArrayList<DutyChangeModel>();
	boolean fromqry = false;
	private String qryOperid = "";
	private String qryDeptId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		// Only the presence of the extra counts. Its value is never read.
		if (getIntent().hasExtra("fromQry")) {
			fromqry = true;
		}
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("岗位调动");
		title_text.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		if (fromqry) {
			// In query mode the right button shows a search icon instead of the add icon.
			title_add = (ImageView) findViewById(R.id.title_add);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		}
		
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		getDataFromService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			if (fromqry) {
				Intent intent = new Intent(this, NormalOperCondiActivity.class);
				// Request code 1 is the one onActivityResult reads deptid and operid from.
				intent.putExtra("title", R.string.query_title_dutychange);
				intent.putExtra("cusqry", "true");
				startActivityForResult(intent, 1);
			} else {
				Intent intent=new Intent();
				intent.setClass(this, CreateDutyChangeAc.class);
				startActivityForResult(intent,CREATE_RETURN_CODE);
			}
			break;
		default:
			break;
		}
	}

	 /**
	  * Sends the current curpage. The operid and departid filters are added only when non-empty,
	  * so an empty filter means no filtering.
	  */
	 private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize",  "" + pagesize);
		params.addBodyParameter("userid",
				SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",
				SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", "" + curpage);
		if (CommonUtils.isNotEmpty(qryOperid)) {
			params.addBodyParameter("operid", qryOperid);
		}
		if (CommonUtils.isNotEmpty(qryDeptId)) {
			params.addBodyParameter("departid", qryDeptId);
		}
		if (fromqry) {
			params.addBodyParameter("qrytype", "1");
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_duty_change), params,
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
					public void onFailure(HttpException error, String message) {
						centerloading.setVisibility(View.GONE);
						if (curpage > 1) {
							curpage -= 1;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						centerloading.setVisibility(View.GONE);
						
						if (CommonUtils.isNotEmpty(response.result)) {
							DutyChangeListModel model = new DutyChangeListModel();
							model = JSON.parseObject(response.result,
									DutyChangeListModel.class);
							// Any errorcode other than "0" leaves the list and load-more state as
							// they were.
							if ("0".equals(model.getErrorcode())) {

								// Page 1 replaces the list and builds a new adapter on it. Later
								// pages append to that same list and only notify the adapter.
								if (curpage == 1) {
									datalist = model.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new DutyChangeAdapter(
											DutyChangeListAc.this, datalist);
									listView.setAdapter(adapter);
								} else {
									if (model.getDatalist() != null) {
										datalist.addAll(model.getDatalist());
									}
									adapter.notifyDataSetChanged();
								}

								// A full page (20 or more rows) means more may follow. A shorter
								// or null page marks loading as complete. For example, 20 rows
								// keeps the footer active, while 7 rows ends it.
								if (model.getDatalist() != null
										&& model.getDatalist().size() >= pagesize) {
									listView.setLoadMoreComplete(false);

								} else {
									listView.setLoadMoreComplete(true);
								}
							} else if (curpage > 1) {
								curpage -= 1;
							}
						}
					}
				});
	}

	 @Override
	public void onLoadMore() {
		// The page number is advanced before the request, so the request asks for the next page.
		curpage += 1;
		getDataFromService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==CREATE_RETURN_CODE&&resultCode==RESULT_OK){
			// Going back to page 1 makes the reload replace the list instead of appending to it.
			curpage = 1;
			getDataFromService();
		}
		// Request code 7867 reloads whatever the result code is.
		if(requestCode==7867){
			curpage = 1;
			getDataFromService();
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// If deptid is absent, the previous department filter is kept. operid is always
			// overwritten.
			if (data.hasExtra("deptid")) {
				qryDeptId = data.getStringExtra("deptid");
			}
			qryOperid = CommonUtils.trim(data
					.getStringExtra("operid"));
			curpage = 1;
			getDataFromService();
		}
	}

}
