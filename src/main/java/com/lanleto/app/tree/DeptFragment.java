/*
 * Shows a contact directory in two tabs: a flat operator list sorted by pinyin, and a department
 * tree the user drills into level by level. loadHandler polls per-user cache flags every DURATION
 * ms until the needed flags are set. It then reads the cached JSON strings into datalist and
 * departDataList, and handler message 0 builds both lists, adapters and the search watcher on the
 * main thread. The department tab keeps a stack (cacheDepartList) of shown lists: drilling pushes,
 * back pops, and search swaps the top entry. The refresh button downloads gzipped files, stores
 * the decompressed text and sets flags, then reruns the load.
 */
package com.lanleto.app.tree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.corporate.CorporateContactDetailActivity;
import com.lanleto.app.corporate.adapter.CorporateDepartSortAdapter;
import com.lanleto.app.corporate.adapter.CorporateSortAdapter;
import com.lanleto.app.corporate.handler.CorporateDepartPinyinComparator;
import com.lanleto.app.corporate.handler.CorporatePinyinComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.FragmentBean;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.GZIP;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment hosting both contact tabs; it also serves as the click listener for the title back area
 * and the two tab labels (see onClick).
 */
public class DeptFragment extends FragmentBean {
	private ListView sortListView;
	private View view;

	/**
	 * 显示字母的TextView
	 */
	private TextView dialog;
	private CorporateSortAdapter adapter;
	private ClearEditText mClearEditText;

	private CorporateDepartSortAdapter departAdapter;

	private CharacterParser characterParser;
	/**
	 * Full, sorted operator list built from datalist; filterData filters from it, and an empty
	 * search shows this same object.
	 */
	private List<CorporateSortModel> SourceDateList;

	/**
	 * List the operator ListView currently shows; the item click handler indexes into it, so it
	 * must stay in step with what the adapter was last given.
	 */
	private List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();
	/**
	 * List the department ListView currently shows; the department click handler indexes into it,
	 * and filterDepartData(String) compares its identity against the stack top.
	 */
	private List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
	/**
	 * "true" puts the screen in picking mode: tapping an operator returns its id and name to the
	 * caller, and the current user's own entry is left out.
	 */
	private String choiceoper = "";

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private CorporatePinyinComparator pinyinComparator;
	CorporateDepartPinyinComparator deppinyinComparator;
	private JSONArray departDataList;// 部门信息

	private ListView corporateDepartListView;
	private TextView qrybydepartTv, qrybyoperTv;
	private SideBar sideBar;

	private int curTabIndex = 0;// 当前选中的是部门联系人还是操作员 0为部门联系人 1为操作员
	private RelativeLayout operRelaLo;
	private JSONObject departRet = new JSONObject();
	public RelativeLayout qryBtnLayout;
	/**
	 * Stack of department lists; the last element is the level on screen. When it is empty, the
	 * next filterDepartData(JSONArray) call builds the root level.
	 */
	private List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();
	/**
	 * Department whose children and operators are listed; set from the level-1 row when building
	 * the root, or from the tapped department row.
	 */
	private String curDepartID = "";
	/**
	 * Unfiltered list for the department level on screen; search filters from it.
	 */
	private List<CorporateDepartSortModel> sourceDepartDataList;
	/**
	 * Once true, the polling loop in setOperAllDepartInfo/setOperDepartInfo stops rescheduling.
	 * Nothing in this class sets it back to false.
	 */
	private boolean isStop = false;
	private String username = "";
	/**
	 * Delay in milliseconds between cache-flag polls.
	 */
	private int DURATION = 100;
	/**
	 * Raised on each department drill-down and lowered on the title back button; a value that
	 * drops below zero is set to 1 (0 → -1 → 1).
	 */
	private int countItemClick = 0;
	public TextView title_bean;
	public ImageView title_add;
	public static SharedPreferences sp;
	private LoadingDialog loadDialog;
	ProgressBar titleloading;
	public HashMap<String, String> paraMap = new HashMap<String, String>();
	protected JSONObject ret = new JSONObject();
	protected JSONArray datalist;
	protected String responseJson = "";

