package com.lanleto.app.civil.year;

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
import com.lanleto.app.civil.year.model.CivilYearDetailedModel;
import com.lanleto.app.civil.year.model.CivilYearListModel;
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
 * Lists yearly summaries page by page. The extras "fromQry" and "fromreply" choose the mode: own
 * list, query or reply. The mode decides what the right title button opens and which qrytype is
 * sent.
 */
public class CivilYearListAc extends CommonActivity implements View.OnClickListener,
		MyPullListViewNew.OnFooterRefreshListener {
	
	private int CREATE_RETURN_CODE = 1111;

	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;

	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	
	@ViewInject(R.id.title_text)
	TextView title_text;
	
	CivilYearAdapter adapter;
	/**
	 * Page size sent to the server. A page with fewer rows than this marks the end of loading.
	 */
	private int pagesize = 20;
	private int curpage = 1;
	private int SEARCH_CODE = 1;
	private int auditflag = 0;	
	private String qryDyear = "";
	private String qryOperid = "";
	private String qryDeptid = "";
	private int audittype = 0;
	List<CivilYearDetailedModel> datalist  = new ArrayList<CivilYearDetailedModel>();

	private boolean fromqry = false;
	private boolean fromreply = false;
	private String keyword = "";
	private String keywordperson = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("fromQry")) {
			fromqry = true;	
		}
		if (getIntent().hasExtra("fromreply")) {
			fromreply = true;	
		}
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("年度总结");
		title_text.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		title_add = (ImageView)findViewById(R.id.title_add);
		// In query or reply mode the add icon becomes a search icon, and the right button opens
		// CivilYearSearchAc instead of the create screen.
		if (fromqry || fromreply) {
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		} else if (getString(R.string.w_ip).contains("lh")) {		
			title_add.setVisibility(View.GONE);
		}
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		getDataFromService();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			if (fromqry || fromreply) {
				intent.setClass(this, CivilYearSearchAc.class);
				if (fromreply) {
					intent.putExtra("fromreply", "fromreply");
				}
				if (fromqry&&SessionApplication.getInstance().rList.contains(getString(R.string.globle_permission_year))) {
					intent.putExtra("globle", "true");
				}
				startActivityForResult(intent, SEARCH_CODE);
			} else {
				intent.setClass(this, CivilCreateYearAc.class);
				startActivityForResult(intent, CREATE_RETURN_CODE);
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 访问服务器取得年度总结列表
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("pagesize", ""+pagesize);
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		if (CommonUtils.isNotEmpty(qryOperid)) {
			params.addBodyParameter("operid", qryOperid);
		}
		if (CommonUtils.isNotEmpty(qryDeptid)) {
			params.addBodyParameter("departid", qryDeptid);
		}
		if (CommonUtils.isNotEmpty(keyword)) {
			params.addBodyParameter("yearrecord", keyword);
		}
		if (CommonUtils.isNotEmpty(keywordperson)) {
			params.addBodyParameter("opername", keywordperson);
		}
		// In own-list mode the logged-in operator's id is always sent as operid.
		if (!fromqry && !fromreply) {	
			params.addBodyParameter("operid", SessionApplication.getInstance().getOperid());
		}
		if (CommonUtils.isNotEmpty(qryDyear)) {
			params.addBodyParameter("dyear", qryDyear);
		}
		// The qrytype is 2 for query mode and 3 for reply mode. Reply mode also sends auditflag
		// with the value chosen on the search screen (0 or 1). Own-list mode sends 1.
		if (fromqry) {
			params.addBodyParameter("qrytype", "2");
		} else if (fromreply) {
			params.addBodyParameter("qrytype", "3");
			params.addBodyParameter("auditflag", audittype+"");
		} else {
			params.addBodyParameter("qrytype", "1");
		}
		// The page number starts at 1. Setting curpage to 1 before a call replaces the list
		// instead of appending to it.
		params.addBodyParameter("currentpage", ""+curpage);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, 
				getString(R.string.w_ip)+getString(R.string.http_civil_year),
				params,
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
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						centerloading.setVisibility(View.GONE);
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							CivilYearListModel  model = new CivilYearListModel();
							model  = JSON.parseObject(responseInfo.result, CivilYearListModel.class);
							if ("0".equals(model.getErrorcode())) {
								// Page 1 builds a new adapter around the returned list. Later
								// pages append to that same datalist object, so
								// notifyDataSetChanged is enough to show them.
								if (curpage == 1) {
									datalist = model.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new  CivilYearAdapter(CivilYearListAc.this,datalist,fromqry,fromreply);
									listView.setAdapter(adapter);
								} else {
									if (model.getDatalist() != null) {
										datalist.addAll(model.getDatalist());
									}
									adapter.notifyDataSetChanged();
								}
								// A null or short page ends loading. With pagesize 20, a page of
								// 13 rows turns load-more off, while a full page of 20 keeps it
								// on.
								if (model.getDatalist()==null ||model.getDatalist().size() <  pagesize) {
									listView.setLoadMoreComplete(true);
								} else {
									listView.setLoadMoreComplete(false);
								}
								// The filters stay set, so pages fetched later by onLoadMore are
								// sent with them, like keyword and keywordperson.
							}
						}
						
					}
					
				});
	}
	
	@Override
	public void onLoadMore() {
		curpage++;
		getDataFromService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == CREATE_RETURN_CODE && resultCode== RESULT_OK){
			//从创建页面返回
			curpage = 1;
			getDataFromService();
		}
		
		// Request 7867 reloads from page 1 whatever the result code is.
		if(requestCode == 7867){
			curpage = 1;
			getDataFromService();
		}
		
		// All filters are reset first, so a criterion left empty on the search screen is dropped
		// rather than kept from the previous search.
		if(requestCode == SEARCH_CODE && resultCode== RESULT_OK){
			//从查询页面返回
			qryOperid = "";
			qryDeptid = "";
			qryDyear = "";
			keyword ="";
			keywordperson="";
			if (data.getStringExtra("operid")!= null) {
				qryOperid = CommonUtils.trim(data.getStringExtra("operid"));
			}
			if (data.getStringExtra("deptid")!= null) {
				qryDeptid = CommonUtils.trim(data.getStringExtra("deptid"));
			}
			if (data.getStringExtra("dyear")!= null) {
				qryDyear = data.getStringExtra("dyear");
			}
			if (data.getStringExtra("keyword")!= null) {
				keyword = data.getStringExtra("keyword");
			}
			if(data.getStringExtra("keywordperson")!=null){
				keywordperson = data.getStringExtra("keywordperson");
			}
			// Defaults to 0 when the search screen did not send audittype, which it does only in
			// reply mode.
			audittype = data.getIntExtra("audittype", 0);
			curpage = 1;
			getDataFromService();
		}
		if(requestCode == 69 && resultCode== RESULT_OK){		
			curpage = 1;
			getDataFromService();
		}
		
		
	}
}
