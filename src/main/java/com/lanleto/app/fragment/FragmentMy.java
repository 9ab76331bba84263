package com.lanleto.app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.app.about.AboutUsActivity;
import com.lanleto.app.oper.PersonInfoActivity;
import com.lanleto.app.oper.pwd.PwdModActivity;
import com.lanleto.app.scan.activity.CaptureActivity;
import com.lanleto.app.setting.ExitFromSettingActivity;
import com.lanleto.app.setting.IMSISetActivity;
import com.lanleto.app.setting.LoginSetActivity;
import com.lanleto.app.setting.NetworkOfficePwdSetActivity;
import com.lanleto.app.setting.RecommendShareMainActivity;
import com.lanleto.app.setting.SystemSettingMessageNotificationActivity;
import com.lanleto.common.FragmentBean;
import com.lanleto.utils.CheckNewVersion;
import com.lanleto.utils.CommonUtils;

/**
 * Settings page: each row opens its own screen, and the update check reports back through the
 * handler below.
 */
@SuppressLint("NewApi") public class FragmentMy extends FragmentBean implements View.OnClickListener {
	
	RelativeLayout gerenxinxi_relout;//个人信息
	RelativeLayout xiugaimima_relout;//修改密码
	RelativeLayout wangtingmima_relout;//网厅密码 
	RelativeLayout denglu;//登录设置
	RelativeLayout guanyu_relout;//关于我们
	RelativeLayout xiaoxitixing_relout;//消息提醒
	RelativeLayout jianchagengxin_relout;//检查更新
	RelativeLayout imsiset_relout;//IMSI设置
	Button loginout_bt;
	LinearLayout fromfind;
	RelativeLayout erwei_rela;
	RelativeLayout share_rela;
	
