package com.lanleto.app.civil.quarter;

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
import com.lanleto.app.civil.quarter.model.QuarterDetailedModel;
import com.lanleto.app.plan.util.DateFormat;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for writing a quarterly review. It creates a new record, or edits one when a "model" extra
 * is passed. Picked images are kept in three parallel collections (drr, delete_bitmaps,
 * images_layout children) that must stay index-aligned.
 */
public class QuarterCreateAc extends CommonActivity implements View.OnClickListener {
	private static final int TAKE_PICTURE = 0x000000;
	private static final int CHOOSE_PEOPLE = 66;
	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 2315;
	public static final int CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE = 6742;

	@ViewInject(R.id.content)
	EditText content;
	@ViewInject(R.id.backDate)
	TextView backDate;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.dateChangeArea)
	RelativeLayout dateChangeArea;
	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;
	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;
	@ViewInject(R.id.choosePlanEnd)
	RelativeLayout choosePlanEnd;
	@ViewInject(R.id.choosePlanEndText)
	TextView choosePlanEndText;
	@ViewInject(R.id.nextDate)
	TextView nextDate;
	@ViewInject(R.id.btnsearch)
	Button btnsearch;
	@ViewInject(R.id.btnpost)
	Button btnpost;

	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;
	@ViewInject(R.id.image_add)
	ImageView image_add;

	/**
	 * Static, so the count is shared by every instance. It is reset to 6 only when a new record is
	 * started, and moves down and up as thumbnails are added and removed.
	 */
	static int nums;
	@ViewInject(R.id.levelr)
	RelativeLayout levelr;
	@ViewInject(R.id.leveltext)
	EditText leveltext;

	@ViewInject(R.id.leave)
	TextView leave;
	@ViewInject(R.id.attendance)
	TextView attendance;
	@ViewInject(R.id.absenteeism)
	TextView absenteeism;
	@ViewInject(R.id.startarrow)
	ImageView startarrow;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	@ViewInject(R.id.operCenter)
	LinearLayout operCenter;
	private LevelModel levelModel;
	/**
	 * Zero means the current quarter; each step back lowers it by one. "Next" only acts while it
	 * is negative, so navigation never goes past the current quarter.
	 */
	private int changeDateCount = 0;
	DateFormat date = new DateFormat();
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	private String leavedays = "";
	private String workdays = "";
	private String outdayts = "";
	private String leaveinfo = "";
	private String targetDate="";
	/**
	 * Placeholders only: blindClick overwrites both from today's date before any navigation uses
	 * them.
	 */
	int Year=2016;
	int quarter=4;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_quarter);
		ViewUtils.inject(QuarterCreateAc.this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(QuarterCreateAc.this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("季度考评");
		title_ok.setVisibility(View.GONE);
		title_ok.setText("提交");
		// The model has to be read before blindClick, which picks edit or create mode from whether
		// it is null.
		if (getIntent().getSerializableExtra("model") != null) {
			model = (QuarterDetailedModel) getIntent().getSerializableExtra(
					"model");
		}
		// A server address containing "lh" turns on the self-assessment level feature. The same
		// check gates its validation and its upload field.
		if (getString(R.string.w_ip).contains("lh")) {
			levelr.setVisibility(View.VISIBLE);
			levelr.setOnClickListener(QuarterCreateAc.this);
			leveltext.setOnClickListener(QuarterCreateAc.this);
			getLevel();
		}
		
		blindClick();
	}
	private void blindClick(){
		backDate.setOnClickListener(this);
		nextDate.setOnClickListener(this);
		backDate.setText("<上季度");
		nextDate.setText("下季度>");
		Date nowDate=new Date();
		String nowStr=format.format(nowDate);
		String quarterTag=date.getQuarterFromMonth(nowStr);
		// The tag holds the quarter as "<year>Q<n>", e.g. "2016Q4", and later code splits it on
		// "Q" into "2016" and "4". The visible text is for display only.
		choosePlanStartText.setTag(quarterTag);
		choosePlanStartText.setText(date.getQuarterFromMonthText(nowStr));
		choosePlanEndText.setText(date.getBenyuezuihou());
		
		String arr[]=quarterTag.split("Q");
		Year=Integer.parseInt(arr[0]);
		this.quarter=Integer.parseInt(arr[1]);
		// Edit mode: images cannot be added and the quarter cannot be changed, so the tag keeps
		// the record's own year and quarter.
		if (model != null) {
			image_add.setVisibility(View.GONE);
			dateChangeArea.setVisibility(View.GONE);
			choosePlanStartText.setText(model.getDyear() + "年第" + model.getDquarter()
					+ "季度");
			choosePlanStartText.setTag(model.getDyear() + "Q"
					+ model.getDquarter());
			content.setText(model.getQuarterrecord());
			if (getString(R.string.w_ip).contains("lh")) {
				leveltext.setText(model.getSelfchecklevelname());
				// The tag holds the level id that gets uploaded, while the text shows its name.
				leveltext.setTag(model.getSelfchecklevel());
			}
		} else {
			image_add.setOnClickListener(this);
			image_add.setVisibility(View.VISIBLE);
			nums = 6;
			drr.clear();
			if (!new File(sdcardPathDirTemp).exists())
				new File(sdcardPathDirTemp).mkdirs();
		}
		String arrdate[]=choosePlanStartText.getTag().toString().split("Q");
		if(arrdate!=null){
			getDataFromService(arrdate[0],arrdate[1]);
		}
		choosePlanStart.setOnClickListener(this);
		choosePlanEnd.setOnClickListener(this);
		title_ok.setOnClickListener(this);
		title_ok.setVisibility(View.GONE);
		btnpost.setOnClickListener(this);
		btnsearch.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_add:
			new PopupWindows(QuarterCreateAc.this, v);
			break;
		case R.id.title_left:
			QuarterCreateAc.this.finish();
			break;
		case R.id.title_ok:
		case R.id.btnpost:
			if (CommonUtils.isNetOk(QuarterCreateAc.this)) {
				valibelFile();
			} else {
				showToast("网络异常");
			}
			break;
		case R.id.backDate:
			changeDateCount--;
			// lastQuarter and nextQuarter return "year,quarter", which is split back into the two
			// fields.
			String[] arr = CommonUtils.lastQuarter(Year,quarter).split(",");
			Year=Integer.parseInt(arr[0]);
			quarter=Integer.parseInt(arr[1]);
			choosePlanStartText.setTag(Year+"Q"+quarter);
			choosePlanStartText.setText(Year + "年第" + quarter
					+ "季度");
			getDataFromService(Year+"",quarter+"");
			// Once at least one step back has been taken, "next" is enabled again.
			if (changeDateCount < 0) {
				nextDate.setClickable(true);
				nextDate.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		case R.id.nextDate:
			if (changeDateCount < 0) {
				changeDateCount++;
				// On returning to the current quarter, "next" is greyed out and disabled.
				if (changeDateCount >= 0) {
					nextDate.setTextColor(getResources().getColor(
							R.color.text_gray));
					nextDate.setClickable(false);
				}
				String[] arrnext = CommonUtils.nextQuarter(Year,quarter).split(",");
				Year=Integer.parseInt(arrnext[0]);
				quarter=Integer.parseInt(arrnext[1]);
				choosePlanStartText.setTag(Year+"Q"+quarter);
				choosePlanStartText.setText(Year + "年第" + quarter
						+ "季度");
				getDataFromService(Year+"",quarter+"");
			}
			break;
		case R.id.levelr:
		case R.id.leveltext:
			final CustomAlertDialog noticeDialog = new CustomAlertDialog(
					QuarterCreateAc.this);
			// With no level list loaded, the click does nothing and no dialog is filled.
			if (levelModel != null && levelModel.getChecklevel() != null
					&& levelModel.getChecklevel().size() > 0) {
				String[] levelarr = new String[levelModel.getChecklevel()
						.size()];
				for (int i = 0; i < levelModel.getChecklevel().size(); i++) {
					levelarr[i] = levelModel.getChecklevel().get(i).getName();
				}
				noticeDialog.setItemSingleClick("自我评价", levelarr,
						new CustomAlertDialog.CustomAlertDialogItemClickListener() {
							@Override
							public boolean itemclick(View view, int position,
									long id) {
								leveltext.setText(levelModel.getChecklevel()
										.get(position).getName());
								leveltext.setTag(levelModel.getChecklevel()
										.get(position).getId());
								return false;
							}
						});
			}

			break;
		case R.id.btnsearch:
			Intent intents = new Intent();
			intents.setClass(QuarterCreateAc.this, QuarterListAc.class);
			
			startActivity(intents);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Fetches leave, attendance and absence days for the given quarter and caches them for the
	 * upload. The cached values are cleared when a request starts, and a reply for a quarter that
	 * is no longer selected is ignored, so on failure the fields stay empty.
	 */
	private void getDataFromService(String year,String quarter) {
		leavedays = "";
		workdays = "";
		outdayts = "";
		leaveinfo = "";
		final String requested = year + "Q" + quarter;

		RequestParams params = new RequestParams();
		params.addBodyParameter("m", "getdaysinfo");
		params.addBodyParameter("userid", SessionApplication.getInstance()
				.getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("dyear", ""+year);
		params.addBodyParameter("dquarter", ""+quarter);
		HttpUtils http = new HttpUtils();
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_civil_quarter);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (!requested.equals(choosePlanStartText.getTag().toString())) {
							return;
						}
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							if ("0".equals(object.getString("errorcode"))) {
								leave.setText("请假"
										+ object.getString("leavedays") + "天");
								attendance.setText("出勤"
										+ object.getString("workdays") + "天");
								absenteeism.setText("旷工"
										+ object.getString("absentdays") + "天");
								leavedays = object.getString("leavedays");// 请假天数
								workdays = object.getString("workdays");// 出勤天数
								outdayts = object.getString("absentdays");// 旷工天数
								leaveinfo = object.getString("leavedetailinfo");// 请假详情
							} else {
								showToast(object.getString("errordesc"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

				});
	}
	private List<String> drr = new ArrayList<String>();
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	private String sdcardPathDirTemp = Environment.getExternalStorageDirectory()
			.getPath() + "/qixin/temp/";
	private String sdcardPathDir = Environment.getExternalStorageDirectory()
			.getPath() + "/qixin/";
	private String postStr = "";
	QuarterDetailedModel model;

	/**
	 * Blocking upload, run off the UI thread by valibelFile. The result is left in postStr, and an
	 * empty postStr means no response was obtained.
	 */
	private void postDataToService() {

		List<File> uploadFileList = new ArrayList<File>();
		for (int n = 0; n < drr.size(); n++) {
			// Each image is copied under a millisecond-timestamp name in sdcardPathDir, which
			// onDestroy removes.
			String newPath = sdcardPathDir + System.currentTimeMillis() + "_" + n + ".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));// 图片换地方存储
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			File file = new File(newPath);
			uploadFileList.add(file);// 添加上传文件列表
		}

		FormFile[] formfileArr = new FormFile[0];
		if (uploadFileList != null && uploadFileList.size() > 0) {
			formfileArr = new FormFile[uploadFileList.size()];
			for (int ii = 0; ii < formfileArr.length; ii++) {
				// Form fields are named file0, file1, and so on, in the same order as drr.
				formfileArr[ii] = new FormFile(uploadFileList.get(ii).getName(),
						uploadFileList.get(ii), "file" + ii,
						"application/octet-stream");
			}

		}

		HashMap<String, String> params = new HashMap<String, String>();
		// An existing record is sent as "mod" with its id; otherwise it is sent as "add".
		if (model != null) {
			params.put("m", "mod");
			params.put("quartercheckid", model.getQuartercheckid());
		} else {
			params.put("m", "add");
		}
		params.put("version", "2");
		params.put("userid", SessionApplication.getInstance().getMobileno());
		params.put("password", SessionApplication.getInstance().getPassword());
		String arrdates[]=choosePlanStartText.getTag().toString().split("Q");
		if (getString(R.string.w_ip).contains("lh")) {
			// The tag is set only by picking a level or by loading an edited record. valibelFile
			// checks both the text and the tag.
			params.put("selfchecklevel", leveltext.getTag().toString());
		}	
		params.put("dyear", "" + arrdates[0]);
		params.put("dquarter", "" + arrdates[1]);
		// Free-text fields go through changeToUnicode before sending.
		params.put("quarterrecord", CommonUtils.changeToUnicode(content.getText()
				.toString()));
		params.put("workdays", workdays);// 出勤天数
		params.put("absentdays", outdayts);// 旷工天数
		params.put("leavedays", leavedays);// 请假天数
		params.put("leavedetailinfo", CommonUtils.changeToUnicode(leaveinfo));// 请假详情
		
		String url = getString(R.string.w_ip)
				+ getString(R.string.http_civil_quarter);

		try {
			postStr = SocketHttpRequester.postString(url, params, formfileArr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 获取考评标准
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
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (CommonUtils.isNotEmpty(responseInfo.result)) {
					levelModel = JSON.parseObject(responseInfo.result,
							LevelModel.class);
					// A non-zero error code detaches both click listeners, so the level picker can
					// no longer be opened.
					if (!"0".equals(levelModel.getErrorcode())) {
						showToast("数据异常");
						levelr.setOnClickListener(null);
						leveltext.setOnClickListener(null);
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

		});
	}

	@Override
	public void onDestroy() {
		// sdcardPathDirTemp lies inside this directory, so both the camera output and the upload
		// copies are in the tree handed to deleteFile.
		File vFile = new File(sdcardPathDir);
		if (vFile.exists()) {
			CameraUtils.deleteFile(vFile);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	private Uri photoUri;
	private String filePath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// -1 is Activity.RESULT_OK. filePath was set just before the camera was launched.
			if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK
					&& drr.size() < 7) {
				try {
					if (filePath != null) {
						startPhotoZoom(filePath);
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 9999:
			if (data != null) {
				String imgUrls = data.getExtras().getString("imagePaths");
				if (imgUrls != null) {
					String paths[] = imgUrls.split(",");
					// Paths are walked from last to first, so thumbnails are added in reverse of
					// the returned order.
					for (int i = paths.length - 1; i >= 0; i--) {
						try {
							String path = URLDecoder.decode(paths[i], "UTF-8");
							File tempFile = new File(path);
							if (tempFile.exists())// 文件是否存在
								startPhotoZoom(path);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Appends one image. The compressed thumbnail and the path are pushed at the same index that
	 * the new child view will take in images_layout.
	 */
	private void startPhotoZoom(String uri) throws IOException {
		Bitmap bitmap = ImageUtils.comp(mmBimp.getLocalBitmap(uri),300,400);//压缩图片
		drr.add(uri);
		nums--;
		delete_bitmaps.add(bitmap);
		final View images_view = View
				.inflate(QuarterCreateAc.this,
						R.layout.mmitem_published_grida, null);
		ImageView image = (ImageView) images_view.findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		images_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nums++;
				// The clicked view's child position is the index removed from both lists. Only
				// positions 0 to 5 are checked, which matches the six-image limit.
				if (images_view == images_layout.getChildAt(0)) {
					drr.remove(0);
					// The removed thumbnail is recycled because nothing else references it once
					// its view is gone.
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
				// Dropping from six children to five frees a slot, so the add button comes back.
				if (images_layout.getChildCount() == 5) {
					image_add.setVisibility(View.VISIBLE);
				}
			}
		});
		images_layout.addView(images_view);
		// Six thumbnails is the limit, so the add button is hidden.
		if (images_layout.getChildCount() == 6) {
			image_add.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks the required fields, then uploads on a worker thread while the spinner replaces the
	 * buttons. Every failure path restores the buttons.
	 */
	private void valibelFile() {
		if (content.getText().length() == 0) {
			showToast("请填写总结内容");
			return;
		}
		if (getString(R.string.w_ip).contains("lh")
				&& (leveltext.getText().length() == 0 || leveltext.getTag() == null)) {
			showToast("请自我评定");
			return;
		}
		centerloading.setVisibility(View.VISIBLE);
		operCenter.setVisibility(View.GONE);
		new Thread(new Runnable() { // 开启线程发送
					@Override
					public void run() {
						// Cleared first so that a response from an earlier attempt is never read
						// as this one's.
						postStr = "";
						postDataToService();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (CommonUtils.isNotEmpty(postStr)) {
									try {
										JSONObject info = new JSONObject(postStr)
												.getJSONObject("response")
												.getJSONObject("info");
										// On success the list screen is opened, and this screen
										// finishes with RESULT_OK.
										if ("0".equals(info.getString("code"))) {
											Intent intents = new Intent();
											intents.setClass(QuarterCreateAc.this,
													QuarterListAc.class);
											startActivity(intents);
											QuarterCreateAc.this.setResult(RESULT_OK);
											QuarterCreateAc.this.finish();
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
	 * Bottom sheet offering camera, gallery or cancel. It shows itself as soon as it is
	 * constructed.
	 */
	class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.mmitem_popupwindows,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// A background drawable is set so that touches outside the popup and the back key can
			// dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(QuarterCreateAc.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {

						long ava = CommonUtils
								.getAvailMemory(QuarterCreateAc.this);
						// On low available memory or a small device total, a memory-clearing
						// service is started before the camera opens.
						if (ava < 200
								|| SessionApplication.getInstance()
										.getPhoneTotalM() < 1000) {
							startService(new Intent(QuarterCreateAc.this,
									ClearMemoryService.class));// 清理内存
						}
						// Kept in a field so onActivityResult knows where the camera wrote the
						// photo.
						filePath = sdcardPathDirTemp + System.currentTimeMillis()
								+ ".JPEG";
						CameraUtils.Photo(QuarterCreateAc.this, filePath,
								TAKE_PICTURE);
					}
					dismiss();
				}
			});

			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(QuarterCreateAc.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent();
						// Passes the number of images already shown, so the picker can work out
						// how many more are allowed.
						i.putExtra("count", images_layout.getChildCount() + "");
						i.setClass(QuarterCreateAc.this,
								CirclePickPhotosActivity.class);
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

}
