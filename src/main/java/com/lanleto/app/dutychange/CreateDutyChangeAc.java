package com.lanleto.app.dutychange;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.fee.ChooseWorkFlowAc;
import com.lanleto.app.cloud.model.CommonModel;
import com.lanleto.app.dutychange.model.DutyChangeModel;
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
 * Form for creating or editing a duty change (岗位调动). Its values come from picker screens and are
 * posted to the duty-change service.
 */
public class CreateDutyChangeAc extends CommonActivity implements View.OnClickListener{
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.indate)
	RelativeLayout indate;
	@ViewInject(R.id.indatetext)
	EditText indatetext;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	String initDateAndTime = "";
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.chooseperson)
	RelativeLayout chooseperson;
	@ViewInject(R.id.recordoper)
	TextView recordoper;
	@ViewInject(R.id.targetOper)
	EditText targetOper;
	
	@ViewInject(R.id.olddept)
	EditText olddept;
	
	@ViewInject(R.id.oldabove)
	EditText oldabove;
	@ViewInject(R.id.gongjjaddress)
	EditText gongjjaddress;
	@ViewInject(R.id.gongjjsum)
	EditText gongjjsum;
	
	@ViewInject(R.id.newdept)
	EditText newdept;
	@ViewInject(R.id.operarrow)
	ImageView operarrow;
	@ViewInject(R.id.moneyindate)
	RelativeLayout moneyindate;
	@ViewInject(R.id.choosetarget)
	RelativeLayout choosetarget;
	private String newDeptId = "";
	private String oldDeptId = "";
	
	private String oldParoperid = "";
	private String recvOperID="";
	private String  workflowId="";
	
	
	
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * 时间控件的实用类，获取当前年月日 时分秒
	 * */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * 格式化日期和时间控件
	 * */
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	DutyChangeModel model = new DutyChangeModel();
	WorkFlowModel flowmodel = new WorkFlowModel();
	WorkFlowByIdModel byIdModel = new WorkFlowByIdModel();
	@ViewInject(R.id.workfl)
	TextView workfl;
	@ViewInject(R.id.choseworkf)
	RelativeLayout choseworkf;
	@ViewInject(R.id.flowdesc)
	TextView flowdesc;
	private String workflowResult = "";
	private int CHOOSE_WORK_FLOW_CODE = 2322;
	List<CommonModel> typeList = new ArrayList<CommonModel>();
	
	@ViewInject(R.id.newgongjjre)
	RelativeLayout newgongjjre;
	@ViewInject(R.id.newgongjjtime)
	EditText newgongjjtime;
	@ViewInject(R.id.shebaotimere)
	RelativeLayout shebaotimere;
	@ViewInject(R.id.shebaoaddress)
	EditText shebaoaddress;
	@ViewInject(R.id.shebaotime)
	EditText shebaotime;
	@ViewInject(R.id.shebaojs)
	EditText shebaojs;
	@ViewInject(R.id.nowabove)
	EditText nowabove;
	@ViewInject(R.id.nowabovere)
	RelativeLayout nowabovere;
	@ViewInject(R.id.oldduty)
	EditText oldduty;
	@ViewInject(R.id.nowduty)
	EditText nowduty;
	
	@ViewInject(R.id.newdeptre)
	RelativeLayout newdeptre;
	
	int CHOOSE_TARGET_OPER=1902;
	int CHOOSE_TARGET_DEPT=1903;
	private String targetOperId ="";
	private String nowAboveOperId="";
	private int CHOOSE_NOW_ABOVE = 1905;
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_dutychange);
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("岗位调动");
		// Listeners are wired in blindView, which runs only after the flow-binding reply has
		// errorcode "0". Until then the submit button and pickers do not respond.
		getWorkFlow(savedInstanceState);
		
	}
	
	/**
	 * Called only from the successful flow-binding reply. A "model" extra switches the form to
	 * editing that record.
	 */
	private void blindView() {
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_right.setVisibility(View.GONE);
		title_ok.setOnClickListener(this);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("提交");
		if(getIntent().getSerializableExtra("model")!=null){
			model = (DutyChangeModel) getIntent().getSerializableExtra("model");
			if(model!=null){
				initView();
			}

		}
		indate.setOnClickListener(this);
		indatetext.setOnClickListener(this);
		moneyindate.setOnClickListener(this);
		chooseperson.setOnClickListener(this);
		targetOper.setOnClickListener(this);
		choosetarget.setOnClickListener(this);
		targetOper.setOnClickListener(this);
		newdept.setOnClickListener(this);
		newdeptre.setOnClickListener(this);
		newgongjjre.setOnClickListener(this);
		newgongjjtime.setOnClickListener(this);
		shebaotimere.setOnClickListener(this);
		shebaotime.setOnClickListener(this);
		nowabovere.setOnClickListener(this);
		nowabove.setOnClickListener(this);
	}
	
	/**
	 * Prefills the form from the passed model. Department and post ids are not set here, so
	 * oldDeptId and newDeptId stay "" unless picked again.
	 */
	private void initView() {
		String recOper = model.getRecvopername();
		recvOperID = model.getRecvoperid();
		recordoper.setText(recOper);
		targetOper.setText(model.getOpername());
		targetOper.setTag(model.getTaroperid());
		olddept.setText(model.getIndepart());
		newdept.setText(model.getOutdepart());
		oldduty.setText(model.getOldpost());
		nowduty.setText(model.getNewpost());
		indatetext.setText(DateUtils.formatDate(model.getReporttime()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			postDataToService();
			break;
		case R.id.choosetarget:
		case R.id.targetOper:
			Intent intents = new Intent(this,CivilDeptAc.class);
			intents.putExtra("choiceoper", "true");
			intents.putExtra("isResign", "true");
			startActivityForResult(intents,
					CHOOSE_TARGET_OPER);
			break;
		case R.id.newdeptre:
		case R.id.newdept:
			//新部门
			Intent intent_dept = new Intent(this,ChooseDeptAc.class);
			intent_dept.putExtra("choiceoper", "true");
			startActivityForResult(intent_dept,
					CHOOSE_TARGET_DEPT);
			break;
		case R.id.nowabovere:
		case R.id.nowabove:
			Intent intenta = new Intent(this,CivilDeptAc.class);
			intenta.putExtra("choiceoper", "true");
			intenta.putExtra("isResign", "true");
			startActivityForResult(intenta,
					CHOOSE_NOW_ABOVE);
			break;
		case R.id.choseworkf:
			Intent intentc = new Intent();
			intentc.setClass(CreateDutyChangeAc.this, ChooseWorkFlowAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("data", workflowResult);
			intentc.putExtras(bundle);
			startActivityForResult(intentc, CHOOSE_WORK_FLOW_CODE);
			break;
		case R.id.indate:
		case R.id.indatetext:
			// Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed through
			// unchanged.
			new DatePickerDialog(CreateDutyChangeAc.this, startTime,
					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.shebaotimere:
		case R.id.shebaotime:
			new DatePickerDialog(CreateDutyChangeAc.this, shebaoTime,
					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.newgongjjre:
		case R.id.newgongjjtime:
			new DatePickerDialog(CreateDutyChangeAc.this, gongjjTime,
					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		}
	}
	/**
	 * Fields are checked in a fixed order and only the first empty one is reported; the report
	 * date is checked after them.
	 */
	private void postDataToService() {
		RequestParams params = new RequestParams();
		if(targetOper.getText().length() == 0){
			showToast("请选择调动人"); 
		}else if(newdept.getText().length() == 0){
			showToast("请选择现部门"); 
		}else if(olddept.getText().length() == 0){
			showToast("请选择原部门"); 
		}else if(oldduty.getText().length() == 0){
			showToast("请填写原岗位"); 
		}else if(nowduty.getText().length() == 0){
			showToast("请填写现岗位"); 
		}else{
			String startText = "";
			if (indatetext.getText().length() > 0) {
				startText = indatetext.getText().toString();
			}
			if(CommonUtils.isEmpty(startText)){
				showToast("请选择报到日期"); 
			}else{
				// The tag holds the operid of the person, set by initView from the edited record
				// or when a person is picked in onActivityResult.
				if(targetOper.getTag() !=null){
					String targetOperID = targetOper.getTag().toString();
					// An update ("mod") is sent only when the passed model carries an hrpostid;
					// otherwise the request is an "add".
					if(model!=null && model.getHrpostid()!=null){
						params.addBodyParameter("m","mod");
						params.addBodyParameter("hrpostid",model.getHrpostid());
					}else{
						params.addBodyParameter("m","add");
					}
					params.addBodyParameter("userid",SessionApplication
							.getInstance().getMobileno());
					params.addBodyParameter("password",SessionApplication
							.getInstance().getPassword());
					
					params.addBodyParameter("operid",targetOperID);
					// Once an approval flow has given a receiver (recvOperID), it gets the
					// application; else the old superior does. oldParoperid is filled by the
					// handler after the leader lookup. It stays empty if the lookup has not
					// finished or returned no rows, and is also sent as oraleadoperid.
					params.addBodyParameter("recvoper", flowReceiver() ? recvOperID : oldParoperid);
					params.addBodyParameter("indepart",olddept.getText().toString());
					params.addBodyParameter("outdepart",newdept.getText().toString());
					params.addBodyParameter("indepartid",oldDeptId);
					params.addBodyParameter("outdepartid",newDeptId);
					params.addBodyParameter("oldpost",oldduty.getText().toString());
					params.addBodyParameter("newpost",nowduty.getText().toString());
					// The pickers show yyyy-MM-dd and the server gets yyyyMMdd, so "2000-01-31" is
					// sent as "20000131".
					params.addBodyParameter("reporttime",startText.replaceAll("-",""));
					// Optional fields are sent only when filled; an empty field is left out rather
					// than sent as "".
					if(shebaotime.getText().length() > 0){
						params.addBodyParameter("newsocialdate",shebaotime.getText().toString().replaceAll("-",""));	
					}
					if(newgongjjtime.getText().length() > 0){
						params.addBodyParameter("newaccfouddate",newgongjjtime.getText().toString().replaceAll("-",""));	
					}
					if(shebaojs.getText().length() > 0){
						params.addBodyParameter("newsocialbase", shebaojs.getText().toString());	
					}
					
					if(gongjjsum.getText().length() > 0){
						params.addBodyParameter("newaccfouddeposit", gongjjsum.getText().toString());	
					}
					params.addBodyParameter("oraleadoperid", oldParoperid);
					params.addBodyParameter("newleadoperid", nowAboveOperId);
					if(gongjjaddress.getText().length() > 0){
						params.addBodyParameter("newaccfoudaddr", gongjjaddress.getText().toString());
					}
					
					if(shebaoaddress.getText().length() > 0){
						params.addBodyParameter("newsocialaddr", shebaoaddress.getText().toString());
					}
					String url = new StringBuilder(getString(R.string.w_ip))
							.append(getString(R.string.http_duty_change)).toString();
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>(){
						@Override
						public void onFailure(HttpException error, String msg) {
							showToast("错误");
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if(CommonUtils.isNotEmpty(responseInfo.result)){
								try {
									JSONObject object = new JSONObject(responseInfo.result);
									JSONObject infoObject = object.getJSONObject("response").getJSONObject("info");
									showToast(infoObject.getString("msg"));
									
									// The server message is shown whatever the code. Only code "0"
									// returns RESULT_OK and closes the screen. A reply without
									// response.info only prints the stack trace and the screen
									// stays open.
									if("0".equals(infoObject.getString("code"))){
										setResult(RESULT_OK);
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
					}else{
						showToast("数据异常"); 
					}
				
			}
		}	
	}
	/**
	 * All three listeners share dateAndTime, so each dialog opens on the date last picked in any
	 * of them.
	 */
	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			indatetext.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener shebaoTime = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			shebaotime.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener gongjjTime = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			newgongjjtime.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The department name is replaced only when non-empty, but newDeptId is always
        // overwritten, even with null.
        if(requestCode==CHOOSE_TARGET_DEPT && resultCode==RESULT_OK &&data!=null){
        	if(CommonUtils.isNotEmpty(data.getStringExtra("deptname"))){
        		newdept.setText(data.getStringExtra("deptname"));
            }
        	newDeptId = data.getStringExtra("deptid");
        }
        // Picking the person also replaces the old department when a name comes back. It then asks
        // for that operator's superior by their mobile number (qrytype 1).
        if(requestCode == CHOOSE_TARGET_OPER && resultCode == RESULT_OK) {
        	targetOperId = data.getStringExtra("operid");
        	targetOper.setText(data.getStringExtra("opername"));
        	targetOper.setTag(targetOperId);
        	if(CommonUtils.isNotEmpty(data.getStringExtra("deptname"))){
        		olddept.setText(data.getStringExtra("deptname"));
        		oldDeptId = data.getStringExtra("deptid");
            }
        	paraMap.clear();
    		paraMap.put("mobileno", CommonUtils.getMobileNoByOperID(data.getStringExtra("operid")));
    		paraMap.put("qrytype", "1");
    		// getOldAboveLeader makes a blocking webservice call, so it runs off the main thread.
    		// Looper.prepare lets code on this thread create Handlers. The looper is quit before
    		// Looper.loop, so the thread ends after message 0 is sent.
    		new Thread(){
    			@Override
    			public void run() {
    				Looper.prepare();
    				getOldAboveLeader();
    				// The handler was created with the activity on the main thread, so
    				// handleMessage reads responseXml, ret and datalist and updates views on the
    				// UI thread after this call has filled them.
    				handler.sendEmptyMessage(0);
    				Looper.myLooper().quit();
    				Looper.loop();
    			};
    		}.start();
        }
        // nowAboveOperId is sent as newleadoperid; it stays "" when no new superior is chosen.
        if(requestCode == CHOOSE_NOW_ABOVE && resultCode == RESULT_OK && data != null) {
        	nowAboveOperId = data.getStringExtra("operid");
			nowabove.setText(data.getStringExtra("opername"));
		}
        // After a flow is chosen, its first approver is fetched and becomes the receiving
        // operator.
        if(requestCode == CHOOSE_WORK_FLOW_CODE && resultCode == RESULT_OK && data != null) {
        	workflowId = data.getStringExtra("workflowid");
        	String workflowname = data.getStringExtra("workflowname");
			workfl.setText("审批流程:"+workflowname);
			getWorkFlowById(workflowId);
		}
    }
	
	
	
    /**
     * Loads the approval-flow binding for applytype 8 with a 10 s socket timeout. A network
     * failure closes the screen. A non-zero errorcode only shows the description and leaves the
     * form without listeners.
     */
    private void getWorkFlow(Bundle savedInstanceState) {
		titleloading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication
				.getInstance().getPassword());
		params.addBodyParameter("m", "flowbind");
		params.addBodyParameter("applytype", "8");
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, new StringBuilder(getString(R.string.w_ip))
						.append(getString(R.string.http_workflow)).toString(),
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
									flowmodel = JSON.parseObject(responseInfo.result,
											WorkFlowModel.class);
									if ("0".equals(flowmodel.getErrorcode())) {
										workflowResult = responseInfo.result;
										titleloading.setVisibility(View.GONE); 
										blindView(); 
										// With a single fixed flow, its paroperid becomes the
										// receiving operator and the person chooser is disabled.
										// With a choice of flows, the user must pick one through
										// choseworkf.
										if("true".equals(flowmodel.getHaveworkflow())){
											if("true".equals(flowmodel.getHaveworkflowchoice())){
												choseworkf.setVisibility(View.VISIBLE);
												choseworkf.setOnClickListener(CreateDutyChangeAc.this);
											}else{
												recordoper.setText(flowmodel.getParopername());
												operarrow.setVisibility(View.GONE);
												chooseperson.setOnClickListener(null);
												recvOperID = flowmodel.getParoperid();
												}
											}
									} else {
										showToast(flowmodel.getErrordesc());
									}
								}
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								showToast("出错了");
								finish();
							}
						});
	}
    
    /**
     * Requests the first step ("first") of the chosen flow. Success fixes the receiving operator
     * and disables the person chooser. A failure is ignored and leaves the earlier value.
     */
    private void getWorkFlowById(String  wID) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication
				.getInstance().getPassword());
		params.addBodyParameter("m", "first");
		params.addBodyParameter("workflowid", wID);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, new StringBuilder(getString(R.string.w_ip))
						.append(getString(R.string.http_workflow)).toString(),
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
										recordoper.setText(byIdModel.getOpername());
										operarrow.setVisibility(View.GONE);
										recvOperID = byIdModel.getOperid(); 
										chooseperson.setOnClickListener(null);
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
    
    /**
     * Runs on the worker thread and stores its results in responseXml, ret and datalist for the
     * handler. Without network those fields keep whatever they held before.
     */
    private void getOldAboveLeader(){
		if(!CommonUtils.isNetOk(this)){
			showToast(R.string.net_error);
		}else{
			String param = CommonUtils.getWebserParam(application,paraMap);
 			responseXml = CommonUtils.getWebservice(url, namespace, soap_action,getString(R.string.op_operator_qry), param);
			ret = CommonUtils.getHashmap(responseXml);	
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
		}
	}
	
	/** Whether an approval flow has given the receiver, who then stays in recordoper. */
	private boolean flowReceiver() {
		return "true".equals(flowmodel.getHaveworkflow()) && CommonUtils.isNotEmpty(recvOperID);
	}

	/**
	 * Searches the cached operator list for rows whose "c" equals id and writes field "a" into
	 * oldabove, and into recordoper unless a flow gave the receiver. If several rows match, the
	 * last one wins. A malformed cache only prints the stack trace.
	 */
	private void getAboveLeaderName(String id){
		try {
			JSONObject root = new JSONObject(DFPreferenceUtils.getOperAllListData(this));
			JSONArray arr = root.getJSONArray("datalist");
			for(int i = 0; i < arr.length(); i ++){
				JSONObject temp =  arr.getJSONObject(i);
				if(id.equals(temp.getString("c"))){
					oldabove.setText(CommonUtils.getObjValue(temp.get("a")));
					if (!flowReceiver()) {
						recordoper.setText(CommonUtils.getObjValue(temp.get("a")));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Message 0 checks in turn for an empty reply, an empty datalist and errorcode "0". Only then
	 * is the superior id taken from the first row.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(CommonUtils.isEmpty(responseXml)){
					showToast(R.string.get_data_fail);
				}else{
					if(datalist==null||datalist.size()==0){
						showToast(R.string.no_data);
					}else{
						ret = CommonUtils.getHashmap(responseXml);	
						if("0".equals(ret.get("errorcode"))){
							HashMap<String, String> temp = datalist.get(0);
							oldParoperid = CommonUtils.trim(temp.get("paroperid"));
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
}
