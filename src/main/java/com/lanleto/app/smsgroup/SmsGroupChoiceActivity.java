package com.lanleto.app.smsgroup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.smsgroup.adapter.SmsGroupCustomSortAdapter;
import com.lanleto.app.smsgroup.adapter.SmsGroupOperSortAdapter;
import com.lanleto.app.smsgroup.hander.SmsGroupCustomPinyinComparator;
import com.lanleto.app.smsgroup.hander.SmsGroupOperPinyinComparator;
import com.lanleto.app.smsgroup.model.SmsGroupCustomSortModel;
import com.lanleto.app.smsgroup.model.SmsGroupOperSortModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.custview.SideBar.OnTouchingLetterChangedListener;
import com.lanleto.timer.LoginCacheDataTimer;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmsGroupChoiceActivity extends CommonActivity implements
		OnClickListener {
	private SideBar sideBar;
	private TextView dialog;

	// 客户
	private ListView custSortListView;
	private ClearEditText mClearEditText;
	private SmsGroupCustomSortAdapter customAdapter;
	private List<SmsGroupCustomSortModel> customSourceDataList = new ArrayList<SmsGroupCustomSortModel>();
	private SmsGroupCustomPinyinComparator customPinyinComparator;

	// 成员
	private ListView operSortListView;
	private SmsGroupOperSortAdapter operAdapter;
	private List<SmsGroupOperSortModel> operSourceDataList = new ArrayList<SmsGroupOperSortModel>();
	private SmsGroupOperPinyinComparator operPinyinComparator;

	private CharacterParser characterParser;
	private LinearLayout lout_to;
	private ArrayList<String> selectedCustomList = new ArrayList<String>();
	private ArrayList<String> selectedOperList = new ArrayList<String>();
	private JSONArray customDataList;
	private JSONArray operDataList;
	/**
	 * 0 = customers, 1 = staff, 2 = custom input. Search, the side bar and select-all all branch
	 * on it.
	 */
	private int curTabIndex = 0;// 当前选项卡标号

	private LoadingDialog loadDialog;
	private TextView choicecustomtext;
	TextView ziliaoxiangqing, kehu_zuijinlianxi, zoufangxiangqing;// 客户,员工,自定义 选项卡

	LinearLayout kehu_tongshi_lout;
	LinearLayout zidingyi_lout;
	EditText zidingyi_edit_tv;
	Button zidingyi_bt_ok;

	private boolean fromTask = false; // 消息来源,如果从任务发起，则为true
	private boolean isStop = false;
	private String username = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//屏蔽输入法
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.smsgroup_choice);

		// Any non-null "from" extra marks a task-originated request. The value itself is not read.
		if (getIntent().getStringExtra("from") != null) {
			fromTask = true;
		}

		initViews();
		init();
		// 初始化数据
		username = SessionApplication.getInstance().getUserName();
		loadDialog = new LoadingDialog(this,
				getString(R.string.loaddialog_qrying_tips));
		loadDialog.show();
		loadHandler.sendEmptyMessage(0);
	}

	@Override
	public void onDestroy() {
		isStop = true;
		loadHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void init() {
		this.initTitle();
		title_bean.setText(R.string.gongzuo_duanxin_title_xuanzelianxiren);

		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText(R.string.choice_all);
		title_ok.setOnClickListener(this);

		ziliaoxiangqing = (TextView) this.findViewById(R.id.ziliaoxiangqing);
		ziliaoxiangqing.setOnClickListener(this);
		ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
		ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
		
		lout_to = (LinearLayout) this.findViewById(R.id.lout_to);

		 //从任务消息页面进入
		if (!fromTask) {
			lout_to.setVisibility(View.VISIBLE);
		} else {
			lout_to.setVisibility(View.GONE);
			// init() runs after initViews() because this branch hides custSortListView, which is
			// only assigned in initViews(); swapping the two calls leaves the list view null here.
			custSortListView.setVisibility(View.GONE);
			curTabIndex = 1;
			operSortListView.setVisibility(View.VISIBLE);
		}
		kehu_zuijinlianxi = (TextView) this.findViewById(R.id.kehu_zuijinlianxi);
		kehu_zuijinlianxi.setOnClickListener(this);
		
		zoufangxiangqing = (TextView) this.findViewById(R.id.zoufangxiangqing);
		zoufangxiangqing.setOnClickListener(this);
		
		kehu_tongshi_lout = (LinearLayout) this.findViewById(R.id.kehu_tongshi_lout);
		//zidingyi
		zidingyi_lout = (LinearLayout) this.findViewById(R.id.zidingyi_lout);
		zidingyi_edit_tv=(EditText) this.findViewById(R.id.zidingyi_edit_tv);
		zidingyi_bt_ok=(Button) this.findViewById(R.id.zidingyi_bt_ok);
		zidingyi_bt_ok.setOnClickListener(this);
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		customPinyinComparator = new SmsGroupCustomPinyinComparator();
		operPinyinComparator = new SmsGroupOperPinyinComparator();
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		choicecustomtext = (TextView) this.findViewById(R.id.choicecustomtext);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps only in the list of the current tab. It does nothing on tab 2 or before
				// that tab's adapter exists.
				if (curTabIndex == 0) {
					// 该字母首次出现的位置
					if (customAdapter != null) {
						int position = customAdapter.getPositionForSection(s
								.charAt(0));
						// -1 means no item starts with the touched letter, so the list is left
						// where it is.
						if (position != -1) {
							custSortListView.setSelection(position);
						}
					}
				} else if (curTabIndex == 1 && operAdapter != null) {
					int position = operAdapter.getPositionForSection(s
							.charAt(0));
					if (position != -1) {
						operSortListView.setSelection(position);
					}
				}
			}
		});

		custSortListView = (ListView) findViewById(R.id.custom_choice_listview);
		custSortListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SmsGroupCustomSortModel model = customAdapter
						.getItem(position);

				// In search mode a tap only checks, never unchecks, the tapped row of the filtered
				// list. Clearing the text fires onTextChanged with "", which restores the full
				// list and leaves search mode.
				if (customAdapter.isSearchMode()) {
					customAdapter.getItem(position).setChecked(true);
					customAdapter.setSearchMode(false);
					mClearEditText.setText("");
				} else {
					ImageView imageView = (ImageView) view
							.findViewById(R.id.head_img);
					if (!model.isChecked()) {
						customAdapter.getItem(position).setChecked(true);
						imageView
								.setImageResource(R.drawable.selecter_selected_icon);
					} else if (model.isChecked()) {
						imageView
								.setImageResource(R.drawable.selecter_unselected_icon);
						customAdapter.getItem(position).setChecked(false);
					}
				}
				setSelectedDataShow();
			}
		});

		// 成员清单
		operSortListView = (ListView) findViewById(R.id.oper_choice_listview);
		operSortListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SmsGroupOperSortModel model = operAdapter
						.getItem(position);
				// Same rule as the customer list: a tap in search mode only checks the row, and
				// clearing the text restores the full staff list.
				if (operAdapter.isSearchMode()) {// 是查询,设置操作
					operAdapter.getItem(position).setChecked(true);
					operAdapter.setSearchMode(false);
					mClearEditText.setText("");
				} else {
					ImageView imageView = (ImageView) view
							.findViewById(R.id.head_img);
					if (!model.isChecked()) {
						operAdapter.getItem(position).setChecked(true);
						imageView
								.setImageResource(R.drawable.selecter_selected_icon);
					} else if (model.isChecked()) {
						imageView
								.setImageResource(R.drawable.selecter_unselected_icon);
						operAdapter.getItem(position).setChecked(false);
					}
				}
				setSelectedDataShow();
			}
		});

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);
		
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering follows the current tab. On tab 2 typing filters nothing.
				if (curTabIndex == 0) {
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
	 * what: 0 fills the customer list, 1 shows a new loading dialog, 2 fills the staff list, 3
	 * closes the dialog if it is showing.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 更新客户信息
				if (customDataList == null || customDataList.size() == 0) {
					showToast(R.string.no_data);
				} else {
					customSourceDataList = filledDataCustom(customDataList);
					// 根据a-z进行排序源数据
					Collections.sort(customSourceDataList, customPinyinComparator);
					customAdapter = new SmsGroupCustomSortAdapter(SmsGroupChoiceActivity.this,
							customSourceDataList);
					custSortListView.setAdapter(customAdapter);
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(SmsGroupChoiceActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 2:
				// 更新同事列表
				if (operDataList == null || operDataList.size() == 0) {
					showToast(R.string.no_data);
				} else {
					operSourceDataList = filledDataOper(operDataList);
					// 根据a-z进行排序源数据
					Collections.sort(operSourceDataList, operPinyinComparator);
					operAdapter = new SmsGroupOperSortAdapter(SmsGroupChoiceActivity.this,
							operSourceDataList);
					operSortListView.setAdapter(operAdapter);
				}
				break;
			case 3:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}

				break;
			}
		}
	};

	/**
	 * Loading runs as repeated messages on the main thread rather than a blocking wait.
	 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 获取客户和同事数据
			getCustomOperInfo();
		}
	};

	/**
	 * Poll interval in milliseconds for getCustomOperInfo.
	 */
	private int DURATION = 100;

	private void getCustomOperInfo() {
		// 如果数据已经加载完毕，停止
		if (LoginCacheDataTimer.sp_cache.getInt(username + "_custom", 0) == 1
				&& LoginCacheDataTimer.sp_cache.getInt(username + "_oper", 0) == 1) {
			if (CommonUtils.isNotEmpty(DFPreferenceUtils
					.getOperListData(SmsGroupChoiceActivity.this))) {
				operDataList = JSONObject.parseObject(
						DFPreferenceUtils.getOperListData(SmsGroupChoiceActivity.this))
						.getJSONArray("datalist");
			}

			if (CommonUtils.isNotEmpty(DFPreferenceUtils
					.getCustomListData(SmsGroupChoiceActivity.this))) {
				customDataList = JSONObject.parseObject(
						DFPreferenceUtils.getCustomListData(SmsGroupChoiceActivity.this))
						.getJSONArray("datalist");
			}

			// Order matters: 0 builds the customer list and 2 the staff list before 3 closes the
			// loading dialog. Each list shows a no-data toast if its JSON array is null or empty.
			handler.sendEmptyMessage(0);
			handler.sendEmptyMessage(2);
			handler.sendEmptyMessage(3);
			// Setting isStop ends the polling loop below, so the lists are built only once.
			isStop = true;
		}

		if (!isStop) {
			loadHandler.sendEmptyMessageDelayed(0, DURATION);
		}
	}

	/**
	 * Rebuilds the summary text from the checked items of both lists, customers first. Only the
	 * current tab's recipient list is cleared before the loops. Names and ids each end with a
	 * comma, e.g. two picks give "A,B," and "7,9,".
	 */
	private void setSelectedDataShow() {
		String SelectText = "";
		String SelectIds = "";
		selectedCustomList.clear();
		selectedOperList.clear();
		for (SmsGroupCustomSortModel model : customSourceDataList) {
			if (model.isChecked()) {
				String name = model.getName();
				String id = model.getRecvid();
				SelectText += name + ",";
				SelectIds += id + ",";
				selectedCustomList.add(model.getRecvoper());
			}
		}

		for (SmsGroupOperSortModel model : operSourceDataList) {
			if (model.isChecked()) {
				String name = model.getName();
				SelectText += name + ",";
				String id = model.getRecvid();
				SelectIds += id + ",";
				// 任务消息用操作员姓名，其他情况用接收人信息
				if (fromTask) {
					selectedOperList.add(name);
				} else {
					selectedOperList.add(model.getRecvoper());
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
			sortModel.setImgSrc(R.drawable.selecter_unselected_icon);
			sortModel.setName(CommonUtils.getObjValue(oneData.get("customname")));
			// 名字/手机号码/客户/id
			sortModel.setRecvoper(sortModel.getName()+"/"+CommonUtils.getObjValue(oneData.get("mobileno"))+"/客户/"+CommonUtils.getObjValue(oneData.get("customid")));
			sortModel.setRecvid(CommonUtils.getObjValue(oneData.get("customid")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
			sortModel.setCustCompanyName(CommonUtils.getObjValue(oneData.get("custcompanyname")));

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getName());
			sortModel.setSortFirstHanzi(pinyin);
			// The first pinyin letter is the section key. "zhangsan" gives "Z"; a first character
			// outside A-Z, such as a digit, goes under "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";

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
			// Same format with 员工 and operid, e.g. "Li/555/员工/9".
			sortModel.setRecvoper(sortModel.getName()+"/"+CommonUtils.getObjValue(oneData.get("mobileno"))+"/员工/"+CommonUtils.getObjValue(oneData.get("operid")));
			sortModel.setRecvid(CommonUtils.getObjValue(oneData.get("operid")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getName());
			sortModel.setSortFirstHanzi(pinyin);
			// Same section rule as customers: an A-Z first letter, otherwise "#".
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

	// 客户根据输入框输入值的改变来过滤搜索
	private void filterDataCustom(String filterStr) {
		List<SmsGroupCustomSortModel> filterDateList = new ArrayList<SmsGroupCustomSortModel>();
		if (customSourceDataList == null) {
			customSourceDataList = new ArrayList<SmsGroupCustomSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter passes the source list itself, not a copy, so the sort below
			// reorders customSourceDataList in place.
			filterDateList = customSourceDataList;
		} else {
			filterDateList.clear();
			for (SmsGroupCustomSortModel sortModel : customSourceDataList) {
				String name = sortModel.getName();
				// Matches when the name contains the input or the name's pinyin starts with it.
				// Both tests are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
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

	// 同事根据输入框输入值的改变来过滤搜索
	private void filterDataOper(String filterStr) {
		List<SmsGroupOperSortModel> filterDateList = new ArrayList<SmsGroupOperSortModel>();
		if (operSourceDataList == null) {
			operSourceDataList = new ArrayList<SmsGroupOperSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter passes operSourceDataList itself, so sorting reorders the source
			// list in place.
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

	/**
	 * Outside a task, opens the send page with the combined recipient list. In a task, returns the
	 * list plus the ids and names to the caller. Both paths finish this screen.
	 */
	public void toSendPage(View v) {
		Intent intent = new Intent();

		Bundle extras = new Bundle();
		ArrayList<String> resultList = new ArrayList<String>();
		// Customers come before staff in the "recvoper" list.
		resultList.addAll(selectedCustomList);
		resultList.addAll(selectedOperList);
		extras.putStringArrayList("recvoper", resultList);

		intent.putExtras(extras);
		intent.setClass(this, SmsGroupSendActivity.class);
		// 非任务来源，直接进入发送页面
		if (!this.fromTask) {
			startActivity(intent);
		} else {// 任务消息
			// The tag is the comma-joined id string written by setSelectedDataShow, with a
			// trailing comma, e.g. "7,9,".
			extras.putString("taskExeStaffIds", choicecustomtext.getTag() == null ? "" : choicecustomtext.getTag().toString());
			extras.putString("taskExeStaff", choicecustomtext.getText().toString());
			intent.putExtras(extras);
			setResult(Activity.RESULT_OK, intent);
		}
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ziliaoxiangqing:// 客户
			curTabIndex = 0;
			ziliaoxiangqing.setBackgroundResource(R.color.kehuziliao_down);
			ziliaoxiangqing.setTextColor(getResources().getColor(R.color.white));
			kehu_zuijinlianxi.setBackgroundResource(R.color.white);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			zoufangxiangqing.setBackgroundResource(R.color.white);
			zoufangxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			kehu_tongshi_lout.setVisibility(View.VISIBLE);
			custSortListView.setVisibility(View.VISIBLE);
			operSortListView.setVisibility(View.GONE);
			zidingyi_lout.setVisibility(View.GONE);
			break;
		case R.id.kehu_zuijinlianxi:// 员工
			curTabIndex = 1;
			ziliaoxiangqing.setBackgroundResource(R.color.white);
			ziliaoxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			kehu_zuijinlianxi.setBackgroundResource(R.color.kehuziliao_down);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.white));
			zoufangxiangqing.setBackgroundResource(R.color.white);
			zoufangxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			kehu_tongshi_lout.setVisibility(View.VISIBLE);
			custSortListView.setVisibility(View.GONE);
			operSortListView.setVisibility(View.VISIBLE);
			zidingyi_lout.setVisibility(View.GONE);
			break;
		case R.id.zoufangxiangqing://自定义
			curTabIndex = 2;
			ziliaoxiangqing.setBackgroundResource(R.color.white);
			ziliaoxiangqing.setTextColor(getResources().getColor(R.color.kehuziliao_down));
			kehu_zuijinlianxi.setBackgroundResource(R.color.white);
			kehu_zuijinlianxi.setTextColor(getResources().getColor(R.color.kehuziliao_down));					
			zoufangxiangqing.setBackgroundResource(R.color.kehuziliao_down);
			zoufangxiangqing.setTextColor(getResources().getColor(R.color.white));
			kehu_tongshi_lout.setVisibility(View.GONE);
			zidingyi_lout.setVisibility(View.VISIBLE);
			
			break;
		case R.id.title_ok:
			// There is no break here, so this falls through to default, which only breaks.
			selectAll();
		default:
			break;
		}
	}

	private void selectAll() {

		if (curTabIndex == 0) {
			if (customAdapter != null) {
				// Search mode is cleared first. setText("") resets the adapter to the full list,
				// so every item is checked, not only the filtered ones.
				if (customAdapter.isSearchMode()) {
					customAdapter.setSearchMode(false);
					mClearEditText.setText("");
				}
			} else {
				return;
			}
			// Select-all acts only on the current tab. On tab 2 (custom) neither branch runs.
			int count = customAdapter.getCount();
			for (int i = 0; i < count; i++) {
				customAdapter.getItem(i).setChecked(true);
			}
			customAdapter.notifyDataSetChanged();
			setSelectedDataShow();
		} else if (curTabIndex == 1 && operAdapter != null) {
			if (operAdapter.isSearchMode()) {
				operAdapter.setSearchMode(false);
				mClearEditText.setText("");
			}
			int count = operAdapter.getCount();
			for (int i = 0; i < count; i++) {
				operAdapter.getItem(i).setChecked(true);
			}
			operAdapter.notifyDataSetChanged();
			setSelectedDataShow();
		}
	}

}
