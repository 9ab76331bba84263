/*
 * Lists resignation requests one page at a time and reloads after related screens return.
 * getDataFromService posts m=qry with page size, page number, session credentials and any saved
 * filters. Page 1 replaces the list with a fresh ResignAdapter; later pages append to the shared
 * list. onLoadMore advances curpage before fetching, and a failure steps it back. The right title
 * button opens the filter screen in query mode, otherwise the create form; onActivityResult
 * reloads page 1 after either, and after adapter edits.
 */
package com.lanleto.app.resign;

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
import com.lanleto.app.resign.model.CommonListModel;
import com.lanleto.app.resign.model.ResignModel;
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

public class ResignListAc extends CommonActivity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener {

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;

	/**
	 * Request code for the create form; distinct from 1 (filter) and 7867 (adapter edit), so
	 * onActivityResult can tell the three apart.
	 */
	private int CREATE_RETURN_CODE = 1111;

	@ViewInject(R.id.listView)
	MyPullListViewNew listView;

	/**
	 * Also the last-page threshold: a reply with fewer rows than this ends load-more.
	 */
	private int pagesize = 20;
	private int curpage = 1;
	/**
	 * Replaced by the server's list on page 1 and shared by reference with the adapter, so rows
	 * appended here appear after notifyDataSetChanged.
	 */
	List<ResignModel> datalist = new ArrayList<ResignModel>();
	ResignAdapter adapter;

	/**
	 * Set by the mere presence of the "fromQry" extra, whatever its value; it switches the right
	 * button to search and adds qrytype=1 to each query.
	 */
	boolean fromqry = false;
	private String qryOperid = "";
	private String qryDeptId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("fromQry")) {
			fromqry = true;
		}

		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);

		title_text.setText("离  职");
		title_text.setVisibility(View.VISIBLE);

		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		if (fromqry) {
			title_add = (ImageView) findViewById(R.id.title_add);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		}

		// Only footer load-more is used; no pull-down header refresh is offered.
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
				Intent intent = new Intent(this,NormalOperCondiActivity.class);
				intent.putExtra("title", R.string.query_title_resign);
				intent.putExtra("cusqry", "true");
				startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CreateResignAc.class);
				startActivityForResult(intent, CREATE_RETURN_CODE);
			}
			break;
		}
	}

	private void getDataFromService() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m","qry");
		params.addBodyParameter("currentpage",""+ curpage);

		// Filters are sent only once set by a search reply, so the first load is unfiltered.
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
		http.send(HttpRequest.HttpMethod.POST, new StringBuilder(getString(R.string.w_ip))
		.append(getString(R.string.http_resign)).toString(), params,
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
						// Undoes the increment made in onLoadMore so the next scroll retries the
						// same page; page 1 is never decremented.
						if (curpage > 1) {
							curpage = curpage - 1;
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						centerloading.setVisibility(View.GONE);
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							CommonListModel listModel = new CommonListModel();
							listModel = JSON.parseObject(responseInfo.result,CommonListModel.class);
							if ("0".equals(listModel.getErrorcode())) {
								// Page 1 builds a new adapter over the server's list, dropping any
								// earlier pages, for example after a create or a new search.
								if (curpage == 1) {
									datalist = listModel.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new ResignAdapter(ResignListAc.this, datalist);
									listView.setAdapter(adapter);
								} else {
									// A null later page leaves the list unchanged but still
									// refreshes the adapter.
									if (listModel.getDatalist() != null) {
										datalist.addAll(listModel.getDatalist());
									}
									adapter.notifyDataSetChanged();
								}
								// Example: with pagesize 20, a page of 7 rows gives 7 < 20, so
								// load-more is marked complete. A full page of 20 leaves it open,
								// and the next, shorter page closes it.
								if (listModel.getDatalist() == null
										|| listModel.getDatalist().size() < pagesize) {
									listView.setLoadMoreComplete(true);
								} else {
									listView.setLoadMoreComplete(false);
								}
							} else if (curpage > 1) {
								// A nonzero errorcode rolls back the page the same way a failed
								// request does.
								curpage = curpage - 1;
							}
						}
					}
				});
	}

	@Override
	public void onLoadMore() {
		curpage = curpage + 1;
		getDataFromService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == CREATE_RETURN_CODE && resultCode == RESULT_OK) {
			curpage = 1;
			getDataFromService();
		}
		
		// Reloads after an adapter edit whatever the resultCode, because the adapter starts that
		// edit with this activity as its context.
		if (requestCode == 7867) {
			curpage = 1;
			getDataFromService();
		}
		
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// A search reply always replaces the operator filter, but the department filter keeps
			// its previous value when the reply has no deptid.
			qryOperid = CommonUtils.trim(data.getStringExtra("operid"));
			if (data.hasExtra("deptid")) {
				qryDeptId = data.getStringExtra("deptid");
			}
			curpage = 1;
			getDataFromService();
		}

	}
}
