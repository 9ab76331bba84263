/*
 * Shows a help page from the http_normal_q resource in a WebView, with a loading dialog over it.
 * The screen closes when the left title area is tapped. The dialog is shown before loading starts
 * and is cancelled by the WebChromeClient once progress reaches 100.
 */
package com.lanleto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.custview.LoadingDialog;

public class NormalQuestionAc extends Activity implements View.OnClickListener {
	private LoadingDialog dialog;
	private WebView myWebView;
	private TextView titleText;//标题
	private RelativeLayout title_left;//左侧返回
	private RelativeLayout title_add_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_normal_question);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("常见问题");
		// The right title area is hidden; only the left back control is active.
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);
		title_add_layout.setVisibility(View.GONE);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		// 初始化Webview
		myWebView = (WebView) findViewById(R.id.mywebview);
		dialog = new LoadingDialog(this,
				getString(R.string.loaddialog_qrying_tips));
		dialog.show();
		WebSettings webSettings = myWebView.getSettings();
		// Password saving is off and form-data saving on, with JavaScript and zoom enabled. Pages
		// with no declared charset decode as GBK, and LOAD_NO_CACHE fetches from the network each
		// time.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultTextEncodingName("GBK");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		myWebView.setWebChromeClient(new WebChromeClient(){ 
			public void onProgressChanged(WebView view, int progress) {
				// The isShowing check keeps a second report of 100 from cancelling an already
				// closed dialog.
				if(progress==100){
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
				}
			}
		});
		myWebView.loadUrl(getString(R.string.http_normal_q));
	}

	@Override
	public void onClick(View v) {
		// Only the left title area has this listener, so that id is the only case.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		}
	}
}
