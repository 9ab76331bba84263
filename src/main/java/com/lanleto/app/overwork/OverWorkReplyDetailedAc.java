package com.lanleto.app.overwork;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
 * 加班回复
 */
public class OverWorkReplyDetailedAc extends CommonActivity implements
		View.OnClickListener {
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	private RadioButton agreeRb, rejectRb, nextRb, compliteRb; // 提交选项
	private EditText replyEt; // 评论

	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.starttime)
	TextView starttime;
	@ViewInject(R.id.endtime)
	TextView endtime;
	@ViewInject(R.id.dur)
	TextView dur;
	@ViewInject(R.id.reason)
	TextView reason;
	private TextView toNameTv;
	private String recvOperID;// 当前处理人OperID
	private int agreestate = 0;
	private String frommess = ""; // 是否从留言页面过来
	private TextView oper_choiceTv; // 选择上报选项
	private String overworkId;
	private LoadingDialogFragment loadDialog;
	WorkFlowNextModel nextModel = new WorkFlowNextModel();
	private boolean hasflow = false;
	private TextView flowdesc;
	OverWorkModel model = new OverWorkModel();
	LinearLayout replyflow;

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");

	@SuppressWarnings("unused")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overwork_reply_detailed);
		ViewUtils.inject(this);
		if (getIntent().hasExtra("frommess")) {
			frommess = "true";
		}
		// Without a model extra, the empty default model is kept and overworkId may be null.
		if (getIntent().getSerializableExtra("model") != null) {
			model = (OverWorkModel) getIntent().getSerializableExtra("model");
		}
		overworkId = model.getOverworkid();
		// 获取审批流程

		getWorkFlow(overworkId, savedInstanceState);
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/** 绑定 */
	@SuppressLint("CutPasteId")
	private void bindView() {
		toNameTv = (TextView) findViewById(R.id.to_name);
		replyEt = (EditText) findViewById(R.id.reply);
		agreeRb = (RadioButton) findViewById(R.id.agree_rb); // 同意
		rejectRb = (RadioButton) findViewById(R.id.reject_rb); // 拒绝
		nextRb = (RadioButton) findViewById(R.id.next_rb); // 上报下一个人
		compliteRb = (RadioButton) findViewById(R.id.ok_rb); // 审批完结
		flowdesc = (TextView) findViewById(R.id.flowdesc);
		replyflow = (LinearLayout) findViewById(R.id.replyflow);

		// With a workflow, the manual next-step row is hidden and the next approver's name is
		// shown instead.
		if (hasflow) {
			// 有流程 隐藏按钮
			flowdesc.setVisibility(View.VISIBLE);
			flowdesc.setText("下一级审批:" + nextModel.getParopername());
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			recvOperID = nextModel.getParoperid();
		} else {
			replyflow.setVisibility(View.GONE);
		}

		// The complete option starts checked, so endflag is "1" unless the user switches to
		// next_rb, or a workflow names the next approver and the reply agrees.
		compliteRb.setChecked(true);
		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);

		starttime = (TextView) findViewById(R.id.starttime);
		endtime = (TextView) findViewById(R.id.endtime);

		name.setText(model.getSendopername());
		String starT = model.getStarttime();
		String endT = model.getEndtime();
		model.getRecvopername();
		// This applies only when no workflow supplied a next approver. Then the value posted is
		// the model's receiver unless the user picks someone in CivilDeptAc.
		if (!hasflow) {
			recvOperID = model.getRecvoperid();
		}
		String reason_text = model.getReason();
		// Both times must match yyyyMMddHHmmss (14 digits). If either fails to parse, both labels
		// keep their layout text.
		try {
			Date start = simple.parse(starT);
			Date end = simple.parse(endT);
			starT = sdf.format(start);
			endT = sdf.format(end);
			starttime.setText("开始时间:" + starT);
			endtime.setText("结束时间:" + endT);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// overminute must be an integer string, or parseInt throws. For example, 135 shows as
		// 2小时15分钟, while 45 stays as 45分钟.
		if (Integer.parseInt(model.getOverminute()) >= 60) {

			int hour = Integer.parseInt(model.getOverminute()) / 60;
			int mim = Integer.parseInt(model.getOverminute()) % 60;
			dur.setText("加班时长:" + hour + "小时" + mim + "分钟");
		} else {

			dur.setText("加班时长:" + model.getOverminute() + "分钟");
		}

		reason.setText("加班原因:" + reason_text);

	}

	/** 设置监听器 */
	private void setListener() {
		toNameTv.setOnClickListener(this); // 选择提交对象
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
		// data is read only when the result is RESULT_OK.
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			recvOperID = data.getStringExtra("operid");
			toNameTv.setText(data.getStringExtra("opername"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oper_choice:
			Intent intent = new Intent(OverWorkReplyDetailedAc.this,
					CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.ok_btn:
			if (validateFields()) {
				postDataToService();
			}
			break;
		case R.id.agree_rb:
			// agreestate is 0 when nothing is chosen, which validation rejects. It is 1 for agree
			// and 2 for reject, and is sent as status.
			agreestate = 1;
			if (!hasflow) {
				findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
			}
			// The reply text is overwritten only when it is empty or equals the opposite default
			// word, so typed text is kept.
			if (replyEt.getText().length() == 0) {
				replyEt.setText("同意");
			} else if (replyEt.getText().toString().equals("拒绝")) {
				replyEt.setText("同意");
			}
			// If complete is checked, the target row is hidden. Otherwise the row is shown and
			// next_rb is checked.
			if (compliteRb.isChecked()) {
				// 完结审批 不需要填写上报人
				findViewById(R.id.toname_layout).setVisibility(View.GONE);
			} else {
				findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
				nextRb.setChecked(true);// 让必填的选中
			}
			break;
		case R.id.reject_rb:
			agreestate = 2;
			if (replyEt.getText().length() == 0) {
				replyEt.setText("拒绝");
			} else if (replyEt.getText().toString().equals("同意")) {
				replyEt.setText("拒绝");
			}
			// Rejecting forces the complete option, so endflag is sent as "1" and no next approver
			// is needed.
			compliteRb.setChecked(true);
			// 拒绝即完结审批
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

	private void postDataToService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "audit");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("applyid", model.getOverworkid());
		// This may be null when the approval ends here, because validation checks it only for
		// agree plus next.
		params.addBodyParameter("recvoper", recvOperID);
		params.addBodyParameter("operid", model.getSendoperid());
		params.addBodyParameter("applytype", "5");
		params.addBodyParameter("status", String.valueOf(agreestate));
		String replyEtVal = replyEt.getText().toString();
		params.addBodyParameter("replytxt", replyEtVal);
		String endflag = "0";
		if (compliteRb.isChecked() && !(hasflow && agreestate == 1)) {
			endflag = "1";
		}
		params.addBodyParameter("endflag", endflag);
		HttpUtils http = new HttpUtils();
		String url = new StringBuilder(getString(R.string.w_ip))
				.append(getString(R.string.http_reply)).toString();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("出错了");

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (CommonUtils.isNotEmpty(arg0.result)) {
							try {
								JSONObject object = new JSONObject(arg0.result);
								showToast(object.getString("errordesc"));
								// errordesc is toasted on success and on failure alike. Only
								// errorcode "0" sets RESULT_OK, decrements the counters and closes
								// the screen. A missing key throws JSONException, which is only
								// printed.
								if ("0".equals(object.getString("errorcode"))) {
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
	 * Both counters are decremented but never below 0. The broadcast carries the new total as a
	 * string.
	 */
	private void DoNUM() {
		int oldcount = SessionApplication.getInstance().getOverworkCount();
		if (oldcount > 0) {
			SessionApplication.getInstance().setOverworkCount(oldcount - 1);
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
	 * This posts overworkId, status, reply, receiver and endflag through the SOAP helper. It leaves
	 * the raw reply in responseXml, which handler message 3 reads.
	 */
	@SuppressWarnings("unchecked")
	public void saveDataToServer() {
		final String replyEtVal = replyEt.getText().toString();
		String endflag = "0";
		if (compliteRb.isChecked()) {
			endflag = "1";
		}
		paraMap.clear();
		paraMap.put("askwaid", overworkId);
		paraMap.put("status", String.valueOf(agreestate));
		paraMap.put("replytxt", replyEtVal);
		paraMap.put("recvoper", recvOperID);
		paraMap.put("endflag", endflag);
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.cl_feeapply_check), param);
		ret = CommonUtils.getHashmap(responseXml);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 2 shows the saving dialog. Message 3 dismisses it and, on a non-empty
			// response, applies the same counter decrement and broadcast as DoNUM.
			switch (msg.what) {
			case 2:
				// 正在保存 进度对话框
				loadDialog = new LoadingDialogFragment(
						getString(R.string.loaddialog_saving_tips));
				loadDialog.show(getFragmentManager(), "");
				break;
			case 3:
				if (loadDialog != null && loadDialog.isAdded()) {
					loadDialog.dismiss();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					int oldcount = SessionApplication.getInstance()
							.getOverworkCount();
					if (oldcount > 0) {
						SessionApplication.getInstance().setOverworkCount(
								oldcount - 1);
					}
					int oldTcount = SessionApplication.getInstance()
							.getTotalcount();
					if (oldTcount > 0) {
						SessionApplication.getInstance().setTotalcount(
								oldTcount - 1);
					}

					Intent intent = new Intent();
					intent.setAction("com.lanleto.apply.num");
					intent.putExtra("num", ""
							+ SessionApplication.getInstance()
									.getTotalcount());
					sendBroadcast(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/** 验证字段 */
	private boolean validateFields() {
		// A reply text and a result are required. A target is required only for agree combined
		// with next.
		boolean flag = false;
		String replyEtVal = replyEt.getText().toString();
		if (CommonUtils.isEmpty(replyEtVal)) { // 批复意见
			showToast("请填写批复意见！");
		} else if (agreestate == 0) {
			showToast("请选择审批结果 同意或拒绝！");
		} else {
			if (1 == agreestate) { // 同意
				if (nextRb.isChecked()) { // 上报下一人
					if (CommonUtils.isEmpty(recvOperID)) {
						showToast("请选择上报对象！");
						return flag;
					}
				} else if (compliteRb.isChecked()) { // 审批完结

				}
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取工作流程
	 */
	private void getWorkFlow(String id, final Bundle savedInstanceState) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());

		params.addBodyParameter("applyid", id);
		params.addBodyParameter("applytype", "5");
		params.addBodyParameter("m", "next");

		HttpUtils http = new HttpUtils();
		// The 10-second socket timeout applies to this request only.
		http.configSoTimeout(10000);
		final String url = new StringBuilder(getString(R.string.w_ip))
				.append(getString(R.string.http_workflow)).toString();// 提交地址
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							nextModel = JSON.parseObject(responseInfo.result,
									WorkFlowNextModel.class);
							// hasflow turns true only when errorcode is "0" and haveworkflow is
							// exactly "true". Any other reply leaves the screen in manual mode.
							if ("0".equals(nextModel.getErrorcode())) {
								if (CommonUtils.isNotEmpty(nextModel
										.getHaveworkflow())
										&& "true".equals(nextModel
												.getHaveworkflow())) {
									hasflow = true;
								}

							} else {
								showToast(nextModel.getErrordesc());
							}
						}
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
	 * This maps status codes: "0" to 待签, "1" to 同意, "2" to 不同意, anything else to 未知.
	 */
	private static String getStatusName(String Status) {
		if ("0".equals(Status))
			return "待签";
		else if ("1".equals(Status))
			return "同意";
		else if ("2".equals(Status))
			return "不同意";
		else
			return "未知";
	}

}
