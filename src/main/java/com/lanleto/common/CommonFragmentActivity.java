package com.lanleto.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.IndexActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FragmentActivity version of CommonActivity. The login check always applies, and endpoints are
 * built only after it passes.
 */
public class CommonFragmentActivity extends BaseFragmentActivity {

	public String url;
	public String namespace;
	public String soap_action;
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	protected HashMap<String, String> ret = new HashMap<String, String>();
	protected String responseXml = "";
	protected boolean isReg = false;
	protected ArrayList<HashMap<String, String>> datalist;
	public SessionApplication application;
	protected View mainActionBarView;
	protected TextView actionBarReturnText;
	protected ImageView return_main;
	public TextView title_bean;
	public TextView title_ok;
	public ImageView title_add;
	
	/**
	 * Call after setContentView, otherwise the title views come back null.
	 */
	public void initTitle(){
		title_bean = (TextView)findViewById(R.id.title_bean);
		title_ok = (TextView)findViewById(R.id.title_ok);
		title_add = (ImageView)findViewById(R.id.title_add);
	}
	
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
		// Set before the login check, so the keyboard starts hidden and the window resizes for it
		// even on the redirect path.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		application = (SessionApplication)getApplication();
		// On the redirect path the endpoint strings stay null, and subclass onCreate code still
		// runs after finish().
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
	
	
	public void return_btn(View v) {
       finish();
    }
}
