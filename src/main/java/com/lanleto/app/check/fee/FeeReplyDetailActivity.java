package com.lanleto.app.check.fee;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntImgAdapter;
import com.lanleto.app.apply.fee.FeeDetailActivity;
import com.lanleto.app.myview.LoadingDialogFragment;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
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

/**
 *   费用批复 详情
 */
public class FeeReplyDetailActivity extends CommonActivity implements View.OnClickListener{

	private RadioButton agreeRb;
	private RadioButton rejectRb;
	private LoadingDialogFragment loadDialog;
	private String recvOperID;
	private RadioButton nextRb, compliteRb;
	private TextView oper_choiceTv;
	private TextView okBtn;
	private ImageView headIv;
	private TextView unameTv;
	private TextView ujobTv;
	private TextView reasonTv;
	private TextView applyfeeTv;
	private TextView toNameTv;
	private EditText replyEt;
	private String askwaid;
	private ImageView statusIv;
	private LinearLayout reim_reply_one_layout;
	private RelativeLayout startrela,endrela,typerela,cusrela;
	private TextView starttime,endtime,customname,feetype;
	private NoScrollGridView pic_grid;
	private ArrayList<HashMap<String, String>> photolist;
	private String frommess="";
	private LinearLayout feerootlo;
	private String sendoperid="";
	private TextView projectTv; 
	/** 获取头像地址 ***/
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handlerImg = new Handler();
	private TextView flowdesc;
	WorkFlowNextModel nextModel=new WorkFlowNextModel();
	private boolean hasflow=false;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 and 2 show the query and save dialogs. what 0 and 3 dismiss them and handle
			// the query and save replies.
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isAdded()) {
					loadDialog.dismiss();
				}
				// An empty response means the call failed or was skipped because there was no
				// network. An empty datalist means the call worked but found nothing.
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					if (null == datalist || datalist.size() == 0) {
						showToast(R.string.no_data);
					} else {
						if ("0".equals(ret.get("errorcode"))) {
							HashMap<String, String> datalistmap = datalist.get(0);
							String opersex = datalistmap.get("opersex");
							String sendOperName = datalistmap
									.get("sendopername");
							String statusCode = datalistmap.get("status").toString();
							String endflag =  datalistmap.get("endflag").toString();
							sendoperid = datalistmap.get("sendoperid");
							projectTv.setText(CommonUtils.trim(datalistmap.get("feeproject"))); //项目
							/** 处理头像 **/
							final String s_operid = datalistmap.get("sendoperid");
							handlerImg.post(new Runnable() {
								@Override
								public void run() {
									asynImageLoader.showImageAsyn(
											headIv,
											CommonUtils.getImageGetURL("6",
													s_operid, SessionApplication
													.getInstance(),
													FeeReplyDetailActivity.this),
													R.drawable.usericon, "6", "jpg");
								}
							});
							String starttime_str = datalistmap.get("startdatetime");
							String endtime_str = datalistmap.get("enddatetime");
							String feetype_str = datalistmap.get("feetypename");
							String customname_str = datalistmap.get("custcompanyname");
							if(CommonUtils.isNotEmpty(starttime_str)){
								startrela.setVisibility(View.VISIBLE);
								starttime.setText(DateUtils.formatDate(starttime_str));
							}
							if(CommonUtils.isNotEmpty(endtime_str)){
								endrela.setVisibility(View.VISIBLE);
								endtime.setText(DateUtils.formatDate(endtime_str));
							}
							if(CommonUtils.isNotEmpty(customname_str)){
								cusrela.setVisibility(View.VISIBLE);
								customname.setText(DateUtils.formatDate(customname_str));
							}
							if(CommonUtils.isNotEmpty(feetype_str)){
								typerela.setVisibility(View.VISIBLE);
								feetype.setText(DateUtils.formatDate(feetype_str));
							}
							unameTv.setText(sendOperName);
							applyfeeTv.setText("￥" + datalistmap.get("applyfee"));
							reasonTv.setText(datalistmap.get("askcontext"));
							
							if(null!=photolist&&photolist.size()>0){
								pic_grid.setVisibility(View.VISIBLE);
								String photoId=""; 
								String photoFor=""; 
								// Each id is prepended, so the order is reversed and a trailing
								// comma is left. For example, ids a, b give "b,a,". split drops
								// the trailing empty entry and yields ["b","a"]. photoidArr and
								// formatArr line up only while every photo has both fields.
								for(int m=0;m<photolist.size();m++){
									photoId=photolist.get(m).get("photoid")+","+photoId;
									photoFor=photolist.get(m).get("format")+","+photoFor;
								}
								String[] photoidArr=photoId.split(",");
								String[] formatArr=photoFor.split(",");
								
								ArrayList<HashMap<String, String>> image = new ArrayList<HashMap<String,String>>();
								for(int i=0;i<photoidArr.length;i++){
									HashMap<String, String> hasmap_img = new HashMap<String, String>();
									hasmap_img.put("id", photoidArr[i]);
									hasmap_img.put("format", formatArr[i]);
									// Every grid item also carries the full joined id and format
									// strings.
									hasmap_img.put("photoidarr", photoId);
									hasmap_img.put("formatarr", photoFor);
									image.add(hasmap_img);
								}
								pic_grid.setAdapter(new AntImgAdapter(FeeReplyDetailActivity.this, image));
							}else{
								pic_grid.setVisibility(View.GONE);
							}
							
							// endflag "0" means the approval is still open, so the reply controls
							// and the OK button are shown.
							if("0".equals(endflag)){
								//批复未结束
								reim_reply_one_layout.setVisibility(View.VISIBLE);
								okBtn.setVisibility(View.VISIBLE);
								feerootlo.setVisibility(View.VISIBLE);
							}else if("1".equals(endflag)&&CommonUtils.isNotEmpty(frommess)){
								MyCustomDialog customAlertDialog = new MyCustomDialog(
										FeeReplyDetailActivity.this);
								customAlertDialog.setMessage("该条目已审批,是否查看审批详情?");
								customAlertDialog.setNegativeButton("取消",
										new MyCustomDialog.CustomAlertDialogClickListener() {

											@Override
											public boolean onclick(View v) {
												finish();
												return false;
											}
										});
								customAlertDialog.setPositiveButton("确定",
										new MyCustomDialog.CustomAlertDialogClickListener() {

											@Override
											public boolean onclick(View v) {
												Intent i = new Intent();
												i.setClass(FeeReplyDetailActivity.this,FeeDetailActivity.class);
												i.putExtra("askwaid", askwaid);
												startActivity(i);
												finish();
												return false;
											}
										});
								// This break leaves the handler early, so the status icon and the
								// reply-flow rows are not filled in for a finished item opened
								// from a message.
								break;
							}
							// "0" is waiting and "1" is agreed. Any other code, including "2",
							// gets the rejected icon.
							if("0".equals(statusCode)){
								statusIv.setImageResource(R.drawable.wait_icon);
							}else if("1".equals(statusCode)){
								statusIv.setImageResource(R.drawable.agree_icon);
							}else{
								statusIv.setImageResource(R.drawable.cha_icon);
							}
							
							// One item_reply_flow row is inflated per flow entry and appended to
							// replyflow in server order.
							if(null!=flowList&&flowList.size()>0){
								replyflow.setVisibility(View.VISIBLE);
								for(int m=0;m<flowList.size();m++){
									View view=View.inflate(FeeReplyDetailActivity.this,R.layout.item_reply_flow,null);
									String recvopername=flowList.get(m).get("recvopername");
									String status=flowList.get(m).get("status");
									String replyTxt=flowList.get(m).get("replytxt");
									String replydatetime =flowList.get(m).get("replydatetime");
									TextView oper=(TextView)view.findViewById(R.id.oper);
									TextView agree=(TextView)view.findViewById(R.id.agree);
									TextView content=(TextView)view.findViewById(R.id.content);
									TextView time=(TextView)view.findViewById(R.id.time);
									oper.setText("【"+recvopername+"】");
									agree.setText(getStatusName(status));
									content.setText(replyTxt);
									time.setText(DateUtils.formatDateTime(replydatetime));
									
									replyflow.addView(view);
								}
							}else{
								replyflow.setVisibility(View.GONE);
							}
							
						}else{
							showToast(ret.get("errordesc"));
						}
					}
				}
				break;
			case 1:
				loadDialog = new LoadingDialogFragment(getString(R.string.loaddialog_qrying_tips));
				loadDialog.show(getFragmentManager(), "");
				break;
			case 2:
				loadDialog = new LoadingDialogFragment(getString(R.string.loaddialog_saving_tips));
				loadDialog.show(getFragmentManager(), "");
				break;
			case 3:
				if (loadDialog != null && loadDialog.isAdded()) {
					loadDialog.dismiss();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
				} else {
					if ("0".equals(ret.get("errorcode"))) {
					//首页未审批数-1
					int oldcount = SessionApplication.getInstance().getFeecount();
					if (oldcount > 0) {
						SessionApplication.getInstance().setFeecount(oldcount - 1);
					}
					
					//全部未审批数-1 
					int oldTcount = SessionApplication.getInstance().getTotalcount();
					if (oldTcount > 0) {
						SessionApplication.getInstance().setTotalcount(oldTcount - 1);
					}
					//未审批数变化 广播
					Intent intent1 = new Intent();
					intent1.setAction("com.lanleto.apply.num");
					// The new total is sent as a string extra.
					intent1.putExtra("num", SessionApplication.getInstance().getTotalcount() + "");
					sendBroadcast(intent1);
					}
					
					if ("0".equals(ret.get("errorcode"))) {
						StringBuilder messContent=new StringBuilder();
						messContent.append("您提交的\n");
						messContent.append("费用申请我已批复");
						
						String receivemobileNo= CommonUtils.getMobileNoByOperID(sendoperid);
						
						if(nextRb.isChecked()&&CommonUtils.isNotEmpty(recvOperID)){
							String recvMobileno=CommonUtils.getMobileNoByOperID(recvOperID);
							StringBuilder feeBud=new StringBuilder();
							feeBud.append(unameTv.getText().toString()+"提交了一条\n");
							feeBud.append(applyfeeTv.getText().toString()+"元的费用申请,请批复");
						}
						if(hasflow){
							// recvOperID may hold several comma-separated operator ids, and each
							// one is handled separately.
							if(recvOperID.contains(",")){
								String[] arr=recvOperID.split(",");
								if(null!=arr&&arr.length>0){
									for(int i=0;i<arr.length;i++){
										String recvMobileno=CommonUtils.getMobileNoByOperID(arr[i]);
										StringBuilder feeBud=new StringBuilder();
										feeBud.append(unameTv.getText().toString()+"提交了一条\n");
										feeBud.append(applyfeeTv.getText().toString()+"元的费用申请,请批复");
									}
								}
							}else{
								String recvMobileno=CommonUtils.getMobileNoByOperID(recvOperID);
								StringBuilder feeBud=new StringBuilder();
								feeBud.append(unameTv.getText().toString()+"提交了一条\n");
								feeBud.append(applyfeeTv.getText().toString()+"元的费用申请,请批复");
							}
						}
						
						Intent i = new Intent();
						i.putExtra("askwaid", askwaid);
						FeeReplyDetailActivity.this.setResult(RESULT_OK, i);
						finish();
						showToast("审批成功");
					} else {
						showToast(ret.get("errordesc"));
					}
				}
				break;
			default:
				break;
			}
		}
	};
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	LinearLayout replyflow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_reply_detail_layout);
		askwaid = getIntent().getStringExtra("askwaid");
		
		// Only the presence of the extra matters, not its value.
		if(getIntent().hasExtra("frommess")){
			frommess="true";
		}
		getWorkFlow(askwaid,savedInstanceState);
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
		feerootlo=(LinearLayout)findViewById(R.id.feerootlo);
		headIv = (ImageView) findViewById(R.id.head);
		unameTv = (TextView) findViewById(R.id.name);
		ujobTv = (TextView) findViewById(R.id.job);
		reasonTv = (TextView) findViewById(R.id.reason);
		projectTv=(TextView) findViewById(R.id.project);
		toNameTv = (TextView) findViewById(R.id.to_name);
		replyEt = (EditText) findViewById(R.id.reply);
		agreeRb = (RadioButton) findViewById(R.id.agree_rb);
		rejectRb = (RadioButton) findViewById(R.id.reject_rb);
		nextRb = (RadioButton) findViewById(R.id.next_rb);
		compliteRb = (RadioButton) findViewById(R.id.ok_rb);
		flowdesc=(TextView) findViewById(R.id.flowdesc);
		// With a configured flow, the next approver comes from the workflow reply, and the manual
		// report/finish row is hidden.
		if(hasflow){
			flowdesc.setVisibility(View.VISIBLE);
			flowdesc.setText("下一级审批:"+nextModel.getParopername());
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			recvOperID=nextModel.getParoperid();
		}
		// Finishing is the default, so the save sends endflag "1" unless the user picks next_rb.
		compliteRb.setChecked(true);
		
		applyfeeTv = (TextView) findViewById(R.id.applyfee);
		statusIv = (ImageView) findViewById(R.id.status);
		reim_reply_one_layout = (LinearLayout) findViewById(R.id.reim_reply_one_layout);
		okBtn = (TextView) findViewById(R.id.ok_btn);
		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);
		
		startrela=(RelativeLayout) findViewById(R.id.startrela);
		endrela=(RelativeLayout) findViewById(R.id.endrela);
		typerela=(RelativeLayout) findViewById(R.id.typerela);
		cusrela=(RelativeLayout) findViewById(R.id.cusrela);
		starttime=(TextView) findViewById(R.id.starttime);
		endtime=(TextView) findViewById(R.id.endtime);
		customname=(TextView) findViewById(R.id.customname);
		feetype=(TextView) findViewById(R.id.feetype);
		pic_grid=(NoScrollGridView) findViewById(R.id.pic_grid);
		replyflow=(LinearLayout) findViewById(R.id.replyflow);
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
	

	/**
	 * Only one record is requested for this askwaid.
	 */
	private void init(Bundle savedInstanceState) {
		paraMap.put("askwaid", askwaid);
		paraMap.put("pagesize", "1");
		new Thread() {
			@Override
			public void run() {
				// Looper.prepare lets toasts raised on this worker thread, such as net_error, be
				// created. Messages 1 and 0 bracket the query so the loading dialog opens before
				// it and closes after it.
				Looper.prepare();
				handler.sendEmptyMessage(1);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	/**
	 * All three lists are parsed from the same responseXml. Any of them may come back null when
	 * its node is absent.
	 */
	protected void getServerData() {
		if (!CommonUtils.isNetOk(this)) {
			showToast(R.string.net_error);
		} else {
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,soap_action, getString(R.string.cl_feeapply_qry_detail) , param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("datalist");
			photolist = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("photolist");
			flowList =  (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("flow");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				recvOperID = data.getStringExtra("operid");//多个人
				toNameTv.setText(data.getStringExtra("opername"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oper_choice:
			Intent intent = new Intent(this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.ok_btn:
			if (validateFields()) {
				new Thread() {
					public void run() {
						// Same pattern as init: message 2 shows the saving dialog, and message 3
						// handles the reply on the UI thread.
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
			// Without a configured flow, agreeing reveals the choice between reporting up and
			// finishing.
			agreestate = 1;
			//没有配置流程时才显示上报/结束选项
			if(!hasflow){
				findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);	
			}
			
			// The default opinion is swapped only when the box is empty or holds the other default
			// word. Text the user typed is kept.
			if (replyEt.getText().length() == 0) {
				replyEt.setText("同意");
			} else if (replyEt.getText().toString().equals("拒绝")) {
				replyEt.setText("同意");
			}
			// If report-up was already chosen, the target row is shown again and next_rb stays
			// checked.
			if(!compliteRb.isChecked()){  
				findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);	
				nextRb.setChecked(true);
			}else{
				findViewById(R.id.toname_layout).setVisibility(View.GONE);	
			}
			break;
		case R.id.reject_rb:
			agreestate = 2;
			if (replyEt.getText().length() == 0) {
				replyEt.setText("拒绝");
			} else if (replyEt.getText().toString().equals("同意")) {
				replyEt.setText("拒绝");
			}
			// A rejection always ends the approval, so the next-approver rows are hidden.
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

	/**
	 * paraMap is cleared first so the keys from the detail query (pagesize) are not sent with the
	 * check call.
	 */
	public void saveDataToServer() {
		String replyEtVal = replyEt.getText().toString();
		String endflag = "0";
		// endflag "1" ends the approval here. "0" passes it on to recvOperID.
		if (compliteRb.isChecked()) {
			endflag = "1";
		}
		paraMap.clear();
		paraMap.put("askwaid", askwaid);
		// agreestate is 1 for agree and 2 for reject. validateFields rejects 0.
		paraMap.put("status", String.valueOf(agreestate));
		paraMap.put("replytxt", replyEtVal);
		paraMap.put("recvoper", recvOperID);
		paraMap.put("endflag", endflag);
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace,soap_action, getString(R.string.cl_feeapply_check) , param);
		ret = CommonUtils.getHashmap(responseXml);
	}

	private int agreestate=0;

	private ArrayList<HashMap<String, String>> flowList;

	private boolean validateFields() {
		boolean isValidate = false;
		String replyEtVal = replyEt.getText().toString();
		if (CommonUtils.isEmpty(replyEtVal)) {
			showToast("请填写批复意见！");
		} else if(agreestate==0){
			showToast("请选择审批结果 同意或拒绝！");
		} else {
			
			// Only an agreement that is passed upward needs a chosen recipient. Finishing and
			// rejecting need just the opinion text.
			if (1 == agreestate) {
				if (nextRb.isChecked()) {
					if (CommonUtils.isEmpty(recvOperID)) {
						showToast("请选择上报对象！");
					} else {
						isValidate = true;
					}
				} else {
					compliteRb.isChecked();
					isValidate = true;
				}
			} else {
				isValidate = true;
			}
		}
		return isValidate;
	}


	   /**
	    * Views, listeners and the detail query are only set up after the workflow request
	    * finishes, so hasflow and nextModel are already known when bindView reads them.
	    */
	   private void getWorkFlow(String id,final Bundle savedInstanceState){
		   /**申请调用工作流模块**/
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
			params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
			params.addBodyParameter("applyid", id);
			params.addBodyParameter("applytype", "1");
			params.addBodyParameter("m", "next");
			HttpUtils http = new HttpUtils();
	  		// Socket timeout in milliseconds: 10000 is 10 seconds.
	  		http.configSoTimeout(10000);
			http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip)+getString(R.string.http_workflow),params,new RequestCallBack<String>() {   
					@Override  
					public void onStart() {
					 }   
					
					@Override  
					public void onLoading(long total, long current, boolean isUploading) {   
					 }   
					
					@Override				
						public void onSuccess(ResponseInfo<String> responseInfo) { 
						 // An empty body, or a non-zero errorcode, leaves hasflow false, so the
						 // screen falls back to the manual report/finish choice.
						 if(CommonUtils.isNotEmpty(responseInfo.result)){
							 nextModel=JSON.parseObject(responseInfo.result, WorkFlowNextModel.class);
							 if("0".equals(nextModel.getErrorcode())){
								 if(CommonUtils.isNotEmpty(nextModel.getHaveworkflow())){
									 if("true".equals(nextModel.getHaveworkflow())){
										 hasflow=true;
									 }
								 }
							 }else{
								 showToast(nextModel.getErrordesc());
							 }
						 }
						 bindView();
						 setListener();
						 init(savedInstanceState);
					}
		   
					@Override
					public void onFailure(HttpException error, String msg) {
						 showToast(R.string.get_data_fail);
						 bindView();
						 setListener();
						 init(savedInstanceState);
						 }
		           });
	   }
	   
	   /**
	    * Maps a flow status code to its label. Codes other than "0", "1" and "2", and null, give
	    * "未知".
	    */
	   private static  String getStatusName(String statusCode){
		   String status="未知";
		   if("0".equals(statusCode)){
			   status="待签";
		   }else if("1".equals(statusCode)){
			   status="同意";
		   }else if("2".equals(statusCode)){
			   status="不同意";
		   }
		   return status;
	   }
}
