package com.lanleto.app.trace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.lanleto.R;
import com.lanleto.app.myview.MyPullListViewNew;
import com.lanleto.bean.TracePosInfo;
import com.lanleto.common.CommonActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one employee's position trace for a day, as map segments per source (GPS, "lbs", and a
 * second query) and as a paged text list.
 */
public class TrackActivity extends CommonActivity implements View.OnClickListener, MyPullListViewNew.OnFooterRefreshListener {
	private MapView mapView;
	private RelativeLayout title_left,title_add_layout;
	private TextView titleText;
	private RelativeLayout showArea;
	private LoadingDialog loadDialog;
	private LoadingDialog dialog;
	private RelativeLayout fuctionArea;
	private ImageView gpsimg,webimg,jizhanimg;
	private AMap aMap;
	public HashMap<String, String> paraMapALL= new HashMap<String, String>();//webservice参数Map
	private List<List<TracePosInfo>> pointsgps = new ArrayList<List<TracePosInfo>>();
	private List<List<TracePosInfo>> pointsweb = new ArrayList<List<TracePosInfo>>();
	private List<List<TracePosInfo>> pointsjizhan = new ArrayList<List<TracePosInfo>>();
	private ArrayList<HashMap<String,String>> datalistweb = new ArrayList<HashMap<String,String>>();
	private ArrayList<HashMap<String,String>> datalistjizhan = new ArrayList<HashMap<String,String>>();
	private FrameLayout topFrame;
	private List<List<TracePosInfo>> pointall = new ArrayList<List<TracePosInfo>>();
	private ArrayList<HashMap<String,String>> dataalllist = new ArrayList<HashMap<String,String>>();
	private ArrayList<HashMap<String,String>> currentall = new ArrayList<HashMap<String,String>>();
	private String responseXmlAll,responseXml_2;
	private int currentpage = 1;
	private int pagesize = 20;
	MyPullListViewNew listView;
	TrackAdapter adapter;
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread even when the worker thread posts to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent after all three queries finish, so the lists it draws are complete.
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// Hides the source toggles when no source produced any segment.
				if (pointsgps.size() == 0 && pointsweb.size() == 0 && pointsjizhan.size() == 0) {
					fuctionArea.setVisibility(View.INVISIBLE);
				} else {
					fuctionArea.setVisibility(View.VISIBLE);
				}
				for (List<TracePosInfo> oneList:pointsgps) {
					drawPoints(oneList, "1");
				}
				for (List<TracePosInfo> oneList:pointsweb) {
					drawPoints(oneList, "2");
				}
				for (List<TracePosInfo> oneList:pointsjizhan) {
					drawPoints(oneList, "3");
				}
				// Page 1 gets a new adapter because getTextDataFromService replaced dataalllist;
				// later pages were appended to that same list, so a refresh is enough.
				if (currentpage == 1) {
					adapter = new TrackAdapter(TrackActivity.this,dataalllist);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// A full page (at least pagesize rows, 20) means more may exist, so load-more
				// stays enabled.
				if (currentall != null && currentall.size() >= pagesize) {
					listView.setLoadMoreComplete(false);
				} else {
					listView.setLoadMoreComplete(true);
				}
				break;
			case 2:
				loadDialog = new LoadingDialog(TrackActivity.this, getString(R.string.loaddialog_qrying_tips));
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
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracemap_activity);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		initListener();		
		datalist = new ArrayList<HashMap<String,String>>();
		Bundle extras = this.getIntent().getExtras();

