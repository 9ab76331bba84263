package com.lanleto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lanleto.SessionApplication;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程按文件路径加载本地图片的缩略图显示到 ImageView，结果放入 SessionApplication 的内存缓存
 */
public class BitmapLoaderFilepath {
	private static final int THUMB_SIZE = 200;
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/** 每个 ImageView 最后一次要显示的图片 */
	private static final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public BitmapLoaderFilepath(Context context) {
	}

	/**
	 * 先用缩略图，缩略图不存在时用原图；加载完成前显示 defaultRes
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath, int defaultRes) {
		final String key = CommonUtils.isNotEmpty(thumbPath) && new File(thumbPath).exists() ? thumbPath : sourcePath;
		requested.put(iv, key);
		final MemoryCache cache = SessionApplication.getInstance().memoryCache;
		Bitmap bitmap = key == null ? null : cache.get(key);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		iv.setImageResource(defaultRes);
		if (key == null) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = decode(key);
				if (bmp == null) {
					return;
				}
				cache.put(key, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(requested.get(iv))) {
							iv.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= THUMB_SIZE && opts.outHeight / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
