package com.lanleto.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常信息写入报告文件（files/crash），再交给系统默认处理。
 * 下次启动时 sendPreviousReportsToServer 把留下的报告输出到日志；没有接收报告的服务端接口，报告文件留在本地。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CrashHandler";
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveReport(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private File reportDir() {
		File dir = new File(context.getFilesDir(), "crash");
		dir.mkdirs();
		return dir;
	}

	private void saveReport(Throwable ex) {
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(new File(reportDir(), "crash-" + System.currentTimeMillis() + ".log")));
			pw.println("time=" + DateUtils.nowDateTime());
			pw.println("model=" + Build.MODEL + ", sdk=" + Build.VERSION.SDK_INT);
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			Log.e(TAG, "saveReport", e);
		}
	}

	/** 输出以前留下的报告 */
	public void sendPreviousReportsToServer() {
		File[] reports = reportDir().listFiles();
		if (reports == null) {
			return;
		}
		for (File report : reports) {
			try {
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(new FileReader(report));
				String line;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append('\n');
				}
				reader.close();
				Log.e(TAG, report.getName() + "\n" + sb);
			} catch (Exception e) {
				Log.e(TAG, "read report", e);
			}
		}
	}
}
