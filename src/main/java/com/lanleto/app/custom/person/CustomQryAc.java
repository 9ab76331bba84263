package com.lanleto.app.custom.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.person.adapter.CustomChoiceSortAdapter;
import com.lanleto.app.custom.person.handler.CustomChoicePinyinComparator;
import com.lanleto.app.custom.person.model.CustomChoiceSortModel;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.common.NormalOperCondiActivity;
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
 * 客户查询-选择客户
 * 
 */
public class CustomQryAc extends CommonJsonActivity implements View.OnClickListener {
	
	private CharacterParser characterParser;
	private List<CustomChoiceSortModel> SourceDateList = new ArrayList<CustomChoiceSortModel>();
	
	private LoadingDialog loadDialog;
	private String curCompanyid = "";
	private String curOperid = "";
	private String curCustomid = "";
	private String curReturnTxtMsg = "";
	
	private CustomChoicePinyinComparator pinyinComparator;
	
	private SideBar sideBar;
	private TextView dialog;
	private CustomChoiceSortAdapter adapter;
	private ClearEditText mClearEditText;
	
	private String CompName,CustName,DutID,OpeID,CusLv;
	
	String companyids;
	String customids;
	String customnames;
	String delflags;
	String operids;
	
	public ImageView title_add;
	RelativeLayout title_add_layout;
	private ListView sortListView;
	public TextView title_bean;
	public RelativeLayout title_back;
	
	public String choicecustom;//是否是选择客户页面过来的
	
	private boolean isStop = false;
	private String username = "";
	private int DURATION = 100;// 0.1秒
	
	private TextView myCoutomCount;
	View lastFooterView = null;
	
	String customData = "";
	String qryOperId = "";
	String qryOperName = "";
	String qryDeptId = "";

