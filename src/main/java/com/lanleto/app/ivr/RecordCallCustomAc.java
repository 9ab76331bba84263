/*
 * Shows the user's customers as a list sorted by the first pinyin letter, with a side-bar letter
 * jump and a text filter, and sends a call request for a customer's mobile number when a row is
 * tapped. onCreate reads filter values from the extras and shows a loading dialog, then
 * loadHandler polls the login cache until the customer list is ready, and handler message 0 builds
 * the list from the cached JSON. Deleting runs as a chain: a "delte_re" broadcast starts the first
 * delete request on a worker thread, and message 4 then either toasts the result or opens one of
 * two confirmation dialogs. A confirmed delete sends a second request, and message 5 marks the
 * customer deleted in the cached list and restarts the activity. paraMap, responseJson and ret are
 * shared between the worker threads and the UI handler, so each request must write them before its
 * follow-up message is sent.
 */
package com.lanleto.app.ivr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.person.CustomAddActivity;
import com.lanleto.app.custom.person.handler.CustomChoicePinyinComparator;
import com.lanleto.app.custom.person.model.CustomChoiceSortModel;
import com.lanleto.app.ivr.adapter.RecordCallCustomAdapter;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * The customer list screen used when placing a call; it also handles delete and cancel-delete
 * results for customers shown here.
 */
