package com.lanleto.app.civil.quarter;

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
import com.lanleto.app.civil.quarter.model.QuarterDetailedModel;
import com.lanleto.app.civil.quarter.model.QuarterListModel;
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
 * A paged list of quarterly assessments in three modes: own records (qrytype 1), query (2) and
 * review (3).
 */
public class QuarterListAc extends CommonActivity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener{
	
	@ViewInject(R.id.title_left)
	RelativeLayout	    title_left;
	@ViewInject(R.id.listView)
	MyPullListViewNew	listView;
	@ViewInject(R.id.title_right)
	RelativeLayout	    title_right;
	//标题栏
	@ViewInject(R.id.title_text)
	TextView			title_text;
	@ViewInject(R.id.centerloading)
	ProgressBar			centerloading;
	private int				    CREATE_RETURN_CODE	= 1111;
	
	private int				    pagesize			= 20;									  // 每页显示的条数
	private int				    curpage			  = 1;										 // 当前页，第一页
	QuarterAdapter				adapter;
	
	private boolean				fromqry		     = false;									 // 季度考评查询
	
	private boolean			    fromreply		    = false;									 // 季度考评审核
	
	private int				    qrytype			 = 1;										 // 查询类型
	
	private int				    SEARCH_CODE		 = 1;
	
	private int				    auditflag		   = 0;									   // 状态
	
	//用于存储查询条件传递过来的内容
	private String				qryDyear 	  = "";	
	private String				qryOperid 	  = "";	
	private String				qryDquarter 	   = "";	
	private String				qryDeptid 	    = "";	
	private String				keyword 	      = "";	
	private String				keywordperson 	      = "";	
	
	
	List<QuarterDetailedModel>  datalist			  = new ArrayList<QuarterDetailedModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		
		// Only the presence of these extras matters, not their values. If both are present, review
		// mode wins, because qrytype is set to 3 last.
		if(getIntent().hasExtra("fromQry")){
        	fromqry = true;
        	qrytype = 2;
        }
		if(getIntent().hasExtra("fromreply")){
        	fromreply = true;
        	qrytype = 3;
        }
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// 设置标题栏名称
		title_text.setText("季度考评");
		title_text.setVisibility(View.VISIBLE);
		
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		title_add = (ImageView) findViewById(R.id.title_add);
		// In query and review modes the right button opens search; otherwise it creates a new
		// record.
		if (fromqry || fromreply) {
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		} else {
			//服务地址含lh时不显示新增按钮
			if (getString(R.string.w_ip).contains("lh")) {
				title_add.setVisibility(View.GONE);
			}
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
				intent.setClass(this, QuarterSearchAc.class);
				if(fromreply){
					// The extra is sent as a String, not as a boolean.
					intent.putExtra("fromreply", "fromreply");
				}
				// The global flag is sent only in query mode, and only when the user's rList holds
				// the quarter global permission.
				if (fromqry && SessionApplication.getInstance().rList.contains(getString(R.string.globle_permission_quarter)))
					intent.putExtra("globle", "true");
				startActivityForResult(intent, SEARCH_CODE);
			} else {
				intent.setClass(this, QuarterCreateAc.class);
				startActivityForResult(intent, CREATE_RETURN_CODE);
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CREATE_RETURN_CODE) {
			if (resultCode == RESULT_OK) {
				//创建上报后刷新界面
				curpage = 1;
				getDataFromService();
			}
		}
		else if (requestCode == SEARCH_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				// All filters are cleared first so that a field left out of the new search drops
				// its old value.
				qryDyear = "";
				qryDquarter = "";
				qryOperid = "";
				qryDeptid = "";
				keyword = "";
				keywordperson = "";
				if (data.hasExtra("dyear")) {
					qryDyear = data.getStringExtra("dyear");
				}
				if (data.hasExtra("dquarter")) {
					qryDquarter = data.getStringExtra("dquarter");
				}
				if (data.hasExtra("operid")) {
					qryOperid = data.getStringExtra("operid");
				}
				if (data.hasExtra("deptid")) {
					qryDeptid = CommonUtils.trim(data.getStringExtra("deptid"));
				}
				if (data.getStringExtra("keyword") != null) {
					keyword = data.getStringExtra("keyword");
				}
				if (data.getStringExtra("keywordperson") != null) {
					keywordperson = data.getStringExtra("keywordperson");
				}
				
				// A missing audittype means 0, and the value is sent only in review mode.
				auditflag = data.getIntExtra("audittype", 0);
				curpage = 1;
				getDataFromService();
			}
		}
	}
	
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		// 请求的参数
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("qrytype", "" + qrytype);
		params.addBodyParameter("currentpage", "" + curpage);
		if(CommonUtils.isNotEmpty(qryDquarter)){
			params.addBodyParameter("dquarter", qryDquarter);
		}
		if(CommonUtils.isNotEmpty(qryDyear)){
			params.addBodyParameter("dyear", qryDyear);
		}
		if(CommonUtils.isNotEmpty(qryOperid)){
			params.addBodyParameter("operid", qryOperid);
		}
		if(CommonUtils.isNotEmpty(qryDeptid)){
			params.addBodyParameter("departid", qryDeptid);
		}
		if(CommonUtils.isNotEmpty(keyword)){
			params.addBodyParameter("quarterrecord", keyword);
		}
		if(CommonUtils.isNotEmpty(keywordperson)){
			params.addBodyParameter("opername", keywordperson);
		}
		// In own-records mode the search screen is never opened, so qryOperid stays empty and
		// operid is sent only once, as the current user.
		if(!fromqry && !fromreply){
			params.addBodyParameter("operid", SessionApplication.getInstance().getOperid());
		}
		
		if (fromreply) {
			params.addBodyParameter("auditflag", auditflag + "");
		}
		String url = getString(R.string.w_ip)+getString(R.string.http_civil_quarter);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						centerloading.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						centerloading.setVisibility(View.GONE);
						if (curpage > 1) curpage--;
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						centerloading.setVisibility(View.GONE);
						//用于接收返回的json对象数
						if(CommonUtils.isNotEmpty(responseInfo.result)){
							QuarterListModel model = new QuarterListModel();
							model = JSON.parseObject(responseInfo.result, QuarterListModel.class);
							// Any errorcode other than "0" leaves the list as it was.
							if ("0".equals(model.getErrorcode())) {
								// Page 1 replaces the list and builds a new adapter. Later pages
								// append to the same list the adapter already holds.
								if (curpage == 1) {
									datalist = model.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new QuarterAdapter(QuarterListAc.this,datalist,fromqry,fromreply);
									listView.setAdapter(adapter);
								} else {
									if (model.getDatalist() != null) datalist.addAll(model.getDatalist());
									adapter.notifyDataSetChanged();
								}
								// A page shorter than pagesize is the last one. With 20 per page,
								// a reply of 13 rows stops further loading.
								if (model.getDatalist() == null || model.getDatalist().size() < pagesize) {
									listView.setLoadMoreComplete(true);
								} else {
									listView.setLoadMoreComplete(false);
								}
							} else if (curpage > 1) {
								curpage--;
							}
						}
					}
				});
	}
	
	@Override
	public void onLoadMore() {
		// The page number goes up before the request, so the response is appended rather than
		// replacing the list.
		curpage++;
		getDataFromService();
	}

}
