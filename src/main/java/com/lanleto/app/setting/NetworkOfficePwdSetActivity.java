package com.lanleto.app.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanleto.FragmentMainActivity;
import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.SmsSendService;

import java.util.HashMap;

public class NetworkOfficePwdSetActivity extends CommonActivity {
	public final static String TAG = "NetworkOfficePwdSetActivity";
	private EditText mobilepwd;
	private LoadingDialog dialog;
	private LoadingDialog saveDialog;
	Button baocun_bt;
	/**
	 * True when the screen is opened with a non-empty "first" extra; the back button is then
	 * hidden and a successful save goes on to the main screen.
	 */
	private boolean isFirst;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// An empty response shows the get_data_fail toast, hides the waiting view and skips
				// the rest of this case.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					setWaitViewGone();
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				// The field is prefilled only when errorcode is "0"; otherwise it keeps whatever
				// is in it.
				if ("0".equals(ret.get("errorcode"))) {
					mobilepwd.setText(CommonUtils.trim(ret.get("mobilepwd")));
				}
				setWaitViewGone();
				break;
			case 1:
				setWaitViewGone();
				break;
			}
		}
	};

	Handler saveHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if(saveDialog!=null)
				saveDialog.cancel();
			switch (msg.what) {
			case 1:
				showToast("网厅密码设置成功");
				// On a first-time setup the main screen is started before this one finishes, so
				// the user lands there, not on the previous screen.
				if(isFirst){
					Intent intent=new Intent(NetworkOfficePwdSetActivity.this,FragmentMainActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			case -1:
				showToast(msg.obj != null ? msg.obj.toString() : "网厅密码设置失败");
				break;
			case 0:
				showToast(msg.obj.toString());
				break;
			default: break ;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_mobilepwd);
		initView();
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.setting_mobilepwd_title);
		Bundle bun = this.getIntent().getExtras();
		if (bun == null)
			bun = new Bundle();
		isFirst=!CommonUtils.isEmpty(bun.getString("first"))?true:false;
		if(isFirst)
			findViewById(R.id.title_back).setVisibility(View.GONE);
		// Looper.prepare lets showToast in getServerData run on this worker thread; the looper is
		// quit before Looper.loop, so the thread ends after the fetch.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				setWaitView();
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	private void initView() {
		mobilepwd = (EditText) findViewById(R.id.mobilepwd);
		baocun_bt=(Button)findViewById(R.id.baocun_bt);
		baocun_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// paraMap is sent as it stands here; save() later clears it and puts only mobilepwd.
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url,
					namespace, soap_action,
					getString(R.string.w_personqry_method_name), param);
		}
	}
	/**
	 * 保存
	 */
	public void save() {
		String MobilePwdVal = mobilepwd.getText().toString();
		// An empty password is rejected before any request is made.
		if(CommonUtils.isEmpty(MobilePwdVal)){
			showToast("网厅密码不能为空！");
		}else{
			paraMap.clear();
			paraMap.put("mobilepwd", MobilePwdVal);
			saveDialog = new LoadingDialog(this,
					this.getString(R.string.tips_saving));
			saveDialog.show();
			startSave();
		}
	}
	public void startSave(){
		new Thread() { 
			public void run() {
				try{ 
					String method_name = getString(R.string.op_mobilepwd_mod);
					String param = CommonUtils.getWebserParam(application, paraMap); 
					String responseXml = CommonUtils.getWebservice(url,
							namespace, soap_action,method_name,param);
					// An empty response is reported as a connection timeout (what = 0).
					if (responseXml.equals("")) {
						Message msg=new Message();
						msg.what=0;
						msg.obj="连接超时,请稍后重试";
						saveHandler.sendMessage(msg);
					}
					else{
						HashMap<String, String> ret=CommonUtils.getHashmap(responseXml);
						// errorcode "0" is success; anything else shows errordesc from the
						// response.
						if("0".equals(ret.get("errorcode"))){
							Message msg=new Message();
							msg.what=1;
							saveHandler.sendMessage(msg);
						}
						else{
							Message msg=new Message();
							msg.what=-1;
							msg.obj=ret.get("errordesc");
							saveHandler.sendMessage(msg);
						}
					}
				}catch(Exception e){
					saveDialog.cancel();
					Message msg=new Message();
					msg.what=-1;
					msg.obj="网厅密码设置失败";
					saveHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * 向10001发送短信551
	 * 
	 * @param v
	 */
	public void sendSms(View v) {
		dialog = new LoadingDialog(this,
				getString(R.string.setting_tjfx_sms_send_tips));
		dialog.show();
		Start();
	}

	Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// Checked with isShowing so a dialog already closed is not cancelled again.
			if(dialog!=null&&dialog.isShowing())
				dialog.cancel();
			switch (msg.what) {
			case 1:
				showToast("发送成功,请注意查收");
				break;
			case -1:
				showToast(msg.obj.toString());
				break;
			default: break ;
			}
			super.handleMessage(msg);
		}
	};
	public void Start() {
		new Thread() { 
			public void run() {
				// Success is reported as soon as sendSms returns without throwing; any exception
				// is shown as "发送失败".
				try{ 
					SmsSendService.sendSms("551","10001");
					Message msg=new Message();
					msg.what=1;
					mHandler.sendMessage(msg);
				}catch(Exception e){
					try{ 
						e.printStackTrace();					
						Message msg=new Message();
						msg.what=-1;
						msg.obj="发送失败";
						mHandler.sendMessage(msg);
					}catch(Exception ex){
						dialog.cancel();
					}
				}
			}
		}.start();
	}

	@Override
	public void return_btn(View v) {
		finish();
	}
}
