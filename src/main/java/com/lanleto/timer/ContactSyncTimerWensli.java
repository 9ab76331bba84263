/*
 * Runs a contact update for the logged-in user at most once per day and no earlier than hour 13,
 * checking every five minutes. run() reads the user's stored record from ContactDBUtils and
 * compares its lastmodtime with DateUtils.nowDateTime(). After a sync it stores a record through
 * ContactDBUtils.save(). start() schedules the task on the shared static timer from today's 00:01
 * (GMT+8).
 */
package com.lanleto.timer;

import com.lanleto.SessionApplication;
import com.lanleto.bean.Contact;
import com.lanleto.bean.DFUserPwd;
import com.lanleto.utils.CMContactPatchReadUtils;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.ContactDBUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.UserPwdUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通讯录自动同步，每5分钟检查一次
 */
public class ContactSyncTimerWensli extends TimerTask{
	private final static String TAG = "ContactSyncTimerWensli";
	public static Timer myTimer = new Timer();

	@Override
	public void run() {
		try {
			DFUserPwd userPwd = UserPwdUtils.qryUserPwd(SessionApplication.getContext());
			if(userPwd != null && CommonUtils.isNotEmpty(userPwd.username) && CommonUtils.isNotEmpty(userPwd.pwd)){
				Contact contact = ContactDBUtils.qry(SessionApplication.getContext(),userPwd.username);
				// With no stored record the update runs at once, whatever the hour.
				if(contact!=null){
					String nowDateTime = DateUtils.nowDateTime();
					String lastmodtime = contact.lastmodtime;
					
					// Treats the first eight characters of both timestamps as the day and reads
					// characters 8–9 of now as the hour; e.g. "09" there returns early. A short or
					// null lastmodtime throws, and the catch skips this run.
					if(lastmodtime.substring(0,8).equals(nowDateTime.substring(0,8)) || 
							Integer.parseInt(nowDateTime.substring(8,10))<13){
						return;// 当天已同步过，或当前时间早于13点，则不再同步
					}
				}
				CMContactPatchReadUtils contactPatchReader = new CMContactPatchReadUtils();
				contactPatchReader.needLog = false;
				contactPatchReader.checkAndUpdate(SessionApplication.getContext());
				ContactDBUtils.save(SessionApplication.getContext(), userPwd.username);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void start() {

		if (myTimer == null) {
			myTimer = new Timer();
		}

		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 1);
		c.set(Calendar.SECOND, 0);
		Date date = c.getTime();

		// 任务，时间，周期(毫秒)
		myTimer.schedule(this, date, 1000 * 60 * 5);

	}

	public void end() {

		myTimer.cancel();
	}
}
