/*
 * Asks the web service for the user's contact-sync policy and, when the server turns timed sync
 * on, runs a contact update and moves the schedule to the server's cycle. run() posts an XML
 * request with the stored username and password, parses the reply into a map, and stores
 * synchronizeflag and defaultvalue in SessionApplication. start() first schedules a daily run from
 * today's 00:01 (GMT+8). After a sync, run() cancels itself and schedules a fresh instance on a
 * new static timer, repeating every cycle days.
 */
package com.lanleto.timer;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.bean.DFUserPwd;
import com.lanleto.utils.CMContactPatchReadUtils;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.UserPwdUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ContactSyncTimer extends TimerTask{
	public static Timer myTimer = new Timer();

	@Override
	public void run() {
		try {
			String ip = SessionApplication.getContext().getString(R.string.w_ip);

			String url = ip + SessionApplication.getContext().getString(R.string.w_url);
			String namespace = ip + SessionApplication.getContext().getString(R.string.w_namespace);
			String soap_action = ip + SessionApplication.getContext().getString(R.string.w_soap_action);
			String method = SessionApplication.getContext().getString(R.string.u_cmuser_syncpolicy_qry);

			DFUserPwd userPwd = UserPwdUtils.qryUserPwd(SessionApplication.getContext());
			// Without stored credentials no request is sent and the schedule stays unchanged.
			if(userPwd != null && CommonUtils.isNotEmpty(userPwd.username) && CommonUtils.isNotEmpty(userPwd.pwd)){
				StringBuffer sb = new StringBuffer();

				sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
				sb.append("<request>");

				sb.append("<userid>").append(userPwd.username).append("</userid>");
				sb.append("<password>").append(userPwd.pwd).append("</password>");

				sb.append("</request>");

				String responseXml = CommonUtils.getWebservice(url, namespace, soap_action, method, sb.toString());
				if(CommonUtils.isNotEmpty(responseXml)){
					HashMap<String, String> ret = CommonUtils.getHashmap(responseXml);
					// Only errorcode "0" counts as success; any other reply leaves the stored
					// policy untouched.
					if("0".equals(ret.get("errorcode"))){
						SessionApplication.setSyncflag(ret.get("synchronizeflag"));// 是否是定时同步
						SessionApplication.setSynccycle(ret.get("defaultvalue"));// 同步周期
						// 开启定时同步且当前没有正在进行的同步时，执行同步
						if("1".equals(SessionApplication.getSyncflag())&&!CMContactPatchReadUtils.Syncing){
							CMContactPatchReadUtils contactPatchReader = new CMContactPatchReadUtils();
							contactPatchReader.checkAndUpdate(SessionApplication.getContext());
							// 按服务端返回的同步周期重新调度计时器
							Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
							c.set(Calendar.HOUR_OF_DAY, 0);
							c.set(Calendar.MINUTE, 1);
							c.set(Calendar.SECOND, 0);
							Date date = c.getTime();
							// Example: a cycle of "3" adds 3*24*60*60*1000 = 259,200,000 ms, so
							// the next run is at 00:01 three days after today. A non-numeric cycle
							// throws here, after the sync has run, and the catch below leaves the
							// current daily schedule in place.
							date.setTime(date.getTime()+Integer.parseInt(SessionApplication.getSynccycle())*24L*60*60*1000);//下次执行的时刻应该是'当前时刻+周期'
							// 取消当前任务，改用新的计时器
							cancel();
							// The static field now points at the new timer, so a later end()
							// cancels the rescheduled task.
							myTimer = null;
							myTimer = new Timer();
							ContactSyncTimer timeTask = new ContactSyncTimer();
							myTimer.schedule(timeTask, date, Integer.parseInt(SessionApplication.getSynccycle())*24L*60*60*1000);//循环执行同步
						}
					}
				}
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
		myTimer.schedule(this, date, 1000 * 3600*24);

	}

	public void end() {

		myTimer.cancel();

		// Nulling the field lets start() build a fresh timer, because a cancelled Timer accepts no
		// new tasks.
		myTimer = null;
	}
}
