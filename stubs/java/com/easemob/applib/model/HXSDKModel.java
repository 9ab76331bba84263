/*
 * Stand-in for the Easemob demo library's settings model (com.easemob.applib.model.HXSDKModel):
 * the new-message notification, sound and vibrate switches, kept in memory, on by default.
 */
package com.easemob.applib.model;

public class HXSDKModel {

	private boolean msgNotification = true;
	private boolean msgSound = true;
	private boolean msgVibrate = true;

	public boolean getSettingMsgNotification() {
		return msgNotification;
	}

	public void setSettingMsgNotification(boolean enabled) {
		msgNotification = enabled;
	}

	public boolean getSettingMsgSound() {
		return msgSound;
	}

	public void setSettingMsgSound(boolean enabled) {
		msgSound = enabled;
	}

	public boolean getSettingMsgVibrate() {
		return msgVibrate;
	}

	public void setSettingMsgVibrate(boolean enabled) {
		msgVibrate = enabled;
	}
}
