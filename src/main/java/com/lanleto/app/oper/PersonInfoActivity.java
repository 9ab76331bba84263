package com.lanleto.app.oper;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.cv.CVOperIndexAc;
import com.lanleto.common.CommonActivity;
import com.lanleto.custview.ChooseDialog;
import com.lanleto.custview.LoadingDialog;
import com.lanleto.utils.ClearMemoryService;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.download.AsynImageLoader;
import com.lanleto.utils.download.FileAssist;
import com.lanleto.utils.security.SecurityUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Profile screen. It shows session user fields and loads the avatar. Taking or picking a photo
 * leads to a 120x120 square crop, which is then uploaded.
 */
public class PersonInfoActivity extends CommonActivity implements View.OnClickListener{
	
	private TextView company;
	private TextView leader;
	private ImageView userIcon;
	private RelativeLayout updateIcon;
	private RelativeLayout moreinfo;
	private TextView companyname, opername, moble, depert, depertflag,operid,paroper;
	String url;
	String namespace;

	public static String dir;
	public static String defaultPhotoDir;
	public static String saveDir;
	public static final int PHOTO_SELECT_CODE = 1;
	public static final int PHOTO_CAMERA_CODE = 2;
	public static final int PHOTORESOULT = 3;
	public static final int PHOTOR_ROTAING_CODE = 4;
	public static final int PHOTOR_TOROTAING_CODE = 5;
	public static final int PHOTOR_QRCODESCANING_CODE = 6;
	static {
		// Paths are built once at class load from the external storage root.
		dir = Environment.getExternalStorageDirectory() + "/Precise";
		defaultPhotoDir = Environment.getExternalStorageDirectory()
				+ "/DCIM/Camera";
		saveDir = Environment.getExternalStorageDirectory() + "/Precise/image";
	}

	/**
	 * Fixed files: the camera writes userface.jpg and the crop writes userface_crop.jpg. Both are
	 * deleted only after a successful upload.
	 */
	private File photoTakeFile = new File(saveDir + "/userface.jpg");
	public Uri baseUri = Uri.fromFile(photoTakeFile);

	private File photoCrop = new File(saveDir + "/userface_crop.jpg");
	public Uri photoCropUri = Uri.fromFile(photoCrop);

	/**
	 * 0 matches Activity.RESULT_CANCELED; the -1 checks below match RESULT_OK.
	 */
	public static final int NONE = 0;
	private LoadingDialog loadDialog;
	
	private AsynImageLoader asynImageLoader = new AsynImageLoader();
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		// Starts ClearMemoryService when available memory is under 200 or total phone memory is
		// under 1000, in the units those helpers return.
		if (CommonUtils.getAvailMemory(this)<200 ||
				SessionApplication.getInstance().getPhoneTotalM()<1000) {
			startService(new Intent(this, ClearMemoryService.class));
		}
		url = getString(R.string.w_ip);
		namespace = getString(R.string.user_icon_img);
		moreinfo = (RelativeLayout) findViewById(R.id.moreinfo);
		
		// The more-info row is shown only when the server address contains "hgwork". Its click
		// listener is attached either way.
		if (this.getString(R.string.w_ip).contains("hgwork")) {
			moreinfo.setVisibility(View.VISIBLE);
		}
		moreinfo.setOnClickListener(this);
		
