package com.lanleto.app.apply.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.fee.ChooseWorkFlowAc;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.bean.Option;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.WorkFlowByIdModel;
import com.lanleto.utils.WorkFlowModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

//出差申请增加
 
public class TravelAddActivity extends CommonActivity implements View.OnClickListener {
	public final static int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	public static final int CHOICE_NOTICE_ACTIVITY_REQUEST_CODE = 1176;

	private LinearLayout chooseNoticePerson;
	private String TravelApplyID; // 出差申请流水号

	// ---------fields-----------
	/** 审批负责人 */
	private TextView oper_choiceTv;
	/** 接收人ID */
	private String recvOperID = "";
	private String creatId = "default";
	private StringBuilder messContent = new StringBuilder();
	LinearLayout btnarea;
	Button btnpost;
	Button btnsearch;

	private TextView toNameTv;
	private EditText sdateTv;
	private EditText stimeTv;
	private EditText edateTv;
	private EditText etimeTv;
	private EditText splaceTv;
	private EditText eplaceTv;
	private Spinner toolTv;
	private EditText jobEt;
	private EditText reasonEt;
	private EditText otherPerEt;
	private EditText requestEt;
	private CheckBox smsCb;
	private EditText edit_fee;
	private TextView title_text;
	private RelativeLayout title_left;
	private ProgressBar titleloading;