		if (extras==null) {
			extras = new Bundle();
		}
		paraMap.put("operid", CommonUtils.trim(extras.getString("operid")));
		paraMap.put("fromdate", CommonUtils.trim(extras.getString("fromdate")));
		paraMap.put("todate", CommonUtils.trim(extras.getString("todate")));
		paraMapALL.put("operid", paraMap.get("operid"));
		paraMapALL.put("fromdate", paraMap.get("fromdate"));
		paraMapALL.put("todate", paraMap.get("todate"));
		requestServerDataHandler();
	}
	
	/**
	 * Runs the text query and both trace queries on a worker thread, bracketed by message 2 (show
	 * loading) and message 0 (render).
	 */
	private void requestServerDataHandler() {
		// Old segments and rows are discarded before refetching (a new filter, or the next text
		// page, which runs both trace queries again); the fetch only appends to these lists.
		aMap.clear();
		pointsgps.clear();
		pointsweb.clear();
		pointsjizhan.clear();
		datalist.clear();
		datalistweb.clear();
		datalistjizhan.clear();
		new Thread() {
			@Override
			public void run() {
				// The worker thread gets a Looper because getServerData can call showToast from
				// it.
				Looper.prepare();
				handler.sendEmptyMessage(2);
				getTextDataFromService();
				getServerData("1");
				getServerData("2");
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	private void initListener() {
		title_add_layout.setOnClickListener(this);
		// An empty listener makes the area clickable, so taps on it are consumed instead of
		// reaching the views beneath it.
		fuctionArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		setImgOnclickListener(gpsimg);
		setImgOnclickListener(webimg);
		setImgOnclickListener(jizhanimg);
	}
	
	/**
	 * The tag holds the toggle state: "1" is shown, anything else is hidden.
	 */
	private void setImgOnclickListener(final ImageView imageView) {
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tag = imageView.getTag().toString();
				if ("1".equals(tag)) {
					imageView.setTag("0");
					imageView.setImageResource(R.drawable.selecter_unselected_icon);
					reloadAmapData();
				} else {
					imageView.setTag("1");
					imageView.setImageResource(R.drawable.selecter_selected_icon);
					reloadAmapData();
				}				
			}
		});
	}
	
	/**
	 * Clears the whole map and redraws only the sources whose toggle tag is "1".
	 */
	private void reloadAmapData() {
		String gpstag = gpsimg.getTag().toString();
		String webtag = webimg.getTag().toString();
		String jizhantag = jizhanimg.getTag().toString();
		aMap.clear();
		if (gpstag.equals("1")) {
			for (List<TracePosInfo> oneList: pointsgps) {
				drawPoints(oneList, "1");				
			}
		}
		if (webtag.equals("1")) {
			for (List<TracePosInfo> oneList: pointsweb) {
				drawPoints(oneList, "2");				
			}
		}
		if (jizhantag.equals("1")) {
			for (List<TracePosInfo> oneList: pointsjizhan) {
				drawPoints(oneList, "3");				
			}
		}
	}
	
	/**
	 * Type "1" returns both "gps" and "lbs" rows; type "2" fills the third source. Without network
	 * nothing is fetched and the lists stay as they were.
	 */
	private void getServerData(String tracetype) {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			if (CommonUtils.isEmpty(paraMap.get("fromdate"))) {
				paraMap.put("fromdate", DateUtils.nowDate());
			}
			paraMap.put("tracetype", tracetype);
		    String param=CommonUtils.getWebserParam(application,paraMap);
		    // Rows are split by posmode; rows with any other posmode are dropped.
		    if ("1".equals(tracetype)) {
		    	responseXml=CommonUtils.getWebservice(url, namespace,  soap_action, getString(R.string.wp_operpostrace_qry), param);
			    ret = CommonUtils.getHashmap(responseXml);
			    ArrayList<HashMap<String,String>> datalist_send = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
			    if (datalist_send != null && datalist_send.size() > 0) {
			    	for (HashMap<String, String> hashMap : datalist_send) {
			    		String posmode = hashMap.get("posmode");
			    		if ("gps".equals(posmode)) {
							datalist.add(hashMap);
						}  else if ("lbs".equals(posmode)){
							datalistweb.add(hashMap);
						}
					}
			    }
			    // Segments are built only when the service reports errorcode "0".
			    if(ret!=null && "0".equals(ret.get("errorcode"))){
				    if(CommonUtils.isNotEmpty(responseXml)){
				    	dealPosData(pointsgps, datalist);
				    	dealPosData(pointsweb, datalistweb);
				    }
			    }
			} else if ("2".equals(tracetype)) {
				responseXml_2=CommonUtils.getWebservice(url, namespace,  soap_action, getString(R.string.wp_operpostrace_qry), param);
				HashMap<String, String> ret2 = CommonUtils.getHashmap(responseXml_2);
			    datalistjizhan = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml_2).get("datalist");
			    if (datalistjizhan == null) {
			    	datalistjizhan = new ArrayList<HashMap<String,String>>();
			    }
			    if(ret2!=null && "0".equals(ret2.get("errorcode"))){
				    if(CommonUtils.isNotEmpty(responseXml_2)){
				    	dealPosData(pointsjizhan, datalistjizhan);
				    }
			    }
			}
		   
		}
	}
	
	private void init() {
		
		if (aMap==null) {
			aMap = mapView.getMap();
		}
		aMap.clear();
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("地图模式");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_right);		
		title_add_layout.setVisibility(View.VISIBLE);
		title_add_layout.setOnClickListener(this);
		fuctionArea = (RelativeLayout) findViewById(R.id.fuctionArea);
		gpsimg = (ImageView) findViewById(R.id.gpsimg);
		webimg = (ImageView) findViewById(R.id.webimg);
		jizhanimg = (ImageView) findViewById(R.id.jizhanimg);
		showArea = (RelativeLayout) findViewById(R.id.showArea);
		showArea.setOnClickListener(this);
		listView = (MyPullListViewNew) findViewById(R.id.listView);
		listView.setNoHeader();
		listView.setOnFooterRefreshListener(this);
		listView.setVisibility(View.GONE);
		topFrame = (FrameLayout) findViewById(R.id.topfarme);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}
	
	/**
	 * Draws one segment in a colour chosen by tracetype ("1", "2", "3"). Each call moves the
	 * camera to the segment's first point at zoom 14, so the last segment drawn decides the view.
	 */
	private void drawPoints(List<TracePosInfo> points_,String tracetype) {
		int size = points_.size();
		if (size == 0) {
			
		} else {
			LatLng pt = points_.get(0).latLng;
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pt, 14));
			// A lone point gets a marker in a hue distinct from multi-point segments and no line.
			if (size == 1) {
				MarkerOptions markerOptions = new MarkerOptions();
				if ("1".equals(tracetype)) {
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
				} else if ("2".equals(tracetype)){
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
				} else if ("3".equals(tracetype)) {
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
				}				
				String posTime = DateUtils.formatDateTime(points_.get(0).dataMap.get("postime"));				
				aMap.addMarker(markerOptions.position(points_.get(0).latLng).anchor(0.5f, 0.5f).title(posTime).snippet(points_.get(0).dataMap.get("posdesc")).draggable(true));
			} else if (size > 1) {		
				for (int i = 0; i < points_.size(); i++) {
					MarkerOptions markerOptions = new MarkerOptions();
					String posTime = DateUtils.formatDateTime(points_.get(i).dataMap.get("postime"));
					if ("1".equals(tracetype)) {
						markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
					} else if ("2".equals(tracetype)){
						markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
					} else if ("3".equals(tracetype)) {
						markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
					}
					aMap.addMarker(markerOptions.position(points_.get(i).latLng).title(posTime).anchor(0.5f, 0.5f).snippet(points_.get(i).dataMap.get("posdesc")).draggable(true));
				}
				List<LatLng> latLngs = new ArrayList<LatLng>();
				for (TracePosInfo pos : points_) {
					latLngs.add(pos.latLng);
				}
				int color = 0;
				if ("1".equals(tracetype)) {
					color = Color.BLACK;
				}  else if ("2".equals(tracetype)){
					color = Color.BLUE;
				} else if ("3".equals(tracetype)) {
					color = Color.GRAY;
				}
				PolylineOptions pp = getPolylineOptions(color);
				pp.addAll(latLngs);
				// Type "2" segments are drawn dotted so they stand apart from the solid ones.
				if ("2".equals(tracetype)) {
					aMap.addPolyline(pp).setDottedLine(true);
				} else {
					aMap.addPolyline(pp);
				}				
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.showArea:
			// The title text doubles as the mode flag: containing "地图" means map mode is showing.
			if (titleText.getText().toString().contains("地图")) {
				titleText.setText("文本模式");
				listView.setVisibility(View.VISIBLE);
				topFrame.setVisibility(View.GONE);
			} else {
				titleText.setText("地图模式");
				listView.setVisibility(View.GONE);
				topFrame.setVisibility(View.VISIBLE);
			}			
			break;
		case R.id.title_right://打开筛选条件界面
			Intent intent = new Intent(this, NormalOperCondiActivity.class);
			intent.putExtra("title", R.string.trace_condi_title);
			// Single-day filter; onActivityResult uses the chosen date as both fromdate and
			// todate.
			intent.putExtra("justoneday", "true");
			intent.putExtra("begindateNote", "日期");
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					// Earlier filters are cleared so one that is no longer chosen does not carry
					// into the new query.
					paraMap.clear();
					
					if (data.hasExtra("deptid")) {
						paraMap.put("departid", data.getStringExtra("deptid"));
					}
					
					String fromdate_ = CommonUtils.trim(data.getStringExtra("fromdate"));
					// Back to page 1 so the handler rebuilds the adapter for the new results.
					currentpage  = 1;
					paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid")));
					paraMap.put("fromdate", fromdate_);
					paraMap.put("todate", fromdate_);
					paraMap.put("tracetype", CommonUtils.trim(data.getStringExtra("tracetype")));
					
					paraMapALL.put("operid", CommonUtils.trim(data.getStringExtra("operid")));
					paraMapALL.put("fromdate", fromdate_);
					paraMapALL.put("todate", fromdate_);
					
					requestServerDataHandler();
				}
				break;
			default:
				break;
			}
		}
	}
	
   /**
	 * 对应颜色生成轨迹路线
	 * 
	 * @param color
	 */
	private PolylineOptions getPolylineOptions(int color) {
		// Width 9, geodesic, in the caller's colour.
		return new PolylineOptions().width(9).geodesic(true).color(color);
	}
	
	/**
	 * Appends rows to points as time-ordered segments, continuing the last existing segment. Rows
	 * missing either coordinate are skipped; a non-numeric coordinate makes parseDouble throw
	 * NumberFormatException.
	 */
	private void dealPosData(List<List<TracePosInfo>> points,ArrayList<HashMap<String,String>> poslist) {
		for (HashMap<String, String> oneData : poslist) {
			String longitude = oneData.get("longitude");
			String latitude = oneData.get("latitude");
			if (!CommonUtils.isEmpty(longitude) && !CommonUtils.isEmpty(latitude)) {
				
				if (points.size() == 0) {
					List<TracePosInfo> oneList = new ArrayList<TracePosInfo>();
					LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
					TracePosInfo tracePosInfo = new TracePosInfo();
					tracePosInfo.latLng = latLng;
					tracePosInfo.dataMap = oneData;
					oneList.add(tracePosInfo);
					points.add(oneList);
				} else {
					List<TracePosInfo> lastOneList = points.get(points.size()-1);
					String posTime = oneData.get("postime");
					// 与上一个点相隔5小时及以上时另起一段轨迹
					if (DateUtils.diffSecond(posTime, lastOneList.get(lastOneList.size()-1).dataMap.get("postime")) >= 18000) {
						List<TracePosInfo> oneList = new ArrayList<TracePosInfo>();
						LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
						TracePosInfo tracePosInfo = new TracePosInfo();
						tracePosInfo.latLng = latLng;
						tracePosInfo.dataMap = oneData;
						oneList.add(tracePosInfo);
						points.add(oneList);
					} else {
						LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
						TracePosInfo tracePosInfo = new TracePosInfo();
						tracePosInfo.latLng = latLng;
						tracePosInfo.dataMap = oneData;
						lastOneList.add(tracePosInfo);
					}
				}		
			}
		}
	}
	
	/**
	 * Fetches one page (curpageno, pagesize) of rows for the text list.
	 */
	private void getTextDataFromService() {
		paraMapALL.put("curpageno", "" + currentpage);
		paraMapALL.put("pagesize", "" + pagesize);
		// Checks fromdate in paraMap, but the default of today is written into paraMapALL.
		if (CommonUtils.isEmpty(paraMap.get("fromdate"))) {
			paraMapALL.put("fromdate", DateUtils.nowDate());
		}
		String param = CommonUtils.getWebserParam(application, paraMapALL);
		responseXmlAll = CommonUtils.getWebservice(url, namespace,  soap_action, getString(R.string.wp_operpostrace_qry), param);
		CommonUtils.getHashmap(responseXmlAll);
		currentall = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXmlAll).get("datalist");
		// Page 1 replaces the list; later pages append to the list the adapter already holds. A
		// later page without a data list (e.g. refused) adds nothing.
		if (currentpage == 1) {
			dataalllist = currentall;
		} else if (currentall != null) {
			dataalllist.addAll(currentall);
		}
	}

	@Override
	public void onLoadMore() {
		currentpage++;
		requestServerDataHandler();
	}
}
