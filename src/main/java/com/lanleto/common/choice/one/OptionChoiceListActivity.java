package com.lanleto.common.choice.one;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Picker screen: shows the "id"/"name" maps from the "list" extra sorted by pinyin, and returns
 * the tapped item's "id" and "name" with RESULT_OK.
 */
public class OptionChoiceListActivity extends CommonActivity {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	private List<OptionChoiceSortModel> SourceDateList;

	/** 根据拼音来排列ListView里面的数据类 */
	private OptionChoicePinyinComparator pinyinComparator;

	private ClearEditText mClearEditText;

	/** 选项列表适配器 */
	private OptionChoiceSortAdapter adapter;
	private LoadingDialog loadDialog;
	private List<OptionChoiceSortModel> filterDateList = new ArrayList<OptionChoiceSortModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_ADJUST_PAN
						| LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.optionchoice_main);
		initViews();
		// A null or empty list is handled by message 0, which then shows a no-data toast and
		// creates no adapter.
		datalist = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("list");
		// Posted rather than run inline, so the list is built after onCreate returns and initViews
		// has set the comparator and list view.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param datalist
	 * @return
	 */
	private List<OptionChoiceSortModel> filledData(
			ArrayList<HashMap<String, String>> datalist) {
		List<OptionChoiceSortModel> mSortList = new ArrayList<OptionChoiceSortModel>();

		for (int i = 0; i < datalist.size(); i++) {
			OptionChoiceSortModel sortModel = new OptionChoiceSortModel();
			sortModel.setId(datalist.get(i).get("id"));
			sortModel.setName(datalist.get(i).get("name"));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getName());
			// Only the first pinyin letter is kept as the section; a name starting with a digit or
			// symbol goes under "#".
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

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

	/**
	 * 初始化界面
	 * 
	 */
	private void initViews() {
		initTitle();
		title_add.setVisibility(View.GONE);
		title_bean.setText("选择");
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new OptionChoicePinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// -1 means no item starts with that letter, so the list stays where it is.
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
		// 根据输入框输入值的改变来过滤搜索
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
		// A fresh list each time, because the empty-filter branch makes filterDateList the same
		// object as SourceDateList.
		filterDateList = new ArrayList<OptionChoiceSortModel>();

		if (SourceDateList == null) {
			SourceDateList = new ArrayList<OptionChoiceSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (OptionChoiceSortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// Matches when the name contains the text or its pinyin starts with it; both tests
				// are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// 无数据时没有适配器
		if (adapter == null) {
			return;
		}
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		} else {
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);
	}

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			// position indexes filterDateList, so it must stay the list the adapter is showing.
			bundle.putString("id", filterDateList.get(position).getId());
			bundle.putString("name", filterDateList.get(position).getName());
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
			switch (msg.what) {
			case 1:
				loadDialog = new LoadingDialog(OptionChoiceListActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 0:
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
				} else {
					SourceDateList = filledData(datalist);
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new OptionChoiceSortAdapter(
							OptionChoiceListActivity.this, SourceDateList);
					sortListView.setAdapter(adapter);
					// Filled as a copy so taps before any typing resolve against the full sorted
					// list.
					filterDateList.clear();
					filterDateList.addAll(SourceDateList);
				}
				break;
			}
		}

	};

}
