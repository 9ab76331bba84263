package com.lanleto.app.apply.leave;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ImageUtils;
import com.lanleto.utils.WorkFlowByIdModel;
import com.lanleto.utils.WorkFlowModel;
import com.lanleto.utils.mmBimp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Form for creating a leave application, or editing one when the "leaveapplyid" extra is present,
 * with an approver, optional workflow, notice persons and up to six photos.
 */
public class LeaveAddActivity extends CommonActivity implements
		android.view.View.OnClickListener {

	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1; // 选人返回标识
	private Spinner typeTv;
	private CheckBox smsCb;
	private EditText edateTv;
	private EditText sdateTv;
	private EditText reasonEt;
	private EditText stimeTv;
	private EditText etimeTv;
	private TextView toNameTv;
	private String recvOperID = "";
	private String leaveResponseXml = "";
	private TextView annualleavedaysTv;
	private String leavedays = "0";

	private String LeaveApplyID;
	private LoadingDialog loadDialog;
	private static final int STARTDATE_DIALOG_ID = 1;
	private static final int STARTDATETIME_DIALOG_ID = 2;
	private static final int ENDDATE_DIALOG_ID = 3;
	private static final int ENDDATETIME_DIALOG_ID = 4;
	private TextView oper_choiceTv;

	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	private HashMap<String, String> leaveRet;

	private String creatId = "default";

	// 待选审批流程相关
	private TextView chooselabel;
	RelativeLayout choseworkf;
	RelativeLayout noflowforward;
	TextView workfl, flowdesc;
	private String workflowResult = "";
	private int CHOOSE_WORK_FLOW_CODE = 2322;
	private String workflowid = "";
	WorkFlowModel model = new WorkFlowModel();
	WorkFlowByIdModel byIdModel = new WorkFlowByIdModel();

	// 待选知会人
	private LinearLayout chooseNoticePerson;
	private TextView o_notice;
	private String noticePersonId = "";
	private TextView choosetext;
	public final static int CHOICE_NOTICE_ACTIVITY_REQUEST_CODE = 1176;
	private StringBuilder messContent = new StringBuilder();
	Button btnsearch;

	ImageView image_add;
	LinearLayout images_layout;

	private static final int TAKE_PICTURE = 0;
	private List<String> drr = new ArrayList<String>();
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	private String sdcardPathDirTemp = android.os.Environment
			.getExternalStorageDirectory().getPath() + "/qixin/temp/";
	private String sdcardPathDir = android.os.Environment
			.getExternalStorageDirectory().getPath() + "/qixin/";
	private Uri photoUri;
	private String filePath;

	static int nums;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leaveapplyadd);

		Intent filter = getIntent();
		LeaveApplyID = filter.getStringExtra("leaveapplyid");

		image_add = (ImageView) findViewById(R.id.image_add);
		images_layout = (LinearLayout) findViewById(R.id.images_layout);
		image_add.setOnClickListener(this);
		// bindView, setListener and init run only from the success callback of this request, and
		// only when it returns errorcode "0". Until then every view field except the image ones is
		// still null and the form has no click listeners.
		getWorkFlow(savedInstanceState);
		// nums is a static count of the photo slots left. It starts at 6 to match the six-image
		// limit on images_layout.
		nums = 6;

		drr.clear();

		// The camera is told to write into this folder, so the folder has to exist before photo()
		// hands out a file URI in it.
		if (!new File(sdcardPathDirTemp).exists()) {
			new File(sdcardPathDirTemp).mkdirs();// 创建文件夹
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onDestroy() {
		// Deletes the whole sdcardPathDir tree, which includes temp/. This removes camera photos
		// and upload copies once the screen is closed.
		File vFile = new File(sdcardPathDir);
		if (vFile.exists()) {
			deleteFile(vFile);
		}
		super.onDestroy();
	}

	// 删除文件
	private void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
				file.delete();
				return;
			}
		}
	}

	/**
	 * bind view
	 */
	private void bindView() {
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.leaveapply_add_title);
		smsCb = (CheckBox) findViewById(R.id.sms_cb);
		// When an existing application is being edited, the SMS option is hidden.
		if (CommonUtils.isNotEmpty(LeaveApplyID)) {
			smsCb.setVisibility(View.GONE);
		}
		// A w_ip containing "lh" hides SMS notification, shows the notice-person picker, and
		// forces smsnotify to "0" when saving.
		if (getString(R.string.w_ip).contains("lh")) {
			smsCb.setVisibility(View.GONE);
		}
		toNameTv = (TextView) findViewById(R.id.to_name);
		sdateTv = (EditText) findViewById(R.id.sdate);
		stimeTv = (EditText) findViewById(R.id.stime);
		edateTv = (EditText) findViewById(R.id.edate);
		etimeTv = (EditText) findViewById(R.id.etime);
		reasonEt = (EditText) findViewById(R.id.reason);
		typeTv = (Spinner) findViewById(R.id.type);
		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);
		annualleavedaysTv = (TextView) findViewById(R.id.annualleavedays);
		chooselabel = (TextView) findViewById(R.id.chooselabel);
		choseworkf = (RelativeLayout) findViewById(R.id.choseworkf);
		noflowforward = (RelativeLayout) findViewById(R.id.noflowforward);
		workfl = (TextView) findViewById(R.id.workfl);
		flowdesc = (TextView) findViewById(R.id.flowdesc);
		chooseNoticePerson = (LinearLayout) findViewById(R.id.chooseNoticePerson);
		o_notice = (TextView) findViewById(R.id.o_notice);
		choosetext = (TextView) findViewById(R.id.choosetext);
		
		if (getString(R.string.w_ip).contains("lh")) {
			chooseNoticePerson.setVisibility(View.VISIBLE);
			choosetext.setOnClickListener(this);
		}
		btnsearch = (Button) findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(this);
	}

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

	/**
	 * @Description 初始化
	 */
	private void init(final Bundle savedInstanceState) {
		// The receiver defaults to the application's paroper. getWorkFlow may later replace it
		// with a workflow approver.
		toNameTv.setText(application.getParopername());
		recvOperID = application.getParoperid();

		// The current date and time are the starting values for the four pickers.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// The SOAP calls block, so they run on this worker thread and hand results back through
		// handler messages: 1 shows the loading dialog, 3 fills an existing application, 2 fills a
		// new one. Looper.prepare lets code that needs a Looper, such as a Toast, run on this
		// thread. The looper is quit once the work is done, so Looper.loop returns and the thread ends.
		new Thread() {
			public void run() {
				Looper.prepare();
				handler.sendEmptyMessage(1);
				if (CommonUtils.isNotEmpty(LeaveApplyID)) {
					getLeaveDays();
					getServerData();
					handler.sendEmptyMessage(3);
				} else {
					getSmsCheckFlag(); // 获取短信提醒信息
					getLeaveDays();
					handler.sendEmptyMessage(2);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

	}

	private void getSmsCheckFlag() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// The reply is stored in responseXml, ret and datalist, which handler case 2 reads.
			paraMap.put("dicttypeid", "25001");
			paraMap.put("dictid", "6");
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils
					.getWebservice(url, namespace, soap_action,
							getString(R.string.pa_dictionary_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("datalist");
		}
	}

	/** Fills the leave-type spinner from the last leave-type reply, and keeps its leave days. */
	private void setLeaveTypes() {
		ArrayAdapter<Option> ApplyTypeAdapter = new ArrayAdapter<Option>(
				LeaveAddActivity.this,
				android.R.layout.simple_spinner_item,
				CommonUtils.getCustomHashmap(leaveResponseXml,
						"leavetype"));
		typeTv.setAdapter(ApplyTypeAdapter);
		ApplyTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		leavedays = leaveRet.get("leavedays");
	}

	private void getLeaveDays() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// paraMap is not cleared here, so this query also sends whatever getSmsCheckFlag left
			// in it. The result goes into leaveResponseXml and leaveRet rather than responseXml
			// and ret, so it does not overwrite the SMS query that handler case 2 reads first.
			String param = CommonUtils.getWebserParam(application, paraMap);
			leaveResponseXml = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.do_clleaveapply_add_qryone), param);
			leaveRet = CommonUtils.getHashmap(leaveResponseXml);
		}
	}

	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// paraMap is shared by all the SOAP queries, so it is cleared first. pagesize is "1"
			// because only the single record for LeaveApplyID is wanted.
			paraMap.clear();
			paraMap.put("leaveapplyid", LeaveApplyID);
			paraMap.put("pagesize", "1");
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
					getString(R.string.cl_leaveapply_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
		}
	}

	/**
	 * @Description 验证必填字段
	 * @return true 必填项都填写了 false 必填项有漏填的
	 */
	private boolean validateFields() {
		// getSelectedItem is null when the spinner has no adapter, which happens before handler
		// case 2 has loaded the leave types.
		final String StartDateVal = sdateTv.getText().toString();
		final String StartDateTimeVal = stimeTv.getText().toString();
		final String EndDateVal = edateTv.getText().toString();
		final String EndDateTimeVal = etimeTv.getText().toString();
		String LeaveTypeVal = ((Option) typeTv.getSelectedItem()) == null ? ""
				: ((Option) typeTv.getSelectedItem()).getId();

		if (CommonUtils.isEmpty(StartDateVal)) {
			Toast.makeText(LeaveAddActivity.this, "请假开始日期 不能为空！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(StartDateTimeVal)) {
			Toast.makeText(LeaveAddActivity.this, "请假开始时间点 不能为空！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(EndDateVal)) {
			Toast.makeText(LeaveAddActivity.this, "请假结束日期 不能为空！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(EndDateTimeVal)) {
			Toast.makeText(LeaveAddActivity.this, "请假结束时间点 不能为空！",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(LeaveTypeVal)) {
			Toast.makeText(LeaveAddActivity.this, "请假类型不能为空！",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		// When the server says a workflow applies, the flowdesc tag holds the approver id. It is
		// set either from the fixed approver in getWorkFlow or after a workflow is picked in
		// getWorkFlowById.
		if ("true".equals(model.getHaveworkflow())) {
			if (flowdesc.getTag() == null) {
				showToast("请选择审批流程");
				return false;
			}
		}
		return true;
	}

	public void saveDataToServer() {

		final String StartDateVal = sdateTv.getText().toString();
		final String StartDateTimeVal = stimeTv.getText().toString();
		final String EndDateVal = edateTv.getText().toString();
		final String EndDateTimeVal = etimeTv.getText().toString();
		final String LeaveTypeVal = ((Option) typeTv.getSelectedItem()).getId();
		final String LeaveReasonVal = reasonEt.getText().toString();
		final boolean SmsNotifyCheckFlag = smsCb.isChecked();
		String SmsNotifyCheckValue;
		if (SmsNotifyCheckFlag) {
			SmsNotifyCheckValue = "1";
		} else {
			SmsNotifyCheckValue = "0";
		}
		
		if (getString(R.string.w_ip).contains("lh")) {
			SmsNotifyCheckValue = "0";
		}

		paraMap.clear();

		// Turns "yyyy-MM-dd" plus "HH:mm" into the 14-digit "yyyyMMddHHmmss" form by stripping the
		// separators and appending "00" seconds. dateDiff below parses the same pattern.
		paraMap.put(
				"starttime",
				StartDateVal.replace("-", "") + StartDateTimeVal.replace(":", "")
						+ "00");
		paraMap.put("endtime",
				EndDateVal.replace("-", "") + EndDateTimeVal.replace(":", "")
						+ "00");

		paraMap.put("leavetype", LeaveTypeVal);
		paraMap.put("informoperid",noticePersonId);

		long hour = CommonUtils.dateDiff(StartDateVal.replace("-", "")
				+ StartDateTimeVal.replace(":", "") + "00", EndDateVal.replace(
				"-", "") + EndDateTimeVal.replace(":", "") + "00",
				"yyyyMMddHHmmss", "h");

		// Leave type "5" is annual leave, and the checks run in a fixed order. The end must be at
		// least a minute after the start, the whole-hour difference must be above 0, and the hours
		// may not exceed leavedays * 24. For example, leavedays "1.5" allows 36 hours, so a
		// 37-hour request is rejected. leavedays stays "0" until handler case 2 loads it, and then
		// every annual request counts as over the limit.
		if (LeaveTypeVal.equals("5")) {// 年假 不能超过
			double leaveHours = Double.parseDouble(leavedays) * 24;
			if (CommonUtils.dateDiff(StartDateVal.replace("-", "")
					+ StartDateTimeVal.replace(":", "") + "00",
					EndDateVal.replace("-", "") + EndDateTimeVal.replace(":",
							"") + "00", "yyyyMMddHHmmss", "m") <= 0) {
				// In this path the outcome is passed to handler case 0 through sentinel strings in
				// responseXml. That case checks them before it tries to parse responseXml as a
				// server reply.
				responseXml = "timenotvalue";
				return;
			}
			if (hour <= 0) {
				responseXml = "yearless";
				return;
			}
			if (leaveHours < hour) {
				responseXml = "overrun";
				return;
			}
			
		} else {
			if (CommonUtils.dateDiff(StartDateVal.replace("-", "")
					+ StartDateTimeVal.replace(":", "") + "00",
					EndDateVal.replace("-", "") + EndDateTimeVal.replace(":",
							"") + "00", "yyyyMMddHHmmss", "m") <= 0) {
				responseXml = "timenotvalue";
				return;
			}
		}

		paraMap.put("leavereason", LeaveReasonVal);
		paraMap.put("smsnotify", SmsNotifyCheckValue);
		if ("true".equals(model.getHaveworkflow())) {
			if (CommonUtils.isNotEmpty(workflowid)) {
				paraMap.put("workflowid", workflowid);
			}
			String receiveId = flowdesc.getTag().toString();
			paraMap.put("recvoperid", receiveId);
		} else {
			paraMap.put("recvoperid", recvOperID);
		}
		if (CommonUtils.isNotEmpty(LeaveApplyID)) {// 修改
			paraMap.put("leaveapplyid", LeaveApplyID);
		}

		// post to web service
		if (messContent != null) {
			messContent = new StringBuilder();
		}
		messContent.append("请假申请(点击查看)\n");
		String startDate = CommonUtils.formatDateTime(paraMap.get("starttime"));
		String endDate = CommonUtils.formatDateTime(paraMap.get("endtime"));
		messContent.append("请假类型:" + typeTv.getSelectedItem() + "\n");
		messContent.append("开始时间:" + startDate + "\n");
		messContent.append("结束时间:" + endDate + "\n");
		messContent.append("请假事由:" + LeaveReasonVal);
		String param = CommonUtils.getWebserParam(application, paraMap);
		if (CommonUtils.isNotEmpty(LeaveApplyID)) {
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.cl_leaveapply_mod), param);
		} else {
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.cl_leaveapply_add), param);
		}
	}

	// Need handler for callbacks to the UI thread onclick处理
	@Override
	public void onClick(View v) {
		// Picker clicks post a message to a handler, so each dialog opens on the next pass of the
		// main loop. Each handler reacts only to its own what value.
		Message msg = new Message();
		switch (v.getId()) {
		// 日期选择框
		case R.id.sdate:
			msg.what = STARTDATE_DIALOG_ID;
			startDateHandler.sendMessage(msg);
			break;
		case R.id.stime:
			msg.what = STARTDATETIME_DIALOG_ID;
			startDateTimeHandler.sendMessage(msg);
			break;
		case R.id.edate:
			msg.what = ENDDATE_DIALOG_ID;
			endDateHandler.sendMessage(msg);
			break;
		case R.id.etime:
			msg.what = ENDDATETIME_DIALOG_ID;
			endDateTimeHandler.sendMessage(msg);
			break;
		case R.id.ok_btn: // 保存
			if (validateFields()) {
				postDataToService();
			}

			break;
		case R.id.oper_choice:
			Intent intent = new Intent(this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.choseworkf:
			Intent intentc = new Intent();
			intentc.setClass(this, ChooseWorkFlowAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("data", workflowResult);
			intentc.putExtras(bundle);
			startActivityForResult(intentc, CHOOSE_WORK_FLOW_CODE);
			break;
		case R.id.btnsearch:
			Intent intents = new Intent();
			intents.setClass(this, LeaveListActivity.class);
			startActivity(intents);
			break;
		case R.id.choosetext:
			Intent intentc2 = new Intent(this, CreateCircleAc.class);
			intentc2.putExtra("fromfile", "true");
			startActivityForResult(intentc2, CHOICE_NOTICE_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.image_add:

			// Before the camera opens, ClearMemoryService is started when available memory is
			// below 200 or the total reported by getPhoneTotalM is below 1000.
			if (images_layout.getChildCount() == 6) {
				Toast.makeText(this, "最多只能选6张图片", Toast.LENGTH_SHORT).show();
			} else {
				if (CommonUtils.getAvailMemory(this) < 200
						|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
					startService(new Intent(this, ClearMemoryService.class));
				}
				photo();
			}
		default:
			break;
		}
	}

	/**
	 * A path is only produced when external storage is mounted. Otherwise no file is made and the
	 * camera is not started. filePath is kept in a field because the camera writes to
	 * EXTRA_OUTPUT, and onActivityResult reads the photo from that path.
	 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			File file = null;
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				filePath = sdcardPathDirTemp + System.currentTimeMillis()
						+ ".JPEG";
				file = new File(filePath);
			}
			if (file != null) {
				photoUri = Uri.fromFile(file);
				openCameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION,
						0);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bitmap is scaled down with ImageUtils.comp for the thumbnail only. drr keeps the
	 * original path for upload, and delete_bitmaps keeps the thumbnail so it can be recycled. drr,
	 * delete_bitmaps and the children of images_layout must stay in the same order.
	 */
	private void startPhotoZoom(String uri) throws IOException {

		Bitmap bitmap = ImageUtils.comp(mmBimp.getLocalBitmap(uri), 300, 400);
		drr.add(uri);
		nums--;
		delete_bitmaps.add(bitmap);

		final View images_view = View.inflate(this,
				R.layout.mmitem_published_grida, null);
		ImageView image = (ImageView) images_view.findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		images_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nums++;
				// 按位置移除路径和缩略图，保持与已显示图片一一对应
				if (images_view == images_layout.getChildAt(0)) {
					drr.remove(0);
					delete_bitmaps.remove(0).recycle();
				}
				if (images_view == images_layout.getChildAt(1)) {
					drr.remove(1);
					delete_bitmaps.remove(1).recycle();
				}
				if (images_view == images_layout.getChildAt(2)) {
					drr.remove(2);
					delete_bitmaps.remove(2).recycle();
				}
				if (images_view == images_layout.getChildAt(3)) {
					drr.remove(3);
					delete_bitmaps.remove(3).recycle();
				}
				if (images_view == images_layout.getChildAt(4)) {
					drr.remove(4);
					delete_bitmaps.remove(4).recycle();
				}
				if (images_view == images_layout.getChildAt(5)) {
					drr.remove(5);
					delete_bitmaps.remove(5).recycle();
				}
				// The view is removed only after the index checks, because those checks depend on
				// where the view currently sits in the layout.
				images_layout.removeView(images_view);
				// Exactly 5 left means the layout was full before this removal, so the add button
				// comes back.
				if (images_layout.getChildCount() == 5) {
					image_add.setVisibility(View.VISIBLE);
				}
			}
		});

		images_layout.addView(images_view);
		// After the sixth photo the add button is hidden. onClick also refuses a seventh.
		if (images_layout.getChildCount() == 6) {
			image_add.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			recvOperID = data.getStringExtra("operid");
			toNameTv.setText(data.getStringExtra("opername"));
		}
		if (requestCode == CHOOSE_WORK_FLOW_CODE && resultCode == RESULT_OK
				&& data != null) {
			workflowid = data.getStringExtra("workflowid");
			String workflowname = data.getStringExtra("workflowname");
			workfl.setText("审批流程:" + workflowname);
			getWorkFlowById(workflowid);
		}
		if (requestCode == CHOICE_NOTICE_ACTIVITY_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			noticePersonId = data.getStringExtra("ids");
			o_notice.setText(data.getStringExtra("names"));
		}
		// Only the stored filePath is used here. The result intent is not read for the image.
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK
				&& drr.size() < 7) {
			try {
				if (filePath != null) {
					startPhotoZoom(filePath);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * showDialog creates each dialog only once per id and then reuses it. The mYear to mMinute
	 * seeds therefore apply only the first time each picker opens.
	 */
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

	/**
	 * The start and end listeners share mYear to mMinute. If the end picker has not been created
	 * yet, it opens at the start value that was just chosen.
	 */
	private DatePickerDialog.OnDateSetListener StartDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// DatePicker months are 0-based, so 1 is added. Month and day are padded to two
			// digits, so monthOfYear 2 and dayOfMonth 5 give "-03-05".
			sdateTv.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
	};
	private TimePickerDialog.OnTimeSetListener StartDateTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			stimeTv.setText(new StringBuilder()
					.append(mHour < 10 ? "0" + mHour : mHour).append(":")
					.append(mMinute < 10 ? "0" + mMinute : mMinute));
		}
	};
	private DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			edateTv.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
	};
	private TimePickerDialog.OnTimeSetListener EndDateTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			etimeTv.setText(new StringBuilder()
					.append(mHour < 10 ? "0" + mHour : mHour).append(":")
					.append(mMinute < 10 ? "0" + mMinute : mMinute));
		}
	};

	@SuppressLint({ "HandlerLeak", "ShowToast" })
	private Handler handler = new Handler() {

		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 展示读取框
				loadDialog = new LoadingDialog(LeaveAddActivity.this,
						getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;
			case 3:// 详情
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					return;
				}

				// starttime and endtime come as 14 digits. The first 8 are the date and the rest
				// are the time. leavetype is the option id that the spinner position is looked up by.
				if ("0".equals(ret.get("errorcode"))) {
					HashMap<String, String> datalistmap = (HashMap<String, String>) ((ArrayList) CommonUtils
							.getDataList(responseXml).get("datalist")).get(0);
					sdateTv.setText(DateUtils.formatDate(datalistmap.get(
							"starttime").substring(0, 8)));
					stimeTv.setText(DateUtils.formatTime(datalistmap.get(
							"starttime").substring(8)));
					edateTv.setText(DateUtils.formatDate(datalistmap.get(
							"endtime").substring(0, 8)));
					etimeTv.setText(DateUtils.formatTime(datalistmap.get(
							"endtime").substring(8)));
					reasonEt.setText(datalistmap.get("leavereason"));
					if (CommonUtils.isNotEmpty(leaveResponseXml)
							&& "0".equals(leaveRet.get("errorcode"))) {
						setLeaveTypes();
					}
					CommonUtils.selectOptionById(typeTv, datalistmap.get("leavetype"));
					recvOperID = (datalistmap.get("recvoperid"));
					toNameTv.setText(datalistmap.get("recvopername"));
				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			case 2:// 设置
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					return;
				} else {
					// The dictionary entry's useflag "1" pre-ticks the SMS box.
					if ("0".equals(ret.get("errorcode"))
							&& datalist.size() > 0) {
						String useFlag = datalist.get(0).get("useflag");
						if ("1".equals(useFlag)) {
							smsCb.setChecked(true);
						}
					} else {
						showToast(ret.get("errordesc"));
					}
				}
				if (CommonUtils.isEmpty(leaveResponseXml)) {
					showToast(R.string.get_data_fail);
					return;
				} else {
					if ("0".equals(leaveRet.get("errorcode"))) {
						setLeaveTypes();
						// The label stays hidden for "0", and a negative balance is shown as 0
						// days.
						if (!"0".equals(leavedays)) {
							Double dateLeave = Double.parseDouble(leavedays);
							if (dateLeave <= 0) {
									annualleavedaysTv.setVisibility(View.VISIBLE);
									annualleavedaysTv.setText("您还有 " + "0"
											+ " 天年假");
							} else {
								annualleavedaysTv.setVisibility(View.VISIBLE);
								annualleavedaysTv.setText("您还有 " + leavedays
										+ " 天年假");
							}

						}
					} else {
						showToast(leaveRet.get("errordesc"));
					}
				}
				break;
			case 0:// 保存
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				// The sentinel strings are handled before the reply is treated as XML. On
				// errorcode "0" the result is set to RESULT_OK and the screen closes.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else if (responseXml.equals("overrun")) {
					showToast("请假时长超出限制");
				} else if (responseXml.equals("timenotvalue")) {
					showToast("结束时间应大于开始时间");
				} else if (responseXml.equals("yearless")) {
					showToast("年休假请假时长必须大于一小时");
				} else {
					ret = CommonUtils.getHashmap(responseXml);
					if ("0".equals(ret.get("errorcode"))) {
						showToast(ret.get("errordesc"));
						setResult(RESULT_OK);
						creatId = ret.get("leaveapplyid");
						// A comma-separated recvOperID holds several receivers, and each one is
						// looked up on its own.
						if (recvOperID.contains(",")) {// 多个,拆分
							String[] arr = recvOperID.split(",");
							if (arr != null && arr.length > 0) {
								for (int i = 0; i < arr.length; i++) {
									String receiveId = CommonUtils
											.getMobileNoByOperID(arr[i]);
									SharedPreferences pref = getSharedPreferences(
											"qix", MODE_PRIVATE);
									if (CommonUtils.isNotEmpty(receiveId)
											&& pref.getInt(SessionApplication
													.getInstance().getUserName()
													+ "_login", 0) == 1) {
										CommonUtils.isNotEmpty(creatId);
									}
								}
							}
						} else {
							String receiveId = CommonUtils
									.getMobileNoByOperID(recvOperID);
							SharedPreferences pref = getSharedPreferences(
									"qix", MODE_PRIVATE);
							if (CommonUtils.isNotEmpty(receiveId)
									&& pref.getInt(SessionApplication
											.getInstance().getUserName()
											+ "_login", 0) == 1) {
								CommonUtils.isNotEmpty(creatId);
							}
						}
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

	private void getWorkFlow(final Bundle savedInstanceState) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "flowbind");
		params.addBodyParameter("applytype", "2");

		HttpUtils http = new HttpUtils();
		// Times out after 10 seconds without data. applytype "2" and m "flowbind" ask for the
		// workflow binding of leave applications.
		http.configSoTimeout(10 * 1000);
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
							model = JSON.parseObject(responseInfo.result,
									WorkFlowModel.class);

							if ("0".equals(model.getErrorcode())) {
								// 数据成功返回后，进行layout绑定
								bindView();
								setListener();
								init(savedInstanceState);

								// The raw reply is kept so that ChooseWorkFlowAc can be started
								// with it.
								workflowResult = responseInfo.result;
								// Workflow with a choice shows the picker row. Workflow without a
								// choice puts the fixed approver into the flowdesc tag and
								// recvOperID. In both cases the manual approver row is hidden.
								if ("true".equals(model.getHaveworkflow())) {
									if ("true".equals(model
											.getHaveworkflowchoice())) {
										choseworkf.setVisibility(View.VISIBLE);
										choseworkf.setOnClickListener(LeaveAddActivity.this);
									} else {
										flowdesc.setVisibility(View.VISIBLE);
										flowdesc.setTag(model.getParoperid());
										flowdesc.setText("审批人:"
												+ model.getParopername());
										recvOperID = model.getParoperid();

									}
									noflowforward.setVisibility(View.GONE);
									chooselabel.setVisibility(View.GONE);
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
		// m "first" asks for the approver of the chosen workflow. Its id becomes both the flowdesc
		// tag and recvOperID.
		params.addBodyParameter("m", "first");
		params.addBodyParameter("workflowid", id);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10 * 1000);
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
							byIdModel = JSON.parseObject(responseInfo.result,
									WorkFlowByIdModel.class);

							if ("0".equals(byIdModel.getErrorcode())) {

								flowdesc.setVisibility(View.VISIBLE);
								flowdesc.setText("审批人:"
										+ byIdModel.getOpername());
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

	private void postDataToService() {

		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_leave_url);

		RequestParams params = new RequestParams();

		final String StartDateVal = sdateTv.getText().toString();
		final String StartDateTimeVal = stimeTv.getText().toString();
		final String EndDateVal = edateTv.getText().toString();
		final String EndDateTimeVal = etimeTv.getText().toString();
		final String LeaveTypeVal = ((Option) typeTv.getSelectedItem())
				.getId();
		final String LeaveReasonVal = reasonEt.getText().toString();
		final boolean SmsNotifyCheckFlag = smsCb.isChecked();
		String SmsNotifyCheckValue;
		if (SmsNotifyCheckFlag) {
			SmsNotifyCheckValue = "1";
		} else {
			SmsNotifyCheckValue = "0";
		}
		
		if (getString(R.string.w_ip).contains("lh")) {
			SmsNotifyCheckValue = "0";
		}

		// This is the request the save button actually sends. It builds the same 14-digit
		// timestamps as saveDataToServer, but it reports failed checks directly as toasts.
		params.addBodyParameter(
				"starttime",
				StartDateVal.replace("-", "")
						+ StartDateTimeVal.replace(":", "") + "00");
		params.addBodyParameter("endtime",
				EndDateVal.replace("-", "") + EndDateTimeVal.replace(":", "")
						+ "00");
		params.addBodyParameter("leavetype", LeaveTypeVal);
		params.addBodyParameter("informoperid",noticePersonId);
		
		long hour = CommonUtils.dateDiff(StartDateVal.replace("-", "")
				+ StartDateTimeVal.replace(":", "") + "00", EndDateVal.replace(
				"-", "") + EndDateTimeVal.replace(":", "") + "00",
				"yyyyMMddHHmmss", "h");

		if (LeaveTypeVal.equals("5")) {//年假 不能超过
			double leaveHours =  Double.parseDouble(leavedays) * 24;
			if (CommonUtils.dateDiff(
					StartDateVal.replace("-", "")
							+ StartDateTimeVal.replace(":", "") + "00",
					EndDateVal.replace("-", "")
							+ EndDateTimeVal.replace(":", "") + "00",
					"yyyyMMddHHmmss", "m") <= 0) {
				responseXml = "timenotvalue";
				showToast("结束时间应大于开始时间");
				return;
			}
			if (hour <= 0) {
				responseXml = "yearless";
				showToast("年休假请假时长必须大于一小时");
				return;
			}
			if (leaveHours < hour) {
				responseXml = "overrun";
				showToast("请假时长超出限制");
				return;
			}
		} else {
			if (CommonUtils.dateDiff(
					StartDateVal.replace("-", "")
							+ StartDateTimeVal.replace(":", "") + "00",
					EndDateVal.replace("-", "")
							+ EndDateTimeVal.replace(":", "") + "00",
					"yyyyMMddHHmmss", "m") <= 0) {
				showToast("结束时间应大于开始时间");
				return;
			}
		}

		// Here the reason goes through changeToUnicode before it is sent. The "m" field chooses
		// between "mod" and "add".
		params.addBodyParameter("leavereason",
				CommonUtils.changeToUnicode(LeaveReasonVal));
		params.addBodyParameter("smsnotify", SmsNotifyCheckValue);
		if ("true".equals(model.getHaveworkflow())) {
			if (CommonUtils.isNotEmpty(workflowid)) {
				params.addBodyParameter("workflowid",
						workflowid);
			}
			// The tag is not null here in the workflow case, because validateFields refuses to
			// continue while it is unset.
			String receiveId = flowdesc.getTag().toString();
			params.addBodyParameter("recvoperid",
					receiveId);
		} else {
			params.addBodyParameter("recvoperid", recvOperID);
		}

		if (CommonUtils.isNotEmpty(LeaveApplyID)) {// 修改
			params.addBodyParameter("leaveapplyid", LeaveApplyID);
			params.addBodyParameter("m", "mod");
		} else {
			params.addBodyParameter("m", "add");
		}

		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());

		// 图片添加
		List<File> uploadFileList = new ArrayList<File>();

		for (int n = 0; n < drr.size(); n++) {
			// Each photo is written as a new copy under sdcardPathDir, named by the current time,
			// before it is uploaded.
			String newPath = sdcardPathDir + System.currentTimeMillis() + "_" + n + ".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			File f = new File(newPath);
			uploadFileList.add(f);
		}

		if (uploadFileList.size() > 0) {
			for (int i = 0; i < uploadFileList.size(); i++) {
				// Photos are sent as parts named file0, file1 and so on, in the order they appear
				// in drr.
				params.addBodyParameter("file" + i, uploadFileList.get(i),
						"image/png");
			}
		}
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException httpException, String arg1) {
						showToast("出错了");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Only errorcode "0" counts as saved.
						if (CommonUtils.isNotEmpty(responseInfo.result)
								&& "0".equals(JSON.parseObject(responseInfo.result).getString("errorcode"))) {
							setResult(RESULT_OK);
							finish();
						} else {
							showToast("出错了");
						}
					}
				});

	}
}
