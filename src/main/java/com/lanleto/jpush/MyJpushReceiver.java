/*
 * Routes push-service broadcasts by their action string. Registration and custom-message
 * broadcasts are only logged. A received notification has its title, alert text and extras logged.
 * An opened notification starts the message list screen. Any other action is logged as unhandled.
 */
package com.lanleto.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanleto.Logger;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJpushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			Logger.d(TAG, "JPush用户注册成功");

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Logger.d(TAG, "接受到推送下来的自定义消息");
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Logger.d(TAG, "接受到推送下来的通知");
			receivingNotification(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Logger.d(TAG, "用户点击打开了通知");
			openNotification(context, bundle);

		} else {
			Logger.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}


	/**
	 * 接收到推送下来的通知
	 */
	private void receivingNotification(Context context, Bundle bundle) {
		String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
		Logger.d(TAG, " title : " + title);
		String message = bundle.getString("cn.jpush.android.ALERT");
		Logger.d(TAG, "message : " + message);
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		Logger.d(TAG, "extras : " + extras);


	}

	/**
	 * 用户点击打开了通知
	 */
	private void openNotification(Context context, Bundle bundle) {
		// The extras must parse as a JSON object. If they are missing or not valid JSON, the
		// exception is caught and the method returns without opening anything.
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		try {
			JSONObject myKey = new JSONObject(extras);
			myKey.optString("myKey");
		} catch (Exception e) {
			return;
		}

		Intent mIntent = new Intent(
				context,
				PushListAc.class);
		// The whole push bundle is forwarded unchanged as extras to the list screen.
		mIntent.putExtras(bundle);
		// NEW_TASK is needed because a receiver's Context is not an Activity, and the platform
		// rejects starting an activity from a non-Activity context without it.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}
}
