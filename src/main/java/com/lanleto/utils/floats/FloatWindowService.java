package com.lanleto.utils.floats;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanleto.FragmentMainActivity;

/**
 * 悬浮窗：有悬浮窗权限时在屏幕边上显示应用图标，点击回到主界面
 */
public class FloatWindowService extends Service {
	private WindowManager windowManager;
	private ImageView floatView;

	@Override
	public void onCreate() {
		super.onCreate();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
			return;
		}
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		floatView = new ImageView(this);
		floatView.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FloatWindowService.this, FragmentMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		windowManager.addView(floatView, params);
	}

	@Override
	public void onDestroy() {
		if (floatView != null) {
			windowManager.removeView(floatView);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
