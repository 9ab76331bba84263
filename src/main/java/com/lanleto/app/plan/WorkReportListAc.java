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
import com.lanleto.app.model.WorkReport;
import com.lanleto.app.model.WorkReportInfo;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lists work reports with pull-to-refresh and paging. With the "fromQry" extra, the right title
 * button opens a query screen instead of report creation, and operid is not defaulted to the
 * current user.
 */
public class WorkReportListAc extends Activity implements View.OnClickListener,
		MyPullListViewNew.OnHeaderRefreshListener, MyPullListViewNew.OnFooterRefreshListener {

	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_add_layout;
	@ViewInject(R.id.title_add)
	ImageView title_add;

	private LoadingDialog dialog;

	private WorkReportAdapter workReportAdapter;

	/**
	 * Task modes: GET_DATA shows a loading dialog, REFRESH_DATA reloads without one, and LOAD_MORE
	 * appends the next page.
	 */
	private int LOAD_MORE = 4444;
	private int GET_DATA = 4433;
	private int REFRESH_DATA = 3333;
	/**
	 * The next page to request. getDataFromService increments it after every call, so each reload
	 * path resets it to 1 first.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Row count of the last fetched page. Fewer than pageSize means no further page is offered.
	 */
	private int currentSize;

	private SessionApplication application;

	private String url;
	private String namespace;
	private String soap_action;

	public HashMap<String, String> paraMap = new HashMap<String, String>();

	private List<WorkReportInfo> datalist = new ArrayList<WorkReportInfo>();

	boolean fromQry = false;
	private boolean sysError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_work_report_list);
		ViewUtils.inject(this);
		title_add_layout.setVisibility(View.VISIBLE);
		if (getIntent().hasExtra("fromQry")) {
			fromQry = true;
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		}

		application = (SessionApplication) getApplicationContext();
		url = getString(R.string.w_ip) + getString(R.string.w_url);
		namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
		soap_action = getString(R.string.w_ip)
				+ getString(R.string.w_soap_action);

		titleText.setText("今日工作");
		titleText.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		listView.setOnFooterRefreshListener(this);
		listView.setOnHeaderRefreshListener(this);

		new MyAsyncTask(this, GET_DATA).execute();

		title_add_layout.setOnClickListener(this);
	}

	int CREATE_REPORT_RETURN_CODE = 9098;
	private int QUERY_RETURN_CODE =1122;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			if(fromQry){
				Intent intent= new Intent(WorkReportListAc.this, NormalOperCondiActivity.class);
				intent.putExtra("title", R.string.query_title_huibao);
				startActivityForResult(intent, QUERY_RETURN_CODE);
			}else{
			Intent intent = new Intent();
			intent.setClass(WorkReportListAc.this, CreateReportAc.class);
			startActivityForResult(intent, CREATE_REPORT_RETURN_CODE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		new MyAsyncTask(this, LOAD_MORE).execute();
	}

	@Override
	public void onRefresh() {
		// Start again from the first page, because earlier fetches have advanced it.
		page = 1;
		new MyAsyncTask(this, REFRESH_DATA).execute();
	}

	private class MyAsyncTask extends AsyncTask<String, Void, Boolean> {

		private Context context;
		private int index;
		private List<WorkReportInfo> moreList;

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
			if (CommonUtils.isNetOk(context)) {

				// Only the paging keys are overwritten here. Filter keys already in paraMap are
				// sent again on every call.
				paraMap.put("pagesize", "" + pageSize);
				paraMap.put("curpageno", page + "");
				String result = getDataFromService();
				// The list is replaced by an empty one before parsing, so a refresh with an empty
				// result leaves it empty.
				if (index == GET_DATA || index == REFRESH_DATA) {
					if (datalist != null)
						datalist = new ArrayList<WorkReportInfo>();
				}

				if (CommonUtils.isNotEmpty(result)) {
					WorkReport report = JSON.parseObject(result,
							WorkReport.class);
					 if (index == GET_DATA || index == REFRESH_DATA) {
						// This replaces the list reference. onPostExecute builds a new adapter
						// around it for these modes.
						datalist = report.getDatalist();
						if (datalist != null && datalist.size() > 0) {
							currentSize = datalist.size();
						} else {
							currentSize = 0;
						}
					} else if (index == LOAD_MORE) {
						List<WorkReportInfo> currentList = new ArrayList<WorkReportInfo>();
						currentList = report.getDatalist();
						if (currentList != null && currentList.size() > 0) {
							currentSize = currentList.size();
							moreList = currentList;
						} else {
							currentSize = 0;
						}
					}
				} else if (index == LOAD_MORE) {
					page--;
				}
			}
			// Always true, and onPostExecute does not read it. With no network nothing is fetched
			// and currentSize keeps its previous value.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (index == GET_DATA || index == REFRESH_DATA) {

				listView.onHeaderRefreshComplete("最近更新:"
						+ new Date().toLocaleString());
				workReportAdapter = new WorkReportAdapter(context,
						datalist, listView, fromQry);
				listView.setAdapter(workReportAdapter);
				// With pageSize 20, a page of 13 rows stops load-more. A page of exactly 20 leaves
				// it on, even if no more rows exist.
				if (currentSize < pageSize) {
					listView.setLoadMoreComplete(true);
				} else {
					listView.setLoadMoreComplete(false);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			} else if (index == LOAD_MORE) {
				// LOAD_MORE appends to the list the adapter already holds, so notifying is
				// enough.
				if (moreList != null)
					datalist.addAll(moreList);
				workReportAdapter.notifyDataSetChanged();
				if (currentSize < pageSize) {
					listView.setLoadMoreComplete(true);
				} else {
					listView.setLoadMoreComplete(false);
				}
			}
		}

	}

	private String getDataFromService() {
		// Outside query mode, limit results to the current operator unless a filter already set
		// operid.
		if(!fromQry&&!paraMap.containsKey("operid")){
		paraMap.put("operid", SessionApplication.getInstance().getOperid());
		}
		String param = CommonUtils.getWebserParam(application, paraMap);
		String result = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.work_report_query), param);
		// The page advances whether or not the call returned data.
		page++;
		return result;
	}

	
	 /**
	  * Applies filters on top of the existing ones. A blank id keeps any earlier operid.
	  */
	 public  void refrenceList(String id,String fromD,String endD){
		 if (id!=null&&id.length()>0) {
				paraMap.put("operid", CommonUtils.trim(id));
			}
			paraMap.put("fromdate", CommonUtils.trim(fromD));
			paraMap.put("todate", CommonUtils.trim(endD));
			page = 1;
			new MyAsyncTask(WorkReportListAc.this, REFRESH_DATA).execute();
	 }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == CREATE_REPORT_RETURN_CODE
					&& resultCode == Activity.RESULT_OK) {
			page = 1;
			new MyAsyncTask(this, REFRESH_DATA).execute();
		} else if (requestCode==QUERY_RETURN_CODE&&resultCode==Activity.RESULT_OK) {
				String operid = data.getStringExtra("operid");
				String fromDate = data.getStringExtra("fromdate");
				String toDate = data.getStringExtra("todate");
				// A query result replaces every previous filter. departid is sent only when the
				// query returned a deptid.
				paraMap.clear();
				if (data.hasExtra("deptid")) {
					paraMap.put("departid", data.getStringExtra("deptid"));
				}
				paraMap.put("operid", CommonUtils.trim(operid));
				paraMap.put("fromdate", CommonUtils.trim(fromDate));
				paraMap.put("todate", CommonUtils.trim(toDate));
				page = 1;
				new MyAsyncTask(this, REFRESH_DATA).execute();
			
		}
	}
}
