package com.lanleto.app.custom.person;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.NaviPara;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanleto.R;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.utils.CommonUtils;

/**
 * Shows a customer position with a 500 m circle and, when given, a sign-out marker. Tapping a
 * marker's info window text returns that point to the caller, and its button or the title bar
 * starts AMap navigation.
 */
public class MapShowAc extends FragmentActivity implements 
AMap.OnMarkerClickListener, AMap.InfoWindowAdapter,View.OnClickListener{

	private TextView titleText;/**标题 */
	private RelativeLayout title_left;
	private TextView title_ok;
	
	private AutoCompleteTextView searchText;// 输入搜索关键字
	private AMap aMap;
	private EditText editCity;// 要输入的城市名字或者区号
	
	private PoiResult poiResult; // poi查询返回的结果
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;
	private String keyWord = "";
	private ProgressDialog progDialog = null;// 搜索时进度条
	private UiSettings mUiSettings;
	
	private RelativeLayout top;
	private int currentPage = 0;// 当前页面，从0开始计数
	String cusLat="";
	String cusLog="";
	String cusDes="";
	
	 String outLat="";
	 String outLog="";
	 String outDes="签退位置";
	 String marktitle="客户位置";
	 private LatLng daoLatLng ;
	 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_cus_loc);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("位置");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setText("导航");
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
		Intent intent = getIntent();
		// The three customer extras are read only when cusLat is present. setUpMap parses cusLat
		// and cusLog as doubles, so callers must pass both as numeric strings.
		if(intent.getStringExtra("cusLat")!=null){
			cusLat = intent.getStringExtra("cusLat");
			cusLog = intent.getStringExtra("cusLog");
			cusDes = intent.getStringExtra("cusDes");
		}
		if(intent.hasExtra("title")){
			titleText.setText(intent.getStringExtra("title"));
		}
		if(intent.hasExtra("outlat")){
			
			outLat=intent.getStringExtra("outlat");
			outLog=intent.getStringExtra("outlog");
			
		}
		// In sign-in mode the main marker is relabelled and the navigation button is hidden, so
		// title_ok cannot start navigation.
		if(intent.hasExtra("isFromSign")){
			marktitle="签到位置";
			title_ok.setVisibility(View.GONE);
		}
		if(intent.hasExtra("outdes")){
			outDes=intent.getStringExtra("outdes");
		}
        // Must run after the intent is read, because setUpMap uses the fields filled above.
        init();
	}
    private void init() {
        // The null check keeps markers and the circle from being added twice if init is called
        // again on the same instance.
        if (aMap == null) {
            aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
    }
    
    private void setUpMap() {
    	ImageView searButton = (ImageView) findViewById(R.id.searchButton);
		searButton.setOnClickListener(this);
		searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);
		editCity = (EditText) findViewById(R.id.city);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
        // Double.valueOf throws NumberFormatException for empty or non-numeric text, so the
        // activity cannot start without valid customer coordinates.
        LatLng myLocationLL = new LatLng(Double.valueOf(cusLat), Double.valueOf(cusLog));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocationLL, 16));
      //添加一个地图覆盖物
        MarkerOptions markerOptions = new MarkerOptions();
        // Hue 330 for the customer marker and hue 30 for the sign-out marker keep the two apart.
        // The 0.5/0.5 anchor centres the icon on the point.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(330.0F));
        aMap.addMarker(markerOptions.position(myLocationLL).anchor(0.5f,0.5f).title(marktitle).snippet(cusDes).draggable(true));
        // The title bar navigation always targets the customer position, never the sign-out
        // position.
        daoLatLng=myLocationLL;
        CircleOptions circleOptions = new CircleOptions();
        // The radius is in metres. #300191ff is ARGB with alpha 0x30 (48/255, about 19% opacity),
        // and the stroke is fully transparent.
        circleOptions.center(myLocationLL).radius(500)
                .fillColor(Color.parseColor("#300191ff"))
                .strokeColor(Color.parseColor("#00000000"));
        aMap.addCircle(circleOptions);
        // Only outLat is checked, so outLog must arrive together with it.
        if(CommonUtils.isNotEmpty(outLat)){
        	LatLng outLatLng = new LatLng(Double.valueOf(outLat), Double.valueOf(outLog));
        	MarkerOptions outOp = new MarkerOptions();
        	outOp.icon(BitmapDescriptorFactory.defaultMarker(30.0F));
        	aMap.addMarker(outOp.position(outLatLng).anchor(0.5f,0.5f).title("签退位置").snippet(outDes).draggable(true));
        
        }
		mUiSettings.setScaleControlsEnabled(true);
    }

    /**
     * 清空地图并在指定坐标绘制一个标记
     * @param latlng 坐标
     * @param title 标题
     * @param mi 是否我的位置
     */
    public void drawMarker(LatLng latlng, String title, boolean mi){
        // aMap.clear removes every overlay, including the customer circle, before the single new
        // marker is drawn. A null or empty title becomes "".
        BitmapDescriptor icon;
        if(mi){
            icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        }else
        	icon = BitmapDescriptorFactory.defaultMarker(240.0F);
        aMap.clear();
         aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .title(TextUtils.isEmpty(title)?"":title)
                .icon(icon)
                .draggable(true));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false lets the map also run its default marker-click handling.
        return false;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here means the view from getInfoWindow is used as the whole window.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        View view = getLayoutInflater().inflate(
                R.layout.poikeywordsearch_uri, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(marker.getTitle());

        TextView snippet = (TextView) view.findViewById(R.id.snippet);
        snippet.setText(marker.getSnippet());
        LatLng lat = marker.getPosition();
        // Title and snippet carry the same tags, so clicking either one gives onClick the joined
        // text and position without needing the marker.
        title.setTag(R.id.cus_add_loc_des, title.getText().toString()+snippet.getText().toString());
        title.setTag(R.id.cus_add_loc_lat, lat);
        snippet.setTag(R.id.cus_add_loc_des, title.getText().toString()+snippet.getText().toString());
        snippet.setTag(R.id.cus_add_loc_lat, lat);
        snippet.setOnClickListener(this);
        title.setOnClickListener(this);
		ImageButton button = (ImageButton) view.findViewById(R.id.start_amap_app);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MyCustomDialog customAlertDialog = new MyCustomDialog(MapShowAc.this);
                customAlertDialog.setMessage("开启导航？");
                customAlertDialog.setNegativeButton("取消", null);
                customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener() {

					@Override
					public boolean onclick(View v) {
						// Navigates to this marker's position, which can be the sign-out point,
						// unlike the title bar button.
						startAMapNavi(marker.getPosition());
						return false;
					}
                });
            }
        });
        return view;
    }

	/**
	 * 调用高德地图导航到指定坐标
	 * @param lat 目标坐标
	 */
	public void startAMapNavi(LatLng lat) {
		NaviPara naviPara = new NaviPara();
		naviPara.setTargetPoint(lat);
		naviPara.setNaviStyle(4);
		try {
			AMapUtils.openAMapNavi(naviPara, getApplicationContext());
		} catch (AMapException e) {
			Toast.makeText(this, "请下载高德地图进行导航", Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
	/**
	 * Returns true only when package com.autonavi.minimap is installed. A failed lookup counts as
	 * not installed.
	 */
	public boolean getAppIn() {
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(
					"com.autonavi.minimap", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) { // 未安装
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 获取程序App程序的名字
	 * 
	 * @return
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.searchButton:

			break;
		case R.id.snippet:
		case R.id.title:
			// These tags exist only on the info-window views set up in getInfoWindow.
			final LatLng lat = (LatLng) v.getTag(R.id.cus_add_loc_lat);
			final String des=v.getTag(R.id.cus_add_loc_des).toString();
			MyCustomDialog customAlertDialog = new MyCustomDialog(MapShowAc.this);
			// With empty text, no confirmation dialog is shown and nothing is returned.
			if(CommonUtils.isEmpty(des))break;
			String titleStr=new StringBuilder(des).append("\n以此作为客户位置").toString();
			customAlertDialog.setMessage(titleStr);
			customAlertDialog.setNegativeButton("取消", null);
			customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener() {

				@Override
				public boolean onclick(View v) {
					Intent intent = new Intent();
					// Coordinates are returned as strings built by concatenation, for example
					// "31.23", so the caller has to parse them.
					intent.putExtra("lat", lat.latitude+"");
					intent.putExtra("log", lat.longitude+"");
					intent.putExtra("des", des+"");
					setResult(RESULT_OK, intent);
					finish();
					return false;
				}
			});
			break;
		case R.id.title_ok:
			if(daoLatLng!=null){
				startAMapNavi(daoLatLng);
			}
			
			break;
		case R.id.title_left:
			finish();
			break;
		}
		
	}
}
