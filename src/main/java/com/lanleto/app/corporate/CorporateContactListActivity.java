package com.lanleto.app.corporate;

import android.annotation.SuppressLint;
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
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CorporateContactListActivity extends CommonJsonActivity implements View.OnClickListener{

	private ListView sortListView;

	/**
	 * 0 shows the department tree, 1 shows the flat contact list. return_btn treats the two
	 * differently.
	 */
	private int curTabIndex = 0;// 切换tab 0 按部门 1 按联系人

	private ClearEditText mClearEditText;

	private RelativeLayout operRelaLo;

	private TextView qrybydepartTv;
	private TextView qrybyoperTv;

	private CharacterParser characterParser;
	private List<CorporateSortModel> SourceDateList;
	private List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();

	private List<CorporateDepartSortModel> filterDepartDataList = new ArrayList<CorporateDepartSortModel>();

	private CorporatePinyinComparator pinyinComparator;
	CorporateDepartPinyinComparator deppinyinComparator;

	private SideBar sideBar;
	private TextView dialog;

	private LoadingDialog loadDialog;

	private CorporateSortAdapter adapter;

	private String choiceoper = "";

	private JSONObject departRet = new JSONObject();//机构基础数据
	private JSONArray departDataList;//机构基础数据
	private ListView corporateDepartListView;
	private List<CorporateDepartSortModel> sourceDepartDataList;
	private CorporateDepartSortAdapter departAdapter;

	/**
	 * Stack of department levels. The last entry is the level on screen. Clicks push a level and
	 * back pops one.
	 */
	private List<List<CorporateDepartSortModel>> cacheDepartList = new ArrayList<List<CorporateDepartSortModel>>();
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;

	private String curDepartID = "";

	private boolean isStop = false;
	private String username = "";

	/**
	 * Poll interval in milliseconds while waiting for the cache flags.
	 */
	private int DURATION = 100;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Runs on the main thread once both cached lists are loaded. It rebuilds the
				// contact list and the root department level, then shows the refresh button again.
				case 0:
					titleloading.setVisibility(View.GONE);
					title_ok.setVisibility(View.VISIBLE);
					if (datalist == null || datalist.size() == 0) {
						showToast(R.string.no_data);
					} else {
						SourceDateList = filledData(datalist);
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new CorporateSortAdapter(
								CorporateContactListActivity.this,
								SourceDateList);
						sortListView.setAdapter(adapter);
						// Typing filters both tabs at once, so each tab's list stays in step with
						// the search box.
						mClearEditText.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
													  int before, int count) {
								filterDepartData(s.toString());
								filterData(s.toString());
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start,
														  int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
							}
						});
						// filterDateList must hold the same rows, in the same order, as the
						// adapter, because clicks index into it by position.
						filterDateList.clear();
						filterDateList.addAll(SourceDateList);
						cacheDepartList.clear();
						// With cacheDepartList empty, this builds the root level and pushes it as
						// the first navigation level.
						sourceDepartDataList = filterDepartData(departDataList);
						departAdapter = new CorporateDepartSortAdapter(
								CorporateContactListActivity.this, sourceDepartDataList);
						corporateDepartListView.setAdapter(departAdapter);
						filterDepartDataList.clear();
						filterDepartDataList.addAll(sourceDepartDataList);
					}

					break;

				default:
					break;
			}
		}
	};

	private Handler loadHandler = new Handler(){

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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.corporatecontact_main);
		ViewUtils.inject(this);
		initTitle();
		findViewById(R.id.title_add).setVisibility(View.GONE);
		initViews();

		Bundle bun = getIntent().getExtras();

		if (bun == null) {
			bun = new Bundle();
		}
		// "true" switches the screen into picker mode: a tapped operator's id and name go back
		// through setResult and the screen finishes.
		choiceoper = getIntent().getStringExtra("choiceoper");
		if ("true".equals(choiceoper)) {
			((TextView) findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_text))
					.setText(R.string.operator_contact_title_choice);
		} else {
			((TextView) findViewById(R.id.title_text)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_text))
					.setText(R.string.operator_contact_title);
			// The refresh button starts hidden and is shown by handler message 0 once data is
			// loaded. Tapping it hides the button again until the reload finishes.
			title_ok.setVisibility(View.GONE);
			title_ok.setText("刷新");
			title_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					title_ok.setVisibility(View.GONE);
					refrenlist();
				}
			});
		}

		username = SessionApplication.getInstance().getUserName();

		getServerData();
	}

	/**
	 * Turns the raw operator rows into sortable models keyed by the first pinyin letter. In picker
	 * mode, the logged-in operator is left out so they cannot pick themselves.
	 */
	private List<CorporateSortModel> filledData(JSONArray datalist) {
		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();

		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(CommonUtils.getObjValue(oneData.get("opername")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
			sortModel.setOpersex(CommonUtils.getObjValue(oneData.get("opersex")));
			sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			// For example, a name whose pinyin is "zhangsan" gets section "Z". A first character
			// outside A-Z falls into the "#" section.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			if ("true".equals(choiceoper)) {
				if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
					mSortList.add(sortModel);
				}

			} else {
				mSortList.add(sortModel);
			}
		}
		return mSortList;

	}

	/**
	 * Builds one level of the department tree and pushes it onto cacheDepartList. With no level
	 * cached, it lists departments with departlvl "2" and records the departlvl "1" id as
	 * curDepartID. Otherwise it lists the child departments of curDepartID. In both cases it then
	 * appends the operators whose departid equals curDepartID.
	 */
	@SuppressLint("DefaultLocale")
	private List<CorporateDepartSortModel> filterDepartData(JSONArray departDataList) {
		List<CorporateDepartSortModel> mSortList = new ArrayList<CorporateDepartSortModel>();

		for (int i = 0; i < departDataList.size(); i++) {
			JSONObject oneData = departDataList.getJSONObject(i);
			if (cacheDepartList == null || cacheDepartList.size() == 0) {
				String departlvl = CommonUtils.getObjValue(oneData.get("departlvl"));
				if ("2".equals(departlvl)){
					CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
					sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
					sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("departid")));
					sortModel.setDepartlvl(CommonUtils.getObjValue(oneData.get("departlvl")));
					sortModel.setPardepartid(CommonUtils.getObjValue(oneData.get("pardepartid")));
					sortModel.setDepart(true);
					String pinyin = characterParser.getSelling(sortModel.getDepartname());
					String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					if ("true".equals(choiceoper)) {
						if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
							mSortList.add(sortModel);
						}

					} else {
						mSortList.add(sortModel);
					}
				}else if ("1".equals(departlvl)) {
					// curDepartID is set inside the first loop, so operators of the level-1
					// department are still picked up by the loop below, whatever position that row
					// had.
					curDepartID = CommonUtils.getObjValue(oneData.get("departid"));
				}
			}else {
				String pardepartid = CommonUtils.getObjValue(oneData.get("pardepartid"));
				if (curDepartID.equals(pardepartid)) {
					CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
					sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
					sortModel.setDepartid(CommonUtils.getObjValue(oneData.get("departid")));
					sortModel.setDepartlvl(CommonUtils.getObjValue(oneData.get("departlvl")));
					sortModel.setPardepartid(CommonUtils.getObjValue(oneData.get("pardepartid")));
					sortModel.setDepart(true);
					String pinyin = characterParser.getSelling(sortModel.getDepartname());
					String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					if ("true".equals(choiceoper)) {
						if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
							mSortList.add(sortModel);
						}

					} else {
						mSortList.add(sortModel);
					}
				}
			}
		}

		// Operator rows are marked setDepart(false). The click handler relies on this to tell a
		// drill-down from a contact pick.
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			if (curDepartID.equals(CommonUtils.getObjValue(oneData.get("departid")))) {
				CorporateDepartSortModel sortModel = new CorporateDepartSortModel();
				sortModel.setOpername(CommonUtils.getObjValue(oneData.get("opername")));
				sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
				sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
				sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));
				sortModel.setDepart(false);
				String pinyin = characterParser.getSelling(sortModel.getOpername());
				sortModel.setSortFirstHanzi(pinyin);
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				if ("true".equals(choiceoper)) {
					if (!SessionApplication.getInstance().getOperid().equals(sortModel.getOperid())) {
						mSortList.add(sortModel);
					}

				} else {
					mSortList.add(sortModel);
				}
			}
		}

		// The level is sorted before it is cached, so positions in the cached list match what the
		// adapter shows.
		Collections.sort(mSortList, deppinyinComparator);
		cacheDepartList.add(mSortList);
		return mSortList;
	}

	/**
	 * Polls every DURATION ms (100) until the cache flags "<username>_operall" and
	 * "<username>_depart" are both 1, then loads both cached lists and posts message 0. Once
	 * isStop is true, no further retry is scheduled.
	 */
	private void setOperAllDepartInfo(){
		if (LoginCacheDataTimer.sp_cache != null) {
			if ((LoginCacheDataTimer.sp_cache.getInt(username + "_operall", 0) == 1)
					&& (LoginCacheDataTimer.sp_cache.getInt(username + "_depart", 0) == 1) ) {

				// A missing or unparsable cache leaves ret, datalist and the department data as
				// empty JSON, so the handler shows "no data" instead of failing.
				ret = JSONObject.parseObject(DFPreferenceUtils.getOperAllListData(this));
				if (ret == null) {
					ret = new JSONObject();
				}
				datalist = ret.getJSONArray("datalist");
				if (datalist == null) {
					datalist = new JSONArray();
				}

				departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartInfoListData(this));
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
		}
		if (!isStop) {
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}

	/**
	 * Same polling as setOperAllDepartInfo, but it waits on the "_oper" flag and reads the
	 * operator list used in picker mode.
	 */
	private void setOperDepartInfo(){
		if ((LoginCacheDataTimer.sp_cache.getInt(username + "_oper", 0) == 1)
				&& (LoginCacheDataTimer.sp_cache.getInt(username + "_depart", 0) == 1) ) {

			ret = JSONObject.parseObject(DFPreferenceUtils.getOperListData(this));

			if (ret == null) {
				ret = new JSONObject();
			}
			datalist = ret.getJSONArray("datalist");
			if (datalist == null) {
				datalist = new JSONArray();
			}

			departRet = JSONObject.parseObject(DFPreferenceUtils.getDepartInfoListData(this));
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
			loadHandler.sendEmptyMessageDelayed(1, DURATION);
		}
	}

	private void getServerData() {
		titleloading.setVisibility(View.VISIBLE);
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// An empty choiceoper loads the full operator list (message 0). Any other value, not
			// only "true", loads the operator list (message 1).
			if (CommonUtils.isEmpty(choiceoper)) {
				loadHandler.sendEmptyMessage(0);
			} else {
				loadHandler.sendEmptyMessage(1);
			}
		}
	}
	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CorporatePinyinComparator();
		deppinyinComparator = new CorporateDepartPinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					// -1 means no row is in the touched letter's section, so the list is not
					// moved.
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
		mClearEditText.setMainContextActivity(this);

		qrybydepartTv = (TextView) findViewById(R.id.qrybydepart);
		qrybydepartTv.setOnClickListener(this);
		qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
		qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
		qrybyoperTv =(TextView) findViewById(R.id.qrybyoper);
		qrybyoperTv.setOnClickListener(this);
		corporateDepartListView = (ListView) findViewById(R.id.corporateDepartListView);
		corporateDepartListView.setOnItemClickListener(listViewDepartItemClickListener);

		operRelaLo = (RelativeLayout) findViewById(R.id.operRelaLo);

	}

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			if ("true".equals(choiceoper)) {
				Intent intent = new Intent();
				intent.putExtra("operid",
						filterDateList.get(position).getOperid());
				intent.putExtra("opername",
						filterDateList.get(position).getOpername());
				setResult(RESULT_OK, intent);

				CorporateContactListActivity.this.finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(CorporateContactListActivity.this,
						CorporateContactDetailActivity.class);
				intent.putExtra("mobileno",
						filterDateList.get(position).getMobileno());
				startActivity(intent);
			}

		}

	};

	/**
	 * Checks whether the tapped row is a department in the list currently shown. A
	 * department pushes its children as a new level. An operator is returned to the caller in
	 * picker mode, or opened in the detail screen otherwise.
	 */
	AdapterView.OnItemClickListener listViewDepartItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

			if (cacheDepartList != null && cacheDepartList.size() != 0) {
				List<CorporateDepartSortModel> curCacheDataList = filterDepartDataList;

				if (curCacheDataList != null && curCacheDataList.size() != 0) {
					if (curCacheDataList.get(position).isDepart()) {
						// 代表点击的是部门
						curDepartID = curCacheDataList.get(position).getDepartid();
						sourceDepartDataList = filterDepartData(departDataList);
						departAdapter.updateListView(sourceDepartDataList);

						filterDepartDataList = new ArrayList<CorporateDepartSortModel>(sourceDepartDataList);
					}else {
						if ("true".equals(choiceoper)) {
							Intent intent = new Intent();
							intent.putExtra("operid",
									filterDepartDataList.get(position).getOperid());
							intent.putExtra("opername",
									filterDepartDataList.get(position).getOpername());
							setResult(RESULT_OK, intent);
							// deptname is only added when the row carries a non-empty department
							// name.
							if (CommonUtils.isNotEmpty(filterDepartDataList.get(position).getDepartname())) {
								intent.putExtra("deptname",
										filterDepartDataList.get(position).getDepartname());
							}
							CorporateContactListActivity.this.finish();
						} else {
							Intent intent = new Intent();
							intent.setClass(CorporateContactListActivity.this,
									CorporateContactDetailActivity.class);
							intent.putExtra("mobileno",
									filterDepartDataList.get(position).getMobileno());
							intent.putExtra("opername",
									filterDepartDataList.get(position).getOpername());
							startActivity(intent);
						}

					}
				}
			}
		}

	};

	/**
	 * An empty filter shows the whole source list. Otherwise a row matches if its name contains
	 * the text or its name's pinyin starts with it. In search mode the adapter may drop the
	 * section headers.
	 */
	private void filterData(String filterStr) {
		filterDateList = new ArrayList<CorporateSortModel>();

		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CorporateSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter makes filterDateList the same list object as SourceDateList, not a
			// copy.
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

	@SuppressLint("DefaultLocale")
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
				// && binds before ||, so the pinyin prefix test still runs when the name is empty.
				if (CommonUtils.isNotEmpty(name) && name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
						filterStr.toString())) {
					filterDepartDataList.add(sortModel);
				}

			}
		}
		if (!TextUtils.isEmpty(filterStr)) {
			departAdapter.setSearchMode(true);
		} else {
			departAdapter.setSearchMode(false);
		}
		departAdapter.updateListView(filterDepartDataList);
	}
	/**
	 * 返回事件监听
	 *
	 * @param v
	 */
	@Override
	public void return_btn(View v) {
		// On the contact tab (curTabIndex 1), back always closes the screen. On the department
		// tab, it pops one tree level and shows the previous one. It closes only from the root
		// level.
		if (curTabIndex == 1) {
			finish();
		} else {
			if (cacheDepartList.size() > 1) {
				cacheDepartList.remove(cacheDepartList.size() - 1);
				departAdapter.updateListView(cacheDepartList.get(cacheDepartList.size() - 1));
				filterDepartDataList.clear();
				filterDepartDataList.addAll(cacheDepartList.get(cacheDepartList.size() - 1));
				// After a pop, sourceDepartDataList and filterDepartDataList are the same list, so
				// the next text filter searches the level now shown.
				sourceDepartDataList = filterDepartDataList;
			}else {
				cacheDepartList.clear();
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qrybydepart:
				curTabIndex = 0;
				mClearEditText.setHint(R.string.txl_qrybydepart_hint_tx);
				qrybydepartTv.setBackgroundResource(R.color.kehuziliao_down);
				qrybydepartTv.setTextColor(getResources().getColor(R.color.white));
				qrybyoperTv.setBackgroundResource(R.color.white);
				qrybyoperTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
				corporateDepartListView.setVisibility(View.VISIBLE);
				operRelaLo.setVisibility(View.GONE);
				break;
			case R.id.qrybyoper:
				curTabIndex = 1;
				mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
				qrybydepartTv.setBackgroundResource(R.color.white);
				qrybydepartTv.setTextColor(getResources().getColor(R.color.kehuziliao_down));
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed here and handled by return_btn, which lets the department tab
		// step up a level instead of closing.
		boolean ret = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return_btn(null);
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}

		return ret;
	}

	@Override
	public void onDestroy() {
		isStop = true;
		loadHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Fetches the full operator list on a worker thread (page 1, up to 10000 rows) and stores it
	 * in the cache. It then calls getServerData on the UI thread to reload.
	 */
	private void refrenlist() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获得session对象
				SessionApplication application = (SessionApplication) getApplicationContext();
				url = getString(R.string.w_ip)
						+ getString(R.string.w_url);
				namespace = getString(R.string.w_ip)
						+ getString(R.string.w_namespace);
				soap_action = getString(R.string.w_ip)
						+ getString(R.string.w_soap_action);
				HashMap<String, String> operAllParaMap = new HashMap<String, String>();
				operAllParaMap.put("pagesize", String.valueOf(10000));
				operAllParaMap.put("curpageno", "1");
				operAllParaMap.put("qrytype", "1");
				String operall_responseJson = CommonUtils.getWebservice(url, namespace, soap_action,
						getString(R.string.op_operator_json_qry), CommonUtils.getWebserParam(application, operAllParaMap));
				// The response is stored even when empty. The "_operall" ready flag is only set
				// when it is non-empty.
				DFPreferenceUtils.saveOperAllListData(application, operall_responseJson);
				SharedPreferences sp_cache = getSharedPreferences("login_cache_data_flag", MODE_PRIVATE);
				if (CommonUtils.isNotEmpty(operall_responseJson)){
					// The key uses the same "<username>_operall" form that setOperAllDepartInfo
					// polls.
					sp_cache.edit().putInt(SessionApplication.getInstance().getUserName() + "_operall", 1).commit();
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getServerData();
					}
				});
			}
		}).start();
	}
}
