package com.lanleto.app.dutychange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.dutychange.model.DutyChangeListModel;
import com.lanleto.app.dutychange.model.DutyChangeModel;
import com.lanleto.app.myview.MyPullListViewNew;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Approval list for duty changes. Every request carries qrytype 2, and rows load 20 per page from
 * the footer.
 */
public class DutyChangeReplyListAc extends CommonActivity implements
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

	DutyChangeReplyAdapter adapter;
	List<DutyChangeModel> datalist = new ArrayList<DutyChangeModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("岗位调动审批");
		title_text.setVisibility(View.VISIBLE);
		// The right button is hidden, and onClick only handles back.
		title_right.setVisibility(View.GONE);
		title_right.setOnClickListener(this);
		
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
		default:
			break;
		}
	}

	 private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize",  "" + pagesize);
		params.addBodyParameter("userid",
				SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",
				SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", "" + curpage);
		// qrytype 2 is fixed here, so this screen always gets the approval query.
		params.addBodyParameter("qrytype", "2");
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
						listView.setLoadMoreComplete(false);
						Toast.makeText(DutyChangeReplyListAc.this, message,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						centerloading.setVisibility(View.GONE);
						
						if (CommonUtils.isNotEmpty(response.result)) {
							DutyChangeListModel model = new DutyChangeListModel();
							model = JSON.parseObject(response.result,
									DutyChangeListModel.class);
							if ("0".equals(model.getErrorcode())) {

								// Page 1 replaces the list and adapter. Later pages append to the
								// list the adapter holds and then notify it.
								if (curpage == 1) {
									datalist = model.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new DutyChangeReplyAdapter(
											DutyChangeReplyListAc.this, datalist);
									listView.setAdapter(adapter);
								} else {
									if (model.getDatalist() != null) {
										datalist.addAll(model.getDatalist());
									}
									adapter.notifyDataSetChanged();
								}

								// A full page of 20 or more keeps load-more active. A shorter or
								// null page ends it.
								if (model.getDatalist() != null
										&& model.getDatalist().size() >= pagesize) {
									listView.setLoadMoreComplete(false);

								} else {
									listView.setLoadMoreComplete(true);
								}
							} else {
								if (curpage > 1) {
									curpage -= 1;
								}
								listView.setLoadMoreComplete(false);
							}
						}
					}
				});
	}

	 @Override
	public void onLoadMore() {
		// Advanced before the request, so the request fetches the following page.
		curpage += 1;
		getDataFromService();
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5671 comes from a row click in DutyChangeReplyAdapter. A RESULT_OK from the detail
		// screen reloads from page 1 so the approved row's status is refreshed.
		if(requestCode==5671&&resultCode==RESULT_OK){
			curpage = 1;
			getDataFromService();
		}
	}

}
