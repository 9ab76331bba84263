/*
 * Drives an attendance sign-in and sign-out screen on an AMap map. getDataFromServiceNew posts to
 * the server and parses the reply into model; initViewNew then builds one row pair (either a
 * chosen time set or a single schedule entry), or up to three rows when the reply carries a
 * schedule. QryAlarm then fetches the reminder state. Every AMap location fix is cached in fields
 * and redrawn on the map. A sign button runs onSignOk, then done, then signAddrToServer, which
 * checks distance, fills paraMap and calls saveDataToServer on a worker thread; the handler then
 * runs handleSignResult on the UI thread. worktype and orderSignType are set before each request
 * and tell the result handler which row to update.
 */
package com.lanleto.app.sign.checkwork;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.sign.checkwork.model.CheckModelNew;
import com.lanleto.app.sign.checkwork.model.ChktimeModel;
import com.lanleto.app.sign.checkwork.model.DataListModel;
import com.lanleto.app.sign.checkwork.model.LocationModel;
import com.lanleto.app.sign.checkwork.model.ScheduListModel;
import com.lanleto.app.sign.checkwork.views.ClockView;
import com.lanleto.app.sign.checkwork.views.WeekDialog;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.DistanceUtils;
import com.lanleto.utils.NetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the click listener for every button and row and the AMap location listener that
 * feeds the cached fix fields used when signing.
 */
@SuppressLint("SimpleDateFormat")
public class CheckWorkAc extends CommonActivity implements View.OnClickListener,AMapLocationListener{
	/**
	 * Preference file holding the last chosen location id and name and the last time-set id and
	 * name. saveDataToServer writes it before each submit, and initViewNew reads it to preselect
	 * both.
	 */
	private SharedPreferences checkPreferences;
	
	/**
	 * Shown while a sign request is being prepared or in flight. Every early return in
	 * signAddrToServer hides it again, as do the result handler, onPause and onDestroy.
	 */
	ProgressBar centerloading;
	
	/**
	 * circleAlert is the weekday-repeat row and is visible only while the reminder is on;
	 * chooseType opens the time-set picker and is hidden in scheduling mode.
	 */
	private RelativeLayout circleAlert;
	private RelativeLayout chooseType;
	private TextView signWorkType;
	private TextView signWorkLocate;
	private RelativeLayout chooseLocate;
	
	/**
	 * Each row has four views: the sign time and status text, a running ClockView, the place text
	 * and the button. The am views are for sign-in and the pm views for sign-out. While a row is
	 * unsigned it shows the clock and button, and once signed it shows the time and place.
	 */
	private TextView amArriveTimeTv;
	private ClockView amCurrentTimeTv;
	private TextView amPlaceTv;
	private TextView amSignBtn;
	
	/**
	 * Containers for the second and third shift rows, made visible in initViewNew when the
	 * schedule list has at least two or at least three entries.
	 */
	private LinearLayout arrtwo;
	private LinearLayout arrthree;

	private TextView pmArriveTimeTv;
	private ClockView pmCurrentTimeTv;
	private TextView pmPlaceTv;
	private TextView pmSignBtn;
	
	private TextView amArriveTimeTvTwo;
	private ClockView amCurrentTimeTvTwo;
	private TextView amPlaceTvTwo;
	private TextView amSignBtnTwo;
	
	private TextView pmArriveTimeTvTwo;
	private ClockView pmCurrentTimeTvTwo;
	private TextView pmPlaceTvTwo;
	private TextView pmSignBtnTwo;
	
	private TextView amArriveTimeTvThree;
	private ClockView amCurrentTimeTvThree;
	private TextView amPlaceTvThree;
	private TextView amSignBtnThree;
	
	private TextView pmArriveTimeTvThree;
	private ClockView pmCurrentTimeTvThree;
	private TextView pmPlaceTvThree;
	private TextView pmSignBtnThree;
	
	private LinearLayout checkRemark;
	
	/**
	 * Its text is sent as workremark or offworkremark and is cleared after a successful sign-in.
	 */
	private EditText remarkValue;
	
	/**
	 * One pair of beans per shift row: otime holds the expected time and signTime the actual one,
	 * both as zero-padded "HH:mm". An empty signTime makes the row show its clock and button.
	 */
	private CheckWorkSignBean amSignBean = new CheckWorkSignBean();
	private CheckWorkSignBean pmSignBean = new CheckWorkSignBean();
	
	private CheckWorkSignBean amSignBeanTwo = new CheckWorkSignBean();
	private CheckWorkSignBean pmSignBeanTwo = new CheckWorkSignBean();
	
	private CheckWorkSignBean amSignBeanThree = new CheckWorkSignBean();
	private CheckWorkSignBean pmSignBeanThree = new CheckWorkSignBean();
	
	/**
	 * Location updates are requested in onCreate and onResume and removed in onPause, onDestroy,
	 * removeUpdates and after each sign result.
	 */
	private LocationManagerProxy mAMapLocManager = null; 
	private MapView mapView;
	/**
	 * Stays null until the first fix arrives; the 12-second timeout in onCreate uses that to
	 * decide whether to give up.
	 */
	private AMapLocation aMapLocation;
	private AMap aMap;
	/**
	 * myLat is the device's latest position. targetLatLng is the chosen attendance location and
	 * stays null until a location is picked or restored; signAddrToServer measures the distance to
	 * it.
	 */
	private LatLng myLat;
	private LatLng targetLatLng;
	private Handler handlerMain = new Handler();
	
	private TextView clocktext;
	private RelativeLayout setclock;
	
	/**
	 * Expected start and end times as "HH:mm". They are set by initViewNew, setClockView and the
	 * time-set picker, and are copied into the beans' otime fields.
	 */
	private String checkInTime = "";
	private String checkOutTime = "";
	
	/**
	 * "0" means sign-in and "1" means sign-out. onSignOk sets it before done(), and both
	 * signAddrToServer and handleSignResult branch on it.
	 */
	private String worktype="0";
	
	private TextView circletext;
	
	/**
	 * Picker label list. Together with typeOnlyName and typeOnlyId it is filled in initViewNew in
	 * the same order as typeList, so one picker position indexes all four lists.
	 */
	private List<String> typeNameAndT = new ArrayList<String>();
	
	private List<String> typeOnlyName = new ArrayList<String>();
	private List<String> typeOnlyId = new ArrayList<String>();
	
	HashMap<String, String> defMap = new HashMap<String, String>();
	
	/**
	 * Sent as pachkworktimesetid only when the reply is not in scheduling mode, and matched
	 * against typeList entries to find the expected times.
	 */
	private String gloablePachkworktimesetid = "";//默认打卡设置的id
	
	/**
	 * Preference file name and keys. A stored value of "0" is the default read back and is treated
	 * as "nothing saved".
	 */
	private String SHARE_CHECK_WORK= "SHARE_CHECK_WORK";
	
	private String SHARE_CHECK_WORK_LOC_NAME= "SHARE_CHECK_WORK_LOC_NAME";
	private String SHARE_CHECK_WORK_LOC_ID= "SHARE_CHECK_WORK_LOC_ID";
	private String SHARE_CHECK_WORK_TIME_NAME="SHARE_CHECK_WORK_TIME_NAME";
	private String SHARE_CHECK_WORK_TIME_ID= "SHARE_CHECK_WORK_TIME_ID";
	
	/**
	 * Holds the "desc" extra of the last fix. It is shown in the own-position marker snippet and
	 * sent as the position description.
	 */
	String locStr="";
	
	//打卡轨迹
	String locprovider="";
	Double loclatitude;
	Double loclongitude;
	float locActure;
	long loctime;
	
	/**
	 * Weekday selection being edited in the repeat dialog, keyed "1" (Monday) to "7" (Sunday). The
	 * dialog's submit joins its keys into alarmCircleStr.
	 */
	private HashMap<String, String> circleMap = new HashMap<String,String>();
	
	/**
	 * Replaced by the parsed server reply in getDataFromServiceNew; almost every branch in the
	 * screen reads the scheduling and go-to-work flags from it.
	 */
	CheckModelNew model=new CheckModelNew();
	
	/**
	 * locationList feeds the location picker and typeList the time-set picker; both are replaced
	 * from model in initViewNew.
	 */
	private List<LocationModel> locationList = new ArrayList<LocationModel>();
	private List<DataListModel> opercheckList = new ArrayList<DataListModel>();
	private List<ChktimeModel> typeList = new ArrayList<ChktimeModel>();
	
	SimpleDateFormat dateformat=new SimpleDateFormat("yyyyMMddhhmmss");
	
	//排班
	private String pacalendarmodelinfoid="";
	private String starttimeorder="";
	private String endtimeorder="";
	
	
	/**
	 * Set by the row's button before the request and read by handleSignResult to decide which
	 * row's beans and views to update.
	 */
	private int orderSignType=0;//0、1、2分别为第一、二、三个班次
	
	/**
	 * Comma-separated weekday keys sent as the reminder's weekday parameter. The default covers
	 * Monday to Friday. QryAlarm replaces it with the server's value, and the dialog replaces it
	 * on submit.
	 */
	private String alarmCircleStr="1,2,3,4,5";
	/**
	 * Reminder ids from QryAlarm. In scheduling mode this is one id per schedule entry, each
	 * followed by a comma, and closeAlarm picks one by index.
	 */
	private String alarmIds="";
	
	/**
	 * Allowed radius around targetLatLng, in metres. It is used both as the drawn circle radius
	 * and as the distance limit, and is replaced by the picked location's own range when that is
	 * non-null.
	 */
	private int allowrange=1000;
	/**
	 * MAC list string of the picked location. When the connected Wi-Fi MAC appears in it, the
	 * distance limit widens to 2500.
	 */
	private String macaddress="";
	
