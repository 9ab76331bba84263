package com.lanleto.app.apply.travel;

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
import com.lanleto.app.apply.leave.LeaveNotifyListAc;
import com.lanleto.common.LoadListPageActivity;
import com.lanleto.common.NormalOperCondiActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ViewHolderUtil;

import java.util.HashMap;

/**
 * List of travel applications, paged through LoadListPageActivity. When started with a "fromQry"
 * extra it becomes a query screen: the title button opens search conditions and no operid filter
 * is set.
 */
public class TravelListActivity extends LoadListPageActivity implements View.OnClickListener{
	
	public static final String TAG = "TravelListActivity";
	
	private Handler subHandler;
	
	RelativeLayout title_add_layout;
	
	@SuppressWarnings("unused")
	private String operid = "";
	
	/**
	 * Row chosen for deletion. The worker thread sets it before the request, and the main-thread
	 * removal reads it.
	 */
	private int curPos = 0;
	
	private boolean fromQry = false;
	
	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity.
	 * Message 3 arrives after the delete call and reads the ret map filled by delDataToServer;
	 * errorcode "0" counts as success.
	 */
	@SuppressLint("HandlerLeak") private Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				if("0".equals(ret.get("errorcode"))){
					showToast(R.string.travel_del_success);
					// subHandler is created in onCreate, so the row removal runs on that thread's
					// looper, after the toast.
					subHandler.post(new Runnable() {
						@Override
						public void run() {
							// Lower the total together with the removed row, so the count stays in
							// step with datalist.
							totalRecordCount--;
							datalist.remove(curPos);
							listItemAdapter.notifyDataSetChanged();
						}
					});
				}else {
					showToast(ret.get("errordesc"));
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any non-null value switches to query mode; the content of the extra is not read.
		if(getIntent().getStringExtra("fromQry")!=null){
			fromQry = true;
		}else{
			// The notify button is made visible only when the server address string contains "lh".
			if(getString(R.string.w_ip).contains("lh")){
				title_ok.setVisibility(View.VISIBLE);
			}
			title_ok.setText("知会我的");
			title_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("title", "出差申请-知会我的");
					intent.putExtra("url", getString(R.string.notify_travel_list));
					intent.setClass(TravelListActivity.this, LeaveNotifyListAc.class);
					startActivity(intent);
				}
			});
		}
		// dataMethod, the adapter and the views are set up before the first load, which uses all
		// of them.
		dataMethod = R.string.cl_travelapply_qry;
		listItemAdapter = new ListItemAdapter();
		initView();
		subHandler = new Handler();
		Bundle bun = this.getIntent().getExtras();
		// Started without extras, an empty bundle keeps the operid lookup from working on null.
		if(bun == null){
			bun = new Bundle();
		}
		// Clear the parameters so nothing is left from an earlier query. Outside query mode an
		// empty operid falls back to the signed-in operator's id.
		paraMap.clear();
		if(!fromQry){
			operid = CommonUtils.trim(bun.getString("operid"));
			if(CommonUtils.isEmpty(operid)){
				operid = application.getOperid();
			}
			paraMap.put("operid", operid);
		}
		paraMap.put("pagesize", String.valueOf(pagesize));//页大小
		paraMap.put("curpageno", String.valueOf(curpageno));//当前页数
		paraMap.put("qrytype", "1");//查询类型
		loadFirstPageData();
	}
	
	private void initView(){
		initTitle();
		title_add_layout = (RelativeLayout)findViewById(R.id.title_add_layout);
		title_add.setVisibility(View.VISIBLE);
		if(fromQry){
			title_add.setBackgroundResource(R.drawable.actionbar_search_icon);
		}else{
			if(getString(R.string.w_ip).contains("lh")){
				title_add_layout.setVisibility(View.GONE);
			}
		}
		title_bean.setText(R.string.travelapplylist_history_title);
		if(getString(R.string.w_ip).contains("lh")){
			title_bean.setText("出差申请");
		}
		title_add_layout.setOnClickListener(this);
	}
	
	/**
	 * Blocking SOAP call; it is run from a worker thread. It sends whatever paraMap holds, which
	 * the delete path reduces to the travelapplyid.
	 */
	private void delDataToServer(){
		if (!CommonUtils.isNetOk(this)) {
			ret = new HashMap<String, String>();
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url,
					namespace, soap_action,
					getString(R.string.cl_travelapply_del), param);
			ret = CommonUtils.getHashmap(responseXml);
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_add_layout:
			// Request code 1 is the search screen and 0 is the add screen; onActivityResult tells
			// them apart by these codes.
			if(fromQry){	
				Intent intent = new Intent(this, NormalOperCondiActivity.class);
				intent.putExtra("title", R.string.query_title_travel);
				startActivityForResult(intent, 1);
			}else{
				Intent intent = new Intent(this, TravelAddAc.class);
				startActivityForResult(intent, 0);
			}
			break;
		}
	}

	@Override
	protected void loadNextPageCondi() {
		// Pre-increment, so the page is advanced before it is stored: from 1 the next request
		// carries "2".
		paraMap.put("curpageno", String.valueOf(++curpageno));
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(listViewItemClickListener);
		listView.setOnItemLongClickListener(listViewOnItemLongClickListener);
	}
	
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
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(TravelListActivity.this, R.layout.travelapplylistshow_item, null);
			}
			TextView nameTv = ViewHolderUtil.get(view, R.id.name);
			TextView timeTv = ViewHolderUtil.get(view, R.id.time);
			TextView splaceTv = ViewHolderUtil.get(view, R.id.start_place);
			TextView eplaceTv = ViewHolderUtil.get(view, R.id.end_place);
			TextView toolTv = ViewHolderUtil.get(view, R.id.tool);
			ImageView statusIv = ViewHolderUtil.get(view, R.id.status);
			RelativeLayout normal = ViewHolderUtil.get(view, R.id.normal);
			TextView linhainame =  ViewHolderUtil.get(view, R.id.linhainame);
			TextView linhaireason =  ViewHolderUtil.get(view, R.id.linhaireason);
			ImageView linhaistatus =  ViewHolderUtil.get(view, R.id.linhaistatus);
			RelativeLayout linhai =  ViewHolderUtil.get(view, R.id.linhai);
			TextView linhaiatime =  ViewHolderUtil.get(view, R.id.linhaiatime);
			TextView linhaiaaddress =  ViewHolderUtil.get(view, R.id.linhaiaaddress);
			// Rows are recycled, so both layouts get an explicit visibility each time; "lh"
			// servers use the linhai block.
			if(getString(R.string.w_ip).contains("lh")){
				normal.setVisibility(View.GONE);
				linhai.setVisibility(View.VISIBLE);
			}else{
				normal.setVisibility(View.VISIBLE);
				linhai.setVisibility(View.GONE);
			}	
			
			// Each row must hold all of these keys with non-null values, or toString throws.
			String transport = datalist.get(position).get("transport").toString();
			String opername = datalist.get(position).get("sendopername").toString();
			String starttime = datalist.get(position).get("starttime").toString();
			String endtime = datalist.get(position).get("endtime").toString();
			String status = datalist.get(position).get("status").toString();
			String fromaddr = datalist.get(position).get("fromaddr").toString();
			String goaddr = datalist.get(position).get("goaddr").toString();
			String travelreason = datalist.get(position).get("travelreason").toString();

			// The first 8 characters of each time are taken as the date, so shorter values throw
			// StringIndexOutOfBoundsException.
			String leavedate = DateUtils.formatDate(starttime.substring(0, 8));
			String backdate = DateUtils.formatDate(endtime.substring(0, 8));
			String dates = leavedate + "~" + backdate;

			linhainame.setText(opername);
			linhaiatime.setText(dates);
			linhaiaaddress.setText(goaddr);
			linhaireason.setText(travelreason);
			
			nameTv.setText(opername);
			timeTv.setText(dates);
			splaceTv.setText(fromaddr);
			eplaceTv.setText(goaddr);
			// Status "0" and "1" have their own icons; any other value, including an empty one,
			// shows cha_icon.
			if ("0".equals(status)) {
				statusIv.setImageResource(R.drawable.wait_icon);
				linhaistatus.setImageResource(R.drawable.wait_icon);
			} else if ("1".equals(status)) {
				statusIv.setImageResource(R.drawable.agree_icon);
				linhaistatus.setImageResource(R.drawable.agree_icon);
			} else {
				statusIv.setImageResource(R.drawable.cha_icon);
				linhaistatus.setImageResource(R.drawable.cha_icon);
			}
			// Each branch sets both background and text, because a recycled view would otherwise
			// keep the previous row's icon or "其他" label.
			if ("1".equals(transport)) {
				toolTv.setBackgroundResource(R.drawable.feiji);
				toolTv.setText(null);
			} else if ("2".equals(transport)) {
				toolTv.setBackgroundResource(R.drawable.huoche);
				toolTv.setText(null);
			} else if ("3".equals(transport)) {
				toolTv.setBackgroundResource(R.drawable.qiche);
				toolTv.setText(null);
			} else if ("4".equals(transport)) {
				toolTv.setBackgroundResource(R.drawable.lunchuan);
				toolTv.setText(null);
			} else {
				toolTv.setBackgroundResource(0);
				toolTv.setText("其他");
			}
			return view;
		}
	}
	
	static final class ViewHolder {
		TextView opername;
		TextView traveltime;
		TextView checklog;
		TextView transport;
	}
	
	/**
	 * 列表定义按钮监听事件
	 */
	AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			Bundle extras = new Bundle();
			extras.putString("travelapplyid", datalist.get(position).get("travelapplyid"));
			intent.putExtras(extras);	
			intent.setClass(TravelListActivity.this, TravelDetailActivity.class);
			startActivity(intent);
		}
	};
	
	/**
	 * 长按修改或删除
	 */
	private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// Only rows whose canmod is "0" get the edit/delete menu. Returning true keeps the
			// short-click handler from also firing.
			final String travelapplyid = datalist.get(position).get("travelapplyid");
			String canmod = datalist.get(position).get("canmod");
			if("0".equals(canmod)){
				AlertDialog alertDialog = new AlertDialog.Builder(TravelListActivity.this)
			    .setTitle("操作")//标题
			    .setItems(new String[]{"修改","删除"}, new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog,  int which) {
			    		if (which == 0) {
			    			Intent in = new Intent(TravelListActivity.this,
							TravelAddAc.class);
					in.putExtra("travelapplyid", travelapplyid);
					startActivity(in);
					// The edit screen is started without a result, and this list closes.
					finish();
						} else if (which == 1) {
								new AlertDialog.Builder(TravelListActivity.this)
									.setTitle("您确定要删除该出差申请单么？")//提示标题
									.setNegativeButton("否", null)
									.setPositiveButton("是", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialoginterface, int i) {
											// The delete request carries only the application id;
											// the list query parameters are put back afterwards.
											final HashMap<String, String> listMap = new HashMap<String, String>(paraMap);
											paraMap.clear();
											paraMap.put("travelapplyid", travelapplyid);
											new Thread(){
												@Override
												public void run() {
													// curPos is set before the request, so message 3
													// removes the long-pressed row.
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
								Toast.makeText(TravelListActivity.this, R.string.tips_error, Toast.LENGTH_SHORT).show();
							}
			    		dialog.dismiss();
					}
				}).show();
				alertDialog.setCanceledOnTouchOutside(true);
			}
			return true;
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the add screen with OK reloads the list from the first page.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			removeFooterView();
			loadFirstPageData();
		}
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//查询返回		
			paraMap.clear();
			// departid is sent only when the search screen returned a department.
			if(data.hasExtra("deptid"))
			paraMap.put("departid", data.getStringExtra("deptid"));//选中部门编号
			paraMap.put("operid", CommonUtils.trim(data.getStringExtra("operid")));//人员编号
			paraMap.put("starttime", CommonUtils.trim(data.getStringExtra("fromdate")));//开始日期
			paraMap.put("endtime", CommonUtils.trim(data.getStringExtra("todate")));//结束日期
			paraMap.put("qrytype", "1");//查询类型
			paraMap.put("pagesize", "15");//页大小
			// A new search always starts again at page 1.
			paraMap.put("curpageno", "1");//当前页数
			refrensh();
			removeFooterView();
			loadFirstPageData();
		}
	}
}
