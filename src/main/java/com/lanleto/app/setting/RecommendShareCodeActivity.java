package com.lanleto.app.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;

public class RecommendShareCodeActivity extends CommonActivity {
	private Handler handler;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_commendshare);
		// Created on the main thread, so every runnable posted to it touches the views there.
		handler = new Handler();
		initView();
		new Thread() {
			@Override
			public void run() {
				// This thread needs a Looper because getServerData may call showToast on it; the
				// view work is posted to handler instead.
				Looper.prepare();
				handler.post(new Runnable() {
					@Override
					public void run() {
						setWaitView();
					}
				});
				getServerData();
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			handler.post(new Runnable() {
				@Override
				public void run() {
					setWaitViewGone();
				}
			});
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The page address is the w_ip string followed directly by web_share, with
					// nothing inserted between them.
					webView.loadUrl(getString(R.string.w_ip)
							+ getString(R.string.web_share));
				}
			});
		}
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.shareView);
		if (webView != null) {
			// The wait view is hidden once the page finishes loading; without a shareView in the
			// layout this never happens.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							setWaitViewGone();
						}
					});
				}
			});
		}
	}

}
