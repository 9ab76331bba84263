package com.lanleto.utils;

/**
 * 手机号码校验
 */
public class MobileVali {
	private String mobile;

	public MobileVali(String mobile) {
		this.mobile = mobile == null ? "" : mobile.trim();
	}

	/** 11位、以1开头的手机号码 */
	public boolean isLawful() {
		return mobile.matches("1[3-9]\\d{9}");
	}

	/** 3G 号段（中国电信 133、153、180、181、189，中国联通 185、186，中国移动 182、183、187、188） */
	public boolean isIs3G() {
		return mobile.matches("(133|153|18[0-35-9])\\d{8}");
	}
}
