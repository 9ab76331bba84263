package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.lanleto.app.custom.person.adapter.CustomChoiceSortAdapter;
import com.lanleto.app.custom.person.handler.CustomChoicePinyinComparator;
import com.lanleto.app.custom.person.model.CustomChoiceSortModel;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Customer list for one customer company. It is sorted by the pinyin of the customer name and can
 * be filtered, and long-pressing a row allows edit, delete, cancel-delete or view. When
 * "choicecustom" is "true" it acts as a picker and returns the tapped customer to the caller.
 */
public class CustomListByIdActivity extends CommonJsonActivity implements
		View.OnClickListener {

	private String CompName;
	private String CustName;
	private String DutID;
	private String OpeID;
	private String CusLv;

	public String choicecustom;

	/**
	 * These hold the last long-pressed row, so the ACTION_NAME broadcast can start a delete for
	 * that row.
	 */
	String companyids;
	String customids;
	String customnames;
	String delflags;
	String operids;

	/**
	 * 标题栏的返回按钮
	 */
	public RelativeLayout title_back; // 返回
	public TextView title_bean;
	public ImageView title_add;
	RelativeLayout title_add_layout;
	// -------------------------------
	private SideBar sideBar;
	private ListView sortListView;
	private TextView dialog;
	private CustomChoiceSortAdapter adapter;
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private CustomChoicePinyinComparator pinyinComparator;

	private LoadingDialog loadDialog;

	private Handler myHander;

	/**
	 * Ids from the first delete request. They are kept here because the confirmed request clears
	 * paraMap and builds it again from these values.
	 */
	private String curCompanyid = "";
	private String curOperid = "";
	private String curCustomid = "";
	private String curReturnTxtMsg = "";

	private List<CustomChoiceSortModel> SourceDateList = new ArrayList<CustomChoiceSortModel>();
	private List<CustomChoiceSortModel> filterDateList = new ArrayList<CustomChoiceSortModel>();

	private String companyId = "";

	// -------------------------------

	@SuppressLint("HandlerLeak")  
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 6 shows the loading dialog, 0 fills the list, 3 handles the
			// cancel-delete reply, 4 the first delete reply, 5 the confirmed delete reply.
			switch (msg.what) {
			case 6:
				loadDialog = new LoadingDialog(CustomListByIdActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 5:
				// ret is not parsed again here, because delDataToServerSure already parsed it on
				// the worker thread.
				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
				} else {
					if ("0".equals(ret.get("errorcode"))) {
						showToast(CommonUtils.getObjValue(ret.get("msg")));
						// On success the activity restarts itself with the same query extras and
						// finishes, so the list is reloaded from the server.
						Intent in = new Intent(CustomListByIdActivity.this,
								CustomListByIdActivity.class);
						Bundle bund = new Bundle();
						bund.putString("companyId", companyId);
						bund.putString("choicecustom", choicecustom);
						bund.putString("comName", CompName);
						bund.putString("cusName", CustName);
						bund.putString("DutID", DutID);
						bund.putString("OpeID", OpeID);
						bund.putString("CusLv", CusLv);
						in.putExtras(bund);
						in.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startActivity(in);
						finish();
					} else {
						showToast(CommonUtils.getObjValue(ret.get("msg")));
					}
				}
				break;
			// 获取到数据
			case 0:
				// 关闭loaddialog
				if (null != loadDialog && loadDialog.isShowing()) {
					loadDialog.cancel();
				}

				// datalist stays unset when the network check failed or the response could not be
				// parsed, and that case ends up here as "no data".
				if (null == datalist || datalist.size() == 0) {
					showToast(R.string.no_data);
				} else {

					SourceDateList = filledData(datalist);

					Collections.sort(SourceDateList, pinyinComparator);

					adapter = new CustomChoiceSortAdapter(
							CustomListByIdActivity.this, SourceDateList);

					sortListView.setAdapter(adapter);
					// filterDateList is a copy of the sorted source, so row clicks made before any
					// filtering index the same order the adapter shows.
					filterDateList.clear();
					filterDateList.addAll(SourceDateList);
				}

				break;

			case 3:
				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
				} else {
					// ret is parsed here because delDataToServer does not parse it.
					ret = JSONObject.parseObject(responseJson);
					if ("0".equals(ret.get("errorcode"))) {
						showToast("成功取消删除此用户！ ");
						Intent in = new Intent(CustomListByIdActivity.this,
								CustomListByIdActivity.class);
						Bundle bund = new Bundle();
						bund.putString("companyId", companyId);
						bund.putString("choicecustom", choicecustom);
						bund.putString("comName", CompName);
						bund.putString("cusName", CustName);
						bund.putString("DutID", DutID);
						bund.putString("OpeID", OpeID);
						bund.putString("CusLv", CusLv);
						in.putExtras(bund);
						in.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
						startActivity(in);
						finish();
					} else {
						showToast("取消删除失败： " + ret.get("msg"));
					}
				}
				break;
			case 4:
				if (CommonUtils.isEmpty(responseJson)) {
					showToast(R.string.get_data_fail);
				} else {
					ret = JSONObject.parseObject(responseJson);

					String errorcode = CommonUtils
							.getObjValue(ret.get("errorcode"));
					String shouldconfirm = CommonUtils.getObjValue(ret
							.get("shouldconfirm"));

					// shouldconfirm decides the next step: "0" only shows the message, "1" asks
					// yes/no and then asks for a reason, "2" asks for a reason straight away. Any
					// other value is reported as unrecognised.
					if ("0".equals(errorcode)) {
						curReturnTxtMsg = CommonUtils.getObjValue(ret
								.get("msg"));

						if ("0".equals(shouldconfirm)) {
							showToast(curReturnTxtMsg);
						} else if ("1".equals(shouldconfirm)) {
							// myHander is created in onCreate, so the posted dialogs run on the
							// main thread.
							myHander.post(confirmOneRun);
						} else if ("2".equals(shouldconfirm)) {
							myHander.post(confirmTwoRun);
						} else {
							showToast("无法识别信息！");
						}
					} else {
						showToast(CommonUtils.getObjValue(ret.get("msg")));
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Confirmation step for shouldconfirm "1". The server message is the dialog title, and "是"
	 * opens the delete-reason dialog.
	 */
	private Runnable confirmOneRun = new Runnable() {
		@Override
		public void run() {
			new AlertDialog.Builder(CustomListByIdActivity.this)
					.setTitle(curReturnTxtMsg)
					.setNegativeButton("否", null)
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface,
										int i) {
									LayoutInflater factory = LayoutInflater
											.from(CustomListByIdActivity.this);
									final View viewAddEmployee = factory
											.inflate(R.layout.customdellog, null);
									final EditText edt = (EditText) viewAddEmployee
											.findViewById(R.id.editName);

									new AlertDialog.Builder(
											CustomListByIdActivity.this)
											.setTitle("请输入删除原因")
											.setView(viewAddEmployee)
											.setPositiveButton("确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															// The confirmed request reuses the ids saved by
															// delDataToServerConfirm, with confirm "1" and the
															// typed reason as remark.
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
																	edt.getText()
																			.toString());
															// delDataToServerSure only sends what is already in
															// paraMap, so paraMap must be filled before this
															// thread starts.
															new Thread() {
																public void run() {
																	// Looper.prepare lets code on this worker thread
																	// that needs a Looper run here. Looper.loop then
																	// blocks the thread until its looper is quit.
																	Looper.prepare();
																	handler.sendEmptyMessage(2);
																	delDataToServerSure();
																	handler.sendEmptyMessage(5);
																	Looper.myLooper().quitSafely();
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
	 * Confirmation step for shouldconfirm "2". There is no yes/no question, only the reason
	 * dialog. The request it sends matches the one in confirmOneRun.
	 */
	private Runnable confirmTwoRun = new Runnable() {
		@Override
		public void run() {
		
				LayoutInflater factory = LayoutInflater
						.from(CustomListByIdActivity.this);
				final View viewAddEmployee = factory.inflate(
						R.layout.customdellog, null);
				final EditText edt = (EditText) viewAddEmployee
						.findViewById(R.id.editName);
				new AlertDialog.Builder(CustomListByIdActivity.this)
						.setTitle("请输入删除原因")
						.setView(viewAddEmployee)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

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
												Looper.myLooper().quitSafely();
												Looper.loop();
											}
										}.start();

									}
								}).setNegativeButton("取消", null).show();
			
		}
	};

	Handler han = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.customchoice_main);

		Bundle bun = getIntent().getExtras();

		if (bun == null)
			bun = new Bundle();
		choicecustom = bun.getString("choicecustom");

		companyId = getIntent().getStringExtra("companyId");

		initView();

		registerBroadcastReceiver();
		myHander = new Handler();

		CompName = CommonUtils.trim(bun.getString("comName"));
		CustName = CommonUtils.trim(bun.getString("cusName"));
		OpeID = CommonUtils.trim(bun.getString("OpeID"));
		DutID = CommonUtils.trim(bun.getString("DutID"));
		CusLv = CommonUtils.trim(bun.getString("CusLv"));

		// With no operator id passed in, the list is queried for the logged-in operator.
		if (CommonUtils.isEmpty(OpeID)) {
			OpeID = application.getOperid();
		}

		paraMap.clear();
		paraMap.put("custcompanynameqry", CompName);
		paraMap.put("customname", CustName);
		paraMap.put("operid", OpeID);
		paraMap.put("dutyid", DutID);
		paraMap.put("customlvlid", CusLv);
		// A page size of 100000 brings the whole list back in one page, since the side bar and the
		// text filter work only on the list held here.
		paraMap.put("pagesize", String.valueOf(100000));
		paraMap.put("curpageno", bun.getString("curpageno"));

		new Thread() {
			public void run() {
				Looper.prepare();
				// Message 6 is sent before the network call so the loading dialog appears first.
				// Message 0 comes after so the handler reads the filled datalist.
				handler.sendEmptyMessage(6);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quitSafely();
				Looper.loop();
			}
		}.start();

	}

	/**
	 * Runs on a worker thread. It sets responseJson, ret and datalist, which message 0 then reads
	 * on the main thread.
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {

			paraMap.put("customcompanyid", companyId);

			CommonUtils.getWebserParam(application, paraMap);

			// The request body sent to the service is this XML, built from the login data and
			// companyId.
			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<request>");
			sb.append("<userid>" + application.getMobileno() + "</userid>");
			sb.append("<password>" + application.getPassword() + "</password>");
			sb.append("<custcompanyid>" + companyId + "</custcompanyid>");
			sb.append("</request>");

			responseJson = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.task_choose_custom),
					sb.toString());

			ret = JSONObject.parseObject(responseJson);
			// an empty response leaves no data to read
			if (ret != null) {
				datalist = ret.getJSONArray("datalist");
			}
		}
	}

	/**
	 * Cancels the delete mark on one customer. The reply is left in responseJson for message 3 to
	 * parse.
	 */
	private void delDataToServer(String customid) {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseJson = null;
		} else {
			paraMap.clear();
			paraMap.put("customid", customid);

			String param = CommonUtils.getWebserParam(application, paraMap);

			responseJson = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.u_customcanceldel_json_method_name),
					param);
			
		}
	}
	
	/**
	 * First stage of a delete, sent with confirm "0". The reply's shouldconfirm field (message 4)
	 * decides whether and how the user must confirm.
	 */
	private void delDataToServerConfirm(String companyid,String operid,String customid) {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseJson = null;
		} else {
			
			// 考虑到执行中可赋予全局变量
			curCompanyid = companyid;
			curOperid = operid;
			curCustomid = customid;
			
			paraMap.clear();
			paraMap.put("customcompanyid",companyid);
			paraMap.put("operid",operid);
			paraMap.put("deltype","1");
			paraMap.put("customid",customid);
			paraMap.put("confirm","0");
			

			String param = CommonUtils.getWebserParam(application, paraMap);

			responseJson = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.u_customdelete_json_method_name),
					param);
		}
	}
	
	/**
	 * Second stage of a delete. paraMap must already hold the confirm "1" parameters, and the
	 * parsed reply is left in ret for message 5.
	 */
	private void delDataToServerSure() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseJson = null;
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);

			responseJson = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.u_customdelete_json_method_name),
					param);

			ret = JSONObject.parseObject(responseJson);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initView() {
		title_bean = (TextView) this.findViewById(R.id.title_bean);
		title_bean.setText(R.string.gongzuo_kehu);
		title_back = (RelativeLayout) this.findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		title_add_layout = (RelativeLayout) this
				.findViewById(R.id.title_add_layout);
		title_add_layout.setOnClickListener(this);

		// In picker mode the add button is hidden.
		if ("true".equals(choicecustom)) {
			title_add_layout.setVisibility(View.GONE);
		}

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CustomChoicePinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (null != adapter) {
					// -1 means no row starts with that letter, and then the list is not scrolled.
					// adapter stays null until the first data arrives.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.listview);
		sortListView.setOnItemClickListener(listViewItemClickListener);
		
		sortListView.setOnItemLongClickListener(listViewitemLongClickListener);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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
	 * 列表点击
	 */
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if ("true".equals(choicecustom)) {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				// Positions index filterDateList, the list the adapter shows after filtering.
				bundle.putString("customid", filterDateList.get(position)
						.getCustomid());
				bundle.putString("customname", filterDateList.get(position)
						.getCustomname());
				resultIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			} else {
				Intent intent = new Intent(CustomListByIdActivity.this, CustomDetailActivity.class);
				intent.putExtra("customid", filterDateList.get(position).getCustomid());
				intent.putExtra("custcompanyid", filterDateList.get(position)
						.getCustcompanyid());
				startActivity(intent);
			}
		}
	};
	
	AdapterView.OnItemLongClickListener listViewitemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The row values are copied into fields as well as finals: the dialogs use the finals,
			// and the broadcast receiver uses the fields.
			final String customid = filterDateList.get(position).getCustomid();
			customids = customid;
			final String operid = filterDateList.get(position).getOperid();
			operids = operid;
			final String companyid = filterDateList.get(position).getCustcompanyid();
			companyids = companyid;
			final String delflag = filterDateList.get(position).getDelflag();
			delflags = delflag;
			final String customname = filterDateList.get(position).getCustomname();
			customnames = customname;
			// delflag "1" marks a customer already flagged as deleted, so its menu offers "取消删除"
			// in place of "删除".
			if ("1".equals(delflag)) {
				new AlertDialog.Builder(CustomListByIdActivity.this)
						.setTitle(customname)
						.setItems(new String[]{ "修改","取消删除","查看"},
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										
										if (which == 0) {
											Intent intent = new Intent(
													CustomListByIdActivity.this,
													CustomAddActivity.class);
											intent.putExtra("customid",customid);
											intent.putExtra("type", "1");
											startActivity(intent);

										}else if(which == 1){
											new AlertDialog.Builder(
													CustomListByIdActivity.this)
													.setTitle("您确定取消删除此客户么？")
													.setNegativeButton("否", null)
													.setPositiveButton("是",
																	new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(
																				DialogInterface dialogInterface,
																				int i) {
																			new Thread() {
																				public void run() {
																					Looper.prepare();
																					handler.sendEmptyMessage(2);
																					delDataToServer(customid);
																					handler.sendEmptyMessage(3);
																					Looper.myLooper().quitSafely();
																					Looper.loop();
																				}
																			}.start();
																		}
																	}).show();
										
										} else if (which == 2) {
											Intent intent = new Intent(
													CustomListByIdActivity.this,
													CustomDetailActivity.class);
											intent.putExtra("custcompanyid",companyid);
											intent.putExtra("customid",customid);
											startActivity(intent);
										}
										else {
											Toast.makeText(CustomListByIdActivity.this, "您的操作有误！", Toast.LENGTH_SHORT).show();
										}

										dialog.dismiss();
									}
								}).show()
						.setCanceledOnTouchOutside(true);

			} else {
				new AlertDialog.Builder(CustomListByIdActivity.this)
						.setTitle(customname)
						.setItems(new String[] { "修改","删除","查看"},
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {

											Intent intent = new Intent(
													CustomListByIdActivity.this,
													CustomAddActivity.class);
											intent.putExtra("customid",customid);
											intent.putExtra("type", "1");
											startActivity(intent);

										} else if (which == 1) {

											// Deleting is only offered for customers whose operid
											// equals the logged-in operator.
											if (application.getOperid().equals(
													operid)) {
												new AlertDialog.Builder(
														CustomListByIdActivity.this)
														.setTitle("您确定要删除此客户资料么？")
																.setNegativeButton("否", null)
																.setPositiveButton("是",new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(DialogInterface dialogInterface,int i) {
																				new Thread() {
																					public void run() {
																						Looper.prepare();
																						handler.sendEmptyMessage(2);
																						delDataToServerConfirm(companyid, operid, customid);
																						handler.sendEmptyMessage(4);
																						Looper.myLooper().quitSafely();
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
													CustomListByIdActivity.this,
													CustomDetailActivity.class);
											intent.putExtra("custcompanyid",companyid);
											intent.putExtra("customid",customid);
											startActivity(intent);
										} else {
											showToast(R.string.tips_error);
										}
										dialog.dismiss();
									}
								}).show()
						.setCanceledOnTouchOutside(true);

			}
			// Returning true consumes the long press, so no item click follows.
			return true;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_add_layout:
			Intent intent = new Intent(CustomListByIdActivity.this,
					CustomAddActivity.class);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param datalist
	 * @return 填充后的列表
	 */
	private List<CustomChoiceSortModel> filledData(JSONArray datalist) {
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
			sortModel.setCustomid(CommonUtils.getObjValue(oneData
					.get("customid")));
			sortModel.setCustcompanyid(CommonUtils.getObjValue(oneData
					.get("custcompanyid")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData
					.get("operid")));
			String pinyin = characterParser.getSelling(sortModel
					.getCustomname());
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		filterDateList = new ArrayList<CustomChoiceSortModel>();

		if (null == SourceDateList) {
			SourceDateList = new ArrayList<CustomChoiceSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CustomChoiceSortModel sortModel : SourceDateList) {
				String name = sortModel.getCustomname();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);

		if (null != adapter) {
			if (!TextUtils.isEmpty(filterStr)) {
				adapter.setSearchMode(true);
			} else {
				adapter.setSearchMode(false);
			}
			adapter.updateListView(filterDateList);
		}

	}

	/**
	 * ACTION_NAME starts a first-stage delete of the last long-pressed row. UPDETER_LISTVIEW is
	 * registered but nothing is done when it arrives.
	 */
	private final String ACTION_NAME = "delte_re";
	private final String UPDETER_LISTVIEW = "UPDETER_LIST";

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				new Thread() {
					public void run() {
						Looper.prepare();
						handler.sendEmptyMessage(2);
						delDataToServerConfirm(companyids, operids, customids);
						handler.sendEmptyMessage(4);
						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				}.start();

			}

			if (action.equals(UPDETER_LISTVIEW)) {

			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. The receiver is registered once per instance.
		unregisterOwnReceiver(mBroadcastReceiver);
	}

	public void registerBroadcastReceiver() { // 注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(UPDETER_LISTVIEW);
		// 注册广播
		registerOwnReceiver(mBroadcastReceiver, myIntentFilter);
	}
}
