package com.lanleto.app.apply.leave;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.HashMap;

/**
 * 请假列表
 * 
 */
public class LeaveListActivity extends LoadListPageActivity implements View.OnClickListener{
	public static final String TAG = "LeaveListActivity";
	private String operid = "";
	private int curPos = 0;
	//是否是查询发起
	private boolean fromQry =false;
	//-----查询参数开始------------------------------
	private String qryDeptid = "";//依赖部门
	private String keywordperson = "";//依赖人员
	//-----查询参数结束------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any non-null "fromQry" extra switches to query mode; the value itself is ignored.
		if(getIntent().getStringExtra("fromQry") != null){
			fromQry = true;
		}else{
			// The button is made visible only when w_ip contains "lh", but its text and click
			// handler are set in every non-query case.
			if(this.getString(R.string.w_ip).contains("lh")){
				title_ok.setVisibility(View.VISIBLE);
			}
			title_ok.setText("知会我的");
			title_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("title", "请假申请-知会我的");
					intent.putExtra("url", getString(R.string.notify_leave_list));
					intent.setClass(LeaveListActivity.this, LeaveNotifyListAc.class);
					startActivity(intent);
				}
			});
		}
		
		// These fields are set before loadFirstPageData is called at the end of onCreate.
		dataMethod = R.string.cl_leaveapply_qry;
		listItemAdapter = new ListItemAdapter();
		initView();	
		subHandler = new Handler();
		Bundle bun = this.getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		//设置加载数据的参数
		paraMap.clear();
		// In query mode no operid is sent, so the first page is not limited to one person until a
		// query is run.
		if(!fromQry){
		  // A missing or blank operid falls back to the logged-in operator's id.
		  operid = CommonUtils.trim(bun.getString("operid"));
		  if(CommonUtils.isEmpty(operid)){
		    operid = application.getOperid();
		  }
		  paraMap.put("operid",operid);
		}
		paraMap.put("pagesize",String.valueOf(pagesize));
		paraMap.put("curpageno", String.valueOf(curpageno));
		paraMap.put("qrytype", "1");
		loadFirstPageData();
	}
	
	
	RelativeLayout title_add_layout;
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		initTitle();
		title_add_layout=(RelativeLayout) findViewById(R.id.title_add_layout);
		
		title_add.setVisibility(View.VISIBLE);
		// In query mode the title button becomes a search icon that opens NormalOperCondiActivity
		// with request 1. Otherwise it opens LeaveAddActivity with request 0, and when w_ip
		// contains "lh" the whole layout is hidden.
		if(fromQry){
			title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
		} else {
			if(getString(R.string.w_ip).contains("lh")){
				title_add_layout.setVisibility(View.GONE);
			}
		}
		title_bean.setText(R.string.leaveapplylist_history_title);
		if(getString(R.string.w_ip).contains("lh")){
			title_bean.setText("请假申请");
		}
		title_add_layout.setOnClickListener(this);
	}

	/**
	 * 从后台删除记录
	 */
	private void delDataToServer(){
		if (!CommonUtils.isNetOk(this)) {
			ret = new HashMap<String, String>();
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,getString(R.string.cl_leaveapply_del), param);
			ret = CommonUtils.getHashmap(responseXml);;
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_add_layout:
			if(fromQry){
    			intent = new Intent(this,NormalOperCondiActivity.class);
    			intent.putExtra("title", R.string.query_title_leave);
    			this.startActivityForResult(intent, 1);
			} else {
					intent = new Intent(this, LeaveAddActivity.class);
					this.startActivityForResult(intent, 0);
			}
			break;
		}
	}
	
	/**
	 * curpageno is incremented before it is written, so the request after the first page asks for
	 * page 2.
	 */
	@Override
	protected void loadNextPageCondi(){
		//设置加载数据的参数
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}
	
	/**
	 * 初始化监听器
	 */
	@Override
	protected void initListener(){		
		listView.setOnItemClickListener(listViewItemClickListener);	
		listView.setOnItemLongClickListener(listViewOnItemLongClickListener); 
	}
	
	/**
	 * 列表点击事件
	 */
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putString("leaveapplyid", datalist.get(position).get("leaveapplyid"));
			intent.putExtras(bundle);
			intent.setClass(LeaveListActivity.this, LeaveDetailActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * 长按事件
	 */
	private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent,View view, final int position, long id) {
			// The menu appears only when canmod is "0". The method always returns true, so other
			// rows consume the long press silently.
			final String leaveapplyid = datalist.get(position).get("leaveapplyid");
			final String canmod = datalist.get(position).get("canmod");
			if("0".equals(canmod)){
				AlertDialog alertDialog = new AlertDialog.Builder(LeaveListActivity.this)
				.setTitle("操作")
				.setItems(new String[] { "修改", "删除" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if(which == 0){
									// Editing uses startActivity and finishes this list, so the
									// list is rebuilt when it is reopened rather than through
									// onActivityResult.
									Intent in = new Intent(LeaveListActivity.this, LeaveAddActivity.class);
									in.putExtra("leaveapplyid", leaveapplyid);
									startActivity(in);
									LeaveListActivity.this.finish();
									
								} else if(which == 1){
									new AlertDialog.Builder(LeaveListActivity.this)
									.setTitle("您确定要删除该请假申请单么？")
									.setNegativeButton("否", null)
									.setPositiveButton("是", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialoginterface, int i) {
											// paraMap is cleared and reused for the delete call;
											// the list query parameters are put back afterwards.
											final HashMap<String, String> listMap = new HashMap<String, String>(paraMap);
											paraMap.clear();
											paraMap.put("leaveapplyid",
													leaveapplyid);
											new Thread() {
												@Override
												public void run() {
													// curPos is the row that case 3 removes. Only the
													// latest delete is tracked.
													curPos = position;
													Looper.prepare();
													delDataToServer();
													paraMap.clear();
													paraMap.putAll(listMap);
													myHandler.sendEmptyMessage(3);
													Looper.myLooper().quit();
													Looper.loop();
												}
											}.start();
										}	
									}).show();
								} else {
									Toast.makeText(LeaveListActivity.this,R.string.tips_error, Toast.LENGTH_SHORT).show();
								}
								// The outer menu is dismissed after every choice, including while
								// the confirm dialog is still open.
								dialog.dismiss();
							}
						}).show();
				alertDialog.setCanceledOnTouchOutside(true);
			}
			return true;
		}

	};

	class ListItemAdapter extends BaseAdapter {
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
			if (convertView == null) {
				convertView = View.inflate(LeaveListActivity.this, R.layout.leaveapplylistshow_item, null);
			}
			TextView nameTv = (TextView) ViewHolderUtil.get(convertView, R.id.name);
			TextView timeTv = (TextView) ViewHolderUtil.get(convertView, R.id.time);
			TextView contentTv = (TextView) ViewHolderUtil.get(convertView, R.id.content);
			ImageView statusIv = (ImageView) ViewHolderUtil.get(convertView, R.id.status);
			TextView askcontent = (TextView) ViewHolderUtil.get(convertView, R.id.askcontent);
			// These keys must be present because toString is called on each value. starttime and
			// endtime need at least 8 characters for the date cut below.
			String leavetypename=datalist.get(position).get("leavetypename").toString();
			String operName = datalist.get(position).get("sendopername").toString();
			String startTime=datalist.get(position).get("starttime").toString();
			String endTime=datalist.get(position).get("endtime").toString();
			String Status = datalist.get(position).get("status");
			
			if(CommonUtils.isNotEmpty(datalist.get(position).get("leavereason"))){
				askcontent.setVisibility(View.VISIBLE);
				askcontent.setText(datalist.get(position).get("leavereason"));
			}else{
				askcontent.setVisibility(View.GONE);
			}
			
			String str = "";
			final String startDate=DateUtils.formatDate(startTime.substring(0, 8));
			final String endDate=DateUtils.formatDate(endTime.substring(0, 8));
			// A leave that starts and ends on the same date shows one date; otherwise it shows
			// "start~end".
			if(startDate.equals(endDate)){
				str=startDate;
			}else{
				str=startDate+"~"+endDate;
			}
			// Status values other than "0", "1" and "2" leave the icon from a recycled row
			// unchanged.
			if("0".equals(Status)){
				statusIv.setImageResource(R.drawable.wait_icon);
			}else if("1".equals(Status)){
				statusIv.setImageResource(R.drawable.agree_icon);
			}else if("2".equals(Status)){
				statusIv.setImageResource(R.drawable.cha_icon);
			}
			nameTv.setText(operName);
			timeTv.setText(str);
			contentTv.setText(leavetypename);
			return convertView;
		}
		
	}
	
	private Handler subHandler;
	/**
	 * 设置内容
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
		        if("0".equals(ret.get("errorcode"))) {
		        	showToast(R.string.travel_del_success);
		        	// The row is removed through subHandler, which was created on the main thread.
		        	// totalRecordCount is lowered to match.
		        	subHandler.post(new Runnable() {
						@Override
						public void run() {
							totalRecordCount -= 1;
							datalist.remove(curPos);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 returns from LeaveAddActivity and reloads the list from the first page.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			removeFooterView();
			this.loadFirstPageData();
		}
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
    		// A query replaces every parameter. operid and both times are always sent trimmed,
    		// paging resets to page 1 with a size of 15, and opername is added only when a keyword
    		// was returned.
    		paraMap.clear();
    		if(data.hasExtra("deptid")){
    			paraMap.put("departid",data.getStringExtra("deptid"));
    		}
    		paraMap.put("operid",CommonUtils.trim(data.getStringExtra("operid")));
    		paraMap.put("starttime",CommonUtils.trim(data.getStringExtra("fromdate")));
    		paraMap.put("endtime",CommonUtils.trim(data.getStringExtra("todate")));
    		paraMap.put("pagesize","15");
    		paraMap.put("curpageno", "1");
    		paraMap.put("qrytype", "1");
    		if(data.hasExtra("deptid")){
    			qryDeptid = CommonUtils.trim(data.getStringExtra("deptid"));
    			paraMap.put("departid",qryDeptid);
    		}
    		if(data.getStringExtra("keywordperson") != null){
    			keywordperson = data.getStringExtra("keywordperson");
    			paraMap.put("opername",keywordperson);
    		}
    		
    		
    		refrensh();
    		removeFooterView();
    		this.loadFirstPageData();
		}
	}

	static final class ViewHolder {
		TextView checklog;
		TextView opername;
		TextView transport;
		TextView traveltime;
	}
	
}
