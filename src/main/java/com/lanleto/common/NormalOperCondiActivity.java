package com.lanleto.common;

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

import com.lanleto.R;
import com.lanleto.app.scene.MyDatePickerDialog;
import com.lanleto.app.tree.PerssionDeptAc;
import com.lanleto.bean.Option;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 通用按操作查询筛选条件
 */
public class NormalOperCondiActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	private Spinner OperID;
	private EditText FromDate;
	private EditText ToDate;
	private String OperIDStr;
	private int mYear;
	private int mMonth;
	private int mDay;
	private static final int FROMDATE_DIALOG_ID = 1;
	private static final int TODATE_DIALOG_ID = 3;
	private RelativeLayout chooseperson;
	private RelativeLayout choosecivil;
	private TextView person;
	private TextView civiltype;
	private LoadingDialog loadDialog;
	private boolean cusqry = false;
	int audittype=0;
	private boolean fromCivi = false;
	private boolean fromCM = false;
	private boolean isGloble = false;
	private boolean fromqry= false;
	private String deptID;
	private TextView persondes;
	/**
	 * what 1 shows the loading dialog, and what 0 closes it and applies the response.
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
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					return;
				} else {
					// Only when errorcode is "0" do the person and review-type rows get click
					// listeners and the spinner get its "oper" options. Until then they stay
					// inert.
					if ("0".equals(ret.get("errorcode"))) {
						chooseperson.setOnClickListener(NormalOperCondiActivity.this);
						choosecivil.setOnClickListener(NormalOperCondiActivity.this);
						ArrayAdapter<Option> adapoperid = new ArrayAdapter<Option>(
								NormalOperCondiActivity.this,
								android.R.layout.simple_spinner_item, CommonUtils
										.getCustomHashmap(responseXml, "oper"));
						OperID.setAdapter(adapoperid);
						OperID.setOnItemSelectedListener(NormalOperCondiActivity.this);
						adapoperid
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					} else {
						// 服务端处理失败，显示errordesc
						showToast(ret.get("errordesc"));
					}
				}
				break;
			case 1:
				loadDialog = new LoadingDialog(NormalOperCondiActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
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
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wpopertrace_condi);
		ViewUtils.inject(this);
		// These flags depend only on whether the extra is present, not on its value. They must be
		// set before initView, which reads them.
		if (getIntent().hasExtra("cusqry")) {
			cusqry = true;
		}
		if (getIntent().hasExtra("fromcmonth")) {
			fromCM = true;
		}
		if (this.getIntent().hasExtra("globle")) {
			isGloble  = true;
		}
		
		if (this.getIntent().hasExtra("fromqry")) {
			fromqry  = true;
		}
		initView();
		initListener();
		initData();
	}

	@ViewInject(R.id.allsearch)
	RelativeLayout allsearch;
	@ViewInject(R.id.personsearch)
	RelativeLayout personsearch;
	@ViewInject(R.id.keyword)
	EditText keyword;
	@ViewInject(R.id.keywordperson)
	EditText keywordperson;

	private void initView() {
		initTitle();
		if (getIntent().hasExtra("actiontitle")) {
			title_bean.setText(getIntent().getStringExtra("actiontitle"));
		} else {
			title_bean.setText(getIntent().getIntExtra("title", 0));
		}
		if (this.getIntent().hasExtra("fromreply")) {
			fromCivi = true;
		}
		if(fromqry){
			allsearch.setVisibility(View.VISIBLE);
			personsearch.setVisibility(View.VISIBLE);
			}
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("确定");
		chooseperson = (RelativeLayout) this.findViewById(R.id.chooseperson);
		person = (TextView) this.findViewById(R.id.person);
		choosecivil = (RelativeLayout) this.findViewById(R.id.choosecivil);
		civiltype = (TextView) this.findViewById(R.id.civiltype);
		persondes = (TextView) this.findViewById(R.id.persondes);
		persondes.setText("查询人员");
		if (fromCivi) {
			choosecivil.setVisibility(View.VISIBLE);
		} else {
			choosecivil.setVisibility(View.GONE);
		}
		OperID = (Spinner) this
				.findViewById(R.id.opercheckwork_condi_downoper_sel);
		FromDate = (EditText) this
				.findViewById(R.id.opercheckwork_condi_fromdate_cont);
		ToDate = (EditText) this
				.findViewById(R.id.opercheckwork_condi_todate_cont);
		if (fromCM) {
			ToDate.setVisibility(View.GONE);
			FromDate.setHint(R.string.civil_month_qry_hint);
		}
		// This extra is compared with the string "true", so a boolean extra would not match.
		if ("true".equals(getIntent().getStringExtra("justoneday"))) {
			ToDate.setVisibility(View.GONE);
		}
		if(cusqry){
			FromDate.setVisibility(View.GONE);
			ToDate.setVisibility(View.GONE);
		}
		if(getIntent().hasExtra("begindateNote")){
			FromDate.setHint(getIntent().getStringExtra("begindateNote"));
		}
	}

	private void initListener() {
		title_ok.setOnClickListener(this);
		FromDate.setClickable(true);
		FromDate.setOnClickListener(this);
		ToDate.setClickable(true);
		ToDate.setOnClickListener(this);

	}

	private void initData() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// In global mode no options are fetched, and only the person row becomes clickable,
		// straight away.
		if (!isGloble) {
			new Thread() {
				public void run() {
					Looper.prepare();
					handler.sendEmptyMessage(1);
					getServerData();
					handler.sendEmptyMessage(0);
					Looper.myLooper().quit();
					Looper.loop();
				};
			}.start();
		}else{
			chooseperson.setOnClickListener(this);
		}
	}

	private void getServerData() {
		// Runs on the worker thread prepared in initData. With no network, responseXml is left
		// unchanged, and message 0 then reports the failure if it is empty.
		if (!CommonUtils.isNetOk(NormalOperCondiActivity.this)) {
			showToast(R.string.net_error);
		} else {

			String param = CommonUtils
					.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(
					R.string.u_tlcustrelinfocondiqry_method_name), param);

			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList) CommonUtils
					.getDataList(responseXml).get("datalist");
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.opercheckwork_condi_downoper_sel) {
			OperIDStr = ((Option) this.OperID.getSelectedItem()).getId();
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.opercheckwork_condi_fromdate_cont:
			msg.what = FROMDATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
			break;
		case R.id.opercheckwork_condi_todate_cont:
			msg.what = TODATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
			break;
		case R.id.title_ok:
			String FromDateStr = FromDate.getText().toString();
			String ToDateStr = ToDate.getText().toString();
			// Dashes are stripped from both dates only when a start date is set, so yyyy-MM-dd
			// becomes yyyyMMdd. An empty or hidden end date stays empty.
			if (CommonUtils.isNotEmpty(FromDateStr)) {
				FromDateStr = FromDateStr.replace("-", "");
				ToDateStr = ToDateStr.replace("-", "");
			}
			Intent intent = new Intent();
			// operid is null until an option is selected or a person is returned.
			intent.putExtra("operid", OperIDStr);
			intent.putExtra("fromdate", FromDateStr);
			intent.putExtra("todate", ToDateStr);
			if (CommonUtils.isNotEmpty(deptID)) {
				intent.putExtra("deptid", deptID);
			}
			if(cusqry){
				if (person.getText().length() != 0) {
					intent.putExtra("opername", person.getText().toString());
				}
			}
			if (fromCivi) {
				intent.putExtra("audittype", audittype);
			}
			if (keyword.getText().length() != 0) {
				intent.putExtra("keyword", keyword.getText().toString());
			}
			if (keywordperson.getText().length() != 0) {
				intent.putExtra("keywordperson", keywordperson.getText().toString());
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.chooseperson:
			// Both choosers use request code 3333. In review mode the raw option response is
			// handed to QryOperAc.
			if (fromCivi) {
				Intent intent2 = new Intent();
				intent2.setClass(this, QryOperAc.class);
				intent2.putExtra("data", responseXml);
				this.startActivityForResult(intent2, 3333);
			} else {
				Intent intent3 = new Intent();
				if(cusqry){
					intent3.putExtra("fromqry", "true");
				}
				intent3.setClass(this, PerssionDeptAc.class);
				this.startActivityForResult(intent3, 3333);
			}

			break;
		case R.id.choosecivil:
			// The text toggles between the unreviewed and reviewed labels, and audittype becomes 0
			// or 1 to match.
			if(civiltype.getText().toString().contains("未")){
				civiltype.setTextColor(getResources().getColor(R.color.text_blue));
				civiltype.setText("已点评");
				audittype = 1;
			}else{
				civiltype.setTextColor(getResources().getColor(R.color.text_gray));
				civiltype.setText("未点评");
				audittype = 0;
			}
			 
			break;
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		// Activity keeps dialogs created here by id and builds each one only once. A dialog
		// therefore opens on the date in mYear, mMonth and mDay at its first showing.
		switch (id) {
		case FROMDATE_DIALOG_ID:
			// In month mode the start picker takes only a year and a month.
			if (fromCM)
				return new MyDatePickerDialog(this, BeginDateSetListener, mYear,
						mMonth);
			else
				return new DatePickerDialog(this, BeginDateSetListener, mYear,
						mMonth, mDay);
		case TODATE_DIALOG_ID:
			return new DatePickerDialog(this, EndDateSetListener, mYear,
					mMonth, mDay);
		default:
			return null;
		}
	}

	/**
	 * Both listeners write the same mYear, mMonth and mDay fields.
	 */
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

	private void updateDateDisplay(int DialogID) {
		switch (DialogID) {
		case FROMDATE_DIALOG_ID:
			// Months arrive 0-based, so 1 is added and values below 10 are zero-padded. For
			// example, mMonth 2 and mDay 5 give "03" and "05". Month mode shows only yyyy-MM.
			if (fromCM)
				FromDate.setText(new StringBuilder().append(mYear).append("-")
						.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
			else
				FromDate.setText(new StringBuilder().append(mYear).append("-")
						.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
						.append((mDay < 10) ? "0" + (mDay) : (mDay)));
			break;
		case TODATE_DIALOG_ID:
			ToDate.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + (mDay) : (mDay)));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3333 && resultCode == RESULT_OK) {
			// A department result carries deptname and sets deptID. Any other result is taken as
			// an operator and sets OperIDStr.
			if (data.hasExtra("deptname")) {
				String name = data.getStringExtra("deptname");
				deptID = data.getStringExtra("deptid");
				person.setText(name);
			} else {
				String name = data.getStringExtra("opername");
				OperIDStr = data.getStringExtra("operid");
				person.setText(name);
			}

		}
		if (requestCode == 1875 && resultCode == RESULT_OK) {
			String name = data.getStringExtra("opername");
			OperIDStr = data.getStringExtra("operid");
			person.setText(name);
		}

	}
}
