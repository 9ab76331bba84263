package com.lanleto.app.setting;

import android.os.Bundle;
import android.view.View;

import com.lanleto.common.CommonActivity;
import com.lanleto.custview.UISwitchButton;

/**
 * Only base activity setup runs here, and the back button finishes the screen.
 */
public class SystemSettingDisturbActivity extends CommonActivity {
	public static final String TAG = "SystemSettingDisturbActivity";

	private UISwitchButton settings_disturb_on = null;

	private UISwitchButton settings_disturb_on_night = null;

	private UISwitchButton settings_disturb_off = null;

	private String loginName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initTitle() {
		super.initTitle();
	}

	@Override
	public void return_btn(View view) {
		finish();
	}
	
	

}
