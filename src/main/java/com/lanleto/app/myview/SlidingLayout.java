package com.lanleto.app.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Side menu layout: the first child is the left menu (4/5 of the width), the second the content
 * (the full width). The content shows; a swipe to the right brings the menu in, a swipe to the
 * left or scrollToRightLayout() puts it away.
 */
public class SlidingLayout extends LinearLayout {
	private int menuWidth = 0;
	private boolean menuShown = false;
	private float downX, downY;
	private int touchSlop;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 2) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			menuWidth = width * 4 / 5;
			getChildAt(0).getLayoutParams().width = menuWidth;
			getChildAt(1).getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(menuShown ? 0 : menuWidth, 0);
	}

	/**
	 * 滚动到右侧内容布局（隐藏左侧菜单）
	 */
	public void scrollToRightLayout() {
		menuShown = false;
		scrollTo(menuWidth, 0);
	}

	private void scrollToLeftLayout() {
		menuShown = true;
		scrollTo(0, 0);
	}

	/**
	 * Horizontal drags are taken from the children; taps and vertical drags stay with them.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (ev.getX() > downX) {
				scrollToLeftLayout();
			} else {
				scrollToRightLayout();
			}
		}
		return true;
	}
}
