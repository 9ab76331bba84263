package com.lanleto.app.custom.person;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanleto.R;
import com.lanleto.app.sign.visit.VisitSignAddAty;
import com.lanleto.bean.PosInfo;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DistanceUtils;

import java.io.IOException;
import java.util.List;

/**
 * 在地图上定位当前位置，并可点击地图或标记选择客户位置
 */
public class GetCustomLocActivity extends CommonActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMapLocationListener, View.OnClickListener, AMap.OnMapClickListener
{
	/**
	 * Action of the PendingIntent whose geofence alert is removed in onPause and after each fix.
	 */
	public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
	private RelativeLayout title_add_layout;
	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy aMapLocManager = null;
	private LatLng myLocationLL = new LatLng(39.904030,116.407525);
	private PosInfo posinfo=new PosInfo();
	private PosInfo clickPosinfo=new PosInfo();
	private Circle mCircle;
	private PendingIntent mPendingIntent;
	private LoadingDialog dialog;
	private LoadingDialog dialogClick;
	private Geocoder coder;
	private MarkerOptions currentMark;
	private String addressName;
	private boolean fromScence=false;
	private String sceneCustomname="";
	private String sceneCustomid="";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/**
		 * 设置页面布局
		 */
		setContentView(R.layout.opersign_main);
		
		Intent intentScene=getIntent();
		// The scene fields are set only when scenecustomname is present. scenecustomid can still
		// be null.
		if(intentScene.getStringExtra("scenecustomname")!=null){
			sceneCustomname = intentScene.getStringExtra("scenecustomname");
			sceneCustomid = intentScene.getStringExtra("scenecustomid");
			fromScence=true;
		}
		//标题
		((TextView)findViewById(R.id.title_bean)).setText("标记客户位置");
		//返回
		findViewById(R.id.title_back).setOnClickListener(this);
		
