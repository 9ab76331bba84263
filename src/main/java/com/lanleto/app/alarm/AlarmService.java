package com.lanleto.app.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkAc;
import com.lanleto.utils.DFPreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Posts the clock-in/out reminder when now is within the configured lead time before either stored
 * time, then stops itself. One pass per start.
 */
public class AlarmService extends Service{
	/** 通知的id */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager notificationManager = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	private Notification notification = null;
	/**
	 * Kept across starts: a start whose intent has no "type" extra reuses the previous value.
	 */
	String type = "";
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss"); 
	SimpleDateFormat formatline = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss"); 
	public AlarmService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		if(intent.hasExtra("type"))
			{
			type = intent.getStringExtra("type");
			}
		notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		Intent checkWorkIntent = new Intent(getApplicationContext(), CheckWorkAc.class);
		pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,checkWorkIntent, 0);
		notification = new Notification();
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.icon_noti;
		notification.tickerText = "新消息";
		
		notification.sound = Uri.parse("android.resource://"+getPackageName()+"/" + R.raw.warningsound);
		
		notification.setLatestEventInfo(getApplicationContext(), getResources().getString(R.string.app_name), "别忘了打卡哦", pendingIntent);
		// Any alarm-open value other than the string "false" lets the checks run.
		if(!"false".equals(DFPreferenceUtils.getAlarmOpen(getApplicationContext())))
		{
		try {
			if("am".equals(type)){
				String tarTime = DFPreferenceUtils.getAlarmDateIn(getApplicationContext());
				format.parse(tarTime); 
				// Lead time in minutes. A non-numeric setting throws NumberFormatException, which
				// the ParseException catch does not handle.
				int beforetime = Integer.parseInt(DFPreferenceUtils.getAlarmBeforeTime(getApplicationContext()));
				Date now = new Date(); 
				// For example, beforetime 10 gives now + 600000 ms.
				Date currentdate_10 = new Date(now.getTime()+beforetime*60*1000);
				Calendar cal =Calendar.getInstance();
				String setm = "";
				if(cal.get(Calendar.MONTH)+1>9)
				{
					setm = (cal.get(Calendar.MONTH)+1)+"";
				}else{
					setm = "0"+(cal.get(Calendar.MONTH)+1);
				}
				String setd = "";
				if(cal.get(Calendar.DATE)>9)
				{
					setd = cal.get(Calendar.DATE)+"";
				}else{
					setd = "0"+cal.get(Calendar.DATE);
				}
				// Keeps the time-of-day part of the stored value (characters from index 8 on) and
				// puts today's yyyyMMdd in front. For example, "YYYYMMDD083000" becomes today's
				// date + "083000".
				String stram = tarTime.substring(8);
				String setYMDHM = cal.get(Calendar.YEAR)+setm+setd+stram;
				Date setDate = format.parse(setYMDHM); 
				String circle_str = DFPreferenceUtils.getAlarmCircle(getApplicationContext());
				// The circle setting is split on commas into keys that are compared against
				// nowWeek.
				String[] circle_arr = circle_str.split(",");
				HashMap<String, String> circleCheckMap = new HashMap<String, String>();
				for(int i=0;i<circle_arr.length;i++)
				{
					circleCheckMap.put(circle_arr[i], circle_arr[i]);
				}
				String nowWeek = "";
				Date date1=new Date();
				SimpleDateFormat dateFm = new SimpleDateFormat("EEEE", Locale.CHINESE);
				// Maps the day name to 1 (Monday) through 7 (Sunday) by its Chinese character. If
				// the name contains none of these characters, nowWeek stays empty.
				if(dateFm.format(date1).contains("一")){
					nowWeek = "1";
			    }else if(dateFm.format(date1).contains("二")){	
			    	nowWeek = "2";
			    }else if(dateFm.format(date1).contains("三")){
			    	nowWeek = "3";
			    }else if(dateFm.format(date1).contains("四")){
			    	nowWeek = "4";
			    }else if(dateFm.format(date1).contains("五")){
			    	nowWeek = "5";
			    }else if(dateFm.format(date1).contains("六")){
			    	nowWeek = "6";
			    }else if(dateFm.format(date1).contains("日")){
			    	nowWeek = "7";
			    }
				boolean isalertW = false;
				if(circleCheckMap.containsKey(nowWeek))
				{
					isalertW = true;
				}
				// Notifies only when the target lies strictly after now and strictly before now
				// plus the lead time, on a day listed in the circle setting.
				if(currentdate_10.after(setDate)&&now.before(setDate)&&isalertW &&!"false".equals(DFPreferenceUtils.getAlarmOpen(getApplicationContext())))
				{
					notificationManager.notify(0, notification);
				}
				String tarTimepm = DFPreferenceUtils.getAlarmDateOut(getApplicationContext());
				String strpm = tarTimepm.substring(8);
				format.parse(tarTimepm); 
				String setPm = cal.get(Calendar.YEAR)+setm+setd+strpm;
				Date setDatePm = format.parse(setPm); 
				// Same window check for the off-duty time. Both checks post with id 0, so a second
				// post replaces the first.
				if(currentdate_10.after(setDatePm)&&now.before(setDatePm)&&isalertW&&!"false".equals(DFPreferenceUtils.getAlarmOpen(getApplicationContext())))
				{
					notificationManager.notify(0, notification);
				}
				
				
			}
			
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}
		stopSelf();
		super.onStart(checkWorkIntent, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
