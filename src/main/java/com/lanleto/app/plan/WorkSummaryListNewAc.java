package com.lanleto.app.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists work summaries fetched page by page from the server. Pulling the footer loads the next
 * page. Pages after the first are appended to the list already shown.
 */
public class WorkSummaryListNewAc extends Activity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener{

	public SessionApplication application;
	public String namespace;
	public String soap_action;
	public String url;
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	protected	HashMap<String, String> ret = new HashMap<String, String>();
	protected ArrayList<HashMap<String,String>> datalist;
	protected ArrayList<HashMap<String,String>> currentList;
	protected String responseXml = "";
	MyPullListViewNew listView;
	private LoadingDialog dialog;
	private String result;
	private WorkSummaryAdapter workSummaryAdapter;
	private int currentSize;

	/**
	 * Request codes for the screens started from here. onActivityResult uses them to decide what
	 * to refresh.
	 */
	private int CREATE_SUMMARY_CODE = 5921;
	private boolean fromQry = false;
	private int LOAD_MORE = 4444;//更多
	private int GET_DATA = 4433;
	private TextView titleText;
	private RelativeLayout title_add_layout, title_left;
	private ImageView title_add;

	/**
	 * page is 1-based. A response that fills the first page replaces the list, and any later page
	 * is appended to it.
	 */
	private int pageSize = 20;
	private int page = 1;
	private boolean sysError = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_summary_list);
	    initWeight();
	}
	private int QUERY_RETURN_CODE = 1111;
	private int EDIT_RETURN_CONDE = 2222;
	private void initWeight() {
		application = (SessionApplication) getApplication();
		url = getString(R.string.w_ip) + getString(R.string.w_url);
		namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
		soap_action = getString(R.string.w_ip) + getString(R.string.w_soap_action);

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
		if(getIntent() != null){
			// Only the presence of the "fromQry" extra matters, not its value. With it, the right
			// title button opens the query screen. Without it, the button opens the create screen.
			if(getIntent().getStringExtra("fromQry")!=null){
				title_add_layout.setVisibility(View.VISIBLE);
				title_add = (ImageView) findViewById(R.id.title_add);
				title_add.setImageResource(R.drawable.actionbar_search_icon);
				fromQry = true;
			}else{
				title_add_layout.setVisibility(View.VISIBLE);
			}
		}
		//获取工作总结列表
		getDataFromServiceHttp();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_right:
				if(fromQry){
					Intent intent = new Intent(WorkSummaryListNewAc.this,NormalOperCondiActivity.class);
					intent.putExtra("title", R.string.query_title_summary);
					startActivityForResult(intent, QUERY_RETURN_CODE);
				}else{
					Intent intent = new Intent(WorkSummaryListNewAc.this,CreateSummaryAc.class);
					startActivityForResult(intent, CREATE_SUMMARY_CODE);
				}
				break;
		}
	}
	@Override
	public void onLoadMore() {
		// The counter is advanced before the request, so the request asks for the next page.
		page = page + 1;
		getDataFromServiceHttp();
	}
	WorkSummaryListModel model = new WorkSummaryListModel();
	private List<WorkSummaryModel> dataList = new ArrayList<WorkSummaryModel>();
	private void getDataFromServiceHttp() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		// qrytype is "2" only in query mode and empty otherwise.
		if(fromQry){
			params.addBodyParameter("qrytype", "2");
		}else{
			params.addBodyParameter("qrytype", "");
		}
		params.addBodyParameter("startdate", qrystartDate);
		params.addBodyParameter("enddate", qryendDate);
		params.addBodyParameter("receivelog", "");
		params.addBodyParameter("worksumid", "");
		params.addBodyParameter("pagesize", pageSize+"");
		params.addBodyParameter("currentpage", page+"");
		params.addBodyParameter("operid", qryOperid);
		// departid is sent only when a department was chosen. The other filters are always sent,
		// as empty strings until a query result sets them.
		if(!TextUtils.isEmpty(qryDeptId)){
			params.addBodyParameter("departid", qryDeptId);
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_summary_new), 	params,
				new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				if(page>1){
					page--;
					listView.setLoadMoreComplete(false);
				}
				Toast.makeText(WorkSummaryListNewAc.this, "出错了,请稍后重试", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// An empty body or a non-"0" errorcode leaves the shown list unchanged.
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					model = JSON.parseObject(responseInfo.result, WorkSummaryListModel.class);
					if ("0".equals(model.getErrorcode())) {
						// Page 1 builds a new adapter over the new dataList. Later pages add to
						// that same list, so notifyDataSetChanged is enough. Reassigning dataList
						// without a new adapter would leave the view showing the old list.
						if (page==1) {
							dataList = model.getDatalist();
							workSummaryAdapter = new WorkSummaryAdapter(WorkSummaryListNewAc.this, dataList, listView, fromQry);
							listView.setAdapter(workSummaryAdapter);
							// Fewer rows than pageSize marks the last page. With 20 per page, 13
							// rows stop further loading. Exactly 20 allows one more request.
							if(dataList.size()<pageSize){
								listView.setLoadMoreComplete(true);
							}else{
								listView.setLoadMoreComplete(false);
							}
						}else{
							dataList.addAll(model.getDatalist());
							workSummaryAdapter.notifyDataSetChanged();
							if(model.getDatalist().size()<pageSize){
								listView.setLoadMoreComplete(true);
							}else{
								listView.setLoadMoreComplete(false);
							}
						}
					}else if(page>1){
						page--;
						listView.setLoadMoreComplete(false);
					}
				}else if(page>1){
					page--;
					listView.setLoadMoreComplete(false);
				}
			}
		});
	}
	/**
	 * Query filters start empty and are replaced by the query screen's result.
	 */
	private String qryOperid = "";
	private String qrystartDate = "";
	private String qryendDate = "";
	private String qryDeptId = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == QUERY_RETURN_CODE){

			if(resultCode == RESULT_OK){
				qryOperid = data.getStringExtra("operid");
				qryDeptId = data.getStringExtra("deptid");
				qrystartDate = data.getStringExtra("fromdate");
				qryendDate = data.getStringExtra("todate");
				// Resetting to page 1 makes the reload replace the list instead of appending.
				page = 1;
				getDataFromServiceHttp();
			}
		}else if(requestCode == CREATE_SUMMARY_CODE){
			if(resultCode == RESULT_OK){
				page = 1;
				getDataFromServiceHttp();
			}
		}else if(requestCode == 1231){
			if(resultCode == RESULT_OK){
				if(data!=null){
					String content = data.getStringExtra("content");
					String position = data.getStringExtra("position");
					// position is a string extra parsed as an index into dataList, so it must
					// match the adapter's row order.
					dataList.get(Integer.parseInt(position)).setCommentinfo(content);
					workSummaryAdapter.notifyDataSetChanged();
				}
			}
		}else{
			// Any other request code that returns RESULT_OK is treated as an edit of the row's
			// work content.
			if(resultCode == RESULT_OK){
				String position = data.getStringExtra("position");
				String content = data.getStringExtra("content");
				dataList.get(Integer.parseInt(position)).setWorkcontent(content);
				workSummaryAdapter.notifyDataSetChanged();
			}
		}
	}

}
