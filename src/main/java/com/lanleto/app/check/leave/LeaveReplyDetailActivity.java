package com.lanleto.app.check.leave;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntImgAdapter;
import com.lanleto.app.apply.leave.LeaveDetailActivity;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.MyCustomDialog;
import com.lanleto.custview.NoScrollGridView;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.WorkFlowNextModel;
import com.lanleto.utils.download.AsynImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveReplyDetailActivity extends CommonActivity implements View.OnClickListener {
	private ImageView headIv;
	private TextView unameTv;
	private TextView ujobTv;
	private TextView leavetypeTv;
	private TextView stimeTv;
	private TextView etimeTv;
	private TextView reasonTv;
	private TextView toNameTv;
	private TextView leavedaysTv;
	private EditText replyEt;
	private RadioButton agreeRb;
	private RadioButton compliteRb;
	private RadioButton rejectRb;
	private RadioButton nextRb;
	private LinearLayout reim_reply_one_layout;
	private TextView okBtn;
	private ImageView statusIv;
	private TextView oper_choiceTv;
	public final static int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	private String sendoperid = "";

	private String leaveapplyid;
	private int agreestate = 0;
	private LoadingDialog loadDialog;
	private String recvOperID;
	private ArrayList<HashMap<String, String>> flowList;
	LinearLayout replyflow;
	private String frommess = "";
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handlerImg = new Handler();
	WorkFlowNextModel nextModel = new WorkFlowNextModel();
	private boolean hasflow = false;
	private TextView flowdesc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leave_reply_detail_layout);
		// Only the presence of the extra is checked, not its value. A non-empty frommess later
		// triggers the already-approved dialog.
		if (getIntent().hasExtra("frommess")) {
			frommess = "true";
		}
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");
		pic_grid = (NoScrollGridView) findViewById(R.id.pic_grid);
		this.leaveapplyid = getIntent().getStringExtra("leaveapplyid");
		getWorkFlow(leaveapplyid, savedInstanceState);
	}

	private void bindView() {
		feerootlo = (LinearLayout) findViewById(R.id.feerootlo);
		headIv = (ImageView) findViewById(R.id.head);
		unameTv = (TextView) this.findViewById(R.id.name);
		ujobTv = (TextView) this.findViewById(R.id.job);
		leavetypeTv = (TextView) this.findViewById(R.id.leavetype);
		stimeTv = (TextView) this.findViewById(R.id.stime);
		etimeTv = (TextView) this.findViewById(R.id.etime);
		reasonTv = (TextView) this.findViewById(R.id.reason);
		toNameTv = (TextView) this.findViewById(R.id.to_name);
		replyEt = (EditText) this.findViewById(R.id.reply);
		agreeRb = (RadioButton) this.findViewById(R.id.agree_rb);
		rejectRb = (RadioButton) this.findViewById(R.id.reject_rb);
		nextRb = (RadioButton) this.findViewById(R.id.next_rb);
		compliteRb = (RadioButton) this.findViewById(R.id.ok_rb);
		// Finishing is the default choice, so endflag is "1" unless the user picks the next-step
		// option.
		compliteRb.setChecked(true);
		replyflow = (LinearLayout) this.findViewById(R.id.replyflow);
		flowdesc = (TextView) findViewById(R.id.flowdesc);
		// With a configured workflow, the next approver comes from the server. The manual
		// next-step row is hidden and recvOperID is preset, so validation and saving use that id.
		if(hasflow){
			flowdesc.setVisibility(View.VISIBLE);
			flowdesc.setText("下一级审批:" + nextModel.getParopername());
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			recvOperID = nextModel.getParoperid();
		}
		statusIv = (ImageView) this.findViewById(R.id.status);
		reim_reply_one_layout = (LinearLayout) this.findViewById(R.id.reim_reply_one_layout);
		okBtn = (TextView) this.findViewById(R.id.ok_btn);
		oper_choiceTv = (TextView) this.findViewById(R.id.oper_choice);
		this.leavedaysTv = (TextView) this.findViewById(R.id.leavedays);
	}

	private void setListener() {
		toNameTv.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		rejectRb.setOnClickListener(this);
		agreeRb.setOnClickListener(this);
		nextRb.setOnClickListener(this);
		compliteRb.setOnClickListener(this);
		oper_choiceTv.setOnClickListener(this);
	}

	private void init(Bundle savedInstanceState) {
		paraMap.put("leaveapplyid", leaveapplyid);
		paraMap.put("pagesize", "1");
		getDataFromService();
		// The query runs off the main thread. Looper.prepare gives this thread a Looper for code
		// here that needs one, such as a toast. Messages 1 and 0 bracket the call so the
		// main-thread handler opens the dialog first and renders afterwards.
		new Thread() {
			public void run() {
				Looper.prepare();
				handler.sendEmptyMessage(1);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();
	}


	/**
	 * 查询数据
	 */
	protected void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.cl_leaveapply_qry_detail), param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("datalist");
			flowList = (ArrayList<HashMap<String, String>>) CommonUtils.getDataList(responseXml).get("flow");
		}
	}

	// 选择上报对象返回调用的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE) {
			// Only RESULT_OK replaces the recipient. A cancelled chooser keeps the earlier choice.
			if (resultCode == RESULT_OK) {
				recvOperID = data.getStringExtra("operid");
				toNameTv.setText(data.getStringExtra("opername"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oper_choice:
			Intent intent = new Intent(LeaveReplyDetailActivity.this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.ok_btn:
			if (validateFields()) {
				new Thread() {
					public void run() {
						Looper.prepare();
						handler.sendEmptyMessage(2);
						saveDataToServer();
						handler.sendEmptyMessage(3);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();

			}
			break;
		case R.id.agree_rb:
			// Status 1 means agree. The default reply is swapped only when the box is empty or
			// still holds the reject default, so typed text is kept.
			agreestate = 1;
			if(!hasflow){
				findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
			}
			if (replyEt.getText().length() == 0) {
				replyEt.setText("同意");
			} else if (replyEt.getText().toString().equals("拒绝")) {
				replyEt.setText("同意");
			}
			// If the user has not chosen to finish, agreeing switches to the next-step option and
			// shows the recipient row.
			if(compliteRb.isChecked()){
				findViewById(R.id.toname_layout).setVisibility(View.GONE);
			}else{
				findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
				nextRb.setChecked(true);
			}
			break;
		case R.id.reject_rb:
			// Status 2 means reject. A rejection always ends the flow, so finishing is forced and
			// both recipient rows are hidden.
			agreestate = 2;
			if (replyEt.getText().length() == 0) {
				replyEt.setText("拒绝");
			} else if (replyEt.getText().toString().equals("同意")) {
				replyEt.setText("拒绝");
			}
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

	public void saveDataToServer() {
		String replyEtVal = replyEt.getText().toString();
		String endflag = "0";
		if (compliteRb.isChecked()) {
			endflag = "1";
		}

		// Clearing drops the query keys, such as pagesize, so they are not sent with the check
		// request.
		paraMap.clear();
		paraMap.put("leaveapplyid", leaveapplyid);
		// agreestate is 1 or 2 here, because validateFields refuses 0.
		paraMap.put("status", String.valueOf(agreestate));
		paraMap.put("replytxt", replyEtVal);
		paraMap.put("recvoper", recvOperID);
		paraMap.put("endflag", endflag);

		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.cl_leaveapply_check), param);
		ret = CommonUtils.getHashmap(responseXml);
	}

	/**
	 * 验证是否可以保存
	 */
	private boolean validateFields() {
		boolean flag = false;
		String replyEtVal = replyEt.getText().toString();
		// The checks run in order: reply text, then an agree or reject choice. A recipient is
		// required only when agreeing with the next-step option checked.
		if (CommonUtils.isEmpty(replyEtVal)) {
			showToast("请填写批复意见！");
		} else if (this.agreestate == 0) {
			showToast("请选择审批结果 同意或拒绝！");
		} else if (1 == agreestate && nextRb.isChecked() && CommonUtils.isEmpty(recvOperID)) {
			showToast("请选择上报对象！");
		} else {
			flag = true;
		}
		return flag;
	}
	private void getWorkFlow(String id, final Bundle savedInstanceState) {
		RequestParams params = new RequestParams();
		// 参数
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("applyid", id);
		params.addBodyParameter("applytype","2");
		params.addBodyParameter("m", "next");
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		// The screen is only bound, wired and loaded from inside the callbacks, so nothing below
		// runs until this workflow request answers. The socket timeout is 10000 ms, which is 10
		// seconds.
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_workflow), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
				showToast(R.string.get_data_fail);
				bindView();
				setListener();
				init(savedInstanceState);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			// 请求开始
			@Override
			public void onStart() {
				super.onStart();
			}

			// 请求正常返回
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					nextModel = JSON.parseObject(responseInfo.result, WorkFlowNextModel.class);

					if ("0".equals(nextModel.getErrorcode())) {
						// hasflow becomes true only when errorcode is "0" and haveworkflow is
						// exactly "true".
						if (CommonUtils.isNotEmpty(nextModel.getHaveworkflow()) && "true".equals(nextModel.getHaveworkflow())) {
							hasflow = true;
						}

					} else {
						showToast(nextModel.getErrordesc());
					}
				}
				// The order matters: bindView reads hasflow and nextModel, so both must be settled
				// first. An empty result or a non-zero errorcode still reaches here, with hasflow
				// left false.
				bindView();
				setListener();
				init(savedInstanceState);
			}

		});
	}

    /**
     * This maps flow status codes to labels. Any code other than "0", "1" or "2", including null,
     * reads as unknown.
     */
    private static String getStatusName(String Status) {
    	if("0".equals(Status)){
    		return "待签";
    	}else if("1".equals(Status)){
    		return "同意";
    	}else if("2".equals(Status)){
    		return "不同意";
    	}else{
			return "未知";
    	}
    }
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The result fields responseXml, ret, datalist and flowList are written by the
			// background thread before message 0 is sent, so they are read here only after the
			// query returns.
			case 0:
				if(loadDialog!=null&&loadDialog.isShowing()){
					loadDialog.cancel();
				}
				if(CommonUtils.isEmpty(responseXml)){
					showToast(R.string.get_data_fail);
					return;
				}
				if(datalist==null||datalist.size()==0){
					showToast(R.string.no_data);
				}else{
					if("0".equals(ret.get("errorcode"))){

						HashMap<String, String> data=datalist.get(0);
						String sendName=data.get("sendopername");
						String Status=data.get("status").toString();
						String endflag=data.get("endflag").toString();
						sendoperid = data.get("sendoperid");
						leavetypeTv.setText(CommonUtils.trim(data.get("leavetypename")));
						final String s_operid = data.get("sendoperid");
						handlerImg.post(new Runnable() {
							public void run() {
								asynImageLoader.showImageAsyn(headIv, CommonUtils.getImageGetURL("6", s_operid, SessionApplication.getInstance(), LeaveReplyDetailActivity.this), R.drawable.usericon, "6", "jpg");
							};
						});

						unameTv.setText(sendName);
						stimeTv.setText(DateUtils.formatDateTime(data.get("starttime")).substring(0, 16));
						etimeTv.setText(DateUtils.formatDateTime(data.get("endtime")).substring(0, 16));
						reasonTv.setText(data.get("leavereason"));
						String days = data.get("leavedays");
						// The annual-leave note appears only when leavedays is non-empty and not
						// "0".
						if (CommonUtils.isNotEmpty(days) && !"0".equals(days)) {
							leavedaysTv.setVisibility(View.VISIBLE);
							leavedaysTv.setText("该请假单使用  " + days + " 天年假。");
						}
						// endflag "0" means the item is still open, so the reply area and submit
						// button are shown. With "1", the reply area stays hidden.
						if("0".equals(endflag)){
							feerootlo.setVisibility(View.VISIBLE);
							reim_reply_one_layout.setVisibility(View.VISIBLE);
							okBtn.setVisibility(View.VISIBLE);
						}else if("1".equals(endflag)){
							if(CommonUtils.isNotEmpty(frommess)){
								// The dialog's buttons either close this screen, or open
								// LeaveDetailActivity for the same leaveapplyid and then close
								// this one.
								MyCustomDialog customAlertDialog = new MyCustomDialog(LeaveReplyDetailActivity.this);
								customAlertDialog.setMessage("该条目已审批,是否查看审批详情?");
								customAlertDialog.setNegativeButton("取消", new MyCustomDialog.CustomAlertDialogClickListener() {
									
									@Override
									public boolean onclick(View v) {
										finish();
										return false;
									}
									
								});
								customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener() {
									
									@Override
									public boolean onclick(View v) {
										Intent intent=new Intent();
										intent.setClass(LeaveReplyDetailActivity.this, LeaveDetailActivity.class);
										intent.putExtra("leaveapplyid", leaveapplyid);
										startActivity(intent);
										finish();
										return false;
									}
								});
							}
						}

						// Status "0" shows the waiting icon and "1" the agree icon. Any other
						// value, including null, shows the reject icon.
						if("0".equals(Status)){
							statusIv.setImageResource(R.drawable.wait_icon);
						}else if("1".equals(Status)){
							statusIv.setImageResource(R.drawable.agree_icon);
						}else{
							statusIv.setImageResource(R.drawable.cha_icon);
						}
						if (flowList != null && flowList.size() > 0) {
							replyflow.setVisibility(View.VISIBLE);
							// One inflated row is appended per flow entry, in server order.
							for (int i = 0; i < flowList.size(); i++) {
								View view = View.inflate(LeaveReplyDetailActivity.this, R.layout.item_reply_flow, null);
								String opername = flowList.get(i).get("recvopername");
								String status = flowList.get(i).get("status");
								String replytxt = flowList.get(i).get("replytxt");
								String replytime = flowList.get(i).get("replydatetime");
								TextView oper = (TextView) view.findViewById(R.id.oper);
								TextView agree = (TextView) view.findViewById(R.id.agree);
								TextView content = (TextView) view.findViewById(R.id.content);
								TextView time = (TextView) view.findViewById(R.id.time);
								oper.setText("【" + opername + "】");
								agree.setText(getStatusName(status));
								content.setText(replytxt);
								time.setText(DateUtils.formatDateTime(replytime));
								replyflow.addView(view);
							}
						} else {
							replyflow.setVisibility(View.GONE);
						}
					}else{
						showToast(ret.get("errordesc"));
					}
				}
				break;
			case 1:
				loadDialog=new LoadingDialog(LeaveReplyDetailActivity.this,getString(R.string.loaddialog_qrying_tips));
				loadDialog.show();
				break;

			case 2:
				loadDialog=new LoadingDialog(LeaveReplyDetailActivity.this,getString(R.string.loaddialog_saving_tips));
				loadDialog.show();
				break;
			case 3:
				if(loadDialog!=null&&loadDialog.isShowing()){
					loadDialog.cancel();
				}
				if(CommonUtils.isEmpty(responseXml)){
					showToast(R.string.get_data_fail);
					return;
				}
				if("0".equals(ret.get("errorcode"))){
					// Both counters are decreased only while positive, so they never go below
					// zero.
					int oldcount = SessionApplication.getInstance().getLeavecount();
					if(oldcount > 0){
						SessionApplication.getInstance().setLeavecount(oldcount - 1);
					}
					int oldTcount = SessionApplication.getInstance().getTotalcount();
					if(oldTcount > 0){
						SessionApplication.getInstance().setTotalcount(oldTcount - 1);
					}
					
					// The new total goes out as a string extra, so listeners can refresh their
					// badge.
					Intent intent = new Intent();  
		            intent.setAction("com.lanleto.apply.num");  
		            intent.putExtra("num",SessionApplication.getInstance().getTotalcount() +"");
		            sendBroadcast(intent); 
		            
					if (CommonUtils.isNotEmpty(recvOperID)) {
						// recvOperID may hold several comma-separated operator ids. Each one is
						// looked up separately.
						if (recvOperID.contains(",")) {
							String[] arr = recvOperID.split(",");
							if(arr != null && arr.length > 0){
								for (int i = 0; i < arr.length; i++) {
									String mobileno = CommonUtils.getMobileNoByOperID(arr[i]);
									
									StringBuilder leaveMsg=new StringBuilder();
									leaveMsg.append(unameTv.getText().toString() + "提交了一条\n");
									leaveMsg.append("从"+stimeTv.getText().toString()+"至"+etimeTv.getText().toString()+"\n");
									leaveMsg.append("的请假申请,请批复");
								}
							}
						} else {
							String mobileno = CommonUtils.getMobileNoByOperID(recvOperID);
							StringBuilder leaveMsg=new StringBuilder();
							leaveMsg.append(unameTv.getText().toString() + "提交了一条\n");
							leaveMsg.append("从"+stimeTv.getText().toString()+"至"+etimeTv.getText().toString()+"\n");
							leaveMsg.append("的请假申请,请批复");
						}
					}
					// The caller receives the handled leaveapplyid with RESULT_OK.
					Intent resultIntent = new Intent();
					resultIntent.putExtra("leaveapplyid",leaveapplyid);
					setResult(RESULT_OK, resultIntent);
					finish();
					showToast("审批成功");
				}else{
					showToast(ret.get("errordesc"));
				}
				break;
			}
		};
	};
	NoScrollGridView pic_grid;
	private LinearLayout feerootlo;

	/**********************************图片列表*************************************** */
	String photoIds = "";
	String photoFormat = "";

	private void getDataFromService(){
		HttpUtils http=new HttpUtils();
		String url =getString(R.string.w_ip) + getString(R.string.http_leave_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("leaveapplyid", leaveapplyid);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (CommonUtils.isNotEmpty(arg0.result)) {
					try {
						// Only the first datalist entry is read. A JSONException is printed and
						// leaves the grid as it was.
						JSONObject data = new JSONObject(arg0.result).getJSONArray("datalist").getJSONObject(0);
						photoIds = data.getString("photoid");
						photoFormat = data.getString("format");
						if (CommonUtils.isNotEmpty(photoIds)) {
							pic_grid.setVisibility(View.VISIBLE);
							// photoid and format are parallel comma-separated lists: entry x of
							// one belongs with entry x of the other. For example, "a,b" with
							// "jpg,png" gives two images.
							String[] photoidArr = photoIds.split(",");
							String[] formatArr = photoFormat.split(",");
							ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
							for (int x = 0; x < photoidArr.length; x++) {
								 HashMap<String, String> oneImageData = new  HashMap<String, String>();
								 oneImageData.put("id", photoidArr[x]);
								 oneImageData.put("format", formatArr[x]);
								 // Each image entry also carries both full lists, alongside its
								 // own id and format.
								 oneImageData.put("photoidarr", photoIds);
								 oneImageData.put("formatarr", photoFormat);
								 imageList.add(oneImageData);
							}
							pic_grid.setAdapter(new AntImgAdapter(LeaveReplyDetailActivity.this, imageList));
						} else {
							pic_grid.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
    }
}
