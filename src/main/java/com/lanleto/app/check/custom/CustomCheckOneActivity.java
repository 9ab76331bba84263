package com.lanleto.app.check.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Approval detail screen for one customer record. The "type" extra picks the mode: "0", "1" and
 * "2" go with the add, change and delete titles set in init. Requests run on worker threads, and
 * results reach the UI through handler and delHandler.
 */
public class CustomCheckOneActivity extends CommonActivity implements View.OnClickListener {
	private Button tongyi_bt;
	private Button jujue_bt;
	GridView gridView;
	LinearLayout lout;
	LinearLayout lout_zeng;
	String type="";
	private String CustInfoWaID="";
	private String readonly="";//true|false
	private LoadingDialog loadDialog ;
	private String modpachno="";
	private String customid="";
	private String  custcompanyid="";
	private String operid="";
	private String customName="";//审批的客户名称
	private Handler myHandler;
	private String curMsg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "type" extra must be present, because init calls type.equals on it directly.
		type=getIntent().getStringExtra("type");
		
		// Created on the UI thread, so confirmDeleteRunnable posted here builds its dialog on that thread.
		myHandler = new Handler();
		setContentView(R.layout.activity_xiangqing);
		init();
		initListener();
	}
	private void initListener() {
		tongyi_bt.setOnClickListener(this);
		jujue_bt.setOnClickListener(this);
	}
	public void init() {
		initTitle();
		tongyi_bt = (Button) findViewById(R.id.tongyi_bt);
		jujue_bt = (Button) findViewById(R.id.jujue_bt);
		lout=(LinearLayout) findViewById(R.id.lout);
		lout_zeng=(LinearLayout) findViewById(R.id.lout_zeng);
		//隐藏标题右上角“添加”按钮
		title_add.setVisibility(View.GONE);
		if(type.equals("0")){
			title_bean.setText("新增客户详情");			
			gridView=(GridView) findViewById(R.id.gridviewadddel);
			// Two columns, because resultList holds pairs for this mode: a field name, then its
			// new value.
			gridView.setNumColumns(2);
			gridView.setVisibility(View.VISIBLE);
			findViewById(R.id.gridviewmod).setVisibility(View.GONE);
			lout_zeng.setVisibility(View.VISIBLE);
			lout.setVisibility(View.GONE);
		}else if(type.equals("1")){
			title_bean.setText("变更客户详情");
			gridView=(GridView) findViewById(R.id.gridviewmod);
			gridView.setVisibility(View.VISIBLE);
			// Three columns, because resultList holds triples for this mode: field name, old
			// value, new value.
			gridView.setNumColumns(3);
			findViewById(R.id.gridviewadddel).setVisibility(View.GONE);
			lout_zeng.setVisibility(View.GONE);
			lout.setVisibility(View.VISIBLE);
		}else if(type.equals("2")){
			title_bean.setText("销毁客户详情");
			gridView=(GridView) findViewById(R.id.gridviewadddel);
			gridView.setVisibility(View.VISIBLE);
			// Two columns, because getServerDataDel adds pairs: a label, then its value.
			gridView.setNumColumns(2);
			findViewById(R.id.gridviewmod).setVisibility(View.GONE);
			lout_zeng.setVisibility(View.VISIBLE);
			lout.setVisibility(View.GONE);
		}
		Bundle extras = getIntent().getExtras();
		if(extras==null){
			extras = new Bundle();
		}
		
		customName=extras.getString("customname");
		readonly=extras.getString("readonly");
		operid=CommonUtils.trim(extras.getString("operid"));
		// These query parameters stay in paraMap. For types "0" and "1", onClick adds modwaid and
		// checkflag without clearing it, so the approval request sends them again.
		if("0".equals(type)||"1".equals(type)){
			modpachno=CommonUtils.trim(extras.getString("modpachno"));
			paraMap.clear();
			paraMap.put("modpachno", extras.getString("modpachno"));//变更批次号
			paraMap.put("customname", extras.getString("customname"));//客户名称
			paraMap.put("relativename", extras.getString("relativename"));
			paraMap.put("customid", extras.getString("customid"));//客户ID
			paraMap.put("custcompanyid", extras.getString("custcompanyid"));//客户单位ID
			new Thread() {
				public void run() {
					// Message 2 shows the loading dialog before the request. Message 0 follows, so
					// results are read only after responseXml, ret and datalist are set.
					Looper.prepare();
					handler.sendEmptyMessage(2);
					getServerDataAddMod(); // 请求服务器数据
					handler.sendEmptyMessage(0);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}else if("2".equals(type)){
			// The trimmed ids are kept for the later delete requests; this query sends the raw
			// extra.
			customid=CommonUtils.trim(extras.getString("customid"));
			custcompanyid=CommonUtils.trim(extras.getString("custcompanyid"));
			operid=CommonUtils.trim(extras.getString("operid"));
			paraMap.clear();
			paraMap.put("customid", extras.getString("customid"));//客户ID
			// Only one record is asked for, and getServerDataDel reads only the first row.
			paraMap.put("pagesize", String.valueOf(1));
			paraMap.put("curpageno", "1");
			paraMap.put("operid", extras.getString("operid"));
			new Thread() {
				public void run() {
					Looper.prepare();
					handler.sendEmptyMessage(2);
					getServerDataDel(); // 请求服务器数据
					handler.sendEmptyMessage(0);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}
		
	}
	/**
	 * Built during construction on the UI thread, so handleMessage runs there. Messages 2 and 4
	 * show a dialog, 0 handles the query result, and 3 handles the approve or reject result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// 显示进度条
				loadDialog = new LoadingDialog(
						CustomCheckOneActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// The checks run in order: no response, then no rows, then a server error code.
				// Only the first one that fails shows its message.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				if (datalist == null || datalist.size() == 0) {
					showToast(R.string.no_data);
					break;
				}
				if("0".equals(ret.get("errorcode"))){
					CustomCheckAdapter adapter = new CustomCheckAdapter();
					gridView.setAdapter(adapter);
					// Buttons appear unless readonly is exactly "true"; a missing extra also shows
					// them.
					if(!"true".equals(readonly)){
						tongyi_bt.setVisibility(View.VISIBLE);
						jujue_bt.setVisibility(View.VISIBLE);
					}else{
						tongyi_bt.setVisibility(View.GONE);
						jujue_bt.setVisibility(View.GONE);
					}
					
				}else{
					showToast("查询客户资料失败了!");
				}
				break;
			case 3:// 审核
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				Log.e("handler 0 ", responseXml);
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				if("0".equals(ret.get("errorcode"))){
					showToast("成功审批该客户资料");
					//减少审批请求个数
					if("0".equals(type)){		
						int oldcount = SessionApplication.getInstance().getAddccount();
						// Each counter is lowered only while above zero, so it never goes
						// negative.
						if (oldcount > 0) {
							SessionApplication.getInstance().setAddccount(oldcount - 1);
						} 	
						int oldTcount=SessionApplication.getInstance().getTotalcount();
						if (oldTcount > 0) {
							SessionApplication.getInstance().setTotalcount(oldTcount - 1);
						
						}
						// Only the add mode broadcasts the new total count.
						Intent intent=new Intent();
						intent.setAction("com.lanleto.apply.num");
						intent.putExtra("num", ""+SessionApplication.getInstance().getTotalcount());
						sendBroadcast(intent);
					} else if ("1".equals(type)) {
						int oldcount = SessionApplication.getInstance().getModccount();
						if (oldcount > 0) {
							SessionApplication.getInstance().setModccount(oldcount - 1);
						}
					} else {
						int oldcount = SessionApplication.getInstance().getDelccount();
						if (oldcount > 0) {
							SessionApplication.getInstance().setDelccount(oldcount - 1);
						}
					}
					// 发消息提醒提交人
					StringBuilder messContent = new StringBuilder();
					String mess1 = "名为" + customName+ "的客户资料已审批";
					messContent.append(mess1 + "\n");
					messContent.append("请到我的客户中刷新查看");
					String receiveId = CommonUtils.getMobileNoByOperID(operid);
					SharedPreferences pref = getSharedPreferences("qix", Activity.MODE_PRIVATE);
					// The text to the submitter looked up from operid goes out only when "<user
					// name>_login" in the "qix" preferences is 1.
					if (pref.getInt(SessionApplication.getInstance().getUserName() + "_login", 0) == 1) {
						CommonUtils.sendText(messContent.toString(), receiveId,
								 "default", "custom");
					}					
					Intent resultIntent = new Intent();
					// modpachno is returned so the caller can tell which change batch was handled.
					resultIntent.putExtra("modpachno", modpachno);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}else{
					showToast("审批该客户资料失败了!");
				}
				
				break;		
			case 4:// 客户资料审批
				// 显示进度条
				loadDialog = new LoadingDialog(CustomCheckOneActivity.this, getString(R.string.loaddialog_checkapping_tips));
				loadDialog.show();	
				break;
			}
		};
	};
	//销毁
	@SuppressLint("HandlerLeak")
	private Handler delHandler = new Handler() {
		// Message 2 shows a dialog, 3 handles a reject, 4 the first approval, and 5 the confirmed
		// approval.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 2:// 客户资料审批
				// 显示进度条
				loadDialog = new LoadingDialog(CustomCheckOneActivity.this,getString(R.string.loaddialog_checkapping_tips));
				loadDialog.show();	
				break;
			case 3:// 销毁拒绝
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				if("0".equals(ret.get("errorcode"))){
					// A result is set only when shouldconfirm is "0". The screen finishes in every
					// case, failure included.
					if("0".equals(ret.get("shouldconfirm"))){
						showToast(ret.get("msg"));
						Intent resultIntent = new Intent();
						resultIntent.putExtra("customid", customid);
						setResult(Activity.RESULT_OK, resultIntent);					
					}				
				}else{
					showToast("审批该条客户资料失败!");
				}
				finish();
				break;
			case 4://销毁同意
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				ret=CommonUtils.getHashmap(responseXml);
				String errorcode = ret.get("errorcode");
				String shouldconfirm=ret.get("shouldconfirm");
				// With shouldconfirm "0" the deletion is done. With "1" the server asks for
				// confirmation. Any other value leaves the screen open with no message.
				if ("0".equals(errorcode)) {
					if("0".equals(shouldconfirm)){
						// 发消息提醒提交人
						StringBuilder messContent = new StringBuilder();
						String mess1 = "名为" + customName + "的客户资料删除操作已被审批";
						messContent.append(mess1 + "\n");
						messContent.append("请到我的客户中刷新查看");
						String receiveId = CommonUtils
								.getMobileNoByOperID(operid);
						SharedPreferences pref = getSharedPreferences("qix",
								Activity.MODE_PRIVATE);
						if (pref.getInt(SessionApplication.getInstance()
								.getUserName() + "_login", 0) == 1) {
							CommonUtils.sendText(messContent.toString(),
									receiveId, "default", "custom");
						}
						Intent resultIntent = new Intent();
						resultIntent.putExtra("customid", customid);
						setResult(Activity.RESULT_OK, resultIntent);
						finish();
					}else if("1".equals(shouldconfirm)){//审批通过后弹窗，看看是否要删除客户信息
						// curMsg passes the server message to confirmDeleteRunnable, which uses it as the dialog
						// title.
						curMsg=ret.get("msg");
						myHandler.post(confirmDeleteRunnable);
					}
					
				} else {
					showToast("审批该条客户资料失败!");
				}
				break;
			case 5:// 再一次审批
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				ret=CommonUtils.getHashmap(responseXml);
				if ("0".equals(ret.get("errorcode"))) {
					showToast(ret.get("msg"));
				
					// 发消息提醒提交人
					StringBuilder messContent = new StringBuilder();
					String mess1 = "名为" + customName + "的客户资料删除操作已被审批";
					messContent.append(mess1 + "\n");
					messContent.append("请到我的客户中刷新查看");
					String receiveId = CommonUtils.getMobileNoByOperID(operid);
					SharedPreferences pref = getSharedPreferences("qix",
							Activity.MODE_PRIVATE);
					if (pref.getInt(SessionApplication.getInstance()
							.getUserName()
							+ "_login", 0) == 1) {
						CommonUtils.sendText(messContent.toString(), receiveId,
								"default", "custom");
					}
					Intent resultIntent = new Intent();
					resultIntent.putExtra("customid", customid);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				} else {
					showToast("审批该条客户资料失败!");
				}
				break;
			}

		};

	};
	/**
	 * "否" finishes without setting a result. "是" sends the delete again with confirm "1", and
	 * message 5 handles the reply.
	 */
	private Runnable confirmDeleteRunnable = new Runnable() {

		@Override
		public void run() {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(
					CustomCheckOneActivity.this).setTitle(curMsg)
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
			builder1.setPositiveButton("是",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//同意删除客户资料
							paraMap.clear();
							paraMap.put("customcompanyid", custcompanyid);//客户单位ID
							paraMap.put("operid", operid);//操作员ID
							paraMap.put("deltype", "2");//2：同意；3：拒绝
							paraMap.put("customid", customid);//客户ID
							// confirm "1" marks this as the confirmed request; the first approval
							// sends "0".
							paraMap.put("confirm", "1");
							new Thread() {
								public void run() {
									Looper.prepare();
									delHandler.sendEmptyMessage(2);
									saveDataToServerForDel(); // 请求服务器数据
									delHandler.sendEmptyMessage(5);
									Looper.myLooper().quit();
									Looper.loop();
								}
							}.start();
						}
					});
			builder1.show();
		}
	};
	private ArrayList<HashMap<String,String>> resultList=new ArrayList<HashMap<String,String>>();
	/**
	 * Fills resultList as flat grid cells in display order. For example, type "1" with 2 rows
	 * gives 6 cells: name, old, new, name, old, new.
	 */
	private void getServerDataAddMod() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application,paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.u_customappqry_detail_method), param);
			ret=CommonUtils.getHashmap(responseXml);
			datalist=(ArrayList<HashMap<String,String>>) CommonUtils.getDataList(responseXml).get("datalist");
			if("0".equals(type)){
				if(datalist!=null){
					for(HashMap<String, String> map:datalist){
						HashMap<String,String> mapFldName=new HashMap<String, String>();
						HashMap<String,String> mapNewValue=new HashMap<String, String>();
						// Removes the text "编号" wherever it occurs in the field name.
						mapFldName.put("key", CommonUtils.trim(map.get("fldname")).replace("编号", ""));//字段名称
						mapNewValue.put("key", map.get("newcontext"));//新值	
						resultList.add(mapFldName);
						resultList.add(mapNewValue);
					}
				}
			}else if("1".equals(type)){
				if(datalist!=null){
					for(HashMap<String, String> map:datalist){
						HashMap<String,String> mapFldName=new HashMap<String, String>();
						HashMap<String,String> mapOldValue=new HashMap<String, String>();
						HashMap<String,String> mapNewValue=new HashMap<String, String>();
						mapFldName.put("key", CommonUtils.trim(map.get("fldname")).replace("编号", ""));//字段名称
						mapOldValue.put("key", map.get("oldcontext"));//原值
						mapNewValue.put("key", map.get("newcontext"));//新值
						resultList.add(mapFldName);
						resultList.add(mapOldValue);
						resultList.add(mapNewValue);
					}					
				}
			}			
		}
	}
	/**
	 * Shows only the first row. Keys without a label below, and keys with an empty value, are
	 * skipped. Order follows HashMap iteration, so it is not fixed.
	 */
	private void getServerDataDel() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application,paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.u_customqry_method_name), param);
			ret=CommonUtils.getHashmap(responseXml);
			datalist=(ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
			if(datalist!=null&&datalist.size()>0){
				for(String key:datalist.get(0).keySet()) {
					HashMap<String, String> mapFName=new HashMap<String, String>();
					HashMap<String, String> map=new HashMap<String, String>();
					
					if("custcompanyname".equalsIgnoreCase(key)){
						mapFName.put("key", "客户单位");
					}else if("custdepartname".equalsIgnoreCase(key)){
						mapFName.put("key", "所属部门");
					}else if("customname".equalsIgnoreCase(key)){
						mapFName.put("key", "客户姓名");
					}else if("dutyname".equalsIgnoreCase(key)){
						mapFName.put("key", "客户职责");
					}else if("customlvlname".equalsIgnoreCase(key)){
						mapFName.put("key", "客户级别");
					}else if("customsexname".equalsIgnoreCase(key)){
						mapFName.put("key", "客户性别");
					}else if("mobileno".equalsIgnoreCase(key)){
						mapFName.put("key", "手机号码");
					}else if("mobileno1".equalsIgnoreCase(key)){
						mapFName.put("key", "备用号码");
					}else if("workemail".equalsIgnoreCase(key)){
						mapFName.put("key", "工作邮箱");
					}else if("selfemail".equalsIgnoreCase(key)){
						mapFName.put("key", "私人邮箱");
					}else if("officetel".equalsIgnoreCase(key)){
						mapFName.put("key", "办公电话");
					}else if("faxno".equalsIgnoreCase(key)){
						mapFName.put("key", "传真号码");
					}else if("qq".equalsIgnoreCase(key)){
						mapFName.put("key", "QQ");
					}else if("msn".equalsIgnoreCase(key)){
						mapFName.put("key", "MSN");
					}else if("microblog".equalsIgnoreCase(key)){
						mapFName.put("key", "微博");
					}else if("microchannel".equalsIgnoreCase(key)){
						mapFName.put("key", "微信");
					}
					
					map.put("key", CommonUtils.trim(datalist.get(0).get(key)));
					if(!mapFName.isEmpty()&&CommonUtils.isNotEmpty(map.get("key"))){
						resultList.add(mapFName);
						resultList.add(map);
					}
				}				
			}			
		}
	}
	//销毁数据
	private void saveDataToServerForDel() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseXml = "";
		} else {
			String param = CommonUtils.getWebserParam(application,paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.u_customdelete_method_name), param);
			ret = CommonUtils.getHashmap(responseXml);
		}
	}	
	
	public void return_btn(View v) {
		super.return_btn(v);
	}
	
	private void dealDataToServer() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			responseXml = "";
		} else {
			String param = CommonUtils.getWebserParam(application,paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.u_customapp_check_method), param);
			ret = CommonUtils.getHashmap(responseXml);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongyi_bt:
			if("0".equals(type)||"1".equals(type)){
				// Joins every modwaid with commas, then drops the trailing comma. For example, 11
				// and 12 give "11,12".
				CustInfoWaID = "";
				for (HashMap<String, String> map : datalist) {
					String modwaid = map.get("modwaid");
					CustInfoWaID += modwaid + ",";
				}
				if (CustInfoWaID.endsWith(",")) {
					CustInfoWaID = CustInfoWaID.substring(0,
							CustInfoWaID.length() - 1);
				}
				paraMap.put("modwaid", CustInfoWaID);//变更资料ID串
				paraMap.put("checkflag", "1");//1：同意；2：拒绝
				new Thread() {
					public void run() {
						Looper.prepare();
						// Message 4 shows the approval-in-progress dialog; message 3 then handles
						// the reply.
						handler.sendEmptyMessage(4);
						dealDataToServer(); // 请求服务器数据
						handler.sendEmptyMessage(3);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}else if("2".equals(type)){
				paraMap.clear();
				paraMap.put("customcompanyid", custcompanyid);//客户单位ID
				paraMap.put("operid", operid);//操作员ID
				paraMap.put("deltype", "2");//2：同意；3：拒绝
				paraMap.put("customid", customid);//客户ID
				// The first approval sends confirm "0"; the server may answer with shouldconfirm
				// "1".
				paraMap.put("confirm", "0");
				new Thread() {
					public void run() {
						Looper.prepare();
						delHandler.sendEmptyMessage(2);
						saveDataToServerForDel(); // 请求服务器数据
						delHandler.sendEmptyMessage(4);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
			
			break;
		case R.id.jujue_bt:
			if("0".equals(type)||"1".equals(type)){
				CustInfoWaID = "";
				for (HashMap<String, String> map : datalist) {
					String modwaid = map.get("modwaid");
					CustInfoWaID += modwaid + ",";
				}
				if (CustInfoWaID.endsWith(",")) {
					CustInfoWaID = CustInfoWaID.substring(0,
							CustInfoWaID.length() - 1);
				}
				paraMap.put("modwaid", CustInfoWaID);//变更资料ID串
				paraMap.put("checkflag", "2");//1：同意；2：拒绝
				new Thread() {
					public void run() {
						Looper.prepare();
						handler.sendEmptyMessage(2);
						dealDataToServer(); // 请求服务器数据					
						handler.sendEmptyMessage(3);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
				
			}else if("2".equals(type)){
				paraMap.clear();
				paraMap.put("customcompanyid", custcompanyid);//客户单位ID
				paraMap.put("operid", operid);//操作员ID
				paraMap.put("deltype", "3");//2：同意；3：拒绝
				paraMap.put("customid", customid);//客户ID
				paraMap.put("confirm", "0");
				new Thread() {
					public void run() {
						Looper.prepare();
						delHandler.sendEmptyMessage(2);
						saveDataToServerForDel(); // 请求服务器数据
						delHandler.sendEmptyMessage(3);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
			break;
		}
	}

	class CustomCheckAdapter extends BaseAdapter {

		/**
		 * Each resultList entry is one cell. The grid's column count groups the cells into rows.
		 */
		public int getCount() {
			return resultList.size();
		}

		public Object getItem(int position) {
			return resultList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(CustomCheckOneActivity.this)
					.inflate(R.layout.adapter, null);
			TextView text = (TextView) view.findViewById(R.id.tv);

			text.setText(CommonUtils.trim(resultList.get(position).get("key")));
			return view;
		}
	}
}