	public String namespace;
	public String url;
	public String soap_action;
	/**
	 * Flags written here after each successful download, keyed by user name plus "_operall",
	 * "_depart" or "_oper".
	 */
	public static SharedPreferences sp_cache;
	TextView title_ok;
	HttpHandler handlerDept;
	HttpHandler handlerOper;
	/**
	 * True while a user-started refresh runs. getServerData then leaves the spinner alone, and
	 * handler resets department navigation to the root before rebuilding.
	 */
	private boolean isRefrence = false;
	private String deptResult = "";
	private String operResult = "";
	RelativeLayout title_left;
	private TextWatcher searchWatcher;
	/**
	 * Number of download callbacks still awaited before the lists reload; refrenlist sets it and
	 * onRefreshPartDone counts it down.
	 */
	private int refreshPending = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/**
		 * 界面弹出时输入框不主动弹出
		 */
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Keeps the soft keyboard hidden on entry and pans instead of resizing, then inflates the
		// shared contact layout.
		view = inflater.inflate(R.layout.corporatecontact_main, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters here. Preferences come first; initTitle must run before title_ok is used
		// below; initViews must run before getServerData, because the built lists are bound to the
		// views found there.
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(getActivity());
		sp_cache = getActivity().getSharedPreferences(
				"login_cache_data_flag", Context.MODE_PRIVATE);
		sp = getActivity().getSharedPreferences("qixinclient",
				Context.MODE_PRIVATE);

		initTitle();
		titleloading = (ProgressBar) view.findViewById(R.id.titleloading);
		title_left = (RelativeLayout) view.findViewById(R.id.title_left);
		view.findViewById(R.id.title_add).setVisibility(View.GONE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		initViews();

		Bundle bun = getActivity().getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		// May be null when the extra is absent; every later check uses "true".equals or
		// CommonUtils.isEmpty rather than calling methods on it.
		choiceoper = getActivity().getIntent().getStringExtra("choiceoper");
		if ("true".equals(choiceoper)) {
			((TextView) view.findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title_text)).setText(R.string.operator_contact_title_choice);
		}else{
			((TextView) view.findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.title_text)).setText(R.string.operator_contact_title);
			if(getString(R.string.w_ip).contains("lh")){
				((TextView) view.findViewById(R.id.title_text)).setText("通讯录");
			}
			// The refresh button starts hidden and is shown again by handler message 0 once the
			// lists are built.
			title_ok.setVisibility(View.GONE);
			title_ok.setText("刷新");
			title_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hides the button and shows the spinner while downloading. Setting isRefrence
					// before refrenlist makes the rebuild after the downloads start the department
					// tab again from the root.
					title_ok.setVisibility(View.GONE);
					titleloading.setVisibility(View.VISIBLE);
					countItemClick = 0;
					isRefrence = true;
					refrenlist();
				}
			});
		}

		username = SessionApplication.getInstance().getUserName();
		
		getServerData();
	}
	
	public void initTitle(){
		title_bean = (TextView) view.findViewById(R.id.title_bean);
		 title_ok = (TextView) view.findViewById(R.id.title_ok);
		 title_add = (ImageView) view.findViewById(R.id.title_add);
		
		qryBtnLayout = (RelativeLayout) view.findViewById(R.id.title_qry_layout);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param datalist
	 */
	private List<CorporateSortModel> filledData(JSONArray datalist) {
		// Turns each JSON object into an operator row and derives its index letter from the pinyin
		// of the name. "zhang" gives "Z"; a pinyin starting with a digit gives "#". getSelling
		// must return at least one character, since substring(0, 1) on an empty string throws. In
		// picking mode the entry whose operator id equals the logged-in operator is skipped. The
		// result is unsorted; the caller sorts it.
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(CommonUtils.getObjValue(oneData.get("a")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
			sortModel.setOpersex(CommonUtils.getObjValue(oneData.get("g")));
			sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("j")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("c")));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			if("true".equals(choiceoper)){
				if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
					mSortList.add(sortModel);
				}
			}else{
				mSortList.add(sortModel);
			}
			
		}
		return mSortList;
	}

	/**
	 * 为部门ListView填充数据
	 * 
	 * @param departDataList
	 */
	private List<CorporateDepartSortModel> filterDepartData(JSONArray departDataList) {
		// Builds one level of the department tree. With an empty stack it takes level "2"
		// departments as rows and records the level "1" department as curDepartID; if several
		// level-1 rows exist, the last one wins. Otherwise it takes departments whose parent id
		// equals curDepartID. Then it appends the operators belonging to curDepartID, sorts
		// everything and pushes the result onto cacheDepartList. Every call pushes, so callers
		// must pair it with a pop on the way back.
		List<CorporateDepartSortModel> mSortList = new ArrayList<CorporateDepartSortModel>();
		for (int i = 0; i < departDataList.size(); i++) {
			JSONObject oneData = departDataList.getJSONObject(i);
			if (cacheDepartList == null|| cacheDepartList.size() == 0) {// 缓存为空时显示二级部门，一级部门作为当前部门
				String departlvl = CommonUtils.getObjValue(oneData.get("e"));
				if ("2".equals(departlvl)) {
					CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
					sortModel
							.setDepartname(CommonUtils.getObjValue(oneData.get("d")));
					sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("a")));
					sortModel.setDepartlvl(CommonUtils.getObjValue(oneData
							.get("e")));
					sortModel.setPardepartid(CommonUtils.getObjValue(oneData
							.get("b")));
					sortModel
							.setOpercount(CommonUtils.getObjValue(oneData.get("h")));
					sortModel.setDepart(true);
					// 汉字转换成拼音
					String pinyin = characterParser.getSelling(sortModel
							.getDepartname());
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					if("true".equals(choiceoper)){
						if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
							mSortList.add(sortModel);
						}
					}else{
						mSortList.add(sortModel);
					}
				} else if ("1".equals(departlvl)) {
					// Recording the level-1 id here lets the operator loop below list that
					// department's own operators beside its level-2 sub-departments at the root.
					curDepartID = CommonUtils.getObjValue(oneData.get("a"));
				}
			} else {
				// Child mode: only direct children of curDepartID, whatever their level field
				// holds.
				String pardepartid = CommonUtils.getObjValue(oneData.get("b"));
				if (curDepartID.equals(pardepartid)) {
					CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
					sortModel.setDepartname(CommonUtils.getObjValue(oneData
							.get("d")));
					sortModel.setDepartid(CommonUtils.getObjValue(oneData
							.get("a")));
					sortModel.setDepartlvl(CommonUtils.getObjValue(oneData
							.get("e")));
					sortModel.setPardepartid(CommonUtils.getObjValue(oneData
							.get("b")));
					sortModel.setOpercount(CommonUtils.getObjValue(oneData
							.get("h")));
					sortModel.setDepart(true);
					// 汉字转换成拼音
					String pinyin = characterParser.getSelling(sortModel
							.getDepartname());
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					if("true".equals(choiceoper)){
						if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
							mSortList.add(sortModel);
						}
					}else{
						mSortList.add(sortModel);
					}
				}
			}

		}

		// Reads the field datalist, so a setOper…Info method must have loaded it first. The "i"
		// value of each operator is matched against curDepartID.
		for (int j = 0; j < datalist.size(); j++) {
			JSONObject oneData = datalist.getJSONObject(j);
			String departid = CommonUtils.getObjValue(oneData.get("i"));
			if (curDepartID.equals(departid)) {// 如果当前读取到的是当前部门下的操作员列表
				CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
				sortModel.setOpername(CommonUtils.getObjValue(oneData.get("a")));
				sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
				sortModel.setDepartname(CommonUtils.getObjValue(oneData
						.get("j")));
				sortModel.setOperid(CommonUtils.getObjValue(oneData.get("c")));
				// lv is the operator's rank within the department, used by OrderOper; the "d" text
				// is parsed with CommonUtils.parseInt.
				sortModel.setLv(CommonUtils.parseInt(CommonUtils
						.getObjValue(oneData.get("d"))));
				sortModel
						.setOperpost(CommonUtils.getObjValue(oneData.get("e")));
				sortModel.setDepart(false);
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(sortModel
						.getOpername());
				sortModel.setSortFirstHanzi(pinyin);
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				if("true".equals(choiceoper)){
					if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
						mSortList.add(sortModel);
					}
				}else{
					mSortList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序源数据
		Collections.sort(mSortList, deppinyinComparator);
		mSortList = OrderOper(mSortList);// 对操作排序
		// The returned object itself is pushed, so later identity checks (==) against the stack
		// top refer to this list.
		cacheDepartList.add(mSortList);// 缓存当前显示的列表，用于返回
		return mSortList;

	}

	/**
	 * 对同部门下的操作负责人进行重新排序，部门负责人往上提 提前算法，带有优化过程，即如果序列本身已经有序，则退出循环
	 * 
	 * @param operList
	 */
	private List<CorporateDepartSortModel> OrderOper(
			List<CorporateDepartSortModel> operList) {
		// Bubble sort over the list in place, ascending by lv. A pair swaps only when both rows
		// are operators and the earlier one has the higher lv. Department rows never move and
		// block swaps across them. A pass with no swap ends the loop early. Example with operator
		// lv values [3, 1, 2]: pass one swaps to [1, 3, 2] and then [1, 2, 3]; pass two swaps
		// nothing and exits. Equal lv values keep their pinyin order.
		boolean flag = true;
		int i = 0;
		for (i = 0; i < operList.size() - 1; ++i) {
			flag = true;
			for (int j = 1; j < operList.size() - i; j++) {
				if (!operList.get(j - 1).isDepart() && !operList.get(j).isDepart() && operList.get(j - 1).getLv() > operList.get(j).getLv()) {
					CorporateDepartSortModel temp = operList.get(j - 1);
					operList.set(j - 1, operList.get(j));
					operList.set(j, temp);
					flag = false;
				}
			}
			if (flag) {
				break;
			}
		}
		return operList;
	}

	/**
	 * 获取客户所有信息，附带部门信息
	 */
	private void setOperAllDepartInfo() {
		// Proceeds only when both the full-operator flag and the department flag for this user
		// equal 1. Cached JSON that parses to null, or lacks "datalist", becomes an empty array so
		// the build step still runs.
		if (LoginCacheDataTimer.sp_cache != null
				&& LoginCacheDataTimer.sp_cache.getInt(username + "_operall", 0) == 1
				&& LoginCacheDataTimer.sp_cache.getInt(username + "_depart", 0) == 1) {
			ret = JSONObject.parseObject(DFPreferenceUtils.getOperAllListData(getActivity()));
			if (ret == null) {
				ret = new JSONObject();
			}
			datalist = ret.getJSONArray("datalist");
			if (datalist == null) {
				datalist = new JSONArray();
			}
			departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartInfoListData(getActivity()));
			if (departRet == null) {
				departRet = new JSONObject();
			}
			departDataList = departRet.getJSONArray("datalist");
			if (departDataList == null) {
				departDataList = new JSONArray();
			}

			// Message 0 is handled after this method returns, so setting isStop second has no
			// effect on the build. Once isStop is true the block below schedules no further poll.
			handler.sendEmptyMessage(0);
			isStop = true;
		}
		if (!isStop) {
			// Not ready yet: ask loadHandler to call this method again after DURATION ms (what 0
			// maps back here).
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}

	/**
	 * 获取客户部门以及操作员信息
	 */
	private void setOperDepartInfo() {
		// Picking-mode variant of the poll: it needs the "_oper" flag and reads the list saved by
		// getOperCRM instead of the full operator list. Unlike the method above, it does not
		// null-check LoginCacheDataTimer.sp_cache.
		if (LoginCacheDataTimer.sp_cache.getInt(username + "_oper", 0) == 1
				&& LoginCacheDataTimer.sp_cache.getInt(username + "_depart", 0) == 1) {
			ret = JSONObject.parseObject(DFPreferenceUtils.getOperListData(getActivity()));
			if (ret == null) {
				ret = new JSONObject();
			}
			datalist = ret.getJSONArray("datalist");
			if (datalist == null) {
				datalist = new JSONArray();
			}
			departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartInfoListData(getActivity()));
			if (departRet == null) {
				departRet = new JSONObject();
			}
			departDataList = departRet.getJSONArray("datalist");
			if (departDataList == null) {
				departDataList = new JSONArray();
			}

			handler.sendEmptyMessage(0);
			isStop = true;
		}
		if (!isStop) {
			// what 1 routes back to this method, keeping the picking-mode poll on its own path.
			loadHandler.sendEmptyMessageDelayed(1, DURATION);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 means both JSON arrays are loaded. It rebuilds the operator list and
			// adapter, the search watcher and the department root (or current level), and leaves
			// the filter lists as copies of the sources.
			switch (msg.what) {
			case 0:
			    titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
				SourceDateList = filledData(datalist);
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new CorporateSortAdapter(getActivity(), SourceDateList);
				sortListView.setAdapter(adapter);
				// Each load adds a watcher; removing the previous one first keeps exactly one
				// active, so a refresh does not filter twice per keystroke.
				if (searchWatcher != null) {
					mClearEditText.removeTextChangedListener(searchWatcher);
				}
				searchWatcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
						filterDepartData(s.toString());
						// Both filters run on every change, whichever tab is visible; the
						// department filter runs first.
						filterData(s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				};
				mClearEditText.addTextChangedListener(searchWatcher);
				// Fills the existing object rather than aliasing SourceDateList, so later clears
				// of filterDateList do not empty the source.
				filterDateList.clear();
				filterDateList.addAll(SourceDateList);
				if(isRefrence){
					// Clearing curDepartID and the stack sends filterDepartData down its root
					// branch. Without this, a refresh would rebuild the children of the last
					// opened department and push onto the old stack.
					curDepartID = "";
					cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();
				}
				sourceDepartDataList = filterDepartData(departDataList);
				departAdapter = new CorporateDepartSortAdapter(getActivity(),
						sourceDepartDataList);
				corporateDepartListView.setAdapter(departAdapter);
				isRefrence = false;
				// A copy, distinct from sourceDepartDataList (which is the stack top). The
				// identity checks in filterDepartData(String) rely on the two being different
				// objects here.
				filterDepartDataList.clear();
				filterDepartDataList.addAll(sourceDepartDataList);
				break;
			}
		}

	};

	private Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Polling dispatcher: what 0 runs the full-operator check, what 1 the picking-mode
			// check; each reposts its own code until its data is ready.
			switch (msg.what) {
			case 0:
				setOperAllDepartInfo();
				break;
			case 1:
				setOperDepartInfo();
				break;
			}
		}
	};

	private void getServerData() {
		// During a refresh the click handler has already swapped the button for the spinner.
		if(!isRefrence){
			titleloading.setVisibility(View.VISIBLE);
		}
		// An empty choiceoper selects the full-operator cache; any other value selects the
		// picking-mode cache.
		if(CommonUtils.isEmpty(choiceoper)){
			loadHandler.sendEmptyMessage(0);
		}else{
			loadHandler.sendEmptyMessage(1);
		}

	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CorporatePinyinComparator();
		deppinyinComparator = new CorporateDepartPinyinComparator();

		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Jumps the operator list to the first row of the touched letter's section; -1
					// means no row has that letter. Only the operator list reacts, not the
					// department list.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView) view.findViewById(R.id.corporateListView);
		sortListView.setOnItemClickListener(listViewItemClickListener);
		mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(getActivity());

		qrybydepartTv = (TextView) view.findViewById(R.id.qrybydepart);
		qrybydepartTv.setOnClickListener(this);
		// The department tab starts highlighted, matching curTabIndex's initial 0.
		qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
		qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
		qrybyoperTv = (TextView) view.findViewById(R.id.qrybyoper);
		qrybyoperTv.setOnClickListener(this);
		corporateDepartListView = (ListView) view.findViewById(R.id.corporateDepartListView);
		corporateDepartListView.setOnItemClickListener(listViewDepartItemClickListener);

		operRelaLo = (RelativeLayout) view.findViewById(R.id.operRelaLo);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty string makes filterDateList the SourceDateList object itself, so the sort below
		// reorders the source in place. Otherwise a row matches when its name contains the text or
		// its pinyin starts with it: "zh" matches any name whose pinyin begins "zh". adapter is
		// non-null here because the watcher is only installed after handler creates it.
		filterDateList = new ArrayList<CorporateSortModel>();
		if(SourceDateList==null){
			SourceDateList = new ArrayList<CorporateSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CorporateSortModel sortModel : SourceDateList) {
				String name = sortModel.getOpername();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Search mode is on exactly when the filter text is non-empty.
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		} else {
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);

	}

	/**
	 * 根据输入框中的值来过滤部门数据数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterDepartData(String filterStr) {
		// Filters the level on screen and keeps the stack in step. Example with level S on top and
		// the filter list a copy of S: typing "a" finds the top is not the last filter list, so
		// result F1 is pushed. Typing "ab" finds the top is F1, so it is replaced by F2 instead of
		// pushing again. Clearing the box pops F2, leaving S on top and shown.
		List<CorporateDepartSortModel> lastFilterList = filterDepartDataList;
		filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
		if(sourceDepartDataList==null){
			sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
		}
		if (!TextUtils.isEmpty(filterStr)) {
			filterDepartDataList.clear();
			for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
				String name = sortModel.getDepartname();
				if ((CommonUtils.isNotEmpty(name) && name.indexOf(filterStr.toString()) != -1) || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDepartDataList.add(sortModel);
				}
			}
			// On the operator tab a non-empty search does not touch the stack.
			if(curTabIndex == 0){
				if(!cacheDepartList.isEmpty() && lastFilterList != sourceDepartDataList
						&& cacheDepartList.get(cacheDepartList.size() - 1) == lastFilterList){
					cacheDepartList.set(cacheDepartList.size() - 1, filterDepartDataList);
				}else{
					cacheDepartList.add(filterDepartDataList);
				}
			}
		} else {
			// Pops only a filter result sitting on top. When lastFilterList is the source itself
			// (for example after return_btn), nothing is popped.
			if(!cacheDepartList.isEmpty() && lastFilterList != sourceDepartDataList
					&& cacheDepartList.get(cacheDepartList.size() - 1) == lastFilterList){
				cacheDepartList.remove(cacheDepartList.size() - 1);
			}
			filterDepartDataList = sourceDepartDataList;
		}

		if (!TextUtils.isEmpty(filterStr)) {
			departAdapter.setSearchMode(true);
		} else {
			departAdapter.setSearchMode(false);
		}
		departAdapter.updateListView(filterDepartDataList);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Back goes up one department level and clears the search box.
			return_btn(null);
			countItemClick--;
			if (countItemClick < 0) {
				countItemClick = 1;
			}
			break;
		case R.id.qrybydepart://部门联系人
			// Switching tabs changes the hint and the visible list but keeps the current search
			// text and both filtered lists.
			curTabIndex = 0;
			mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.white));

			qrybyoperTv.setBackgroundResource(R.color.white);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));

			corporateDepartListView.setVisibility(View.VISIBLE);// 显示部门列表
			operRelaLo.setVisibility(View.GONE);// 隐藏操作员列表
			break;
		case R.id.qrybyoper://操作员联系人
			curTabIndex = 1;
			mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.white);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));

			qrybyoperTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.white));
			corporateDepartListView.setVisibility(View.GONE);
			operRelaLo.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void return_btn(View v) {
		// On the department tab, pops one level when more than one exists; the root (stack size 1)
		// stays. The new top is copied into the filter list, and that same object becomes the
		// source, so the setText("") below passes through filterDepartData("") without a second
		// pop.
		if (curTabIndex != 1) {
			if (cacheDepartList.size() > 1) {
				cacheDepartList.remove(cacheDepartList.size() - 1);
				departAdapter.updateListView(cacheDepartList.get(cacheDepartList.size() - 1));
				filterDepartDataList.clear();
				filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size() - 1));
				sourceDepartDataList = filterDepartDataList;
			}
		}
		mClearEditText.setText("");

	}

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(android.widget.AdapterView<?> parent,
				android.view.View view, int position, long id) {
			// position indexes filterDateList, the list last handed to the operator adapter.
			// Picking mode returns operid and opername with RESULT_OK and closes the activity;
			// otherwise the contact detail screen opens for the mobile number.
			if ("true".equals(choiceoper)) {
				Intent intent = new Intent();
				intent.putExtra("operid", filterDateList.get(position)
						.getOperid());
				intent.putExtra("opername", filterDateList.get(position)
						.getOpername());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(),CorporateContactDetailActivity.class);
				intent.putExtra("mobileno", filterDateList.get(position)
						.getMobileno());
				startActivity(intent);

			}
		}
	};

	AdapterView.OnItemClickListener listViewDepartItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(android.widget.AdapterView<?> parent,
				android.view.View view, int position, long id) {
			// Taps before the first build, or on an empty list, do nothing.
			if (cacheDepartList == null||cacheDepartList.size() == 0) {
				return;
			} else {
				List<CorporateDepartSortModel> curCacheDataList = filterDepartDataList;
				if (curCacheDataList == null||curCacheDataList.size() == 0) {
					return;
				} else {
					// A department row drills down. curDepartID is set first, because
					// filterDepartData builds and pushes that department's level from it. The
					// shown list becomes a copy so its identity differs from the new stack top.
					if (curCacheDataList.get(position).isDepart()) {
						countItemClick++;
						curDepartID = curCacheDataList.get(position).getDepartid();
						sourceDepartDataList = filterDepartData(departDataList);
						departAdapter.updateListView(sourceDepartDataList);
						filterDepartDataList = new ArrayList<CorporateDepartSortModel>(sourceDepartDataList);

					} else {
						// An operator row opens the detail screen with its mobile number and name.
						Intent intent = new Intent();
						intent.setClass(getActivity(),CorporateContactDetailActivity.class);
						intent.putExtra("mobileno",filterDepartDataList.get(position).getMobileno());
						intent.putExtra("opername", filterDepartDataList.get(position).getOpername());
						startActivity(intent);
					}
				}
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back is consumed to go up one department level instead of leaving; other keys go to the
		// activity's onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			result = true;
		} else {
			result = super.getActivity().onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onDestroy() {
		// Dropping queued messages ends the polling loop and any pending list build once the
		// fragment is destroyed.
		loadHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void refrenlist(){
		// Three downloads start, but only getDeptNew and getOperNew count toward the two pending
		// parts; getOperCRM's callbacks never call onRefreshPartDone.
		refreshPending = 2;
		getDeptNew();
		getOperCRM();
		getOperNew();
	}

	private void onRefreshPartDone() {
		// Reloads when the count reaches zero. From 2: the first callback leaves 1 and does
		// nothing; the second leaves 0 and calls getServerData. Using <= means any further
		// callbacks also reload.
		refreshPending--;
		if (refreshPending <= 0) {
			getServerData();
		}
	}
	
	private void getOperNew() {
		// POSTs the user's credentials and saves the response as a file under the app's files
		// directory. On success the file is gunzipped to text, stored as the full operator list,
		// and the "_operall" flag is set when the text is non-empty; an empty result leaves any
		// earlier flag in place. Success and failure both report completion.
		String url = getActivity().getString(R.string.w_ip)
				+ getActivity().getString(R.string.conanct_new) + "?m=doOPoperQryJson";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		String path = getActivity().getFilesDir()+"/keysoft/conact/";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		String fileName = "connatx.zip";
		String filepath = path+fileName;
		// Deletes any earlier download so the new response is written to a fresh file.
		if(new File(filepath).exists()){
			new File(filepath).delete();
		}
		HttpUtils http = new HttpUtils();
		handlerOper = http.download(HttpRequest.HttpMethod.POST, url, filepath, params,
                new RequestCallBack<File>() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				byte[] buffer = GZIP.getBytes(responseInfo.result);
				operResult = GZIP.decompress(buffer);
            	DFPreferenceUtils.saveOperAllListData(getActivity(), operResult);
            	if(CommonUtils.isNotEmpty(operResult)){
            		sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_operall", 1).commit();
            	}
				onRefreshPartDone();
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				onRefreshPartDone();
			}
		});
	}
	
	/**
	 * Same flow as getOperNew for department data: the file dept.zip, the department preference
	 * and the "_depart" flag. It counts toward refreshPending on success and failure.
	 */
	private void getDeptNew() {
		String url = getActivity().getString(R.string.w_ip)
				+ getActivity().getString(R.string.conact_dept) + "?m=doPADepartInfoQry";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		String path = getActivity().getFilesDir()+"/keysoft/conact/";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		String fileName = "dept.zip";
		String filepath = path+fileName;
		if(new File(filepath).exists()){
			new File(filepath).delete();
		}
		HttpUtils http = new HttpUtils();
		handlerDept = http.download(HttpRequest.HttpMethod.POST, url, filepath, params,
                new RequestCallBack<File>() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				byte[] buffer = GZIP.getBytes(responseInfo.result);
				deptResult = GZIP.decompress(buffer);
            	DFPreferenceUtils.saveDepartInfoListData(getActivity(), deptResult);
            	if(CommonUtils.isNotEmpty(deptResult)){
            		sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_depart", 1).commit();
            	}
				onRefreshPartDone();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				onRefreshPartDone();
			}
		});
	}
	
	/**
	 * Same flow with qrytype=5 for the picking-mode operator list: saved through saveOperListData
	 * with the "_oper" flag that setOperDepartInfo polls. Its result does not affect
	 * refreshPending. The returned handler is also stored in handlerOper.
	 */
	private void getOperCRM() {
		String url = getActivity().getString(R.string.w_ip)
				+ getActivity().getString(R.string.conanct_new) + "?m=doOPoperQryJson"+"&qrytype=5";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		String path = getActivity().getFilesDir()+"/keysoft/conact/";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		String fileName = "connatCRM.zip";
		String filepath = path+fileName;
		if(new File(filepath).exists()){
			new File(filepath).delete();
		}
		HttpUtils http = new HttpUtils();
		handlerOper = http.download(HttpRequest.HttpMethod.POST, url, filepath, params,
                new RequestCallBack<File>() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				byte[] buffer = GZIP.getBytes(responseInfo.result);
				String operResultcrm = GZIP.decompress(buffer);
				DFPreferenceUtils.saveOperListData(getActivity(), operResultcrm);
            	if(CommonUtils.isNotEmpty(operResultcrm)){
            		sp_cache.edit().putInt(SessionApplication.getInstance().getUserName()+"_oper", 1).commit();
            	}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
