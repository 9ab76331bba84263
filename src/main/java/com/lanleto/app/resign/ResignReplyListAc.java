package com.lanleto.app.resign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.resign.model.CommonListModel;
import com.lanleto.app.resign.model.ResignModel;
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
 * Resignation approval list, loaded page by page: each footer pull asks for the next page and
 * appends it to the rows already shown.
 */
public class ResignReplyListAc extends CommonActivity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener{
	
	@ViewInject(R.id.listView)  MyPullListViewNew listView;
	@ViewInject(R.id.centerloading) ProgressBar centerloading;
	@ViewInject(R.id.title_right) RelativeLayout title_right;
	@ViewInject(R.id.title_left) RelativeLayout title_left;
	@ViewInject(R.id.title_text) TextView title_text;
	
	ResignReplyAdapter adapter;
	
	private int CREATE_RETURN_CODE=1111;
	private int pagesize=20;
	private int curpage = 1;
	List<ResignModel> datalist = new ArrayList<ResignModel>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);

		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("离职审批");
		title_text.setVisibility(View.VISIBLE);
		title_right.setVisibility(View.GONE);
		title_right.setOnClickListener(this);
		
		// Only the footer is used: paging goes forward, with no pull-down refresh.
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		getDataFromService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts the query for page curpage with qrytype "2". The spinner is hidden on success and on
	 * failure.
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", pagesize+"");
		params.addBodyParameter("userid",SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", curpage+"");
		params.addBodyParameter("qrytype","2");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip)+ getString(R.string.http_resign),params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						centerloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						centerloading.setVisibility(View.GONE);
						if(curpage>1){
							curpage--;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						centerloading.setVisibility(View.GONE);
						// An empty body or an errorcode other than "0" leaves the current rows as
						// they are.
						if(CommonUtils.isNotEmpty(responseInfo.result)){
							CommonListModel model = new CommonListModel();
							model = JSON.parseObject(responseInfo.result,CommonListModel.class);
							if("0".equals(model.getErrorcode())){
								// Page 1 builds a new adapter over the returned list, so datalist
								// and the adapter share one list. Later pages add to that list and
								// only need notifyDataSetChanged, which means a page-1 success
								// must come before any later page.
								if(curpage==1){
									datalist = model.getDatalist();
									listView.setVisibility(View.VISIBLE);
									adapter = new ResignReplyAdapter(ResignReplyListAc.this,datalist);
									listView.setAdapter(adapter);
								}else{
									if(model.getDatalist()!=null){
										datalist.addAll(model.getDatalist());
									}
									adapter.notifyDataSetChanged();
								}
								// A page with fewer than pagesize rows (for example 13 of 20), or
								// with no list at all, counts as the last page and stops footer
								// loading. A full page of 20 keeps the footer open, so when the
								// total is an exact multiple of 20, one more request returns the
								// empty last page.
								if(model.getDatalist()!=null&&model.getDatalist().size()>=pagesize){
									listView.setLoadMoreComplete(false);
								}else{
									listView.setLoadMoreComplete(true);
								}
							}else if(curpage>1){
								curpage--;
							}
						}
					}
				});
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request that uses it.
		curpage++;
		getDataFromService();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==5671&&resultCode==RESULT_OK)
		{
			// Back to page 1, so the reload replaces the rows instead of appending them.
			curpage = 1;
			getDataFromService();
		}
	}
	
	
}
