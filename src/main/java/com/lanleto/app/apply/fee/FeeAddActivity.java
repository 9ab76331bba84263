package com.lanleto.app.apply.fee;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.ant.AntImgAdapter;
import com.lanleto.app.circle.CirclePickPhotosActivity;
import com.lanleto.app.custom.company.CustCompanyResultActivity;
import com.lanleto.app.tree.CivilDeptAc;
import com.lanleto.bean.Option;
import com.lanleto.common.LocationActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.custview.NoScrollGridView;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DFPreferenceUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ImageUtils;
import com.lanleto.utils.WorkFlowByIdModel;
import com.lanleto.utils.WorkFlowModel;
import com.lanleto.utils.mmBimp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FeeAddActivity extends LocationActivity implements
		View.OnClickListener {
	private EditText moneyEt;
	private CheckBox smsCb;

	private EditText projectEt;
	private EditText reasonEt;
	private TextView toNameTv;
	/**
	 * The request codes, together with TAKE_PICTURE, CHOOSE_WORK_FLOW_CODE and 9999, must stay
	 * distinct, because onActivityResult tells results apart only by them.
	 */
	public static final int CHOICE_OPER_ACTIVITY_REQUEST_CODE = 0x01;
	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 0x90B;
	private static final int CHOOSE_PEOPLE = 66;
	/**
	 * Static, so every instance of this screen shares it.
	 */
	static int nums;
	private String recvOperID = "";
	private TextView oper_choiceTv;
	private TextView onameTv;
	private TextView choice;
	private EditText sdateTv;
	private EditText edateTv;
	private Spinner toolTv;

	private LoadingDialog loadDialog;
	@ViewInject(R.id.image_add)
	ImageView image_add;
	@ViewInject(R.id.ok_btn)
	TextView ok_btn;
	@ViewInject(R.id.chooseCus)
	RelativeLayout chooseCus;
	/** 拍照 */
	private static final int TAKE_PICTURE = 0x000000;

	private Uri photoUri;

	private String creatId = "default";

	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;

	private NoScrollGridView pic_grid;
	private ArrayList<HashMap<String, String>> photolist;

	/**
	 * Local paths of the picked images, in display order.
	 */
	private List<String> drr = new ArrayList<String>();
	/**
	 * Thumbnails kept in step with drr. Each one is recycled when its image is removed.
	 */
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	private String sdcardPathDirTemp;
	private String sdcardPathDir;
	RelativeLayout choseworkf;
	TextView workfl;
	TextView flowdesc;
	RelativeLayout noflowforward;
	WorkFlowModel model = new WorkFlowModel();
	WorkFlowByIdModel byIdModel = new WorkFlowByIdModel();
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	private StringBuilder messContent = new StringBuilder();
	private String fromMark = "";
	private String workflowResult = "";
	private int CHOOSE_WORK_FLOW_CODE = 2322;
	private String workflowid = "";
	private String AskWaID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applycost);
		ViewUtils.inject(this);
		sdcardPathDirTemp = Environment.getExternalStorageDirectory().getPath()
				+ "/qixin/temp/";
		sdcardPathDir = Environment.getExternalStorageDirectory().getPath()
				+ "/qixin/";
		// The customer unit row is hidden for servers whose address contains either substring.
		if (getString(R.string.w_ip).contains("ganbukaohe") || getString(R.string.w_ip).contains("lh")) {
			chooseCus.setVisibility(View.GONE);
		}
		AskWaID = getIntent().getStringExtra("askwaid");
		// The views, listeners and first data load are set up only in getWorkFlow's success
		// callback, and only when its errorcode is "0". Until then the view fields used elsewhere
		// in this class are unset.
		getWorkFlow(savedInstanceState);
	}

	private void bindView() {
		// 控制title
		initTitle();
		title_add.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_bean.setText(R.string.appcost_title);
		smsCb = (CheckBox) findViewById(R.id.sms_cb);
		toNameTv = (TextView) findViewById(R.id.to_name);
		reasonEt = (EditText) findViewById(R.id.reason);
		projectEt = (EditText) findViewById(R.id.project);
		moneyEt = (EditText) findViewById(R.id.money);
		oper_choiceTv = (TextView) findViewById(R.id.oper_choice);
		onameTv = (TextView) findViewById(R.id.o_name);
		choice = (TextView) findViewById(R.id.choice);
		sdateTv = (EditText) findViewById(R.id.sdate);
		edateTv = (EditText) findViewById(R.id.edate);
		toolTv = (Spinner) findViewById(R.id.tool);
		pic_grid = (NoScrollGridView) findViewById(R.id.pic_grid);
		choseworkf = (RelativeLayout) findViewById(R.id.choseworkf);
		noflowforward = (RelativeLayout) findViewById(R.id.noflowforward);
		workfl = (TextView) findViewById(R.id.workfl);
		flowdesc = (TextView) findViewById(R.id.flowdesc);
	}

	private void setListener() {
		ok_btn.setOnClickListener(this);
		oper_choiceTv.setOnClickListener(this);
		choice.setOnClickListener(this);
		sdateTv.setClickable(true);
		sdateTv.setOnClickListener(this);
		edateTv.setClickable(true);
		edateTv.setOnClickListener(this);
		image_add.setOnClickListener(this);
		// nums counts free image slots. It starts at 6, goes down when an image is added and up
		// when one is removed.
		nums = 6;
		drr.clear();
		// The temp directory has to exist before photo() points the camera at a file inside it.
		if (!new File(sdcardPathDirTemp).exists()) {
			new File(sdcardPathDirTemp).mkdirs();
		}
	}

	/**
	 * 初始化数据
	 */
	private void init(Bundle savedInstanceState) {
		recvOperID = application.getParoperid();
		// Fee types come from a locally stored dictionary. When it is empty the spinner gets no
		// adapter, and submit sends an empty feetype.
		String resultBook = DFPreferenceUtils.getTravelWorkBook(this);
		if (CommonUtils.isNotEmpty(resultBook)) {
			ArrayAdapter<Option> ApplyTypeAdapter = new ArrayAdapter<Option>(
					this, android.R.layout.simple_spinner_item,
					CommonUtils.getCustomHashmap(resultBook, "feetype"));
			toolTv.setAdapter(ApplyTypeAdapter);
			ApplyTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		// The receiver defaults to the operator held by the application. A loaded application or a
		// workflow approver can replace it.
		toNameTv.setText(application.getParopername());
		// The load runs off the UI thread. The handler was created with the activity, so its
		// messages are handled on the main thread. Looper.prepare gives this thread its own queue
		// for anything called from it that needs one.
		new Thread() {
			public void run() {
				Looper.prepare();
				// Message 1 has no case in the handler and is ignored.
				handler.sendEmptyMessage(1);
				// A non-empty askwaid means an existing application is being edited, so its data
				// is loaded. Otherwise only the SMS default flag is fetched.
				if (CommonUtils.isNotEmpty(AskWaID)) {
					getServerData();
					handler.sendEmptyMessage(3);
				} else {
					getSmsCheckFlag();
					handler.sendEmptyMessage(2);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				ret = CommonUtils.getHashmap(responseXml);
				if ("0".equals(ret.get("errorcode"))) {
					showToast(ret.get("errordesc"));
					setResult(RESULT_OK);
					creatId = ret.get("askwaid");
					String receiveId = CommonUtils
							.getMobileNoByOperID(recvOperID);
					SharedPreferences pref = getSharedPreferences("qix", Context.MODE_PRIVATE);
					if (CommonUtils.isNotEmpty(receiveId)) {
						pref.getInt(
								SessionApplication.getInstance().getUserName()
										+ "_login", 0);
					}

					finish();

				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			case 2:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				// ret and datalist were filled by getSmsCheckFlag on the worker thread before
				// message 2 was sent.
				if ("0".equals(ret.get("errorcode")) && datalist.size() > 0) {
					HashMap<String, String> firstMap = datalist.get(0);
					String useFlag = firstMap.get("useflag");
					if ("1".equals(useFlag)) {
						smsCb.setChecked(true);
					}
				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			case 3:
				if (loadDialog != null && loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				if (CommonUtils.isEmpty(responseXml)) {
					showToast(R.string.get_data_fail);
					break;
				}
				if ("0".equals(ret.get("errorcode"))) {
					ArrayList<HashMap<String, String>> datalist = (ArrayList<HashMap<String, String>>) CommonUtils
							.getDataList(responseXml).get("datalist");
					HashMap<String, String> datalistmap = datalist.get(0);
					reasonEt.setText(datalistmap.get("askcontext"));
					projectEt.setText(datalistmap.get("feeproject"));
					moneyEt.setText(datalistmap.get("applyfee"));
					recvOperID = datalistmap.get("recvoperid");
					toNameTv.setText(datalistmap.get("recvopername"));
					if (CommonUtils.isNotEmpty(datalistmap.get("startdatetime"))) {
						sdateTv.setText(DateUtils.formatDate(datalistmap
								.get("startdatetime")));
					}
					if (CommonUtils.isNotEmpty(datalistmap.get("enddatetime"))) {
						edateTv.setText(DateUtils.formatDate(datalistmap
								.get("enddatetime")));
					}
					if (CommonUtils.isNotEmpty(datalistmap.get("feetype"))) {
						// The server's feetype value is the option id, so the spinner position
						// holding the option with that id is selected.
						CommonUtils.selectOptionById(toolTv, datalistmap.get("feetype"));
					}
					if (CommonUtils.isNotEmpty(datalistmap
							.get("custcompanyname"))) {
						onameTv.setText(datalistmap.get("custcompanyname"));
						customid = datalistmap.get("custcompanyid");
						customname = datalistmap.get("custcompanyname");
					}
					if (photolist != null && photolist.size() > 0) {
						pic_grid.setVisibility(View.VISIBLE);
						String photoId = "";
						String photoFor = "";
						// Each id is put in front of the ones already collected. For example, ids
						// A then B become "B,A,", and split drops the trailing empty piece, giving
						// [B, A]. The formats are built the same way, so the two arrays stay
						// paired by index.
						for (int index = 0; index < photolist.size(); index++) {
							photoId = photolist.get(index).get("photoid") + ","
									+ photoId;
							photoFor = photolist.get(index).get("format") + ","
									+ photoFor;
						}
						String[] photoidArr = photoId.split(",");
						String[] formatArr = photoFor.split(",");
						ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
						for (int x = 0; x < photoidArr.length; x++) {
							HashMap<String, String> oneImageData = new HashMap<String, String>();
							oneImageData.put("id", photoidArr[x]);
							oneImageData.put("format", formatArr[x]);
							// Every entry also carries the full comma-joined id and format
							// strings.
							oneImageData.put("photoidarr", photoId);
							oneImageData.put("formatarr", photoFor);
							imageList.add(oneImageData);
						}
						pic_grid.setAdapter(new AntImgAdapter(
								FeeAddActivity.this, imageList));
					} else {
						pic_grid.setVisibility(View.GONE);
					}

				} else {
					showToast(ret.get("errordesc"));
				}
				break;
			}
		}
	};

	/**
	 * Checks run in order and only the first failure is shown. The customer unit is required only
	 * for company "5202".
	 */
	private boolean validateFields() {
		boolean isOK = false;
		if (!CommonUtils.isNetOk(FeeAddActivity.this)) {
			showToast(R.string.net_error);
		} else if ("".equals(moneyEt.getText().toString())) {
			showToast("费用金额不能为空");
		} else if ("true".equals(model.getHaveworkflow())
				&& flowdesc.getTag() == null) {
			showToast("请选择审批流程");
		} else if ("5202".equals(SessionApplication.getInstance().getCompanyid())
				&& (onameTv.getText().length() == 0)) {
			showToast("客户单位不能为空");
		} else if ("".equals(toNameTv.getText().toString())) {
			showToast("上报对象不能为空");
		} else {
			isOK = true;
		}
		return isOK;
	}

	private void getSmsCheckFlag() {
		if (!CommonUtils.isNetOk(FeeAddActivity.this)) {
			showToast(R.string.net_error);
		} else {
			// The dictionary entry read here supplies the default state of the SMS checkbox.
			paraMap.put("dicttypeid", "25001");
			paraMap.put("dictid", "2");
			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action, getString(R.string.pa_dictionary_qry), param);
			ret = CommonUtils.getHashmap(responseXml);
			datalist = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("datalist");
		}
	}

	private void getServerData() {
		if (!CommonUtils.isNetOk(FeeAddActivity.this)) {
			showToast(R.string.net_error);
		} else {
			// pagesize 1 is asked for, and only the first datalist row is read when the form is
			// filled.
			paraMap.clear();
			paraMap.put("askwaid", AskWaID);
			paraMap.put("pagesize", "1");

			String param = CommonUtils.getWebserParam(application, paraMap);
			responseXml = CommonUtils.getWebservice(url, namespace,
					soap_action,
					getString(R.string.w_costapply_show_method), param);
			ret = CommonUtils.getHashmap(responseXml);
			photolist = (ArrayList<HashMap<String, String>>) CommonUtils
					.getDataList(responseXml).get("photolist");
		}
	}

	private String customid;
	private String customname;

	/**
	 * 保存费用申请-web请求
	 */
	public void saveDataToServer() {
		// The SOAP save sends the SMS flag as "1" or "0".
		boolean SmsNotifyCheckFlag = smsCb.isChecked();
		String SmsNotifyCheckValue = "";
		if (SmsNotifyCheckFlag) {
			SmsNotifyCheckValue = "1";
		} else {
			SmsNotifyCheckValue = "0";
		}
		paraMap.clear();
		paraMap.put("applyfee", moneyEt.getText().toString());
		String str_project = "";
		if (projectEt.getText().length() == 0) {
			str_project = "";
		} else {
			str_project = projectEt.getText().toString();
		}
		String str_reason = "";
		if (reasonEt.getText().length() == 0) {
			str_reason = "";
		} else {
			str_reason = reasonEt.getText().toString();
		}
		paraMap.put("feeproject", str_project);
		paraMap.put("askcontext", str_reason);
		paraMap.put("smsnotify", SmsNotifyCheckValue);
		paraMap.put("recvoperid", recvOperID);
		if (CommonUtils.isNotEmpty(AskWaID)) {
			paraMap.put("askwaid", AskWaID);
		}
		// The summary text is started fresh on each save, so earlier content is dropped.
		if (messContent != null) {
			messContent = new StringBuilder();
		}
		messContent.append("费用申请(点击查看)\n");
		messContent.append("费用项目:" + str_project + "\n");
		messContent.append("费用金额:" + moneyEt.getText().toString() + "\n");
		messContent.append("费用用途:" + str_reason + "\n");
		String param = CommonUtils.getWebserParam(application, paraMap);
		// Editing an existing application uses the modify method. A new one uses the create
		// method.
		if (CommonUtils.isNotEmpty(AskWaID)) {
			responseXml = CommonUtils
					.getWebservice(
							url,
							namespace,
							soap_action,
							getString(R.string.w_costapply_mod_method), param);
		} else {
			responseXml = CommonUtils
					.getWebservice(
							url,
							namespace,
							soap_action,
							getString(R.string.w_costapply_method_name),
							param);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.oper_choice:
			intent = new Intent(FeeAddActivity.this, CivilDeptAc.class);
			intent.putExtra("choiceoper", "true");
			startActivityForResult(intent, CHOICE_OPER_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.image_add:
			// Six thumbnails is the limit.
			if (images_layout.getChildCount() == 6) {
				Toast.makeText(FeeAddActivity.this, "最多只能选6张图片",
						Toast.LENGTH_SHORT).show();
			} else {
				// A cleanup service is started when free memory is below 200 MB or total memory is
				// below 1000. The photo is taken either way.
				if (getAvailMemory(FeeAddActivity.this) < 200
						|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {// 小于200M
					Intent intent2 = new Intent(FeeAddActivity.this,
							ClearMemoryService.class);
					startService(intent2);
				}
				photo();
			}
			break;
		case R.id.ok_btn:
			if (validateFields()) {
				ok_btn.setText("提交中...");
				// The button stays disabled until the upload callback reports success or failure,
				// which stops a second submit in the meantime.
				ok_btn.setClickable(false);
				savaDataToServiceBySocket();
			}
			break;
		case R.id.choseworkf:
			Intent intentc = new Intent();
			intentc.setClass(FeeAddActivity.this, ChooseWorkFlowAc.class);
			Bundle bundle = new Bundle();
			bundle.putString("data", workflowResult);
			intentc.putExtras(bundle);
			startActivityForResult(intentc, CHOOSE_WORK_FLOW_CODE);
			break;
		case R.id.choice:
			Intent intentS = new Intent(FeeAddActivity.this,
					CustCompanyResultActivity.class);
			intentS.putExtra("choice", "true");
			startActivityForResult(intentS, CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE);
			break;
		case R.id.sdate:
			new DatePickerDialog(this, startTime, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH))
					.show();
			break;
		case R.id.edate:
			new DatePickerDialog(this, endTime, dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH))
					.show();
			break;
		default:
			break;
		}
	}
	
	public final static int CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE = 0x1A56;
	/**
	 * Both pickers share dateAndTime, so a date chosen for one field becomes the starting date of
	 * the other dialog.
	 */
	final DatePickerDialog.OnDateSetListener startTime = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			sdateTv.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};
	final DatePickerDialog.OnDateSetListener endTime = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			edateTv.setText(fmtDateAndTime.format(dateAndTime.getTime()));
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择上报对象
		if (requestCode == CHOICE_OPER_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				recvOperID = data.getStringExtra("operid");
				toNameTv.setText(data.getStringExtra("opername"));
			}
		}// 拍照
		else if (requestCode == TAKE_PICTURE) {
			fromMark = "";
			if (resultCode == RESULT_OK) {
				if (drr.size() < 7) {
					try {
						if (filePath != null) {
							startPhotoZoom(filePath);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE) {
			if (data != null) {
				customid = data.getStringExtra("custcompanyid");
				customname = data.getStringExtra("custcompanyname");
				onameTv.setText(customname);
			}
		}

		// This request code is for album picks. The paths are handled from last to first, and a
		// path is added only if its decoded form names an existing file.
		if (requestCode == 9999) {
			fromMark = " (来自相册)";
			if (resultCode == RESULT_OK) {
				if (data == null)
					return;
				String imgUrls = data.getExtras().getString("imagePaths");
				if (imgUrls != null) {
					String[] b = imgUrls.split(",");
					for (int i = b.length - 1; i >= 0; i--) {
						try {
							String path = URLDecoder.decode(b[i], "UTF-8");
							File tempFile = new File(path);
							if (tempFile.exists()) {
								startPhotoZoom(path);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		// Picking a flow starts a request for that flow's first approver, which then fills
		// flowdesc and recvOperID.
		if (requestCode == CHOOSE_WORK_FLOW_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				workflowid = data.getStringExtra("workflowid");
				String workflowname = data.getStringExtra("workflowname");
				workfl.setText("审批流程:" + workflowname);
				getWorkFlowById(workflowid);
			}

		}

	}

	@SuppressWarnings("deprecation")
	private void savaDataToServiceBySocket() {
		// The 60 000 ms timeout here is longer than the 10 000 ms used for the workflow queries.
		HttpUtils HTTP_UTILS = new HttpUtils(1000 * 60);
		RequestParams params = new RequestParams();
		// "mod" edits the application named by AskWaID. "add" creates a new one.
		String method = "add";
		String opeurl = this.getString(R.string.http_fee_add);
		if(CommonUtils.isNotEmpty(AskWaID)){
			params.addBodyParameter("askwaid", AskWaID);
			method = "mod";
		}
		String url = this.getString(R.string.w_ip) + opeurl;
		List<File> uploadFileList = new ArrayList<File>();
		// Each picked image is written again under sdcardPathDir with a time-based name, and that
		// copy is what gets uploaded.
		for (int n = 0; n < drr.size(); n++) {
			String newPath = sdcardPathDir + System.currentTimeMillis() + "_" + n + ".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			uploadFileList.add(new File(newPath));
		}
		if (uploadFileList.size() > 0) {
			for (int i = 0; i < uploadFileList.size(); i++) {
				// The part names run file0, file1, ... in drr order.
				params.addBodyParameter("file" + i, uploadFileList.get(i),
						"image/png");
			}
		}

		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		String feeType = "";
		if (toolTv.getSelectedItem() != null)
			feeType = ((Option) toolTv.getSelectedItem()).getId();
		String startDateVal = sdateTv.getText().toString();
		String endDateVal = edateTv.getText().toString();
		// The pickers write yyyy-MM-dd. Dropping the dashes sends yyyyMMdd, and an empty field
		// sends no parameter.
		if (CommonUtils.isNotEmpty(startDateVal))
			params.addBodyParameter("startdatetime",
					startDateVal.replace("-", ""));
		if (CommonUtils.isNotEmpty(endDateVal))
			params.addBodyParameter("enddatetime", endDateVal.replace("-", ""));
		if (CommonUtils.isNotEmpty(customid))
			params.addBodyParameter("custcompanyid", customid);
		params.addBodyParameter("feetype", feeType);

		boolean SmsNotifyCheckFlag = smsCb.isChecked();
		String SmsNotifyCheckValues = "";
		if (SmsNotifyCheckFlag) {
			SmsNotifyCheckValues = "1";
		} else {
			SmsNotifyCheckValues = "0";
		}
		params.addBodyParameter("applyfee", moneyEt.getText().toString());
		params.addBodyParameter("feeproject",
				CommonUtils.changeToUnicode(projectEt.getText().toString()));
		params.addBodyParameter("askcontext",
				CommonUtils.changeToUnicode(reasonEt.getText().toString()));
		params.addBodyParameter("smsnotify", SmsNotifyCheckValues);
		
		// With a workflow, the receiver is the approver held in flowdesc's tag, which
		// validateFields has already checked is set. Without one, it is the operator picked on
		// this screen.
		if ("true".equals(model.getHaveworkflow())) {
			if (CommonUtils.isNotEmpty(workflowid))
				params.addBodyParameter("workflowid", workflowid);
			String receiveId = flowdesc.getTag().toString();
			params.addBodyParameter("recvoperid", receiveId);
		} else {
			params.addBodyParameter("recvoperid", recvOperID);
		}
		params.addBodyParameter("m", method);
		params.addBodyParameter("version", "2");
		HTTP_UTILS.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ok_btn.setText("提  交");
						ok_btn.setClickable(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ok_btn.setText("提  交");
						ok_btn.setClickable(true);
						// On success the button is enabled again, but the screen closes only when
						// the response body is non-empty.
						if (CommonUtils.isNotEmpty(arg0.result)) {
							setResult(RESULT_OK);
							finish();
						}
					}
				});
	}

	/**
	 * 获取剩余运行内存(MB)
	 */
	private long getAvailMemory(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Bytes to MB. For example, 524288000 / 1048576 = 500.
		return mi.availMem / (1024 * 1024);// 将获取的内存大小规格化
	}

	@SuppressLint("SimpleDateFormat")
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 将拍照结果保存至filePath对应的Uri中
			File file = null;
			String sdcardState = Environment.getExternalStorageState();
			// When external storage is not mounted, no file is prepared and the camera is not
			// opened.
			if ((Environment.MEDIA_MOUNTED).equals(sdcardState)) {
				// The capture goes to the temp directory under a name made from the current time.
				filePath = sdcardPathDirTemp + System.currentTimeMillis()
						+ ".JPEG";
				file = new File(filePath);
			}
			if (file != null) {
				photoUri = Uri.fromFile(file);
				openCameraIntent.putExtra("orientation", 0);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings({ "deprecation", "unused" })
	private void startPhotoZoom(String uri) throws IOException {
		Bitmap bitmap = ImageUtils.comp(mmBimp.getLocalBitmap(uri), 300, 400);
		drr.add(uri);
		nums--;
		location();
		curUrl = uri;
		delete_bitmaps.add(bitmap);
		final View images_view = View.inflate(this,
				R.layout.mmitem_published_grida, null);
		ImageView image = (ImageView) images_view.findViewById(R.id.image);
		image.setImageBitmap(bitmap);

		// The child index is read before removeView, so the matching entry is dropped from drr and
		// delete_bitmaps while the three lists still line up. Only six positions are checked,
		// matching the six-image limit.
		images_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nums++;
				if (images_view == images_layout.getChildAt(0)) {
					drr.remove(0);
					delete_bitmaps.remove(0).recycle();
				}
				if (images_view == images_layout.getChildAt(1)) {
					drr.remove(1);
					delete_bitmaps.remove(1).recycle();
				}
				if (images_view == images_layout.getChildAt(2)) {
					drr.remove(2);
					delete_bitmaps.remove(2).recycle();
				}
				if (images_view == images_layout.getChildAt(3)) {
					drr.remove(3);
					delete_bitmaps.remove(3).recycle();
				}
				if (images_view == images_layout.getChildAt(4)) {
					drr.remove(4);
					delete_bitmaps.remove(4).recycle();
				}
				if (images_view == images_layout.getChildAt(5)) {
					drr.remove(5);
					delete_bitmaps.remove(5).recycle();
				}
				images_layout.removeView(images_view);

				// Five children means the list has just dropped below the limit, so the add button
				// comes back.
				if (images_layout.getChildCount() == 5) {
					image_add.setVisibility(View.VISIBLE);
				}

			}
		});
		images_layout.addView(images_view);

		// At six images the add button is hidden. The click handlers also refuse a seventh.
		if (images_layout.getChildCount() == 6) {
			image_add.setVisibility(View.GONE);
		}
	}

	class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.mmitem_popupwindows,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Same six-image limit and memory check as the image_add button.
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(FeeAddActivity.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						if (getAvailMemory(FeeAddActivity.this) < 200
								|| SessionApplication.getInstance()
										.getPhoneTotalM() < 1000) {// 小于200M
							Intent intent2 = new Intent(FeeAddActivity.this,
									ClearMemoryService.class);
							startService(intent2);
						}
						photo();
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(FeeAddActivity.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent();
						// The count of images already shown is passed as a string so the picker
						// can use it against the limit.
						i.putExtra("count", images_layout.getChildCount() + "");
						i.setClass(FeeAddActivity.this, CirclePickPhotosActivity.class);
						startActivityForResult(i, 9999);
					}
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	@Override
	public void onDestroy() {

		// sdcardPathDir also contains the temp directory, so the upload copies and the camera
		// captures are both removed.
		File vFile = new File(sdcardPathDir);
		if (vFile.exists()) {
			deleteFile(vFile);
		}
		super.onDestroy();
	}

	/**
	 * Files inside a directory are deleted first, depth-first, so the directory is empty by the
	 * time it is deleted.
	 */
	private void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File myfiles[] = file.listFiles();
				for (int i = 0; i < myfiles.length; i++) {
					File myfile = myfiles[i];
					deleteFile(myfile);
				}
				file.delete();
				return;
			}
		}
	}

	private String curUrl = "";

	private String filePath;

	@Override
	public void afterlocation() {
		// The saved image is overwritten with a watermark carrying the source mark, the current
		// time, the coordinates and posDesc.
		Bitmap orabitmap = mmBimp.getLocalBitmap(curUrl);
		if (orabitmap != null) {
			String latlong = "";
			// The coordinates are added only when both are non-zero.
			if (latitude != 0 && longitude != 0)
				latlong = latitude + "," + longitude;
			float scale = getResources().getDisplayMetrics().density;
			Bitmap targetBit = CommonUtils.watermarkBitmap(orabitmap, "Android版"
					+ fromMark, DateUtils.formatDateTime(DateUtils.nowDateTime()),
					latlong, posDesc, scale);
			CommonUtils.saveBitmapFile(targetBit, curUrl);
			orabitmap.recycle();
			// Clearing curUrl marks this image as watermarked.
			curUrl = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * applytype "1" selects the fee application's workflow binding.
	 */
	private void getWorkFlow(final Bundle savedInstanceState) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "flowbind");
		params.addBodyParameter("applytype", "1");

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, this.getString(R.string.w_ip)
				+ this.getString(R.string.http_workflow), params,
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
							model = JSON.parseObject(responseInfo.result,
									WorkFlowModel.class);
							if ("0".equals(model.getErrorcode())) {
								bindView();
								setListener();
								init(savedInstanceState);
								workflowResult = responseInfo.result;
								// When the user may choose a flow, the approver is filled in later
								// by getWorkFlowById. Otherwise the fixed approver is stored in
								// flowdesc's tag and recvOperID now. validateFields and the submit
								// step both read that tag.
								if ("true".equals(model.getHaveworkflow())) {
									if ("true".equals(model
											.getHaveworkflowchoice())) {
										choseworkf.setVisibility(View.VISIBLE);
										choseworkf
												.setOnClickListener(FeeAddActivity.this);
									} else {
										flowdesc.setVisibility(View.VISIBLE);
										flowdesc.setTag(model.getParoperid());
										flowdesc.setText("审批人:"
												+ model.getParopername());
										recvOperID = model.getParoperid();
									}
									noflowforward.setVisibility(View.GONE);
								}

							} else {
								showToast(model.getErrordesc());
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast(R.string.get_data_fail);
					}
				});

	}

	/**
	 * Asks for the first approver of the chosen flow.
	 */
	private void getWorkFlowById(String id) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "first");
		params.addBodyParameter("workflowid", id);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.send(HttpRequest.HttpMethod.POST, this.getString(R.string.w_ip)
				+ this.getString(R.string.http_workflow), params,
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
							byIdModel = JSON.parseObject(responseInfo.result,
									WorkFlowByIdModel.class);
							if ("0".equals(byIdModel.getErrorcode())) {
								flowdesc.setVisibility(View.VISIBLE);
								flowdesc.setText("审批人:"
										+ byIdModel.getOpername());
								flowdesc.setTag(byIdModel.getOperid());
								recvOperID = byIdModel.getOperid();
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
}
