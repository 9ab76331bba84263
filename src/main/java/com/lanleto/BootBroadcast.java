/*
 * Handles a broadcast by storing the context in SessionApplication. Then, when the w_ip string is
 * non-empty and contains neither "lh" nor "ganbu", it has AlarmManager start PosService again and
 * again.
 */
package com.lanleto;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanleto.timer.PosService;
import com.lanleto.utils.CommonUtils;

public class BootBroadcast extends BroadcastReceiver {
	public static final String TAG = "BootBroadcast";

	public void onReceive(Context context, Intent mintent) {

		// Stored first so later calls through SessionApplication have a context.
		SessionApplication.setContext(context);
		if (!CommonUtils.isEmpty(context.getString(R.string.w_ip))
				&& !context.getString(R.string.w_ip).contains("lh")
				&& !context.getString(R.string.w_ip).contains("ganbu")) {
			Intent intent = new Intent(context, PosService.class);
			PendingIntent sender = PendingIntent.getService(context, 0, intent,
					0);
			// 每130秒定时执行一次
			long firstime = SystemClock.elapsedRealtime();
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device. Since firstime
			// is the current time, the first start is due at once.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,
					2 * 65 * 1000L, sender);
		}
	}
}
