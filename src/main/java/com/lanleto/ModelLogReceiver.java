/*
 * On each ACTION_TIME_TICK broadcast, looks for this package's ActiveService among the running
 * services. If it is not there, it logs and starts the service again.
 */
package com.lanleto;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanleto.utils.ActiveService;

public class ModelLogReceiver extends BroadcastReceiver {
	public static final String TAG = "ModelLogReceiver";


	@Override
	public void onReceive(Context context, Intent mintent) { 
		// Any other action is ignored. TIME_TICK arrives once a minute and reaches only receivers
		// registered in code.
		if (mintent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			boolean isActiveServiceRunning = false; 
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Integer.MAX_VALUE asks for every running service. The class name to match is the
			// package name plus ".utils.ActiveService", e.g. com.lanleto.utils.ActiveService for
			// package com.lanleto.
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if ((pi.packageName + ".utils.ActiveService").equals(service.service.getClassName())) {
					isActiveServiceRunning = true;
				}
			}
			if (!isActiveServiceRunning) {
				Log.e(TAG, "ActiveService已经被关闭了..");
				Intent i = new Intent(context, ActiveService.class);
				context.startService(i);
			}
		}
	}
}
