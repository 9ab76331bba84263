/*
 * Activity for composing and submitting a work summary: the user picks a period type, steps
 * through periods, writes content, and can attach up to six images and one voice recording.
 * Choosing a type or date fills the start and end date texts, and setSysContent then fetches
 * server-built text for that range on a worker thread; a sequence number lets only the latest
 * reply reach the screen. Images from the camera or the photo picker enter through
 * onActivityResult and startPhotoZoom, which keeps the path list, the bitmap list and the
 * thumbnail views index-aligned. Submitting runs postDataBySocket inside MyAsyncTask, which writes
 * each image as a JPEG, posts a multipart form with the fields and files, and on success may send
 * a notice message and then finishes with RESULT_OK.
 */
package com.lanleto.app.plan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CirclePickPhotosActivity;
import com.lanleto.app.plan.util.DateFormat;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ImageUtils;
import com.lanleto.utils.mmBimp;
import com.lanleto.utils.upload.FormFile;
import com.lanleto.utils.upload.SocketHttpRequester;
import com.lidroid.xutils.ViewUtils;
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
import java.util.Map;

public class CreateSummaryAc extends Activity implements OnClickListener {
	/**
	 * Request code for the camera intent started by photo(); onActivityResult also reads a
	 * "dataList" path list under this code when the result code is 22.
	 */
	private final static int TAKE_PICTURE = 0;
	private final static int RESULT_LOAD_IMAGE = 1;

	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;
	@ViewInject(R.id.choosePlanEnd)
	RelativeLayout choosePlanEnd;
	@ViewInject(R.id.backDate)
	TextView backDate;
	@ViewInject(R.id.nextDate)
	TextView nextDate;
	@ViewInject(R.id.search)
	TextView search;
	@ViewInject(R.id.choosePlanType)
	RelativeLayout choosePlanType;

	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;
	@ViewInject(R.id.choosePlanEndText)
	TextView choosePlanEndText;
	@ViewInject(R.id.choosePlanTypeText)
	TextView choosePlanTypeText;
	@ViewInject(R.id.planContent)
	EditText planContent;
	@ViewInject(R.id.planSysContent)
	TextView planSysContent;
	@ViewInject(R.id.dateChangeArea)
	RelativeLayout dateChangeArea;
	@ViewInject(R.id.tijiao_zongjie_bt)
	Button tijiao_zongjie_bt;

	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.record_img)
	ImageView record_img;
	@ViewInject(R.id.recordlength)
	TextView recordlength;

	@ViewInject(R.id.play)
	RelativeLayout play;

	@ViewInject(R.id.delete_record)
	ImageView delete_record;

	@ViewInject(R.id.image_add)
	ImageView image_add;

	DateFormat dateFormat = new DateFormat();
	/**
	 * Offset in periods from the current one: 0 is the current period, each back tap subtracts
	 * one, and nextDate only raises it while it is below 0, so it never goes positive; choosing a
	 * type resets it to 0.
	 */
	private int changeDateCount = 0;// 上一天、上一周 、上一月
	/**
	 * Used only by the two date-picker listeners, which write into this calendar and format it as
	 * yyyy/MM/dd for the date texts.
	 */
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy/MM/dd",
			Locale.CHINA);
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	private String url;
	private String namespace;
	private String soap_action;
	private String responseXml;
	private Uri photoUri;
	@ViewInject(R.id.recordarea)
	LinearLayout recordarea;
	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;
	private SessionApplication application;
	private String recordName;
	private String recordTime;
	private String rocordPath;
	private File recordFile;
	private String postResult;
	private String syscontent;
	/**
	 * Generation counter for setSysContent; each call takes the next value and a reply is shown
	 * only if no newer call has started since.
	 */
	private int sysContentSeq;
	private String filePath;
	/**
	 * Stays 0 until a type is picked. The numbering does not follow the dialog order: dialog
	 * position 1 (day) maps to 7, and positions 2 to 6 map to 1 to 5. The value is sent as the
	 * timetype form field.
	 */
	private int timetype;// 1:周 2:月 3:季度 4:半年 5:年 6:自定义 7:日
	/**
	 * Starts at 6, drops by one for each image added and rises by one for each thumbnail removed.
	 */
	int picnums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_summary);
		// Fills every @ViewInject field from the layout set just above; this must run after
		// setContentView, because each view field is null until it does.
		ViewUtils.inject(this);
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Each web service endpoint is the w_ip resource followed by its own path resource;
		// getWebData uses all three.
		url = getString(R.string.w_ip) + getString(R.string.w_url);
		namespace = getString(R.string.w_ip) + getString(R.string.w_namespace);
		soap_action = getString(R.string.w_ip)
				+ getString(R.string.w_soap_action);
		application = (SessionApplication) getApplication();
		initImgType();
		title_text.setText("创建工作总结");
		title_text.setVisibility(View.VISIBLE);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		backDate.setOnClickListener(this);
		nextDate.setOnClickListener(this);
		search.setOnClickListener(this);
		choosePlanType.setOnClickListener(this);
		choosePlanStart.setOnClickListener(this);
		choosePlanEnd.setOnClickListener(this);
		// The bottom submit button is hidden, so the title "提交" button is the visible way to
		// submit; both run the same network check and submitData.
		tijiao_zongjie_bt.setVisibility(View.GONE);
		tijiao_zongjie_bt.setOnClickListener(this);
		play.setOnClickListener(this);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("提交");
		title_ok.setOnClickListener(this);
		image_add.setOnClickListener(this);
		delete_record.setOnClickListener(this);
		picnums = 6;
		// Starts with no selected images, so drr, delete_bitmaps and images_layout begin empty and
		// aligned.
		drr.clear();
		// photo() writes camera output into this directory, so it must exist before the camera is
		// launched.
		if (!new File(sdcardPathDirTemp).exists()) {
			new File(sdcardPathDirTemp).mkdirs();
		}
	}

	@Override
	public void onClick(View v) {

		// These locals shadow the fields of the same names, so both date pickers always open on
		// today's date, not on the last date picked.
		SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy/MM/dd",
				Locale.CHINA);
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		switch (v.getId()) {
		case R.id.image_add:
			new PopupWindows(this, v);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			if (!CommonUtils.isNetOk(this)) {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				submitData();
			}
			break;
		case R.id.backDate:
			// Moves one period back and passes the new offset to the DateFormat helper for the
			// current timetype. For timetype 0 or 6 the dates are left unchanged, but
			// setSysContent still runs. Example: with the week type, two taps give offset -2, and
			// both texts come from the week helpers called with -2.
			changeDateCount--;
			switch (timetype) {
			case 1:
				choosePlanStartText.setText(dateFormat
						.getbackzhoufirst(changeDateCount));
				choosePlanEndText
						.setText(dateFormat.getbackzhoulast(changeDateCount));
				break;
			case 2:
				choosePlanStartText.setText(dateFormat
						.getbackyuefirst(changeDateCount));
				choosePlanEndText.setText(dateFormat.getbackyuelast(changeDateCount));
				break;
			case 3:
				choosePlanStartText.setText(dateFormat
						.jiduFirstDate(changeDateCount));
				choosePlanEndText.setText(dateFormat.jiduLastDate(changeDateCount));
				break;
			case 4:
				choosePlanStartText.setText(dateFormat
						.getbanNianFirstDate(changeDateCount));
				choosePlanEndText.setText(dateFormat
						.getBanNianLastDate(changeDateCount));
				break;
			case 5:
				choosePlanStartText.setText(dateFormat
						.getChageNianFirstDate(changeDateCount));
				choosePlanEndText.setText(dateFormat
						.getChageNianLastDate(changeDateCount));
				break;
			case 7:
				choosePlanStartText.setText(dateFormat
						.getLastDate(changeDateCount));
				choosePlanEndText.setText(dateFormat
						.getLastDate(changeDateCount));
				break;
			default:
				break;
			}
			setSysContent();
			// Once the offset is negative, stepping forward becomes possible again.
			if (changeDateCount < 0) {
				nextDate.setClickable(true);
				nextDate.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		case R.id.nextDate:
			// Keeps the offset at 0 or below: at 0 this branch does nothing. Example: from -1, one
			// tap gives 0, greys out nextDate, and shows the current period again.
			if (changeDateCount < 0) {
				changeDateCount++;
				if (changeDateCount >= 0) {
					nextDate.setTextColor(getResources().getColor(
							R.color.text_gray));
					nextDate.setClickable(false);
				}
				// Week uses the getnext helpers and day uses getNextDate; month, quarter,
				// half-year and year reuse the same offset-based helpers as backDate, because the
				// offset alone decides the period.
				switch (timetype) {
				case 1:
					choosePlanStartText.setText(dateFormat
							.getnextzhoufirst(changeDateCount));
					choosePlanEndText
							.setText(dateFormat.getnextzhoulast(changeDateCount));
					break;
				case 2:
					choosePlanStartText.setText(dateFormat
							.getbackyuefirst(changeDateCount));
					choosePlanEndText
							.setText(dateFormat.getbackyuelast(changeDateCount));
					break;
				case 3:
					choosePlanStartText.setText(dateFormat
							.jiduFirstDate(changeDateCount));
					choosePlanEndText.setText(dateFormat.jiduLastDate(changeDateCount));
					break;
				case 4:
					choosePlanStartText.setText(dateFormat
							.getbanNianFirstDate(changeDateCount));
					choosePlanEndText.setText(dateFormat
							.getBanNianLastDate(changeDateCount));
					break;
				case 5:
					choosePlanStartText.setText(dateFormat
							.getChageNianFirstDate(changeDateCount));
					choosePlanEndText.setText(dateFormat
							.getChageNianLastDate(changeDateCount));
					break;
				case 7:
					choosePlanStartText.setText(dateFormat.getNextDate(changeDateCount));
					choosePlanEndText.setText(dateFormat.getNextDate(changeDateCount));
					break;
				default:
					break;
				}
				setSysContent();
			}
			break;
		// The start picker reports to shengri and the end picker to shengri1; both write into the
		// shared field calendar.
		case R.id.choosePlanStart:
			new DatePickerDialog(CreateSummaryAc.this, shengri,
					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.choosePlanEnd:
			new DatePickerDialog(CreateSummaryAc.this, shengri1,
					dateAndTime.get(Calendar.YEAR),
					dateAndTime.get(Calendar.MONTH),
					dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.choosePlanType:
			// Every pick resets navigation to the current period. Position 0 (custom) unlocks both
			// date pickers and hides the back/next row. Any other position locks the pickers,
			// fills both dates for the current period, and fetches the system content only when
			// the network is up.
			CustomAlertDialog noticeDialog = new CustomAlertDialog(
					CreateSummaryAc.this);
			final String[] StrLists = { "自定义", "日", "周", "月", "季度", "半年", "年" };
			noticeDialog.setItemSingleClick("总结类型", StrLists,
					new CustomAlertDialogItemClickListener() {

						@Override
						public boolean itemclick(View view, int position,
								long id) {
							// A new type always starts at offset 0, where stepping forward is
							// disabled.
							changeDateCount = 0;
							nextDate.setTextColor(getResources().getColor(
									R.color.gray));
							nextDate.setClickable(false);
							if (position != 0) {
								choosePlanStart.setClickable(false);
								choosePlanEnd.setClickable(false);
								switch (position) {
								case 1:
									choosePlanStartText.setText(dateFormat.getNowDate());
									choosePlanEndText.setText(dateFormat.getNowDate());
									dateChangeArea.setVisibility(View.VISIBLE);
									backDate.setText("<前一天");
									nextDate.setText(">后一天");
									timetype = 7;
									break;
								case 2:
									timetype = 1;
									choosePlanStartText.setText(dateFormat
											.getBenzhoudiyitian());
									choosePlanEndText.setText(dateFormat.getBenzhouzuihou());
									dateChangeArea.setVisibility(View.VISIBLE);
									backDate.setText("<上周");
									nextDate.setText(">下周");
									break;
								case 3:
									timetype = 2;
									choosePlanStartText.setText(dateFormat.getBenyuediyi());
									choosePlanEndText.setText(dateFormat.getBenyuezuihou());
									dateChangeArea.setVisibility(View.VISIBLE);
									backDate.setText("<上月");
									nextDate.setText(">下月");
									break;
								case 4:
									timetype = 3;
									choosePlanStartText.setText(dateFormat
											.jiduFirstDate(0));
									choosePlanEndText.setText(dateFormat.jiduLastDate(0));
									dateChangeArea.setVisibility(View.VISIBLE);
									backDate.setText("<上季度");
									nextDate.setText(">下季度");
									break;
								case 5:
									timetype = 4;
									choosePlanStartText
											.setText(dateFormat.getBenbanniandiyi());
									choosePlanEndText.setText(dateFormat.getBenbannianzuihoi());
									dateChangeArea.setVisibility(View.VISIBLE);
									backDate.setText("<前半年");
									nextDate.setText(">后半年");
									break;
								case 6:
									timetype = 5;
									choosePlanStartText.setText(dateFormat.getBenniandiyi());
									choosePlanEndText.setText(dateFormat.getBennianzuihou());
									dateChangeArea.setVisibility(View.VISIBLE);
									backDate.setText("<上年");
									nextDate.setText(">下年");
									break;

								default:
									break;
								}
								if (CommonUtils.isNetOk(CreateSummaryAc.this)) {
									setSysContent();
								} else {
									Toast.makeText(CreateSummaryAc.this, "网络异常",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// Custom range: the dates come only from the two pickers, so the
								// period-stepping row is hidden.
								timetype=6;
								choosePlanStart.setClickable(true);
								choosePlanEnd.setClickable(true);
								dateChangeArea.setVisibility(View.GONE);
							}
							// The label shown here is what submitData compares against "选择" to
							// decide whether a type has been chosen.
							choosePlanTypeText.setText(StrLists[position]);
							return false;
						}
					});
			break;
		case R.id.play:

			if (recordFile != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromFile(recordFile);
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						CommonUtils.endWith(recordFile.getName()));
				intent.setDataAndType(uri, type == null ? "*/*" : type);
				startActivity(intent);
			}
			break;
		case R.id.delete_record:
			// Clearing recordFile is what keeps the recording out of the next upload, since
			// postDataBySocket attaches it only when it is non-null.
			recordarea.setVisibility(View.GONE);
			recordFile = null;
			break;
		case R.id.tijiao_zongjie_bt:
			if (!CommonUtils.isNetOk(this)) {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				submitData();
			}
			break;
		}
	}

	/**
	 * 设置系统自动拼装的内容
	 */
	private void setSysContent() {
		// Runs getWebData on a new thread. The lock stops two fetches from overwriting the shared
		// responseXml and syscontent at once, and the result is copied while the lock is held.
		// Example: two quick taps start calls 1 and 2; if reply 1 reaches the UI thread after call
		// 2 has started, seq 1 no longer matches sysContentSeq and reply 1 is dropped.
		final int seq = ++sysContentSeq;
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String content;
				synchronized (CreateSummaryAc.this) {
					getWebData();
					content = syscontent;
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (seq != sysContentSeq) {
							return;
						}
						// An empty or missing reply clears the text, so content from an earlier
						// period does not stay on screen.
						if (CommonUtils.isNotEmpty(content)) {
							planSysContent.setText(content);
						} else {
							planSysContent.setText("");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 提交
	 */
	private void submitData() {
		// The checks run in order and stop at the first that fails, each with its own toast:
		// content, type, start date, then end date. The task starts only when all pass and the
		// network check passes again.
		if (planContent.getText().length() == 0) {
			Toast.makeText(this, getString(R.string.plan_content_not_null), Toast.LENGTH_SHORT)
					.show();
		} else if (choosePlanTypeText.getText().toString().equals("选择")) {
			Toast.makeText(this, getString(R.string.plan_type_not_null), Toast.LENGTH_SHORT)
					.show();

		} else if (choosePlanStartText.getText().toString().equals("选择")) {
			Toast.makeText(this, getString(R.string.plan_start_not_null), Toast.LENGTH_SHORT)
					.show();

		} else if (choosePlanEndText.getText().toString().equals("选择")) {
			Toast.makeText(this, getString(R.string.plan_end_not_null), Toast.LENGTH_SHORT)
					.show();

		} else {
			if (CommonUtils.isNetOk(this)) {
				new MyAsyncTask(CreateSummaryAc.this).execute();
			}
		}
	}

	/**
	 * 获取系统自动拼装的内容
	 */
	private void getWebData() {
		// Builds the XML request by hand from the stored credentials and the two displayed dates
		// with the slashes removed (yyyy/MM/dd becomes yyyyMMdd). It calls the operation named by
		// the doWMWorkSumSysContentQry resource and keeps the "syscontent" entry of the parsed
		// reply, which is null when that key is absent.
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<request>");
		sb.append("<userid>" + application.getMobileno() + "</userid>");
		sb.append("<password>" + application.getPassword() + "</password>");
		sb.append("<fromdate>"
				+ choosePlanStartText.getText().toString().replace("/", "")
				+ "</fromdate>");
		sb.append("<todate>"
				+ choosePlanEndText.getText().toString().replace("/", "")
				+ "</todate>");
		sb.append("</request>");
		responseXml = CommonUtils.getWebservice(url, namespace, soap_action,
				getString(R.string.doWMWorkSumSysContentQry), sb.toString());
		HashMap<String, String> map = new HashMap<String, String>();
		map = CommonUtils.getHashmap(responseXml);
		syscontent = map.get("syscontent");
	}

	/**
	 * Camera output goes here first; postDataBySocket writes the JPEGs it uploads into
	 * sdcardPathDir.
	 */
	private String sdcardPathDirTemp = Environment.getExternalStorageDirectory()
			.getPath() + "/qixin/temp/";
	private String sdcardPathDir = Environment.getExternalStorageDirectory()
			.getPath() + "/qixin/";
	/**
	 * Paths of the selected images. Index i here, in delete_bitmaps and in images_layout's child
	 * list refer to the same image.
	 */
	private List<String> drr = new ArrayList<String>();
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	HashMap<String, File> uploadMap = new HashMap<String, File>();
	List<File> uploadFileList = new ArrayList<File>();
	private boolean uploadResult = false;

	/**
	 * onPreExecute hides the submit button and shows the spinner, so the form cannot be sent
	 * twice. doInBackground does the whole upload. Success finishes the activity inside
	 * postDataBySocket, and failure restores the button through showSubmitFailed, so onPostExecute
	 * has nothing to do.
	 */
	class MyAsyncTask extends AsyncTask<String, Void, Boolean> {
		Context context;

		public MyAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			titleloading.setVisibility(View.VISIBLE);
			title_ok.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			postDataBySocket();
			return null;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	private HashMap<String, String> imgType = new HashMap<String, String>();

	/**
	 * Called from onCreate, before any upload reads the map. Only key membership matters: a listed
	 * extension gives a part name starting with "img".
	 */
	public void initImgType() {
		imgType.put("jpg", "jpg");
		imgType.put("gif", "gif");
		imgType.put("bmp", "bmp");
		imgType.put("jpeg", "jpeg");
		imgType.put("psd", "psd");
		imgType.put("eps", "eps");
		imgType.put("png", "png");
	}

	/**
	 * Runs on the AsyncTask worker thread. Each selected image is written again as a JPEG named
	 * with the current time and its index, so files written in the same millisecond do not
	 * collide. An image whose write throws IOException is left out, and the upload goes ahead
	 * without it.
	 */
	private void postDataBySocket() {
		try {
			uploadFileList = new ArrayList<File>();
			for (int n = 0; n < drr.size(); n++) {
				String newPath = sdcardPathDir + System.currentTimeMillis()
						+ "_" + n + ".jpg";
				try {
					mmBimp.saveMyBitmap(newPath, drr.get(n));
					uploadFileList.add(new File(newPath));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The recording, if any, is attached after all images, so it takes the last part
			// index.
			if (recordFile != null) {
				uploadFileList.add(recordFile);
			}
			String requestUrl = getString(R.string.w_ip)
					+ getString(R.string.http_summary_new);
			Map<String, String> params = new HashMap<String, String>();
			params.put("m", "add");
			params.put("password", SessionApplication.getInstance()
					.getPassword());
			params.put("userid", SessionApplication.getInstance().getMobileno());
			// Both free-text fields pass through CommonUtils.changeToUnicode before being sent;
			// the dates are sent as yyyyMMdd.
			params.put("workcontent", CommonUtils.changeToUnicode(planContent
					.getText().toString()));
			params.put("timetype", timetype + "");
			params.put("syscont", CommonUtils.changeToUnicode(planSysContent
					.getText().toString()));
			params.put("startdate", choosePlanStartText.getText().toString()
					.replace("/", ""));
			params.put("enddate", choosePlanEndText.getText().toString()
					.replace("/", ""));

			FormFile[] formfileArr = new FormFile[0];
			// Part names use the file's position in uploadFileList. Example: two images plus a
			// recording whose extension is not in imgType give the parts img0, img1 and file2,
			// each sent as application/octet-stream.
			if (uploadFileList.size() > 0) {
				formfileArr = new FormFile[uploadFileList.size()];
				for (int i = 0; i < formfileArr.length; i++) {
					String partName = "file" + i;
					String extension = CommonUtils.endWith(uploadFileList.get(i)
							.getName());
					if (imgType.containsKey(extension)) {
						partName = "img" + i;
					}

					formfileArr[i] = new FormFile(uploadFileList.get(i)
							.getName(), uploadFileList.get(i), partName,
							"application/octet-stream");
				}
			}
			uploadResult = SocketHttpRequester.post(requestUrl, params,
					formfileArr);
			// On a failed post the activity stays open with the form intact, and the spinner is
			// replaced by the submit button again.
			if (!uploadResult) {
				showSubmitFailed();
				return;
			}

			// After a successful post, a notice with both dates is sent to the account from
			// getParmobileno, but only when the "qix" preferences store 1 under the key formed
			// from the user name plus "_login".
			StringBuilder messContent = new StringBuilder();
			messContent.append("我提交了一条工作总结\n");
			String startdate = CommonUtils.formatDateTime(DateUtils
					.normalizeDate(choosePlanStartText.getText().toString()));
			String enddate = CommonUtils.formatDateTime(DateUtils
					.normalizeDate(choosePlanEndText.getText().toString()));
			messContent.append("开始时间:" + startdate + "\n");
			messContent.append("结束时间:" + enddate + "\n");
			messContent.append("请到'管理'--'查询'--'工作总结'中查看");
			SharedPreferences pref = getSharedPreferences("qix", Context.MODE_PRIVATE);
			if (pref.getInt(SessionApplication.getInstance().getUserName()
					+ "_login", 0) == 1) {// 在线
				CommonUtils.sendText(messContent.toString(), SessionApplication
						.getInstance().getParmobileno(), "default", "summary");
			}
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			showSubmitFailed();
		}
	}

	/**
	 * Called from the worker thread, so it posts to the UI thread; it reverses what onPreExecute
	 * did.
	 */
	private void showSubmitFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				titleloading.setVisibility(View.GONE);
				title_ok.setVisibility(View.VISIBLE);
				Toast.makeText(CreateSummaryAc.this, "提交失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	final DatePickerDialog.OnDateSetListener shengri = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			choosePlanStartText.setText(fmtDateAndTime.format(dateAndTime
					.getTime()));
			// The system content is fetched only when the end date text is non-empty; shengri1
			// mirrors this for the start date.
			if (choosePlanEndText.getText().length() > 0) {
				setSysContent();
			}
		}
	};
	final DatePickerDialog.OnDateSetListener shengri1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			choosePlanEndText.setText(fmtDateAndTime.format(dateAndTime
					.getTime()));
			if (choosePlanStartText.getText().length() > 0) {
				setSysContent();
			}
		}
	};

	/**
	 * Builds and shows a full-screen popup from its constructor, offering camera, gallery,
	 * recording or cancel. Each choice dismisses the popup.
	 */
	class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.pop_summary, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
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
			Button record = (Button) view.findViewById(R.id.record);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The image limit is read from the number of thumbnails shown, so six
					// thumbnails block both camera and gallery.
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(CreateSummaryAc.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						// getAvailMemory returns megabytes, so the cleanup service starts before
						// the camera opens when under 200 MB is free or the phone's total is under
						// 1000.
						if (getAvailMemory(CreateSummaryAc.this) < 200
								|| SessionApplication.getInstance()
										.getPhoneTotalM() < 1000) {
							startService(new Intent(CreateSummaryAc.this,
									ClearMemoryService.class));
						}
						photo();
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (images_layout.getChildCount() == 6) {
						Toast.makeText(CreateSummaryAc.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						// The picker gets the number of images already shown as the string extra
						// "count", and replies under request code 9999.
						Intent i = new Intent();
						i.putExtra("count", "" + images_layout.getChildCount());
						i.setClass(CreateSummaryAc.this,
								CirclePickPhotosActivity.class);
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
			record.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
					// The recorder screen replies under request code 998 with the name, path and
					// duration extras.
					Intent intent = new Intent(CreateSummaryAc.this,
							SummaryRecordAc.class);
					startActivityForResult(intent, 998);
				}
			});
		}
	}

	// 拍照
	public void photo() {

		// The capture path is kept in filePath because the camera returns no path;
		// onActivityResult loads the image from there. If external storage is not mounted, nothing
		// is launched and nothing is shown.
		try {
			File file = null;

			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			if (android.os.Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				filePath = sdcardPathDirTemp + System.currentTimeMillis() + ".JPEG";
				file = new File(filePath);
			}
			if (file != null) {
				photoUri = Uri.fromFile(file);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 将图片加入预览列表
	private void startPhotoZoom(String uri) throws IOException {
		// Adds the path and its bitmap (scaled through ImageUtils.comp with 300 and 400) to the
		// end of both lists, then appends a thumbnail, so all three stay aligned by index.
		Bitmap bitmap = ImageUtils
				.comp(mmBimp.getLocalBitmap(uri), 300, 400);

		drr.add(uri);
		picnums = picnums - 1;
		delete_bitmaps.add(bitmap);

		final View images_view = View.inflate(this,
				R.layout.mmitem_published_grida, null);
		ImageView image = (ImageView) images_view.findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		images_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finds this thumbnail's current index among the first six children. It then
				// removes the matching path, recycles the matching bitmap, and only afterwards
				// removes the view. Because the view is removed last, indices do not shift during
				// the checks and only one branch matches. Example: tapping the second of three
				// removes index 1 everywhere, and the third becomes index 1.
				picnums = picnums + 1;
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

	// 实现拍照、相册选图回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three request codes are handled: TAKE_PICTURE for the camera (or a path list when the
		// result code is 22), 9999 for the photo picker, and 998 for the recorder. Each path is
		// loaded on its own, so a failing path is skipped without stopping the rest.
		if (requestCode == TAKE_PICTURE) {
			// 判断内存/////////////////////
			if (getAvailMemory(CreateSummaryAc.this) < 200
					|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
				startService(new Intent(CreateSummaryAc.this,
						ClearMemoryService.class));
			}
			if (resultCode == 22) {
				ArrayList<String> tDataList = (ArrayList<String>) data
						.getExtras().getSerializable("dataList");
				if (tDataList != null) {
					for (String zn : tDataList) {
						try {
							startPhotoZoom(zn);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			} else if (resultCode == RESULT_OK && drr.size() < 7) {
				try {
					startPhotoZoom(filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		if (requestCode == 9999 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			String imgUrls = data.getExtras().getString("imagePaths");
			if (imgUrls != null) {
				// The picker returns comma-separated, URL-encoded paths. They are decoded as UTF-8
				// and added in reverse, so with two paths the second one's thumbnail comes first.
				// A path whose file no longer exists is skipped.
				String[] imgPaths = imgUrls.split(",");
				for (int i = imgPaths.length - 1; i >= 0; i--) {
					try {
						String path = URLDecoder.decode(imgPaths[i], "UTF-8");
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
		if (requestCode == 998 && resultCode == RESULT_OK) {
			if (data != null) {
				// A new recording replaces any earlier one; the area shows its length as "录音时长"
				// plus the returned seconds and "秒".
				recordName = data.getStringExtra("name");
				rocordPath = data.getStringExtra("path");
				recordTime = data.getStringExtra("time");
				recordFile = new File(rocordPath);
				// 显示到页面上
				recordarea.setVisibility(View.VISIBLE);
				recordlength.setText("录音时长" + recordTime + "秒");
			}

		}

	}

	// 获取手机可用内存（MB）
	private long getAvailMemory(Context context) {// 获取android当前可用内存大小

		// MemoryInfo.availMem is in bytes; dividing by 1048576 with integer division gives whole
		// megabytes, e.g. 536870912 bytes gives 512.
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);

		return mi.availMem / (1024 * 1024);// 将获取的内存大小规格化
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates to the superclass; no views or state are rebuilt here.
		super.onConfigurationChanged(newConfig);
	}
}
