package com.lanleto.common.choice.mulit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Multi-select list built from the "list" extra, a list of maps with "name" and "id". Rows are
 * sorted by pinyin, with a letter side bar and a search box. toSendPage returns the checked names
 * joined by commas.
 */
public class MulitOptionChoiceListActivity extends CommonActivity implements View.OnClickListener {
	//记录选择的数据
	private ArrayList<String> selectedList = new ArrayList<String>();
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private MulitOptionSortAdapter adapter;
	private ClearEditText mClearEditText;
	private TextView choicetext;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<MulitOptionSortModel> sourceDataList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private MulitOptionPinyinComparator pinyinComparator;
	/**
	 * Message 0 closes any loading dialog and builds the sorted list. Message 1 shows the loading
	 * dialog. onCreate only ever sends 0.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// With no data the adapter stays null. The side bar and filterData both check for
				// that.
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
				} else {
					sourceDataList = filledData(datalist);
					// 对数据进行排序
					Collections.sort(sourceDataList, pinyinComparator);
					adapter = new MulitOptionSortAdapter(MulitOptionChoiceListActivity.this,sourceDataList);
					sortListView.setAdapter(adapter);
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(MulitOptionChoiceListActivity.this, getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			}
		}
	};
	private LoadingDialog loadDialog;
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.mulitoptionchoice_choice);
		initViews();

		init();

		datalist = (ArrayList<HashMap<String,String>>) getIntent().getSerializableExtra("list");
		handler.sendEmptyMessage(0);
		
		
	}

	private void init() {
		initTitle();
		title_bean.setText(R.string.mulit_choice_title);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		

	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new MulitOptionPinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		choicetext=(TextView) findViewById(R.id.choicecustomtext);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if(adapter != null){
					// A result of -1 means no row has that letter, so the list is not scrolled.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
				
			}
		});

		sortListView = (ListView) findViewById(R.id.custom_choice_listview);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				boolean isSearchMode = adapter.isSearchMode();
				// In search mode a tap can only check a row, never uncheck it. Clearing the text
				// then fires filterData("") and brings back the full list.
				if(isSearchMode){
					ImageView imgView = (ImageView) view.findViewById(R.id.head_img);
					imgView.setTag("1");
					adapter.getItem(position).setChecked(true);
					adapter.setSearchMode(false);
					mClearEditText.setText("");
				}else{
					ImageView imgView = (ImageView) view.findViewById(R.id.head_img);
					String tag = (String) imgView.getTag();
					// The head_img tag holds the row's state, "0" for unchecked and "1" for
					// checked. Any other tag leaves the row unchanged.
					if("0".equals(tag)){
						imgView.setTag("1");
						adapter.getItem(position).setChecked(true);
						imgView.setImageResource(R.drawable.selecter_selected_icon);
					}else if("1".equals(tag)){
						imgView.setTag("0");
						imgView.setImageResource(R.drawable.selecter_unselected_icon);
						adapter.getItem(position).setChecked(false);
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Scans the whole sourceDataList, not the filtered view, so checks made while searching are
	 * kept. The text keeps a trailing comma, e.g. "A,B,".
	 */
	private void setSelectedDataShow() {
		String SelectText="";
		selectedList.clear();
		for (MulitOptionSortModel model : sourceDataList) {
			if(model.isChecked()){
				String name=model.getName();
				SelectText+=name+",";
				selectedList.add(model.getName());
			}
		}
		choicetext.setText(SelectText);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param datalist
	 * @return 带排序首字母的数据列表
	 */
	private List<MulitOptionSortModel> filledData(ArrayList<HashMap<String,String>> datalist) {
		List<MulitOptionSortModel> mSortList = new ArrayList<MulitOptionSortModel>();

		for (int i = 0; i < datalist.size(); i++) {
			MulitOptionSortModel sortModel = new MulitOptionSortModel();
			sortModel.setImgSrc(R.drawable.selecter_unselected_icon);
			sortModel.setName(CommonUtils.getObjValue(datalist.get(i).get("name")));
			sortModel.setId(CommonUtils.getObjValue(datalist.get(i).get("id")));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getName());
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
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<MulitOptionSortModel> filterDateList = new ArrayList<MulitOptionSortModel>();

		if (sourceDataList == null) {
			sourceDataList = new ArrayList<MulitOptionSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			// This is the source list itself, so the sort below reorders sourceDataList in place.
			filterDateList = sourceDataList;
		} else {
			filterDateList.clear();
			for (MulitOptionSortModel sortModel : sourceDataList) {
				String name = sortModel.getName();
				// A row matches when its name contains the text or its pinyin starts with it.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// 没有数据时列表未建立
		if (adapter == null) {
			// The list is sorted but not shown when no adapter was ever created.
			return;
		}
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		}else{
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {
	}
	
	public void toSendPage(View view){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> resultList = new ArrayList<String>();
        // A copy, so the result is not affected if selectedList is cleared later.
        resultList.addAll(selectedList);
        
        // The id is always empty; only the names are returned.
        bundle.putString("id", "");
        bundle.putString("name", CommonUtils.transArr2Str(resultList, ","));
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
	}

}
