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

/**
 * 可分页加载的LoadGroupListView
 * 
 */
public class LoadGroupListView extends ListView implements
		AbsListView.OnScrollListener {
	public static final String TAG = "LoadGroupListView";
	protected int pagesize = 15;
	protected int curpageno = 1;
	protected int totalRecordCount = 0; // 总记录条数
	protected ProgressBar progressBar; // 底部进度条
	protected LinearLayout loadingLayout = null; // 底部正在加载布局
	protected boolean isLastRow = false; // 是否显示到最后一行
	protected ArrayList<HashMap<String, Object>> curPageDataList, firstPageDataList; // 当前分页数据集合
	protected Handler mainHandler = new Handler();
	/**
	 * This must hold a valid string resource id before any load, because getServerData passes it
	 * to getString.
	 */
	protected int dataMethod = 0; // webservice方法名的字符串资源id
	protected LoadGroupBaseAdapter baseAdapter; // ListView适配器
	protected Context context;
	private boolean isLoading = false;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	public HashMap<String, String> paraMap = new HashMap<String, String>(); // 查询条件集合
	protected HashMap<String, String> ret = new HashMap<String, String>();

	private SessionApplication application;
	private String url;
	private String namespace;
	private String soap_action;
	private String responseXml;
	private String groupname;//分组依据字段
	public boolean isFirstInit = true; // 首次初始化
	
	/**
	 * Created while the view is being constructed, so messages are handled on that thread's
	 * looper. The workers send 0 after the first page and 1 after a later page. Message 2 matches
	 * no case and is ignored.
	 */
	protected Handler busHandler = new Handler() {
		@SuppressWarnings("unused")
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 获取第一页信息
				isFirstInit = false;
				if (firstPageDataList != null) {
					baseAdapter.datalist = firstPageDataList;
				}
				if (CommonUtils.isEmpty(responseXml)) { // 返回信息为空
					Toast.makeText(getContext(),
							R.string.get_data_fail, Toast.LENGTH_SHORT).show();
					if (loadingLayout != null) {
						LoadGroupListView.this.removeFooterView(loadingLayout);
						loadingLayout = null;
					}
					isLoading = false;
					return;
				} else if (baseAdapter.datalist == null || baseAdapter.datalist.size() == 0) { // 当前还无数据记录
					if (loadingLayout != null) {
						LoadGroupListView.this.removeFooterView(loadingLayout);
						loadingLayout = null;
					}
					isLoading = false;
					return;
				}
				totalRecordCount = CommonUtils.parseInt(ret.get("rcdcount"));
				// rcdcount is the total across all pages. For example, 12 records with pagesize 15
				// fit on one page, so the footer goes.
				if (totalRecordCount <= pagesize && loadingLayout != null) { // 查询结果总记录数少于规定分页数
					LoadGroupListView.this.removeFooterView(loadingLayout);
					loadingLayout = null;
				}
				baseAdapter.notifyDataSetChanged();
				isLoading = false;
				break;
			case 1: // 获取下一页信息
				if (CommonUtils.isEmpty(responseXml)) {
					Toast.makeText(getContext(), R.string.get_data_fail,
							Toast.LENGTH_SHORT).show();
					isLoading = false;
					return;
				} else if (curPageDataList == null || curPageDataList.size() == 0) { // 未找到更多记录
					Toast.makeText(getContext(),
							R.string.no_more_data, Toast.LENGTH_SHORT).show();
					isLastRow = false;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (loadingLayout != null) {
									LoadGroupListView.this.removeFooterView(loadingLayout);
									loadingLayout = null;
							}
						}
					});
					return;
				}
				// Later pages are appended and regrouped through dealDataList before the adapter
				// is notified.
				baseAdapter.datalist.addAll(curPageDataList);
				dealDataList();
				baseAdapter.notifyDataSetChanged();
				isLastRow = false;
				isLoading = false;
				break;
			}
		};
	};

	public LoadGroupListView(Context context) {
		super(context);
		init(context);
	}

	public LoadGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadGroupListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化变量和监听
	 * 
	 * @param context
	 */
	private void init(Context context) {
		this.context = context;
		application = (SessionApplication) context.getApplicationContext();
		url = context.getString(R.string.w_ip)+context.getString(R.string.w_url);
		namespace = context.getString(R.string.w_ip)+context.getString(R.string.w_namespace);
		soap_action = context.getString(R.string.w_ip)+context.getString(R.string.w_soap_action);
		this.setOnScrollListener(this);
	}
	
	/**
	 * 加载第一页信息
	 */
	public void loadFirstPageData() {
		// getServerData posts its Toast to the UI thread, and this worker's looper ends once the
		// request is done. Message 0 is sent only after the response fields are written.
		Thread t = new Thread() {
			public void run() {
				Looper.prepare();
				workerLoopers.add();
				busHandler.sendEmptyMessage(2);
				getServerData(true);
				busHandler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		};
		t.start();
	}
	
	/**
	 * 访问服务器端数据
	 * 
	 * @param firstLoad
	 */
	protected void  getServerData(boolean firstLoad) {
		// If the network is down, this clears responseXml and returns, so the handler reports a
		// failed load.
		if (!CommonUtils.isNetOk(getContext())) {
			responseXml = null;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(),
							R.string.net_error, Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		String param = CommonUtils.getWebserParam(application,paraMap);
		responseXml = CommonUtils.getWebservice(
				url, namespace, soap_action,
				getContext().getString(dataMethod),param);
		ret = CommonUtils.getHashmap(responseXml);
		if(firstLoad){//第一页
			// groupname must be set before loading. The first page replaces the adapter's list in
			// the handler, and later pages go to curPageDataList for the handler to append.
			firstPageDataList = CommonUtils.getGroupItemListByField((ArrayList) CommonUtils.getDataList(responseXml).get("datalist"), groupname);
		}else{//第二页及以后
			curPageDataList = CommonUtils.getGroupItemListByField((ArrayList) CommonUtils.getDataList(responseXml).get("datalist"), groupname);
		}		
	}
	
	

	/**
	 * 数据初始化
	 */
	public void init() {
		// Builds and adds the "loading" footer row. reset() calls this after removing the old
		// footer, so only one footer exists.
		LinearLayout progressLayout = new LinearLayout(context);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(context);
		progressBar.setPadding(0, 0, 15, 0);
		progressLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView textView = new TextView(getContext());
		textView.setText("正在加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		progressLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		progressLayout.setGravity(Gravity.CENTER);

		loadingLayout = new LinearLayout(context);
		loadingLayout.addView(progressLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		this.addFooterView(loadingLayout);
	}
	
	/**
	 * 对分组数据进行处理
	 */
	protected void dealDataList() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibalCount, int total) {
		// total counts the footer as a row, so it is capped at totalRecordCount + 1. With 40
		// records all loaded, total is 41 and the footer is removed. With 30 loaded, total is 31
		// and loading triggers once the last row is visible.
		if (total > totalRecordCount + 1)
			total = totalRecordCount + 1;
		if (this.totalRecordCount == total - 1
				|| this.totalRecordCount == total 
				|| total == 0) {
			// During the first load, totalRecordCount is 0 and the footer alone gives total 1,
			// which matches the test. isFirstInit keeps the footer until data arrives.
			if (loadingLayout != null && ! isFirstInit) {
				LoadGroupListView.this.removeFooterView(loadingLayout);
				loadingLayout = null;
			}
			isLastRow = false;
		} else {
			isLastRow = firstVisibleItem + visibalCount >= total;
		}
	}
	
	/**
	 * 只有翻页会操作
	 */
	protected void loadNextPageCondi() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isLoading is only changed on the UI thread and blocks a second page request while one is
		// running.
		if (isLoading)
			return;
		if (isLastRow == true && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			if(curpageno == 0){
				curpageno = 1;
			}
			// This runs before the worker reads paraMap, so page parameters set here go into the
			// request.
			loadNextPageCondi();
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();
					workerLoopers.add();
					getServerData(false);
					busHandler.sendEmptyMessage(1);
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
			t.start();
		}
	}
	
	public LoadGroupBaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public void setBaseAdapter(LoadGroupBaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
	}
	
	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	/**
	 * 清除底部布局
	 */
	public void removeFooterView() {
		if (loadingLayout != null) {
				LoadGroupListView.this.removeFooterView(loadingLayout);
				loadingLayout = null;
		}
	}
	
	/**
	 * paraMap is cleared, so query conditions must be set again before the next load. isFirstInit
	 * is restored so onScroll keeps the new footer.
	 */
	public void reset() {
		curpageno = 1;
		this.getBaseAdapter().datalist.clear();
		getBaseAdapter().notifyDataSetChanged();
		paraMap.clear();
		removeFooterView();
		isFirstInit = true;
		init();
	}
	
	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	@Override
	protected void onDetachedFromWindow() {
		workerLoopers.quitAll();
		super.onDetachedFromWindow();
	}
}
