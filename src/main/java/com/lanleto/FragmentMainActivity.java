package com.lanleto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.lanleto.app.alarm.AlarmReceiver;
import com.lanleto.app.circle.CircleCommentInfo;
import com.lanleto.app.circle.CircleOfWorkAdapter;
import com.lanleto.app.circle.CircleOfWorkListFragment;
import com.lanleto.app.fragment.FragmentFind;
import com.lanleto.app.fragment.FragmentHome;
import com.lanleto.app.fragment.FragmentLeader;
import com.lanleto.app.fragment.FragmentMy;
import com.lanleto.app.fragment.FragmentWork;
import com.lanleto.app.setting.ScanVCardInfoActivity;
import com.lanleto.app.tree.DeptFragment;
import com.lanleto.bean.DFUserPwd;
import com.lanleto.common.TextViewActivity;
import com.lanleto.utils.ActiveService;
import com.lanleto.utils.CMContactPatchReadUtils;
import com.lanleto.utils.CheckNewVersion;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.IsChineseOrNot;
import com.lanleto.utils.UserPwdUtils;
import com.lanleto.utils.floats.FloatWindowService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面，底部标签切换各 Fragment
 * 
 */
public class FragmentMainActivity extends Activity implements View.OnClickListener {
	CircleOfWorkListFragment circleOfWork;
	DeptFragment fragmentDept;
	FragmentFind fragementFaXian;
	FragmentWork fragmentGongZuo;
	FragmentHome fragmentHome;
	FragmentMy fragmentMy;
	FragmentLeader fragmentGuanLi;
	private FragmentManager fragmentManager;
	LinearLayout home_lout;
	TextView home_tv;
	ImageView home_img;
	LinearLayout gongzuo_lout;
	TextView gongzuo_tv;
	ImageView gongzuo_img;
	RelativeLayout qixin_lout;
	TextView qixin_tv;
	ImageView qixin_img;
	LinearLayout faxian_lout;
	TextView faxian_tv;
	ImageView faxian_img;
	LinearLayout my_lout;
	TextView my_tv;
	ImageView my_img;
	RelativeLayout guanli_lout;
	TextView guanli_tv;
	ImageView guanli_img;
	protected JSONArray datalist;
	protected JSONObject ret = new JSONObject();
	protected String responseJson = "";
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	public Handler handler;
	private SharedPreferences ssp;
	public Timer timer;
	private ImageView alertC;
	private ImageView alertL;
	private int durTime = 0;
	MessageReceiver tabSwitchReceiver = new MessageReceiver();
	ReceiveBroadCast receiveBroadCast;
	int index = 0;
	public static int nub = 0;
	public static  boolean isf=true;
	public static String Fragment_rever="com.fragment";
	 /**
	  * Runs on the Timer's own thread, so it only posts message 1. durTime is then changed on the
	  * main thread in handleMessage.
	  */
	 TimerTask task = new TimerTask() {
		@Override
		public void run() {
			 Message message = new Message();    
		     message.what = 1;    
		     handler.sendMessage(message);    
		}
	};
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SessionApplication ga = (SessionApplication) getApplicationContext();
		// Without a logged-in operator name, go back to IndexActivity and finish. None of the
		// receivers, timer or services below are set up on this path.
		if (ga==null||CommonUtils.isEmpty(ga.getOpername())) {
			Intent intent = new Intent(FragmentMainActivity.this, IndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			setJpushAlias(SessionApplication.getInstance().getMobileno());
			receiveBroadCast = new ReceiveBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction(getString(R.string.broadcast_apply_num));
			registerReceiver(receiveBroadCast, filter);
			setFloats();
			// A Handler built without a Looper binds to the current thread's Looper. onCreate runs
			// on the main thread, so handleMessage does too.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1: {
						durTime++;
					}
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				}
			};
			// handler must be assigned before scheduling, because the first tick runs after 1000
			// ms and calls handler.sendMessage. Ticks then repeat every 1000 ms, so durTime counts
			// roughly the seconds since creation. A TimerTask can be scheduled only once, which is
			// why task is a per-instance field. Timer(true) uses a daemon thread, and onDestroy
			// cancels it.
			timer = new Timer(true);
			timer.schedule(task, 1000, 1000);
			setContentView(R.layout.activity_fragment_main);
			
			alertC = (ImageView)findViewById(R.id.alertC);
			alertL = (ImageView)findViewById(R.id.alertL);
			// Both badges start hidden; only the getNewThings and getReplyCount callbacks show
			// them.
			alertL.setVisibility(View.GONE);
			alertC.setVisibility(View.GONE);
			//lh 环境不进行新消息、待办设置
			if(!getString(R.string.w_ip).contains("lh")){
				getNewThings();
				getReplyCount();
				
			}
			initAlarm();
			ssp = getSharedPreferences("qixinclient", Context.MODE_PRIVATE);
			// Order matters here. setFragmentIndicator needs the views from setContentView and
			// fills the tab fields that setTabSelection and home_img use. fragmentManager must be
			// set before setTabSelection begins a transaction.
			setFragmentIndicator();
			fragmentManager = getFragmentManager();
			setTabSelection(index);
			guangbo();
			home_img.setImageResource(R.drawable.fragment_home1);
			Bundle bun = getIntent().getExtras();
			if (bun != null) {

			} else {
				bun = new Bundle();
			}
			// Stores total device memory in MB, or 900 when it can't be read.
			SessionApplication.getInstance().setPhoneTotalM(getTotalMemory(this));
			SessionApplication.setPackageName_(getPackageName());
			// hasRemindCheckNewVersion is static, so the version check runs once per process, even
			// if this activity is recreated. The flag is set as soon as the thread starts, not
			// when the check ends.
			if (!hasRemindCheckNewVersion) {
				new Thread() {
					@Override
					public void run() {
						// 为了显示选择升级内容的对话框，这里必须使用下面两句
						Looper.prepare();
						new CheckNewVersion(FragmentMainActivity.this).doCheckNewVersion(false);
						// The looper is quit before Looper.loop(), so the thread ends after the
						// check.
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
				hasRemindCheckNewVersion = true;
			}
			//lh 环境不启动 ActiveService
			if(!getString(R.string.w_ip).contains("lh")){
				startService(new Intent(this, ActiveService.class));
			}
		}
	}

	/**
	 * 注册切换标签页的广播
	 */
	public void guangbo() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Fragment_rever);
		registerReceiver(tabSwitchReceiver, intentFilter);
	}

	/**
	 * 与服务器联动更新通讯录
	 * 
	 * 
	 */
	class ContactSyncThread implements Runnable {
		/**
		 * Syncs only when the stored username and pwd are both non-empty. The looper is quit
		 * before Looper.loop, so the thread ends after the sync. Exceptions are only printed.
		 */
		@Override
		public void run() {
			try {
				Looper.prepare();
				DFUserPwd vo = UserPwdUtils.qryUserPwd(SessionApplication.getContext());
				if (vo != null && CommonUtils.isNotEmpty(vo.username) && CommonUtils.isNotEmpty(vo.pwd)) {
					CMContactPatchReadUtils cs = new CMContactPatchReadUtils();
					cs.needLog = false;
					cs.checkAndUpdate(SessionApplication.getContext());
					Looper.myLooper().quit();
					Looper.loop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		// On the early-exit path of onCreate, tabSwitchReceiver was never registered.
		// unregisterReceiver then throws IllegalArgumentException, and this empty catch swallows
		// it.
		try {
			if (tabSwitchReceiver != null) {
				if(timer!=null){
					timer.cancel();
				}
				unregisterReceiver(tabSwitchReceiver);

			}
		} catch (Exception e) {
		}
		if (receiveBroadCast != null) {
			unregisterReceiver(receiveBroadCast);
		}
		super.onDestroy();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * 主效果
	 * 
	 * @param index
	 */
	@SuppressLint("NewApi")
	public void setTabSelection(int index) {
		// 清楚按钮的状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (fragmentHome == null) {
				fragmentHome = new FragmentHome();
				transaction.add(R.id.content, fragmentHome);
			} else {
				transaction.show(fragmentHome);
			}
			home_tv.setText("首页");
			break;
		case 1:
			if (fragmentGongZuo == null) {
				fragmentGongZuo = new FragmentWork();
				transaction.add(R.id.content, fragmentGongZuo);
			} else {
				transaction.show(fragmentGongZuo);
			}
			break;
		case 2:
			if (circleOfWork == null) {
				circleOfWork = new CircleOfWorkListFragment();
				transaction.add(R.id.content, circleOfWork);
			} else {
				transaction.show(circleOfWork);
			}
			break;
		case 3:
			//lh 环境将发现页面换成通讯录
			if(getString(R.string.w_ip).contains("lh")){
				if (fragmentDept == null) {
					fragmentDept = new DeptFragment();
					transaction.add(R.id.content, fragmentDept);
				} else {
					transaction.show(fragmentDept);
				}
			}else{
				if (fragementFaXian == null) {
					fragementFaXian = new FragmentFind();
					transaction.add(R.id.content, fragementFaXian);
				} else {
					transaction.show(fragementFaXian);
				}
			}
			break;
		case 4:
			if (fragmentMy == null) {
				fragmentMy = new FragmentMy();
				transaction.add(R.id.content, fragmentMy);
			} else {
				transaction.show(fragmentMy);
			}
			break;
		case 5:
			if (fragmentGuanLi == null) {
				fragmentGuanLi = new FragmentLeader();
				transaction.add(R.id.content, fragmentGuanLi);
			} else {
				transaction.show(fragmentGuanLi);
			}
			break;

		default:
			break;
		}
		// commitAllowingStateLoss lets a tab switch from a broadcast happen after
		// onSaveInstanceState without an IllegalStateException. The switch may be lost if the
		// activity is restored.
		transaction.commitAllowingStateLoss();
	}

	private void clearSelection() {

	}

	/**
	 * Every fragment field must be hidden here. A tab fragment left out of this method would stay
	 * visible under the newly shown one.
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (fragmentDept != null) {

			transaction.hide(fragmentDept);
		}
		if (fragementFaXian != null) {

			transaction.hide(fragementFaXian);
		}
		if (fragmentGongZuo != null) {

			transaction.hide(fragmentGongZuo);
		}
		if (fragmentHome != null) {

			transaction.hide(fragmentHome);
		}
		if (fragmentMy != null) {

			transaction.hide(fragmentMy);
		}
		if (circleOfWork != null) {

			transaction.hide(circleOfWork);
		}

		if (fragmentGuanLi != null) {

			transaction.hide(fragmentGuanLi);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(transaction);

	}

	/**
	 * Departflag "1" shows the management tab instead of the work tab, so exactly one of the two
	 * is visible. The work-circle tab is hidden when that module is off.
	 */
	private void setFragmentIndicator() {
		SessionApplication ga = (SessionApplication) getApplicationContext();
		home_lout = (LinearLayout) findViewById(R.id.home_lout);
		home_lout.setOnClickListener(this);

		guanli_lout = (RelativeLayout) findViewById(R.id.guanli_lout);// 管理
		guanli_lout.setOnClickListener(this);
		gongzuo_lout = (LinearLayout) findViewById(R.id.gongzuo_lout);// 工作
		gongzuo_lout.setOnClickListener(this);
		if("1".equals(ga.getDepartflag())){
			guanli_lout.setVisibility(View.VISIBLE);
			gongzuo_lout.setVisibility(View.GONE);
		}else{
			gongzuo_lout.setVisibility(View.VISIBLE);
			guanli_lout.setVisibility(View.GONE);
		}
		qixin_lout = (RelativeLayout) findViewById(R.id.qixin_lout);
		qixin_lout.setOnClickListener(this);
		if (!ga.isWorkcircleopen()) {// 如果是否开启工作邻居模块
			qixin_lout.setVisibility(View.GONE);
		}
		
		faxian_lout = (LinearLayout) findViewById(R.id.faxian_lout);
		faxian_lout.setOnClickListener(this);
		my_lout = (LinearLayout) findViewById(R.id.my_lout);
		my_lout.setOnClickListener(this);

		home_tv = (TextView) findViewById(R.id.home_tv);
		gongzuo_tv = (TextView) findViewById(R.id.gongzuo_tv);
		qixin_tv = (TextView) findViewById(R.id.qixin_tv);
		faxian_tv = (TextView) findViewById(R.id.faxian_tv);
		if(getString(R.string.w_ip).contains("lh")){
			faxian_tv.setText("通讯录");
		}
		my_tv = (TextView) findViewById(R.id.my_tv);
		guanli_tv = (TextView) findViewById(R.id.guanli_tv);
		home_img = (ImageView) findViewById(R.id.home_img);
		gongzuo_img = (ImageView) findViewById(R.id.gongzuo_img);
		qixin_img = (ImageView) findViewById(R.id.qixin_img);
		faxian_img = (ImageView) findViewById(R.id.faxian_img);
		my_img = (ImageView) findViewById(R.id.my_img);
		guanli_img = (ImageView) findViewById(R.id.guanli_img);
	}

	@Override
	protected void onResume() {
		// isf is static and reset to true after every resume, so setting it to false skips this
		// check for exactly the next resume.
		if(isf){
			SharedPreferences sp  = getSharedPreferences("mxclient_back",Context.MODE_PRIVATE);
			boolean isFromMXClient = sp.getBoolean("preference_mxclient_back", false);
			if(isFromMXClient){//mxc初始化端回调
				setTabSelection(0);
				home_img.setImageResource(R.drawable.fragment_home1);
				home_tv.setTextColor(getResources().getColor(R.color.fragment1));
				gongzuo_img.setImageResource(R.drawable.fragment_gongzuo);
				gongzuo_tv.setTextColor(getResources().getColor(R.color.fragment));
				qixin_img.setImageResource(R.drawable.fragment_qixin);
				qixin_tv.setTextColor(getResources().getColor(R.color.fragment));
				faxian_img.setImageResource(R.drawable.fragment_faxian);
				faxian_tv.setTextColor(getResources().getColor(R.color.fragment));
				my_img.setImageResource(R.drawable.fragment_my);
				my_tv.setTextColor(getResources().getColor(R.color.fragment));
				guanli_img.setImageResource(R.drawable.frament_guanli);
				guanli_tv.setTextColor(getResources().getColor(R.color.fragment));
				// clear() removes every key in "mxclient_back", not only the flag, so the reset to
				// home happens once per flag.
				sp.edit().clear().commit();
			}
		}
		isf=true;
		super.onResume();
	}

	/**
	 * Each branch selects its tab, gives that tab the "1" icon and fragment1 color, and resets all
	 * other tabs. Adding a tab means updating every branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_lout:
			setTabSelection(0);
			home_img.setImageResource(R.drawable.fragment_home1);
			home_tv.setTextColor(getResources().getColor(R.color.fragment1));
			gongzuo_img.setImageResource(R.drawable.fragment_gongzuo);
			gongzuo_tv.setTextColor(getResources().getColor(R.color.fragment));
			qixin_img.setImageResource(R.drawable.fragment_qixin);
			qixin_tv.setTextColor(getResources().getColor(R.color.fragment));
			faxian_img.setImageResource(R.drawable.fragment_faxian);
			faxian_tv.setTextColor(getResources().getColor(R.color.fragment));
			my_img.setImageResource(R.drawable.fragment_my);
			my_tv.setTextColor(getResources().getColor(R.color.fragment));
			guanli_img.setImageResource(R.drawable.frament_guanli);
			guanli_tv.setTextColor(getResources().getColor(R.color.fragment));
			break;
		case R.id.gongzuo_lout:
			setTabSelection(1);
			home_img.setImageResource(R.drawable.fragment_home);
			home_tv.setTextColor(getResources().getColor(R.color.fragment));
			gongzuo_img.setImageResource(R.drawable.fragment_gongzuo1);
			gongzuo_tv.setTextColor(getResources().getColor(R.color.fragment1));
			qixin_img.setImageResource(R.drawable.fragment_qixin);
			qixin_tv.setTextColor(getResources().getColor(R.color.fragment));
			faxian_img.setImageResource(R.drawable.fragment_faxian);
			faxian_tv.setTextColor(getResources().getColor(R.color.fragment));
			my_img.setImageResource(R.drawable.fragment_my);
			my_tv.setTextColor(getResources().getColor(R.color.fragment));
			guanli_img.setImageResource(R.drawable.frament_guanli);
			guanli_tv.setTextColor(getResources().getColor(R.color.fragment));
			break;
		case R.id.guanli_lout:
			setTabSelection(5);
			home_img.setImageResource(R.drawable.fragment_home);
			home_tv.setTextColor(getResources().getColor(R.color.fragment));
			gongzuo_img.setImageResource(R.drawable.fragment_gongzuo);
			gongzuo_tv.setTextColor(getResources().getColor(R.color.fragment));
			qixin_img.setImageResource(R.drawable.fragment_qixin);
			qixin_tv.setTextColor(getResources().getColor(R.color.fragment));
			faxian_img.setImageResource(R.drawable.fragment_faxian);
			faxian_tv.setTextColor(getResources().getColor(R.color.fragment));
			my_img.setImageResource(R.drawable.fragment_my);
			my_tv.setTextColor(getResources().getColor(R.color.fragment));
			guanli_img.setImageResource(R.drawable.frament_guanli1);
			guanli_tv.setTextColor(getResources().getColor(R.color.fragment1));
			break;
			
		case R.id.qixin_lout:
			// Opening the work circle hides its new-content badge.
			alertC.setVisibility(View.GONE);
			setTabSelection(2);
			home_img.setImageResource(R.drawable.fragment_home);
			home_tv.setTextColor(getResources().getColor(R.color.fragment));
			gongzuo_img.setImageResource(R.drawable.fragment_gongzuo);
			gongzuo_tv.setTextColor(getResources().getColor(R.color.fragment));
			qixin_img.setImageResource(R.drawable.fragment_qixin1);
			qixin_tv.setTextColor(getResources().getColor(R.color.fragment1));
			faxian_img.setImageResource(R.drawable.fragment_faxian);
			faxian_tv.setTextColor(getResources().getColor(R.color.fragment));
			my_img.setImageResource(R.drawable.fragment_my);
			my_tv.setTextColor(getResources().getColor(R.color.fragment));
			guanli_img.setImageResource(R.drawable.frament_guanli);
			guanli_tv.setTextColor(getResources().getColor(R.color.fragment));
			break;
		case R.id.faxian_lout:
			setTabSelection(3);
			home_img.setImageResource(R.drawable.fragment_home);
			home_tv.setTextColor(getResources().getColor(R.color.fragment));
			gongzuo_img.setImageResource(R.drawable.fragment_gongzuo);
			gongzuo_tv.setTextColor(getResources().getColor(R.color.fragment));
			qixin_img.setImageResource(R.drawable.fragment_qixin);
			qixin_tv.setTextColor(getResources().getColor(R.color.fragment));
			faxian_img.setImageResource(R.drawable.fragment_faxian1);
			faxian_tv.setTextColor(getResources().getColor(R.color.fragment1));
			my_img.setImageResource(R.drawable.fragment_my);
			my_tv.setTextColor(getResources().getColor(R.color.fragment));
			guanli_img.setImageResource(R.drawable.frament_guanli);
			guanli_tv.setTextColor(getResources().getColor(R.color.fragment));
			break;
		case R.id.my_lout:
			setTabSelection(4);
			home_img.setImageResource(R.drawable.fragment_home);
			home_tv.setTextColor(getResources().getColor(R.color.fragment));
			gongzuo_img.setImageResource(R.drawable.fragment_gongzuo);
			gongzuo_tv.setTextColor(getResources().getColor(R.color.fragment));
			qixin_img.setImageResource(R.drawable.fragment_qixin);
			qixin_tv.setTextColor(getResources().getColor(R.color.fragment));
			faxian_img.setImageResource(R.drawable.fragment_faxian);
			faxian_tv.setTextColor(getResources().getColor(R.color.fragment));
			my_img.setImageResource(R.drawable.fragment_my1);
			my_tv.setTextColor(getResources().getColor(R.color.fragment1));
			guanli_img.setImageResource(R.drawable.frament_guanli);
			guanli_tv.setTextColor(getResources().getColor(R.color.fragment));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			if(CommonUtils.isEmpty(scanResult))return;
			String UTF_Str = "";
			String GB_Str = "";
			boolean is_cN = false;
			try {
				//先以ISO-8859-1全字节解译，再以UTF-8重组解码；根据是否为汉字决定用哪个编码格式
				UTF_Str = new String(scanResult.getBytes("ISO-8859-1"), "UTF-8");
				is_cN  = IsChineseOrNot.isChineseCharacter(UTF_Str);
				boolean isSpecial = IsChineseOrNot.isSpecialCharacter(scanResult);
				if(isSpecial)
					is_cN = true;
				if(!is_cN)
					GB_Str = new String(scanResult.getBytes("ISO-8859-1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The card screen and the plain text view get the re-decoded text; the prefix checks
			// and the URL use the raw scanResult.
			if(is_cN){
				bundle.putString("result", UTF_Str);
			}else{
				bundle.putString("result", GB_Str);
			}
			// 名片格式交给名片页面处理
			if(scanResult.startsWith("BEGIN:VCARD")||scanResult.startsWith("MECARD:")||scanResult.startsWith("MECARD\\:")||scanResult.startsWith("BEGIN:CARD")||scanResult.startsWith("CARD:")){
				Intent intent = new Intent(this, ScanVCardInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}else {
				boolean is_url = scanResult.startsWith("http://")||scanResult.startsWith("https://")||scanResult.startsWith("HTTP://")||scanResult.startsWith("HTTPS://");
				if(is_url){
					Uri uri = CommonUtils.getURL(scanResult);
					if(uri!=null){
						//用intent打开链接
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						return;
					}
				}
					// This is reached both for non-URL text and for URLs that CommonUtils.getURL
					// turned into null.
					Intent intent = new Intent(this, TextViewActivity.class);
					Bundle b = new Bundle();
					b.putString("title", getString(R.string.scan_result_title));
					b.putString("content", bundle.getString("result"));
					intent.putExtras(b);
					startActivity(intent);
			}

		}else if(requestCode == 1104&& resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			CircleCommentInfo  cm = new CircleCommentInfo();
			cm.setWcworkcommentid(bundle.getString("taskcommentid"));
			cm.setWcworkinfoid(bundle.getString("taskId"));
			cm.setCommenttext(bundle.getString("answerContent"));
			cm.setCommenttype(bundle.getString("ansType"));
			cm.setReoperid(bundle.getString("reoperid"));
			cm.setReopername(bundle.getString("reoperName"));
			// The commenter is always the current session user; every other field comes from the
			// returned extras.
			cm.setOpername(SessionApplication.getInstance().getOpername());
			cm.setOperid(SessionApplication.getInstance().getOperid());
			CircleOfWorkAdapter.circleOfWorkAdapter.addComment(cm);
			
		
		}
	}

	/**
	 * Back moves the task to the background without finishing, so the timer, receivers and
	 * services keep running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			moveTaskToBack(true);// 退到后台而不关闭
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The "fragment" extra is a tab index, and it defaults to 0 (home). Only the shown fragment
	 * changes; icons and label colors keep what onClick last set. An index outside 0 to 5 hides
	 * every fragment and shows none.
	 */
	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.fragment")) {
				int fragment = intent.getIntExtra("fragment", 0);
				setTabSelection(fragment);
			}
		}

	}

	private static boolean hasRemindCheckNewVersion = false;

	/**
	 * Shows alertC only when errorcode is "0" and hasnew is "true". A missing key raises
	 * JSONException, which is caught, and a failed request leaves the badge as it was.
	 */
	private void getNewThings() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("lastuptime", DFPreferenceUtils.getLastNewTime(this));
		params.addBodyParameter("m", "checknew");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.hasnewthings), params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (CommonUtils.isNotEmpty(responseInfo.result)) {
						JSONObject map = new JSONObject(responseInfo.result);
						if ("0".equals(map.getString("errorcode"))) {
							if (map.getString("hasnew").equals("true")) {
								alertC.setVisibility(View.VISIBLE);
							} else {
								alertC.setVisibility(View.GONE);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	/**
	 * 获取审核数量
	 */
	public void getReplyCount() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "count");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.get_reply_count), params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (CommonUtils.isNotEmpty(responseInfo.result)) {
						JSONObject map = new JSONObject(responseInfo.result);
						if ("0".equals(map.getString("errorcode"))) {
							SessionApplication.getInstance().setReplyCount(responseInfo.result);
							int feecount = Integer.parseInt(map.getString("fee"));
							SessionApplication.getInstance().setFeecount(feecount);
							int leavecount = Integer.parseInt(map.getString("leave"));
							SessionApplication.getInstance().setLeavecount(leavecount);
							int addccount = Integer.parseInt(map.getString("addcustom"));
							SessionApplication.getInstance().setAddccount(addccount);
							int modccount = Integer.parseInt(map.getString("modcustom"));
							SessionApplication.getInstance().setModccount(modccount);
							int travel = Integer.parseInt(map.getString("travel"));
							SessionApplication.getInstance().setTravelcount(travel);
							int delccount = Integer.parseInt(map.getString("delcustom"));
							SessionApplication.getInstance().setDelccount(delccount);
							int overworkcount = Integer.parseInt(map.getString("overwork"));
							SessionApplication.getInstance().setOverworkCount(overworkcount);
							int hrpostcount = Integer.parseInt(map.getString("hrpost"));
							SessionApplication.getInstance().setHrpostCount(hrpostcount);
							int entrycount = Integer.parseInt(map.getString("entry"));
							SessionApplication.getInstance().setEntryCount(entrycount);
							int resigncount = Integer.parseInt(map.getString("resign"));
							SessionApplication.getInstance().setResignCount(resigncount);
							SessionApplication.getInstance().setTotalcount(overworkcount+ hrpostcount + entrycount+resigncount+feecount+leavecount+addccount+modccount+travel+delccount);
							if (overworkcount + hrpostcount + entrycount+resigncount+feecount+leavecount+addccount+modccount+travel+delccount == 0) {
								alertL.setVisibility(View.GONE);
							} else {
								alertL.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	private long getTotalMemory(Context context) {
		// 900 is what the catch returns when the file can't be read, and it is already in MB like
		// the normal result.
		long initial_memory = 900;
		try {
			// 系统内存信息文件
			String file_name = "/proc/meminfo";
			FileReader fr = new FileReader(file_name);
			BufferedReader reader = new BufferedReader(fr, 8192);
			// 读出第一行，系统总内存大小
			String firstLine = reader.readLine();
			// 获得系统总内存，单位是KB，乘以1024转换为Byte
			String[] parts = firstLine.split("\\s+");
			for (String n : parts) {
				Log.i(firstLine, n + "\t");
			}

			// /proc/meminfo starts with "MemTotal:", then the size, then "kB", so parts[1] is the
			// size in kB. The 1024L keeps the product in long so large sizes cannot overflow int.
			// The return then divides by 1024 twice to give MB. Example: "MemTotal: 2048000 kB"
			// becomes 2,097,152,000 bytes, which is returned as 2000.
			initial_memory = Integer.valueOf(parts[1]).intValue() * 1024L;
			reader.close();
		} catch (IOException e) {
			return 900;
		}
		return initial_memory / 1024 / 1024;
	}

	/**
	 * 接收未读消息的
	 * 
	 * 
	 */
	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only hides alertL, and only when num is exactly "0". Any other value leaves the
			// badge unchanged.
			String num = intent.getStringExtra("num");
			if (num != null && "0".equals(num)) {
				alertL.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 初始化定时任务，每 30 分钟触发一次 AlarmReceiver
	 */
	private void initAlarm(){
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent in = new Intent(this,AlarmReceiver.class);
		PendingIntent pIntentAM = PendingIntent.getBroadcast(this, 0, in, 0);
		String noticedateam = "20151209163000";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss"); 
		Date d;
		try {
			d = formatter.parse(noticedateam);
			long noticetimeAM = d.getTime();
			am.setRepeating(0, noticetimeAM, 1000*30*60, pIntentAM);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * This runs on every logged-in onCreate. Calling startService on a running service only
	 * delivers another start command.
	 */
	private void setFloats(){
		Intent intent = new Intent(this, FloatWindowService.class);
		startService(intent);
	}
	
	/**
	 * The alias is the mobile number passed in, sent through TagAliasOperatorHelper with its
	 * shared sequence value.
	 */
	private void setJpushAlias(String mobileno) {
		Log.i("SUN", "登录设置极光别名");
		TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
		tagAliasBean.action = 2;
		tagAliasBean.isAliasAction = true;
		tagAliasBean.alias = mobileno;
		TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
	}
}
