package com.lanleto.app.apply.travel;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.CommonActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Screen that posts a paged "qry" request for travel records and asks for the next page when the
 * list footer triggers a load.
 */
public class TravelListAc extends CommonActivity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener{
	@ViewInject(R.id.listView)
	private MyPullListViewNew listView;
	@ViewInject(R.id.centerloading) ProgressBar centerloading;
	@ViewInject(R.id.title_left) RelativeLayout title_left;
	@ViewInject(R.id.title_right) RelativeLayout title_right;
	@ViewInject(R.id.title_text) TextView title_text;
	private int CREATE_RETURN_CODE = 1111;
	private int pagesize=20;
	private int curpage=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_overwork_list);
		// Must run after setContentView, because the @ViewInject fields stay null until injection
		// and listView is used right below.
		ViewUtils.inject(this);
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


	@Override
	public void onLoadMore() {
		// Advance the page before the request, so each footer load asks for the page after the
		// last one sent; curpage starts at 1.
		curpage++;
		getDataFromService();
	}
	
	
	private void getDataFromService(){
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_travel_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		// Page size is sent as a fixed text value here, not read from the pagesize field.
		params.addBodyParameter("pagesize", "20");
		params.addBodyParameter("currentpage", curpage + "");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

					}
				});
	}
	

}
