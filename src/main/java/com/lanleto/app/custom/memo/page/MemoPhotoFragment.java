package com.lanleto.app.custom.memo.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.photoview.PhotoView;
import com.lanleto.photoview.PhotoViewAttacher;
import com.lanleto.utils.CommonUtils;
import com.lanleto.utils.DateUtils;

/**
 * 拍照备忘 获取远程 --每一页的图片
 * 
 */
public final class MemoPhotoFragment extends Fragment {
    
	/**
	 * Under this key the photo id, not the memo text, is kept across a state restore.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	private static final String KEY_FORMAT = "TestFragment:Format";
	private static final String KEY_TEXT = "TestFragment:Text";
	
	private String photoid = "???";
	private String format = "";
	private String content = "";
	private Context ctx;
	private SessionApplication application;
	private PhotoView imgView;
	private PhotoViewAttacher mAttacher;
	
    /**
     * Fields are set directly on the new instance. photoid, format and the memo text are
     * written back in onSaveInstanceState.
     */
    public static MemoPhotoFragment newInstance(String photoid,String format,String momoText,Context ctx,SessionApplication application) {
    	MemoPhotoFragment fragment = new MemoPhotoFragment();
    	fragment.content = momoText;
    	fragment.photoid = photoid;
    	fragment.format = format;
    	fragment.application = application;
    	fragment.ctx = ctx;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
        	photoid = savedInstanceState.getString(KEY_CONTENT);
        	format = savedInstanceState.getString(KEY_FORMAT, format);
        	content = savedInstanceState.getString(KEY_TEXT, content);
        }
        if (ctx == null) {
        	ctx = getActivity();
        }
        if (application == null) {
        	application = (SessionApplication) getActivity().getApplication();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	 FrameLayout rootLayout = (FrameLayout)inflater.inflate(R.layout.cmmemo_onepic_fragment, null);
    	 imgView = (PhotoView)rootLayout.findViewById(R.id.imageView);
    	 imgView.setAdjustViewBounds(true);
    	 // A tap on the photo closes the viewer. The click listener below does the same through
    	 // the cast context.
    	 imgView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				getActivity().finish();
				
			}
		});
    	 // The load is posted to the activity's handler. The flags are checked in this order, so
    	 // the first one set wins: circle uses type "13" with the page format, summary uses "20"
    	 // always as "jpg", attachment uses "20" with the page format, and anything else uses "3".
    	 MemoPhotoCirclesActivity.myHandler.post(new Runnable (){
 	    	 @Override
 	    	 public void run() {
 	         	if(MemoPhotoCirclesActivity.fromCircle){
 	         		MemoPhotoCirclesActivity.asynImageLoader.showImageAsyn(imgView,CommonUtils.getImageGetURL("13",photoid,application,ctx),R.drawable.default_big_img,"13",format);
 	         	}else if(MemoPhotoCirclesActivity.fromsummary){
 	         		MemoPhotoCirclesActivity.asynImageLoader.showImageAsyn(imgView,CommonUtils.getImageGetURL("20",photoid,application,ctx),R.drawable.default_big_img,"20","jpg");
 	         	}else if(MemoPhotoCirclesActivity.fromAnt){
 	         		MemoPhotoCirclesActivity.asynImageLoader.showImageAsyn(imgView,CommonUtils.getImageGetURL("20",photoid,application,ctx),R.drawable.default_big_img,"20",format);
 	         	}else{
 	        		MemoPhotoCirclesActivity.asynImageLoader.showImageAsyn(imgView,CommonUtils.getImageGetURL("3",photoid,application,ctx),R.drawable.default_big_img,"3",format);
 	         	}
 	    	 }
 	    	});
		// ctx must be a MemoPhotoCirclesActivity, the one passed to newInstance.
		final MemoPhotoCirclesActivity curCtx= (MemoPhotoCirclesActivity)ctx;
		//点击图片关闭界面
		imgView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				curCtx.finish();
			}
			
		});
		//点击图片长按，提示保存
		imgView.setOnLongClickListener(new View.OnLongClickListener() {
			 
            @Override
            public boolean onLongClick(View v) {
                //创建对话框
               AlertDialog alertDialog = new AlertDialog.Builder(ctx)
                    .setTitle("您的操作")
                    .setItems(new String[] { "保存"},  
                    //设置列表项的单击事件侦听器
                    new DialogInterface.OnClickListener()
                       {
							public void onClick(DialogInterface dialog, int which)
                               {
							   if(which==0){
								   //保存
						    	ContentResolver cr = ctx.getContentResolver();  
						        Drawable dblDraw = imgView.getDrawable();  
						         // Renders the shown drawable into a new bitmap at its intrinsic
						         // size. Opaque drawables use RGB_565 at 2 bytes per pixel, others
						         // ARGB_8888 at 4 bytes to keep transparency. For example,
						         // 1000x800 is 1.6 MB against 3.2 MB.
						         Bitmap bm =  Bitmap.createBitmap(dblDraw.getIntrinsicWidth(),
					        		dblDraw.getIntrinsicHeight(),
					        		dblDraw.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);//创建一个新的和SRC长度宽度一样的位图  
						         Canvas c = new Canvas(bm);  
						         dblDraw.setBounds(0, 0, dblDraw.getIntrinsicWidth(), dblDraw.getIntrinsicHeight());  
						         dblDraw.draw(c);  
						         // insertImage returns the new content URI as a string, or null on
						         // failure. The title is the package name, "_", the current date,
						         // then "." and the page format.
						         String url = MediaStore.Images.Media.insertImage(cr, bm,
						        		 SessionApplication.getPackageName_() + "_" + DateUtils.nowDate() + "." + format, "");
						         if(url==null){
						        	 Toast.makeText(ctx, "保存图片失败", Toast.LENGTH_SHORT).show(); 
						         }else{
						        	 // The content URI is looked up only to turn it into a file
						        	 // path for the toast.
						        	 String[] proj = {MediaStore.Images.Media.DATA};
						        	 Cursor actualimagecursor = ((Activity)ctx).managedQuery(Uri.parse(url),proj,null,null,null);
									 if (actualimagecursor != null) {
							        	 int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							        	 actualimagecursor.moveToFirst();
							        	 url = actualimagecursor.getString(actual_image_column_index);
										try {
										    // Cursors from managedQuery belong to the activity.
										    // From API 14 they are left to it and are closed by
										    // hand only on older versions.
										    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
										       actualimagecursor.close();
										    }
										} catch (Exception e) {
										}
						        	 }
						        	 Toast.makeText(ctx, "成功保存到"+url, Toast.LENGTH_SHORT).show(); 
						         }
						         // Freed after the insert whether it succeeded or not.
						         bm.recycle(); 
							   }else{
								    Toast.makeText(ctx, R.string.tips_error, Toast.LENGTH_SHORT).show();   
							   }
                                dialog.dismiss();
                               }
                       })
                       .show();
                alertDialog.setCanceledOnTouchOutside(true);
                return false;
            }
        });
	   
		TextView contentTV = (TextView)rootLayout.findViewById(R.id.content);
		contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentTV.setText(content);
        return rootLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate. The context and application are taken from the activity.
        outState.putString(KEY_CONTENT, photoid);
        outState.putString(KEY_FORMAT, format);
        outState.putString(KEY_TEXT, content);
    }
}