		title_add_layout=(RelativeLayout)findViewById(R.id.title_add_layout);
		title_add_layout.setOnClickListener(this);
		title_add_layout.setVisibility(View.GONE);
		coder = new Geocoder(this);
		/**
		 * 获取地图控件引用
		 */
		mapView = (MapView) findViewById(R.id.map);
		/**
		 * 设置AMap对象
		 */
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// aMap is always null on a new instance, so this setup runs on every onCreate.
		if (aMap == null) {
			CameraUpdate cu = CameraUpdateFactory.zoomTo(16);
			aMap = mapView.getMap();
			aMap.moveCamera(cu);
			aMap.setOnMapLoadedListener(this);
			// 设置一些amap的属性
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setOnMapClickListener(this);
			Intent intent = new Intent(GEOFENCE_BROADCAST_ACTION);
			mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
					0, intent, 0);
			
			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(GEOFENCE_BROADCAST_ACTION);
		}
		// 初始化定位
		aMapLocManager = LocationManagerProxy.getInstance(this);
		//网络定位，每5000毫秒、移动50米以上更新一次
		aMapLocManager.requestLocationData(
				"lbs", 5000, 50, this);

		dialog = new LoadingDialog(this, "定位中...");
		dialog.show();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 返回
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 画覆盖物标记，即点
	 */
	public void drawMarker(LatLng latlng,String posDesc,boolean focus) {
		BitmapDescriptor icon = null;
		if(focus){
			icon = BitmapDescriptorFactory
					.defaultMarker(BitmapDescriptorFactory.HUE_RED);
		}else{
			icon = BitmapDescriptorFactory
					.defaultMarker(240.0F);
		}
		// clear() removes every overlay, including the accuracy circle and markers from map
		// clicks, before the single new marker is added.
		aMap.clear();
		aMap.addMarker(new MarkerOptions().position(latlng)
				.title(TextUtils.isEmpty(posDesc) ? "" : posDesc)
				.icon(icon).draggable(true));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if(aMapLocManager==null&&!isLBSFinished){
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationData(
					"lbs", 5000, 50, this);
		}
		// Covers returning from the location settings page: if GPS is now on and the network fix
		// is done, GPS starts here.
		if(CommonUtils.isGPSOPen(this)&&!haveUsedGPS){
			startGPSLocation();
		}
	}
	/**
	 * GPS is started only after a successful network fix (isLBSFinished) and at most once
	 * (haveUsedGPS). This way the network position is always shown first.
	 */
	private boolean isLBSFinished=false;
	private void startGPSLocation(){
		if(CommonUtils.isGPSOPen(this)
				&&isLBSFinished){
			haveUsedGPS=true;
			if(aMapLocManager==null){
				aMapLocManager=LocationManagerProxy.getInstance(this);
			}
			// Drop the network request before asking for gps, so only one provider reports to this
			// listener.
			aMapLocManager.removeUpdates(this);
			aMapLocManager.requestLocationData(
					"gps", 5000, 50, this);
			
			showToast(R.string.request_gps_location_tips);
		}
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.removeGeoFenceAlert(mPendingIntent);
			aMapLocManager.destroy();
		}
		// Cleared after destroy so that startGPSLocation creates a fresh proxy.
		aMapLocManager = null;
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onInfoWindowClick(final Marker marker) {
		final LatLng lat = marker.getPosition();
		DistanceUtils.GetDistance(lat.latitude,lat.longitude,posinfo.getLatitude(),posinfo.getLongitdue());
		MyCustomDialog customAlertDialog = new MyCustomDialog(this);
		// On confirm, the marker's own position and title go to VisitSignAddAty with fromClick
		// "true", and this screen closes.
		String titleStr = marker.getTitle()+"\n以此作为客户位置";
		customAlertDialog.setMessage(titleStr);
		customAlertDialog.setNegativeButton("取消", null);
		customAlertDialog.setPositiveButton("确定",
				new MyCustomDialog.CustomAlertDialogClickListener() {
					@Override
					public boolean onclick(View v) {
						Intent in=new Intent(GetCustomLocActivity.this,VisitSignAddAty.class);
						Bundle bundle=new Bundle();
						bundle.putDouble("longitude", lat.longitude);
						bundle.putDouble("latitude", lat.latitude);
						bundle.putString("posdesc",marker.getTitle());
						//区分是否点击获取位置
						bundle.putString("fromClick","true");
						in.putExtras(bundle);
						startActivity(in);
						finish();
						return false;

					}
				});
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning true consumes the click, so only this show/hide toggle of the info window
		// runs.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return true;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The loading dialog closes on every callback, failed ones included, so it cannot stay
		// open after an error.
		if(null!=this.dialog && this.dialog.isShowing()){
			this.dialog.cancel();
		}
		// Only error code 0 is treated as a fix. On failure, myLocationLL and posinfo keep their
		// previous values.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			if(amapLocation.getProvider().equalsIgnoreCase("gps")){
				showToast(R.string.gps_location_finished_tips);
			}
			isLBSFinished=true;
			myLocationLL = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			/**
			 * 设置坐标的经度和纬度
			 */
			posinfo.setLongitdue(amapLocation.getLongitude());
			posinfo.setLatitude(amapLocation.getLatitude());

			// 添加覆盖物
			String posdesc = "";
			Bundle bundle = amapLocation.getExtras();
			if (null != bundle) {
				posdesc = bundle.getString("desc");
			}
			// The marker title falls back to "我的位置", but posinfo stores the raw description, which
			// may be empty or null.
			drawMarker(myLocationLL, CommonUtils.isEmpty(posdesc) ? "我的位置"
					: posdesc, true);
			posinfo.setPosdesc(posdesc);
			aMapLocManager.removeGeoFenceAlert(mPendingIntent);
			if (mCircle != null){
				mCircle.remove();
			}
			// Updates stop after each successful fix, so every request yields one position.
			aMapLocManager.removeUpdates(this);
			LatLngBounds bounds = new LatLngBounds.Builder().include(
					myLocationLL).build();
			// The bounds hold a single point, so the camera centres on the fix with 10 px padding.
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
			CircleOptions circleOptions = new CircleOptions();
			// Draws a 500 m circle around the fix.
			circleOptions
					.center(myLocationLL).radius(500).fillColor(Color.parseColor("#300191ff"))
					.strokeColor(Color.parseColor("#00000000"));
			aMap.addCircle(circleOptions);
			
			//未开启gps
			if(!CommonUtils.isGPSOPen(this)&&!haveUsedGPS){
				MyCustomDialog customAlertDialog = new MyCustomDialog(this);
				String titleStr = "网络定位成功:<br/>"+posdesc+"<br/><font color='red'>检测到您未开启GPS定位，是否需要开启？</font>";
				customAlertDialog.setHTML(titleStr);
				customAlertDialog.setNegativeButton("取消", null);
				customAlertDialog.setPositiveButton("确定",
						new MyCustomDialog.CustomAlertDialogClickListener() {
							@Override
							public boolean onclick(View v) {
								Intent intent = new Intent();
								intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
								startActivity(intent);
								return false;
							}
						});
			}else if(CommonUtils.isGPSOPen(this)&&!haveUsedGPS){
				startGPSLocation();
			}
		}
	}
	private boolean haveUsedGPS=false;

	@Override
	public void onLocationChanged(Location location) {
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
	public void onMapClick(final LatLng latng) {
		clickPosinfo.setLatitude(latng.latitude);
		clickPosinfo.setLongitdue(latng.longitude);
		clickPosinfo.setPosdesc("");
		
		//define marker dom
		final BitmapDescriptor icon = BitmapDescriptorFactory
				.defaultMarker(240.0F);
		final Marker clickMarker = aMap.addMarker(new MarkerOptions().position(latng)
				.title(TextUtils.isEmpty(clickPosinfo.getPosdesc()) ? "" : clickPosinfo.getPosdesc())
				.icon(icon).draggable(true));
		
		dialogClick = new LoadingDialog(this, "加载中...");
		dialogClick.show();
		
		DistanceUtils.GetDistance(latng.latitude,latng.longitude,posinfo.getLatitude(),posinfo.getLongitdue());
		// Geocoding runs off the UI thread. Dialog and marker work is handed back through
		// runOnUiThread because the map and dialogs belong to the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				getAddressInfo(latng);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(null!=dialogClick && dialogClick.isShowing()){
							dialogClick.dismiss();
						}
						if(clickMarker!=null){
							clickMarker.remove();
						}
						aMap.addMarker(new MarkerOptions().position(latng)
								.title(TextUtils.isEmpty(clickPosinfo.getPosdesc()) ? "" : clickPosinfo.getPosdesc())
								.icon(icon).draggable(true));
						MyCustomDialog customAlertDialog = new MyCustomDialog(GetCustomLocActivity.this);
						// An empty description falls back to the bare prompt.
						String titleStr =(CommonUtils.isEmpty(clickPosinfo.getPosdesc()) ?
								"以此作为签到位置"
								:(clickPosinfo.getPosdesc())+"\n以此作为签到位置");
						customAlertDialog.setMessage(titleStr);
						customAlertDialog.setNegativeButton("取消", null);
						customAlertDialog.setPositiveButton("确定",
								new MyCustomDialog.CustomAlertDialogClickListener() {
									@Override
									public boolean onclick(View v) {
										Intent in=new Intent(GetCustomLocActivity.this,VisitSignAddAty.class);
										Bundle bundle=new Bundle();
										bundle.putDouble("longitude", clickPosinfo.getLongitdue());
										bundle.putDouble("latitude", clickPosinfo.getLatitude());
										bundle.putString("posdesc", clickPosinfo.getPosdesc());
										//区分是否点击获取位置
										bundle.putString("fromClick","true");
										in.putExtras(bundle);
										startActivity(in);
										finish();
										return false;
									}
								});
					}
				});
			}
		}).start();
	}
	
	/**
	 * geocoder获取地址信息
	 */
	private void getAddressInfo(final LatLng lat){

		try {
			// Geocoder lookup does blocking network I/O, so this only runs on the worker thread
			// started in onMapClick. Up to 3 results are asked for, but only the first is used. On
			// IOException or an empty result, clickPosinfo keeps the empty description set in
			// onMapClick.
			List<Address> address = coder.getFromLocation(lat.latitude, lat.longitude, 3);
			
			if(address!=null&&address.size()>0){
				Address addres=address.get(0);
				// addressName is rebuilt on every call. Null parts are skipped and the rest are
				// joined with no separator: admin area + sub-locality + feature name, then "附近".
				addressName="";
				if(null!=addres.getAdminArea()){
					addressName+=addres.getAdminArea();
				}
				if(null!=addres.getSubLocality()){
					addressName+=addres.getSubLocality();
				}
				if(null!=addres.getFeatureName()){
					addressName+=addres.getFeatureName();
				}
				addressName+="附近";
				clickPosinfo.setPosdesc(addres.getAddressLine(0));
				// On devices whose model string contains "201481", the composed name always
				// replaces the first address line.
				if(Build.MODEL.contains("201481")){
					clickPosinfo.setPosdesc(addressName);
				}
				// When the first address line is only "中国", the composed name is used instead.
				if(null!=addres.getAddressLine(0)&&addres.getAddressLine(0).equals("中国")){
					clickPosinfo.setPosdesc(addressName);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
