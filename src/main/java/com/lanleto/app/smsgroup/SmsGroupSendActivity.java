package com.lanleto.app.smsgroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Composes a group SMS for recipients passed in the extras and submits it, either at once or at a
 * chosen future time.
 */
public class SmsGroupSendActivity extends CommonActivity implements
		View.OnClickListener {

	public static final String TAG = "SmsGroupSendActivity";
	/**
	 * Set by validateFields: "0" means send now, otherwise it holds the formatted scheduled time.
	 */
	private String sendTime_ = "";
	private String checkedIds = "";
	private String checkedNames = "";
	private ArrayList<String> recvOperList = new ArrayList<String>();

	private EditText SmsContent;
	private RadioButton smsgroup_send_msg_immediately;
	private RadioButton smsgroup_send_msg_staytime;
	private EditText SendDate;
	private EditText SendTime;

	CompoundButton.OnCheckedChangeListener immdChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			buttonView.setChecked(isChecked);
			if (isChecked) {
				SendDate.setVisibility(View.INVISIBLE);
				SendTime.setVisibility(View.INVISIBLE);
				// Each listener unchecks the other button so that only one mode stays selected;
				// the unchecked button's listener then gets false and does nothing.
				smsgroup_send_msg_staytime.setChecked(false);
			}
		}
	};

	CompoundButton.OnCheckedChangeListener stayChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			buttonView.setChecked(isChecked);
			if (isChecked) {
				SendDate.setVisibility(View.VISIBLE);
				SendTime.setVisibility(View.VISIBLE);
				smsgroup_send_msg_immediately.setChecked(false);
			}
		}
	};

	// 定义发送日期和时间
	private static final int SENDDATE_DIALOG_ID = 1;
	private static final int SENDTIME_DIALOG_ID = 2;
	
	@SuppressLint("HandlerLeak")
	Handler senddateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDDATE_DIALOG_ID:
				showDialog(SENDDATE_DIALOG_ID);
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler sendtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SENDTIME_DIALOG_ID:
				showDialog(SENDTIME_DIALOG_ID);
				break;
			}
		}

	};
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	/**
	 * monthOfYear is zero-based; updateDateDisplay adds one when showing it.
	 */
	private DatePickerDialog.OnDateSetListener SendDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay(SENDDATE_DIALOG_ID);
		}
	};

	private TimePickerDialog.OnTimeSetListener SendTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateTimeDisplay(SENDTIME_DIALOG_ID);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsgroup_send);
		initView();
		init();
		Bundle bun = this.getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		// Each recipient entry has the form name/mobile/员工/id, and the list is joined with ";"
		// when sent.
		if(bun.getStringArrayList("recvoper")!=null){
			recvOperList = bun.getStringArrayList("recvoper");
		}
		if(bun.containsKey("checkedIds")){
			checkedIds = bun.getString("checkedIds");
			checkedNames = bun.getString("checkedNames");
			// Ids and names are paired by index, so checkedNames needs at least as many
			// comma-separated parts as checkedIds.
			String[] arrIds = checkedIds.split(",");
			String[] arrnames = checkedNames.split(",");
			for(int i=0;i<arrIds.length;i++){
				String checkedRe = arrnames[i]+"/"+CommonUtils.getMobileNoByOperID(arrIds[i])+"/"+"员工"+"/"+arrIds[i];
				recvOperList.add(checkedRe);
			}
		}
		// The pickers start at the current time. showDialog reuses a dialog once it has been
		// created, so later openings show the last picked values.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
	}

	private void init() {
		this.initTitle();
		title_bean.setText("编辑短信");
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
	}

	private void initView() {
		SmsContent = (EditText) findViewById(R.id.smsgroup_content);
		smsgroup_send_msg_immediately = (RadioButton) findViewById(R.id.smsgroup_send_msg_immediately);
		smsgroup_send_msg_immediately.setOnCheckedChangeListener(immdChangeListener);
		smsgroup_send_msg_staytime = (RadioButton) findViewById(R.id.smsgroup_send_msg_staytime);
		smsgroup_send_msg_staytime.setOnCheckedChangeListener(stayChangeListener);
		SendDate = (EditText) findViewById(R.id.smsgroup_senddate);
		SendDate.setClickable(true);
		SendDate.setOnClickListener(this);
		SendTime = (EditText) findViewById(R.id.smsgroup_sendtime);
		SendTime.setClickable(true);
		SendTime.setOnClickListener(this);
	}

	/**
	 * Returns true only if the content is non-empty, there is at least one recipient and, for a
	 * scheduled send, the date and time are filled in and not in the past.
	 */
	private boolean validateFields() {
		boolean flag = false;
		String SmsContentText = SmsContent.getText().toString();
		String SendDateText = SendDate.getText().toString();
		String SendTimeText = SendTime.getText().toString();
		if (CommonUtils.isEmpty(SmsContentText)) {
			showToast(R.string.smsgroup_send_msg_isempty);
		} else if (recvOperList==null || recvOperList.size()==0){
			showToast(R.string.smsgroup_send_recvoper_isempty);
		}else {			
			sendTime_ = "0";
			if (smsgroup_send_msg_staytime.isChecked()) {
				if (CommonUtils.isEmpty(SendDateText)) {
					showToast(R.string.smsgroup_send_senddate_isempty);
					return flag;
				} else if (CommonUtils.isEmpty(SendTimeText)) {
					showToast(R.string.smsgroup_send_sendtime_isempty);
					return flag;
				} else {
					// "yyyy-MM-dd" plus "HH:mm" becomes "yyyyMMddHHmm00", a 14-digit string.
					sendTime_ = SendDateText.replace("-", "")
							+ SendTimeText.replace(":", "") + "00";
					String nowDatetime = DateUtils.nowDateTime();
					// A plain string comparison orders these times correctly only when both are
					// same-length digit strings with the fields in the same order.
					if (nowDatetime.compareTo(sendTime_) > 0) {
						showToast(R.string.smsgroup_send_sendtime_isempty);
						return flag;
					}
				}
			}
			// The immediate marker "0" is sent unformatted.
			if (!"0".equals(sendTime_)) {
				sendTime_ = DateUtils.formatDateTime(sendTime_);
			}
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.smsgroup_senddate:
			msg.what = SENDDATE_DIALOG_ID;
			senddateHandler.sendMessage(msg);
			break;
		case R.id.smsgroup_sendtime:
			msg.what = SENDTIME_DIALOG_ID;
			sendtimeHandler.sendMessage(msg);
			break;

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SENDDATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, SendDateSetListener, mYear,
					mMonth, mDay);
			break;
		case SENDTIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, SendTimeSetListener, mHour,
					mMinute, true);

			break;
		}
		return dialog;
	}

	// 更新日期显示
	private void updateDateDisplay(int id) {

		switch (id) {
		case SENDDATE_DIALOG_ID:
			// Writes yyyy-MM-dd with a zero-padded month and day, for example mMonth 0 and mDay 5
			// give "-01-05". validateFields relies on this layout.
			SendDate.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-")
					.append(mDay < 10 ? "0" + mDay : mDay));
			break;

		}

	}

	// 更新时间显示
	private void updateTimeDisplay(int id) {

		switch (id) {

		case SENDTIME_DIALOG_ID:
			// Writes HH:mm in 24-hour form, matching the picker created with is24HourView true.
			SendTime.setText(new StringBuilder()
					.append(mHour < 10 ? "0" + mHour : mHour).append(":")
					.append(mMinute < 10 ? "0" + mMinute : mMinute));
			break;
		}

	}

	@Override
	public void return_btn(View v) {
		String message = getString(R.string.smsgroup_send_msg_exit);
		Dialog dialog = (Dialog) new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
		dialog.show();
	}

	public void ok_btn(View v) {
		// Blocks a second submit while one is running. The flag is set on the UI thread before the
		// worker starts, so a quick second tap already sees it.
		if (processingFlag) {
			this.showToast(R.string.tips_alreadyprocessing);
			return;
		}
		boolean validateResult = validateFields();
		if (validateResult) {
			processingFlag = true;
			Thread td = new Thread() {
				@Override
				public void run() {
					// A looper is prepared because saveDataToServer may show a toast from this
					// worker thread.
					Looper.prepare();
					// Message 0 and message 1 are handled on the thread that created handler,
					// which shows and closes the loading dialog.
					handler.sendEmptyMessage(0);
					saveDataToServer();
					handler.sendEmptyMessage(1);
					processingFlag = false;
					Looper.myLooper().quit();
					Looper.loop();
				}
			};

			td.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void saveDataToServer() {
		if (!CommonUtils.isNetOk(this)) {
			this.showToast(R.string.net_error);
			// responseXml is left unchanged here, and message 1 is still sent afterwards.
			return;
		}
		paraMap.clear();
		paraMap.put("content", SmsContent.getText().toString());
		paraMap.put("recvoper", CommonUtils.transArr2Str(recvOperList,";"));
		paraMap.put("sendtime", sendTime_);
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace,
				soap_action, getString(R.string.sms_group_add), param);
	}

	private LoadingDialog loadDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				loadDialog = new LoadingDialog(SmsGroupSendActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 1:
				if (loadDialog != null && loadDialog.isShowing())
					loadDialog.cancel();
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					ret = CommonUtils.getHashmap(responseXml);
					// errorcode "0" means the send was accepted. The list is then reopened and
					// this screen is closed.
					if ("0".equals(ret.get("errorcode"))) {
						showToast(ret.get("errordesc"));
						Intent intent = new Intent(
								SmsGroupSendActivity.this,
								SmsGroupListActivity.class);
						startActivity(intent);
						Toast.makeText(SmsGroupSendActivity.this, "短信发送成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						showToast(ret.get("errordesc"));
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
