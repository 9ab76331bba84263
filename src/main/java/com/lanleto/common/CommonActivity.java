package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.IndexActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base for screens that call the web service. It builds endpoint strings from w_ip, sends users
 * without an operator name to IndexActivity, and finishes on an "ExitApp" broadcast.
 */
public class CommonActivity extends BaseActivity {

	public String url;
	public String namespace;
	public String soap_action;
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	protected HashMap<String, String> ret = new HashMap<String, String>();
	protected String responseXml = "";
	protected boolean isReg = false;
	/**
	 * Read in onCreate, so a subclass must set it before super.onCreate runs.
	 */
	protected boolean needLogin = true;
	protected boolean customProgess = false;
	protected ArrayList<HashMap<String, String>> datalist;
	public SessionApplication application;
	protected boolean shouldShowMenuFlag = false;
	public RelativeLayout qryBtnLayout;
	protected View mainActionBarView;
	protected TextView actionBarReturnText;
	protected ImageView return_main;
	protected ImageView progress;
	public TextView title_bean;
	public TextView title_ok;
	public ImageView title_add;
	
	/**
	 * Call after setContentView, otherwise the lookups return null.
	 */
	public void initTitle(){
		title_bean = (TextView)findViewById(R.id.title_bean);
		title_ok = (TextView)findViewById(R.id.title_ok);
		title_add = (ImageView)findViewById(R.id.title_add);
		qryBtnLayout = (RelativeLayout)findViewById(R.id.title_qry_layout);
	}
	
	/**
	 * Unregisters itself and clears isReg so onDestroy does not unregister a second time.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {   
        @Override   
        public void onReceive(Context context, Intent intent) {   
       
            if (isReg) {   
                unregisterReceiver(this);   
                isReg = false;   
            }   
            finish();   
        }   
    }; 
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (SessionApplication)getApplication();
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		url = getString(R.string.w_ip)+getString(R.string.w_url)+"";
		namespace = getString(R.string.w_ip)+getString(R.string.w_namespace)+"";
		soap_action = getString(R.string.w_ip)+getString(R.string.w_soap_action)+"";

		// finish() does not stop this method, so subclass onCreate code still runs after the
		// redirect.
		if (needLogin && (application == null || CommonUtils.isEmpty(application.getOpername()))){
			//用户未登录或数据为空
			Intent intent = new Intent(this,IndexActivity.class);
	    	// CLEAR_TOP removes activities above an existing IndexActivity in the task.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Empty hooks that subclasses may override.
	 */
	protected void setActionBarText(String text) {
		return;
	}
	
	protected void setWaitView() {
		return;
	}
	
	protected void setWaitViewGone() {
		return;
	}

	@Override
	protected void onResume() {  
        super.onResume();  
        IntentFilter filter = new IntentFilter();   
        filter.addAction("ExitApp");   
        // isReg records the registration so only one unregister call is made.
        registerReceiver(broadcastReceiver, filter);   
        isReg = true;   
    }  
	
	@Override
	public void onDestroy() {
		if (isReg) {   
            unregisterReceiver(broadcastReceiver);   
            isReg = false;   
        }   
		super.onDestroy();
	}
	
	public void return_btn(View v) {
       finish();
    }
}
