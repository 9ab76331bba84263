package com.lanleto.utils;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lanleto.SessionApplication;

/**
 * 常驻服务：运行期间为 ModelLogReceiver 注册每分钟一次的时间广播，接收器发现本服务被关闭时重新启动它
 */
public class ActiveService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(SessionApplication.getInstance().modelLog, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(SessionApplication.getInstance().modelLog);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
