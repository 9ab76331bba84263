/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface). No push server exists:
 * it keeps the alias that is set and talks to no network. Pushes reach the app as broadcasts with
 * the cn.jpush.android.intent.* actions, which a run or test sends itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushInterface {

	private static boolean debugMode;
	private static String alias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Registers this device: the app's receivers get the REGISTRATION broadcast. */
	public static void init(Context context) {
		Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public static void setAlias(Context context, int sequence, String newAlias) {
		alias = newAlias;
		if (debugMode) {
			Log.d("JPushInterface", "setAlias " + sequence + ": " + newAlias);
		}
	}

	/** The alias last set (read by tests; no server keeps it). */
	public static String getAlias() {
		return alias;
	}
}
