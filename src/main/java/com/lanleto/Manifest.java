/*
 * Holds the name of the app's JPush message permission as a constant.
 */
package com.lanleto;

public final class Manifest {
	public static final class permission {
		    public static final String JPUSH_MESSAGE="com.lanleto.permission.JPUSH_MESSAGE";
	}
}
