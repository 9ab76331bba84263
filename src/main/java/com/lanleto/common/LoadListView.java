package com.lanleto.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {
	public static final String TAG = "LoadListView";

	protected int pagesize = 15;// 默认每页15条
	/**
	 * curpageno表示当前页。
	 */
	protected int curpageno = 1;
	/**
	 * totalRecordCount表示記錄总数。
	 */
	public int totalRecordCount = 0;
	/**
	 * curPageDataList表示当前页数据集合。
	 */
	protected ArrayList<HashMap<String, String>> curPageDataList, firstPageDataList;
	protected Context context;
	/**
	 * 适配器
	 */
	protected LoadBaseAdapter baseAdapter;
	/**
	 * 加载显示布局
	 */
	protected LinearLayout loadingLayout = null;
	/**
	 * 是否最后一行
	 */
	protected boolean isLastRow = false;
	protected Handler mainHandler = new Handler();
	protected ProgressBar progressBar;
	protected int dataMethod = 0;
	private boolean isLoading = false;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	public LoadListView(Context context) {
		super(context);
		init(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private SessionApplication application;
	private String url;
	private String namespace;
	private String soap_action;
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	public HashMap<String, String> ret = new HashMap<String, String>();
	private String responseXml;

	private void init(Context context) {
		this.context = context;
		application = (SessionApplication) context.getApplicationContext();
		url = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_url);
		namespace = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_namespace);
		soap_action = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_soap_action);
		setOnScrollListener(this);
	}

	public boolean isFirstInit = true;

	// 只获取第一页数据
	public void loadFirstPageData() {
		new Thread() {
			public void run() {
				Looper.prepare();
				workerLoopers.add();
				busHandler.sendEmptyMessage(2);
				getServerData(true);
				busHandler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();

	}

	@SuppressLint("HandlerLeak")
	protected Handler busHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Handles the first page: the list that getServerData(true) fetched replaces the adapter's.
			case 0:
				isFirstInit = false;
				baseAdapter.datalist = firstPageDataList;
				// An empty response or an empty first page hides the footer and unblocks loading,
				// and the adapter is not refreshed.
				if (CommonUtils.isEmpty(responseXml)) {
					Toast.makeText(getContext(), R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
					if (loadingLayout != null) {
						removeFooterView(loadingLayout);
					}
					isLoading = false;
					return;
				}
				if (baseAdapter.datalist == null
						|| baseAdapter.datalist.size() == 0) {
					if (loadingLayout != null) {
						removeFooterView(loadingLayout);
					}
					isLoading = false;
					return;
				}
				totalRecordCount = CommonUtils.parseInt(ret.get("rcdcount"));
				// This is a subclass hook that runs before the adapter is refreshed.
				dealDataList();
				// 数量不超过pagesize则隐藏加载按钮
				if (totalRecordCount <= pagesize) {
					if (loadingLayout != null) {
						removeFooterView(loadingLayout); // 删除底部视图
					}
				}
				baseAdapter.notifyDataSetChanged();
				isLoading = false;
				break;

			// Handles a later page, which is appended from curPageDataList.
			case 1:
				if (CommonUtils.isEmpty(responseXml)) {
					Toast.makeText(getContext(), R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
					isLoading = false;
					return;
				}
				totalRecordCount = CommonUtils.parseInt(ret.get("rcdcount"));
				// An empty page removes the footer and clears isLastRow, so scrolling to the
				// bottom starts no further load.
				if (curPageDataList == null || curPageDataList.size() == 0) {
					Toast.makeText(getContext(), R.string.no_data,
							Toast.LENGTH_SHORT).show();
					isLastRow = false;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (loadingLayout != null) {
								removeFooterView(loadingLayout); // 删除底部视图
								loadingLayout = null;
							}
						}
					});
					return;
				}
				baseAdapter.datalist.addAll(curPageDataList);
				baseAdapter.notifyDataSetChanged();
				// reset
				isLastRow = false;
				isLoading = false;
				break;
			}
		}
	};

	/**
	 * When b is true the result replaces the adapter's list (first page). Otherwise it goes to
	 * curPageDataList to be appended. dataMethod is a string resource id that holds the service
	 * method name. With no network, a Toast is shown; responseXml is cleared for a later page and
	 * otherwise left as it was.
	 */
	protected void getServerData(boolean b) {
		if (!CommonUtils.isNetOk(getContext())) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), R.string.net_error, Toast.LENGTH_SHORT)
							.show();
				}
			});
			if (!b)
				responseXml = null;
		} else {
			String param = CommonUtils
					.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getContext().getString(
					dataMethod), param);
			ret = CommonUtils.getHashmap(responseXml);
			if (b)
				firstPageDataList = (ArrayList<HashMap<String, String>>) CommonUtils
						.getDataList(responseXml).get("datalist");
			else
				curPageDataList = (ArrayList<HashMap<String, String>>) CommonUtils
						.getDataList(responseXml).get("datalist");
		}
	}

	/**
	 * Builds the "loading" footer and adds it to the list. reset() calls this again after removing
	 * the old footer.
	 */
	public void init() {
		LinearLayout progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);

		progressBar = new ProgressBar(context);
		progressBar.setPadding(0, 0, 15, 0);
		android.widget.LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		progressLayout.addView(progressBar, fill);

		TextView moreText = new TextView(getContext());
		moreText.setText("正在加载中...");
		moreText.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams fill4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		progressLayout.addView(moreText, fill4);
		progressLayout.setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(context);
		loadingLayout.addView(progressLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		addFooterView(loadingLayout); // 设置列表底部视图
	}

	protected void dealDataList() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The footer counts as one list item, so the item count is capped at the record count plus
		// one. For example, 40 records with all 40 rows loaded give 41 items, and the check below
		// then treats everything as loaded.
		if (totalItemCount > totalRecordCount + 1)
			totalItemCount = totalRecordCount + 1;
		// 数据已经全部加载或数据为空时，屏蔽滚动监听
		if ((totalRecordCount == (totalItemCount - 1)
				|| totalRecordCount == totalItemCount || totalItemCount == 0)) {
			// While isFirstInit is set, the first page has not arrived yet, so the footer is kept
			// even though the counts still look empty.
			if (loadingLayout != null && !isFirstInit) {
				removeFooterView(loadingLayout);
				loadingLayout = null;
			}
			isLastRow = false;
		} else {
			if (firstVisibleItem + visibleItemCount >= totalItemCount) {
				isLastRow = true;
			} else {
				isLastRow = false;
			}
		}
	}

	protected void loadNextPageCondi() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (!isLoading && isLastRow
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			if (curpageno == 0) {
				curpageno = 1;
			}
			// This is a hook that subclasses override and that is empty here. It runs before the
			// thread starts, so paraMap changes made in it go into the request.
			loadNextPageCondi();
			
			new Thread() {
				public void run() {
					// getServerData posts its Toast to the main thread, so this thread's Looper
					// is quit once the request is done.
					Looper.prepare();
					workerLoopers.add();
					getServerData(false);
					busHandler.sendEmptyMessage(1);
					Looper.myLooper().quit();
					Looper.loop();
				};
			}.start();
		}
	}

	public LoadBaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public void setBaseAdapter(LoadBaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
	}

	/**
	 * loadingLayout is set to null after removal, so repeated calls do nothing.
	 */
	public void removeFooterView() {
		if (loadingLayout != null) {
			removeFooterView(loadingLayout); // 删除底部视图
			loadingLayout = null;
		}
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	/**
	 * isFirstInit is set back before the footer is rebuilt, so onScroll does not drop the new
	 * footer while the list is still empty.
	 */
	public void reset() {
		curpageno = 1;
		getBaseAdapter().datalist.clear();
		getBaseAdapter().notifyDataSetChanged();
		paraMap.clear();
		removeFooterView();
		isFirstInit = true;
		init();
	}

	@Override
	protected void onDetachedFromWindow() {
		workerLoopers.quitAll();
		super.onDetachedFromWindow();
	}
}
