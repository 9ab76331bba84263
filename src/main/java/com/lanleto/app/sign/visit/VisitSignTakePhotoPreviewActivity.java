package com.lanleto.app.sign.visit;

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

public class VisitSignTakePhotoPreviewActivity extends Activity {
	
	private final static String TAG = "OperSignSelectOnePhotoPreviewActivity";

	private ImageView imageView;
	private Bitmap bitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.custom_memo_select_one_photo_preview);
		imageView = (ImageView) findViewById(R.id.imageView);
		
		Bundle bundle = getIntent().getExtras();
        if(bundle == null){
        	bundle = new Bundle();
        }
        
		Uri uri = getIntent().getData();
		String img_path = "";
		
		String uri_str = uri.toString();
		// Content URIs are resolved to a file path through the MediaStore DATA column; file URIs
		// just lose their scheme.
		if (uri_str.startsWith("content://")){
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    actualimagecursor.moveToFirst();
		    img_path = actualimagecursor.getString(actual_image_column_index);
		    if(img_path == null) {
		    	img_path = "";
		    }
		    if(actualimagecursor != null){
		    	try{
		    		// The cursor from managedQuery is managed by the activity; from API 14 on,
		    		// closing it by hand can fail a later requery, so it is only closed below 14.
		    		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    			actualimagecursor.close();
		    		}
		    	}catch(Exception e){
		    	}
		    }
		} else if (uri_str.startsWith("file://")){
			img_path = uri_str.replace("file://", "");
		}
		
		// The text after the last dot, e.g. "a.b.jpg" gives "jpg"; with no dot, lastIndexOf is -1
		// and the whole path is used.
		format = img_path.substring(img_path.lastIndexOf(".") + 1);
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// First pass reads only the dimensions so inSampleSize can be chosen for a 1280x800 bound.
		opts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(img_path, opts);
        opts.inSampleSize = ImageUtils.computeSampleSize(opts, -1, 1280, 800);
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(img_path, opts);
        if(bitmap == null) {
        	finish();
        	return;
        }
        // Pixel memory is row bytes times height, e.g. 3200 x 800 = 2.5 MB; anything over 120 KB
        // is passed to ImageUtils.comp.
        if(bitmap.getRowBytes() * bitmap.getHeight() > 120 * 1024) {
        	bitmap = ImageUtils.comp(bitmap,1280,800);
        }
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Set in onCreate and used in choice_ok as the saved file's extension.
	 */
	private String format = "";
	
	public void choice_ok(View v){
		try{
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
	            File sdCardDir = Environment.getExternalStorageDirectory();
	            String base_dir = sdCardDir.getCanonicalPath() + File.separator + SessionApplication.getPackageName_() + "/sign_upload";
	            File dir = new File(base_dir);
	            if(!dir.exists()) {
	            	dir.mkdirs();
	            }
	            Bitmap.CompressFormat format_type = Bitmap.CompressFormat.JPEG;
	        	// Only a "png" extension switches to PNG; every other extension is written as JPEG
	        	// but keeps its own extension in the name.
	        	if("jpg".equalsIgnoreCase(format) || "jpeg".equals(format)) {
	        		format_type = Bitmap.CompressFormat.JPEG;
	        	} else if("png".equalsIgnoreCase(format)) {
	        		format_type = Bitmap.CompressFormat.PNG;
	        	}
	        	
	        	String now = DateUtils.nowDateTime();
	        	String output_file = now + "." + format;
	            
	            FileOutputStream out = new FileOutputStream(base_dir + "/" + output_file);
	        	bitmap.compress(format_type, 80, out);
	            out.close();
	            
	            System.gc();
	            
	            // A second, smaller copy is made from the file just written and saved with an "s_"
	            // plus package-name prefix.
	            Bitmap small_bitmap = ImageUtils.cutOut(base_dir + "/" + output_file, 70);
	            
	            out = new FileOutputStream(base_dir + "/" + "s_" + SessionApplication.getPackageName_() + "_" + output_file);
	            small_bitmap.compress(format_type, 90, out);
	            out.close();
	            
	            Intent intent = new Intent();
	            // The result carries no data; the two files exist only in the sign_upload
	            // directory.
	            setResult(RESULT_OK, intent);
	    		finish();
	        } else {
	        	Toast.makeText(getApplicationContext(), getString(R.string.sd_no_right), Toast.LENGTH_SHORT).show();
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
