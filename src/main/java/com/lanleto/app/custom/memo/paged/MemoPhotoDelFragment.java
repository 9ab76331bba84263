package com.lanleto.app.custom.memo.paged;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanleto.R;
import com.lanleto.SessionApplication;
import com.lanleto.app.custom.memo.CustomMemoAddActivity;

/**
 * 拍照备忘 获取本地 --每一页的图片
 * 
 */
public final class MemoPhotoDelFragment extends Fragment {

	private static final String TAG = "MemoPhotoDelFragment";
    
    /**
     * Under this key the file path is kept across a state restore.
     */
    private static final String KEY_CONTENT = "TestFragmentDel:filepath";
	
	private String filepath = "???";
	private Context ctx;
	private Bundle bundle;
	private ImageView imgView = null;
	
	
    public static MemoPhotoDelFragment newInstance(String filepath,Context ctx,SessionApplication application,Bundle bundle) {
   
    	MemoPhotoDelFragment fragment = new MemoPhotoDelFragment();
    	fragment.filepath = filepath;
    	fragment.ctx = ctx;
    	fragment.bundle = bundle;
        return fragment;
    }
    
    /**
     * The adapter calls this on every instantiateItem, so a reused fragment shows the path for its
     * current position.
     */
    public void setProps(String filepath,Context ctx,SessionApplication application,Bundle bundle){
    	this.filepath = filepath;
    	this.ctx = ctx;
    	this.bundle = bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
        	// Restores the path written in onSaveInstanceState.
        	filepath = savedInstanceState.getString(KEY_CONTENT);
        }
        if (ctx == null) {
        	ctx = getActivity();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.cmmemo_del_options, null);
    	imgView = (ImageView)linearLayout.findViewById(R.id.imageView);
    	BitmapFactory.Options opts = new BitmapFactory.Options();
		String fullPath = filepath.replace("s_"+SessionApplication.getPackageName_()+"_","");
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fullPath, opts);
		int reqW = getResources().getDisplayMetrics().widthPixels;
		int reqH = getResources().getDisplayMetrics().heightPixels;
		opts.inSampleSize = 1;
		while (opts.outWidth / (opts.inSampleSize * 2) >= reqW && opts.outHeight / (opts.inSampleSize * 2) >= reqH) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		// Decodes the full-size file, the path with the "s_" + package name + "_" marker removed,
		// sampled down by powers of two towards the screen size. decodeFile gives null for a missing
		// or undecodable file, which leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(fullPath, opts);
		imgView.setImageBitmap(bitmap);
		// ctx must be the MemoPhotoDelCirclesActivity that built the adapter.
		final MemoPhotoDelCirclesActivity curCtx= (MemoPhotoDelCirclesActivity)ctx;
		//点击图片编辑
		imgView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Tapping opens the memo editor with customid, customname and content from the
				// screen's extras, then closes this screen.
				Intent in = new Intent(getActivity(),CustomMemoAddActivity.class);
				Bundle bund = new Bundle();
				bund.putString("customid", bundle.getString("customid"));
				bund.putString("customname", bundle.getString("customname"));
				bund.putString("content", bundle.getString("content"));
				in.putExtras(bund);
				startActivity(in );
				curCtx.finish();
			}
			
		});
		return linearLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, filepath);
    }

}
