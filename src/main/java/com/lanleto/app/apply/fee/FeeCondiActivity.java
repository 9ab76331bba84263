package com.lanleto.app.apply.fee;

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
 * 费用申请查询条件Act
 */
@SuppressLint("HandlerLeak")
public class FeeCondiActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	private static final int FROMDATE_DIALOG_ID = 1;
	private static final int TODATE_DIALOG_ID = 3;
	private Spinner SendOperID;
	private EditText FromDate, ToDate;
	private String SendOperIDStr;
	/** 日期 **/
	private int mYear;
	private int mMonth;
	private int mDay;
	/** 后台线程的Looper，界面销毁时退出 **/
	private final WorkerLoopers workerLoopers = new WorkerLoopers();
	
	/**
	 * Runs on the main thread. Message 0 is sent after the background fetch ends and fills the
	 * operator spinner from responseXml only when errorcode is "0".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if ("0".equals(ret.get("errorcode"))) {
					ArrayAdapter<Option> adapoperid = new ArrayAdapter<Option>(
							FeeCondiActivity.this,
							android.R.layout.simple_spinner_item, CommonUtils.getCustomHashmap(responseXml,"oper"));
					adapoperid
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					SendOperID.setAdapter(adapoperid);
					SendOperID.setOnItemSelectedListener(FeeCondiActivity.this);
					setWaitViewGone();
				} else {
					Toast.makeText(FeeCondiActivity.this, (CharSequence) ret.get("errordesc"), Toast.LENGTH_SHORT).show();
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applycost_condi);
		initView();
		// Calendar.MONTH is zero-based, which is what DatePickerDialog expects for its initial
		// month.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);
		new Thread(){
			public void run(){
				// Looper.prepare lets getServerData show a Toast from this worker thread.
				Looper.prepare();
				workerLoopers.add();
				setWaitView();
				/** 获取所有数据 **/
				getServerData();
				// UI updates are handed to the main-thread handler instead of being made here.
				handler.sendEmptyMessage(0);
				Looper.loop();
			}
		}.start();
	}
	private void initView() {
		SendOperID = (Spinner) findViewById(R.id.applycostapp_condi_sendoperid_sel);
		FromDate = (EditText) findViewById(R.id.applycostapp_condi_fromdate_cont);
		FromDate.setClickable(true);
		FromDate.setOnClickListener(this);
		ToDate = (EditText) findViewById(R.id.applycostapp_condi_todate_cont);
		ToDate.setClickable(true);
		ToDate.setOnClickListener(this);
	}
	/**
	 * When the network is down or the response is empty, ret is left unchanged and only a Toast is
	 * shown.
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		} else {
			String Param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					getString(R.string.u_applycostappcondiqry_method_name), 
					Param);

			if (CommonUtils.isEmpty(responseXml)) {
				Toast.makeText(this, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			} else {
				ret = CommonUtils.getHashmap(responseXml);
			}
		}
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.applycostapp_condi_sendoperid_sel:
			// Stores the id of the chosen Option, not its display text.
			SendOperIDStr =((Option) SendOperID.getSelectedItem()).getId();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.applycostapp_condi_fromdate_cont:
			msg.what = FROMDATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
			break;
		case R.id.applycostapp_condi_todate_cont:
			msg.what = TODATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
			break;
		default:
			break;

		}
	}

	/** 弹出开始/结束日期选择框 **/
	Handler beginanddateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FROMDATE_DIALOG_ID:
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

	@Override
	protected Dialog onCreateDialog(int id) {
		// The initial date comes from the shared mYear, mMonth and mDay fields. Any other id
		// returns null.
		DatePickerDialog dialog = null;
		switch (id) {
		case FROMDATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, BeginDateSetListener, mYear,
					mMonth, mDay);
			break;
		case TODATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, EndDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * 日期选择监听
	 **/
	private DatePickerDialog.OnDateSetListener BeginDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Both listeners overwrite the same shared date fields before formatting, so the most
			// recent pick drives the next display.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(FROMDATE_DIALOG_ID);
		}
	};

	private DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(TODATE_DIALOG_ID);
		}
	};

	/**
	 * 填充日期
	 * 
	 */
	private void updateDateDisplay(int id) {
		// Formats the date as yyyy-MM-dd with a one-based, zero-padded month and day. For example,
		// month index 2 and day 5 give "-03-05".
		switch (id) {
		case FROMDATE_DIALOG_ID:
			FromDate.setText(new StringBuilder()
					.append(mYear)
					.append("-")
					.append(((mMonth + 1) < 10) ? "0" + (mMonth + 1)
							: (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
			break;
		case TODATE_DIALOG_ID:
			ToDate.setText(new StringBuilder()
					.append(mYear)
					.append("-")
					.append(((mMonth + 1) < 10) ? "0" + (mMonth + 1)
							: (mMonth + 1)).append("-")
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
