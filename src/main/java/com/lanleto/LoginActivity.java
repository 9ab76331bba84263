/*
 * Logs a user in against the server named by the w_ip resource and, on success, fills
 * SessionApplication with the returned profile. onCreate restores saved credentials through
 * AutoLoginUtils and may call onClick with the login button itself when auto-login was saved.
 * onClick checks the fields, swaps the button for a progress bar and calls loginByXutils. The HTTP
 * callback parses the JSON reply, saves credentials and preferences, and posts a message to
 * mHandler. That message's what code, 1 for success or -1/0 for failure, picks between starting
 * the next screen and showing an error with the button restored. Back sends an exit request to
 * IndexActivity.
 */
package com.lanleto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.app.oper.pwd.PhoneActivity;
import com.lanleto.app.setting.NetworkOfficePwdSetActivity;
import com.lanleto.bean.DFAutoLogin;
import com.lanleto.common.CommonActivity;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.AutoLoginUtils;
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

public class LoginActivity extends CommonActivity implements View.OnClickListener {
	public static final String TAG = "LoginActivity";
	public static final int REQUEST_CODE_SETNICK = 1;
	private EditText usernameTex;
	private EditText passwordTex;
	private Button login;
	private String currentUsername;
	private String currentPassword;
	private Button loginBut;
	/**
	 * "1"/"0" flags passed to AutoLoginUtils. Both are set again from the checkboxes after each
	 * successful login.
	 */
	private String rempwdVarchar = "0";
	private String autoLoginVarchar = "0";
	private CheckBox checkbox_autologin;
	private CheckBox checkbox_rempwd;
	ImageView login_close;
	ImageView login__mima_close;
	ImageView login_tubiao;
	TextView log_title;
	private ProgressBar loginProgress;
	private LinearLayout forgetBtnLayout;
	// 当前登录用户的操作方式
	String[] operTypeArrayData;
	 
	private boolean progressShow;
	int width;

