package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.custom.person.adapter.Custom_CallRecord_Adapter;
import com.lanleto.app.custom.person.adapter.Custom_CallRecord_ListView;
import com.lanleto.app.custom.person.adapter.Custom_OperSign_Adapter;
import com.lanleto.app.custom.person.adapter.Custom_OperSign_ListView;
import com.lanleto.app.sign.visit.VisitSignMainAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lint check is suppressed for the anonymous Handler below, which keeps a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class CustomDetailActivity extends CommonActivity implements View.OnClickListener {
	TextView kehu_name, kehu_dianhua, kehu_dianhua2, kehu_bangong_dianhua, kehu_danwei, kehu_zhiwei, kehu_dianziyouxiang, kehu_danwei_dizhi, kehu_qq, kehu_bumen , kehu_dizhi_jiedao, // 工作资料
			kehu_shengri_bt, kehu_jiehunjinianri_bt, // 基本信息
			kehu_weixin, kehu_weibo, kehu_msn, kehu_chuanzhen, kehu_gerenyouxiang, // 其他信息
			kehu_aihao, kehu_jihui, kehu_shenfenzheng, kehu_jiatingdianhua, kehu_jiatingzhuzhi, kehu_beizhu,
			kehu_ziliaoname, kehu_ziliao_xingbie, kehu_ziliao_jibie, kehu_ziliao_status, ziliaoxiangqing, // 客户资料相关
			kehu_zuijinlianxi, zoufangxiangqing, kehu_dadianhua, kehu_faduanxin, goZou; // 资料详情和走访详情---打电话和发短信
	ImageView kehu_add_dianhua, kehu_jian_dianhua1, kehu_jian_dianhua2, kehu_ziliao_ico, kehu_gengduo_img, kehu_ico;
	ScrollView kehu_ziliaoxiangqing;
	LinearLayout kehu_dianhua_lo, kehu_lout_dianhua1, kehu_lout_dianhua2, kehu_bangong_dianhua_lo, kehu_lout_img, kehu_gengduo_lout, extlo;
	Custom_CallRecord_Adapter keHu_Record_Adapter;
	Custom_OperSign_Adapter keHu_ZouFang_adapter;
	Custom_CallRecord_ListView kehu_zuijin_listview;
	Custom_OperSign_ListView kehu_zoufang_listview;
	RelativeLayout title_add_layout;
	TextView _kehu_dianhua1;
	TextView saveToConact;
	private String customid;
	private String custcompanyid;
	private String operid = "";//拜访进入，需要定位到某次拜访的详细页面，此时需要用到
	private ArrayList<String> mobileList = new ArrayList<String>();
	private ArrayList<String> allPhoneShowNameList = new ArrayList<String>();
	private	ArrayList<String> mobileShowNameList = new ArrayList<String>();
//手机联系人或名称的集合

	private boolean hideCustomFlag = false;
	String localResponseXml = "";
	ArrayList<HashMap<String, String>> localDataList;
	HashMap<String, String> localRet;
	private String des = "";//位置描述
	private String lat = "";//纬度
	private String log = "";//经度
	private LoadingDialog dialog;
	private TextView textMarkLoc;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	/**
	 * Created on the main thread with no Looper argument, so handleMessage runs on the UI thread.
	 * Background threads post here: what 0 after the detail load, what 2 after a server-placed
	 * call. Any other value is ignored.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:

				// A null or empty datalist, including when getServerData skipped the request for
				// lack of network, ends in the failure toast.
				if (datalist != null && datalist.size() > 0) {
					HashMap<String, String> temp = datalist.get(0);

					kehu_ziliaoname.setText(temp.get("customname"));

					if(CommonUtils.isNotEmpty(temp.get("offcustomid"))){
						kehu_ziliao_status.setText("已注销");
						// 0 is View.VISIBLE. The status label is shown only when offcustomid is
						// non-empty.
						kehu_ziliao_status.setVisibility(View.VISIBLE);
					}

					kehu_ziliao_xingbie.setText(temp.get("customsexname"));
					kehu_ziliao_jibie.setText(temp.get("customlvlname"));
					// parseBoolean yields false for a missing value or anything but "true" in any
					// case, so numbers stay visible unless the server says otherwise.
					hideCustomFlag = Boolean.parseBoolean(ret.get("hidecustomflag"));

					// This repeats the title-button decision from initNavView, but now uses the
					// server's flag instead of application.hideCustom().
					if(getIntent().hasExtra("fromqry")){
						title_add.setVisibility(View.GONE);
						title_add_layout.setClickable(false);
					}else if(!hideCustomFlag){
						title_add_layout.setOnClickListener(CustomDetailActivity.this);
						
						title_add_layout.setVisibility(View.VISIBLE);
					}else{
						title_add_layout.setVisibility(View.GONE);
					}
					String customsex = temp.get("customsex");
					// Only "2" picks the female icon. Any other value, including null, shows the
					// male icon.
					if("2".equals(customsex)){
						kehu_ziliao_ico.setImageResource(R.drawable.list_item_ico_female_120);
					}else{
						kehu_ziliao_ico.setImageResource(R.drawable.list_item_ico_male_120);
					}

					String mobileno = temp.get("mobileno");
					String mobileno1 = temp.get("mobileno1");
					String smalltelno = temp.get("smalltelno");
					String officetel = temp.get("officetel");
					String hometel = temp.get("hometel");
					log=CommonUtils.getObjValue(temp.get("longitude"));
					lat=CommonUtils.getObjValue(temp.get("latitude"));
					des=CommonUtils.getObjValue(temp.get("posdesc"));
					// With no position description, the label becomes a link to the edit screen,
					// except for "fromqry" callers. For those, the layout's own text stays and
					// there is no click handler.
					if(CommonUtils.isEmpty(des)){
						if (!getIntent().hasExtra("fromqry")){
							textMarkLoc.setText("未标记");
							textMarkLoc.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(CustomDetailActivity.this,CustomAddActivity.class);
									intent.putExtra("customid", customid);
									intent.putExtra("type","1");
									startActivityForResult(intent,1235);
								}
							});
						}
					}else{
						textMarkLoc.setText(des);
						textMarkLoc.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("cusLat", lat);
								intent.putExtra("cusLog", log);
								intent.putExtra("cusDes", des);
								// For example, a name "A" gives the title "A的位置". An empty name
								// falls back to "客户位置".
								intent.putExtra("title",kehu_ziliaoname.getText().length()>0?(kehu_ziliaoname.getText().toString()+"的位置"):"客户位置");
								intent.setClass(CustomDetailActivity.this, MapShowAc.class);
								startActivity(intent);
							}
						});
					}
					// mobileList only ever grows here and is filled once per onCreate. In visible
					// mode it holds real numbers in this order: mobileno, mobileno1, smalltelno,
					// officetel. hometel is not dialable from this list.
					if (!hideCustomFlag) {
						if (CommonUtils.isNotEmpty(mobileno)) {
							kehu_dianhua_lo.setVisibility(View.VISIBLE);
							mobileList.add(mobileno);
							kehu_dianhua.setText(mobileno);
						}

						if (CommonUtils.isNotEmpty(mobileno1)) {
							kehu_lout_dianhua1.setVisibility(View.VISIBLE);
							mobileList.add(mobileno1);
							_kehu_dianhua1.setText(mobileno1);
						}

						if (CommonUtils.isNotEmpty(smalltelno)) {
							kehu_lout_dianhua2.setVisibility(View.VISIBLE);
							mobileList.add(smalltelno);
							kehu_dianhua2.setText(smalltelno);
						}

						if (CommonUtils.isNotEmpty(officetel)) {
							kehu_bangong_dianhua_lo.setVisibility(View.VISIBLE);
							mobileList.add(officetel);
							kehu_bangong_dianhua.setText(officetel);
						}
					} else {
						// 号码隐藏时只保存字段名，由服务端代拨或代发
						if (CommonUtils.isNotEmpty(mobileno)) {
							mobileList.add("mobileno");
							allPhoneShowNameList.add("手机号码");
							mobileShowNameList.add("手机号码");
						}

						if (CommonUtils.isNotEmpty(mobileno1)) {
							mobileList.add("mobileno1");
							allPhoneShowNameList.add("手机号码（备用）");
							mobileShowNameList.add("手机号码（备用）");
							_kehu_dianhua1.setText(mobileno1);
						}

						if (CommonUtils.isNotEmpty(smalltelno)) {
							mobileList.add("smalltelno");
							allPhoneShowNameList.add("手机号码（备用2）");
							mobileShowNameList.add("手机号码（备用2）");
							kehu_dianhua2.setText(smalltelno);
						}

						if (CommonUtils.isNotEmpty(officetel)) {
							mobileList.add("officetel");
							allPhoneShowNameList.add("办公电话");
						}

						if (CommonUtils.isNotEmpty(hometel)) {
							mobileList.add("hometel");
							allPhoneShowNameList.add("家庭电话");
						}
					}

					kehu_danwei.setText(temp.get("custcompanyname"));
					kehu_bumen.setText(temp.get("custdepartname"));
					kehu_zhiwei.setText(temp.get("dutyname"));
					kehu_dianziyouxiang.setText(temp.get("workemail"));
					kehu_danwei_dizhi.setText(temp.get("cmcompanyaddrdetail"));
					kehu_qq.setText(temp.get("qq"));
					kehu_weixin.setText(temp.get("microchannel"));
					kehu_weibo.setText(temp.get("microblog"));
					kehu_msn.setText(temp.get("msn"));
					kehu_chuanzhen.setText(temp.get("faxno"));
					kehu_gerenyouxiang.setText(temp.get("selfemail"));
					kehu_shengri_bt.setText(DateUtils.formatDate(temp.get("birthday")));
					kehu_jiehunjinianri_bt.setText(DateUtils.formatDate(temp.get("marrydate")));
					kehu_aihao.setText(temp.get("hobbyremark"));
					kehu_jihui.setText(temp.get("tabooremark"));
					kehu_shenfenzheng.setText(temp.get("idcard"));
					kehu_jiatingdianhua.setText(temp.get("hometel"));
					kehu_jiatingzhuzhi.setText(temp.get("homeaddr"));
					kehu_beizhu.setText(temp.get("remark"));
					
					
					// Extra fields are described by the "ext" rows of the same response. Their
					// values are looked up in the detail row under the lower-cased fldname.
					ArrayList<HashMap<String, String>> extDataList = (ArrayList) CommonUtils.getDataList(responseXml).get("ext");
					for(HashMap<String, String> hashMap : extDataList){
						LayoutInflater inflater = LayoutInflater.from(CustomDetailActivity.this);
						View textLinearLayout = inflater.inflate(R.layout.aty_kehu_detail_item_ext_text,null);
						
						TextView kehu_text = (TextView) textLinearLayout.findViewById(R.id.kehu_text);
						TextView extTv = (TextView) textLinearLayout.findViewById(R.id.kehu_val);

						String val = null;
						String pagewidgettype = hashMap.get("pagewidgettype");
						kehu_text.setText(hashMap.get("fldcnalicename"));
						// A pagewidgettype other than text, date or select still adds a row, with
						// the label but no value.
						if("text".equals(pagewidgettype)){
							val = temp.get(hashMap.get("fldname").toLowerCase());
							extTv.setText(val);
						}else if("date".equals(pagewidgettype)){
							val = temp.get(hashMap.get("fldname").toLowerCase());
							if(CommonUtils.isNotEmpty(val)){
								extTv.setText(DateUtils.formatDate(val));
							}
						}else if("select".equals(pagewidgettype)){
							// Select fields show their display name, stored under fldname plus
							// "name". For example, "EXT1" reads "ext1name".
							val = temp.get(hashMap.get("fldname").toLowerCase()+"name");
							extTv.setText(val);
						}
						
						extlo.addView(textLinearLayout);
					}
					
					// Linked-model rows are appended after the ext rows, only when the response
					// names a linktabname.
					if(CommonUtils.isNotEmpty(ret.get("linktabname"))){
						ArrayList<HashMap<String, String>> hyDataList = (ArrayList) CommonUtils.getDataList(responseXml).get("modelfield");
						if(hyDataList!=null&&hyDataList.size()>0){
							for(HashMap<String, String> hashMap : hyDataList){
								LayoutInflater inflater = LayoutInflater.from(CustomDetailActivity.this);
								View textLinearLayout = inflater.inflate(R.layout.aty_kehu_detail_item_ext_text,null);
								
								TextView kehu_text = (TextView) textLinearLayout.findViewById(R.id.kehu_text);
								TextView extTv = (TextView) textLinearLayout.findViewById(R.id.kehu_val);

								kehu_text.setText(hashMap.get("fldchname"));
								extTv.setText(CommonUtils.trim(hashMap.get("newcontext")));
								extlo.addView(textLinearLayout);
							}
						}
					}
				} else {
					showToast(R.string.get_data_fail);
				}

				break;
			case 2:
				// Closes the loading dialog opened in tel() whether or not the call succeeded.
				if(dialog!=null&&dialog.isShowing()){
					dialog.cancel();
				}
				// Only an errorcode other than "0" is reported. A null localRet shows nothing.
				if (localRet != null && !("0".equals(localRet.get("errorcode")))) {
					showToast(localRet.get("errordesc"));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Binds the detail-page views. Some fields are only written later by the handler.
	 */
	private void initViews() {
		kehu_dianhua_lo = (LinearLayout) findViewById(R.id.kehu_dianhua_lo);
		kehu_lout_dianhua1 = (LinearLayout) findViewById(R.id.kehu_lout_dianhua1);
		kehu_lout_dianhua2 = (LinearLayout) findViewById(R.id.kehu_lout_dianhua2);
		kehu_bangong_dianhua_lo = (LinearLayout) findViewById(R.id.kehu_bangong_dianhua_lo);
		kehu_lout_img = (LinearLayout) findViewById(R.id.kehu_lout_img);
		kehu_lout_img.setOnClickListener(this);
		kehu_gengduo_lout = (LinearLayout) findViewById(R.id.kehu_gengduo_lout);
		kehu_ziliaoxiangqing = (ScrollView) findViewById(R.id.kehu_ziliaoxiangqing);/* 客户资料详情 */

		extlo = (LinearLayout) findViewById(R.id.extlo);

		kehu_gengduo_img = (ImageView) findViewById(R.id.kehu_gengduo_img);

		kehu_ico = (ImageView) findViewById(R.id.kehu_ico);
		kehu_ico.setOnClickListener(this);
		kehu_add_dianhua = (ImageView) findViewById(R.id.kehu_add_dianhua);
		kehu_jian_dianhua1 = (ImageView) findViewById(R.id.kehu_jian_dianhua1);
		kehu_jian_dianhua2 = (ImageView) findViewById(R.id.kehu_jian_dianhua2);
		// This is the same view as kehu_ziliaoname.
		kehu_name = (TextView) findViewById(R.id.kehu_ziliaoname);
		kehu_dianhua = (TextView) findViewById(R.id.kehu_dianhua);
		_kehu_dianhua1 = (TextView) findViewById(R.id._kehu_dianhua1);/* 第二行第二列电话 */
		kehu_dianhua2 = (TextView) findViewById(R.id.kehu_dianhua2);/* 第三行第二列电话 */
		kehu_bangong_dianhua = (TextView) findViewById(R.id.kehu_bangong_dianhua);
		kehu_danwei_dizhi = (TextView) findViewById(R.id.kehu_dizhi_tv);
		kehu_zhiwei = (TextView) findViewById(R.id.kehu_zhiwei);
		kehu_bumen = (TextView) findViewById(R.id.kehu_bumen);
		kehu_dianziyouxiang = (TextView) findViewById(R.id.kehu_dianziyouxiang);
		kehu_dizhi_jiedao = (TextView) findViewById(R.id.kehu_dizhi_jiedao);
		kehu_danwei = (TextView) findViewById(R.id.kehu_danwei);
		kehu_shengri_bt = (TextView) findViewById(R.id.kehu_shengri_bt);
		kehu_shengri_bt.setOnClickListener(this);
		kehu_jiehunjinianri_bt = (TextView) findViewById(R.id.kehu_jiehunjinianri_bt);
		kehu_jiehunjinianri_bt.setOnClickListener(this);
		kehu_qq = (TextView) findViewById(R.id.kehu_qq);
		kehu_weixin = (TextView) findViewById(R.id.kehu_weixin);
		kehu_weibo = (TextView) findViewById(R.id.kehu_weibo);
		kehu_msn = (TextView) findViewById(R.id.kehu_msn);
		kehu_chuanzhen = (TextView) findViewById(R.id.kehu_chuanzhen);
		kehu_gerenyouxiang = (TextView) findViewById(R.id.kehu_gerenyouxiang);
		kehu_aihao = (TextView) findViewById(R.id.kehu_aihao);
		kehu_jihui = (TextView) findViewById(R.id.kehu_jihui);
		kehu_shenfenzheng = (TextView) findViewById(R.id.kehu_shenfenzheng);
		kehu_jiatingdianhua = (TextView) findViewById(R.id.kehu_jiatingdianhua);
		kehu_jiatingzhuzhi = (TextView) findViewById(R.id.kehu_jiatingzhuzhi);
		kehu_beizhu = (TextView) findViewById(R.id.kehu_beizhu);
		saveToConact = (TextView) findViewById(R.id.saveToConact);
		saveToConact.setOnClickListener(this);
		textMarkLoc = (TextView) findViewById(R.id.textMarkLoc);
	}

	/**
	 * The views must be bound before the extras are read. The extras must be read before
	 * initListView, because it passes customid and operid to both lists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_detail_new);
		initNavView();
		newinitview();
		initViews();

		customid = getIntent().getStringExtra("customid");
		custcompanyid = getIntent().getStringExtra("custcompanyid");
		if (getIntent().hasExtra("operid")) {
			operid = getIntent().getStringExtra("operid");
		}
		paraMap.put("customid", customid);

		initListView();

		// The detail request runs off the UI thread, and message 0 is always sent afterwards, even
		// when no request was made.
		new Thread() {
			public void run() {
				// Prepares a Looper so that code on this thread that needs one can run, such as
				// the no-network toast in getServerData.
				Looper.prepare();
				workerLoopers.add();

				getServerData();
				handler.sendEmptyMessage(0);

				Looper.loop();
			};
		}.start();
	}

	/**
	 * Both lists start hidden; the tab clicks in onClick show one at a time. Each list starts
	 * loading its first page at once.
	 */
	private void initListView() {
		kehu_zuijin_listview = (Custom_CallRecord_ListView) findViewById(R.id.kehu_ziliao_listview);
		kehu_zuijin_listview.setVisibility(View.GONE);
		kehu_zuijin_listview.init();
		keHu_Record_Adapter = new Custom_CallRecord_Adapter(this);
		kehu_zuijin_listview.setBaseAdapter(keHu_Record_Adapter);
		kehu_zuijin_listview.setAdapter(keHu_Record_Adapter);
		kehu_zuijin_listview.setCondi(custcompanyid, customid);
		// The call-record list gets operid only when the screen was opened from a visit. The visit
		// list always receives it, possibly "".
		if (CommonUtils.isNotEmpty(operid)) {
			kehu_zuijin_listview.setOperId(operid);
		}
		kehu_zuijin_listview.loadFirstPageData();

		kehu_zoufang_listview = (Custom_OperSign_ListView) findViewById(R.id.kehu_zoufang_listview);
		kehu_zoufang_listview.setVisibility(View.GONE);
		kehu_zoufang_listview.init();
		keHu_ZouFang_adapter = new Custom_OperSign_Adapter(this);
		kehu_zoufang_listview.setBaseAdapter(keHu_ZouFang_adapter);
		kehu_zoufang_listview.setAdapter(keHu_ZouFang_adapter);
		kehu_zoufang_listview.setCondi(operid, customid);
		kehu_zoufang_listview.loadFirstPageData();
	}

	/**
	 * 新客户资料详情页
	 */
	private void newinitview() {
		kehu_ziliaoname = (TextView) findViewById(R.id.kehu_ziliaoname);/* 客户姓名 */
		kehu_ziliao_xingbie = (TextView) findViewById(R.id.kehu_ziliao_xingbie);
		kehu_ziliao_jibie = (TextView) findViewById(R.id.kehu_ziliao_jibie);
		kehu_ziliao_status = (TextView) findViewById(R.id.kehu_ziliao_status);/*注销状态*/
		ziliaoxiangqing = (TextView) findViewById(R.id.ziliaoxiangqing);/* 引子图一 资料详情 */
		ziliaoxiangqing.setOnClickListener(this);
		ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
		ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
		kehu_zuijinlianxi = (TextView) findViewById(R.id.kehu_zuijinlianxi);/* 引子图二 最近联系 */
		kehu_zuijinlianxi.setOnClickListener(this);
		zoufangxiangqing = (TextView) findViewById(R.id.zoufangxiangqing);/* 引子图三 走访详情 */
		zoufangxiangqing.setOnClickListener(this);
		kehu_dadianhua = (TextView) findViewById(R.id.kehu_dadianhua);
		kehu_dadianhua.setOnClickListener(this);
		kehu_ziliao_ico = (ImageView) findViewById(R.id.kehu_ziliao_ico);/* 客户头像 */
		kehu_ziliao_ico.setOnClickListener(this);
		kehu_faduanxin = (TextView) findViewById(R.id.kehu_faduanxin);
		kehu_faduanxin.setOnClickListener(this);
		goZou=(TextView)findViewById(R.id.goZou);
		goZou.setOnClickListener(this);

	}

	/**
	 * Runs on the worker thread and blocks on the web service. It fills responseXml, ret and
	 * datalist, which the handler reads for message 0. With no network it leaves them as they
	 * were.
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(
					url,
					namespace,
					soap_action,
					getString(R.string.u_custommodqry_method_name),
					param);

			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
		}
	}

	/**
	 * Sets an early state for the edit button from application.hideCustom(). The handler later
	 * decides again from the server's hidecustomflag.
	 */
	private void initNavView() {
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.title_kehu_xiangqing);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setBackgroundResource(R.drawable.title_kehu_bianji);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		
		if(getIntent().hasExtra("fromqry")){
			title_add.setVisibility(View.GONE);
			title_add_layout.setClickable(false);
		}else if(!application.hideCustom()){
			title_add_layout.setOnClickListener(this);
		}else{
			title_add_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Asks the server to place a call to the number stored in fieldname, so the number never
	 * reaches the device. It blocks, so it runs only on the thread started in tel().
	 */
	private void makeCall(String fieldname){
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// paraMap is cleared, so it no longer holds the detail-query parameters.
			paraMap.clear();
			paraMap.put("customid", customid);
			paraMap.put("fieldname", fieldname);
			
			String param = CommonUtils.getWebserParam(application, paraMap);
			localResponseXml = CommonUtils.getWebservice(
					url,
					namespace,
					soap_action,
					getString(R.string.u_custom_makecall_name),
					param);

			localRet = CommonUtils.getHashmap(localResponseXml);
			localDataList = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(localResponseXml).get("datalist");
		}
	}

	/**
	 * The argument is a field name when numbers are hidden, and a real phone number otherwise.
	 */
	public void tel(final String fieldname) {
		if(hideCustomFlag){
			dialog = new LoadingDialog(this,getString(R.string.loaddialog_makecall_tips));
			dialog.show();
			new Thread() {
				public void run() {
					Looper.prepare();
					workerLoopers.add();
					makeCall(fieldname);
					handler.sendEmptyMessage(2);
					Looper.loop();
				};
			}.start();
		}else{
			Intent intent = new Intent();
			// Dials directly with ACTION_CALL, which needs the CALL_PHONE permission.
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + fieldname));
			startActivity(intent);
		}
	}

	/**
	 * Hidden mode passes the field name to CustomSendSmsActivity. Otherwise it opens the SMS app
	 * for the number with an empty body.
	 */
	public void sms(String fieldname) {
		if(hideCustomFlag){
			Intent intent = new Intent(this,CustomSendSmsActivity.class);
			intent.putExtra("customid", customid);
			intent.putExtra("fieldname", fieldname);
			startActivity(intent);
		}else{
			Uri uri = Uri.parse("smsto:" + fieldname);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", "");
			startActivity(it);
		}
	}

	@Override
	public void onClick(View v) {
		// The three tabs share one pattern: the chosen tab gets the kehuziliao_down background and
		// white text, and only its page is visible.
		switch (v.getId()) {
		case R.id.ziliaoxiangqing:
			ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
			ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
			kehu_zuijinlianxi.setBackgroundResource(R.color.white);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			zoufangxiangqing.setBackgroundResource(R.color.white);
			zoufangxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			kehu_ziliaoxiangqing.setVisibility(View.VISIBLE);/* 客户资料详情页 */
			kehu_zuijin_listview.setVisibility(View.GONE);
			kehu_zoufang_listview.setVisibility(View.GONE);
			break;
		case R.id.kehu_zuijinlianxi:
			ziliaoxiangqing.setBackgroundResource(R.color.white);
			ziliaoxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			kehu_zuijinlianxi.setBackgroundResource(R.color.kehuziliao_down);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.white));
			zoufangxiangqing.setBackgroundResource(R.color.white);
			zoufangxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			kehu_ziliaoxiangqing.setVisibility(View.GONE);/* 客户资料详情页 */
			kehu_zuijin_listview.setVisibility(View.VISIBLE);
			kehu_zoufang_listview.setVisibility(View.GONE);
			break;
		case R.id.zoufangxiangqing:
			ziliaoxiangqing.setBackgroundResource(R.color.white);
			ziliaoxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			kehu_zuijinlianxi.setBackgroundResource(R.color.white);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			zoufangxiangqing.setBackgroundResource(R.color.kehuziliao_down);
			zoufangxiangqing.setTextColor(getResources().getColor(R.color.white));
			kehu_ziliaoxiangqing.setVisibility(View.GONE);/* 客户资料详情页 */
			kehu_zuijin_listview.setVisibility(View.GONE);
			kehu_zoufang_listview.setVisibility(View.VISIBLE);
			break;

		case R.id.saveToConact:
			// Runs addCustomToConact off the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					addCustomToConact();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {

						}
					});
				}
			}).start();
			break;
		case R.id.kehu_dadianhua:
			if(hideCustomFlag){
				// Labels come from allPhoneShowNameList, but the click index is used on
				// mobileList. Both lists are built in the same order.
				if(mobileList.size()>0){
					AlertDialog dialog=new AlertDialog.Builder(this).setItems(allPhoneShowNameList.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tel(mobileList.get(which));
							dialog.dismiss();
						}
					}).show();
					dialog.setCanceledOnTouchOutside(true);
				}
			}else{
				// In visible mode the dialog items are the numbers themselves.
				if(mobileList.size()>0){
					AlertDialog dialog=new AlertDialog.Builder(this).setItems(mobileList.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tel(mobileList.get(which));
							dialog.dismiss();
						}
					}).show();
					dialog.setCanceledOnTouchOutside(true);
				}
			}
			break;
		case R.id.kehu_faduanxin:
			if(hideCustomFlag){
				// Only the three mobile fields are offered for SMS. Their labels line up with the
				// first entries of mobileList.
				if(mobileList.size()>0){
					AlertDialog dialog=new AlertDialog.Builder(this).setItems(mobileShowNameList.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sms(mobileList.get(which));
							dialog.dismiss();
						}
					}).show();
					dialog.setCanceledOnTouchOutside(true);
				}
			}else{
				if(mobileList.size()>0){
					AlertDialog dialog=new AlertDialog.Builder(this).setItems(mobileList.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sms(mobileList.get(which));
							dialog.dismiss();
						}
					}).show();
					dialog.setCanceledOnTouchOutside(true);
				}
			}
			break;
		case R.id.goZou:
			Intent intentZou=new Intent();
			intentZou.putExtra("scenecustomid",customid);
			// An empty name is replaced by a single space.
			intentZou.putExtra("scenecustomname",CommonUtils.isEmpty(kehu_ziliaoname.getText().toString())?" ":kehu_ziliaoname.getText().toString());
			intentZou.setClass(this, VisitSignMainAc.class);
			startActivity(intentZou);
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.title_add_layout:
			Intent intent = new Intent(this,CustomAddActivity.class);
			intent.putExtra("customid", customid);
			intent.putExtra("type","1");
			// Uses the same request code and type "1" as the "未标记" location link.
			startActivityForResult(intent, 1235);
			break;

		case R.id.kehu_lout_img:
			// Toggles the "more details" section and swaps the arrow image to match.
			if (kehu_gengduo_lout.getVisibility() == View.GONE) {
				kehu_gengduo_lout.setVisibility(View.VISIBLE);
				kehu_gengduo_img.setImageResource(R.drawable.kehu_gengduo_ziliao1);
			} else {
				kehu_gengduo_lout.setVisibility(View.GONE);
				kehu_gengduo_img.setImageResource(R.drawable.kehu_gengduo_ziliao);
			}
			break;
		}

	}

	/**
	 * Returns "" with no name or no entries in mobileList, and "zz" after starting the insert
	 * screen. Only the first entry of mobileList is used as the phone, and only when numbers are
	 * visible.
	 */
	private String addCustomToConact() {
		String company = "";
		if (kehu_danwei.getText().length() != 0) {
			company = kehu_danwei.getText().toString();
		}

		if (kehu_ziliaoname.getText().length() == 0) {
			return "";
		} else {
			String name = kehu_ziliaoname.getText().toString();
			if (mobileList == null || mobileList.size() <= 0) {
				return "";
			}

			String phone = mobileList.get(0);

			Intent it = new Intent(Intent.ACTION_INSERT,
					Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
			it.setType("vnd.android.cursor.dir/person");

			it.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, name);
			it.putExtra(android.provider.ContactsContract.Intents.Insert.COMPANY, company);
			if (!hideCustomFlag) {
				it.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, phone);
			}

			startActivity(it);

			return "zz";
		}
	}
	
	@Override
	protected void onActivityResult(int reqCode,int resultCode,Intent data){
		super.onActivityResult(reqCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}

}
