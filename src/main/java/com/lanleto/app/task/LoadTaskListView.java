package com.lanleto.app.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.bean.TaskInfo;
import com.lanleto.bean.TaskListBo;
import com.lanleto.common.LoadBaseAdapter;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A ListView that fetches task pages from the web service and appends each one when the user
 * scrolls to the end. The footer shows a spinner while more pages remain.
 */
public class LoadTaskListView extends ListView implements OnScrollListener {
	public static final String TAG = "LoadListView";
	protected Context context;
	protected LoadBaseAdapter baseAdapter;
	private SessionApplication application;
	protected ProgressBar progressBar;
	private String url;
	private String namespace;
	private String soap_action;

	// 每页显示的数据量
	protected int pagesize = 15;

	// 当前将要加载的页码
	protected int curpageno = 1;

	// 数据库中总的数据量
	public int totalRecordCount = 0;

	// 底部视图
	protected LinearLayout loadingLayout = null;

	/**
	 * True while the last row is visible. Together with isLoading, it decides whether
	 * onScrollStateChanged starts the next-page request.
	 */
	protected boolean isLastRow = false;

	// 客户端缓存该将要显示页的数据集合
	protected List<TaskListBo> curTaskPageDataList = new ArrayList<TaskListBo>();

	// 主线程Handler，用于更新界面
	protected Handler mainHandler = new Handler();

	// 数据装载方式
	protected int dataMethod = 0;

	// 是否正在加载数据
	private boolean isLoading = false;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	// 查询条件
	public HashMap<String, String> paraMap = new HashMap<String, String>();

	/**
	 * Stays true until the first-page result is handled, so onScroll does not drop the footer
	 * while the list is still empty.
	 */
	public boolean isFirstInit = true;

