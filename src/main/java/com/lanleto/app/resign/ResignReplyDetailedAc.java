package com.lanleto.app.resign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.LoadingDialogFragment;
import com.lanleto.app.resign.model.ResignModel;
import com.lanleto.app.resign.model.ResignReplyModel;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.WorkFlowNextModel;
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

public class ResignReplyDetailedAc extends CommonActivity implements View.OnClickListener{
	private TextView oper_choiceTv;
	ResignReplyModel modelD=new ResignReplyModel();
	@ViewInject(R.id.opar)
	LinearLayout opar;
	@ViewInject(R.id.choosenewleader)
	RelativeLayout choosenewleader;
	@ViewInject(R.id.choosefolwoper)
	RelativeLayout choosefolwoper;
	@ViewInject(R.id.newleader)
	TextView newleader;
	@ViewInject(R.id.flowoper)
	TextView flowoper;
	public static final int  CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	private String resignId;
	private String recvOperID;
	boolean hasXiaShu=false;
	boolean hasBindFlow=false;
	private TextView toNameTv;
	private EditText replyEt;
	private RadioButton agreeRb;
	private RadioButton rejectRb;
	private RadioButton nextRb;
	private RadioButton compliteRb;
	private TextView flowdesc;
	LinearLayout replyflow;
	private int  CHOOSE_NEW_LEADER_CODE=9231;
	private int  CHOOSE_NEW_FLOW_OPER=9232;
	private String newLeaderOperId="";
	private String newFlowOperId="";
	private int leadertag=2;
	private String roleId="";
	private String underOperIds="";
	private int CHOOSE_XIASHU_CODE=9999;
	private int auditstep=0;//流程环节数
	private int agreestate=0;
	private String frommess = "";
	WorkFlowNextModel  nextModel=new WorkFlowNextModel();
	@ViewInject(R.id.reply_next_ll)
	RadioGroup reply_next_ll;

	private boolean hasflow = false;
	@ViewInject(R.id.reason)
	TextView reason;
	@ViewInject(R.id.starttime)
	TextView starttime;
	@ViewInject(R.id.endtime)
	TextView endtime;
	@ViewInject(R.id.create)
	TextView create;
	@ViewInject(R.id.name)
	TextView name;
 
 
	ResignModel model = new ResignModel();
	
