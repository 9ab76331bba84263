package com.lanleto.app.custom.person;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.app.custom.person.adapter.CompanyChoiceSortAdapter;
import com.lanleto.app.custom.person.handler.CompanyChoicePinyinComparator;
import com.lanleto.app.custom.person.model.CompanyChoiceSortModel;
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
 * Shows the company list sorted by pinyin, with a side letter bar and a search box; tapping a
 * company returns its id and name to the caller as the activity result.
 */
public class CompanyChoiceResultActivity extends CommonJsonActivity {
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CompanyChoiceSortAdapter adapter;
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<CompanyChoiceSortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private CompanyChoicePinyinComparator pinyinComparator;
	private LoadingDialog loadDialog;
	private static final int COMPANY_ADD_REQUESTCODE = 0;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();


	private List<CompanyChoiceSortModel> filterDateList = new ArrayList<CompanyChoiceSortModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companychoice_main);

		initViews();
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}

		
		paraMap.clear();
			// Loading runs off the UI thread; message 1 shows the loading dialog before the fetch
			// and message 0 closes it and builds the list afterwards, so the two sends must stay
			// around getServerData.
			new Thread() {
				public void run() {
					// Prepares a Looper so code on this worker thread that needs one, such as
					// showing a toast, can run.
					Looper.prepare();
					workerLoopers.add();
					handler.sendEmptyMessage(1);
					getServerData();
					handler.sendEmptyMessage(0);
					Looper.loop();
				}
			}.start();
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param datalist
	 * @return
	 */
	private List<CompanyChoiceSortModel> filledData(JSONArray datalist) {
		List<CompanyChoiceSortModel> mSortList = new ArrayList<CompanyChoiceSortModel>();

		// Each entry must carry companyname and custcompanyid; the sort letter is the uppercased
		// first letter of the name's pinyin.
		for (int i = 0; i < datalist.size(); i++) {
			JSONObject oneData = datalist.getJSONObject(i);
			CompanyChoiceSortModel sortModel = new CompanyChoiceSortModel();
			sortModel.setCompanyname(oneData.getString("companyname"));
			sortModel.setCompanyid(oneData.getString("custcompanyid"));
			// 汉字转换成拼音
			String sortString = characterParser.getSelling(
					sortModel.getCompanyname()).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// Names whose pinyin does not start with A-Z are grouped under "#".
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 获取公司列表数据：优先读取本地缓存，缓存为空时请求服务器并缓存
	 * 
	 */
	private void getServerData() {

		if (!CommonUtils.isNetOk(this)) {// 判断网络
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			// The cached list is used as is whenever it holds any entries; the server is asked
			// only when the cache has no datalist or an empty one, and its raw response is then
			// cached for later opens.
			ret = JSONObject.parseObject(DFPreferenceUtils
					.getCustCompanyListData(this));
			datalist = ret.getJSONArray("datalist");

			if (datalist == null || datalist.size() == 0) {
				responseJson = CommonUtils
						.getWebservice(
								url,
								namespace,
								soap_action,
								getString(R.string.c_customCompanySimpleQry_json_method_name),
								param);
				ret = JSONObject.parseObject(responseJson);
				datalist = ret.getJSONArray("datalist");

				DFPreferenceUtils.saveCustCompanyListData(this, responseJson);
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CompanyChoicePinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Returns -1 when no entry starts with that letter; the list then stays where
					// it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.listview);
		sortListView.setOnItemClickListener(listViewItemClickListener);

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);
		// 添加搜索事件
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
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}

	/**
	 * 根据输入框里的值过滤数据并更新listview
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// filterDateList must hold exactly what the adapter shows, in the same order, because item
		// clicks index into it.
		filterDateList = new ArrayList<CompanyChoiceSortModel>();

		// Text can change before loading finishes, so a missing source list is treated as empty.
		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CompanyChoiceSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			// With no filter, this aliases the source list, so the sort below reorders the source
			// in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CompanyChoiceSortModel sortModel : SourceDateList) {
				String name = sortModel.getCompanyname();
				// A company matches if its name contains the text or its pinyin starts with it;
				// both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);

		// 数据尚未加载时没有适配器可更新
		if (adapter == null) {
			return;
		}

		// 查询
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		} else {
			adapter.setSearchMode(false);
		}

		adapter.updateListView(filterDateList);

	}

	/**
	 * A result from the add screen opened with request code 0 is handed straight back to this
	 * activity's caller.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && requestCode == COMPANY_ADD_REQUESTCODE) {
			setResult(RESULT_OK, data);
		    finish();
	    }
		
	}

	/**
	 * listview条转
	 */
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent resultIntent = new Intent(); 
			Bundle bundle = new Bundle(); 
			// position is read from filterDateList, so it stays valid only while that list mirrors
			// the adapter's rows.
			bundle.putString("id", filterDateList.get(position).getCompanyid()); 
			bundle.putString("name", filterDateList.get(position).getCompanyname()); 
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// Handler is created on the UI thread, so these cases run there: 1 opens the dialog, 0
			// closes it and fills the list.
			switch (msg.what) {
			case 1:
				loadDialog = new LoadingDialog(CompanyChoiceResultActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}

				if (datalist != null && datalist.size() != 0) {
					SourceDateList = filledData(datalist);
					// 根据a-z进行排序源数据
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new CompanyChoiceSortAdapter(
							CompanyChoiceResultActivity.this, SourceDateList);
					sortListView.setAdapter(adapter);

					// Copies the sorted source so clicks made before any search map to the rows
					// shown.
					filterDateList.clear();
					filterDateList.addAll(SourceDateList);

				} else {
					showToast(R.string.no_data);
				}

				break;

			}
		}
	};

}
