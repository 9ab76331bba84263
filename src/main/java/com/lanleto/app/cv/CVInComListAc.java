package com.lanleto.app.cv;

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
 * Paged list of entry applications, 20 per page. The "fromreply" extra sets qrytype "2" and
 * "fromQry" sets "1"; with neither, qrytype stays "". In both modes the create button on the right
 * is hidden.
 */
public class CVInComListAc extends CommonActivity implements
		View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener{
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
	private int currentpage = 1;
	private boolean isFirstLoad = true;
	private String qrytype = "";
	
	CVIncomAdapter adapter ;
	List<CVIncomModel> datalist = new ArrayList<CVIncomModel>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		ViewUtils.inject(this);
		
		if(getIntent().hasExtra("fromreply")){
			qrytype = "2";
			fromReply = true;
		}
		// Checked after "fromreply", so when both extras are present qrytype ends as "1".
		if(getIntent().hasExtra("fromQry")){
			fromQry = true;
			qrytype = "1";
		}
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("入职申请");
		
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);
		
		if(fromReply || fromQry){
			title_right.setVisibility(View.GONE);
		}
		
		//设置不允许下拉刷新
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		getDataFromService();
	}
	//底部刷新
	@Override
    public void onLoadMore() {
 		// The page number is advanced before the request and is rolled back if the request
 		// fails on the network.
 		currentpage++;
 		getDataFromService();
 	}
	/**
	 * Posts m=qry with pagesize "20" and the current page. The spinner is hidden on both success
	 * and failure.
	 */
	private void getDataFromService() {
		centerloading.setVisibility(View.VISIBLE);
		String url = getString(R.string.w_ip) + getString(R.string.http_in_com);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("pagesize", "20");
		params.addBodyParameter("currentpage", currentpage+"");
		params.addBodyParameter("operid", "");
		params.addBodyParameter("qrytype", qrytype);
		final int requestedPage = currentpage;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				centerloading.setVisibility(View.GONE);
				if(requestedPage > 1 && currentpage == requestedPage){
					currentpage--;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				centerloading.setVisibility(View.GONE);
				if(CommonUtils.isNotEmpty(responseInfo.result)){
					CVIncomListModel model = new CVIncomListModel();
					model = JSON.parseObject(responseInfo.result, CVIncomListModel.class);
					if("0".equals(model.getErrorcode())){
						// Page 1 replaces the list and builds a new adapter, also after a create
						// or reply returns. Later pages append to the same list object the adapter
						// holds, so datalist must stay that object.
						if(currentpage == 1){
							datalist = model.getDatalist();
							adapter = new CVIncomAdapter(CVInComListAc.this,datalist,fromReply);
							listView.setAdapter(adapter);
						}else{
							datalist.addAll(model.getDatalist());
							adapter.notifyDataSetChanged();
						}
						// A full page of 20 means more may follow. Fewer rows, or a null list,
						// turns load-more off. Keep 20 equal to the pagesize sent above.
						if(model.getDatalist() != null && model.getDatalist().size() >= 20){
							listView.setLoadMoreComplete(false);
						}else{
							listView.setLoadMoreComplete(true);
						}
					}
				}
			}
		});
		
	}
	@Override
	public void onClick(View view) {
		Intent intent = new Intent() ;
		switch(view.getId()){
			case R.id.title_left:
				finish();
			break;
			case R.id.title_right:
				intent.setClass(this, CvInComAc.class);
				startActivityForResult(intent, CREATE_RETURN_CODE);
			break;
		}
	}
	
	/**
	 * Request code for CvInComAc. 2111 is the code CVIncomAdapter uses to open CVIncomReplyAc.
	 * With RESULT_OK, either one reloads from page 1.
	 */
	private int CREATE_RETURN_CODE = 1111;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if(requestCode == CREATE_RETURN_CODE){
				currentpage = 1;
				getDataFromService();
			}
			if(requestCode == 2111){
				currentpage = 1;
				getDataFromService();
			}
		}
		
	}
	
	boolean fromReply = false;
	boolean fromQry = false;
}
