package com.lanleto.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmPmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//重新设置该intent对应的flag
		intent.putExtra("type", "am");
		intent.setClass(context, AlarmService.class);
		context.startService(intent);
	}

}
