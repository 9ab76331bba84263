package com.lanleto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanleto.R;

/**
 * ListView with a pull-down refresh header and a "load more" footer. When the footer scrolls
 * into view and more may exist (setLoadMoreComplete(false)), onLoadMore runs once; the caller
 * answers with setLoadMoreComplete after each page. Pulling the top of the list down and
 * letting go calls onRefresh; onHeaderRefreshComplete closes the header. setNoHeader drops the
 * header, so list positions then match the adapter's.
 */
public class MyPullListViewNew extends ListView implements AbsListView.OnScrollListener {

	public interface OnFooterRefreshListener {
		void onLoadMore();
	}

	public interface OnHeaderRefreshListener {
		void onRefresh();
	}

	private LinearLayout headerLayout; // 下拉刷新头部
	private TextView headerText;
	private TextView headerTime;
	private LinearLayout footerLayout; // 加载更多底部
	private ProgressBar footerProgress;
	private TextView footerText;
	private OnFooterRefreshListener onFooterRefreshListener;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private boolean loadMoreComplete = true; // 没有更多数据
	private boolean isLoading = false;
	private boolean isRefreshing = false;
	private float downY = -1;
	private int pullDistance = 0;
	private int refreshDistance;

	public MyPullListViewNew(Context context) {
		super(context);
		init(context);
	}

	public MyPullListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header and footer rows stay in the list; their inner views collapse to hide them.
		headerLayout = new LinearLayout(context);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setVisibility(View.GONE);
		headerLayout.addView(headerText);
		headerTime = new TextView(context);
		headerTime.setGravity(Gravity.CENTER);
		headerTime.setVisibility(View.GONE);
		headerLayout.addView(headerTime);
		addHeaderView(headerLayout, null, false);

		footerLayout = new LinearLayout(context);
		footerLayout.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context);
		footerProgress.setPadding(0, 0, 15, 0);
		footerProgress.setVisibility(View.GONE);
		footerLayout.addView(footerProgress);
		footerText = new TextView(context);
		footerText.setVisibility(View.GONE);
		footerLayout.addView(footerText);
		addFooterView(footerLayout, null, false);
		setOnScrollListener(this);
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		this.onFooterRefreshListener = listener;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.onHeaderRefreshListener = listener;
	}

	/**
	 * 去掉下拉刷新头部
	 */
	public void setNoHeader() {
		if (headerLayout != null) {
			removeHeaderView(headerLayout);
			headerLayout = null;
		}
	}

	/**
	 * true: every page is loaded and the footer hides; false: the footer shows and the next page
	 * loads when it comes into view.
	 */
	public void setLoadMoreComplete(boolean complete) {
		loadMoreComplete = complete;
		isLoading = false;
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.views_load_more);
		footerText.setVisibility(complete ? View.GONE : View.VISIBLE);
	}

	/**
	 * Closes the refresh header; the text (e.g. the update time) shows under it on the next pull.
	 */
	public void onHeaderRefreshComplete(String text) {
		isRefreshing = false;
		headerTime.setText(text);
		showHeader(0);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (!loadMoreComplete && !isLoading && onFooterRefreshListener != null
				&& visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(R.string.views_loading);
			footerText.setVisibility(View.VISIBLE);
			onFooterRefreshListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerLayout == null || onHeaderRefreshListener == null || isRefreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				downY = ev.getY();
			}
			if (downY >= 0 && ev.getY() > downY) {
				showHeader((int) (ev.getY() - downY) / 2);
				headerText.setText(pullDistance >= refreshDistance ? R.string.views_release_refresh
						: R.string.views_pull_refresh);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pullDistance >= refreshDistance) {
				isRefreshing = true;
				showHeader(refreshDistance);
				headerText.setText(R.string.views_refreshing);
				onHeaderRefreshListener.onRefresh();
				return true;
			}
			showHeader(0);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Opens the header to the given height above its texts, or closes it with 0.
	 */
	private void showHeader(int distance) {
		pullDistance = distance;
		if (headerLayout == null) {
			return;
		}
		int visibility = distance > 0 ? View.VISIBLE : View.GONE;
		headerText.setVisibility(visibility);
		headerTime.setVisibility(headerTime.length() > 0 ? visibility : View.GONE);
		headerLayout.setPadding(0, distance, 0, 0);
	}
}
