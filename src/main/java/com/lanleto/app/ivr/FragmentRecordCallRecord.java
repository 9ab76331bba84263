package com.lanleto.app.ivr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ivr.adapter.RecordCallFileAdapter;
import com.lanleto.app.ivr.model.QryBean;
import com.lanleto.app.ivr.model.RecordBean;
import com.lanleto.app.ivr.model.RecordDetailedBean;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Third page of RecordCallAc. It lists server records in pages of pageSize and passes the adapter
 * a map of recordings already on external storage. When hosted by RecordQryAc, it takes query
 * filters through mHandler.
 */
public class FragmentRecordCallRecord extends Fragment implements
		MyPullListViewNew.OnFooterRefreshListener, MyPullListViewNew.OnHeaderRefreshListener {

	MyPullListViewNew mylistview;
	TextView empty;
	RecordCallFileAdapter adapter;
	private View indexMainView;
	/**
	 * Keyed by file name and rebuilt before every request, so the list reflects files downloaded
	 * since the last load.
	 */
	private HashMap<String, File> havedownMap = new HashMap<String, File>();
	private List<RecordDetailedBean> datalist = new ArrayList<RecordDetailedBean>();
	private List<RecordDetailedBean> curdatalist = new ArrayList<RecordDetailedBean>();

	private int pageSize = 20;
	private int currentPage = 1;
	private RecordQryAc mActivity;
	private String qryOperid = "";
	private String qryStartTime = "";
	private String qryEndTime = "";
	private String qryDeptId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		indexMainView = inflater.inflate(R.layout.fra_record_call_record, null);
		mylistview = (MyPullListViewNew) indexMainView
				.findViewById(R.id.mylistview);
		empty = (TextView) indexMainView.findViewById(R.id.empty);
		empty.setVisibility(View.GONE);
		mylistview.setVisibility(View.VISIBLE);
		gethaveDownFile();
		mylistview.setNoHeader();
		mylistview.setOnFooterRefreshListener(this);
		return indexMainView;
	}

	private void getDataFromService() {

		RequestParams params = new RequestParams();
		// 使用添加参数的方法
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("pagesize", pageSize + "");
		params.addBodyParameter("curpageno", currentPage + "");
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("fromdate", qryStartTime);
		params.addBodyParameter("todate", qryEndTime);
		// Inside RecordCallAc the query is always limited to the signed-in operator, whatever
		// filter was set before.
		if (getActivity().toString().contains("RecordCallAc")) {
			qryOperid = SessionApplication.getInstance().getOperid();
		}
		params.addBodyParameter("operid", qryOperid);
		params.addBodyParameter("departid", qryDeptId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_ecp_url), params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (curdatalist != null) {
							curdatalist = new ArrayList<RecordDetailedBean>();
						}
						if (responseInfo != null
								&& CommonUtils.isNotEmpty(responseInfo.result)) {
							RecordBean recordbean = JSONObject.parseObject(
									responseInfo.result, RecordBean.class);
							curdatalist = recordbean.getDatalist();
							// Page 1 replaces datalist and builds a new adapter. Later pages
							// append to datalist and notify the adapter built for page 1.
							if (currentPage == 1) {
								datalist = curdatalist;
								adapter = new RecordCallFileAdapter(
										getActivity(), datalist, havedownMap);
								mylistview.setAdapter(adapter);
							} else {
								datalist.addAll(curdatalist);
								adapter.notifyDataSetChanged();
							}
							// A missing or short page means the server has no more data, so footer
							// loading stops; a full page of 20 keeps it on.
							if (recordbean.getDatalist() == null
									|| recordbean.getDatalist().size() < pageSize) {
								mylistview.setLoadMoreComplete(true);
							} else {
								mylistview.setLoadMoreComplete(false);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (currentPage > 1) {
							currentPage--;
						}
						if (msg != null && msg.contains("java.net")) {
							Toast.makeText(getActivity(), "网络异常,请检查您的网络",
									Toast.LENGTH_SHORT).show();
						} else if (msg != null && msg.contains("out")) {
							Toast.makeText(getActivity(), "网络连接超时,请稍后重试",
									Toast.LENGTH_SHORT).show();
						} else if (msg != null) {
							Toast.makeText(getActivity(), msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Rebuilds havedownMap from the record directory, skipping names that start with a dot. It
	 * then always requests the current page, even when the directory does not exist.
	 */
	private void gethaveDownFile() {
		if (havedownMap != null) {
			havedownMap.clear();
		}
		String rootPath = Environment.getExternalStorageDirectory().getPath()
				+ getActivity().getString(R.string.record_path);
		File file = new File(rootPath);
		if (file.exists() && file.isDirectory()) {
			File[] f = file.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return !pathname.getName().startsWith(".");
				}
			});

			for (int i = 0; f != null && i < f.length; i++) {
				havedownMap.put(f[i].getName(), f[i]);
			}
		}
		getDataFromService();
	}

	@Override
	public void onRefresh() {
		// Refresh, load-more and new filters all set currentPage first, because gethaveDownFile
		// sends the request with its value.
		currentPage = 1;
		gethaveDownFile();
	}

	@Override
	public void onLoadMore() {
		currentPage++;
		gethaveDownFile();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				QryBean qryBean = (QryBean) msg.obj;
				if (qryBean != null) {
					qryOperid = qryBean.getQryOperid() != null ? qryBean
							.getQryOperid() : "";
					qryStartTime = qryBean.getQryStartTime() != null ? qryBean
							.getQryStartTime() : "";
					qryEndTime = qryBean.getQryEndTime() != null ? qryBean
							.getQryEndTime() : "";
					qryDeptId = qryBean.getQryDeptId() != null ? qryBean
							.getQryDeptId() : "";
					// A new filter restarts at page 1 so its results replace the previous query's
					// list instead of being appended to it.
					currentPage = 1;
					gethaveDownFile();
				}
			default:
				break;
			}

		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only RecordQryAc receives the handler; under any other host the filters stay empty.
		if (activity.toString().contains("RecordQryAc")) {
			mActivity = ((RecordQryAc) activity);
			mActivity.setHandler(mHandler);
		}
	}

}
