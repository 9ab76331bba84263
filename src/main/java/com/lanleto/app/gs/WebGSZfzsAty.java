package com.lanleto.app.gs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanleto.R;
import com.lanleto.custview.LoadingDialog;

/**
 * Shows the page under the w_ip server in a WebView, with a loading dialog that closes once
 * loading finishes.
 */
public class WebGSZfzsAty extends Activity {

	private WebView myWebView;
	private LoadingDialog dialog;
	private String url = "";
	private int type;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_gs_zfzs);
		dialog = new LoadingDialog(this,getString(R.string.loaddialog_qrying_tips));
		dialog.show();
		url = getString(R.string.w_ip) + "/webcontext_v2/work/ext/gs/index.html";
		myWebView = (WebView) findViewById(R.id.mywebview);

		final WebSettings webSettings = myWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultTextEncodingName("GBK");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		myWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// Only a full load closes the dialog; the isShowing check turns later loads
				// reaching 100 into no-ops.
				if (newProgress == 100) {
					if (dialog != null && dialog.isShowing())
						dialog.cancel();
				}
			}
		});

		myWebView.setWebViewClient(new WebViewClient() {

			// Every link opens in this same WebView rather than another app, so the back key below
			// can step through it.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		myWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back walks the WebView history first; only when no history is left does the key fall
		// through and close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			
			myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			myWebView.goBack();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
