/*
 * Creates or edits an overtime request. onCreate first asks the server for the approval workflow
 * bound to apply type "5". Only when that reply arrives, whether it succeeded or failed, does
 * blindView wire the clicks and load any "model" passed in the intent. The user picks start and
 * end times, a reason and an approver. The approver either comes from a department chooser or is
 * fixed by the workflow. recvOperID, workflowId and workflowResult are set by network callbacks
 * and activity results, and postDataToService reads them when it converts the times to the compact
 * server format and posts the request.
 */
package com.lanleto.app.overwork;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.fee.ChooseWorkFlowAc;
import com.lanleto.app.myview.DateTimePickDialogUtil;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick routes every registered view by its id.
 */
public class CreateOverWorkAc extends CommonActivity implements View.OnClickListener{

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.starttime)
	EditText starttime;
	@ViewInject(R.id.linearStart)
	RelativeLayout linearStart;
	@ViewInject(R.id.endtime)
	EditText endtime;
	@ViewInject(R.id.linearEnd)
	RelativeLayout linearEnd;
	@ViewInject(R.id.chooseperson)
	RelativeLayout chooseperson;
	/**
	 * Distinguishes the approver-chooser result from the workflow-chooser result in
	 * onActivityResult.
	 */
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	
	/**
	 * Shared by both pickers and never reset. If the end field is still empty, the end picker
	 * opens at the last value read from the start field.
	 */
	String initDateAndTime = "";
	@ViewInject(R.id.recordoper)
	TextView recordoper;
	
	/**
	 * Approver id. It is filled from an edited model, the department chooser, or a workflow reply,
	 * and submission is refused while it is empty.
	 */
	private String recvOperID = "";
	@ViewInject(R.id.btnsearch)
	Button btnsearch ;
	@ViewInject(R.id.btnpost)
	Button btnpost;
	@ViewInject(R.id.reason)
	EditText reason;
	@ViewInject(R.id.operCenter)
	LinearLayout operCenter;
	@ViewInject(R.id.choseworkf)
	RelativeLayout choseworkf;
	@ViewInject(R.id.workfl)
	TextView workfl;
	@ViewInject(R.id.flowdesc)
	TextView flowdesc;
	@ViewInject(R.id.operarrow)
	ImageView operarrow;
	
	/**
	 * sdf is the pattern shown in the time fields. simple is the 14-digit pattern exchanged with
	 * the server, and the code converts between them in both directions.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * Starts empty and is replaced by the intent's "model" extra when editing. A null
	 * getOverworkid decides that submission sends "add".
	 */
	OverWorkModel model = new OverWorkModel();
	WorkFlowModel flowmodel = new WorkFlowModel();
	WorkFlowByIdModel byIdModel = new WorkFlowByIdModel();
	
	/**
	 * Stays empty unless a workflow is chosen, and it is sent in that state.
	 */
	private String workflowId = "";
	/**
	 * Raw flowbind JSON, handed unchanged to ChooseWorkFlowAc so it can list the workflows.
	 */
	private String workflowResult = ""; 
	private int CHOOSE_WORK_FLOW_CODE = 2322;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_overwork);
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("我的加班");
		
		
		// blindView is deferred until the workflow reply, so clicks are not registered until the
		// network call finishes.
		getWorkFlow(savedInstanceState);
	}

	
	
	/**
	 * Called from the getWorkFlow callbacks on success, error code or failure, so the form becomes
	 * usable whatever the workflow reply was.
	 */
	private void blindView(){
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_right.setVisibility(View.GONE);
		title_ok.setOnClickListener(this);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("提交");
		// When the configured server address contains either substring, the inline search and post
		// buttons replace the title submit button. The success path of postDataToService tests
		// this same visibility.
		if(getString(R.string.w_ip).contains("lh") || getString(R.string.w_ip).contains("ganbu")){
			operCenter.setVisibility(View.VISIBLE);
			title_ok.setVisibility(View.GONE);
			btnsearch.setOnClickListener(this);
			btnpost.setOnClickListener(this);
		}
		
		// Editing mode: a passed model pre-fills the form.
		if(getIntent().getSerializableExtra("model")!=null){
			model = (OverWorkModel) getIntent().getSerializableExtra("model");
			if(model!=null){
				initView();
			}
		}
		
		linearStart.setOnClickListener(this);
		linearEnd.setOnClickListener(this);
		chooseperson.setOnClickListener(this);
		starttime.setOnClickListener(this);
		endtime.setOnClickListener(this);
	}
	/**
	 * Converts the stored compact times to the display pattern. If either parse fails, neither
	 * time field is set, but the approver name and reason are still filled.
	 */
	private void initView(){
		String starT = model.getStarttime();
		String endT = model.getEndtime();
		String recOper = model.getRecvopername();
		recvOperID = model.getRecvoperid();
		String reason_text = model.getReason();
		try {
			Date start = simple.parse(starT);
			Date end = simple.parse(endT);
			starT = sdf.format(start);
			endT = sdf.format(end);
			starttime.setText(starT);
			endtime.setText(endT);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		recordoper.setText(recOper);
		reason.setText(reason_text);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
		// The title button and the inline post button submit the same way.
		case R.id.btnpost:
			postDataToService();
			break;
		case R.id.btnsearch:
			Intent intentse = new Intent(CreateOverWorkAc.this,OverWorkListAc.class);
			startActivity(intentse);
			break;
		// Only receives clicks when the workflow reply offers several workflows.
		case R.id.choseworkf:
			Intent intentc = new Intent();
			intentc.setClass(CreateOverWorkAc.this, ChooseWorkFlowAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("data", workflowResult);
			intentc.putExtras(bundle);
			startActivityForResult(intentc, CHOOSE_WORK_FLOW_CODE);
			break;
		case R.id.chooseperson:
			Intent intent = new Intent(CreateOverWorkAc.this,CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.linearStart:
		case R.id.starttime:
			// Opens the picker at the field's current value when there is one.
			if(starttime.getText().length()>0){
				initDateAndTime = starttime.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					this, initDateAndTime);
			dateTimePicKDialog.dateTimePickDialog(starttime);
			break;
		case R.id.linearEnd:
		case R.id.endtime:
			if(endtime.getText().length()>0){
				initDateAndTime = endtime.getText().toString();
			}
			DateTimePickDialogUtil dateTimePicKDialog_end = new DateTimePickDialogUtil(
					this, initDateAndTime);
			dateTimePicKDialog_end.dateTimePickDialog(endtime);
			break;
		default:
			break;
		}
	}
	
	

	/**
	 * Validates in order: start time, end time, reason, approver. The first missing item shows a
	 * toast and returns without sending.
	 */
	private void postDataToService() {
		RequestParams params = new RequestParams();
		
		String startText = "";
		if(starttime.getText().length()>0){
			startText = starttime.getText().toString();
		}
		if(CommonUtils.isEmpty(startText)){
			showToast("请选择开始时间");
			return ;
		}else{
			// If the display text does not parse, it is sent unconverted.
			try {
				Date startdate = sdf.parse(startText);
				startText = simple.format(startdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		
		String endText = "";
		if(endtime.getText().length()>0){
			endText = endtime.getText().toString();
		}
		if(CommonUtils.isEmpty(endText)){
			showToast("请选择结束时间");
			return ;
		}else{
			try {
				Date enddate = sdf.parse(endText);
				endText = simple.format(enddate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		String reasonText = "";
		if(reason.getText().length()>0){
			reasonText = reason.getText().toString();
		}
		
		if(CommonUtils.isEmpty(reasonText)){
			showToast("请填写加班原因");
			return ;
		}
		
		if(CommonUtils.isEmpty(recvOperID)){
			showToast("请选择审批人");
			return ;
		}
		// An existing overtime id makes this an edit ("mod") of that record; otherwise a new one
		// is added.
		if(model != null && model.getOverworkid() != null){
			params.addBodyParameter("m", "mod");
			params.addBodyParameter("overworkid", model.getOverworkid());
		}else{
			params.addBodyParameter("m", "add");
		}
		
		// Credentials come from the session singleton on every request.
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword() );
		
		params.addBodyParameter("starttime",startText );
		params.addBodyParameter("endtime",endText );
		params.addBodyParameter("reason",reasonText );
		params.addBodyParameter("recvoper", recvOperID);
		params.addBodyParameter("workflowid", workflowId);
		String url = getString(R.string.w_ip) + getString(R.string.http_overwork);
		HttpUtils http = new HttpUtils();
		
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("错误");
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (CommonUtils.isNotEmpty(response.result)) {
					try {
						JSONObject info = new JSONObject(response.result)
								.getJSONObject("response").getJSONObject("info");
						// The server message is shown whatever the code, so failures also reach
						// the user.
						showToast(info.getString("msg"));
						if("0".equals(info.getString("code"))){
							// With the standard layout the caller receives RESULT_OK and this
							// screen closes. With the inline buttons the list opens and this
							// screen stays.
							if(operCenter.getVisibility() == View.GONE){
								setResult(RESULT_OK);
								finish();
							}else{
								Intent intent = new Intent();
								intent.setClass(CreateOverWorkAc.this, OverWorkListAc.class);
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						// Also reached when the reply lacks the response or info objects or their
						// keys.
						e.printStackTrace();
						showToast("错误");
					}
				}
			}
		});
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The approver chooser returns an id and a display name, and both are stored.
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE&& resultCode == RESULT_OK) {
			recvOperID = data.getStringExtra("operid");
			recordoper.setText(data.getStringExtra("opername"));
		}if (requestCode == CHOOSE_WORK_FLOW_CODE && resultCode == RESULT_OK) {
            if (data != null) {
            	workflowId = data.getStringExtra("workflowid");
                String workflowname = data.getStringExtra("workflowname");
                workfl.setText("审批流程:"+ workflowname);
                getWorkFlowById(workflowId);
            }

        }
	}
	// 审批流程中审批人关联部分
	private void getWorkFlow(final Bundle savedInstanceState) {
		// Requests the workflow binding ("flowbind") for apply type "5" with a 10-second socket
		// timeout.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword() );
		params.addBodyParameter("m", "flowbind");
		params.addBodyParameter("applytype", "5");
		
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		String url = getString(R.string.w_ip) + getString(R.string.http_workflow);
		http.send(HttpRequest.HttpMethod.POST, url , params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("错误");
				// A failed request still binds the views, so the user can pick an approver
				// manually.
				blindView();

			}
			@Override
			public void onStart() {

			
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					flowmodel = JSON.parseObject(responseInfo.result, WorkFlowModel.class);
					if("0".equals(flowmodel.getErrorcode())){
						workflowResult = responseInfo.result;
						blindView();
						// When a workflow exists, several choices reveal the workflow chooser. A
						// single workflow fixes the approver from the reply, hides the arrow and
						// removes the chooser listener so the approver cannot be changed. Without
						// a workflow the approver stays freely selectable.
						if("true".equals(flowmodel.getHaveworkflow())){
							if("true".equals(flowmodel.getHaveworkflowchoice())){
								//审批流程有多个，需要选择弹出框
								choseworkf.setVisibility(View.VISIBLE);
								choseworkf.setOnClickListener(CreateOverWorkAc.this);
							}else{
								//审批流程只有一个，则显示给申请人一个只读的审批人姓名
								recordoper.setText(flowmodel.getParopername());
								operarrow.setVisibility(View.GONE);
								chooseperson.setOnClickListener(null);
								recvOperID = flowmodel.getParoperid();
							}
						}
					}else{
						showToast(flowmodel.getErrordesc());
						blindView();
					}
					
				}
			}
		});
	}
	
	/**
	 * Asks ("first") for the approver of the given workflow. On success the approver is fixed and
	 * made read-only. An error code shows its description, and a failed request shows nothing.
	 */
	private void getWorkFlowById(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "first");
		params.addBodyParameter("workflowid",id);
		
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		String url = getString(R.string.w_ip) + getString(R.string.http_workflow);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
			@Override
			public void onStart() {
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					byIdModel = JSON.parseObject(responseInfo.result, WorkFlowByIdModel.class);
					if("0".equals(byIdModel.getErrorcode())){
						recordoper.setText(byIdModel.getOpername());
						operarrow.setVisibility(View.GONE);
						recvOperID = byIdModel.getOperid();
						chooseperson.setOnClickListener(null);
					}else{
						showToast(byIdModel.getErrordesc());
					}
				}
			}
		});

	}
}
