package com.lanleto.app.custom.company;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.company.adapter.CustCompanyChoiceSortAdapter;
import com.lanleto.app.custom.company.handler.CustCompanyChoicePinyinComparator;
import com.lanleto.app.custom.company.model.CustCompanyChoiceSortModel;
import com.lanleto.common.CommonJsonActivity;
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
 * Lists customer companies sorted by pinyin. When the "choice" extra is "true", the add button is
 * hidden and tapping a row returns that company as the result.
 */
public class CustCompanyResultActivity extends CommonJsonActivity implements
		View.OnClickListener {
	public RelativeLayout title_back;
	public ImageView title_add;
	public TextView title_bean;
	public String choice;

	private List<CustCompanyChoiceSortModel> SourceDateList;

	private CharacterParser characterParser;
	private List<CustCompanyChoiceSortModel> filterDateList = new ArrayList<CustCompanyChoiceSortModel>();

	private ClearEditText mClearEditText;

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CustCompanyChoiceSortAdapter adapter;
	
	private String username = "";

	private LoadingDialog loadDialog;
	private CustCompanyChoicePinyinComparator pinyinComparator;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isShowing())
					loadDialog.cancel();
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
				} else {
					SourceDateList = filledData(datalist);
					Collections.sort(SourceDateList, pinyinComparator);
					adapter = new CustCompanyChoiceSortAdapter(CustCompanyResultActivity.this, SourceDateList);
					sortListView.setAdapter(adapter);
					// Attached only after the adapter exists, because filterData dereferences
					// adapter.
					mClearEditText.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									filterData(s.toString());
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}
								@Override
								public void afterTextChanged(Editable s) {
								}
							});
					// filterDateList must mirror the rows on screen, since item clicks index into
					// it by position.
					filterDateList.clear();
					filterDateList.addAll(SourceDateList);
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(CustCompanyResultActivity.this,
						CustCompanyResultActivity.this
								.getString(R.string.msg_load_ing));
				loadDialog.show();
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.customchoice_main);
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		choice = bun.getString("choice");

		initView();
		paraMap.clear();
		loadDialog = new LoadingDialog(this,getString(R.string.loaddialog_qrying_tips));
		loadDialog.show();
		
		username = SessionApplication.getInstance().getUserName();
		// Runs the web service call off the UI thread and then posts message 0 so the results are
		// applied on the UI thread.
		new Thread() {
			public void run() {
				Looper.prepare();
				getCustCompanyInfo();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	private void getCustCompanyInfo() {
		String custcompany_responseJson = CommonUtils.getWebservice(url,namespace,soap_action,
				getString(R.string.c_customCompanySimpleQry_json_method_name),
				CommonUtils.getWebserParam(application,new HashMap<String, String>()));
		// An empty response leaves datalist unchanged, so message 0 shows the no-data toast if
		// nothing was loaded before.
		if(!CommonUtils.isEmpty(custcompany_responseJson)){
			ret = JSONObject.parseObject(custcompany_responseJson);
			datalist = ret.getJSONArray("datalist");
		}
		
	}
	
	public void return_btn(View v) {
		finish();
	}

	private void initView() {
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_back = (RelativeLayout) findViewById(R.id.title_back);
		title_bean.setText(R.string.CustCompany_row);
		title_back.setOnClickListener(this);
		title_add.setOnClickListener(this);

		if ("true".equals(choice))
			title_add.setVisibility(View.GONE);

		// 汉字转换成拼音的类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CustCompanyChoicePinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					int position = adapter.getPositionForSection(s.charAt(0));
					// A result of -1 means no row starts with the touched letter, so the list
					// stays where it is.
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
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	Handler han = new Handler();

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if ("true".equals(choice)) {
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				// Position is only valid while filterDateList matches the adapter's current list.
				bundle.putString("custcompanyid",
						filterDateList.get(position).getCustcompanyid());
				bundle.putString("custcompanyname",
						filterDateList.get(position).getCustcompanyname());
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		}
	};

	/**
	 * Builds sort models from the JSON rows. For example, a name whose pinyin starts with "bei"
	 * gets the sort letter "B". Empty pinyin, or pinyin starting with a non-letter, gets "#".
	 */
	private List<CustCompanyChoiceSortModel> filledData(JSONArray datalist) {
		List<CustCompanyChoiceSortModel> mSortList = new ArrayList<CustCompanyChoiceSortModel>();

		for (int i = 0; i < datalist.size(); i++) {

			JSONObject oneData = datalist.getJSONObject(i);
			CustCompanyChoiceSortModel sortModel = new CustCompanyChoiceSortModel();
			sortModel.setCustcompanyname(oneData.getString("companyname"));
			sortModel.setCustcompanyid(oneData.getString("custcompanyid"));
			String pinyin = characterParser.getSelling(sortModel.getCustcompanyname());
			sortModel.setSortFirstHanzi(pinyin);
			
			String sortString = "#";
			if(CommonUtils.isNotEmpty(pinyin))
				sortString = pinyin.substring(0, 1).toUpperCase();
			
			if (sortString.matches("[A-Z]"))
				sortModel.setSortLetters(sortString.toUpperCase());
			else
				sortModel.setSortLetters("#");
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * An empty filter shows the whole source list, and that list is then the same instance as
	 * filterDateList. Otherwise a row matches if its name contains the text or its pinyin starts
	 * with it. Both checks are case-sensitive.
	 */
	private void filterData(String filterStr) {
		filterDateList = new ArrayList<CustCompanyChoiceSortModel>();
		if (SourceDateList == null) {
			SourceDateList = new ArrayList<CustCompanyChoiceSortModel>();
		}
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CustCompanyChoiceSortModel sortModel : SourceDateList) {
				String name = sortModel.getCustcompanyname();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// With an empty filter this sorts SourceDateList itself in place.
		Collections.sort(filterDateList, pinyinComparator);
		if (!TextUtils.isEmpty(filterStr)) {
			adapter.setSearchMode(true);
		} else {
			adapter.setSearchMode(false);
		}
		adapter.updateListView(filterDateList);
	}

	public void onDestroy() {
		super.onDestroy();
	}

}
