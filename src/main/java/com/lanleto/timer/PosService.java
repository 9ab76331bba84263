package com.lanleto.timer;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.bean.DFUserPwd;
import com.lanleto.bean.PosLocationInfo;
import com.lanleto.utils.BaiduPosGetUtil;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.UserPwdUtils;
import com.lanleto.utils.db.PosLocationDBUtils;
import com.lanleto.utils.upload.FormFile;
import com.lanleto.utils.upload.SocketHttpRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定时采集位置：由闹钟定时启动，取一次定位，存入本地位置表（refflag 1 为未上传），
 * 再把所有未上传的位置一次提交到 http_wm_pos（m=add，datalist 为位置的 JSON 数组）。
 * 服务器应答 errorcode 为 0 时，把最后一条备份为参考位置（refflag 0），删除已上传的位置。
 */
public class PosService extends Service implements LocationListener {
	public static final String TAG = "PosService";
	/** 等待定位的最长时间 */
	private static final long LOCATE_TIMEOUT = 60 * 1000;
	private LocationManager locationManager;
	private Handler handler = new Handler();
	private boolean locating = false;
	private Runnable timeout = new Runnable() {
		@Override
		public void run() {
			stopLocating();
			stopSelf();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!locating) {
			DFUserPwd vo = UserPwdUtils.qryUserPwd(this);
			if (vo != null && CommonUtils.isNotEmpty(vo.username) && CommonUtils.isNotEmpty(vo.pwd)) {
				startLocating();
			} else {
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	private void startLocating() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		String provider = null;
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}
		if (provider == null) {
			stopSelf();
			return;
		}
		try {
			locationManager.requestLocationUpdates(provider, 0, 0, this);
			locating = true;
			handler.postDelayed(timeout, LOCATE_TIMEOUT);
		} catch (SecurityException e) {
			e.printStackTrace();
			stopSelf();
		}
	}

	private void stopLocating() {
		handler.removeCallbacks(timeout);
		locationManager.removeUpdates(this);
		locating = false;
	}

	@Override
	public void onLocationChanged(final Location location) {
		stopLocating();
		final DFUserPwd vo = UserPwdUtils.qryUserPwd(this);
		new Thread() {
			@Override
			public void run() {
				upload(vo, location);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!locating) {
							stopSelf();
						}
					}
				});
			}
		}.start();
	}

	private void upload(DFUserPwd vo, Location location) {
		try {
			PosLocationInfo info = new PosLocationInfo();
			info.setLongitude(String.valueOf(location.getLongitude()));
			info.setLatitude(String.valueOf(location.getLatitude()));
			info.setAccuracy(String.valueOf(location.getAccuracy()));
			info.setPosmode(LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? "gps" : "lbs");
			info.setPosdesc(BaiduPosGetUtil.getLngAndLat(location.getLatitude() + "," + location.getLongitude()));
			info.setPostime(DateUtils.nowDateTime());
			info.setImei(CommonUtils.getDeviceID(this));
			info.setMobileno(vo.username);
			info.setCreatedatetime(DateUtils.nowDateTime());
			PosLocationDBUtils db = PosLocationDBUtils.getInstance(this, vo.username);
			if (!db.isPosTimeExists(info.getPostime())) {
				db.save(info);
			}
			List<PosLocationInfo> datas = db.qryAll();
			if (datas == null || datas.isEmpty()) {
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("m", "add");
			params.put("userid", vo.username);
			params.put("password", vo.pwd);
			params.put("imei", info.getImei());
			params.put("datalist", JSON.toJSONString(datas));
			String answer = SocketHttpRequester.postString(getString(R.string.w_ip) + getString(R.string.http_wm_pos),
					params, new FormFile[0]);
			JSONObject ret = CommonUtils.isEmpty(answer) ? null : JSONObject.parseObject(answer);
			if (ret != null && "0".equals(ret.getString("errorcode"))) {
				db.bakLastPosLocation();
				db.deleteAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		if (locating) {
			stopLocating();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
