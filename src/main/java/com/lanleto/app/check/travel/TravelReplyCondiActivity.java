package com.lanleto.app.check.travel;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.Calendar;

/**
 * 出差查询
 * 
 */
@SuppressLint("HandlerLeak")
public class TravelReplyCondiActivity  extends CommonActivity implements View.OnClickListener{
	private EditText FromDate;
	private EditText ToDate;
	private Spinner OperID;
	private Spinner Transport;
	private Spinner CheckLog;
	private int mYear;
	private int mMonth;
	private int mDay;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	
	
	
	/**
	 * Created on the thread that runs onCreate, so spinner adapters can be set here. what 0 means
	 * the server call finished; what 1 shows the wait view.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ArrayAdapter<Option> adapoperid =new ArrayAdapter<Option>(TravelReplyCondiActivity.this, android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "oper"));
				adapoperid.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				OperID.setAdapter(adapoperid);
				
				ArrayAdapter<Option> adapCheckLog =new ArrayAdapter<Option>(TravelReplyCondiActivity.this, android.R.layout.simple_spinner_item, CommonUtils.mergerData(getResources().getStringArray(R.array.travelapplyappcondi_checklog),getResources().getStringArray(R.array.travelapplyappcondi_checklogname), "审核结果"));
				adapCheckLog.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				CheckLog.setAdapter(adapCheckLog);
				
				// Transport options come from stored preferences, not from the response.
				String resultBook = DFPreferenceUtils.getTravelWorkBook(TravelReplyCondiActivity.this);
				if(CommonUtils.isNotEmpty(resultBook)){
					ArrayAdapter<Option> adapTransport =new ArrayAdapter<Option>(TravelReplyCondiActivity.this, android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(resultBook, "transport"));
					Transport.setAdapter(adapTransport);
					adapTransport.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				}
				setWaitViewGone();
			
				break;
			case 1:
				setWaitView();
				break;
			}
		}
	};
	
	

	/**
	 * Opens the date dialogs through the message queue. msg.what carries the dialog id.
	 */
	Handler  beginanddateHandler=new Handler(){
		@Override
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
	 * Both ids are switched on in onCreateDialog, updateDateDisplay and the handler above, so they
	 * must stay distinct (1 and 3).
	 */
	private static final int FROMDATE_DIALOG_ID = 1;
	private static final int TODATE_DIALOG_ID = FROMDATE_DIALOG_ID*3;
	/**
	 * Both listeners write the shared mYear/mMonth/mDay before formatting the chosen field.
	 */
	private DatePickerDialog.OnDateSetListener BeginDateSetListener = new DatePickerDialog.OnDateSetListener() {		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(FROMDATE_DIALOG_ID);
		}
	};
	private DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(TODATE_DIALOG_ID);
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelapplyapp_condi);
	
		// 初期化
		initView();
		// Sets the start date of both pickers to today. Activity-managed dialogs are built once
		// per id, so later opens keep their own last date.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Runs the web service call off the main thread. Looper.prepare is needed because
		// getServerData may show a Toast from this thread. Looper.loop then keeps the thread
		// waiting for messages until the screen is destroyed.
		new Thread() {
			public void run() {
				Looper.prepare();
				workerLoopers.add();
				setWaitView();
				getServerData();
				// Sent whether or not the request succeeded, so the spinners are filled from
				// whatever responseXml holds.
				handler.sendEmptyMessage(0);
				Looper.loop();
			};

		}.start();
	}
	
	/** 获取自定义下拉
	 */
	private void getServerData() {
		// Without a network only a toast is shown. responseXml and ret are left unchanged.
		if(!CommonUtils.isNetOk(this)){
			showToast(R.string.net_error);
		}else{
			//构造请求参数
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,getString(R.string.u_tlcustrelinfocondiqry_method_name) ,param);
			if(CommonUtils.isEmpty(responseXml)){
				Toast.makeText(this.getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			}else{
				ret = CommonUtils.getHashmap(responseXml);
			}
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		OperID = (Spinner)findViewById(R.id.travelapplyapp_condi_sendoperid_sel);
		Transport = (Spinner)findViewById(R.id.travelapplyapp_condi_transport_sel);
		CheckLog = (Spinner)findViewById(R.id.travelapplyapp_condi_checklog_sel);
		
		FromDate = (EditText)findViewById(R.id.travelapplyapp_condi_fromdate_cont);
		FromDate.setClickable(true);
		FromDate.setOnClickListener(this);
		
		ToDate = (EditText)findViewById(R.id.travelapplyapp_condi_todate_cont);
		ToDate.setClickable(true);
		ToDate.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch(id){
		case FROMDATE_DIALOG_ID:
			// The date passed here only applies the first time each picker is created.
			dialog = new DatePickerDialog(this,BeginDateSetListener,mYear, mMonth, mDay);
			break;
		case TODATE_DIALOG_ID:
			dialog = new DatePickerDialog(this,EndDateSetListener,mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * 設定日期  利用StringBuilder連接()
	 */
	private void updateDateDisplay(int id) {
		switch(id){
		case FROMDATE_DIALOG_ID:
			// The picker month is zero-based, hence +1. Single digits get a leading zero, so year
			// 2013, month index 3, day 9 gives "2013-04-09".
			FromDate.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0"+(mMonth + 1) : (mMonth + 1))
					.append("-").append((mDay < 10) ? "0" + mDay : mDay));
			break;
		case TODATE_DIALOG_ID:
			ToDate.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0"+(mMonth + 1) : (mMonth + 1))
			.append("-").append((mDay < 10) ? "0" + mDay : mDay));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The id of the tapped field selects which date dialog is shown.
		Message msg = new Message();
		switch(v.getId()){
		case R.id.travelapplyapp_condi_fromdate_cont:
			msg.what=FROMDATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
			break;
		case R.id.travelapplyapp_condi_todate_cont:
			msg.what=TODATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
			break;
		}
	}
	@Override
	public void return_btn(View v) {
		finish();
	}

	@Override
	public void onDestroy() {
		workerLoopers.close();
		super.onDestroy();
	}

	
}
