package com.lanleto.app.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.util.HashMap;

/**
 * 提交手机识别码，等待网管审核
 */
public class IMSISetActivity extends CommonActivity {

	/**
	 * Kept so the response handler can close the dialog that save() opened.
	 */
	private LoadingDialog saveDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imsi_set_main);
		initTitle();
		title_add.setVisibility(View.GONE);
		qryBtnLayout.setVisibility(View.GONE);
		title_bean.setText(R.string.setting_imsi);

	}
	/**
	 * 保存
	 */
	public void save(View v) {
		// Without network nothing is sent and no dialog is shown.
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String deviceid=CommonUtils.getDeviceID(this);
			if(CommonUtils.isEmpty(deviceid)){
				showToast("获取手机识别码失败，可能该软件的“读取手机状态和ID”权限被屏蔽了");
				return;
			}
			if(CommonUtils.isEmpty(deviceid)){
				SessionApplication application=SessionApplication.getInstance();
				deviceid=application.getCompanyid()+"_"+application.getMobileno();
			}
			// Clearing first means "imsi" is the only field put into the request map.
			paraMap.clear();
			paraMap.put("imsi", deviceid);
			saveDialog = new LoadingDialog(this,
					this.getString(R.string.tips_saving));
			saveDialog.show();
			startSave();
		}
	}
	public void startSave(){
		// The web service call runs off the main thread; every outcome goes back through
		// saveHandler so toasts run on the main thread.
		new Thread() { 
			public void run() {
				try{ 
					String method_name = getString(R.string.doOPChkApplyInfoAdd);
					String param = CommonUtils.getWebserParam(application, paraMap); 
					String responseXml = CommonUtils.getWebservice(url,
							namespace, soap_action,method_name,param);
					// An empty response is reported to the user as a connection timeout (what =
					// 0).
					if (responseXml.equals("")) {
						Message msg=new Message();
						msg.what=0;
						msg.obj="连接超时,请稍后重试";
						saveHandler.sendMessage(msg);
					}
					else{
						HashMap<String, String> ret=CommonUtils.getHashmap(responseXml);
						// Only errorcode "0" counts as success; any other or missing code shows
						// the server's errordesc (what = -1).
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
					// On an exception a failure message is sent, so the dialog is closed and a
					// toast appears.
					Message msg=new Message();
					msg.what=0;
					msg.obj=getString(R.string.net_error);
					saveHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	Handler saveHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// The saving dialog is closed for every result, before the toast.
			if(saveDialog!=null)
				saveDialog.cancel();
			switch (msg.what) {
			case 1:
				showToast("提交成功，等待网管审核");
				break;
			case -1:
				showToast(msg.obj != null ? msg.obj.toString() : "提交失败");
				break;
			case 0:
				showToast(msg.obj.toString());
				break;
			default: break ;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 判断iccid 后面有几个0
	 */
	private int zeroNums(String imsi) {
		int nums=0;
		int size=imsi.length();
		for(int i=size-1;i>0;i--){
			if("0".equals(imsi.substring(i,i+1))){
				nums++;
				continue;
			}else 
				break;
		}
		return nums;
	}

}
