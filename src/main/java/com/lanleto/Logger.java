/*
 * Forwards debug messages to android.util.Log.d with the caller's tag unchanged.
 */
package com.lanleto;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
