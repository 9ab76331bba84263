package com.lanleto.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Photos picked for an application form: loading them and saving upload copies.
 */
public class mmBimp {

	/** The image file at path, or null when it cannot be read. */
	public static Bitmap getLocalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Saves the image at srcPath as a JPEG at newPath, shrunk to at most 1280 x 800 pixels.
	 */
	public static void saveMyBitmap(String newPath, String srcPath) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		opts.inSampleSize = ImageUtils.computeSampleSize(opts, -1, 1280, 800);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			throw new IOException("cannot read image " + srcPath);
		}
		File file = new File(newPath);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}
}
