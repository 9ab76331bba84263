package com.lanleto.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Base activity that records the screen size once in onCreate and reuses one Toast per activity.
 */
public class BaseActivity extends Activity {
	/**
	 * 按钮连续触发
	 */
	protected boolean processingFlag = false;
	protected Toast mToast;
	protected int mScreenWidth;
	protected int mScreenHeight;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取当前屏幕的宽度和高度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
	}

	/**
	 * Toast提示
	 */
	public void showToast(final String text) {
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Reusing one Toast replaces the visible text instead of queueing a new toast
					// for each call.
					if (mToast == null) {
						mToast = Toast.makeText(getApplicationContext(), text,
								Toast.LENGTH_SHORT);
					} else {
						mToast.setText(text);
					}
					mToast.show();
				}
			});
		}
	}

	/**
	 * Toast提示
	 */
	public void showToast(final int text) {
		// Takes a string resource id. It is posted to the UI thread, so worker threads may call
		// it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), text,
							Toast.LENGTH_SHORT);
				} else {
					mToast.setText(text);
				}
				mToast.show();
			}
		});
	}
}