	private LoadingDialogFragment loadDialog = null;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple=new SimpleDateFormat("yyyyMMddHHmmss");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple_create=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private boolean isGoneByRe = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_resign_reply_detailed);
		ViewUtils.inject(this);
		// Only the presence of this extra matters, not its value.
		if(getIntent().hasExtra("frommess")){
			frommess = "true";
		}
		if(getIntent().getSerializableExtra("model")!=null){
			model = (ResignModel) getIntent().getSerializableExtra("model");
			resignId = model.getResignid();
			getDataFromService();
		}
		// This runs even without a model extra, in which case resignId is still null when sent as
		// applyid.
		getWorkFlow(resignId, savedInstanceState);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void bindView() {
		toNameTv = (TextView)findViewById(R.id.to_name);
		replyEt = (EditText)findViewById(R.id.reply);
		agreeRb = (RadioButton)findViewById(R.id.agree_rb);
		rejectRb = (RadioButton)findViewById(R.id.reject_rb);
		nextRb = (RadioButton)findViewById(R.id.next_rb);
		compliteRb = (RadioButton)findViewById(R.id.ok_rb);
		flowdesc = (TextView)findViewById(R.id.flowdesc);
		replyflow = (LinearLayout)findViewById(R.id.replyflow);
		// When a next approver is configured, the recipient is fixed to that approver and the
		// next/complete choice stays hidden. Otherwise the flow description block is hidden.
		if(hasflow){
			flowdesc.setVisibility(View.VISIBLE);
			flowdesc.setText("下一级审批:"+nextModel.getParopername());
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			recvOperID = nextModel.getParoperid();
		}else {
			replyflow.setVisibility(View.GONE);
		}
		// This is checked in both branches. Without a workflow, endflag is "1" until the user picks
		// next; with one, an agree still passes on to its next approver.
		compliteRb.setChecked(true);
		
		oper_choiceTv = (TextView)findViewById(R.id.oper_choice);
		starttime = (TextView)findViewById(R.id.starttime);
		endtime = (TextView)findViewById(R.id.endtime);
		name.setText(model.getSendopername());
		String starT=model.getEntrytime();
		String endT=model.getResigntime();
		String bdVl=model.getRecvopername();
		String reason_text=model.getResigntext();
		starttime.setText("入职时间:"+DateUtils.formatDate(starT));
		endtime.setText("离职时间:"+DateUtils.formatDate(endT));
		try {
			// The create time arrives as yyyyMMddHHmmss and is shown as yyyy-MM-dd HH:mm:ss. A
			// value that fails to parse leaves the field unchanged.
			Date createdate=simple.parse(model.getCreatedatetime());
			create.setText("申请时间:"+simple_create.format(createdate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		reason.setText("离职原因:"+reason_text);
	}
	private void setListener() {
		toNameTv.setOnClickListener(this);
		findViewById(R.id.ok_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		rejectRb.setOnClickListener(this);
		agreeRb.setOnClickListener(this);
		nextRb.setOnClickListener(this);
		compliteRb.setOnClickListener(this);
		oper_choiceTv.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK){
			recvOperID = data.getStringExtra("operid");
			toNameTv.setText(data.getStringExtra("opername"));
		}
		if (requestCode == CHOOSE_NEW_LEADER_CODE && resultCode == Activity.RESULT_OK && data!=null) {
			newLeaderOperId = data.getStringExtra("operid");
			newleader.setText(data.getStringExtra("opername"));
		}
		if (requestCode == CHOOSE_NEW_FLOW_OPER && resultCode == Activity.RESULT_OK && data!=null) {
			newFlowOperId = data.getStringExtra("operid");
			flowoper .setText(data.getStringExtra("opername"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oper_choice:
			Intent intent = new Intent(ResignReplyDetailedAc.this,CivilDeptAc.class); 
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.ok_btn:
			if(validateFields()){
				postDataToService();
			}
			break;
		case R.id.agree_rb:  
			agreestate=1;
			if(!hasflow){
				findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
			}
			if(hasBindFlow){
					opar.setVisibility(View.VISIBLE);
					choosefolwoper.setVisibility(View.VISIBLE);
					choosefolwoper.setOnClickListener(this);
			}
			if(hasXiaShu){
					opar.setVisibility(View.VISIBLE);
					choosenewleader.setVisibility(View.VISIBLE);
					choosenewleader.setOnClickListener(this);
			}
			// The default text is replaced only when the field is empty or holds the opposite
			// default word, so a typed comment survives switching between agree and reject.
			if(replyEt.getText().length()==0){
				replyEt.setText("同意");
			}else if (replyEt.getText().toString().equals("拒绝")) {
				replyEt.setText("同意");
			}
			// This keeps the recipient row in step with the current complete/next choice.
			if(compliteRb.isChecked()){
				findViewById(R.id.toname_layout).setVisibility(View.GONE);
			}else {
				findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
				nextRb.setChecked(true);
			}
			break;
		case R.id.reject_rb:
			agreestate=2;
			if(replyEt.getText().length()==0){
				replyEt.setText("拒绝");
			}else if (replyEt.getText().toString().equals("同意")) {
				replyEt.setText("拒绝");
			}
			// A rejection always ends the flow. Complete is forced, and the recipient row, the
			// next choice and the replacement pickers are all hidden.
			compliteRb.setChecked(true);
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			if(opar.getVisibility()==View.VISIBLE){
				opar.setVisibility(View.GONE);
			}
			break; 
		case R.id.choosenewleader://指定新的直属领导
			Intent intentD = new Intent(ResignReplyDetailedAc.this, CivilDeptAc.class);
			intentD.putExtra("choiceoper", "true");
			intentD.putExtra("isResign", "true");
			startActivityForResult(intentD,CHOOSE_NEW_LEADER_CODE);
			break;
		case R.id.choosefolwoper://指定新的流程操作人
			Intent intents = new Intent(ResignReplyDetailedAc.this, CivilDeptAc.class);
			intents.putExtra("choiceoper", "true");
			intents.putExtra("isResign", "true");
			startActivityForResult(intents,CHOOSE_NEW_FLOW_OPER);
			break;
		case R.id.next_rb:
			findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
			break;
		case R.id.ok_rb:
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	private void postDataToService(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "audit");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("applyid", model.getResignid());
		params.addBodyParameter("recvoper", recvOperID);
		params.addBodyParameter("operid", model.getSendoperid());
		params.addBodyParameter("applytype", "6");
		// 0 means no choice yet, 1 means agree and 2 means reject. validateFields stops a 0 before
		// this runs.
		params.addBodyParameter("status", String.valueOf(agreestate));
		String replyEtVal = replyEt.getText().toString();
		params.addBodyParameter("replytxt", replyEtVal);
		String endflag = "0";
		// With complete checked, this reply ends the flow ("1"), unless a workflow names the next
		// approver and this reply agrees. Otherwise "0" passes it on to recvOperID. Reject forces
		// complete, so a rejection always sends "1".
		if(compliteRb.isChecked() && !(hasflow && agreestate==1)){
			endflag = "1";
		}
		params.addBodyParameter("endflag", endflag);
		// Only at audit step 1 does an approval need replacements for the leaving person's
		// subordinates and bound flows. If either flag is set and no pick has been made, a toast
		// is shown and nothing is sent.
		if(auditstep==1){
			if(hasXiaShu&&agreestate==1){
				if(CommonUtils.isEmpty(newLeaderOperId)){
					showToast("请指定其下属新的直属领导");
					return;
				}
				params.addBodyParameter("underopernewleader", newLeaderOperId);
			}
			if(hasBindFlow&&agreestate==1){
				if(CommonUtils.isEmpty(newFlowOperId)){
					showToast("请指定其下属新的直属领导");
					return;
				}
				params.addBodyParameter("replaceflowoperid", newFlowOperId);
			}
		}
		 
		HttpUtils http = new HttpUtils();
		String url= new StringBuilder(getString(R.string.w_ip)).append(getString(R.string.http_reply)).toString();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast("出错了");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					try {
						JSONObject object = new JSONObject(arg0.result);
						showToast(object.getString("errordesc"));
						// Only errorcode "0" counts as success. errordesc is shown in every case.
						if ("0".equals(object.getString("errorcode"))) {
							setResult(RESULT_OK);
							DoNUM();
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					showToast("出错了，稍后重试");
				}
			}
		});
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 2 shows the saving dialog. Message 3 dismisses it if it is attached and
			// reports an empty response.
			switch (msg.what) {
			case 2:
				loadDialog = new LoadingDialogFragment(getString(R.string.loaddialog_saving_tips));
				loadDialog.show(getFragmentManager(), "");
				break;
			case 3:
				if(loadDialog!=null&& loadDialog.isAdded()){
					loadDialog.dismiss();
				}
				if(CommonUtils.isEmpty(responseXml)){
					showToast(R.string.get_data_fail);
				}
				break;
			}

		}
		
	};
	
	public void saveDataToServer(){
		String replyEtVal = replyEt.getText().toString();
		String endflag = "0";
		if(compliteRb.isChecked()){
			endflag = "1";
		}
		
		paraMap.clear();		
		paraMap.put("askwaid", resignId);
		paraMap.put("status", String.valueOf(agreestate));
		paraMap.put("replytxt", replyEtVal);
		paraMap.put("recvoper", recvOperID);
		paraMap.put("endflag", endflag);
		
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace,
				soap_action, getString(R.string.cl_feeapply_check), param);
		ret = CommonUtils.getHashmap(responseXml);
	}
	
	/**
	 * The checks run in this order: reply text present, a decision chosen, and for an agree passed
	 * on to a next step, a recipient chosen. Each failing check shows its toast, and the method
	 * then returns false.
	 */
	private boolean validateFields(){
		boolean isValid = true;
		String replyEtVal = replyEt.getText().toString();
		if(CommonUtils.isEmpty(replyEtVal)){
			isValid = false;
			showToast("请填写批复意见！");
			
		} else {
			if(agreestate==0){
				isValid = false;
				showToast("请选择审批结果 同意或拒绝！");
			}else {
				if(1 == agreestate){
					if (nextRb.isChecked()) {
						//审核人
						if(CommonUtils.isEmpty(recvOperID)){
							isValid = false;
							showToast("请选择上报对象！");
						}
						
					}
					else if (compliteRb.isChecked()) {
					}
				}
				
			 
			}
			
		}
		return isValid;
	}

	private void getWorkFlow(String id, Bundle savedInstanceState){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("applyid", id);
		params.addBodyParameter("applytype", "6");
		params.addBodyParameter("m", "next");
		HttpUtils http = new HttpUtils();
		// The socket timeout is 10000 ms, which is 10 seconds.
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
						if(CommonUtils.isNotEmpty(responseInfo.result)){
							nextModel =  JSON.parseObject(responseInfo.result, WorkFlowNextModel.class);
							if ("0".equals(nextModel.getErrorcode())) {
								
								if(CommonUtils.isNotEmpty(nextModel.getHaveworkflow())&&"true".equals(nextModel.getHaveworkflow())){
									hasflow = true;
								}
							}else {
								showToast(nextModel.getErrordesc());
							}
						}
						// The reply controls are bound and given listeners only once the workflow
						// request finishes (here or in onFailure), so taps on them do nothing
						// before that. The screen shows whichever model is current at that moment.
						bindView();
						setListener();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("出错了");
						bindView();
						setListener();
					}
				});

	}
	/**
	 * Status codes "0", "1" and "2" map to their labels. Anything else, including null, gets the
	 * unknown label.
	 */
	private static String getStatusName(String Status){
		if("0".equals(Status)){
			return "待签";
		}else if ("1".equals(Status)) {
			return "同意";
		}else if ("2".equals(Status)) {
			return "不同意";
		}else {
			return "未知";
		}
	}
	
	private void getDataFromService(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("resignid", resignId);
		
		String url= new StringBuilder(getString(R.string.w_ip)).append(getString(R.string.http_resign)).toString();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast(R.string.get_data_fail);
				finish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					modelD = JSON.parseObject(arg0.result, ResignReplyModel.class);
					if(modelD.getApplylist()!=null){
						// This counts the earlier audit entries. The new-leader and
						// new-flow-operator picks are required only when it is exactly 1.
						auditstep = modelD.getApplylist().size();
					}
					// The detail response replaces the model from the intent with the first
					// datalist entry, so the list must hold at least one entry. The two lookups
					// after it read the submitter id from this replaced model.
					model = modelD.getDatalist().get(0);
					getHasXiashu();
					getHasConnactWorkFlow();
				}
			}
		});
		
	} 
	private void getHasXiashu() {
		HttpUtils http = new HttpUtils();
		String url = new StringBuilder(getString(R.string.w_ip))
		.append(getString(R.string.http_has_subordinates)).toString();
		RequestParams params=new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "haveunderoper");
		params.addBodyParameter("operid", model.getSubmitoperid());
		http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast(R.string.get_data_fail);
				finish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					try {
						JSONObject object = new JSONObject(arg0.result);
						String isHas = object.getString("haveunderoper");
						if("true".equals(isHas)){
							// This flag is only ever set to true, never cleared, and it arrives
							// after the detail response. The agree handler shows the picker only
							// if this reply has already come in.
							hasXiaShu  = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	private void getHasConnactWorkFlow() {
		String url = new StringBuilder(getString(R.string.w_ip))
		.append(getString(R.string.http_has_clientworkflow)).toString();
		RequestParams params=new RequestParams();
		HttpUtils http = new HttpUtils();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "hasbindflow");
		params.addBodyParameter("operid", model.getSubmitoperid());
		http.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast(R.string.get_data_fail);
				finish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					try {
						JSONObject object = new JSONObject(arg0.result);
						String isHas = object.getString("hasbindflow");
						if("true".equals(isHas)){
							hasBindFlow  = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	private void DoNUM() {
		int oldcount = SessionApplication.getInstance().getResignCount();
		// Each counter drops by one but never below zero. For example, a total of 3 becomes 2 and
		// "2" is broadcast, while a total of 0 stays 0.
		if (oldcount > 0) {
			SessionApplication.getInstance().setResignCount(oldcount - 1);
		}
		int oldTcount = SessionApplication.getInstance().getTotalcount();
		if (oldTcount > 0) {
			SessionApplication.getInstance().setTotalcount(oldTcount - 1);
		}
		Intent intent = new Intent();
		intent.setAction("com.lanleto.apply.num");
		intent.putExtra("num", SessionApplication.getInstance().getTotalcount()
				+ "");
		sendBroadcast(intent);
	}
}
