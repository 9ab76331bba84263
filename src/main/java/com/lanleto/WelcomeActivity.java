/*
 * Splash screen that picks a background from the configured server address, then, if a network is
 * active, posts an auto-login request keyed by the device ID. A successful reply fills the shared
 * SessionApplication with the user's profile, saves credentials and menu data locally, and sends
 * message 3 to mHandler, which starts a cache timer and opens the main or password-setup screen. A
 * rejected reply or unparsable JSON sends message 1, which routes by a first-run flag in
 * preferences to the guide or login screen. With no network, message 0 only shows a toast.
 */
package com.lanleto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanleto.app.setting.NetworkOfficePwdSetActivity;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.UserPwdUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity {
	/**
	 * Name of the SharedPreferences file that holds the first-run flag under the key
	 * "com.isqidong".
	 */
	public static final String ISQIDONG ="ISQIDONG";
	SharedPreferences settings;
	private LinearLayout index_root_layout; 
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Intent in;
			switch (msg.what) {
			case 0:
				Toast.makeText(WelcomeActivity.this, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
				break;
				/////////////////////首先判断是否是第一次登录///////////////////
			case 1:
				in = new Intent();
				// A missing flag means first launch: storing "0" sends later failed auto-logins to
				// the login screen while this time the guide opens. A stored "1" also opens the
				// guide without changing the flag; any other value matches no branch and the
				// activity stays open.
				if ("".equals(settings.getString("com.isqidong", ""))) {
					settings.edit().putString("com.isqidong", "0").commit();
					in.setClass(WelcomeActivity.this, GuideAty.class);
					startActivity(in);
					finish();
				}else if("1".equals(settings.getString("com.isqidong", ""))){
					in.setClass(WelcomeActivity.this, GuideAty.class);
					settings.edit().commit();
					startActivity(in);
					finish();
				}else if ("0".equals(settings.getString("com.isqidong", ""))) {
					in.setClass(WelcomeActivity.this, LoginActivity.class);
					settings.edit().commit();
					startActivity(in);
					finish();
				}
				break;
				//自动登录成功后跳转
			case 3:
				// The timer gets the application context, not this activity, which finishes a few
				// lines below.
				LoginCacheDataTimer logincacheData = new LoginCacheDataTimer(getApplicationContext());
				logincacheData.start();
				SessionApplication session = ((SessionApplication)getApplication());
				SessionApplication.getInstance().setUserName(session.getMobileno());
				Intent in_f = new Intent();
				// With an empty mobile password, password setup opens with "first"=true only when
				// the server address contains the office-portal host; otherwise, and whenever a
				// password exists, the main screen opens with "login"=true.
				if(CommonUtils.isEmpty(session.getMobilepwd())){
					if (getString(R.string.w_ip).contains("http://www.office-portal.example")) {
						in_f.putExtra("first", "true");
						in_f.setClass(WelcomeActivity.this, NetworkOfficePwdSetActivity.class);
						startActivity(in_f);
					} else {
						in_f.putExtra("login", "true");
						in_f.setClass(WelcomeActivity.this, FragmentMainActivity.class);
						startActivity(in_f);
					}
				}else{
					in_f.putExtra("login", "true");
					in_f.setClass(WelcomeActivity.this, FragmentMainActivity.class);
					startActivity(in_f);
				}
				// There is no break here, so control falls into default, which only breaks.
				finish();
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.app_name));
		setContentView(R.layout.index);
	    index_root_layout = (LinearLayout) findViewById(R.id.index_root_layout);
		// This default is overwritten by the checks below; they are independent ifs, so the last
		// match wins, e.g. an address containing both "lh" and "hgwork" ends with long_bj.
		index_root_layout.setBackgroundResource(R.drawable.bg_welcome_default);
        if (getString(R.string.w_ip).contains("ganbu")) {
            index_root_layout.setBackgroundResource(R.drawable.bg_welcome_default_civil);
        }
        if (getString(R.string.w_ip).contains("lh")) {
            index_root_layout.setBackgroundResource(R.drawable.bg_welcome_default_linhai);
        }
        if (getString(R.string.w_ip).contains("hgwork")) {
            index_root_layout.setBackgroundResource(R.drawable.long_bj);

            ImageView imageview = new ImageView(this);
            imageview.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_huigu));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is in raw pixels, and gravity 1 is Gravity.CENTER_HORIZONTAL.
            params.topMargin = 350;
            params.gravity = 1;
            index_root_layout.addView(imageview, params);
        }
		// Must be set before Start(), because the handler's case 1 reads these preferences.
		settings = getSharedPreferences(ISQIDONG, MODE_PRIVATE);
		Start();
	}
	public void Start() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// Used only on the no-network path; the login path sends its own messages from the request
		// callback.
		Message msg = new Message();
		if (info != null && info.isAvailable()) {
			// The request is started from a worker thread; its outcome arrives through the
			// callback and mHandler, so the one-second sleep only delays the end of this thread.
			new Thread() {
				public void run() {
					try {
						//---自动登录
						loginByXutils();
						Thread.sleep(1000);
					} 
					catch (InterruptedException e) {e.printStackTrace();}
				};
			}.start();
		} else {
			msg.what = 0;
			mHandler.sendMessage(msg);
		}

	}
	public void onBackPressed() {
		//不能退出直接跳到主页面
		Intent intent2 = new Intent(WelcomeActivity.this,IndexActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing IndexActivity in the task;
		// the "exit" extra is left for IndexActivity to read.
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("exit", "1");
		intent2.putExtras(bundle);
		startActivity(intent2);
		finish();
		return;
		
	}
	/**
	 *
	 * @Description: 自动登录
	 */
	private void loginByXutils() {
		// The device ID is the only identity sent, under the "imsi" parameter, so the server must
		// already know this device.
		final String imsi = CommonUtils.getDeviceID(getApplicationContext());
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "autologin");
		params.addBodyParameter("imsi", imsi);
		HttpUtils http = new HttpUtils();
		// Read timeout of 10 000 ms; the target is the server address followed by the isBlindIme
		// path.
		http.configSoTimeout(10 * 1000);
		http.send(HttpRequest.HttpMethod.POST,getString(R.string.w_ip)+getString(R.string.isBlindIme), params,
				new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JSONObject map;
				try {
					map = new JSONObject(responseInfo.result);
					// "0" means success. Each getString below throws JSONException when its key is
					// absent, which jumps to the catch and takes the not-logged-in path even
					// though earlier session fields were already set.
					if ("0".equals(map.getString("errorcode"))) {
						SessionApplication session = ((SessionApplication)getApplication());
						session.setOpername(map.getString("opername"));
						session.setParmobileno(map.getString("parmobileno"));
						session.setOperid(map.getString("operid"));
						session.setCompanyid(map.getString("companyid"));
						session.setCompanyname(map.getString("companyname"));
						session.setDepartflag(map.getString("departflag"));
						session.setDepartflagname(map.getString("departflagname"));
						session.setDepartid(map.getString("departid"));
						session.setDepartname(map.getString("departname"));
						session.setMobileno(map.getString("mobileno"));
						// The mobile number becomes the push alias before the rest of the session
						// is filled.
						setJpushAlias(map.getString("mobileno"));
						session.setOpersex(map.getString("opersex"));
						session.setOpersexname(map.getString("opersexname"));
						session.setParoperid(map.getString("paroperid"));
						session.setParopername(map.getString("paropername"));
						session.setPassword(map.getString("password"));
						session.setMobilepwd(map.getString("mobilepwd"));
						// parseBoolean gives true only for "true" in any letter case; any other
						// text gives false.
						session.setEcpopen(Boolean.parseBoolean((map.getString("ecpopen"))));
						session.setWorkcircleopen(Boolean.parseBoolean((map.getString("workcircleopen"))));
						session.rList = CommonUtils.str2Arr(map.getString("rightlist"));
						session.desktopList = CommonUtils.str2Arr(map.getString("desktoplist"));
						// showmobileno falls back to "1" when the key is absent or its value is
						// empty.
						if(map.has("showmobileno")){
							if(CommonUtils.isNotEmpty(map.getString("showmobileno"))){
								session.setShowmobileno(map.getString("showmobileno"));
							}else{
								session.setShowmobileno("1");
							}
						}else{
							session.setShowmobileno("1");
						}
						// ser_imsi is optional: if it is missing, the exception is swallowed and
						// the session keeps its previous value.
						try {
							session.setSer_imsi(map.getString("ser_imsi"));
						} catch (Exception e) {
						}
						//-------环信
						CommonUtils.setHxServerAcc(session, map.getString("hxserveraccount"));
						
						//保存到本地
						UserPwdUtils.saveUserPwd(WelcomeActivity.this, session.getMobileno(), session.getPassword());
						//==================菜单操作日志保存=============
						DFPreferenceUtils.saveMenuActionData(getApplicationContext(), responseInfo.result);
						Message msg = new Message();
						msg.what = 3;
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						msg.obj =map.getString("errordesc");
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure follows the same route as a rejected login.
					mHandler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// Picks the toast text by whether the failure message mentions a java.net
				// exception; any other failure is reported as a timeout.
				if(msg.contains("java.net")){
					Toast.makeText(WelcomeActivity.this ,"网络异常,请检查您的网络",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(WelcomeActivity.this ,"网络连接超时,请稍后重试",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	//设置别名
	private void setJpushAlias(String mobileno){
		Log.i("SUN", "欢迎设置极光别名");
		// Builds an alias-only request and hands it to the helper with the helper's shared
		// sequence number.
		TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
		tagAliasBean.action = 2;
		tagAliasBean.isAliasAction = true;
		tagAliasBean.alias = mobileno;
		TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
	}
}
