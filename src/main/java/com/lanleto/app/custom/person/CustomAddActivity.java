package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.PicChoiceUtils;
import com.lanleto.utils.WorkerLoopers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen for creating (type "0") or editing (type "1") one customer record. Every server call runs
 * on a worker thread. The thread stores the reply in the shared responseXml field and then posts a
 * message to handler, which rebuilds the views on the main thread. A reply must therefore be
 * stored before its message is sent.
 */
public class CustomAddActivity extends CommonActivity implements View.OnClickListener {
	
	public static final String TAG = "CustomAddActivity";
	
	/**
	 * Read from the "type" intent extra in onCreate. initView shows an error toast while it is
	 * still "-1".
	 */
	String type = "-1";							//页面类型  0：新增   1：编辑
	
	private boolean fieldValidateFlagOK = false;//信息输入是否有效
	private String fromtype = "";			    // 类型
	
	private String customid = "";               // 客户Id 0为新创建   not 0 为编辑
	
	//选择
    Spinner kehu_zhiwei,kehu_sheng,kehu_shi,kehu_xian,kehu_jibie,kehu_hy_spin;
    
    //点击定位
    private TextView textMarkLoc;
  	private LoadingDialog dialog ;
  	
    /**头像保存至本地用的工具类**/
    private PicChoiceUtils picChoiceUtils = new PicChoiceUtils(this, new Bundle(),CustomIconSelectOnePhotoPreviewActivity.class);

	private ArrayList<HashMap<String, String>> extDataList = new ArrayList<HashMap<String, String>>();   //动态输入
	private ArrayList<HashMap<String, String>> hyDataList = new ArrayList<HashMap<String, String>>();    //行业
	private ArrayList<HashMap<String, String>> hyModFieldDataList = new ArrayList<HashMap<String, String>>();
	private ArrayList<String> oldcontextExtList = new ArrayList<String>();  //动态输入原数据  主要是编辑界面用
	private ArrayList<String> oldcontextIntList = new ArrayList<String>();
	private String linkTabName = "";
	//编辑、删除、增加电话
	private ImageView kehu_add_dianhua,kehu_jian_dianhua1,kehu_jian_dianhua2;
	private LinearLayout kehu_lout_dianhua1,kehu_lout_dianhua2,kehu_lout_img,kehu_gengduo_lout,kehu_lout_ext,kehu_lout_hy,kehu_hy_spin_lo;
	/**
	 * Number of extra phone rows opened with the add button. The add handler never raises it past
	 * 2.
	 */
	int dianhua_nab;
	private ImageView kehu_gengduo_img;
	
	private Button kehu_shengri_bt,kehu_jiehunjinianri_bt;            //日期按钮
	
	private EditText kehu_name,kehu_bumen,kehu_danwei,
	                 kehu_dianhua,_kehu_dianhua1,kehu_dianhua2,
					 kehu_bangong_dianhua,kehu_dianziyouxiang,kehu_weibo,
					 kehu_weixin,kehu_chuanzhen,kehu_jiatingdianhua,
					 kehu_gerenyouxiang,kehu_shenfenzheng,kehu_aihao,
					 kehu_jihui,kehu_jiatingzhuzhi,kehu_beizhu,kehu_msn,kehu_qq,kehu_dizhi_jiedao;
	 private RadioButton kehu_xingbie_nan,kehu_xingbie_nv; //性别被选中
	
	/**标注位置Id**/
	private int ADD_LOC_CODE = 5673;
	// 标注位置功能
	private String lat = "";
	/**
	 * Filled from the record's "longitude" value and from the "log" extra returned by the location
	 * screen.
	 */
	private String log = "";
	private String des = "";
	// Lets only one spinner request use paraMap and responseXml at a time.
	private final Object replyLock = new Object();
	// Province and city whose city and zone lists the spinners currently hold.
	private String shownProvinceId = "", shownCityId = "";
	// The save's worker keeps its looper for the dialog it shows, until this screen is destroyed.
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //初始化获取客户资料服务器回来之后
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				if (ret != null) {
					// Only errorcode "0" counts as success. Otherwise the server's errordesc is
					// shown, or a fixed text when it is absent, and the spinners stay unfilled.
					if (!"0".equals(ret.get("errorcode"))) {
						showToast(ret.get("errordesc") == null ? "数据异常" : ret.get("errordesc"));
						break;
					}
					setCVTypeData();
				}
				break;
			case 3: //选择省份
				responseXml = (String) msg.obj;
				setShengShiData();
				break;
			case 4: //选择市
				responseXml = (String) msg.obj;
				setCityData();
				break;
			case 5 : //行业数据
				responseXml = (String) msg.obj;
				setHangYeData();
				break;
			case 1 : //初始显示为查询 不用关闭dialog
				break;
			case 2 :
				
