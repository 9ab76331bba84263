package com.lanleto.app.scene;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Condition screen for the off-site attendance query. On confirm it returns departid, operid and
 * fromdate through setResult and closes.
 */
public class NotAtSceneQryActivity extends CommonActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	private Spinner OperID;
	private EditText FromDate;
	private EditText ToDate;
	private int mYear;
	private int mMonth;
	
	RelativeLayout choosedept ;
	RelativeLayout chooseperson ;
	private LoadingDialog loadDialog;
	/**选择的部门**/
	private String chooseDeptId = "";
	/**选择的人员**/
	private String choosePersonId = "";
	TextView dept , person ;
	private boolean fromCM = false;
	private List<SceneQryModel> totalList = new ArrayList<SceneQryModel>();
	private List<SceneQryModel> filterList = new ArrayList<SceneQryModel>();
	/**
	 * 日期对话框的ID
	 */
	private static final int FROMDATE_DIALOG_ID = 1;
	private static final int TODATE_DIALOG_ID = 3;
	private int mDay;
	private String OperIDStr;
	private boolean isManager=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_not_scence_qry);
		Intent intent =getIntent();
		// Any non-null isManager extra, whatever its value, switches the screen to non-manager
		// mode.
		if(intent.getStringExtra("isManager")!=null){
			isManager = false;
		}
		if(intent.hasExtra("fromcmonth")){
			fromCM = true;
		}
		initView();
		initListener();
		initData();
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		this.initTitle();
		title_bean.setText("查询");
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("确定");
		OperID = (Spinner) findViewById(R.id.opercheckwork_condi_downoper_sel);
		FromDate = (EditText) findViewById(R.id.opercheckwork_condi_fromdate_cont);
		FromDate.setHint("查询月份");
		choosedept = (RelativeLayout) findViewById(R.id.choosedept);
		chooseperson = (RelativeLayout) findViewById(R.id.chooseperson);
		choosedept.setOnClickListener(this);
		chooseperson.setOnClickListener(this);
		dept = (TextView) findViewById(R.id.dept);
		person = (TextView) findViewById(R.id.person);
		// When opened with fromcmonth, the department row is hidden and the person row does
		// nothing when tapped.
		if(fromCM){
			choosedept.setVisibility(View.GONE);
		}
		// Non-managers get no operator, department or person selectors. Only managers load the
		// cached operator list.
		if(!isManager){
			OperID.setVisibility(android.view.View.GONE);
			choosedept.setVisibility(android.view.View.GONE);
			chooseperson.setVisibility(android.view.View.GONE);
		}else{
			getJsonData();
		}
		
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		title_ok.setOnClickListener(this);
		FromDate.setClickable(true);
		FromDate.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// The request runs off the main thread. Message 1 shows the loading dialog before the call
		// and message 0 handles the result after it. Looper.prepare lets showToast run on this
		// thread.
		new Thread() {
			public void run() {
				Looper.prepare();
				handler.sendEmptyMessage(1);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(null != loadDialog && loadDialog.isShowing()){
					loadDialog.cancel();
				}
				// An empty response means the call failed. Otherwise errorcode "0" marks success
				// and any other code shows errordesc.
				if(CommonUtils.isEmpty(responseXml)){
					showToast(R.string.get_data_fail);
				}else{
					if ("0".equals(ret.get("errorcode"))) {// 请求正常
						//人员
						final ArrayAdapter<Option> adapoperid = new ArrayAdapter<Option>(NotAtSceneQryActivity.this,
								android.R.layout.simple_spinner_item,
								CommonUtils.getCustomHashmap(responseXml, "oper"));
						OperID.setAdapter(adapoperid);
						OperID.setOnItemSelectedListener(NotAtSceneQryActivity.this);
						adapoperid.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					} else {
						showToast(ret.get("errordesc"));
					}
				}
				break;
				
			case 1:
				loadDialog = new LoadingDialog(NotAtSceneQryActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			default:
				break;
			}
		}
	};
	
	
	protected ArrayList<HashMap<String,String>> deptList = new ArrayList<HashMap<String,String>>();
	/**
	 * 获取服务器端数据
	 */
	private void getServerData() {
		// Without a network, datalist and deptList keep their previous values.
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.u_tlcustrelinfocondiqry_method_name), param);
			ret = CommonUtils.getHashmap(responseXml);
			//解析XML并解析成datalist
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
			//查询条件里的部门
			deptList = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("depart");
		}

	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.opercheckwork_condi_downoper_sel) {
			OperIDStr = ((Option) OperID.getSelectedItem()).getId();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.opercheckwork_condi_fromdate_cont://开始时间
			msg.what = FROMDATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
			break;
		case R.id.opercheckwork_condi_todate_cont://结束时间
			msg.what = TODATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
			break;
		case R.id.title_ok://查询事件
			// A month is required, but the department and person ids may still be empty strings.
			if(FromDate.getText().length()==0){
				Toast.makeText(this, "请选择查询月份", Toast.LENGTH_SHORT).show();
			}else{
				String FromDateStr = FromDate.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("departid", chooseDeptId);/* 存储部门id*/
				intent.putExtra("operid", choosePersonId);/* 存储人员id*/
				intent.putExtra("fromdate", FromDateStr);/* 存储FromDateStr*/
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.choosedept:/*部门*/
			CustomAlertDialog noticeDialog_ = new CustomAlertDialog(this);
			// The dialog lists deptList names in order, so a tapped position maps to the same
			// entry's id.
			String[] StrLists_ = new String[deptList.size()];
			for(int i=0;i<deptList.size();i++){
				StrLists_[i]=deptList.get(i).get("name");
			}
			noticeDialog_.setItemSingleClick("部门", StrLists_, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
				@Override
				public boolean itemclick(View arg0, int position, long id) {
					chooseDeptId = deptList.get(position).get("id");
					dept.setText(deptList.get(position).get("name"));
					return false;
				}
			});
			break;
		case R.id.chooseperson:/*人员*/
			// The person list is filtered by the chosen department. An empty chooseDeptId matches
			// only operators with an empty departid. No dialog opens if nothing matches.
			if(!fromCM){
				filterPerson(chooseDeptId);
				if(filterList==null || filterList.size()<=0){ return; }
				String[] arr = new String[filterList.size()];
				CustomAlertDialog noticeDialog = new CustomAlertDialog(this);
				for(int i=0;i<filterList.size();i++){
					arr[i] = filterList.get(i).getOperName();
				}
				noticeDialog.setItemSingleClick("人员", arr, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
					@Override
					public boolean itemclick(View arg0, int position, long id) {
						choosePersonId  = filterList.get(position).getOperId();
						person.setText(filterList.get(position).getOperName());
						return false;
					}
				});
			}
			break;
			
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler beginanddateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROMDATE_DIALOG_ID:
				showDialog(FROMDATE_DIALOG_ID);
				break;
			case TODATE_DIALOG_ID:
				showDialog(TODATE_DIALOG_ID);
				break;
			}
		}
	};
	
	/**
	 * 创建对话框
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case FROMDATE_DIALOG_ID:
			dialog = new MyDatePickerDialog(this, this.BeginDateSetListener, mYear, mMonth);
			break;
		case TODATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, this.EndDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}
	
	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener BeginDateSetListener =
    								new DatePickerDialog.OnDateSetListener() {
	
    						public void onDateSet(DatePicker view, int year,
    											int monthOfYear, int dayOfMonth) {
    							// The day is ignored here, because the start field holds only year
    							// and month.
    							mYear = year;
    							mMonth = monthOfYear;
    							updateDateDisplay(FROMDATE_DIALOG_ID);
    						}
    					};
    					
    private DatePickerDialog.OnDateSetListener EndDateSetListener =
    								new DatePickerDialog.OnDateSetListener() {
    		
    						public void onDateSet(DatePicker view, int year,
    											int monthOfYear, int dayOfMonth) {
    							mYear = year;
    							mMonth = monthOfYear;
    							mDay = dayOfMonth;
    							updateDateDisplay(TODATE_DIALOG_ID);
    						}
    					};
    					
    /* updates the date field when the user closes the dialog */
	private void updateDateDisplay(int idFlag) {
		switch (idFlag) {
		case FROMDATE_DIALOG_ID:
			// Formats as year-month with a two-digit month. mMonth 2 gives "-03".
			FromDate.setText(new StringBuilder()
										.append(mYear).append("-")
										.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
			break;
		case TODATE_DIALOG_ID:
			ToDate.setText(new StringBuilder()
	        					.append(mYear).append("-")
	        					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
	        					.append((mDay < 10) ? "0" + mDay : mDay));
			break;
		}
	}
	
	
	/**
	 * 从缓存中取得基本数据
	 */
	private void getJsonData() {
		// Each cached entry needs departid, departname, opername and operid. A missing key or bad
		// JSON throws JSONException, which stops the loop but keeps the entries already added.
		String text = DFPreferenceUtils.getOperListData(this);
		try {
			JSONObject jsonObject = new JSONObject(text);
			
			if(jsonObject != null){
				JSONArray array = jsonObject.getJSONArray("datalist");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					SceneQryModel model = new SceneQryModel();
					model.setDepartId(object.getString("departid"));
					model.setDepartName(object.getString("departname"));
					model.setOperName(object.getString("opername"));
					model.setOperId(object.getString("operid"));
					totalList.add(model);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Rebuilds filterList from totalList on every call, so earlier results never pile up. departId
	 * must not be null.
	 */
	private void filterPerson(String departId){
		if(filterList!=null){
			filterList.clear();
		}
		for(SceneQryModel model : totalList){
			if(departId.equals(model.getDepartId())){
				filterList.add(model);
			}
		}
	}
}
