/*
 * Shows an organisation contact directory with two tabs: one walks the department tree level by
 * level, with each level's people, and one is a flat list of people; a single text box searches
 * both. onCreate calls getServerData, which posts to loadHandler. The setOper…Info methods re-post
 * themselves every DURATION ms until this user's flags in LoginCacheDataTimer.sp_cache read 1,
 * then read the cached JSON through DFPreferenceUtils and send message 0 to handler, which builds
 * both lists and adapters. Department navigation keeps a stack of shown levels in cacheDepartList
 * that filterDepartData and department-tab searches push onto and return_btn pops. The refresh
 * button downloads data from the server, stores the text and flags, and re-runs getServerData; in
 * chooser mode a tapped person is handed back as the activity result.
 */
package com.lanleto.app.tree;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.mmChatActivity;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.corporate.CorporateContactDetailActivity;
import com.lanleto.app.corporate.adapter.CorporateDepartSortAdapter;
import com.lanleto.app.corporate.adapter.CorporateSortAdapter;
import com.lanleto.app.corporate.handler.CorporateDepartPinyinComparator;
import com.lanleto.app.corporate.handler.CorporatePinyinComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.CommonJsonActivity;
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
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录
 */
public class CivilDeptAc extends CommonJsonActivity implements
		OnClickListener {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	public static SharedPreferences sp;
	/**
	 * The download callbacks write the <user>_operall, _depart and _oper flags here, set to 1 only
	 * when a payload is non-empty; the polling methods read their flags through
	 * LoginCacheDataTimer.sp_cache.
	 */
	public static SharedPreferences sp_cache;

	/**
	 * 显示字母的TextView
	 */
	private TextView dialog;
	/**
	 * 对汉字进行排序的类
	 */
	private CorporatePinyinComparator pinyinComparator;
	/**
	 * Orders the department-tab rows by pinyin before OrderOper rearranges the people by level.
	 */
	CorporateDepartPinyinComparator deppinyinComparator;
	/**
	 * 实现汉字转拼音类
	 */
	private CharacterParser characterParser;

	/**
	 * 字母栏
	 */
	private SideBar sideBar;
	/**
	 * 过滤和查询数据
	 */
	private ClearEditText mClearEditText;
	private ListView sortListView;
	/**
	 *按部门查询
	 */
	private TextView qrybydepartTv;
	/**
	 *按人员查询
	 */
	private TextView qrybyoperTv;
	// 部门列表
	private ListView corporateDepartListView;
	private RelativeLayout operRelaLo;

	/**
	 * 适配器
	 */
	private CorporateSortAdapter adapter;
	private CorporateDepartSortAdapter departAdapter;
	/**
	 * Full person list that filledData builds from datalist. When the search text is empty,
	 * filterDateList points at this same object, so filterData's sort reorders it in place.
	 */
	private List<CorporateSortModel> SourceDateList;
	/**
	 * Rows now shown on the person tab; the person click listener reads it by list position, so it
	 * must match what the adapter shows.
	 */
	private List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();
	/**
	 * Rows now shown on the department tab, read by position in the department click listener. It
	 * is a copy of sourceDepartDataList, that list itself, or a search result that may also be the
	 * top entry of cacheDepartList.
	 */
	private List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
	/**
	 * Raw department rows; filterDepartData reads "a" as the id, "b" as the parent id, "d" as the
	 * name, "e" as the level and "h" into the person count.
	 */
	private JSONArray departDataList; // 部门原始数据
	// 按部门查询的数据
	private List<CorporateDepartSortModel> sourceDepartDataList;
	/**
	 * Holds the "choiceoper" extra; the string "true" turns on chooser mode, where a tapped person
	 * is returned with setResult instead of opening a detail or chat screen.
	 */
	private String choiceoper = "";
	/**
	 * 0 means the department tab, 1 the person tab; return_btn and the caching of department
	 * searches both branch on it.
	 */
	private int curTabIndex = 0; // 当前 tab 索引
	private JSONObject departRet = new JSONObject();

	// 用来缓存部门数据
	private List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();
	/**
	 * Department whose direct children and people make up the level being built. Whether
	 * cacheDepartList is empty, not this value, decides how filterDepartData works;
	 * cacheDepartList itself is a stack with one list per visited level or search, and its last
	 * entry is what is on screen.
	 */
	private String curDepartID = ""; // 当前查询的部门下级主键
	/**
	 * Set to true once a polling method finds its flags and never reset, so later calls, such as
	 * those after a refresh, read the cache once and do not schedule another check.
	 */
	private boolean isStop = false;
	private String username = "";
	/**
	 * Delay in milliseconds between two checks of the cache flags.
	 */
	private int DURATION = 100;
	/**
	 * Set by the refresh button so the next successful build resets curDepartID and
	 * cacheDepartList and starts again at the top level; cleared after that build.
	 */
	private boolean isRefrence = false;
	private String deptResult = "";
	private String operResult = "";
	private LoadingDialog loadDialog;
	/**
	 * Handles of the running downloads; getOperNew and getOperCRM both assign handlerOper, so it
	 * holds whichever download started last.
	 */
	HttpHandler handlerOper;
	HttpHandler handlerDept;
	boolean fromim=false;
	private boolean fromResign = false;
	/**
	 * Kept so a rebuild can remove the previous watcher before adding a new one; without this,
	 * every refresh would add another watcher and each keystroke would run the filters several
	 * times.
	 */
	private TextWatcher searchWatcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens and pans the window rather than
		// resizing it when the keyboard appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.corporatecontact_main);
		ViewUtils.inject(this);
		/** * 初始化 */
		sp = getSharedPreferences("qixinclient", Context.MODE_PRIVATE);
		sp_cache = getSharedPreferences("login_cache_data_flag",
				Context.MODE_PRIVATE);
		initTitle();
		title_left.setVisibility(View.VISIBLE);
		findViewById(R.id.title_add).setVisibility(View.GONE);
		// Only whether these extras are present matters, not their values: "fromim" makes a tap on
		// a person open a chat, and "isResign" keeps the current user in chooser lists.
		if (getIntent().hasExtra("fromim")) {
			fromim = true;
		}
		if (getIntent().hasExtra("isResign")) {
			fromResign = true;
		}
		initViews();
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		// Read after initViews; the title, the refresh button and the list filters all depend on
		// whether this equals "true".
		choiceoper = getIntent().getStringExtra("choiceoper");
		if ("true".equals(choiceoper)) {
			((TextView) findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_text))
					.setText(R.string.operator_contact_title_choice);
		} else {
			((TextView) findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_text))
					.setText(R.string.operator_contact_title);
			// If the w_ip string resource contains "lh", the title is replaced with a fixed text.
			if(getString(R.string.w_ip).contains("lh")){
				((TextView) findViewById(R.id.title_text)).setText("通讯录");
			}
			// The refresh button stays hidden until handler message 0 shows it after a load, and
			// it hides itself when tapped, so it cannot be tapped again until a later build shows
			// it.
			title_ok.setVisibility(View.GONE);
			title_ok.setText("刷新");
			title_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					title_ok.setVisibility(View.GONE);
					isRefrence = true;
					refrenlist();
				}
			});
		}

		// username is the prefix of the flag keys the polling methods check, so it has to be set
		// before getServerData starts polling.
		username = SessionApplication.getInstance().getUserName();
		/** 获取服务器数据 **/
		getServerData();
	}

	/**
	 * Turns each person object in datalist into a CorporateSortModel, reading "a" as the name, "b"
	 * as the mobile number, "g" as the sex, "j" as the department name, "c" as the operator id and
	 * "i" as the department id, and gives it a sort letter. In chooser mode the current user's own
	 * row is left out unless "isResign" was passed; the caller does the sorting.
	 */
	private List<CorporateSortModel> filledData(JSONArray datalist) {
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(CommonUtils.getObjValue(oneData.get("a")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
			sortModel.setOpersex(CommonUtils.getObjValue(oneData.get("g")));
			sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("j")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("c")));
			sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("i")));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			// Needs a non-empty pinyin string, because substring(0, 1) throws on an empty one.
			// Example: the pinyin "zhangsan" gives "Z", so the row files under Z; a pinyin
			// starting with "3" fails the [A-Z] test and files under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			if ("true".equals(choiceoper)) {
				if (fromResign) {
					mSortList.add(sortModel);
				} else {
					if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
						mSortList.add(sortModel);
					}
				}
			} else {
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	// 按部门查询过滤
	private List<CorporateDepartSortModel> filterDepartData(
			JSONArray departDataList) {
		// Builds one level of the department tab, pushes it onto cacheDepartList and returns it.
		// It first collects department rows, then adds the people from datalist whose department
		// id "i" equals curDepartID. The rows are then sorted by pinyin and rearranged in place by
		// OrderOper, so the returned list is the same object as the new stack top.
		List<CorporateDepartSortModel> mSortList = new ArrayList<CorporateDepartSortModel>();

		for (int i = 0; i < departDataList.size(); i++) {
			JSONObject oneData = departDataList.getJSONObject(i);
			// cacheDepartList does not change inside this loop, so every row in one call takes the
			// same branch.
			if (null == cacheDepartList || 0 == cacheDepartList.size()) {
				String departlvl = CommonUtils.getObjValue(oneData.get("e"));
				// Top level: every level "2" department is listed.
				if ("2".equals(departlvl)) {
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
					if ("true".equals(choiceoper)) {
						if (fromResign) {
							mSortList.add(sortModel);
						} else {
							if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
								mSortList.add(sortModel);
							}
						}
					} else {
						mSortList.add(sortModel);
					}
				} else if ("1".equals(departlvl)) {
					// The level "1" row is not listed; its id becomes curDepartID so that the
					// people loop below adds that department's own people to the top level. With
					// several such rows the last one wins, and with none curDepartID keeps its
					// earlier value.
					curDepartID = CommonUtils.getObjValue(oneData.get("a"));
				}
			} else {
				// Deeper level: only the direct children of curDepartID are listed, whatever their
				// level number.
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
					if ("true".equals(choiceoper)) {
						if (fromResign) {
							mSortList.add(sortModel);
						} else {
							if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
								mSortList.add(sortModel);
							}
						}
					} else {
						mSortList.add(sortModel);
					}
				}
			}
		}

		// 添加属于本级的人员信息
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			// Person rows keep their own department name from "j", a level number from "d" parsed
			// by CommonUtils.parseInt for OrderOper, and "e" as the post; department rows never
			// set these. Because a person row carries its department's name, a department-tab
			// search matches people through that name.
			if (curDepartID.equals(CommonUtils.getObjValue(oneData.get("i")))) {
				CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
				sortModel.setOpername(CommonUtils.getObjValue(oneData.get("a")));
				sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
				sortModel.setDepartname(CommonUtils
						.getObjValue(oneData.get("j")));
				sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("i")));
				sortModel.setOperid(CommonUtils.getObjValue(oneData.get("c")));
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
				if ("true".equals(choiceoper)) {
					if (fromResign) {
						mSortList.add(sortModel);
					} else {
						if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
							mSortList.add(sortModel);
						}
					}
				} else {
					mSortList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序源数据
		Collections.sort(mSortList, deppinyinComparator);
		// Every call pushes one entry, including the first build in handler and each tap on a
		// department; return_btn pops them.
		cacheDepartList.add(OrderOper(mSortList));

		return mSortList;
	}

	// 按人员排序
	private List<CorporateDepartSortModel> OrderOper(
			List<CorporateDepartSortModel> operList) {
		// Bubble-style passes over neighbouring pairs that never swap a department with a person,
		// so each position keeps its kind and people separated by a department are never compared.
		// Each run of neighbouring person rows ends in ascending getLv order. Example: [person lv
		// 3, person lv 1, department] becomes [person lv 1, person lv 3, department] in the first
		// pass. Lists with fewer than two rows skip the loop.
		for (int i = 0; i < operList.size() - 1; i++) {
			for (int j = 1; j < operList.size() - i; j++) {
				if (!operList.get(j).isDepart()) {
					if (!operList.get(j - 1).isDepart()
							&& operList.get(j - 1).getLv() > operList.get(j)
									.getLv()) {
						CorporateDepartSortModel temp = operList.get(j - 1);
						operList.set(j - 1, operList.get(j));
						operList.set(j, temp);
					}
				} else {
					if (operList.get(j - 1).isDepart()) {
						CorporateDepartSortModel temp = operList.get(j - 1);
						operList.set(j - 1, operList.get(j));
						operList.set(j, temp);
					}
				}
			}
		}
		return operList;
	}

	/**
	 * Polling step for the normal directory. When the cached all-operator list and the department
	 * list are both flagged 1 for this user, it parses both into ret/datalist and
	 * departRet/departDataList, using empty objects or arrays wherever the parse gives null or
	 * "datalist" is absent, and sends message 0 to handler.
	 */
	private void setOperAllDepartInfo() {
		if (null != LoginCacheDataTimer.sp_cache
				&& LoginCacheDataTimer.sp_cache.getInt(username + "_operall", 0) == 1
				&& LoginCacheDataTimer.sp_cache.getInt(username + "_depart", 0) == 1) {
			ret = JSONObject.parseObject(DFPreferenceUtils
					.getOperAllListData(this));
			if (null == ret) {
				ret = new JSONObject();
			}
			datalist = ret.getJSONArray("datalist");
			if (null == datalist) {
				datalist = new JSONArray();
			}

			departRet = JSONObject.parseObject(DFPreferenceUtils
					.getDepartInfoListData(this));
			if (null == departRet) {
				departRet = new JSONObject();
			}
			departDataList = departRet.getJSONArray("datalist");
			if (null == departDataList) {
				departDataList = new JSONArray();
			}

			handler.sendEmptyMessage(0);
			isStop = true;
		}

		// Re-posts itself only while no read has succeeded; the loop ends when the flags appear or
		// when onDestroy removes the pending message.
		if (!isStop) {
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}

	/**
	 * Chooser-mode version of setOperAllDepartInfo: it waits for the "_oper" list that getOperCRM
	 * stores instead of the "_operall" one, and re-posts message 1.
	 */
	private void setOperDepartInfo() {
		if (LoginCacheDataTimer.sp_cache.getInt(username + "_oper", 0) == 1
				&& LoginCacheDataTimer.sp_cache
						.getInt(username + "_depart", 0) == 1) {
			ret = JSONObject.parseObject(DFPreferenceUtils
					.getOperListData(this));
			if (null == ret) {
				ret = new JSONObject();
			}
			datalist = ret.getJSONArray("datalist");
			if (null == datalist) {
				datalist = new JSONArray();
			}

			departRet = JSONObject.parseObject(DFPreferenceUtils
					.getDepartInfoListData(this));
			if (null == departRet) {
				departRet = new JSONObject();
			}
			departDataList = departRet.getJSONArray("datalist");
			if (null == departDataList) {
				departDataList = new JSONArray();
			}

			handler.sendEmptyMessage(0);
			isStop = true;
		}

		if (!isStop) {
			loadHandler.sendEmptyMessageDelayed(1, DURATION);
		}
	}

	/**
	 * Shows the title spinner and starts polling only when CommonUtils reports a network;
	 * otherwise it only shows a toast and reads nothing.
	 */
	private void getServerData() {
		titleloading.setVisibility(View.VISIBLE);
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// When CommonUtils.isEmpty reports choiceoper empty, the all-operator cache is read
			// (message 0); any other value, including "true", reads the chooser list (message 1).
			if (CommonUtils.isEmpty(choiceoper)) {
				loadHandler.sendEmptyMessage(0);
			} else {
				loadHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * 初始化汉字转拼音 获取listview 设置 字母位置 set adapter
	 */
	private void initViews() {
		// 初始化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CorporatePinyinComparator();

		deppinyinComparator = new CorporateDepartPinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (null != adapter) {
					// adapter is null until the first build, so touches before then do nothing; a
					// result of -1 leaves the list where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.corporateListView);
		sortListView.setOnItemClickListener(listViewItemClickListener);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(CivilDeptAc.this);
		qrybydepartTv = (TextView) findViewById(R.id.qrybydepart);
		qrybydepartTv.setOnClickListener(this);

		// 默认tab
		qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
		qrybydepartTv.setTextColor(getResources().getColor(R.color.white));

		qrybyoperTv = (TextView) findViewById(R.id.qrybyoper);
		qrybyoperTv.setOnClickListener(this);

		corporateDepartListView = (ListView) findViewById(R.id.corporateDepartListView);
		corporateDepartListView
				.setOnItemClickListener(listViewDepartItemClickListener);
		operRelaLo = (RelativeLayout) findViewById(R.id.operRelaLo);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Filters the person tab. A row matches when its name contains filterStr or its pinyin
		// starts with it, comparing case-sensitively; for example, "li" matches a name whose
		// pinyin is "liming". The only caller is the search watcher, which handler registers after
		// creating adapter, so adapter is set whenever this runs.
		filterDateList = new ArrayList<CorporateSortModel>();
		if (null == SourceDateList) {
			SourceDateList = new ArrayList<CorporateSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			// Shares the object rather than copying it, so the sort below reorders SourceDateList
			// itself.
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
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		} else {
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);
	}

	private void filterDepartData(String filterStr) {
		// Searches the department tab and keeps cacheDepartList in step so that back navigation
		// still works. lastFilterList is what was shown before this keystroke: if it is an earlier
		// search result sitting on top of the stack, the new result replaces it, otherwise the new
		// result is pushed. Example on tab 0: typing "a" pushes result A, typing "ab" replaces A
		// with B, and clearing the box pops B and shows sourceDepartDataList again, so one search
		// adds at most one stack entry.
		List<CorporateDepartSortModel> lastFilterList = filterDepartDataList;
		filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
		if (null == sourceDepartDataList) {
			sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
		}
		if (!TextUtils.isEmpty(filterStr)) {
			filterDepartDataList.clear();
			for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
				String name = sortModel.getDepartname();
				// && binds tighter than ||, so the pinyin prefix test counts whether or not the
				// name is empty.
				if (CommonUtils.isNotEmpty(name)
						&& name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDepartDataList.add(sortModel);
				}
			}
			// A search typed on the person tab still changes the department rows shown, but never
			// touches the stack.
			if (curTabIndex == 0) {
				if (!cacheDepartList.isEmpty() && lastFilterList != sourceDepartDataList
						&& cacheDepartList.get(cacheDepartList.size() - 1) == lastFilterList) {
					cacheDepartList.set(cacheDepartList.size() - 1, filterDepartDataList);
				} else {
					cacheDepartList.add(filterDepartDataList);
				}
			}
		} else {
			// Pops only when the previous list was a cached search result; after return_btn,
			// lastFilterList is sourceDepartDataList itself and nothing is popped.
			if (!cacheDepartList.isEmpty() && lastFilterList != sourceDepartDataList
					&& cacheDepartList.get(cacheDepartList.size() - 1) == lastFilterList) {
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
		// Switches tabs by swapping the highlight colours and which list is visible; the search
		// text and both filtered lists are kept, so the current filter still applies on the other
		// tab.
		switch (v.getId()) {
		case R.id.qrybydepart:
			curTabIndex = 0;
			mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
			qrybyoperTv.setBackgroundResource(R.color.white);
			qrybyoperTv.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			corporateDepartListView.setVisibility(View.VISIBLE);
			operRelaLo.setVisibility(View.GONE);
			break;
		case R.id.qrybyoper:
			curTabIndex = 1;
			mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
			qrybydepartTv.setBackgroundResource(R.color.white);
			qrybydepartTv.setTextColor(getResources().getColor(
					R.color.kehuziliao_down));
			qrybyoperTv.setBackgroundResource(R.color.kehuziliao_down);
			qrybyoperTv.setTextColor(getResources().getColor(R.color.white));
			corporateDepartListView.setVisibility(View.GONE);
			operRelaLo.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void return_btn(View v) {
		// Back handling, also used by the hardware back key. On the person tab it closes the
		// screen. On the department tab it pops one stack entry and shows the new top, and it
		// closes only when one entry or none is left. Example: stack [top, child] drops child and
		// shows top; stack [top] is cleared and the screen finishes.
		if (curTabIndex == 1) {
			finish();
		} else {
			if (cacheDepartList.size() > 1) {
				cacheDepartList.remove(cacheDepartList.size() - 1);
				departAdapter.updateListView(cacheDepartList.get(cacheDepartList
						.size() - 1));
				// Refilling filterDepartDataList and making sourceDepartDataList the same object
				// means that the search run by setText("") below sees lastFilterList ==
				// sourceDepartDataList and pops nothing more.
				filterDepartDataList.clear();
				filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList
						.size() - 1));
				sourceDepartDataList = filterDepartDataList;
			} else {
				cacheDepartList.clear();
				finish();
			}
		}
		// Whenever this changes the text, the registered watcher runs both filters with an empty
		// string, which resets both tabs.
		mClearEditText.setText("");
	}

	// 列表单击事件
	AdapterView.OnItemClickListener listViewItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// In chooser mode the tapped person is returned as operid and opername, with deptname
			// and deptid added only when the department name is non-empty; otherwise the detail
			// screen opens for that mobile number.
			if ("true".equals(choiceoper)) {
				Intent intent = new Intent();
				intent.putExtra("operid", filterDateList.get(position)
						.getOperid());
				intent.putExtra("opername", filterDateList.get(position)
						.getOpername());
				if (CommonUtils.isNotEmpty(filterDateList.get(position)
						.getDepartname())) {
					intent.putExtra("deptname", filterDateList.get(position)
							.getDepartname());
					intent.putExtra("deptid", filterDateList.get(position)
							.getDepartid());
				}
				CivilDeptAc.this.setResult(RESULT_OK, intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(CivilDeptAc.this,
						CorporateContactDetailActivity.class);
				intent.putExtra("mobileno", filterDateList.get(position)
						.getMobileno());
				startActivity(intent);
			}
		}
	};

	// 按部门查列表单击事件
	AdapterView.OnItemClickListener listViewDepartItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// An empty stack means no level has been built yet, for example when the load found no
			// people, so taps are ignored.
			if (null == cacheDepartList || 0 == cacheDepartList.size()) {
				return;
			}

			// The rows on screen: a search typed on the other tab filters them without being cached.
			List<CorporateDepartSortModel> curCacheDataList = filterDepartDataList;
			if (null == curCacheDataList || 0 == curCacheDataList.size()) {
				return;
			}

			// A tap on a department opens the next level down: filterDepartData builds the
			// children of that department and pushes them, and the result becomes both
			// sourceDepartDataList and the adapter's list.
			if (curCacheDataList.get(position).isDepart()) {
				curDepartID = curCacheDataList.get(position).getDepartid();
				sourceDepartDataList = filterDepartData(departDataList);
				departAdapter.updateListView(sourceDepartDataList);
				// A separate copy, so later in-place clear() or addAll() calls on
				// filterDepartDataList do not change the level stored in cacheDepartList; it also
				// makes the next search push a new entry rather than replace this level.
				filterDepartDataList = new ArrayList<CorporateDepartSortModel>(sourceDepartDataList);
			} else {
				// In chooser mode a person tap returns operid and opername, adds deptname and
				// deptid when the department name is non-empty, and closes the screen.
				if ("true".equals(choiceoper)) {
					Intent intent = new Intent();
					intent.putExtra("operid", filterDepartDataList
							.get(position).getOperid());
					intent.putExtra("opername", filterDepartDataList
							.get(position).getOpername());
					CivilDeptAc.this.setResult(RESULT_OK, intent);
					if (CommonUtils.isNotEmpty(filterDepartDataList
							.get(position).getDepartname())) {
						intent.putExtra("deptname", filterDepartDataList.get(
								position).getDepartname());
						intent.putExtra("deptid", filterDepartDataList.get(
								position).getDepartid());
					}
					finish();
				} else {
					// Opened from chat: tapping your own entry, matched by comparing its mobile
					// number with the session user name, only shows a toast; any other person
					// opens a chat keyed by that mobile number.
					if (fromim) {
						if (filterDepartDataList.get(position)
								.getMobileno()
								.equals(SessionApplication.getInstance()
										.getUserName()))
						{
							Toast.makeText(
									CivilDeptAc.this,
									getResources().getString(
											R.string.Cant_chat_with_yourself),
									Toast.LENGTH_SHORT).show();
						}
						else
						{
							Intent intentf = new Intent(CivilDeptAc.this,
									mmChatActivity.class);
							intentf.putExtra("userId", filterDepartDataList
									.get(position).getMobileno());
							intentf.putExtra("mobileno", filterDepartDataList
									.get(position).getMobileno());
							intentf.putExtra("userName", filterDepartDataList
									.get(position).getOpername());
							startActivity(intentf);
							}
					} else {
						Intent intent = new Intent();
						intent.setClass(CivilDeptAc.this,
								CorporateContactDetailActivity.class);
						intent.putExtra("mobileno", filterDepartDataList
								.get(position).getMobileno());
						intent.putExtra("opername", filterDepartDataList
								.get(position).getOpername());
						startActivity(intent);
					}
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the back key through return_btn so it moves up department levels before it closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Drops pending polling and build messages so that the delayed loop and any queued build
		// do not run after the screen is destroyed.
		loadHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Builds both tabs once the cache has been read. If datalist is empty, only a
				// toast is shown and the department tab is not rebuilt either.
				case 0:
					titleloading.setVisibility(View.GONE);
					title_ok.setVisibility(View.VISIBLE);
					if (null == datalist || datalist.size() == 0) {
						showToast(R.string.no_data);
					} else {
						SourceDateList = filledData(datalist);
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new CorporateSortAdapter(CivilDeptAc.this, SourceDateList);
						sortListView.setAdapter(adapter);

						// 根据输入框输入值的改变来过滤搜索
						if (searchWatcher != null) {
							mClearEditText.removeTextChangedListener(searchWatcher);
						}
						mClearEditText.addTextChangedListener(searchWatcher = new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								// Both filters run on every change, whichever tab is visible; the
								// department filter runs first and uses curTabIndex to decide
								// whether to touch the stack.
								filterDepartData(s.toString());
								filterData(s.toString());
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
							}
						});

						filterDateList.clear();
						filterDateList.addAll(SourceDateList);

						// 按部门显示
						if (isRefrence) {
							curDepartID = "";
							cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();
						}

						sourceDepartDataList = filterDepartData(departDataList);

						departAdapter = new CorporateDepartSortAdapter(CivilDeptAc.this, sourceDepartDataList);
						corporateDepartListView.setAdapter(departAdapter);
						isRefrence = false;
						// filterDepartDataList becomes a separate copy of the level just built,
						// which the department click listener and the next search start from.
						filterDepartDataList.clear();
						filterDepartDataList.addAll(sourceDepartDataList);
					}
					break;
			default:
				break;
			}
		}
	};

	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				setOperAllDepartInfo();
				break;
			case 1:
				setOperDepartInfo();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * getDeptNew and getOperCRM start at the same time. getDeptNew then runs getOperNew whether it
	 * succeeded or failed, and getOperNew calls getServerData when it finishes, so the screen
	 * reloads from the cache after the department and all-operator downloads. Nothing waits for
	 * getOperCRM.
	 */
	private void refrenlist() {
		getDeptNew();
		getOperCRM();
	}
	private void getOperNew() {
		// Posts the session mobile number as userid, with the password, and downloads the
		// all-operator list as a compressed file into files/keysoft/conact/connatx.zip, deleting
		// any earlier file at that path first.
		String url = getString(R.string.w_ip) + getString(R.string.conanct_new)
				+ "?m=doOPoperQryJson";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		String path = getFilesDir()
				+ "/keysoft/conact/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = "connatx.zip";
		String filepath = path + fileName;
		if (new File(filepath).exists()) {
			new File(filepath).delete();
		}
		HttpUtils http = new HttpUtils();
		handlerOper = http.download(HttpRequest.HttpMethod.POST, url, filepath, params,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Reads the whole file and decompresses it to text, which is saved even
						// when empty; only a non-empty result sets the "_operall" flag the poller
						// waits for.
						byte[] buffer = GZIP.getBytes(responseInfo.result);
						operResult = GZIP.decompress(buffer);
						DFPreferenceUtils.saveOperAllListData(CivilDeptAc.this,
								operResult);
						if(CommonUtils.isNotEmpty(operResult)){
							sp_cache.edit().putInt(SessionApplication.getInstance()
									.getUserName() + "_operall", 1).commit();
						}
						// Reloads from the cache on success and on failure alike; once isStop is
						// true this is a single read with no further polling.
						getServerData();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						getServerData();
					}
				});
	}

	private void getDeptNew() {
		// Same download pattern for the department list into dept.zip. Success stores the text
		// with saveDepartInfoListData and sets "_depart" when it is non-empty; both outcomes go on
		// to getOperNew, so the all-operator download follows the department one.
		String url = getString(R.string.w_ip) + getString(R.string.conact_dept)
				+ "?m=doPADepartInfoQry";
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		String path = getFilesDir()
				+ "/keysoft/conact/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = "dept.zip";
		String filepath = path + fileName;
		if (new File(filepath).exists()) {
			new File(filepath).delete();
		}
		HttpUtils http = new HttpUtils();
		handlerDept = http.download(HttpRequest.HttpMethod.POST, url, filepath, params,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						byte[] buffer = GZIP.getBytes(responseInfo.result);
						deptResult = GZIP.decompress(buffer);
						DFPreferenceUtils.saveDepartInfoListData(
								CivilDeptAc.this, deptResult);
						if(CommonUtils.isNotEmpty(deptResult)){
							sp_cache.edit().putInt(SessionApplication.getInstance()
									.getUserName() + "_depart", 1).commit();
						}
						getOperNew();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						getOperNew();
					}
				});
	}

	private void getOperCRM() {
		// Downloads the operator list with qrytype=5 into its own file and stores it as the list
		// that setOperDepartInfo reads in chooser mode, setting "_oper" when it is non-empty; it
		// starts no reload, and a failure is ignored.
		String url = getString(R.string.w_ip) + getString(R.string.conanct_new)
				+ "?m=doOPoperQryJson" + "&qrytype=5"
						;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		String path = getFilesDir()
				+ "/keysoft/conact/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileName = "connatCRM.zip";
		String filepath = path + fileName;
		if (new File(filepath).exists()) {
			new File(filepath).delete();
		}
		HttpUtils http = new HttpUtils();
		handlerOper = http.download(HttpRequest.HttpMethod.POST, url, filepath, params,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						byte[] buffer = GZIP.getBytes(responseInfo.result);
						String operResultcrm = GZIP.decompress(buffer);
						DFPreferenceUtils.saveOperListData(CivilDeptAc.this,
								operResultcrm);
						if(CommonUtils.isNotEmpty(operResultcrm)){
							sp_cache.edit().putInt(SessionApplication.getInstance()
									.getUserName() + "_oper", 1).commit();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
