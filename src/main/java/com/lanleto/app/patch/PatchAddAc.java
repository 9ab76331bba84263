package com.lanleto.app.patch;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.apply.fee.ChooseWorkFlowAc;
import com.lanleto.app.sign.checkwork.model.CheckModelNew;
import com.lanleto.app.sign.checkwork.model.ChktimeModel;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.utils.CommonUtils;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Screen for filing a fill-in clock record. With a "model" extra it edits that record and submits
 * with m=mod plus the record id. Otherwise it creates a new one with m=add.
 */
public class PatchAddAc extends CommonActivity implements View.OnClickListener {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	@ViewInject(R.id.applyoper)
	TextView applyoper;
	@ViewInject(R.id.btnsearch)
	Button btnsearch;
	@ViewInject(R.id.btnpost)
	Button btnpost;
	@ViewInject(R.id.signWorkLocate)
	TextView signWorkLocate;
	@ViewInject(R.id.signWorkType)
	TextView signWorkType;
	@ViewInject(R.id.remarkValue)
	EditText remarkValue;
	@ViewInject(R.id.path)
	TextView patch;
	@ViewInject(R.id.chooseoper)
	RelativeLayout chooseoper;
	@ViewInject(R.id.choosedate)
	RelativeLayout choosedate;
	@ViewInject(R.id.operarrow)
	ImageView operarrow;
	@ViewInject(R.id.choseworkf)
	RelativeLayout choseworkf;
	@ViewInject(R.id.workfl)
	TextView workfl;
	@ViewInject(R.id.checktype)
	RelativeLayout checktype;
	@ViewInject(R.id.checktypetext)
	TextView checktypetext;
	private String recvOperID = "";        //接收人id
	private String workflowId = "";        //审批流程id
	//工作流审批节点
	WorkFlowModel flowmodel = new WorkFlowModel();
	//工作流
	WorkFlowByIdModel byIdModel = new WorkFlowByIdModel();
	private String workflowResult = "";
	/**
	 * Request code for the workflow picker. It must differ from CHOICE_OPER_ACTIVITY_REQUEST_CODE,
	 * because onActivityResult tells the two results apart by this value alone.
	 */
	private int CHOOSE_WORK_FLOW_CODE = 2322;
	CheckModelNew model = new CheckModelNew();
	/**
	 * These three lists are filled in the same loop in getDataFromService, so one index points to
	 * the same entry in each list and in model.getChktime().
	 */
	private List<String> typeNameAndT = new ArrayList<String>();
	private List<String> typeOnlyName = new ArrayList<String>();
	private List<String> typeOnlyId = new ArrayList<String>();
	//选项
	private String locationId = "";//考勤位置
	private String typeId = ""; //打卡时间类型id
	/**
	 * Only ever 1 or 2. It is sent as the checktype parameter.
	 */
	private int checktag = 1;//1:上班 2:下班
	private int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 331;
	PatchDetailedBean detailedMode = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_patch_add);
		ViewUtils.inject(this);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_ok.setOnClickListener(this);
		title_ok.setVisibility(View.GONE);
		title_ok.setText("完成");
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("补打卡");
		if (getIntent().getSerializableExtra("model") != null) {
			detailedMode = (PatchDetailedBean) getIntent().getSerializableExtra("model");
		}
		// The workflow reply arrives after onCreate returns. When a fixed approver is bound, it
		// overwrites the recvOperID restored from detailedMode below.
		getWorkFlow(savedInstanceState);
		if (detailedMode != null) {
			// Any checktype other than "1" is treated as off-duty (2).
			if (detailedMode.getChecktype().equals("1")) {
				checktypetext.setText("上班");
				checktag = 1;
			} else {
				checktypetext.setText("下班");
				checktag = 2;
			}
			locationId = detailedMode.getCompanychkworksetid();
			signWorkLocate.setText(detailedMode.getTitle());
			typeId = detailedMode.getPachkworktimesetid();
			recvOperID = detailedMode.getRecvoperid();
			applyoper.setText(detailedMode.getRecvopername());
			remarkValue.setText(detailedMode.getCheckdesc());
			patch.setText(detailedMode.getChecktime());
		}
		// Without a network the type lists stay empty, so the type dialog opens with no items.
		if (CommonUtils.isNetOk(PatchAddAc.this)) {
			getDataFromService();
		} else {
			showToast("网络异常,请退出重试");
		}
	}

	@OnClick({R.id.chooseLocate, R.id.chooseType, R.id.btnpost, R.id.btnsearch, R.id.chooseoper,
			R.id.choosedate, R.id.checktype})
	public void chooseOnclick(View v) {
		switch (v.getId()) {
			case R.id.chooseLocate:
				CustomAlertDialog locateDialog = new CustomAlertDialog(PatchAddAc.this);
				if (model.getLocation() != null) {
					String[] strLoc = new String[model.getLocation().size()];
					for (int i = 0; i < model.getLocation().size(); i++) {
						strLoc[i] = model.getLocation().get(i).getTitle();
					}
					locateDialog.setItemSingleClick("考勤地点", strLoc, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
						@Override
						public boolean itemclick(View view, int position, long id) {
							signWorkLocate.setText(model.getLocation().get(position).getTitle());
							locationId = model.getLocation().get(position).getCompanychkworksetid();
							return false;
						}
					});
				} else {
					showToast("数据异常");
				}
				break;
			case R.id.chooseType:
				CustomAlertDialog noticeDialog = new CustomAlertDialog(PatchAddAc.this);
				// Index position here matches typeOnlyId, typeOnlyName and model.getChktime(),
				// because all were built together.
				String[] StrLists = typeNameAndT.toArray(new String[typeNameAndT.size()]);
				noticeDialog.setItemSingleClick("打卡类型", StrLists, new CustomAlertDialog.CustomAlertDialogItemClickListener() {
					@Override
					public boolean itemclick(View view, int position, long id) {
						// The list labels use only the first four characters of ontime and
						// offtime, but this handler formats the full value.
						String st = DateUtils.formatTime(model.getChktime().get(position).getOntime());
						String et = DateUtils.formatTime(model.getChktime().get(position).getOfftime());
						typeId = typeOnlyId.get(position);
						signWorkType.setText(typeOnlyName.get(position) + "(上班" + st + "下班" + et + ")");
						return false;
					}
				});
				break;
			case R.id.btnpost://提交
				if (valiableData()) {
					postDataToService();
				}
				break;
			case R.id.btnsearch://补签记录
				Intent intents = new Intent();
				intents.setClass(PatchAddAc.this, PatchListAc.class);
				startActivity(intents);
				break;
			case R.id.chooseoper:
				Intent intent1 = new Intent(PatchAddAc.this, CivilDeptAc.class);
				intent1.putExtra("choiceoper", "true");
				startActivityForResult(intent1, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
				break;
			case R.id.choosedate://补卡时间
				// The picker opens on the last date chosen, even a rejected future date, because
				// onDateSet stores the date before checking it.
				new DatePickerDialog(PatchAddAc.this, startTime, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.checktype://补卡类型
				// Toggles between on-duty (1) and off-duty (2). No other value is produced.
				if (checktag == 1) {
					checktag = 2;
					checktypetext.setText("下班");
				} else {
					checktag = 1;
					checktypetext.setText("上班");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.title_ok:
				if (valiableData()) {
					postDataToService();
				}
				break;
			case R.id.choseworkf:
				Intent intentc = new Intent();
				intentc.setClass(this, ChooseWorkFlowAc.class);
				Bundle bundle = new Bundle();
				bundle.putString("data", workflowResult);
				intentc.putExtras(bundle);
				startActivityForResult(intentc, CHOOSE_WORK_FLOW_CODE);
				break;
			default:
				break;
		}

	}

	/***
	 * 获取接口数据
	 */
	private void getDataFromService() {
		// Loads locations and clock-time types. model stays an empty CheckModelNew until this
		// succeeds, which is why the location dialog checks for null.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "index");
		String CheckUrl = getString(R.string.w_ip)
				+ getString(R.string.check_work_new);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, CheckUrl, params,
				new RequestCallBack<String>() {

					// Failures are silent. The type lists simply stay empty.
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (CommonUtils.isNotEmpty(responseInfo.result)) {
							model = JSON.parseObject(responseInfo.result, CheckModelNew.class);
							if ("0".equals(model.getErrorcode())) {
								// Entries are appended without clearing, so calling this twice
								// would duplicate every type. It is only called from onCreate.
								for (ChktimeModel r : model.getChktime()) {
									// substring(0, 4) needs at least four characters. For example,
									// "0900xx" becomes "0900" before formatting.
									String start = DateUtils.formatTime(r.getOntime().substring(0, 4));
									String end = DateUtils.formatTime(r.getOfftime().substring(0, 4));
									typeNameAndT.add(r.getChkname() + "(" + "上班" + start + "下班" + end + ")");
									typeOnlyName.add(r.getChkname());
									typeOnlyId.add(r.getPachkworktimesetid());
									// In edit mode this restores the label of the saved type once
									// its id appears in the list.
									if (CommonUtils.isNotEmpty(typeId))
										if (r.getPachkworktimesetid().equals(typeId)) {
											signWorkType.setText(r.getChkname() + "(" + "上班" + start + "下班" + end + ")");
										}
								}
							} else {
								showToast(model.getErrordesc());
							}
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				recvOperID = data.getStringExtra("operid");
				applyoper.setText(data.getStringExtra("opername"));
			}
		}
		//选择流程
		if (requestCode == CHOOSE_WORK_FLOW_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					workflowId = data.getStringExtra("workflowid");
					String workflowname = data.getStringExtra("workflowname");
					workfl.setText("审批流程:" + workflowname);
					getWorkFlowById(workflowId);
				}
			}
		}
	}

	/***
	 * 验证
	 *
	 * @return
	 */
	private boolean valiableData() {
		// Checks run in order, and only the first missing field is reported. typeId and workflowId
		// are not checked and may be sent empty.
		boolean flag = false;
		if (patch.getText().length() == 0) {
			showToast("请选择补卡日期");
		} else if (remarkValue.getText().length() == 0) {
			showToast("请填写补卡原因");
		} else if (CommonUtils.isEmpty(locationId)) {
			showToast("请选择考勤位置");
		} else if (CommonUtils.isEmpty(recvOperID)) {
			showToast("请选择审批人");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 提交服务器
	 */
	private void postDataToService() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		if (detailedMode != null) {
			params.addBodyParameter("m", "mod");
			params.addBodyParameter("opfillclockapplyid", detailedMode.getOpfillclockapplyid());
		} else {
			params.addBodyParameter("m", "add");
		}
		// Only dashes are removed, so "yyyy-MM-dd" becomes "yyyyMMdd". A checktime restored in
		// edit mode is sent in whatever form it had, minus dashes.
		params.addBodyParameter("checktime", patch.getText().toString().replaceAll("-", ""));
		params.addBodyParameter("checktype", "" + checktag);
		params.addBodyParameter("checkdesc", remarkValue.getText().toString());
		params.addBodyParameter("companychkworksetid", locationId);
		params.addBodyParameter("recvoper", recvOperID);
		params.addBodyParameter("pachkworktimesetid", typeId);
		params.addBodyParameter("workflowid", workflowId);
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip) + getString(R.string.http_patch_url);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("提交失败,请重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					// The reply is nested as response.info, with code and msg. Code "0" opens the
					// record list. The message is shown whether or not the submit succeeded.
					JSONObject json = (JSONObject) JSONObject.parse(responseInfo.result);
					JSONObject jso = json.getJSONObject("response");
					jso = jso.getJSONObject("info");
					if ("0".equals(jso.getString("code"))) {
						Intent intent = new Intent(PatchAddAc.this, PatchListAc.class);
						startActivity(intent);
					}
					showToast(jso.getString("msg"));
				}
			}
		});

	}

	/**
	 * 获取默认流程
	 *
	 * @param savedInstanceState
	 */
	private void getWorkFlow(Bundle savedInstanceState) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "flowbind");
		// The applytype value is passed to the server as is.
		params.addBodyParameter("applytype", "11");
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		String Url = getString(R.string.w_ip) + getString(R.string.http_workflow);
		http.send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {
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
					flowmodel = JSON.parseObject(responseInfo.result, WorkFlowModel.class);
					if ("0".equals(flowmodel.getErrorcode())) {
						workflowResult = responseInfo.result;
						// With a workflow but no choice, the bound approver is fixed and the
						// approver picker is disabled. With a choice, the workflow row is shown
						// instead.
						if ("true".equals(flowmodel.getHaveworkflow())) {
							if ("true".equals(flowmodel.getHaveworkflowchoice())) {
								choseworkf.setVisibility(View.VISIBLE);
								choseworkf.setOnClickListener(PatchAddAc.this);
							} else {
								applyoper.setText(flowmodel.getParopername());
								operarrow.setVisibility(View.INVISIBLE);
								chooseoper.setOnClickListener(null);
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
			}
		});
	}

	/**
	 * 获取工作流接收人
	 *
	 * @param id
	 */
	private void getWorkFlowById(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "first");
		params.addBodyParameter("workflowid", id);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		String urls = getString(R.string.w_ip) + getString(R.string.http_workflow);
		http.send(HttpRequest.HttpMethod.POST, urls, params,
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
							byIdModel = JSON.parseObject(responseInfo.result, WorkFlowByIdModel.class);
							if ("0".equals(byIdModel.getErrorcode())) {
								applyoper.setText(byIdModel.getOpername());
								operarrow.setVisibility(View.INVISIBLE);
								recvOperID = byIdModel.getOperid();
								chooseoper.setOnClickListener(null);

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
	 * Created together with the activity, so it carries that moment's time of day. Picking today
	 * therefore compares as not later than now and is accepted, while any later day is rejected.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	//时间选择器
	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month, int day) {
			// 获取用户选择的日期
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, month);
			dateAndTime.set(Calendar.DAY_OF_MONTH, day);

			//当前日期
			Calendar nowDate = Calendar.getInstance();
			// A negative difference means the chosen moment is after now.
			if (nowDate.getTimeInMillis() - dateAndTime.getTimeInMillis() < 0) {
				showToast("补卡不能大于当前时间");
			} else {
				patch.setText(fmtDateAndTime.format(dateAndTime.getTime()));
			}
		}
	};
}
