package com.lanleto.app.civil.year;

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
import com.lanleto.app.civil.year.model.CivilYearDetailedModel;
import com.lanleto.app.civil.year.model.CivilYearListModel;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for writing a yearly summary. With a "model" extra it edits that record; without one it
 * creates a new record for the year chosen on screen.
 */
public class CivilCreateYearAc extends CommonActivity implements OnClickListener{

	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;
	@ViewInject(R.id.choosePlanEnd)
	RelativeLayout choosePlanEnd;
	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;
	@ViewInject(R.id.choosePlanEndText)
	TextView choosePlanEndText;
	@ViewInject(R.id.backDate)
	TextView backDate;
	@ViewInject(R.id.nextDate)
	TextView nextDate;
	@ViewInject(R.id.datelabel)
	TextView datelabel;
	@ViewInject(R.id.dateChangeArea)
	RelativeLayout dateChangeArea;
	@ViewInject(R.id.btnpost)
	Button btnpost;
	@ViewInject(R.id.btnsearch)
	Button btnsearch;
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	@ViewInject(R.id.operCenter)
	LinearLayout operCenter;
	@ViewInject(R.id.task)
	EditText task;
	@ViewInject(R.id.content)
	EditText content;
	@ViewInject(R.id.startarrow)
	ImageView startarrow;
	@ViewInject(R.id.levelr)
	RelativeLayout levelr;
	@ViewInject(R.id.leveltext)
	EditText leveltext;
	@ViewInject(R.id.image_add)
	ImageView image_add;
	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;

	CivilYearDetailedModel model;
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PEOPLE=66;
	private LevelModel levelModel;
	private int changeDateCount = 0;
	DateFormat date = new DateFormat();
	private String postStr="";
	
	static int nums;
	private List<String> drr = new ArrayList<String>();
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	private Uri photoUri;
	private String sdcardPathDirTemp = Environment.getExternalStorageDirectory().getPath() + "/qixin/temp/";
	private String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/qixin/";
	private ArrayList<HashMap<String, String>> photolist;
	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 2315;
	public static final int CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE = 6742;

