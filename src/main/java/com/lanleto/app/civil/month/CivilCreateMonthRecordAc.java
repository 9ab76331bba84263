package com.lanleto.app.civil.month;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CirclePickPhotosActivity;
import com.lanleto.app.civil.model.LevelModel;
import com.lanleto.app.civil.month.model.CivilMonthDetailed;
import com.lanleto.app.civil.month.model.CivilMonthListModel;
import com.lanleto.app.cloud.model.CommonModel;
import com.lanleto.app.plan.util.DateFormat;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;
import com.lanleto.utils.CameraUtils;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.ImageUtils;
import com.lanleto.utils.mmBimp;
import com.lanleto.utils.upload.FormFile;
import com.lanleto.utils.upload.SocketHttpRequester;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CivilCreateMonthRecordAc extends CommonActivity implements
		OnClickListener {

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_text)
	TextView title_text;

	@ViewInject(R.id.dateChangeArea)
	RelativeLayout dateChangeArea;// 变更日期右部分

	@ViewInject(R.id.backDate)
	TextView backDate;// 上月

	// 相对本月偏移的月数
	private int changeDateCount = 0;

	DateFormat date = new DateFormat();

	@ViewInject(R.id.nextDate)
	TextView nextDate;// 下月

	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;
	@ViewInject(R.id.startarrow)
	ImageView startarrow;
	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;

	@ViewInject(R.id.choosePlanEnd)
	RelativeLayout choosePlanEnd;
	@ViewInject(R.id.choosePlanEndText)
	TextView choosePlanEndText;

	@ViewInject(R.id.levelr)
	RelativeLayout levelr;// 自我评价
	@ViewInject(R.id.leveltext)
	EditText leveltext;// 自我评价

	private LevelModel levelModel;

	@ViewInject(R.id.content)
	EditText content;// 工作总结

	@ViewInject(R.id.btnpost)
	Button btnpost;
	@ViewInject(R.id.task)
	EditText task;

	@ViewInject(R.id.btnsearch)
	Button btnsearch;
	// 提交后服务端返回的内容
	private String postStr = "";

	@ViewInject(R.id.operCenter)
	LinearLayout operCenter;

	private final static int CHOOSE_PEOPLE = 0X42;

	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 2315;

	public static final int CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE = 6742;

	private static final int TAKE_PICTURE = 0x000000;

	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_civil_create_month_record);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("每月自查");
		title_ok.setVisibility(View.GONE);
		title_ok.setVisibility(View.GONE);
		title_ok.setText("提交");
		// The same resource test picks between two form variants throughout this class. When w_ip
		// contains "lh", the self-evaluation level is shown and required. Otherwise the task field
		// is shown and required instead.
		if (!getString(R.string.w_ip).contains("lh"))
			task.setVisibility(View.VISIBLE);

		// A model passed in means an existing record is being edited. It must be set before
		// blindClick, which uses it to choose between edit and new-record setup.
		if (getIntent().getSerializableExtra("model") != null) {
			model = (CivilMonthDetailed) getIntent().getSerializableExtra(
					"model");
			if (model != null) {
				getMonthRecord();// 开始请求数据
			}
		}
		blindClick();
		if (getString(R.string.w_ip).contains("lh")) {
			levelr.setVisibility(View.VISIBLE);
			levelr.setOnClickListener(this);
			leveltext.setOnClickListener(this);
			getLevel();
		}
	}

	private void blindClick() {
		backDate.setOnClickListener(this);
		nextDate.setOnClickListener(this);
		backDate.setText("<上月");
		nextDate.setText("下月>");
		// The tag holds the selected month as yyyy/MM. Dropping the last three characters of the
		// first-day string must leave that form, because split("/") below and the parser in
		// postDateToService both rely on it.
		choosePlanStartText.setTag(date.getBenyuediyi().substring(0,
				date.getBenyuediyi().length() - 3));// 这个月第一天
		choosePlanEndText.setText(date.getBenyuezuihou());
		if (model != null) {
			image_add.setVisibility(View.GONE);// 编辑已有记录时不显示加号
		} else {
			String[] arrdate = choosePlanStartText.getTag().toString()
					.split("/");
			choosePlanStartText.setText(arrdate[0] + "年" + arrdate[1] + "月");
			if (arrdate != null) {
				getDataFromService(arrdate[0], arrdate[1]);
			}
			image_add.setOnClickListener(this);
			image_add.setVisibility(View.VISIBLE);// 新建时显示加号
			nums = 6;
			drr.clear();
			if (!new File(sdcardPathDirTemp).exists())
				new File(sdcardPathDirTemp).mkdirs();
		}
		choosePlanStart.setOnClickListener(this);
		choosePlanEnd.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		btnpost.setOnClickListener(this);
		btnsearch.setOnClickListener(this);
	}

	private void initView() {
		startarrow.setVisibility(View.GONE);
		dateChangeArea.setVisibility(View.GONE);
		choosePlanStartText.setTag(model.getDyear() + "/" + model.getDmoth());
		choosePlanStartText.setText(model.getDyear() + "年" + model.getDmoth()
				+ "月");
		content.setText(model.getMothrecord());
		task.setText(model.getWorktask());
		if (getString(R.string.w_ip).contains("lh")) {
			leveltext.setText(model.getSelfchecklevelname());
			leveltext.setTag(model.getSelfchecklevel());
		}
	}

	// 创建popupwindow
	class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.mmitem_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is needed for outside touches to dismiss a PopupWindow on
			// older Android releases.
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
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(CivilCreateMonthRecordAc.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						// Starts the memory-clearing service when little memory is free or the
						// device is small, before the camera is opened.
						if (CommonUtils.getAvailMemory(
								CivilCreateMonthRecordAc.this) < 200
								|| SessionApplication.getInstance()
										.getPhoneTotalM() < 1000) {
							startService(new Intent(
									CivilCreateMonthRecordAc.this,
									ClearMemoryService.class));
						}
						// A millisecond timestamp names the shot. onActivityResult reads it back
						// from this field.
						filePath = sdcardPathDirTemp + System.currentTimeMillis()
								+ ".JPEG";
						CameraUtils.Photo(CivilCreateMonthRecordAc.this,
								filePath, TAKE_PICTURE);// 拍照
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(CivilCreateMonthRecordAc.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent();
						i.putExtra("count", images_layout.getChildCount() + "");
						i.setClass(CivilCreateMonthRecordAc.this, CirclePickPhotosActivity.class);
					    startActivityForResult(i, 9999);
					}
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					dismiss();
				}
			});
		}

	}

	@Override
	public void onDestroy() {
		// This deletes the whole picture directory. It holds the upload copies written in
		// postDateToService and is also the parent of the temp directory used for camera shots.
		File vFile = new File(sdcardPathDir);
		if (vFile.exists())
			CameraUtils.deleteFile(vFile);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_add:
			new PopupWindows(this, v);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
		case R.id.btnpost:

			if (CommonUtils.isNetOk(CivilCreateMonthRecordAc.this)) {
				valibelFile();
			} else {
				showToast("网络异常");
			}
			break;
		case R.id.backDate:
			// 上个月
			changeDateCount--;
			choosePlanStartText.setTag(date
					.getbackyuefirst(changeDateCount)
					.substring(
							0,
							date.getbackyuefirst(changeDateCount).length() - 3));
			choosePlanEndText.setText(date.getbackyuelast(changeDateCount));
			String[] arrdate = choosePlanStartText.getTag().toString()
					.split("/");
			choosePlanStartText.setText(arrdate[0] + "年" + arrdate[1] + "月");
			if (arrdate != null) {
				getDataFromService(arrdate[0], arrdate[1]);
			}
			// Moving back makes next month usable again.
			if(changeDateCount < 0){
				nextDate.setClickable(true);
				nextDate.setTextColor(getResources().getColor(R.color.blue));
			}

			break;
		case R.id.nextDate:
			// 下个月
			if (changeDateCount < 0) {
				changeDateCount++;
				// When the current month is reached again, next month is greyed out and made
				// unclickable.
				if (changeDateCount >= 0) {
					nextDate.setTextColor(getResources().getColor(
							R.color.text_gray));
					nextDate.setClickable(false);
				}
				choosePlanStartText.setTag(date
						.getbackyuefirst(changeDateCount)
						.substring(
								0,
								date.getbackyuefirst(changeDateCount).length() - 3));
				choosePlanEndText
						.setText(date.getbackyuelast(changeDateCount));
				String[] arrdatec = choosePlanStartText.getTag().toString()
						.split("/");
				choosePlanStartText.setText(arrdatec[0] + "年" + arrdatec[1] + "月");
				if (arrdatec != null) {
					getDataFromService(arrdatec[0], arrdatec[1]);
				}
			}
			break;

		case R.id.levelr:
		case R.id.leveltext:
			CustomAlertDialog noticeDialog = new CustomAlertDialog(this);
			if (levelModel != null && levelModel.getChecklevel() != null
					&& levelModel.getChecklevel().size() > 0) {
				String[] levelarr = new String[levelModel.getChecklevel()
						.size()];
				for (int i = 0; i < levelModel.getChecklevel().size(); i++) {
					levelarr[i] = levelModel.getChecklevel().get(i).getName();
				}
				// The chosen index maps straight into the checklevel list: the name is shown and
				// the id is stored in the tag for submission.
				noticeDialog.setItemSingleClick("自我评价", levelarr,
						new CustomAlertDialogItemClickListener() {
							public boolean itemclick(View view, int which,
									long position) {
								leveltext.setText(levelModel.getChecklevel()
										.get(which).getName());
								leveltext.setTag(levelModel.getChecklevel()
										.get(which).getId());
								return false;
							}
						});
			}
			break;
		// The list screen replaces this one, so any unsubmitted input is dropped.
		case R.id.btnsearch:
			Intent intentse = new Intent();
			intentse.setClass(CivilCreateMonthRecordAc.this,
					CivilMonthListAc.class);
			startActivity(intentse);
			finish();
			break;
		}
	}

	/**
	 * Checks are made in order and stop at the first missing field. The form is then hidden behind
	 * the spinner until the post finishes, so the user cannot submit twice.
	 */
	private void valibelFile() {
		if (content.getText().length() == 0) {
			showToast("请填写总结内容");
			return;
		}
		if (getString(R.string.w_ip).contains("lh")) {
			if (leveltext.getText().length() == 0) {
				showToast("请自我评定");
				return;
			}
		}
		if (!getString(R.string.w_ip).contains("lh")) {
			if (task.getText().length() == 0) {
				showToast("请填写总结目标");
				return;
			}
		}
		centerloading.setVisibility(View.VISIBLE);
		operCenter.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Cleared before each post so the result of an earlier attempt is never read as
				// this one.
				postStr = "";
				postDateToService();
				CivilCreateMonthRecordAc.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (CommonUtils.isNotEmpty(postStr)) {
							try {
								JSONObject response = new JSONObject(postStr)
										.getJSONObject("response");
								JSONObject info = response
										.getJSONObject("info");
								// A code of "0" means success: the list screen is opened and this
								// one closes with RESULT_OK. Any other code shows the server
								// message and brings the form back.
								if ("0".equals(info.getString("code"))) {
									Intent intent = new Intent();
									intent.setClass(
											CivilCreateMonthRecordAc.this,
											CivilMonthListAc.class);
									startActivity(intent);
									setResult(RESULT_OK);
									finish();
								} else {
									showToast(info.getString("msg"));
									centerloading.setVisibility(View.GONE);
									operCenter.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								centerloading.setVisibility(View.GONE);
								operCenter.setVisibility(View.VISIBLE);
								e.printStackTrace();
							}

						} else {
							centerloading.setVisibility(View.GONE);
							operCenter.setVisibility(View.VISIBLE);
							showToast("数据错误");
						}
					}
				});
			}

		}).start();
	}

	/**
	 * Runs on the worker thread started by valibelFile. The result goes only into postStr, and an
	 * empty postStr after a failed request is reported as "数据错误".
	 */
	private void postDateToService() {
		List<File> uploadFileList = new ArrayList<File>();
		for (int n = 0; n < drr.size(); n++) {
			String newPath = sdcardPathDir + System.currentTimeMillis() + "_" + n + ".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			uploadFileList.add(new File(newPath));
		}
		// With no pictures an empty array is passed, so the request is sent with no file parts.
		// Otherwise each file becomes a form field named file0, file1 and so on.
		FormFile[] formfileArr = new FormFile[0];
		if (uploadFileList.size() > 0) {
			formfileArr = new FormFile[uploadFileList.size()];
			for (int i = 0; i < formfileArr.length; i++) {
				formfileArr[i] = new FormFile(uploadFileList.get(i).getName(),
						uploadFileList.get(i), "file" + i,
						"application/octet-stream"); // 上传文件
			}
		}

		String url = getString(R.string.w_ip) + getString(R.string.http_civil_month);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", SessionApplication.getInstance().getMobileno());
		params.put("password", SessionApplication.getInstance().getPassword());// 密令
		// A new record sends the month it covers; an edit sends only the existing mothcheckid, so
		// the month of an edited record never changes.
		if (model == null) {
			params.put("m", "add");
			String datestr = choosePlanStartText.getTag().toString();
			// The tag is always in yyyy/MM form. Calendar.MONTH is zero-based, so a tag ending in
			// "/05" gives MONTH 4 and dmoth "5", without a leading zero. If parsing fails, dyear
			// and dmoth are left out of the request.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM");
			Date dates = null;
			try {
				dates = formatter.parse(datestr);
				Calendar cal = Calendar.getInstance();
				cal.setTime(dates);
				params.put("dyear", cal.get(Calendar.YEAR)+"");
				params.put("dmoth", (cal.get(Calendar.MONTH) + 1) + "");
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			params.put("m", "mod");
			params.put("mothcheckid", model.getMothcheckid());
		}
		params.put("version", "2");
		params.put("userid", SessionApplication.getInstance().getMobileno());
		params.put("password", SessionApplication.getInstance().getPassword());// 密令
		params.put("mothrecord",
				CommonUtils.changeToUnicode(content.getText().toString()));// 工作内容
		if(!getString(R.string.w_ip).contains("lh"))
			params.put("worktask", CommonUtils.changeToUnicode(task.getText().toString()));// 目标
		// The tag, not the shown text, carries the level id. It is set both by the level dialog
		// and by initView.
		if (getString(R.string.w_ip).contains("lh"))
			params.put("selfchecklevel", leveltext.getTag().toString());// 自我评价
		try {
			postStr = SocketHttpRequester.postString(url, params, formfileArr);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks the server for the task text of the given month and puts it in the task field. Failures
	 * are ignored, so the field keeps its previous text.
	 */
	private void getDataFromService(final String year, final String month) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "getpostarinfo");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("dyear", year + "");
		params.addBodyParameter("dmoth", month + "");
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_civil_month);
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response.result);
					JSONObject info = jsonObject.getJSONObject("response")
							.getJSONObject("info");
					if (!(year + "/" + month).equals(choosePlanStartText
							.getTag().toString())) {
						return;// 已切换到其他月份
					}
					if ("0".equals(info.getString("code"))) {
						task.setText(info.getString("msg"));
					} else {
						showToast(info.getString("msg"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches a single record by id (page 1, size 1) and replaces the passed-in model with the
	 * server copy. initView then fills the form and hides month switching.
	 */
	private void getMonthRecord() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("mothcheckid", model.getMothcheckid());
		params.addBodyParameter("qrytype", "2");
		params.addBodyParameter("pagesize", "1");
		params.addBodyParameter("currentpage", "1");
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_civil_month);
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				showToast("获取数据失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (CommonUtils.isNotEmpty(response.result)) {
					CivilMonthListModel listmodel = new CivilMonthListModel();
					listmodel = JSON.parseObject(response.result,
							CivilMonthListModel.class);
					if ("0".equals(listmodel.getErrorcode())) {
						if (listmodel.getDatalist() != null
								&& listmodel.getDatalist().size() > 0) {
							model = listmodel.getDatalist().get(0);
							if (model != null) {
								initView();
							}
						}
					}
				} else {
					showToast("获取数据失败");
				}
			}
		});
	}

	/**
	 * Loads the list of self-evaluation levels. If the server reports an error, the level row and
	 * field lose their click listeners, so the picker cannot open with that data.
	 */
	private void getLevel() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("m", "dict");
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_civil_quarter);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				if (CommonUtils.isNotEmpty(response.result)) {
					levelModel = JSON.parseObject(response.result,
							LevelModel.class);
					if (!"0".equals(levelModel.getErrorcode())) {
						showToast("数据异常");
						levelr.setOnClickListener(null);
						leveltext.setOnClickListener(null);
					}
				}
			}
		});
	}

	CivilMonthDetailed model;// 选中的model

	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;
	@ViewInject(R.id.image_add)
	ImageView image_add;
	private ArrayList<HashMap<String, String>> photolist;
	private List<String> drr = new ArrayList<String>();
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	private String filePath;
	private Uri photoUri;
	private String sdcardPathDirTemp = Environment.getExternalStorageDirectory().getPath()
			+ "/qixin/temp/";// 图片文件路径
	private String sdcardPathDir = Environment.getExternalStorageDirectory().getPath()
			+ "/qixin/";// 图片文件路径

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// Only a completed shot is added, using the path chosen before the camera was
			// launched.
			if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && drr.size() < 7) {
				try {
					if (filePath != null) {
						startPhotoZoom(filePath);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		// Result of the photo picker, which was given the current picture count. Paths come back
		// comma-separated and URL-encoded, and they are added from last to first.
		case 9999:
			if(data != null){
				String imgUrls = data.getExtras().getString("imagePaths");

				if (imgUrls != null) {
					String[] pathArr = imgUrls.split(",");
					for (int i = pathArr.length - 1; i >= 0; i--) {
						try {
							String path = URLDecoder.decode(pathArr[i], "UTF-8");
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
			
			break;
		}
	}

	/**
	 * Remaining picture slots. It is set to 6 only when a new record is opened.
	 */
	static int nums;

	/**
	 * Adds one picture: a compressed 300x400 preview goes into the strip, and its path into drr
	 * for upload. The add button is hidden once six children exist and shown again when a removal
	 * leaves five.
	 */
	private void startPhotoZoom(String imgUrls) throws IOException {
		Bitmap bitmap = ImageUtils.comp(mmBimp.getLocalBitmap(imgUrls), 300, 400);
		drr.add(imgUrls);
		// nums counts the free picture slots. It starts at 6 for a new record and is static, so it
		// is shared across instances of this screen.
		nums--;
		delete_bitmaps.add(bitmap);// 放入图片删除
		final View images_view = View.inflate(this,
				R.layout.mmitem_published_grida, null);

		ImageView image = (ImageView) images_view.findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		images_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nums++;
				// drr, delete_bitmaps and the children of images_layout are parallel lists: index
				// i in each belongs to the same picture. Removal finds the tapped view's child
				// position and removes that index from both lists, so any change to how views are
				// added or ordered must keep the three aligned. Only positions 0 to 5 are handled
				// because at most six pictures are shown.
				if (images_view == images_layout.getChildAt(0)) {
					drr.remove(0);
					delete_bitmaps.remove(0).recycle();
				} else if (images_view == images_layout.getChildAt(1)) {
					drr.remove(1);
					delete_bitmaps.remove(1).recycle();
				} else if (images_view == images_layout.getChildAt(2)) {
					drr.remove(2);
					delete_bitmaps.remove(2).recycle();
				} else if (images_view == images_layout.getChildAt(3)) {
					drr.remove(3);
					delete_bitmaps.remove(3).recycle();
				} else if (images_view == images_layout.getChildAt(4)) {
					drr.remove(4);
					delete_bitmaps.remove(4).recycle();
				} else if (images_view == images_layout.getChildAt(5)) {
					drr.remove(5);
					delete_bitmaps.remove(5).recycle();
				}
				images_layout.removeView(images_view);
				if (images_layout.getChildCount() == 5) {
					image_add.setVisibility(View.VISIBLE);
				}
			}
		});
		images_layout.addView(images_view);
		if (images_layout.getChildCount() == 6) {
			image_add.setVisibility(View.GONE);
		}
	}
}
