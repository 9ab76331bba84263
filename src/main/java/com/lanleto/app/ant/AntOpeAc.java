/*
 * Records the work done on one termite work order and submits it with photos and the device
 * position. The default is a kill job; type 2 is a prevention job. onCreate fills the read-only
 * labels from the launching intent. The user then attaches photos from the camera or a picker, and
 * each becomes a thumbnail in images_layout while drr and delete_bitmaps hold its path and bitmap
 * at the same index. Tapping submit shows a loading dialog and starts an AMap location request.
 * The first fix stops updates and runs uploadImgs on a worker thread, which posts the form and, on
 * success, broadcasts an action and closes the screen.
 */
package com.lanleto.app.ant;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CirclePickPhotosActivity;
import com.lanleto.app.circle.CreateCircleAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.ImageUtils;
import com.lanleto.utils.mmBimp;
import com.lanleto.utils.upload.FormFile;
import com.lanleto.utils.upload.SocketHttpRequester;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click listener for the title buttons and the helper picker, and
 * AMapLocationListener so that location fixes come back to onLocationChanged.
 */
public class AntOpeAc extends CommonActivity implements OnClickListener,
		AMapLocationListener {

	/**
	 * Request code for choosing helper operators in CreateCircleAc; the result's "ids" are later
	 * sent as helpoperid.
	 */
	private static final int CHOOSE_PEOPLE = 0x42;// 点击工作圈选人
	private String otherpeoplenames = "";// 其他人名称
	private String otherpeopleids = "";// 其他人ids
	@ViewInject(R.id.oper_choice)
	TextView oper_choice;// 选择人
	@ViewInject(R.id.to_name)
	TextView to_name;// 抄送人显示
	@ViewInject(R.id.name)
	TextView name;// 单位
	@ViewInject(R.id.time)
	TextView time;// 受理时间
	@ViewInject(R.id.dutyperson)
	TextView dutyperson;// 灭治负责人员
	@ViewInject(R.id.conactperson)
	TextView conactperson;// 联系人
	@ViewInject(R.id.conactphone)
	TextView conactphone;// 联系电话
	@ViewInject(R.id.address)
	TextView address;// 地址
	@ViewInject(R.id.area)
	EditText area;// 处理面积
	@ViewInject(R.id.et)
	EditText et;// 灭治描述

	@ViewInject(R.id.danwei)
	TextView danwei;
	@ViewInject(R.id.areaReletive)
	RelativeLayout areaReletive;
	private String taskId = "";// 工单ID
	private String filePath;// 临时文件路径
	private Uri photoUri;
	private RelativeLayout title_left;
	private TextView title_ok;
	private TextView titleText;
	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;
	/**
	 * Paths of attached images, index-aligned with delete_bitmaps and with the children of
	 * images_layout; uploadImgs reads the photos from these paths.
	 */
	private List<String> drr = new ArrayList<String>();// 图片uri集合
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();// Bitmap 集合
	@ViewInject(R.id.feeRela)
	RelativeLayout feeRela;//点杀类显示
	/**
	 * The temp folder sits inside sdcardPathDir, so deleting sdcardPathDir in onDestroy also
	 * removes captured photos.
	 */
	private String sdcardPathDirTemp = Environment.getExternalStorageDirectory()
			.getPath() + "/qixin/temp/";// 图片存储的文件夹(temp)
	private String sdcardPathDir = Environment.getExternalStorageDirectory().getPath()
			+ "/qixin/";// 图片存储的文件夹
	@ViewInject(R.id.mo)
	TextView mo;
	@ViewInject(R.id.image_add)
	ImageView image_add;// 添加图片按钮
	@ViewInject(R.id.money)
	EditText money;// 灭治金额
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// filePath is restored here because the camera result may arrive after the activity was
		// recreated; onSaveInstanceState stores it.
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("filePath");
		}
		setContentView(R.layout.ac_ant_create);
		if (getIntent().hasExtra("taskid"))
			taskId = getIntent().getStringExtra("taskid");
		// opeType 2 selects prevention wording and the "preventant" broadcast; any other value is
		// treated as a kill job.
		if (getIntent().hasExtra("type")) {
			opeType = getIntent().getIntExtra("type", 0);// 操作标识符
		}
		// These extras are read only when "name" is present; without it the label fields stay
		// empty strings.
		if (getIntent().hasExtra("name")) {
			comname = getIntent().getStringExtra("name");
			comaddress = getIntent().getStringExtra("address");
			comconact = getIntent().getStringExtra("conact");
			comphone = getIntent().getStringExtra("phone");
			comtime = getIntent().getStringExtra("time");
		}
		ViewUtils.inject(this);// 注入控件
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("白蚁灭治");
		if (opeType == 2) {
			titleText.setText("白蚁预防");
		}
		title_left = (RelativeLayout) findViewById(R.id.title_left);// 关闭按钮
		title_left.setVisibility(View.VISIBLE);
		title_ok = (TextView) findViewById(R.id.title_ok);// 提交
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("提交");
		// 单位/个人
		name.setText("单位/个人:" + comname);
		if (opeType == 2) {
			name.setText("工程名称:" + comname);
		}
		// comtime is expected as yyyyMMddHHmmss and shown as yyyy-MM-dd HH:mm; an empty or
		// malformed value throws ParseException, which is logged and leaves the time label unset.
		SimpleDateFormat sim = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date;
		try {
			date = sim.parse(comtime);
			SimpleDateFormat timeFormatnew = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			String timeBind = timeFormatnew.format(date);
			time.setText("受理时间:" + timeBind);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 地址
		address.setText("地址:" + comaddress);
		// 联系人
		conactperson.setText("联系人:" + comconact);
		// 联系电话
		conactphone.setText("联系电话:" + comphone);
		// 灭治人员
		dutyperson.setText("灭治人员:" + SessionApplication.getInstance().getOpername());
		// feeRela is hidden for both types; only the kill branch makes the area row visible.
		if (opeType == 2) {
			// 预防人员
			dutyperson.setText("预防人员:" + SessionApplication.getInstance().getOpername());
			feeRela.setVisibility(View.GONE);
		}else {
			feeRela.setVisibility(View.GONE);
			areaReletive.setVisibility(View.VISIBLE);
		}
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
		image_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new PopupWindows(AntOpeAc.this, v);
			}
		});
		oper_choice.setOnClickListener(this);
		// nums counts free photo slots: six here, one less per added image and one more per
		// removed thumbnail.
		nums = 6;
		drr.clear();
		// Creates the temp folder up front so the camera app can write its output file there.
		File vFile = new File(sdcardPathDirTemp);
		if (!vFile.exists()) {
			vFile.mkdirs();
		}
		SessionApplication.getInstance().setPhoneAvalibleM(
				getAvailMemory(AntOpeAc.this));
		// Values are in megabytes: under 200 MB free, or under 1000 as reported by getPhoneTotalM,
		// starts ClearMemoryService before photos are loaded.
		if (getAvailMemory(AntOpeAc.this) < 200
				|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
			Intent intent = new Intent(AntOpeAc.this, ClearMemoryService.class);
			startService(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the operator picker flagged with fromant so its result returns to the
		// CHOOSE_PEOPLE branch of onActivityResult.
		case R.id.oper_choice:
			Intent intent = new Intent();
			intent.setClass(AntOpeAc.this, CreateCircleAc.class);
			intent.putExtra("fromant", "true");
			startActivityForResult(intent, CHOOSE_PEOPLE);
			break;
		case R.id.image_add:
			// Six thumbnails is the cap; the same check is repeated in the popup's camera and
			// gallery buttons.
			if (images_layout.getChildCount() == 6) {
				Toast.makeText(AntOpeAc.this, "最多只能选6张图片",
						Toast.LENGTH_SHORT).show();
			} else {
				if (getAvailMemory(AntOpeAc.this) < 200
						|| SessionApplication.getInstance().getPhoneTotalM() < 1000) {
					Intent intent1 = new Intent(AntOpeAc.this,
							ClearMemoryService.class);
					startService(intent1);
				}
				photo();
			}

			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			// Without network nothing happens; otherwise the dialog stays up until the upload
			// thread finishes, and location() must deliver a fix before anything is sent.
			if (CommonUtils.isNetOk(this)) {
				dialog = new LoadingDialog(this, "处理中...");
				dialog.show();
				location();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取现在可用内存大小
	 * 
	 * @param context
	 * @return
	 */
	private long getAvailMemory(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes; dividing by 1024*1024 gives whole megabytes, e.g. 314572800 bytes
		// returns 300.
		return mi.availMem / (1024 * 1024);
	}

	/**
	 * 拍照
	 */
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			File file = null;
			// A timestamped .JPEG path is built only when external storage is mounted; otherwise
			// file stays null and the camera is never launched.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {// 判断sd是否可用
				filePath = sdcardPathDirTemp + System.currentTimeMillis()
						+ ".JPEG";
				file = new File(filePath);
			}
			if (file != null) {
				photoUri = Uri.fromFile(file);
				openCameraIntent.putExtra("orientation", 0);
				// The camera writes the full image to photoUri instead of returning it in the
				// result, so the result handler reads it back from filePath.
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static final int TAKE_PICTURE = 0;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A camera result is added only while drr holds fewer than seven paths; the file is
			// read from the filePath set in photo().
			if (resultCode == RESULT_OK && drr.size() < 7) {
				try {
					startPhotoZoom(filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case CHOOSE_PEOPLE:// 选择抄送人
			if (resultCode == RESULT_OK && data != null) {
				// names arrive as a comma-separated list; subLastMark with "," is applied before
				// display, and ids are kept for the upload.
				otherpeoplenames = data.getStringExtra("names");
				otherpeopleids = data.getStringExtra("ids");
				to_name.setText(CommonUtils.subLastMark(otherpeoplenames, ","));
			}
			break;
		// Result of the gallery picker launched from the popup with request code 9999; imagePaths
		// is a comma-separated list of URL-encoded paths.
		case 9999:
			if (resultCode == RESULT_OK && null != data) {
				Bundle extras = data.getExtras();
				String imgUrls = extras.getString("imagePaths");
				if (imgUrls != null) {
					String[] b = imgUrls.split(",");
					// Paths are handled from last to first, each decoded as UTF-8 and skipped if
					// the file no longer exists; a failure on one path is logged and the loop goes
					// on to the next.
					for (int i = b.length - 1; i >= 0; i--) {
						try {
							String path = URLDecoder.decode(b[i],
									"UTF-8");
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
		default:
			break;
		}
	}

	/**
	 * Static, so the slot count is shared by every instance of this activity.
	 */
	static int nums;

	/**
	 * 动态添加控件
	 * 
	 * @param uri
	 * @throws IOException
	 */
	private void startPhotoZoom(String uri) throws IOException {

		// Adds the bitmap and path at the end of their lists and the thumbnail as the last child,
		// keeping all three in the same order.
		Bitmap bm = ImageUtils.comp(mmBimp.getLocalBitmap(uri), 300f, 400f);
		drr.add(uri);
		nums--;

		delete_bitmaps.add(bm);
		final View images_view = View.inflate(this,
				R.layout.mmitem_published_grida, null);
		ImageView image = (ImageView) images_view.findViewById(R.id.image);

		image.setImageBitmap(bm);

		images_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nums++;
				// The matching index is looked up while the view is still attached, so getChildAt
				// still lines up with drr and delete_bitmaps; e.g. with three thumbnails, tapping
				// the middle one matches index 1, removes and recycles entry 1, then removeView
				// leaves two children.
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
				// Removing only after the index checks matters: doing it first would shift the
				// remaining children and break the index match.
				images_layout.removeView(images_view);
				// Dropping from six to five thumbnails brings the add button back, mirroring the
				// hide at six below.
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	// 删除文件夹以及目录下的文件
	private void deleteFile(File file) {
		if (file.exists()) {// 判断文件是否存在
			if (file.isFile()) {// 判断是否是文件
				file.delete();// 删除文件
			} else if (file.isDirectory()) {// 否则如果它是一个目录
				// Children are deleted first because a directory must be empty for File.delete to
				// succeed.
				File[] files = file.listFiles();// 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
					deleteFile(files[i]);// 把每个文件用这个方法进行迭代
				}
				file.delete();// 删除文件夹
			}
		}
	}

	/**
	 * 上传图片
	 */

	private void uploadImgs() {
		List<File> uploadFileList = new ArrayList<File>();
		// Each image is re-saved under sdcardPathDir with the millisecond time plus its index n,
		// so names stay distinct within one loop; an image that fails to save is skipped.
		for (int n = 0; n < drr.size(); n++) {
			String newPath = sdcardPathDir + System.currentTimeMillis() + "_" + n + ".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			File sPath = new File(newPath);
			uploadFileList.add(sPath);
		}

		FormFile[] formfileArr = new FormFile[0];
		if (uploadFileList.size() > 0) {
			formfileArr = new FormFile[uploadFileList.size()];
			// Form field names run file0, file1 and so on over the files that were saved, so a
			// skipped image leaves no gap.
			for (int i = 0; i < formfileArr.length; i++) {
				FormFile ff = new FormFile(uploadFileList.get(i).getName(),
						uploadFileList.get(i), "file" + i,
						"application/octet-stream");
				formfileArr[i] = ff;
			}
		}

		String url = getString(R.string.w_ip)
				+ getString(R.string.http_ant_accept);
		Map<String, String> params = new HashMap<String, String>();
		String areaStr = "";
		String feeStr = "";
		String describStr = "";
		// Empty inputs are sent as empty strings rather than omitted.
		if (area.getText().length() != 0) // 处理面积
			areaStr = area.getText().toString();
		if (money.getText().length() != 0) //   金额
			feeStr = money.getText().toString();
		if (et.getText().length() != 0) // 描述
			describStr = et.getText().toString();
		params.put("position", CommonUtils.changeToUnicode(posDesc));
		params.put("fee", feeStr);
		params.put("password",SessionApplication.getInstance().getPassword());
		params.put("userid",SessionApplication.getInstance().getMobileno());
		params.put("postype", "lbs");
		params.put("range", areaStr);
		params.put("helpoperid", otherpeopleids);
		params.put("describe",
				CommonUtils.changeToUnicode(describStr));
		params.put("taskid", taskId);
		params.put("longitude", "" + longitude);
		params.put("latitude", "" + latitude);
		params.put("m", "process");
		try {

			// Runs on the worker thread from onLocationChanged; a false return is turned into an
			// exception so both failure paths end in the same toast, posted on the UI thread.
			if (!SocketHttpRequester.post(url, params, formfileArr)) {
				throw new Exception("upload refused");
			}
			Intent intent = new Intent();
			// The broadcast action tells listeners which kind of job was processed.
			if (opeType == 2) {
				intent.setAction("preventant");
			} else {
				intent.setAction("killant");
			}
			sendBroadcast(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AntOpeAc.this, "提交失败",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	LoadingDialog dialog;

	@Override
	protected void onPause() {
		super.onPause();

		// Stops location updates and cancels the dialog, so leaving the screen before a fix
		// arrives abandons the submission.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void onDestroy() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destroy();
		}
		mAMapLocManager = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// Removes the whole image folder, including the temp subfolder with camera output and any
		// copies made for upload.
		File vFile = new File(sdcardPathDir);
		if (vFile.exists()) {
			deleteFile(vFile);
		}
		super.onDestroy();
	}

	private LocationManagerProxy mAMapLocManager = null;

	/**
	 * Only the AMapLocation overload below acts on fixes; these platform callbacks are left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	private String posDesc = "";
	/**
	 * Remain 0 until a fix is received; the upload is only started from a fix, which sets them
	 * first.
	 */
	private double longitude = 0;
	private double latitude = 0;

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			String desc = "";
			Bundle locBundle = location.getExtras();
			// desc from the fix extras becomes the position text; it stays empty when no extras
			// are attached.
			if (locBundle != null) {
				// 定位信息描述
				desc = locBundle.getString("desc");
			}
			posDesc = desc;
			longitude = location.getLongitude();
			latitude = location.getLatitude();

			// Updates are removed before starting the upload so a later fix cannot start a second
			// submission.
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(this);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					uploadImgs();
					// The dialog is dismissed on the UI thread after uploadImgs returns, whether
					// the post succeeded or failed.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				}
			}).start();
		}
	}

	public void location() {
		// Each submit tap obtains the proxy and asks the "lbs" provider for fixes at most every
		// 5000 ms or 10 m; results arrive in onLocationChanged.
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		mAMapLocManager.requestLocationData("lbs",
				5000, 10, this);
	}

	private int opeType = 0;
	private String comname = "";
	private String comaddress = "";
	private String comconact = "";
	private String comphone = "";
	private String comtime = "";

	/**
	 * Bottom popup offering camera, gallery and cancel for adding an image; it shows itself from
	 * the constructor.
	 */
	class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(final Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.mmitem_popupwindows,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is set so that, together with setOutsideTouchable, a touch
			// outside the popup dismisses it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(AntOpeAc.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						if (getAvailMemory(AntOpeAc.this) < 200
								|| SessionApplication.getInstance()
										.getPhoneTotalM() < 1000) {
							Intent intent = new Intent(AntOpeAc.this,
									ClearMemoryService.class);
							startService(intent);
						}
						photo();
					}
					// Each button dismisses the popup after acting, whether or not an image source
					// was opened.
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(AntOpeAc.this, "最多只能选6张图片",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent();
						// The current thumbnail count is passed as a string under "count"; the
						// picker's result comes back under request code 9999.
						i.putExtra("count", images_layout.getChildCount() + "");
						i.setClass(AntOpeAc.this, CirclePickPhotosActivity.class);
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

}
