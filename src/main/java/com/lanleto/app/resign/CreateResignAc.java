package com.lanleto.app.resign;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.fee.ChooseWorkFlowAc;
import com.lanleto.app.cloud.model.CommonModel;
import com.lanleto.app.myview.SingleChooseDialog;
import com.lanleto.app.resign.model.ResignModel;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.WorkFlowByIdModel;
import com.lanleto.utils.WorkFlowModel;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @see 离职申请
 *
 */
public class CreateResignAc extends CommonActivity implements View.OnClickListener {
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_ok)
	TextView title_ok;

	@ViewInject(R.id.linearStart)
	RelativeLayout linearStart;
	@ViewInject(R.id.linearEnd)
	RelativeLayout linearEnd;
	@ViewInject(R.id.starttime)
	EditText starttime;
	@ViewInject(R.id.endtime)
	EditText endtime;
	@ViewInject(R.id.duty)
	EditText duty;
	@ViewInject(R.id.reason)
	EditText reason;
	@ViewInject(R.id.recordoper)
	TextView recordoper;
	@ViewInject(R.id.resignopertext)
	EditText resignopertext;
	@ViewInject(R.id.resignoperre)
	RelativeLayout resignoperre;

	@ViewInject(R.id.chooseperson)
	RelativeLayout chooseperson;

	@ViewInject(R.id.workfl)
	TextView workfl;
	@ViewInject(R.id.flowdesc)
	TextView flowdesc;
	@ViewInject(R.id.choseworkf)
	RelativeLayout choseworkf;
	
	@ViewInject(R.id.choosetype)
	RelativeLayout choosetype;
	
	@ViewInject(R.id.typetext)
	TextView typetext;
	@ViewInject(R.id.operarrow)
	ImageView operarrow;
	@ViewInject(R.id.reshebao)
	RelativeLayout reshebao;
	@ViewInject(R.id.endshebao)
	EditText endshebao;
	@ViewInject(R.id.regongj)
	RelativeLayout regongj;
	@ViewInject(R.id.endgongji)
	EditText endgongji;
	@ViewInject(R.id.resalary)
	RelativeLayout resalary;
	@ViewInject(R.id.salaryend)
	EditText salaryend;
	@ViewInject(R.id.recontractend)
	RelativeLayout recontractend;
	@ViewInject(R.id.contractend)
	EditText contractend;
	@ViewInject(R.id.recontractbe)
	RelativeLayout recontractbe;
	@ViewInject(R.id.contractbe)
	EditText contractbe;
	@ViewInject(R.id.workdesc)
	EditText workdesc;
	@ViewInject(R.id.returndesc)
	EditText returndesc;
	@ViewInject(R.id.money)
	EditText money;
	
	/**
	 * Request codes that tell apart the results in onActivityResult: approver choice,
	 * resigning-person choice and, further down, workflow choice. They must stay distinct.
	 */
	public final static int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	private final int CHOICE_RESIGN_OPER_CODE=2121;
	
	String initDateAndTime="";
	private String recvOperID="";
	private String resignOperId="";
	private String workflowId="";
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple=new SimpleDateFormat("yyyyMMddHHmmss");
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	ResignModel model=new ResignModel();
	WorkFlowModel flowmodel = new WorkFlowModel();
	WorkFlowByIdModel byIdModel = new WorkFlowByIdModel();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_resign);
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("离职申请");
		getWorkFlow(savedInstanceState);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		getTypeFromService();
	}
    /**
     * Called from the workflow reply or its failure, so it runs after the network round trip
     * rather than in onCreate. A ResignModel passed in the intent switches the form to editing
     * that record.
     */
    private void blindView() {
    	title_right.setVisibility(View.GONE);
    	title_ok.setOnClickListener(this);
    	title_ok.setVisibility(View.VISIBLE);
    	title_ok.setText("提交");
    	if(getIntent().getSerializableExtra("model")!=null){
    		model=(ResignModel)getIntent().getSerializableExtra("model");
    		if(model!=null){
    			initView();
    		}
    	}
    	linearStart.setOnClickListener(this);
    	linearEnd.setOnClickListener(this);
    	chooseperson.setOnClickListener(this);
    	starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
		choosetype.setOnClickListener(this);
		
		recontractbe.setOnClickListener(this);
		contractbe.setOnClickListener(this);
		recontractend.setOnClickListener(this);
		contractend.setOnClickListener(this);
		reshebao.setOnClickListener(this);
		endshebao.setOnClickListener(this);
		regongj.setOnClickListener(this);
		endgongji.setOnClickListener(this);
		resalary.setOnClickListener(this);
		salaryend.setOnClickListener(this);
		resignoperre.setOnClickListener(this);
		resignopertext.setOnClickListener(this);
	}
    private void initView(){
    	String starT=model.getEntrytime();
    	String endT=model.getResigntime();
    	String recOper=model.getRecvopername();
    	String reason_text=model.getResigntext();
    	starttime.setText(DateUtils.formatDate(starT));
    	endtime.setText(DateUtils.formatDate(endT));
    	reason.setText("离职原因:"+reason_text);
    	recvOperID=model.getRecvoperid();
    	recordoper.setText(recOper);
    	reason.setText(reason_text);
    	typetext.setText(model.getResigntypename());
    }
	private String oldParoperid = "";
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		// Does nothing until the type list has loaded. If loading failed, the user has to reopen
		// the screen.
		case R.id.choosetype:
			if(typeList!=null&&typeList.size()>0){
				SingleChooseDialog customAlertDialog=new SingleChooseDialog(CreateResignAc.this);
				String [] StrLists=new String[typeList.size()];
				for(int i=0;i<typeList.size();i++){
					StrLists[i]=typeList.get(i).getName();
				}
				customAlertDialog.setItemSingleClick(StrLists, new SingleChooseDialog.CustomAlertDialogItemClickListener() {
					
					@Override
					public boolean itemclick(View convertView, int pos, long id) {
						typetext.setText(typeList.get(pos).getName());
						typetext.setTag(typeList.get(pos).getId());
						return false;
					}
				});
			}
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			postDataToService();
			break;
		case R.id.choseworkf://选择审批流程
			Intent intentc=new Intent();
			intentc.setClass(CreateResignAc.this, ChooseWorkFlowAc.class);
			Bundle bundle=new Bundle();
			bundle.putString("data", workflowResult);
			intentc.putExtras(bundle);
			startActivityForResult(intentc, CHOOSE_WORK_FLOW_CODE);
			break;
		case R.id.chooseperson://选择审批人
			intent.setClass(CreateResignAc.this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			intent.putExtra("isResign", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.linearStart:
		case R.id.starttime:
			new DatePickerDialog(CreateResignAc.this, startTime, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.linearEnd:
		case R.id.endtime:
			new DatePickerDialog(CreateResignAc.this, endTime, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.resignoperre:
		case R.id.resignopertext:
			intent.setClass(CreateResignAc.this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			intent.putExtra("isResign", "true");
			startActivityForResult(intent, CHOICE_RESIGN_OPER_CODE);
			break;
		case R.id.reshebao:
		case R.id.endshebao:
			new DatePickerDialog(CreateResignAc.this, shebaoEndTimeSet, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.regongj:
		case R.id.endgongji:
			new DatePickerDialog(CreateResignAc.this, gongjjEndTimeSet, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.resalary:
		case R.id.salaryend:
			new DatePickerDialog(CreateResignAc.this, salaryTimeSet, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
			
		case R.id.recontractbe:
		case R.id.contractbe:
			new DatePickerDialog(CreateResignAc.this, contractBeTimeSet, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
			
		case R.id.recontractend:
		case R.id.contractend:
			new DatePickerDialog(CreateResignAc.this, contractendTimeSet, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		default:
			break;
		}
	}
	/**
	 * The checks run in a fixed order, and the first one that fails shows its toast and returns
	 * without sending anything. The required values are entry date, resign date, reason, approver,
	 * resigning person, social-insurance stop date, housing-fund stop date and type.
	 */
	private void postDataToService() {
		RequestParams params = new RequestParams();
		String startTime="";
		if(starttime.getText().length()>0){
			startTime=starttime.getText().toString();
		}
		if(CommonUtils.isEmpty(startTime)){
			showToast("请选择入职时间");
			return;
		}
		String endTime="";
		if(endtime.getText().length()>0){
			endTime=endtime.getText().toString();
		}
		if(CommonUtils.isEmpty(endTime)){
			showToast("请选择离职时间");
			return;
		}
		String reasonText = "";
		if(reason.getText().length()>0){
			reasonText=reason.getText().toString();
		}
		if(CommonUtils.isEmpty(reasonText)){
			showToast("请填写离职原因");
			return;
		}
		if(CommonUtils.isEmpty(recvOperID)){
			showToast("请选择审批人");
			return;
		}
		if (CommonUtils.isEmpty(resignOperId)) {
			showToast("请选择离职人员");
			return;
		}
		if(endshebao.getText().length()==0){
			showToast("请选择社保停缴时间");
			return;
		}
		if(endgongji.getText().length()==0){
			showToast("请选择公积金停缴时间");
			return;
		}
		// Editing a record that has a resignid sends "mod" with that id. A new form, whose default
		// ResignModel has no resignid, sends "add".
		if(model!=null&&model.getResignid()!=null){
			params.addBodyParameter("m", "mod");
			params.addBodyParameter("resignid", model.getResignid());
		}else{
			params.addBodyParameter("m", "add");
		}
		// The type id lives in the tag of typetext, set when a type is chosen. Text alone, as
		// initView sets it, does not count as a choice.
		String type_str = "";
		if(typetext.getTag()!=null){
			type_str = typetext.getTag().toString();
		}
		if(CommonUtils.isEmpty(type_str)){
			showToast("请选择离职类型");
			return;
		}
		params.addBodyParameter("userid",
				SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		
		// Dates are shown as yyyy-MM-dd and sent as yyyyMMdd by dropping the dashes. A field that
		// was filled some other way is sent with only its dashes removed.
		params.addBodyParameter("entrytime", startTime.replace("-",""));
		params.addBodyParameter("resigntime", endTime.replace("-",""));
		params.addBodyParameter("resigntext", reasonText);
		params.addBodyParameter("recvoper", recvOperID);
		params.addBodyParameter("workflowid", workflowId);
		params.addBodyParameter("resigntype", type_str);
		params.addBodyParameter("socialstopdate", endshebao.getText().toString().replaceAll("-", ""));
		params.addBodyParameter("accstopdate", endgongji.getText().toString().replaceAll("-", ""));
		params.addBodyParameter("selfoperid", resignOperId);
		params.addBodyParameter("operpost", duty.getText().toString());
		params.addBodyParameter("paydeadline", salaryend.getText().toString().replaceAll("-", ""));
		params.addBodyParameter("laborstartdate", contractbe.getText().toString().replaceAll("-", ""));
		params.addBodyParameter("laborenddate", contractend.getText().toString().replaceAll("-", ""));
		// Handover, office-supplies and financial notes are added only when non-empty. Post, pay
		// deadline and the contract dates are always sent, even when empty.
		if (workdesc.getText().length() > 0) {
			params.addBodyParameter("workhandover", workdesc.getText().toString());
		}
		if (returndesc.getText().length() > 0) {
			params.addBodyParameter("officesupinfo", returndesc.getText().toString());
		}
		if (money.getText().length() > 0) {
			params.addBodyParameter("financialinfo", money.getText().toString());
		}
		String url=getString(R.string.w_ip) + getString(R.string.http_resign);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("错误");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
        		if(CommonUtils.isNotEmpty(responseInfo.result)){
        			try {
        				JSONObject jsonobject = new JSONObject(responseInfo.result);
        				JSONObject response = jsonobject.getJSONObject("response");
        				JSONObject info = response.getJSONObject("info");
        				showToast(info.getString("msg"));
        				if("0".equals(info.getString("code"))){
        					setResult(RESULT_OK);
        					finish();
        				}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
        		}
			}
		});
		
	}
	/**
	 * All date listeners share dateAndTime, so every picker opens on the last date picked in any
	 * field, not on that field's own value.
	 */
	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			starttime.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener endTime = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			endtime.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener shebaoEndTimeSet = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			endshebao.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener gongjjEndTimeSet = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			endgongji.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener contractBeTimeSet = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			contractbe.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener contractendTimeSet = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			contractend.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener salaryTimeSet = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			salaryend.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE) {// 选择人员返回
			if (resultCode == RESULT_OK) {
				recvOperID = data.getStringExtra("operid");
				recordoper.setText(data.getStringExtra("opername"));
			}
		}
		if (requestCode==CHOOSE_WORK_FLOW_CODE) {//审批流程
			if (resultCode == RESULT_OK&&data!=null) {
				workflowId=data.getStringExtra("workflowid");
				String workflowname=data.getStringExtra("workflowname");
				workfl.setText("审批流程:"+workflowname);
				getWorkFlowById(workflowId);
			}
		}
		if (requestCode == CHOICE_RESIGN_OPER_CODE) {
			if (resultCode == RESULT_OK) {
				resignOperId = data.getStringExtra("operid");
				resignopertext.setText(data.getStringExtra("opername"));
				// Picking the resigning person starts a lookup of that person's superior
				// (paroperid), which replaces any approver chosen earlier, by that person's mobile number.
				paraMap.clear();
				paraMap.put("mobileno", CommonUtils.getMobileNoByOperID(data.getStringExtra("operid")));
				paraMap.put("qrytype", "1");
				// The lookup is a blocking web-service call, so it runs off the main thread. Its
				// result is handed to the handler, which was created on the main thread, so the
				// views are updated there.
				new Thread() {
					public void run() {
						Looper.prepare();
						getOldAboveLeader();
						handler.sendEmptyMessage(0);
						Looper.myLooper().quit();
						Looper.loop();
					};
				}.start();
			}
		}
	}
	private String workflowResult="";
	/**
	 * Fetches the approval-flow binding for apply type 6. A failure or any non-blank reply wires
	 * the form through blindView; only a blank reply leaves the submit button and field
	 * listeners inactive.
	 */
	private void getWorkFlow(Bundle savedInstanceState) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "flowbind");
		params.addBodyParameter("applytype", 6+""); 
		
		HttpUtils http = new HttpUtils();
		// These workflow requests use a 10-second socket timeout. The type and submit requests
		// keep the library default.
		http.configSoTimeout(10000);
		String url=getString(R.string.w_ip)+getString(R.string.http_workflow);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("错误");
						blindView();
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if(CommonUtils.isNotEmpty(arg0.result)){
							flowmodel = JSON.parseObject(arg0.result, WorkFlowModel.class);
							if ("0".equals(flowmodel.getErrorcode())) {
								workflowResult=arg0.result;
								blindView();
								// The flow picker is shown only when the server both requires a
								// flow and allows choosing one. When a flow is required without a
								// choice, the approver comes fixed from the server and the
								// approver picker is disabled. When no flow is required, the user
								// picks the approver.
								if ("true".equals(flowmodel.getHaveworkflow())) {// 是否需要指定流程
									if ("true".equals(flowmodel.getHaveworkflowchoice())) {
										choseworkf.setVisibility(View.VISIBLE);
										choseworkf.setOnClickListener(CreateResignAc.this);
									}else {
										recordoper.setText(flowmodel.getParopername());
										operarrow.setVisibility(View.GONE);
										chooseperson.setOnClickListener(null);
										recvOperID=flowmodel.getParoperid();
									}
								}
							} else {
								showToast(flowmodel.getErrordesc());
								blindView();
							}
						}
					}
				});
	}
	/**
	 * Asks for the first operator of the chosen flow ("first") and makes that operator the fixed
	 * approver, disabling the manual approver picker.
	 */
	private void getWorkFlowById(String id){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "first");
		params.addBodyParameter("workflowid", id);
		
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		String url=getString(R.string.w_ip)+getString(R.string.http_workflow);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if(CommonUtils.isNotEmpty(arg0.result)){
							byIdModel = JSON.parseObject(arg0.result, WorkFlowByIdModel.class);
							if ("0".equals(byIdModel.getErrorcode())) {
								recordoper.setText(byIdModel.getOpername());
								operarrow.setVisibility(View.GONE);
								recvOperID=byIdModel.getOperid();
								chooseperson.setOnClickListener(null);
							} else {
								showToast(byIdModel.getErrordesc());
							}
						}
					}
				});
	}
	private int CHOOSE_WORK_FLOW_CODE=2322;
	
	List<CommonModel> typeList=new ArrayList<CommonModel>();
	/**
	 * Loads the resignation types once per screen. The results are appended to typeList, so
	 * another call would add duplicates.
	 */
	private void getTypeFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword()); 
		params.addBodyParameter("m", "addqryone"); 
		
		HttpUtils http = new HttpUtils();
		String url=getString(R.string.w_ip) + getString(R.string.http_resign);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("出错了,重新进入页面");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if(CommonUtils.isNotEmpty(responseInfo.result)){
							try {
								JSONObject jsonobject = new JSONObject(responseInfo.result);
								if("0".equals(jsonobject.getString("errorcode"))){
									JSONArray jsona = jsonobject.getJSONArray("resigntypelist");
									for(int i = 0;i<jsona.length();i++){
										CommonModel model = new CommonModel();
										JSONObject typeJson = jsona.getJSONObject(i);
										model.setId(typeJson.getString("id"));
										model.setName(typeJson.getString("name"));
										typeList .add(model);
									}
								}else{
									showToast(""+jsonobject.getString("errordesc"));
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
		});
	}

	private void getOldAboveLeader() {
		if (!CommonUtils.isNetOk(CreateResignAc.this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.op_operator_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList) CommonUtils.getDataList(responseXml).get("datalist");
		}
	}

	/**
	 * Handles the superior lookup. Nothing changes on an empty response or an empty datalist.
	 * Otherwise, when errorcode is "0", the first row's paroperid becomes the approver, unless a
	 * workflow fixed the approver.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					if(datalist==null||datalist.size()==0){
						showToast(R.string.no_data);
						return;
					}
					ret = CommonUtils.getHashmap(responseXml);
					if ("0".equals(ret.get("errorcode"))) {
						HashMap<String, String> temp = (HashMap) datalist.get(0);
						oldParoperid = CommonUtils.trim(temp.get("paroperid"));
						// A workflow that fixed the approver also took the picker's listener away;
						// the superior then does not replace that approver.
						if (chooseperson.hasOnClickListeners()) {
							recvOperID = oldParoperid;
							getAboveLeaderName(oldParoperid);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Finds the display name in the operator list cached in preferences, matching key "c" and
	 * showing key "a". With several matches the last one wins. With none, recordoper keeps its old
	 * text even though recvOperID has already changed.
	 */
	private void getAboveLeaderName(String operId) {
		try {
			JSONObject jsonobject = new JSONObject(DFPreferenceUtils.getOperAllListData(CreateResignAc.this));
			JSONArray datalist = jsonobject.getJSONArray("datalist");
			for (int i = 0; i < datalist.length(); i++) {
				JSONObject operJson = datalist.getJSONObject(i);
				if (operId.equals(operJson.getString("c"))) {
					recordoper.setText(CommonUtils.getObjValue(operJson.get("a")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