	/**
	 * The handler is bound to the looper of the thread that creates the fragment, so messages sent
	 * from the check thread are handled there. 0 shows the wait view, 1 hides it, and 2 shows the
	 * "no update needed" dialog and then also hides the wait view.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				setWaitView();
				break;
			case 1:
				setWaitViewGone();
				break;
			case 2:
				Dialog ad = new AlertDialog.Builder(getActivity())
				.setTitle("软件更新")
				.setMessage(getString(R.string.update_noneed))
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
					}
				}).create();
				ad.show();
				setWaitViewGone();
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root's layout params from the XML are not applied.
		return inflater.inflate(R.layout.activity_fragment_my, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view from onCreateView exists by now, so getView() can be used for every lookup in
		// init().
		denglu = (RelativeLayout) getView().findViewById(R.id.denglu);
		denglu.setOnClickListener(this);
		init();
	    
	}

	private void init(){
		guanyu_relout=(RelativeLayout)getView().findViewById(R.id.guanyu_relout);
		guanyu_relout.setOnClickListener(this);//关于我们
		gerenxinxi_relout=(RelativeLayout)getView().findViewById(R.id.gerenxinxi_relout);
		gerenxinxi_relout.setOnClickListener(this);//个人信息
		xiugaimima_relout=(RelativeLayout)getView().findViewById(R.id.xiugaimima_relout);//修改密码
		xiugaimima_relout.setOnClickListener(this);
		wangtingmima_relout=(RelativeLayout)getView().findViewById(R.id.wangtingmima_relout);
		
		// This row is shown only when the w_ip resource contains "e-189". Its listener is set
		// either way, but a GONE row takes no clicks.
		if(getString(R.string.w_ip).contains("e-189")){
			wangtingmima_relout.setVisibility(View.VISIBLE);
		}else{
			wangtingmima_relout.setVisibility(View.GONE);
		}
		
		wangtingmima_relout.setOnClickListener(this);
		
		xiaoxitixing_relout=(RelativeLayout)getView().findViewById(R.id.xiaoxitixing_relout);
		xiaoxitixing_relout.setOnClickListener(this);//消息提醒
		jianchagengxin_relout=(RelativeLayout)getView().findViewById(R.id.jianchagengxin_relout);
		jianchagengxin_relout.setOnClickListener(this);//检查更新
		imsiset_relout = (RelativeLayout) getView().findViewById(R.id.imsiset_relout);
		imsiset_relout.setOnClickListener(this);//IMSI设置
		loginout_bt=(Button)getView().findViewById(R.id.loginout_bt);//退出按钮
		loginout_bt.setOnClickListener(this);
		fromfind=(LinearLayout)getView().findViewById(R.id.fromfind);
		erwei_rela=(RelativeLayout)getView().findViewById(R.id.erwei_rela);
		share_rela=(RelativeLayout)getView().findViewById(R.id.share_rela);
		// The scan and share rows get listeners only in this branch, so their onClick cases are
		// reached only when w_ip contains "lh".
		if(getString(R.string.w_ip).contains("lh")){
			fromfind.setVisibility(View.VISIBLE);
			erwei_rela.setOnClickListener(this);
			share_rela.setOnClickListener(this);
		}else{
			fromfind.setVisibility(View.GONE);
		}
	}	

	
	@SuppressLint("NewApi") public void checkNewVersion(View v) {
		
		if (!CommonUtils.isNetOk(getActivity())) {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
			// Sending 1 here hides a wait view left over from an earlier check.
			handler.sendEmptyMessage(1);
		} else {
			Thread checkThread = new Thread() {
				public void run() {
					// Gives this worker thread a Looper, so code on it that needs one can run.
					// The looper is quit before loop(), so loop() returns and the thread ends.
					Looper.prepare();

					// Order matters: show the wait view first, run the check, and post 2 only when
					// doCheckNewVersion returns false. Then post 1 to hide the wait view.
					handler.sendEmptyMessage(0);
					CheckNewVersion checkNewVersion = new CheckNewVersion(getActivity());
					if (checkNewVersion.doCheckNewVersion(true)) {
					} else {
						handler.sendEmptyMessage(2);
					}
					handler.sendEmptyMessage(1);
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
			checkThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.loginout_bt: //退出
			Intent intent = new Intent(getActivity(), ExitFromSettingActivity.class);
			startActivity(intent);
			
			break;						
		case R.id.gerenxinxi_relout:///个人信息
			Intent gerenxinxiIntent = new Intent(getActivity(), PersonInfoActivity.class);
			startActivity(gerenxinxiIntent);
			break;
		case R.id.xiugaimima_relout://修改密码
			Intent xiugaimimaIntent = new Intent(getActivity(), PwdModActivity.class);
			startActivity(xiugaimimaIntent);
			break;
		case R.id.denglu://登录设置
			Intent denglusetIntent = new Intent(getActivity(), LoginSetActivity.class);
			startActivity(denglusetIntent);
			break;
		case R.id.erwei_rela:
			Intent in = new Intent(getActivity(), CaptureActivity.class);
			// This runs through the host activity, so request code 0 comes back in the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(in, 0);
			break;
		case R.id.share_rela:
			Intent share = new Intent(getActivity(), RecommendShareMainActivity.class);
			startActivity(share);
			break;
			
		case R.id.wangtingmima_relout://网厅密码
			Intent wangtingmimaIntent = new Intent(getActivity(), NetworkOfficePwdSetActivity.class);
			startActivity(wangtingmimaIntent);
			break;
		case R.id.xiaoxitixing_relout://消息提醒
			Intent messageSetIntent = new Intent(getActivity(), SystemSettingMessageNotificationActivity.class);
			startActivity(messageSetIntent);
			break;
		case R.id.imsiset_relout://imsi设置
			Intent imsiSetIntent = new Intent(getActivity(), IMSISetActivity.class);
			startActivity(imsiSetIntent);
			
			break;
		
		case R.id.jianchagengxin_relout://检查更新
			// Same steps as checkNewVersion(); keep both in step when changing either.
			if (!CommonUtils.isNetOk(getActivity())) {
				Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1);
			} else {
				Thread checkThread = new Thread() {
					public void run() {
						Looper.prepare();

						handler.sendEmptyMessage(0);
						CheckNewVersion checkNewVersion = new CheckNewVersion(getActivity());
						if (checkNewVersion.doCheckNewVersion(true)) {
						} else {
							handler.sendEmptyMessage(2);
						}
						handler.sendEmptyMessage(1);
						Looper.myLooper().quit();
						Looper.loop();
					}
				};
				checkThread.start();
			}
			
			
			break;
		case R.id.guanyu_relout://关于我们
 		Intent aboutusIntent = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(aboutusIntent);
			break;
		
		default:
			break;
		}
	}
	

}
