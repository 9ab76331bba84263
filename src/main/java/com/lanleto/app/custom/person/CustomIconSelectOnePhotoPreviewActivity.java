package com.lanleto.app.custom.person;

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
 * Previews one image from the gallery or camera scaled down; on confirm, writes it and a thumbnail
 * to the uploadicon folder and opens CustomAddActivity.
 */
public class CustomIconSelectOnePhotoPreviewActivity extends Activity {

	private static final String TAG = "CustomIconSelectOnePhotoPreviewActivity";
	private ImageView imageView;
	private String format ="";
	private Bitmap bitmap;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_memo_select_one_photo_preview);
		imageView = (ImageView) this.findViewById(R.id.imageView);
	
		Bundle bun = getIntent().getExtras();
		if (bun == null) {
			bun = new Bundle();
		}
		

		Uri uri = getIntent().getData();
		
		String img_path ="";
		String uriStr = uri.toString();
		// A content URI is resolved to a file path through the MediaStore DATA column; a file URI
		// just drops its scheme; any other scheme leaves the path empty.
		if(uriStr.startsWith("content://"))//来自相册
		{
			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
			Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);
			if (actualimagecursor != null) {
				int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (actualimagecursor.moveToFirst()) {
					img_path = actualimagecursor.getString(actual_image_column_index);
				}
				if (img_path == null) {
					img_path = "";
				}
			    try {
			        // The cursor comes from managedQuery and is closed here only below API 14.
			        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			        	actualimagecursor.close();
			        }
			    } catch (Exception e) {
			    	
			    }
			} 
		}
		else if(uriStr.startsWith("file://"))//来自拍照
		{
			img_path = uriStr.replace("file://", "");
	
		}
		// The extension is the text after the last dot, e.g. "/a/b.jpg" gives "jpg"; with no dot,
		// lastIndexOf gives -1, so the whole path is used.
		format = img_path.substring(img_path.lastIndexOf(".") + 1);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the image size, so a sample size for 1280x800 can be chosen
		// before the pixels are loaded.
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(img_path, opts);
		
		opts.inSampleSize = ImageUtils.computeSampleSize(opts, -1, 1280, 800);
		opts.inJustDecodeBounds = false;
		
		bitmap = BitmapFactory.decodeFile(img_path, opts);
		// rowBytes times height is the bitmap's size in bytes; above 384*320 = 122880 bytes it is
		// shrunk further.
		if(bitmap != null && bitmap.getRowBytes() * bitmap.getHeight()>(384*320)) {  
			bitmap = ImageUtils.comp(bitmap,1280,800);  
        } 
		
		imageView.setImageBitmap(bitmap);
	}

	public void choice_ok(View v)
	{
		
		try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                //在SD卡上创建文件夹需要权限：
                //<uses-permission android:name="android.permission.MOUNT_UNMOUNT_FILESYSTEMS"></uses-permission>
                //<uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE"></uses-permission>
                File sdCardDir = Environment.getExternalStorageDirectory();//得到SD卡根目录

                String baseDir = sdCardDir.getCanonicalPath() + File.separator + SessionApplication.getPackageName_()+"/uploadicon";
                File file = new File(baseDir);
                if (!file.exists()) {// 如果目录不存在，则创建目录
                    file.mkdirs();
                }
                // JPEG is used for every extension except png; the file name still keeps the
                // original extension.
                Bitmap.CompressFormat formatType = Bitmap.CompressFormat.JPEG;
                if("jpg".equalsIgnoreCase(format) || "jpeg".equals(format) )
                	formatType = Bitmap.CompressFormat.JPEG;
                else if("png".equalsIgnoreCase(format))
                	formatType = Bitmap.CompressFormat.PNG;
                
                String nowDateTime = DateUtils.nowDateTime();
                
                String outFileName = nowDateTime+"."+format;
               
                FileOutputStream out = new FileOutputStream(baseDir+"/"+ outFileName);
                
                bitmap.compress(formatType,80, out);
				out.close();
					System.gc();
				
				// The thumbnail is cut from the saved file and stored beside it under the prefix
				// "s_" plus the package name.
				Bitmap smallBitmap = ImageUtils.cutOut(baseDir+"/"+ outFileName,70);
				FileOutputStream outs = new FileOutputStream(baseDir+"/"+"s_"+SessionApplication.getPackageName_()+"_"+ outFileName);
				smallBitmap.compress(formatType,90, outs);
				outs.close();
                
				Intent in  = new Intent(this, CustomAddActivity.class);					
				Bundle bund = new Bundle(); 
				in.putExtras(bund);
				startActivity(in);
				
				finish();

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.sd_no_right),
                        Toast.LENGTH_SHORT).show();
            } 
            
        } catch (Exception e) {
            e.printStackTrace();

        }
		
	}
}
