package com.lanleto.app.oper;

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
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Shows the user's personal details loaded from the server, with a sex spinner and a date picker
 * for the birthday.
 */
public class PersonInfoQryActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private Spinner sex;

	private EditText idcard;
	private EditText birthday;
	private EditText contacttel;
	private EditText contactfax;
	private EditText workemail;
	private EditText mobilepwd;

	private String idcardVal = "";
	private String birthdayVal = "";
	private String contacttelVal = "";
	private String contactfaxVal = "";
	private String workemailVal = "";
	private String mobilepwdVal = "";

	private String sexStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personinfoqry);
		initView();
		// The web service call runs on this worker thread; the response is handled in the
		// handler's case 0, which runs on the main thread because the handler was created there.
		new Thread() {
			@Override
			public void run() {
				// Gives this worker thread its own message queue; it is quit after message 0 is
				// sent, so Looper.loop returns and the thread ends.
				Looper.prepare();
				setWaitView();
				getServerData();
				// Sent even when getServerData returned early with no network; case 0 treats an
				// empty responseXml as a failure.
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	private void initView() {
		idcard = (EditText) findViewById(R.id.person_IDCard);
		birthday = (EditText) findViewById(R.id.person_Birthday);
		sex = (Spinner) findViewById(R.id.person_sex);
		contacttel = (EditText) findViewById(R.id.person_ContactTel);
		contactfax = (EditText) findViewById(R.id.person_ContactFax);
		workemail = (EditText) findViewById(R.id.person_WorkEmail);
		mobilepwd = (EditText) findViewById(R.id.person_MobilePwd);

	}

	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
			return;
		}
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.w_personqry_method_name), param);
	}

	/**
	 * Copies every field into its *Val member for saveDataToServer. Checks run in order (ID card,
	 * sex, password); the first failure shows a toast and returns false.
	 */
	private boolean validateFields() {
		boolean isOK = false;
		idcardVal = idcard.getText().toString();
		birthdayVal = birthday.getText().toString();
		contacttelVal = contacttel.getText().toString();
		contactfaxVal = contactfax.getText().toString();
		workemailVal = workemail.getText().toString();
		mobilepwdVal = mobilepwd.getText().toString();

		if (CommonUtils.isEmpty(idcardVal)) {
			Toast.makeText(this, "证件号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isEmpty(sexStr)) {
			Toast.makeText(this, "请选择性别！", Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isEmpty(mobilepwdVal)) {
			Toast.makeText(this, "网厅密码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			isOK = true;
		}
		return isOK;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				if (CommonUtils.isEmpty(responseXml)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.get_data_fail), Toast.LENGTH_SHORT)
							.show();
					setWaitViewGone();
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				// An errorcode of "0" means success; any other value shows errordesc.
				if ("0".equals(ret.get("errorcode"))) {
					List<Map> dataList = (List<Map>) CommonUtils.getDataList(
							responseXml).get("datalist");
					if (dataList == null || dataList.size() == 0) {
						Toast.makeText(PersonInfoQryActivity.this, R.string.no_data,
								Toast.LENGTH_SHORT).show();
						break;
					}

					Map firstMap = dataList.get(0);
					String sexname = CommonUtils.trim((String) firstMap
							.get("opersexname"));

					// The spinner options come from the "sex" entries of the same response.
					ArrayAdapter<Option> sexAdapter = new ArrayAdapter<Option>(
							PersonInfoQryActivity.this,
							android.R.layout.simple_spinner_item,
							CommonUtils.getCustomHashmap(responseXml, "sex"));
					sex.setAdapter(sexAdapter);
					sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					sex.setOnItemSelectedListener(PersonInfoQryActivity.this);

					SpinnerAdapter sad = sex.getAdapter();
					// ArrayAdapter uses the position as the item id, so getItemId(i) is the index.
					// Selecting it fires onItemSelected, which fills sexStr.
					for (int i = 0; i < sad.getCount(); i++) {
						if (sexname.equals(sad.getItem(i).toString())) {
							sex.setSelection((int) sad.getItemId(i), true);
						}
					}

					String birthdayString = CommonUtils.trim((String) firstMap
							.get("birthday"));

					idcard.setText(CommonUtils.trim((String) firstMap
							.get("idcard")));
					// The server sends the birthday as yyyyMMdd, for example "19850312" becomes
					// "1985-03-12". A non-empty value shorter than 8 characters makes substring
					// throw.
					if (CommonUtils.isNotEmpty(birthdayString)) {
						birthday.setText(new StringBuilder()
								.append(birthdayString.substring(0, 4)).append("-")
								.append(birthdayString.substring(4, 6)).append("-")
								.append(birthdayString.substring(6, 8)));
					}
					contacttel.setText(CommonUtils.trim((String) firstMap
							.get("contacttel")));
					contactfax.setText(CommonUtils.trim((String) firstMap
							.get("contactfax")));
					workemail.setText(CommonUtils.trim((String) firstMap
							.get("workemail")));
					// The password comes from the top-level response map, not from the first data
					// row.
					mobilepwd.setText(CommonUtils.trim(ret
							.get("mobilepwd")));

					// The date picker opens at today's date, not at the loaded birthday.
					final Calendar c = Calendar.getInstance();
					mYear = c.get(Calendar.YEAR);
					mMonth = c.get(Calendar.MONTH);
					mDay = c.get(Calendar.DAY_OF_MONTH);

					// 为都开始日期添加事件
					birthday.setClickable(true); // 设置text为可触发事件
					birthday.setOnClickListener(PersonInfoQryActivity.this);

				} else {
					Toast.makeText(PersonInfoQryActivity.this, (CharSequence) ret.get("errordesc"),
							Toast.LENGTH_SHORT).show();
				}
				setWaitViewGone();
				break;
			}
			case 1:
				setWaitView();
				break;
			case 2: {
				if (CommonUtils.isEmpty(responseXml)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.get_data_fail), Toast.LENGTH_SHORT)
							.show();
					setWaitViewGone();

					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				if ("0".equals(ret.get("errorcode"))) {
					finish();
				} else {
					Toast.makeText(PersonInfoQryActivity.this, (CharSequence) ret.get("errordesc"),
							Toast.LENGTH_SHORT).show();
				}
				setWaitViewGone();
				break;
			}
			}
		}
	};

	/**
	 * Clears paraMap first so the load parameters are not sent again. It sends the *Val members,
	 * so validateFields must run before it. birthdayVal is sent in the displayed yyyy-MM-dd form.
	 */
	public void saveDataToServer() {
		paraMap.clear();
		paraMap.put("opersex", sexStr);
		paraMap.put("idcard", idcardVal);
		paraMap.put("birthday", birthdayVal);
		paraMap.put("contactfax", contactfaxVal);
		paraMap.put("workemail", workemailVal);
		paraMap.put("contacttel", contacttelVal);
		paraMap.put("mobilepwd", mobilepwdVal);
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.w_personmod_method_name), param);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.person_sex) {
			// sexStr holds the option id, not its label, and is sent as opersex.
			sexStr = ((Option) sex.getSelectedItem()).getId();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	protected int mYear;
	protected int mMonth;
	protected int mDay;

	// 日期监听器
	protected DatePickerDialog.OnDateSetListener BeginDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	@SuppressLint("HandlerLeak")
	protected Handler beginanddateHandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case FROMDATE_DIALOG_ID:
				showDialog(FROMDATE_DIALOG_ID);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		// The dialog is opened through beginanddateHandler, which calls showDialog with this id.
		if (v.getId() == R.id.person_Birthday) {
			msg.what = FROMDATE_DIALOG_ID;
			beginanddateHandler.sendMessage(msg);
		}
	}

	protected static final int FROMDATE_DIALOG_ID = 1;

	/**
	 * Returns null for unknown ids, and also when creating the dialog throws.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case FROMDATE_DIALOG_ID:
			try {
				return new DatePickerDialog(this, BeginDateSetListener, mYear,
						mMonth, mDay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 更新日期显示
	private void updateDateDisplay() {
		// For example, mMonth 2 and mDay 5 become "-03-05".
		birthday.setText(new StringBuilder()
			// Month is 0 based so add 1
			.append(mYear)
			.append("-")
			.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
			.append("-")
			.append((mDay < 10) ? "0" + mDay : mDay));
	}

	@Override
	public void return_btn(View v) {
		finish();
	}
}
