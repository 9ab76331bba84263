package com.lanleto.utils;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanleto.SessionApplication;

/**
 * Takes a photo or picks one from the gallery for an activity, then opens its preview screen
 * (previewClass) with the image's Uri as data and the bundle as extras. The activity passes its
 * onActivityResult here; the preview's own result comes back to the activity.
 */
public class PicChoiceUtils {

	private static final int TAKE_PHOTO = 3601;
	private static final int PICK_IMAGE = 3602;
	private static final int PREVIEW = 3603;

	private final Activity activity;
	private Bundle bundle;
	private final Class<?> previewClass;
	private File photoFile;

	public PicChoiceUtils(Activity activity, Bundle bundle, Class<?> previewClass) {
		this.activity = activity;
		this.bundle = bundle;
		this.previewClass = previewClass;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void take_photo() {
		File dir = new File(Environment.getExternalStorageDirectory(), SessionApplication.getPackageName_() + "/temp");
		dir.mkdirs();
		photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}

	/**
	 * Picks an image from the gallery; type names the calling module (memo, niss, custom).
	 */
	public void imagescan(String type) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, PICK_IMAGE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == TAKE_PHOTO && photoFile != null) {
			uri = Uri.fromFile(photoFile);
		} else if (requestCode == PICK_IMAGE && data != null) {
			uri = data.getData();
		}
		if (uri != null) {
			Intent intent = new Intent(activity, previewClass);
			intent.setData(uri);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			activity.startActivityForResult(intent, PREVIEW);
		}
	}
}
