package com.lanleto.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * FragmentActivity counterpart of BaseActivity, with the same screen-size and Toast helpers.
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * 按钮连续触发
	 */
	protected boolean processingFlag = false;
	protected Toast mToast;
	protected int mScreenWidth;
	protected int mScreenHeight;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取当前屏幕的宽度和高度
		DisplayMetrics metric = new DisplayMetrics();
		// Measured once. Later size changes are picked up only if the activity is recreated.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;

	};

	/**
	 * Toast提示
	 */
	public void showToast(final String text) {
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// One shared Toast means a new message replaces the old one. Posting to the UI
					// thread lets worker threads call this.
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
