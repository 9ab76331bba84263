package com.lanleto.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	 @Override
	 public void onReceive(Context context, Intent intent) {
		 // Forwards the broadcast to AlarmService. Type "am" is the only value for which the
		 // service runs its time checks.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//重新设置该intent对应的flag
		  intent.putExtra("type", "am");//上午的提醒
		  intent.setClass(context, AlarmService.class);
		  context.startService(intent);
		  
	 }
}
