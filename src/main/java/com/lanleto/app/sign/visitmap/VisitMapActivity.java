package com.lanleto.app.sign.visitmap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.lanleto.R;
import com.lanleto.bean.TracePosInfo;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one operator's sign-in locations for a single day as markers joined by a grey line.
 */
public class VisitMapActivity extends CommonActivity implements View.OnClickListener {
	private MapView mapView;
	private AMap aMap;
	private RelativeLayout title_add_layout;
	private List<TracePosInfo> pointsSignList = new ArrayList<TracePosInfo>();//签到
	private LoadingDialog dialog;
	private LoadingDialog loadDialog;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// An empty response counts as a failed request. An empty datalist only means no
				// sign-ins for that day.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					return;
				}
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
					return;
				}
				for (HashMap<String, String> dataMap : datalist) {
					String signtude = dataMap.get("signlongitude");
					String signltude = dataMap.get("signlatitude");
					// Rows missing either coordinate are skipped, so the list can be shorter than
					// datalist or empty.
					if(!CommonUtils.isEmpty(signtude) && !CommonUtils.isEmpty(signltude)){
						// LatLng takes latitude first. A value that is not numeric throws
						// NumberFormatException here.
						LatLng pos = new LatLng(Double.parseDouble(signltude),Double.parseDouble(signtude));
						TracePosInfo pinfo = new TracePosInfo();
						pinfo.latLng = pos;
						pinfo.dataMap = dataMap;
						pointsSignList.add(pinfo);
					}
				}
				// After reversing, the last row received sits at index 0. drawPoints treats index
				// 0 as the green start and the last entry as the red end, and the polyline runs in
				// this order.
				Collections.reverse(pointsSignList);
				drawPoints();
				break;
			case 2:
				loadDialog = new LoadingDialog(VisitMapActivity.this, getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 3:
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
		        }
				break;
			default:
				break;
			}
		};
	};
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitmap_activity);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before init calls getMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        initListener();
        
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
        	bundle = new Bundle();
        }
        if(CommonUtils.isEmpty(bundle.getString("operid"))){
        	paraMap.put("operid", application.getOperid());
        }else{
        	paraMap.put("operid", CommonUtils.trim(bundle.getString("operid")));
        }
        paraMap.put("fromdate", CommonUtils.trim(bundle.getString("fromdate")));
        // Only the first page of 100 rows is requested, so any later sign-ins are not shown.
        paraMap.put("pagesize", "100");
        paraMap.put("curpageno", "1");
        
        requestServerDataHandler();
	}
	
	private void requestServerDataHandler() {
		new Thread() {
		  public void run() {
				// The Looper lets showToast in getServerData run on this worker thread when the
				// network is down. Messages 2 and 0 still reach the main thread, because the
				// handler was created there.
				Looper.prepare();
				handler.sendEmptyMessage(2);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
		  }
		}.start();
	}
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		title_add_layout.setOnClickListener(this);
	}
	
    private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		} else {
			if(CommonUtils.isEmpty(paraMap.get("fromdate"))){
				paraMap.put("fromdate", DateUtils.nowDate());
			}
			// Both ends of the range are the same date, so the query always covers exactly one
			// day, matching "justoneday" on the condition screen.
			paraMap.put("todate", paraMap.get("fromdate"));
			String sendXML = CommonUtils.getWebserParam(application, paraMap);
			
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					getString(R.string.op_opersign_qry), sendXML);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList) CommonUtils.getDataList(responseXml).get("datalist");
		}
	}
	private void init() {
        if (aMap == null) {
        	aMap = mapView.getMap();
		}
        aMap.clear();
        
        initTitle();
		title_add_layout = (RelativeLayout)findViewById(R.id.title_add_layout);
		title_add.setVisibility(View.VISIBLE);
		title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
		
		title_bean.setText(R.string.visitmap_title);
	}

	/**
     * 方法必须重写
     */
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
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
	public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	/**
	 * 绘制轨迹点
	 */
	private void drawPoints() {
		int size = pointsSignList.size();
		if (size == 0) {
			return;
		}
		
		LatLng point = pointsSignList.get(0).latLng;
		// The camera centres on the start point at zoom 14, not on the bounds of all points.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 14));
		
		// A single point gets one green marker without a start label, and no polyline is drawn.
		if(size == 1){
			MarkerOptions startMarker = new MarkerOptions();
			startMarker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
			String signtime = DateUtils.formatDateTime(pointsSignList.get(0).dataMap.get("signtime"));
			aMap.addMarker(startMarker.position(pointsSignList.get(0).latLng).anchor(0.5f, 0.5f)
					.title(pointsSignList.get(0).dataMap.get("customname")+"  "+signtime)
					.snippet(pointsSignList.get(0).dataMap.get("signaddr"))
					.draggable(true));
			return;
		}
		
		for (int i = 0; i < pointsSignList.size(); i++) {
			MarkerOptions markerOptions = new MarkerOptions();
			String signtime = DateUtils.formatDateTime(pointsSignList.get(i).dataMap.get("signtime"));
			if(i == 0){
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
				aMap.addMarker(markerOptions.position(pointsSignList.get(i).latLng).anchor(0.5f, 0.5f)
						.title("起点 " + pointsSignList.get(i).dataMap.get("customname")+"  "+signtime)
						.snippet(pointsSignList.get(i).dataMap.get("signaddr"))
						.draggable(true));
			}else if(i == pointsSignList.size()-1){
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
				aMap.addMarker(markerOptions.position(pointsSignList.get(i).latLng).anchor(0.5f, 0.5f)
						.title("终点 " + pointsSignList.get(i).dataMap.get("customname")+"  "+signtime)
						.snippet(pointsSignList.get(i).dataMap.get("signaddr"))
						.draggable(true));
			}else{
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
				aMap.addMarker(markerOptions.position(pointsSignList.get(i).latLng)
						.title(pointsSignList.get(i).dataMap.get("customname")+"  "+signtime)
						.anchor(0.5f, 0.5f)
						.snippet(pointsSignList.get(i).dataMap.get("signaddr"))
						.draggable(true));
			}
		}
		List<LatLng> signPoints = new ArrayList<LatLng>();
		for(TracePosInfo p: pointsSignList){
			signPoints.add(p.latLng);
		}
		int color = Color.GRAY;
		PolylineOptions signPolyline = getPolylineOptions(color);
		signPolyline.addAll(signPoints);
		aMap.addPolyline(signPolyline);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_add_layout:
			Intent in = new Intent(this, NormalOperCondiActivity.class);
			in.putExtra("title", R.string.visit_condi_title);
			in.putExtra("justoneday", "true");
			in.putExtra("begindateNote", "日期");
			// Request code 0 is the one onActivityResult checks.
			startActivityForResult(in, 0);
			break;
		default:
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 0) {
			// Clearing drops a departid left from an earlier search. Unlike onCreate, an empty
			// operid here gets no fallback to the logged-in operator.
			paraMap.clear();
			if (data.hasExtra("deptid")) {
				paraMap.put("departid", data.getStringExtra("deptid"));
			}
			String fromDate = CommonUtils.trim(data.getStringExtra("fromdate"));
			paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid")));
			paraMap.put("fromdate", fromDate);
			paraMap.put("pagesize", "100");
			paraMap.put("curpageno", "1");
			paraMap.put("todate", fromDate);
			// The old markers and points are cleared first; otherwise the new results would be
			// drawn on top of the previous day's.
			aMap.clear();
			pointsSignList.clear();
			requestServerDataHandler();
		}
	}
	/**
	 * Width is 9 pixels, and the segments are drawn geodesic.
	 */
	private PolylineOptions getPolylineOptions(int color) {
		PolylineOptions options = new PolylineOptions();
		options.width(9);
		options.geodesic(true);
		options.color(color);
		return options;
	}
}
