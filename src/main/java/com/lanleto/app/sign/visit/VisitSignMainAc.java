package com.lanleto.app.sign.visit;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lanleto.R;
import com.lanleto.bean.PosInfo;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.custview.popwin.OperSignTopRightPopMenu;
import com.lanleto.utils.CommonAnimation;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DistanceUtils;
import com.lanleto.utils.upload.FormFile;
import com.lanleto.utils.upload.SocketHttpRequester;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map screen for a visit sign-in. It first locates through the "lbs" provider and may then switch
 * once to GPS. It shades a 500 radius around the fix and loads nearby customers from the web
 * service. The user can sign in at the fix, at a customer marker, or at a tapped point within 500
 * of the fix; each path opens VisitSignAddAty and finishes this screen.
 */
public class VisitSignMainAc extends CommonActivity implements AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener,
        AMap.OnMapLoadedListener, AMapLocationListener, View.OnClickListener, AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private AMap aMap;
    private MapView mapView;
    private LocationManagerProxy aMapLocManager = null;
    private LatLng myLocationLL = new LatLng(39.90403, 116.407525);
    private LoadingDialog dialog;
    private MarkerOptions currentMark;
    private LoadingDialog dialogClick;
    private PosInfo posinfo = new PosInfo();
    private PosInfo clickPosinfo = new PosInfo();
    private boolean fromScence = false;
    private String sceneCustomname = "";
    private String sceneCustomid = "";
    private boolean isLBSFinished = false;
    private boolean haveUsedGPS = false;
    private int OPEN_GPS_CODE = 3410;//开启GPS的请求码
    private List<MapCustomInfo> listcus = new java.util.concurrent.CopyOnWriteArrayList<MapCustomInfo>();
    private ArrayList<HashMap<String, String>> currentInfoList = new ArrayList<HashMap<String, String>>();
    String curentClickAd = "";
    private Circle mCircle;
    private TextView toOpenGps;
    private TextView gpsDesc;
    private RelativeLayout top;
    @ViewInject(R.id.topop)
    LinearLayout topop;
    @OnClick({ R.id.in, R.id.out, R.id.detailed })
    public void clickMethod(View v) {
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.in:  //签到
                // The sign-in below also runs when coordinates are zero; posinfo is passed as it
                // stands.
                if(posinfo != null && posinfo.getLongitdue() != 0 && posinfo.getLatitude() != 0){
                    String desc = posinfo.getPosdesc();
                    if(!CommonUtils.isEmpty(desc)){

                    }
                }
                in.setClass(VisitSignMainAc.this, VisitSignAddAty.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("longitude", posinfo.getLongitdue());
                bundle.putDouble("latitude", posinfo.getLatitude());
                bundle.putString("posdesc", posinfo.getPosdesc());
                if (fromScence) {
                    bundle.putString("sceneCustomid", sceneCustomid);
                    bundle.putString("sceneCustomname", sceneCustomname);
                }
                in.putExtras(bundle);
                startActivity(in);
                // Finishing keeps this map out of the back stack behind the sign-in form.
                VisitSignMainAc.this.finish();
                break;
            case R.id.out://签出
                in.setClass(VisitSignMainAc.this, VisitSignListAty.class);
                // flag 1 opens the list for signing out and waits for a result; flag 2 only shows
                // details.
                in.putExtra("flag", 1);
                startActivityForResult(in, 0);
                break;
            case R.id.detailed://签到详情
                in.setClass(VisitSignMainAc.this, VisitSignListAty.class);
                in.putExtra("flag", 2);
                startActivity(in);
                break;
        }

    }

    @ViewInject(R.id.in)
    RelativeLayout in;
    @ViewInject(R.id.detailed)
    RelativeLayout detailed;
    @ViewInject(R.id.out)
    RelativeLayout out;

    private RelativeLayout title_add_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.opersign_main);
        ViewUtils.inject(this);
        final Intent intentScene = this.getIntent();
        // Scene mode depends only on scenecustomname being present; scenecustomid is read without
        // a check.
        if (intentScene.getStringExtra("scenecustomname") != null) {
            sceneCustomname = intentScene.getStringExtra("scenecustomname");
            sceneCustomid = intentScene.getStringExtra("scenecustomid");
            fromScence = true;
        }
        TextView titleText = (TextView) this.findViewById(R.id.title_bean);
        if (fromScence) {
            titleText.setText(getString(R.string.opersign_title) + sceneCustomname);
        } else {
            titleText.setText(R.string.opersign_title);
            // The title and menu layout depend on text in the w_ip resource.
            if (getString(R.string.w_ip).contains("lh")){
                titleText.setText("外出签到");
                topop.setVisibility(View.VISIBLE);
                findViewById(R.id.title_add).setVisibility(View.GONE);
            }else if (getString(R.string.w_ip).contains("ganbukaohe")){
                titleText.setText("外出签到");
            }
        }
        top = (RelativeLayout) findViewById(R.id.top);
        toOpenGps = (TextView) findViewById(R.id.toOpenGps);
        gpsDesc = (TextView) findViewById(R.id.gpsDesc);
        this.findViewById(R.id.title_back).setOnClickListener(this);
        title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
        title_add_layout.setOnClickListener(this);
        coder = new Geocoder(this);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // aMap is always null here, so map listeners, the geocoder and the receiver are set up
        // once per onCreate.
        if (aMap == null) {
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            CameraUpdate update = CameraUpdateFactory.zoomTo(16);
            aMap = mapView.getMap();
            aMap.moveCamera(update);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setOnMapClickListener(this);
            Intent intent = new Intent(GEOFENCE_BROADCAST_ACTION);
            mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(GEOFENCE_BROADCAST_ACTION);
            // Paired with unregisterReceiver in onDestroy.
            registerReceiver(mGeoFenceReceiver, filter);
        }

        aMapLocManager = LocationManagerProxy.getInstance(this);
        // Arguments are provider, minimum interval of 5000 ms and minimum distance of 50 m.
        aMapLocManager.requestLocationData("lbs", 5000, 50, this);

        dialog = new LoadingDialog(this, "定位中...");
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_add_layout://更多
                OperSignTopRightPopMenu functionPopMenu = new OperSignTopRightPopMenu(
                        VisitSignMainAc.this);
                functionPopMenu.setPosInfo(posinfo);
                if(fromScence){
                    functionPopMenu.setFromScene(true);
                    functionPopMenu.setSceneCustomId(sceneCustomid);
                    functionPopMenu.setSceneCustomName(sceneCustomname);
                }
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                if (!functionPopMenu.isShowing()) {
                    functionPopMenu.showAsDropDown(findViewById(R.id.title_y),
                            metric.widthPixels, 0);
                }
                break;
        }
    }

    /**
     * Draws one marker at latlng, red when mi is true and blue otherwise. The marker is draggable,
     * and an empty title becomes "".
     */
    public void drawMarker(LatLng latlng, String title, boolean mi) {
        BitmapDescriptor icon = null;
        if (mi) {
            icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        } else {
            icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
        }
        // Removes every marker and circle, including customer markers.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latlng)
                .title(TextUtils.isEmpty(title) ? "" : title).icon(icon)
                .draggable(true));
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // GPS is requested at most once per activity instance. Before the first fix
        // startGPSLocation does nothing because isLBSFinished is still false; onLocationChanged
        // then starts it.
        if(aMapLocManager == null && !isLBSFinished){
            aMapLocManager = LocationManagerProxy.getInstance(this);
            aMapLocManager.requestLocationData("lbs", 5000, 50, this);
        }
        if(CommonUtils.isGPSOPen(this) && !haveUsedGPS){
            startGPSLocation();//开启GPS
        }
    }

    /**
     * 开启GPS定位
     */
    private void startGPSLocation(){
        // Switching to GPS needs a finished "lbs" fix, so the network position is drawn first.
        if(CommonUtils.isGPSOPen(this) && isLBSFinished){//GPS开启且LBS定位完成后才开启GPS定位
            haveUsedGPS = true;//已经使用过GPS定位
            if(aMapLocManager == null){
                aMapLocManager = LocationManagerProxy.getInstance(this);
            }
            // Removes the "lbs" request so only the GPS request keeps delivering to this listener.
            aMapLocManager.removeUpdates(this);
            aMapLocManager.requestLocationData("gps", 5000, 50, this);
            showToast(R.string.request_gps_location_tips);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The manager is destroyed and nulled on every pause; startGPSLocation recreates it when
        // needed.
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.removeGeoFenceAlert(mPendingIntent);
            aMapLocManager.destroy();
        }
        aMapLocManager = null;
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
        unregisterReceiver(mGeoFenceReceiver);
    }

    @Override
    public void onMapLoaded() {


    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        final LatLng lat = marker.getPosition();
        // Customer markers are the only ones whose title gets a "." appended (see onPostExecute),
        // so the dot separates customer markers from address markers. replace strips every dot,
        // not only the trailing one, before the name is matched against listcus.
        if (marker.getTitle().contains(".")) {
            MyCustomDialog customAlertDialog = new MyCustomDialog(VisitSignMainAc.this);
            final String titleStr = marker.getTitle().replace(".", "");
            customAlertDialog.setMessage("走访" + titleStr);
            customAlertDialog.setNegativeButton("取消", null);
            customAlertDialog.setPositiveButton("确定",
                    new MyCustomDialog.CustomAlertDialogClickListener() {

                        @Override
                        public boolean onclick(View v) {
                            String customid = "";
                            String address = "";
                            // If several customers share the name, the last match wins. If none
                            // match, customid and address stay empty strings.
                            for (int i = 0; i < listcus.size(); i++) {
                                if (listcus.get(i).getCustomName().equals(titleStr)) {
                                    customid = listcus.get(i).getCustomId();
                                    address = listcus.get(i).getCusDesc();
                                }
                            }
                            Intent in = new Intent(VisitSignMainAc.this, VisitSignAddAty.class);
                            Bundle bundle = new Bundle();
                            // Signs in at the marker's position, not at the customer's stored
                            // coordinates.
                            bundle.putDouble("longitude", lat.longitude);
                            bundle.putDouble("latitude", lat.latitude);
                            bundle.putString("posdesc", address);
                            bundle.putString("sceneCustomid", customid);
                            bundle.putString("sceneCustomname", titleStr);
                            bundle.putString("fromClick", "true");
                            in.putExtras(bundle);
                            startActivity(in);
                            VisitSignMainAc.this.finish();
                            return false;
                        }
                    });
        } else {
            // Uses the same 500 as the drawn circle and the query range. It is measured from the
            // last successful fix held in posinfo.
            if(DistanceUtils.GetDistance(lat.latitude, lat.longitude, posinfo.getLatitude(), posinfo.getLongitdue()) <= 500){
                MyCustomDialog customAlertDialog = new MyCustomDialog(VisitSignMainAc.this);
                String titleStr = marker.getTitle() + "\n以此作为签到位置";
                customAlertDialog.setMessage(titleStr);
                customAlertDialog.setNegativeButton("取消", null);
                customAlertDialog.setPositiveButton("确定",
                        new MyCustomDialog.CustomAlertDialogClickListener() {

                            @Override
                            public boolean onclick(View v) {
                                Intent in = new Intent(VisitSignMainAc.this, VisitSignAddAty.class);
                                Bundle bundle = new Bundle();
                                bundle.putDouble("longitude", lat.longitude);
                                bundle.putDouble("latitude", lat.latitude);
                                bundle.putString("posdesc", marker.getTitle());
                                bundle.putString("fromClick", "true");
                                in.putExtras(bundle);
                                startActivity(in);
                                VisitSignMainAc.this.finish();
                                return false;
                            }
                        });
            }else{
                Toast.makeText(VisitSignMainAc.this, getString(R.string.not_in_area), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        // Returning true consumes the click, so the info window is toggled here by hand rather
        // than by the map's default handling.
        return true;
    }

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
    public void onLocationChanged(AMapLocation amapLocation) {
        // The loading dialog closes on the first callback, even a failed one.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            if(amapLocation.getProvider().equalsIgnoreCase("gps")){//GPS定位
                showToast(R.string.gps_location_finished_tips);
            }
            // Also set by a GPS fix, not only by "lbs".
            isLBSFinished = true;
            myLocationLL = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            posinfo.setLongitdue(amapLocation.getLongitude());
            posinfo.setLatitude(amapLocation.getLatitude());
            String desc = "";
            Bundle locBundle = amapLocation.getExtras();
            if (locBundle != null) {
                desc = locBundle.getString("desc");
            }
            // drawMarker clears the map first, so earlier markers and the circle go away and are
            // redrawn below and in onPostExecute.
            drawMarker(myLocationLL, CommonUtils.isEmpty(desc) ? "我的位置" : desc, true);
            posinfo.setPosdesc(desc);
            aMapLocManager.removeGeoFenceAlert(mPendingIntent);
            if(mCircle != null){
                mCircle.remove();//移除定位时所画的范围
            }
            // Updates stop after the first fix; a GPS request is made only through
            // startGPSLocation.
            aMapLocManager.removeUpdates(this);//移除定位监听
            LatLngBounds bounds = new LatLngBounds.Builder().include(myLocationLL).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(myLocationLL).radius(500)
                    .fillColor(Color.parseColor("#300191ff"))
                    .strokeColor(Color.parseColor("#00000000"));
            aMap.addCircle(circleOptions);

            //GPS未开启时,提示用户打开GPS以获得更精确的位置
            if(!CommonUtils.isGPSOPen(this) && !haveUsedGPS){//GPS未开启
                String loc = null;
                if(desc != null && desc.trim().length() > 0){
                    loc = "当前位置:" + desc.trim() + "\n在室外,GPS能够获取更准确的位置,是否开启";
                }else{
                    loc = "室外GPS能够获取更准确的位置,是否开启";
                }
                gpsDesc.setText(loc);
                toOpenGps.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        top.setAnimation(CommonAnimation.hideAnimation(500));
                        top.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        // Same action string as Settings.ACTION_LOCATION_SOURCE_SETTINGS.
                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivityForResult(intent, OPEN_GPS_CODE);
                    }
                });
                top.startAnimation(CommonAnimation.showAnimation(500));
                top.setVisibility(View.VISIBLE);
            }else if(CommonUtils.isGPSOPen(this) && !haveUsedGPS){//GPS已开启,开启GPS定位
                startGPSLocation();//开启GPS
            }
            // A new task runs for each successful fix. The task clears listcus before its query,
            // so onPostExecute draws only the customers near the latest fix.
            new MyAsyncTask(myLocationLL).execute();
        }
    }

    class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
        LatLng location;

        public MyAsyncTask(LatLng location) {
            this.location = location;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            listcus.clear();
            if (CommonUtils.isNetOk(VisitSignMainAc.this)) {
                getCusLocResult(location);
            } else {
                showToast("网络异常,请检查您的网络");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            for (MapCustomInfo info : listcus) {
                // Double.valueOf throws on a null or non-numeric coordinate string from the
                // server.
                LatLng latS = new LatLng(Double.valueOf(info.getCusLatitude()), Double.valueOf(info
                        .getCusLongitude()));
                // Hue 60 on the 0–360 hue wheel is yellow, which separates customers from the red
                // fix marker and the blue address markers.
                BitmapDescriptor icons = BitmapDescriptorFactory.defaultMarker(60);
                Marker mark = aMap.addMarker(new MarkerOptions().position(latS)
                        .title(info.getCustomName() + ".")
                        .icon(icons)
                        .draggable(
                                true));
                mark.showInfoWindow();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If GPS is now on, onResume, which runs after this callback, starts GPS location;
        // otherwise the banner comes back.
        if(requestCode == OPEN_GPS_CODE){
            boolean isGPSOpen = CommonUtils.isGPSOPen(this);
            if(!isGPSOpen && !haveUsedGPS){
                top.setAnimation(CommonAnimation.showAnimation(500));
                top.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread because the web service call blocks. Results are
     * appended to listcus for onPostExecute to draw.
     */
    private void getCusLocResult(LatLng lat) {
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<request>");
        sb.append("<userid>" + application.getMobileno() + "</userid>");
        sb.append("<password>" + application.getPassword() + "</password>");
        // Matches the 500 radius drawn around the fix.
        int range = 500;
        sb.append("<range>" + range + "</range>");
        sb.append("<longitude>" + lat.longitude + "</longitude>");
        sb.append("<latitude>" + lat.latitude + "</latitude>");
        sb.append("</request>");
        String result = CommonUtils.getWebservice(url, namespace, soap_action,
                getString(R.string.doCMPersonPosQry), sb.toString());
        if (CommonUtils.isNotEmpty(result)) {
            // A missing "datalist" gives null, which the size check below handles.
            currentInfoList = (ArrayList) CommonUtils.getDataList(result).get("datalist");
            if (currentInfoList != null && currentInfoList.size() > 0) {
                for (HashMap<String, String> map : currentInfoList) {
                    MapCustomInfo info = new MapCustomInfo();
                    info.setCustomName(map.get("customname"));
                    info.setCusDesc(map.get("posdesc"));
                    info.setCusLongitude(map.get("longitude"));
                    info.setCusLatitude(map.get("latitude"));
                    info.setCustomId(map.get("customid"));
                    listcus.add(info);
                }
            }
        }
    }

    private String addressName;
    // 1.获取经纬度
    private Geocoder coder;
    // 2.初始化并声明GeocodeSearch 对象，创建GeocodeSearch 对象后，为其添加监听。
    private GeocodeSearch geocodeSearch;

    public Bitmap getBitMap(String text) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_map_bg);
        // decodeResource gives an immutable bitmap; the mutable copy lets Canvas draw on it.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        bitmap = bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(25);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.BLUE);
        // Draws the text at x 40 with its baseline at y 30, 25 px high, as outlined glyphs because
        // of STROKE.
        canvas.drawText(text, 40f, 30f, textPaint);
        return bitmap;
    }

    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
            }
        }
    };
    private PendingIntent mPendingIntent;

    /**
     * Always returns an empty string. The response is not read, and any exception from the post is
     * printed and then swallowed.
     */
    public String postDataToService(String customid, String longitude,
                                    String latitude, String address) {
        String result = "";
        String requestUrl = getString(R.string.w_ip)
                + getString(R.string.opersign_upload_path);
        Map<String, String> params = new HashMap<String, String>();
        params.put("customid", CommonUtils.trim(customid));
        params.put("pwd", application.getPassword());
        params.put("userid", application.getMobileno());
        params.put("signlongitude", String.valueOf(longitude));
        params.put("signlatitude", String.valueOf(latitude));
        // The address is sent through changeToUnicode; the other values are sent as they are.
        params.put("signaddr", CommonUtils.changeToUnicode(address));
        params.put("signtypeid", "");
        params.put("remark", "");
        params.put("signimei", CommonUtils.getDeviceID(this));
        // An empty file array makes a plain form post with no attachments.
        FormFile[] formfileArr = new FormFile[] {};
        try {
            SocketHttpRequester.post(requestUrl, params, formfileArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The tapped point is stored before the asynchronous reverse geocode. A second tap before the
     * answer arrives overwrites it, so both answers use the latest point.
     */
    public void onMapClick(LatLng latng) {
        clickPosinfo.setLatitude(latng.latitude);
        clickPosinfo.setLongitdue(latng.longitude);
        LatLonPoint latpo = new LatLonPoint(latng.latitude, latng.longitude);
        getAddressByLatLng(latpo);
    }

    public void getAddressByLatLng(LatLonPoint latLngPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLngPoint, 200f,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // This handler treats rCode 0 as success; any other code clears the stored address.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                curentClickAd = result.getRegeocodeAddress().getFormatAddress();
                if (CommonUtils.isNotEmpty(curentClickAd)) {
                    BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE);
                    dialogClick = new LoadingDialog(this, "加载中...");
                    dialogClick.show();
                    //判断点击位置是否在范围内
                    double distance = DistanceUtils.GetDistance(clickPosinfo.getLatitude(),clickPosinfo.getLongitdue(),posinfo.getLatitude(),posinfo.getLongitdue());
                    if(distance <= 500){
                        if (dialogClick != null && dialogClick.isShowing()) {
                            dialogClick.dismiss();
                        }
                        LatLng latng = new LatLng(clickPosinfo.getLatitude(), clickPosinfo
                                .getLongitdue());
                        // Added without clearing the map, so tapped-point markers pile up until
                        // the next drawMarker call clears everything.
                        aMap.addMarker(new MarkerOptions().position(latng)
                                .title(curentClickAd).icon(icon)
                                .draggable(true));
                        MyCustomDialog customAlertDialog = new MyCustomDialog(VisitSignMainAc.this);
                        String titleStr;
                        if(CommonUtils.isEmpty(curentClickAd)){
                            titleStr = "以此作为签到位置";
                        }else{
                            titleStr = curentClickAd + "\n以此作为签到位置";
                        }
                        customAlertDialog.setMessage(titleStr);
                        customAlertDialog.setNegativeButton("取消", null);
                        customAlertDialog.setPositiveButton("确定",
                                new MyCustomDialog.CustomAlertDialogClickListener() {

                                    @Override
                                    public boolean onclick(View v) {
                                        Intent in = new Intent(VisitSignMainAc.this, VisitSignAddAty.class);
                                        Bundle bundle = new Bundle();
                                        // Reads clickPosinfo when the user confirms, so a later
                                        // tap changes what is sent.
                                        bundle.putDouble("longitude", clickPosinfo.getLongitdue());
                                        bundle.putDouble("latitude", clickPosinfo.getLatitude());
                                        bundle.putString("posdesc", curentClickAd);
                                        bundle.putString("fromClick", "true");
                                        in.putExtras(bundle);
                                        startActivity(in);
                                        VisitSignMainAc.this.finish();
                                        return false;
                                    }
                                });
                    }else{
                        if (dialogClick != null && dialogClick.isShowing()) {
                            dialogClick.dismiss();
                        }
                        showToast(R.string.not_in_area);
                    }
                }
            }
        } else {
            curentClickAd = "";
            showToast("没有结果");
        }
    }
}
