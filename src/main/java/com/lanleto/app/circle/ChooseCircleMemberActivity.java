package com.lanleto.app.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.smsgroup.adapter.SmsGroupCustomSortAdapter;
import com.lanleto.app.smsgroup.hander.SmsGroupCustomPinyinComparator;
import com.lanleto.app.smsgroup.hander.SmsGroupOperPinyinComparator;
import com.lanleto.app.smsgroup.model.SmsGroupCustomSortModel;
import com.lanleto.app.smsgroup.model.SmsGroupOperSortModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ChooseCircleMemberActivity extends CommonActivity implements
		View.OnClickListener {
	/**
	 * 汉子转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列listview里面的数据类
	 */
	private SmsGroupCustomPinyinComparator customPinyinComparator;
	private SmsGroupOperPinyinComparator operPinyinComparator;
	private SideBar sideBar;

	private TextView choicecustomtext;// 存放已经选择的客户好
	private ListView custSortListView, operSortListView;
	private SmsGroupCustomSortAdapter customAdapter;
	private ChooseMemberAdapter operAdapter;
	/** 要显示的客户数据 */
	private JSONArray customDataList;
	private JSONArray operDataList;
	private LinearLayout lout_to;

	private TextView dialog;
	private ClearEditText mClearEditText;

	private LoadingDialog loadDialog;
	/**
	 * 装载数据的集合
	 */
	private List<SmsGroupCustomSortModel> customSourceDataList = new ArrayList<SmsGroupCustomSortModel>();
	private List<SmsGroupOperSortModel> operSourceDataList = new ArrayList<SmsGroupOperSortModel>();

	private Button ok;

	private String custResponseJson; // 与服务器交互后的响应结果
	private String operResponseJson;// 与服务器交互后的响应结果

	private ArrayList<String> selectedCustomList = new ArrayList<String>();
	/**
	 * 记录选择的操作员信息
	 */
	private ArrayList<String> selectedOperList = new ArrayList<String>();

	/** 请求参数 **/
	private HashMap<String, String> custParaMap = new HashMap<String, String>();
	private HashMap<String, String> operParaMap = new HashMap<String, String>();

	/**
	 * 0 shows the customer list, 1 the operator list, and 2 `zidingyi_lout`.
	 */
	private int curTabIndex = 0;// 当前选择的tab
	LinearLayout kehu_tongshi_lout;
	LinearLayout zidingyi_lout;
	TextView ziliaoxiangqing;
	TextView kehu_zuijinlianxi;
	TextView zoufangxiangqing;

	EditText zidingyi_edit_tv;
	Button zidingyi_bt_ok;
	private boolean fromTask = false;
	private boolean isaddNotCreate = false;
	private String groupId = "defalult";
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.ac_choose_circle_member);
		Intent intent = getIntent();
		// Any non-null "from" extra switches to task mode: operator tab only, names collected
		// instead of recvoper strings. The value "adapter" additionally means adding to an
		// existing group rather than creating one.
		if(intent.getStringExtra("from")!=null){
			fromTask = true;
			if(intent.getStringExtra("from").equals("adapter")){
				isaddNotCreate = true;
			}
		}
		// Must run before `init()`, because the task-mode branch in `init()` uses
		// `custSortListView` and `operSortListView`, which are assigned here.
		initViews();
		init();
		// This worker thread runs both fetches off the UI thread. Its messages go to `handler`,
		// which was created on the main thread, and they are handled there in the order sent: 1
		// shows the loading dialog, 0 builds the customer list, 2 builds the operator list, and 3
		// closes the dialog.
		new Thread() {
			public void run() {
				// Gives this thread its own message queue. `Looper.loop()` below does not return
				// until that looper is quit, so the thread stays alive after the data has been
				// posted.
				Looper.prepare();
				workerLoopers.add();
				handler.sendEmptyMessage(1);
				getServerDataCustom();
				getServerDataOper();
				handler.sendEmptyMessage(0);
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
				Looper.loop();
			}
		}.start();//思路：启一个子线程专门执行和服务器交互获取数据，获取到数据后再发消息到主线程更新UI
	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}
	private void init() {
		// 初始化头部
		initTitle();
		title_bean.setText(R.string.gongzuo_duanxin_title_xuanzelianxiren);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText(R.string.choice_all);
		title_ok.setOnClickListener(this);
		
		ziliaoxiangqing = (TextView) findViewById(R.id.ziliaoxiangqing);
		ziliaoxiangqing.setOnClickListener(this);
		ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
		ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
		// 显隐
		lout_to = (LinearLayout) findViewById(R.id.lout_to);
		if(!fromTask){
			lout_to.setVisibility(View.VISIBLE);
		}else{
			lout_to.setVisibility(View.GONE);
			custSortListView.setVisibility(View.GONE);
			// Task mode starts on the operator tab and hides the tab bar, so the customer list
			// cannot be reached.
			curTabIndex = 1;
			operSortListView.setVisibility(View.VISIBLE);
		}

		kehu_zuijinlianxi = (TextView) findViewById(R.id.kehu_zuijinlianxi);
		kehu_zuijinlianxi.setOnClickListener(this);
		zoufangxiangqing = (TextView) findViewById(R.id.zoufangxiangqing);
		zoufangxiangqing.setOnClickListener(this);

		kehu_tongshi_lout = (LinearLayout) findViewById(R.id.kehu_tongshi_lout);
		zidingyi_lout = (LinearLayout) findViewById(R.id.zidingyi_lout);
		zidingyi_edit_tv = (EditText) findViewById(R.id.zidingyi_edit_tv);
		zidingyi_bt_ok = (Button) findViewById(R.id.zidingyi_bt_ok);
		zidingyi_bt_ok.setOnClickListener(this);
		
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		customPinyinComparator = new SmsGroupCustomPinyinComparator();
		operPinyinComparator = new SmsGroupOperPinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		sideBar.setTextView(dialog);
		choicecustomtext = (TextView) findViewById(R.id.choicecustomtext);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (curTabIndex == 0) {
					if (customAdapter != null) {
						int position = customAdapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							custSortListView.setSelection(position);
						}
					}
				} else if (curTabIndex == 1) {
					if (operAdapter != null) {
						int position = operAdapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							operSortListView.setSelection(position);
						}
					}
				}

			}
		});
		custSortListView = (ListView) findViewById(R.id.custom_choice_listview);
		custSortListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						SmsGroupCustomSortModel cur_model = customAdapter
								.getItem(position);
						// In search mode a tap only checks the item, never unchecks it. Clearing
						// the filter text fires the watcher, which restores the full list and
						// leaves search mode.
						if (customAdapter.isSearchMode()) {

							customAdapter.getItem(position).setChecked(true);
							customAdapter.setSearchMode(false);
							mClearEditText.setText("");
						} else {
							// Outside search mode the tap toggles the checked state and swaps the
							// icon directly on the tapped row, without a full adapter refresh.
							ImageView imgSelect = (ImageView) view
									.findViewById(R.id.head_img);
							if (cur_model.isChecked() == false) {
								customAdapter.getItem(position).setChecked(true);
								imgSelect
										.setImageResource(R.drawable.selecter_selected_icon);
							} else if (cur_model.isChecked() == true) {
								imgSelect
										.setImageResource(R.drawable.selecter_unselected_icon);
								customAdapter.getItem(position).setChecked(
										false);
							}
						}
						setSelectedDataShow();

					}
				});

		operSortListView = (ListView) findViewById(R.id.oper_choice_listview);
		operSortListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						SmsGroupOperSortModel cur_model = operAdapter
								.getItem(position);
						// 不能选择自己
						if (SessionApplication.getInstance().getOperid()
								.equals(cur_model.getRecvid()) == false) {
							if (operAdapter.isSearchMode()) {
								operAdapter.getItem(position).setChecked(true);
								operAdapter.setSearchMode(false);
								mClearEditText.setText("");
							} else {
								ImageView imgSelect = (ImageView) view
										.findViewById(R.id.head_img);
								if (cur_model.isChecked() == false) {
									operAdapter.getItem(position).setChecked(
											true);
									imgSelect
											.setImageResource(R.drawable.selecter_selected_icon);
								} else if (cur_model.isChecked() == true) {
									imgSelect
											.setImageResource(R.drawable.selecter_unselected_icon);
									operAdapter.getItem(position).setChecked(
											false);
								}
							}
							setSelectedDataShow();
						} else {
							Toast.makeText(ChooseCircleMemberActivity.this,
									"不能选择自己", Toast.LENGTH_SHORT).show();
						}

					}
				});
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (curTabIndex == 0) {
					// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
					filterDataCustom(s.toString());
				} else if (curTabIndex == 1) {
					filterDataOper(s.toString());
				}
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
	 * 
	 * 获取客户列表
	 */
	private void getServerDataCustom() {
		// The cached list is only read when the network check passes. Offline, `customDataList` is
		// left unchanged and the handler reports no data.
		if (CommonUtils.isNetOk(this)) {

			custParaMap.clear();
			String custParam = CommonUtils
					.getWebserParam(application, custParaMap);
			customDataList = JSONObject.parseObject(DFPreferenceUtils.getCustomListData(this)).getJSONArray("datalist");
			// Goes to the server only when the preference cache has no `datalist` or an empty one,
			// and then overwrites the cache with the new response.
			if (customDataList == null||customDataList.size()==0) {
				custResponseJson = CommonUtils.getWebservice(url, namespace,
						soap_action,
						getString(R.string.u_customqry_json_method_name),
						custParam); // 与服务器交互
				customDataList = JSONObject.parseObject(custResponseJson).getJSONArray("datalist");
				DFPreferenceUtils.saveCustomListData(this, custResponseJson);
			}
		} else {
			showToast(R.string.net_error);
		}
	}

	private void getServerDataOper() {
		if (CommonUtils.isNetOk(this)) {
			operParaMap.clear();
			// Asks for up to 10000 operators as one page, so the whole list arrives in a single
			// request.
			operParaMap.put("pagesize", String.valueOf(10000));
			operParaMap.put("curpageno", "1");
			operParaMap.put("qrytype", "1");// 添加标识，以便离线缓存
			String operParam = CommonUtils.getWebserParam(application,
					operParaMap);
			operDataList = JSONObject.parseObject(DFPreferenceUtils.getOperListData(this)).getJSONArray("datalist");
			if (operDataList == null||operDataList.size()==0) {
				operResponseJson = CommonUtils.getWebservice(url, namespace,
						soap_action,
						getString(R.string.op_operator_json_qry), operParam); // 与服务器交互
				operDataList = JSONObject.parseObject(operResponseJson).getJSONArray("datalist");	
				DFPreferenceUtils.saveOperListData(this, operResponseJson);
			}
		} else {
			showToast(R.string.net_error);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (customDataList != null && customDataList.size() != 0) {
					// Replaces the source list and sorts it before the adapter is built, so
					// section positions used by the side bar follow the sorted order.
					customSourceDataList = filledDataCustom(customDataList);

					// 根据a-z进行排序源数据
					Collections.sort(customSourceDataList, customPinyinComparator);
					customAdapter = new SmsGroupCustomSortAdapter(
						ChooseCircleMemberActivity.this, customSourceDataList);
					custSortListView.setAdapter(customAdapter);
				} else {
					showToast(R.string.no_data);
				}								break;
			case 2:
				if (operDataList != null && operDataList.size() != 0) {
					operSourceDataList = filledDataOper(operDataList);
					// 根据a-z进行排序源数据
					Collections.sort(operSourceDataList, operPinyinComparator);
					operAdapter = new ChooseMemberAdapter(ChooseCircleMemberActivity.this,operSourceDataList);
					operSortListView.setAdapter(operAdapter);
				} else {
					showToast(R.string.no_data);
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(ChooseCircleMemberActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 3:
				if (loadDialog != null && loadDialog.isShowing())
					loadDialog.cancel();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Rebuilds the display text from both lists. Each checked name and id is followed by a comma,
	 * for example names "A,B," and tag "11,22,". The tag holds the ids read later by
	 * `toSendPage()`.
	 */
	private void setSelectedDataShow() {
		String SelectText = "";
		String SelectIds = "";
		// Only the list for the current tab is cleared before refilling, while both source lists
		// are scanned below.
		if (curTabIndex == 0) {
			selectedCustomList.clear();
		} else if (curTabIndex == 1) {
			selectedOperList.clear();
		}
		for (SmsGroupCustomSortModel data : customSourceDataList) {
			if (data.isChecked()) {
				String name = data.getName();
				String id = data.getRecvid();
				SelectText += name + ",";
				SelectIds += id + ",";
				selectedCustomList.add(data.getRecvoper());
			}
		}
		for (SmsGroupOperSortModel data : operSourceDataList) {
			if (data.isChecked()) {
				String name = data.getName();
				SelectText += name + ",";
				String id = data.getRecvid();
				SelectIds += id + ",";
				// In task mode only the name is stored. Otherwise the stored value is the
				// slash-joined recvoper string.
				if(fromTask ){
					selectedOperList.add(name);
				}else{
					selectedOperList.add(data.getRecvoper());		
				}
			}
		}
		choicecustomtext.setText(SelectText);
		choicecustomtext.setTag(SelectIds);
	}

	private List<SmsGroupCustomSortModel> filledDataCustom(JSONArray datalist) {
		List<SmsGroupCustomSortModel> mSortList = new ArrayList<SmsGroupCustomSortModel>();
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			SmsGroupCustomSortModel sortModel = new SmsGroupCustomSortModel();
			sortModel.setImgSrc((R.drawable.selecter_unselected_icon));
			sortModel.setName(CommonUtils.getObjValue(oneData.get("customname")));
			// Recvoper has the form name/mobileno/客户/customid, for example "Li/100/客户/7". Parts
			// are separated by "/".
			sortModel.setRecvoper(sortModel.getName() + "/"
					+ CommonUtils.getObjValue(oneData.get("mobileno"))+ "/"
							+ "客户"+"/"
							+ CommonUtils.getObjValue(oneData.get("customid")));
			sortModel.setRecvid(CommonUtils.getObjValue(oneData.get("customid")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));// 扩展信息
			sortModel
					.setCustCompanyName(CommonUtils.getObjValue(oneData.get("custcompanyname")));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getName());
			// 正则表达式字符串
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
			sortModel.setSortFirstHanzi(pinyin);

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private List<SmsGroupOperSortModel> filledDataOper(JSONArray datalist) {
		List<SmsGroupOperSortModel> mSortList = new ArrayList<SmsGroupOperSortModel>();
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			SmsGroupOperSortModel sortModel = new SmsGroupOperSortModel();
			sortModel.setImgSrc(R.drawable.selecter_unselected_icon);
			sortModel.setName(CommonUtils.getObjValue(oneData.get("opername")));
			sortModel.setRecvoper(sortModel.getName() + "/"
					+ CommonUtils.getObjValue(oneData.get("mobileno"))+ "/"
							+ "员工"+"/"// 所有的扩展信息 以/分割
							+ CommonUtils.getObjValue(oneData.get("operid")));
			sortModel.setRecvid(CommonUtils.getObjValue(oneData.get("operid")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getName());
			// 正则表达式字符串
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			sortModel.setSortFirstHanzi(pinyin);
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
	private void filterDataCustom(String filterStr) {
		List<SmsGroupCustomSortModel> filterDateList = new ArrayList<SmsGroupCustomSortModel>();

		if (customSourceDataList == null) {
			customSourceDataList = new ArrayList<SmsGroupCustomSortModel>();
		}

		// An empty filter reuses the source list itself, so the sort below reorders
		// `customSourceDataList` in place. A non-empty filter matches when the name contains the
		// text or its `getSelling` result starts with it, and the prefix test is case-sensitive.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = customSourceDataList;
		} else {
			filterDateList.clear();
			for (SmsGroupCustomSortModel sortModel : customSourceDataList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// Before the data has loaded there is no adapter, so typing changes nothing.
		if (customAdapter != null) {
			// 根据a-z进行排序
			Collections.sort(filterDateList, customPinyinComparator);
			if (!TextUtils.isEmpty(filterStr)) {
				customAdapter.setSearchMode(true);
			} else {
				customAdapter.setSearchMode(false);
			}
			customAdapter.updateListView(filterDateList);
		}
	}

	private void filterDataOper(String filterStr) {
		List<SmsGroupOperSortModel> filterDateList = new ArrayList<SmsGroupOperSortModel>();

		if (operSourceDataList == null) {
			operSourceDataList = new ArrayList<SmsGroupOperSortModel>();
		}

		// An empty filter reuses `operSourceDataList` itself, so it is sorted in place. Matching
		// follows the same rule as `filterDataCustom`.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = operSourceDataList;
		} else {
			filterDateList.clear();
			for (SmsGroupOperSortModel sortModel : operSourceDataList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		if (operAdapter != null) {
			// 根据a-z进行排序
			Collections.sort(filterDateList, operPinyinComparator);
			if (!TextUtils.isEmpty(filterStr)) {
				operAdapter.setSearchMode(true);
			} else {
				operAdapter.setSearchMode(false);
			}
			operAdapter.updateListView(filterDateList);
		}
	}

	// 返回到要发短信的页面传值过去
	public void toSendPage() {
		if(fromTask){
			if(choicecustomtext.getText().length()==0){
				Toast.makeText(this, "请选择要添加的人", Toast.LENGTH_SHORT).show();
				return;
			}
			// An intent extra "from" equal to "adapter" only returns the picked ids and names to
			// the caller. Any other "from" value creates the group on the server.
			if(isaddNotCreate){
				Intent intent = new Intent();
				Bundle extras = new Bundle();
				extras.putString("ids", choicecustomtext.getTag().toString());
				extras.putString("names", choicecustomtext.getText().toString());
				intent.putExtras(extras);
				setResult(RESULT_OK,intent);
			}else{
				if(CommonUtils.isNetOk(this)){
					new Thread(new Runnable() {
						@Override
						public void run() {
							final String result = postDataToService(choicecustomtext.getText().toString(), choicecustomtext.getTag().toString());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Success is judged only by the response containing "成功". On
									// success, the new group id is read from the `wcgroupid` key.
									if(result.contains("成功")){
										Toast.makeText(ChooseCircleMemberActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
										HashMap<String, String> backs = new HashMap<String, String>();
										backs = CommonUtils.getHashmap(result);
										// `groupId` keeps its initial value unless a creation
										// succeeds.
										groupId = backs.get("wcgroupid");
										CircleOfWorkListFragment.circleOfWorkFra.setTitle(choicecustomtext.getText().toString(),groupId);
									}else{
										Toast.makeText(ChooseCircleMemberActivity.this, "创建失败,请稍后重试", Toast.LENGTH_SHORT).show();
									}}
							});
						}
					}).start();
				}else{
					Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// `finish()` runs as soon as the create thread has started, so the creation toast and the
		// `setTitle` call happen after this activity has begun finishing. An empty selection
		// returns earlier and keeps the page open.
		finish();
	}

	private String postDataToService(String name, String ids) {
		StringBuffer sb=new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>"+SessionApplication.getInstance().getMobileno()+"</userid>");
		sb.append("<password>"+SessionApplication.getInstance().getPassword()+"</password>");
		// The group name is the current operator's name followed by the selected names, in the
		// same comma-joined form shown in `choicecustomtext`.
		sb.append("<gname>"+SessionApplication.getInstance().getOpername()+","+name+"</gname>");
		String s = SessionApplication.getInstance().getOperid()+","+ids;
		// `ids` comes from the tag built in `setSelectedDataShow()`, which always ends with a
		// comma. Cutting the last character removes that comma. For example, own operid "1" and
		// ids "5,9," give "1,5,9".
		String operidarr =s.substring(0, s.length()-1);
		sb.append("<operidarr>"+operidarr+"</operidarr>");
		sb.append("</request>");
		return CommonUtils.getWebservice(url, namespace, soap_action, getResources().getString(R.string.doWCGroupAdd),sb.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ziliaoxiangqing:
			curTabIndex = 0;
			ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
			ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
			kehu_zuijinlianxi.setBackgroundResource(R.color.white);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			zoufangxiangqing.setBackgroundResource(R.color.white);
			zoufangxiangqing.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			kehu_tongshi_lout.setVisibility(View.VISIBLE);
			custSortListView.setVisibility(View.VISIBLE);
			operSortListView.setVisibility(View.GONE);
			zidingyi_lout.setVisibility(View.GONE);
			break;
		case R.id.kehu_zuijinlianxi:
			curTabIndex = 1;
			ziliaoxiangqing.setBackgroundResource(R.color.white);
			ziliaoxiangqing.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			kehu_zuijinlianxi.setBackgroundResource(R.color.kehuziliao_down);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(
					R.color.white));
			zoufangxiangqing.setBackgroundResource(R.color.white);
			zoufangxiangqing.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			kehu_tongshi_lout.setVisibility(View.VISIBLE);
			custSortListView.setVisibility(View.GONE);
			operSortListView.setVisibility(View.VISIBLE);
			zidingyi_lout.setVisibility(View.GONE);
			break;
		case R.id.zoufangxiangqing:
			curTabIndex = 2;
			ziliaoxiangqing.setBackgroundResource(R.color.white);
			ziliaoxiangqing.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			kehu_zuijinlianxi.setBackgroundResource(R.color.white);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			zoufangxiangqing.setBackgroundResource(R.color.kehuziliao_down);
			zoufangxiangqing.setTextColor(getResources().getColor(
					R.color.white));
			// Tab 2 hides the whole list container instead of switching list visibility.
			kehu_tongshi_lout.setVisibility(View.GONE);
			zidingyi_lout.setVisibility(View.VISIBLE);
			break;
		case R.id.ok:
			toSendPage();
			break;
		case R.id.title_ok:
			// Falls through to `default`, which only breaks.
			selectAll();

		default:
			break;
		}

	}

	private void selectAll() {
		if (curTabIndex == 0) {
			// 列表尚未加载时无可选项
			if (customAdapter == null) {
				return;
			}
			// Clearing the search first makes the watcher restore the full list, so the count
			// below covers every entry and not just the filtered ones.
			if (customAdapter.isSearchMode()) {
				customAdapter.setSearchMode(false);
				mClearEditText.setText("");
			}
			int count = customAdapter.getCount();
			for (int index = 0; index < count; index++) {
				customAdapter.getItem(index).setChecked(true);
			}
			// Items were checked on the model only, so the rows are refreshed here to show the
			// selected icons.
			customAdapter.notifyDataSetChanged();
			setSelectedDataShow();
		} else if (curTabIndex == 1) {
			if (operAdapter == null) {
				return;
			}
			if (operAdapter.isSearchMode()) {
				operAdapter.setSearchMode(false);
				mClearEditText.setText("");
			}
			int count = operAdapter.getCount();
			for (int index = 0; index < count; index++) {
				// 不能选择自己
				if (!SessionApplication.getInstance().getOperid()
						.equals(operAdapter.getItem(index).getRecvid())) {
					operAdapter.getItem(index).setChecked(true);
				}
			}
			operAdapter.notifyDataSetChanged();
			setSelectedDataShow();
		}

	}
}
