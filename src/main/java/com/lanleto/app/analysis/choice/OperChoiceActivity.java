package com.lanleto.app.analysis.choice;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.analysis.choice.adapter.OperChoiceSortAdapter;
import com.lanleto.app.analysis.choice.handler.OperChoicePinyinComparator;
import com.lanleto.app.analysis.choice.model.OperChoiceSortModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.WorkerLoopers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 操作员选择
 * 
 */
public class OperChoiceActivity extends CommonActivity implements
		View.OnClickListener {
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private OperChoiceSortAdapter adapter;
	private ClearEditText mClearEditText;
	private TextView choicetext;
	private Button fenxi_bt;
	private ArrayList<String> selectedList = new ArrayList<String>();
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<OperChoiceSortModel> sortourceDataList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private OperChoicePinyinComparator pinyinComparator;
	private LoadingDialog loadDialog;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			// 开始请求
			case 1:
				loadDialog = new LoadingDialog(
						OperChoiceActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			// 请求完成
			case 2:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// An empty response counts as a failed request and an empty list as no data. In
				// both cases the adapter stays null, which the sidebar and filter code check for.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
				} else {
					sortourceDataList = filledData(datalist);
					// 根据a-z进行排序源数据
					Collections
							.sort(sortourceDataList, pinyinComparator);
					adapter = new OperChoiceSortAdapter(
							OperChoiceActivity.this, sortourceDataList);
					sortListView.setAdapter(adapter);				
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oper_choice);
		init();
		initViews();
		initListener();
		// The fetch runs off the main thread. The handler was created on the main thread, so
		// messages 1 and 2 are handled there even though they are sent from here. Looper.prepare
		// gives this thread the message queue Android requires for UI helpers created on it.
		new Thread() {
			public void run() {
				Looper.prepare();
				handler.sendEmptyMessage(1);
				getServerDataOper();
				handler.sendEmptyMessage(2);
				workerLoopers.add();
				Looper.loop();
			}
		}.start();

	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}

	private void init() {
		initTitle();
		title_bean.setText(R.string.analysis_undering_oper_choice_title);
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
	}

	private void initListener() {
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// The result is -1 when no item starts with the touched letter.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				if (adapter.isSearchMode()) {
					((ImageView) view.findViewById(R.id.head_img)).setTag("1");
					adapter.getItem(position)
							.setChecked(true);
					// Clearing the text fires onTextChanged, which calls filterDataOper(""). That
					// restores the full list and turns search mode off again. getItem(position)
					// above refers to the filtered list.
					adapter.setSearchMode(false);
					mClearEditText.setText("");
				} else {
					ImageView imageView = (ImageView) view
							.findViewById(R.id.head_img);
					String imageTag = (String) imageView.getTag();
					// The tag mirrors the checked state as "0" or "1". Any other tag leaves the
					// item unchanged.
					if ("0".equals(imageTag)) {
						imageView.setTag("1");
						adapter.getItem(position)
								.setChecked(true);
						imageView
								.setImageResource(R.drawable.selecter_selected_icon);
					} else if ("1".equals(imageTag)) {
						imageView.setTag("0");
						imageView
								.setImageResource(R.drawable.selecter_unselected_icon);
						adapter.getItem(position)
								.setChecked(false);
					}
				}
				// The selection is rebuilt from the full source list, so items checked while
				// filtered are kept.
				setSelectedDataShow();
			}
		});
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterDataOper(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		fenxi_bt.setOnClickListener(this);
		kaishi_time.setOnClickListener(this);
		jieshu_time.setOnClickListener(this);
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new OperChoicePinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		choicetext = (TextView) findViewById(R.id.selectedopername);

		sortListView = (ListView) findViewById(R.id.oper_choice_listview);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);

		fenxi_bt = (Button) findViewById(R.id.fenxi_bt);
		kaishi_time = (TextView) findViewById(R.id.kaishi_time);
		jieshu_time = (TextView) findViewById(R.id.jieshu_time);
	}

	/**
	 * 获取服务器数据
	 */
	private void getServerDataOper() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			paraMap.clear();
			String paramStr = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils
					.getWebservice(url, namespace, soap_action,
							getString(R.string.an_undering_oper_qry),
							paramStr);
			datalist = (ArrayList<HashMap<String, String>>) (CommonUtils
					.getDataList(responseXml).get("datalist"));
		}
	}

	private void setSelectedDataShow() {
		String SelectText = "";
		selectedList.clear();
		for (OperChoiceSortModel model : sortourceDataList) {
			if (model.isChecked()) {
				String name = model.getName();
				// Each name is followed by a comma, so checked names A and B show as "A,B,".
				SelectText += (name + ",");
				selectedList.add(model.getRecvid());
			}
		}
		choicetext.setText(SelectText);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param datalist 服务器返回的数据
	 * @return 排序用的数据列表
	 */
	private List<OperChoiceSortModel> filledData(
			ArrayList<HashMap<String, String>> datalist) {
		List<OperChoiceSortModel> mSortList = new ArrayList<OperChoiceSortModel>();

		for (int i = 0; i < datalist.size(); i++) {
			OperChoiceSortModel sortModel = new OperChoiceSortModel();
			sortModel.setImgSrc(R.drawable.selecter_unselected_icon);
			// The name and recvoper both hold opername. The recvid holds operid, which is what the
			// result intent returns.
			sortModel.setName(datalist.get(i).get("opername"));
			sortModel.setRecvoper(datalist.get(i).get("opername"));
			sortModel.setRecvid(datalist.get(i).get("operid"));
			sortModel.setMobileno(datalist.get(i).get("mobileno"));
			sortModel.setDepartname(datalist.get(i).get("departname"));
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(datalist.get(i).get(
					"departname"));
			// The index letter comes from the department name's pinyin, not the operator name. The
			// pinyin may be empty or null. Anything other than A-Z is grouped under "#".
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin
					.substring(0, 1).toUpperCase();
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
	private void filterDataOper(String filterStr) {
		List<OperChoiceSortModel> filterDateList = new ArrayList<OperChoiceSortModel>();
		if (sortourceDataList == null) {
			sortourceDataList = new ArrayList<OperChoiceSortModel>();
		}

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses the source list itself, so the sort below reorders the source
			// list in place.
			filterDateList = sortourceDataList;
		} else {
			filterDateList.clear();
			for (OperChoiceSortModel sortModel : sortourceDataList) {
				String name = sortModel.getName().toString();
				// The match is case-sensitive and succeeds on a substring of the name or a prefix
				// of its pinyin.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// 数据未加载成功时没有adapter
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

	@Override
	public void return_btn(View v) {
		finish();
	}

	TextView kaishi_time, jieshu_time;
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * The start and end pickers share one Calendar, so each picker opens at the date last chosen
	 * in either. monthOfYear is zero-based, like Calendar.MONTH, so it is stored as given.
	 */
	final DatePickerDialog.OnDateSetListener kaishi = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			kaishi_time
					.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener jieshu = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			jieshu_time
					.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kaishi_time:
			new DatePickerDialog(this, kaishi, dateAndTime
					.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.jieshu_time:
			new DatePickerDialog(this, jieshu, dateAndTime
					.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.fenxi_bt:
			Intent intent = new Intent();
			String kaishi = kaishi_time.getText().toString();
			String jieshu = jieshu_time.getText().toString();
			// Removing the hyphens turns the yyyy-MM-dd text into yyyyMMdd.
			intent.putExtra("fromdate",kaishi.replace("-", ""));
			intent.putExtra("todate",jieshu.replace("-", ""));
			// These are operid values, in the order of the sorted source list.
			intent.putStringArrayListExtra("operid", selectedList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
