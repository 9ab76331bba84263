package com.lanleto.app.dutychange;

import android.annotation.SuppressLint;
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
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.app.cloud.model.CommonModel;
import com.lanleto.app.dutychange.model.DutyChangeDetailedModel;
import com.lanleto.app.dutychange.model.DutyChangeModel;
import com.lanleto.app.myview.LoadingDialogFragment;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for auditing one duty-change application. The size of the detail reply's applylist sets
 * the audit step. The step decides which pickers appear and which extra fields postDataToService
 * sends.
 */
public class DutyChangeReplyDetailedAc extends CommonActivity implements
		View.OnClickListener {
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	private EditText replyEt;
	private int agreestate = 0;
	private RadioButton agreeRb, rejectRb, nextRb, compliteRb;
	private TextView toNameTv;
	private String frommess = "";
	WorkFlowNextModel nextModel = new WorkFlowNextModel();
	private String recvOperID;
	private TextView flowdesc;
	private boolean hasflow = false;
	List<CommonModel> roleList = new ArrayList<CommonModel>();
	DutyChangeModel model = new DutyChangeModel();
	private String hrpostid;
	private TextView oper_choiceTv;
	private int auditstep = 0;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple_create = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	DutyChangeDetailedModel modelD = new DutyChangeDetailedModel();

	@ViewInject(R.id.reply_next_ll)
	RadioGroup reply_next_ll;
	
	@ViewInject(R.id.name)
	TextView name;
	
	@ViewInject(R.id.indept)
	TextView indept;
	
	@ViewInject(R.id.outdept)
	TextView outdept;
	
	@ViewInject(R.id.oldduty)
	TextView oldduty;
	
	@ViewInject(R.id.nowduty)
	TextView nowduty;
	
	@ViewInject(R.id.ondate)
	TextView ondate;
	
	@ViewInject(R.id.moneydate)
	TextView moneydate;
	
	@ViewInject(R.id.createdate)
	TextView createdate;
	
	@ViewInject(R.id.reportperson)
	TextView reportperson;

	@ViewInject(R.id.choosenewleader)
	RelativeLayout choosenewleader;
	
	@ViewInject(R.id.choosefolwoper)
	RelativeLayout choosefolwoper;
	
	@ViewInject(R.id.flowoper)
	TextView flowoper;
	
	@ViewInject(R.id.newleader)
	TextView newleader;
	
	@ViewInject(R.id.opar)
	LinearLayout opar;
	
	
	@ViewInject(R.id.chooseoperrole)
	RelativeLayout chooseoperrole;
	
	@ViewInject(R.id.isleader)
	RelativeLayout isleader;
	
	@ViewInject(R.id.choosenewunder)
	RelativeLayout choosenewunder;
	
	@ViewInject(R.id.roletext)
	TextView roletext;
	
	@ViewInject(R.id.leadertext)
	TextView leadertext;
	
	@ViewInject(R.id.undertext)
	TextView undertext;
	
	@ViewInject(R.id.toname_layout)
	RelativeLayout toname_layout;
	
	boolean hasXiaShu = false;
	
	boolean hasBindFlow = false;
	
	LinearLayout replyflow;
	
	private LoadingDialogFragment loadDialog;
	
	private int CHOOSE_NEW_LEADER_CODE = 9231;
	/**
	 * The four request codes must stay distinct, because onActivityResult tells the picker results
	 * apart only by these values.
	 */
	private int CHOOSE_NEW_FLOW_OPER = 9232;
	private String newLeaderOperId = "";
	private String newFlowOperId = "";
	/**
	 * 2 means non-supervisor and 1 means supervisor. The isleader row flips it, and it is sent as
	 * departflag at step 2.
	 */
	private int leadertag  = 2;
	private String roleId = "";
	private String underOperIds = "";
	private int CHOOSE_XIASHU_CODE = 9999;
	
	/**
	 * Case 2 opens the saving dialog. Case 3 dismisses it only while it is still attached, then
	 * toasts if responseXml is empty.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				if (loadDialog != null && loadDialog.isAdded()) {
					loadDialog.dismiss();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				}
				break;
			case 2:
				loadDialog = new LoadingDialogFragment(
						getString(R.string.loaddialog_saving_tips));
				loadDialog.show(getFragmentManager(), "");
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_duty_change_reply_detailed);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("frommess")) {
			frommess = "true";
		}
		if(getIntent().getSerializableExtra("model")!=null){
			model = (DutyChangeModel) getIntent().getSerializableExtra("model");
			hrpostid = model.getHrpostid();
			// Both lookups for the target operator run asynchronously. hasXiaShu and hasBindFlow
			// stay false until their replies arrive, and agree_rb reads them at click time.
			getHasXiashu();
			getHasConnactWorkFlow();
			
		}
		// hrpostid is set only when a model extra was passed in.
		getDataFromService();
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");
	}

	private void getDataFromService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("hrpostid", hrpostid);
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_duty_change);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(R.string.get_data_fail);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if(CommonUtils.isNotEmpty(response.result)){
							modelD = JSON.parseObject(response.result,
									DutyChangeDetailedModel.class);
							if(modelD.getApplylist()!=null){
								// One entry means step 1: the next receiver is fixed to the new
								// leader and the receiver row is hidden. Two entries means step 2:
								// the role, supervisor and subordinate rows are shown and the role
								// list is fetched. Any other size leaves these rows hidden and
								// auditstep unsent.
								auditstep = modelD.getApplylist().size();
								//获取当前审批人
								if(auditstep==1){
									reply_next_ll.setVisibility(View.GONE);
									recvOperID  = model.getNewleadoperid();
									toname_layout.setVisibility(View.GONE);
								}else if(auditstep==2){
									chooseoperrole.setVisibility(View.VISIBLE);
									chooseoperrole.setOnClickListener(DutyChangeReplyDetailedAc.this);
									isleader.setVisibility(View.VISIBLE);
									isleader.setOnClickListener(DutyChangeReplyDetailedAc.this);
									choosenewunder.setVisibility(View.VISIBLE);
									choosenewunder.setOnClickListener(DutyChangeReplyDetailedAc.this);
									getRole();
								}
							}
							// bindView runs only after a non-empty detail reply. Until then ok_btn
							// and the radio listeners are not set up.
							bindView();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化控件并显示数据
	 */
	private void bindView() { 
		toNameTv = (TextView) findViewById(R.id.to_name);
		replyEt = (EditText) findViewById(R.id.reply);
		agreeRb = (RadioButton) findViewById(R.id.agree_rb);
		rejectRb = (RadioButton) findViewById(R.id.reject_rb);
		nextRb = (RadioButton) findViewById(R.id.next_rb);
		compliteRb = (RadioButton) findViewById(R.id.ok_rb);
		flowdesc = (TextView) findViewById(R.id.flowdesc);
		replyflow = (LinearLayout) findViewById(R.id.replyflow);
		replyflow.setVisibility(View.GONE);
		// Finishing is the default, so endflag is "1" unless agreeing at step 1 or tapping next_rb
		// changes it.
		compliteRb.setChecked(true);

		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);

		name.setText(model.getOpername());
		indept.setText("原部门  : " + model.getIndepart());
		outdept.setText("现部门 : " + model.getOutdepart());
		oldduty.setText("原岗位 : " + model.getOldpost());
		nowduty.setText("现岗位 : " + model.getNewpost());
		ondate.setText("调动日期 : " + DateUtils.formatDate(model.getReporttime()));
		moneydate.setText("新社保始缴日期 : " + DateUtils.formatDate(model.getNewsocialdate()));
		createdate.setText("创建时间 : " + DateUtils.formatDateAndTime(model.getCreatedatetime()));
		reportperson.setText("提交人 : " + model.getSendopername());

		

		setListener();


	}



	/**
	 * 设置事件监听
	 */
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
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			recvOperID = data.getStringExtra("operid");
			toNameTv.setText(data.getStringExtra("opername"));
		}
		
		if(requestCode == CHOOSE_NEW_FLOW_OPER && resultCode == RESULT_OK && data!=null){
			newFlowOperId = data.getStringExtra("operid");
			flowoper.setText(data.getStringExtra("opername"));
		}
		
		if(requestCode == CHOOSE_NEW_LEADER_CODE && resultCode == RESULT_OK && data!=null){
			newLeaderOperId = data.getStringExtra("operid");
			newleader.setText(data.getStringExtra("opername"));
		}
		
		if(requestCode == CHOOSE_XIASHU_CODE && resultCode == RESULT_OK){
			underOperIds = data.getStringExtra("ids");
			undertext.setText(data.getStringExtra("names"));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.oper_choice:
			Intent intent = new Intent(DutyChangeReplyDetailedAc.this,
					CivilDeptAc.class);
			intent.putExtra("isResign", "true");
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.ok_btn:
			if (validateFields()) {
				postDataToService();
			}
			break;
		case R.id.agree_rb:
			agreestate = 1;
			// At step 1, unchecking compliteRb sends the check below into its else branch. That
			// branch checks nextRb, so endflag becomes "0", the receiver stays the new leader and
			// the receiver row stays hidden.
			if(auditstep != 1){
				findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
			}
			if(auditstep==1){
				compliteRb.setChecked(false);
				// Each flag reveals its own picker, and postDataToService then requires the
				// matching id before sending.
				if(hasBindFlow){
					opar.setVisibility(View.VISIBLE);
					choosefolwoper.setVisibility(View.VISIBLE);
					choosefolwoper.setOnClickListener(DutyChangeReplyDetailedAc.this);
				}
				if(hasXiaShu){
					opar.setVisibility(View.VISIBLE);
					choosenewleader.setVisibility(View.VISIBLE);
					choosenewleader.setOnClickListener(DutyChangeReplyDetailedAc.this);
				}
			}
			// The stock text is replaced only when the field is empty or holds the opposite stock
			// text, so a typed reply is kept.
			if(replyEt.getText().length() == 0){
				replyEt.setText("同意");
			}else if(replyEt.getText().toString().equals("拒绝")){
				replyEt.setText("同意");
			}
			if (compliteRb.isChecked()) {
				findViewById(R.id.toname_layout).setVisibility(View.GONE);
			}else{
				findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
				if(auditstep==1){
					recvOperID  = model.getNewleadoperid();
					findViewById(R.id.toname_layout).setVisibility(View.GONE);
				}
				nextRb.setChecked(true);
			}
			break;
		case R.id.reject_rb:
			agreestate = 2;
			if(replyEt.getText().length() == 0){
				replyEt.setText("拒绝");
			}else if(replyEt.getText().toString().equals("同意")){
				replyEt.setText("拒绝");
			}
			// Rejecting always finishes the flow with endflag "1". It also hides the receiver,
			// next-step and picker rows.
			compliteRb.setChecked(true);
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			if(opar.getVisibility()==View.VISIBLE){
				opar.setVisibility(View.GONE);
			}
			break;
		case R.id.choosenewleader:
			Intent intentD = new Intent(DutyChangeReplyDetailedAc.this,
					CivilDeptAc.class);
			intentD.putExtra("choiceoper", "true");
			intentD.putExtra("isResign", "true");
			startActivityForResult(intentD, CHOOSE_NEW_LEADER_CODE);
			break;

		case R.id.choosefolwoper:
			Intent intents = new Intent(DutyChangeReplyDetailedAc.this,
					CivilDeptAc.class);
			intents.putExtra("choiceoper", "true");
			intents.putExtra("isResign", "true");
			startActivityForResult(intents, CHOOSE_NEW_FLOW_OPER);
			break;
			
		case R.id.chooseoperrole:
			// roleArr indexes match roleList, so the tapped position selects the role id. The
			// array is empty if getRole has not answered yet.
			final String[] roleArr = new String[roleList.size()];
			for(int i = 0;i < roleList.size();i++)
			{
				roleArr[i] = roleList.get(i).getName();
			}
			CustomAlertDialog dialogRole = new CustomAlertDialog(this);
			dialogRole.setItemSingleClick("选择角色",roleArr, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
				
				@Override
				public boolean itemclick(View view, int position, long id) {
					roletext.setText(roleArr[position]);
					roleId = roleList.get(position).getId();
					return false;
				}
			});
			break;
			
		case R.id.isleader:
			if(leadertag == 2){
				leadertext.setText("主管");
				leadertag = 1;
			}else{
				leadertext.setText("非主管");
				leadertag = 2;
			}
			break;
			
		case R.id.choosenewunder:
			Intent intentc = new Intent(DutyChangeReplyDetailedAc.this, CreateCircleAc.class);
			intentc.putExtra("fromfile", "true");
			startActivityForResult(intentc, CHOOSE_XIASHU_CODE);
			break;
			
		case R.id.next_rb:
			findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
			break;
			
		case R.id.ok_rb:
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
			break;
			
		}

	}

	private void postDataToService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "audit");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("applyid", model.getHrpostid());
		params.addBodyParameter("recvoper", recvOperID);
		params.addBodyParameter("operid", model.getSendoperid());
		params.addBodyParameter("applytype", "8");
		params.addBodyParameter("status", String.valueOf(agreestate));	//1同意，2拒绝
		
		
		//业务判断
		
		if(auditstep == 1){
			if(hasXiaShu && agreestate == 1){
				if(CommonUtils.isEmpty(newLeaderOperId)){
					showToast("请指定其下属新的直属领导");
					return ;
				}
				params.addBodyParameter("underopernewleader", newLeaderOperId);
			}
			if(hasBindFlow && agreestate == 1){
				if(CommonUtils.isEmpty(newFlowOperId)){
					showToast("请指定其下属新的直属领导");
					return ;
				}
				params.addBodyParameter("replaceflowoperid", newFlowOperId);
			}
			
		}
		
		//第二道
		if(auditstep == 2 && agreestate == 1){
			if(CommonUtils.isNotEmpty(underOperIds)){
				params.addBodyParameter("newunderoperidarr", underOperIds);
			}
			if(CommonUtils.isEmpty(roleId)){
				showToast("请选择角色");
				return ;
			}
			params.addBodyParameter("roleid", roleId);
			params.addBodyParameter("departflag", leadertag+"");
		}
		
		
		// auditstep is sent only for steps 1 and 2. Other step counts post without it.
		if(auditstep == 1 || auditstep == 2){
			params.addBodyParameter("auditstep",auditstep+"");
		}
		
		String replyEtVal = replyEt.getText().toString();
		params.addBodyParameter("replytxt", replyEtVal);

		String endflag = "0";	//0 表示还会传给下一领导	1：表示完签
		if (compliteRb.isChecked()) {
			endflag = "1";
		}
		params.addBodyParameter("endflag", endflag);
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip) + getString(R.string.http_reply);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("出错了");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (CommonUtils.isNotEmpty(response.result)) {
							try {
								JSONObject object = new JSONObject(response.result);
								showToast(object.getString("errordesc"));
								// errordesc is shown for any parsed reply, but only errorcode "0"
								// sets the result, lowers the counters and closes the screen.
								if ("0".equals(object.getString("errorcode"))) {
									setResult(RESULT_OK);
									DoNUM();
									finish();
								} 
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("出错了，稍后重试");
							}
						} else {
							showToast("出错了，稍后重试");
						}
					}

				});
	}

	/**
	 * Lowers the pending hrpost count and the total count by one each, never below zero. It then
	 * broadcasts the new total as a string; for example, a total of 3 is sent as "2".
	 */
	private void DoNUM() {
		// 设置全局数目
		int oldcount = SessionApplication.getInstance().getHrpostCount();
		if (oldcount > 0) {
			SessionApplication.getInstance().setHrpostCount(oldcount - 1);
		}
		int oldTcount = SessionApplication.getInstance().getTotalcount();
		if (oldTcount > 0) {
			SessionApplication.getInstance().setTotalcount(oldTcount - 1);
		}
		Intent intent = new Intent();
		intent.setAction("com.lanleto.apply.num");
		intent.putExtra("num", ""
				+ SessionApplication.getInstance().getTotalcount());
		sendBroadcast(intent);
	}

	/**
	 * The reply text is checked before the agree/reject choice, so only the first failing rule is
	 * toasted.
	 */
	private boolean validateFields() {
		String replyEtVal = replyEt.getText().toString();
		if (CommonUtils.isEmpty(replyEtVal)) {
			showToast("请填写批复意见！");
		} else if (agreestate == 0) {
			showToast("请选择审批结果 同意或拒绝！");
		} else {
			return true;
		}
		return false;
	}
	
	
	private void getHasXiashu() {
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip) + getString(R.string.http_has_subordinates);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());

		params.addBodyParameter("m", "haveunderoper");
		params.addBodyParameter("operid", model.getTaroperid());

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						showToast(R.string.get_data_fail);
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						if (CommonUtils.isNotEmpty(res.result)) {
							try {
								JSONObject object = new JSONObject(res
										.result);
								String haveunderoper = object.getString("haveunderoper");
								if("true".equals(haveunderoper)){
									hasXiaShu = true;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	
	private void getHasConnactWorkFlow() {
		String url = getString(R.string.w_ip) + getString(R.string.http_has_clientworkflow);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();	

		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());

		params.addBodyParameter("m", "hasbindflow");
		params.addBodyParameter("operid", model.getTaroperid());

		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						showToast(R.string.get_data_fail);
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						if (CommonUtils.isNotEmpty(res.result)) {
							try {
								JSONObject object = new JSONObject(res
										.result);
								String bindFlowFlag = object.getString("hasbindflow");
								if("true".equals(bindFlowFlag)){
									hasBindFlow = true;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	
	/**
	 * Appends to roleList without clearing it. It runs once per successful detail load at step 2.
	 */
	private void getRole() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = getString(R.string.w_ip) + getString(R.string.http_get_role);
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "getrole");
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("没有获取到角色信息");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (CommonUtils.isNotEmpty(response.result)) {
							try {
								JSONObject jsonObject = new JSONObject(
										response.result);
								JSONArray jsonArr = jsonObject
										.getJSONArray("rolelist");
								if (jsonArr != null) {
									for (int i = 0; i < jsonArr.length(); i++) {
										CommonModel model = new CommonModel();
										JSONObject objectarr = jsonArr
												.getJSONObject(i);
										if (objectarr != null) {
											model.setId(objectarr.getString("roleid"));
											model.setName(objectarr.getString("rolename"));
											roleList.add(model);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}


}
