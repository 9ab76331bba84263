package com.lanleto.app.analysis.relation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.app.analysis.choice.OperChoiceActivity;
import com.lanleto.app.analysis.relation.adapter.CustomRelationAdapter;
import com.lanleto.app.analysis.relation.adapter.CustomRelationGridViewAdapter;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.NormalListView;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户关系
 *
 */
public class CustomRelationActivity extends CommonActivity implements
		View.OnClickListener {

	private NormalListView listView1;
	private GridView gridview;
	private ScrollView rootscrollview;

	private TextView dateTv;
	private String fromdate = "";
	private String todate = "";
	private ArrayList<String> operidList = new ArrayList<String>();
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

	private RelativeLayout title_add_layout;
	private LoadingDialog loadDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kehuguanxi);
		init();
		initListener();
		initData();
	}

	public void init() {
		initTitle();
		title_add_layout = (RelativeLayout) findViewById(R.id.title_add_layout);
		title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
		title_bean.setText("客户关系");
		listView1 = (NormalListView) findViewById(R.id.listView1);
		gridview = (GridView) findViewById(R.id.gridview);
		dateTv = (TextView) findViewById(R.id.date);
		rootscrollview = (ScrollView) findViewById(R.id.rootscrollview);
	}

	private void initListener() {
		title_add_layout.setOnClickListener(this);
	}

	/**
	 * Created while the activity is built on the main thread, so messages sent from the worker
	 * thread run here on the UI thread. Message 1 shows the loading dialog and message 0 shows the
	 * result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// The checks run in order: an empty response shows a fetch failure, then an empty
				// datalist shows "no data". errorcode is read only after both pass. The scroll
				// view is made visible on every path.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					rootscrollview.setVisibility(View.VISIBLE);
					break;
				}
				if (null == datalist || datalist.size() == 0) {
					showToast(R.string.no_data);
					rootscrollview.setVisibility(View.VISIBLE);
					break;
				}
				if ("0".equals(ret.get("errorcode"))) {
					listView1.setAdapter(new CustomRelationAdapter(
							CustomRelationActivity.this, datalist));
					gridview.setAdapter(new CustomRelationGridViewAdapter(
							CustomRelationActivity.this, datalist));
					rootscrollview.setVisibility(View.VISIBLE);
				} else {
					showToast(ret.get("errordesc"));
					rootscrollview.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(CustomRelationActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			}
		}
	};

	/**
	 * 初始化数据
	 */
	public void initData() {
		// The range falls back to the current month, from day "01" to day "31". Values returned by
		// onActivityResult are kept because they are not empty.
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
		// The operator filter is added only when at least one operator was chosen.
		if(operidList.size()>0){
			paraMap.put("operid",
					CommonUtils.transArr2Str(operidList, ","));
		}else{
			operidList.clear();
			paraMap.remove("operid");
			
		}
		new Thread() {
			public void run() {
				// A looper is prepared so that showToast, reached from getServerData on this
				// thread, can run here.
				Looper.prepare();
				workerLoopers.add();
				// Message 1 is sent before the fetch and message 0 after it, so the dialog is
				// showing before the result handler tries to cancel it.
				handler.sendEmptyMessage(1);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}.start();
	}

	/**
	 * 获取服务器DATA数据
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			// 提示 网络无连接
			showToast(R.string.net_error);
		} else {
			Log.e("map", paraMap.toString());
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					getString(R.string.an_customrelation_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
			HashMap<String, Object> resultMap = (HashMap<String, Object>) CommonUtils.getDataList(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) resultMap.get("datalist");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:
			Intent intent1 = new Intent(this, OperChoiceActivity.class);
			startActivityForResult(intent1,0);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. The returned dates and operator ids replace the current
		// ones, and the data is loaded again.
		if(resultCode==RESULT_OK){
			fromdate=data.getStringExtra("fromdate");
			todate=data.getStringExtra("todate");
			operidList=data.getStringArrayListExtra("operid");
			initData();
		}
	}

	@Override
	public void onDestroy() {
		workerLoopers.quitAll();
		super.onDestroy();
	}
}
