package com.lanleto.app.check.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.lanleto.app.apply.travel.TravelDetailActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Approval screen for one travel request. It fetches the workflow first, then binds views, then
 * loads the request and lets the approver agree or reject and finish or pass it on.
 */
public class TravelReplyDetailActivity extends CommonActivity implements View.OnClickListener
{
	private ImageView headIv;
	private TextView unameTv;
	private TextView ujobTv;
	private TextView splaceTv;
	private TextView eplaceTv;
	private TextView toolTv;
	private TextView stimeTv;
	private TextView etimeTv;
	private TextView otherPerTv;
	private TextView requestTv;
	private TextView reasonTv;//出差原因
	private TextView in_fee;//预计费用
	private EditText replyEt;
	private TextView toNameTv;
	private RadioButton agreeRb;
	private RadioButton rejectRb;
	private RadioButton nextRb;
	private RadioButton compliteRb;
	private String travelapplyid;
	private LoadingDialog loadDialog;
	private String frommess = "";
	/**
	 * 0 means no choice yet, 1 agree, 2 reject; it is sent as the reply status.
	 */
	private int agreestate = 0;
	LinearLayout replyflow;
	private ArrayList<HashMap<String, String>> flowList;
	private TextView flowdesc;
	private TextView oper_choiceTv;
	NoScrollGridView pic_grid;
	View line;
	RelativeLayout sxr,yjfyr,requestr;
	//选择领导的intent code
	public final static int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 1;
	private String sendoperid = "";
	private String from = "";
	private String to = "";
	private String starttime = "";
	private String endtime = "";
	private LinearLayout reim_reply_one_layout;
	private ImageView statusIv;
	private TextView okBtn;
	//recvOperID返回的下一级处理人
	private String recvOperID;
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handlerImg = new Handler();
	WorkFlowNextModel nextModel = new WorkFlowNextModel();
	// 如果是工作流 下一步的审批人就已经定了
	private boolean hasflow = false;
	private LinearLayout feerootlo;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_reply_detail_layout);
		// Only the presence of the extra counts, not its value; a non-empty frommess later turns
		// on the already-approved prompt.
		if (getIntent().hasExtra("frommess"))
		{
			frommess = "true";
		}
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText("详情");
		pic_grid = (NoScrollGridView)findViewById(R.id.pic_grid);
		travelapplyid = getIntent().getStringExtra("travelapplyid");
		// bindView, setListener and init run only inside the workflow callback, so no view field
		// is set until that reply arrives.
		getWorkFlow(travelapplyid, savedInstanceState);
	}

	private void bindView()
	{
		feerootlo = (LinearLayout) findViewById(R.id.feerootlo);
		headIv = (ImageView) findViewById(R.id.head);
		unameTv = (TextView) findViewById(R.id.name);
		ujobTv = (TextView) findViewById(R.id.job);
		splaceTv = (TextView) findViewById(R.id.start_place);
		eplaceTv = (TextView) findViewById(R.id.end_place);
		toolTv = (TextView) findViewById(R.id.tool);
		stimeTv = (TextView) findViewById(R.id.stime);
		etimeTv = (TextView) findViewById(R.id.etime);
		otherPerTv = (TextView) findViewById(R.id.other_per);
		requestTv = (TextView) findViewById(R.id.request);
		reasonTv = (TextView) findViewById(R.id.reason);
		//预计费用
		in_fee = (TextView) findViewById(R.id.in_fee);
		toNameTv = (TextView) findViewById(R.id.to_name);
		replyEt = (EditText) findViewById(R.id.reply);
		agreeRb = (RadioButton) findViewById(R.id.agree_rb);
		rejectRb = (RadioButton) findViewById(R.id.reject_rb);
		nextRb = (RadioButton) findViewById(R.id.next_rb);
		compliteRb = (RadioButton) findViewById(R.id.ok_rb);
		// Finishing is the default, so a plain agree or reject needs no next approver.
		compliteRb.setChecked(true);
		replyflow = (LinearLayout) findViewById(R.id.replyflow);
		flowdesc = (TextView) findViewById(R.id.flowdesc);
		line = findViewById(R.id.line);
		// For server addresses containing "lh", the fee, entourage and request rows are hidden.
		if(getString(R.string.w_ip).contains("lh")){
			yjfyr = (RelativeLayout) findViewById(R.id.yjfyr);
			sxr = (RelativeLayout) findViewById(R.id.sxr);
			requestr = (RelativeLayout) findViewById(R.id.requestr);
			yjfyr.setVisibility(View.GONE);
			sxr.setVisibility(View.GONE);
			requestr.setVisibility(View.GONE);
			line.setVisibility(View.INVISIBLE);
			splaceTv.setVisibility(View.INVISIBLE);
			toolTv.setVisibility(View.INVISIBLE);
		}
		// With a workflow the next approver comes from nextModel, and the manual next-approver row
		// is hidden.
		if(hasflow){
			flowdesc.setVisibility(View.VISIBLE);
			flowdesc.setText("下一级审批:" + nextModel.getParopername());
			findViewById(R.id.reply_next_ll).setVisibility(View.GONE);
			recvOperID = nextModel.getParoperid();
		}
		statusIv = (ImageView) findViewById(R.id.status);
		reim_reply_one_layout = (LinearLayout) findViewById(R.id.reim_reply_one_layout);
		okBtn = (TextView) findViewById(R.id.ok_btn);
		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);
	}

	private void setListener()
	{
		toNameTv.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		rejectRb.setOnClickListener(this);
		agreeRb.setOnClickListener(this);
		nextRb.setOnClickListener(this);
		compliteRb.setOnClickListener(this);
		oper_choiceTv.setOnClickListener(this);
	}

	/**
	 * pagesize 1 because only the first row of datalist is shown.
	 */
	private void init(Bundle savedInstanceState)
	{
		paraMap.put("travelapplyid", travelapplyid);
		paraMap.put("pagesize", "1");
		// Photos load on a separate request and fill pic_grid on their own, whatever the main
		// query returns.
		getDataFromService();
		new Thread()
		{

			@Override
			public void run()
			{
				// Gives the worker thread a message loop, since getServerData may call showToast
				// off the main thread.
				Looper.prepare();
				// Message 1 shows the loading dialog and 0 closes it and fills the views, so they
				// must bracket the query.
				handler.sendEmptyMessage(1);
				getServerData();
				handler.sendEmptyMessage(0);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	protected void getServerData()
	{
		if (!CommonUtils.isNetOk(this))
		{
			showToast(R.string.net_error);
			return;
		}
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,getString(R.string.cl_travelapply_qry_detail), param);
		ret = CommonUtils.getHashmap(responseXml);
		datalist = (ArrayList<HashMap<String, String>>) (CommonUtils.getDataList(responseXml).get("datalist"));
		flowList = (ArrayList<HashMap<String, String>>) (CommonUtils.getDataList(responseXml).get("flow"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A leader chosen by hand replaces recvOperID, including one set by the workflow.
		if(requestCode==CHOICE_OPER_ACTIVITY_REQUEST_CODE&&resultCode==Activity.RESULT_OK)
		{
			recvOperID = data.getStringExtra("operid");
			toNameTv.setText(data.getStringExtra("opername"));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.oper_choice:
			{
				Intent intent = new Intent(this,CivilDeptAc.class);
				intent.putExtra("choiceoper", "true");
				startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			}
			break;

			case R.id.ok_btn:
				if (validateFields())
				{
					new Thread()
					{

						@Override
						public void run()
						{
							Looper.prepare();
							// Message 2 shows the saving dialog and 3 reads the result that
							// saveDataToServer left in responseXml and ret.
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
				agreestate = 1;
				if (!hasflow)
				{
					findViewById(R.id.reply_next_ll).setVisibility(View.VISIBLE);
				}
				// Default texts are swapped, but a custom reply is kept.
				if (replyEt.getText().length() == 0)
				{
					replyEt.setText("同意");
				}
				else if (replyEt.getText().toString().equals("拒绝"))
				{
					replyEt.setText("同意");
				}
				// Agreeing without finishing means forwarding, so the next option is checked and
				// the leader row shown.
				if(compliteRb.isChecked())
				{
					findViewById(R.id.toname_layout).setVisibility(View.GONE);
				}
				else
				{
					findViewById(R.id.toname_layout).setVisibility(View.VISIBLE);
					nextRb.setChecked(true);
				}
				break;
			case R.id.reject_rb:
				agreestate = 2;
				if (replyEt.getText().length() == 0)
				{
					replyEt.setText("拒绝");
				}
				else if (replyEt.getText().toString().equals("同意"))
				{
					replyEt.setText("拒绝");
				}
				// A rejection always ends the flow, so there is no next approver to choose.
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
	 * Created on the main thread with the activity, so every message is handled there even when
	 * sent from a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					if (null != loadDialog && loadDialog.isShowing())
					{
						loadDialog.cancel();
					}
					if (CommonUtils.isEmpty(responseXml))
					{
						showToast(R.string.get_data_fail);
					}
					else if (datalist == null || datalist.size() == 0)
					{
						showToast(R.string.no_data);
					}
					else
					{
						// errorcode "0" means success; any other value shows errordesc.
						if ("0".equals(ret.get("errorcode")))
						{
							HashMap<String, String> datalistmap = datalist.get(0);
							String sendOperName = datalistmap.get("sendopername");
							String fromAddr = datalistmap.get("fromaddr");
							from = datalistmap.get("fromaddr");
							to = datalistmap.get("goaddr");
							String goAddr = datalistmap.get("goaddr");
							String transport = datalistmap.get("transport").toString();
							String Status = datalistmap.get("status").toString();
							String endflag = datalistmap.get("endflag").toString();
							sendoperid = datalistmap.get("sendoperid");
							// Transport codes 1 to 4 pick an icon; any other value shows the text
							// label instead.
							if ("1".equals(transport))
							{
								toolTv.setBackgroundResource(R.drawable.feiji);
								toolTv.setText(null);
							}
							else if ("2".equals(transport))
							{
								toolTv.setBackgroundResource(R.drawable.huoche);
								toolTv.setText(null);
							}
							else if ("3".equals(transport))
							{
								toolTv.setBackgroundResource(R.drawable.qiche);
								toolTv.setText(null);
							}
							else if ("4".equals(transport))
							{
								toolTv.setBackgroundResource(R.drawable.lunchuan);
								toolTv.setText(null);
							}
							else
							{
								toolTv.setBackgroundResource(0);
								toolTv.setText("其他");
							}

							final String s_operid = datalistmap.get("sendoperid");
							handlerImg.post(new Runnable()
							{

								@Override
								public void run()
								{
									asynImageLoader.showImageAsyn(headIv, CommonUtils.getImageGetURL("6", s_operid, SessionApplication.getInstance(), TravelReplyDetailActivity.this), R.drawable.usericon, "6", "jpg");
								}
							});
							unameTv.setText(sendOperName);
							splaceTv.setText(fromAddr);
							eplaceTv.setText(goAddr);
							// Keeps the first 16 characters of the formatted time; a shorter
							// string throws StringIndexOutOfBoundsException.
							stimeTv.setText(DateUtils.formatDateTime(datalistmap.get("starttime")).substring(0, 16));
							etimeTv.setText(DateUtils.formatDateTime(datalistmap.get("endtime")).substring(0, 16));

							// Kept for the message text built after a successful reply.
							starttime = DateUtils.formatDateTime(datalistmap.get("starttime")).substring(0, 16);
							endtime = DateUtils.formatDateTime(datalistmap.get("endtime")).substring(0, 16);

							otherPerTv.setText(datalistmap.get("entourage"));
							requestTv.setText(datalistmap.get("support"));
							reasonTv.setText(datalistmap.get("travelreason"));
							// 预计费用
							in_fee.setText(datalistmap.get("expectedcost"));
							
							// endflag "0" means not yet finished, so the reply form and button are
							// shown.
							if ("0".equals(endflag))
							{
								// 未审核
								feerootlo.setVisibility(View.VISIBLE);
								reim_reply_one_layout.setVisibility(View.VISIBLE);
								okBtn.setVisibility(View.VISIBLE);
							}
							else if ("1".equals(endflag))
							{
								// When opened from a message and already finished, the rest of the
								// page is not filled in.
								if (CommonUtils.isNotEmpty(frommess))
								{
									MyCustomDialog customAlertDialog = new MyCustomDialog(TravelReplyDetailActivity.this);
									customAlertDialog.setMessage("该条目已审批,是否查看审批详情?");
									customAlertDialog.setNegativeButton("取消", new MyCustomDialog.CustomAlertDialogClickListener()
									{

										@Override
										public boolean onclick(View v)
										{
											finish();
											return false;
										}
									});
									customAlertDialog.setPositiveButton("确定", new MyCustomDialog.CustomAlertDialogClickListener()
									{

										@Override
										public boolean onclick(View v)
										{
											Intent intent = new Intent();
											intent.setClass(TravelReplyDetailActivity.this, TravelDetailActivity.class);
											intent.putExtra("travelapplyid", travelapplyid);
											startActivity(intent);
											finish();
											return false;
										}
									});
									return;
								}
							}

							// Status "0" is waiting, "1" agreed, anything else the rejected icon.
							if ("0".equals(Status))
							{
								statusIv.setImageResource(R.drawable.wait_icon);
							}
							else if ("1".equals(Status))
							{
								statusIv.setImageResource(R.drawable.agree_icon);
							}
							else
							{
								statusIv.setImageResource(R.drawable.cha_icon);
							}
							// 回复流程
							if (flowList != null && flowList.size() > 0)
							{
								replyflow.setVisibility(View.VISIBLE);
								// Each reply row is appended to replyflow; nothing is removed
								// first.
								for (int i = 0; i < flowList.size(); i++)
								{
									View view = View.inflate(TravelReplyDetailActivity.this, R.layout.item_reply_flow, null);
									String recvopername = flowList.get(i).get("recvopername");
									String status = flowList.get(i).get("status");
									String replyTxt = flowList.get(i).get("replytxt");
									String replydatetime = flowList.get(i).get("replydatetime");

									TextView oper = (TextView) view.findViewById(R.id.oper);
									TextView agree = (TextView) view.findViewById(R.id.agree);
									TextView content = (TextView) view.findViewById(R.id.content);
									TextView time = (TextView) view.findViewById(R.id.time);
									oper.setText("【" + recvopername + "】");
									agree.setText(getStatusName(status));
									content.setText(replyTxt);
									time.setText(DateUtils.formatDateTime(replydatetime));
									replyflow.addView(view);
								}
							}
							else
							{
								// 没有回复流程
								replyflow.setVisibility(View.GONE);
							}

						}
						else
						{
							showToast(ret.get("errordesc"));
						}
					}
					break;
				case 2:
					loadDialog = new LoadingDialog(TravelReplyDetailActivity.this, getString(R.string.loaddialog_saving_tips));
					loadDialog.show();
					break;
				case 1:
					loadDialog = new LoadingDialog(TravelReplyDetailActivity.this, getString(R.string.loaddialog_qrying_tips));
					loadDialog.show();
					break;
				case 3:
					if (null != loadDialog && loadDialog.isShowing())
					{
						loadDialog.cancel();
					}
					if (CommonUtils.isEmpty(responseXml))
					{
						showToast(R.string.get_data_fail);
					}
					else
					{
						if ("0".equals(ret.get("errorcode")))
						{
							int oldcount = SessionApplication.getInstance().getTravelcount();
							// Counters are lowered only while above zero, so they never go
							// negative.
							if (oldcount > 0)
							{
								SessionApplication.getInstance().setTravelcount(oldcount - 1);
							}
							int oldTcount = SessionApplication.getInstance().getTotalcount();
							if (oldTcount > 0)
							{
								SessionApplication.getInstance().setTotalcount(oldTcount - 1);
							}
							Intent intent = new Intent();
							intent.setAction("com.lanleto.apply.num");
							// The new total is broadcast as a string, for example "4" after a
							// total of 5.
							intent.putExtra("num", SessionApplication.getInstance().getTotalcount() + "");
							sendBroadcast(intent);

							StringBuilder travelMsg = new StringBuilder();
							travelMsg.append(unameTv.getText().toString() + "提交了一条\n");
							travelMsg.append(starttime + "至" + endtime + "\n");
							travelMsg.append("从" + from + "到" + to + "\n");
							travelMsg.append("的出差申请,请批复");
							if (nextRb.isChecked())
							{
								if (CommonUtils.isNotEmpty(recvOperID))
								{
									CommonUtils.getMobileNoByOperID(recvOperID);
								}

							}
							else
							{
								// recvOperID may be a comma-separated list of ids; each id is
								// handled on its own.
								if (recvOperID != null)
								{
									if (recvOperID.contains(","))
									{
										String[] arr = recvOperID.split(",");
										if (arr != null && arr.length > 0)
										{
											for (int i = 0; i < arr.length; i++)
											{
												CommonUtils.getMobileNoByOperID(arr[i]);
											}
										}
									}
									else
									{
										CommonUtils.getMobileNoByOperID(recvOperID);
									}
								}
							}
							Intent resultIntent = new Intent();
							resultIntent.putExtra("travelapplyid", travelapplyid);
							// The result must be set before finish so the caller gets the
							// travelapplyid back.
							TravelReplyDetailActivity.this.setResult(Activity.RESULT_OK, resultIntent);
							finish();
							showToast("审批成功");
						}
						else
						{
							showToast(ret.get("errordesc"));
						}
					}
					break;
			}
		}

	};

	/**
	 * Runs on a worker thread; the result is read by handler message 3.
	 */
	public void saveDataToServer()
	{
		String replyEtVal = replyEt.getText().toString();
		String endflag = "0";
		// endflag "1" finishes the flow here; "0" passes it to recvOperID.
		if (compliteRb.isChecked())
		{
			endflag = "1";
		}
		// Cleared so the query keys such as pagesize are not sent with the reply.
		paraMap.clear();
		paraMap.put("travelapplyid", travelapplyid);
		paraMap.put("status", String.valueOf(agreestate));
		paraMap.put("replytxt", replyEtVal);
		paraMap.put("recvoper", recvOperID);
		paraMap.put("endflag", endflag);
		String param = CommonUtils.getWebserParam(application, paraMap);
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action, getString(R.string.cl_travelapply_check), param);
		ret = CommonUtils.getHashmap(responseXml);
	}

	/**
	 * A reply needs non-empty text and a choice; agree with next also needs a chosen approver.
	 * Reject never needs one.
	 */
	private boolean validateFields()
	{
		boolean flag = false;
		String replyEtVal = replyEt.getText().toString();
		if (CommonUtils.isEmpty(replyEtVal))
		{
			showToast("请填写批复意见！");
		}
		else if (agreestate == 0)
		{
			showToast("请选择审批结果 同意或拒绝！");
		}
		else
		{
			if (1 == agreestate)
			{
				if (nextRb.isChecked())
				{
					// Set by the picker or, with a workflow, by nextModel.
					if (CommonUtils.isEmpty(recvOperID))
					{
						showToast("请选择上报对象！");
					}
					else
					{
						flag = true;
					}
				}
				else
				{
					flag = true;
				}
			}
			else
			{
				flag = true;
			}
		}
		return flag;
	}

	private void getWorkFlow(String id, final Bundle savedInstanceState)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("applyid", id);
		params.addBodyParameter("applytype", "3");
		params.addBodyParameter("m", "next");
		HttpUtils http = new HttpUtils();
		// Socket read timeout of 10000 ms, that is 10 seconds.
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, getString(R.string.w_ip) + getString(R.string.http_workflow), params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// An empty reply leaves hasflow false, and the screen is still built with manual
				// approver choice.
				if (CommonUtils.isNotEmpty(responseInfo.result))
				{
					nextModel = JSON.parseObject(responseInfo.result, WorkFlowNextModel.class);
					if ("0".equals(nextModel.getErrorcode()))
					{
						if (CommonUtils.isNotEmpty(nextModel.getHaveworkflow()))
						{
							if ("true".equals(nextModel.getHaveworkflow()))
							{
								hasflow = true;
							}
						}
					}
					else
					{
						showToast(nextModel.getErrordesc());
					}
				}
				// Runs after any non-empty or empty reply, even when errorcode is not "0".
				bindView();
				setListener();
				init(savedInstanceState);
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// Without the workflow, hasflow stays false and the screen is built with manual
				// approver choice.
				showToast(R.string.get_data_fail);
				bindView();
				setListener();
				init(savedInstanceState);
			}
		});
	}

	/**
	 * Maps a reply status code to its label; null or unknown codes give "未知".
	 */
	private static String getStatusName(String Status)
	{
		String s = "未知";
		if ("0".equals(Status))
		{
			s = "待签";
		}
		else if ("1".equals(Status))
		{
			s = "同意";
		}
		else if ("2".equals(Status))
		{
			s = "不同意";
		}
		return s;
	}
	//图片
	String photoIds = "";
	String photoFormat = "";
	private void getDataFromService()
	{
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip) + getString(R.string.http_travel_url);
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "detail");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("travelapplyid", travelapplyid);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException arg0, String arg1)
			{

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0)
			{
				if (CommonUtils.isNotEmpty(arg0.result))
				{
					try
					{
						JSONObject json = new JSONObject(arg0.result);
						JSONArray array = json.getJSONArray("datalist");
						// An empty datalist throws JSONException here, which is caught, leaving
						// the grid unchanged.
						JSONObject data = array.getJSONObject(0);
						photoIds = data.getString("photoid");
						photoFormat = data.getString("format");
						if (CommonUtils.isNotEmpty(photoIds))
						{
							pic_grid.setVisibility(View.VISIBLE);
							// photoid and format are parallel comma-separated lists; format needs
							// at least as many entries as photoid, or indexing throws
							// ArrayIndexOutOfBoundsException, which is not caught.
							String[] photoidArr = photoIds.split(",");
							String[] formatArr = photoFormat.split(",");
							ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
							for (int x = 0; x < photoidArr.length; x++)
							{
								HashMap<String, String> oneImageData = new HashMap<String, String>();
								oneImageData.put("id", photoidArr[x]);
								oneImageData.put("format", formatArr[x]);
								// Every item also carries the full lists, for example ids "a,b"
								// and formats "jpg,png" on both items.
								oneImageData.put("photoidarr", photoIds);
								oneImageData.put("formatarr", photoFormat);
								imageList.add(oneImageData);
							}
							pic_grid.setAdapter(new AntImgAdapter(TravelReplyDetailActivity.this, imageList));
						}
						else
						{
							pic_grid.setVisibility(View.GONE);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}
}