	public LoadTaskListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadTaskListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadTaskListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		application = (SessionApplication) context.getApplicationContext();
		// All three endpoints share the w_ip prefix.
		url = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_url);
		namespace = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_namespace);
		soap_action = context.getString(R.string.w_ip)
				+ context.getString(R.string.w_soap_action);
		this.setOnScrollListener(this);
	}

	public void loadFirstPageData() {

		new Thread() {
			public void run() {
				// Gives this worker thread a looper, which is quit once the load is done. The
				// messages themselves are handled on the thread that created busHandler.
				Looper.prepare();
				workerLoopers.add();
				busHandler.sendEmptyMessage(2);
				getServerData(true);
				busHandler.sendEmptyMessage(0);
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * With isInit true, page one replaces the adapter's task list (on the main thread, before
	 * message 0). With false, the page is kept in
	 * curTaskPageDataList for message 1 to append. Exceptions are only printed, which leaves
	 * taskJsonresult empty.
	 */
	protected void getServerData(boolean isInit) {
		taskJsonresult = "";
		if (!CommonUtils.isNetOk(getContext())) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), R.string.net_error,
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			try {
				taskJsonresult = CommonUtils.getWebservice(url, namespace,
						soap_action, context.getString(R.string.task_query),
						param);
						if(isInit){
						taskInfo = JSON.parseObject(taskJsonresult,
								TaskInfo.class);
						final List<TaskListBo> first = taskInfo.getDatalist();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								baseAdapter.taskInfoList = first;
								baseAdapter.notifyDataSetChanged();
							}
						});
						}else {
						taskInfo = JSON.parseObject(taskJsonresult,
								TaskInfo.class);
						curTaskPageDataList = taskInfo.getDatalist();
						}
			} catch (Exception e) {
				e.printStackTrace();
				taskJsonresult = "";
			}
		}

	}

	public void init() {
		LinearLayout progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(context);
		progressBar.setPadding(0, 0, 15, 0);
		progressLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView loadText = new TextView(this.getContext());
		loadText.setText("正在加载中...");
		loadText.setGravity(Gravity.CENTER_VERTICAL);
		progressLayout.addView(loadText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		progressLayout.setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(context);
		loadingLayout.addView(progressLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		// The footer counts as one item in totalItemCount, and onScroll allows for that.
		this.addFooterView(loadingLayout);
	}

	protected void dealDataList() {
	}

	/**
	 * Created during construction, so it handles messages on that thread, normally the UI thread.
	 * Message 0 finishes a first-page load and 1 finishes a next-page load.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler busHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				isFirstInit = false;
				if (CommonUtils.isEmpty(taskJsonresult)) {
					Toast.makeText(getContext(), R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
					if (loadingLayout != null) {
						LoadTaskListView.this.removeFooterView(loadingLayout);
					}
					isLoading = false;
					break;
				}
				if (baseAdapter.datalist == null
						|| baseAdapter.datalist.size() == 0) {
					if (loadingLayout != null) {
						LoadTaskListView.this.removeFooterView(loadingLayout);
					}
					isLoading = false;
					break;
				}
				totalRecordCount = CommonUtils.parseInt(taskInfo.getRcdcount());
				dealDataList();
				// Example: 12 records with pagesize 15 fit on one page, so no loading footer is
				// needed.
				if (totalRecordCount <= pagesize) {
					if (loadingLayout != null) {
						LoadTaskListView.this.removeFooterView(loadingLayout);
					}
				}
				baseAdapter.notifyDataSetChanged();
				isLoading = false;
				break;

			case 1:
				if (CommonUtils.isEmpty(taskJsonresult)) {
					Toast.makeText(getContext(), R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
					isLoading = false;
					break;
				}
				totalRecordCount = CommonUtils.parseInt(taskInfo.getRcdcount());
				if (curTaskPageDataList == null
						|| curTaskPageDataList.size() == 0) {
					Toast.makeText(getContext(), R.string.no_data,
							Toast.LENGTH_SHORT).show();
					isLastRow = false;
					// The removal is posted, and loadingLayout is set to null so later
					// removeFooterView calls skip it.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (loadingLayout != null) {
								LoadTaskListView.this.removeFooterView(loadingLayout);
								loadingLayout = null;
							}
						}
					});
					break;
				}
				// Appends rather than replaces, so earlier pages stay in the list.
				baseAdapter.taskInfoList.addAll(curTaskPageDataList);
				baseAdapter.notifyDataSetChanged();
				isLastRow = false;
				isLoading = false;
				break;

			}
		}
	};// end handle

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so it is capped at the record count plus one.
		// Example: 40 records, all loaded, give 41 items, which matches the first test below and
		// removes the footer.
		if (totalItemCount > totalRecordCount + 1) {
			totalItemCount = totalRecordCount + 1;
		}
		if (totalRecordCount == totalItemCount - 1
				|| totalRecordCount == totalItemCount || totalItemCount == 0) {
			if (loadingLayout != null && !isFirstInit) {
				this.removeFooterView(loadingLayout);
				loadingLayout = null;
			}
			isLastRow = false;
		} else {
			// True once the visible range reaches the last item.
			isLastRow = (firstVisibleItem + visibleItemCount >= totalItemCount) ? true
					: false;
		}
	}

	protected void loadNextPageCondi() {
	}

	private String taskJsonresult = "";
	private TaskInfo taskInfo = new TaskInfo();

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// Loads only when scrolling settles at the end with no load in progress. isLoading is set
		// before the thread starts, so further idle events do not start a second request.
		if (!isLoading && isLastRow && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			if (curpageno == 0) {
				curpageno = 1;
			}
			// Lets a subclass advance the page number in the query before the request runs.
			loadNextPageCondi();
			new Thread() {
				public void run() {
					Looper.prepare();
					workerLoopers.add();
					getServerData(false);
					busHandler.sendEmptyMessage(1);
					Looper.myLooper().quit();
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

	public void removeFooterView() {
		if (loadingLayout != null) {
			this.removeFooterView(loadingLayout);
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
	 * Clears the list and footer, then rebuilds the footer through init() for a fresh first load.
	 * resetWithoutFooter leaves the footer off.
	 */
	public void reset() {
		curpageno = 1;
		this.getBaseAdapter().taskInfoList.clear();
		this.getBaseAdapter().notifyDataSetChanged();
		removeFooterView();
		isFirstInit = true;
		init();
	}

	public void resetWithoutFooter() {
		curpageno = 1;
		this.getBaseAdapter().taskInfoList.clear();
		this.getBaseAdapter().notifyDataSetChanged();
		removeFooterView();
		isFirstInit = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		workerLoopers.quitAll();
		super.onDetachedFromWindow();
	}
}
