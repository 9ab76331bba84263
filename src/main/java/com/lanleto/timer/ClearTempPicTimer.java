/*
 * Keeps the external-storage tempdown folder under the app's package-named directory to at most
 * 200 files. Each run sorts the folder's entries newest first by modification time and deletes
 * everything after the first 200. start() schedules this task on the shared static timer from
 * today's 00:01 (GMT+8), then hourly, and end() cancels that shared timer.
 */
package com.lanleto.timer;

import android.os.Environment;
import android.util.Log;

import com.lanleto.SessionApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ClearTempPicTimer extends TimerTask{
	private final static String TAG = "ClearTempPicTimer";
	public static Timer myTimer = new Timer();

	@Override
	public void run() {
		try {
			// Runs only when external storage is mounted; otherwise the run does nothing.
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String path = sdCardDir.getAbsolutePath() + File.separator + SessionApplication.getPackageName_()
						+ "/tempdown";
				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}

				File[] files = file.listFiles();
				Log.d(TAG, path);
				Log.d(TAG, files.length+"");

				List<File> data = new ArrayList<File>();
				if (files.length > 200) {
					// 只保留其中200条
					for (File item : files) {
						data.add(item);
					}

					Collections.sort(data, new Comparator<File>() {

						@Override
						public int compare(File object1, File object2) {

							long t1 = object1.lastModified();
							long t2 = object2.lastModified();
							// Sorts in descending lastModified order, so index 0 is the newest
							// file; equal times compare as 0.
							return t1 > t2 ? -1 : (t1 == t2 ? 0 : 1);
						}
					});
					// With 230 files, indices 200 to 229 are the 30 oldest, and those are deleted.
					for (int i = 200; i < data.size(); i++) {
						data.get(i).delete();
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
		myTimer.schedule(this, date, 1000 * 3600);

	}

	public void end() {

		// Cancels the shared timer itself, which stops every task scheduled on it, not just this
		// one.
		myTimer.cancel();
	}

}
