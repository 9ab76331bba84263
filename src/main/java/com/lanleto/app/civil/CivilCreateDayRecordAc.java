package com.lanleto.app.civil;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import android.widget.DatePicker;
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
import com.lanleto.app.civil.model.CivilDetailedModel;
import com.lanleto.app.civil.model.LevelModel;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.CustomAlertDialog;
import com.lanleto.custview.CustomAlertDialog.CustomAlertDialogItemClickListener;
import com.lanleto.utils.CameraUtils;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CivilCreateDayRecordAc extends CommonActivity implements OnClickListener  {
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.indate)
	RelativeLayout indate;
	@ViewInject(R.id.indatetext)
	EditText indatetext;
	@ViewInject(R.id.btnpost)
	Button btnpost;
	@ViewInject(R.id.btnsearch)
	Button btnsearch;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.content)
	EditText content;
	@ViewInject(R.id.operCenter)
	LinearLayout operCenter;

	private ArrayList<HashMap<String, String>> photolist;

	@ViewInject(R.id.image_add)
	ImageView image_add;
	@ViewInject(R.id.startarrow)
	ImageView startarrow;
	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;

	@ViewInject(R.id.levelr)
	RelativeLayout levelr;
	@ViewInject(R.id.leveltext)
	EditText leveltext;
	
	CivilDetailedModel model;
	
	private LevelModel levelModel;

	private static final int CHOOSE_PEOPLE=66;
	private Uri photoUri;
	private String filePath;
	private static final int TAKE_PICTURE = 0;
	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 2315;
	public static final int CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE=6742;
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	
	private String postStr="";
	private List<String> drr=new ArrayList<String>();

	private List<Bitmap> delete_bitmaps=new ArrayList<Bitmap>();
	private String sdcardPathDirTemp=Environment.getExternalStorageDirectory().getPath()+ "/qixin/temp/";
	private String sdcardPathDir=Environment.getExternalStorageDirectory().getPath()+ "/qixin/";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.civil_create_day_record);
		ViewUtils.inject(this);
		
		// A model extra puts the screen in edit mode. Without it, a new record is created.
		if(getIntent().getSerializableExtra("model")!=null){
			model=(CivilDetailedModel)getIntent().getSerializableExtra("model");
		}
		
		title_left.setVisibility(RelativeLayout.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setVisibility(RelativeLayout.VISIBLE);
		title_text.setText("每日记实");
		title_ok.setVisibility(RelativeLayout.GONE);
		title_ok.setText("提交");
		// The level row and the level dictionary request apply only when w_ip contains "lh". The
		// same check gates the level text in blindClick.
		if(getString(R.string.w_ip).contains("lh")){
			levelr.setVisibility(RelativeLayout.VISIBLE);
			levelr.setOnClickListener(this);
			leveltext.setOnClickListener(this);
			getLevel();
		}
		
		blindClick();
	}
	private void valibelFile(){
		
		if (content.getText().length() == 0) {
			showToast("请填写总结内容");
		} else if (indatetext.getText().length() == 0) {
			showToast("请选择日期");
		} else{
			// operCenter is hidden while the post runs, which keeps the submit buttons out of
			// reach until the reply restores them.
			centerloading.setVisibility(RelativeLayout.VISIBLE);
			operCenter.setVisibility(RelativeLayout.GONE);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// postStr is cleared before each post, so an earlier reply is never read
					// again. If the request throws, postStr stays empty and the "数据错误" branch
					// runs.
					postStr="";
					postDataToService();
					// The reply is handled on the UI thread because it changes views and starts
					// activities.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(CommonUtils.isNotEmpty(postStr)){
								 JSONObject info;
								try {
									info = new JSONObject(postStr)
									.getJSONObject("response")
									.getJSONObject("info");
								
							String code = info.getString("code");
							// Only code "0" counts as success. On success this page opens
							// CivilMainAc, returns RESULT_OK and closes. Any other code shows the
							// server's msg and brings the buttons back.
							if ("0".equals(code)) {
								Intent intent = new Intent(
										CivilCreateDayRecordAc.this,
										CivilMainAc.class);
								startActivity(intent);
								CivilCreateDayRecordAc.this.setResult(RESULT_OK);
								CivilCreateDayRecordAc.this.finish();
								
							} else {
									showToast(info.getString("msg"));
									centerloading
									.setVisibility(RelativeLayout.GONE);
							operCenter
									.setVisibility(RelativeLayout.VISIBLE);
								}
							
							 } catch (JSONException e) {
										centerloading
												.setVisibility(RelativeLayout.GONE);
										operCenter
												.setVisibility(RelativeLayout.VISIBLE);
										e.printStackTrace();
									}
							}else {
								centerloading.setVisibility(RelativeLayout.GONE);
								operCenter.setVisibility(RelativeLayout.VISIBLE);
								showToast("数据错误");
							}
							
						}
					});
				}
			}).start();
		}
	}
	/**
	 * <p>
	 * 注册点击事件,提交点击事件
	 * </p>
	 */
	private void blindClick() {
		title_ok.setOnClickListener(this);
		title_ok.setVisibility(View.GONE);

		btnpost.setOnClickListener(this);
		btnsearch.setOnClickListener(this);
		
		// Only a new record gets a date picker and image adding. In edit mode the date comes from
		// the model and images cannot be added.
		if (model == null) {
			indate.setOnClickListener(this);
			indatetext.setOnClickListener(this);
			SimpleDateFormat format_t = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			String today = format_t.format(date);
			indatetext.setText(today);
			
			

			image_add.setOnClickListener(this);
			image_add.setVisibility(RelativeLayout.VISIBLE);
			// nums is static, so it is shared by every instance of this screen. It counts free
			// image slots: it starts at 6, drops on each add and rises on each removal.
			nums = 6;
			drr.clear();
			if (!new File(sdcardPathDirTemp).exists()) {
				new File(sdcardPathDirTemp).mkdirs();
			}
			
		} else {

			image_add.setVisibility(RelativeLayout.GONE);
			startarrow.setVisibility(RelativeLayout.INVISIBLE);
			
			indatetext.setText(DateUtils.formatDate(model.getStartdate()));
			
			content.setText(model.getRecord());
			if(getString(R.string.w_ip).contains("lh")){
				leveltext.setText(model.getSelfchecklevelname());
				leveltext.setTag(model.getSelfchecklevel());
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.image_add:
			new PopupWindows(CivilCreateDayRecordAc.this, v);
			break;
		case R.id.title_left:
			CivilCreateDayRecordAc.this.finish();

			break;
		case R.id.title_ok:
		case R.id.btnpost:
			if (CommonUtils.isNetOk(CivilCreateDayRecordAc.this)) {
				valibelFile();
			} else {
				showToast("网络异常");
			}
			break;
			case R.id.levelr:
			case R.id.leveltext:
				CustomAlertDialog noticeDialog = new CustomAlertDialog(CivilCreateDayRecordAc.this);
				if(levelModel!=null&&levelModel.getChecklevel()!=null&&levelModel.getChecklevel().size()>0){
					
					String[] levelarr=new String[levelModel.getChecklevel().size()];
					for(int i=0;i<levelModel.getChecklevel().size();i++ ){
						levelarr[i]=levelModel.getChecklevel().get(i).getName();
					}
					noticeDialog.setItemSingleClick("自我评价",
							levelarr, new CustomAlertDialogItemClickListener() {							
								@Override
								public boolean itemclick(View view, int position, long id) {								
									leveltext.setText(levelModel.getChecklevel().get(position).getName());
									leveltext.setTag(levelModel.getChecklevel().get(position).getId());
									return false;
								}
							});
				}
			
			break;
		case R.id.btnsearch:
			Intent intent = new Intent(CivilCreateDayRecordAc.this,
							CivilMainAc.class);
					startActivity(intent);
			break;
		case R.id.indate:
		case R.id.indatetext:
			new DatePickerDialog(this, startTime, dateAndTime
					.get(Calendar.YEAR), dateAndTime
					.get(Calendar.MONTH), dateAndTime
					.get(Calendar.DAY_OF_MONTH)).show();
			break;

		default:

			break;
		}

	}

	final OnDateSetListener startTime = new OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			Calendar nowDate = Calendar.getInstance();
			
			// t is now minus the picked date, and the picked date keeps the time of day from when
			// dateAndTime was created. Integer division floors it to whole days: 7.5 days ago
			// gives day = 7 and is accepted, while 8 days ago gives 8 and is rejected.
			long t = nowDate.getTimeInMillis() - dateAndTime.getTimeInMillis();
			// A negative t means the picked date is later than now.
			if (t < 0) {
				showToast("所做工作记实不能大于当前时间");
			} else {
				long ss = 1000; // 毫秒
				long mi = ss * 60;
				long hh = mi * 60;
				long dd = hh * 24;

				long day = t / dd;
				if (day > 7) {
					showToast("所做工作记实超出时效");
				} else {
					indatetext
							.setText(fmtDateAndTime.format(dateAndTime
									.getTime()));
				}
			}

		}
	};

	private void postDataToService() {
		
		List<File> uploadFileList=new ArrayList<File>();
		
		for (int n=0;n<drr.size();n++) {
			// Each selected image is written again under sdcardPathDir, and that copy is what gets
			// uploaded.
			String newPath=sdcardPathDir+System.currentTimeMillis() + "_" + n + ".jpg";
			   try {
				mmBimp.saveMyBitmap(newPath,drr.get(n));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			 uploadFileList.add(new File(newPath));
		}
		  // When there are no images, an empty array is passed, so the post carries only the form
		  // fields.
		  FormFile[] formfileArr=new FormFile[0];
	      if(uploadFileList.size()>0){
	    	   formfileArr= new FormFile[uploadFileList.size()];
	    	  for (int i = 0; i < formfileArr.length; i++) {
	    		  // Upload parts are named file0, file1, and so on, in drr order.
	    		  formfileArr[i]=new FormFile(uploadFileList.get(i).getName(), uploadFileList.get(i), "file"
					+ i, "application/octet-stream");
	    	  }
	      }
		
		String url=getString(R.string.w_ip)+getString(R.string.http_civil);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", SessionApplication.getInstance().getMobileno());
		params.put("password", SessionApplication.getInstance().getPassword());
		// With no model this posts a new record ("add"). With a model it edits that record ("mod")
		// and needs its workrecordid.
		if (model == null) {
			params.put("m", "add");
		} else {
			params.put("m", "mod");
			params.put("workrecordid", model.getWorkrecordid());
		}
		params.put("version", "2");
		params.put("record", CommonUtils.changeToUnicode(content.getText().toString()));
		params.put("recordtype", "7");
		// The date text is sent without dashes, so "2024-05-01" becomes "20240501". startdate and
		// enddate always hold the same day.
		params.put("startdate", indatetext.getText().toString().replace("-", ""));
		params.put("enddate", indatetext.getText().toString().replace("-", ""));
		try {
			postStr = SocketHttpRequester.postString(url, params,	formfileArr);
		 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void getLevel(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		params.addBodyParameter("password", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("m", "dict");
		String url=getString(R.string.w_ip)+getString(R.string.http_civil_quarter);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(CommonUtils.isNotEmpty(arg0.result)){
					
					levelModel = JSON.parseObject(arg0.result, LevelModel.class);
				
					// Any errorcode other than "0" detaches the level click listeners, so the
					// level chooser can no longer open.
					if(!("0".equals(levelModel.getErrorcode()))){
						showToast("数据异常");
						levelr.setOnClickListener(null);
						leveltext.setOnClickListener(null);
					}
				}
			}
		});
	}

	private void startPhotoZoom(String path) throws IOException {
		// The preview is scaled with bounds of 300 by 400. Each bitmap is kept in delete_bitmaps
		// so it can be recycled when its preview is removed.
		Bitmap	bitmap = ImageUtils.comp(mmBimp.getLocalBitmap(path), 300f, 400f);
		drr.add(path);
		nums -= 1;
		
		delete_bitmaps.add(bitmap);
		final View  images_view = View.inflate(this, R.layout.mmitem_published_grida, null);

		ImageView image = (ImageView) images_view.findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		
		images_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nums++;
				// The lists drr and delete_bitmaps and the children of images_layout must stay in
				// the same order, so the tapped view's child index is also its index in both
				// lists. Only one branch can match, because the view is still in the layout while
				// these checks run.
				if(images_view==images_layout.getChildAt(0)){
					drr.remove(0);
					delete_bitmaps.remove(0).recycle();
					
				}
					
				if(images_view==images_layout.getChildAt(1)){
					drr.remove(1);
					delete_bitmaps.remove(1).recycle();
				}
				if(images_view==images_layout.getChildAt(2)){
					drr.remove(2);
					delete_bitmaps.remove(2).recycle();
				}
			
				if(images_view==images_layout.getChildAt(3)){
					drr.remove(3);
					delete_bitmaps.remove(3).recycle();
				}
				if(images_view==images_layout.getChildAt(4)){
					drr.remove(4);
					delete_bitmaps.remove(4).recycle();
				}
				if(images_view==images_layout.getChildAt(5)){
					drr.remove(5);
					delete_bitmaps.remove(5).recycle();
				}		
				// The view is removed only after the index checks above, because getChildAt needs
				// it still in place to find its position.
				images_layout.removeView(images_view);
				// A count of 5 here means the layout was full at 6 before this removal, so the add
				// button comes back.
				if(images_layout.getChildCount()==5){
					image_add.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		images_layout.addView(images_view);
		// Six previews is the limit, which matches the "最多只能选6张图片" checks in the popup. The add
		// button hides once six are shown.
		if(images_layout.getChildCount()==6){
			image_add.setVisibility(View.GONE);
		}
	
	}
	@Override
	public void onDestroy() {
		// This deletes the whole sdcardPathDir, which includes the temp folder for camera shots
		// and the copies made for upload.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
	
		case TAKE_PICTURE:

			if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK
					&& drr.size() < 7) {

				try {
					if (filePath != null)
						startPhotoZoom(filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 9999:

	
			
			Intent intent = data;

			if (intent != null) {

				Bundle b = intent.getExtras();
				String imgUrls = b.getString("imagePaths");
				// 选中的图片路径以逗号分隔，逐个加入本页面
				if (imgUrls != null) {
		
					String[] b1=imgUrls.split(",");
					// Paths from the picker are comma-separated. They are added from last to
					// first, and any path whose decoded file does not exist is skipped.
					for (int i = b1.length - 1; i >= 0; i--) {
						try {
							String path= URLDecoder.decode(b1[i], "UTF-8");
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
	static int nums;

	/**
	 * 采集图片
	 * <p>
	 * 拍照或者从手机相册中获取
	 * </p>
	 */
	class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View
					.inflate(mContext, R.layout.mmitem_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// The empty background together with focusable and outside-touchable lets a touch
			// outside the popup dismiss it.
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
						Toast.makeText(CivilCreateDayRecordAc.this, "最多只能选6张图片",Toast.LENGTH_SHORT).show();
					} else {
						// ClearMemoryService is started before the camera opens when either memory
						// figure falls below its threshold.
						if (CommonUtils.getAvailMemory(CivilCreateDayRecordAc.this) < 200 || 
								SessionApplication.getInstance().getPhoneTotalM()<1000) {
							startService(new Intent(
									CivilCreateDayRecordAc.this,
									ClearMemoryService.class));
						}
						// The camera result only carries a result code, so the target path is kept
						// in filePath. onActivityResult reads it under TAKE_PICTURE.
						filePath = sdcardPathDirTemp + System.currentTimeMillis()
								+ ".JPEG";
						CameraUtils.Photo(CivilCreateDayRecordAc.this,filePath, TAKE_PICTURE);
					}

					dismiss();

				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(CivilCreateDayRecordAc.this,"最多只能选6张图片", Toast.LENGTH_SHORT).show();
					} else {
						Intent i = new Intent();
						// The current image count is sent as a string so the picker knows how many
						// images are already shown.
						i.putExtra("count", (images_layout.getChildCount()) + "");
						i.setClass(CivilCreateDayRecordAc.this,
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

		}

	}

}
