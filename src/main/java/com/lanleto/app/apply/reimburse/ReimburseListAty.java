package com.lanleto.app.apply.reimburse;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.HashMap;

/**
 * Lists the reimbursement applications of one operator, with paging, an add button, and a
 * long-press menu to edit or delete a row.
 */
@SuppressLint("HandlerLeak")
public class ReimburseListAty extends LoadListPageActivity implements
		View.OnClickListener {
	public static final String TAG = "ReimburseListAty";
	private String operid = "";
	/**
	 * Position of the row being deleted; the success branch of message 3 removes this index from
	 * datalist.
	 */
	private int curPos = 0;// 记住当前选择的项，便于删除
	RelativeLayout title_add_layout;
	private Handler subHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataMethod = R.string.wm_reimburse_qry;
		listItemAdapter = new ListItemAdapter();
		initView();
		subHandler = new Handler();
		// 获取传递的参数
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		// Operator id comes from the launching intent and falls back to the application's operid
		// when it is empty.
		operid = CommonUtils.trim(bun.getString("operid"));// 根据操作员ID查询
		if (CommonUtils.isEmpty(operid)) {
			operid = application.getOperid();
		}
		// Paging keys go in here; a delete later clears paraMap and replaces them with reimburseid
		// only.
		paraMap.clear();
		paraMap.put("operid", operid);
		paraMap.put("pagesize", String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
		loadFirstPageData();

	}

	private void initView() {
		initTitle();
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_add.setVisibility(View.VISIBLE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.reimburselist_history_title);
		title_add_layout.setOnClickListener(this);
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				// Reads ret, which delDataToServer fills on the worker thread; errorcode "0" means
				// the delete succeeded.
				if ("0".equals(ret.get("errorcode"))) {
					showToast(R.string.reimburse_del_success);
					// subHandler was made on the main thread in onCreate, so the list change runs
					// there.
					subHandler.post(new Runnable() {
						@Override
						public void run() {
							// Keeps totalRecordCount in step with the removed row.
							totalRecordCount -=1;
							datalist.remove(curPos);// 移除该条
							listItemAdapter.notifyDataSetChanged();
						}
					});
				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			}
		}
	};

	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			String reimburseid =datalist.get(position).get("reimburseid");
			extras.putString("reimburseid", reimburseid);
			intent.putExtras(extras);
			intent.setClass(ReimburseListAty.this, ReimburseListAty.class);
			startActivity(intent);
			finish();
		}

	};
	private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			final String reimburseid = datalist.get(position).get("reimburseid");
			String canmod = datalist.get(position).get("canmod");
			// Only rows whose canmod is "0" get the menu; returning true consumes the long press
			// for every row, so no item click follows.
			if ("0".equals(canmod)) {
				AlertDialog alertDialog = new AlertDialog.Builder(ReimburseListAty.this)
						.setTitle("操作")
						.setItems(new String[] { "修改", "删除" }, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											Intent in = new Intent(ReimburseListAty.this,ReimbAddAty.class);
											in.putExtra("reimburseid", reimburseid);
											startActivity(in);
											// finish() takes this list off the back stack once the
											// edit screen opens.
											finish();
										} else if (which == 1) {
											new AlertDialog.Builder(
														ReimburseListAty.this)
														.setTitle("您确定要删除该报销申请单么？")
														.setNegativeButton("否", null)
														.setPositiveButton("是",new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {
																				// The delete request carries only reimburseid;
																				// the list query parameters are put back afterwards.
																				final HashMap<String, String> listMap = new HashMap<String, String>(paraMap);
																				paraMap.clear();
																				paraMap.put("reimburseid",reimburseid);
																				new Thread() {
																					public void run() {
																						curPos = position;
																						// Looper.prepare lets code on this thread create a
																						// Toast or Handler. The looper is quit before loop(),
																						// so the thread ends once message 3 is sent.
																						Looper.prepare();
																						delDataToServer();
																						paraMap.clear();
																						paraMap.putAll(listMap);
																						myHandler.sendEmptyMessage(3);
																						Looper.myLooper().quit();
																						Looper.loop();
																					};
																				}.start();
																			}
																		}).show();
										} else {
											showToast(R.string.tips_error);
										}
										dialog.dismiss();
									}
								}).show();
				alertDialog.setCanceledOnTouchOutside(true);
			}
			return true;
		}
	};

	 class ListItemAdapter extends BaseAdapter {

		public ListItemAdapter() {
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
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(ReimburseListAty.this, R.layout.reim_list_item, null);
			}
			TextView nameTv = ViewHolderUtil.get(view, R.id.name);
			TextView timeTv = ViewHolderUtil.get(view, R.id.time);
			TextView contentTv = ViewHolderUtil.get(view, R.id.content);
			ImageView statusIv = ViewHolderUtil.get(view, R.id.status);

			// Every row must hold these four keys, or toString throws.
			String operName = datalist.get(position).get("sendopername").toString();
			String applytime = datalist.get(position).get("applytime").toString();
			String Status = datalist.get(position).get("status").toString();
			String reimbursetypename = datalist.get(position).get("reimbursetypename").toString();

			// The first 8 characters of applytime are taken as the date; a shorter value throws.
			String applyDate = DateUtils.formatDate(applytime.substring(0, 8));

			nameTv.setText(operName);
			timeTv.setText(applyDate);
			contentTv.setText(reimbursetypename);
			// Status "0" shows wait_icon, "1" agree_icon, any other value cha_icon.
			if ("0".equals(Status)) {
				statusIv.setImageResource(R.drawable.wait_icon);
			} else if ("1".equals(Status)) {
				statusIv.setImageResource(R.drawable.agree_icon);
			} else {
				statusIv.setImageResource(R.drawable.cha_icon);
			}
			return view;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:// 新增
			Intent intent = new Intent(ReimburseListAty.this, ReimbAddAty.class);
			// Request code 0; onActivityResult reloads page one on RESULT_OK whatever the request
			// code.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	private void delDataToServer() {
		if (!CommonUtils.isNetOk(this)) {
			ret = new HashMap<String, String>();
			showToast(R.string.net_error);
			return;
		}
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.wm_reimburse_del), param);
		ret = CommonUtils.getHashmap(responseXml);
	}

	static final class ViewHolder {
		TextView opername;
		TextView traveltime;
		TextView checklog;
		TextView transport;
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment advances the page before it is sent, e.g. curpageno 1 requests "2".
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(listViewItemClickListener);
		listView.setOnItemLongClickListener(listViewOnItemLongClickListener);
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			removeFooterView();
			loadFirstPageData();
		}
	}

}
