package com.lanleto.app.nissinknot;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/** 
 * 描述：照片预览，确认后压缩保存到本地，并生成缩略图
 */
public class NissOnePhotoPreviewActivity extends Activity{
	public final static String TAG = "NissSelectOnePhotoPreviewActivity";
	
	private Bitmap bitmap;// 截取的图
	private ImageView imageView;

	private String format = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_memo_select_one_photo_preview);
		imageView = (ImageView) findViewById(R.id.imageView);
		
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		
		Uri uri = this.getIntent().getData();
		
		String img_path = "";
		String uriStr = uri.toString();
		// A content URI is resolved to a file path through the MediaStore DATA column. A file URI
		// only has its scheme stripped. Any other scheme leaves img_path empty.
		if (uriStr.startsWith("content://")) { // 如果是通过系统相册取的，这个以content开头
			String[] proj = {MediaStore.Images.Media.DATA };
			// managedQuery 的游标由 Activity 管理生命周期
			Cursor actualimagecursor = managedQuery(uri, proj, null, null,
					null);
			int actual_image_column_index = actualimagecursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			img_path = actualimagecursor.getString(actual_image_column_index);
			if (img_path == null) {
				img_path = "";
			}
			
			if (actualimagecursor !=null) {
				try {
					// Closed by hand only below API 14; on newer versions the cursor is left to
					// the Activity.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {  
						actualimagecursor.close();
					}  
				} catch (Exception e) {
				}
			}
		} else if (uriStr.startsWith("file://")) {// 如果是通过相机取的
			// 路径
			img_path = uriStr.replace("file://", "");
		}
		
		// Takes the text after the last dot, e.g. "/x/IMG_01.jpg" gives "jpg". It picks the
		// compress format and the extension of the saved file.
		format = img_path.substring(img_path.lastIndexOf(".") + 1);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 只解码边界，获取图片原始尺寸
		opts.inJustDecodeBounds = true;
		// In this pass the result is null; only the sizes in opts are filled, and
		// computeSampleSize reads them.
		bitmap = BitmapFactory.decodeFile(img_path, opts);

		// 根据图片大小计算出缩放比例，防止OOM发生
		opts.inSampleSize = ImageUtils.computeSampleSize(opts, -1, 1280, 800);
		
		// Must be reset before the second decode, or no pixels are returned.
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(img_path, opts);
		if (bitmap == null) {
			finish();
			return;
		}
		// 压缩图片
		if(bitmap.getRowBytes()*bitmap.getHeight()>1024*120) {
			bitmap = ImageUtils.comp(bitmap,1280f,800f);
		}
		imageView.setImageBitmap(bitmap);
	}
	
	
	// 保存图片及缩略图
	public void choice_ok(View v) {
		String sdStatus = Environment.getExternalStorageState();
		try {
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String datapath = sdCardDir.getCanonicalPath() +java.io.File.separator + SessionApplication.getPackageName_() + "/niss_upload";//保存路径
				// 自定义存储路径 
				File dataFile = new File(datapath);
				if (!dataFile.exists()) {// 如果找不到该目录，就创建
					dataFile.mkdirs();
				}
				Bitmap.CompressFormat fm = Bitmap.CompressFormat.JPEG;

				// Only a "png" extension keeps PNG, which ignores the quality value. Everything
				// else is written as JPEG.
				if ("png".equalsIgnoreCase(format)) {
					fm = Bitmap.CompressFormat.PNG;
				}else if("jpg".equalsIgnoreCase(format)||
						"jpeg".equals(format)){
					fm = Bitmap.CompressFormat.JPEG;
				}
				// The name is the current time plus the original extension. The thumbnail goes in
				// the same folder as "s_" + package name + "_" + that name.
				String nowStr = DateUtils.nowDateTime();
				String fileName = nowStr+"."+format;
				// 保存图片
				FileOutputStream fos = new FileOutputStream(datapath + "/"
						+ fileName);
				bitmap.compress(fm, 80, fos);
				fos.close();
				System.gc();
				// 生成缩略图
				Bitmap cutOutBitmap = ImageUtils.cutOut(datapath
						+ "/" + fileName,70);
				fos = new FileOutputStream(datapath+ "/" 
						+ "s_" + SessionApplication.getPackageName_() + "_" + fileName);
				try {
					cutOutBitmap.compress(fm, 90, fos);
				} finally {
					fos.close();
				}
				
				Intent intent = new Intent();
				// RESULT_OK is set only after both files are written. On an exception the screen
				// stays open and no result is set.
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.sd_no_right), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