	/**
	 * Created on the UI thread, so handleMessage runs there. This lets the worker thread in
	 * signAddrToServer hand the network result back for view updates.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			case 1:
				centerloading.setVisibility(View.VISIBLE);
				break;
			// Message 2 is sent after saveDataToServer returns. Other codes not listed fall to
			// default and do nothing.
			case 2:
				centerloading.setVisibility(View.GONE);
				handleSignResult();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Order matters: the map must receive the saved state before getMap, and the views are bound
	 * before getDataFromServiceNew, whose callback fills them through initViewNew.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉弹出键盘会自动更换布局
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
		setContentView(R.layout.ac_checkwork);
		
		// Only warns here; signAddrToServer repeats the mock check and refuses to sign while it
		// holds.
		if (CommonUtils.isMockLoc(this)) {
			showModDialog();
		}
		
		checkPreferences = getSharedPreferences(SHARE_CHECK_WORK, MODE_PRIVATE);
		initTitle();
		title_add.setVisibility(View.GONE);
		centerloading=(ProgressBar) findViewById(R.id.centerloading);
		title_ok.setVisibility(View.VISIBLE);
		title_bean.setText(R.string.opercheckwork_title);
		// When the w_ip resource string contains "lh", the title and (in bindView) the button
		// labels switch to alternative text.
		if(getString(R.string.w_ip).contains("lh")){
			title_bean.setText("单位签到");
		}
		setclock=(RelativeLayout) findViewById(R.id.setclock);
		clocktext=(TextView) findViewById(R.id.clocktext);
		setclock.setOnClickListener(this);
		title_ok.setText("历史");
		circleAlert=(RelativeLayout) findViewById(R.id.circleAlert);
		circleAlert.setOnClickListener(this);
		mapView=(MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		aMap = mapView.getMap();
		
		signWorkType=(TextView) findViewById(R.id.signWorkType);
		chooseType=(RelativeLayout) findViewById(R.id.chooseType);
		chooseType.setOnClickListener(this);
		chooseLocate=(RelativeLayout) findViewById(R.id.chooseLocate);
		signWorkLocate=(TextView) findViewById(R.id.signWorkLocate);
		circletext=(TextView) findViewById(R.id.circletext);
		circletext.setText("重  复");
		
		chooseLocate.setOnClickListener(this);
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// Fixes are requested from the "lbs" source with a 2000 ms interval and a 10 m minimum
		// distance, and are delivered to onLocationChanged(AMapLocation).
		mAMapLocManager.requestLocationData("lbs", 2000, 10, this);
		
		// If no fix has arrived after 12 seconds, updates are stopped and a timeout toast is
		// shown. onResume requests updates again.
		handlerMain.postDelayed(new Runnable()
        {
            public void run()
            {
                    if (aMapLocation == null)
                    {
                    	removeUpdates();
                        Toast.makeText(CheckWorkAc.this, R.string.location_timeout,
                                        Toast.LENGTH_SHORT).show();
                    }
            }
        }, 12*1000);
		bindView();
		setListener();
		getDataFromServiceNew();
		
	}
	
	/**
	 * Shows the spinner and passes the last cached fix to signAddrToServer, converting the fix's
	 * millisecond time with convertToTime2.
	 */
	public void done(){
		centerloading.setVisibility(View.VISIBLE);
		signAddrToServer(loclongitude,loclatitude,locActure,locprovider,CommonUtils.convertToTime2(loctime),locStr); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
		}
		centerloading.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		if (mAMapLocManager != null) {
			mAMapLocManager.requestLocationData("lbs", 2000, 10, this);
		}
	}
	
	/**
	 * Stops location updates without destroying the manager, so onResume can request them again.
	 */
	private void removeUpdates() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
		}
		centerloading.setVisibility(View.GONE);
	}
	
	/**
	 * Destroys the location manager and nulls it, so the null checks in the other lifecycle
	 * methods skip it. The map view is then destroyed before the base class.
	 */
	@Override
	public void onDestroy() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destroy();
		}
		mAMapLocManager = null;
		centerloading.setVisibility(View.GONE);
		mapView.onDestroy();
		super.onDestroy();
	}
	

	/**
	 * Plain Android location callbacks required by the listener interface; only the AMapLocation
	 * overload below acts on fixes.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String arg0) {
		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}

	/**
	 * Caches every field of the fix for the next sign request. On the first fix, or while the
	 * target has zero latitude, the camera centres on the device. It then redraws all markers.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
	            aMapLocation = amapLocation;
	            // The fix's extras carry a "desc" entry with a readable address; locStr keeps its
	            // previous value when the bundle is missing.
	            Bundle locBundle = amapLocation.getExtras();  
	            if(locBundle != null){
	                String desc = locBundle.getString("desc");
	                locStr=desc;
	                
	            }  
	            
	            loclatitude=amapLocation.getLatitude();
	    		loclongitude=amapLocation.getLongitude();
	    		locActure=amapLocation.getAccuracy();
	    		locprovider=amapLocation.getProvider();
	    		loctime=amapLocation.getTime();
	            
	            LatLng myLocationLL =  new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
	            
	            //第一次加载出所在位置
	    		if (targetLatLng==null||targetLatLng.latitude==0) {
	    			 aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocationLL, 15));  
				}
	           
	            //重新构造地点
	            myLat=myLocationLL;
	            // Redrawn on every fix because clearAndAddMark wipes all overlays first, which
	            // keeps markers from piling up.
	            clearAndAddMark();
				
		}
	}
	
	/**
	 * Rebuilds the whole overlay set from myLat, targetLatLng and allowrange, so callers must
	 * update those fields before calling it.
	 */
	public void  clearAndAddMark(){
		aMap.clear(); 
 		
 		MarkerOptions markerOptions = new MarkerOptions(); 
		// Marker hue 210 marks the device position; the snippet shows the cached address when
		// there is one.
		markerOptions.icon(BitmapDescriptorFactory.defaultMarker(210.0f));
		aMap.addMarker(markerOptions .position(myLat).anchor(0.5f, 0.5f).title("我的位置").snippet((CommonUtils.isEmpty(locStr))?"":locStr+"").draggable(true));
		// With no target chosen, only the own-position marker is drawn and the camera is left
		// where it is.
		if (targetLatLng == null) {
			return;
		}
 		
 		// Recentres on the target at zoom 15 each time. With a target set, every new fix therefore
 		// snaps the camera back to it.
 		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 15));  
 		
 		MarkerOptions markerOption = new MarkerOptions();    
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(330.0f));  
        // The target marker's title is read from signWorkLocate, so the picker sets that text
        // before calling this method; its info window is opened at once.
        aMap.addMarker(markerOption .position(targetLatLng).anchor(0.5f, 0.5f) .title(signWorkLocate.getText().toString()).draggable(true)).showInfoWindow();//添加新的marker  
        
        // The circle shows the sign-in radius: a fill with alpha 0x30 and a zero-alpha stroke,
        // with radius allowrange in metres.
        CircleOptions circleOptions = new CircleOptions();  
        circleOptions.center(targetLatLng).radius(allowrange).fillColor(Color.parseColor("#300191ff"))  
                .strokeColor(Color.parseColor("#00000000"));  
 
        aMap.addCircle(circleOptions); 
	}
	
	/**
	 * Runs on the worker thread started in signAddrToServer and makes a blocking SOAP call,
	 * storing the raw reply in the base class's responseXml for handleSignResult.
	 */
	private void saveDataToServer(){
		// Cleared first, so a network failure or early return leaves it empty and handleSignResult
		// shows the failure toast.
		responseXml = null;
		
		if (!CommonUtils.isNetOk(this)) {// 网络错误，联系网络
			showToast(R.string.net_error);
			return;
		}
		
		// The chosen location and time set are saved before the call, so initViewNew restores them
		// next time even if the request fails.
		checkPreferences.edit().putString(SHARE_CHECK_WORK_LOC_ID, signWorkLocate.getTag(R.id.da_ka_locate_id).toString()).commit();
		checkPreferences.edit().putString(SHARE_CHECK_WORK_LOC_NAME, signWorkLocate.getText().toString()).commit();
		
		checkPreferences.edit().putString(SHARE_CHECK_WORK_TIME_ID, gloablePachkworktimesetid).commit();
		checkPreferences.edit().putString(SHARE_CHECK_WORK_TIME_NAME, signWorkType.getText().toString()).commit();
		
		// paraMap was filled by signAddrToServer before the thread started; it is serialised here
		// into the webservice parameter string.
		String param = CommonUtils.getWebserParam(application, 
				paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace,
				soap_action, getString(R.string.op_operator_checkwork_add), param);
	}
	
	/**
	 * Checks in order that a fix exists, that mock location is off and that the fix is within
	 * range, then builds paraMap and starts the worker. Each rejection hides the spinner that
	 * done() showed. Example: with allowrange 1000 and a distance of 1200, the request is refused
	 * unless the connected Wi-Fi MAC is in the location's registered list, where the limit is
	 * 2500.
	 */
	private void signAddrToServer(Double geoLng, Double geoLat,float Accuracy,String Provider,String Time,String Desc){
		
		Log.i("SUN", "locStr--"+locStr);
		
		// Longitude and latitude are null until the first fix, so both checks refuse a request
		// made too early.
		if(geoLng==null){
			showToast("没有取到当前位置");
			centerloading.setVisibility(View.GONE);
			return;
		}
		if(geoLat==null){
			showToast("没有取到当前位置");
			centerloading.setVisibility(View.GONE);
			return;
		}
		
		if (CommonUtils.isMockLoc(this)) {
			showModDialog();
			centerloading.setVisibility(View.GONE);
			return;
		}
		
		//热点或者wifi范围在2.5公里内可以打卡
		if(NetUtils.isWifiConnected(this)){
			//连接的是已登记的wifi时放宽距离限制
			if (CommonUtils.isNotEmpty(macaddress)&&macaddress.toLowerCase().contains(NetUtils.getWifiMac(this))) {
				// Registered Wi-Fi: the location's MAC list, lowercased, contains the device's
				// Wi-Fi MAC, so the limit is 2500 instead of allowrange.
				double distance= DistanceUtils.GetDistance(geoLat,geoLng,targetLatLng.latitude,targetLatLng.longitude);
				if (distance>2500) {
					Toast.makeText(CheckWorkAc.this, "不在考勤范围内，请稍后再试!" , Toast.LENGTH_LONG).show();
					centerloading.setVisibility(View.GONE);
					return;
				}
			}else {
				double distance= DistanceUtils.GetDistance(geoLat,geoLng,targetLatLng.latitude,targetLatLng.longitude);
				if (distance>allowrange) {
					Toast.makeText(CheckWorkAc.this, "不在考勤范围内，请稍后再试!" , Toast.LENGTH_LONG).show();
					centerloading.setVisibility(View.GONE);
					return;
				}
			}
		}else{
			// Without Wi-Fi the check is the same as for an unregistered Wi-Fi network: the
			// distance must not exceed allowrange.
			double distance= DistanceUtils.GetDistance(geoLat,geoLng,targetLatLng.latitude,targetLatLng.longitude);
			if (distance>allowrange) {
				Toast.makeText(CheckWorkAc.this, "不在考勤范围内，请稍后再试!" , Toast.LENGTH_LONG).show();
				centerloading.setVisibility(View.GONE);
				return;
			}
		}
		
		// paraMap is shared across requests, so it is cleared here to keep sign-in keys out of a
		// sign-out request and the reverse.
		paraMap.clear();
		
		// Schedule-entry fields copied by the button handler are sent only in scheduling mode with
		// the go-to-work flag set.
		if("true".equals(model.getHavescheduling()) && "true".equals(model.getGotowork())){
			paraMap.put("pacalendarmodelinfoid", pacalendarmodelinfoid);
			paraMap.put("starttime", starttimeorder);
			paraMap.put("endtime", endtimeorder);
		}
		
		// Sign-in sends fields prefixed "work" and sign-out sends fields prefixed "offwork". The
		// time-set id is sent only when the reply is not in scheduling mode.
		if ("0".equals(worktype)) {
		
			paraMap.put("workaccuracy", String.valueOf(Accuracy));
			if(NetUtils.isWifiConnected(this)){
				// Colons are stripped from the MAC and double quotes from the SSID before sending.
				paraMap.put("macaddr", NetUtils.getWifiMac(this).replaceAll(":" , ""));
				paraMap.put("macssid ", NetUtils.getWifiSsid(this).replaceAll("\"",""));
			}
			if ("true".equals(model.getHavescheduling())) {
			}else {
				paraMap.put("pachkworktimesetid", gloablePachkworktimesetid);
			}
			paraMap.put("worklongitude", String.valueOf(geoLng));
			paraMap.put("worklatitude", String.valueOf(geoLat));
			paraMap.put("workposdesc", Desc);
			paraMap.put("workprovider", Provider);//定位提供者
			
			paraMap.put("worklocationtime",Time);//定位时间
			
			paraMap.put("workremark", ""+remarkValue.getText());
			paraMap.put("workimei", CommonUtils.getDeviceID(this));
		}else if ("1".equals(worktype)) {
			
			if(NetUtils.isWifiConnected(this)){
				paraMap.put("macaddr", NetUtils.getWifiMac(this).replaceAll(":" , ""));
				paraMap.put("macssid ", NetUtils.getWifiSsid(this).replaceAll("\"",""));
			}
			
			paraMap.put("offworkaccuracy", String.valueOf(Accuracy));
			
			paraMap.put("offworklongitude", String.valueOf(geoLng));
			paraMap.put("offworklatitude", String.valueOf(geoLat));
			
			paraMap.put("offworkposdesc", Desc);
			paraMap.put("offworkprovider", Provider);//定位提供者
			paraMap.put("offworklocationtime",Time);//定位时间
			
			paraMap.put("offworkremark", ""+remarkValue.getText());
			
			if ("true".equals(model.getHavescheduling())) {
			}else {
				paraMap.put("pachkworktimesetid", gloablePachkworktimesetid);
			}
			paraMap.put("offworkimei", CommonUtils.getDeviceID(this));
		}
		
		
		paraMap.put("worktype", worktype);
		// The location id comes from the view tag set when a location is picked or restored; the
		// button handlers refuse to reach this point while the placeholder text "选择" is still
		// shown.
		paraMap.put("companychkworksetid", signWorkLocate.getTag(R.id.da_ka_locate_id).toString());//编号
		
		// The blocking webservice call runs off the UI thread; message 2 then brings control back
		// to handleSignResult on the UI thread.
		new Thread(){
			public void run() {
				// Gives the worker thread its own Looper before saveDataToServer runs.
				Looper.prepare();
				handler.sendEmptyMessage(3);
				saveDataToServer();
				handler.sendEmptyMessage(2);
				Looper.myLooper().quit();
				Looper.loop();// 进入loop中的循环，查看消息队列
			}
		}.start();
	}

	/**
	 * Runs on the UI thread after the worker finishes. An empty reply shows a failure toast and
	 * returns. Otherwise errorcode "0" updates the bean and views of the row picked by
	 * orderSignType and worktype, while any other code shows errordesc. Location updates are
	 * stopped unless the reply was empty.
	 */
	private void handleSignResult(){
		if (CommonUtils.isEmpty(responseXml)) {
			showToast(R.string.get_data_fail);
			return;
		}
		// The XML reply is turned into a key/value map held in the base class's ret field.
		ret = CommonUtils.getHashmap(responseXml);
		if("0".equals(ret.get("errorcode"))){
			//正常
			
				if(orderSignType==0){
					// Sign-in success: signTime is taken from the device clock as "HH:mm", and
					// place is the chosen location name unless the placeholder is still shown.
					if("0".equals(worktype)){
						Date currentDate = new Date();
						//签到成功
						amSignBean.signTime = new SimpleDateFormat("HH:mm",Locale.CHINA).format(currentDate);
						if(!signWorkLocate.getText().toString().equals("选择")){
							amSignBean.place = signWorkLocate.getText()
									.toString();
						}
						remarkValue.setText("");
						//站点签到
						setAMSignInfo(currentDate,amCurrentTimeTv.getTime());
						// Both halves of row one are refreshed. The ClockView time is passed as
						// the display text, while the late/normal check uses signTime.
						setPMSignInfo(currentDate,pmCurrentTimeTv.getTime());
						
					}else if("1".equals(worktype)){
						//签退到成功
						pmSignBtn.setVisibility(View.GONE);
						
						// Sign-out success: the button is hidden first, then the row switches to
						// showing time and place, and the remark row is hidden.
						Date currentDate = new Date();
						pmSignBean.signTime = new SimpleDateFormat("HH:mm",Locale.CHINA).format(currentDate);
						if(!signWorkLocate.getText().toString().equals("选择")){
							pmSignBean.place = signWorkLocate.getText()
									.toString();
						}
						setPMSignInfo(currentDate,pmCurrentTimeTv.getTime());
						checkRemark.setVisibility(View.GONE);
					}
				}else if(orderSignType==1){
					
					if("0".equals(worktype)){
						Date currentDate = new Date();
						//签到成功
						amSignBeanTwo.signTime = new SimpleDateFormat("HH:mm",Locale.CHINA).format(currentDate);
						if(!signWorkLocate.getText().toString().equals("选择")){
							amSignBeanTwo.place = signWorkLocate.getText()
									.toString();
						}
						remarkValue.setText("");
						//站点签到
						setAMSignInfoTwo(currentDate,amCurrentTimeTvTwo.getTime());
						setPMSignInfoTwo(currentDate,pmCurrentTimeTvTwo.getTime());
					}else if("1".equals(worktype)){
						//签退到成功
						pmSignBtnTwo.setVisibility(View.GONE);
						
						Date currentDate = new Date();
						pmSignBeanTwo.signTime = new SimpleDateFormat("HH:mm",Locale.CHINA).format(currentDate);
						if(!signWorkLocate.getText().toString().equals("选择")){
							pmSignBeanTwo.place = signWorkLocate.getText()
									.toString();
						}
						setPMSignInfoTwo(currentDate,pmCurrentTimeTvTwo.getTime());
						
						checkRemark.setVisibility(View.GONE);
					}
					
				}else if(orderSignType==2){
					
					
					if("0".equals(worktype)){
						Date currentDate = new Date();
						//签到成功
						amSignBeanThree.signTime = new SimpleDateFormat("HH:mm",Locale.CHINA).format(currentDate);
						if(!signWorkLocate.getText().toString().equals("选择")){
							amSignBeanThree.place = signWorkLocate.getText()
									.toString();
						}
						remarkValue.setText("");
						//站点签到
						setAMSignInfoThree(currentDate,amCurrentTimeTvThree.getTime());
						setPMSignInfoThree(currentDate,pmCurrentTimeTvThree.getTime());
					}else if("1".equals(worktype)){
						//签退到成功
						pmSignBtnThree.setVisibility(View.GONE);
						
						Date currentDate = new Date();
						pmSignBeanThree.signTime = new SimpleDateFormat("HH:mm",Locale.CHINA).format(currentDate);
						if(!signWorkLocate.getText().toString().equals("选择")){
							pmSignBeanThree.place = signWorkLocate.getText()
									.toString();
						}
						setPMSignInfoThree(currentDate,pmCurrentTimeTvThree.getTime());
						checkRemark.setVisibility(View.GONE);
					}
					
				}
			}else{
				//异常错误
				Toast.makeText(CheckWorkAc.this, ret.get("errordesc"), Toast.LENGTH_SHORT).show();
			}
		removeUpdates();
	}
	
	/**
	 * Binds every row's views. The repeat row starts hidden until QryAlarm reports a reminder.
	 * Rows two and three get their click handlers here, and row one's are set in setListener.
	 */
	private void bindView() {
		amArriveTimeTv = (TextView) findViewById(R.id.am_arrive_time);
		amPlaceTv = (TextView) findViewById(R.id.am_arrive_place);
		amCurrentTimeTv = (ClockView) findViewById(R.id.am_current_time);
		amSignBtn = (TextView) findViewById(R.id.am_sign_btn);
		
		arrtwo=(LinearLayout) findViewById(R.id.arrtwo);
		arrthree=(LinearLayout) findViewById(R.id.arrthree);
		
		pmCurrentTimeTv = (ClockView) findViewById(R.id.pm_current_time);
		pmArriveTimeTv = (TextView) findViewById(R.id.pm_arrive_time);
		pmPlaceTv = (TextView) findViewById(R.id.pm_arrive_place);
		pmSignBtn = (TextView) findViewById(R.id.pm_sign_btn);
		
		remarkValue = (EditText) findViewById(R.id.remarkValue);
		checkRemark= (LinearLayout) findViewById(R.id.checkRemark);
		
		amArriveTimeTvTwo = (TextView) findViewById(R.id.am_arrive_time_two);
		amPlaceTvTwo = (TextView) findViewById(R.id.am_arrive_place_two);
		amCurrentTimeTvTwo = (ClockView) findViewById(R.id.am_current_time_two);
		amSignBtnTwo = (TextView) findViewById(R.id.am_sign_btn_two);
		
		pmCurrentTimeTvTwo = (ClockView) findViewById(R.id.pm_current_time_two);
		pmArriveTimeTvTwo = (TextView) findViewById(R.id.pm_arrive_time_two);
		pmPlaceTvTwo = (TextView) findViewById(R.id.pm_arrive_place_two);
		pmSignBtnTwo = (TextView) findViewById(R.id.pm_sign_btn_two);
		
		amArriveTimeTvThree = (TextView) findViewById(R.id.am_arrive_time_three);
		amPlaceTvThree = (TextView) findViewById(R.id.am_arrive_place_three);
		amCurrentTimeTvThree = (ClockView) findViewById(R.id.am_current_time_three);
		amSignBtnThree = (TextView) findViewById(R.id.am_sign_btn_three);
		
		pmCurrentTimeTvThree = (ClockView) findViewById(R.id.pm_current_time_three);
		pmArriveTimeTvThree = (TextView) findViewById(R.id.pm_arrive_time_three);
		pmPlaceTvThree = (TextView) findViewById(R.id.pm_arrive_place_three);
		pmSignBtnThree = (TextView) findViewById(R.id.pm_sign_btn_three);
		
		circleAlert.setVisibility(View.GONE);
		
		// Same "lh" check as in onCreate, applied to all six button labels.
		if(getString(R.string.w_ip).contains("lh")){
			amSignBtn.setText("上班");
			pmSignBtn.setText("下班");
			
			amSignBtnTwo.setText("上班");
			pmSignBtnTwo.setText("下班");
			
			amSignBtnThree.setText("上班");
			pmSignBtnThree.setText("下班");
		}
		
		amSignBtnTwo.setOnClickListener(this);
		pmSignBtnTwo.setOnClickListener(this);
		
		amSignBtnThree.setOnClickListener(this);
		pmSignBtnThree.setOnClickListener(this);
	}

	private void setListener() {
		amSignBtn.setOnClickListener(this);
		pmSignBtn.setOnClickListener(this);
		title_ok.setOnClickListener(this);
	}

	
	/**
	 * Dispatches the location and time-set pickers, the reminder toggle, the weekday dialog, the
	 * six sign buttons and the history button.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.chooseLocate:
			
			CustomAlertDialog locateDialog=new CustomAlertDialog(this);
			// Builds the picker labels from locationList in order, so a picked position indexes
			// locationList directly.
			if (locationList != null) {
				String[] strLoc = new String[locationList.size()];
				for(int i=0;i<locationList.size();i++){
					strLoc[i] = locationList.get(i).getTitle();
				}
				locateDialog.setItemSingleClick("考勤地点", strLoc, new CustomAlertDialog.CustomAlertDialogItemClickListener(){

					@Override
					public boolean itemclick(View v, final int position, long id) {
						// The name is set before clearAndAddMark, because that method reads it as
						// the target marker's title.
						signWorkLocate.setText(locationList.get(position).getTitle());
						
						double latitude = Double.valueOf(locationList.get(
								position).getLatitude());
						double longitude = Double.valueOf(locationList.get(
								position).getLongitude());
						targetLatLng = new LatLng(latitude,longitude);
						// A null range keeps the current allowrange. For example, a range of "500"
						// makes both the drawn circle and the distance limit 500 metres.
						int range=locationList.get(position).getAllowrange()!=null?Integer.parseInt(locationList.get(
								position).getAllowrange()):allowrange;
						allowrange=range;
						
						macaddress=locationList.get(
								position).getMacaddrarr();
						
						// The location id is stored in the view tag that signAddrToServer and
						// saveDataToServer read.
						clearAndAddMark();
						signWorkLocate
								.setTag(
										R.id.da_ka_locate_id,
										locationList
												.get(position)
												.getCompanychkworksetid());
						return false;
					}
	            	
	            	
	            });
				
			}else {
				showToast("数据异常");
			}
			
			
			
			break;
		case R.id.chooseType:
			
			CustomAlertDialog noticeDialog=new CustomAlertDialog(this);
			// Position indexes typeOnlyId, typeList and typeOnlyName together; all three lists
			// were built in the same loop in initViewNew.
			String[] StrLists = typeNameAndT.toArray(new String[typeNameAndT
					.size()]);
			noticeDialog.setItemSingleClick("打卡类型", StrLists, new CustomAlertDialog.CustomAlertDialogItemClickListener(){
	        	
            	@Override
            	public boolean itemclick(View v, final int position, long id) {
            		
	                signWorkType.setTag(R.id.da_ka_type_id,typeOnlyId.get(position));
	                
	                gloablePachkworktimesetid=typeOnlyId.get(position);
	                
	                // The picked set's start and end times fill the row-one header labels, the
	                // type text and the expected times of row one.
	                String st = DateUtils
							.formatTime(typeList.get(position)
									.getOntime());
					String et = DateUtils.formatTime(typeList.get(
							position).getOfftime());
	                
					((TextView) findViewById(R.id.am_o_time))
					.setText("上班\n" + st);
	        ((TextView) findViewById(R.id.pm_o_time))
					.setText("下班\n" + et);
	                
	                
	                signWorkType.setText(typeOnlyName.get(position)+"(上班"+st+"下班"+et+")");
	                
	                
	                // Unless the stored alarm flag is "false", the type label and alarm strings
	                // built by saveShare are saved to preferences.
	                if(!"false".equals(DFPreferenceUtils.getAlarmOpen(getApplicationContext()))){
	                	
	                	DFPreferenceUtils.saveAlarmOpen(getApplicationContext(), signWorkType.getText().toString());
						DFPreferenceUtils.saveAlarmDateIn(getApplicationContext(), saveShare(0,"上班\n" + st));
						DFPreferenceUtils.saveAlarmDateOut(getApplicationContext(), saveShare(0,"下班\n" + et));
	                	
	                }
	                
	                
	                
	                amSignBean.otime= st;
	                checkInTime= st;
	                pmSignBean.otime= et;
	                
					return false;
            	}
            	
	            
	            
	        });
			
			break;
		// The label text containing "未" means the reminder is off. Turning it on adds one reminder
		// per schedule entry, or one when there is no schedule, and shows the repeat row.
		case R.id.setclock:
			if(clocktext.getText().toString().contains("未")){
				clocktext.setText("已开启");
				clocktext.setTextColor(getResources().getColor(R.color.text_blue));
				circleAlert.setVisibility(View.VISIBLE);
				
				if("true".equals(model.getHavescheduling())){
					
					for(int k=0;k<model.getSchedulist().size();k++){
						OpenAlarm(k);
					}
					
				}else{
					OpenAlarm(0);
				}
				
				
			}else{
				clocktext.setTextColor(getResources().getColor(R.color.text_gray));
				clocktext.setText("未开启");
				circleAlert.setVisibility(View.GONE);
				
				// In scheduling mode, closing needs the ids QryAlarm collected; without them the
				// user is asked to retry.
				if("true".equals(model.getHavescheduling())){
					if(CommonUtils.isNotEmpty(alarmIds)){
						for(int k=0;k<model.getSchedulist().size();k++){
							closeAlarm(k);
						}
					}else{
						showToast("数据异常,请稍后重新操作");
					}
				}else{
					closeAlarm(0);
				}
				
				
			}
			break;
		// Opens the weekday dialog. Each day row's tags hold its icon and a Boolean checked flag
		// that starts false. The current alarmCircleStr is then split into a map and the matching
		// days are marked on.
		case R.id.circleAlert:
			if(circleMap!=null){
				circleMap.clear();	
			}
			
			 final Dialog dialog = new WeekDialog(this, R.style.AccountDialog);
										dialog.show();
			 TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
			 TextView submit = (TextView) dialog.findViewById(R.id.submit);
			 
			 RelativeLayout mon = (RelativeLayout) dialog.findViewById(R.id.mon);
			 ImageView img_mon = (ImageView) dialog.findViewById(R.id.img_mon);
			 mon.setTag(R.id.tag_common_id, img_mon);
			 mon.setTag(R.id.tag_checkwork_isc, false);
			 mon.setOnClickListener(weekOnClickListener);
			 
			 RelativeLayout tues = (RelativeLayout) dialog.findViewById(R.id.tues);
			 ImageView img_tues = (ImageView) dialog.findViewById(R.id.img_tues);
			 tues.setTag(R.id.tag_common_id, img_tues);
			 tues.setTag(R.id.tag_checkwork_isc, false);
			 tues.setOnClickListener(weekOnClickListener);
			 
			 RelativeLayout wed = (RelativeLayout) dialog.findViewById(R.id.wed);
			 ImageView img_wed = (ImageView) dialog.findViewById(R.id.img_wed);
			 wed.setTag(R.id.tag_common_id, img_wed);
			 wed.setTag(R.id.tag_checkwork_isc, false);
			 wed.setOnClickListener(weekOnClickListener);
			 
			 RelativeLayout thur = (RelativeLayout) dialog.findViewById(R.id.thur);
			 ImageView img_thur = (ImageView) dialog.findViewById(R.id.img_thur);
			 thur.setTag(R.id.tag_common_id, img_thur);
			 thur.setTag(R.id.tag_checkwork_isc, false);
			 thur.setOnClickListener(weekOnClickListener);
			 
			 RelativeLayout fri = (RelativeLayout) dialog.findViewById(R.id.fri);
			 ImageView img_fri = (ImageView) dialog.findViewById(R.id.img_fri);
			 fri.setTag(R.id.tag_common_id, img_fri);
			 fri.setTag(R.id.tag_checkwork_isc, false);
			 fri.setOnClickListener(weekOnClickListener);
			 
			 RelativeLayout sat = (RelativeLayout) dialog.findViewById(R.id.sat);
			 ImageView img_sat = (ImageView) dialog.findViewById(R.id.img_sat);
			 sat.setTag(R.id.tag_common_id, img_sat);
			 sat.setTag(R.id.tag_checkwork_isc, false);
			 sat.setOnClickListener(weekOnClickListener);
			 
			 RelativeLayout sun = (RelativeLayout) dialog.findViewById(R.id.sun);
			 ImageView img_sun = (ImageView) dialog.findViewById(R.id.img_sun);
			 sun.setTag(R.id.tag_common_id, img_sun);
			 sun.setTag(R.id.tag_checkwork_isc, false);
			 sun.setOnClickListener(weekOnClickListener);
			 
			 // For example, "1,3,5" yields keys 1, 3 and 5, so Monday, Wednesday and Friday start
			 // checked.
			 String[] circle_arr = alarmCircleStr.split(",");
			 HashMap<String, String> circleCheckMap = new HashMap<String, String>();
			 for(int i=0;i<circle_arr.length;i++){
				 circleCheckMap.put(circle_arr[i], circle_arr[i]);
			 }
			 
			 // circleMap becomes this parsed map, so weekOnClickListener edits a selection that
			 // starts from the saved days.
			 circleMap = circleCheckMap;
			 
			 if(circleCheckMap.containsKey("1")){
				 mon.setTag(R.id.tag_checkwork_isc, true);
				 img_mon.setImageResource(R.drawable.ic_circle_radio_btn_on);
			 }
			 if(circleCheckMap.containsKey("2")){
				 tues.setTag(R.id.tag_checkwork_isc, true);
				 img_tues.setImageResource(R.drawable.ic_circle_radio_btn_on);
			 }
			 if(circleCheckMap.containsKey("3")){
				 wed.setTag(R.id.tag_checkwork_isc, true);
				 img_wed.setImageResource(R.drawable.ic_circle_radio_btn_on);
			 }
			 if(circleCheckMap.containsKey("4")){
				 thur.setTag(R.id.tag_checkwork_isc, true);
				 img_thur.setImageResource(R.drawable.ic_circle_radio_btn_on);
			 }
			 if(circleCheckMap.containsKey("5")){
				 fri.setTag(R.id.tag_checkwork_isc, true);
				 img_fri.setImageResource(R.drawable.ic_circle_radio_btn_on);
			 }
			 if(circleCheckMap.containsKey("6")){
				 sat.setTag(R.id.tag_checkwork_isc, true);
				 img_sat.setImageResource(R.drawable.ic_circle_radio_btn_on);
			 }
			 if(circleCheckMap.containsKey("7")){
				 sun.setTag(R.id.tag_checkwork_isc, true);
				 img_sun.setImageResource(R.drawable.ic_circle_radio_btn_on);
			 }
			 
			 submit.setOnClickListener(new View.OnClickListener() {
		   					@Override
		   					public void onClick(View v) {
		   						// An empty selection keeps the dialog open with a prompt.
		   						// Otherwise the keys are joined with a trailing comma, for example
		   						// keys 1 and 3 give "1,3," in HashMap order, and the reminders are
		   						// sent again with the new days.
		   						if(circleMap != null && circleMap.size()>0){
		   							
		   							String str_save="";
		   							for (Map.Entry<String, String> entry : circleMap.entrySet()) {
		   								str_save=str_save+entry.getKey()+",";
		   							}
		   							
		   							alarmCircleStr=str_save;
		   							
		   							if (dialog != null && dialog.isShowing()) {
		   								dialog.dismiss();
		   							}
		   							
		   							if("true".equals(model.getHavescheduling())){
		   								if(CommonUtils.isNotEmpty(alarmIds)){
		   									for(int k=0;k<model.getSchedulist().size();k++){
		   										OpenAlarm(k);
		   									}
		   								}else{
		   									showToast("数据异常,请稍后重新操作");
		   								}
		   								
		   								
		   							}else{
		   								OpenAlarm(0);
		   							}
		   							
		   						} else {
		   							Toast.makeText(CheckWorkAc.this, "请选择星期", Toast.LENGTH_SHORT).show();
		   						}
		   					}
		   				});

	
			cancel.setOnClickListener(new View.OnClickListener() {
		
						@Override
						public void onClick(View v) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
						}
		});
												
			break;
		// Row-one sign-in. The placeholder location text blocks it. In scheduling mode with
		// go-to-work set, schedule entry 0's fields are copied for signAddrToServer.
		case R.id.am_sign_btn://上班签到
			orderSignType=0;
			
			if (signWorkLocate.getText().toString().equals("选择")) {
					showToast("请选择签到位置");
					
			} else {
				
				if("true".equals(model.getHavescheduling()) && "true".equals(model.getGotowork())){
					pacalendarmodelinfoid=model.getSchedulist().get(0).getPacalendarmodelinfoid();
					starttimeorder=model.getSchedulist().get(0).getStarttime();
					endtimeorder=model.getSchedulist().get(0).getEndtime();
				}
				
				onSignOk(0,new Date());
			}
			break;
		// Row-one sign-out. It uses the same schedule entry 0 as sign-in, but passes type 1 so
		// worktype becomes "1".
		case R.id.pm_sign_btn://下班签退
			orderSignType=0;
			
			if (signWorkLocate.getText().toString().equals("选择")) {
					showToast("请选择签到位置");
					
			} else {
				if("true".equals(model.getHavescheduling()) && "true".equals(model.getGotowork())){
					pacalendarmodelinfoid=model.getSchedulist().get(0).getPacalendarmodelinfoid();
					starttimeorder=model.getSchedulist().get(0).getStarttime();
					endtimeorder=model.getSchedulist().get(0).getEndtime();
				}
				onSignOk(1,new Date());
			}
			break;
		// Row two uses schedule entry 1 and row three entry 2; these buttons are only visible when
		// initViewNew showed those rows for a long enough schedule.
		case R.id.am_sign_btn_two:
			orderSignType=1;
			
			if (signWorkLocate.getText().toString().equals("选择")) {
					showToast("请选择签到位置");
					
			} else {
				if("true".equals(model.getHavescheduling()) && "true".equals(model.getGotowork())){
					pacalendarmodelinfoid=model.getSchedulist().get(1).getPacalendarmodelinfoid();
					starttimeorder=model.getSchedulist().get(1).getStarttime();
					endtimeorder=model.getSchedulist().get(1).getEndtime();
				}
				onSignOk(0,new Date());
			}
			break;
		case R.id.pm_sign_btn_two:
			orderSignType=1;
			
			if (signWorkLocate.getText().toString().equals("选择")) {
					showToast("请选择签到位置");
					
			} else {
				if("true".equals(model.getHavescheduling()) && "true".equals(model.getGotowork())){
					pacalendarmodelinfoid=model.getSchedulist().get(1).getPacalendarmodelinfoid();
					starttimeorder=model.getSchedulist().get(1).getStarttime();
					endtimeorder=model.getSchedulist().get(1).getEndtime();
				}
				onSignOk(1,new Date());
			}
			break;
			
		case R.id.am_sign_btn_three:
			orderSignType=2;
			
			if (signWorkLocate.getText().toString().equals("选择")) {
					showToast("请选择签到位置");
					
			} else {
				if("true".equals(model.getHavescheduling()) && "true".equals(model.getGotowork())){
					pacalendarmodelinfoid=model.getSchedulist().get(2).getPacalendarmodelinfoid();
					starttimeorder=model.getSchedulist().get(2).getStarttime();
					endtimeorder=model.getSchedulist().get(2).getEndtime();
				}
				onSignOk(0,new Date());
			}
			break;
		case R.id.pm_sign_btn_three:
			orderSignType=2;
			
			if (signWorkLocate.getText().toString().equals("选择")) {
					showToast("请选择签到位置");
					
			} else {
				if("true".equals(model.getHavescheduling()) && "true".equals(model.getGotowork())){
					pacalendarmodelinfoid=model.getSchedulist().get(2).getPacalendarmodelinfoid();
					starttimeorder=model.getSchedulist().get(2).getStarttime();
					endtimeorder=model.getSchedulist().get(2).getEndtime();
				}
				onSignOk(1,new Date());
			}
			break;
		// Opens the attendance history list screen.
		case R.id.title_ok://考勤历史
			Intent intent=new Intent(this,CheckWorkListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * Maps type 0 to worktype "0" and type 1 to "1" before starting the request; any other value
	 * does nothing.
	 */
	private void onSignOk(int type,Date currentDate){
		if (type==0) {
			worktype="0";
			done();
		} else if (type==1) {
			worktype="1";
			done();
		}
	}
	
	/**
	 * Parses the server time with pattern yyyyMMddhhmmss and shows its date with the weekday name.
	 * On a parse failure only the stack trace is printed and the label keeps its text.
	 */
	private void setPageData(String str){
		SimpleDateFormat sim=new SimpleDateFormat("yyyyMMddhhmmss");
		try {
			Date d=sim.parse(str);
			((TextView) findViewById(R.id.date)).setText(new SimpleDateFormat(
					"yyyy年MM月dd日　E").format(d));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Renders row one's sign-in half from amSignBean. Unsigned shows clock, button and remark row.
	 * Signed shows time and place and disables the time-set picker. The str argument, when
	 * non-empty, replaces signTime in the displayed text.
	 */
	private void setAMSignInfo(Date currentDate,String str) {
		if (amSignBean != null) {
			// Whatever the loop writes to the start label is replaced right after by checkInTime,
			// so the label always ends up showing checkInTime.
			for (int i = 0; i < typeList.size(); i++) {
				if (typeList.get(i).getPachkworktimesetid().equals(gloablePachkworktimesetid)) {
					String st = DateUtils.formatTime(typeList.get(i).getOntime());
					((TextView) findViewById(R.id.am_o_time)).setText("上班\n"
							+ st);
				}
			}
			((TextView) findViewById(R.id.am_o_time))
			.setText("上班\n" + checkInTime);
			
			((TextView) findViewById(R.id.pm_o_time))
			.setText("下班\n" + checkOutTime);
			
			// 如果是未签到也就是第一次进来需要显示签到计时视图，隐藏到达信息及位置
			if (TextUtils.isEmpty(amSignBean.signTime)) {
				
				checkRemark.setVisibility(View.VISIBLE);
				amCurrentTimeTv.setVisibility(View.VISIBLE);
				amSignBtn.setVisibility(View.VISIBLE);

				amArriveTimeTv.setVisibility(View.GONE);
				amPlaceTv.setVisibility(View.GONE);
			} else {
				chooseType.setClickable(false);
				// 如果签到了隐藏签到文件及签到按钮，显示签到时间即地点
				amCurrentTimeTv.setVisibility(View.GONE);
				amSignBtn.setVisibility(View.GONE);

				amArriveTimeTv.setVisibility(View.VISIBLE);
				amPlaceTv.setVisibility(View.VISIBLE);

				// Plain string comparison works because both values are zero-padded "HH:mm". For
				// example, "09:00" compared with "09:05" is below zero, so a signTime of 09:05 is
				// marked late.
				if(amSignBean.otime.compareTo(amSignBean.signTime) < 0){
					if(str!=null && str.length()>0){
						amArriveTimeTv.setText(str+"　迟到");
					}else{
						amArriveTimeTv.setText(amSignBean.signTime+"　迟到");
					}
					amArriveTimeTv.setTextColor(0xfffb3b3b);
				}else{
					if(str!=null && str.length()>0){
						amArriveTimeTv.setText(str+"　正常");
					}else{
						amArriveTimeTv.setText(amSignBean.signTime+"　正常");
					}
					amArriveTimeTv.setTextColor(0xff474747);
				}
				
				amPlaceTv.setText(amSignBean.place);
			}
		}
	}
	
	/**
	 * Renders row one's sign-out half from pmSignBean. The expected end label is overwritten
	 * whenever a typeList entry matches the current time-set id.
	 */
	private void setPMSignInfo(Date currentDate,String str) {
		if (pmSignBean != null) {
			// 如果是未签到也就是第一次进来需要显示签到计时视图，隐藏到达信息及位置
			
			for (int i = 0; i < typeList.size(); i++) {
				if (typeList.get(i).getPachkworktimesetid().equals(gloablePachkworktimesetid)) {
					
					String st = DateUtils.formatTime(typeList.get(i).getOfftime());
					
					((TextView) findViewById(R.id.pm_o_time)).setText("下班\n"
							+ st);
				}
			}
			
			if (TextUtils.isEmpty(pmSignBean.signTime)) {
				pmCurrentTimeTv.setVisibility(View.VISIBLE);
				pmSignBtn.setVisibility(View.VISIBLE);
				pmArriveTimeTv.setVisibility(View.GONE);
				pmPlaceTv.setVisibility(View.GONE);
				checkRemark.setVisibility(View.VISIBLE);
			} else {
				pmCurrentTimeTv.setVisibility(View.GONE);

				pmArriveTimeTv.setVisibility(View.VISIBLE);
				pmPlaceTv.setVisibility(View.VISIBLE);

				// A sign-out before the expected end counts as early. For example, "18:00"
				// compared with "17:45" is above zero, so 17:45 is marked early; an equal time is
				// normal.
				if(pmSignBean.otime.compareTo(pmSignBean.signTime) > 0){
					if(str!=null && str.length()>0){
						pmArriveTimeTv.setText(str+"　早退");
					}else{
						pmArriveTimeTv.setText(pmSignBean.signTime+"　早退");
					}
					pmArriveTimeTv.setTextColor(0xfffb3b3b);
				}else{
					if(str!=null && str.length()>0){
						pmArriveTimeTv.setText(str+"　正常");
					}else{
						pmArriveTimeTv.setText(pmSignBean.signTime+"　正常");
					}
					pmArriveTimeTv.setTextColor(0xff474747);
				}
				
				pmPlaceTv.setText(pmSignBean.place);
			}
		}
	}
	
	/**
	 * Per-row sign state: place is the location name shown after signing, otime the expected time
	 * and signTime the actual time.
	 */
	class CheckWorkSignBean implements Serializable {

		private static final long serialVersionUID = 1L;
		public String id;
		public String place;
		public String otime;
		public String signTime;
		public int type;
	}
	
	/**
	 * For mode 0, turns a label such as "上班\n08:30" into the default_kaoqin_time_min resource text
	 * followed by "0830" and "00". The label is split at the line break and then at the colon. Any
	 * other mode, or a label without a line break, returns only the resource text or ""
	 * respectively.
	 */
	private String saveShare(int i,String str){
		String res="";
		if(i==0){
			res=getString(R.string.default_kaoqin_time_min);
			String[] stra = str.split("\n");
			if(stra.length>1){
				String[] strb = stra[1].split(":");
				res=res+strb[0]+strb[1]+"00";
			}
		}
		return res;
	}
	
	/**
	 * Posts the user's credentials with m=index to the check_work_new endpoint and parses the JSON
	 * reply into CheckModelNew. On errorcode "0" it builds the screen and then queries reminders.
	 * A non-empty failure shows errordesc, and an empty body is ignored.
	 */
	private void getDataFromServiceNew(){
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "index");
		String url=getString(R.string.w_ip)+getString(R.string.check_work_new);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast(R.string.get_data_fail);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					model=JSON.parseObject(arg0.result, CheckModelNew.class);
					if("0".equals(model.getErrorcode())){
						initViewNew();
						// The reminder query follows initViewNew because its callback reads the
						// scheduling flag from the model just loaded.
						QryAlarm(0);
					}else{
						showToast(model.getErrordesc());
					}
					
				}
			}
		});
	}
	
	/**
	 * Lays out the screen from model in one of two modes, then restores the saved location if it
	 * is still offered.
	 */
	private void initViewNew() {
		
		
		locationList = model.getLocation();
		
		setPageData(model.getTime());
		
		
		// Non-scheduling mode applies when either the scheduling flag or the go-to-work flag is
		// not "true"; only here is the time-set picker shown.
		if(!"true".equals(model.getHavescheduling()) || !"true".equals(model.getGotowork())){
			
			chooseType.setVisibility(View.VISIBLE);
			
			amCurrentTimeTv.setDate(model.getTime());

			pmCurrentTimeTv.setDate(model.getTime());
			
			if (model.getDatalist() != null&&model.getDatalist().size()>0) {
				// 不参与排班
				
				if (model.getDatalist() != null) {
					if (CommonUtils.isNotEmpty(model
							.getDatalist().get(0).getWorklocationtime())) {
						String signtime=model
								.getDatalist().get(0).getWorklocationtime();
						// Characters 8 to 11 of the recorded timestamp are its hour and minute in
						// a yyyyMMddHHmm… layout, which is formatted into signTime.
						amSignBean.signTime = DateUtils.formatTime(signtime.substring(8,12));
					}
				}
					
				if (model.getDatalist() != null) {
					if (CommonUtils.isNotEmpty(model
							.getDatalist().get(0).getOffworklocationtime())) {
						String signofftime=model.getDatalist().get(0).getOffworklocationtime();
						pmSignBean.signTime = DateUtils.formatTime(signofftime.substring(8,12));
					}
				}
			}
				
			if(model.getChktime()!=null && model.getChktime().size()>0){
			// The first time set is the default. Its on and off times use their first four
			// characters, hour then minute.
			checkInTime=DateUtils.formatTime(model.getChktime().get(0).getOntime().substring(0, 4));
			checkOutTime=DateUtils.formatTime(model.getChktime().get(0).getOfftime().substring(0, 4));
			}
			
			defMap=new HashMap<String, String>();
			
			if(model.getChktime()!=null && model.getChktime().size()>0){
				gloablePachkworktimesetid=model.getChktime().get(0).getPachkworktimesetid();
				defMap.put("chkname", model.getChktime().get(0).getChkname());
				defMap.put("ontime", model.getChktime().get(0).getOntime());
				defMap.put("offtime", model.getChktime().get(0).getOfftime());
				defMap.put("pachkworktimesetid", gloablePachkworktimesetid);
			}
			
			if(model.getChktime()!=null && model.getChktime().size()>0){
			signWorkType.setText(model.getChktime().get(0).getChkname()+"(上班"+model.getChktime().get(0).getOntime().substring(0, 4)+"下班"+model.getChktime().get(0).getOfftime().substring(0, 4)+")");
			}
			
			
			
			amSignBean.otime = checkInTime;
			pmSignBean.otime = checkOutTime;
			
			
			if(opercheckList!=null&&opercheckList.size()>0){
				amSignBean.place = CommonUtils.trim(opercheckList
						.get(0).getTitle());
				pmSignBean.place = CommonUtils.trim(opercheckList
						.get(0).getOfftitle());
			}
			
			typeList=model.getChktime();
			
			Date currentDate = new Date();
			
			// Picks the active time set and fills the picker lists in typeList order in a single
			// pass.
			for (int i = 0; i < typeList.size(); i++) {
				
				// Once row one is signed in, the time set recorded with that sign-in wins and its
				// times replace the defaults.
				if(!TextUtils.isEmpty(amSignBean.signTime)){
					//已经签到了优选已经签到的
					gloablePachkworktimesetid=model.getDatalist().get(0).getPachkworktimesetid();
					
					if(typeList.get(i).getPachkworktimesetid().equals(gloablePachkworktimesetid)){
						checkInTime=DateUtils.formatTime(typeList.get(i).getOntime().substring(0, 4));;
						checkOutTime=DateUtils.formatTime(typeList.get(i).getOfftime().substring(0, 4));;
						
						amSignBean.otime=checkInTime;
						pmSignBean.otime=checkOutTime;
						
						signWorkType.setText(typeList.get(i).getChkname()+"(上班"+checkInTime+"下班"+checkOutTime+")");
					}
					
				}else{
					//未签到时沿用上次保存的打卡类型
					
					if(!checkPreferences.getString(SHARE_CHECK_WORK_TIME_ID, "0").equals("0")&&typeList.get(i).getPachkworktimesetid().equals(checkPreferences.getString(SHARE_CHECK_WORK_TIME_ID, "0"))){
						
						// When not signed in, a saved time-set id that still exists in typeList is
						// restored along with its saved label.
						signWorkType.setText(checkPreferences.getString(SHARE_CHECK_WORK_TIME_NAME, "0"));
						signWorkType.setTag(R.id.da_ka_type_id, checkPreferences.getString(SHARE_CHECK_WORK_TIME_ID, "default"));
						
						gloablePachkworktimesetid=checkPreferences.getString(SHARE_CHECK_WORK_TIME_ID, "default");
						
						checkInTime=DateUtils.formatTime(typeList.get(i).getOntime().substring(0, 4));;
						checkOutTime=DateUtils.formatTime(typeList.get(i).getOfftime().substring(0, 4));;
						
						amSignBean.otime=checkInTime;
						pmSignBean.otime=checkOutTime;
					}
					
				}
				
				String start=DateUtils.formatTime(typeList.get(i).getOntime().substring(0, 4));
				String end=DateUtils.formatTime(typeList.get(i).getOfftime().substring(0, 4));
				
				typeNameAndT.add(typeList.get(i).getChkname()
						+ "("
						+ "上班" +start
						+ "下班" + end + ")");
				
				typeOnlyName.add(typeList.get(i).getChkname());
				typeOnlyId.add(typeList.get(i).getPachkworktimesetid());
			}
			// Row one is rendered only after the loop, so it uses the time set finally chosen.
			setAMSignInfo(currentDate,"");
			setPMSignInfo(currentDate,"");
			
		}else{
			//有排班
			chooseType.setVisibility(View.GONE);
			
			// Scheduling mode: up to three datalist entries fill the three rows' sign times, and
			// only timestamps longer than 12 characters are read.
			if (model.getDatalist() != null&&model.getDatalist().size()>0) {
				
				if (model.getDatalist() != null) {
					
					String signtime=model.getDatalist().get(0).getWorklocationtime();
					if(CommonUtils.isNotEmpty(signtime)&&signtime.length()>12)
					amSignBean.signTime = DateUtils.formatTime(signtime.substring(8,12));
					
					String signofftime=model.getDatalist().get(0).getOffworklocationtime();
					if(CommonUtils.isNotEmpty(signofftime)&&signofftime.length()>12)
					pmSignBean.signTime = DateUtils.formatTime(signofftime.substring(8,12));
					
					//第二次签到
					if(model.getDatalist().size()==2){
						
						// With exactly two records only row two is filled; with more than two, row
						// two is filled again below and row three too.
						String signtimetwo=model.getDatalist().get(1).getWorklocationtime();
						if(CommonUtils.isNotEmpty(signtimetwo)&&signtimetwo.length()>12)
						amSignBeanTwo.signTime = DateUtils.formatTime(signtimetwo.substring(8,12));
						
						String signofftimetwo=model.getDatalist().get(1).getOffworklocationtime();
						if(CommonUtils.isNotEmpty(signofftimetwo)&&signofftimetwo.length()>12)
						pmSignBeanTwo.signTime = DateUtils.formatTime(signofftimetwo.substring(8,12));
					}
					
					if (model.getDatalist() != null&&model.getDatalist().size()>2) {
						
						String signtimetwo=model.getDatalist().get(1).getWorklocationtime();
						if(CommonUtils.isNotEmpty(signtimetwo)&&signtimetwo.length()>12)
						amSignBeanTwo.signTime = DateUtils.formatTime(signtimetwo.substring(8,12));
						
						String signofftimetwo=model.getDatalist().get(1).getOffworklocationtime();
						if(CommonUtils.isNotEmpty(signofftimetwo)&&signofftimetwo.length()>12)
						pmSignBeanTwo.signTime = DateUtils.formatTime(signofftimetwo.substring(8,12));
						
						//第三次签到
						if(CommonUtils.isNotEmpty(model.getDatalist().get(2).getWorklocationtime())){
							String signtimethree=model.getDatalist().get(2).getWorklocationtime();
							if(CommonUtils.isNotEmpty(signtimethree)&&signtimethree.length()>12)
							amSignBeanThree.signTime = DateUtils.formatTime(signtimethree.substring(8,12));
						}
						
						if(CommonUtils.isNotEmpty(model.getDatalist().get(2).getOffworklocationtime())){
							String signofftimeThree=model.getDatalist().get(2).getOffworklocationtime();
							if(CommonUtils.isNotEmpty(signofftimeThree)&&signofftimeThree.length()>12)
							pmSignBeanThree.signTime = DateUtils.formatTime(signofftimeThree.substring(8,12));
						}
					}
				}
			}
			
			// Row one is always set up, row two when there are at least two schedule entries and
			// row three when there are more than two.
			setClockView(0);
			
			if(model.getSchedulist().size()==2){
				arrtwo.setVisibility(View.VISIBLE);
				setClockView(1);
			}
			if(model.getSchedulist().size()>2){
				arrtwo.setVisibility(View.VISIBLE);
				arrthree.setVisibility(View.VISIBLE);
				
				setClockView(1);
				setClockView(2);
			}
		}
		
		
		// A saved name other than the "0" default triggers a lookup of the saved id in
		// locationList; if it is found, the location becomes the target as if it had been picked.
		if(!checkPreferences.getString(SHARE_CHECK_WORK_LOC_NAME, "0").equals("0")){
			for(int index = 0; index < locationList.size(); index ++){
				
				if(locationList.get(index).getCompanychkworksetid().equals(checkPreferences.getString(SHARE_CHECK_WORK_LOC_ID, "0"))){
					
					signWorkLocate.setText(checkPreferences.getString(SHARE_CHECK_WORK_LOC_NAME, "0"));
					signWorkLocate.setTag(R.id.da_ka_locate_id, checkPreferences.getString(SHARE_CHECK_WORK_LOC_ID, "0"));
					
					double latitude = Double.parseDouble(locationList.get(
							index).getLatitude());
					double longitude = Double.parseDouble(locationList.get(
							index).getLongitude());
					targetLatLng = new LatLng(latitude,longitude);
					
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 15));  
					
					clearAndAddMark();
					
					allowrange=locationList.get(index).getAllowrange()!=null?Integer.parseInt(locationList.get(index).getAllowrange()):allowrange;
					
					macaddress=locationList.get(index).getMacaddrarr();
					// Drawn a second time because allowrange has changed since the first call, so
					// this redraw gives the circle the location's own radius.
					clearAndAddMark();
				}
			}
		}
		
	}
	
	/**
	 * Sets up schedule row k: the row-one clocks get the server time on every call, expected times
	 * come from entry k's first four start and end characters, and row k is then rendered at the
	 * parsed server time.
	 */
	private void setClockView(int k){
		amCurrentTimeTv.setDate(model.getTime());

		pmCurrentTimeTv.setDate(model.getTime());
		
		checkInTime=DateUtils.formatTime(model.getSchedulist().get(k).getStarttime().substring(0, 4));
		checkOutTime=DateUtils.formatTime(model.getSchedulist().get(k).getEndtime().substring(0, 4));
		
		if(k==0){
			amSignBean.otime = checkInTime;
			pmSignBean.otime = checkOutTime;
			
			((TextView) findViewById(R.id.am_o_time))
			.setText("上班\n" + checkInTime);
			
			((TextView) findViewById(R.id.pm_o_time))
			.setText("下班\n" + checkOutTime);
			
			// Rendering is skipped when the server time cannot be parsed; only the stack trace is
			// printed.
			SimpleDateFormat sim=new SimpleDateFormat("yyyyMMddhhmmss");
			try {
				Date d=sim.parse(model.getTime());
				setAMSignInfo(d,"");
				setPMSignInfo(d,"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}else if(k==1){
			amCurrentTimeTvTwo.setDate(model.getTime());
			pmCurrentTimeTvTwo.setDate(model.getTime());
			
			amSignBeanTwo.otime = checkInTime;
			pmSignBeanTwo.otime = checkOutTime;
			
			((TextView) findViewById(R.id.am_o_time_two))
			.setText("上班\n" + checkInTime);
			
			((TextView) findViewById(R.id.pm_o_time_two))
			.setText("下班\n" + checkOutTime);
			
			SimpleDateFormat sim=new SimpleDateFormat("yyyyMMddhhmmss");
			try {
				Date d=sim.parse(model.getTime());
				setAMSignInfoTwo(d,"");
				setPMSignInfoTwo(d,"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
		}else if(k==2){
			amCurrentTimeTvThree.setDate(model.getTime());
			pmCurrentTimeTvThree.setDate(model.getTime());
			
			amSignBeanThree.otime = checkInTime;
			pmSignBeanThree.otime = checkOutTime;
			
			((TextView) findViewById(R.id.am_o_time_three))
			.setText("上班\n" + checkInTime);
			
			((TextView) findViewById(R.id.pm_o_time_three))
			.setText("下班\n" + checkOutTime);
			
			SimpleDateFormat sim=new SimpleDateFormat("yyyyMMddhhmmss");
			try {
				Date d=sim.parse(model.getTime());
				setAMSignInfoThree(d,"");
				setPMSignInfoThree(d,"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Same layout rules as row one's sign-in. In scheduling mode typeList is still the empty
	 * initial list, so the loop writes nothing and the label set by setClockView stays.
	 */
	private void setAMSignInfoTwo(Date currentDate,String str) {
		if (amSignBeanTwo != null) {
			for (int i = 0; i < typeList.size(); i++) {
				if (typeList.get(i).getPachkworktimesetid().equals(gloablePachkworktimesetid)) {
					String st = DateUtils.formatTime(typeList.get(i).getOntime());
					((TextView) findViewById(R.id.am_o_time_two)).setText("上班\n"
							+ st);
				}
			}
			
			// 如果是未签到也就是第一次进来需要显示签到计时视图，隐藏到达信息及位置
			if (TextUtils.isEmpty(amSignBeanTwo.signTime)) {
				
				// Any unsigned row shows the shared remark row again, even if another row hid it.
				checkRemark.setVisibility(View.VISIBLE);
				amCurrentTimeTvTwo.setVisibility(View.VISIBLE);
				amSignBtnTwo.setVisibility(View.VISIBLE);

				amArriveTimeTvTwo.setVisibility(View.GONE);
				amPlaceTvTwo.setVisibility(View.GONE);
			} else {
				chooseType.setClickable(false);
				// 如果签到了隐藏签到文件及签到按钮，显示签到时间即地点
				amCurrentTimeTvTwo.setVisibility(View.GONE);
				amSignBtnTwo.setVisibility(View.GONE);

				amArriveTimeTvTwo.setVisibility(View.VISIBLE);
				amPlaceTvTwo.setVisibility(View.VISIBLE);

				if(amSignBeanTwo.otime.compareTo(amSignBeanTwo.signTime) < 0){
					if(str!=null && str.length()>0){
						amArriveTimeTvTwo.setText(str+"　迟到");
					}else{
						amArriveTimeTvTwo.setText(amSignBeanTwo.signTime+"　迟到");
					}
					amArriveTimeTvTwo.setTextColor(0xfffb3b3b);
				}else{
					if(str!=null && str.length()>0){
						amArriveTimeTvTwo.setText(str+"　正常");
					}else{
						amArriveTimeTvTwo.setText(amSignBeanTwo.signTime+"　正常");
					}
					amArriveTimeTvTwo.setTextColor(0xff474747);
				}
				
				amPlaceTvTwo.setText(amSignBeanTwo.place);
			}
		}
	}
	
	private void setPMSignInfoTwo(Date currentDate,String str) {
		
			// When row one is already signed out, its clock and button are hidden here as well.
			if(!TextUtils.isEmpty(pmSignBean.signTime)){
				pmCurrentTimeTv.setVisibility(View.GONE);
				pmSignBtn.setVisibility(View.GONE);
			}
			
			if (pmSignBeanTwo != null) {
				
				for (int i = 0; i < typeList.size(); i++) {
					if (typeList.get(i).getPachkworktimesetid().equals(gloablePachkworktimesetid)) {
						String st = DateUtils.formatTime(typeList.get(i).getOfftime());
						
						((TextView) findViewById(R.id.pm_o_time_two)).setText("下班\n"
								+ st);
					}
				}
				
				// 如果是未签到也就是第一次进来需要显示签到计时视图，隐藏到达信息及位置
				if (TextUtils.isEmpty(pmSignBeanTwo.signTime)) {
					pmCurrentTimeTvTwo.setVisibility(View.VISIBLE);
					pmSignBtnTwo.setVisibility(View.VISIBLE);
					pmArriveTimeTvTwo.setVisibility(View.GONE);
					pmPlaceTvTwo.setVisibility(View.GONE);
					checkRemark.setVisibility(View.VISIBLE);
				} else {
					pmCurrentTimeTvTwo.setVisibility(View.GONE);

					pmArriveTimeTvTwo.setVisibility(View.VISIBLE);
					pmPlaceTvTwo.setVisibility(View.VISIBLE);

					if(pmSignBeanTwo.otime.compareTo(pmSignBeanTwo.signTime) > 0){
						if(str!=null && str.length()>0){
							pmArriveTimeTvTwo.setText(str+"　早退");
						}else{
							pmArriveTimeTvTwo.setText(pmSignBeanTwo.signTime+"　早退");
						}
						pmArriveTimeTvTwo.setTextColor(0xfffb3b3b);
					}else{
						if(str!=null && str.length()>0){
							pmArriveTimeTvTwo.setText(str+"　正常");
						}else{
							pmArriveTimeTvTwo.setText(pmSignBeanTwo.signTime+"　正常");
						}
						pmArriveTimeTvTwo.setTextColor(0xff474747);
					}
					
					pmPlaceTvTwo.setText(pmSignBeanTwo.place);
				}
			}
	}
	
	private void setAMSignInfoThree(Date currentDate,String str) {
		if (amSignBeanThree != null) {
			for (int i = 0; i < typeList.size(); i++) {
				if (typeList.get(i).getPachkworktimesetid().equals(gloablePachkworktimesetid)) {
					String st = DateUtils.formatTime(typeList.get(i).getOntime());
					((TextView) findViewById(R.id.am_o_time_three)).setText("上班\n"
							+ st);
				}
			}
			
			// 如果是未签到也就是第一次进来需要显示签到计时视图，隐藏到达信息及位置
			if (TextUtils.isEmpty(amSignBeanThree.signTime)) {
				
				checkRemark.setVisibility(View.VISIBLE);
				amCurrentTimeTvThree.setVisibility(View.VISIBLE);
				amSignBtnThree.setVisibility(View.VISIBLE);

				amArriveTimeTvThree.setVisibility(View.GONE);
				amPlaceTvThree.setVisibility(View.GONE);
			} else {
				chooseType.setClickable(false);
				// 如果签到了隐藏签到文件及签到按钮，显示签到时间即地点
				amCurrentTimeTvThree.setVisibility(View.GONE);
				amSignBtnThree.setVisibility(View.GONE);

				amArriveTimeTvThree.setVisibility(View.VISIBLE);
				amPlaceTvThree.setVisibility(View.VISIBLE);

				if(amSignBeanThree.otime.compareTo(amSignBeanThree.signTime) < 0){
					if(str!=null && str.length()>0){
						amArriveTimeTvThree.setText(str+"　迟到");
					}else{
						amArriveTimeTvThree.setText(amSignBeanThree.signTime+"　迟到");
					}
					amArriveTimeTvThree.setTextColor(0xfffb3b3b);
				}else{
					if(str!=null && str.length()>0){
						amArriveTimeTvThree.setText(str+"　正常");
					}else{
						amArriveTimeTvThree.setText(amSignBeanThree.signTime+"　正常");
					}
					amArriveTimeTvThree.setTextColor(0xff474747);
				}
				
				amPlaceTvThree.setText(amSignBeanThree.place);
			}
		}
	}
	
	private void setPMSignInfoThree(Date currentDate,String str) {
		
		// Row three's sign-out rendering first hides row two's clock and button when row two has
		// already signed out.
		if(!TextUtils.isEmpty(pmSignBeanTwo.signTime)){
			pmCurrentTimeTvTwo.setVisibility(View.GONE);
			pmSignBtnTwo.setVisibility(View.GONE);
		}
		
			if (pmSignBeanThree != null) {
				
				for (int i = 0; i < typeList.size(); i++) {
					if (typeList.get(i).getPachkworktimesetid().equals(gloablePachkworktimesetid)) {
						String st = DateUtils.formatTime(typeList.get(i).getOfftime());
						
						((TextView) findViewById(R.id.pm_o_time_three)).setText("下班\n"
								+ st);
					}
				}
				
				// 如果是未签到也就是第一次进来需要显示签到计时视图，隐藏到达信息及位置
				if (TextUtils.isEmpty(pmSignBeanThree.signTime)) {
					pmCurrentTimeTvThree.setVisibility(View.VISIBLE);
					pmSignBtnThree.setVisibility(View.VISIBLE);
					pmArriveTimeTvThree.setVisibility(View.GONE);
					pmPlaceTvThree.setVisibility(View.GONE);
					checkRemark.setVisibility(View.VISIBLE);
				} else {
					pmCurrentTimeTvThree.setVisibility(View.GONE);

					pmArriveTimeTvThree.setVisibility(View.VISIBLE);
					pmPlaceTvThree.setVisibility(View.VISIBLE);

					if(pmSignBeanThree.otime.compareTo(pmSignBeanThree.signTime) > 0){
						if(str!=null && str.length()>0){
							pmArriveTimeTvThree.setText(str+"　早退");
						}else{
							pmArriveTimeTvThree.setText(pmSignBeanThree.signTime+"　早退");
						}
						pmArriveTimeTvThree.setTextColor(0xfffb3b3b);
					}else{
						if(str!=null && str.length()>0){
							pmArriveTimeTvThree.setText(str+"　正常");
						}else{
							pmArriveTimeTvThree.setText(pmSignBeanThree.signTime+"　正常");
						}
						pmArriveTimeTvThree.setTextColor(0xff474747);
					}
					
					pmPlaceTvThree.setText(pmSignBeanThree.place);
				}
			}
	}
	/**
	 * Posts m=add with on and off times, a 10-minute lead and alarmCircleStr as the weekdays. The
	 * response is ignored, so the toggle label changes whether or not the server accepts it.
	 */
	private void OpenAlarm(int k){
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "add");
		
		if("true".equals(model.getHavescheduling())){
			params.addBodyParameter("ontime", DateUtils.formatTimeNoSem(model.getSchedulist().get(k).getStarttime()));
			params.addBodyParameter("offtime",  DateUtils.formatTimeNoSem(model.getSchedulist().get(k).getEndtime()));
		}else{
			// Without a schedule, the times come from the row-one header labels: "上班\n08:30"
			// becomes "08:30" and is sent as "0830".
			String ont=((TextView) findViewById(R.id.am_o_time)).getText().toString().replace("上班\n", "");
			String offt=((TextView) findViewById(R.id.pm_o_time)).getText().toString().replace("下班\n", "");
			
			params.addBodyParameter("ontime", ont.replace(":", ""));
			params.addBodyParameter("offtime", offt.replace(":", ""));
		}
		
		params.addBodyParameter("beforeminute", "10");
		params.addBodyParameter("weekday", alarmCircleStr);
		
		String url=getString(R.string.w_ip)+getString(R.string.check_work_alarm);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				
			}
		});
	}
	
	/**
	 * Posts m=del with the reminder id. In scheduling mode the k-th id is taken from alarmIds. For
	 * example, "x,y," splits into two ids, so index 2 sends no id. Otherwise the whole alarmIds
	 * string is sent. The response is ignored.
	 */
	private void closeAlarm(int k){
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "del");
		
		if("true".equals(model.getHavescheduling())){
			String[] arr = alarmIds.split(",");
			
			if(arr.length>k){
				params.addBodyParameter("opcheckworknoticeinfoid", arr[k]);
			}
		}else{
			params.addBodyParameter("opcheckworknoticeinfoid", alarmIds);
		}
		
		String url=getString(R.string.w_ip)+getString(R.string.check_work_alarm);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
			
			}
		});
	}
	
	/**
	 * Posts m=qry and sets the toggle from the reply. The first datalist item decides on or off
	 * and supplies the weekdays. In scheduling mode every item's id is appended to alarmIds. An
	 * empty datalist throws at index 0; that exception is caught and leaves the views unchanged.
	 */
	private void QryAlarm(int k){
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "qry");
		
		String url=getString(R.string.w_ip)+getString(R.string.check_work_alarm);
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				if(CommonUtils.isNotEmpty(result.result)){
					try {
						JSONObject object=new JSONObject(result.result);
						if("0".equals(object.getString("errorcode"))){
							
							if(object.has("datalist")){
								
								JSONArray datalist = object.getJSONArray("datalist");
								
								JSONObject item = datalist.getJSONObject(0);
									
									if(item.has("opcheckworknoticeinfoid")){
										
										clocktext.setText("已开启");
										circleAlert.setVisibility(View.VISIBLE);
										
										clocktext.setTextColor(getResources().getColor(R.color.text_blue));
										
										alarmCircleStr=item.getString("weekday");
										
										// In scheduling mode, each item's id is appended with a
										// trailing comma, giving the list that closeAlarm splits
										// by index.
										if("true".equals(model.getHavescheduling())){
											
											for(int i=0;i<datalist.length();i++){
												JSONObject item_p = datalist.getJSONObject(i);
												alarmIds=alarmIds+item_p.getString("opcheckworknoticeinfoid")+",";
											}
										}else{
											alarmIds=item.getString("opcheckworknoticeinfoid");
										}
										
									}else{
										clocktext.setTextColor(getResources().getColor(R.color.text_gray));
										clocktext.setText("未开启");
										circleAlert.setVisibility(View.GONE);
									}
							}else{
								clocktext.setTextColor(getResources().getColor(R.color.text_gray));
								clocktext.setText("未开启");
								circleAlert.setVisibility(View.GONE);
							}
						}else{
							showToast(object.getString("errordesc"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showToast("获取考勤提醒数据异常");
				}
			}
		});
	}
	
	/**
	 * Builds the mock-location warning. Its confirm button opens the system developer settings
	 * screen through its intent action, and cancel does nothing.
	 */
	private void  showModDialog(){
		MyCustomDialog customAlertDialog = new MyCustomDialog(this);
		customAlertDialog.setMessage("开启模拟位置不能打卡,去关闭");
		customAlertDialog.setNegativeButton("取消", new MyCustomDialog.CustomAlertDialogClickListener(){

			@Override
			public boolean onclick(View v) {
				return false;
			}
			
		});
		customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener(){

			@Override
			public boolean onclick(View v) {
				
				Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
				startActivity(intent);
				return false;
			}
			
		});
		
	}
	
	/**
	 * Toggles a day row in the weekday dialog. It flips the Boolean tag and the icon, then uses
	 * the old flag to remove the day's key from circleMap or add it, mapping Monday to "1" through
	 * Sunday to "7".
	 */
	public View.OnClickListener weekOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			ImageView img=(ImageView) v.getTag(R.id.tag_common_id);
			Boolean ischeck=(Boolean) v.getTag(R.id.tag_checkwork_isc);
			
			// ischeck holds the value from before the toggle, which the switch below relies on to
			// choose between removing and adding.
			if(ischeck){
				v.setTag(R.id.tag_checkwork_isc, false);
				
				img.setImageResource(R.drawable.ic_circle_radio_btn_off);
			}else{
				v.setTag(R.id.tag_checkwork_isc, true);
				img.setImageResource(R.drawable.ic_circle_radio_btn_on);
			}
			
			switch (v.getId()) {
			case R.id.mon:
				if(ischeck){
					circleMap.remove("1");
				}else{
					circleMap.put("1", "1");
				}
				break;
				
			case R.id.tues:
				
				if(ischeck){
					circleMap.remove("2");
				}else{
					circleMap.put("2", "2");
				}
				break;
				
			case R.id.wed:
				
				if(ischeck){
					circleMap.remove("3");
				}else{
					circleMap.put("3", "3");
				}
				break;
				
			case R.id.thur:
				
				if(ischeck){
					circleMap.remove("4");
				}else{
					circleMap.put("4", "4");
				}
				break;
				
			case R.id.fri:
				
				if(ischeck){
					circleMap.remove("5");
				}else{
					circleMap.put("5", "5");
				}
				break; 
			case R.id.sat:
				
				if(ischeck){
					circleMap.remove("6");
				}else{
					circleMap.put("6", "6");
				}
				break;
				
			case R.id.sun:
				
				if(ischeck){
					circleMap.remove("7");
				}else{
					circleMap.put("7", "7");
				}
				break;
				
			default:
				break;
			}

		}

	};

}
