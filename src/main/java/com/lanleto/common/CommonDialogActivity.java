package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lanleto.IndexActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Like CommonActivity, but the login check cannot be turned off, and there is no soft-input mode
 * or title helpers.
 */
public class CommonDialogActivity extends BaseActivity {

	public String url;
	public String namespace;
	public String soap_action;
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	protected HashMap<String, String> ret = new HashMap<String, String>();
	protected String responseXml = "";
	protected boolean isReg = false;
	protected ArrayList<HashMap<String, String>> datalist;
	public SessionApplication application;
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {   
        @Override   
        public void onReceive(Context context, Intent intent) {   
       
            // Clears isReg so onDestroy skips a second unregister.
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
		// Endpoints are built only for a logged-in user. On the redirect path url, namespace and
		// soap_action stay null while subclass onCreate still runs.
		if (application == null || CommonUtils.isEmpty(application.getOpername())){
			//用户未登录或数据为空
			Intent intent = new Intent(this,IndexActivity.class);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
			finish();
		}else{
			url = getString(R.string.w_ip)+getString(R.string.w_url)+"";
			namespace = getString(R.string.w_ip)+getString(R.string.w_namespace)+"";
			soap_action = getString(R.string.w_ip)+getString(R.string.w_soap_action)+"";
		}
	}

	@Override
	protected void onResume() {  
        super.onResume();  
        IntentFilter filter = new IntentFilter();   
        filter.addAction("ExitApp");   
        // Any "ExitApp" broadcast received while registered finishes this screen.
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
}
