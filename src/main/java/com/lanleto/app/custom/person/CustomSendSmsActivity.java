package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

/**
 * Sends an SMS through the web service for the custom id and field name given in the intent
 * extras.
 */
public class CustomSendSmsActivity extends CommonActivity{
	
	private EditText messageEt;
	private String customid;
	private String fieldname;
	
	private LoadingDialog dialog;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customsendsms);
		initView();
		customid = this.getIntent().getStringExtra("customid");
		fieldname = this.getIntent().getStringExtra("fieldname");
	}
	
	public void send(){
		// An empty message is rejected here, before any dialog or thread is started.
		if(CommonUtils.isEmpty(messageEt.getText().toString())){
			showToast(R.string.sendsms_content_null);
		}else{
			CommonUtils.hideSoftKeyboard(this);
			dialog = new LoadingDialog(this,getString(R.string.loaddialog_sendsms_tips));
			dialog.show();
			new Thread(){
				public void run(){
					// Prepares a Looper so showToast inside sendSms can run on this worker thread.
					Looper.prepare();
					sendSms();
					// Posted only after sendSms returns, so the UI thread closes the dialog once
					// the call has finished.
					handler.sendEmptyMessage(0);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}
	}
	
	private void sendSms(){
		if(!CommonUtils.isNetOk(this)){//判断网络
			ret = new HashMap<String, String>();
			showToast(R.string.net_error);
		}else{
			paraMap.clear();
			paraMap.put("customid", customid);
			paraMap.put("fieldname", fieldname);
			paraMap.put("message", messageEt.getText().toString());
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.u_custom_sendsms_name), param);
			ret = CommonUtils.getHashmap(responseXml);
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(dialog!=null && dialog.isShowing()){
					dialog.cancel();
				}
				// An errorcode of "0" means the send succeeded; any other value shows the server's
				// errordesc.
				if("0".equals(ret.get("errorcode"))){
					showToast(R.string.send_success);
				}else{
					showToast(ret.get("errordesc"));
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void initView(){
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.sendsms_nav_title);
		title_ok = (TextView)findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				send();
			}
		});
		title_add = (ImageView)findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		messageEt = (EditText) findViewById(R.id.message);
	}
	
	
}
