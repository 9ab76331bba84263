/*
 * Implements a sign-in and sign-out screen. It loads attendance locations, work schedules and
 * existing punches from a SOAP web service, shows the chosen location on an AMap 2D map, and posts
 * a sign with the device's current network fix. onCreate starts location updates and a worker
 * thread; that thread's reply is handled as message 0 on the main-thread handler, which fills
 * datalist, typeList and the two punch beans. A sign button sets worktype, and done() hands the
 * cached fix to signAddrToServer, which checks the distance against allowrange before another
 * worker posts the record. Message 2 then redraws the matching row. The last used location and
 * schedule persist in SharedPreferences, and reminder settings go through DFPreferenceUtils.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.sign.checkwork.views.ClockView;
import com.lanleto.app.sign.checkwork.views.WeekDialog;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.DistanceUtils;
import com.lanleto.utils.NetUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Owns both the UI and the background requests. Worker threads write the inherited responseXml and
 * ret fields and then send a message to handler, which reads those fields on the main thread after
 * the worker's network call has returned.
 */
public class CheckWorkMainWithMapAc extends CommonActivity implements
        View.OnClickListener, AMapLocationListener {

    /**
     * One half-day punch. otime is the scheduled time and signTime the recorded time;
     * setAMSignInfo and setPMSignInfo compare the two with String.compareTo. An empty or null
     * signTime means not yet signed, and the row then shows the sign button instead of a result.
     */
    class CheckWorkSignBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id;
        /**
         * 规定打卡时间
         */
        public String otime;
        /**
         * 签到时间:用于判断是否有迟到、早退
         */
        public String signTime;
        /**
         * 签到地点
         */
        public String place;

        public int type;

    }

    private TextView amArriveTimeTv;
    private ClockView amCurrentTimeTv;
    private TextView amPlaceTv;
    private TextView amSignBtn;

    private TextView pmArriveTimeTv;
    private ClockView pmCurrentTimeTv;
    private TextView pmPlaceTv;
    private TextView pmSignBtn;
    TextView alerttime;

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
    private EditText remarkValue;
    private LinearLayout checkRemark;
    /**
     * Start and end punches. Message 0 builds them from the query reply; until then they are null,
     * and setAMSignInfo and setPMSignInfo skip all work while they are null.
     */
    private CheckWorkSignBean amSignBean;
    private CheckWorkSignBean pmSignBean;

    private CheckWorkSignBean amSignBeanTwo;
    private CheckWorkSignBean pmSignBeanTwo;

    private CheckWorkSignBean amSignBeanThree;
    private CheckWorkSignBean pmSignBeanThree;

    private MapView mapView;
    private AMap aMap;
    /**
     * Also acts as the timeout flag: the 12-second check posted in onCreate stops updates only
     * while this is still null.
     */
    private AMapLocation aMapLocation;// 用此对象取得获取到的地理信息
    /**
     * Coordinates of the selected attendance location, set when message 0 restores a saved
     * location or when the location dialog picks one. signAddrToServer measures distance to it, so
     * it must be set before a sign is sent. While it is null or at latitude 0, each fix recentres
     * the camera on the device.
     */
    private LatLng targetLatLng;

    private SharedPreferences checkPreferences;
    private TextView signWorkType;
    private TextView signWorkLocate;
    private TextView setClock;
    private ImageView chooseBtn;
    private RelativeLayout setCR;
    ProgressBar centerloading;
    /**
     * Last fix copied by onLocationChanged and passed to signAddrToServer by done(). The boxed
     * Doubles stay null until the first fix, which signAddrToServer reports as no current
     * position.
     */
    Double loclongitude;
    Double loclatitude;
    float locActure;
    long loctime;

    private RelativeLayout chooseType;
    private RelativeLayout chooseLocate;
    private TextView locDESC;
    private LocationManagerProxy mAMapLocManager = null;
    /**
     * Main-thread handler used only to post the location timeout.
     */
    private Handler handlerMain = new Handler();
    private String checkInTime = "";
    private String checkOutTime = "";
    /**
     * "0" for a start-of-day sign and "1" for an end-of-day sign. onSignOk sets it before done();
     * signAddrToServer reads it to choose work or offwork parameter names, and message 2 reads it
     * to choose which row to update.
     */
    private String worktype = "0";
    /**
     * These three lists are filled in the same loop that walks typeList and stay index-aligned
     * with it, so the position picked in the schedule dialog indexes all four. typeNameAndT holds
     * the combined name, on-time and off-time labels shown as dialog options.
     */
    private List<String> typeNameAndT = new ArrayList<String>();
    private List<String> typeOnlyName = new ArrayList<String>();
    private List<String> typeOnlyId = new ArrayList<String>();
    private List<HashMap<String, String>> typetime = new ArrayList<HashMap<String, String>>();
    /**
     * Synthetic schedule with id "default", built from the reply's checkintime and checkouttime.
     * Message 0 inserts it at index 0 of typeList.
     */
    HashMap<String, String> defMap = new HashMap<String, String>();
    /**
     * Id of the schedule in force. It starts as "default" and may be replaced by the server
     * record, the saved preference or the schedule dialog. saveDataToServer sends it as
     * pachkworktimesetid only when it is not "default".
     */
    private String gloablePachkworktimesetid = "default";
    /**
     * Preference file name and keys for the last used location and schedule. saveDataToServer
     * writes them on each send and message 0 reads them back, treating "0" as nothing saved.
     */
    private String SHARE_CHECK_WORK = "SHARE_CHECK_WORK";
    private String SHARE_CHECK_WORK_LOC_NAME = "SHARE_CHECK_WORK_LOC_NAME";
    private String SHARE_CHECK_WORK_LOC_ID = "SHARE_CHECK_WORK_LOC_ID";
    private String SHARE_CHECK_WORK_TIME_NAME = "SHARE_CHECK_WORK_TIME_NAME";
    private String SHARE_CHECK_WORK_TIME_ID = "SHARE_CHECK_WORK_TIME_ID";
    /**
     * Allowed distance for signing. It starts at 1000, then takes the chosen location's
     * allowrange, or 500 when that entry has none. The same number is drawn as the map circle
     * radius.
     */
    private int allowrange = 1000;

    String locStr = "";
    String locprovider = "";
    TextView rec;
    //记录选中周
    private  HashMap<String, String> circleMap=new HashMap<String, String>();
    /**
     * Created with the activity, so messages are handled on the main thread. what 1 shows the
     * spinner, what 0 applies the query reply, and what 2 applies the sign reply. Any other what,
     * including the 3 sent before a sign request, falls to default and does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Query result. It reads the ret map that getServerData parsed on the worker
                // before sending this message.
                case 0:
                    centerloading.setVisibility(View.GONE);
                    // An empty reply means the call failed or was not made; only a toast is shown,
                    // and the lists and beans stay as they were.
                    if (CommonUtils.isEmpty(responseXml)) {
                        showToast(R.string.get_data_fail);
                    } else {
                        // errorcode "0" marks success, and any other value shows errordesc. The
                        // reply is parsed once per list key: location goes into datalist, datalist
                        // into opercheckList, and chktime into typeList.
                        if ("0".equals(ret.get("errorcode"))) {
                            datalist = (ArrayList<HashMap<String, String>>) CommonUtils
                                    .getDataList(responseXml).get("location");
                            java.util.ArrayList<HashMap<String, String>> opercheckList = (java.util.ArrayList<HashMap<String, String>>) CommonUtils
                                    .getDataList(responseXml).get("datalist");
                            // The server's time stamp sets the date line and is passed to both
                            // ClockViews.
                            setPageData(ret.get("time"));
                            amCurrentTimeTv.setDate(ret.get("time"));
                            pmCurrentTimeTv.setDate(ret.get("time"));
                            // Only the first four characters of checkintime and checkouttime are
                            // formatted; for a value beginning 0830 those are the hour and minute
                            // digits. These default times are overwritten if typeList holds a
                            // schedule matching the one in force.
                            checkInTime = DateUtils.formatTime(ret.get(
                                    "checkintime").substring(0, 4));
                            checkOutTime = DateUtils.formatTime(ret.get(
                                    "checkouttime").substring(0, 4));
                            // Rebuilt on each reply, so the default entry carries the current
                            // checkintime and checkouttime.
                            defMap = new HashMap<String, String>();
                            defMap.put("chkname", "默认");
                            defMap.put("ontime", ret.get("checkintime"));
                            defMap.put("offtime", ret.get("checkouttime"));
                            defMap.put("pachkworktimesetid", "default");
                            // Fresh beans drop any earlier punch state. signTime stays null unless
                            // the record below supplies it, and the rows treat null as not signed.
                            amSignBean = new CheckWorkSignBean();
                            amSignBean.otime = checkInTime;
                            pmSignBean = new CheckWorkSignBean();
                            pmSignBean.otime = checkOutTime;

                            // Only the first record is read. A 14-character stamp laid out like
                            // yyyyMMddHHmmss yields its hour and minute digits through
                            // substring(8, 12). Any other length leaves signTime empty, so that
                            // row keeps its sign button.
                            if (opercheckList != null
                                    && opercheckList.size() > 0) {
                                String worklocationtime = opercheckList.get(0)
                                        .get("worklocationtime");
                                String offworklocationtime = opercheckList
                                        .get(0).get("offworklocationtime");
                                // ps:用于判断当时签到 是调用db的数据 还是调用默认
                                if (CommonUtils.isNotEmpty(opercheckList.get(0)
                                        .get("pachkworktimesetid"))) {
                                    // A non-empty schedule id on the record makes that schedule
                                    // the one in force before typeList is scanned.
                                    gloablePachkworktimesetid = opercheckList
                                            .get(0).get("pachkworktimesetid");
                                }
                                if (CommonUtils.isNotEmpty(worklocationtime)
                                        && worklocationtime.length() == 14) {
                                    amSignBean.signTime = DateUtils
                                            .formatTime(worklocationtime
                                                    .substring(
                                                            8,
                                                            12));
                                } else {
                                    amSignBean.signTime = "";
                                }
                                if (CommonUtils.isNotEmpty(offworklocationtime)
                                        && offworklocationtime.length() == 14) {
                                    pmSignBean.signTime = DateUtils
                                            .formatTime(offworklocationtime
                                                    .substring(
                                                            8,
                                                            12));
                                } else {
                                    pmSignBean.signTime = "";
                                }
                                // The places are the record's start and end titles, trimmed by
                                // CommonUtils.
                                amSignBean.place = CommonUtils.trim(opercheckList
                                        .get(0).get("title"));
                                pmSignBean.place = CommonUtils
                                        .trim(opercheckList.get(0).get(
                                                "offtitle"));
                            }
                            // Inserting defMap at index 0 makes typeList, and the label lists
                            // built from it, start with the default schedule. Its id matches the
                            // initial value of gloablePachkworktimesetid.
                            typeList = (ArrayList<HashMap<String, String>>) CommonUtils
                                    .getDataList(responseXml).get("chktime");
                            typeList.add(0,defMap);
                            // 如果不包含指定加载默认无排班
                            Date currentDate = new Date();
                            // Restores the saved location only when a name was saved and its id is
                            // still present in the returned datalist. Otherwise the location label
                            // keeps its existing text, and the sign buttons refuse while it reads
                            // 选择.
                            if (!checkPreferences
                                    .getString(SHARE_CHECK_WORK_LOC_NAME, "0")
                                    .equals("0")) {
                                for (int i = 0; i < datalist.size(); i++) {
                                    if (datalist
                                            .get(i)
                                            .get("id")
                                            .equals(checkPreferences
                                                    .getString(
                                                            SHARE_CHECK_WORK_LOC_ID,
                                                            "0"))) {
                                        signWorkLocate
                                                .setText(checkPreferences
                                                        .getString(
                                                                SHARE_CHECK_WORK_LOC_NAME,
                                                                "0"));
                                        signWorkLocate
                                                .setTag(
                                                        R.id.da_ka_locate_id,
                                                        checkPreferences
                                                                .getString(
                                                                        SHARE_CHECK_WORK_LOC_ID,
                                                                        "0"));
                                        // Latitude and longitude arrive as strings;
                                        // Double.parseDouble throws on a missing or malformed
                                        // value.
                                        double latitude = Double
                                                .parseDouble(datalist
                                                        .get(i)
                                                        .get(
                                                                "latitude"));
                                        double longitude = Double
                                                .parseDouble(datalist
                                                        .get(i)
                                                        .get(
                                                                "longitude"));
                                        targetLatLng = new LatLng(latitude,
                                                longitude);
                                        // Zooms to level 15 on the target. Because targetLatLng is
                                        // now set, later fixes no longer recentre the camera on
                                        // the device.
                                        aMap.moveCamera(CameraUpdateFactory
                                                .newLatLngZoom(targetLatLng,
                                                        15));
                                        // The target marker uses hue 330 and the device marker hue
                                        // 210, which sets the two apart on the map. The target's
                                        // title is the restored location name.
                                        MarkerOptions markerOption = new MarkerOptions();
                                        BitmapDescriptor locationMarker = BitmapDescriptorFactory
                                                .defaultMarker(330);
                                        markerOption.icon(locationMarker);
                                        aMap.addMarker(markerOption
                                                .position(targetLatLng)
                                                .anchor(0.5f, 0.5f)
                                                .title(signWorkLocate.getText()
                                                        .toString())
                                                .draggable(true))
                                                .showInfoWindow();
                                        CircleOptions circleOptions = new CircleOptions();
                                        // Falls back to 500 when the location has no allowrange;
                                        // Integer.parseInt throws on a non-numeric value.
                                        int allowR = 500;
                                        if (datalist.get(i).get("allowrange") != null) {
                                            allowR = Integer.parseInt(datalist
                                                    .get(i)
                                                    .get(
                                                            "allowrange"));
                                        }
                                        allowrange = allowR;
                                        // Translucent fill with an invisible stroke, centred on
                                        // the target with the allowed range as its radius.
                                        circleOptions
                                                .center(targetLatLng)
                                                .radius(allowR)
                                                .fillColor(
                                                        Color.parseColor(
                                                                "#300191ff"))
                                                .strokeColor(
                                                        Color.parseColor(
                                                                "#00000000"));
                                        aMap.addCircle(circleOptions);
                                    }

                                }

                            }
                            // Three steps per schedule. First, apply the schedule if it is the one
                            // in force. Second, let a saved schedule id override it. Third, append
                            // its labels. Because the second step can change
                            // gloablePachkworktimesetid, later entries are matched against the
                            // saved id.
                            for (int i = 0; i < typeList.size(); i++) {
                                if (typeList
                                        .get(i)
                                        .get("pachkworktimesetid")
                                        .equals(gloablePachkworktimesetid)) {
                                    // Uses the same four-character trim as the default. The on and
                                    // off times replace the bean otime values that the late and
                                    // early checks compare against.
                                    checkInTime = DateUtils
                                            .formatTime(typeList
                                                    .get(i)
                                                    .get("ontime")
                                                    .substring(
                                                            0,
                                                            4));
                                    checkOutTime = DateUtils
                                            .formatTime(typeList
                                                    .get(i)
                                                    .get("offtime")
                                                    .substring(
                                                            0,
                                                            4));
                                    amSignBean.otime = checkInTime;
                                    pmSignBean.otime = checkOutTime;

                                    signWorkType
                                            .setText(typeList
                                                    .get(i)
                                                    .get("chkname")
                                                    + "(上班"
                                                    + checkInTime
                                                    + "下班"
                                                    + checkOutTime
                                                    + ")");
                                }
                                // "0" means no schedule was saved. A saved id that no longer
                                // appears in typeList is never matched and leaves the earlier
                                // choice in force.
                                if (!checkPreferences
                                        .getString(
                                                SHARE_CHECK_WORK_TIME_ID,
                                                "0")
                                        .equals("0")) {
                                    if (typeList
                                            .get(i)
                                            .get("pachkworktimesetid")
                                            .equals(checkPreferences.getString(
                                                    SHARE_CHECK_WORK_TIME_ID, "0"))) {

                                        signWorkType
                                                .setText(checkPreferences
                                                        .getString(
                                                                SHARE_CHECK_WORK_TIME_NAME,
                                                                "0"));
                                        signWorkType
                                                .setTag(
                                                        R.id.da_ka_type_id,
                                                        checkPreferences
                                                                .getString(
                                                                        SHARE_CHECK_WORK_TIME_ID,
                                                                        "default"));
                                        // The saved choice becomes the schedule in force, so
                                        // setAMSignInfo, setPMSignInfo and saveDataToServer use
                                        // it.
                                        gloablePachkworktimesetid = checkPreferences
                                                .getString(
                                                        SHARE_CHECK_WORK_TIME_ID,
                                                        "default");
                                        checkInTime = DateUtils
                                                .formatTime(typeList
                                                        .get(i)
                                                        .get("ontime")
                                                        .substring(
                                                                0,
                                                                4));
                                        checkOutTime = DateUtils
                                                .formatTime(typeList
                                                        .get(i)
                                                        .get("offtime")
                                                        .substring(
                                                                0,
                                                                4));
                                        amSignBean.otime = checkInTime;
                                        pmSignBean.otime = checkOutTime;
                                    }
                                }

                                // Dialog labels. Entry i of typeNameAndT, typeOnlyName and
                                // typeOnlyId describes entry i of typeList.
                                String st = typeList
                                        .get(i)
                                        .get("ontime")
                                        .substring(0, 4);
                                st = DateUtils.formatTime(st);
                                String et = typeList
                                        .get(i).get("offtime")
                                        .substring(0, 4);
                                et = DateUtils.formatTime(et);
                                typeNameAndT
                                        .add(typeList
                                                .get(i)
                                                .get("chkname")
                                                + "("
                                                + "上班"
                                                + st
                                                + "下班" + et + ")");
                                typeOnlyName
                                        .add(typeList
                                                .get(i)
                                                .get("chkname"));
                                typeOnlyId
                                        .add(typeList
                                                .get(i)
                                                .get("pachkworktimesetid"));
                            }
                            // The rows are drawn only after typeList and gloablePachkworktimesetid
                            // are final, because both methods look up the scheduled times there.
                            // An empty str makes them show the stored signTime.
                            setAMSignInfo(currentDate, "");
                            setPMSignInfo(currentDate, "");
                        } else {
                            showToast(ret.get("errordesc"));
                        }
                    }
                    break;
                // Shows the spinner; the query worker sends this before its network call.
                case 1:
                    centerloading.setVisibility(View.VISIBLE);
                    break;
                // 判断签到时间是否成功
                case 2:
                    centerloading.setVisibility(View.GONE);
                    if (CommonUtils.isEmpty(responseXml)) {
                        showToast(R.string.get_data_fail);
                    } else {
                        // Unlike message 0, this case parses ret itself from the sign reply.
                        ret = CommonUtils.getHashmap(responseXml);
                        if ("0".equals(ret.get("errorcode"))) {
                            if ("0".equals(worktype)) {
                                Date currentDate = new Date();
                                // The HH:mm pattern with Locale.CHINA gives a zero-padded 24-hour
                                // value such as 08:45. That is the form the late check compares
                                // lexicographically against otime.
                                amSignBean.signTime = new SimpleDateFormat(
                                        "HH:mm", Locale.CHINA).format(currentDate);
                                // The place is copied only when the location label shows something
                                // other than 选择; otherwise the bean keeps its previous place.
                                if (!signWorkLocate.getText().toString()
                                            .equals("选择")) {
                                    amSignBean.place = signWorkLocate
                                            .getText().toString();
                                }
                                remarkValue.setText("");
                                // The ClockView's getTime value is passed as str, which the row
                                // prints in place of signTime when non-empty. Clearing the remark
                                // first keeps a new sign from reusing old text.
                                setAMSignInfo(currentDate, amCurrentTimeTv.getTime());
                                setPMSignInfo(currentDate, pmCurrentTimeTv.getTime());
                            } else if ("1".equals(worktype)) {
                                // An end-of-day success hides the end sign button and the remark
                                // box and redraws only the end row.
                                pmSignBtn.setVisibility(View.GONE);
                                Date currentDate = new Date();
                                pmSignBean.signTime = new SimpleDateFormat(
                                        "HH:mm", Locale.CHINA).format(currentDate);
                                if (!signWorkLocate.getText().toString()
                                            .equals("选择")) {
                                    pmSignBean.place = signWorkLocate
                                            .getText().toString();
                                }
                                setPMSignInfo(currentDate, pmCurrentTimeTv.getTime());
                                checkRemark.setVisibility(View.GONE);
                            }

                        } else {
                            Toast.makeText(CheckWorkMainWithMapAc.this,
                                    ret.get("errordesc"), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after success and after a server error alike. It stops location
                        // updates and hides the spinner, so a later sign reuses the last cached
                        // fix until onResume requests updates again.
                        removeUpdates();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The order of steps matters. Preferences are opened before the query worker starts, because
     * message 0 reads them. bindView runs before setListener and before the worker, because the
     * handler writes to the bound views. Location updates start early so a fix can be cached
     * before a sign button is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window, rather than resizing it, when the keyboard opens for the remark field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.opercheckwork_main);
        checkPreferences = getSharedPreferences(SHARE_CHECK_WORK, MODE_PRIVATE);
        initTitle();
        title_add.setVisibility(View.GONE);
        centerloading = (ProgressBar) findViewById(R.id.centerloading);
        title_ok.setVisibility(View.VISIBLE);
        title_bean.setText(R.string.opercheckwork_title);
        if (getString(R.string.w_ip).contains("lh")) {
            title_bean.setText("单位签到");
        }

        NetUtils.getWifiMac(CheckWorkMainWithMapAc.this);
        NetUtils.getWifiSsid(CheckWorkMainWithMapAc.this);
        NetUtils.getPhoneMac(CheckWorkMainWithMapAc.this);

        title_ok.setText("历史");
        locDESC = (TextView) findViewById(R.id.locDESC);
        // 定位图层
        mapView = (MapView) findViewById(R.id.map);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();// 初始化地图控制器对象
        // 类型选择
        signWorkType = (TextView) findViewById(R.id.signWorkType);
        // 类型选择
        chooseType = (RelativeLayout) findViewById(R.id.chooseType);
        chooseType.setOnClickListener(this);
        // 地点选择
        chooseLocate = (RelativeLayout) findViewById(R.id.chooseLocate);
        signWorkLocate = (TextView) findViewById(R.id.signWorkLocate);
        // 考勤提醒开启
        setClock = (TextView) findViewById(R.id.setClock);
        chooseBtn = (ImageView) findViewById(R.id.chooseBtn);
        // 设置考勤提醒的事件监听
        setCR = (RelativeLayout) findViewById(R.id.setCR);

        alerttime = (TextView) findViewById(R.id.alerttime);
        rec = (TextView) findViewById(R.id.rec);
        rec.setOnClickListener(this);
        // Reminder controls show only when the stored alarm-open value is anything but "false".
        // When reminders are on, that value holds the schedule label saved at the time, and it is
        // shown after 考勤提醒.
        if (!"false".equals(DFPreferenceUtils.getAlarmOpen(CheckWorkMainWithMapAc.this))) {
            alerttime.setVisibility(View.VISIBLE);
            rec.setVisibility(View.VISIBLE);
            alerttime.setText("提前" + DFPreferenceUtils.getAlarmBeforeTime(CheckWorkMainWithMapAc.this) + "分钟提醒");
        }
        alerttime.setOnClickListener(this);
        setCR.setOnClickListener(this);


        if (!"false".equals(DFPreferenceUtils.getAlarmOpen(CheckWorkMainWithMapAc.this))) {
            setClock.setText("考勤提醒" + DFPreferenceUtils
                    .getAlarmOpen(CheckWorkMainWithMapAc.this));
            chooseBtn.setImageResource(R.drawable.ic_circle_radio_btn_on);
        }


        chooseLocate.setOnClickListener(this);
        // Requests network-provider fixes with a 2000 ms interval and a 10 m distance threshold.
        // onResume repeats the same request after onPause has removed it.
        mAMapLocManager = LocationManagerProxy.getInstance(this);
        mAMapLocManager.requestLocationData(
                LocationProviderProxy.AMapNetwork, 2000, 10, this);
        // If no fix has arrived after 12 seconds, updates stop and a timeout toast is shown. A
        // sign then fails with the no-position toast unless onResume restarts updates and a fix
        // arrives.
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aMapLocation == null) {
                    removeUpdates();
                    Toast.makeText(CheckWorkMainWithMapAc.this,
                            R.string.location_timeout, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, 12000);
        bindView();
        if (getString(R.string.w_ip).contains("lh")) {
        }
        setListener();
        // Fetches attendance data off the main thread. Messages 1 and 0 bracket the call, so the
        // handler shows the spinner first and then applies the result.
        new Thread() {
            @Override
            public void run() {
                // Gives the worker a Looper before getServerData, which may show a toast from this
                // thread. Quitting before loop() makes loop() return at once, so the thread ends.
                Looper.prepare();
                handler.sendEmptyMessage(1);

                // 获取数据
                getServerData();

                handler.sendEmptyMessage(0);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Queries the service with a cleared paraMap, so the only parameters are those getWebserParam
     * builds from application. The raw reply goes to responseXml and its parsed map to ret, both
     * of which message 0 reads.
     */
    private void getServerData() {
        if (!CommonUtils.isNetOk(CheckWorkMainWithMapAc.this))// 网络不通
        {
            showToast(R.string.net_error);
            return;
        }
        paraMap.clear();
        String param = CommonUtils.getWebserParam(application, paraMap);
        responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
                getString(R.string.op_company_oper_checkwork_qry), param);

        // 将XML格式相应数据转成hashmap
        ret = CommonUtils.getHashmap(responseXml);

    }

    /**
     * Shows the spinner and forwards the cached fix. loctime is the fix time in milliseconds, 0
     * before any fix, and passes through CommonUtils.convertToTime2 before being sent.
     */
    public void done() {
        centerloading.setVisibility(View.VISIBLE);
        if (SessionApplication.getInstance().getOperid().equals(getString(R.string.map_key))) {
            loclongitude = Double.parseDouble((getString(R.string.map_long)));
            loclatitude = Double.parseDouble((getString(R.string.map_lat)));
            locStr = getString(R.string.map_desc);

        }
        signAddrToServer(loclongitude, loclatitude, locActure, locprovider, CommonUtils.convertToTime2(loctime), locStr);

    }

    /**
     * Stops location updates while the screen is hidden and hides the spinner; mapView receives
     * the matching lifecycle call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(this);
        }
        centerloading.setVisibility(View.GONE);
    }

    /**
     * Restarts the same 2000 ms and 10 m request, so fixes arrive again after removeUpdates or
     * onPause has stopped them.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (mAMapLocManager != null) {
            mAMapLocManager.requestLocationData(
                    LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    /**
     * Called after each sign reply and on location timeout. It keeps the manager so that onResume
     * can restart updates.
     */
    private void removeUpdates() {
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(this);
        }
        centerloading.setVisibility(View.GONE);
    }

    /**
     * Releases the location manager and nulls it, so removeUpdates, onPause and onResume skip it
     * afterwards.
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
     * These plain Location callbacks are required by the listener interface; only the AMapLocation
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

    /**
     * Caches every fix field that done() later sends, then drops a marker at the device position.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            aMapLocation = location;// 判断超时机制
            String desc = "";
            Bundle locBundle = location.getExtras();
            // desc from the extras becomes locStr, which is sent as workposdesc or offworkposdesc.
            // A fix without extras leaves locStr at the previous description.
            if (locBundle != null) {
                desc = locBundle.getString("desc");
                locStr = desc;
            }
            loclatitude = location.getLatitude();
            loclongitude = location.getLongitude();
            locActure = location.getAccuracy();
            locprovider = location.getProvider();
            loctime = location.getTime();

            // Recentres on the device only while no attendance location has been chosen, so a
            // restored or picked target keeps the camera.
            LatLng myLocationLL = new LatLng(location.getLatitude(), location.getLongitude());
            //如果调用移动，就不用按初始位置设值
            if (targetLatLng == null || targetLatLng.latitude == 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocationLL, 15));
            }
            // Device marker in hue 210, titled 我的位置, with desc as its snippet when present.
            MarkerOptions markerOptions = new MarkerOptions();
            BitmapDescriptor locationMarker = BitmapDescriptorFactory
                    .defaultMarker(210);
            markerOptions.icon(locationMarker);
            aMap.addMarker(markerOptions.position(myLocationLL)
                    .anchor(0.5f, 0.5f).title("我的位置").snippet(CommonUtils.isEmpty(desc) ? "" : desc).draggable(true));
        }
    }

    /**
     * Runs on the sign worker after signAddrToServer has filled paraMap. With no network it sets
     * responseXml to null, so message 2 reports a failure instead of reading an earlier reply.
     */
    private void saveDataToServer() {
        if (!CommonUtils.isNetOk(CheckWorkMainWithMapAc.this))// 网络不通
        {
            responseXml = null;
            showToast(R.string.net_error);
            return;
        }
        // The location id, location name, schedule id and schedule label are saved before the
        // request is sent. Message 0 restores them on the next launch even if this sign fails.
        // Each commit writes synchronously.
        checkPreferences.edit()
                .putString(SHARE_CHECK_WORK_LOC_ID, signWorkLocate.getTag(R.id.da_ka_locate_id).toString()).commit();
        checkPreferences.edit()
                .putString(SHARE_CHECK_WORK_LOC_NAME, signWorkLocate.getText().toString()).commit();
        checkPreferences.edit()
                .putString(SHARE_CHECK_WORK_TIME_ID, gloablePachkworktimesetid).commit();
        checkPreferences.edit()
                .putString(SHARE_CHECK_WORK_TIME_NAME, signWorkType.getText().toString()).commit();
        // pachkworktimesetid is sent only for a non-default schedule. A tag other than "default"
        // sends the id in force. With no tag, the id in force is sent unless it is "default". A
        // tag of "default" sends nothing.
        String pachkworktimesetid = (String) (signWorkType.getTag(R.id.da_ka_type_id));
        if (pachkworktimesetid != null && !pachkworktimesetid.equals("default")) {
            paraMap.put("pachkworktimesetid", gloablePachkworktimesetid);
        } else if (CommonUtils.isEmpty(pachkworktimesetid) && !gloablePachkworktimesetid.equals("default")) {
            paraMap.put("pachkworktimesetid", gloablePachkworktimesetid);
        }

        String param = CommonUtils.getWebserParam(application, paraMap);
        responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
                getString(R.string.op_operator_checkwork_add), param);
    }

    /**
     * Checks the fix and the chosen location, checks the distance, fills paraMap with either the
     * work or offwork keys according to worktype, then posts on a worker thread. paraMap is
     * cleared first, so no earlier parameters survive into this attempt.
     */
    private void signAddrToServer(Double geoLng, Double geoLat,
                                  float Accuracy, String Provider, String Time, String Desc) {
        paraMap.clear();
        // A null coordinate means no fix has arrived yet.
        if (geoLng == null) {
            showToast("没有取到当前位置");
            return;
        }
        if (geoLat == null) {
            showToast("没有取到当前位置");
            return;
        }
        // Requires the location tag set by the restore in message 0 or by the location dialog; the
        // value returned by getTag is dereferenced directly.
        if (!CommonUtils
                .isNotEmpty(signWorkLocate.getTag(R.id.da_ka_locate_id)
                        .toString())) {
            showToast("请选择考勤点");
            return;
        }

        // Compares the distance from the fix to targetLatLng with allowrange, the same radius
        // drawn on the map. With allowrange 500, a distance of 620 is refused with a long toast
        // and the spinner is hidden, while 480 goes ahead.
        if (DistanceUtils.GetDistance(geoLat, geoLng, targetLatLng.latitude, targetLatLng.longitude) > allowrange) {
            Toast.makeText(CheckWorkMainWithMapAc.this, "不在考勤范围内，请稍后再试!", Toast.LENGTH_LONG).show();
            centerloading.setVisibility(View.GONE);
        } else {
            if ("0".equals(worktype)) {
                paraMap.put("workaccuracy", String.valueOf(Accuracy));
                paraMap.put("worklongitude", String.valueOf(geoLng));
                paraMap.put("worklatitude", String.valueOf(geoLat));
                if (DistanceUtils.GetDistance(geoLat, geoLng, targetLatLng.latitude, targetLatLng.longitude) > allowrange) {
                    Toast.makeText(CheckWorkMainWithMapAc.this, "不在考勤范围内，请稍后再试!", Toast.LENGTH_LONG).show();
                    centerloading.setVisibility(View.GONE);
                    return;
                }
                paraMap.put("workposdesc", Desc);
                paraMap.put("workprovider", Provider);
                paraMap.put("worklocationtime", Time);
                paraMap.put("workremark", remarkValue.getText() + "");
                paraMap.put("workimei", CommonUtils.getDeviceID(this));
            } else if ("1".equals(worktype)) {
                // The end-of-day keys mirror the start keys with an off prefix; the remark and the
                // device id are sent for both halves.
                paraMap.put("offworkaccuracy", String.valueOf(Accuracy));
                paraMap.put("offworklongitude", String.valueOf(geoLng));
                paraMap.put("offworklatitude", String.valueOf(geoLat));
                paraMap.put("offworkposdesc", Desc);
                paraMap.put("offworkprovider", Provider);
                paraMap.put("offworklocationtime", Time);
                paraMap.put("offworkremark", remarkValue.getText() + "");
                paraMap.put("offworkimei", CommonUtils.getDeviceID(this));
            }
            // worktype and the location id are added for both halves. The schedule id is added
            // later by saveDataToServer, which needs this map left intact.
            paraMap.put("worktype", worktype);
            paraMap.put("companychkworksetid", signWorkLocate.getTag(R.id.da_ka_locate_id).toString());
            // The handler has no case for message 3; message 2, sent after saveDataToServer
            // returns, applies the result.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    handler.sendEmptyMessage(3);

                    // 获取数据
                    saveDataToServer();
                    handler.sendEmptyMessage(2);
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            }.start();
        }
    }

    /**
     * Looks up three sets of start and end rows. Only the first set gets listeners in setListener
     * and state from setAMSignInfo and setPMSignInfo.
     */
    private void bindView() {
        amArriveTimeTv = (TextView) findViewById(R.id.am_arrive_time);
        amPlaceTv = (TextView) findViewById(R.id.am_arrive_place);
        amCurrentTimeTv = (ClockView) findViewById(R.id.am_current_time);
        amSignBtn = (TextView) findViewById(R.id.am_sign_btn);

        pmCurrentTimeTv = (ClockView) findViewById(R.id.pm_current_time);
        pmArriveTimeTv = (TextView) findViewById(R.id.pm_arrive_time);
        pmPlaceTv = (TextView) findViewById(R.id.pm_arrive_place);
        pmSignBtn = (TextView) findViewById(R.id.pm_sign_btn);

        remarkValue = (EditText) findViewById(R.id.remarkValue);
        checkRemark = (LinearLayout) findViewById(R.id.checkRemark);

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

        // When R.string.w_ip contains lh, every sign button is relabelled 上班 or 下班.
        if (getString(R.string.w_ip).contains("lh")) {
            amSignBtn.setText("上班");
            pmSignBtn.setText("下班");
            amSignBtnTwo.setText("上班");
            pmSignBtnTwo.setText("下班");
            amSignBtnThree.setText("上班");
            pmSignBtnThree.setText("下班");
        }
    }

    /**
     * Wires only the first pair of sign buttons and the history button; onCreate gives the other
     * clickable views this listener.
     */
    private void setListener() {
        amSignBtn.setOnClickListener(this);
        pmSignBtn.setOnClickListener(this);
        title_ok.setOnClickListener(this);

    }


    /**
     * Schedules from the chktime list, with defMap at index 0. It is null until message 0
     * succeeds, so setAMSignInfo, setPMSignInfo and the schedule dialog all depend on the query
     * having been handled.
     */
    private ArrayList<HashMap<String, String>> typeList;

    /**
     * Dispatches on the view id. The location and schedule pickers change state that later sign
     * requests read, and the reminder cases write through DFPreferenceUtils.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseLocate:
                final CustomAlertDialog locateDialog = new CustomAlertDialog(
                        CheckWorkMainWithMapAc.this);
                // datalist stays null until a successful reply; without it only 数据异常 is shown.
                if (datalist != null) {
                    String strLoc[] = new String[datalist.size()];
                    for (int i = 0; i < datalist.size(); i++) {
                        strLoc[i] = datalist.get(i).get("name");
                    }
                    locateDialog.setItemSingleClick("考勤地点", strLoc,
                            new CustomAlertDialog.CustomAlertDialogItemClickListener() {
                                @Override
                                public boolean itemclick(View view, int which,
                                                         long id) {
                                    // Picking a location replaces the label, target, range, map
                                    // drawing and id tag together, so the distance check, the
                                    // circle and the sent id all refer to the same entry.
                                    signWorkLocate
                                            .setText(datalist.get(which).get(
                                                    "name"));
                                    double latitude = Double
                                            .valueOf(datalist
                                                    .get(which)
                                                    .get(
                                                            "latitude"));
                                    double longitude = Double
                                            .valueOf(datalist
                                                    .get(which)
                                                    .get(
                                                            "longitude"));
                                    targetLatLng = new LatLng(latitude, longitude);
                                    // Falls back to 500 when allowrange is missing, as message 0
                                    // does.
                                    int range = datalist.get(which).get("allowrange") != null
                                            ? Integer.parseInt(datalist.get(which).get("allowrange")) : 500;
                                    allowrange = range;
                                    // Removes every overlay, including earlier device markers,
                                    // before the new target is drawn.
                                    aMap.clear();
                                    // 移动到点
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 15));

                                    MarkerOptions markerOption = new MarkerOptions();
                                    BitmapDescriptor locationMarker = BitmapDescriptorFactory
                                            .defaultMarker(330);
                                    markerOption.icon(locationMarker);
                                    aMap.addMarker(markerOption
                                            .position(targetLatLng)
                                            .anchor(0.5f, 0.5f)
                                            .title(signWorkLocate.getText()
                                                    .toString())
                                            .draggable(true))
                                            .showInfoWindow();

                                    CircleOptions circleOptions = new CircleOptions();
                                    circleOptions
                                            .center(targetLatLng)
                                            .radius(range)
                                            .fillColor(
                                                    Color.parseColor("#300191ff"))
                                            .strokeColor(
                                                    Color.parseColor("#00000000"));
                                    aMap.addCircle(circleOptions);

                                    // signAddrToServer checks this tag and sends it as
                                    // companychkworksetid.
                                    signWorkLocate
                                            .setTag(R.id.da_ka_locate_id,
                                                    datalist.get(which)
                                                            .get("id"));
                                    return false;
                                }
                            });

                } else {
                    showToast("数据异常");
                }
                break;
            case R.id.chooseType:
                final CustomAlertDialog noticeDialog = new CustomAlertDialog(
                        CheckWorkMainWithMapAc.this);
                // The options come from typeNameAndT, so which indexes typeOnlyId, typeOnlyName
                // and typeList alike.
                String[] StrLists = typeNameAndT.toArray(new String[typeNameAndT.size()]);
                noticeDialog.setItemSingleClick("打卡类型", StrLists,
                        new CustomAlertDialog.CustomAlertDialogItemClickListener() {
                            @Override
                            public boolean itemclick(View view, int which,
                                                     long id) {
                                signWorkType.setTag(R.id.da_ka_type_id,
                                        typeOnlyId.get(which));
                                gloablePachkworktimesetid = typeOnlyId.get(which);
                                // The picked times go straight into the row labels and the bean
                                // otime values, so the next late or early check uses the new
                                // schedule.
                                String st = typeList.get(which).get("ontime");
                                st = DateUtils.formatTime(st);
                                String et = typeList.get(which).get("offtime");
                                et = DateUtils.formatTime(et);
                                ((TextView) findViewById(R.id.am_o_time))
                                        .setText("上班\n" + st);
                                ((TextView) findViewById(R.id.pm_o_time))
                                        .setText("下班\n" + et);
                                signWorkType.setText(typeOnlyName.get(which)
                                        + "(上班" + st + "下班" + et + ")");

                                // With reminders on, the alarm-open value is replaced by the new
                                // schedule label, and both alarm times are recomputed by saveShare
                                // from the 上班 and 下班 label strings.
                                if (!"false".equals(DFPreferenceUtils.getAlarmOpen(CheckWorkMainWithMapAc
                                        .this.getApplicationContext()))) {
                                    //存起
                                    DFPreferenceUtils.saveAlarmOpen(CheckWorkMainWithMapAc.this.getApplicationContext(),
                                            signWorkType.getText().toString());
                                    DFPreferenceUtils.saveAlarmDateIn(CheckWorkMainWithMapAc.this.getApplicationContext(),
                                            saveShare(0, "上班\n" + st));
                                    DFPreferenceUtils.saveAlarmDateOut(CheckWorkMainWithMapAc.this.getApplicationContext(),
                                            saveShare(0, "下班\n" + et));
                                    setClock.setText("考勤提醒" + signWorkType.getText().toString());

                                }
                                amSignBean.otime = st;
                                pmSignBean.otime = et;
                                return false;
                            }
                        });
                break;
            // Weekday picker for reminders. Each day row stores its check image and a Boolean
            // selected flag in view tags. circleMap holds the selected day keys, from 1 for the
            // mon row to 7 for the sun row.
            case R.id.rec:
                if(circleMap!=null){
                    circleMap.clear();
                }
                final  Dialog dialog = new WeekDialog(CheckWorkMainWithMapAc.this, R.style.AccountDialog);
                dialog.show();
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                TextView submit = (TextView) dialog.findViewById(R.id.submit);
                RelativeLayout mon=  (RelativeLayout) dialog.findViewById(R.id.mon);
                ImageView img_mon=  (ImageView) dialog.findViewById(R.id.img_mon);
                mon.setTag(R.id.tag_common_id,img_mon);
                mon.setTag(R.id.tag_checkwork_isc,false);
                mon.setOnClickListener(weekOnClickListener);
                RelativeLayout  tues= (RelativeLayout) dialog.findViewById(R.id.tues);
                ImageView img_tues=  (ImageView) dialog.findViewById(R.id.img_tues);
                tues.setTag(R.id.tag_common_id,img_tues);
                tues.setTag(R.id.tag_checkwork_isc,false);
                tues.setOnClickListener(weekOnClickListener);
                RelativeLayout      wed=  (RelativeLayout) dialog.findViewById(R.id.wed);
                ImageView img_wed=  (ImageView) dialog.findViewById(R.id.img_wed);
                wed.setTag(R.id.tag_common_id,img_wed);
                wed.setTag(R.id.tag_checkwork_isc,false);
                wed.setOnClickListener(weekOnClickListener);
                RelativeLayout    thur=  (RelativeLayout) dialog.findViewById(R.id.thur);
                ImageView img_thur=  (ImageView) dialog.findViewById(R.id.img_thur);
                thur.setTag(R.id.tag_common_id,img_thur);
                thur.setTag(R.id.tag_checkwork_isc,false);
                thur.setOnClickListener(weekOnClickListener);
                RelativeLayout      fri=  (RelativeLayout) dialog.findViewById(R.id.fri);
                ImageView img_fri=  (ImageView) dialog.findViewById(R.id.img_fri);
                fri.setTag(R.id.tag_common_id,img_fri);
                fri.setTag(R.id.tag_checkwork_isc,false);
                fri.setOnClickListener(weekOnClickListener);
                RelativeLayout   sat=  (RelativeLayout) dialog.findViewById(R.id.sat);
                ImageView img_sat=  (ImageView) dialog.findViewById(R.id.img_sat);
                sat.setTag(R.id.tag_common_id,img_sat);
                sat.setTag(R.id.tag_checkwork_isc,false);
                sat.setOnClickListener(weekOnClickListener);
                RelativeLayout   sun=  (RelativeLayout) dialog.findViewById(R.id.sun);
                ImageView img_sun=  (ImageView) dialog.findViewById(R.id.img_sun);
                sun.setTag(R.id.tag_common_id,img_sun);
                sun.setTag(R.id.tag_checkwork_isc,false);
                sun.setOnClickListener(weekOnClickListener);
                // Stored days form a list such as 1,3,5, with a trailing comma. split drops the
                // trailing empty part, and each value becomes a key of circleCheckMap.
                String circle_str=DFPreferenceUtils.getAlarmCircle(getApplicationContext());
                String[] circle_arr=circle_str.split(",");
                HashMap<String, String> circleCheckMap=new HashMap<String, String>();
                for(int i=0;i<circle_arr.length;i++)
                {
                    circleCheckMap.put(circle_arr[i], circle_arr[i]);
                }
                // circleMap is replaced by the loaded map, so toggles edit it directly. Cancel
                // dismisses without saving; the edits stay in memory until the picker is opened
                // again and clears them.
                circleMap=circleCheckMap;
                // Each stored key from 1 to 7 marks the matching row as selected and switches its
                // image on.
                if(circleCheckMap.containsKey("1"))
                {  mon.setTag(R.id.tag_checkwork_isc,true);
                    img_mon.setImageResource(R.drawable.ic_circle_radio_btn_on);
                }
                if(circleCheckMap.containsKey("2"))
                {
                    tues.setTag(R.id.tag_checkwork_isc,true);
                    img_tues.setImageResource(R.drawable.ic_circle_radio_btn_on);
                }
                if(circleCheckMap.containsKey("3"))
                {   wed.setTag(R.id.tag_checkwork_isc,true);
                    img_wed.setImageResource(R.drawable.ic_circle_radio_btn_on);
                }
                if(circleCheckMap.containsKey("4"))
                {
                    thur.setTag(R.id.tag_checkwork_isc,true);
                    img_thur.setImageResource(R.drawable.ic_circle_radio_btn_on);
                }
                if(circleCheckMap.containsKey("5"))
                {
                    fri.setTag(R.id.tag_checkwork_isc,true);
                    img_fri.setImageResource(R.drawable.ic_circle_radio_btn_on);
                }
                if(circleCheckMap.containsKey("6"))
                {
                    sat.setTag(R.id.tag_checkwork_isc,true);
                    img_sat.setImageResource(R.drawable.ic_circle_radio_btn_on);
                }
                if(circleCheckMap.containsKey("7"))
                {
                    sun.setTag(R.id.tag_checkwork_isc,true);
                    img_sun.setImageResource(R.drawable.ic_circle_radio_btn_on);
                }
                //提交
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving needs at least one day. Keys are joined in HashMap iteration
                        // order, each followed by a comma, so days 1 and 5 may give 1,5, or 5,1,
                        // with the trailing comma.
                        if(circleMap!=null&&circleMap.size()>0)
                        {
                            String str_save="";
                            for (Map.Entry<String, String> entry : circleMap.entrySet()) {
                                str_save+=entry.getKey()+",";
                            }
                            // The dialog is dismissed only after a save. With nothing selected it
                            // stays open and shows a toast.
                            DFPreferenceUtils.saveAlarmCircle(getApplicationContext(), str_save);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }else{
                            Toast.makeText(CheckWorkMainWithMapAc.this, "请选择星期",
                                    Toast.LENGTH_SHORT).show();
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
            // Both sign buttons require the location label to show something other than 选择 before
            // onSignOk runs; type 0 is start and type 1 is end.
            case R.id.am_sign_btn:
                if (signWorkLocate.getText().toString().equals("选择")) {
                    showToast("请选择签到位置");
                    return;
                }
                onSignOk(0, new Date());
                break;
            case R.id.pm_sign_btn:
                if (signWorkLocate.getText().toString().equals("选择")) {
                    showToast("请选择签到位置");
                    return;
                }
                onSignOk(1, new Date());
                break;
            case R.id.title_ok:
                Intent intent = new Intent(CheckWorkMainWithMapAc.this,
                        CheckWorkListActivity.class);
                startActivity(intent);
                break;
            case R.id.setCR:
                // The label decides the toggle: when setClock shows R.string.open_kaoqin_a
                // reminders are switched on, otherwise they are switched off.
                if (getString(R.string.open_kaoqin_a).equals(setClock.getText().toString())) {
                    setClock.setText("考勤提醒" + signWorkType.getText().toString());
                    chooseBtn.setImageResource(R.drawable.ic_circle_radio_btn_on);
                    DFPreferenceUtils.saveAlarmOpen(getApplicationContext(),
                            signWorkType.getText().toString());

                    // Alarm times come from the row labels; for example, 上班, a newline and 08:30
                    // pass through saveShare to give the stored in-time.
                    String str_am = ((TextView) findViewById(R.id.am_o_time)).getText().toString();
                    String timeam = saveShare(0, str_am);
                    String str_pm = ((TextView) findViewById(R.id.pm_o_time)).getText().toString();
                    String timepm = saveShare(0, str_pm);
                    rec.setVisibility(View.VISIBLE);
                    alerttime.setVisibility(View.VISIBLE);
                    alerttime.setText("提前" + DFPreferenceUtils.getAlarmBeforeTime(CheckWorkMainWithMapAc.this) + "分钟提醒");
                    DFPreferenceUtils.saveAlarmDateIn(getApplicationContext(), timeam);
                    DFPreferenceUtils.saveAlarmDateOut(getApplicationContext(), timepm);
                } else {

                    // Switching off stores the literal false, which every check in this class
                    // treats as disabled, and resets both alarm times to
                    // R.string.default_kaoqin_time.
                    setClock.setText(getString(R.string.open_kaoqin_a));
                    chooseBtn.setImageResource(R.drawable.ic_circle_radio_btn_off);
                    DFPreferenceUtils.saveAlarmOpen(getApplicationContext(),
                            "false");
                    alerttime.setVisibility(View.GONE);
                    rec.setVisibility(View.GONE);


                    DFPreferenceUtils.saveAlarmDateIn(getApplicationContext(),
                            getString(R.string.default_kaoqin_time));
                    DFPreferenceUtils.saveAlarmDateOut(getApplicationContext(),
                            getString(R.string.default_kaoqin_time));
                }
                break;
            // Lead-time picker: positions 0 to 3 save 5, 10, 15 or 20 minutes and relabel
            // alerttime.
            case R.id.alerttime:
                final CustomAlertDialog timeDialog = new CustomAlertDialog(
                        CheckWorkMainWithMapAc.this);
                String[] strtime = {"5分钟", "10分钟", "15分钟", "20分钟"};
                timeDialog.setItemSingleClick("提前时间", strtime, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
                    @Override
                    public boolean itemclick(View view, int which, long id) {
                        switch (which) {
                            case 0:
                                alerttime.setText("提前五分钟提醒");
                                DFPreferenceUtils.saveAlarmBeforeTime(CheckWorkMainWithMapAc.this, "5");
                                break;
                            case 1:
                                alerttime.setText("提前十分钟提醒");
                                DFPreferenceUtils.saveAlarmBeforeTime(CheckWorkMainWithMapAc.this, "10");
                                break;
                            case 2:
                                alerttime.setText("提前十五分钟提醒");
                                DFPreferenceUtils.saveAlarmBeforeTime(CheckWorkMainWithMapAc.this, "15");
                                break;
                            case 3:
                                alerttime.setText("提前二十分钟提醒");
                                DFPreferenceUtils.saveAlarmBeforeTime(CheckWorkMainWithMapAc.this, "20");
                                break;
                        }
                        return false;
                    }
                });
            default:
                break;
        }
    }

    //监听星期
    public      View.OnClickListener weekOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             // Reads the old selected flag before flipping the tag and the image. The switch below
             // uses that old flag, so a day that was selected is removed from circleMap and an
             // unselected one is added. The picker sets both tags, and the Boolean cast and
             // unboxing need them present.
             ImageView img= (ImageView) v.getTag(R.id.tag_common_id);
            Boolean ischeck= (Boolean) v.getTag(R.id.tag_checkwork_isc);
            if(ischeck)
            {
                v.setTag(R.id.tag_checkwork_isc,false);
                img.setImageResource(R.drawable.ic_circle_radio_btn_off);
            }else{
                v.setTag(R.id.tag_checkwork_isc,true);
                img.setImageResource(R.drawable.ic_circle_radio_btn_on);
            }
            switch (v.getId())
            {
                case R.id.mon:
                    if(ischeck)
                    {
                        circleMap.remove("1");
                        break;
                    }
                    circleMap.put("1", "1");
                    break;
                case R.id.tues:

                    if(ischeck)
                    {
                        circleMap.remove("2");
                        break;
                    }
                    circleMap.put("2", "2");

                    break;
                case R.id.wed:
                    if(ischeck)
                    {
                        circleMap.remove("3");
                        break;
                    }
                    circleMap.put("3","3");
                    break;
                case R.id.thur:
                    if(ischeck)
                    {
                        circleMap.remove("4");
                        break;
                    }
                    circleMap.put("4","4");
                    break;
                case R.id.fri:
                    if(ischeck)
                    {
                        circleMap.remove("5");
                        break;
                    }
                    circleMap.put("5","5");
                    break;
                case R.id.sat:
                    if(ischeck)
                    {
                        circleMap.remove("6");
                        break;
                    }
                    circleMap.put("6","6");
                    break;
                case R.id.sun:
                    if(ischeck)
                    {
                        circleMap.remove("7");
                        break;
                    }
                    circleMap.put("7","7");
                    break;
            }

        }
    };
    /**
     * worktype must be set before done(), because signAddrToServer and message 2 both branch on
     * it. Any type other than 0 or 1 does nothing.
     */
    private void onSignOk(int type, Date currentDate) {
        switch (type) {
            case 0:
                // 先设定类型，签到请求按 worktype 组装参数
                worktype = "0";
                done();
                break;
            case 1:
                worktype = "1";
                done();
                break;
        }
    }

    /**
     * Parses the server stamp with the pattern below and shows its date with the weekday name in
     * the default locale. An unparseable value leaves the date line unchanged and only prints the
     * stack trace.
     */
    private void setPageData(String str) {
        SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddhhmmss");
        try {
            Date d = sim.parse(str);
            ((TextView) findViewById(R.id.date)).setText(new SimpleDateFormat(
                    "yyyy年MM月dd日　E").format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * First sets the scheduled start label from the schedule in force. Then it shows either the
     * clock and sign button, when signTime is empty, or the result and place when a punch exists.
     */
    private void setAMSignInfo(Date currentDate, String str) {
        if (amSignBean != null) {
            for (int i = 0; i < typeList.size(); i++) {
                if (typeList.get(i).get("pachkworktimesetid")
                        .equals(gloablePachkworktimesetid)) {
                    String st = typeList.get(i).get("ontime");
                    st = DateUtils.formatTime(st);
                    ((TextView) findViewById(R.id.am_o_time)).setText("上班\n" + st);
                }
            }

            // No start punch yet: the remark box is shown and the sign button offered.
            if (TextUtils.isEmpty(amSignBean.signTime)) {
                checkRemark.setVisibility(View.VISIBLE);
                amCurrentTimeTv.setVisibility(View.VISIBLE);
                amSignBtn.setVisibility(View.VISIBLE);
                amArriveTimeTv.setVisibility(View.GONE);
                amPlaceTv.setVisibility(View.GONE);
            } else {
                // Once a start punch exists, the schedule picker stops responding to clicks.
                chooseType.setClickable(false);
                // 判断迟到
                amCurrentTimeTv.setVisibility(View.GONE);
                amSignBtn.setVisibility(View.GONE);
                amArriveTimeTv.setVisibility(View.VISIBLE);
                amPlaceTv.setVisibility(View.VISIBLE);
                // Late when otime sorts before signTime as strings: 08:30 against 08:45 gives a
                // negative result and 迟到 in red, while an equal or later otime gives 正常 in grey.
                // This ordering holds only when both are zero-padded in the same layout.
                if (amSignBean.otime.compareTo(amSignBean.signTime) < 0) {
                    if (str != null && str.length() > 0) {
                        amArriveTimeTv.setText(str + "　迟到");
                    } else {
                        amArriveTimeTv.setText(amSignBean.signTime + "　迟到");
                    }


                    amArriveTimeTv.setTextColor(0xfffb3b3b);
                } else {
                    if (str != null && str.length() > 0) {
                        amArriveTimeTv.setText(str + "　正常");
                    } else {
                        amArriveTimeTv.setText(amSignBean.signTime + "　正常");
                    }
                    amArriveTimeTv.setTextColor(0xff474747);
                }

                amPlaceTv.setText(amSignBean.place);
            }
        }
    }

    /**
     * Mirrors setAMSignInfo for the end punch, except that once a signTime exists it hides only
     * the clock and leaves the sign button visibility as it was.
     */
    private void setPMSignInfo(Date currentDate, String str) {
        if (pmSignBean != null) {
            for (int i = 0; i < typeList.size(); i++) {
                if (typeList.get(i).get("pachkworktimesetid")
                        .equals(gloablePachkworktimesetid)) {
                    String st = typeList.get(i).get("offtime");
                    st = DateUtils.formatTime(st);
                    ((TextView) findViewById(R.id.pm_o_time)).setText("下班\n" + st);
                }
            }


            // No end punch yet: the clock, the sign button and the remark box are shown.
            if (TextUtils.isEmpty(pmSignBean.signTime)) {
                pmCurrentTimeTv.setVisibility(View.VISIBLE);
                pmSignBtn.setVisibility(View.VISIBLE);
                pmArriveTimeTv.setVisibility(View.GONE);
                pmPlaceTv.setVisibility(View.GONE);
                checkRemark.setVisibility(View.VISIBLE);
            } else {
                pmCurrentTimeTv.setVisibility(View.GONE);
                pmArriveTimeTv.setVisibility(View.VISIBLE);
                // Early when otime sorts after signTime: 18:00 against 17:40 gives 早退 in red, and
                // leaving at or after otime gives 正常.
                pmPlaceTv.setVisibility(View.VISIBLE);
                // 判断早退
                if (pmSignBean.otime.compareTo(pmSignBean.signTime) > 0) {
                    if (str != null && str.length() > 0) {
                        pmArriveTimeTv.setText(str + "　早退");
                    } else {
                        pmArriveTimeTv.setText(pmSignBean.signTime + "　早退");

                    }

                    pmArriveTimeTv.setTextColor(0xfffb3b3b);
                } else {
                    if (str != null && str.length() > 0) {
                        pmArriveTimeTv.setText(str + "　正常");
                    } else {
                        pmArriveTimeTv.setText(pmSignBean.signTime + "　正常");
                    }

                    pmArriveTimeTv.setTextColor(0xff474747);
                }
                pmPlaceTv.setText(pmSignBean.place);
            }
        }
    }

    /**
     * Clears the map and draws a single marker, in hue 0 when mi is true and hue 240 otherwise; an
     * empty or null title becomes an empty string.
     */
    public void drawMarker(LatLng latlng, String title, boolean mi) {
        BitmapDescriptor icon;
        if (mi) {
            icon = BitmapDescriptorFactory.defaultMarker(0);
        } else {
            icon = BitmapDescriptorFactory.defaultMarker(240);
        }
        aMap.clear();
        aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .title(TextUtils.isEmpty(title) ? "" : title)
                .icon(icon).draggable(true));

    }

    /**
     * Builds an alarm time string from R.string.default_kaoqin_time_min followed by the hour, the
     * minute and 00 seconds. For 上班, a newline and 08:30, the result is that prefix plus 083000.
     * Without a newline only the prefix is returned, and the text after the newline must contain a
     * colon. An i other than 0 returns an empty string.
     */
    private String saveShare(int i, String holder_str) {
        String stra[];
        String strb[];
        String str = "";
        switch (i) {
            case 0:
                str = getString(R.string.default_kaoqin_time_min);
                stra = holder_str.split("\n");
                if (stra.length > 1) {
                    strb = stra[1].split(":");
                    str += strb[0];
                    str += strb[1];
                    str += "00";
                }
                break;
        }
        return str;
    }
}
