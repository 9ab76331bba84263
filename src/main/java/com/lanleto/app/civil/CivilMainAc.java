package com.lanleto.app.civil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.model.CivilDetailedModel;
import com.lanleto.app.civil.model.CivilListModel;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.myview.SlidingLayout;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CivilMainAc extends CommonActivity implements View.OnClickListener,
		MyPullListViewNew.OnFooterRefreshListener {

	@ViewInject(R.id.title_left)
	RelativeLayout title_left; // 顶部左侧

	@ViewInject(R.id.title_right)
	RelativeLayout title_right; // 顶部右侧

	@ViewInject(R.id.title_ok)
	TextView title_ok; // 右上角

	@ViewInject(R.id.title_text)
	TextView title_text; // 顶部title

	@ViewInject(R.id.contentList)
	MyPullListViewNew contentListView;// 下部listView

	@ViewInject(R.id.ri)
	LinearLayout ri; // 日

	@ViewInject(R.id.zhou)
	LinearLayout zhou; // 周

	@ViewInject(R.id.month)
	LinearLayout month; // 月

	@ViewInject(R.id.back)
	LinearLayout back; // 返回

	@ViewInject(R.id.gridview)
	GridView gridview;// 日历

	@ViewInject(R.id.slidingLayout)
	SlidingLayout slidingLayout;

	@ViewInject(R.id.title_back_img)
	ImageView title_back_img; // 返回箭头

	@ViewInject(R.id.nowDate)
	TextView nowDate;// 当前日期和星期

	@ViewInject(R.id.nowTime)
	TextView nowTime;// 当前时间

	CivilDayRecordAdapter adapter;

	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	private int pagesize = 20;
	private int curpage = 1;
	private String qryOperid = "", qryDeptid = "";
	private int viewType = 7;// 1 周  2 月  7 日
	private int CREATE_DAY_CODE = 1111;
	private int CREATE_WEEK_CODE = 1112;
	private int CREATE_MONTH_CODE = 1113;
	private int QRY_RETURN_CODE = 1114;
	private boolean fromqry = false,fromreply = false;
	private String qryStartDate = "";
	private String qryEndDate = "";
	private int audittype = 0;
	private String keyword="";
	private String keywordperson ="";

	private List<CivilDetailedModel> dataList = new ArrayList<CivilDetailedModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_civil_main);
		// Views must be injected before any field below is touched; both flags must be set before
		// blindClick and getDataFromService, which branch on them.
		ViewUtils.inject(this);
		if (getIntent().hasExtra("fromQry")) {
			fromqry = true;
		}
		if (getIntent().hasExtra("fromreply")) {
			fromreply = true;
		}
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("每日记实");
		title_left.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		contentListView.setNoHeader();
		title_ok.setVisibility(View.VISIBLE);
		initLeftMenu();
		getDataFromService();
		blindClick();
		contentListView.setOnFooterRefreshListener(this);
	}

	private void initLeftMenu() {

		Date date = new Date();
		String time = format.format(date);
		// Appends only the one character at index 2 of the week string, so that string must be at
		// least three characters long or substring throws.
		nowDate.setText(time + "(" + DateUtils.getNowWeek().substring(2, 3)
				+ ")");
		nowTime.setText(DateUtils.getNowHHMMSS());
	}

	private void blindClick() {
		title_left.setOnClickListener(this);
		zhou.setOnClickListener(this);
		ri.setOnClickListener(this);
		month.setOnClickListener(this);
		back.setOnClickListener(this);
		// The search button is shown only in query or reply mode, so in plain mode qryOperid is
		// never filled from a query result.
		if (fromqry) {
			title_add = (ImageView) findViewById(R.id.title_add);
			title_add.setVisibility(View.VISIBLE);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			title_ok.setVisibility(View.GONE);
			title_add.setOnClickListener(this);
		} else {
			title_add = (ImageView) findViewById(R.id.title_add);
			title_add.setVisibility(View.GONE);
			// When the server address contains "lh", the create button stays hidden even in plain
			// mode.
			if(getString(R.string.w_ip).contains("lh")){
				title_ok.setVisibility(View.GONE);
			}
			title_ok.setText("新建");
			title_ok.setOnClickListener(this);
		}
		// Reply mode is checked last so it overrides the plain-mode setup above: search shown,
		// create hidden.
		if (fromreply) {
			title_add = (ImageView) findViewById(R.id.title_add);
			title_add.setVisibility(View.VISIBLE);
			title_add.setImageResource(R.drawable.actionbar_search_icon);
			title_ok.setVisibility(View.GONE);
			title_add.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Month view restarts at page 1 but keeps the query filters rather than resetting them as
		// day and week do.
		case R.id.month:
			curpage = 1;
			slidingLayout.scrollToRightLayout();
			viewType = 2;
			title_text.setText("每月自查");
			getDataFromService();
			break;
		case R.id.title_left:
			this.finish();
			break;
		case R.id.title_add:
			intent.setClass(this, NormalOperCondiActivity.class);// qryActivity
			// Passes the string resource id as an int, not the text.
			intent.putExtra("title", R.string.civil_qry_title);
			if (fromreply) {
				intent.putExtra("fromreply", "fromreply");
			}
			if (fromqry) {
				intent.putExtra("fromqry", "fromqry");
			}
			if (SessionApplication.getInstance().rList
					.contains(getString(R.string.globle_permission_day))) {
				intent.putExtra("globle", "true");
			}
			startActivityForResult(intent, QRY_RETURN_CODE);
			break;
		case R.id.title_ok:
			// Only day (7) and week (1) views open a create screen; in month view (2) this button
			// does nothing.
			if (viewType == 7) {
				intent.setClass(this, CivilCreateDayRecordAc.class);
				startActivityForResult(intent, CREATE_DAY_CODE);
			} else if (viewType == 1) {
				intent.setClass(this, CivilCreateWeekRecordAc.class);
				startActivityForResult(intent, CREATE_WEEK_CODE);
			}
			break;
		case R.id.ri:
			// Switching to day view restarts at page 1 and clears the query filters; keyword and
			// keywordperson are kept.
			curpage = 1;
			audittype = 0;
			qryOperid = "";
			qryDeptid = "";
			qryStartDate = "";
			qryEndDate = "";
			slidingLayout.scrollToRightLayout();
			viewType = 7;
			audittype = 0;
			title_text.setText("日记实");
			getDataFromService();
			break;
		case R.id.zhou:
			slidingLayout.scrollToRightLayout();
			viewType = 1;
			curpage = 1;
			audittype = 0;
			qryOperid = "";
			qryStartDate = "";
			qryEndDate = "";
			qryDeptid = "";
			title_text.setText("周记实");
			getDataFromService();
			break;
		case R.id.back:
			this.finish();
			break;
			
		}

	}

	private void getDataFromService() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		// Reply mode uses the audit query with audittype as its flag; otherwise qrytype picks
		// business query (2) or own records (1).
		if (fromreply) {
			params.addBodyParameter("m", "auditqry");
			params.addBodyParameter("auditflag",audittype+"");
		} else {
			params.addBodyParameter("m", "qry");
			if (fromqry) {
				params.addBodyParameter("qrytype", "2");// 业务查询
			} else {
				params.addBodyParameter("qrytype", "1");// 我的申请
			}
		}
		params.addBodyParameter("currentpage", "" + curpage);
		// viewType is sent as the record type: 1 week, 2 month, 7 day.
		params.addBodyParameter("recordtype", "" + viewType);
		if (CommonUtils.isNotEmpty(qryOperid)) {
			params.addBodyParameter("operid", qryOperid);
		}
		if (CommonUtils.isNotEmpty(qryDeptid)) {
			params.addBodyParameter("departid", qryDeptid);
		}
		// In plain mode this is the only operid sent, restricting results to the logged-in user.
		if (!fromqry && !fromreply) {
			params.addBodyParameter("operid", SessionApplication.getInstance().getOperid());
		}
		if (CommonUtils.isNotEmpty(qryStartDate)) {
			params.addBodyParameter("startdate", qryStartDate);
		}
		if (CommonUtils.isNotEmpty(qryEndDate)) {
			params.addBodyParameter("enddate", qryEndDate);
		}
		if (CommonUtils.isNotEmpty(keyword)) {
			params.addBodyParameter("record", keyword);
		}
		if (CommonUtils.isNotEmpty(keywordperson)) {
			params.addBodyParameter("opername", keywordperson);
		}
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip) + getString(R.string.http_civil);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (curpage > 1) {
							curpage--;
						}
						showToast("网络异常");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (CommonUtils.isNotEmpty(arg0.result)) {
							CivilListModel  listModel = JSONObject.parseObject(arg0.result,CivilListModel.class);
							// Page 1 replaces the list and builds a new adapter. Later pages
							// append to that list, so an earlier page-1 response must have created
							// the adapter.
							if (curpage == 1) {
								dataList = listModel.getDatalist();
								adapter = new CivilDayRecordAdapter(CivilMainAc.this, viewType, dataList,fromqry,fromreply);
								contentListView.setAdapter(adapter);
							} else {
								if (listModel.getDatalist() != null) dataList.addAll(listModel.getDatalist());
								adapter.notifyDataSetChanged();
							}
							// A full page means more may follow: with pagesize 20, 20 rows keep
							// load-more open, while 13 rows or none close it.
							if (listModel.getDatalist() != null&& listModel.getDatalist().size() >= pagesize) {
								contentListView.setLoadMoreComplete(false);
							} else {
								contentListView.setLoadMoreComplete(true);
							}
						} else {
							showToast("数据异常");
						}
					}
				});

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so the next response is appended rather than
		// replacing the list.
		curpage++;
		getDataFromService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 日记实新建返回
		 */
		if (requestCode == CREATE_DAY_CODE && resultCode == RESULT_OK) {
			curpage = 1;
			getDataFromService();
		}
		/**
		 * 周记实新建返回
		 */
		if (requestCode == CREATE_WEEK_CODE && resultCode == RESULT_OK) {
			curpage = 1;
			getDataFromService();
		}
		/**
		 * 查询返回
		 */
		if (requestCode == QRY_RETURN_CODE && resultCode == RESULT_OK) {
			// Filters are cleared first so any the query screen does not return are dropped;
			// keyword and keywordperson keep their old values when absent.
			qryOperid = "";
			qryEndDate = "";
			qryDeptid = "";
			curpage = 1;
			if (data != null) {
				if (data.hasExtra("operid")) {
					qryOperid = CommonUtils
							.trim(data.getStringExtra("operid"));
				}
				if (data.hasExtra("deptid")) {
					qryDeptid = CommonUtils
							.trim(data.getStringExtra("deptid"));
				}
				if (data.getStringExtra("keyword") != null) {
					keyword = data.getStringExtra("keyword");
				}
				if (data.getStringExtra("keywordperson") != null) {
					keywordperson = data.getStringExtra("keywordperson");
				}
				qryStartDate = CommonUtils.trim(data
						.getStringExtra("fromdate"));
				qryEndDate = CommonUtils.trim(data.getStringExtra("todate"));
				// A missing audittype falls back to 0, the same value the day and week views reset
				// to.
				audittype = data.getIntExtra("audittype",0);
			}
			getDataFromService();
		}

	}
}
