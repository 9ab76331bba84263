package com.lanleto.app.patch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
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
 * Request list for 补打卡 (patch clock-in). The Intent extras set tag, which is sent as qrytype, and
 * the server pages the results pagesize rows at a time.
 */
public class PatchListAc extends CommonActivity implements View.OnClickListener ,MyPullListViewNew.OnFooterRefreshListener{
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	private int CREATE_RETURN_CODE = 1111;
	private int pagesize = 20;
	private int curpage = 1;

	private boolean fromQry = false;
	private boolean fromReply = false;
	private PatchBean patchBean;
	private String qryOperid = "";
	private String qryDeptId = "";
	private String qryStartTime = "";
	private String qryEndTime = "";
	private List<PatchDetailedBean> datalist = new ArrayList<PatchDetailedBean>();
	private List<PatchDetailedBean> curlist = new ArrayList<PatchDetailedBean>();
	private PatchAdapter patchAdapter;
	/**
	 * Set only in onCreate. "fromQry" is checked after "fromreply", so if both extras are present
	 * tag ends as 1.
	 */
	int tag=0;//0:默认待办1：查询2：审批回复  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_patch_list);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("补打卡");
    	if (this.getIntent().hasExtra("fromreply")) {
    		this.tag = 2;
    		title_add = (ImageView) findViewById(R.id.title_add);
    		title_add.setImageResource(R.drawable.actionbar_search_icon);
    		title_right.setVisibility(View.VISIBLE);
		}
    	if (this.getIntent().hasExtra("fromQry")) {
    		this.tag = 1;
    		title_add = (ImageView) findViewById(R.id.title_add);
    		title_add.setImageResource(R.drawable.actionbar_search_icon);
    		title_right.setVisibility(View.VISIBLE);
		}
    	title_left.setOnClickListener(this);
    	title_right.setOnClickListener(this);
    	getDataFromService();
    	listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:// 返回
			finish();
			break;
		case R.id.title_right:// 条件查询
			Intent i = new Intent(PatchListAc.this,
					NormalOperCondiActivity.class);
			i.putExtra("title", R.string.query_title_patch);
			// Request code 1 must match the query branch in onActivityResult, which reads the
			// chosen filters.
			startActivityForResult(i, 1);
			break;
		}
	}

	

	

	/**
	 * Posts the current page with the current filters. Empty filters are left out of the request.
	 * Page 1 replaces the list and builds a new adapter; later pages append to it.
	 */
	private void getDataFromService() {
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_patch_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("qrytype","" + tag);
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("currentpage", "" + curpage);
		if (CommonUtils.isNotEmpty(qryDeptId)) {
			params.addBodyParameter("departid", qryDeptId);
		}
		if (CommonUtils.isNotEmpty(qryOperid)) {
			params.addBodyParameter("operid", qryOperid);
		}
		if (CommonUtils.isNotEmpty(qryStartTime)) {
			params.addBodyParameter("starttime", qryStartTime);
		}
		if (CommonUtils.isNotEmpty(qryEndTime)) {
			params.addBodyParameter("endtime", qryEndTime);
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				onLoadFailed();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					patchBean = JSONObject.parseObject(responseInfo.result,
							PatchBean.class);
					if ("0".equals(patchBean.getErrorcode())) {// 成功
						curlist = patchBean.getDatalist();
						// Later pages rely on patchAdapter and datalist having been set by an
						// earlier page 1 response.
						if (curpage == 1) {
							// datalist becomes the same list object as the response list, so the
							// addAll calls for later pages extend it.
							datalist = curlist;
							patchAdapter = new PatchAdapter(PatchListAc.this,
									datalist, tag);
							listView.setAdapter(patchAdapter);
						} else {
							if (curlist != null) {
								datalist.addAll(curlist);
							}
							patchAdapter.notifyDataSetChanged();
						}
						// A page shorter than pagesize ends paging. For example, 20 rows leave
						// load-more on and 13 rows turn it off. A null list also turns it off.
						if (curlist != null && curlist.size() >= pagesize) {
							listView.setLoadMoreComplete(false);
						} else {
							listView.setLoadMoreComplete(true);
						}
					} else {
						onLoadFailed();
					}
				}
			}
		});
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request so the request asks for the next page.
		curpage++;
		getDataFromService();
	}

	private void onLoadFailed() {
		if (curpage > 1) {
			curpage--;
			listView.setLoadMoreComplete(false);
		}
		Toast.makeText(PatchListAc.this, "加载失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Result 806 reloads from page 1 with the existing filters.
			if (requestCode == 806) {
				curpage = 1;
				getDataFromService();
			} else if (requestCode == 1) {// 查询回来
				qryOperid = CommonUtils.trim(data.getStringExtra("operid"));
				qryStartTime = CommonUtils.trim(data.getStringExtra("fromdate"));
				qryEndTime = CommonUtils.trim(data.getStringExtra("todate"));
				// Department is replaced only when returned, so an earlier department filter
				// otherwise stays in force.
				if (data.hasExtra("deptid")) {
					qryDeptId = data.getStringExtra("deptid");
				}

				// Back to page 1 so the filtered results replace the list instead of being
				// appended.
				curpage = 1;
				getDataFromService();

			}
		}	}
}
