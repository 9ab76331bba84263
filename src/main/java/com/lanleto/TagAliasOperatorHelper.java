/*
 * Hands alias requests to JPush: getInstance lazily builds one shared helper, and handleAction
 * calls JPushInterface.setAlias only for beans marked as alias actions whose action is ACTION_SET.
 */
package com.lanleto;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名设置
 */
public class TagAliasOperatorHelper {

	/** 设置 */
	public static final int ACTION_SET = 2;
	public static int sequence = 1;
	private static TagAliasOperatorHelper instance;

	public static class TagAliasBean {
		public int action;
		public String alias;
		public boolean isAliasAction;
	}

	public static TagAliasOperatorHelper getInstance() {
		if (instance == null) {
			instance = new TagAliasOperatorHelper();
		}
		return instance;
	}

	/**
	 * Any other combination of isAliasAction and action does nothing; the sequence argument, not
	 * the static field, is what reaches JPush.
	 */
	public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
		if (tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_SET) {
			JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
		}
	}
}
