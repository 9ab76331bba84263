package com.lanleto;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import cn.jpush.android.api.JPushInterface;

import com.lanleto.timer.PosService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.CrashHandler;
import com.lanleto.utils.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SessionApplication extends Application {
	private static SessionApplication instance;
	private static String syncflag = "";
	private static String synccycle = "";
	private String operid = "";
	private String opername = "";
	private String mobileno = "";
	private String departid = "";
	private String departname = "";
	private String companyid = "";
	private String companyname = "";

	private String opersex = "";
	private String opersexname = "";

	private String departflag = "";
	private String departflagname = "";

	private String paroperid = "";
	private String paropername = "";

	private String mobilepwd = "";

	private boolean ecpopen = false;

	public String replyCount;
	public int totalcount, feecount, leavecount, travelcount, addccount,
			modccount, delccount, overworkCount, hrpostCount, entryCount,
			resignCount;
	private static String packageName_ = "";
	public static int SYSVERSION = Build.VERSION.SDK_INT;
	public static int barIndex = 0;
	public static String currentUserNick = "";

	public static Context applicationContext;
	private static Context context;
	public ModelLogReceiver modelLog;
	public MemoryCache memoryCache;

    /**
     * 已有数据接入点的under的模块
     */
    public List<String> rList = new ArrayList<String>();  
    
    //桌面模块是否初始化
    public List<String> desktopList = new ArrayList<String>();  
    
	private String username;
	private String password;
	public final String PREF_USERNAME = "username";
	private String showmobileno;

	@Override
	public void onCreate() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		modelLog = new ModelLogReceiver();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.empty_photo)
		.showImageOnFail(R.drawable.empty_photo)
		.cacheInMemory(true).cacheOnDisc(true)
		.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.discCacheSize(50 * 1024 * 1024).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);

		applicationContext = this;
		instance = this;
		memoryCache = new MemoryCache();

		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();   
		crashHandler.init(getApplicationContext());   
		crashHandler.sendPreviousReportsToServer();
		if(!getString(R.string.w_ip).contains("lh") && !getString(R.string.w_ip).contains("ganbu")){
			//定时采集位置信息
			Intent intent = new Intent(SessionApplication.this,PosService.class);  
	         PendingIntent sender = PendingIntent.getService(SessionApplication.this, 0, intent, 0);  
	         long firstime = SystemClock.elapsedRealtime();  
	         AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);  
	         am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,firstime,130*1000, sender);  
		
		}
	}

	public SessionApplication() {

	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public int getFeecount() {
		return feecount;
	}

	public void setFeecount(int feecount) {
		this.feecount = feecount;
	}

	public int getLeavecount() {
		return leavecount;
	}

	public void setLeavecount(int leavecount) {
		this.leavecount = leavecount;
	}

	public int getTravelcount() {
		return travelcount;
	}

	public void setTravelcount(int travelcount) {
		this.travelcount = travelcount;
	}

	public int getAddccount() {
		return addccount;
	}

	public void setAddccount(int addccount) {
		this.addccount = addccount;
	}

	public int getModccount() {
		return modccount;
	}

	public void setModccount(int modccount) {
		this.modccount = modccount;
	}

	public int getDelccount() {
		return delccount;
	}

	public void setDelccount(int delccount) {
		this.delccount = delccount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public int getOverworkCount() {
		return overworkCount;
	}

	public void setOverworkCount(int overworkCount) {
		this.overworkCount = overworkCount;
	}

	public int getHrpostCount() {
		return hrpostCount;
	}

	public void setHrpostCount(int hrpostCount) {
		this.hrpostCount = hrpostCount;
	}

	public int getEntryCount() {
		return entryCount;
	}

	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}

	public int getResignCount() {
		return resignCount;
	}

	public void setResignCount(int resignCount) {
		this.resignCount = resignCount;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOperid() {
		return operid;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public String getOpername() {
		return opername;
	}

	public void setOpername(String opername) {
		this.opername = opername;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getDepartname() {
		return departname;
	}

	public void setDepartname(String departname) {
		this.departname = departname;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getOpersex() {
		return opersex;
	}

	public void setOpersex(String opersex) {
		this.opersex = opersex;
	}

	public String getOpersexname() {
		return opersexname;
	}

	public void setOpersexname(String opersexname) {
		this.opersexname = opersexname;
	}

	public String getDepartflag() {
		return departflag;
	}

	public void setDepartflag(String departflag) {
		this.departflag = departflag;
	}

	public String getDepartflagname() {
		return departflagname;
	}

	public void setDepartflagname(String departflagname) {
		this.departflagname = departflagname;
	}

	public String getParoperid() {
		return paroperid;
	}

	public void setParoperid(String paroperid) {
		this.paroperid = paroperid;
	}

	public String getParopername() {
		return paropername;
	}

	public void setParopername(String paropername) {
		this.paropername = paropername;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		SessionApplication.context = context;
	}

	public String getShowmobileno() {
		return showmobileno;
	}

	public void setShowmobileno(String showmobileno) {
		this.showmobileno = showmobileno;
	}

	public static String getSyncflag() {
		return syncflag;
	}

	public static void setSyncflag(String syncflag) {
		SessionApplication.syncflag = syncflag;
	}

	public static String getSynccycle() {
		return synccycle;
	}

	public static void setSynccycle(String synccycle) {
		SessionApplication.synccycle = synccycle;
	}

	public static String getPackageName_() {
		return packageName_;
	}

	public static void setPackageName_(String packageName_) {
		SessionApplication.packageName_ = packageName_;
	}

	public String getMobilepwd() {
		return mobilepwd;
	}

	public void setMobilepwd(String mobilepwd) {
		this.mobilepwd = mobilepwd;
	}

	public boolean isLeader() {
		return "1".equals(departflag) ? true : false;
	}

	public boolean isEcpopen() {
		return ecpopen;
	}

	public void setEcpopen(boolean ecpopen) {
		this.ecpopen = ecpopen;
	}

	public boolean hideCustom() {
		boolean hidecustom = false;
		if (CommonUtils.isEmpty(companyid) || CommonUtils.isEmpty(operid)) {
			hidecustom = true;
		} else {
			if (CommonUtils.isNotEmpty(companyid)
					&& CommonUtils.isNotEmpty(operid)) {
				if (ecpopen) {
					hidecustom = true;
				} else {
					hidecustom = false;
				}
			} else {
				hidecustom = false;
			}

		}
		return hidecustom;
	}

	public static SessionApplication getInstance() {
		return instance;
	}

	public String getUserName() {
		return mobileno;
	}

	public void setUserName(String username) {
		this.mobileno = username;
	}

	public void setdPassword(String pwd) {
		this.password = pwd;
	}

	private long phoneAvalibleM;
	private long phoneTotalM;

	public long getPhoneAvalibleM() {
		return phoneAvalibleM;
	}

	public void setPhoneAvalibleM(long phoneAvalibleM) {
		this.phoneAvalibleM = phoneAvalibleM;
	}

	public long getPhoneTotalM() {
		return phoneTotalM;
	}

	public void setPhoneTotalM(long phoneTotalM) {
		this.phoneTotalM = phoneTotalM;
	}
	
	private boolean workcircleopen;

	public boolean isWorkcircleopen() {
		return workcircleopen;
	}

	public void setWorkcircleopen(boolean workcircleopen) {
		this.workcircleopen = workcircleopen;
	}
	
	private String parmobileno;
	public String getParmobileno() {
		return parmobileno;
	}

	public void setParmobileno(String parmobileno) {
		this.parmobileno = parmobileno;
	}
	
	private String ser_imsi = "";

	public String getSer_imsi() {
		return ser_imsi;
	}

	public void setSer_imsi(String ser_imsi) {
		this.ser_imsi = ser_imsi;
	}
	
	private long totalspace = 100*1024*1024;
	private long usedspace = 0;

	public long getTotalspace() {
		return totalspace;
	}

	public void setTotalspace(long totalspace) {
		this.totalspace = totalspace;
	}

	public long getUsedspace() {
		return usedspace;
	}

	public void setUsedspace(long usedspace) {
		this.usedspace = usedspace;
	}
	
	private boolean isactiveposopen = false;
	
	public boolean isIsactiveposopen() {
		return isactiveposopen;
	}

	public void setIsactiveposopen(boolean isactiveposopen) {
		this.isactiveposopen = isactiveposopen;
	}
}
