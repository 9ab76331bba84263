package com.lanleto.app.custom.memo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.memo.page.MemoPhotoCirclesActivity;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.PicChoiceUtils;
import com.lanleto.utils.SystemExternalStorageFileAssist;
import com.lanleto.utils.download.AsynImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged memo list, ten rows per page, for the operator named by the "operid" extra. Rows can be
 * deleted only when that operator is the logged-in one.
 */
public class CustomMemoOperListActivity extends CommonActivity implements
		AbsListView.OnScrollListener {

	private static final String TAG = "CustomMemoOperListActivity";
	private int pagesize = 10;
	private ListView listView = null;
	private int curpageno = 1;
	private ListItemAdapter listItemAdapter;
	private String nav_main_title_text;
	private String operid = "";
	private int totalRecordCount = 0;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private LinearLayout loadingLayout = null;
	private ProgressBar progressBar;
	private boolean isLastRow = false;
	private boolean isLoading = false;
	private Handler myHandler;
	private String curMemoid = "";
	private ArrayList<HashMap<String, String>> curPageDataList;
	private LinearLayout photo;
	
	private PicChoiceUtils picChoiceUtils = new PicChoiceUtils(this,
			new Bundle(), CustomMemoSelectOnePhotoPreviewActivity.class);

	public static String useFlag="1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		customProgess = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmmemooperlistshow);
		myHandler = new Handler();
		initView();
		Bundle bun = this.getIntent().getExtras();
		// getExtras returns null when the intent has no extras; an empty Bundle keeps the lookup
		// below from throwing.
		if (bun == null) {
			bun = new Bundle();
		}

		operid = CommonUtils.trim(bun.getString("operid"));

		paraMap.clear();
		paraMap.put("operid", operid);
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));

		// The web service call must stay off the main thread. Looper.prepare gives this thread a
		// queue, which Android needs before a Toast or Handler is created on it. Results reach the
		// main thread through handler.
		new Thread() {
			public void run() {
				Looper.prepare();
				setWaitView();
				getServerData(true);
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (CommonUtils.isEmpty(responseXml)) {
					Toast.makeText(getApplicationContext(),
							R.string.get_data_fail, Toast.LENGTH_SHORT).show();
					setWaitViewGone();
				} else {
					if (datalist == null || datalist.size() == 0) {
						Toast.makeText(CustomMemoOperListActivity.this,
								R.string.no_data, Toast.LENGTH_SHORT).show();
						setWaitViewGone();
					} else {
						// The loading footer has to be added before setAdapter, because older
						// ListView versions reject addFooterView once an adapter is set.
						init();
						// The server's total record count; onScroll compares it with the list size
						// to stop paging.
						totalRecordCount = CommonUtils.parseInt(ret
								.get("rcdcount"));
						// Stored in a static field; showdg offers album choice only when this is
						// "0".
						useFlag=CommonUtils.trim(ret.get("useflag"));
						listView.setVerticalScrollBarEnabled(false);
						listItemAdapter = new ListItemAdapter(
								CustomMemoOperListActivity.this, datalist);
						listView.setAdapter(listItemAdapter);
						listView.setOnScrollListener(CustomMemoOperListActivity.this);

						listView.setOnItemLongClickListener(listViewOnItemLongClickListener);

						setWaitViewGone();
					}
				}
				break;
			case 1:
				isLoading = false;
				if (CommonUtils.isEmpty(responseXml)) {
					Toast.makeText(CustomMemoOperListActivity.this,
							R.string.get_data_fail, Toast.LENGTH_SHORT).show();
					curpageno--;
				} else {
					if (curPageDataList == null || curPageDataList.size() == 0) {
						Toast.makeText(CustomMemoOperListActivity.this,
								R.string.no_data, Toast.LENGTH_SHORT).show();
					} else {
						// The adapter holds the same list object as datalist. Appended rows are
						// therefore also visible to the long-press handler, which indexes datalist
						// by position.
						listItemAdapter.datalist.addAll(curPageDataList);
						listItemAdapter.notifyDataSetChanged();
						// Cleared so the next scroll to the bottom can request another page.
						isLastRow = false;
					}
				}
				break;
			case 2:
				setWaitView();
				break;
			case 3:
				// On success the activity restarts itself with the same operid and finishes,
				// reloading from page 1. onCreate reads only operid, not memoid.
				if (CommonUtils.isEmpty(responseXml)) {
					setWaitViewGone();
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				if ("0".equals(ret.get("errorcode"))) {
					Toast.makeText(CustomMemoOperListActivity.this, "删除成功！",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("memoid", curMemoid);
					bundle.putString("operid", operid);
					intent.putExtras(bundle);
					intent.setClass(CustomMemoOperListActivity.this,
							CustomMemoOperListActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(CustomMemoOperListActivity.this,
							ret.get("errordesc"), Toast.LENGTH_SHORT).show();
					setWaitViewGone();
				}
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent,
				final View view, int position, long id) {

			// Delete is offered only when viewing the logged-in operator's own memos.
			if(operid.equals(application.getOperid()) && position < datalist.size()){
				final String memoid = datalist.get(position).get(
						"memoid");
				final AlertDialog menuDialog = new AlertDialog.Builder(
						CustomMemoOperListActivity.this)
						.setTitle(nav_main_title_text)
						.setItems(new String[] { "删除" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											new AlertDialog.Builder(
													CustomMemoOperListActivity.this)
													.setTitle("您确定要删除该条记录么？")
													.setNegativeButton("否", null)
													.setPositiveButton(
															"是",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	// The whole map is replaced with just memoid for the
																	// delete call. onScrollStateChanged rebuilds every
																	// paging key, so paging is not disturbed.
																	paraMap.clear();
																	paraMap.put(
																			"memoid",
																			memoid);
																	curMemoid = memoid;

																	new Thread() {
																		public void run() {
																			Looper.prepare();
																			setWaitView();
																			delDataToServer();
																			handler.sendEmptyMessage(3);
																			Looper.myLooper().quit();
																			Looper.loop();
																		}
																	}.start();

																}
															}).show();
										} else {
											Toast.makeText(
													CustomMemoOperListActivity.this,
													R.string.tips_error,
													Toast.LENGTH_SHORT).show();
										}
										dialog.dismiss();
									}
								}).show();
				menuDialog.setCanceledOnTouchOutside(true);
			}

			return false;
		}

	};

	/**
	 * 请求加载数据
	 */
	private void getServerData(boolean mark) {
		// With mark true the rows go to datalist (first page); with false they go to
		// curPageDataList (next page). Without network responseXml is cleared, while ret and
		// the lists keep their previous values.
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseXml = null;
		} else {

			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.cm_cmmemoinfo_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
			if(mark)
				datalist = (ArrayList<HashMap<String, String>>) CommonUtils
						.getDataList(responseXml).get("datalist");
			else
				curPageDataList = (ArrayList<HashMap<String, String>>) CommonUtils
						.getDataList(responseXml).get("datalist");

		}

	}

	/**
	 * listview 适配器
	 */
	class ListItemAdapter extends BaseAdapter {
		/**
		 * This is the list object passed in by the caller; handler case 1 appends to it.
		 */
		List<HashMap<String, String>> datalist;

		public ListItemAdapter(Context context,
				List<HashMap<String, String>> datalist) {
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HashMap<String, String> map;
			String content;
			String occurdatetime;
			String photoidarr;
			String memoid;
			String formatarr;
			// Every row must carry content, occurdatetime, photoidarr, memoid and formatarr, since
			// calling toString on a missing value throws.
			map = datalist.get(position);
			content = map.get("content").toString();
			occurdatetime = map.get("occurdatetime").toString();
			photoidarr = map.get("photoidarr").toString();
			memoid = CommonUtils.trim(map.get("memoid").toString());
			formatarr = map.get("formatarr").toString();
			boolean havePic = true;
			// An empty photoidarr selects the no-picture layouts.
			if (CommonUtils.isEmpty(photoidarr))
				havePic = false;

			String[] dateTime = CommonUtils.getTime2DateDesc(occurdatetime);
			TextView contentTV, devideHTV;
			LayoutInflater layoutInflater = CustomMemoOperListActivity.this
					.getLayoutInflater();
			// A fresh view is inflated on every call and convertView is not used, so date fields
			// left unset below stay blank instead of showing a recycled value.
			View view;
			// An empty second element from getTime2DateDesc selects the Chinese layouts with one
			// date field. Otherwise the English layouts split day and month.
			if (CommonUtils.isEmpty(dateTime[1])) {// 中文
				if (havePic) {
					view = layoutInflater.inflate(
							R.layout.cmmemooperlistshow_item_cn, null);
					TextView dateTV = (TextView) view.findViewById(R.id.date);
					ImageView groupImgTV = (ImageView) view
							.findViewById(R.id.groupImg);
					contentTV = (TextView) view.findViewById(R.id.content);
					devideHTV = (TextView) view.findViewById(R.id.devideH);
					TextView picsnum = (TextView) view.findViewById(R.id.picnum);
					groupImgTV.setOnClickListener(setGroupImgClickListener(
							memoid, photoidarr, formatarr));
					
					asynImageLoader.showImageAsyn(groupImgTV, CommonUtils.getImageGetURL("1",memoid,application,CustomMemoOperListActivity.this),R.drawable.photo_small_bg,"1",formatarr);
					// The picture count is the number of comma-separated ids; "a,b,c" gives 3.
					picsnum.setText("共" + photoidarr.split(",").length + "张");

					// The date is shown only on the first row of a day. Rows are grouped by the
					// first eight characters of occurdatetime, which must be at least eight
					// characters long.
					if (position == 0) {
						dateTV.setText(dateTime[0]);
					} else {
						String prevOccurDateTime = datalist.get(position - 1)
								.get("occurdatetime").toString();
						if (!prevOccurDateTime.substring(0, 8).equals(
								occurdatetime.substring(0, 8)))
							dateTV.setText(dateTime[0]);
					}
				} else {
					view = layoutInflater.inflate(
							R.layout.cmmemooperlistshow_item_cn_nopic, null);
					TextView dateTV = (TextView) view.findViewById(R.id.date);
					contentTV = (TextView) view.findViewById(R.id.content);
					devideHTV = (TextView) view.findViewById(R.id.devideH);
					if (position == 0) {
						dateTV.setText(dateTime[0]);
					} else {
						String prevOccurDateTime = datalist.get(position - 1)
								.get("occurdatetime").toString();
						if (!prevOccurDateTime.substring(0, 8).equals(
								occurdatetime.substring(0, 8)))
							dateTV.setText(dateTime[0]);
					}
				}
			} else {// 英文
				if (havePic) {
					view = layoutInflater.inflate(
							R.layout.cmmemooperlistshow_item_en, null);
					TextView dateDayTV = (TextView) view
							.findViewById(R.id.dateDay);
					TextView dateMonthTV = (TextView) view
							.findViewById(R.id.dateMonth);
					ImageView groupImgTV = (ImageView) view
							.findViewById(R.id.groupImg);
					contentTV = (TextView) view.findViewById(R.id.content);
					devideHTV = (TextView) view.findViewById(R.id.devideH);
					TextView picsnum = (TextView) view.findViewById(R.id.picnum);
					groupImgTV.setOnClickListener(setGroupImgClickListener(
							memoid, photoidarr, formatarr));
					asynImageLoader.showImageAsyn(groupImgTV, CommonUtils.getImageGetURL("1",memoid,application,CustomMemoOperListActivity.this),R.drawable.photo_small_bg,"1",formatarr);
					picsnum.setText("共" + photoidarr.split(",").length + "张");
					if (position == 0) {
						dateDayTV.setText(dateTime[0]);
						dateMonthTV.setText(dateTime[1]);
					} else {
						String prevOccurDateTime = datalist.get(position - 1)
								.get("occurdatetime").toString();
						if (!prevOccurDateTime.substring(0, 8).equals(
								occurdatetime.substring(0, 8))) {
							dateDayTV.setText(dateTime[0]);
							dateMonthTV.setText(dateTime[1]);
						}
					}
				} else {
					view = layoutInflater.inflate(
							R.layout.cmmemooperlistshow_item_en_nopic, null);
					TextView dateDayTV = (TextView) view
							.findViewById(R.id.dateDay);
					TextView dateMonthTV = (TextView) view
							.findViewById(R.id.dateMonth);
					contentTV = (TextView) view.findViewById(R.id.content);
					devideHTV = (TextView) view.findViewById(R.id.devideH);
					if (position == 0) {
						dateDayTV.setText(dateTime[0]);
						dateMonthTV.setText(dateTime[1]);
					} else {
						String prevOccurDateTime = datalist.get(position - 1)
								.get("occurdatetime").toString();
						if (!prevOccurDateTime.substring(0, 8).equals(
								occurdatetime.substring(0, 8))) {
							dateDayTV.setText(dateTime[0]);
							dateMonthTV.setText(dateTime[1]);
						}
					}
				}
			}

			contentTV.setText(content);
			// The divider is hidden when the next row shares the same day, so it appears only
			// after the last row of each day and always on the final row.
			if (position < datalist.size() - 1) {
				String nextOccurdatetime = datalist.get(position + 1)
						.get("occurdatetime").toString();
				if (nextOccurdatetime.substring(0, 8).equals(
						occurdatetime.substring(0, 8)))
					devideHTV.setVisibility(View.GONE);
			}

			return view;
		}

	}

	/**
	 * <p>
	 * 初始化视图
	 * </p>
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.cmmemooperlist);

	}

	/**
	 * 添加列表底部的加载中视图
	 */
	private void init() {
		// Builds the loading footer (spinner plus text); onScroll removes it once every record is
		// loaded.
		LinearLayout progressLayout = new LinearLayout(this);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		progressLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView textView = new TextView(this);
		textView.setText("正在加载中...");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		progressLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		progressLayout.setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(progressLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		listView.addFooterView(loadingLayout);
	}

	private void delDataToServer() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseXml = null;
		} else {

			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.cm_cmmemoinfo_del), param);
			ret = CommonUtils.getHashmap(responseXml);
		}
	}

	public View.OnClickListener setGroupImgClickListener(final String memoid,
			final String photoidarr, final String formatarr) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CustomMemoOperListActivity.this,
						MemoPhotoCirclesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("memoid", memoid);
				bundle.putString("index", "0");
				bundle.putString("photoidarr", photoidarr);
				bundle.putString("formatarr", formatarr);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
	}

	public void showdg(View v) {
		try {
			// Clears the upload folder on external storage before a new photo is picked. Without
			// mounted storage only a toast is shown, and the dialog still opens.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String tmpPic = sdCardDir.getCanonicalPath()
						+ File.separator
						+ SessionApplication.getPackageName_()
						+ "/upload";
				SystemExternalStorageFileAssist
						.delAll(new File(tmpPic));
			} else
				Toast.makeText(getApplicationContext(),
						getString(R.string.sd_no_right), Toast.LENGTH_SHORT)
						.show();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		List<String> opList = new ArrayList<String>();
		opList.add(getString(R.string.take_photo));
		
		
		// Album choice appears only when the server's useflag was "0", so which == 1 can only
		// arrive then.
		if("0".equals(useFlag))
			opList.add(getString(R.string.albums_choice));
		
		new AlertDialog.Builder(this)
				.setItems(opList.toArray(new String[] {}),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0)
									picChoiceUtils.take_photo();
								else if (which == 1) {
									picChoiceUtils.imagescan("memo");
								}
								dialog.dismiss();
							}
						}).show().setCanceledOnTouchOutside(true);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the footer while it is attached. With rcdcount 23, three pages
		// give 23 rows plus the footer, 24 items, which matches rcdcount + 1, so the footer is
		// removed. After that, 23 matches directly. Zero means there are no rows or adapter yet.
		if (totalRecordCount == (totalItemCount - 1)
				|| totalRecordCount == totalItemCount || totalItemCount == 0) {
			if (loadingLayout != null) {
				listView.removeFooterView(loadingLayout);
				loadingLayout = null;
			}
			isLastRow = false;
		} else {
			// True once the last visible item reaches the end of the list, footer included.
			isLastRow = (firstVisibleItem + visibleItemCount) >= totalItemCount;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scroll) {
		// A new page is requested only when the bottom was reached and scrolling stops or flings.
		if (!isLoading && isLastRow && (scroll == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scroll == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
			isLoading = true;
			paraMap.clear();
			paraMap.put("operid", operid);
			paraMap.put("pagesize", String.valueOf(pagesize));
			// The page number is incremented before the request, so the first scroll load fetches
			// page 2.
			paraMap.put("curpageno", String.valueOf(++curpageno));
			new Thread() {
				public void run() {
					Looper.prepare();
					getServerData(false);
					handler.sendEmptyMessage(1);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}
	}

	/**
	 * <p>
	 * 返回键响应事件
	 * </p>
	 */
	@Override
	public void return_btn(View v) {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All results are handed to picChoiceUtils; super is not called.
		picChoiceUtils.onActivityResult(requestCode, resultCode, data);
	}
	
}
