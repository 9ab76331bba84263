package com.lanleto.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.lanleto.R;
import com.lanleto.app.myview.CheckSwitchButton;
import com.lanleto.common.CommonActivity;

/**
 * 新消息提醒活动类
 * 
 */
public class SystemSettingMessageNotificationActivity extends CommonActivity {

	/**
	 * Switches for the notification, sound and vibrate settings.
	 */
	private CheckSwitchButton new_message_notification = null;
	private CheckSwitchButton new_message_notification_sound = null;
	private CheckSwitchButton new_message_notification_shake = null;

	// 环信model
	private HXSDKModel pref = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_message_notification);
		initTitle();
		title_add.setVisibility(View.GONE);
		qryBtnLayout.setVisibility(View.GONE);
		title_bean.setText(R.string.setting_message_notification);
		
		// Views must be bound before the switches are set from the model below.
		initView();
		
		// 获取环信设置model
		pref = HXSDKHelper.getInstance().getModel();

		// 是否开启新消息通知
		if (pref.getSettingMsgNotification()) {
			// The checked state is set before the listener is attached, so loading the saved value
			// does not write it back.
			new_message_notification.setChecked(true);
		} else {
			new_message_notification.setChecked(false);
		}
		// Each toggle writes its new state to the model at once. There is no separate save step.
		new_message_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					pref.setSettingMsgNotification(true);
				} else {
					pref.setSettingMsgNotification(false);
				}
			}
		});

		// 声音
		if (pref.getSettingMsgSound()) {
			new_message_notification_sound.setChecked(true);
		} else {
			new_message_notification_sound.setChecked(false);
		}

		new_message_notification_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					pref.setSettingMsgSound(true);
				} else {
					pref.setSettingMsgSound(false);
				}
			}
		});

		// 震动
		if (pref.getSettingMsgVibrate()) {
			new_message_notification_shake.setChecked(true);
		} else {
			new_message_notification_shake.setChecked(false);
		}
		new_message_notification_shake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					pref.setSettingMsgVibrate(true);
				} else {
					pref.setSettingMsgVibrate(false);
				}

			}
		});
		
		// Applies the title again through the override, which hides the add button and sets the
		// title text.
		initTitle();
	}
	

	/**
	 * Also hides the add button whenever the base title setup runs.
	 */
	@Override
	public void initTitle() {
		super.initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText(R.string.setting_message_notification);
	}

	private void initView() {
		new_message_notification = (CheckSwitchButton) findViewById(R.id.new_message_notification);
		new_message_notification_sound = (CheckSwitchButton) findViewById(R.id.new_message_notification_sound);
		new_message_notification_shake = (CheckSwitchButton) findViewById(R.id.new_message_notification_shake);
	}
}