	/**
	 * Forgot-password handler. For builds whose w_ip contains "lh" or "ganbu" it only shows a
	 * toast. Any other build opens PhoneActivity, passing the typed user id as "userid" when that
	 * field is not empty.
	 */
	private View.OnClickListener clickForgetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getString(R.string.w_ip).contains("lh")
					|| getString(R.string.w_ip).contains("ganbu")) {
				Toast.makeText(LoginActivity.this, "请联系单位管理员进行密码重置",
						Toast.LENGTH_LONG).show();
			} else {
				Intent in = new Intent();
				if (CommonUtils.isNotEmpty(usernameTex.getText().toString())) {
					Bundle b = new Bundle();
					b.putString("userid", usernameTex.getText().toString());
					in.putExtras(b);
				}
				in.setClass(LoginActivity.this, PhoneActivity.class);
				startActivity(in);
			}
		}
	};

	/**
	 * Takes the results posted by the HTTP callback. It hides the progress bar first in every
	 * case, so each branch only decides the button and the next screen.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loginProgress.setVisibility(View.GONE);
			switch (msg.what) {
			// Codes -1 and 0 both show msg.obj as text, so the sender must set obj. They also
			// bring back the login button for another try.
			case -1:
				showToast(msg.obj.toString());
				login.setVisibility(View.VISIBLE);
				break;
			case 0:
				showToast(msg.obj.toString());
				login.setVisibility(View.VISIBLE);
				break;
			// Success starts LoginCacheDataTimer with the application context. It then picks the
			// next screen by whether the server returned a mobile password.
			case 1:
				// 启动数据缓存服务
				LoginCacheDataTimer logincacheData = new LoginCacheDataTimer(
						getApplicationContext());
				logincacheData.start();  

				Intent in = new Intent();
				// With no mobile password, builds whose w_ip contains one set address go first to
				// NetworkOfficePwdSetActivity with first="true". Every other case goes to
				// FragmentMainActivity with login="true".
				if (CommonUtils.isEmpty(SessionApplication.getInstance()
						.getMobilepwd())) {
					if (getString(R.string.w_ip).contains("http://www.office-portal.example")) {
						in.putExtra("first", "true");
						in.setClass(LoginActivity.this,
								NetworkOfficePwdSetActivity.class);
						startActivity(in);
					} else {
						in.putExtra("login", "true");
						in.setClass(LoginActivity.this,
								FragmentMainActivity.class);
						startActivity(in);
					}
				} else {
					in.putExtra("login", "true");
					in.setClass(LoginActivity.this, FragmentMainActivity.class);
					startActivity(in);
				}
				// The login screen closes only on success; failures keep it open.
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 登陆初始化操作
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place when the base class's
		// onCreate runs.
		needLogin = false;
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.ac_login);
		login = (Button) findViewById(R.id.login);
		loginProgress = (ProgressBar) findViewById(R.id.loginProgress);
		// 如果用户名密码都有才自动登录
		// 如果是从其他页面传递过来的登录，不自动登陆
		String reLoginFlag = "";
		String clearpwd = "";
		// Caller extras: a non-empty "login" value blocks auto-login, and a non-empty "clearpwd"
		// blanks the restored password.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			reLoginFlag = b.getString("login");
			clearpwd = b.getString("clearpwd");
		}
		// Only stored when no context has been set yet.
		if (SessionApplication.getContext() == null) {
			SessionApplication.setContext(this);
		}
		usernameTex = (EditText) findViewById(R.id.username);
		passwordTex = (EditText) findViewById(R.id.password);
		login_close = (ImageView) findViewById(R.id.login_close);
		login__mima_close = (ImageView) findViewById(R.id.login__mima_close);
		login__mima_close.setOnClickListener(this);
		login_close.setOnClickListener(this);

		login_tubiao = (ImageView) findViewById(R.id.login_tubiao);
		log_title = (TextView) findViewById(R.id.log_title);
		// Branding comes from markers in the w_ip string. If both "hgwork" and "lh" occur, the
		// later "lh" branch wins.
		if (getString(R.string.w_ip).contains("hgwork")) {
			login_tubiao.setImageResource(R.drawable.icon_login_huigu);
			log_title.setText("慧工作");
		}
		if (getString(R.string.w_ip).contains("lh")) {
			login_tubiao.setImageResource(R.drawable.icon_linhai_index);
			log_title.setText("干部考核");
		}

		// 复选框
		checkbox_rempwd = (CheckBox) findViewById(R.id.checkbox_rempwd);
		checkbox_autologin = (CheckBox) findViewById(R.id.checkbox_autologin);
		loginBut = (Button) findViewById(R.id.login);
		loginBut.setOnClickListener(this);
		forgetBtnLayout = (LinearLayout) findViewById(R.id.forgetBtnLayout);
		forgetBtnLayout.setOnClickListener(clickForgetListener);
		// When rempwd is "1", the saved user and password are filled in. When autologin is "1",
		// they are filled in too, and unless reLoginFlag is set the form is sent at once. A null
		// result leaves the form empty.
		DFAutoLogin autoLoginBean = AutoLoginUtils.qryUserPwd(LoginActivity.this);
		if (autoLoginBean != null) {
			if ("1".equals(autoLoginBean.rempwd)) {
				usernameTex.setText(autoLoginBean.username);
				if (CommonUtils.isNotEmpty(clearpwd)) {// 判断是否需要清除密码
					passwordTex.setText("");
				} else {
					passwordTex.setText(autoLoginBean.orapwd);
				}
				rempwdVarchar = "1";
				checkbox_rempwd.setChecked(true);
			}
			if ("1".equals(autoLoginBean.autologin)) {
				usernameTex.setText(autoLoginBean.username);
				if (CommonUtils.isNotEmpty(clearpwd)) {// 判断是否需要清除密码
					passwordTex.setText("");
				} else {
					passwordTex.setText(autoLoginBean.orapwd);
				}
				autoLoginVarchar = "1";
				checkbox_autologin.setChecked(true);
				if (reLoginFlag != null && !"".equals(reLoginFlag)) {// 强制退出登录后，该页面需要手工登录
				} else {
					// Calling onClick directly runs the same checks. So with clearpwd set, the
					// empty password stops the auto-login with the empty-password toast.
					onClick(loginBut);
				}
			}
		} 
	}

	/**
	 * 登录
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The two close icons clear their own field. Every other view id, including login, falls
		// to the default login path.
		switch (v.getId()) {
		case R.id.login_close:
			usernameTex.setText("");
			break;
		case R.id.login__mima_close:
			passwordTex.setText("");
			break;
		default:
			try {
				if (usernameTex.getText().toString().equals("")) {
					showToast(R.string.login_username_empty_tips);
					return;
				}
				if (passwordTex.getText().toString().equals("")) {
					showToast(R.string.login_password_empty_tips);
					return;
				}
				// The button is hidden while the request runs, so it cannot be pressed twice. The
				// handler or the failure callback shows it again.
				loginProgress.setVisibility(View.VISIBLE);
				login.setVisibility(View.GONE);
				loginByXutils();
			} catch (Exception ce) {
				ce.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Back does not just finish this screen; close() asks IndexActivity to end the process.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * CLEAR_TOP removes activities above an existing IndexActivity in the task. The exit="1" extra
	 * is what IndexActivity.onNewIntent checks before calling System.exit.
	 */
	public void close() {
		Intent intent2 = new Intent(this, IndexActivity.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle b = new Bundle();
		b.putString("exit", "1");
		intent2.putExtras(b);
		startActivity(intent2);
		finish(); 
	}

	/**
	 * 登陆请求
	 */
	private void loginByXutils() {
		// POST body: the typed user id and password, a fixed version "2", and the device id under
		// "imsi".
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", usernameTex.getText().toString());
		params.addBodyParameter("password", passwordTex.getText().toString());
		params.addBodyParameter("version", "2");
		params.addBodyParameter("imsi", CommonUtils.getDeviceID(this));
		HttpUtils http = new HttpUtils();

		// The URL is the w_ip resource followed by the http_login resource.
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_login), params,
				new RequestCallBack<String>() {
					@Override 
					public void onStart() {
						 
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						 
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The reply must be JSON with an errorcode. "0" means success; any
							// other value posts -1 with errordesc as the message.
							JSONObject map = new JSONObject(responseInfo.result);
							if ("0".equals(map.getString("errorcode"))) {
								// Each getString/getBoolean here throws JSONException when its key
								// is missing, which drops the whole login into the catch below.
								// Only ser_imsi has its own try.
								SessionApplication session = (SessionApplication) getApplication();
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
								session.setOpersex(map.getString("opersex"));
								session.setOpersexname(map.getString("opersexname"));
								session.setParoperid(map.getString("paroperid"));
								session.setIsactiveposopen(map.getBoolean("activeposopen"));
								// activeposopen is kept both in the session and in preferences.
								DFPreferenceUtils.saveActivePosOpen(LoginActivity.this,map.getBoolean("activeposopen"));
								// showmobileno falls back to "1" when it is absent or empty.
								if (map.has("showmobileno")) {
									if (CommonUtils.isNotEmpty(map.getString("showmobileno"))) {
										session.setShowmobileno(map.getString("showmobileno"));
									} else {
										session.setShowmobileno("1");
									}
								} else {
									session.setShowmobileno("1");
								}
								session.setParopername(map.getString("paropername"));
								session.setPassword(map.getString("password"));
								session.setMobilepwd(map.getString("mobilepwd"));
								session.setEcpopen(Boolean.parseBoolean(map.getString("ecpopen")));
								session.setWorkcircleopen(Boolean.parseBoolean(map.getString("workcircleopen")));
								// rightlist and desktoplist are turned into arrays by
								// CommonUtils.str2Arr and set straight on the session.
								session.rList = CommonUtils.str2Arr(map.getString("rightlist"));
								session.desktopList = CommonUtils.str2Arr(map.getString("desktoplist"));
								try {
									session.setSer_imsi(map.getString("ser_imsi"));	
								} catch (Exception e) {
								}
							
								// 保存手机号和密码到本地
								UserPwdUtils.saveUserPwd(LoginActivity.this,
										session.getMobileno(),
										session.getPassword());
								// The whole raw reply text is stored as menu data.
								DFPreferenceUtils.saveMenuActionData(application,
										responseInfo.result);
								
								// The checkboxes are read now, at success, so changes made while
								// the request ran still count.
								if (checkbox_rempwd.isChecked()) {
									rempwdVarchar = "1";
								} else {
									rempwdVarchar = "0";
								}
								if (checkbox_autologin.isChecked()) {
									autoLoginVarchar = "1";
								} else {
									autoLoginVarchar = "0";
								}
								// 记录登录信息
								String opertype = "0";
								// Stores the password as typed in the field, while UserPwdUtils
								// above got the one the server returned. opertype is always "0".
								AutoLoginUtils.saveUserAutoLogin(LoginActivity.this,
										session.getMobileno(), autoLoginVarchar,
										rempwdVarchar, passwordTex.getText()
												.toString(), map
												.getString("companyid"),
										opertype);
								  
								// Handing off through mHandler keeps every screen change in
								// handleMessage.
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);

							} else {
								Message msg = new Message();
								msg.what = -1;
								msg.obj = map.getString("errordesc");
								mHandler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loginProgress.setVisibility(View.GONE);
							login.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loginProgress.setVisibility(View.GONE);
						login.setVisibility(View.VISIBLE);
						// The toast is chosen by substring. "java.net" gives the network message,
						// "out" the timeout message, and anything else shows msg itself. For
						// example, "java.net.SocketTimeoutException" matches the first test, so it
						// gets the network message.
						if (msg.contains("java.net")) {
							Toast.makeText(LoginActivity.this, "网络异常,请检查您的网络",
									Toast.LENGTH_SHORT).show();
						} else if (msg.contains("out")) {
							Toast.makeText(LoginActivity.this, "网络连接超时,请稍后重试",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(LoginActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}
