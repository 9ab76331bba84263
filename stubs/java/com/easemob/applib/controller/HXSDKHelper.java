/*
 * Stand-in for the Easemob demo library's helper (com.easemob.applib.controller.HXSDKHelper):
 * one instance holding the settings model.
 */
package com.easemob.applib.controller;

import com.easemob.applib.model.HXSDKModel;

public class HXSDKHelper {

	private static final HXSDKHelper instance = new HXSDKHelper();
	private final HXSDKModel model = new HXSDKModel();

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public HXSDKModel getModel() {
		return model;
	}
}
