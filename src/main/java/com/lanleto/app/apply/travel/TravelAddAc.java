package com.lanleto.app.apply.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import com.lanleto.common.LocationActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ImageUtils;
import com.lanleto.utils.WorkFlowByIdModel;
import com.lanleto.utils.WorkFlowModel;
import com.lanleto.utils.WorkerLoopers;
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
 * Travel application form. It serves both new entries and edits: a non-empty "travelapplyid" extra
 * switches it to edit mode. The form is built only after the workflow query answers, so every view
 * field except the title bar and the photo row stays null until then.
 */
public class TravelAddAc extends LocationActivity implements View.OnClickListener {

	private RelativeLayout  chufaR,deptR,
			          toolR,withR,tiaojR;
	private TextView oper_choiceTv;
	private Spinner toolTv;
	private static final int STARTDATE_DIALOG_ID = 1;
	private static final int STARTDATETIME_DIALOG_ID = 2;
	private static final int ENDDATE_DIALOG_ID = 3;
	private static final int ENDDATETIME_DIALOG_ID = 4;
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;

	private int mYear;
	private int mMonth;
	private int mDay;

	private int mHour;
	private int mMinute;
	
	private CheckBox smsCb;

	private String recvOperID=""; 
	
	private String creatId="default";
	
	private StringBuilder 	messContent = new StringBuilder();
	private TextView toNameTv;
	private EditText sdateTv, stimeTv, edateTv, etimeTv, splaceTv,
			eplaceTv,  reasonEt, requestEt, otherPerEt,jobEt, edit_fee;
	RelativeLayout choseworkf,noflowforward;
	private RelativeLayout feeR;
	TextView workfl,flowdesc;
    private TextView title_text;
	private RelativeLayout title_left;
	Button btnsearch;
	LinearLayout btnarea;
	Button btnpost;
	WorkFlowModel model = new WorkFlowModel();
	WorkFlowByIdModel byIdModel = new WorkFlowByIdModel();
	private String workflowResult = "";
	private int CHOOSE_WORK_FLOW_CODE = 2322;
	private String workflowid = "";
	private String noticePersonId = "";   //抄送人
	public static final int CHOICE_NOTICE_ACTIVITY_REQUEST_CODE = 1176;  //选择抄送人
	private LinearLayout chooseNoticePerson;
	private TextView  o_notice;
	private TextView  choosetext;
	private LoadingDialog loadDialog;
	private ArrayList<HashMap<String, String>> photolist;
	private String fromMark = "";
	private final WorkerLoopers workerLoopers = new WorkerLoopers();

 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelapplyadd);
		   title_text=(TextView) findViewById(R.id.title_text);
			title_left=(RelativeLayout) findViewById(R.id.title_left);
			title_left.setOnClickListener(this);
			title_left.setVisibility(View.VISIBLE);
			titleloading=(ProgressBar) findViewById(R.id.titleloading);
			
			TravelApplyID=getIntent().getStringExtra("travelapplyid");
			chooseNoticePerson = (LinearLayout) findViewById(R.id.chooseNoticePerson);

			o_notice=(TextView) findViewById(R.id.o_notice);
           choosetext=(TextView) findViewById(R.id.choosetext);
           if(getString(R.string.w_ip).contains("lh")){
        	   chooseNoticePerson.setVisibility(View.VISIBLE);
        	   choosetext.setOnClickListener(this);
           }
           image_add = (ImageView) findViewById(R.id.image_add);
  		   images_layout = (LinearLayout) findViewById(R.id.images_layout);
  		   image_add.setOnClickListener(this);
          // The form is bound inside the success callback of this request and only when errorcode
          // is "0". On a failed request or any other errorcode the fields are never bound, so a
          // later tap on the title button's submit path would hit unbound views.
          getWorkFlow(savedInstanceState);
	}

