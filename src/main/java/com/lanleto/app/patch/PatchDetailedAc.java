package com.lanleto.app.patch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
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

import java.util.List;

/**
 * 补打卡详细信息ac
 */
public class PatchDetailedAc extends CommonActivity implements View.OnClickListener{
	
	/**
	 * Only the first datalist entry of the detail response fills these fields. The reply controls
	 * below are wired by blindView, not by injection.
	 */
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.createtime)
	TextView createtime;
	@ViewInject(R.id.patchtime)
	TextView patchtime;
	@ViewInject(R.id.patchtype)
	TextView patchtype;
	@ViewInject(R.id.location)
	TextView location;
	@ViewInject(R.id.timeduan)
	TextView timeduan;
	@ViewInject(R.id.reason)
	TextView reason;
	//回复/转办ui
	private TextView toNameTv;
	private EditText replyEt;
	private RadioButton agreeRb;
	private RadioButton rejectRb;
	private RadioButton nextRb;
	private RadioButton compliteRb;
    private TextView oper_choiceTv;
    //工作流
	private TextView flowdesc;
	LinearLayout replyflow;
	private boolean hasflow = false;
	WorkFlowNextModel nextModel = new WorkFlowNextModel();
	
	@ViewInject(R.id.prolinear)
	LinearLayout prolinear;
	private PatchReplyBean patchReplyBean;
	
	private String opfillclockapplyid;
	//接收人id
	private String recvOperID;
	//回复标识:同意or拒绝
	private int agreestate = 0;
	private boolean fromReply = false;
	
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_patch_detailed);	
		ViewUtils.inject(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("补打卡");
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		//回复
		toNameTv = (TextView) findViewById(R.id.to_name);
		replyEt = (EditText) findViewById(R.id.reply);
		agreeRb = (RadioButton) findViewById(R.id.agree_rb);
		rejectRb = (RadioButton) findViewById(R.id.reject_rb);
		nextRb =  (RadioButton) findViewById(R.id.next_rb);
		compliteRb = (RadioButton) findViewById(R.id.ok_rb);
		flowdesc=(TextView)findViewById(R.id.flowdesc);
		replyflow=(LinearLayout)findViewById(R.id.replyflow);
		
		
		// The detail and workflow requests start together and can finish in either order. Without
		// an "id" extra nothing is loaded and blindView never runs, so the reply buttons stay
		// unwired.
		if(getIntent().hasExtra("id")){
			opfillclockapplyid = getIntent().getStringExtra("id");
			//数据加载
			getDataFromService();
			//加载工作流
			getWorkFlow(opfillclockapplyid,savedInstanceState);
		}
		// Only the presence of "fromreply" matters; its value is ignored. Submitting through
		// title_ok needs patchReplyBean, which is set only after the detail request succeeds.
		if(getIntent().hasExtra("fromreply")){
			//显示回复系统
			fromReply = true;
			prolinear.setVisibility(View.VISIBLE);
			title_ok.setVisibility(View.VISIBLE);
			title_ok.setOnClickListener(this);
		}
		
	}
	
	/**
	 * 方法说明：绑定view值
	 */
	private void blindView() {
		// With a workflow the server names the next approver, so the manual receiver row is hidden
		// and recvOperID is preset. Picking an operator later still overwrites it.
		if (hasflow) {
			flowdesc.setVisibility(View.VISIBLE);
			flowdesc.setText("下一级审批:" + nextModel.getParopername());
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			recvOperID = nextModel.getParoperid();
		} else {
			// replyflow also holds the history rows added by the detail load, so it is hidden
			// only when that load has shown no history.
			List<ReplyBean> shownList = patchReplyBean == null ? null : patchReplyBean.getApplylist();
			if (shownList == null || shownList.isEmpty()) {
				replyflow.setVisibility(View.GONE);
			}
		}
		// Finish is the default, so endflag is "1" unless next is chosen.
		compliteRb.setChecked(true);
		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		rejectRb.setOnClickListener(this);
		agreeRb.setOnClickListener(this);
		nextRb.setOnClickListener(this);
		compliteRb.setOnClickListener(this);
		oper_choiceTv.setOnClickListener(this);
	}	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.oper_choice:
			Intent intent = new Intent(PatchDetailedAc.this,CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			postDataToService();
			break;
		case R.id.agree_rb:
			agreestate=1;
			if(!hasflow){
				findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
			}
			// The default text is replaced only when the box is empty or still holds the opposite
			// default, so text the user typed is kept.
			if(replyEt.getText().length()==0){
				replyEt.setText("同意");
			}else if(replyEt.getText().toString().equals("拒绝")){
				replyEt.setText("同意");
			}
			// Agreeing with finish needs no receiver. Otherwise the receiver row is shown and next
			// is selected.
			if(compliteRb.isChecked()){
				findViewById(R.id.toname_layout).setVisibility(View.GONE);
			}else{
				findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
				nextRb.setChecked(true);
			}
			break;
		case R.id.reject_rb:
			agreestate=2;
			if(replyEt.getText().length()==0){
				replyEt.setText("拒绝");
			}else if(replyEt.getText().toString().equals("同意")){
				replyEt.setText("拒绝");
			}
			// A rejection always ends the flow, so no receiver row is offered.
			compliteRb.setChecked(true);
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			break;
		case R.id.next_rb:
			findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
			break;
		case R.id.ok_rb:
			findViewById(R.id.toname_layout).setVisibility(View.GONE);
			break;
		}	
	}
	
	/**
	 * 获取服务器端数据
	 */
	private void getDataFromService() {
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)+getString(R.string.http_patch_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password",SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m","detail");
		params.addBodyParameter("opfillclockapplyid",opfillclockapplyid);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast("出错了");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					patchReplyBean = JSONObject.parseObject(arg0.result, PatchReplyBean.class);
					if("0".equals(patchReplyBean.getErrorcode())){
						// Only the first entry is read, so datalist must hold at least one entry.
						name.setText(patchReplyBean.getDatalist().get(0).getSubmitopername());
						String createtime_str = DateUtils.getlineDateNoTime(patchReplyBean.getDatalist().get(0).getCreatedate());
						createtime.setText("创建日期:"+createtime_str);
						 String patchtime_str = DateUtils.getlineDateNoTime(patchReplyBean.getDatalist().get(0).getChecktime());
						patchtime.setText("补打卡日期:"+patchtime_str);
						
						// Checktype "1" shows 上班 and any other value shows 下班.
						patchtype.setText("类型:"+(patchReplyBean.getDatalist().get(0).getChecktype().equals("1")?"上班":"下班"));
						location.setText("考勤地点:"+patchReplyBean.getDatalist().get(0).getTitle());
						timeduan.setText("审批状态:"+patchReplyBean.getDatalist().get(0).getStatusname());
						reason.setText("补卡原因:"+patchReplyBean.getDatalist().get(0).getCheckdesc());
						
						//填充工作流
						List<ReplyBean> flowList = patchReplyBean.getApplylist();
						if(flowList!=null&&flowList.size()>0){
							replyflow.setVisibility(View.VISIBLE);
							// Rows are appended, never cleared, and this runs once per activity.
							for(int i=0;i<flowList.size();i++){
								View view = View.inflate(PatchDetailedAc.this, R.layout.item_reply_flow, null);
								String recvopername = flowList.get(i).getRecvopername();
								String status = flowList.get(i).getStatus();
								String replyTxt=flowList.get(i).getReplytxt();
								String replydatetime=flowList.get(i).getReplydatetime();
								TextView oper = (TextView) view.findViewById(R.id.oper);
								TextView agree = (TextView) view.findViewById(R.id.agree);
								TextView content = (TextView) view.findViewById(R.id.content);
								TextView time = (TextView) view.findViewById(R.id.time);
								oper.setText("【"+recvopername+"】");
								agree.setText(getStatusName(status));
								content.setText(replyTxt);
								time.setText(DateUtils.formatDateTime(replydatetime));
								replyflow.addView(view);
							}
						}else{
							replyflow.setVisibility(View.GONE);
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * 状态名称
	 */
	private static String getStatusName(String Status){
		if("0".equals(Status)){
			return "待签";
		}else if("1".equals(Status)) {
			return "同意";
		} else if("2".equals(Status)) {
			return "不同意";
		} else{
			return "未知";
		}
	}
	
	
	/**
	 * 回复
	 */
	private void postDataToService() {
		if (patchReplyBean == null || !"0".equals(patchReplyBean.getErrorcode())) {
			showToast("出错了，稍后重试");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("m","audit");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("applyid", patchReplyBean.getDatalist().get(0).getOpfillclockapplyid());
		params.addBodyParameter("recvoper", recvOperID);
		params.addBodyParameter("operid",patchReplyBean.getDatalist().get(0).getSendoperid());
		// This must match the applytype sent in getWorkFlow.
		params.addBodyParameter("applytype","11");
		params.addBodyParameter("status", String.valueOf(agreestate));
		String replyEtVal = replyEt.getText().toString();
		params.addBodyParameter("replytxt", replyEtVal);
		
		// "1" closes the approval and "0" passes it on to recvOperID.
		String endflag = "0";
		if(compliteRb.isChecked()){
			endflag="1";
		}
		params.addBodyParameter("endflag",endflag);
		
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)+getString(R.string.http_reply);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showToast("出错了");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					JSONObject object = (JSONObject) JSONObject.parse(arg0.result);
					// errordesc is shown for success and error alike. Only errorcode "0" returns
					// RESULT_OK to the caller and closes the screen.
					showToast(object.getString("errordesc"));
					if("0".equals(object.getString("errorcode"))){
						setResult(RESULT_OK);
						finish();
					}
				}else{
					showToast("出错了，稍后重试");
				}
			}
			
		});
	}
	/**
	 * 选择的接收者
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from the operator picker changes the receiver. A cancelled pick keeps
		// the earlier one.
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
			recvOperID = data.getStringExtra("operid");
			toNameTv.setText(data.getStringExtra("opername"));
		}
	}
	/**
	 * 方法说明：获取工作流
	 */
	private void getWorkFlow(String id,Bundle savedInstanceState) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("applyid", id);
		params.addBodyParameter("applytype", "11");
		params.addBodyParameter("m", "next");
		HttpUtils http = new HttpUtils();
		// 10000 ms gives a 10 s socket read timeout.
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, 
				getString(R.string.w_ip) + getString(R.string.http_workflow), params, 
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
							nextModel = JSON.parseObject(responseInfo.result, WorkFlowNextModel.class);
							if("0".equals(nextModel.getErrorcode())){
								// Only the exact string "true" turns the workflow on. Any other
								// value leaves hasflow false.
								if(CommonUtils.isNotEmpty(nextModel.getHaveworkflow())
										&&"true".equals(nextModel.getHaveworkflow())){
									// 有工作流
									hasflow = true;
								}
							}else{
								showToast(nextModel.getErrordesc());
							}
						} 
						// 绑定界面
						blindView();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("出错了");
						// 绑定界面
						blindView();
					}
				});
	}

}
