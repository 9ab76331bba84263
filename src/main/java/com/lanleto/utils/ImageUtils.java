package com.lanleto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

/**
 * Shrinking of picked and taken photos before they are shown or uploaded.
 */
public class ImageUtils {

	/**
	 * The inSampleSize (a power of 2) that keeps the decoded image within width x height pixels
	 * and, when minSideLength is not -1, brings its shorter side down to about minSideLength.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int width, int height) {
		double w = options.outWidth;
		double h = options.outHeight;
		int size = (int) Math.ceil(Math.sqrt(w * h / ((double) width * height)));
		if (minSideLength != -1) {
			size = Math.max(size, (int) (Math.min(w, h) / minSideLength));
		}
		int roundedSize = 1;
		while (roundedSize < size) {
			roundedSize <<= 1;
		}
		return roundedSize;
	}

	/**
	 * image scaled down (keeping its aspect) so that its longer side fits the longer of ww, hh
	 * and its shorter side the shorter; a smaller image comes back as it is.
	 */
	public static Bitmap comp(Bitmap image, float ww, float hh) {
		if (image == null) {
			return null;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		float scale = Math.min(Math.max(ww, hh) / Math.max(w, h), Math.min(ww, hh) / Math.min(w, h));
		if (scale >= 1) {
			return image;
		}
		return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(w * scale)),
				Math.max(1, Math.round(h * scale)), true);
	}

	/**
	 * A size x size thumbnail cut from the middle of the image file at path.
	 */
	public static Bitmap cutOut(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
