package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.lanleto.app.custom.person.adapter.CustomChoiceSortAdapter;
import com.lanleto.app.custom.person.handler.CustomChoicePinyinComparator;
import com.lanleto.app.custom.person.model.CustomChoiceSortModel;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 客户列表 / 选择客户
 */
public class CustomListActivity extends CommonJsonActivity implements
		View.OnClickListener {
	public RelativeLayout title_back;
	public TextView title_bean;
	public ImageView title_add;
	RelativeLayout title_add_layout;
	private String CompName, CustName;
	private String OpeID, DutID;
	private String CusLv;// 客户级别
	private String curCompanyid = "", curOperid = "", curCustomid = "";
	private String curReturnTxtMsg = "";

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CustomChoiceSortAdapter adapter;
	private ClearEditText mClearEditText;
	private List<CustomChoiceSortModel> SourceDateList = new ArrayList<CustomChoiceSortModel>();
	private List<CustomChoiceSortModel> filterDateList = new ArrayList<CustomChoiceSortModel>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private CustomChoicePinyinComparator pinyinComparator;

	private CharacterParser characterParser;
	private TextView myCoutomCount;// 我的客户总数

	private boolean isStop = false;// 停止轮询
	private String username = "";
	/** 数据cache请求周期 */
	private int DURATION = 100;
	public String choicecustom;// 区分是选择客户

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden at start, and the window pans rather than resizes when it
		// opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.customchoice_main);
		myCoutomCount = (TextView) findViewById(R.id.myCoutomCount);
		Bundle bun = getIntent().getExtras();
		// An empty Bundle lets the getString calls below return null instead of failing on a
		// missing extras bundle.
		if (bun == null) {
			bun = new Bundle();
		}
		choicecustom = bun.getString("choicecustom");
		initView();
		registerBroadcastReceiver();// 注册广播
		myHander = new Handler();
		CompName = CommonUtils.trim(bun.getString("comName"));// 公司名称
		CustName = CommonUtils.trim(bun.getString("cusName"));// 客户名称
		OpeID = CommonUtils.trim(bun.getString("OpeID"));// 用户编号
		DutID = CommonUtils.trim(bun.getString("DutID"));// 职位编号
		CusLv = CommonUtils.trim(bun.getString("CusLv"));
		// With no operator passed in, the logged-in operator is used.
		if (CommonUtils.isEmpty(OpeID)) {
			OpeID = application.getOperid();
		}
		paraMap.clear();
		paraMap.put("custcompanynameqry", CompName);
		paraMap.put("customname", CustName);
		paraMap.put("operid", OpeID);
		paraMap.put("dutyid", DutID);
		paraMap.put("customlvlid", CusLv);
		// A page size of 100000 asks for the whole list on one page, provided there are fewer rows
		// than that.
		paraMap.put("pagesize", String.valueOf(100000));
		paraMap.put("curpageno", bun.getString("curpageno"));
		showDialog(1111);
		username = SessionApplication.getInstance().getUserName();
		// Starts the cache polling. The list is filled from the cached JSON, not fetched here.
		loadHandler.sendEmptyMessage(0);
	}

	// 选择客户本地数据赋值
	private void getCustomInfo() {
		// The cache is polled every DURATION ms (100) until the flag stored under username +
		// "_custom" reads 1. Once it does, isStop stays true, so later calls, such as the one from
		// refreshList, read the cache once and do not reschedule.
		if (null != LoginCacheDataTimer.sp_cache
				&& LoginCacheDataTimer.sp_cache.getInt(username + "_custom", 0) == 1) {
			ret = JSONObject.parseObject(DFPreferenceUtils
					.getCustomListData(this));
			if (ret != null) {
				datalist = ret.getJSONArray("datalist");
				handler.sendEmptyMessage(0);
			} else {
				removeDialog(1111);
			}
			// Polling ends here even when the cached text does not parse, so an unreadable cache
			// shows no list and no toast.
			isStop = true;
		}
		if (!isStop) {
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}

	private Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			getCustomInfo();
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Removed before checking the data, so the progress dialog goes away even when the
				// list is empty.
				removeDialog(1111);
				// With no rows, only a toast appears. Any list already shown stays as it was.
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
				} else {
					SourceDateList = filledData(datalist);
					Collections.sort(SourceDateList, pinyinComparator);
					View footerView = LayoutInflater.from(
							CustomListActivity.this).inflate(
							R.layout.custom_list_footer, null);
					TextView customCount = (TextView) footerView
							.findViewById(R.id.footText);
					myCoutomCount.setVisibility(View.GONE);
					int csCount = 0;
					if (null != SourceDateList) {
						csCount = SourceDateList.size();
					}
					// 移除旧的尾部布局
					if (lastFooterView != null) {
						sortListView.removeFooterView(lastFooterView);
					}
					// 增加尾部数据
					customCount.setText("共" + csCount + "位客户");
					if (sortListView.getFooterViewsCount() == 0) {
						sortListView.addFooterView(footerView);
					}
					lastFooterView = footerView;
					adapter = new CustomChoiceSortAdapter(
							CustomListActivity.this, SourceDateList);
					sortListView.setAdapter(adapter);
					sortListView.setOnItemClickListener(listViewItemClickListener);
					sortListView.setOnItemLongClickListener(listViewitemLongClickListener);
					// filterDateList mirrors the shown rows. The click handlers index it by list
					// position, and any position at or past its size is the footer.
					filterDateList.clear();
					filterDateList.addAll(SourceDateList);
				}
				break;
			case 3:// 取消删除单条客户记录
				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
				} else {
					ret = JSONObject.parseObject(responseJson);
					if ("0".equals(ret.get("errorcode"))) {
						showToast("成功取消删除此用户！ ");
						// Reloads by relaunching this screen with the same filters and finishing
						// the current one. curpageno is not passed, so the new instance puts null
						// for it.
						Intent in = new Intent(CustomListActivity.this,
								CustomListActivity.class);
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
				}
				break;
			case 4:// 单条客户记录删除
				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
				} else {
					ret = JSONObject.parseObject(responseJson);
					String errorcode = CommonUtils.getObjValue(ret
							.get("errorcode"));
					String shouldconfirm = CommonUtils.getObjValue(ret
							.get("shouldconfirm"));
					if ("0".equals(errorcode)) {
						Runnable showRun;
						curReturnTxtMsg = CommonUtils.getObjValue(ret
								.get("msg"));

						// shouldconfirm "0" only shows the message, "1" asks yes/no before asking
						// for a reason, and "2" asks for the reason at once. Any other value is
						// reported as unrecognised.
						if ("0".equals(shouldconfirm)) {
							showToast(curReturnTxtMsg);
						} else if ("1".equals(shouldconfirm)) {
							showRun = confirmOneRun;
							myHander.post(showRun);
						} else if ("2".equals(shouldconfirm)) {
							showRun = confirmTwoRun;
							myHander.post(showRun);
						} else {
							showToast("无法识别信息！");
						}

					} else {
						showToast(CommonUtils.getObjValue(ret.get("msg")));
					}
				}
				break;
			case 5:// 客户记录
				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
				} else {
					// This relies on ret, which delDataToServerSure set from the same request.
					if ("0".equals(ret.get("errorcode"))) {
						JSONObject jsonRet = JSONObject
								.parseObject(DFPreferenceUtils
										.getCustomListData(CustomListActivity.this));
						JSONArray jsonArr = jsonRet
								.getJSONArray("datalist");
						if (jsonArr != null && jsonArr.size() > 0) {
							for (int i = 0; i < jsonArr.size(); i++) {
								JSONObject jsonOne = (JSONObject) jsonArr
										.get(i);
								String _customid = CommonUtils.trim(jsonOne
										.getString("customid"));
								// Only the cached entry whose customid matches is flagged with
								// delflag "1". The whole JSON is then written back, so the
								// relaunched list shows it as deleted without a new server query.
								if (curCustomid.equals(_customid)) {
									jsonOne.put("delflag", "1");
									DFPreferenceUtils.saveCustomListData(
											application, jsonRet.toString());
									break;
								}
							}
						}
						showToast(CommonUtils.getObjValue(ret.get("msg")));
						Intent in = new Intent(CustomListActivity.this,
								CustomListActivity.class);
						Bundle bund = new Bundle();
						bund.putString("comName", CompName);
						bund.putString("cusName", CustName);
						bund.putString("DutID", DutID);
						bund.putString("OpeID", OpeID);
						bund.putString("CusLv", CusLv);
						in.putExtras(bund);
						StringBuilder messContent = new StringBuilder();
						String mess1 = "我删除了一条客户资料";
						messContent.append(mess1 + "\n");
						messContent.append("请到'管理'--'审批'--'客户资料审批'中查看");
						SharedPreferences pref = getSharedPreferences("qix",
								MODE_PRIVATE);
						// The text is sent only when the "qix" preference holds 1 under the
						// current user name plus "_login".
						int isLogin = pref.getInt(SessionApplication.getInstance().getUserName()+"_login", 0);
		        		if(isLogin == 1){
		        			CommonUtils.sendText(messContent.toString(), SessionApplication.getInstance().getParmobileno(), "default", "custom");
		        		}
						startActivity(in);
						finish();
					} else {
						showToast(CommonUtils.getObjValue(ret.get("msg")));
					}
				}
				break;
			case 6:// 加载进度对话框
				showDialog(1111);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 再次确认是否删除客户
	 */
	private Runnable confirmOneRun = new Runnable() {
		public void run() {
			new AlertDialog.Builder(CustomListActivity.this)
					.setTitle(curReturnTxtMsg)
					.setNegativeButton("否", null)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									View viewAddEmployee = LayoutInflater.from(
											CustomListActivity.this).inflate(
											R.layout.customdellog, null);
									final EditText edt = (EditText) viewAddEmployee
											.findViewById(R.id.editName);
									/** 删除客户理由框 **/
									new AlertDialog.Builder(CustomListActivity.this)
											.setTitle("请输入删除原因")
											.setView(viewAddEmployee)
											.setPositiveButton("确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// paraMap is shared with the list query, so it is
															// cleared first. The ids come from
															// delDataToServerConfirm, and confirm "1" marks this
															// as the second, confirmed pass.
															paraMap.clear();
															paraMap.put("customcompanyid",
																			curCompanyid);
															paraMap.put("operid",
																			curOperid);
															paraMap.put("deltype", "1");
															paraMap.put("customid",
																			curCustomid);
															paraMap.put("confirm", "1");
															paraMap.put("remark", edt
																			.getText()
																			.toString());
															// Message 2 goes out before the request and the
															// result message after it, so the handler reads
															// responseJson only once this thread has set it.
															// Looper.prepare lets Looper-bound code, such as a
															// Toast, run on this worker thread.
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
													})
											.setNegativeButton("取消", null).show();

								}
							}).show();

		}
	};

	/**
	 * 确认删除客户时填写删除原因
	 */
	private Runnable confirmTwoRun = new Runnable() {
		public void run() {
			View viewAddEmployee = LayoutInflater.from(CustomListActivity.this)
					.inflate(R.layout.customdellog, null);
			final EditText edt = (EditText) viewAddEmployee
					.findViewById(R.id.editName);
			/** 删除客户理由框 **/
			new AlertDialog.Builder(CustomListActivity.this)
					.setTitle("请输入删除原因")
					.setView(viewAddEmployee)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Same second-pass request as in confirmOneRun, sent without
									// the extra yes/no step.
									paraMap.clear();
									paraMap.put("customcompanyid",
											curCompanyid);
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

	/**
	 * 向服务器端发送取消删除请求
	 */
	private void delDataToServer(String customid) {
		if (!CommonUtils.isNetOk(CustomListActivity.this)) {
			showToast(R.string.net_error);
			responseJson = null;
		} else {
			paraMap.clear();
			paraMap.put("customid", customid);
			String param = CommonUtils
					.getWebserParam(application, paraMap);
			responseJson = CommonUtils.getWebservice(url,
					namespace, soap_action, getString(R.string.u_customcanceldel_json_method_name), param);
		}
	}

	/**
	 * 向服务器端发送删除请求(confirm)_客户将放入审批
	 */
	private void delDataToServerConfirm(String companyid, String operid,
			String customid) {
		if (!CommonUtils.isNetOk(CustomListActivity.this)) {
			showToast(R.string.net_error);
			responseJson = null;
		} else {
			// These ids are kept only when the network check passes. The confirm dialogs reuse
			// them for the second request.
			curCompanyid = companyid;
			curOperid = operid;
			curCustomid = customid;
			paraMap.clear();
			paraMap.put("customcompanyid", companyid);
			paraMap.put("operid", operid);
			paraMap.put("deltype", "1");
			paraMap.put("customid", customid);
			// confirm "0" is the first pass. The reply's shouldconfirm then decides which
			// follow-up dialog, if any, appears.
			paraMap.put("confirm", "0");
			String param = CommonUtils
					.getWebserParam(application, paraMap);
			responseJson = CommonUtils.getWebservice(url,
					namespace, soap_action, getString(R.string.u_customdelete_json_method_name), param);
		}
	}

	/**
	 * 向服务器端发送删除请求(confirm)_客户再次确认是否删除
	 */
	private void delDataToServerSure() {
		if (!CommonUtils.isNetOk(CustomListActivity.this)) {
			showToast(R.string.net_error);
			responseJson = null;
		} else {
			String param = CommonUtils
					.getWebserParam(application, paraMap);
			responseJson = CommonUtils.getWebservice(url,
					namespace, soap_action, getString(R.string.u_customdelete_json_method_name), param);
			// The parsed reply is left in ret so that message 5 can read errorcode and msg once
			// this returns.
			ret = JSONObject.parseObject(responseJson);
		}
	}

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 这里的position刚好就是客户在list中的保存位置（从0开始），直接使用position来获取数据
			if (position < filterDateList.size()) {
				// 选择客户时返回所选客户
				if ("true".equals(choicecustom)) {
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("customid", filterDateList.get(position)
							.getCustomid());
					bundle.putString("customname", filterDateList
							.get(position).getCustomname());
					resultIntent.putExtras(bundle);
					// The caller receives customid and customname with RESULT_OK.
					CustomListActivity.this.setResult(RESULT_OK, resultIntent);
					finish();
				} else {
					Intent intent = new Intent(CustomListActivity.this,
							CustomDetailActivity.class);
					intent.putExtra("customid", filterDateList.get(position)
							.getCustomid());
					intent.putExtra("custcompanyid", filterDateList.get(position)
							.getCustcompanyid());
					startActivity(intent);
				}
			}
		}
	};

	private final String ACTION_NAME = "delte_re";
	private final String UPDETER_LISTVIEW = "UPDETER_LIST"; // 更新客户列表

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Deletes the customer stored by the most recent long press, using the customids,
			// operids and companyids fields.
			if (action.equals(ACTION_NAME)) {
				new Thread() {
					public void run() {
						Looper.prepare();
						handler.sendEmptyMessage(2);
						delDataToServerConfirm(companyids, operids,
								customids);
						handler.sendEmptyMessage(4);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
			// Shows the progress dialog, then refetches the list from the server in the
			// background.
			if (action.equals(UPDETER_LISTVIEW)) {// 补充客户信息 重新更新客户列表数据
				// Dialog 1111 is removed again when message 0 is handled after the cache is read.
				showDialog(1111);// 显示进度条
				refreshList();
			}
		}
	};

	// 删除客户
	String customids;
	String operids;
	String companyids;
	String delflags;
	String customnames;

	Handler han = new Handler();

	AdapterView.OnItemLongClickListener listViewitemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 尾部布局不对应任何客户
			if (position >= filterDateList.size()) {
				return false;
			}
			// The row's values are copied into fields so that the ACTION_NAME broadcast can act on
			// the last long-pressed customer.
			String customid = filterDateList.get(position).getCustomid();
			customids = customid;
			String operid = filterDateList.get(position).getOperid();
			operids = operid;
			String companyid = filterDateList.get(position).getCustcompanyid();
			companyids = companyid;
			String delflag = filterDateList.get(position).getDelflag();
			delflags = delflag;
			String customname = filterDateList.get(position).getCustomname();
			customnames = customname;
			// Rows flagged "1" are already pending deletion, so their menu offers cancel-delete
			// instead of delete.
			if ("1".equals(delflag)) {
				new AlertDialog.Builder(CustomListActivity.this)
						.setTitle(customname)
						.setItems(new String[] { "修改", "取消删除", "查看" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											Intent intent = new Intent(
													CustomListActivity.this,
													CustomAddActivity.class);
											intent.putExtra("customid",
													customid);
											intent.putExtra("type", "1");
											startActivity(intent);
										} else if (which == 1) {
											new AlertDialog.Builder(
													CustomListActivity.this)
													.setTitle("您确定取消删除此客户么？")
													.setNegativeButton(
															"否", null)
													.setPositiveButton(
															"是",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialoginterface,
																		int i) {
																	new Thread() {
																		public void run() {
																			Looper.prepare();
																			handler.sendEmptyMessage(2);
																			delDataToServer(customid);
																			handler.sendEmptyMessage(3);
																			Looper.myLooper().quit();
																			Looper.loop();
																		}
																	}.start();
																}
															}).show();
										} else if (which == 2) {
											Intent intent = new Intent(
													CustomListActivity.this,
													CustomDetailActivity.class);
											intent.putExtra("custcompanyid",
													companyid);
											intent.putExtra("customid",
													customid);
											startActivity(intent);
										} else {
											Toast.makeText(
													CustomListActivity.this,
													"您的操作有误！",
													Toast.LENGTH_SHORT).show();
										}
										dialog.dismiss();
									}

								}).show().setCanceledOnTouchOutside(true);
			} else {
				new AlertDialog.Builder(CustomListActivity.this)
						.setTitle(customname)
						.setItems(new String[] { "修改", "删除", "查看" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											Intent intent = new Intent(
													CustomListActivity.this,
													CustomAddActivity.class);
											intent.putExtra("customid",
													customid);
											intent.putExtra("type", "1");
											startActivity(intent);
										} else if (which == 1) {
											// Only rows whose operid equals the logged-in
											// operator's may be deleted. Others get a toast.
											if (application.getOperid().equals(
													operid)) {
												new AlertDialog.Builder(
														CustomListActivity.this)
														.setTitle(
																"您确定要删除此客户资料么？")
														.setNegativeButton(
																"否",
																null)
														.setPositiveButton(
																"是",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialoginterface,
																			int i) {

																		new Thread() {
																			public void run() {
																				Looper.prepare();
																				handler.sendEmptyMessage(2);
																				delDataToServerConfirm(
																						companyid,
																						operid,
																						customid);
																				handler.sendEmptyMessage(4);
																				Looper.myLooper().quit();
																				Looper.loop();
																			}
																		}.start();

																	}
																}).show();
											} else {
												showToast("只能删除自己的客户资料！");
											}
										} else if (which == 2) {
											Intent intent = new Intent();
											intent.setClass(
													CustomListActivity.this,
													CustomDetailActivity.class);
											intent.putExtra("custcompanyid",
													companyid);
											intent.putExtra("customid",
													customid);
											startActivity(intent);
										} else {
											showToast(R.string.tips_error);
										}
										dialog.dismiss();
									}

								}).show().setCanceledOnTouchOutside(true);
			}
			return true;
		}
	};

	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(UPDETER_LISTVIEW);
		// 注册广播
		registerOwnReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
		loadHandler.removeCallbacksAndMessages(null);
		// 注销广播
		unregisterOwnReceiver(mBroadcastReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back closes this screen directly and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void initView() {
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.gongzuo_kehu);
		title_back = (RelativeLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_add_layout.setOnClickListener(this);

		// In choose mode the add menu is hidden, and a row tap returns the customer instead of
		// opening its details.
		if ("true".equals(choicecustom)) {
			title_add_layout.setVisibility(View.GONE);
		}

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
					// getPositionForSection gives -1 when no row has this letter. The list is then
					// left where it is.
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_add_layout:
			CustomPopWindow functionPopMenu = new CustomPopWindow(this);
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// 显示弹出菜单
			if (!functionPopMenu.isShowing()) {
				functionPopMenu.showAsDropDown(
						findViewById(R.id.title_add_layout),
						metric.widthPixels, 0);
			}
			break;

		default:
			break;
		}
	}

	private List<CustomChoiceSortModel> filledData(JSONArray datalist) {
		List<CustomChoiceSortModel> mSortList = new ArrayList<CustomChoiceSortModel>();

		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			CustomChoiceSortModel sortModel = new CustomChoiceSortModel();
			sortModel.setCustcompanyname(CommonUtils.getObjValue(oneData.get("custcompanyname")));
			sortModel.setCustomname(CommonUtils.getObjValue(oneData.get("customname")));
			sortModel.setDelflag(CommonUtils.getObjValue(oneData.get("delflag")));
			sortModel.setCustomsexname(CommonUtils.getObjValue(oneData.get("customsex")));
			sortModel.setCustomid(CommonUtils.getObjValue(oneData.get("customid")));
			sortModel.setCustcompanyid(CommonUtils.getObjValue(oneData.get("custcompanyid")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));
			sortModel.setBelongtype(CommonUtils.getObjValue(oneData.get("belongtype")));
			// Entries with an empty customname are dropped, so they are neither listed nor
			// counted.
			if (!CommonUtils.isEmpty(sortModel.getCustomname())) {
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(sortModel
						.getCustomname());
				sortModel.setSortFirstHanzi(pinyin);
				String sortString = "#";
				if (CommonUtils.isNotEmpty(pinyin)) {
					sortString = pinyin.substring(0, 1).toUpperCase();
				}
				// The section letter is the first pinyin character in upper case. Pinyin "wang"
				// gives "W", and anything outside A–Z, such as a leading digit, goes under "#".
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

	private void filterData(String filterStr) {
		filterDateList = new ArrayList<CustomChoiceSortModel>();
		if (null == SourceDateList) {
			SourceDateList = new ArrayList<CustomChoiceSortModel>();
		}

		// An empty filter makes filterDateList the same list object as SourceDateList, not a copy,
		// so the sort below also reorders SourceDateList.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CustomChoiceSortModel sortModel : SourceDateList) {
				String name = sortModel.getCustomname();
				String companyname = sortModel.getCustcompanyname();
				// A row matches when its name contains the text, its pinyin starts with it, or its
				// company name contains it. Every test is case-sensitive.
				if ((name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString()) || companyname
							.indexOf(filterStr.toString()) != -1)) {
					filterDateList.add(sortModel);
				}
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		if (null != adapter) {
			if (!TextUtils.isEmpty(filterStr)) {
				adapter.setSearchMode(true);
			} else {
				adapter.setSearchMode(false);
			}

			adapter.updateListView(filterDateList);
			// The footer count follows the filtered rows. For example, 3 matches out of 40 shows
			// 共3位客户.
			refreshFooterView(filterDateList);
		}
	}

	/**
	 * 从服务器重新获取客户列表并刷新
	 */
	public void refreshList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp_cache = getSharedPreferences(
						"login_cache_data_flag",
						MODE_PRIVATE);
				HashMap<String, String> customParaMap = new HashMap<String, String>();
				customParaMap.put("operid", application.getOperid());
				String param = CommonUtils.getWebserParam(
						application, customParaMap);
				String custom_responseJson = CommonUtils.getWebservice(
						url, namespace,
						soap_action,
						getString(R.string.u_customqry_json_method_name),
						param);
				// The reply is cached even when empty, but the "_custom" flag is set to 1 only for
				// a non-empty reply.
				DFPreferenceUtils.saveCustomListData(application,
						custom_responseJson);
				if (CommonUtils.isNotEmpty(custom_responseJson)) {
					sp_cache.edit()
							.putInt(SessionApplication.getInstance()
									.getUserName()+"_custom", 1)
							.commit();
				}
				// Triggers one read of the refreshed cache on the UI thread, since loadHandler was
				// created there.
				loadHandler.sendEmptyMessage(0);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loadDialog != null && loadDialog.isShowing()) {
							loadDialog.dismiss();
						}
					}
				});
			}
		}).start();
	}

	private LoadingDialog loadDialog;
	private Handler myHander;
	View lastFooterView = null;// 尾部布局footer

	/**
	 * Builds the same footer as message 0, counting whichever list is passed in.
	 */
	private void refreshFooterView(List<CustomChoiceSortModel> SourceDateList) {
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.custom_list_footer, null);
		TextView customCount = (TextView) footerView
				.findViewById(R.id.footText);
		myCoutomCount.setVisibility(View.GONE);
		int csCount = 0;
		if (null != SourceDateList) {
			csCount = SourceDateList.size();
		}
		// 移除旧的尾部布局
		if (lastFooterView != null) {
			sortListView.removeFooterView(lastFooterView);
		}
		// 增加尾部数据
		customCount.setText("共" + csCount + "位客户");
		if (sortListView.getFooterViewsCount() == 0) {
			sortListView.addFooterView(footerView);
		}
		lastFooterView = footerView;
	}

	// =============================Dialog==================================

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs made through showDialog are kept by the activity, so removeDialog(1111) is
		// needed to have it rebuilt rather than reused.
		if (id == 1111) {
			return ProgressDialog.show(this, null, "加载中...");
		} else {
			return super.onCreateDialog(id);
		}
	}

}
