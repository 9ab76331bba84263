package com.lanleto.app.apply.leave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.travel.TravelDetailActivity;
import com.lanleto.app.myview.MyPullListViewNew;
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
 * Lists leave or travel applications the signed-in user is notified of, chosen by the "url" extra.
 * Further pages load through the footer's load-more callback.
 */
public class LeaveNotifyListAc extends Activity implements View.OnClickListener,MyPullListViewNew.OnFooterRefreshListener{

	
	
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.listView)
	MyPullListViewNew listView;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;

	private String titlestr = "请假申请-知会我的";
	/**
	 * Stays empty unless the starting intent carries "url". Any value other than
	 * notify_leave_list, including empty, selects the travel list.
	 */
	String url="";
	
	
	/**
	 * Page numbers start at 1. Page 1 replaces the list and its adapter, and later pages are
	 * appended to that same list.
	 */
	private int currentpage = 1;
	private List<LeaveNotifyDetailedModel> datalist = new ArrayList<LeaveNotifyDetailedModel>();
	NotifyListAdapter adapter;
	
	/**
	 * A page that returns fewer rows than this is treated as the last one.
	 */
	int pagesize=20;

	//出差整理
	private List<TravelDetailModel> traveldatalist = new ArrayList<TravelDetailModel>();
	TravelNotifyAdapter travelAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_leave_notify_list);
		ViewUtils.inject(this);
		// The title and url extras replace the defaults only when present.
		if (getIntent().hasExtra("title")){
			titlestr=getIntent().getStringExtra("title");
		}
		if (getIntent().hasExtra("url")){
			url=getIntent().getStringExtra("url");
		}
		
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(url.equals(getString(R.string.notify_leave_list)) ? listViewItemClickListenerLeave : listViewItemClickListenerTravel);
		title_text.setText(titlestr);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(titlestr);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		getDataFromService();
	}

	AdapterView.OnItemClickListener listViewItemClickListenerTravel = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			Intent intent =new Intent();
			Bundle extras =new Bundle();
			extras.putString("travelapplyid",traveldatalist.get(position).getTravelapplyid());
			intent.putExtras(extras);
			intent.setClass(LeaveNotifyListAc.this, TravelDetailActivity.class);
			startActivity(intent);
		}
	};
	
	
	
	AdapterView.OnItemClickListener listViewItemClickListenerLeave = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			Intent intent =new Intent();
			Bundle extras =new Bundle();
			extras.putString("leaveapplyid",datalist.get(position).getLeaveapplyid());
			intent.putExtras(extras);
			intent.setClass(LeaveNotifyListAc.this, LeaveDetailActivity.class);
			startActivity(intent);
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}
	
	/**
	 * Posts the session credentials and paging values to w_ip plus the chosen list path. The
	 * response is parsed as the leave or travel model using the same url test, so both tests must
	 * stay in step.
	 */
	private void getDataFromService(){
		String urlstr="";
		if (url.equals(getString(R.string.notify_leave_list))) {
			urlstr=getString(R.string.w_ip)+getString(R.string.notify_leave_list);
		} else {
			urlstr=getString(R.string.w_ip)+getString(R.string.notify_travel_list);
		}
		
		
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("m", "informqry");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		// Must agree with pagesize, because the last-page test compares the returned row count
		// with that field. For example, sending 20 and receiving 20 rows offers another page.
		params.addBodyParameter("pagesize", "20");
		params.addBodyParameter("currentpage", ""+currentpage);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, urlstr, params,
                new RequestCallBack<String>() {
                    @Override
					public void onStart() {
                    	super.onStart();
						centerloading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMsg) {
						centerloading.setVisibility(View.GONE);
						if (currentpage > 1) {
							currentpage--;
							listView.setLoadMoreComplete(false);
						}
						Toast.makeText(LeaveNotifyListAc.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						centerloading.setVisibility(View.GONE);
						// An empty response body leaves the list as it was.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							
							if (url.equals(getString(R.string.notify_leave_list))) {
								LeaveNotifyModel model =new LeaveNotifyModel();
								model=JSON.parseObject(responseInfo.result, LeaveNotifyModel.class);
								// Only errorcode "0" changes the list. Any other code leaves the
								// rows on screen untouched.
								if ("0".equals(model.getErrorcode())) {
									// The adapter is built on the list object itself, so appending
									// to that object and calling notifyDataSetChanged is enough
									// for later pages.
									if (currentpage==1) {
										datalist=model.getDatalist();
										listView.setVisibility(View.VISIBLE);
										adapter = new NotifyListAdapter(LeaveNotifyListAc.this, datalist);
										listView.setAdapter(adapter);
									}else {
										if (model.getDatalist() != null) {
											datalist.addAll(model.getDatalist());
										}
										adapter.notifyDataSetChanged();
									}
									// A full page, such as 20 rows of 20, passes false. A shorter
									// page or a null list passes true.
									if (model.getDatalist() != null && model.getDatalist().size() >= pagesize ) {
										listView.setLoadMoreComplete(false);
									} else {
										listView.setLoadMoreComplete(true);
									}
								}
							}else {
								
								TravelModel modeltravel =new TravelModel();
								modeltravel=JSON.parseObject(responseInfo.result, TravelModel.class);
								if ("0".equals(modeltravel.getErrorcode())) {
									if (currentpage==1) {
										traveldatalist=modeltravel.getDatalist();
										listView.setVisibility(View.VISIBLE);
										travelAdapter = new TravelNotifyAdapter(LeaveNotifyListAc.this, traveldatalist);
										listView.setAdapter(travelAdapter);
									}else {
										if (modeltravel.getDatalist() != null) {
											traveldatalist.addAll(modeltravel.getDatalist());
										}
										travelAdapter.notifyDataSetChanged();
									}
									if (modeltravel.getDatalist() != null && modeltravel.getDatalist().size() >= pagesize ) {
										listView.setLoadMoreComplete(false);
									} else {
										listView.setLoadMoreComplete(true);
									}
								}
							}
							
						}
					}
                });		
		
	}
	
	
	@Override
	public void onLoadMore() {
		// Advanced before the request, so getDataFromService asks for the next page.
		currentpage++;
		getDataFromService();
	}

}
