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
 * 加班审批流程
 */
public class OverWorkReplyListAc extends CommonActivity implements
		View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener {

	/**
	 * This must match the request code checked in onActivityResult.
	 */
	private int CREATE_RETURN_CODE = 1111;

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;

	OverWorkReplyAdapter adapter;
	private int pagesize = 20;
	private int curpage = 1;
	List<OverWorkModel> datalist = new ArrayList<OverWorkModel>();

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("加班审批");
		title_text.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setImageResource(R.drawable.actionbar_search_icon);
		title_add.setVisibility(View.GONE);
		// Only the footer load-more is used, since there is no pull-down header.
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		// 获取数据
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

	/**
	 * 获取服务器数据，访问网络，耗时操作
	 * 
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", "" + curpage);
		params.addBodyParameter("qrytype", "2");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, new StringBuilder(
				getString(R.string.w_ip))
				.append(getString(R.string.http_overwork)).toString(), params,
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
					public void onFailure(HttpException arg0, String arg1) {
						centerloading.setVisibility(View.GONE);
						if (curpage > 1) {
							curpage--;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						centerloading.setVisibility(View.GONE);
						if (CommonUtils.isNotEmpty(arg0.result)) {
							OverWorkListModel model = new OverWorkListModel();
							model = JSON
									.parseObject(arg0.result,
											OverWorkListModel.class);
							if ("0".equals(model.getErrorcode())) {

								// Page 1 replaces the list and builds a new adapter. Later pages
								// append to the same list, which the adapter holds.
								if (curpage == 1) {
									datalist = model.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new OverWorkReplyAdapter(
											OverWorkReplyListAc.this, datalist);
									listView.setAdapter(adapter);
								} else if (model.getDatalist() != null) {
									datalist.addAll(model.getDatalist());
									adapter.notifyDataSetChanged();
								}
								// A full page keeps load-more enabled. A shorter page, for example
								// 7 of 20, or a null list marks the end.
								if (model.getDatalist() != null
										&& ((model.getDatalist().size() >= pagesize))) {
									listView.setLoadMoreComplete(false);
								} else {
									listView.setLoadMoreComplete(true);
								}

							}

						}
					}
				});

	}

	@Override
	public void onLoadMore() {
		// The page number is advanced before the request. getDataFromService reads it when
		// building the parameters.
		curpage++;

		getDataFromService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 新增回来 刷新数据
		if (requestCode == CREATE_RETURN_CODE && resultCode == RESULT_OK) {
			curpage = 1;
			getDataFromService();
		}
		if (requestCode == 7867) {
			curpage = 1;
			getDataFromService();
		}
		if (requestCode == 5671 && resultCode == RESULT_OK) {
			curpage = 1;
			getDataFromService();
		}

	}

}