public class RecordCallCustomAc extends CommonJsonActivity implements
		View.OnClickListener {
	public TextView title_bean;
	public RelativeLayout title_back;
	private TextView myCoutomCount;
	public ImageView title_add;
	RelativeLayout title_add_layout;
	public String choicecustom;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private RecordCallCustomAdapter adapter;
	private ClearEditText mClearEditText;
	private LoadingDialog loadDialog;
	/**
	 * The company, operator and customer ids are stored by delDataToServerConfirm, and both
	 * confirmation dialogs reuse them to build the second delete request.
	 */
	private String curCompanyid = "";
	private String curOperid = "";
	private String curCustomid = "";
	/**
	 * Server message from the first delete response; confirmOneRun uses it as the dialog title.
	 */
	private String curReturnTxtMsg = "";
	/**
	 * Filter values from the extras, sent in paraMap and put back into the extras when the
	 * activity restarts itself after a delete, so the new instance keeps the same filter.
	 */
	private String CompName;
	private String CustName;
	private String DutID;
	private String OpeID;
	private String CusLv;

	/**
	 * Runs the confirmation dialogs on the UI thread that created it.
	 */
	private Handler myHander;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * Full parsed and sorted customer list; filterDateList holds the subset currently shown.
	 */
	private List<CustomChoiceSortModel> SourceDateList = new ArrayList<CustomChoiceSortModel>();
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private CustomChoicePinyinComparator pinyinComparator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(34);
		setContentView(R.layout.customchoice_main);
		myCoutomCount = (TextView) findViewById(R.id.myCoutomCount);
		// If no extras were passed, an empty bundle makes every getString below return null
		// instead of failing on a null bundle.
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		choicecustom = bun.getString("choicecustom");
		initView();
		registerBroadcastReceiver();
		myHander = new Handler();
		// 1.获取传递参数
		CompName = CommonUtils.trim(bun.getString("comName"));
		CustName = CommonUtils.trim(bun.getString("cusName"));
		OpeID = CommonUtils.trim(bun.getString("OpeID"));
		DutID = CommonUtils.trim(bun.getString("DutID"));
		CusLv = CommonUtils.trim(bun.getString("CusLv"));
		// When no operator id is passed in, the logged-in operator's id is used.
		if (CommonUtils.isEmpty(OpeID)) {
			OpeID = application.getOperid();
		}
		paraMap.clear();
		paraMap.put("custcompanynameqry", CompName);
		paraMap.put("customname", CustName);
		paraMap.put("operid", OpeID);
		paraMap.put("dutyid", DutID);
		paraMap.put("customlvlid", CusLv);
		paraMap.put("pagesize", String.valueOf(100000));
		paraMap.put("curpageno", bun.getString("curpageno"));
		loadDialog = new LoadingDialog(this,
				getString(R.string.loaddialog_qrying_tips));
		loadDialog.show();
		// The user name forms the cache-flag key that getCustomInfo polls; message 0 starts that
		// polling.
		username = SessionApplication.getInstance().getUserName();
		loadHandler.sendEmptyMessage(0);
	}

	private String username = "";
	/**
	 * isStop ends the polling, and DURATION is the delay in milliseconds between checks.
	 */
	private boolean isStop = false;
	private int DURATION = 100;
	private Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			getCustomInfo();
		};
	};

	// 等待缓存的客户列表就绪后再加载
	private void getCustomInfo() {
		// The list counts as ready once the cache flag under key user name + "_custom" equals 1;
		// for user "u1" the key is "u1_custom". Polling stops at that point even if the stored
		// JSON parses to null.
		if (LoginCacheDataTimer.sp_cache.getInt(username + "_custom", 0) == 1) {
			ret = JSONObject.parseObject(DFPreferenceUtils
					.getCustomListData(this));
			if (ret != null) {
				datalist = ret.getJSONArray("datalist");
				handler.sendEmptyMessage(0);
			}
			isStop = true;
		}
		// Not ready yet, so check again after 100 ms; onDestroy clears any pending check.
		if (!isStop) {
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 关闭加载框
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (null == datalist || datalist.size() == 0) {
					showToast(R.string.no_data);
				} else {
					// filledData drops entries with no customer name, so the footer count can be
					// lower than the number of JSON entries; for example, 5 entries with one
					// unnamed give "共4位客户".
					SourceDateList = filledData(datalist);
					Collections.sort(SourceDateList, pinyinComparator);
					View footerView = LayoutInflater
							.from(RecordCallCustomAc.this).inflate(
									R.layout.custom_list_footer, null);
					TextView customCount = (TextView) footerView
							.findViewById(R.id.footText);
					myCoutomCount.setVisibility(View.GONE);
					int csCount = 0;
					if (SourceDateList != null) {
						csCount = SourceDateList.size();
					}
					customCount.setText("共" + csCount + "位客户");
					// The footer row comes after the last customer, at position equal to the list
					// size.
					sortListView.addFooterView(footerView);
					adapter = new RecordCallCustomAdapter(
							RecordCallCustomAc.this, SourceDateList);
					sortListView.setAdapter(adapter);
					sortListView.setOnItemClickListener(listViewItemClickListener);
					// Seeding filterDateList with the full list lets item clicks map positions
					// correctly before any text has been typed.
					filterDateList.clear();
					filterDateList.addAll(SourceDateList);
				}
				break;
			case 3:
				// 取消删除
				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
					break;
				}
				// On success the activity starts a new copy of itself with the same filter extras
				// and finishes, which reloads the list.
				ret = JSONObject.parseObject(responseJson);
				if ("0".equals(ret.get("errorcode"))) {
					showToast("成功取消删除此用户！ ");
					Intent in = new Intent(RecordCallCustomAc.this,
							RecordCallCustomAc.class);
					Bundle bund = new Bundle();
					bund.putString("comName", CompName);
					bund.putString("cusName", CustName);
					bund.putString("DutID", DutID);
					bund.putString("OpeID", OpeID);
					bund.putString("CusLv", CusLv);
					in.putExtras(bund);
					startActivity(in);
					finish();
				} else {
					showToast("取消删除失败： " + ret.get("msg"));
				}
				break;
			// 删除联系人
			case 4:

				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
					break;
				}
				ret = JSONObject.parseObject(responseJson);
				// getObjValue turns the raw JSON values into strings so they can be compared with
				// "0", "1" and "2".
				String errorcode = CommonUtils.getObjValue(ret.get("errorcode"));
				String shouldconfirm = CommonUtils.getObjValue(ret
						.get("shouldconfirm"));
				if ("0".equals(errorcode)) {
					curReturnTxtMsg = CommonUtils.getObjValue(ret.get("msg"));
					// 直接删除
					if ("0".equals(shouldconfirm)) {
						showToast(curReturnTxtMsg);
					} else if ("1".equals(shouldconfirm)) {// 确认框1：删除后不可恢复，是否确认？ 是、否
						myHander.post(confirmOneRun);
					} else if ("2".equals(shouldconfirm)) {// 确认框2：删除不可恢复，请在框中输入删除原因
						myHander.post(confirmTwoRun);
					} else {
						showToast("无法识别信息！");
					}
				} else {
					showToast(CommonUtils.getObjValue(ret.get("msg")));
				}
				break;
			case 5:
				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
					break;
				}
				// ret here was parsed inside delDataToServerSure on the worker thread before
				// message 5 was sent.
				if ("0".equals(ret.get("errorcode"))) {
					// Sets delflag "1" on the first cached entry whose trimmed customid matches
					// curCustomid and saves the cache, so the reloaded list reflects the delete.
					JSONObject jsonRet = JSONObject
							.parseObject(DFPreferenceUtils
									.getCustomListData(RecordCallCustomAc.this));
					JSONArray jsonArr = jsonRet.getJSONArray("datalist");
					if (jsonArr != null && jsonArr.size() > 0) {
						JSONObject jsonOne = null;
						for (int i = 0; i < jsonArr.size(); i++) {
							jsonOne = (JSONObject) jsonArr.get(i);
							String _customid = CommonUtils.trim(jsonOne
									.getString("customid"));
							if (curCustomid.equals(_customid)) {
								jsonOne.put("delflag", "1");
								DFPreferenceUtils.saveCustomListData(
										application, jsonRet.toString());
								break;
							}
						}
					}
					showToast(CommonUtils.getObjValue(ret.get("msg")));
					// Restarts with the same filter extras, so the new instance reads the updated
					// cache.
					Intent in = new Intent(RecordCallCustomAc.this,
							RecordCallCustomAc.class);
					Bundle bund = new Bundle();
					bund.putString("comName", CompName);
					bund.putString("cusName", CustName);
					bund.putString("DutID", DutID);
					bund.putString("OpeID", OpeID);
					bund.putString("CusLv", CusLv);
					in.putExtras(bund);
					startActivity(in);
					finish();
				} else {
					showToast(CommonUtils.getObjValue(ret.get("msg")));
				}
				break;
			case 6:
				// A new loading dialog is created each time and replaces the reference to any
				// earlier one.
				loadDialog = new LoadingDialog(RecordCallCustomAc.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			}
		};
	};

	// 删除客户弹窗提示框
	private Runnable confirmOneRun = new Runnable() {
		@Override
		public void run() {
			new AlertDialog.Builder(RecordCallCustomAc.this)
					.setTitle(curReturnTxtMsg)
					.setNegativeButton("否", null)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialoginterface, int i) {
									View delReasonView = LayoutInflater.from(
											RecordCallCustomAc.this).inflate(
											R.layout.customdellog, null);
									final EditText edt = (EditText) delReasonView
											.findViewById(R.id.editName);
									new AlertDialog.Builder(
											RecordCallCustomAc.this)
											.setTitle("请输入删除原因")
											.setView(delReasonView)
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// paraMap is rebuilt on the UI thread with confirm
															// "1" and the typed remark before the worker thread
															// reads it in delDataToServerSure.
															paraMap.clear();
															paraMap.put(
																	"customcompanyid",
																	curCompanyid);
															paraMap.put(
																	"operid",
																	curOperid);
															paraMap.put(
																	"deltype",
																	"1");
															paraMap.put(
																	"customid",
																	curCustomid);
															paraMap.put(
																	"confirm",
																	"1");
															paraMap.put(
																	"remark",
																	edt
																			.getText()
																			.toString());
															// The network call runs off the UI thread; message 5
															// is sent only after delDataToServerSure has set
															// responseJson and ret.
															new Thread() {
																public void run() {
																	Looper
																			.prepare();
																	handler
																			.sendEmptyMessage(2);
																	delDataToServerSure();
																	handler
																			.sendEmptyMessage(5);
																	Looper.myLooper().quit();
																	Looper
																			.loop();
																}
															}.start();
														}

													})
											.setNegativeButton("取消", null)
											.show();
								}
							}).show();
		}
	};
	// 要求输入删除原因
	private Runnable confirmTwoRun = new Runnable() {
		@Override
		public void run() {
			View delReasonView = LayoutInflater.from(RecordCallCustomAc.this)
					.inflate(R.layout.customdellog, null);
			final EditText edt = (EditText) delReasonView
					.findViewById(R.id.editName);
			new AlertDialog.Builder(RecordCallCustomAc.this)
					.setTitle("请输入删除原因")
					.setView(delReasonView)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									paraMap.clear();
									paraMap.put("customcompanyid", curCompanyid);
									paraMap.put("operid", curOperid);
									paraMap.put("deltype", "1");
									paraMap.put("customid", curCustomid);
									paraMap.put("confirm", "1");
									paraMap.put("remark", edt.getText()
											.toString());
									new Thread() {
										public void run() {
											Looper.prepare();
											handler.sendEmptyMessage(2);
											delDataToServerSure();
											handler.sendEmptyMessage(5);
											Looper.myLooper().quit();
											Looper.loop();
										}
									}.start();
								}

							}).setNegativeButton("取消", null).show();
		}
	};

	Handler han = new Handler();
	// 点击列表项时呼叫该客户的手机号
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (position < filterDateList.size()) {
				getDataFromService(filterDateList.get(position).getMobileno());
			}
		}
	};

	/**
	 * Calls the cancel-delete method; handler case 3 reads the result from responseJson. With no
	 * network it toasts and leaves responseJson unchanged.
	 */
	private void delDataToServer(String customid) {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		}
		paraMap.clear();
		paraMap.put("customid", customid);
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseJson = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.u_customcanceldel_json_method_name), param);
	}

	/**
	 * First delete step, sent with confirm "0"; the reply's shouldconfirm decides whether a second
	 * step is needed. The ids are stored only after the network check passes.
	 */
	private void delDataToServerConfirm(String companyid, String operid,
			String customid) {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		}
		curCompanyid = companyid;
		curOperid = operid;
		curCustomid = customid;
		paraMap.clear();
		paraMap.put("customcompanyid", companyid);
		paraMap.put("operid", operid);
		paraMap.put("deltype", "1");
		paraMap.put("customid", customid);
		paraMap.put("confirm", "0");
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseJson = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.u_customdelete_json_method_name), param);
	}

	/**
	 * Sends whatever paraMap holds, as built by a confirmation dialog. With no network it clears
	 * responseJson, so handler case 5 shows get_data_fail.
	 */
	private void delDataToServerSure() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseJson = null;
			return;
		}
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseJson = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.u_customdelete_json_method_name), param);
		ret = JSONObject.parseObject(responseJson);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		case 4:
			finish();
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	/**
	 * Binds the title bar, side bar, list and filter box, and creates the pinyin parser and
	 * comparator that filledData and filterData rely on.
	 */
	private void initView() {
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.gongzuo_kehu);
		title_back = (RelativeLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_add_layout.setVisibility(View.GONE);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CustomChoicePinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Maps the touched letter to the first list position in that section; -1 means
					// no customer starts with that letter, so the list stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.listview);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Every keystroke refilters the list; an empty box restores the full list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The back area closes the screen, and the add area opens CustomAddActivity with type "0".
	 */
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_add_layout:
			in = new Intent(this, CustomAddActivity.class);
			in.putExtra("type", "0");
			startActivity(in);
			break;
		default:
			break;
		}

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param datalist
	 * @return
	 */
	private List<CustomChoiceSortModel> filledData(JSONArray datalist) {
		// Converts each JSON entry into a sort model, copying fields as strings; only entries with
		// a non-empty customer name are kept.
		List<CustomChoiceSortModel> mSortList = new ArrayList<CustomChoiceSortModel>();

		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			CustomChoiceSortModel sortModel = new CustomChoiceSortModel();
			sortModel.setCustcompanyname(CommonUtils.getObjValue(oneData
					.get("custcompanyname")));
			sortModel.setCustomname(CommonUtils.getObjValue(oneData
					.get("customname")));
			sortModel.setDelflag(CommonUtils.getObjValue(oneData.get("delflag")));
			sortModel.setCustomsexname(CommonUtils.getObjValue(oneData
					.get("customsex")));
			sortModel
					.setCustomid(CommonUtils.getObjValue(oneData.get("customid")));
			sortModel.setCustcompanyid(CommonUtils.getObjValue(oneData
					.get("custcompanyid")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));
			sortModel.setBelongtype(CommonUtils.getObjValue(oneData
					.get("belongtype")));
			sortModel.setMobileno(CommonUtils
					.getObjValue(oneData.get("mobileno")));
			// 汉字转换成拼音
			if (!CommonUtils.isEmpty(sortModel.getCustomname())) {
				String pinyin = characterParser.getSelling(sortModel
						.getCustomname());
				sortModel.setSortFirstHanzi(pinyin);
				// The sort letter is the uppercased first pinyin character, and anything outside
				// A-Z becomes "#"; for example, a name whose pinyin starts with "z" gets "Z",
				// while a name starting with a digit gets "#".
				String sortString = "#";
				if (pinyin != null) {
					sortString = pinyin.substring(0, 1).toUpperCase();
				}
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			}

		}

		return mSortList;

	}

	/**
	 * The list the adapter currently shows; item clicks index into it.
	 */
	private List<CustomChoiceSortModel> filterDateList = new ArrayList<CustomChoiceSortModel>();

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// A fresh list is built on each call; an empty filter makes it the same object as
		// SourceDateList, so the sort below reorders the source list too.
		filterDateList = new ArrayList<CustomChoiceSortModel>();

		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CustomChoiceSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CustomChoiceSortModel sortModel : SourceDateList) {
				String name = sortModel.getCustomname();
				// An entry matches if its name contains the typed text or its pinyin starts with
				// it; for example, "zh" matches any name whose pinyin begins with "zh".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		if (adapter != null) {
			// Search mode is on only while the filter text is non-empty.
			if (!TextUtils.isEmpty(filterStr)) {
				adapter.setSearchMode(true);
			} else {
				adapter.setSearchMode(false);
			}
			adapter.updateListView(filterDateList);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending polls are removed so getCustomInfo cannot run after the activity is destroyed.
		loadHandler.removeCallbacksAndMessages(null);
		unregisterOwnReceiver(mBroadcastReceiver);
	}

	/**
	 * Broadcast actions this screen listens for: one starts a delete, and the list-update action
	 * has no effect here.
	 */
	private final String ACTION_NAME = "delte_re";
	private final String UPDETER_LISTVIEW = "UPDETER_LIST";

	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(UPDETER_LISTVIEW);
		registerOwnReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A delete broadcast runs the first delete request on a worker thread, then sends
			// message 4, which reads the response it stored.
			if (action.equals(ACTION_NAME)) {
				new Thread() {
					public void run() {
						Looper.prepare();
						handler.sendEmptyMessage(2);
						delDataToServerConfirm(companyids, operids, customids);
						handler.sendEmptyMessage(4);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
			if (action.equals(UPDETER_LISTVIEW)) {

			}
		}
	};
	/**
	 * Ids passed to delDataToServerConfirm when a delete broadcast arrives.
	 */
	String companyids;
	String operids;
	String customids;
	String customnames;
	String delflags;

	/**
	 * Posts a call request with the logged-in user's mobile number and password, and with spaces
	 * and hyphens stripped from the called number, so "12 34-56" becomes "123456". An empty number
	 * shows a toast and sends nothing.
	 */
	private void getDataFromService(String editStr) {
		if (CommonUtils.isEmpty(editStr)) {
			Toast.makeText(this, "无被叫号码", Toast.LENGTH_LONG).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("calledno", editStr.replaceAll(" ", "")
				.replaceAll("-", ""));// 去除空格和横线
		params.addBodyParameter("m", "call");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_ecp_url), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A parsed reply shows its errordesc followed by a wait notice;
						// unparseable JSON shows a retry toast, and a null result shows nothing.
						if (responseInfo != null && responseInfo.result != null) {

							try {
								org.json.JSONObject object = new org.json.JSONObject(
										responseInfo.result);
								Toast.makeText(
										RecordCallCustomAc.this,
										object.getString("errordesc") + ",请等待...",
										Toast.LENGTH_LONG).show();

							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(RecordCallCustomAc.this,
										"服务器返回异常,请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The checks run in order, so a message containing both "java.net" and
						// "out" shows the network-error toast; any other message is shown as it
						// is.
						if (msg.contains("java.net")) {
							Toast.makeText(RecordCallCustomAc.this,
									"网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
						} else if (msg.contains("out")) {
							Toast.makeText(RecordCallCustomAc.this,
									"网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(RecordCallCustomAc.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
