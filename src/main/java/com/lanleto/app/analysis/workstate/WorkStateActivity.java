package com.lanleto.app.analysis.workstate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.analysis.choice.OperChoiceActivity;
import com.lanleto.app.analysis.workstate.adapter.WorkStateAdapter;
import com.lanleto.app.analysis.workstate.adapter.WorkStateGridViewAdapter;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.NormalListView;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.ArrayList;

/**
 * 工作状态
 */
public class WorkStateActivity extends CommonActivity implements
		View.OnClickListener {

	/** 查询按钮 */
	private RelativeLayout title_add_layout;
	/** 顶层scrollview **/
	private ScrollView rootscrollview;
	/** 头部名字listview **/
	private NormalListView listView1;
	/** 内容gridview **/
	private GridView gridview;
	/** 日期 **/
	private TextView dateTv;
	/** 开始日期 **/
	private String fromdate = "";
	/** 结束日期 **/
	private String todate = "";
	/** 员工id集合 **/
	private ArrayList<String> operidList = new ArrayList<String>();
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	/** 加载dialog **/
	private LoadingDialog loadDialog;

	/**
	 * handler处理类
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread, because the Handler is created with the activity. What 1 opens
		// the loading dialog before the query, and what 0 closes it and shows the result.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// The empty-response check comes first, so a failed call shows "get data fail"
				// rather than "no data". The view is made visible on every path.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					rootscrollview.setVisibility(View.VISIBLE);
					break;
				}

				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
					rootscrollview.setVisibility(View.VISIBLE);
					break;
				}
				// Both adapters are built from the same datalist, so name row n and grid row n
				// describe the same person.
				if ("0".equals(ret.get("errorcode"))) {
					listView1.setAdapter(new WorkStateAdapter(
							WorkStateActivity.this, datalist));
					gridview.setAdapter(new WorkStateGridViewAdapter(
							WorkStateActivity.this, datalist));
					rootscrollview.setVisibility(View.VISIBLE);
				} else {
					showToast(ret.get("errordesc"));
					rootscrollview.setVisibility(View.VISIBLE);
				}

				break;
			}
			// A new dialog is created on each query and is only reachable through loadDialog until
			// case 0 cancels it.
			case 1: {
				loadDialog = new LoadingDialog(WorkStateActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			}

			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanli_zhuangtai);
		init();
		initListener();
		initData();
	}

	/**
	 * 初始化
	 */
	public void init() {
		initTitle();
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
		title_bean.setText("工作状态");
		listView1 = (NormalListView) findViewById(R.id.listView1);
		gridview = (GridView) findViewById(R.id.gridview);
		dateTv = (TextView) findViewById(R.id.date);
		rootscrollview = (ScrollView) findViewById(R.id.rootscrollview);
	}

	/**
	 * 初始化事件监听
	 */
	private void initListener() {
		title_add_layout.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Empty dates default to the current month. The suffix "01" is appended for the start, and
		// "31" is appended for the end whatever the month's length.
		if (CommonUtils.isEmpty(fromdate)) {
			fromdate = DateUtils.nowMonth() + "01";
		}
		if (CommonUtils.isEmpty(todate)) {
			todate = DateUtils.nowMonth() + "31";
		}
		dateTv.setText(DateUtils.formatDate(fromdate) + "~"
				+ DateUtils.formatDate(todate));
		paraMap.put("fromdate", fromdate);
		paraMap.put("todate", todate);
		if (operidList.size() > 0) {
			paraMap.put("operid", CommonUtils.transArr2Str(operidList, ","));
		} else {
			operidList.clear();
			paraMap.remove("operid");
		}
		// The query runs off the main thread. Looper.prepare lets showToast be called from
		// getServerData here, and the 1/0 messages always bracket the fetch.
		new Thread() {
			public void run() {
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
	 * 获取服务器数据 return void
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.an_workstate_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList) CommonUtils
					.getDataList(responseXml).get("datalist");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout: {
			Intent intent = new Intent(this, OperChoiceActivity.class);
			startActivityForResult(intent, 0);
			break;
		}

		}
	}

	/**
	 * requestCode is not checked, so any OK result is read as a choice from OperChoiceActivity.
	 * The dates and operator ids are replaced, then the query runs again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			fromdate = data.getStringExtra("fromdate");
			todate = data.getStringExtra("todate");
			operidList = data.getStringArrayListExtra("operid");
			initData();
		}
	}

	@Override
	public void onDestroy() {
		workerLoopers.quitAll();
		super.onDestroy();
	}
}
