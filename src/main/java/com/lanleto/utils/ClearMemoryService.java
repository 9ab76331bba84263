package com.lanleto.utils;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started before the camera when memory is low: ends the background processes of other apps,
 * then stops.
 */
public class ClearMemoryService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (RunningAppProcessInfo info : processes) {
				if (info.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE
						&& !info.processName.startsWith(getPackageName())) {
					for (String pkg : info.pkgList) {
						am.killBackgroundProcesses(pkg);
					}
				}
			}
		}
		System.gc();
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
