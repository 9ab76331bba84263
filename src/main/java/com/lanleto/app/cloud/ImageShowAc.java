package com.lanleto.app.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanleto.R;
import com.lanleto.photoview.PhotoView;
import com.lanleto.photoview.PhotoViewAttacher;
import com.lidroid.xutils.BitmapUtils;

public class ImageShowAc extends Activity {
	private PhotoView imgView;
	BitmapUtils bitutil;
	String imgpath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cmmemo_onepic_fragment);
		bitutil = new BitmapUtils(this);
		imgView = (PhotoView) this.findViewById(R.id.imageView);
		Intent intent = getIntent();
		// The "path" extra is optional. Without it, imgpath keeps its initial value when passed to
		// display.
		if (intent.hasExtra("path")) {
			imgpath = intent.getStringExtra("path");
		}
		bitutil.display(imgView, imgpath);
		imgView.setAdjustViewBounds(true);
		// Any tap on the photo closes the screen.
		imgView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				ImageShowAc.this.finish();
			}
		});
	}

}
