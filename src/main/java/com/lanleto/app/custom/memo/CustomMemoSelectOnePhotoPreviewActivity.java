package com.lanleto.app.custom.memo;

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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.utils.DateUtils;
import com.lanleto.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Previews one picked image, given as the intent's data URI. On confirm it writes a full copy and
 * a small copy under the upload folder, then returns the paths.
 */
public class CustomMemoSelectOnePhotoPreviewActivity extends Activity {
	private static final String TAG = "CustomMemoSelectOnePhotoPreviewActivity";
	private String format = "";// 图片格式
	private Bitmap bitmap;
	private ImageView imageView;
	private CheckBox isOrg;
	private String orignalImg = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_memo_select_one_photo_preview);
		imageView = (ImageView) findViewById(R.id.imageView);
		isOrg = (CheckBox) findViewById(R.id.isOrg);
		Bundle b = this.getIntent().getExtras();
		if(null==b){
			b = new Bundle();
		}
		Uri u = getIntent().getData();
		String uriStr = u.toString();
		String img_path = "";
		// A content URI is resolved to a file path through the MediaStore DATA column, and a file
		// URI by dropping the scheme. Any other scheme leaves the path empty.
		if (uriStr.startsWith("content://")) {
			String[] proj = { MediaStore.Images.Media.DATA };  
			Cursor actualimagecursor = managedQuery(u, proj, null, null, null);  
			if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
				int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);  
				if (actual_image_column_index >= 0) {
					img_path = actualimagecursor.getString(actual_image_column_index);  
				}
			}
			if (img_path == null) {
				img_path = "";
			}
			if (actualimagecursor != null) {
				try {
					// From API 14 on, the cursor from managedQuery is left to the activity, so it
					// is only closed by hand on older releases.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						actualimagecursor.close();  
					}
				} catch (Exception e) {
				}
			}
		} else if (uriStr.startsWith("file://")){
			img_path = uriStr.replace("file://", "");
		}
		orignalImg = img_path;
		// The format is the text after the last dot, e.g. "/x/a.JPG" gives "JPG". It is reused
		// below as the saved file's extension.
		format = img_path.substring(img_path.lastIndexOf(".") + 1);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode only fills in the width and height, so the sample size can be chosen
		// before any pixels are loaded.
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(img_path, opts);
		opts.inSampleSize = ImageUtils.computeSampleSize(opts, -1, 1280, 800);
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(img_path, opts);
		if (bitmap == null) {
			finish();
			return;
		}
		// 1024 * 120 = 122880 bytes. Only decoded bitmaps above that size are passed through
		// ImageUtils.comp with the same 1280x800 bounds.
		if (bitmap.getRowBytes() * bitmap.getHeight() > 1024 * 120) {
			bitmap = ImageUtils.comp(bitmap, 1280, 800);
		}
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * 保存所选图片及其小图，并返回结果
	 * 
	 * @param v
	 */
	public void choice_ok(View v) {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String baseDir = sdCardDir.getCanonicalPath() + File.separator
						+ SessionApplication.getPackageName_() + "/upload";
				File tf = new File(baseDir);
				if (!tf.exists())
					tf.mkdirs();
				Bitmap.CompressFormat compFormat = Bitmap.CompressFormat.JPEG;
				// JPEG is the default, and only "png" (in any case) selects PNG. Other extensions
				// are still written as JPEG but keep their own extension in the file name.
				if ("jpg".equalsIgnoreCase(format) || "jpeg".equals(format)) {
					compFormat = Bitmap.CompressFormat.JPEG;
				} else if ("png".equalsIgnoreCase(format)) {
					compFormat = Bitmap.CompressFormat.PNG;
				}
				String nowDateTime = DateUtils.nowDateTime();
				String imageFileName = nowDateTime + "." + format;
				FileOutputStream out = new FileOutputStream(baseDir + "/"
						+ imageFileName);
				try {
					bitmap.compress(compFormat, 80, out);
				} finally {
					out.close();
				}
				System.gc();
				//生成小图
				Bitmap smallBitmap = ImageUtils.cutOut(baseDir + "/" + imageFileName, 70);
				FileOutputStream out2 = new FileOutputStream(baseDir + "/" + "s_" + SessionApplication.getPackageName_() + "_" + imageFileName);
				try {
					smallBitmap.compress(compFormat, 90, out2);
				} finally {
					out2.close();
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The result holds the source path in "path", the checkbox state as the string
				// "true" or "false" in "org", and the full copy's path in "name".
				bundle.putString("path", orignalImg);
				if (isOrg.isChecked()) {
					bundle.putString("org", "true");
				} else {
					bundle.putString("org", "false");
				}
				bundle.putString("name", baseDir + "/" + imageFileName);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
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
