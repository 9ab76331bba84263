package com.lanleto.app.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows work summaries page by page. A "fromQry" extra turns the right title button from create
 * into search and sends qrytype 2 instead of 1.
 */
public class WorkSummaryListActivity extends Activity implements
		View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener {
	private TextView titleText;
	private RelativeLayout title_add_layout;
	private RelativeLayout title_left;
	public SessionApplication application;
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	protected HashMap<String, String> ret = new HashMap<String, String>();
	protected String responseXml = "";
	MyPullListViewNew listView;
	protected ArrayList<HashMap<String, String>> datalist;
	protected ArrayList<HashMap<String, String>> currentList;
	private int CREATE_SUMMARY_CODE = 5921;
	private boolean fromQry = false;
	private ImageView title_add;
	private WorkSummaryAdapter workSummaryAdapter;
	private LoadingDialog dialog;
	/**
	 * Task modes: GET_DATA replaces the whole list and shows the loading dialog. LOAD_MORE appends
	 * and updates the existing adapter.
	 */
	private int LOAD_MORE = 4444;
	private int GET_DATA = 4433;
	private int pageSize = 20;
	/**
	 * This is the next page to request. getDataFromService advances it after every call, so it is
	 * 2 after the first load.
	 */
	private int page = 1;
	private boolean sysError = false;
	private int currentSize;
	public String url;
	public String namespace;
	public String soap_action;
	private  String result;
	private String qryOperid;
	private String qryendDate;
	private String qrystartDate;
	private int QUERY_RETURN_CODE=1111;
	private int EDIT_RETURN_CONDE=2222;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_summary_list);
		initWeight();
	}

	private void initWeight() {
		application = (SessionApplication) this.getApplication();
		url = this.getString(R.string.w_ip) + this.getString(R.string.w_url);
		namespace = this.getString(R.string.w_ip)
				+ this.getString(R.string.w_namespace);
		soap_action = this.getString(R.string.w_ip)
				+ this.getString(R.string.w_soap_action);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("工作总结");
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_add_layout.setOnClickListener(this);
		listView = (MyPullListViewNew) findViewById(R.id.listView);
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		// The right button is shown in both branches; only its icon and the fromQry flag differ.
		if (this.getIntent() != null) {
			if (this.getIntent().getStringExtra("fromQry") != null) {
				title_add_layout.setVisibility(View.VISIBLE);
				title_add = (ImageView) findViewById(R.id.title_add);
				title_add.setImageResource(R.drawable.actionbar_search_icon);
				fromQry = true;
			} else {
				title_add_layout.setVisibility(View.VISIBLE);
			}
		}

		new MyAsyncTask(this, GET_DATA).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.title_right:// 新增或者查询
			if (fromQry) {
				Intent intent = new Intent(WorkSummaryListActivity.this,
						NormalOperCondiActivity.class);
				intent.putExtra("title", R.string.query_title_summary);
				startActivityForResult(intent, QUERY_RETURN_CODE);
			} else {
				Intent intent = new Intent(WorkSummaryListActivity.this,
						CreateSummaryAc.class);
				startActivityForResult(intent, CREATE_SUMMARY_CODE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
	}

	private String getDataFromService() {
		String param = CommonUtils.getWebserParam(application, paraMap);
		String result = CommonUtils.getWebservice(url, namespace, soap_action, this
				.getString(R.string.doWMWorkSumQry), param);
		// The page advances even when the call returns nothing.
		page = page + 1;
		return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == QUERY_RETURN_CODE) {
			if (resultCode == RESULT_OK) {
				qryOperid = data.getStringExtra("operid");
				qrystartDate = data.getStringExtra("fromdate");
				qryendDate = data.getStringExtra("todate");
				// A new query or a newly created summary restarts from page 1 and replaces the
				// list.
				page = 1;
				new MyAsyncTask(this, GET_DATA).execute();
			}
		} else if(requestCode == CREATE_SUMMARY_CODE){
			if (resultCode == RESULT_OK) {
				 page=1;
				 new MyAsyncTask(this, GET_DATA).execute();
			}
		}else{
			// Any other request code is treated as a return from the edit screen. The position
			// extra is a string index into datalist, so the list must not have been reloaded in
			// between.
			if(resultCode  == RESULT_OK){
				String position=data.getStringExtra("position");
				String content=data.getStringExtra("content");
				datalist.get(Integer.parseInt(position)).put("workcontent", content);
				workSummaryAdapter.infoList.get(Integer.parseInt(position)).setWorkcontent(content);
				workSummaryAdapter.notifyDataSetChanged();
			}
		}
	}

	private class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
		private Context context;
		private int index;

		public MyAsyncTask(Context context, int index) {
			this.context = context;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			if (index == GET_DATA) {
				dialog = new LoadingDialog(context, "加载中...");
				dialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// 1,获取网络状态
			Boolean netState = CommonUtils.isNetOk(context);
			// With no network the lists are left untouched, but onPostExecute still runs and
			// dismisses the dialog.
			if (!netState) {
				return true;
			} else {
				// 创建参数对象
				paraMap.put("pagesize", pageSize + "");
				paraMap.put("curpageno", page + "");
				if(fromQry){
					paraMap.put("qrytype", "2");
				}else{
					paraMap.put("qrytype", "1");
				}
				if(CommonUtils.isNotEmpty(qryOperid)){
					paraMap.put("operid", qryOperid);
				}else{
					paraMap.remove("operid");
				}
				if(CommonUtils.isNotEmpty(qryendDate)){
					paraMap.put("enddate", qryendDate);
				}else{
					paraMap.remove("enddate");
				}
				if(CommonUtils.isNotEmpty(qrystartDate)){
					paraMap.put("startdate", qrystartDate);
				}else{
					paraMap.remove("startdate");
				}
				String result = getDataFromService();
				// For a full reload the old rows are cleared first, so an empty response leaves an
				// empty list.
				if (index == GET_DATA) {
					if (datalist != null)
						datalist.clear();
				}
				if (CommonUtils.isNotEmpty(result)) {
					currentList = (ArrayList<HashMap<String, String>>) CommonUtils
							.getDataList(result).get("datalist");
					if (index == GET_DATA) {
						datalist = currentList;
						if (datalist != null && datalist.size() > 0) {
							currentSize = datalist.size();
						} else {
							currentSize = 0;
						}
					} else if (index == LOAD_MORE) {
						if (currentList != null && currentList.size() > 0) {
							currentSize = currentList.size();
							datalist.addAll(currentList);
						} else {
							currentSize = 0;
						}
					}

				}

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (index == GET_DATA) {
				listView.onHeaderRefreshComplete("最近更新:"
						+ new Date().toLocaleString());
				workSummaryAdapter = new WorkSummaryAdapter(context, JSON.parseArray(JSON.toJSONString(datalist), WorkSummaryModel.class), listView, fromQry);
				listView.setAdapter(workSummaryAdapter);
				// A short page means there are no more rows. For example, 13 rows against a page
				// size of 20 closes loading more, while exactly 20 rows keeps it open.
				if (currentSize < pageSize) {
					listView.setLoadMoreComplete(true);
				} else {
					listView.setLoadMoreComplete(false);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			} else if (index == LOAD_MORE) {
				workSummaryAdapter.notifyDataSetChanged();
				if (currentSize < pageSize) {
					listView.setLoadMoreComplete(true);
				} else {
					listView.setLoadMoreComplete(false);
				}
			}

		}
	}
}
