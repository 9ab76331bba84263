package com.lanleto.app.civil.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.civil.post.model.PostDetailedModel;
import com.lanleto.app.civil.post.model.PostListModel;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.myview.MyPullListViewNew.OnFooterRefreshListener;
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
 * Paged list of posts, loaded pagesize rows at a time. qrytype 1 is the user's own list, 2 is
 * query mode and 3 is reply mode.
 */
public class PostInstructionListAc extends CommonActivity implements
		OnClickListener, OnFooterRefreshListener{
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
	PostListAdapter adapter;
	private int CREATE_RETURN_CODE = 1111;
	private int pagesize = 20;
	private int curpage = 1;
	private boolean fromqry = false;
	private boolean fromreply = false;
	private int qrytype = 1;
	private int SEARCH_CODE = 1;
	private int auditflag=0;
	private String qryDyear="";
	private String qryOperid="";
	private String qryDquarter="";
	private String qryDeptid="";
	private String keyword="";
	private String keywordperson="";

	List<PostDetailedModel> datalist = new ArrayList<PostDetailedModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("fromQry")) {
			fromqry = true;
			qrytype = 2;
		}
		// Checked after "fromQry", so when both extras are present, reply mode and qrytype 3 win.
		if(getIntent().hasExtra("fromreply")){
			fromreply=true;
			qrytype=3;
		}
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("工作计划");
		// The title and the add icon depend on the text of the server address resource.
		if(getString(R.string.w_ip).contains("ganbukaohe")){
			title_text.setText("岗位说明书");
		}
		title_text.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		title_add = (ImageView) this.findViewById(R.id.title_add);
		if (fromqry || fromreply) {
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		}else{
			if(getString(R.string.w_ip).contains("lh")){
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
			// In query or reply mode the right button opens search; otherwise it creates a new
			// post.
			if (fromqry || fromreply) {
				intent.setClass(this,PostSearchAc.class);
				if(fromreply){
					intent.putExtra("fromreply", "fromreply");
				}
				// "globle" is passed only in query mode and only when the session's permission
				// list holds the global plan permission.
				if(fromqry&&SessionApplication.getInstance().rList.contains(this.getString(R.string.globle_permission_plan))){
					intent.putExtra("globle", "true");
				}
				startActivityForResult(intent, SEARCH_CODE);
			} else {
				intent.setClass(this, PostInstructonCreateAc.class);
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
			if (resultCode == Activity.RESULT_OK) {
				curpage = 1;
				getDataFromService();
			}
		}else if (requestCode == SEARCH_CODE) {
			if (resultCode == Activity.RESULT_OK && data!=null) {
				// All filters are cleared first, so a field the search screen leaves out drops the
				// old value instead of keeping it.
				qryDquarter="";
				qryDyear="";
				qryOperid="";
				qryDeptid="";
				keyword="";
				keywordperson="";
				if (data.getStringExtra("keyword") != null) {
					keyword = data.getStringExtra("keyword");
				}
				if (data.getStringExtra("keywordperson") != null) {
					keywordperson = data.getStringExtra("keywordperson");
				}
				if(data.hasExtra("dyear")){
					qryDyear=data.getStringExtra("dyear");
				}
				if(data.hasExtra("dquarter")){
					qryDquarter=data.getStringExtra("dquarter");
				}
				if(data.hasExtra("operid")){
					qryOperid=data.getStringExtra("operid");
				}
				if(data.hasExtra("deptid")){
					qryDeptid=data.getStringExtra("deptid");
				}
				// A missing "audittype" falls back to 0.
				auditflag=data.getIntExtra("audittype",0);
				// A new filter restarts from page 1; onSuccess replaces the list on page 1.
				curpage = 1;
				getDataFromService();
			}
		} else if (requestCode == 69) {
			if (resultCode == Activity.RESULT_OK) {
				curpage = 1;
				getDataFromService();
			}
		}
	}

	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("qrytype", qrytype+"");
		params.addBodyParameter("currentpage", curpage + "");
		if (CommonUtils.isNotEmpty(keyword)) {
			params.addBodyParameter("yeartarget", keyword);
		}
		if (CommonUtils.isNotEmpty(keywordperson)) {
			params.addBodyParameter("opername", keywordperson);
		}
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
		// auditflag is sent only in reply mode.
		if (fromreply){
			params.addBodyParameter("auditflag", auditflag + "");
		}
		// In the user's own list the session operid is the filter. qryOperid stays empty in this
		// mode, because search is reachable only from query or reply mode.
		if (!(fromqry||fromreply)) {
			params.addBodyParameter("operid", SessionApplication.getInstance().getOperid());
		}
		String url = getString(R.string.w_ip) + getString(R.string.http_civil_post);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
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
					public void onFailure(HttpException exception, String s) {
						centerloading.setVisibility(View.GONE);
						if (curpage > 1) {
							curpage = curpage - 1;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						centerloading.setVisibility(View.GONE);
						if (CommonUtils.isNotEmpty(res.result)) {
							PostListModel model = new PostListModel();
							model = JSON.parseObject(res.result,PostListModel.class);
							// Any errorcode other than "0" leaves the list unchanged, with no
							// message.
							if ("0".equals(model.getErrorcode())) {
								// Page 1 replaces the data and the adapter; later pages append to
								// the same list.
								if (curpage == 1) {
									datalist = model.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new PostListAdapter(PostInstructionListAc.this, datalist,fromqry,fromreply);
									listView.setAdapter(adapter);
								} else {
									if (model.getDatalist() != null) datalist.addAll(model.getDatalist());
									adapter.notifyDataSetChanged();
								}

								// A full page means more may exist. With pagesize 20, 20 rows keep
								// load-more on and 7 rows end it.
								if (model.getDatalist() != null
										&& model.getDatalist().size() >= pagesize) {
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
		// The page number moves ahead before the request and is rolled back in onFailure if the
		// request fails.
		curpage = curpage + 1;
		getDataFromService();
	}

}
