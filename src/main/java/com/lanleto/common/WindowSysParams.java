package com.lanleto.common;

/**
 * Static screen size holders. Both stay 0 until some code assigns them.
 */
public class WindowSysParams {
	public static  int mScreenWidth = 0;
	public static  int mScreenHeight = 0;
}
