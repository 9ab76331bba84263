package com.lanleto.app.civil.month;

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
import com.lanleto.app.civil.month.model.CivilMonthDetailed;
import com.lanleto.app.civil.month.model.CivilMonthListModel;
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
 * 每月自查集合页面
 * 
 */
public class CivilMonthListAc extends CommonActivity implements
		View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener {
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
	/**
	 * The adapter's edit button also starts CivilCreateMonthRecordAc with 1111, so a finished edit
	 * is refreshed through the same branch as a create.
	 */
	private int CREATE_RETURN_CODE = 1111;

	private int pagesize = 20; // 每页行数

	private int curpage = 1; // 当前页
	private String qryDyear = "";
	private String qryDmonth = "";
	private String qryOperid = "";
	private String qryDeptid = "";
	private String keyword = ""; // 关键字
	private String keywordperson = ""; // 执行人
	List<CivilMonthDetailed> datalist = new ArrayList<CivilMonthDetailed>();

	private boolean fromqry = false;
	CivilMonthAdapter adapter;
	private boolean fromreply = false;
	/**
	 * Sent as auditflag only in reply mode. It is taken from the query screen's result and is 0
	 * when that result has none.
	 */
	private int audittype = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);

		// Only the presence of these extras counts; their values are ignored.
		if (getIntent().hasExtra("fromQry")) {
			fromqry = true;
		}
		if (getIntent().hasExtra("fromreply")) {
			fromreply = true;
		}

		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("每月自查");
		title_text.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		title_add = (ImageView) findViewById(R.id.title_add);
		// In query or reply mode the right button opens the search screen, so it gets a search
		// icon. Otherwise it is the add button, hidden when the w_ip string contains "lh".
		if (fromqry || fromreply) {
			// 是查询
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		} else {
			if (getString(R.string.w_ip).contains("lh")) {
				title_add.setVisibility(View.GONE);
			}
		}

		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		getDataFromService();
	}

	/**
	 * 监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// fromqry is tested first, so if both extras were given, query mode wins here and in
			// the request.
			if (fromqry) {
				// 查询
				Intent i = new Intent(this, NormalOperCondiActivity.class);
				i.putExtra("title", R.string.qry_civil_month);
				i.putExtra("fromcmonth", "true");
				i.putExtra("fromqry", "true");
				startActivityForResult(i, 1);
			}
			else if (fromreply) {
				// 是评价
				Intent searchIntent = new Intent();
				searchIntent.setClass(this, NormalOperCondiActivity.class);
				searchIntent.putExtra("title", R.string.civil_qry_title);
				searchIntent.putExtra("fromreply", "fromreply");
				searchIntent.putExtra("fromcmonth", "true");

				startActivityForResult(searchIntent, 1);
			} else {
				// 加号
				Intent createIntent = new Intent();
				createIntent.setClass(this, CivilCreateMonthRecordAc.class);
				startActivityForResult(createIntent, CREATE_RETURN_CODE);
			}
			break;
		}

	}

	/**
	 * 获取列表数据
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");

		// Each filter is sent only when non-empty, so a cleared filter drops out of the request
		// instead of being sent as "".
		if (CommonUtils.isNotEmpty(qryOperid)) {
			params.addBodyParameter("operid", qryOperid);
		}
		if (CommonUtils.isNotEmpty(qryDeptid)) {
			params.addBodyParameter("departid", qryDeptid);
		}
		if (CommonUtils.isNotEmpty(qryDyear)) {
			params.addBodyParameter("dyear", qryDyear);
		}
		if (CommonUtils.isNotEmpty(qryDmonth)) {
			params.addBodyParameter("dmoth", qryDmonth);
		}
		if (CommonUtils.isNotEmpty(keyword)) {
			params.addBodyParameter("mothrecord", keyword);
		}
		if (CommonUtils.isNotEmpty(keywordperson)) {
			params.addBodyParameter("opername", keywordperson);
		}
		if (fromqry) {
			params.addBodyParameter("qrytype", "2");
		} else if (fromreply) {
			params.addBodyParameter("qrytype", "3");
			params.addBodyParameter("auditflag", audittype + "");
		} else {
			params.addBodyParameter("qrytype", "1");// 我的
		}
		if (!fromqry && !fromreply) {
			params.addBodyParameter("operid", SessionApplication.getInstance()
					.getOperid());
		}

		params.addBodyParameter("currentpage", curpage + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_civil_month), params,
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
					public void onFailure(HttpException error, String msg) {
						centerloading.setVisibility(View.GONE);
						if (curpage > 1) {
							curpage--;
							listView.setLoadMoreComplete(false);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						centerloading.setVisibility(View.GONE);
						// An empty body, a failed request or an errorcode other than "0" leaves
						// the list as it was; only the spinner is hidden.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							CivilMonthListModel model = new CivilMonthListModel();
							model = JSON
									.parseObject(responseInfo.result,
											CivilMonthListModel.class);
							if ("0".equals(model.getErrorcode())) {
								// 请求成功
								if (curpage == 1) {
									// Page 1 replaces the list and builds a new adapter around
									// this same list object. Later pages call addAll on it, and
									// notifyDataSetChanged makes the rows appear.
									datalist = model.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new CivilMonthAdapter(
											CivilMonthListAc.this, datalist,
											fromqry, fromreply);
									listView.setAdapter(adapter);
								} else {
									if (model.getDatalist() != null) datalist.addAll(model.getDatalist());
									adapter.notifyDataSetChanged();
								}
								// A full page (pagesize = 20 rows) means more may follow, so
								// load-more stays on. A shorter page, or none, marks the end. For
								// example, 45 rows arrive as 20, 20, 5, and the third load ends
								// paging.
								if (model.getDatalist() != null
										&& model.getDatalist().size() >= pagesize) {
									listView.setLoadMoreComplete(false);
								} else {
									listView.setLoadMoreComplete(true);
								}

							} else if (curpage > 1) {
								curpage--;
								listView.setLoadMoreComplete(false);
							}
						}
					}

				});
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// curpage is raised before the request, so the request asks for the next page.
		curpage++;
		getDataFromService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a create or an edit returns RESULT_OK, the list reloads from page 1.
		if (requestCode == CREATE_RETURN_CODE && resultCode == RESULT_OK) { // 如果新增工作记录成功,则刷新列表
			curpage = 1;
			getDataFromService();
		}
		// Code 7867 reloads from page 1 whatever the result code.
		if (requestCode == 7867) {
			curpage = 1;
			getDataFromService();
		}
		// -1 is RESULT_OK. All filters are cleared first, so a field missing from the result drops
		// the previous filter instead of keeping it.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			qryOperid = "";
			qryDyear = "";
			qryDmonth = "";
			qryDeptid = "";
			keyword = "";
			keywordperson = "";
			if (data.getStringExtra("operid") != null) {
				qryOperid = CommonUtils.trim(data.getStringExtra("operid"));
			}
			// Needs at least 6 characters: characters 0–3 become dyear and 4–5 become dmoth. A
			// shorter value leaves both empty.
			if (data.getStringExtra("fromdate") != null
					&& data.getStringExtra("fromdate").length() > 5) {
				qryDyear = data.getStringExtra("fromdate").substring(0, 4);
				qryDmonth = data.getStringExtra("fromdate").substring(4, 6);
			}
			if (data.getStringExtra("deptid") != null) {
				qryDeptid = CommonUtils.trim(data.getStringExtra("deptid"));
			}
			if (data.getStringExtra("keyword") != null) {
				keyword = data.getStringExtra("keyword");
			}
			if (data.getStringExtra("keywordperson") != null) {
				keywordperson = data.getStringExtra("keywordperson");
			}
			// If the result has no audittype, it falls back to 0.
			audittype = data.getIntExtra("audittype", 0);
			curpage = 1;
			getDataFromService();
		}
		// 69 is the request code the adapter uses for the detail screen. Returning RESULT_OK
		// reloads page 1.
		if (requestCode == 69 && resultCode == RESULT_OK) {
			curpage = 1;
			getDataFromService();
		}
	}
}
