package com.lanleto.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可分页加载的Activity父类, 带列表、loading框
 */
public abstract class LoadListPageActivity extends CommonActivity implements
		AbsListView.OnScrollListener {
	/**
	 * Paged list activity. Subclasses supply dataMethod, paraMap, listItemAdapter and the
	 * next-page conditions.
	 */
	public static final String TAG = "LoadListPageActivity";
	protected int pagesize = 15;
	protected Handler mainHandler;
	protected ListView listView = null;
	protected int curpageno = 1;
	protected int totalRecordCount = 0; // 总记录条数
	protected ProgressBar progressBar; // 底部进度条
	protected LinearLayout loadingLayout = null; // 底部正在加载布局
	protected boolean isLastRow = false; // 是否显示到最后一行
	protected ArrayList<HashMap<String, String>> curPageDataList; // 当前分页数据集合
	protected int dataMethod = 0; // webservice方法名的字符串资源id
	protected BaseAdapter listItemAdapter; // ListView适配器
	private boolean isLoading = false;
	private ProgressBar centerloading;

	/**
	 * Message 2 shows the centre spinner before the request, and message 0 hides it when the first
	 * page returns.
	 */
	protected Handler busHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 获取第一页信息
				centerloading.setVisibility(View.GONE);
				if (CommonUtils.isEmpty(responseXml)) { // 返回信息为空
					showToast(R.string.get_data_fail);
					isLoading = false;
					return;
				} else if (datalist == null || datalist.size() == 0) { // 当前还无数据记录
					showToast(R.string.no_data);
					isLoading = false;
					return;
				}
				// The footer is added before setAdapter, because on older Android versions
				// addFooterView after setAdapter throws.
				init();
				// 更新listView的记录数据
				totalRecordCount = CommonUtils.parseInt(ret.get("rcdcount"));
				dealDataList();
				listView.setAdapter(listItemAdapter);
				// The scroll listener is attached only once a first page exists, so onScroll needs
				// no isFirstInit guard here.
				listView.setOnScrollListener(LoadListPageActivity.this);
				isLoading = false;
				break;
			case 1: // 获取下一页信息
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					isLoading = false;
					return;
				} else if (curPageDataList == null
						|| curPageDataList.size() == 0) { // 未找到更多记录
					// isLoading stays true, so scrolling triggers no further request after the end
					// is reached.
					showToast(R.string.no_data);
					isLastRow = false;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (loadingLayout != null) {
								listView.removeFooterView(loadingLayout);
								loadingLayout = null;
							}
						}
					});
					return;
				}
				datalist.addAll(curPageDataList);
				dealDataList();
				listItemAdapter.notifyDataSetChanged();
				isLastRow = false;
				isLoading = false;
				break;
			case 2:
				centerloading.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			;
		}
	};

	protected abstract void initListener();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler = new Handler();
		setContentView(R.layout.loadlesslistview);
		listView = (ListView) findViewById(R.id.listview);
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_ok = (TextView) findViewById(R.id.title_ok);
		centerloading = (ProgressBar) findViewById(R.id.centerloading);
		listView.setVerticalScrollBarEnabled(false);
		// This runs after the views are looked up, so subclasses may use listView and the title
		// views in initListener.
		initListener();
	}

	/*
	 * 加载第一页信息
	 */
	protected void loadFirstPageData() {
		// Paging starts again at page 1, whatever page was reached before.
		curpageno = 1;
		paraMap.put("curpageno", "1");
		Thread t = new Thread() {
			public void run() {
				Looper.prepare();
				busHandler.sendEmptyMessage(2);
				getServerData(true);
				busHandler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		};
		t.start();
	}

	/* 刷新时用来清空datalist */
	protected void refrensh() {
		// curpageno is not reset here.
		if (datalist != null) {
			datalist.clear();
			listItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 访问服务器端数据
	 * 
	 * @param firstPage
	 */
	protected void getServerData(boolean firstPage) {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseXml = null;
			return;
		}
		String paras = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(dataMethod), paras);
		// Every page's response is passed here, not only the first page's.
		DFPreferenceUtils.saveTravelWorkBook(this, responseXml);  
		ret = CommonUtils.getHashmap(responseXml);
		// firstPage true means the first page, which replaces datalist. Later pages fill
		// curPageDataList for the handler to append.
		if (firstPage) {// 第一页
			datalist = (ArrayList) CommonUtils.getDataList(responseXml).get("datalist");
		} else {// 第二页及以后
			curPageDataList = (ArrayList) CommonUtils.getDataList(responseXml).get(
					"datalist");
		}
	}

	/**
	 * 数据初始化
	 */
	protected void init() {
		LinearLayout progressLayout = new LinearLayout(this);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		progressLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView textView = new TextView(this);
		textView.setText("正在加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		progressLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		progressLayout.setGravity(Gravity.CENTER);

		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(progressLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		listView.addFooterView(loadingLayout);
	}

	protected void removeFooterView() {
		if (loadingLayout != null) {
			listView.removeFooterView(loadingLayout);
			loadingLayout = null;
		}
	}

	protected void dealDataList() {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibalCount, int total) {
		// Same clamp as in LoadGroupListView: the footer counts as one extra row in total.
		if (total > totalRecordCount + 1)
			total = totalRecordCount + 1;
		if (this.totalRecordCount == total - 1
				|| this.totalRecordCount == total || total == 0) {
			if (loadingLayout != null) {
				listView.removeFooterView(loadingLayout);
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
	protected abstract void loadNextPageCondi();

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		if (isLoading)
			return;
		if (isLastRow == true
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			if (curpageno == 0) {
				curpageno = 1;
			}
			// This runs on the UI thread before the worker reads paraMap, so page changes made
			// here apply to the request.
			loadNextPageCondi();
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();
					getServerData(false);
					busHandler.sendEmptyMessage(1);
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
			t.start();
		}
	}

}
