package com.lanleto.app.trace.instant;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.corporate.handler.CorporatePinyinComparator;
import com.lanleto.app.corporate.model.CorporateSortModel;
import com.lanleto.common.CommonJsonActivity;
import com.lanleto.custview.ClearEditText;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.SideBar;
import com.lanleto.utils.CharacterParser;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists staff sorted by pinyin for the user to pick one. On confirm it returns RESULT_OK with the
 * ids of all checked rows, comma-joined, in the "operid" extra.
 */
public class InstanceOperChoiceActivity extends CommonJsonActivity implements View.OnClickListener
{

	private ListView sortListView;

	private SideBar sideBar;
	private TextView dialog;

	private InstanceOperSortCheckAdapter adapter;

	private ClearEditText mClearEditText;
	private RelativeLayout operRelaLo;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private List<CorporateSortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private CorporatePinyinComparator pinyinComparator;

	private LoadingDialog loadDialog;

	public static String selectIds = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_wm_oper_choice_layout);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("确定");
		title_ok.setOnClickListener(this);
		title_bean.setText("员工选择(单选)");

		initViews();
		Bundle bun = this.getIntent().getExtras();
		if (bun == null)
			bun = new Bundle();

		// Shown before the request starts. It is closed by handler cases 0 and -1, by
		// onFailure, or at once when there is no network.
		loadDialog = new LoadingDialog(InstanceOperChoiceActivity.this, getString(R.string.loaddialog_qrying_tips));
		loadDialog.show();
		getServerData();

	}

	/**
	 * 异步加载人员列表
	 */
	private void getServerData()
	{
		if (!CommonUtils.isNetOk(this))
		{
			if (loadDialog != null && loadDialog.isShowing())
			{
				loadDialog.dismiss();
			}
			showToast(R.string.net_error);
		}
		else
		{
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
			params.addBodyParameter("password", SessionApplication.getInstance().getPassword());

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_wm_oper),
					params, new RequestCallBack<String>()
					{

						@Override
						public void onStart()
						{
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading)
						{
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{

							try
							{
								// The parsed array goes into the datalist field so the handler can
								// build the list on the main thread. Message 0 means rows are
								// present; -1 means the array is empty or missing.
								com.alibaba.fastjson.JSONObject map = com.alibaba.fastjson.JSONObject.parseObject(responseInfo.result);
								datalist = map.getJSONArray("datalist");
								if (datalist != null && datalist.size() > 0)
								{
									Message msg = new Message();
									msg.what = 0;

									handler.sendMessage(msg);
								}
								else
								{
									Message msg = new Message();
									msg.what = -1;

									handler.sendMessage(msg);
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								handler.sendEmptyMessage(-1);
								showToast(R.string.get_data_fail);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg)
						{
							if (loadDialog != null && loadDialog.isShowing())
							{
								loadDialog.dismiss();
							}
							// Order matters: "java.net.SocketTimeoutException" contains both
							// "java.net" and "out", so it gets the network-error text, not the
							// timeout text.
							if (msg.contains("java.net"))
							{
								Toast.makeText(InstanceOperChoiceActivity.this, "网络异常,请检查您的网络", Toast.LENGTH_SHORT).show();
							}
							else if (msg.contains("out"))
							{
								Toast.makeText(InstanceOperChoiceActivity.this, "网络连接超时,请稍后重试", Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(InstanceOperChoiceActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Message codes: -1 closes the dialog only; 0 closes it and builds, sorts and binds
			// the list; 2 opens a new loading dialog.
			switch (msg.what)
			{

				case -1:

					if (loadDialog != null && loadDialog.isShowing())
					{
						loadDialog.cancel();
					}
					break;
				case 0:
					if (loadDialog != null && loadDialog.isShowing())
					{
						loadDialog.cancel();
					}

					if (datalist == null || datalist.size() == 0)
					{
						showToast(R.string.no_data);
						break;
					}
					SourceDateList = filledData(datalist);
					// Sorted before the adapter is built, so the section positions the side bar
					// asks for follow pinyin order.
					Collections.sort(SourceDateList, pinyinComparator);

					adapter = new InstanceOperSortCheckAdapter(InstanceOperChoiceActivity.this, SourceDateList);
					sortListView.setAdapter(adapter);
					// Seeds the filtered list with every row, matching what the adapter shows.
					filterDateList.clear();
					filterDateList.addAll(SourceDateList);
					break;
				case 2:
					loadDialog = new LoadingDialog(InstanceOperChoiceActivity.this,
							getString(R.string.loaddialog_qrying_tips));
					loadDialog.show();
					break;
			}
		}
	};

	/**
	 * Turns each JSON row into a model. The section letter is the uppercased first pinyin
	 * character when it is A-Z, otherwise "#". For example, pinyin "zhangsan" gives "Z", and a
	 * name starting with "1" gives "#". Opersex is always set to "".
	 */
	private List<CorporateSortModel> filledData(JSONArray datalist)
	{

		List<CorporateSortModel> mSortList = new ArrayList<CorporateSortModel>();
		for (int i = 0; i < datalist.size(); i++)
		{
			JSONObject oneData = datalist.getJSONObject(i);
			CorporateSortModel sortModel = new CorporateSortModel();
			sortModel.setOpername(CommonUtils.getObjValue(oneData.get("opername")));
			sortModel.setMobileno(CommonUtils.getObjValue(oneData.get("mobileno")));
			sortModel.setOpersex("");
			sortModel.setDepartname(CommonUtils.getObjValue(oneData.get("departname")));
			sortModel.setOperid(CommonUtils.getObjValue(oneData.get("operid")));

			String pinyin = characterParser.getSelling(sortModel.getOpername());
			sortModel.setSortFirstHanzi(pinyin);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
			{
				sortModel.setSortLetters(sortString.toUpperCase());
			}
			else
			{
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private void initViews()
	{
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new CorporatePinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{

			@Override
			public void onTouchingLetterChanged(String s)
			{
				// 该字母首次出现的位置
				if (adapter != null)
				{
					// -1 means no row starts with that letter, so the list is left where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1)
					{
						sortListView.setSelection(position);
					}
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.corporateListView);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				CorporateSortModel model = adapter.getItem(position);
				// In search mode a tap also leaves search mode. Clearing the box fires
				// filterData(""), which restores the full list.
				if (adapter.isSearchMode())
				{

					ImageView view1 = (ImageView) view.findViewById(R.id.cb);
					// choicedOperList is cleared before every add, so it holds at most one id and
					// this check passes.
					if (checkMaxOper())
					{
						if (choicedOperList != null)
							choicedOperList.clear();
						choicedOperList.add(model.getOperid());
						// Checks only the tapped row and unchecks every other row, keeping the
						// choice single.
						for (int i = 0; i < SourceDateList.size(); i++)
						{
							if (SourceDateList.get(i) == model)
							{
								SourceDateList.get(i).setCheck(true);
							}
							else
							{
								SourceDateList.get(i).setCheck(false);
							}
						}
						adapter.notifyDataSetChanged();
					}
					else
					{
						for (int i = 0; i < SourceDateList.size(); i++)
						{
							if (i == position)
							{
								SourceDateList.get(i).setCheck(false);
							}
						}
						adapter.notifyDataSetChanged();
					}
					adapter.setSearchMode(false);
					mClearEditText.setText("");
				}
				else
				{
					ImageView view1 = (ImageView) view.findViewById(R.id.cb);
					// Tapping an unchecked row selects it alone; tapping the checked row unchecks
					// it. The result in onClick is read from the rows' check flags, not from
					// choicedOperList.
					if (!model.isCheck())
					{
						if (choicedOperList != null)
							choicedOperList.clear();
						choicedOperList.add(model.getOperid());
						for (int i = 0; i < SourceDateList.size(); i++)
						{
							if (i == position)
							{
								SourceDateList.get(i).setCheck(true);
							}
							else
							{
								SourceDateList.get(i).setCheck(false);
							}
						}
						adapter.notifyDataSetChanged();
					}
					else if (model.isCheck())
					{
						for (int i = 0; i < SourceDateList.size(); i++)
						{
							if (i == position)
							{
								SourceDateList.get(i).setCheck(false);
							}
						}
						adapter.notifyDataSetChanged();
					}

				}
			}
		});

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setMainContextActivity(this);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				if (s != null)
				{
					filterData(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		operRelaLo = (RelativeLayout) findViewById(R.id.operRelaLo);
		mClearEditText.setHint(R.string.txl_qrybyoper_hint_tx);
		operRelaLo.setVisibility(View.VISIBLE);

	}

	/**
	 * True while fewer than 5 ids are held.
	 */
	private boolean checkMaxOper()
	{
		if (choicedOperList.size() < 5)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private List<CorporateSortModel> filterDateList = new ArrayList<CorporateSortModel>();
	private List<String> choicedOperList = new ArrayList<String>();

	/**
	 * 根据输入的值过滤数据并更新ListView
	 * 
	 * @param filterStr
	 *            filterStr
	 */
	private void filterData(String filterStr)
	{
		// When the input is empty this becomes the same object as SourceDateList, so the sort
		// below reorders SourceDateList in place. That list is already in pinyin order.
		filterDateList = new ArrayList<CorporateSortModel>();

		if (SourceDateList == null)
		{
			SourceDateList = new ArrayList<CorporateSortModel>();
		}

		if (TextUtils.isEmpty(filterStr))
		{
			filterDateList = SourceDateList;
		}
		else
		{
			filterDateList.clear();
			for (CorporateSortModel sortModel : SourceDateList)
			{
				String name = sortModel.getOpername();
				// A row matches if its name contains the input or its pinyin starts with it. For
				// example, "zh" matches a name whose pinyin is "zhangsan".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString()))
				{
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Search mode is on exactly when the filter text is non-empty.
		if (!TextUtils.isEmpty(filterStr))
		{
			if (adapter != null)
			{
				adapter.setSearchMode(true);
			}
		}
		else
		{
			if (adapter != null)
			{
				adapter.setSearchMode(false);
			}
		}

		if (filterDateList != null && adapter != null)
		{
			adapter.updateListView(filterDateList);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_ok:
				// Collects every row whose check flag is set.
				ArrayList<String> operidList = new ArrayList<String>();
				if (SourceDateList != null)
				{
					for (CorporateSortModel bean : SourceDateList)
					{
						if (bean.isCheck())
						{
							operidList.add(bean.getOperid());
						}
					}
				}

				if (operidList == null || operidList.size() == 0)
				{
					showToast("请选择您需要查询的人员");
					break;
				}

				String ids = "";
				for (String item : operidList)
				{
					// Each id is followed by a comma: ids 12 and 15 give "12,15,".
					ids += item + ",";
				}
				Intent intent = new Intent();
				intent.putExtra("operid", ids);
				this.setResult(RESULT_OK, intent);
				this.finish();
				break;
			default:
				break;
		}
	}

}