	private RelativeLayout chufaR, deptR, toolR, withR, tiaojR, feeR;
	// 审批流的答案信息
	WorkFlowModel model = new WorkFlowModel();
	WorkFlowByIdModel byIdModel = new WorkFlowByIdModel();
	private String workflowResult = "";
	RelativeLayout choseworkf, noflowforward;
	TextView workfl, flowdesc;
	private int CHOOSE_WORK_FLOW_CODE = 2322;
	private String workflowid = "";
	private String noticePersonId = "";
	private TextView o_notice;
	private TextView choosetext;
	// dialog id
	private static final int STARTDATE_DIALOG_ID = 1;
	private static final int STARTDATETIME_DIALOG_ID = 2;
	private static final int ENDDATE_DIALOG_ID = 3;
	private static final int ENDDATETIME_DIALOG_ID = 4;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private LoadingDialog loadDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelapplyadd);
		// 拿到标题布局
		title_text = (TextView) findViewById(R.id.title_text);
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		titleloading = (ProgressBar) findViewById(R.id.titleloading);

		TravelApplyID = getIntent().getStringExtra("travelapplyid");

		chooseNoticePerson = (LinearLayout) findViewById(R.id.chooseNoticePerson);
		o_notice = (TextView) findViewById(R.id.o_notice);
		choosetext = (TextView) findViewById(R.id.choosetext);

		// 判断是不是lh的
		if (getString(R.string.w_ip).contains("lh")) {
			chooseNoticePerson.setVisibility(View.VISIBLE);
			choosetext.setOnClickListener(this);
		}
		// Everything that touches the form views runs only from this request's success callback:
		// bindView, setListener and init are called there, and only when the reply's errorcode is
		// "0". On failure, on an empty reply or on a non-zero code, the form is never bound and
		// its fields stay null.
		getWorkFlow(savedInstanceState);

	}

	private void bindView() {
		initTitle();
		title_add.setVisibility(View.GONE);
		if (getString(R.string.w_ip).contains("lh")) {
			title_ok.setVisibility(View.GONE);
		} else {
			title_ok.setVisibility(View.VISIBLE);
		}
		title_ok.setText("提交");
		title_text.setVisibility(View.VISIBLE);
		title_text.setText(R.string.travelapply_add_title);
		title_ok.setOnClickListener(this);
		smsCb = (CheckBox) findViewById(R.id.sms_cb);

		// When editing an existing record the SMS box is hidden here, but the non-"lh" branch
		// below makes it visible again.
		if (CommonUtils.isNotEmpty(TravelApplyID)) {
			smsCb.setVisibility(View.GONE);
		}

		toNameTv = (TextView) this.findViewById(R.id.to_name);
		sdateTv = (EditText) this.findViewById(R.id.sdate);
		stimeTv = (EditText) this.findViewById(R.id.stime);

		edateTv = (EditText) this.findViewById(R.id.edate);
		etimeTv = (EditText) this.findViewById(R.id.etime);

		splaceTv = (EditText) this.findViewById(R.id.splace);
		eplaceTv = (EditText) this.findViewById(R.id.eplace);

		toolTv = (Spinner) this.findViewById(R.id.tool);
		edit_fee = (EditText) this.findViewById(R.id.edit_fee);

		jobEt = (EditText) this.findViewById(R.id.job);
		reasonEt = (EditText) this.findViewById(R.id.reason);
		otherPerEt = (EditText) this.findViewById(R.id.other_per);
		requestEt = (EditText) this.findViewById(R.id.request);
		oper_choiceTv = (TextView) this.findViewById(R.id.oper_choice);
		choseworkf = (RelativeLayout) findViewById(R.id.choseworkf);
		noflowforward = (RelativeLayout) findViewById(R.id.noflowforward);
		workfl = (TextView) findViewById(R.id.workfl);
		flowdesc = (TextView) findViewById(R.id.flowdesc);
		chufaR = (RelativeLayout) findViewById(R.id.chufaR);
		feeR = (RelativeLayout) findViewById(R.id.feeR);
		deptR = (RelativeLayout) findViewById(R.id.deptR);
		toolR = (RelativeLayout) findViewById(R.id.toolR);
		withR = (RelativeLayout) findViewById(R.id.withR);
		tiaojR = (RelativeLayout) findViewById(R.id.tiaojR);
		btnarea = (LinearLayout) findViewById(R.id.btnarea);
		btnpost = (Button) findViewById(R.id.btnpost);
		btnsearch = (Button) findViewById(R.id.btnsearch);
		if (getString(R.string.w_ip).contains("lh")) {
			btnarea.setVisibility(View.VISIBLE);
			splaceTv.setVisibility(View.GONE);
			// In the "lh" variant these hidden fields are given fixed values so validateFields
			// passes without the user seeing them. jobEt is overwritten afterwards by init with
			// the department name.
			splaceTv.setText("临海");

			toolTv.setVisibility(View.GONE);
			edit_fee.setText("1");
			edit_fee.setVisibility(View.GONE);
			smsCb.setVisibility(View.GONE);

			otherPerEt.setText("1");
			jobEt.setText("1");
			

			chufaR.setVisibility(View.GONE);
			feeR.setVisibility(View.GONE);
			deptR.setVisibility(View.GONE);
			toolR.setVisibility(View.GONE);
			withR.setVisibility(View.GONE);
			tiaojR.setVisibility(View.GONE);

			// In the "lh" variant title_ok is hidden and btnpost submits instead, so both paths
			// must run the same validate-then-save sequence.
			btnpost.setOnClickListener(this);
			btnsearch.setOnClickListener(this);
		} else {
			chufaR.setVisibility(View.VISIBLE);
			feeR.setVisibility(View.VISIBLE);
			deptR.setVisibility(View.VISIBLE);
			toolR.setVisibility(View.VISIBLE);
			withR.setVisibility(View.VISIBLE);
			tiaojR.setVisibility(View.VISIBLE);
			smsCb.setVisibility(View.VISIBLE);

		}
	}

	/** set OnClickListener */
	private void setListener() {
		smsCb.setOnClickListener(this);
		oper_choiceTv.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);

		sdateTv.setClickable(true);
		sdateTv.setOnClickListener(this);
		stimeTv.setClickable(true);
		stimeTv.setOnClickListener(this);

		edateTv.setClickable(true);
		edateTv.setOnClickListener(this);
		etimeTv.setClickable(true);
		etimeTv.setOnClickListener(this);
	}

	// 初始化数据
	private void init(Bundle savedInstanceState) {
		// 从本地配置中取得添加时的显示数据
		String resultBook = DFPreferenceUtils.getTravelWorkBook(this);
		if (CommonUtils.isNotEmpty(resultBook)) {

			// 交通工具列表
			ArrayAdapter<Option> ApplyTypeAdapter = new ArrayAdapter<Option>(
					this, android.R.layout.simple_spinner_item,
					CommonUtils.getCustomHashmap(resultBook, "transport"));
			toolTv.setAdapter(ApplyTypeAdapter);
			ApplyTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		// 下级默认为上级负责人
		jobEt.setText(application.getDepartname());
		// The superior from the session is the default receiver. It can be replaced by a picked
		// person, a fixed workflow approver or the loaded record.
		recvOperID = application.getParoperid();
		toNameTv.setText(application.getParopername());

		// 得到系统年月日
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// Looper.prepare gives this worker thread a message queue, so a Toast can be built here if
		// showToast is reached. The looper is quit before Looper.loop(), so the thread then ends.
		new Thread() {
			public void run() {
				Looper.prepare();
				// Message 1 shows the title spinner. 3 follows loading an existing record, 2
				// follows loading the SMS default for a new one. handleMessage runs on the main
				// thread because the handler was created there.
				handler.sendEmptyMessage(1);

				if (CommonUtils.isNotEmpty(TravelApplyID)) {
					getServerData();

					handler.sendEmptyMessage(3);
				} else {
					getSmsCheckFlag();
					handler.sendEmptyMessage(2);
				}

				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	// 从服务器获取数据
	private void getSmsCheckFlag() {
		if (CommonUtils.isNetOk(this) == false) {
			showToast(R.string.net_error);
			return;
		}

		// These parameters are added to whatever paraMap already holds; the map is not cleared
		// first here.
		paraMap.put("dicttypeid", "25001");
		paraMap.put("dictid", "6");

		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.pa_dictionary_qry), param);
		ret = CommonUtils.getHashmap(responseXml);
		datalist = (ArrayList<HashMap<String, String>>) CommonUtils
				.getDataList(responseXml).get("datalist");
	}

	// 从服务器获取数据
	private void getServerData() {
		if (CommonUtils.isNetOk(this) == false) {
			showToast(R.string.net_error);
			return;
		}
		// Clearing first keeps the query to exactly these two keys.
		paraMap.clear();
		paraMap.put("travelapplyid", TravelApplyID);
		paraMap.put("pagesize", "1");

		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.cl_travelapply_qry), param);
		ret = CommonUtils.getHashmap(responseXml);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				title_ok.setVisibility(View.VISIBLE);
				if (getString(R.string.w_ip).contains("lh")) {
					title_ok.setVisibility(View.GONE);
				}

				titleloading.setVisibility(View.GONE);

				// An empty responseXml covers both a failed call and the early return taken when
				// the network is down.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				}

				else {
					// 获取返回XML串中ret相关信息---------------------错误代码-----------------------------错误信息
					ret = CommonUtils.getHashmap(responseXml);
					// errorcode "0" is success. Only then is RESULT_OK set and the screen closed;
					// on failure it stays open so the user can retry.
					if ("0".equals(ret.get("errorcode"))) {
						showToast(ret.get("errordesc"));
						setResult(Activity.RESULT_OK);
						creatId = ret.get("travelapplyid");
						if (recvOperID.contains(",")) {
							String[] arr = recvOperID.split(",");
							if (arr != null && arr.length > 0) {
								for (int i = 0; i < arr.length; i++) {
									String receiveId = CommonUtils
											.getMobileNoByOperID(arr[i]);
									// 判断短信业务状态
									SharedPreferences pref = getSharedPreferences(
											"qix", Context.MODE_PRIVATE);
									if (CommonUtils.isNotEmpty(receiveId)
											&& (pref.getInt(
													SessionApplication
															.getInstance()
															.getUserName()
															+ "_login", 0)) == 1) {
										if (CommonUtils.isNotEmpty(creatId)) {

										}
									}
								}
							}
						} else {
							String receiveId = CommonUtils
									.getMobileNoByOperID(recvOperID);
							// 判断短信业务状态
							SharedPreferences pref = getSharedPreferences("qix",
									Context.MODE_PRIVATE);
							if (CommonUtils.isNotEmpty(receiveId)
									&& (pref.getInt(
											SessionApplication.getInstance()
													.getUserName() + "_login",
											0)) == 1) {
								if (CommonUtils.isNotEmpty(creatId)) {

								}
							}
						}
						finish();
					} else {
						showToast(ret.get("errordesc"));
					}

				}
				break;
			case 1:
				title_ok.setVisibility(View.GONE);
				titleloading.setVisibility(View.VISIBLE);
				break;
			case 2:
				titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
				if (getString(R.string.w_ip).contains("lh")) {
					title_ok.setVisibility(View.GONE);
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else if ("0".equals(ret.get("errorcode"))
						&& datalist.size() > 0) {

					String useFlag = (String) ((HashMap<?, ?>) datalist.get(0)).get("useflag");
					if ("1".equals(useFlag)) {
						smsCb.setChecked(true);
					} else {
						smsCb.setChecked(false);
					}
				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			case 3:

				titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
				if (getString(R.string.w_ip).contains("lh")) {
					title_ok.setVisibility(View.GONE);
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					if ("0".equals(ret.get("errorcode"))) {
						ArrayList<HashMap<String, String>> datalist = (ArrayList<HashMap<String, String>>) CommonUtils
								.getDataList(responseXml).get("datalist");
						HashMap<String, String> datalistmap = datalist.get(0);
						// The stored times are 14 digits, as built in saveDataToServer: yyyyMMdd
						// followed by HHmm00. substring(0, 8) is the date part and substring(8)
						// the "HHmm00" time part. A shorter value makes substring throw.
						sdateTv.setText(DateUtils.formatDate(datalistmap.get(
								"starttime").substring(0, 8)));
						stimeTv.setText(DateUtils.formatTime(datalistmap.get(
								"starttime").substring(8)));
						edateTv.setText(DateUtils.formatDate(datalistmap.get(
								"endtime").substring(0, 8)));
						etimeTv.setText(DateUtils.formatTime(datalistmap.get(
								"endtime").substring(8)));

						// The transport value is the option id, so the spinner position holding the
						// option with that id is selected.
						CommonUtils.selectOptionById(toolTv, datalistmap.get("transport"));

						reasonEt.setText(datalistmap
								.get("travelreason"));

						requestEt
								.setText(datalistmap.get("support"));
						otherPerEt.setText(datalistmap
								.get("entourage"));

						jobEt.setText(datalistmap.get("department"));
						splaceTv.setText(datalistmap.get("fromaddr"));
						eplaceTv.setText(datalistmap.get("goaddr"));
						recvOperID = datalistmap.get("recvoperid");
						toNameTv.setText(datalistmap.get("recvopername"));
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

	@SuppressLint("HandlerLeak")
	Handler startDateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STARTDATE_DIALOG_ID:
				showDialog(STARTDATE_DIALOG_ID);
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	Handler startDateTimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STARTDATETIME_DIALOG_ID:
				showDialog(STARTDATETIME_DIALOG_ID);
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler endDateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENDDATE_DIALOG_ID:
				showDialog(ENDDATE_DIALOG_ID);
				break;
			}
		}

	};

	@SuppressLint("HandlerLeak")
	Handler endDateTimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENDDATETIME_DIALOG_ID:
				showDialog(ENDDATETIME_DIALOG_ID);
				break;
			}
		}

	};

	// 起始时间日期控件
	private DatePickerDialog.OnDateSetListener StartDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// These fields are shared by all four pickers. monthOfYear is zero-based, so 2 is
			// shown as "03", and single-digit days are zero-padded, e.g. 5 becomes "05".
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			sdateTv.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
					.append("-")
					.append((mDay < 10) ? ("0" + mDay) : mDay));

		}
	};

	// 起始时间时间控件
	private TimePickerDialog.OnTimeSetListener StartDateTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			mHour = hourOfDay;
			mMinute = minute;
			// Hours and minutes are zero-padded to two digits, e.g. 9:5 becomes "09:05".
			// saveDataToServer strips the colon.
			stimeTv.setText(new StringBuilder()
					.append((mHour < 10) ? ("0" + mHour) : mHour).append(":")
					.append((mMinute < 10) ? ("0" + mMinute) : mMinute));
		}
	};

	// 截止时间日期控件
	private DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			edateTv.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1))
					.append("-")
					.append((mDay < 10) ? ("0" + mDay) : mDay));

		}
	};

	// 截止时间时间控件
	private TimePickerDialog.OnTimeSetListener EndDateTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			mHour = hourOfDay;
			mMinute = minute;
			etimeTv.setText(new StringBuilder()
					.append((mHour < 10) ? ("0" + mHour) : mHour).append(":")
					.append((mMinute < 10) ? ("0" + mMinute) : mMinute));
		}
	};

	private boolean validateFields() {
		String StartDateVal = sdateTv.getText().toString();
		String StartDateTimeVal = stimeTv.getText().toString();
		String EndDateVal = edateTv.getText().toString();
		String EndDateTimeVal = etimeTv.getText().toString();
		String TransportVal = ((Option) toolTv.getSelectedItem()) == null ? ""
				: ((Option) toolTv.getSelectedItem()).getId();

		// 交通工具的校验始终按已填写处理
		TransportVal = "5";
		String FromAddr = splaceTv.getText().toString();
		String GoAddr = eplaceTv.getText().toString();
		String department = jobEt.getText().toString();
		boolean result = true;
		if (CommonUtils.isEmpty(StartDateVal)) {
			Toast.makeText(TravelAddActivity.this, "出差开始日期 不能为空！",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (CommonUtils.isEmpty(StartDateTimeVal)) {
			Toast.makeText(TravelAddActivity.this, "出差开始时间点 不能为空！",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (CommonUtils.isEmpty(EndDateVal)) {
			Toast.makeText(TravelAddActivity.this, "出差结束日期 不能为空！",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (CommonUtils.isEmpty(EndDateTimeVal)) {
			Toast.makeText(TravelAddActivity.this, "出差结束时间点 不能为空！",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (!getString(R.string.w_ip).contains("lh")
				&& CommonUtils.isEmpty(TransportVal)) {
			Toast.makeText(TravelAddActivity.this, "交通工具不能为空！",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (CommonUtils.isEmpty(FromAddr)) {
			Toast.makeText(TravelAddActivity.this, "出发地不能为空！",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (CommonUtils.isEmpty(GoAddr)) {
			Toast.makeText(TravelAddActivity.this, "目的地不能为空！",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (CommonUtils.isEmpty(department)) {
			Toast.makeText(TravelAddActivity.this, "所在部门不能为空！",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if (reasonEt.getText().length() > 240) {
			Toast.makeText(TravelAddActivity.this, "出差事由不能多于240个字符",
					Toast.LENGTH_SHORT).show();
			result = false;
		} else if ("true".equals(model.getHaveworkflow())
				&& flowdesc.getTag() == null) {
			showToast("请选择审批流程");
			result = false;
		}
		return result;
	}

	public void saveDataToServer() {
		String StartDateVal = sdateTv.getText().toString();
		String StartDateTimeVal = stimeTv.getText().toString();
		String EndDateVal = edateTv.getText().toString();
		String EndDateTimeVal = etimeTv.getText().toString();
		String TransportVal = "";
		if (((Option) toolTv.getSelectedItem()) != null) {
			TransportVal = ((Option) toolTv.getSelectedItem()).getId();
		}
		if (getString(R.string.w_ip).contains("lh")) {
			TransportVal = "5";
		}

		String TravelReasonVal = reasonEt.getText().toString();
		String EntourageVal = otherPerEt.getText().toString();
		String SupportVal = requestEt.getText().toString();
		boolean SmsNotifyCheckFlag = smsCb.isChecked();
		String SmsNotifyCheckValue = "0";

		if (SmsNotifyCheckFlag) {
			SmsNotifyCheckValue = "1";
		} else {
			SmsNotifyCheckValue = "0";
		}
		String fromAddr = splaceTv.getText().toString();
		String toAddr = eplaceTv.getText().toString();
		String department = jobEt.getText().toString();
		String fee_in = "";
		if (edit_fee.getText().length() != 0) {
			fee_in = edit_fee.getText().toString();
		}

		if (getString(R.string.w_ip).contains("lh")) {
			SmsNotifyCheckValue = "0";
			fee_in = "1";
		}

		paraMap.clear();
		// "yyyy-MM-dd" and "HH:mm" become yyyyMMddHHmm00. For example, date fields 2 and 5 with
		// 9:30 give a string ending "02050930" + "00". The seconds are always "00".
		paraMap.put("starttime", StartDateVal.replace("-", "")
				+ StartDateTimeVal.replace(":", "") + "00");
		paraMap.put("endtime",
				EndDateVal.replace("-", "") + EndDateTimeVal.replace(":", "")
						+ "00");
		paraMap.put("transport", TransportVal);
		paraMap.put("travelreason", TravelReasonVal);
		paraMap.put("support", SupportVal);
		paraMap.put("expectedcost", fee_in);
		paraMap.put("entourage", EntourageVal);
		paraMap.put("smsnotify", SmsNotifyCheckValue);
		paraMap.put("fromaddr", fromAddr);
		paraMap.put("goaddr", toAddr);
		paraMap.put("informoperid", noticePersonId);

		paraMap.put("department", department);
		// 审批流程
		if ("true".equals(model.getHaveworkflow())) {
			if (CommonUtils.isNotEmpty(workflowid)) {
				paraMap.put("workflowid", workflowid);
			}
			String receiveId = flowdesc.getTag().toString();
			paraMap.put("recvoperid", receiveId);
		} else {
			// Without a workflow, the receiver is the superior from the session, or whoever was
			// chosen in CivilDeptAc or loaded from the record.
			paraMap.put("recvoperid", recvOperID);
		}
		if (CommonUtils.isNotEmpty(TravelApplyID)) {
			paraMap.put("travelapplyid", TravelApplyID);
		}

		// messContent is rebuilt on every save so repeated attempts do not accumulate text.
		if (messContent != null)
			messContent = new StringBuilder();
		messContent.append("出差申请(点击查看)\n");
		String sartdate = CommonUtils
				.formatDateTime(paraMap.get("starttime"));
		String enddate = CommonUtils
				.formatDateTime(paraMap.get("endtime"));
		messContent.append("开始时间:" + sartdate + "\n");
		messContent.append("结束时间:" + enddate + "\n");
		messContent.append("出发地:" + paraMap.get("fromaddr") + "\n");
		messContent.append("目的地:" + paraMap.get("goaddr") + "\n");
		messContent.append("交通工具:" + toolTv.getSelectedItem() + "\n");
		if (CommonUtils.isNotEmpty(fee_in)) {
			messContent.append("预计费用:" + fee_in + "\n");
		}
		messContent.append("出差理由:" + TravelReasonVal);
		String param = CommonUtils.getWebserParam(application, paraMap);
		// 判断新增还是修改
		if (CommonUtils.isNotEmpty(TravelApplyID)) {
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.cl_travelapply_mod), param);
		} else {
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.cl_travelapply_add), param);
		}
	}

	public void onClick(View view) {
		// A fresh Message per click, because a Message cannot be sent twice while queued.
		Message msg = new Message();
		int id = view.getId();
		if (id == R.id.title_left) {
			this.finish();
		} else if (id == R.id.sdate) {
			msg.what = STARTDATE_DIALOG_ID;
			startDateHandler.sendMessage(msg);
		} else if (id == R.id.stime) {
			msg.what = STARTDATETIME_DIALOG_ID;
			startDateTimeHandler.sendMessage(msg);
		} else if (id == R.id.edate) {
			msg.what = ENDDATE_DIALOG_ID;
			endDateHandler.sendMessage(msg);
		} else if (id == R.id.etime) {
			msg.what = ENDDATETIME_DIALOG_ID;
			endDateTimeHandler.sendMessage(msg);
		} else if (id == R.id.ok_btn) {
			// 保存按钮
			if (this.validateFields()) {
				// The save sequence is identical on all three submit buttons: message 1, the
				// blocking save, then message 0 to read responseXml. The order matters, since case
				// 0 reads the response the save just wrote.
				new Thread() {
					public void run() {
						Looper.prepare();
						handler.sendEmptyMessage(1);
						saveDataToServer();
						handler.sendEmptyMessage(0);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}

		} else if (id == R.id.oper_choice) {
			Intent intent = new Intent(this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);

		} else if (id == R.id.title_ok) {
			// 保存数据
			if (this.validateFields()) {
				new Thread() {
					public void run() {
						Looper.prepare();
						handler.sendEmptyMessage(1);
						saveDataToServer();
						handler.sendEmptyMessage(0);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
		} else if (id == R.id.choseworkf) {

			Intent intentc = new Intent();
			intentc.setClass(this, ChooseWorkFlowAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("data", workflowResult);
			intentc.putExtras(bundle);
			startActivityForResult(intentc, CHOOSE_WORK_FLOW_CODE);

		} else if (id == R.id.btnpost) {
			if (this.validateFields()) {
				new Thread() {
					public void run() {
						Looper.prepare();
						handler.sendEmptyMessage(1);
						saveDataToServer();
						handler.sendEmptyMessage(0);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}

		} else if (id == R.id.btnsearch) {
			Intent intents = new Intent(TravelAddActivity.this,
					TravelListActivity.class);
			startActivity(intents);

		} else if (id == R.id.choosetext) {
			Intent intentc1 = new Intent(this, CreateCircleAc.class);
			intentc1.putExtra("fromfile", "true");
			startActivityForResult(intentc1, CHOICE_NOTICE_ACTIVITY_REQUEST_CODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// This request code is 1, the same number as STARTDATE_DIALOG_ID; the two are used in
		// separate namespaces.
		case CHOICE_OPER_ACTIVITY_REQUEST_CODE:
			// 选择上级负责人请求码后
			if (resultCode == Activity.RESULT_OK) {
				// recvOperID may hold several ids joined by commas; the save-result handling
				// splits on ",".
				recvOperID = data.getStringExtra("operid");
				toNameTv.setText(data.getStringExtra("opername"));
			}
			break;
		}
		if (requestCode == CHOOSE_WORK_FLOW_CODE) {

			if (resultCode == Activity.RESULT_OK && data != null) {
				workflowid = data.getStringExtra("workflowid");
				String workflowname = data.getStringExtra("workflowname");
				workfl.setText("审批流程:" + workflowname);

				// The chosen flow only gives an id; the approver comes from this second request
				// and lands in flowdesc's tag.
				getWorkFlowById(workflowid);
			}
		}

		if (requestCode == CHOICE_NOTICE_ACTIVITY_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {

			// These ids are sent as informoperid on the next save.
			noticePersonId = data.getStringExtra("ids");
			o_notice.setText(data.getStringExtra("names"));

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case STARTDATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, StartDateSetListener, mYear,
					mMonth, mDay);
			break;
		case STARTDATETIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, StartDateTimeSetListener,
					mHour, mMinute, true);

			break;
		case ENDDATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, EndDateSetListener, mYear,
					mMonth, mDay);
			break;
		case ENDDATETIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, EndDateTimeSetListener, mHour,
					mMinute, true);

			break;
		}
		return dialog;
	}

	private void getWorkFlow(final Bundle savedInstanceState) {
		RequestParams params = new RequestParams();
		// The login credentials from the session are posted in the request body with each workflow
		// call.
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "flowbind");
		params.addBodyParameter("applytype", "3");
		HttpUtils http = new HttpUtils();
		// The socket timeout is 10000 ms, i.e. 10 s. A timeout leaves the screen unbound and shows
		// a message.
		http.configSoTimeout(10000);// 设置连接网络的timeout参数
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_workflow), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							// A successful reply is also kept in workflowResult and handed to
							// ChooseWorkFlowAc as its "data" extra, so that screen depends on this
							// exact JSON.
							model = JSON.parseObject(
									responseInfo.result, WorkFlowModel.class);
							if ("0".equals(model.getErrorcode())) {
								bindView();
								setListener();
								init(savedInstanceState);
								workflowResult = responseInfo.result;
								// With a workflow, the approver id must end up in flowdesc's tag.
								// validateFields and saveDataToServer read it from there. Here it
								// is set directly when the approver is fixed; otherwise
								// getWorkFlowById sets it after the user picks a flow.
								if ("true".equals(model.getHaveworkflow())) {
									// 审批流程
									if ("true".equals(model
											.getHaveworkflowchoice())) {
										// 是否选择审批流程(如果没有可以选择，下面流程描述会显示流程)
										choseworkf.setVisibility(View.VISIBLE);
										choseworkf.setOnClickListener(TravelAddActivity.this);
									} else {
										flowdesc.setVisibility(View.VISIBLE);
										flowdesc.setTag(model.getParoperid());
										flowdesc.setText("审批人:"
												+ model.getParopername());
										recvOperID = model.getParoperid();
									}
									noflowforward.setVisibility(View.GONE);
								}
							} else {

								showToast(model.getErrordesc());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(R.string.get_data_fail);
					}
				});

	}

	private void getWorkFlowById(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "first");
		params.addBodyParameter("workflowid", id);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);// 设置连接网络的timeout参数
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)
				+ getString(R.string.http_workflow), params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							byIdModel = JSON.parseObject(
									responseInfo.result,
									WorkFlowByIdModel.class);
							if ("0".equals(byIdModel.getErrorcode())) {
								flowdesc.setVisibility(View.VISIBLE);
								flowdesc.setText("审批人:"
										+ byIdModel.getOpername());
								// Setting the tag here is what lets validateFields accept the form
								// once a flow has been chosen.
								flowdesc.setTag(byIdModel.getOperid());
								recvOperID = byIdModel.getOperid();
							} else {

								showToast(byIdModel.getErrordesc());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}
}