		initView();
		this.initTitle();
		title_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonInfoActivity.this, PersonInfoModActivity.class);
				startActivity(intent);
			}
		});

		// title_add gets a listener and an icon but stays hidden, so the edit screen cannot be
		// opened from here.
		title_add.setVisibility(View.GONE);
		title_add.setImageResource(R.drawable.title_kehu_bianji);
		title_bean.setText(R.string.person_title);
		companyname.setText(this.application.getCompanyname());
		opername.setText(this.application.getOpername());
		moble.setText(this.application.getMobileno());
		depert.setText(this.application.getDepartname());
		depertflag.setText(this.application.getDepartflagname());
		operid.setText(this.application.getOperid());
		paroper.setText(this.application.getParopername());
		
		// Relabels two captions for server addresses containing "lh" or "ganbu". company and
		// leader are looked up only in this branch and stay null otherwise.
		if(this.getString(R.string.w_ip).contains("lh")||this.getString(R.string.w_ip).contains("ganbu")){
			company = (TextView) findViewById(R.id.company);
			leader = (TextView) findViewById(R.id.leader);
			company.setText("单位");
			leader.setText("分管领导");
		}

	}

	private void initView() {
		companyname = (TextView) findViewById(R.id.person_CompanyName);
		opername = (TextView) findViewById(R.id.person_Opername);
		moble = (TextView) findViewById(R.id.person_moble);
		depert = (TextView) findViewById(R.id.person_work);
		depertflag = (TextView) findViewById(R.id.person_depart);
		operid = (TextView) findViewById(R.id.person_operid);
		paroper = (TextView) findViewById(R.id.person_paroper);
		
		updateIcon = (RelativeLayout)findViewById(R.id.updateIcon);
		userIcon = (ImageView) findViewById(R.id.userIcon);
		
		// Posted so the avatar load starts after onCreate returns. This URL is keyed by operid.
		handler.post(new Runnable() {
			@Override
			public void run() {
				asynImageLoader.showImageAsyn(userIcon, 
						CommonUtils.getImageGetURL("6", SessionApplication.getInstance().getOperid(), SessionApplication.getInstance(),PersonInfoActivity.this),
						R.drawable.usericon,"6","jpg");
			}
		});
		
		updateIcon.setOnClickListener(this);
	}

	@Override
	public void return_btn(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateIcon:
			// Network is required before offering the picker, since the chosen image ends up
			// uploaded.
			if (CommonUtils.isNetOk(this)) {
				final Dialog dialog = new ChooseDialog(this, R.style.AccountDialog);
				dialog.show();
				
				RelativeLayout item1 = (RelativeLayout) dialog.findViewById(R.id.item1);
				RelativeLayout item2 = (RelativeLayout) dialog.findViewById(R.id.item2);
				
				String dir = saveDir;
				 
				File dirPath  = new File(dir);
				if(!dirPath.exists()) {
					dirPath.mkdirs();
				}
				// Deletes and recreates an empty userface.jpg before the camera writes to it. A
				// failed create only shows a toast, and the dialog stays usable.
				photoTakeFile.delete();
				if(!photoTakeFile.exists()) {
					try {
						photoTakeFile.createNewFile(); 
					} catch (IOException e) {
						Toast.makeText(this, "图片创建失败", 
							Toast.LENGTH_SHORT).show();
					}
				}
				 
				item1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (CommonUtils.getAvailMemory(PersonInfoActivity.this)<200 || 
								SessionApplication.getInstance().getPhoneTotalM()<1000) {
							startService(new Intent(PersonInfoActivity.this, ClearMemoryService.class));
						}
						
						// Mounted external storage is required because baseUri points there.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, baseUri);
							startActivityForResult(intent, PHOTO_CAMERA_CODE);
							dialog.dismiss();
						} else {
							Toast.makeText(PersonInfoActivity.this,
									"sdcard无效或没有插入!", Toast.LENGTH_SHORT)
									.show();
							dialog.dismiss();
						}
					}
				});

				item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						i.setType("image/*");
						startActivityForResult(i, PHOTO_SELECT_CODE);
						dialog.dismiss();
					}
				});
			} else {
				Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
			case R.id.moreinfo:
				Intent intent = new Intent();
				intent.setClass(this, CVOperIndexAc.class);
				startActivity(intent);
				break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_CAMERA_CODE && resultCode == NONE) {
			return;
		} else if (requestCode == PHOTO_CAMERA_CODE && resultCode == RESULT_OK) {

			if (photoTakeFile == null || !photoTakeFile.exists())
				return;

			// Decodes at half size (a 4000x3000 photo becomes 2000x1500) only to confirm the file
			// holds an image. The crop reads from baseUri, not from this bitmap.
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(photoTakeFile.getPath(),
					option);
			if (bitmap != null) {
				startPhotoZoom(baseUri);
			}

		} else if (requestCode == PHOTO_SELECT_CODE) {

			// Gallery results are handled whatever the resultCode. Only a null Intent stops here.
			if (data == null)
				return;

			Uri uri = data.getData();
	        try {  
	            String res = null;  
	            String[] proj = { MediaStore.Images.Media.DATA };  
	            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);   
	            // Reads the MediaStore DATA path only for the extension check. The crop itself is
	            // given the content Uri.
	            if (cursor.moveToFirst()) {   
	                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
	                res = cursor.getString(column_index);  
	                
	                if(null!=cursor){
						try {
							// The cursor is closed here once the path has been read.
							cursor.close();
							
						} catch (Exception e) {
							
						}
					}
	                
	            }  
	            
	            if (res != null) {
	            	// The raw path is used for the suffix check. The check ignores
	            	// case, so "PHOTO.JPG" is accepted.
	            	res = res.toLowerCase(Locale.US);
	            	if (res.endsWith("jpg") || res.endsWith("png") || res.endsWith("gif") || res.endsWith("jpeg")) {
	            		 startPhotoZoom(uri);
	                } else {
	                	 Toast.makeText(PersonInfoActivity.this, "您选择的图片格式错误...", Toast.LENGTH_SHORT).show();
	                }
	            } else {
	            	 Toast.makeText(PersonInfoActivity.this, "您选择的图片,不存在", Toast.LENGTH_SHORT).show();
	            }
	          
	            
	        } catch (Exception e) {  
	            // Any exception in the lookup, such as a null cursor, is only logged.
	            e.printStackTrace();  
	        }

		} else if (requestCode == PHOTORESOULT && resultCode == RESULT_OK) {

			if (data == null) {
				Toast.makeText(PersonInfoActivity.this, "您选择的图片,不存在", Toast.LENGTH_SHORT).show();
			} else {
				
				
				loadDialog = new LoadingDialog(PersonInfoActivity.this,"正在上传...");
				loadDialog.show();
				// Decoding and upload run off the main thread. The upload callbacks, or a failed
				// decode, dismiss the loading dialog.
				new Thread(new Runnable() {
					@Override
					public void run() {
						getImageToView(data);
					}
				}).start();
				
			}
		}
	}

	private void getImageToView(Intent data) {
		try {
			
			// Reads the crop output written through EXTRA_OUTPUT; the result Intent's contents are
			// not used.
			Bitmap bitmap = BitmapFactory.decodeFile(photoCrop.getPath());
			if (bitmap != null) {
				@SuppressWarnings("unused")
				Map<String, File> files = new HashMap<String, File>();
				files.put(photoCrop.getName(), photoCrop);
				postIconToService(photoCrop, bitmap);
			} else {
				dismissLoading();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			dismissLoading();
		} catch (Exception e) {
			e.printStackTrace();
			dismissLoading();
		}
	}

	private void dismissLoading() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loadDialog != null) {
					loadDialog.dismiss();
				}
			}
		});
	}

	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a 1:1 crop scaled to 120x120, written to photoCropUri and
		// returned as PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoCropUri);
		startActivityForResult(intent, PHOTORESOULT);
	}

	private void postIconToService(File file, final Bitmap bitmap) {
		// Target is the server address followed by the icon path resource. The file part is keyed
		// by its own name, "userface_crop.jpg".
		String url = getString(R.string.w_ip)+getString(R.string.user_icon_img);
		RequestParams params = new RequestParams();
		params.addBodyParameter(file.getName(), file);
		params.addBodyParameter("id", SessionApplication.getInstance().getOperid());
		params.addBodyParameter("typeid", "1");
		params.addBodyParameter("pwd", SessionApplication.getInstance().getPassword());
		params.addBodyParameter("userid", SessionApplication.getInstance().getMobileno());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,	new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onSuccess( ResponseInfo<String> responseInfo) {
				// Deletes the cached avatar, named md5(image URL) + ".jpg" under tempdown, so the
				// next load fetches the new one. This URL is keyed by operid.
				File dir = FileAssist.getSDFilepath(SessionApplication.getPackageName_()+"/tempdown");
				String path = CommonUtils.getImageGetURL("6", SessionApplication.getInstance().getOperid(), 
						SessionApplication.getInstance(), PersonInfoActivity.this);
				String patha = dir.getAbsolutePath()+File.separator+ SecurityUtils.md5(path)+"." + "jpg";
				File file = new File(patha);
				if(file.exists()){
					file.delete();
				}
				
				
				// Shows the uploaded bitmap directly rather than reloading it from the server.
				userIcon.setImageBitmap(bitmap);
				loadDialog.dismiss();
				photoCrop.delete();
				photoTakeFile.delete();
				
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the camera and crop files are kept.
				loadDialog.dismiss();
				showToast("上传失败");
			}
		});
		
	}
	
}
