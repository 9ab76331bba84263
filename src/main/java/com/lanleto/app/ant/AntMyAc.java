/*
 * Shows the signed-in user's order list in a pull list and loads it page by page from the server
 * with POST requests. onCreate makes the first request, and each footer refresh calls onLoadMore,
 * which moves to the next page and sends the same request again. The shared fields GET_DATA_TYPE,
 * curpage, datalist and adapter tell the response callback whether to replace the list or append
 * to it. They also tell it which page to roll back when a request fails.
 */
package com.lanleto.app.ant;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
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

public class AntMyAc extends CommonActivity implements View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener {
	private RelativeLayout title_left;
	private TextView titleText;
	// 1 = first load (replaces the list), 2 = load more (appends)
	private int GET_DATA_TYPE = 1;
	private int pagesize = 100;
	/**
	 * Goes up before each load-more request and back down when that request fails, so it stays at
	 * the last page that loaded.
	 */
	private int curpage = 1;
	AntListAdapter adapter;
	private LoadingDialog dialog;
	@ViewInject(R.id.listview)
	MyPullListViewNew listview;
	/**
	 * On first load this is replaced by the parsed list itself, which the new adapter then holds,
	 * so later addAll calls show up through notifyDataSetChanged.
	 */
	List<AntListModel> datalist = new ArrayList<AntListModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ant_my);
		// Must run after setContentView so listview is bound before setNoHeader is called on it.
		ViewUtils.inject(this);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("我的订单");

		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);

		listview.setNoHeader();

		getDataFromService();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends paging fields and session identifiers as POST body parameters; the callback below
	 * decides by GET_DATA_TYPE what to do with the reply.
	 */
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", "" + pagesize);
		params.addBodyParameter("tasktype", "");
		params.addBodyParameter("linkoperid", SessionApplication.getInstance()
				.getOperid());
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", "" + curpage);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10 * 1000);
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_ant_accept),
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The blocking dialog is only for the first load; load-more requests show
						// none.
						if (GET_DATA_TYPE == 1) {
							dialog = new LoadingDialog(AntMyAc.this, "处理中...");
							dialog.show();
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
							AntModel model = new AntModel();
							try {
								model = JSON.parseObject(result, AntModel.class);
							} catch (Exception e) {
								// keep the empty model so the error branch below is taken
							}
							List<AntListModel> curlist = new ArrayList<AntListModel>();
							if ("0".equals(model.getErrorcode())) {
								curlist = model.getDatalist();
								if (GET_DATA_TYPE == 1) {
									datalist = curlist;
									adapter = new AntListAdapter(AntMyAc.this,
											datalist, 3);
									listview.setAdapter(adapter);
								} else {
									datalist.addAll(curlist);
									adapter.notifyDataSetChanged();
								}
								// A short page means the end was reached: with pagesize 100, a
								// reply of 37 items passes true, while a full 100 passes false so
								// the footer can ask for more.
								if (curlist.size() < pagesize) {
									listview.setLoadMoreComplete(true);
								} else {
									listview.setLoadMoreComplete(false);
								}

							} else {
								if (GET_DATA_TYPE == 2) {
									// Undoes the increment from onLoadMore, so the next footer
									// refresh asks for the same page again.
									curpage--;
								}
								Toast.makeText(AntMyAc.this, "数据异常",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if (GET_DATA_TYPE == 2) {
								curpage--;
							}
							Toast.makeText(AntMyAc.this, "数据异常",
									Toast.LENGTH_SHORT).show();
						}
						// Runs after every success-path branch so the dialog never stays on
						// screen.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (GET_DATA_TYPE == 2) {
							curpage--;
							// The footer is reset with false so the user can retry loading more.
							listview.setLoadMoreComplete(false);
						}
						Toast.makeText(AntMyAc.this, "网络异常，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onLoadMore() {
		// Switches to append mode before moving on a page, for example from curpage 1 to 2.
		GET_DATA_TYPE = 2;
		curpage++;
		getDataFromService();
	}

}
