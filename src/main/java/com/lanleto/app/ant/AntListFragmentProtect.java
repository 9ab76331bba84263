/*
 * Same paged list as AntListFragment, but it requests tasktype "2" and reloads on the "preventant"
 * broadcast. GET_DATA_TYPE tells the shared callback whether to replace the list (1: first load,
 * randomfuntion filter change, broadcast) or to append a page (2: onLoadMore). curpage is advanced
 * before each load-more request and rolled back when the request fails. The receiver is registered
 * when the view is created and unregistered in onDestroy.
 */
package com.lanleto.app.ant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class AntListFragmentProtect extends Fragment implements
		MyPullListViewNew.OnFooterRefreshListener,
		MyPullListViewNew.OnHeaderRefreshListener {

	AntListAdapter adapter;
	LoadingDialog dialog;
	/**
	 * Rows on screen. A type-1 response swaps in the server's list object and a fresh adapter;
	 * type-2 responses addAll into that same object.
	 */
	List<AntListModel> datalist = new ArrayList<AntListModel>();

	private View indexMainView;
	private MyPullListViewNew mylistview;
	/**
	 * curpage is the 1-based page number sent as currentpage. pagesize (20) is sent and also
	 * compared with the returned row count. GET_DATA_TYPE is 1 for replace and 2 for append.
	 */
	private int curpage = 1, pagesize = 20, GET_DATA_TYPE = 1;
	/**
	 * Status filter sent with every request; it is empty until AntMainAc calls randomfuntion.
	 */
	private String status = "";
	RefrenceReceiver refrenceReceiver = new RefrenceReceiver();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		indexMainView = inflater.inflate(R.layout.ac_ant_list, null);
		mylistview = (MyPullListViewNew) indexMainView
				.findViewById(R.id.circleListView);
		// Without a header, only the footer's load-more starts requests from the list itself.
		mylistview.setNoHeader();
		mylistview.setOnFooterRefreshListener(this);
		// Registered here and released in onDestroy.
		guangbo();
		return indexMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no network the first load is skipped and a toast is shown instead.
		if (CommonUtils.isNetOk(getActivity())) {
			getDataFromService();
		} else {
			Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Increments before sending; onFailure decrements on error. For example, a failed page 3
		// leaves curpage at 2, so the next pull retries page 3.
		GET_DATA_TYPE = 2;
		curpage++;
		getDataFromService();
	}

	/**
	 * Entry point for AntMainAc's popup filters: it stores the status, returns to page 1 and
	 * replaces the list.
	 */
	public void randomfuntion(String status){
		this.status = status;
		GET_DATA_TYPE = 1;
		curpage = 1;
		getDataFromService();
	}
	/**
	 * 从服务器获取列表数据
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();

		params.addBodyParameter("pagesize", "" + pagesize);
		// The only request parameter that differs from AntListFragment; the endpoint and all other
		// parameters match.
		params.addBodyParameter("tasktype", "2");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("status", status);
		params.addBodyParameter("currentpage", "" + curpage);

		HttpUtils http = new HttpUtils();
		// Requests slower than 10000 ms on the socket go to onFailure.
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_ant_accept),
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// Appended pages load silently; only replace loads show a dialog.
						if (GET_DATA_TYPE == 1) {
							dialog = new LoadingDialog(getActivity(), "处理中...");
							dialog.show();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (CommonUtils.isNotEmpty(result)) {
							AntModel model = new AntModel();
							model = JSON.parseObject(result,
									AntModel.class);
							List<AntListModel> curlist = new ArrayList<AntListModel>();

							// Only errorcode "0" updates the list; other codes and empty bodies
							// toast and keep the current rows.
							if ("0".equals(model.getErrorcode())) {
								curlist = model.getDatalist();
								if (GET_DATA_TYPE == 1) {
									datalist = curlist;
									adapter = new AntListAdapter(getActivity(),
											datalist, 1);
									mylistview.setAdapter(adapter);
								} else {
									datalist.addAll(curlist);
									adapter.notifyDataSetChanged();
								}
								// For example, 7 rows against pagesize 20 marks loading complete,
								// while a full 20 leaves the footer active for another request.
								if (curlist.size() < pagesize) {
									mylistview.setLoadMoreComplete(true);
								} else {
									mylistview.setLoadMoreComplete(false);
								}
							} else {
								Toast.makeText(getActivity(), "数据异常",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "数据异常",
									Toast.LENGTH_SHORT).show();
						}
						// The dialog is closed on every path through onSuccess.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Keeps curpage at 1 or above; replace loads already sit on page 1.
						if (GET_DATA_TYPE == 2 && curpage > 1) {
							curpage--;
						}
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
	}
	
	@Override
	public void onDestroy() {
		if (refrenceReceiver != null) {
			getActivity().unregisterReceiver(refrenceReceiver);
		}
		super.onDestroy();
	}
	/** 注册广播 */
	public void guangbo() {
		IntentFilter intentFilter = new IntentFilter();
		// A "preventant" broadcast triggers the receiver's page-1 reload.
		intentFilter.addAction("preventant");
		getActivity().registerReceiver(refrenceReceiver, intentFilter);
	}
	class RefrenceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			GET_DATA_TYPE = 1;
			curpage = 1;
			getDataFromService();
		}

	}
}
