package com.lanleto.app.custom.memo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.memo.paged.MemoPhotoDelCirclesActivity;
import com.lanleto.app.custom.person.CustomListActivity;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.PicChoiceUtils;
import com.lanleto.utils.SystemExternalStorageFileAssist;
import com.lanleto.utils.upload.FormFile;
import com.lanleto.utils.upload.SocketHttpRequester;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomMemoAddActivity extends CommonActivity implements AMapLocationListener,OnClickListener{
	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 1;
	/** 日志标识 */
	private static final String TAG = "CustomMemoAddActivity";
	private LocationManagerProxy mAMapLocManager = null;
	private LoadingDialog dialog;
	/** 定位：经度 **/
	private double longitude = 0.00;
	/** 定位：纬度 **/
	private double latitude = 0.00;
	/** 定位：位置 **/
	private String posDesc = "";
	
	/** 添加的照片上限数 */
	private static final int MAX = 9;
	
	private TextView customidTv;
	private String customid;
	private String customname;
	private EditText contentEt;
	private EditText mark;
	private GridView picGv;
	private TextView choicecustomTv;
	private PicAdapter picAdapter;
	
	final PicChoiceUtils picChoiceUtils = new PicChoiceUtils(this,null,CustomMemoSelectOnePhotoPreviewActivity.class);
	private ArrayList<File> picList = new ArrayList<File>();
	/** 原图片地址Map */
	private HashMap<String, String> orgImgPathMap = new HashMap<String, String>();
	
	Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_memo_select_result);
		/** 可用内存或总内存不足时启动清理服务 */
		if(CommonUtils.getAvailMemory(this) < 200 || SessionApplication.getInstance().getPhoneTotalM() < 1000){
			Intent intentService =  new Intent(this, ClearMemoryService.class);
			this.startService(intentService);
		}
		title_bean = (TextView) findViewById(R.id.title_bean);
		title_bean.setText(R.string.cmmemo_main_add_operphoto_title);
		title_add = (ImageView) findViewById(R.id.title_add);
		title_add.setVisibility(View.GONE);
		title_ok = (TextView) findViewById(R.id.title_ok);
		title_ok.setVisibility(View.VISIBLE);
		
		initView();
		setListener();
		init(savedInstanceState);
		//5分钟后销毁缓存的文件
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				deleteImgFromSD();
				CustomMemoAddActivity.this.finish();
			}
			
		},300*1000);
	}

	private void initView(){
		customidTv = (TextView) findViewById(R.id.customid);
		contentEt = (EditText) findViewById(R.id.content);
		mark = (EditText) findViewById(R.id.mark);
		picGv = (GridView) findViewById(R.id.grid);
		choicecustomTv = (TextView) findViewById(R.id.choice_custom);
	}
	
	private void setListener(){
		choicecustomTv.setOnClickListener(this);
		title_ok.setOnClickListener(this);
	}
	
	private void init(Bundle savedInstanceState){
		picAdapter = new PicAdapter();
		picGv.setAdapter(picAdapter);
	}
	
	/**
	 * 为“添加图片”按钮添加事件，使其允许点击
	 * @param imageView
	 */
	private void onAddClick(ImageView imageView){
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The limit is checked before the menu opens, so at most MAX pictures can be
				// added.
				if(picList.size() >= MAX){
					Toast.makeText(getApplicationContext(), getString(R.string.cmmemo_max_upload_size), Toast.LENGTH_SHORT).show();
					return ;
				}
				
				List<String> opList = new ArrayList<String>();
				opList.add(getString(R.string.take_photo));
				// The album option appears only when useFlag is "0". Otherwise the only choice is
				// taking a photo, at index 0.
				if("0".equals(CustomMemoListActivity.useFlag)){
					opList.add(getString(R.string.albums_choice));
				}
				
				new AlertDialog.Builder(CustomMemoAddActivity.this)
				.setItems(opList.toArray(new String[] {}),
					new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							/** 可用内存或总内存不足时启动清理服务 */
							if(CommonUtils.getAvailMemory(CustomMemoAddActivity.this) < 200 || SessionApplication.getInstance().getPhoneTotalM() < 1000){
								Intent intentService =  new Intent(CustomMemoAddActivity.this, ClearMemoryService.class);
								CustomMemoAddActivity.this.startService(intentService);
							}
							picChoiceUtils.take_photo();
						}else if (which == 1) {
							picChoiceUtils.imagescan("memo");	
						}
						dialog.dismiss();
					}
				}).show()
				.setCanceledOnTouchOutside(true);
				
			}
		});
	}
	
	private void setImageOnClickListener(ImageView imageView, final int index){
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All thumbnail paths are joined with commas. For example, two files give "a,b",
				// and index selects which one the viewer opens first.
				StringBuilder sb = new StringBuilder();
				for(int i=0; i<picList.size(); i++){
					sb.append(picList.get(i).getAbsolutePath());
					sb.append(i==picList.size()-1 ? "" : ",");
				}
				Intent intent=new Intent();
		        Bundle bundle=new Bundle();
		        bundle.putString("index",String.valueOf(index));
		        bundle.putString("filepath", sb.toString());
		        intent.putExtras(bundle);
				intent.setClass(CustomMemoAddActivity.this, MemoPhotoDelCirclesActivity.class);
				startActivity(intent);
			}
		});
	}
	
	public void photo(View v){
		if(picList.size() >= MAX){
			Toast.makeText(getApplicationContext(), getString(R.string.cmmemo_max_upload_size), Toast.LENGTH_SHORT).show();
			return ;
		}
		
		List<String> opList = new ArrayList<String>();
		opList.add(getString(R.string.take_photo));
		if("0".equals(CustomMemoListActivity.useFlag)){
			opList.add(getString(R.string.albums_choice));
		}
		
		new AlertDialog.Builder(this)
		.setItems(opList.toArray(new String[] {}),
			new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					picChoiceUtils.take_photo();
				}else if (which == 1) {
					picChoiceUtils.imagescan("memo");
				}
				dialog.dismiss();
			}
		}).show()
		.setCanceledOnTouchOutside(true);
		
	}
	


	@Override
	/** 返回按钮 **/
	public void return_btn(View v) {
		AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage("确定退出编辑该条随身拍信息吗?")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	// Images are deleted and the screen closed only when external storage is mounted.
            	// If it is not, a toast is shown and the screen stays open.
            	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            		deleteImgFromSD();
            		CustomMemoAddActivity.this.finish();
				} else {
					showToast(R.string.sd_no_right);
				}
            }
		
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
        .create();
        dialog.show();
		
	}
	
	/** 完成按钮 **/
	public void done(View v) {
		try {
			List<File> uploadFileList = getNeedUploadFileList();
			// At least one of the feeling text or a picture is required. When both are empty,
			// nothing is saved and no location is requested.
			if (CommonUtils.isEmpty(contentEt.getText().toString()) && uploadFileList.isEmpty()) {
				Toast.makeText(this, "感受或照片必须有一项不能为空。", Toast.LENGTH_SHORT).show();
			} else {
				dialog = new LoadingDialog(this, getString(R.string.cmmemo_saving_tips));
				dialog.show();
				location();
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.sd_no_right);
		}
	}
	
	/**
	 * 删除Demo缓存的裁切图片
	 */
	private void delCacheImgs(){
		File sdCardDir = Environment.getExternalStorageDirectory();
		String directoryPath = "";
		try {
			directoryPath = sdCardDir.getCanonicalPath() + File.separator + (SessionApplication.getPackageName_() == null ? "" : SessionApplication.getPackageName_()) + "/upload";
			File targetPath = new File(directoryPath);
			SystemExternalStorageFileAssist.delAll(targetPath);
			
		} catch (IOException e) {
			showToast(R.string.sd_no_right);
		}

	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			dialog.cancel();
			switch(msg.what){
				// what -1 shows the failure text in msg.obj. what 1 clears the cached folders,
				// returns RESULT_OK and closes the screen.
				case -1:
					showToast(msg.obj.toString());
					break;
				case 1:
					// 删除Demo缓存文件夹中的文件
					delCacheImgs();
					setResult(Activity.RESULT_OK);
					deleteImgFromSD();
					CustomMemoAddActivity.this.finish();				
					break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	public void Start() {
		// The upload runs off the main thread. Its result goes back through mHandler, which shows
		// the toast or finishes the screen on the main thread.
		new Thread(){
			@Override
			public void run() {
				Log.i(TAG, "upload start");
				try {
					String requestUrl = getString(R.string.w_ip) + getString(R.string.memo_upload_path);
					
					Map<String, String> params = new HashMap<String, String>();
					//customid 后台关联主键id，其中typeid=1时，customid为shorderform生成的customid有值，typeid=2时，customid为空
					params.put("content", CommonUtils.changeToUnicode(contentEt.getText().toString()));
					params.put("customid", CommonUtils.trim(customid));
					// typeid is "2" when no custom has been chosen and "1" when customid is set.
					// customid is always sent trimmed.
					params.put("typeid", CommonUtils.isEmpty(customid)?"2":"1");
					params.put("pwd", application.getPassword());
					params.put("userid", application.getMobileno());
					params.put("longitude", String.valueOf(longitude));
					params.put("latitude", String.valueOf(latitude));
					params.put("addr", CommonUtils.changeToUnicode(posDesc));
					params.put("imei", CommonUtils.getDeviceID(CustomMemoAddActivity.this));
					List<File> uploadFileList = getNeedUploadFileList();
					FormFile[] formFiles = new FormFile[0];
					if(uploadFileList.size() > 0){
						formFiles = new FormFile[uploadFileList.size()];
						for(int i=0; i<formFiles.length; i++){
							Bitmap bm = BitmapFactory.decodeFile(uploadFileList.get(i).getCanonicalPath());
							/* -----添加水印-----begin */
							String date = DateUtils.formatDateTime(uploadFileList.get(i).getName());
							String customname;
							if(customidTv.getText() != null){
								customname = customidTv.getText().toString();
							}else{
								customname = "";
							}
							String markText = mark.getText()!=null?mark.getText().toString():"";  //水印
							// The watermark text is the date taken from the file name, the chosen
							// custom name and the mark text, joined by single spaces. An empty
							// mark still leaves a trailing space.
							String fileTitle = date + " " + customname + " " + markText;
							Bitmap targetBit = CommonUtils.watermarkBitmap(bm, null, fileTitle);
							// The watermarked bitmap is written back to the path of the file being
							// uploaded, or to the cache folder for an original image, and that file is the one sent.
							String savePath = orgImgPathMap.containsValue(uploadFileList.get(i).getPath()) ? new File(getCacheDir(), uploadFileList.get(i).getName()).getPath() : uploadFileList.get(i).getPath();
							File file = CommonUtils.saveBitmapFile(targetBit, savePath);
							formFiles[i] = new FormFile(file.getName(), file, "file", "application/octet-stream");
							// Both bitmaps are recycled after each file, so only one image pair is
							// held in memory at a time for up to MAX files.
							if(bm != null){
								bm.recycle();
							}
							if(targetBit != null){
								targetBit.recycle();
							}
						}
					}
					
					boolean uploadResult = SocketHttpRequester.post(requestUrl, params, formFiles);
					Log.i(TAG, "upload success");
					if (!uploadResult) {
						// 失败
						Message msg = new Message();
						msg.what = -1;
						msg.obj = "上传失败，请稍后再试。";
						mHandler.sendMessage(msg);
					} else {
						// 成功
						Message msg = new Message();
						msg.what = 1;
						msg.obj = "上传成功";
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					Log.i(TAG, "upload error");
					e.printStackTrace();
					Message msg = new Message();
					msg.what = -1;
					msg.obj = "上传失败，请稍后再试。";
					mHandler.sendMessage(msg);
				}
				Log.i(TAG, "upload end");
				if (mAMapLocManager != null) {
					mAMapLocManager.removeUpdates(CustomMemoAddActivity.this);
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			};
		}.start();
	}
	
	
	private List<File> getNeedUploadFileList() throws IOException{
		List<File> uploadFileList = new ArrayList<File>();
		String packageName = SessionApplication.getPackageName_();
		// 取出SD卡路路径
		File sdCardDir = Environment.getExternalStorageDirectory();
		String directoryPath = sdCardDir.getCanonicalPath() + File.separator
				+ packageName + "/upload";
		File file = new File(directoryPath);
		// 取得upload文件夹中的子文件
		File[] files = file.listFiles();
		// listFiles needs the upload folder to exist. setImageList creates it on every onResume,
		// and done() catches any exception thrown here.
		for (int i = 0; i < files.length; i++) {
			
			// Names starting with "s_<package>_" are the grid thumbnails. Every other file in the
			// upload folder is a picture to send, so each thumbnail should have a matching
			// non-prefixed file.
			if (!files[i].getName().startsWith("s_" + packageName + "_")) {  //过滤裁剪缩略图
				
				// This swap to the original image happens only when the "name" extra saved in
				// onActivityResult equals this file's canonical path. Otherwise the file in the
				// upload folder is sent as it is.
				if (orgImgPathMap.containsKey(files[i].getCanonicalPath())){  //包含key说明是压缩图  --使用原图
					String dir = orgImgPathMap.get(files[i].getCanonicalPath());
					File orgFile =  new File(dir);
					uploadFileList.add(orgFile);
				}else{  //不存在key 说明是原图  --使用原图
					uploadFileList.add(files[i]);
				}
			}
		}
		
		// Sorting by file name in ascending order keeps the upload order the same as the thumbnail
		// order in the grid, which is sorted the same way.
		Collections.sort(uploadFileList, new Comparator<File>() {

			@Override
			public int compare(File object1, File object2) {
				return object1.getName().compareTo(object2.getName()) < 0 ? -1
						: 1;
			}
		});
		
		return uploadFileList;
	}

	/** 返回键与返回按钮相同处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same confirmation dialog as the return button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return_btn(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops location updates and the loading dialog, so a save that is
		// waiting for a fix is dropped.
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (mAMapLocManager != null) {
			mAMapLocManager.removeUpdates(this);
			mAMapLocManager.destroy();
		}
		mAMapLocManager = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		super.onDestroy();
	}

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

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				desc = locBundle.getString("desc");
			}
			// The upload starts only once a fix includes a "desc" address. Until then the loading
			// dialog stays up, and onPause cancels both the dialog and the updates.
			if (CommonUtils.isNotEmpty(desc)) {
				posDesc = desc;
				longitude = location.getLongitude();
				latitude = location.getLatitude();

				// Updates are removed before calling Start so that later fixes cannot begin a
				// second upload for the same save.
				if (mAMapLocManager != null) {
					mAMapLocManager.removeUpdates(this);
				}
				Start();
			}
		}
	}
	
	public void location() {
		mAMapLocManager = LocationManagerProxy.getInstance(this);
		/*
		 * 第一个参数是定位provider，第二个参数时间最短是5000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
		 */
		mAMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				5000, 10, this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_ok:
			done(null);
			break;
		case R.id.choice_custom:
			Intent intent = new Intent(this, CustomListActivity.class);
			intent.putExtra("choicecustom", "true");
			this.startActivityForResult(intent, CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE);
			break;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A custom choice result sets customid and shows the name. Every other request code is
		// passed to picChoiceUtils first.
		if(requestCode == CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE){
			if(resultCode == RESULT_OK){
				customid = data.getStringExtra("customid");
				customname = data.getStringExtra("customname");
				customidTv.setText(customname);
			}
		}else{
			/** 可用内存或总内存不足时启动清理服务 */
			if(CommonUtils.getAvailMemory(CustomMemoAddActivity.this) < 200 || SessionApplication.getInstance().getPhoneTotalM() < 1000){
				Intent intentService =  new Intent(CustomMemoAddActivity.this, ClearMemoryService.class);
				CustomMemoAddActivity.this.startService(intentService);
			}
			//保存的图片路径写入给picChoiceUtils;
			picChoiceUtils.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK && data!=null && !"".equals(data)) {
				Bundle bundle = data.getExtras();
				if(bundle != null){
					String path = bundle.getString("path");
					String name = bundle.getString("name");
					// Only results flagged "org" as "true" record a name-to-original-path mapping,
					// which is later used to send the original image.
					if("true".equals(bundle.getString("org"))){  //是原图
						orgImgPathMap.put(name, path);
					}
				}
			} 
		}
		
	}
	
	@Override
	protected void onResume() {
		// The list is rebuilt from the folder on each resume because taking, picking and deleting
		// photos happen in other screens that write to the folder.
		setImageList();
		picAdapter.notifyDataSetChanged();;
		super.onResume();
	}

	private void setImageList(){
		picList.clear();
		String packageName = "";
		String directoryPath = "";
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {  //有sd卡
				packageName = SessionApplication.getPackageName_();
				File sdCardDir = Environment.getExternalStorageDirectory();
				directoryPath = sdCardDir.getCanonicalPath() + File.separator
						+ packageName + "/upload";
				File file = new File(directoryPath);
				if(!file.exists()){
					file.mkdirs();
				}
				// 取得upload文件夹中的子文件
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					// The grid shows only the "s_" thumbnails. getNeedUploadFileList takes the
					// opposite set, so both filters must use the same prefix.
					if (files[i].getName().startsWith("s_" + packageName + "_")) {
						picList.add(files[i]);
					}
				}
				
				Collections.sort(picList, new Comparator<File>() {

					@Override
					public int compare(File object1, File object2) {
						return object1.getName().compareTo(object2.getName()) < 0 ? -1 : 1;
					}
				});
				
			}
         
		} catch (Exception e) {
			showToast(R.string.sd_no_right);
		} 
		
	}
	
	class PicAdapter extends BaseAdapter{

		protected int itemHeight;
		
		public PicAdapter(){
			// (预览区域总宽度 - 图片间隔 * 2) / 3
			itemHeight = (int)((getResources().getDisplayMetrics().widthPixels - 19 * 2 * getResources().getDisplayMetrics().density) / 3.0f);
		}
		
		
		@Override
		public int getCount() {
			// One extra slot is kept after the pictures for the "add" tile.
			return picList == null ? 1 : picList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for the add tile position, which has no file.
			return picList == null || picList.size() <= position ? null : picList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = new ImageView(CustomMemoAddActivity.this);
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, itemHeight));
				((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			if(position == picList.size()){
				// 9 is the same value as MAX. Once nine pictures are present, the add tile is
				// hidden, so the grid shows only the nine pictures.
				if(position != 9){
					convertView.setVisibility(View.VISIBLE);
					((ImageView)convertView).setImageResource(R.drawable.safety_add_image);
					// Listeners are set again on every bind because GridView reuses views. A
					// recycled view would otherwise keep the handler for another position.
					onAddClick((ImageView) convertView);	
				}else{
					convertView.setVisibility(View.GONE);
				}
				
			}else{
				convertView.setVisibility(View.VISIBLE);
				try {
					((ImageView)convertView).setImageBitmap(BitmapFactory.decodeFile(picList.get(position).getCanonicalPath()));
					setImageOnClickListener((ImageView) convertView, position);					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}

	}
	
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
    }
	
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
       super.onRestoreInstanceState(savedInstanceState);
    }
	
	/** 删除存储在SD卡上的图片 */
	private void deleteImgFromSD(){  
		String directoryPath = "";
		File sdCardDir = Environment.getExternalStorageDirectory();
		try {
			directoryPath = sdCardDir.getCanonicalPath() + File.separator + SessionApplication.getPackageName_() + "/upload";
			SystemExternalStorageFileAssist.delAll(new File(directoryPath));
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	
	
}
