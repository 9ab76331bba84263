package com.lanleto.app.civil.post;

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

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.circle.CirclePickPhotosActivity;
import com.lanleto.app.civil.post.model.PostDetailedModel;
import com.lanleto.app.plan.util.DateFormat;
import com.lanleto.common.CommonActivity;
import com.lanleto.utils.CameraUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作计划
 */
public class PostInstructonCreateAc extends CommonActivity implements
		View.OnClickListener {
	
	@ViewInject(R.id.dateChangeArea)
	RelativeLayout dateChangeArea;//日期切换区域
	@ViewInject(R.id.backDate)
	TextView backDate;
	@ViewInject(R.id.nextDate)
	TextView nextDate;
	@ViewInject(R.id.choosePlanStart)
	RelativeLayout choosePlanStart;
	@ViewInject(R.id.choosePlanStartText)
	TextView choosePlanStartText;//开始日期
	@ViewInject(R.id.choosePlanEndText)
	TextView choosePlanEndText;//结束日期
	private int changeDateCount = 0;
	DateFormat date = new DateFormat();//时间操作类
	SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	private String targetDate ="";
	
	@ViewInject(R.id.post)
	EditText post;
	@ViewInject(R.id.duty)
	EditText duty;
	@ViewInject(R.id.target)
	EditText target;
	
	@ViewInject(R.id.btnpost)
	Button btnpost;
	@ViewInject(R.id.btnsearch)
	Button btnsearch;
	private String postStr ="";
	@ViewInject(R.id.operCenter)
	LinearLayout operCenter;
	@ViewInject(R.id.centerloading)
	ProgressBar centerloading;
	
	@ViewInject(R.id.title_text)
	TextView title_text;
	@ViewInject(R.id.title_left)
	RelativeLayout title_left;
	@ViewInject(R.id.title_right)
	RelativeLayout title_right;
	@ViewInject(R.id.title_ok)
	TextView title_ok;
	@ViewInject(R.id.image_add)
	ImageView image_add;
	
	@ViewInject(R.id.titleloading)
	ProgressBar titleloading;
	
	@ViewInject(R.id.images_layout)
	LinearLayout images_layout;
	
	private Uri photoUri;

	public static final int CHOICE_CUSTOM_ACTIVITY_REQUEST_CODE = 2315;
	public static final int CHOICE_CUSTCOMPANY_ACTIVITY_REQUEST_CODE = 6742;

	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PEOPLE = 66;
	private String filePath;
	private ArrayList<HashMap<String, String>> photolist;


	/**
	 * Static count of photo slots still free. It starts at 6 for a new plan, drops by one per
	 * added photo and rises by one per removed photo. Being static, it is shared by every instance
	 * of this screen.
	 */
	static int nums;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_create_post_instruction);
		ViewUtils.inject(this);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("工作计划");
		// The title depends on the configured server address; when it contains "ganbukaohe", this
		// text replaces the one set just above.
		if(getString(R.string.w_ip).contains("ganbukaohe")){
			title_text.setText("岗位说明书");
		}
		
		title_ok.setVisibility(View.GONE);
		title_ok.setText("提交");
		
		// A "model" extra means an existing plan is being edited. The fields are prefilled from
		// it, and the year switcher is hidden so the year cannot change.
		if(getIntent().getSerializableExtra("model")!=null){
			model = (PostDetailedModel) getIntent().getSerializableExtra("model");
			if(model!=null){
				duty.setText(model.getPost());
				target.setText(model.getYeartarget());
				post.setText(model.getPosttext());
				dateChangeArea.setVisibility(View.GONE);
			}
			
		}
		blindClick();
	}

	private void blindClick() {
		backDate.setOnClickListener(this);
		nextDate.setOnClickListener(this);
		backDate.setText("<上一年");
		nextDate.setText("下一年>");
		Calendar cal = Calendar.getInstance();
		Date nowDate = new Date();
		cal.setTime(nowDate);
		int Year   = cal.get(Calendar.YEAR);
		choosePlanStartText.setText(Year+"年");
		// Edit mode offers no photo picking and keeps the plan's own year. Only a new plan resets
		// the slot count and the path list and makes sure the temp folder for camera shots exists.
		if(model!=null){
			choosePlanStartText.setText(model.getDyear()+"年");
			dateChangeArea.setVisibility(View.GONE);
			image_add.setVisibility(View.GONE);
		}else{
			image_add.setOnClickListener(this);
			image_add.setVisibility(View.VISIBLE);
			nums = 6;
			drr.clear();
			if(!new File(sdcardPathDirTemp).exists()) {
				new File(sdcardPathDirTemp).mkdirs();
			}
		}
		btnpost.setOnClickListener(this);
		btnsearch.setOnClickListener(this);
		title_ok.setVisibility(View.GONE);
		title_ok.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		String timeback;
		String timenext;
		switch (v.getId()) {
		case R.id.image_add:
			new PopupWindows(this, v);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.title_ok:
		case R.id.btnpost:
			if (CommonUtils.isNetOk(this)){
				valibelFile();
			}else{
				showToast("网络异常");
			}
			break;
		case R.id.backDate:
			// changeDateCount is a year offset from the current year; -1 is the year before. Only
			// the first four characters of the returned date are shown as the year.
			changeDateCount--;
			timeback = date.getChageNianFirstDate(changeDateCount).substring(0,4);
			choosePlanStartText.setText(timeback+"年");
			break;
		case R.id.nextDate:
			changeDateCount++;
			timenext = date.getChageNianFirstDate(changeDateCount).substring(0,4);
			choosePlanStartText.setText(timenext+"年");
			break;
		case R.id.btnsearch:
			Intent intent = new Intent(PostInstructonCreateAc.this,PostInstructionListAc.class);
			startActivity(intent);
			break;
		}
	}

	private List<String> drr = new ArrayList<String>();
	private List<Bitmap> delete_bitmaps = new ArrayList<Bitmap>();
	
	private String sdcardPathDirTemp = Environment.getExternalStorageDirectory().getPath()+"/qixin/temp/";
	private String sdcardPathDir = Environment.getExternalStorageDirectory().getPath()+"/qixin/";
	PostDetailedModel model;
	/**
	 * Runs on a worker thread from valibelFile, so it must not touch views beyond reading text.
	 * Each selected image is saved again under sdcardPathDir with a millisecond name before
	 * upload. A failed save is left out of the list.
	 */
	private void postDataToService(){
		List<File> uploadFileList = new ArrayList<File>();
		for(int n=0;n<drr.size();n++){
			String newPath=sdcardPathDir+System.currentTimeMillis()+"_"+n+".jpg";
			try {
				mmBimp.saveMyBitmap(newPath, drr.get(n));
				uploadFileList.add(new File(newPath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// With no images an empty array, never null, goes to the requester. The parts are named
		// file0, file1 and so on, in the order of drr.
		FormFile[] formfileArr = new FormFile[]{};
		if (uploadFileList.size() > 0) {
			formfileArr = new FormFile[uploadFileList.size()];
			for (int i = 0; i < formfileArr.length; i++) {
				formfileArr[i] = new FormFile(uploadFileList.get(i).getName(),
						uploadFileList.get(i),
						"file"+ i,
						"application/octet-stream");
			}
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// "mod" with the plan's postid updates the plan; "add" creates a new one.
		if(model!=null){
			params.put("m", "mod");
			params.put("postid", model.getPostid());
		}else{
			params.put("m", "add");
		}
		params.put("version", "2");
		params.put("userid", SessionApplication.getInstance().getMobileno());
		params.put("password", SessionApplication.getInstance().getPassword());
		params.put("post", CommonUtils.changeToUnicode(duty.getText().toString()));
		params.put("posttext", CommonUtils.changeToUnicode(post.getText().toString()));
		params.put("yeartarget",  CommonUtils.changeToUnicode(target.getText().toString()));
		// The year label looks like "NNNN年", so its first four characters are the year sent as
		// dyear.
		params.put("dyear", choosePlanStartText.getText().toString().substring(0, 4));
		String url = getString(R.string.w_ip)+ getString(R.string.http_civil_post);
		try {
			// On any exception postStr stays empty, and the caller reports that as a data error.
			postStr = SocketHttpRequester.postString(url, params, formfileArr);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		// sdcardPathDirTemp lies inside sdcardPathDir, so this removes both the camera shots and
		// the upload copies.
		File vFile = new File(sdcardPathDir);
		if (vFile.exists()) {
			CameraUtils.deleteFile(vFile);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PostInstructonCreateAc.TAKE_PICTURE:
			// filePath was set just before the camera was launched; without it there is nothing to
			// load.
			if (requestCode == PostInstructonCreateAc.TAKE_PICTURE
					&& resultCode == RESULT_OK
					&& drr.size() < 7) {
				try {
					if (this.filePath != null) {
						this.startPhotoZoom(this.filePath);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;

			// Result from the photo picker: a comma-separated list of URL-encoded paths. It is
			// walked from last to first, so images are appended in reverse pick order. A path
			// whose decoded file is missing is skipped.
			case 9999:
				if(data!=null){
					String imgUrls = data.getExtras().getString("imagePaths");
					if(imgUrls!=null){
						String[] imagePathArr = imgUrls.split(",");
						for(int i=imagePathArr.length-1;i>=0;i--){
							try {
								String path = URLDecoder.decode(imagePathArr[i],"UTF-8");
								File tempFile = new File(path);
								if(tempFile.exists()){
								this.startPhotoZoom(path);}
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
	 * drr, delete_bitmaps and the children of images_layout are parallel lists in the same order.
	 * Every add and remove must touch all three, or a tap removes the wrong entry.
	 */
	private void startPhotoZoom(String uri) throws IOException{
		Bitmap bitmap = ImageUtils.comp(mmBimp.getLocalBitmap(uri), 300, 400);
		drr.add(uri);
		nums--;
		delete_bitmaps.add(bitmap);
		final View images_view = View.inflate(PostInstructonCreateAc.this, R.layout.mmitem_published_grida, null);
		ImageView image = (ImageView) images_view.findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		images_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nums++;//恢复数量
				// The position lookup must happen before removeView below, while the tapped view
				// is still in the layout. Only positions 0 to 5 are checked, matching the
				// six-image cap.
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
					delete_bitmaps.remove(2).recycle();;
				}
				if(images_view==images_layout.getChildAt(3)){
					drr.remove(3);
					delete_bitmaps.remove(3).recycle();;
				}
				if(images_view==images_layout.getChildAt(4)){
					drr.remove(4);
					delete_bitmaps.remove(4).recycle();;
				}
				if(images_view==images_layout.getChildAt(5)) {
					drr.remove(5);
					delete_bitmaps.remove(5).recycle();;
				}
				images_layout.removeView(images_view);
				// Going from 6 children down to 5 frees a slot, so the add button comes back.
				if(images_layout.getChildCount()==5){
					image_add.setVisibility(View.VISIBLE);
				}
			}
		});
		images_layout.addView(images_view);
		// With six images the add button is hidden. The popup checks the same count again.
		if(images_layout.getChildCount()==6){
			image_add.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fields are checked in screen order, and only the first empty one is reported. When all are
	 * filled, the buttons are swapped for a spinner, the upload runs off the main thread, and the
	 * reply is handled back on it.
	 */
	private void valibelFile(){
	  if(duty.getText().length()==0){
		  showToast("请填写岗位职务");
	  }else if(post.getText().length()==0){
		  showToast("请填写岗位职责说明");
	  }else if(target.getText().length()==0){
		  showToast("请填写年度工作目标");
	  }else{
			centerloading.setVisibility(View.VISIBLE);
				operCenter.setVisibility(View.GONE);
				  
		  new Thread(new Runnable() {
				@Override
				public void run() {
					// Cleared first, so a reply from an earlier attempt is never read as this one.
					postStr = "";
					postDataToService();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(CommonUtils.isNotEmpty(postStr)){
								try {
									JSONObject info = new JSONObject(postStr).getJSONObject("response")
											.getJSONObject("info");
									// Code "0" means success: open the list, report RESULT_OK to
									// the caller and close. Any other code shows the server
									// message and brings the buttons back.
									if ("0".equals(info.getString("code"))) {
										Intent intent = new Intent(PostInstructonCreateAc.this,PostInstructionListAc.class);
										startActivity(intent);
										setResult(RESULT_OK);
										finish();
									}else{
										showToast(info.getString("msg"));
										centerloading.setVisibility(View.GONE);
										operCenter.setVisibility(View.VISIBLE);
									}
							  }catch (JSONException e) {
								  centerloading.setVisibility(View.GONE);
									operCenter.setVisibility(View.VISIBLE);
								  e.printStackTrace();
  							  }		
							  }else{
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
	
	/**
	 * Shows itself from the constructor, anchored to the bottom of the parent. The background
	 * drawable together with outside touch lets a tap outside dismiss it.
	 */
	class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.mmitem_popupwindows,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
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
					// Six images are the cap; the same limit hides the add button.
					if (images_layout.getChildCount() == 6) {
						Toast.makeText(PostInstructonCreateAc.this,"最多只能选6张图片", Toast.LENGTH_SHORT).show();
					} else {
						if (CommonUtils.getAvailMemory(PostInstructonCreateAc.this)<200||SessionApplication.getInstance().getPhoneTotalM()<1000) {
							startService(new Intent(PostInstructonCreateAc.this, ClearMemoryService.class));
						}
						// Kept in a field because the camera result does not carry the path back;
						// onActivityResult reads it from here.
						filePath = sdcardPathDirTemp+ System.currentTimeMillis() + ".JPEG";
						CameraUtils.Photo(PostInstructonCreateAc.this,filePath, TAKE_PICTURE);
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						if (images_layout.getChildCount() == 6) {
							Toast.makeText(PostInstructonCreateAc.this, "最多只能选6张图片", Toast.LENGTH_SHORT).show();
						}else{
							Intent i = new Intent();
							// The picker receives the number of images already chosen, as a
							// string.
							i.putExtra("count", images_layout.getChildCount()+ "");
							i.setClass(PostInstructonCreateAc.this,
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
