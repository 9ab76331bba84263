package com.lanleto.app.sign.visit;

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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直接外勤签退
 */
public class VisitOutAc extends CommonActivity implements View.OnClickListener, AMapLocationListener {

	private TextView titleText;
	private RelativeLayout title_left;
	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;
	@ViewInject(R.id.image_add)
	ImageView image_add;
	private TextView title_ok;
	/**
	 * Request code for the camera. The picker result arrives under 9999 in onActivityResult, so
	 * the two codes must stay distinct.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private Uri photoUri;
	// 拍照路径
	private String filePath;
	private static final int CHOOSE_PEOPLE = 0x000042;
	private String taskId = "";
	// 保存图片
	private List<String> drr = new ArrayList<String>();
	// 最多选择图片
	static int nums;
	// 删除图片
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	// 图片缓存
	private String sdcardPathDirTemp = Environment.getExternalStorageDirectory().getPath() + "/qixin/temp/";
	private String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/qixin/";
	// 经度、纬度、描述
	private double longitude = 0.00;
	private double latitude = 0.00;
	private String posDesc = "";
	/**
	 * Shown when submitting. It is dismissed by the HTTP callbacks and cancelled in onPause and
	 * onDestroy.
	 */
	LoadingDialog dialog;
	// 签到ID
	private String opersignid = "";

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("filePath");
		}
		setContentView(R.layout.ac_visit_out);
		ViewUtils.inject(this); // 注入view和事件
		// Without the extra, opersignid stays an empty string and the activity carries on, so the
		// empty value is what gets posted.
		if (getIntent().hasExtra("opersignid")) {
			opersignid = getIntent().getStringExtra("opersignid");
		} else {
			showToast("\u4f20\u503c\u5f02\u5e38");
		}
		titleText = ((TextView) findViewById(R.id.title_text));
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("\u7b7e\u9000\u7167\u7247");
		title_left = (RelativeLayout) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		title_ok.setText("\u63d0\u4ea4");
		title_ok.setOnClickListener(this);
		title_left.setOnClickListener(this);
		image_add.setOnClickListener(this);
		// nums is static, so it is reset on every creation. Each added photo decrements it and
		// each removal increments it.
		nums = 6;
		drr.clear();
		// 判断目录是否存在，若不存在则建立相应的目录
		if (!new File(sdcardPathDirTemp).exists()) {
			new File(sdcardPathDirTemp).mkdirs();
		}
		// Both memory checks use whole megabytes from getAvailMemory. Below 200 available, or a
		// total under 1000, ClearMemoryService is started.
		SessionApplication.getInstance().setPhoneAvalibleM(getAvailMemory(this));
		if (getAvailMemory(this) < 200 || SessionApplication.getInstance().getPhoneTotalM() < 1000) {
			startService(new Intent(this, ClearMemoryService.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oper_choice:
			Intent intent2 = new Intent();
			intent2.setClass(this, CreateCircleAc.class);
			intent2.putExtra("fromant", "true");
			startActivityForResult(intent2, CHOOSE_PEOPLE);
			break;
		case R.id.image_add:
			// 判断最多选择图片
			if (images_layout.getChildCount() == 6) {
				Toast.makeText(VisitOutAc.this, "\u6700\u591a\u53ea\u80fd\u90096\u5f20\u56fe\u7247", Toast.LENGTH_SHORT).show();
			} else {
				if (getAvailMemory(this) < 200 || SessionApplication.getInstance().getPhoneTotalM() < 1000) {
					startService(new Intent(this, ClearMemoryService.class));
				}
				photo();
			}
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
			// With no network nothing happens: no dialog and no location request.
			if (CommonUtils.isNetOk(this)) {
				dialog = new LoadingDialog(VisitOutAc.this, "\u5904\u7406\u4e2d...");
				dialog.show();
				// The upload does not start here. It runs from onLocationChanged once the first
				// fix arrives.
				location();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Integer division truncates to whole megabytes. For example, 1,610,612,736 bytes gives 1536.
	 */
	private long getAvailMemory(Context context) {// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem / (1024 * 1024);
	}

	// 拍照
	public void photo() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			File pictureFileDir = null;
			// If storage is not mounted, the camera is not launched and filePath keeps its
			// previous value.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				// The photo is named by the current time in milliseconds and written to the temp
				// directory.
				filePath = sdcardPathDirTemp + System.currentTimeMillis() + ".JPEG";
				pictureFileDir = new File(filePath);
			}
			if (pictureFileDir != null) {
				photoUri = Uri.fromFile(pictureFileDir);
				openCameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK && drr.size() < 7) {
				try {
					// filePath is the field set by the latest photo() call. The camera returns no
					// path of its own.
					startPhotoZoom(filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 9999:
			if (resultCode == RESULT_OK && null != data) {
				Bundle bundle = data.getExtras();
				String imgUrls = bundle.getString("imagePaths");
				if (imgUrls != null) {
					// The picker returns URL-encoded paths joined by commas. They are added
					// last-to-first, so the final path becomes the first thumbnail. Existence is
					// checked on the decoded path, and the decoded path is what gets passed on.
					String[] paths = imgUrls.split(",");
					for (int i = paths.length - 1; i >= 0; i--) {
						String path;
						try {
							path = URLDecoder.decode(paths[i], "UTF-8");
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
	 * Every thumbnail appends to drr, delete_bitmaps and images_layout in the same order. This
	 * keeps index i of both lists paired with child i of the layout.
	 */
	private void startPhotoZoom(String uri) throws IOException {
		Bitmap bitm = ImageUtils.comp(mmBimp.getLocalBitmap(uri), 300.0f, 400.0f);
		drr.add(uri);
		nums--;
		delete_bitmaps.add(bitm);
		View images_view = View.inflate(VisitOutAc.this, R.layout.mmitem_published_grida, null);
		ImageView images_image = (ImageView) images_view.findViewById(R.id.image);
		images_image.setImageBitmap(bitm);
		images_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nums++;
				// The position is looked up before removeView, while the child index still matches
				// the list index. Only positions 0 to 5 are checked, which matches the six-photo
				// cap.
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
				// A count of five right after a removal means the layout was full, so the add
				// button is shown again.
				if (images_layout.getChildCount() == 5) {
					image_add.setVisibility(View.VISIBLE);
				}
			}

		});
		images_layout.addView(images_view);
		// Reaching six thumbnails hides the add button, so the cap cannot be passed from
		// image_add.
		if (images_layout.getChildCount() == 6) {
			image_add.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	/**
	 * Deletes depth-first, so a directory is emptied before it is removed itself.
	 */
	private void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
				file.delete(); // 删除文件夹
			}
		}
	}

	/**
	 * SocketHttpRequester.post runs on the calling thread. The result is set and the screen closed
	 * only if post does not throw.
	 */
	private void uploadImgs() {
		// 上传图片
		List<File> uploadFileList = new ArrayList<File>();
		for (int n = 0; n < drr.size(); n++) {
			String newPath = sdcardPathDir + System.currentTimeMillis() + ".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));
			} catch (IOException e) {
				e.printStackTrace();
			}
			uploadFileList.add(new File(newPath));
		}
		FormFile[] formfileArr = new FormFile[0];
		if (uploadFileList.size() > 0) {
			formfileArr = new FormFile[uploadFileList.size()];
			for (int i = 0; i < formfileArr.length; i++) {
				formfileArr[i] = new FormFile(uploadFileList.get(i).getName(), uploadFileList.get(i), "file" + i, "application/octet-stream");
			}
		}
		String url = getString(R.string.w_ip) + getString(R.string.http_visit_out);
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", SessionApplication.getInstance().getPassword());// 用户密码
		params.put("userid", SessionApplication.getInstance().getMobileno());// 登录名
		params.put("signoutaddr", "" + CommonUtils.changeToUnicode(posDesc));// 签到地址
		params.put("signoutlongitude", "" + longitude);// 签到经度
		params.put("signoutlatitude", "" + latitude);// 签到纬度
		params.put("m", "signout");// 任务阶段
		params.put("signoutimei", CommonUtils.getDeviceID(this));
		params.put("opersignid", opersignid);// 签到ID
		try {
			SocketHttpRequester.post(url, params, formfileArr);
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Timeout is 60 * 1000 = 60,000 ms.
	 */
	private void postDataToServiceByHttp() {
		HttpUtils HTTP_UTILS = new HttpUtils(60 * 1000);
		// 1.包装文件参数
		RequestParams params = new RequestParams();
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());// 用户密码
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());// 登录名
		params.addBodyParameter("signoutaddr", "" + CommonUtils.changeToUnicode(posDesc));// 签到地址
		params.addBodyParameter("signoutlongitude", "" + longitude);// 签到经度
		params.addBodyParameter("signoutlatitude", "" + latitude);// 签到纬度
		params.addBodyParameter("m", "signout");// 任务阶段
		params.addBodyParameter("signoutimei", CommonUtils.getDeviceID(this));
		params.addBodyParameter("opersignid", opersignid);// 签到ID
		// 上传图片
		List<File> uploadFileList = new ArrayList<File>();
		for (int n = 0; n < drr.size(); n++) {
			// Each selected photo is re-saved into sdcardPathDir before upload. onDestroy deletes
			// these copies.
			String newPath = sdcardPathDir + System.currentTimeMillis() + "_" + n + ".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			uploadFileList.add(new File(newPath));
		}
		if ((uploadFileList != null) && (uploadFileList.size() > 0)) {
			for (int i = 0; i < uploadFileList.size(); i++) {
				// Parts are named file0 to fileN-1 in drr order.
				params.addBodyParameter("file" + i, uploadFileList.get(i), "image/png"); // 文件类型
			}
		}
		String url = getString(R.string.w_ip) + getString(R.string.http_visit_out);
		HTTP_UTILS.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException httpException, String arg1) {
				// On failure only the dialog is closed. The screen stays open, so submitting again
				// repeats the location request and upload.
				if ((dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if ((dialog != null) && dialog.isShowing()) {
					dialog.dismiss();
				}
				// 上传新图片模板后添加图片并刷新图片列表
				if (CommonUtils.isNotEmpty(responseInfo.result)
						&& "0".equals(JSON.parseObject(responseInfo.result).getString("errorcode"))) {
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops further fixes while paused. A request already sent still delivers its callback.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
		}
		if ((dialog != null) && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void onDestroy() {
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destroy();
		}
		// Cleared so a later null check sees no manager.
		mAMapLocManager = null;
		if ((dialog != null) && dialog.isShowing()) {
			dialog.cancel();
		}
		// 删除图片的缓存
		File vFile1 = new File(sdcardPathDir);
		if (vFile1.exists()) {
			deleteFile(vFile1);
		}
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Only a non-null fix is used. Its "desc" extra becomes the address, and without extras
		// the address is empty.
		if (aLocation != null) {
			String desc = "";
			Bundle locBundle = aLocation.getExtras();
			if (locBundle != null) {
				desc = locBundle.getString("desc");
			}
			posDesc = desc;
			longitude = aLocation.getLongitude();// 获取经度
			latitude = aLocation.getLatitude();// 获取纬度
			// Updates are removed before posting, so a second fix cannot send the sign-out again.
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(this);
			}
			postDataToServiceByHttp();
		}
	}

	/**
	 * 高德地图定位
	 */
	private LocationManagerProxy mAMapLocManager = null;

	public void location() {
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		// Requests fixes from the "lbs" provider at most every 5000 ms or 10 m of movement. The
		// first fix triggers the upload.
		mAMapLocManager.requestLocationData("lbs", 5000, 10, this);
	}

	/**
	 * 照片选择
	 */
	class PopupWindows extends PopupWindow {

		/**
		 * The popup shows itself from the constructor. The camera button repeats the image_add
		 * checks, and the album button passes the current thumbnail count as a string under
		 * request code 9999.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.mmitem_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 判断最多选择图片
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(VisitOutAc.this, "\u6700\u591a\u53ea\u80fd\u90096\u5f20\u56fe\u7247", Toast.LENGTH_SHORT).show();
					} else {
						if (getAvailMemory(VisitOutAc.this) < 200 || SessionApplication.getInstance().getPhoneTotalM() < 1000) {
							startService(new Intent(VisitOutAc.this, ClearMemoryService.class));
						}
						photo();
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(VisitOutAc.this, "\u6700\u591a\u53ea\u80fd\u90096\u5f20\u56fe\u7247", Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent();
						i.putExtra("count", "" + (images_layout.getChildCount()));
						i.setClass(VisitOutAc.this, CirclePickPhotosActivity.class);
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