	private String filePath;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_civil_create_month_record);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("年度总结");
		title_ok.setVisibility(View.GONE);
		title_ok.setText("提交");
		datelabel.setText("考评年份");
		// Edit mode: the record is fetched again by its yearcheckid, and the fields are filled
		// only when that response arrives.
		if(getIntent().getSerializableExtra("model")!=null){
			model = (CivilYearDetailedModel)getIntent().getSerializableExtra("model");
			if(model!=null){
				getYearRecord();
			}
		}
		blindClick();
		// The self-assessment level row appears only when the server address contains "lh".
		// valibelFile and postDateToService use the same check, so all three must change together.
		if(getString(R.string.w_ip).contains("lh")){
			levelr.setVisibility(View.VISIBLE);
			levelr.setOnClickListener(this);
			leveltext.setOnClickListener(this);
			getLevel();	
		}
	}
	
	private void blindClick(){
		backDate.setOnClickListener(this);
		nextDate.setOnClickListener(this);
		backDate.setText("<上一年");
		nextDate.setText("下一年>");
		Calendar cal = Calendar.getInstance();
		Date nowDate = new Date();
		cal.setTime(nowDate);

		int year = cal.get(Calendar.YEAR);
		choosePlanStartText.setText(year+"年");
		
		// In edit mode images cannot be added. In create mode the target for the current year is
		// loaded, the slot counter and path list are reset, and the temp folder for camera shots
		// is created if it is missing.
		if(model!=null){
			image_add.setVisibility(View.GONE);
		}else{
			getDataFromService(year+"");
			image_add.setOnClickListener(this);
			image_add.setVisibility(View.VISIBLE);
			nums=6;
			drr.clear();
			if (!new File(sdcardPathDirTemp).exists()) {
				new File(sdcardPathDirTemp).mkdirs();// 创建文件夹
			}
		}
		choosePlanStart.setOnClickListener(this);
		choosePlanEnd.setOnClickListener(this);
		title_ok.setVisibility(View.GONE);
		title_ok.setOnClickListener(this);
		btnpost.setOnClickListener(this);
		btnsearch.setOnClickListener(this);
	}
	
	
	private void initView(){
		startarrow.setVisibility(View.GONE);
		dateChangeArea.setVisibility(View.GONE);
		choosePlanStartText.setText(model.getDyear());
		content.setText(model.getYearrecord());
		task.setText(model.getYeartarget());
		if(getString(R.string.w_ip).contains("lh")){
			leveltext.setText(model.getSelfchecklevelname());
			leveltext.setTag(model.getSelfchecklevel());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_add :
			new PopupWindows(this, v);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok://提交
		case R.id.btnpost:// 提交
			if (CommonUtils.isNetOk(this)) {
				
				valibelFile();
				
				
			} else {
				showToast("网络异常");
			}
			break;
		// changeDateCount is the year offset from the current year, where 0 is this year and -2 is
		// two years back. The first four characters of the helper's result are used as the year.
		case R.id.backDate :
			changeDateCount--;
			String timeback = date.getChageNianFirstDate(changeDateCount).substring(0, 4);
			choosePlanStartText.setText(timeback+"年");
			getDataFromService(timeback);
			// Stepping back from the current year re-enables "next year".
			if(changeDateCount < 0){
				nextDate.setClickable(true);
				nextDate.setTextColor(getResources().getColor(R.color.blue));
			}
			break;
		case R.id.nextDate :
			// "Next year" only works while the offset is negative. When the offset reaches 0 it is
			// greyed out again, so no year after the current one can be chosen.
			if(changeDateCount < 0){
				changeDateCount++;
				if(changeDateCount>=0){
					nextDate.setTextColor(getResources().getColor(R.color.text_gray));
					nextDate.setClickable(false);
				}
				String timenext = date.getChageNianFirstDate(changeDateCount).substring(0, 4);
				choosePlanStartText.setText(timenext+"年");
				getDataFromService(timenext);
			}
			break;
		case R.id.levelr :
		case R.id.leveltext:
			CustomAlertDialog noticeDialog = new CustomAlertDialog(this);
			if(levelModel!=null&&levelModel.getChecklevel()!=null&&levelModel.getChecklevel().size()>0){
				String[] levelarr = new String[levelModel.getChecklevel().size()];
				for(int i=0;i<levelModel.getChecklevel().size();i++){
					levelarr[i] = levelModel.getChecklevel().get(i).getName();
				}
				// The chosen level's name is shown, and its id is kept in the tag. The tag is what
				// gets posted as selfchecklevel.
				noticeDialog.setItemSingleClick("自我评价", levelarr,
						new CustomAlertDialogItemClickListener() {
							@Override
							public boolean itemclick(View view, int position, long index) {
								leveltext.setText(levelModel.getChecklevel().get(position).getName());
								leveltext.setTag(levelModel.getChecklevel().get(position).getId());
								return false;
							}
						});
			}
			break;
		case R.id.btnsearch :
			Intent intent = new Intent(this,CivilYearListAc.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the worker thread started by valibelFile. The request is a blocking call, and its
	 * raw reply is left in postStr.
	 */
	private void postDateToService(){
		List<File> fileList = new ArrayList<File>();
		// Each picked image is saved again under the app folder with a millisecond-based name. The
		// copies are uploaded as form fields file0, file1 and so on, in the order of drr.
		for (int n = 0; n < drr.size(); n++) {
			String newStr = sdcardPathDir + System.currentTimeMillis() + "_" + n + ".jpg";
			try {
				mmBimp.saveMyBitmap(newStr, drr.get(n));
				fileList.add(new File(newStr));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FormFile[] formfileArr = new FormFile[] {};
		if (fileList.size() > 0) {
			formfileArr = new FormFile[fileList.size()];
			for (int i = 0; i < formfileArr.length; i++) {
				formfileArr[i] = new FormFile(fileList.get(i).getName(),
						fileList.get(i), "file" + i,
						"application/octet-stream");
			}
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		// Editing sends m=mod with the record id. Creating sends m=add with the year, taken as the
		// digits before "年" in the label.
		if(model!=null){
			params.put("m", "mod");
			params.put("yearcheckid", model.getYearcheckid());
		}else{
			params.put("m", "add");
			String time = choosePlanStartText.getText().toString().substring(0, 4);
			params.put("dyear", time+"");
		}
		
		params.put("userid",
				SessionApplication.getInstance().getMobileno());
		params.put("password", SessionApplication.getInstance().getPassword());
		params.put("version", "2");
		if(getString(R.string.w_ip).contains("lh")){
			params.put("selfchecklevel", this.leveltext.getTag().toString());
		}
		// Text fields are converted with changeToUnicode before sending. The target is sent only
		// when it is not empty.
		params.put("yearrecord", CommonUtils.changeToUnicode(content
				.getText().toString()));
		if(task.getText().length()!=0){
			params.put("yeartarget", CommonUtils.changeToUnicode(task.getText().toString()
					));
		}
		String url =getString(R.string.w_ip) + getString(R.string.http_civil_year);
		// On an exception postStr stays empty, and the UI thread reports that as a data error.
		try {
			postStr = SocketHttpRequester.postString(url,
					params, formfileArr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the yearly target for the given year into the task field. A non-zero errorcode shows
	 * errordesc, and network failures are ignored.
	 */
	private void getDataFromService(String year) {
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();// 组装参数
		params.addBodyParameter("m", "gettargetinfo");
		params.addBodyParameter("userid",
				SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance()
				.getPassword());
		params.addBodyParameter("dyear", year+"");
		final HttpUtils http = new HttpUtils();
		String url =getString(R.string.w_ip) + getString(R.string.http_civil_year);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {
							JSONObject object = new JSONObject(result.result);
							String code = object.getString("errorcode");
							if("0".equals(code)){
								task.setText(object.getString("yeartarget"));
							}else{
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
	/**
	 * Asks for one record by id, with a page size of 1. The first entry of datalist replaces model
	 * before the view is filled.
	 */
	private void getYearRecord(){
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();// 组装参数
		params.addBodyParameter("m", "qry");
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("yearcheckid", model.getYearcheckid());
		params.addBodyParameter("qrytype", "2");
		params.addBodyParameter("pagesize", "1");
		params.addBodyParameter("currentpage", "1");
		final HttpUtils http = new HttpUtils();
		String url =getString(R.string.w_ip) + getString(R.string.http_civil_year);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						if(CommonUtils.isNotEmpty(result.result)){
							CivilYearListModel listmodel = new CivilYearListModel();
							listmodel = JSON.parseObject(result.result, CivilYearListModel.class);
							if("0".equals(listmodel.getErrorcode())&&listmodel.getDatalist()!=null&&listmodel.getDatalist().size()>0){
								model = listmodel.getDatalist().get(0);
								if(model!=null){
									initView();
								}
							}
						}else{
							showToast("获取数据失败");
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("获取数据失败");
					}
				});
	}
	
	/**
	 * The level dictionary comes from the quarterly endpoint. A non-zero errorcode detaches the
	 * level click listeners, so the choice dialog cannot be opened.
	 */
	private void getLevel() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "dict");
		String url =getString(R.string.w_ip) + getString(R.string.http_civil_quarter);
		final HttpUtils http = new HttpUtils(); 
		http.send(HttpMethod.POST,url ,params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if(CommonUtils.isNotEmpty(arg0.result)){
							levelModel = JSON.parseObject(arg0.result, LevelModel.class);
							if(!"0".equals(levelModel.getErrorcode())){
								showToast("数据异常");
								levelr.setOnClickListener(null);
								leveltext.setOnClickListener(null);
							}
						}
					}
				});
	}
	/**
	 * Bottom sheet offering camera, album or cancel. Both sources refuse once six thumbnails are
	 * shown, and every button closes the sheet.
	 */
	class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.mmitem_popupwindows,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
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
					if(images_layout.getChildCount() ==6){
						Toast.makeText(CivilCreateYearAc.this, "最多只能选6张图片",
		                        Toast.LENGTH_SHORT).show();
					}else{
						// Starts ClearMemoryService before the camera when free memory is below
						// 200 or total memory is below 1000, as these helpers report them.
						if (CommonUtils.getAvailMemory(CivilCreateYearAc.this) < 200
								|| SessionApplication.getInstance()
										.getPhoneTotalM() < 1000) {
							startService(new Intent(CivilCreateYearAc.this,
									ClearMemoryService.class));
						}
						// The path is kept in a field because the camera result carries only the
						// request code. onActivityResult reads it back from here.
						filePath = sdcardPathDirTemp + System.currentTimeMillis()
								+ ".JPEG";
						CameraUtils.Photo(CivilCreateYearAc.this, filePath, TAKE_PICTURE);
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(images_layout.getChildCount() ==6){
						Toast.makeText(CivilCreateYearAc.this, "最多只能选6张图片",
		                        Toast.LENGTH_SHORT).show();
					}else{
						Intent intent=new Intent();   
						// Tells the picker how many images are already shown.
						intent.putExtra("count", images_layout.getChildCount()+"");
						intent.setClass(CivilCreateYearAc.this,
								CirclePickPhotosActivity.class);
				
						startActivityForResult(intent, 9999);// 相册选择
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
		// Deleting the whole app folder also removes the temp subfolder. This covers both the
		// camera shots and the copies made for upload.
		File vFile = new File(sdcardPathDir);
		if (vFile.exists()) {
			CameraUtils.deleteFile(vFile);
		}
		super.onDestroy();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	 }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 9999:
			if(data != null){
				// The album returns one comma-separated string of paths. They are handled last to
				// first, and an entry is skipped when its URL-decoded path does not exist.
				String imgUrls = data.getExtras().getString("imagePaths");
				if(imgUrls != null){
					String[] paths = imgUrls.split(",");
					for(int i=paths.length-1;i>=0;i--){
						try {
							String imgUrl=paths[i];
							String path=URLDecoder.decode(imgUrl,"UTF-8");
							File tempFile = new File(path);
							if(tempFile.exists()){
							startPhotoZoom(path);
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						}
				}
			}
			break;
		case TAKE_PICTURE :
			if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
				if(drr.size() < 7){
					try {
						if(filePath!=null){
							startPhotoZoom(filePath);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Adds one image: a compressed bitmap, its path in drr and the bitmap in delete_bitmaps. These
	 * share the thumbnail's index in images_layout, so the three must stay in step. nums counts
	 * the slots still free out of six.
	 */
	private void startPhotoZoom(String filePath) throws IOException{
		Bitmap bitmap = ImageUtils.comp(mmBimp.getLocalBitmap(filePath),300,400);
		drr.add(filePath);
		nums--;
		delete_bitmaps.add(bitmap);
		final View images_view = View.inflate(this,
				R.layout.mmitem_published_grida, null);
		ImageView image = (ImageView) images_view
				.findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		// Tapping a thumbnail finds its position among the first six children. It removes the path
		// at that index and recycles the bitmap before the view itself is removed. At five
		// remaining thumbnails the add button returns.
		images_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nums++;
				if (images_view == images_layout
						.getChildAt(0)) {
					drr.remove(0);
					delete_bitmaps.remove(0).recycle();
				}
				if (images_view == images_layout
						.getChildAt(1)) {
					drr.remove(1);
					delete_bitmaps.remove(1).recycle();
				}
				if (images_view == images_layout
						.getChildAt(2)) {
					drr.remove(2);
					delete_bitmaps.remove(2).recycle();
				}
				if (images_view == images_layout
						.getChildAt(3)) {
					drr.remove(3);
					delete_bitmaps.remove(3).recycle();
				}
				if (images_view == images_layout
						.getChildAt(4)) {
					drr.remove(4);
					delete_bitmaps.remove(4).recycle();
				}
				if (images_view == images_layout
						.getChildAt(5)) {
					drr.remove(5);
					delete_bitmaps.remove(5).recycle();
				}
				images_layout.removeView(images_view);
				if(images_layout.getChildCount() ==5){
					image_add.setVisibility(View.VISIBLE);
				}
			}
		});
		images_layout.addView(images_view);
		// Six thumbnails is the limit, so the add button is hidden.
		if(images_layout.getChildCount() ==6){
			image_add.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * The summary text is required, and in "lh" builds a level is required too. When both pass,
	 * the spinner replaces the buttons and the post runs off the UI thread.
	 */
	private void valibelFile(){
		if (content.getText().length() == 0) {
			showToast("请填写总结内容");
		}else if(getString(R.string.w_ip).contains("lh")&&leveltext.getText().length()==0){
			showToast("请自我评定");
		}else{
			centerloading.setVisibility(View.VISIBLE);
			operCenter.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Cleared first so that a reply left from an earlier attempt is never read as
					// this one's.
					postStr = "";
					postDateToService();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (CommonUtils.isNotEmpty(postStr)) {
								try {
									JSONObject object = new JSONObject(
											postStr).getJSONObject("response")
											.getJSONObject("info");
									// Success is response.info.code "0". It opens the list,
									// returns RESULT_OK and closes. Any other outcome shows the
									// message and restores the buttons.
									if ("0".equals(object.getString("code"))){
										Intent intent = new Intent(CivilCreateYearAc.this,CivilYearListAc.class);
										startActivity(intent);
										setResult(RESULT_OK);
										finish();
									}else {
										showToast(object.getString("msg"));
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
	}
}
