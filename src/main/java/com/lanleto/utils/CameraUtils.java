package com.lanleto.utils;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CameraUtils {

	/**
	 * Opens the camera to save a photo at filePath; the activity gets requestCode back.
	 */
	public static void Photo(Activity activity, String filePath, int requestCode) {
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/** Deletes file, or a folder with all it holds. */
	public static void deleteFile(File file) {
		SystemExternalStorageFileAssist.delAll(file);
	}
}
