package com.lanleto.app.ivr;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.corporate.handler.CorporateDepartPinyinComparator;
import com.lanleto.app.corporate.handler.CorporatePinyinComparator;
import com.lanleto.app.corporate.model.CorporateDepartSortModel;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.app.ivr.adapter.RecordCallDeptAdapter;
import com.lanleto.app.ivr.adapter.RecordCallPersonAdapter;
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
 * @Description 企业通讯录
 */
public class RecordCallWorkerAc extends CommonJsonActivity implements View.OnClickListener {

	private ClearEditText mClearEditText;// 输入框
	private TextView dialog;// 过滤显示的字符窗
	private SideBar sideBar;
	private ListView sortListView;// 列表
	private RecordCallPersonAdapter adapter;
	private List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();// 过滤后的列表
	private List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<CorporateDepartSortModel>();// 过滤后的列表
	private CharacterParser characterParser;// 汉字转拼音
	private List<CorporateSortModel> SourceDateList;// 数据集合
	private List<CorporateDepartSortModel> sourceDepartDataList;// 部门数据集合
	private CorporatePinyinComparator pinyinComparator;// 排序规则实现
	CorporateDepartPinyinComparator deppinyinComparator;
	private TextView qrybydepartTv;
	private TextView qrybyoperTv;
	private ListView corporateDepartListView;
	private RecordCallDeptAdapter departAdapter;
	private RelativeLayout operRelaLo;
	private String choiceoper = "";
	private int curTabIndex = 0;
	private JSONArray departDataList;// 部门数据
	private JSONObject departRet = new JSONObject();
	private List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();// 每层部门数据缓存
	private String curDepartID = "";
	private boolean isStop = false;
	private String username = "";
	private LoadingDialog loadDialog;
	private int DURATION = 100;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.corporatecontact_main);
		initTitle();
		findViewById(R.id.title_add).setVisibility(View.GONE);
		initViews();
		Bundle bun = getIntent().getExtras();
		if (null == bun) {
			bun = new Bundle();
		}
		this.choiceoper = getIntent().getStringExtra("choiceoper");
		if ("true".equals(this.choiceoper)) {
			((TextView) findViewById(R.id.title_text)).setText(R.string.operator_contact_title_choice);
		} else {
			((TextView) findViewById(R.id.title_text)).setText(R.string.operator_contact_title);
		}
		loadDialog = new LoadingDialog(this, getString(R.string.loaddialog_qrying_tips));
		loadDialog.show();
		this.username = SessionApplication.getInstance().getUserName();
		getServerData();

	}

	@Override
	public void onDestroy() {
		loadHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 为ListView填充数据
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
			// The sort letter is the first pinyin letter, upper-cased. For example, a name whose
			// pinyin begins "zhang" gets "Z". Anything outside A to Z is grouped under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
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
	
	// 为部门ListView填充数据
	private List<CorporateDepartSortModel> filterDepartData(JSONArray departDataList) {
		List<CorporateDepartSortModel> mSortList = new ArrayList<CorporateDepartSortModel>();
		/**
		 * 1:先处理部门
		 */
		for (int i = 0; i < departDataList.size(); i++) {
			JSONObject oneData = departDataList.getJSONObject(i);
			// On the first build, the level stack is empty, so this shows the level "2"
			// departments. It also records the level "1" department as curDepartID. On later
			// builds, it shows the children of curDepartID. Callers must set curDepartID before
			// calling.
			if (cacheDepartList == null || cacheDepartList.size() == 0) {
				// 显示第一层部门
				String departlvl = CommonUtils.getObjValue(oneData.get("e"));
				if ("2".equals(departlvl)) {
					CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
					sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("d")));
					sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("a")));
					sortModel.setDepartlvl(CommonUtils.getObjValue(oneData.get("e")));
					sortModel.setPardepartid(CommonUtils.getObjValue(oneData.get("b")));
					sortModel.setOpercount(CommonUtils.getObjValue(oneData.get("h")));
					sortModel.setDepart(true);
					// 汉字转换成拼音
					String pinyin = characterParser.getSelling(sortModel.getDepartname());
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					mSortList.add(sortModel);
				}else if ("1".equals(departlvl)) {
					// 设置初始化部门ID
					this.curDepartID = CommonUtils.getObjValue(oneData.get("a"));
				}
			}else{
				// 显示当前部门的下级部门
				String pardepartid = CommonUtils.getObjValue(oneData.get("b"));
				if (curDepartID.equals(pardepartid)) {
					CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
					sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("d")));
					sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("a")));
					sortModel.setDepartlvl(CommonUtils.getObjValue(oneData.get("e")));
					sortModel.setPardepartid(CommonUtils.getObjValue(oneData.get("b")));
					sortModel.setOpercount(CommonUtils.getObjValue(oneData.get("h")));
					sortModel.setDepart(true);
					// 汉字转换成拼音
					String pinyin = characterParser.getSelling(sortModel.getDepartname());
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					mSortList.add(sortModel);
				}
			}
			
		}
		
		/**
		 * 2:处理人员
		 */
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			// 处理当前部门下面的人员
			if (curDepartID.equals(CommonUtils.getObjValue(oneData.get("i")))) {
				CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
				sortModel.setOpername(CommonUtils.getObjValue(oneData.get("a")));
				sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("b")));
				sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("j")));
				sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("i")));
				sortModel.setOperid(CommonUtils.getObjValue(oneData.get("c")));
				sortModel.setLv(CommonUtils.parseInt(CommonUtils.getObjValue(oneData.get("d"))));
				sortModel.setOperpost(CommonUtils.getObjValue(oneData.get("e")));
				sortModel.setDepart(false);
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
				mSortList.add(sortModel);
			}
		}
		Collections.sort(mSortList, deppinyinComparator);
		// Every call pushes a new level onto cacheDepartList. The back handling in return_btn pops
		// it again, so each drill-down must go through this method exactly once.
		cacheDepartList.add(mSortList);
		return mSortList;

	}

	private void setOperAllDepartInfo() {
		// 判断缓存中是否有数据
		if (LoginCacheDataTimer.sp_cache.getInt(username + "_operall", 0) == 1 && LoginCacheDataTimer.sp_cache.getInt(username + "_depart", 0) == 1) {
			ret = JSONObject.parseObject(DFPreferenceUtils.getOperAllListData(this));
			if (null == ret) {
				ret = new JSONObject();
			}
			datalist = ret.getJSONArray("datalist");
			if (null == datalist) {
				datalist = new JSONArray();
			}
			departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartInfoListData(this));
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
		// Until both flags are 1, this method reschedules itself every DURATION ms (100 ms)
		// through loadHandler message 0. Once data is loaded, isStop stays true, so the polling
		// chain ends.
		if (!isStop) {
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}

	private void setOperDepartInfo() {
		// 判断缓存中是否有数据
		if (LoginCacheDataTimer.sp_cache.getInt(username + "_oper", 0) == 1 && LoginCacheDataTimer.sp_cache.getInt(username + "_depart", 0) == 1) {
			ret = JSONObject.parseObject(DFPreferenceUtils.getOperListData(this));
			if (null == ret) {
				ret = new JSONObject();
			}
			datalist = ret.getJSONArray("datalist");
			if (null == datalist) {
				datalist = new JSONArray();
			}
			departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartInfoListData(this));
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

	// 初始化参数
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			if (loadDialog != null && loadDialog.isShowing()) {
				loadDialog.cancel();
			}
			return;
		}
		// An empty choiceoper selects the full staff list (message 0). Any non-empty value selects
		// the other list (message 1), even though only "true" changes the title.
		if (CommonUtils.isEmpty(choiceoper)) {
			loadHandler.sendEmptyMessage(0);
		} else {
			loadHandler.sendEmptyMessage(1);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// When there are no staff entries, it shows a toast and stops, so neither the
				// staff list nor the department list is built.
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
					return;
				}
				// 根据a-z进行排序源数据
				SourceDateList = filledData(datalist);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new RecordCallPersonAdapter(RecordCallWorkerAc.this, SourceDateList);
				sortListView.setAdapter(adapter);
				// 所有联系人的详细信息
				filterDateList.clear();
				filterDateList.addAll(SourceDateList);
				// 初始化部门信息
				sourceDepartDataList = filterDepartData(departDataList);
				departAdapter = new RecordCallDeptAdapter(RecordCallWorkerAc.this, sourceDepartDataList);
				corporateDepartListView.setAdapter(departAdapter);
				filterDepartDataList.clear();
				filterDepartDataList.addAll(sourceDepartDataList);

				break;
			default:
				break;
			}
		}
	};
	private Handler loadHandler = new Handler() {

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

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CorporatePinyinComparator();
		deppinyinComparator = new CorporateDepartPinyinComparator();
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// The side bar jumps to the first row whose sort letter equals the touched
					// letter. A result of -1 means no row has that letter, and the list is left
					// where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) this.findViewById(R.id.corporateListView);
		sortListView.setOnItemClickListener(listViewItemClickListener);

		mClearEditText = (ClearEditText) this.findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both lists are filtered on every keystroke, so switching tabs shows results for
				// the text already typed.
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

		this.qrybydepartTv = (TextView) this.findViewById(R.id.qrybydepart);
		this.qrybydepartTv.setOnClickListener(this);
		this.qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
		this.qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
		this.qrybyoperTv = (TextView) this.findViewById(R.id.qrybyoper);
		this.qrybyoperTv.setOnClickListener(this);
		this.corporateDepartListView = (ListView) this.findViewById(R.id.corporateDepartListView);
		this.corporateDepartListView.setOnItemClickListener(listViewDepartItemClickListener);
		this.operRelaLo = (RelativeLayout) this.findViewById(R.id.operRelaLo);
	}

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CorporateSortModel oneData = filterDateList.get(position);
			getDataFromService(oneData.getMobileno());
		}
	};
	
	AdapterView.OnItemClickListener listViewDepartItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 判断是进入下级部门还是呼叫人员
			if (cacheDepartList == null || cacheDepartList.size() == 0) {
				return;
			}
			// The tapped position is looked up in the list currently shown, filtered or not.
			List<CorporateDepartSortModel> curCacheDataList = filterDepartDataList;
			if (curCacheDataList == null || curCacheDataList.size() == 0) {
				return;
			}
			CorporateDepartSortModel departData = curCacheDataList.get(position);
			// A department entry drills one level down, and the new level is pushed onto the
			// stack. A person entry places a call to that person's mobile number.
			if (departData.isDepart()) {
				CorporateDepartSortModel oneData = curCacheDataList.get(position);
				// 当前部门缓存ID
				curDepartID = oneData.getDepartid();
				sourceDepartDataList = filterDepartData(departDataList);
				departAdapter.updateListView(sourceDepartDataList);
				filterDepartDataList = new ArrayList<CorporateDepartSortModel>(sourceDepartDataList);
			} else {
				CorporateDepartSortModel oneData = curCacheDataList.get(position);
				getDataFromService(oneData.getMobileno());
			}
		}
	};

	/**
	 * 根据输入框中的值来过滤数据并更新ListView 逻辑 1：界面默认加载所有A-Z的联系人的信息
	 * 2：如果输入的信息为空：对应的处于A-Z中的联系人信息均显示
	 * 3：如果输入的信息不为空，只显示姓名中含有输入的文本信息的所有联系人
	 */
	private void filterData(String filterStr) {
		// An empty filter makes filterDateList the same list object as SourceDateList. The sort
		// below then reorders the source list itself.
		filterDateList = new ArrayList<CorporateSortModel>();
		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CorporateSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CorporateSortModel sortModel : SourceDateList) {
				String name = sortModel.getOpername();
				// An entry matches if the typed text appears anywhere in the name or starts its
				// pinyin. For example, "zh" matches every name whose pinyin begins with "zh".
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// 数据未加载时没有适配器
		if (adapter == null) {
			return;
		}
		// Search mode is on only while text is typed. With an empty filter, the adapter shows the
		// normal lettered list again.
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		} else {
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);
	}
	
	/**
	 * 根据输入框中的值来过滤部门数据并更新ListView 逻辑
	 * 1：如果输入的信息为空：当前层级的数据均显示
	 * 2：如果输入的信息不为空，只显示部门名称中含有输入的文本信息的数据
	 */
	private void filterDepartData(String filterStr) {
		filterDepartDataList = new ArrayList<CorporateDepartSortModel>();
		if (sourceDepartDataList == null) {
			sourceDepartDataList = new ArrayList<CorporateDepartSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			filterDepartDataList = sourceDepartDataList;
		} else {
			filterDepartDataList.clear();
			for (CorporateDepartSortModel sortModel : sourceDepartDataList) {
				String name = sortModel.getDepartname();
				// The substring test is guarded against an empty department name. The pinyin
				// prefix test is still applied to every entry.
				if ((CommonUtils.isNotEmpty(name) && name.indexOf(filterStr.toString()) != -1)
				|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDepartDataList.add(sortModel);
				}
			}
		}
		// 数据未加载时没有适配器
		if (departAdapter == null) {
			return;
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
		case R.id.qrybydepart:
			// curTabIndex decides what the back action does: 0 unwinds department levels, 1 closes
			// the screen.
			curTabIndex = 0;
			mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
			 this.qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
			 this.qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
			 this.qrybyoperTv.setBackgroundResource(R.color.white);
			 this.qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			 this.corporateDepartListView.setVisibility(View.VISIBLE);
			 this.operRelaLo.setVisibility(View.GONE);
			break;
		case R.id.qrybyoper:
			curTabIndex = 1;
			mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
			 this.qrybydepartTv.setBackgroundResource(R.color.white);
			 this.qrybydepartTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			 this.qrybyoperTv.setBackgroundResource(R.color.kehuziliao_down);
			 this.qrybyoperTv.setTextColor(getResources().getColor(R.color.white));
			 this.corporateDepartListView.setVisibility(View.GONE);
			 this.operRelaLo.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void return_btn(View v) {
		if (curTabIndex == 1) {
			finish();
		}else {
			// On the department tab, back pops one level and redisplays the level below it. At the
			// top level it clears the stack and closes the screen. The staff tab always closes
			// directly.
			if (cacheDepartList.size() > 1) {
				cacheDepartList.remove(cacheDepartList.size() - 1);
				departAdapter.updateListView(cacheDepartList.get(cacheDepartList.size() - 1));
				filterDepartDataList.clear();
				filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size() - 1));
				sourceDepartDataList = filterDepartDataList;
			} else {
				cacheDepartList.clear();
				finish();
			}
		}
	}


	/** 按键事件 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key is consumed here and routed through return_btn, so department
		// drill-down is unwound before the screen closes.
		case KeyEvent.KEYCODE_BACK:
			return_btn(null);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 请求服务器发起通话
	private void getDataFromService(String editStr) {
		RequestParams params = new RequestParams();
		// 设置参数
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		// Spaces and hyphens are stripped from the number, so "010-1234 5678" is sent as
		// "01012345678".
		params.addBodyParameter("calledno",editStr.replaceAll(" ", "").replaceAll("-", ""));
		params.addBodyParameter("m", "call");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_ecp_url), params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo == null || responseInfo.result == null) {
					return;
				}
				try {
					
					org.json.JSONObject object = new org.json.JSONObject(responseInfo.result);
					// 提示前台返回的信息
					Toast.makeText(RecordCallWorkerAc.this, object.getString("errordesc") + ",请等待...", Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RecordCallWorkerAc.this, "服务器返回异常,请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failures are sorted by message text. A message containing "java.net" counts as a
				// network error. Otherwise, one containing "out" counts as a timeout. Anything
				// else is shown as it is.
				if (msg.contains("java.net")) {
					Toast.makeText(RecordCallWorkerAc.this, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
				} else if (msg.contains("out")) {
					Toast.makeText(RecordCallWorkerAc.this, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RecordCallWorkerAc.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
