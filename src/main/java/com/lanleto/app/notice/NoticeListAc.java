package com.lanleto.app.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.app.notice.model.NoticeDataModel;
import com.lanleto.app.notice.model.NoticeModel;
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
 * Paged notice list. GET_DATA_TYPE 1 replaces the list (first page or refresh), and 2 appends the
 * next page.
 */
public class NoticeListAc extends CommonActivity implements
		View.OnClickListener, MyPullListViewNew.OnHeaderRefreshListener,
		MyPullListViewNew.OnFooterRefreshListener {
	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	
	
	NoticeAdapter adapter;
	List<NoticeDataModel> datalist = new ArrayList<NoticeDataModel>();
	private int curpage =1;
	private int pagesize = 10;
	 private int GET_DATA_TYPE=1;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notice_list);
		ViewUtils.inject(this);
		title_left.setOnClickListener(this);
		titleText.setText("公告");
		titleText.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		// Only the footer load-more listener is registered here, so paging happens by scrolling
		// down.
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
	 * Posts the page size, the 1-based current page and the session credentials.
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", curpage + "");
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_notice), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// The center spinner shows only for full loads. Appends rely on the list
						// footer.
						if(GET_DATA_TYPE==1){
							centerloading.setVisibility(View.VISIBLE);	
						}
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (CommonUtils.isNotEmpty(result)) {
							List<NoticeDataModel> list = new ArrayList<NoticeDataModel>();
							NoticeModel model = new NoticeModel();
							model = JSON.parseObject(result, NoticeModel.class);
							if("0".equals(model.getErrorcode())){
								List<NoticeDataModel> curlist = model.getDatalist();
								if (curlist == null) {
									curlist = new ArrayList<NoticeDataModel>();
								}
								// A full load replaces datalist and builds a new adapter over that
								// same list. Later appends add to it, so notifyDataSetChanged is
								// enough.
								if (GET_DATA_TYPE==1) {
									datalist = curlist;
									if (datalist != null && datalist.size() > 0) {
										listView.setVisibility(View.VISIBLE);
									}
									adapter = new NoticeAdapter(NoticeListAc.this,datalist);
									listView.setAdapter(adapter);
								} else {
									datalist.addAll(curlist);
									adapter.notifyDataSetChanged();
								}
								// A page shorter than pagesize means the last page. For example, 7
								// rows of 10 stops further load-more.
								if (curlist.size() < pagesize) {
									listView.setLoadMoreComplete(true);
								} else {
									listView.setLoadMoreComplete(false);
								}
							}else{
								if (GET_DATA_TYPE == 2 && curpage > 1) {
									curpage--;
								}
								Toast.makeText(NoticeListAc.this, model.getErrordesc(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(NoticeListAc.this, "数据异常",
									Toast.LENGTH_SHORT).show();
						}
						centerloading.setVisibility(View.GONE);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						if (GET_DATA_TYPE == 2 && curpage > 1) {
							curpage--;
						}
						centerloading.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onLoadMore() {
		// curpage is advanced before the request is sent.
		GET_DATA_TYPE=2;
		curpage++;
		getDataFromService();
	}

	@Override
	public void onRefresh() {
		curpage =1;
		GET_DATA_TYPE=1;
		getDataFromService();
	}
}
