/*
 * Shows the app version and loads an about page from the server into a WebView, with a wait view
 * while it loads. onCreate starts a worker thread with its own Looper, registered in
 * workerLoopers, which checks the network and posts UI work back through handler; the no-network
 * path and onPageFinished hide the wait view, and onDestroy closes the registered loopers.
 */
package com.lanleto.app.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.WorkerLoopers;

public class AboutUsActivity extends CommonActivity{
	
	private WebView webView;
	private TextView currentVersion;
	ImageView iconT;
	TextView log_title,copyright;
	
	private Handler handler;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		currentVersion = (TextView) findViewById(R.id.currentVersion);
		iconT = (ImageView)findViewById(R.id.iconT);
		log_title = (TextView)findViewById(R.id.log_title);
		copyright = (TextView)findViewById(R.id.copyright);
		if (getString(R.string.w_ip).contains("hgwork")) {
			iconT.setImageResource(R.drawable.icon_login_huigu);
			log_title.setText("慧工作");
			copyright.setText(getResources().getString(R.string.com_huigu));
		}
		PackageManager packageManager=this.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(this.getPackageName(),0);
			// Joins name and code, e.g. versionName "2.1" with versionCode 15 shows "2.1.15".
			String version=packInfo.versionName+"."+packInfo.versionCode;
			currentVersion.setText("当前版本  :"+version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Created on the main thread so the worker's posts run there; it must exist before
		// initView and the thread start, which both use it.
		handler = new Handler();
		initView();
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.aboutus_title);
		new Thread(){
			public void run() {
				// Gives the worker thread a Looper; loop() at the end keeps the thread alive after
				// getServerData returns.
				Looper.prepare();
				workerLoopers.add();
				 handler.post(new Runnable() {
			          public void run() {  
			        	  setWaitView();
			          }  
			        });  
				getServerData();
				Looper.loop();
			};
		}.start();
	}
	private void getServerData() {
		// Without a network the wait view is hidden and no page is requested.
		if(!CommonUtils.isNetOk(this)){
			showToast(R.string.net_error);
			handler.post(new Runnable() {
		          public void run() {  
		        	  setWaitViewGone();
		          }  
		        });
			return;
		}else{
			handler.post(new Runnable() {
		          public void run() {  
		        	  // Posted to the main thread because the WebView belongs to it, not to the
		        	  // worker.
		        	  webView.loadUrl(getString(R.string.w_ip)+getString(R.string.web_about));
		          }  
		        });
		}
	}
	private void initView() {
		webView = (WebView) findViewById(R.id.aboutus);
		if(webView!=null){
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					handler.post(new Runnable() {
				          public void run() {  
				        	  setWaitViewGone();
				          }  
				        });  
				}
			});
		}
	}
	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}
	@Override
	public void return_btn(View v) {
		finish();
	}
}
