package com.lanleto.app.corporate.bak;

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
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.corporate.CorporateContactDetailActivity;
import com.lanleto.app.corporate.adapter.CorporateSortAdapter;
import com.lanleto.app.corporate.handler.CorporatePinyinComparator;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @功能描述 : 公司通讯录
 * 
 */
public class CorporateContactListActivity extends CommonJsonActivity {

	private CorporateSortAdapter adapter;
	private ClearEditText mClearEditText;

	private CorporatePinyinComparator pinyinComparator;
	private List<CorporateSortModel> SourceDateList; // 保存源数据;
	private List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();
	private LoadingDialog loadDialog;
	private String choiceoper = "";
	
	private SideBar sideBar;//右侧快速索引
	private TextView dialog;
	
	private CharacterParser characterParser;
	private ListView sortListView;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
					break;
				} else {
					SourceDateList = filledData(datalist);
				}

				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new CorporateSortAdapter(
						CorporateContactListActivity.this, SourceDateList);
				sortListView.setAdapter(adapter);

				// filterDateList mirrors the shown rows, because item clicks index into it rather
				// than SourceDateList.
				filterDateList.clear();
				filterDateList.addAll(SourceDateList); // 保留原始数据;

				break;
			case 2:
				loadDialog = new LoadingDialog(
						CorporateContactListActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed on start even though the filter field is present.
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.corporatecontact_main);

		initTitle();//初始化标题栏.
		findViewById(R.id.title_add).setVisibility(View.GONE);
		
		initViews();
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}

		choiceoper = getIntent().getStringExtra("choiceoper");
		//已操作人 选择为 标题
		if ("true".equals(choiceoper)) {
			((TextView) findViewById(R.id.title_bean)).setText(R.string.operator_contact_title_choice);
		}else {
			((TextView) findViewById(R.id.title_bean)).setText(R.string.operator_contact_title);
		}

		paraMap.clear();
		paraMap.put("mobileno", CommonUtils.trim(bun.getString("mobileno")));
		paraMap.put("departid", CommonUtils.trim(bun.getString("departid")));
		// 1000 * 10 = 10000 rows in a single page, so the whole list is loaded with curpageno 1.
		paraMap.put("pagesize", String.valueOf(1000 * 10)); // 最多一万条数据;
		paraMap.put("curpageno", "1");

		// The fetch runs off the UI thread. The handler was created on the main thread, so
		// messages 2 (show dialog) and 0 (build list) run there, in that order.
		new Thread() {
			public void run() {
				// getServerData may call showToast on this thread, and that needs a Looper.
				Looper.prepare();
				workerLoopers.add();
				handler.sendEmptyMessage(2);
				getServerData(); // 取得员工列表;
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<CorporateSortModel> filledData(JSONArray date) {
		List<CorporateSortModel> sortList = new ArrayList<CorporateSortModel>();
		CorporateSortModel sortModel = null;
		JSONObject oneData = null;
		for (int i = 0; i < date.size(); i++) {
			oneData = date.getJSONObject(i);
			sortModel = new CorporateSortModel();
			sortModel.setOpername(CommonUtils.getObjValue(oneData.get("opername")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
			sortModel.setOpersex(CommonUtils.getObjValue(oneData.get("opersex")));
			sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getOpername());
			// The first pinyin letter sets the section, e.g. "zhang" gives "Z". Anything outside
			// A-Z goes under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			sortList.add(sortModel);
		}
		return sortList;
	}

	/**
	 * 获取服务端数据
	 */
	private void getServerData() {
		// With no network, datalist stays as it was, and message 0 then shows the no-data toast or
		// builds the list from it.
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		}
		// Any non-empty choiceoper selects qrytype 5, while the title and click handling test for
		// the exact value "true".
		if (CommonUtils.isEmpty(choiceoper)) {
			paraMap.put("qrytype", "1");
		}else{
			//加载操作人的所有数据
			paraMap.put("qrytype", "5");
		}
		String param = CommonUtils.getWebserParam(application, paraMap);
		if (CommonUtils.isEmpty(choiceoper)) {
			// Stored data is used first, and the web service is only called when it has no rows.
			// Each mode keeps its own stored copy.
			ret = JSONObject.parseObject(DFPreferenceUtils.getOperAllListData(CorporateContactListActivity.this));
			datalist = ret.getJSONArray("datalist");
			if (datalist == null || datalist.size() == 0) {
				responseJson = CommonUtils.getWebservice(url, namespace,
						soap_action, getString(R.string.op_operator_json_qry),
						param);
				ret = JSONObject.parseObject((responseJson));
				datalist = ret.getJSONArray("datalist");
				// The raw response is stored as returned, so the next open reads it instead of
				// querying again.
				DFPreferenceUtils.saveOperAllListData(CorporateContactListActivity.this,responseJson);
			}
		}else {
			ret = JSONObject.parseObject(DFPreferenceUtils.getOperListData(CorporateContactListActivity.this));
			datalist = ret.getJSONArray("datalist");
			if (datalist == null || datalist.size() == 0) {
				responseJson = CommonUtils.getWebservice(url, namespace,
						soap_action, getString(R.string.op_operator_json_qry),
						param);
				ret = JSONObject.parseObject((responseJson));
				datalist = ret.getJSONArray("datalist");
				DFPreferenceUtils.saveOperListData(CorporateContactListActivity.this,responseJson);
			}
		}
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CorporatePinyinComparator();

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
					// -1 means no row has that letter, so the list stays where it is.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.corporateListView);
		sortListView.setOnItemClickListener(listViewItemClickListener);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);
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

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		filterDateList = new ArrayList<CorporateSortModel>();
		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CorporateSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			// With an empty filter this is the same list as SourceDateList, so the sort below
			// reorders the source in place.
			filterDateList = SourceDateList; // 空时,显示原始数据;
		} else {
			filterDateList.clear();
			for (CorporateSortModel sortModel : SourceDateList) {
				String name = sortModel.getOpername();
				// A row matches if the filter text appears anywhere in the name, or if the name's
				// pinyin starts with it.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);

		// 数据未加载时还没有适配器
		if (adapter == null) {
			return;
		}
		
		//过滤匹配items 显示
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		} else {
			adapter.setSearchMode(false);
		}
		// The adapter gets the same list object that the click listener reads, so click positions
		// line up with rows.
		adapter.updateListView(filterDateList);
	}

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = null;
			if ("true".equals(choiceoper)) {
				intent = new Intent();
				intent.putExtra("operid",filterDateList.get(position).getOperid());
				intent.putExtra("opername",filterDateList.get(position).getOpername());
				// -1 is Activity.RESULT_OK, and the caller gets the chosen operid and opername.
				setResult(-1, intent);
				finish();
			} else {
				intent = new Intent();
				intent.setClass(CorporateContactListActivity.this,CorporateContactDetailActivity.class);
				intent.putExtra("mobileno",filterDateList.get(position).getMobileno());
				startActivity(intent);
			}
		}
	};

}