				break;
			default:
				break;
			}
		}
	};
	private void initViews(){
		//加载SPINNER
        kehu_zhiwei = (Spinner)findViewById(R.id.kehu_zhiwei); 
        kehu_sheng = (Spinner)findViewById(R.id.kehu_sheng);
        kehu_shi = (Spinner)findViewById(R.id.kehu_shi);
        kehu_xian = (Spinner)findViewById(R.id.kehu_xian);
        kehu_jibie = (Spinner)findViewById(R.id.kehu_jibie); 
        
        //标注位置
        textMarkLoc = (TextView)findViewById(R.id.textMarkLoc);
        textMarkLoc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
        textMarkLoc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current mark is passed in so the location screen can open on it. The result
				// comes back through onActivityResult.
				Intent intent = new Intent();
				intent.putExtra("cusLat", lat);
				intent.putExtra("cusLog", log);
				intent.putExtra("cusDes", des);
				intent.setClass(CustomAddActivity.this, AddCustomLocAc.class);
				startActivityForResult(intent,ADD_LOC_CODE);
			}
		});
		kehu_lout_dianhua2 = (LinearLayout)findViewById(R.id.kehu_lout_dianhua2);
		kehu_lout_dianhua1 = (LinearLayout)findViewById(R.id.kehu_lout_dianhua1);
		kehu_lout_img = (LinearLayout)findViewById(R.id.kehu_lout_img);
		kehu_lout_img.setOnClickListener(this);
		kehu_gengduo_lout = (LinearLayout)findViewById(R.id.kehu_gengduo_lout);
		kehu_lout_ext = (LinearLayout)findViewById(R.id.kehu_lout_ext);
        
       //行业相关
        kehu_hy_spin = (Spinner)findViewById(R.id.kehu_hy_spin);
        kehu_hy_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The first entry is a placeholder with an empty id. Selecting it makes
				// doCMCustomIndDataQryOne empty responseXml, so setHangYeData only clears the
				// industry panel. linkTabName is set before the fetch because the save reads it.
				final String tabname = ((Option)kehu_hy_spin.getSelectedItem()).getId();
				linkTabName = tabname;
				
				new Thread() {
					@Override
					public void run() {
						// Gives the worker thread its own message queue, so calls made during the
						// fetch that need a Looper, such as showing a toast, do not fail.
						Looper.prepare();
						handler.sendEmptyMessage(1);
						synchronized (replyLock) {
							doCMCustomIndDataQryOne(tabname);       //从服务器获取点击的行业类别信息
							handler.sendMessage(handler.obtainMessage(5, responseXml));
						}
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
        kehu_lout_hy = (LinearLayout)findViewById(R.id.kehu_lout_hy);
        kehu_hy_spin_lo = (LinearLayout)findViewById(R.id.kehu_hy_spin_lo);
		
       //添加电话相关
		kehu_gengduo_img = (ImageView)findViewById(R.id.kehu_gengduo_img);
		kehu_add_dianhua=(ImageView)findViewById(R.id.kehu_add_dianhua);
		kehu_add_dianhua.setOnClickListener(this);
		kehu_jian_dianhua1=(ImageView)findViewById(R.id.kehu_jian_dianhua1);
		kehu_jian_dianhua1.setOnClickListener(this);
		kehu_jian_dianhua2=(ImageView)findViewById(R.id.kehu_jian_dianhua2);
		kehu_jian_dianhua2.setOnClickListener(this);
		
	    //加载编辑框
		kehu_name=(EditText)findViewById(R.id.kehu_ziliaoname);
		kehu_dianhua=(EditText)findViewById(R.id.kehu_dianhua);
		_kehu_dianhua1=(EditText)findViewById(R.id._kehu_dianhua1);
		kehu_dianhua2=(EditText)findViewById(R.id.kehu_dianhua2);
		kehu_bangong_dianhua=(EditText)findViewById(R.id.kehu_bangong_dianhua);
		kehu_bumen=(EditText)findViewById(R.id.kehu_bumen);
		kehu_dianziyouxiang=(EditText)findViewById(R.id.kehu_dianziyouxiang);
		kehu_dizhi_jiedao=(EditText)findViewById(R.id.kehu_dizhi_jiedao);
		kehu_danwei=(EditText)findViewById(R.id.kehu_danwei);
        //日期
		kehu_shengri_bt=(Button)findViewById(R.id.kehu_shengri_bt);
		kehu_shengri_bt.setOnClickListener(this);
		kehu_jiehunjinianri_bt=(Button)findViewById(R.id.kehu_jiehunjinianri_bt);
		kehu_jiehunjinianri_bt.setOnClickListener(this);
		
		kehu_qq = (EditText)findViewById(R.id.kehu_qq);
		kehu_weixin = (EditText)findViewById(R.id.kehu_weixin);
	    kehu_weibo = (EditText)findViewById(R.id.kehu_weibo);
	    kehu_msn = (EditText)findViewById(R.id.kehu_msn);
	    kehu_chuanzhen=(EditText)findViewById(R.id.kehu_chuanzhen);
	    kehu_gerenyouxiang=(EditText)findViewById(R.id.kehu_gerenyouxiang);
		kehu_aihao=(EditText)findViewById(R.id.kehu_aihao);
		kehu_jihui=(EditText)findViewById(R.id.kehu_jihui);	
		kehu_shenfenzheng=(EditText)findViewById(R.id.kehu_shenfenzheng);
	    kehu_jiatingdianhua=(EditText)findViewById(R.id.kehu_jiatingdianhua);
	    kehu_jiatingzhuzhi=(EditText)findViewById(R.id.kehu_jiatingzhuzhi);
	    kehu_beizhu=(EditText)findViewById(R.id.kehu_beizhu);
	    kehu_xingbie_nan=(RadioButton)findViewById(R.id.kehu_xingbie_nan);
		kehu_xingbie_nv=(RadioButton)findViewById(R.id.kehu_xingbie_nv);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read before initView, which picks the title from it.
		type = intent.getStringExtra("type");
		setContentView(R.layout.custom);
		initView();
		customid = intent.getStringExtra("customid");
		fromtype = CommonUtils.trim(intent.getStringExtra("fromtype"));
		//初始化客户电话号码
		String mobileno = CommonUtils.trim(intent.getStringExtra("mobileno"));
		if(CommonUtils.isNotEmpty(mobileno))
			kehu_dianhua.setText(mobileno);
        // A scanned card always sets company, name, mobile and work email. Address and work phone
        // are set only when present, so blank extras leave those fields alone.
        if("scan".equals(fromtype)){   //扫描数据赋值
        	kehu_danwei.setText(CommonUtils.trim(intent.getStringExtra("cmcompanyname")));
        	kehu_name.setText(CommonUtils.trim(intent.getStringExtra("CustomNameVal")));
        	kehu_dianhua.setText(CommonUtils.trim(intent.getStringExtra("mobileno")));
        	kehu_dianziyouxiang.setText(CommonUtils.trim(intent.getStringExtra("WorkEmailVal")));
        	if(CommonUtils.isNotEmpty(intent.getStringExtra("addr"))){
        		kehu_dizhi_jiedao.setText(CommonUtils.trim(intent.getStringExtra("addr")));
        	}
        	if(CommonUtils.isNotEmpty(intent.getStringExtra("worktel"))){
        		kehu_bangong_dianhua.setText(CommonUtils.trim(intent.getStringExtra("worktel")));
        	}
        }
        
        // getServerData cancels this dialog on the worker thread once the reply is parsed.
        dialog = new LoadingDialog(this,getString(R.string.loaddialog_qrying_tips));
		this.dialog.show();
		new Thread(){
			@Override
			public void run() {
				Looper.prepare();
				getServerData();
				// Message 0 follows every attempt, successful or not; the handler decides from
				// responseXml.
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

	}
	/**
	 * 省份/城市选择监听
	 */
	private void setShengShiSelectListener() {
		kehu_sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		@Override
    		public void onItemSelected(AdapterView<?> arg0, View arg1,
    				int arg2, long arg3) {
    			final String proID = ((Option)kehu_sheng.getSelectedItem()).getId();
    			// Id "0" or empty marks the placeholder entry; choosing it loads no city list.
    			if(!"0".equals(proID)&&CommonUtils.isNotEmpty(proID)&&!proID.equals(shownProvinceId)){
    				shownProvinceId = proID;
    				shownCityId = "";
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							handler.sendEmptyMessage(1);
							synchronized (replyLock) {
								getServerCityListData(proID);
								handler.sendMessage(handler.obtainMessage(3, responseXml));
							}
							Looper.myLooper().quit();
							Looper.loop();
						}
					}.start();
    			}
    			
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
        });
        kehu_shi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				final String ctyID = ((Option)kehu_shi.getSelectedItem()).getId();
				if(!"0".equals(ctyID)&&CommonUtils.isNotEmpty(ctyID)&&!ctyID.equals(shownCityId)){
					shownCityId = ctyID;
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							handler.sendEmptyMessage(1);
							synchronized (replyLock) {
								getServerZoneListData(ctyID);
								handler.sendMessage(handler.obtainMessage(4, responseXml));
							}
							Looper.myLooper().quit();
							Looper.loop();
						}
					}.start();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
        });
	}
	/**
	 * Edit mode adds customid and type "mod" to paraMap and calls the modify query. New mode sends
	 * paraMap unchanged to the add query. The reply is parsed into ret here and again by the
	 * handler.
	 */
	private void getServerData() {
		// 检查网络中断网络异常
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
		} else {
			String param;
			//CHECK edit or new
			if("1".equals(type)){
				paraMap.put("customid", customid);
				paraMap.put("type", "mod");
				param = CommonUtils.getWebserParam(
						application, paraMap);
				responseXml = CommonUtils.getWebservice(url,
						namespace, soap_action, getString(R.string.u_custommodqry_method_name),
						param);
			}else{
				param = CommonUtils.getWebserParam(
						application, paraMap);
				responseXml = CommonUtils.getWebservice(url,
						namespace, soap_action, getString(R.string.u_customaddqryone_method_name),
						param);
			}
			
			ret = CommonUtils.getHashmap(responseXml);
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
		}
	}

	private void initView() {
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(this);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		initViews();
		if("-1".equals(type)){
			showToast("系统内部错误");
		}else if("0".equals(type)){
			title_bean.setText(R.string.Custs_xinzeng);
		}else if("1".equals(type)){
			title_bean.setText(R.string.title_kehu_bianji);
		}
		
	}
	
	/**初始化数据**/
	private void initDataView() {
		// Fills the form from the first row of datalist, then attaches the province and city
		// listeners. It runs only in edit mode, after setCVTypeData has installed every spinner
		// adapter and the dynamic rows it indexes into.
		ret = CommonUtils.getHashmap(responseXml);
		datalist = (ArrayList) CommonUtils.getDataList(responseXml).get("datalist");		
		if (datalist==null||datalist.size()==0) {
			showToast(R.string.no_data);
		} else{
			Map temp = datalist.get(0);
			String customsex = CommonUtils.getObjValue(temp.get("customsex"));
			if("1".equals(customsex)){
				kehu_xingbie_nan.setChecked(true);
			}else if("2".equals(customsex)){
				kehu_xingbie_nv.setChecked(true);
			}
			String customlvlid = CommonUtils.getObjValue(temp.get("customlvlid"));
			if(CommonUtils.isNotEmpty(customlvlid)){
				ArrayAdapter<Option> jibieAdapter = (ArrayAdapter<Option>) kehu_jibie.getAdapter();
				// There is no break, so if an id occurs twice the last match stays selected.
				for (int i = 0; i < jibieAdapter.getCount(); i++) {
					if(customlvlid.equals(jibieAdapter.getItem(i).getId())){
						kehu_jibie.setSelection(i, true);
					}
				}
			}
			kehu_dianhua.setText(CommonUtils.getObjValue(temp.get("mobileno")));
			String mobile1 = CommonUtils.getObjValue(temp.get("mobileno1"));
			String mobile2 = CommonUtils.getObjValue(temp.get("smalltelno"));
			// Saved second and third numbers reopen their rows, because saveDataToServer sends an
			// empty value for any hidden row.
			if(CommonUtils.isNotEmpty(mobile1)){
				kehu_lout_dianhua1.setVisibility(View.VISIBLE);
				dianhua_nab++;
				_kehu_dianhua1.setText(mobile1);
			}
			if(CommonUtils.isNotEmpty(mobile2)){
				kehu_lout_dianhua2.setVisibility(View.VISIBLE);
				dianhua_nab++;
				kehu_dianhua2.setText(mobile2);
			}
			String dutyid = CommonUtils.getObjValue(temp.get("dutyid"));
			if(CommonUtils.isNotEmpty(dutyid)){
				ArrayAdapter<Option> zhiweiAdapter = (ArrayAdapter<Option>) kehu_zhiwei.getAdapter();
				for (int i = 0; i < zhiweiAdapter.getCount(); i++) {
					if(dutyid.equals(zhiweiAdapter.getItem(i).getId())){
						kehu_zhiwei.setSelection(i, true);
					}
				}
			}
			
			String provinceid = CommonUtils.getObjValue(temp.get("provinceid"));
			if(CommonUtils.isNotEmpty(provinceid)){
				ArrayAdapter<Option> shengAdapter = (ArrayAdapter<Option>) kehu_sheng.getAdapter();
				for (int i = 0; i < shengAdapter.getCount(); i++) {
					if(provinceid.equals(shengAdapter.getItem(i).getId())){
						kehu_sheng.setSelection(i, true);
					}
				}
			}
			
			String cityid = CommonUtils.getObjValue(temp.get("cityid"));
			if(CommonUtils.isNotEmpty(cityid)){
				ArrayAdapter<Option> shiAdapter = (ArrayAdapter<Option>) kehu_shi.getAdapter();
				for (int i = 0; i < shiAdapter.getCount(); i++) {
					if(cityid.equals(shiAdapter.getItem(i).getId())){
						kehu_shi.setSelection(i, true);
					}
				}
			}
			
			String zoneid = CommonUtils.getObjValue(temp.get("zoneid"));
			if(CommonUtils.isNotEmpty(zoneid)){
				ArrayAdapter<Option> xianAdapter = (ArrayAdapter<Option>) kehu_xian.getAdapter();
				for (int i = 0; i < xianAdapter.getCount(); i++) {
					if(zoneid.equals(xianAdapter.getItem(i).getId())){
						kehu_xian.setSelection(i, true);
					}
				}
			}
			// Attached only after the saved province, city and zone have been selected from the
			// lists that came with the record. New mode attaches them in setCVTypeData instead.
			shownProvinceId = provinceid;
			shownCityId = cityid;
			setShengShiSelectListener();
			//end 省份 城市 县
			kehu_name.setText(CommonUtils.getObjValue(temp.get("customname")));
			kehu_bumen.setText(CommonUtils.getObjValue(temp.get("custdepartname")));
			kehu_bangong_dianhua.setText(CommonUtils.getObjValue(temp.get("officetel")));
			kehu_qq.setText(CommonUtils.getObjValue(temp.get("qq")));
			kehu_dianziyouxiang.setText(CommonUtils.getObjValue(temp.get("workemail")));
			kehu_msn.setText(CommonUtils.getObjValue(temp.get("msn")));
			kehu_weibo.setText(CommonUtils.getObjValue(temp.get("microblog")));
			kehu_weixin.setText(CommonUtils.getObjValue(temp.get("microchannel")));
			kehu_chuanzhen.setText(CommonUtils.getObjValue(temp.get("faxno")));
			kehu_jiatingdianhua.setText(CommonUtils.getObjValue(temp.get("hometel")));
			kehu_gerenyouxiang.setText(CommonUtils.getObjValue(temp.get("selfemail")));
			String birthday = CommonUtils.getObjValue(temp.get("birthday"));
			// Dates are stored as 8 digits (yyyyMMdd); any other length leaves the button text as
			// it is.
			if(CommonUtils.isNotEmpty(birthday)&&birthday.length()==8){
				kehu_shengri_bt.setText(DateUtils.formatDate(birthday));
			}
			String marrydate = CommonUtils.getObjValue(temp.get("marrydate"));
			if(CommonUtils.isNotEmpty(marrydate)&&marrydate.length()==8){
				kehu_jiehunjinianri_bt.setText(DateUtils.formatDate(marrydate));
			}
			kehu_danwei.setText(CommonUtils.getObjValue(temp.get("custcompanyname")));
			kehu_dizhi_jiedao.setText(CommonUtils.getObjValue(temp.get("cmcompanycontactaddr")));
			kehu_shenfenzheng.setText(CommonUtils.getObjValue(temp.get("idcard")));
			kehu_aihao.setText(CommonUtils.getObjValue(temp.get("hobbyremark")));
			kehu_jihui.setText(CommonUtils.getObjValue(temp.get("tabooremark")));
			kehu_jiatingzhuzhi.setText(CommonUtils.getObjValue(temp.get("homeaddr")));
			kehu_beizhu.setText(CommonUtils.getObjValue(temp.get("remark")));
			//动态输入
			for (int i = 0; i < extDataList.size(); i++) {
				HashMap<String, String> hashMap = extDataList.get(i);
				View childView = kehu_lout_ext.getChildAt(i);
				String pagewidgettype = hashMap.get("pagewidgettype");//text文本框 select下拉
				// Record keys are lower case, so the field name is lowercased before the lookup.
				String dval = CommonUtils.getObjValue(temp.get(hashMap.get("fldname").toLowerCase()));
				oldcontextExtList.add(dval);
				if("text".equals(pagewidgettype)){
					EditText editText = (EditText)childView.findViewById(R.id.kehu_ext_text);
					editText.setText(dval);
				}else if("date".equals(pagewidgettype)){
					final Button kehu_ext_date = (Button)childView.findViewById(R.id.kehu_ext_date);
					if(CommonUtils.isNotEmpty(dval)){
						kehu_ext_date.setText(DateUtils.formatDate(dval));
					}
				}else if("select".equals(pagewidgettype)){
					if(CommonUtils.isNotEmpty(dval)){
					    Spinner  kehu_ext_select = (Spinner)childView.findViewById(R.id.kehu_ext_select);
					    ArrayAdapter<Option> extAdapter = (ArrayAdapter<Option>) kehu_ext_select.getAdapter();
					    for (int j = 0; j < extAdapter.getCount(); j++) {
							if(dval.equals(extAdapter.getItem(j).getId())){
								kehu_ext_select.setSelection(j, true);
							}
						}
					}
				}
			}
			
			//行业信息
			for (int i = 0; i < hyModFieldDataList.size(); i++) {
				HashMap<String, String> hashMap = hyModFieldDataList.get(i);
				View childView = kehu_lout_hy.getChildAt(i);
				String dicttypeid = hashMap.get("dicttypeid");//无 文本框    有 select下拉
				String dval = CommonUtils.getObjValue(hashMap.get("newcontext"));
				oldcontextIntList.add(dval);
				if(CommonUtils.isEmpty(dicttypeid)){
					EditText editText = (EditText)childView.findViewById(R.id.kehu_ext_text);
					editText.setText(dval);
				}else{
					if(CommonUtils.isNotEmpty(dval)){
					    Spinner  kehu_ext_select = (Spinner)childView.findViewById(R.id.kehu_ext_select);
					    ArrayAdapter<Option> extAdapter = (ArrayAdapter<Option>) kehu_ext_select.getAdapter();
					    for (int j = 0; j < extAdapter.getCount(); j++) {
							if(dval.equals(extAdapter.getItem(j).getId())){
								kehu_ext_select.setSelection(j, true);
							}
						}
					}
				}
			}
			
			// The mark loaded here is resent unchanged unless the user picks a new one.
			log = CommonUtils.getObjValue(temp.get("longitude"));
			lat = CommonUtils.getObjValue(temp.get("latitude"));
			des = CommonUtils.getObjValue(temp.get("posdesc"));
			if(CommonUtils.isEmpty(des)){
				textMarkLoc.setText("位置标注");
			}else{
				textMarkLoc.setText(des);
			}
			
		}
	}

	/**验证数据有效性**/
	private void validateFields() {
		// Only the name is required. The flag is reset first, so a previous pass never carries
		// over.
		fieldValidateFlagOK = false;
		if (CommonUtils.isEmpty(kehu_name.getText().toString())) {
			showToast("请填写姓名！");
		} else {
			fieldValidateFlagOK = true;
		}
	}
	
	private void saveDataToServer(){
		// Sex code is "1" or "2" from the two radio buttons, or empty when neither is checked;
		// these are the same codes initDataView reads.
		String kehu_sexVal = "";
		if(kehu_xingbie_nan.isChecked()){
			kehu_sexVal = "1";
		}else if(kehu_xingbie_nv.isChecked()){
			kehu_sexVal = "2";
		}
		// A spinner with an empty adapter has no selected item, so its id is sent as an empty
		// string.
		String customLvVal = (Option) kehu_jibie.getSelectedItem()==null?"":((Option)kehu_jibie.getSelectedItem()).getId();
		String mobile =kehu_dianhua.getText().toString();
		// A hidden extra phone row counts as empty even if text remains in it.
		String mobile1 = kehu_lout_dianhua1.getVisibility()==View.GONE?"":_kehu_dianhua1.getText().toString();
		String mobile2 = kehu_lout_dianhua2.getVisibility()==View.GONE?"":kehu_dianhua2.getText().toString();
		String dutyid = (Option) kehu_zhiwei.getSelectedItem()==null?"":((Option)kehu_zhiwei.getSelectedItem()).getId();
		String provinceid = (Option) kehu_sheng.getSelectedItem()==null?"":((Option)kehu_sheng.getSelectedItem()).getId();
		String cityid = (Option) kehu_shi.getSelectedItem()==null?"":((Option)kehu_shi.getSelectedItem()).getId();
		String zoneid = (Option) kehu_xian.getSelectedItem()==null?"":((Option)kehu_xian.getSelectedItem()).getId();
		// One value per name in the fldname list below, in the same order, 28 in all. The name
		// appears twice because the third slot is CustomShort. The two date buttons drop their
		// dashes, so yyyy-MM-dd becomes yyyyMMdd.
		String newcontext = 
				CommonUtils.getStringNamePSplit(kehu_name.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_sexVal)+
				CommonUtils.getStringNamePSplit(kehu_name.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_bumen.getText().toString())+
				CommonUtils.getStringNamePSplit(dutyid)+
				CommonUtils.getStringNamePSplit(customLvVal)+
				CommonUtils.getStringNamePSplit(mobile)+
				CommonUtils.getStringNamePSplit(kehu_bangong_dianhua.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_qq.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_dianziyouxiang.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_msn.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_weibo.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_weixin.getText().toString())+
				CommonUtils.getStringNamePSplit(mobile1)+
				CommonUtils.getStringNamePSplit(mobile2)+
				CommonUtils.getStringNamePSplit(kehu_chuanzhen.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_jiatingdianhua.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_gerenyouxiang.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_shengri_bt.getText().toString().replace("-", ""))+
				CommonUtils.getStringNamePSplit(kehu_jiehunjinianri_bt.getText().toString().replace("-", ""))+
				CommonUtils.getStringNamePSplit(kehu_shenfenzheng.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_aihao.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_jihui.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_jiatingzhuzhi.getText().toString())+
				CommonUtils.getStringNamePSplit(kehu_beizhu.getText().toString())+
				CommonUtils.getStringNamePSplit(log)+
				CommonUtils.getStringNamePSplit(lat)+
				CommonUtils.getStringNamePSplit(des);
		// paraMap is shared with every other request, so it is cleared before the save parameters
		// go in.
		paraMap.clear();
		paraMap.put("fromtype", fromtype);
		paraMap.put("custcompanyname", kehu_danwei.getText().toString());
		paraMap.put("provinceid", provinceid);
		paraMap.put("cityid", cityid);
		paraMap.put("zoneid", zoneid);
		paraMap.put("contactaddr", kehu_dizhi_jiedao.getText().toString());
		// New records post customid "0"; edit mode overwrites it with the id being edited.
		paraMap.put("customid", "0");
		if("1".equals(type)){
			paraMap.put("customid", customid);
		}
		paraMap.put("relationid", "0");
		paraMap.put("modpachno", "0");
		// Values are matched to these names by position. Changing this list means changing
		// newcontext and the lower-case list in getOldDataVals in step.
		paraMap.put("fldname", "CustomName,CustomSex,CustomShort,CustDepartName,DutyID,CustomLvlID,MobileNo,OfficeTel,QQ,WorkEmail,MSN,MicroBlog,MicroChannel,MobileNo1,SmallTelNo,FaxNo,HomeTel,SelfEmail,Birthday,MarryDate,IDCard,HobbyRemark,TabooRemark,HomeAddr,Remark,Longitude,Latitude,PosDesc");
		if("1".equals(type)){
			// Edit mode sends the values loaded with the record, read in the same field order.
			String oldcontext = array2Str(getOldDataVals());
			paraMap.put("oldcontext", oldcontext);
		}else{
			// A new record has no previous values, so every slot is blank.
			paraMap.put("oldcontext","" +    //需要管理字段为空
					", , , , , , , , , , , , , , , , , , , , , , , , , , , ,");
		}
		paraMap.put("newcontext", newcontext);
		// Adds the dynamic and industry field parameters. It must run before getWebserParam builds
		// the request from paraMap.
		getExtDataVals();
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url,namespace, soap_action, getString(R.string.u_customdataddv2_method_name), param);          //update 客户点信息
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
		if (CommonUtils.isEmpty(responseXml)) {
			showToast(R.string.get_data_fail);
		} else {
			HashMap<String, String> ret = CommonUtils.getHashmap(responseXml);
			if ("0".equals(ret.get("errorcode"))) {
				// autosave "true" means the change was stored directly. Any other value changes
				// the new-record title to a pending-approval notice and allows the notification
				// text below to be sent.
				String autosave = ret.get("autosave");
				String title = "新建成功！您是否需要继续新建客户资料？";
				if("1".equals(type)){
					Toast.makeText(this,"编辑成功",Toast.LENGTH_SHORT).show();
					if(!"true".equals(autosave)){
						StringBuilder messContent = new StringBuilder();
						String mess1 = "我修改了一条客户资料";
						messContent.append(mess1+"\n");
						messContent.append("请到'管理'--'审批'--'客户资料审批'中查看");
						SharedPreferences pref = getSharedPreferences("qix", Context.MODE_PRIVATE);
				        // The text is sent only when the preference stored under the user name
				        // plus "_login" is 1; any other value, or none, skips it.
				        int isSms = pref.getInt(SessionApplication.getInstance().getUserName()+"_login", 0);
				        if(isSms==1){
				        	CommonUtils.sendText(messContent.toString(), SessionApplication.getInstance().getParmobileno(), "default", "custom");
				        }
					}
					// Edit mode returns RESULT_OK to the caller and closes without offering to
					// create another record.
					setResult(RESULT_OK);
					finish();
				}else{
					if("false".equals(autosave)){
						title = "提交成功，等待主管审核中！您是否需要继续新建客户资料？";
					}
				}
					
					if("true".equals(autosave)){
						// When the change was stored directly, the returned rows are added to the
						// customer list cached through DFPreferenceUtils.
						ArrayList<HashMap<String, String>> addDataList = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
						//将提交的客户资料放入list 中
						  if (addDataList != null && addDataList.size() > 0) {
							  JSONObject jsonRet = JSONObject.parseObject(DFPreferenceUtils.getCustomListData(this));
							  JSONArray jsonArr = jsonRet.getJSONArray("datalist");  //获取list 
							  if (jsonArr == null || jsonArr.size() == 0) {
								  jsonArr = new JSONArray();
								  jsonRet.put("datalist", jsonArr);
							  }
							  if("1".equals(type)){
								   HashMap<String, String> hashMap = addDataList.get(0);
								   String dbcustomID = CommonUtils.trim(ret.get("customid"));
								  //替换原数据
								   for (int i = 0; i < jsonArr.size(); i++) {
									   JSONObject jsonOne = jsonArr.getJSONObject(i);
									   String _customid =  jsonOne.getString("customid");
									   if(dbcustomID.equals(_customid)){
										   jsonOne.clear();
										   jsonOne.putAll(hashMap);
										   break;
									   }
								   }
							  }else{
								  for (HashMap<String, String> hashMap : addDataList) {
									  JSONObject addObject = new JSONObject();
									  addObject.putAll(hashMap);
									  jsonArr.add(addObject);
								  }
							  }
							  
							  DFPreferenceUtils.saveCustomListData(application, jsonRet.toString());
						 }
					}
					
				if(!"1".equals(type)){
					// Either choice closes this screen: "否" opens the customer list, "是" opens a
					// fresh copy of this screen.
					new AlertDialog.Builder(this)
					.setTitle(title)
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							Intent in = new Intent(CustomAddActivity.this,CustomListActivity.class);
							startActivity(in);
							finish();
						}
					})
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							Intent in = new Intent(CustomAddActivity.this,CustomAddActivity.class);
							startActivity(in);
							finish();
						}
					})
					.show();
					if(!"true".equals(autosave)){
						StringBuilder messContent = new StringBuilder();
						String mess1 = "我新建了客户";
						if("1".equals(type)){
							mess1 = "我修改了一条客户资料";
						}
						messContent.append(mess1+"\n");
						messContent.append("请到'管理'--'审批'--'客户资料审批'中查看");
						SharedPreferences pref = getSharedPreferences("qix", Context.MODE_PRIVATE);
				        int isSms = pref.getInt(SessionApplication.getInstance().getUserName()+"_login", 0);
				        if(isSms==1){
				        	CommonUtils.sendText(messContent.toString(), SessionApplication.getInstance().getParmobileno(), "default", "custom");
				        }
					}
				}
				
			} else {
				showToast(ret.get("errordesc"));
			}
		}
		
	}
	
	/**
	 * Previous values of the 28 base fields, in fldname order, taken from the loaded record.
	 * datalist must hold at least one row, so this is only valid in edit mode.
	 */
	private ArrayList<String> getOldDataVals() {
		ArrayList<String> oldcontextList = new ArrayList<String>();
		String[] oldfldnameArr = "customname,customsex,customshort,custdepartname,dutyid,customlvlid,mobileno,officetel,qq,workemail,msn,microblog,microchannel,mobileno1,smalltelno,faxno,hometel,selfemail,birthday,marrydate,idcard,hobbyremark,tabooremark,homeaddr,remark,longitude,latitude,posdesc"
				.split(",");
		Map temp = datalist.get(0);
		for (int i = 0; i < oldfldnameArr.length; i++) {
			oldcontextList.add(CommonUtils.getObjValue(temp.get(oldfldnameArr[i])));
		}
		return oldcontextList;
	}
	
	/**
	 * Puts dynamic (ext) and industry (int) field names, old values and new values into paraMap.
	 * Names and new values are gathered in child-view order so they line up with the old-value
	 * lists filled in initDataView.
	 */
	private void getExtDataVals() {
		ArrayList<String> fldnameExt = new ArrayList<String>();
		ArrayList<String> newcontextExt = new ArrayList<String>();
		for (int i = 0; i < extDataList.size(); i++) {
			View childView = kehu_lout_ext.getChildAt(i);
			String val = "";
			HashMap<String, String> hashMap = extDataList.get(i);
			String pagewidgettype = hashMap.get("pagewidgettype");
			fldnameExt.add(hashMap.get("fldname"));
			if ("text".equals(pagewidgettype)) {
				EditText editText = (EditText)childView.findViewById(R.id.kehu_ext_text);
				newcontextExt.add(editText.getText().toString());
			} else if ("date".equals(pagewidgettype)) {
				Button editText = (Button)childView.findViewById(R.id.kehu_ext_date);
				newcontextExt.add(editText.getText().toString().replace("-", ""));
			} else if ("select".equals(pagewidgettype)) {
				Spinner selectObj = (Spinner)childView.findViewById(R.id.kehu_ext_select);
				val = (Option) selectObj.getSelectedItem()==null?"":((Option)selectObj.getSelectedItem()).getId();
				newcontextExt.add(val);
			}
		}
		
		// With no loaded values, as for a new record, the old list becomes one blank per field. A
		// list already filled in edit mode is left as it is.
		initOldExtList(fldnameExt.size());
		
		paraMap.put("fldnameext", array2Str(fldnameExt));
		paraMap.put("oldcontextext", array2Str(oldcontextExtList));
		paraMap.put("newcontextext", array2Str(newcontextExt));
		
		
		// New records have no old industry values. Clearing the list lets initOldIntList pad it
		// with blanks.
		if(!"1".equals(type)){
			oldcontextIntList.clear();
		}
		// Industry fields are sent only when a table was chosen or came with the record.
		if(CommonUtils.isNotEmpty(linkTabName)){
			ArrayList<String> fldnameInt = new ArrayList<String>();
			ArrayList<String> newcontextInt = new ArrayList<String>();
			for (int i = 0; i < hyModFieldDataList.size(); i++) {
				View childView = kehu_lout_hy.getChildAt(i);
				HashMap<String, String> hashMap = hyModFieldDataList.get(i);
				String dicttypeid = hashMap.get("dicttypeid");
				fldnameInt.add(hashMap.get("fldname"));
				if (CommonUtils.isEmpty(dicttypeid)) {
					EditText editText = (EditText)childView.findViewById(R.id.kehu_ext_text);
					newcontextInt.add(editText.getText().toString());
				} else {
					Spinner selectObj = (Spinner)childView.findViewById(R.id.kehu_ext_select);
					newcontextInt.add((Option) selectObj.getSelectedItem()==null?"":((Option)selectObj.getSelectedItem()).getId());
				}
			}
			
			initOldIntList(newcontextInt.size());
			
			paraMap.put("inttabname", linkTabName);
			paraMap.put("fldnameint", array2Str(fldnameInt));
			paraMap.put("oldcontextint", array2Str(oldcontextIntList));
			paraMap.put("newcontextint", array2Str(newcontextInt));
		}
	}

	/**
	 * Pads only when empty, so loaded values are never mixed with padding.
	 */
	private void initOldExtList(int size) {
		if(oldcontextExtList.size()==0){
			for (int i = 0; i < size; i++) {
				oldcontextExtList.add("");
			}
		}
		
	}
	private void initOldIntList(int size) {
		if(oldcontextIntList.size()==0){
			for (int i = 0; i < size; i++) {
				oldcontextIntList.add("");
			}
		}
		
	}
	/**ArrayList转String**/
	private String array2Str(ArrayList<String> arrayList) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arrayList.size(); i++) {
			sb.append(CommonUtils.getStringNamePSplit(arrayList.get(i)));
		}
		return sb.toString();
	}
	/**按钮点击事件**/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ok: //保存基本数据
			// Blocks a second save while one is running; the worker clears the flag after
			// saveDataToServer returns.
			if(processingFlag) {
				showToast(R.string.tips_alreadyprocessing);
				break;
			}
			validateFields();
			if (fieldValidateFlagOK) {  //Name不为空
				processingFlag = true;
				this.dialog = new LoadingDialog(this, getString(R.string.loaddialog_saving_tips));
				this.dialog.show();
				new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						workerLoopers.add();
						handler.sendEmptyMessage(1);
						saveDataToServer();
						handler.sendEmptyMessage(2);
						processingFlag = false;
						Looper.loop();
					}
				}.start();
			}			
			break;
		case R.id.kehu_add_dianhua:
			 // The first hidden row opens, row 1 before row 2. At 2, further clicks do nothing.
			 if(dianhua_nab!=2){
				 dianhua_nab++;
				 if(kehu_lout_dianhua1.getVisibility()!=View.VISIBLE)
					 kehu_lout_dianhua1.setVisibility(View.VISIBLE);
				 else
					 kehu_lout_dianhua2.setVisibility(View.VISIBLE);
			 }
			 break;
		case R.id.kehu_jian_dianhua1:
			 // Clearing the text keeps a reopened row empty.
			 dianhua_nab--;
			 kehu_lout_dianhua1.setVisibility(View.GONE);
			 _kehu_dianhua1.setText("");
			 break;
		case R.id.kehu_jian_dianhua2:
			 dianhua_nab--;
			 kehu_lout_dianhua2.setVisibility(View.GONE);
			 kehu_dianhua2.setText("");
			 break;
		case R.id.kehu_lout_img:
			 if(kehu_gengduo_lout.getVisibility()==View.GONE){
				 kehu_gengduo_lout.setVisibility(View.VISIBLE);
				 kehu_gengduo_img.setImageResource(R.drawable.kehu_jian_dianhua);
			 }else{
				 kehu_gengduo_lout.setVisibility(View.GONE);
				 kehu_gengduo_img.setImageResource(R.drawable.kehu_add_dianhua);
			 }
			 break;
		case R.id.kehu_shengri_bt://日期
			// Both pickers start from dateAndTime, which every date listener updates, so each
			// opens on the last date picked anywhere on this screen.
			new DatePickerDialog(this, shengri, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.kehu_jiehunjinianri_bt:
			new DatePickerDialog(this, jiehun, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.kehu_ico:
			AlertDialog dlg = new AlertDialog.Builder(this).setItems(new String[]{"拍照","选取照片"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0){
						picChoiceUtils.take_photo();
					}else if(which == 1){
						picChoiceUtils.imagescan("custom");
					}
					dialog.dismiss();
				}
			}).show();
			dlg.setCanceledOnTouchOutside(true);
			break;
		}
	}
	/**选择日期**/
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd");
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	final DatePickerDialog.OnDateSetListener shengri = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			kehu_shengri_bt.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener jiehun = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			kehu_jiehunjinianri_bt.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	
	private void setHangYeData() {
		// Failure is reported only when a table was chosen. An empty reply with no table, from the
		// placeholder, just clears the panel.
		if (CommonUtils.isEmpty(responseXml)&&CommonUtils.isNotEmpty(linkTabName)) {
			showToast(R.string.get_data_fail);
		} else {
			// Old industry rows are removed before new ones are added, which keeps child i aligned
			// with entry i of hyModFieldDataList.
			kehu_lout_hy.removeAllViews();
			if(!CommonUtils.isEmpty(responseXml)){
				hyModFieldDataList = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("modelfield");
				for (HashMap<String, String> hashMap : hyModFieldDataList) {
					String dicttypeid = hashMap.get("dicttypeid");//无 文本框    有 select下拉
					if(CommonUtils.isEmpty(dicttypeid)){
						View textLinearLayout = LayoutInflater.from(this).inflate(R.layout.aty_kehu_item_ext_text, null);
						TextView kehu_title = (TextView)textLinearLayout.findViewById(R.id.kehu_title);
						kehu_title.setText(hashMap.get("fldchname")+":");
						kehu_lout_hy.addView(textLinearLayout);
					}else{
						View selectLinearLayout = LayoutInflater.from(this).inflate(R.layout.aty_kehu_item_ext_select, null);
						TextView kehu_title = (TextView)selectLinearLayout.findViewById(R.id.kehu_title);
						kehu_title.setText(hashMap.get("fldchname")+":");
						Spinner  kehu_int_select = (Spinner)selectLinearLayout.findViewById(R.id.kehu_ext_select);
						// Option lists for industry dropdowns come in the same reply under "int_"
						// plus dicttypeid.
						ArrayAdapter<Option> adapterIntSelect = new ArrayAdapter<Option>(CustomAddActivity.this, android.R.layout.simple_spinner_item,CommonUtils.getCustomHashmap(responseXml, "int_"+hashMap.get("dicttypeid")));
						kehu_int_select.setAdapter(adapterIntSelect);
						adapterIntSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						kehu_lout_hy.addView(selectLinearLayout);
					}
				}
				kehu_lout_hy.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * A new province replaces the city list and resets the zone list to what getCustomHashmap
	 * gives for an empty reply, so a zone from the old city cannot stay selected.
	 */
	private void setShengShiData() {
		ArrayAdapter<Option> adaptCityID = null;
		adaptCityID = new ArrayAdapter<Option>(CustomAddActivity.this,android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "city"));
		adaptCityID.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kehu_shi.setAdapter(adaptCityID);
		ArrayAdapter<Option> adaptZoneEmptyID = new ArrayAdapter<Option>(CustomAddActivity.this, android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap("", "zone"));
		adaptZoneEmptyID.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kehu_xian.setAdapter(adaptZoneEmptyID);
	}

	private void setCityData() {
		ArrayAdapter<Option> adaptZoneID = null;
		adaptZoneID = new ArrayAdapter<Option>(CustomAddActivity.this, android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "zone"));
		adaptZoneID.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kehu_xian.setAdapter(adaptZoneID);
	}
	//初始化下拉框及动态字段
	private void setCVTypeData() {
		// Builds every spinner and dynamic row from the initial reply. Edit mode also loads the
		// city and zone lists from that reply, because the saved province and city are already
		// known, and then calls initDataView.
		ArrayAdapter<Option> adapduty = new ArrayAdapter<Option>(this,
				android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "duty"));
		kehu_zhiwei.setAdapter(adapduty);
		adapduty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<Option> adapter = new ArrayAdapter<Option>(this,
				android.R.layout.simple_spinner_item,
				CommonUtils.getCustomHashmap(responseXml, "province"));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		kehu_sheng.setAdapter(adapter);
		if("1".equals(type)){
			ArrayAdapter<Option> cityAdapterPro = new ArrayAdapter<Option>(this,
					android.R.layout.simple_spinner_item,
					CommonUtils.getCustomHashmap(responseXml, "city")); 
			kehu_shi.setAdapter(cityAdapterPro);
			cityAdapterPro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			ArrayAdapter<Option> adapterZone = new ArrayAdapter<Option>(CustomAddActivity.this, android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "zone"));
			kehu_xian.setAdapter(adapterZone);
			adapterZone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		if(!"1".equals(type)){
			setShengShiSelectListener();
		}
		ArrayAdapter<Option> custlvladapter = new ArrayAdapter<Option>(this,
				android.R.layout.simple_spinner_item,
				CommonUtils.getCustomHashmap(responseXml, "customlvl"));
		kehu_jibie.setAdapter(custlvladapter);
		custlvladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		//动态输入
		extDataList = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("ext");
		if(extDataList==null){
			extDataList = new ArrayList<HashMap<String,String>>();
		}
		if (extDataList != null && extDataList.size() > 0) {
			for (HashMap<String, String> hashMap : extDataList) {
				String pagewidgettype = hashMap.get("pagewidgettype");//text文本框 select下拉
				if("text".equals(pagewidgettype)){
					View textLinearLayout = LayoutInflater.from(this).inflate(R.layout.aty_kehu_item_ext_text, null);
					TextView kehu_title = (TextView)textLinearLayout.findViewById(R.id.kehu_title);
					kehu_title.setText(hashMap.get("fldcnalicename")+":");
					kehu_lout_ext.addView(textLinearLayout);
				}else if("date".equals(pagewidgettype)){
					View dateLinearLayout = LayoutInflater.from(this).inflate(R.layout.aty_kehu_item_ext_date, null);
					TextView kehu_title = (TextView)dateLinearLayout.findViewById(R.id.kehu_title);
					kehu_title.setText(hashMap.get("fldcnalicename")+":");
					final Button kehu_ext_date = (Button)dateLinearLayout.findViewById(R.id.kehu_ext_date);
					// Each date row gets its own listener that writes to its own button, but all
					// of them share dateAndTime with the other pickers.
					final DatePickerDialog.OnDateSetListener ext_date = new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							dateAndTime.set(Calendar.YEAR, year);
							dateAndTime.set(Calendar.MONTH, monthOfYear);
							dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
							kehu_ext_date.setText(fmtDateAndTime.format(dateAndTime.getTime()));
						}
					};
					kehu_ext_date.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new DatePickerDialog(CustomAddActivity.this, ext_date, dateAndTime.get(Calendar.YEAR),
									dateAndTime.get(Calendar.MONTH),
									dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
						}
					});
					kehu_lout_ext.addView(dateLinearLayout);
				}else if("select".equals(pagewidgettype)){
					View selectLinearLayout = LayoutInflater.from(this).inflate(R.layout.aty_kehu_item_ext_select, null);
					TextView kehu_title = (TextView)selectLinearLayout.findViewById(R.id.kehu_title);
					kehu_title.setText(hashMap.get("fldcnalicename")+":");
					Spinner  kehu_ext_select = (Spinner)selectLinearLayout.findViewById(R.id.kehu_ext_select);
					ArrayAdapter<Option> adapterExtSelect = new ArrayAdapter<Option>(CustomAddActivity.this, android.R.layout.simple_spinner_item,CommonUtils.getCustomHashmap(responseXml, "ext_"+hashMap.get("dicttypeid")));
					 kehu_ext_select.setAdapter(adapterExtSelect);
					adapterExtSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					kehu_lout_ext.addView(selectLinearLayout);
				}
			}
		}
		//行业
		hyDataList = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("modellist");
		if(hyDataList==null){
			hyDataList = new ArrayList<HashMap<String,String>>();
		}
		if (hyDataList != null && hyDataList.size() > 0) {
			ArrayList<Option> modelList = new ArrayList<Option>();//每一个模块的name，id
			// A placeholder with an empty id, listed first; choosing it removes the industry
			// fields.
			Option option = new Option("","行业类型");
			modelList.add(option);
			for (HashMap<String, String> hashMap : hyDataList) {
				modelList.add(new Option(hashMap.get("tabname"),hashMap.get("cntabname")));
			}
			ArrayAdapter<Option> adapterExtSelect = new ArrayAdapter<Option>(CustomAddActivity.this, android.R.layout.simple_spinner_item,modelList);
			kehu_hy_spin.setAdapter(adapterExtSelect);
			adapterExtSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// New records always show the industry chooser. Edit mode shows the saved table's
			// fields directly when the record has a linktabname, and shows the chooser otherwise.
			if(!"1".equals(type)){
				kehu_hy_spin_lo.setVisibility(View.VISIBLE);
			}else{
				linkTabName = ret.get("linktabname");
				if(CommonUtils.isNotEmpty(linkTabName)){
					hyModFieldDataList = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("modelfield");
					for (HashMap<String, String> hashMap : hyModFieldDataList) {
						String dicttypeid = hashMap.get("dicttypeid");//无 文本框    有 select下拉
						if(CommonUtils.isEmpty(dicttypeid)){
							View textLinearLayout = LayoutInflater.from(this).inflate(R.layout.aty_kehu_item_ext_text, null);
							TextView kehu_title = (TextView)textLinearLayout.findViewById(R.id.kehu_title);
							kehu_title.setText(hashMap.get("fldchname")+":");
							kehu_lout_hy.addView(textLinearLayout);
						}else{
							View selectLinearLayout = LayoutInflater.from(this).inflate(R.layout.aty_kehu_item_ext_select, null);
							TextView kehu_title = (TextView)selectLinearLayout.findViewById(R.id.kehu_title);
							kehu_title.setText(hashMap.get("fldchname")+":");
							Spinner  kehu_int_select = (Spinner)selectLinearLayout.findViewById(R.id.kehu_ext_select);
							ArrayAdapter<Option> adapterIntSelect = new ArrayAdapter<Option>(CustomAddActivity.this, android.R.layout.simple_spinner_item,CommonUtils.getCustomHashmap(responseXml, "int_"+hashMap.get("dicttypeid")));
							kehu_int_select.setAdapter(adapterIntSelect);
							adapterIntSelect.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							kehu_lout_hy.addView(selectLinearLayout);
						}
					}
					kehu_lout_hy.setVisibility(View.VISIBLE);
				}else{
					kehu_hy_spin_lo.setVisibility(View.VISIBLE);
				}
			}
		}
		if("1".equals(type)){
			initDataView();
		}
	}
	//// 城市根据省份ID
	private void getServerCityListData(String proID) {
		// 检查网络中断网络异常
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// Clearing drops keys left by other requests, so only provinceid is sent.
			paraMap.clear();
			paraMap.put("provinceid", proID);
			String param = CommonUtils.getWebserParam(
					application, paraMap);
			responseXml = CommonUtils.getWebservice(url,
					namespace, soap_action,
					getString(R.string.c_customCity_method_name), param);
		}
	}
	private void doCMCustomIndDataQryOne(String linktabname) {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
	        // An empty table name makes no request and leaves responseXml empty, which
	        // setHangYeData treats as a request to clear the panel.
	        if(CommonUtils.isEmpty(linktabname)){
	        	responseXml = "";
	        }else{
				paraMap.clear();
				paraMap.put("linktabname", linktabname);
				String param = CommonUtils.getWebserParam(application, paraMap);
				responseXml = CommonUtils.getWebservice(url,namespace, soap_action, getString(R.string.doCMCustomIndDataQryOne), param);
	        }
		}
	}
	// 区根据市ID
	private void getServerZoneListData(String ctyID) {
		// 检查网络中断网络异常
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			paraMap.clear();
			paraMap.put("cityid", ctyID);
			String param = CommonUtils.getWebserParam(
					application, paraMap);
			responseXml = CommonUtils.getWebservice(url,
					namespace, soap_action,
					getString(R.string.c_customZone_method_name), param);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == ADD_LOC_CODE){
			// Only a RESULT_OK reply replaces the mark; cancelling keeps the previous lat, log and
			// des.
			if(resultCode == RESULT_OK){
				lat = data.getStringExtra("lat");
				log = data.getStringExtra("log");
				des = data.getStringExtra("des");
				textMarkLoc.setText(des);
			}
		}else{
			picChoiceUtils.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}
}
