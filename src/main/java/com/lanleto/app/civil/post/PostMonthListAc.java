package com.lanleto.app.civil.post;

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
import com.lanleto.app.civil.post.model.PostMonthDetailedModel;
import com.lanleto.app.civil.post.model.PostMonthListModel;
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

//岗位目标月进度查询
public class PostMonthListAc extends CommonActivity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener{

	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	
	private int CREATE_RETURN_CODE = 1111;
	
	private int pagesize = 20;
	private int curpage = 1;
	
	private boolean fromqry = false;
	private boolean fromreply = false;
	private int qrytype = 1;//默认1
	PostMonthAdapter adapter;
	
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	
	private int SEARCH_CODE = 1;

	private int auditflag = 0;//审议状态
	private String qryDyear = "";//年份
	private String qryOperid = "";//人员
	private String qryDquarter = "";//季度
	
	private String id = "";
	private String dYear = "";
	
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		 ViewUtils.inject(this);
		 // Both flags can be set; the fromreply check runs second, so reply mode wins and qrytype
		 // ends as 3.
		 if(getIntent().hasExtra("fromQry")){
				fromqry = true;
				qrytype = 2;
		}
		if(getIntent().hasExtra("fromreply")){
				fromreply = true;
				qrytype = 3;
		}
		 
		if(getIntent().hasExtra("id")){
			id = getIntent().getStringExtra("id");
		}
		
		if(getIntent().hasExtra("dyear")){
			dYear = getIntent().getStringExtra("dyear");;
		}
		
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// With no "dyear" extra, dYear stays empty and the title shows only the suffix.
		title_text.setText(dYear+"年月目标");
		title_text.setVisibility(View.VISIBLE);
		
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		title_add =  (ImageView)findViewById(R.id.title_add);
		if (fromqry||fromreply) {
			title_add.setImageResource(R.drawable.actionbar_search_icon);
		}
		// This tests the lowercase "fromqry" key, which is a different extra from the "fromQry"
		// key tested above.
		if(getIntent().hasExtra("fromqry")){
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
			this.finish();
			break;
		case R.id.title_right:
			if (fromqry||fromreply) {
				intent.setClass(this, PostSearchAc.class);
				if (fromreply) {
					intent.putExtra("fromreply", "fromreply");
				}
				startActivityForResult(intent, SEARCH_CODE);
			}else{
				// A new target can only be created for a known post id.
				if (CommonUtils.isNotEmpty(id)) {
					intent.setClass(PostMonthListAc.this, PostMonthCreateAc.class);
					intent.putExtra("id", id);
					startActivityForResult(intent, CREATE_RETURN_CODE);
				}else{
					showToast("参数出错,请返回重试");
				}
			}
			break;
		default:
			break;
		}	
		
	}
	
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if(requestCode == CREATE_RETURN_CODE){
				if(resultCode == RESULT_OK){
					//保存成功刷新列表
					curpage = 1;
					getDataFromService();
				}
			}else if (requestCode == SEARCH_CODE) {
				if (resultCode == RESULT_OK) {
					if (data != null) {
						// Filters are cleared first, so a criterion missing from the search result
						// drops the earlier filter instead of keeping it.
						qryDyear = "";
						qryDquarter = "";
						qryOperid = "";
						if(data.hasExtra("dyear")) qryDyear = data.getStringExtra("dyear");
						if(data.hasExtra("dquarter"))qryDquarter = data.getStringExtra("dquarter");
						if(data.hasExtra("operid")) qryOperid = data.getStringExtra("operid");  
						// When the search screen sends no "audittype", the filter falls back to 0.
						auditflag = data.getIntExtra("audittype", 0);
						curpage = 1;//还原当前页
						getDataFromService();
					}
				}
				
			}
		}
		
		/**
		 * Requests page curpage of pagesize rows. Optional filters are sent only when non-empty,
		 * and auditflag only in reply mode.
		 */
		private void getDataFromService(){
			RequestParams params = new RequestParams();
			 params.addBodyParameter("pagesize", "" + pagesize);
			 params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
			 params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
			 params.addBodyParameter("m", "qry");
			 params.addBodyParameter("qrytype",""+qrytype);
			 params.addBodyParameter("currentpage",""+curpage);
			 params.addBodyParameter("postid",""+id);
			
				if(CommonUtils.isNotEmpty(qryDquarter)) params.addBodyParameter("dquarter", qryDquarter);
					 if (CommonUtils.isNotEmpty(qryDyear)) params
					 .addBodyParameter("dyear", qryDyear);
				if(CommonUtils.isNotEmpty(qryOperid)) params.addBodyParameter("operid", qryOperid);
				if(fromreply) params.addBodyParameter("auditflag", "" + auditflag);
	 		 
			 String url = getString(R.string.w_ip)+ getString(R.string.http_civil_post_target);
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
						public void onFailure(HttpException error,
								String msg) {
							centerloading.setVisibility(View.GONE);
							if (curpage > 1) {
								curpage--;
								listView.setLoadMoreComplete(false);
							}
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							centerloading.setVisibility(View.GONE);
							if (CommonUtils.isNotEmpty(responseInfo.result)) {
								PostMonthListModel result = new PostMonthListModel();
								result = JSON.parseObject(responseInfo.result,PostMonthListModel.class);
								// Only errorcode "0" updates the list; any other code leaves the
								// current rows on screen.
								if("0".equals(result.getErrorcode())){
									// Page 1 replaces the list and builds a new adapter. Later
									// pages append to the same list the adapter holds, so a notify
									// is enough.
									if(curpage == 1){
										datalist = result.getDatalist() != null ? result.getDatalist() : new ArrayList<PostMonthDetailedModel>();
										listView.setVisibility(View.VISIBLE);
										adapter =  new PostMonthAdapter(PostMonthListAc.this, datalist,fromqry,fromreply);
										listView.setAdapter(adapter);
									}else{
										if (result.getDatalist() != null) datalist.addAll(result.getDatalist());
										adapter.notifyDataSetChanged();
									}
									// A full page means more rows may follow. With pagesize 20, 20
									// rows keep load-more on, while 13 rows or a null list turn it
									// off.
									if(result.getDatalist() != null && result.getDatalist().size() >= pagesize){
										listView.setLoadMoreComplete(false);
									}else{
										listView.setLoadMoreComplete(true);
									}
								}else if (curpage > 1) {
									curpage--;
									listView.setLoadMoreComplete(false);
								}
							}
						}
					});
		}
		
		/**
		 * This list is handed to the adapter on page 1, and later pages add into the same
		 * instance.
		 */
		List<PostMonthDetailedModel> datalist = new ArrayList<PostMonthDetailedModel>();

		@Override
		public void onLoadMore() {
			// The page number moves ahead before the request, so the fetch asks for the next page.
			curpage++;
			getDataFromService();
		}

}
