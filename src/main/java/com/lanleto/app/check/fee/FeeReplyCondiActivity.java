package com.lanleto.app.check.fee;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.WorkerLoopers;

import java.util.Calendar;

/**
 * Handlers here are created on the main thread, so handleMessage runs on the UI thread, where the
 * spinners and dialogs can be touched.
 */
@SuppressLint("HandlerLeak")
public class FeeReplyCondiActivity  extends CommonActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	
	private Spinner SendOperID;
	private String SendOperIDStr;	
	private Spinner ApplyWay;
	private String ApplyWayStr;
	private Spinner RequestFlag;
	private String RequestFlagStr;
	private Spinner CheckContext;
	private String CheckContextStr;
	private EditText FromDate;
	private EditText ToDate;
	/**
	 * These IDs serve both as Message.what values and as showDialog ids. They must stay distinct.
	 */
	private static final int FROMDATE_DIALOG_ID = 1;
	private static final int TODATE_DIALOG_ID = 3;
	/**
	 * One date is shared by both pickers. It starts at today and is overwritten by whichever
	 * picker was set last.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.applycostapp_condi);    
        initView();
        final Calendar c = Calendar.getInstance();
       	mYear = c.get(Calendar.YEAR);
       	mMonth = c.get(Calendar.MONTH);
       	mDay = c.get(Calendar.DAY_OF_MONTH);
		// The query runs off the main thread. The result is handed to the UI thread through
		// handler message 0.
		new Thread() {
			@Override
			public void run() {
				// The worker needs its own Looper because getServerData may create Toasts on this
				// thread.
				Looper.prepare();
				workerLoopers.add();
				setWaitView();
				getServerData();
				handler.sendEmptyMessage(0);
				// Runs this thread's message queue so Toasts posted from the worker get shown.
				Looper.loop();
			}
		}.start();
	}
	
	private void initView(){
    	SendOperID = (Spinner) findViewById(R.id.applycostapp_condi_sendoperid_sel);  		
		ApplyWay = (Spinner) findViewById(R.id.applycostapp_condi_applyway_sel);   		
		RequestFlag = (Spinner) findViewById(R.id.applycostapp_condi_requestflag_sel);   		
		CheckContext = (Spinner) findViewById(R.id.applycostapp_condi_checkcontext_sel);    	
		FromDate = (EditText) findViewById(R.id.applycostapp_condi_fromdate_cont);
		FromDate.setClickable(true);
		FromDate.setOnClickListener(this);
		ToDate = (EditText) findViewById(R.id.applycostapp_condi_todate_cont);
		ToDate.setClickable(true);
		ToDate.setOnClickListener(this);
		
	}
	
	/**
	 * Sets responseXml and ret only when the network is up and the reply is non-empty. Otherwise
	 * it leaves them as they were.
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					getString(R.string.u_applycostappcondiqry_method_name), param);
			if (CommonUtils.isEmpty(responseXml)) {
				Toast.makeText(getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			} else {
				ret = CommonUtils.getHashmap(responseXml);
			}
		}
	} 
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowId) {
		int id = adapterView.getId();		
		if(id == R.id.applycostapp_condi_sendoperid_sel){
			SendOperIDStr = ((Option)SendOperID.getSelectedItem()).getId();
		} else if(id == R.id.applycostapp_condi_applyway_sel){
			ApplyWayStr = ((Option)ApplyWay.getSelectedItem()).getId();
		} else if(id == R.id.applycostapp_condi_requestflag_sel){
			RequestFlagStr = ((Option)RequestFlag.getSelectedItem()).getId();
		} else if(id == R.id.applycostapp_condi_checkcontext_sel){
			CheckContextStr = ((Option)CheckContext.getSelectedItem()).getId();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	Handler beginanddateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case FROMDATE_DIALOG_ID:
					// showDialog reuses the dialog built the first time, so onCreateDialog runs
					// once per id. Later opens keep that dialog's own date.
					showDialog(FROMDATE_DIALOG_ID);
					break;
				case TODATE_DIALOG_ID:
					showDialog(TODATE_DIALOG_ID);
					break;
				default:
					break;
			}
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// An errorcode of "0" means success. Any other value shows the server's errordesc
				// instead.
				if ("0".equals(ret.get("errorcode"))) {
					ArrayAdapter<Option> adapoperid = new ArrayAdapter<Option>(FeeReplyCondiActivity.this,
							android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "oper"));
					adapoperid.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					SendOperID.setAdapter(adapoperid);
					// Once the spinner lays out, the listener also fires for the initially
					// selected first item. That fills SendOperIDStr without any user action.
					SendOperID.setOnItemSelectedListener(FeeReplyCondiActivity.this);
					
					ArrayAdapter<Option> adapapplyway = new ArrayAdapter<Option>(FeeReplyCondiActivity.this,
					android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "applyway"));
					adapapplyway.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					ApplyWay.setAdapter(adapapplyway);
					ApplyWay.setOnItemSelectedListener(FeeReplyCondiActivity.this);

					ArrayAdapter<Option> adaprequestflag = new ArrayAdapter<Option>(FeeReplyCondiActivity.this,
					android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "requestflag"));
					adaprequestflag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					RequestFlag.setAdapter(adaprequestflag);
					RequestFlag.setOnItemSelectedListener(FeeReplyCondiActivity.this);
					
					ArrayAdapter<Option> adapcheckcontext = new ArrayAdapter<Option>(FeeReplyCondiActivity.this,
					android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml, "checkcontext"));
					adapcheckcontext.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					CheckContext.setAdapter(adapcheckcontext);
					CheckContext.setOnItemSelectedListener(FeeReplyCondiActivity.this);
					setWaitViewGone();
				} else {
					Toast.makeText(FeeReplyCondiActivity.this, ret.get("errordesc"), Toast.LENGTH_SHORT).show();
					setWaitViewGone();
				}
				break;
			case 1:
				setWaitView();
				break;
			default:
				break;
			}
		}

	};
	
	@Override
	public void onClick(View v) {
		// Dialogs are opened by posting to beginanddateHandler rather than directly from the
		// click.
		Message msg = new Message();
		int id = v.getId();
		if(id == R.id.applycostapp_condi_fromdate_cont){
			msg.what = FROMDATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
		} else if(id == R.id.applycostapp_condi_todate_cont){
			msg.what = TODATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case FROMDATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, BeginDateSetListener, mYear, mMonth, mDay);
			break;
		case TODATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, EndDateSetListener,mYear, mMonth, mDay);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	private DatePickerDialog.OnDateSetListener BeginDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(FROMDATE_DIALOG_ID);
		}
	};
	
	private DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(TODATE_DIALOG_ID);
		}
	};
	
	// Writes the picked date as yyyy-MM-dd into the matching field
	private void updateDateDisplay(int id) {
		switch (id) {
		case FROMDATE_DIALOG_ID:
			FromDate.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
			break;
		case TODATE_DIALOG_ID:
			ToDate.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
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