private void bindView(){
	initTitle();
	title_add.setVisibility(View.GONE);
	// In the "lh" build the title button stays hidden and btnpost submits instead. The handler
	// codes repeat this rule each time they show the title button again.
	if(getString(R.string.w_ip).contains("lh")){
		title_ok.setVisibility(View.GONE);
	}else{
		title_ok.setVisibility(View.VISIBLE);	
	}
		title_ok.setText("提交");
		
	smsCb=(CheckBox) findViewById(R.id.sms_cb);
	
	title_text.setVisibility(View.VISIBLE);
	title_text.setText(R.string.travelapply_add_title);
 
	title_ok.setOnClickListener(this);
	if(CommonUtils.isNotEmpty(TravelApplyID)){
		smsCb.setVisibility(View.GONE);
	}
		toNameTv = (TextView) findViewById(R.id.to_name);

		sdateTv = (EditText) findViewById(R.id.sdate);
		stimeTv = (EditText) findViewById(R.id.stime);

		edateTv = (EditText) findViewById(R.id.edate);
		etimeTv = (EditText) findViewById(R.id.etime);

		splaceTv = (EditText) findViewById(R.id.splace);
		eplaceTv = (EditText) findViewById(R.id.eplace);

		toolTv = (Spinner) findViewById(R.id.tool);
		edit_fee = (EditText) findViewById(R.id.edit_fee);
		jobEt=(EditText) findViewById(R.id.job);

		reasonEt = (EditText) findViewById(R.id.reason);

		otherPerEt = (EditText) findViewById(R.id.other_per);
		requestEt = (EditText) findViewById(R.id.request);

		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);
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
		// The "lh" build hides these fields and fills them with fixed values ("1" for fee,
		// entourage and job, a fixed start place), so validateFields still finds them non-empty.
		if(getString(R.string.w_ip).contains("lh")){//lh 版本的特殊处理
			btnarea.setVisibility(View.VISIBLE);
			splaceTv.setVisibility(View.GONE);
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
		   btnpost.setOnClickListener(this);
		   btnsearch.setOnClickListener(this);
		}else{
		   chufaR.setVisibility(View.VISIBLE);
		   feeR.setVisibility(View.VISIBLE);
		   deptR.setVisibility(View.VISIBLE);
		   toolR.setVisibility(View.VISIBLE);
		   withR.setVisibility(View.VISIBLE);
		   tiaojR.setVisibility(View.VISIBLE);
		   smsCb.setVisibility(View.VISIBLE);
		}
		// nums starts at 6 and goes down by one per photo added and up by one per photo removed.
		// It is static, so it is shared by every instance of this screen.
		nums = 6;
		drr.clear();
		// The camera writes straight into this folder through EXTRA_OUTPUT, so the folder must
		// exist before photo() runs.
		if (!new File(sdcardPathDirTemp).exists()) {
			new File(sdcardPathDirTemp).mkdirs();//创建照片的存储目录
		}
	
}
	/**
	 * 屏幕旋转时调用此方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		// sdcardPathDir holds the temp subfolder too, so this removes both the captured photos and
		// the upload copies.
		File vFile = new File(sdcardPathDir);
		if (vFile.exists()) {// 删除临时文件
			deleteFile(vFile);
		}
		workerLoopers.close();
		super.onDestroy();
	}

	/**
	 * Deletes depth-first, because File.delete cannot remove a directory that still has entries.
	 */
	private void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
				file.delete(); // 删除文件夹
			}
		}
	}

	// 设置控件的监听事件，使该控件具有响应动作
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

	// 对控件进行初始化，如果要进行传值的话，将值赋给相应的控件
	private void init(Bundle savedInstanceState) {
	 		String resultBook=DFPreferenceUtils.getTravelWorkBook(this);
			
			if(CommonUtils.isNotEmpty(resultBook)){
				ArrayAdapter<Option> ApplyTypeAdapter = new ArrayAdapter<Option>(this,
						android.R.layout.simple_spinner_item,
						CommonUtils.getCustomHashmap(resultBook, "transport"));
				toolTv.setAdapter(ApplyTypeAdapter);
				ApplyTypeAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			}
		jobEt.setText(application.getDepartname());
		recvOperID = application.getParoperid();
		toNameTv.setText(application.getParopername());
		// 为选择日期和时间控件设置初始值
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		// The server calls run off the main thread, and the results come back to the UI through
		// handler codes 1, then 2 or 3. Looper.prepare lets showToast be called on this thread
		// when the network is down.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				workerLoopers.add();
				handler.sendEmptyMessage(1);
				// Edit mode loads the saved record (code 3 fills the form). A new entry only loads
				// the SMS default (code 2 sets the checkbox).
				if (CommonUtils.isNotEmpty(TravelApplyID)) {
					getServerData();
					handler.sendEmptyMessage(3);
				} else {
					getSmsCheckFlag();
					handler.sendEmptyMessage(2);
				}
				Looper.loop();
			}
		}.start();
	}

	/**
	 * 获取短信通知设置
	 */
	private void getSmsCheckFlag() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			// Dictionary query for the SMS default; the result is handled by handler code 2.
			paraMap.put("dicttypeid", "25001");
			paraMap.put("dictid","6");
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.pa_dictionary_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("datalist");
		}
	}

	/**
	 * 获取出差申请信息
	 */
	private void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			paraMap.clear();
			paraMap.put("travelapplyid", TravelApplyID);
			paraMap.put("pagesize","1");
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.cl_travelapply_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
		}
	}

	/**
	 * 验证字段
	 */
	private boolean validateFields() {
		String StartDateVal = sdateTv.getText().toString();
		String StartDateTimeVal = stimeTv.getText().toString();
		String EndDateVal = edateTv.getText().toString();
		String EndDateTimeVal = etimeTv.getText().toString();
		String TransportVal="";
		if(((Option) toolTv.getSelectedItem())==null){
			TransportVal="";
		}else
			TransportVal= ((Option) toolTv.getSelectedItem()).getId();
		if(getString(R.string.w_ip).contains("lh")){//lh 版本的特殊处理
			TransportVal="";
		}
		String FromAddr = splaceTv.getText().toString();
		String GoAddr = eplaceTv.getText().toString();
		String department= jobEt.getText().toString();
		boolean checkFlag = true;
		if (CommonUtils.isEmpty(StartDateVal)) {
			Toast.makeText(this, "出差开始日期 不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(StartDateTimeVal)) {
			Toast.makeText(this, "出差开始时间点 不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(EndDateVal)) {
			Toast.makeText(this, "出差结束日期 不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(EndDateTimeVal)) {
			Toast.makeText(this, "出差结束时间点 不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Under "lh" the transport is fixed at "5", so the empty-transport check below never fails
		// for that build, whatever the hidden spinner holds.
		if(getString(R.string.w_ip).contains("lh")){//lh 版本的特殊处理
			TransportVal="5";
		}
		if (CommonUtils.isEmpty(TransportVal)) {
			Toast.makeText(this, "交通工具不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(FromAddr)) {
			Toast.makeText(this, "出发地不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(GoAddr)) {
			Toast.makeText(this, "目的地不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (CommonUtils.isEmpty(department)) {
			Toast.makeText(this, "所在部门不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The reason is limited to 240 characters. The other text fields have no length check
		// here.
		if (reasonEt.getText().length() > 240) {
			Toast.makeText(this, "出差事由不能多于240个字符",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// When a workflow applies, flowdesc's tag holds the approver id, set either directly in
		// getWorkFlow or after a flow is picked in getWorkFlowById. Submitting without it is
		// refused because the post reads this tag.
		if("true".equals(model.getHaveworkflow())){
			if(flowdesc.getTag()==null){
				showToast("请选择审批流程");
				return false;
			}
		}
		return checkFlag;
	}

	/**
	 * 提交数据到服务器
	 */
	public void saveDataToServer() {
		String StartDateVal = sdateTv.getText().toString();
		String StartDateTimeVal = stimeTv.getText().toString();
		String EndDateVal = edateTv.getText().toString();
		String EndDateTimeVal = etimeTv.getText().toString();
		String TransportVal="";
		if(toolTv.getSelectedItem()!=null)
			TransportVal= ((Option) toolTv.getSelectedItem()).getId();
		if(getString(R.string.w_ip).contains("lh")){//lh 版本的特殊处理
			TransportVal="5";
		}
		String TravelReasonVal = reasonEt.getText().toString();
		String EntourageVal = otherPerEt.getText().toString();
		String SupportVal = requestEt.getText().toString();
		boolean SmsNotifyCheckFlag = smsCb.isChecked();
		String SmsNotifyCheckValue = "";
		if (SmsNotifyCheckFlag) {
			SmsNotifyCheckValue = "1";
		} else
			SmsNotifyCheckValue = "0";
		String fromAddr=splaceTv.getText().toString();
		String toAddr=eplaceTv.getText().toString();
		String department= jobEt.getText().toString();
		String fee_in="";
		if(edit_fee.getText().length()!=0){
			fee_in=edit_fee.getText().toString();
		}
		if(getString(R.string.w_ip).contains("lh")){//lh 版本的特殊处理
			SmsNotifyCheckValue="0";
			fee_in="1";
		}
		paraMap.clear();
		// Same field set as postDataToService, but sent over SOAP as plain text without
		// changeToUnicode.
		paraMap.put("starttime", StartDateVal.replace("-", "") + StartDateTimeVal.replace(":", "") + "00");
		paraMap.put("endtime", EndDateVal.replace("-", "") + EndDateTimeVal.replace(":", "") + "00");
		paraMap.put("transport", TransportVal);
		paraMap.put("travelreason", TravelReasonVal);
		paraMap.put("support", SupportVal);
		paraMap.put("expectedcost",fee_in);
		paraMap.put("entourage", EntourageVal);
		paraMap.put("smsnotify", SmsNotifyCheckValue);
		paraMap.put("fromaddr",fromAddr);
		paraMap.put("goaddr", toAddr);
		paraMap.put("informoperid", noticePersonId);
		paraMap.put("department",department);
		if("true".equals(model.getHaveworkflow())){
			if(CommonUtils.isNotEmpty(workflowid)){
				paraMap.put("workflowid",workflowid);
			}
			String receiveId = flowdesc.getTag().toString();
			paraMap.put("recvoperid",receiveId);
		}else{
			paraMap.put("recvoperid",recvOperID);
		}
		if(CommonUtils.isNotEmpty(TravelApplyID)){
			paraMap.put("travelapplyid",TravelApplyID);
		}
		// messContent is never null here, so it is always replaced by a new, empty builder.
		if (messContent != null) {
			messContent = new StringBuilder();
		}
		messContent.append("出差申请(点击查看)\n");
		String sartdate = CommonUtils.formatDateTime(paraMap.get("starttime"));
		String enddate = CommonUtils.formatDateTime(paraMap.get("endtime"));
		messContent.append("开始时间:" +sartdate +"\n");
		messContent.append("结束时间:" + enddate+ "\n");
		messContent.append("出发地:" + paraMap.get("fromaddr")+ "\n");
		messContent.append("目的地:" + paraMap.get("goaddr")+ "\n");
		messContent.append("交通工具:" + toolTv.getSelectedItem() + "\n");
		if (CommonUtils.isNotEmpty(fee_in)) {
			messContent.append("预计费用:" + fee_in	+ "\n");
		}
		messContent.append("出差理由:" + TravelReasonVal );
		String param = CommonUtils.getWebserParam(application, paraMap);
		// Edit mode calls the modify operation, and a new entry calls the add operation.
		if (CommonUtils.isNotEmpty(TravelApplyID)) {
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,getString(R.string.cl_travelapply_mod), param);
		}else
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,getString(R.string.cl_travelapply_add), param);
	}

	private String TravelApplyID;
	private ProgressBar titleloading;
	private final static int TAKE_PICTURE = 0;
	private String filePath;

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		// Each date or time field sends its dialog id to its own handler, and each handler reacts
		// only to that id.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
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
			// The three submit buttons share one path: validate first, then post.
			case R.id.ok_btn:
		case R.id.title_ok:
		case R.id.btnpost:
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
			startActivityForResult(intentc,
					CHOOSE_WORK_FLOW_CODE);
			break;
		case R.id.btnsearch:

			Intent intents = new Intent(this, TravelListActivity.class);
			startActivity(intents);
			break;
		case R.id.choosetext:
			Intent intentc2 = new Intent(this, CreateCircleAc.class);
			intentc2.putExtra("fromfile", "true");
			startActivityForResult(intentc2,CHOICE_NOTICE_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.image_add://添加图片
			if (images_layout.getChildCount() == 6) {
				Toast.makeText(TravelAddAc.this, "最多只能选6张图片", Toast.LENGTH_SHORT).show();
			} else {
				// A low memory reading starts ClearMemoryService before the camera opens. The
				// check does not wait for that service.
				if (CommonUtils.getAvailMemory(this) < 200
						|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
					startService(new Intent(this, ClearMemoryService.class));
				}
				photo();
			}
			break;
			default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			recvOperID=data.getStringExtra("operid");
			// The picked approver replaces the default receiver from the session.
			toNameTv.setText(data.getStringExtra("opername"));
		}
		if (requestCode == CHOOSE_WORK_FLOW_CODE
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				workflowid = data.getStringExtra("workflowid");
				String workflowname = data.getStringExtra("workflowname");
				workfl.setText("审批流程:" + workflowname);
				getWorkFlowById(workflowid);
			}
		}
		if (requestCode == CHOICE_NOTICE_ACTIVITY_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			// Comma-free ids and names come from CreateCircleAc as they are, and informoperid
			// sends the ids unchanged.
			noticePersonId=data.getStringExtra("ids");
			o_notice.setText(data.getStringExtra("names"));
		}
		
		// The camera returns no image data because EXTRA_OUTPUT was given, so the file path saved
		// in photo() is used instead.
		if (requestCode == TAKE_PICTURE && resultCode ==Activity. RESULT_OK&&drr.size() < 7) {
			try {
				if(filePath!=null){
				startPhotoZoom( filePath);
				}
			} catch (IOException e) {
				e.printStackTrace();	}
		}
	}

	/**
	 * showDialog calls this only the first time for each id and reuses that dialog afterwards. So
	 * the mYear to mMinute values seed each picker once, and later picks do not move what a
	 * reopened dialog shows.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case STARTDATE_DIALOG_ID:
			// 修改日期选择框的显示日期
			dialog = new DatePickerDialog(this, // 上下文对象
					StartDateSetListener, // 选择监听器
					mYear, mMonth, mDay);// 默认显示的日期
			break;
		case STARTDATETIME_DIALOG_ID:
			// 修改时间选择框的显示时间
			dialog = new TimePickerDialog(this, // 上下文对象
					StartDateTimeSetListener, // 选择监听器
					mHour, mMinute, true);// 默认显示的时间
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

	// Handle发出的消息（用于启动日期选择控件）
	@SuppressLint("HandlerLeak")
	Handler startDateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STARTDATE_DIALOG_ID:
				showDialog(STARTDATE_DIALOG_ID);
			}
		}
	};
	// Handle发出的消息（用于启动时间选择控件）
	@SuppressLint("HandlerLeak")
	Handler startDateTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STARTDATETIME_DIALOG_ID:
				showDialog(STARTDATETIME_DIALOG_ID);
			}
		}
	};

	// Handle发出的消息（用于启动日期选择控件）
	@SuppressLint("HandlerLeak")
	Handler endDateHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENDDATE_DIALOG_ID:
				showDialog(ENDDATE_DIALOG_ID);
			}
		}
	};
	// Handle发出的消息（用于启动时间选择控件）
	@SuppressLint("HandlerLeak")
	Handler endDateTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENDDATETIME_DIALOG_ID:
				showDialog(ENDDATETIME_DIALOG_ID);
			}
		}
	};

	// 开始日期选择时间控件的监听事件
	private DatePickerDialog.OnDateSetListener StartDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The start and end pickers share mYear, mMonth and mDay, so each pick overwrites the
			// fields the other one reads when it is first created.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// DatePicker months count from 0, hence the +1. For example, month 2 and day 5 give
			// "-03-05".
			sdateTv.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
	};
	// 开始时间选择控件的监听事件
	private TimePickerDialog.OnTimeSetListener StartDateTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			// Hours and minutes are padded to two digits, so 9 and 5 give "09:05".
			// saveDataToServer and postDataToService strip the colon from this text.
			stimeTv.setText(new StringBuilder()
					.append((mHour < 10) ? "0" + mHour : mHour).append(":")
					.append((mMinute < 10) ? "0" + mMinute : mMinute));
		}
	};
	
	
	// 结束日期选择时间控件的监听事件
	private DatePickerDialog.OnDateSetListener EndDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			edateTv.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
		}
	};
	
	
	// 结束时间选择控件的监听事件
	private TimePickerDialog.OnTimeSetListener EndDateTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			etimeTv.setText(new StringBuilder()
					.append((mHour < 10) ? "0" + mHour : mHour).append(":")
					.append((mMinute < 10) ? "0" + mMinute : mMinute));
		}
	};
	
	private void  getWorkFlow(final Bundle savedInstanceState){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "flowbind");
		params.addBodyParameter("applytype", "3");

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_workflow),
				params, new RequestCallBack<String>() {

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
							if ("0".equals(model.getErrorcode())){
								bindView();
								setListener();
								init(savedInstanceState);
								
								workflowResult = responseInfo.result;
								// With a choice of flows the user must pick one, and the approver
								// arrives later from getWorkFlowById. Without a choice, the bound
								// approver is fixed now, both as the tag that validation needs and
								// as recvOperID.
								if ("true".equals(model.getHaveworkflow())) {
									
									if ("true".equals(model.getHaveworkflowchoice())) {
										choseworkf.setVisibility(View.VISIBLE);
										choseworkf
												.setOnClickListener(TravelAddAc.this);
									} else {
										flowdesc.setVisibility(View.VISIBLE);
										flowdesc.setTag(model
												.getParoperid());
										flowdesc
												.setText("审批人:"+ model.getParopername());
										recvOperID = model.getParoperid();
									}
				
									// The no-workflow forwarding row is hidden only when a
									// workflow applies. Otherwise it keeps its layout visibility.
									noflowforward.setVisibility(View.GONE);
									
								}
								
							}else {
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
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST,
				getString(R.string.w_ip) + getString(R.string.http_workflow),
				params, new RequestCallBack<String>() {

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
								flowdesc
										.setText("审批人:" + byIdModel.getOpername());
								// The tag is what validateFields checks and what the post sends as
								// recvoperid. recvOperID is kept in step for the handler's save
								// result.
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
//多图添加
	private String sdcardPathDirTemp =Environment.getExternalStorageDirectory().getPath()+"/qixin/temp/";//大图片文件地址
	private String sdcardPathDir = Environment.getExternalStorageDirectory().getPath()+"/qixin/";//小图片存放地址									
 
	private Uri photoUri;
	ImageView image_add;
	LinearLayout images_layout;
	
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			File file = null;
			// Without mounted external storage no file is made and the camera is not started, so
			// the tap does nothing.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				// 用户点击了从照相机获取
				filePath=sdcardPathDirTemp+System.currentTimeMillis()+".JPEG";
				file = new File(filePath);
			}
			if (file != null) {
				photoUri = Uri.fromFile(file);
				openCameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

 


	private List<String> drr = new ArrayList<String>();
	static int nums;
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	/**
	 * 添加拍摄的图片
	 */
	private void startPhotoZoom(String uri) throws IOException {
		// 对照相获得的bitmap进行处理
		Bitmap bitmap = ImageUtils.comp(mmBimp.getLocalBitmap(uri), 300, 400);
		drr.add(uri);
		// location() starts a position lookup. afterlocation then stamps the photo at curUrl with
		// the app mark, the current time, the coordinates and posDesc.
		nums--;
		location();
		curUrl = uri;
		delete_bitmaps.add(bitmap);
				final View images_view = View.inflate(TravelAddAc.this,R.layout.mmitem_published_grida, null);
				ImageView image = (ImageView) images_view.findViewById(R.id.image);
				image.setImageBitmap(bitmap);
		 
				images_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							nums++;
							// drr, delete_bitmaps and the children of images_layout are appended
							// in the same order, so a child's position is also its index in both
							// lists. The checks run before removeView, so the position is still
							// the current one, and at most one of them matches.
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
							// Removing the view shifts the later photos down by one, which keeps
							// all three lists aligned for the next delete.
							images_layout.removeView(images_view);
							// Five children means a slot just opened below the six-photo limit, so
							// the add button comes back.
							if (images_layout.getChildCount() == 5) {
								image_add.setVisibility(View.VISIBLE);
							}
						}
					});
				images_layout.addView(images_view);
				// Six photos is the limit. The add button is hidden here, and onClick also refuses
				// a seventh.
				if (images_layout.getChildCount() == 6) {
					image_add.setVisibility(View.GONE);
				}
	 
    }
	private String curUrl="";
	@Override
	public void afterlocation() {
		Bitmap orabitmap = mmBimp.getLocalBitmap(curUrl);
		if (orabitmap != null) {
			String latlong="";
			// Coordinates are left out of the watermark when either one is exactly 0.
			if(latitude!=0&&longitude!=0){
				 latlong=new StringBuilder().append(latitude).append(",").append(longitude).toString();
			}
			float scale = getResources().getDisplayMetrics().density;//用于获取Dpi便于获取不同分辨率的水印字体大小
			Bitmap targetBit = CommonUtils.watermarkBitmap(orabitmap,"Android版"+fromMark,DateUtils.formatDateTime(DateUtils.nowDateTime()),latlong,posDesc,scale);
			// The watermarked image replaces the file at curUrl, so the upload later picks up the
			// stamped version.
			CommonUtils.saveBitmapFile(targetBit, curUrl);
			
			orabitmap.recycle();
			// curUrl is cleared once the photo has been stamped.
			curUrl=null;
		}
	} 
	private void postDataToService(){
		// The connection timeout is 60000 ms, longer than the 10000 ms socket timeout used by the
		// workflow queries, because this post also carries the photos.
		HttpUtils HTTP_UTILS = new HttpUtils(60000);
		RequestParams params = new RequestParams();
		String opeurl = getString(R.string.http_travel_url);
		String method = "add";
		String StartDateVal = sdateTv.getText().toString();
		String StartDateTimeVal = stimeTv.getText().toString();
		String EndDateVal = edateTv.getText().toString();
		String EndDateTimeVal = etimeTv.getText().toString();
		String TransportVal="";
		if(toolTv.getSelectedItem()!=null)
			TransportVal= ((Option) toolTv.getSelectedItem()).getId();
		if(getString(R.string.w_ip).contains("lh")){//lh 版本的特殊处理
			TransportVal="5";
		}
		String TravelReasonVal = reasonEt.getText().toString();
		String EntourageVal = otherPerEt.getText().toString();
		String SupportVal = requestEt.getText().toString();
		boolean SmsNotifyCheckFlag = smsCb.isChecked();
		String SmsNotifyCheckValue = "";
		if (SmsNotifyCheckFlag) {
			SmsNotifyCheckValue = "1";
		} else
			SmsNotifyCheckValue = "0";
		 
		// Free-text fields go through changeToUnicode before posting. Ids, the fee, the times and
		// the flags are sent as they are.
		String fromAddr=CommonUtils.changeToUnicode(splaceTv.getText().toString());
		String toAddr=CommonUtils.changeToUnicode(eplaceTv.getText().toString());
		String department="";
		if(jobEt.getText().length()>0){
			department= jobEt.getText().toString();
		}
		department=CommonUtils.changeToUnicode(department);
		String fee_in="";
		if(edit_fee.getText().length()!=0){
			fee_in=edit_fee.getText().toString();
		}
		if(getString(R.string.w_ip).contains("lh")){//lh 版本的特殊处理
			SmsNotifyCheckValue="0";
			fee_in="1";
		}
		 // 时间
		params.addBodyParameter("starttime", StartDateVal.replace("-", "") + StartDateTimeVal.replace(":", "") + "00");
		params.addBodyParameter("endtime", EndDateVal.replace("-", "") + EndDateTimeVal.replace(":", "") + "00");
		params.addBodyParameter("transport", TransportVal);
		params.addBodyParameter("travelreason", CommonUtils.changeToUnicode(TravelReasonVal));
		params.addBodyParameter("support", CommonUtils.changeToUnicode(SupportVal));
		params.addBodyParameter("expectedcost",fee_in);
		params.addBodyParameter("entourage", CommonUtils.changeToUnicode(EntourageVal));
		params.addBodyParameter("smsnotify", SmsNotifyCheckValue);
		params.addBodyParameter("fromaddr",fromAddr);
		params.addBodyParameter("goaddr",toAddr);
		params.addBodyParameter("informoperid", noticePersonId);
		params.addBodyParameter("department",department);
		if("true".equals(model.getHaveworkflow())){
			if(CommonUtils.isNotEmpty(workflowid)){
				params.addBodyParameter("workflowid",workflowid);
			}
			// In workflow mode the receiver comes from flowdesc's tag, not from recvOperID.
			// validateFields makes sure the tag is set before this runs.
			String receiveId = flowdesc.getTag().toString();
			params.addBodyParameter("recvoperid",receiveId);
		}else{
			params.addBodyParameter("recvoperid",recvOperID);
		}
		if(CommonUtils.isNotEmpty(TravelApplyID)){
			params.addBodyParameter("travelapplyid",TravelApplyID);
		}
		  
		
		// A non-empty TravelApplyID turns the request into "mod"; otherwise it stays "add". The id
		// itself is what tells the server which record to change.
		if (CommonUtils.isNotEmpty(TravelApplyID)) {
			params.addBodyParameter("travelapplyid",TravelApplyID);
			method = "mod";
		}
		
	 
		String url = getString(R.string.w_ip) + opeurl;
		List<File> uploadFileList = new ArrayList<File>();
		// Each captured photo is saved again under sdcardPathDir with a millisecond name. These
		// copies, not the originals in the temp folder, are attached as file0, file1 and so on, in
		// drr order.
		for (int n = 0; n < drr.size(); n++) {
			String newPath = sdcardPathDir + System.currentTimeMillis()
					+ "_" + n + ".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			uploadFileList.add(new File(newPath));
		}
		if (uploadFileList.size() > 0) {
			for (int i = 0; i < uploadFileList.size(); i++) {
				params.addBodyParameter(("file" + i), uploadFileList.get(i),
						"image/png");
			}
		}
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("userid",SessionApplication.getInstance().getMobileno());
 		params.addBodyParameter("m", method);
		params.addBodyParameter("version", "2"); // protocol版本号
		HTTP_UTILS.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException httpException, String arg1) {
				showToast("出错了");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only errorcode "0" counts as saved; the caller then sees RESULT_OK.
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Result of the SOAP save. errorcode "0" closes the screen with RESULT_OK; any other
			// code only shows errordesc.
			case 0:// 保存数据后返回值
				title_ok.setVisibility(View.VISIBLE);
				if(getString(R.string.w_ip).contains("lh")){
					title_ok.setVisibility(View.GONE);
				}
				titleloading.setVisibility(View.GONE);
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				if ("0".equals(ret.get("errorcode"))) {
					showToast(ret.get("errordesc"));
					setResult(RESULT_OK);
					creatId=ret.get("travelapplyid");
					if(recvOperID.contains(",")){
						String[] arr=recvOperID.split(",");
						if(arr!=null&&arr.length>0){
							for(int i=0;i<arr.length;i++){
								String receiveId=CommonUtils.getMobileNoByOperID(arr[i]);
								SharedPreferences pref = getSharedPreferences("qix", MODE_PRIVATE);	
								if(CommonUtils.isNotEmpty(receiveId)&&
									pref.getInt(SessionApplication.getInstance().getUserName()+"_login", 0)==1){
									CommonUtils.isNotEmpty(creatId);
								}
							}
						}
					}else{
						String receiveId=CommonUtils.getMobileNoByOperID(recvOperID);
						SharedPreferences pref = getSharedPreferences("qix", MODE_PRIVATE);	
						if(CommonUtils.isNotEmpty(receiveId)&&
							pref.getInt(SessionApplication.getInstance().getUserName()+"_login", 0)==1){
							CommonUtils.isNotEmpty(creatId);
						}
						}
					
					finish();
				} else
					showToast(ret.get("errordesc"));
				break;
			// The load has started: the title button is swapped for the progress bar until code 2
			// or 3 arrives.
			case 1:
				title_ok.setVisibility(View.GONE);
				titleloading.setVisibility(View.VISIBLE);
				break;
			case 2:
				titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
				if(getString(R.string.w_ip).contains("lh")){
					title_ok.setVisibility(View.GONE);
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				// useflag "1" in the first dictionary row ticks the SMS checkbox. An empty list or
				// an error leaves it unchanged and shows errordesc.
				if ("0".equals(ret.get("errorcode"))
						&& datalist.size() > 0) {
					String useFlag = datalist.get(0).get("useflag");
					if ("1".equals(useFlag))
						smsCb.setChecked(true);
					else
						smsCb.setChecked(false);
				} else
					showToast(ret.get("errordesc"));
				break;
			case 3:// 数据回填
				titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
				if(getString(R.string.w_ip).contains("lh")){
					title_ok.setVisibility(View.GONE);
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				if ("0".equals(ret.get("errorcode"))) {
					ArrayList<HashMap<String, String>> datalist = (ArrayList<HashMap<String, String>>) CommonUtils
							.getDataList(responseXml).get("datalist");
					// Only the first row is used; the query asks for pagesize 1.
					HashMap<String, String> datalistmap = datalist.get(0);
					// The first 8 characters are the date and the rest is the time, matching the
					// "yyyyMMddHHmmss" form built when saving.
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
					reasonEt.setText(datalistmap.get("travelreason"));
					requestEt.setText(datalistmap.get("support"));
					otherPerEt.setText(datalistmap.get("entourage"));
					jobEt.setText(datalistmap.get("department"));
					splaceTv.setText(datalistmap.get("fromaddr"));
					eplaceTv.setText(datalistmap.get("goaddr"));
					recvOperID=datalistmap.get("recvoperid");
					toNameTv.setText(datalistmap.get("recvopername"));
				} else
					showToast(ret.get("errordesc"));
				break;

			}
		}

	};

}
