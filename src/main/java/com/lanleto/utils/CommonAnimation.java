package com.lanleto.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 顶部栏滑入、滑出动画
 */
public class CommonAnimation {

	/** 从上方滑入 */
	public static Animation showAnimation(int duration) {
		return translate(-1.0f, 0.0f, duration);
	}

	/** 向上方滑出 */
	public static Animation hideAnimation(int duration) {
		return translate(0.0f, -1.0f, duration);
	}

	private static Animation translate(float fromY, float toY, int duration) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		return animation;
	}
}
