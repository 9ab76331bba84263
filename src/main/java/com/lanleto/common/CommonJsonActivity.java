package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.IndexActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

/**
 * Base activity that builds the webservice endpoints and, when needLogin is set and there is no
 * operator name, sends the user back to IndexActivity. Every instance closes itself on an
 * "ExitApp" broadcast.
 */
public class CommonJsonActivity extends BaseActivity {
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	public String url;
	public String namespace;
	public String soap_action;
	public TextView title_bean;
	public TextView title_ok;
	public ImageView title_add;
	public RelativeLayout qryBtnLayout; // 添加查询按钮的布局
	protected TextView actionBarReturnText;
	protected ImageView progress;
	protected ImageView return_main;
	protected JSONArray datalist;
	protected JSONObject ret = new JSONObject();
	protected String responseJson="";
	protected boolean isReg = false;
	protected boolean needLogin = true; //子类中强制确保该参数
	protected boolean customProgess = false;
	public SessionApplication application;


	protected boolean shouldShowMenuFlag = false;

	public void initTitle() {
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_add = (ImageView) findViewById(R.id.title_add);
		qryBtnLayout = (RelativeLayout) findViewById(R.id.title_qry_layout);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (SessionApplication) getApplication();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// url, namespace and soap_action share the w_ip prefix, so moving the server means
		// changing only that resource.
		url = this.getString(R.string.w_ip)+this.getString(R.string.w_url);
		namespace = this.getString(R.string.w_ip)+this.getString(R.string.w_namespace);
		soap_action = this.getString(R.string.w_ip)+this.getString(R.string.w_soap_action);
		// needLogin is read here, after super.onCreate. A subclass must set it in a field
		// initializer or constructor, because assigning it in its own onCreate is too late.
		if(needLogin&&(application==null || CommonUtils.isEmpty(application.getOpername()))){
			Intent intent = new Intent(this, IndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// finish() does not stop the caller, so a subclass onCreate still runs the rest of its
			// code after this returns.
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		registerReceiver(broadcastReceiver, filter);
		isReg = true;
	}

	public void onDestroy() {
		// isReg prevents unregistering a receiver that onReceive already removed, which would
		// throw IllegalArgumentException.
		if(isReg){
			unregisterReceiver(broadcastReceiver);
			isReg=false;
		}

		super.onDestroy();
	}

	protected View mainActionBarView;

	/**
	 * Registers a receiver that takes only this app's own broadcasts: not exported from Android 13,
	 * and local below it, where a receiver registered without a flag is open to other apps.
	 */
	protected void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		}
	}

	/** Unregisters a receiver registered with registerOwnReceiver. */
	protected void unregisterOwnReceiver(BroadcastReceiver receiver) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			unregisterReceiver(receiver);
		} else {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
	}

	// 直接返回前页
	public void return_btn(View v) {
		finish();
	}

	// 收到退出广播时关闭当前页面
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The receiver unregisters itself before finishing, so the later onDestroy finds isReg
			// false and skips a second unregister.
			if(isReg){
				unregisterReceiver(broadcastReceiver);
				isReg=false;
			}
			finish();
		}
	};
}
