package com.lanleto.app.alarm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.sign.checkwork.CheckWorkAc;

/**
 * Alarm screen. On creation it posts a status-bar reminder that opens CheckWorkAc when tapped,
 * then shows a cancel button.
 */
public class AlarmAc extends Activity {
	public static final int NOTIFICATION_ID = 1;
	private String notice_str ;
	private NotificationManager notificationManager = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;
	private Notification notification = null;
	private String notice_id = "first";//消息标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_aleryt);
		notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
		intent = new Intent(getApplicationContext(), CheckWorkAc.class);
		pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				intent, 0);
		notification = new Notification();
		notice_str = "您有新的订单";
		notification.when = System.currentTimeMillis();
		// FLAG_AUTO_CANCEL removes the notice once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.icon_noti;
		notification.tickerText = "新消息";
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(getApplicationContext(), getResources()
				.getString(R.string.app_name), "别忘了下班打卡哦", pendingIntent);
		// Posted with NOTIFICATION_ID, which the cancel button removes. A later post with the same
		// id replaces this notice rather than adding a second one.
		notificationManager.notify(NOTIFICATION_ID, notification);
		TextView text = (TextView) findViewById(R.id.text);
		text.setText("Hello, it's time to bla bla...");
		Button btnCancel = (Button) findViewById(R.id.set);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				notificationManager.cancel(NOTIFICATION_ID);
				finish();
			}
		});
	}

}
