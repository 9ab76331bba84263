package com.lanleto.constant;

/**
 * 通知行为类型
 */
public enum NotifyType {
	/**
	 * toString returns the stored value, which equals the constant's name.
	 */
	MEETNOTICE("MEETNOTICE"), TEXT("TEXT");
	private String value;

	private NotifyType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
