package com.lanleto.app.cv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.myview.LoadingDialogFragment;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CommonUtils;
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

/**
 * 入职审批
 */
public class CVIncomReplyAc extends CommonActivity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult, so only the approver picked in CivilDeptAc updates
	 * recvOperID and the shown name.
	 */
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.opername)
	TextView opername;// 姓名
	@ViewInject(R.id.xingb)
	TextView xingb;// 性别
	@ViewInject(R.id.age)
	TextView age;// 年龄
	@ViewInject(R.id.phonenum)
	TextView phonenum;// 电话号码

	@ViewInject(R.id.hukoutype)
	TextView hukoutype;// 户口类型
	@ViewInject(R.id.intime)
	TextView intime;// 入职时间
	@ViewInject(R.id.gongjjtime)
	TextView gongjjtime;// 公积金时间
	@ViewInject(R.id.gongjjsum)
	TextView gongjjsum;// 公积金个人缴存额
	@ViewInject(R.id.gongjjaddress)
	TextView gongjjaddress;// 公积金地址
	@ViewInject(R.id.area)
	TextView area;// 区域
	@ViewInject(R.id.post)
	TextView post;// 岗位
	@ViewInject(R.id.shebaotime)
	TextView shebaotime;// 社保时间
	@ViewInject(R.id.shebaojis)
	TextView shebaojis;// 社保基数
	@ViewInject(R.id.shebaoaddress)
	TextView shebaoaddress;// 社保地址
	@ViewInject(R.id.address)
	TextView address;// 地址
	@ViewInject(R.id.createtime)
	TextView createtime;// 创建日期
	@ViewInject(R.id.shenfennum)
	TextView shenfennum;// 身份证号
	@ViewInject(R.id.xueli)
	TextView xueli;// 学历
	@ViewInject(R.id.role)
	TextView role;// 角色名称
	@ViewInject(R.id.leaderornot)
	TextView leaderornot;// isleader
	@ViewInject(R.id.abobeleader)
	TextView abobeleader;// 上级领导
	@ViewInject(R.id.start)
	TextView start;//合同开始时间
	@ViewInject(R.id.end)
	TextView end;//合同结束时间
	@ViewInject(R.id.arrivetime)
	TextView arrivetime;//报到时间
	@ViewInject(R.id.sendoper)
	TextView sendoper;//提交人
	@ViewInject(R.id.dept)
	TextView dept;//部门

	String entryId = "";
	CVDetailedModel model = new CVDetailedModel();
	/**
	 * Server dates arrive as eight digits in yyyyMMdd form and are shown through formattwo with
	 * dashes added.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat formattwo = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Stays 0 until agree or reject is pressed. validateFields refuses to submit while it is 0,
	 * and the value is sent as "status".
	 */
	private int agreestate = 0;// 1 同意 2拒绝
	private String frommess = "";// 来自哪里的标记
	/** 返回结果 */
	WorkFlowNextModel nextModel = new WorkFlowNextModel();

	/**
	 * Only getWorkFlow sets this, only to true, and it is never reset. When true, the next
	 * approver comes from the server and the manual choice is hidden.
	 */
	private boolean hasflow = false;/** 是否存在未归档工作流 */
	
	private RadioButton nextRb, compliteRb, agreeRb, rejectRb;
	private TextView toNameTv, oper_choiceTv;
	private EditText replyEt;/** 批复意见 */
	/**
	 * Holds either the server-named next approver or the one returned from CivilDeptAc. It is sent
	 * as "recvoper".
	 */
	private String recvOperID ;
	private LoadingDialogFragment loadDialog;
	private TextView flowdesc;// 存在工作流地话 审批人
	LinearLayout replyflow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cvincom_reply);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setText("入职审批");
		title_text.setVisibility(View.VISIBLE);
		
		// Without an "id" extra nothing is requested, initView never runs and the reply controls
		// get no listeners.
		if (getIntent().hasExtra("id")) {
			entryId = getIntent().getStringExtra("id");
			getDataFromService();
		}
	}

	/** 从服务器获取单据详情信息 */
	private void getDataFromService() {

		// Loading takes two steps: this detail request, then getWorkFlow. The form is filled only
		// after both return errorcode "0".
		final String url = getString(R.string.w_ip) + getString(R.string.http_in_com );
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("entryid", entryId);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("出错了，稍后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							model = JSON.parseObject(responseInfo.result,
									CVDetailedModel.class);
							// Any other error code stops here without a message, unlike
							// getWorkFlow, which shows errordesc.
							if (model != null && "0".equals(model.getErrorcode())) {
								getWorkFlow(entryId);
							} 
						}
					}
				});
	}

	/**
	 * Requires getDatalist() to hold at least one CVIncomModel; only the first entry is shown.
	 */
	private void initView() {
		if (model != null) {
			CVIncomModel one = model.getDatalist().get(0);
			opername.setText("入职人员:" + one.getEntryopername());
			Date creaDate;
			// One ParseException skips the remaining date fields of this block, while the text
			// fields below are still set.
			try {
				creaDate = format.parse(one.getCreatedate());
				String create_str = formattwo.format(creaDate);
				createtime.setText("创建日期:" + create_str);
				// Each field is set on its own. A null value leaves that view with its layout
				// text.
				if (one.getContractstart()!=null) {
					Date startDate = format.parse(one.getContractstart());
					String str_start = formattwo.format(startDate);
					start.setText("合同开始时间:" + str_start);
				}
				if (one.getContractend()!=null) {
					Date endDate = format.parse(one.getContractend());
					String str_end = formattwo.format(endDate);
					end.setText("合同结束时间:" + str_end);
				}
				if (one.getSocialdate()!=null) {
					Date sheDate = format.parse(one.getSocialdate());
					String str_she = formattwo.format(sheDate);
					shebaotime.setText("社保起缴时间:" + str_she);
				}
				if (one.getHoursdate()!=null) {
					Date gjjDate = format.parse(one.getHoursdate());
					String str_gjj = formattwo.format(gjjDate);
					gongjjtime.setText("公积金参保时间:" + str_gjj);
				}
				if (one.getEntrytime()!=null) {
					Date entryDate = format.parse(one.getEntrytime());
					String str_entry = formattwo.format(entryDate);
					intime.setText("入职时间:" + str_entry);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			address.setText("户籍地址:" + one.getEntryoperaddrprop());
			if (one.getSocialaddr()!=null) {
				shebaoaddress.setText("社保参保地:" + one.getSocialaddr());
			}
			if (one.getSocialnum()!=null) {
				shebaojis.setText("社保参保基数:" + one.getSocialnum());
			}
			if (one.getHoursaddr()!=null) {
				gongjjaddress.setText("公积金参保地:" + one.getHoursaddr());
			}
			if (one.getHoursnum()!=null) {
				gongjjsum.setText("公积金个人缴存额:" + one.getHoursnum());
			}
			if (one.getEntryoperarea()!=null) {
				area.setText("区域:" + one.getEntryoperarea());
			}
			if (one.getEntryoperjob()!=null) {
				post.setText("岗位:" + one.getEntryoperjob());
			}
			if (one.getEntryopermobileno()!=null) {
				phonenum.setText("手机号码:" + one.getEntryopermobileno());
			}
			if (one.getEntryoperidcard()!=null) {
				shenfennum.setText("身份证号码:" + one.getEntryoperidcard());
			}
			if (one.getEntryopergendername()!=null) {
				xingb.setText("性别:" + one.getEntryopergendername());
			}
			if (one.getEntryoperage()!=null) {
				age.setText("年龄:" + one.getEntryoperage());
			}
			if (one.getEntryoperaccnature()!=null) {
				hukoutype.setText("户口性质:" + one.getEntryoperaccnature());
			}
			if (one.getEntryopereducation()!=null) {
				xueli.setText("学历:" + one.getEntryopereducation());
			}
			if (one.getDepartname()!=null) {
				dept.setText("入职部门:" + one.getDepartname());
			}
			if (one.getRolename()!=null) {
				role.setText("角色名称:" + one.getRolename());
			}
			if (one.getSubmitopername()!=null) {
				sendoper.setText("提交人:" + one.getSubmitopername());
			}
			
		}
		
		toNameTv = (TextView) findViewById(R.id.to_name);
		replyEt = (EditText) findViewById(R.id.reply);
		agreeRb = (RadioButton) findViewById(R.id.agree_rb);
		rejectRb = (RadioButton) findViewById(R.id.reject_rb);
		nextRb = (RadioButton) findViewById(R.id.next_rb);
		compliteRb = (RadioButton) findViewById(R.id.ok_rb);
		flowdesc = (TextView) findViewById(R.id.flowdesc);
		replyflow=(LinearLayout) findViewById(R.id.replyflow);
		// With a pending workflow the approver is fixed by the server, so the manual next-step row
		// is hidden and recvOperID is pre-filled.
		if (hasflow) {// 存在下一级审批
			flowdesc.setVisibility(View.VISIBLE);
			flowdesc.setText("下一级审批:"+ nextModel.getParopername());
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			recvOperID=nextModel.getParoperid();
		} else {
			replyflow.setVisibility(View.GONE);
		}
	
		// Finishing is the default, which makes endflag "1" unless next_rb is chosen, or a workflow
		// names the next approver and the reply agrees.
		compliteRb.setChecked(true);
		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);
		// Listeners are attached only after both requests succeed, so the controls do nothing
		// before that.
		setListener();
	}

	private void setListener(){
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oper_choice:
			Intent intent = new Intent(this,
					CivilDeptAc.class);
			intent.putExtra("isResign","true");
			intent.putExtra("choiceoper",	"true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.ok_btn:			// 发送
			if (validateFields()) {
				postDataToService();
			}
			
			break;
		case R.id.title_left:				//返回
			finish();
			break;
			
			
		// Default text is written only when the box is empty or holds the other default, so a
		// typed opinion is kept.
		case R.id.agree_rb:	
			agreestate = 1;
			// Without a pending workflow the user may forward to another approver instead of
			// finishing.
			if (!hasflow) {
				findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
			}
			if(replyEt.getText().length()==0){
				replyEt.setText("同意");
			}else {
				if (replyEt.getText().toString().equals("拒绝")) {
					replyEt.setText("同意");
				}
			}
			// Keeps the target row in step with the finish or forward choice already made.
			if (compliteRb.isChecked()) {
				findViewById(R.id.toname_layout).setVisibility(View.GONE);
			}else {
				findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
				nextRb.setChecked(true);
			}
			break;
		case R.id.reject_rb:	
			agreestate = 2;
			
			if (replyEt.getText().length()==0) {
				replyEt.setText("拒绝");
			}else {
				if(replyEt.getText().toString().equals("同意")){
					replyEt.setText("拒绝");
				}
			}
			// A rejection always ends the flow: finishing is forced and the forwarding controls
			// are hidden.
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
			
		default:
			break;
		}
	}

/** 取得是否存在未审批的工作流信息 */
	private void getWorkFlow(String id) {
		// Asks whether this entry has a further approver. On errorcode "0" it fills the form;
		// otherwise it shows errordesc.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());

		params.addBodyParameter("applyid", id);
		params.addBodyParameter("applytype", "7");// 7 入职
		params.addBodyParameter("m", "next");
		HttpUtils http = new HttpUtils();
		// Socket read timeout of 10000 ms, i.e. ten seconds.
		http.configSoTimeout(10000);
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

							nextModel = JSON.parseObject(responseInfo.result,
									WorkFlowNextModel.class);
							if ("0".equals(nextModel.getErrorcode())) {
								// Only the exact string "true" counts; any other value leaves
								// hasflow unchanged.
								if (CommonUtils.isNotEmpty(nextModel
										.getHaveworkflow())
										&& "true".equals(nextModel
												.getHaveworkflow())) {
									hasflow = true;
								}
								initView();
							} else {
								showToast(nextModel.getErrordesc());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("出错了，稍后重试");
					}
				});
	}

	/**
	 * 根据状态获取状态名称
	 */
	private static String getStatusName(String Status) {
		// Maps "0", "1" and "2" to their names. Any other value, including null, gives "未知".
		return "0".equals(Status) ? "待签"
				: ("1".equals(Status) ? "同意"
					: ("2".equals(Status) ? "不同意" :"未知" ));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick keeps the previous recvOperID and name.
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
			recvOperID = data
					.getStringExtra("operid");
			toNameTv.setText(data.getStringExtra("opername"));
		}
	}
	/**
	 * Checks run in order: reply text, then a chosen result, then a target only when agreeing and
	 * forwarding. Rejecting or finishing needs no target.
	 */
	private boolean validateFields() {
		boolean valid = false;
		String replyEtVal = replyEt.getText().toString();
		if (CommonUtils.isEmpty(replyEtVal)) {
			showToast("请填写批复意见！");
		} else if (agreestate == 0) {
			showToast("请选择审批结果 同意或拒绝！");
		} else {
			if (1 == agreestate) {
				if (nextRb.isChecked()) {
					if (CommonUtils.isEmpty(recvOperID)) {
						showToast("请选择上报对象！");	
						return valid;
					}
				} else if (compliteRb.isChecked()) {

				}
			}

			valid = true;
		}
		return valid;
	}

	private void postDataToService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "audit");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("applyid", entryId);
		params.addBodyParameter("recvoper", recvOperID);
		
		
		// operid is the submitter of the first detail entry, so model must still hold the loaded
		// detail.
		params.addBodyParameter("operid", model.getDatalist().get(0).getSendoperid());
		params.addBodyParameter("applytype", "7");
		params.addBodyParameter("status", String.valueOf(agreestate));
		String replyEtVal = replyEt.getText().toString();
		params.addBodyParameter("replytxt",replyEtVal);
		// "0" leaves the application pending for recvoper; "1" closes it.
		String endflag = "0";
		if (compliteRb.isChecked() && !(hasflow && agreestate == 1)) {
			endflag = "1";
		}
		params.addBodyParameter("endflag", endflag);// 0 挂起 1 完结
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_reply );
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("出错了");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							try {
								JSONObject object = new JSONObject(
										responseInfo.result);
								// errordesc is shown for every parsed reply. A missing key throws
								// JSONException, and then the screen stays open.
								showToast(object.getString("errordesc"));
								if ("0".equals(object.getString("errorcode"))) {
									// Only on errorcode "0" does the caller get RESULT_OK and the
									// pending counts drop.
									setResult(RESULT_OK);
									DoNUM();
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showToast("出错了，稍后重试");
						}
					}
				});
	}
	
	/**
	 * Lowers the entry and total pending counts by one, never below zero, then broadcasts the new
	 * total as a string. For example, a total of 3 becomes 2 and "2" is sent; a total of 0 stays 0
	 * and "0" is sent.
	 */
	private void DoNUM(){
		int oldcount = SessionApplication.getInstance().getEntryCount();
		if (oldcount > 0) {
			SessionApplication.getInstance().setEntryCount(oldcount - 1);
		}
		int oldTcount = SessionApplication.getInstance().getTotalcount();
		if(oldTcount > 0 ){
			SessionApplication.getInstance().setTotalcount(oldTcount - 1);
		}
		Intent intent = new Intent();
		intent.setAction("com.lanleto.apply.num");
		intent.putExtra("num", SessionApplication.getInstance().getTotalcount()+"");
		sendBroadcast(intent);
	}
	

}
