package com.lanleto.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;

/**
 * 发送短信
 */
public class SmsSendService extends Service {

	/** 发送短信，超长内容分条发送 */
	public static void sendSms(String content, String phone) {
		SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getDefaultSmsSubscriptionId());
		ArrayList<String> parts = smsManager.divideMessage(content);
		smsManager.sendMultipartTextMessage(phone, null, parts, null, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