	@SuppressLint("HandlerLeak")
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			getCustomInfo();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.customchoice_main);
		myCoutomCount = (TextView)findViewById(R.id.myCoutomCount);
		Bundle bun = getIntent().getExtras();
		if(bun == null){
			bun = new Bundle();
		}
		choicecustom = bun.getString("choicecustom");//从选择客户页面过来的话 需要把选中的客户ID返回
		initView();
		myHander = new Handler();

		// These filter values are kept so the screen can reopen itself with the same criteria
		// after a delete or a cancelled delete.
		CompName = CommonUtils.trim(bun.getString("comName"));
		CustName = CommonUtils.trim(bun.getString("cusName"));
		OpeID = CommonUtils.trim(bun.getString("OpeID"));
		DutID = CommonUtils.trim(bun.getString("DutID"));
		CusLv = CommonUtils.trim(bun.getString("CusLv"));
		// With no operator passed in, the current logged-in operator is used.
		if(CommonUtils.isEmpty(OpeID)){
			OpeID = application.getOperid();
		}
		
		paraMap.clear();
		paraMap.put("custcompanynameqry", CompName);
		paraMap.put("customname", CustName);
		paraMap.put("operid", OpeID);
		paraMap.put("dutyid", DutID);
		paraMap.put("customlvlid", CusLv);
		// A page size of 100000 asks for every customer in one page.
		paraMap.put("pagesize", String.valueOf(100000));//获取全部用户信息
		paraMap.put("curpageno", bun.getString("curpageno"));
		loadDialog = new LoadingDialog(this, getString(R.string.loaddialog_qrying_tips));
		loadDialog.show();
		
		username = SessionApplication.getInstance().getUserName();
		// Loading starts through loadHandler so the polling in getCustomInfo runs on the main
		// thread.
		loadHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Polls every DURATION ms (100) until the login cache flag "<username>_custom" reads 1. Once
	 * it does, isStop stays true, so later calls load once and never reschedule. With no operator
	 * chosen the list comes from the saved preferences; after a pick in onActivityResult it comes
	 * from customData, which refreshList fills.
	 */
	private void getCustomInfo() {
		if (LoginCacheDataTimer.sp_cache != null
				&& LoginCacheDataTimer.sp_cache.getInt(username + "_custom", 0) == 1) {
			if (CommonUtils.isEmpty(qryOperId)) {
				ret = JSONObject.parseObject(DFPreferenceUtils.getCustomListData(this));
			} else {
				ret = JSONObject.parseObject(customData);
			}
			if (ret != null) {
				datalist = ret.getJSONArray("datalist");
				handler.sendEmptyMessage(0);
			}
			// This is set even when the JSON failed to parse, so polling ends as soon as the cache
			// flag is 1.
			isStop = true;
		}
		if(!isStop)
		{
			// 客户缓存数据没有同步,等待间隔再次尝试同步客户数据
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}
	
	private void delDataToServer(String customid) {
		if (!CommonUtils.isNetOk(this)) {
			responseJson = null;
			showToast(R.string.net_error);
		} else {
			paraMap.clear();
			paraMap.put("customid", customid);
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseJson = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.u_customcanceldel_json_method_name), param);
		}
	}
	
	/**
	 * First step of deletion: confirm "0" asks the server whether confirmation is needed. The ids
	 * are kept in curCompanyid, curOperid and curCustomid so the second request, built later in a
	 * dialog, targets the same customer.
	 */
	private void delDataToServerConfirm(String companyid,String operid,String customid) {
		if (!CommonUtils.isNetOk(this)) {
			responseJson = null;
			showToast(R.string.net_error);
		} else {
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
			responseJson = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.u_customdelete_json_method_name), param);
		}
	}
	
	/**
	 * Sends whatever paraMap holds at call time. Its callers fill it with confirm "1" and the
	 * remark just before starting the thread. Sets ret, which case 5 of handler reads.
	 */
	private void delDataToServerSure() {
		if (!CommonUtils.isNetOk(this)) {
			responseJson = null;
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseJson = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.u_customdelete_json_method_name), param);
			ret = JSONObject.parseObject(responseJson);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back always closes this screen and consumes the key.
				finish();
				flag = true;
				break;
			default:
				break;
		}
		return flag ? flag : super.onKeyDown(keyCode, event);
	}
	
	private void initView() {
		title_bean = (TextView)this.findViewById(R.id.title_bean);
		title_bean.setText(R.string.gongzuo_kehu);
		title_back = (RelativeLayout)this.findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		
		title_add = (ImageView)this.findViewById(R.id.title_add);
		title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
		
		title_add_layout = (RelativeLayout)this.findViewById(R.id.title_add_layout);
		title_add_layout.setOnClickListener(this);
		
		// The search entry is hidden when picking a customer or when opened with "fromQry".
		if("true".equals(choicecustom)){
			title_add_layout.setVisibility(View.GONE);
		}
		if(getIntent().hasExtra("fromQry")){
			title_add_layout.setVisibility(View.GONE);
		}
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
					int position = adapter.getPositionForSection(s.charAt(0));
					// getPositionForSection returns -1 when no row starts with the touched letter;
					// the list then stays where it is.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.listview);
		
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.title_add_layout:
				Intent intent = new Intent(this, NormalOperCondiActivity.class);
				intent.putExtra("title", R.string.cus_qry_title);
				intent.putExtra("cusqry", true);
				intent.putExtra("fromcustom", "true");
				// Request code 2222 is matched in onActivityResult.
				startActivityForResult(intent, 2222);
				break;
			default:
				break;
		}
	}

	/**
	 * 为ListView填充数据
	 *
	 */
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
			
			// 汉字转换成拼音
			if(!CommonUtils.isEmpty(sortModel.getCustomname())){
				String pinyin = characterParser.getSelling(sortModel.getCustomname());
				sortModel.setSortFirstHanzi(pinyin);
				
				String sortString = "#";
				if(pinyin!=null){
					sortString = pinyin.substring(0, 1).toUpperCase();
				}
	
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				// 添加数据
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}
	
	private Handler myHander;
	
	private Runnable confirmOneRun = new Runnable() {
        @Override
        public void run() {
        	new AlertDialog.Builder(CustomQryAc.this)    
            .setTitle(curReturnTxtMsg)
            .setNegativeButton("否", null)
            .setPositiveButton("是", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener(){         
                public void onClick(DialogInterface dialoginterface, int i){    
                	LayoutInflater factory = LayoutInflater.from(CustomQryAc.this);
        			final View viewAddEmployee = factory.inflate(R.layout.customdellog, null);
        			final EditText edt = (EditText)viewAddEmployee.findViewById(R.id.editName);
        			new AlertDialog.Builder(CustomQryAc.this).setTitle("请输入删除原因").setView(viewAddEmployee).setPositiveButton("确定",new DialogInterface.OnClickListener() {
        						@Override
        						public void onClick(DialogInterface dialog, int which) {
        							paraMap.clear();
        							paraMap.put("customcompanyid", curCompanyid);
        							paraMap.put("operid", curOperid);
        							paraMap.put("deltype", "1");
        							paraMap.put("customid", curCustomid);
        							paraMap.put("confirm", "1");
        							paraMap.put("remark", edt.getText().toString());
        							new Thread() {
        								@Override
        								public void run() {
        									// A Looper is prepared on this worker thread before
        									// the request. The request's network-error branch
        									// calls showToast from this same thread.
        									Looper.prepare();
        									handler.sendEmptyMessage(2);
        									// The reply is read by handler case 5 only after this
        									// call returns, because the message is sent after it.
        									delDataToServerSure();
        									handler.sendEmptyMessage(5);
        								}
        							}.start();
        						}
        					})
        			.setNegativeButton("取消", null).show();
                }    
            })
            .show();  
        }
    };
    
    private Runnable confirmTwoRun = new Runnable() {
        @Override
        public void run() {
        	LayoutInflater factory = LayoutInflater.from(CustomQryAc.this);
			final View viewAddEmployee = factory.inflate(R.layout.customdellog, null);
			final EditText edt = (EditText)viewAddEmployee.findViewById(R.id.editName);
			new AlertDialog.Builder(CustomQryAc.this).setTitle("请输入删除原因").setView(viewAddEmployee).setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					paraMap.clear();
					paraMap.put("customcompanyid", curCompanyid);
					paraMap.put("operid", curOperid);
					paraMap.put("deltype", "1");
					paraMap.put("customid", curCustomid);
					paraMap.put("confirm", "1");
					paraMap.put("remark", edt.getText().toString());
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							handler.sendEmptyMessage(2);
							delDataToServerSure();
							handler.sendEmptyMessage(5);
						}
					}.start();
				}
			}).setNegativeButton("取消", null).show();
        }
    };

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 6:// 显示加载等待提示框
					loadDialog = new LoadingDialog(CustomQryAc.this, getString(R.string.loaddialog_qrying_tips));
					loadDialog.show();
					break;
				case 0:
					if (null != loadDialog && loadDialog.isShowing()) {
						loadDialog.cancel();
					}
					if (null == datalist || datalist.size() == 0) {
						showToast(R.string.no_data);
					} else {
						SourceDateList = filledData(datalist);
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						
						View footerView =  LayoutInflater.from(CustomQryAc.this).inflate(R.layout.custom_list_footer, null);
				    	TextView customCount = (TextView)footerView.findViewById(R.id.footText);
				    	
				 		myCoutomCount.setVisibility(View.GONE);
				 		
				 		int csCount = 0;
				 		if(SourceDateList != null){
				 			csCount = SourceDateList.size();
				 		}
				 		
				 		// Each load inflates a new footer. The previous one is removed first, and
				 		// one is added only when none is attached, so the count row never stacks.
				 		// Example: 3 customers gives "共3位客户".
				 		if(lastFooterView != null){
				 			sortListView.removeFooterView(lastFooterView);
				 		}
				 		customCount.setText("共"+csCount+"位客户");
				 		if(sortListView.getFooterViewsCount() == 0){
				 			sortListView.addFooterView(footerView);
				 		}
				 		lastFooterView = footerView;
				 		
						adapter = new CustomChoiceSortAdapter(CustomQryAc.this, SourceDateList);
						sortListView.setAdapter(adapter);
						
						sortListView.setOnItemClickListener(listViewItemClickListener);
						sortListView.setOnItemLongClickListener(listViewitemLongClickListener);
						// filterDateList mirrors the full sorted list until a filter is typed,
						// because the click listeners index into it.
						filterDateList.clear();
						filterDateList.addAll(SourceDateList);
					}
					break;
				case 3:
					if (CommonUtils.isEmpty(responseJson)) {
						showToast(R.string.get_data_fail);
					} else {
						ret = JSONObject.parseObject(responseJson);
						if ("0".equals(ret.get("errorcode"))) {
							showToast("成功取消删除此用户！ ");
							// On success the screen restarts with the same filter extras, so the
							// reload shows the restored customer.
							Intent in = new Intent(CustomQryAc.this, CustomQryAc.class);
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
				case 4:
					if (CommonUtils.isEmpty(responseJson)) {
						showToast(R.string.get_data_fail);
					} else {
						ret = JSONObject.parseObject(responseJson);
						String errorcode = CommonUtils.getObjValue(ret.get("errorcode"));
						String shouldconfirm = CommonUtils.getObjValue(ret.get("shouldconfirm"));
						// The shouldconfirm value picks the next step: "0" only shows the server
						// message; "1" asks yes/no and then a reason (confirmOneRun); "2" asks
						// only for a reason (confirmTwoRun). Any other value gives a toast.
						if("0".equals(errorcode)){
							curReturnTxtMsg = CommonUtils.getObjValue(ret.get("msg"));
							if("0".equals(shouldconfirm)){
								showToast(curReturnTxtMsg);
							}else if("1".equals(shouldconfirm)){
								// myHander was created on the main thread in onCreate, so the
								// dialogs are built there.
								myHander.post(confirmOneRun);
							}else if("2".equals(shouldconfirm)){
								myHander.post(confirmTwoRun);
							}else{
								showToast("无法识别信息！");
							}
						}else{
							showToast(CommonUtils.getObjValue(ret.get("msg")));
						}
					}
					break;
				case 5:
					if (CommonUtils.isEmpty(responseJson)) {
						showToast(R.string.get_data_fail);
					} else {
						// Reads ret from delDataToServerSure, not from a fresh parse of
						// responseJson.
						if ("0".equals(ret.get("errorcode"))) {
							JSONObject jsonRet = JSONObject.parseObject(DFPreferenceUtils.getCustomListData(CustomQryAc.this));
							JSONArray jsonArr = jsonRet.getJSONArray("datalist");
							if (jsonArr != null && jsonArr.size() > 0) {
								// Marks the deleted customer with delflag "1" in the cached list
								// so the reopened screen shows it as deleted. The cache is saved
								// only when a matching customid is found.
								for (int i = 0; i < jsonArr.size(); i++) {
									JSONObject jsonOne = (JSONObject) jsonArr.get(i);
									String _customid = CommonUtils.trim(jsonOne.getString("customid"));
									if (curCustomid.equals(_customid)) {
										jsonOne.put("delflag", "1");
										DFPreferenceUtils.saveCustomListData(application, jsonRet.toString());
										break;
									}
								}
							}
							showToast(CommonUtils.getObjValue(ret.get("msg")));
							// Reopens this screen with the same filter extras and closes this one,
							// so the list reloads from the updated cache.
							Intent in = new Intent(CustomQryAc.this, CustomQryAc.class);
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
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 用户列表数据，过滤后用这里的
	 */
	private List<CustomChoiceSortModel> filterDateList = new ArrayList<CustomChoiceSortModel>();
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 *
	 * @param filterStr
	 */	
	private void filterData(String filterStr) {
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
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		if (adapter != null) {
			// Search mode follows whether any filter text is present.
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
		isStop = true;
		loadHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	
	Handler han = new Handler();
	

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// Positions at or past the list size belong to the count footer and are ignored.
			if (position < filterDateList.size()) {
				// When picking a customer, the chosen id and name go back to the caller through
				// setResult.
				if("true".equals(choicecustom)){//如果是选择用户的话就deal
					Intent resultIntent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("customid", filterDateList.get(position).getCustomid());
					bundle.putString("customname", filterDateList.get(position).getCustomname());
					resultIntent.putExtras(bundle);
					setResult(RESULT_OK, resultIntent);
					finish();
				}else{
					
					Intent intent = new Intent(CustomQryAc.this,CustomDetailActivity.class);
					intent.putExtra("fromqry", true);
					intent.putExtra("customid", filterDateList.get(position).getCustomid());
					intent.putExtra("custcompanyid", filterDateList.get(position).getCustcompanyid());
					intent.putExtra("operid", filterDateList.get(position).getOperid());
					startActivity(intent);
				}
			}
		}
	};
	AdapterView.OnItemLongClickListener listViewitemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 列表底部的客户数量不是客户条目
			if (position >= filterDateList.size()) {
				return false;
			}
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
			// A delflag of "1" marks a customer already flagged as deleted, so the menu offers to
			// cancel the deletion instead.
			if("1".equals(delflag)){
				new AlertDialog.Builder(CustomQryAc.this).setTitle(customname)
				.setItems(new String[] { "修改", "取消删除", "查看" },
				new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface dialog,int which)
					{
						if (which == 0) {
							Intent intent = new Intent(CustomQryAc.this,CustomAddActivity.class);
							
							intent.putExtra("customid", customid);
							intent.putExtra("type", "1");
							startActivity(intent);
						} else if (which == 1) {
							new AlertDialog.Builder(CustomQryAc.this)    
					        .setTitle("您确定取消删除此客户么？")
					        .setNegativeButton("否", null)
					        .setPositiveButton("是", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener(){         
					            public void onClick(DialogInterface dialoginterface, int i){    
					            	new Thread() {
										@Override
										public void run() {
											// Message 3 goes out only after delDataToServer
											// returns, so case 3 sees its responseJson.
											Looper.prepare();
											handler.sendEmptyMessage(2);
											delDataToServer(customid);
											handler.sendEmptyMessage(3);
										}
									}.start();
					            }    
					        })
					        .show();  
						} else if (which == 2) {
							Intent intent = new Intent(CustomQryAc.this,CustomDetailActivity.class);
							intent.putExtra("custcompanyid", companyid);
							intent.putExtra("customid", customid);
							intent.putExtra("fromqry", true);
							intent.putExtra("operid", operid);
							startActivity(intent);
						} else {
							Toast.makeText(CustomQryAc.this, "您的操作有误！", Toast.LENGTH_SHORT).show();
						}
						dialog.dismiss();
					}
					
				}).show().setCanceledOnTouchOutside(true);
			}else{
				new AlertDialog.Builder(CustomQryAc.this).setTitle(customname)
				.setItems(new String[] { "修改", "删除", "查看" },
				new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface dialog,int which)
					{
						if (which == 0) {
							Intent intent = new Intent(CustomQryAc.this,CustomAddActivity.class);
							
							intent.putExtra("customid", customid);
							intent.putExtra("type", "1");
							startActivity(intent);
						} else if (which == 1) {
							// Deletion is offered only for customers whose operid equals the
							// current operator's; others get a toast.
							if(application.getOperid().equals(operid)){
								new AlertDialog.Builder(CustomQryAc.this)    
						        .setTitle("您确定要删除此客户资料么？")
						        .setNegativeButton("否", null)
						        .setPositiveButton("是", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener(){         
						            public void onClick(DialogInterface dialoginterface, int i){    
						            	new Thread() {
											@Override
											public void run() {
												Looper.prepare();
												handler.sendEmptyMessage(2);
												delDataToServerConfirm(companyid, operid, customid);
												handler.sendEmptyMessage(4);
											}
										}.start();
						            }    
						        })
						        .show();  
							}else{
								showToast("只能删除自己的客户资料！");
							}
						} else if (which == 2) {
							Intent intent = new Intent();
							intent.setClass(CustomQryAc.this, CustomDetailActivity.class);
							intent.putExtra("custcompanyid", companyid);
							intent.putExtra("customid", customid);
							intent.putExtra("operid", operid);
							intent.putExtra("fromqry", true);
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

	public void refreshList() {
		// The query runs off the UI thread. customData is written before loadHandler is signalled,
		// so getCustomInfo, running on the main thread, reads the finished response.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getSharedPreferences("login_cache_data_flag", MODE_PRIVATE);
				HashMap<String, String> customParaMap = new HashMap<String, String>();
				if (CommonUtils.isEmpty(qryOperId)) {
					customParaMap.put("operid", application.getOperid());
				} else {
					customParaMap.put("operid", qryOperId);
				}
				
				String param = CommonUtils.getWebserParam(application, customParaMap);
				customData = CommonUtils.getWebservice(url, namespace, soap_action, 
						getString(R.string.u_customqry_json_method_name), param);
				loadHandler.sendEmptyMessage(0);
				CustomQryAc.this.runOnUiThread(new Runnable() {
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick with request 2222 reloads the list. The chosen operator id
		// switches getCustomInfo to the server response in customData.
		if ((requestCode == 2222) && (resultCode == RESULT_OK)) {
			qryOperId = CommonUtils.trim(data.getStringExtra("operid"));//选择的需要业务员的ID
			if (data.hasExtra("deptid")) {
				qryDeptId = data.getStringExtra("deptid");
			}
			if (data.getStringExtra("opername") != null) {
				qryOperName = data.getStringExtra("opername");
				// The title changes only when an operator name is returned.
				title_bean.setText(qryOperName + "的客户资料");
			}
			loadDialog = new LoadingDialog(CustomQryAc.this, "加载中...");
			loadDialog.show();
			refreshList();
		}
		
	}

}
