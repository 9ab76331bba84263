package com.lanleto.app.sign.visit;

import android.annotation.SuppressLint;
import android.content.Intent;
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

public class VisitSignModDescAty extends CommonActivity{
	
	private LoadingDialog dialog;
	private String opersignid;
	private String remark;
	private String posindex;
	private EditText messageEt;
	@SuppressLint("HandlerLeak") 
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://发信完毕		
				if(dialog!=null&&dialog.isShowing()){
					dialog.cancel();
				}
				// Only errorcode "0" counts as success; any other code shows the server's
				// errordesc and keeps the screen open.
				if("0".equals(ret.get("errorcode"))){
					showToast(R.string.tips_save_done);
					Intent intent = new Intent();
					// Returns the edited text with the posindex it arrived with, so the caller can
					// update the matching row.
					intent.putExtra("remark", messageEt.getText().toString());
					intent.putExtra("posindex", posindex);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					showToast(ret.get("errordesc"));
				}
				break;
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.op_opersign_moddesc);
		initView();

		opersignid= getIntent().getStringExtra("opersignid");
		remark = getIntent().getStringExtra("remark");
		posindex = getIntent().getStringExtra("posindex");
		// Prefills the existing remark so it is edited rather than retyped.
		messageEt.setText(remark);
	}
	
	/**
	 * Runs the save off the UI thread; the loading dialog stays up until message 0 reaches the
	 * handler.
	 */
	public void send() {
		CommonUtils.hideSoftKeyboard(this);
		dialog=new LoadingDialog(this, getString(R.string.tips_saving));
		dialog.show();
		new Thread() {
			public void run() {
				// Gives this worker thread a looper, since saveRemark may show a toast from it.
				Looper.prepare();
				saveRemark();
				// Sent whether or not the request ran, so the dialog is always closed.
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	/**
	 * 发送信息
	 * */
	private void saveRemark(){
		if(!CommonUtils.isNetOk(this)){
			showToast(R.string.net_error);
		}else{
			// paraMap is shared, so it is cleared to keep keys from an earlier request out of this
			// one.
			paraMap.clear();
			paraMap.put("opersignid",opersignid);
			paraMap.put("remark", messageEt.getText().toString());		
			
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.do_opoper_sign_desc_mod),param);	
			ret = CommonUtils.getHashmap(responseXml);
		}
	}
	
	private void initView() {
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.opersign_desc_title);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();

			}
		});
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		messageEt = (EditText) findViewById(R.id.signdesc);
	}
	
}
