package com.lanleto.app.ccb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab that pages the summary query 20 rows at a time. It loads on every onStart and appends
 * further pages when the footer is pulled. The system recreates fragments through the no-argument
 * constructor, so after recreation fromQry is false.
 */
@SuppressLint("ValidFragment")
public class CCBSellLeaderFragment extends Fragment implements
		MyPullListViewNew.OnFooterRefreshListener {
	MyPullListViewNew listView;// 列表
	CCBSellSummaryAdapter adapter;
	private View indexMainView;
	private int currentpage = 1; // 当前页码
	private List<CCBSellSummaryItemModel> dataList = new ArrayList<CCBSellSummaryItemModel>();// 数据集合
	/**
	 * At 0 the response replaces dataList and a new adapter is built. At 1 rows are appended to
	 * the current list.
	 */
	private int getIndex = 0; // 0第一页 1是加载获取更多
	private int pagesize = 20; // 当前每页显示的数量
	ProgressBar centerloading;
	private String fromDate = "";
	private String toDate = "";
	private String qryOperId = "";
	private String qryDeptId = "";
	/**
	 * When true, requests carry qrytype=1 plus whichever filters are non-empty.
	 */
	boolean fromQry = false;

	public CCBSellLeaderFragment() {
		super();
	}

	public CCBSellLeaderFragment(Boolean fromQry) {
		super();
		this.fromQry = fromQry;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		indexMainView = inflater.inflate(R.layout.fragment_sell_normal, null);
		listView = (MyPullListViewNew) indexMainView
				.findViewById(R.id.listView);

		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		centerloading = (ProgressBar) indexMainView
				.findViewById(R.id.centerloading);
		ViewUtils.inject(getActivity());
		return indexMainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every return to the foreground. It requests the first page again, replacing
		// the list.
		refreList();
	}

	// 初始化数据的方法
	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagesize", pagesize + "");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("currentpage", currentpage + "");
		// Filters are sent only in query mode. An empty filter string leaves its parameter out
		// entirely.
		if (fromQry) {
			params.addBodyParameter("qrytype", "1");
			if (CommonUtils.isNotEmpty(qryOperId)) {
				params.addBodyParameter("operid", qryOperId);
			}
			if (CommonUtils.isNotEmpty(fromDate)) {
				params.addBodyParameter("starttime", fromDate);
			}
			if (CommonUtils.isNotEmpty(toDate)) {
				params.addBodyParameter("endtime", toDate);
			}
			if (CommonUtils.isNotEmpty(qryDeptId)) {
				params.addBodyParameter("departid", qryDeptId);
			}
		}
		HttpUtils http = new HttpUtils();
		// Socket timeout in milliseconds: 10000 is 10 seconds.
		http.configSoTimeout(10000);

		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_ccb_summary)
						+ "", params, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
						centerloading.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A reply that comes after the fragment left its activity has no screen
						// to fill.
						if (getActivity() == null)
							return;
						CCBSellSummary result = new CCBSellSummary();
						// An empty body leaves the list and footer as they were; only the spinner
						// is hidden.
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							result = (JSON.parseObject(responseInfo.result,
									CCBSellSummary.class));
							if ("0".equals(result.getErrorcode())) {
								if (getIndex == 0) {
									dataList = result.getDatalist();
									adapter = new CCBSellSummaryAdapter(
											getActivity(), dataList);
									listView.setAdapter(adapter);
								} else {
									dataList.addAll(result.getDatalist());
									adapter.notifyDataSetChanged();
								}
								// 如果加载的数据小于请求的每页大小
								if (result.getDatalist() != null
										&& result.getDatalist().size() >= pagesize) {
									listView.setLoadMoreComplete(false);
								} else {
									listView.setLoadMoreComplete(true);
								}
							} else {
								// Any errorcode other than "0" shows the server text and leaves
								// the list unchanged.
								if (getIndex != 0) {
									currentpage--;
									listView.setLoadMoreComplete(false);
								}
								Toast.makeText(getActivity(),
										result.getErrordesc(),
										Toast.LENGTH_LONG).show();
							}
						}
						centerloading.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getIndex != 0) {
							currentpage--;
							listView.setLoadMoreComplete(false);
						}
						centerloading.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request, and it is decremented again if the request fails.
		currentpage++;
		getIndex = 1;
		getDataFromService();
	}

	/**
	 * Reloads from page 1 and keeps the filters set by the last filtered call.
	 */
	public void refreList() {
		currentpage = 1;
		getIndex = 0;
		getDataFromService();

	}

	/**
	 * Stores the filters for all later pages, then restarts at page 1 with the list replaced.
	 */
	public void refreList(String startDate, String endDate, String operId,
			String deptId) {
		this.fromDate = startDate;
		this.toDate = endDate;
		this.qryOperId = operId;
		this.qryDeptId = deptId;
		currentpage = 1;
		getIndex = 0;
		getDataFromService();
	}

}
