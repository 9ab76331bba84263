package com.lanleto.app.village;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanleto.R;
import com.lanleto.bean.PosInfo;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Map screen that centres on the device's position, shades 500 m around it, and offers a drop-down
 * menu that passes that position on to VillageAddAc.
 */
public class VillageMapAc extends CommonActivity implements
		AMapLocationListener {

	@ViewInject(R.id.map)
	MapView mapView;
	private AMap aMap;

	private UiSettings mUiSettings;

	@ViewInject(R.id.title_back)
	RelativeLayout title_back;

	@ViewInject(R.id.title_add_layout)
	RelativeLayout title_add_layout;

	@ViewInject(R.id.title_bean)
	TextView title_text;

	private LocationManagerProxy aMapLocManager = null;

	private PosInfo curLocInfo;

	private LoadingDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_village_map);
		ViewUtils.inject(this);
		// MapView must get onCreate with the saved state before init() calls getMap().
		mapView.onCreate(savedInstanceState);
		// Created before location starts, so the menu never receives null, even if no fix has
		// arrived yet.
		curLocInfo = new PosInfo();
		init();
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(getString(R.string.label_village_title));
		title_add_layout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		aMapLocManager.removeUpdates(this);
		aMapLocManager.destroy();
		aMapLocManager = null;
		mapView.onDestroy();
		super.onDestroy();
	}

	private void init() {
		// Guard stops the zoom and settings from being reset if init runs again.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			CameraUpdate update = CameraUpdateFactory.zoomTo(16.0F);
			aMap.moveCamera(update);
		}
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Asks for updates every 5000 ms or after 50 m of movement. Each successful fix redraws
		// the marker and circle.
		aMapLocManager.requestLocationData(
				"lbs", 5000, 50, this);
		// Stays up until the first callback arrives, whether it succeeds or fails.
		dialog = new LoadingDialog(this, "定位中...");
		dialog.show();
	}

	@OnClick({ R.id.title_back, R.id.title_add_layout })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_add_layout:
			// 下拉菜单
			VillagePopWindow functionPopMenu = new VillagePopWindow(this);
			functionPopMenu.setPosInfo(curLocInfo);
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			if (!functionPopMenu.isShowing()) {
				// The x offset is the full screen width, which pushes the menu to the right of the
				// title_y anchor.
				functionPopMenu.showAsDropDown(
						findViewById(R.id.title_y), metric.widthPixels, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The android.location callbacks are required by the listener interface. Only the AMapLocation
	 * overload below does any work.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// Error code 0 means a successful fix. On failure nothing is stored and the map is left as
		// it is.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			curLocInfo.setLongitdue(amapLocation.getLongitude());
			curLocInfo.setLatitude(amapLocation.getLatitude());
			// desc stays empty, or becomes null, when the fix has no description. The marker then
			// shows "我的位置" but posdesc keeps the empty value.
			String desc = "";
			// 获取位置描述信息
			Bundle locBundle = amapLocation.getExtras();
			if (locBundle != null) {
				desc = locBundle.getString("desc");
			}
			LatLng myLocationLL = new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			drawMarker(myLocationLL,
					CommonUtils.isEmpty(desc) ? "我的位置" : desc, true);
			curLocInfo.setPosdesc(desc);
			/* 调整地图比例尺，使得marker可见 */
			LatLngBounds bounds = new LatLngBounds.Builder().include(
					myLocationLL).build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
			/* 画出当前位置周围的区域 */
			CircleOptions circleOptions = new CircleOptions();
			circleOptions.center(myLocationLL).radius(500.0)
					.fillColor(Color.parseColor("#300191ff"))
					.strokeColor(Color.parseColor("#00000000"));
			// Added after drawMarker because that call clears the map. So exactly one circle
			// exists after each fix.
			aMap.addCircle(circleOptions);
		}
	}

	/**
	 * 在地图上绘制当前位置
	 * 
	 * @param curlatlng
	 *            当前位置
	 * @param locDesc
	 *            地址描述
	 */
	public void drawMarker(LatLng curlatlng, String locDesc,
			boolean myLocationFlag) {
		String markerTitle = locDesc;
		BitmapDescriptor markerIcon;
		if (myLocationFlag) {
			// Hue 0 (red) marks the user's own position and 240 (blue) any other point.
			markerIcon = BitmapDescriptorFactory.defaultMarker(0);
		} else {
			markerIcon = BitmapDescriptorFactory.defaultMarker(240);
		}
		// Removes every overlay, including the previous circle, so only the newest marker remains.
		aMap.clear();
		aMap.addMarker(new MarkerOptions().position(curlatlng)
				.title(TextUtils.isEmpty(markerTitle) ? "" : markerTitle)
				.icon(markerIcon).draggable(true));
	}
}
