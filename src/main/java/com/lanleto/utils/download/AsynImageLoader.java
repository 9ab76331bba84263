package com.lanleto.utils.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lanleto.SessionApplication;
import com.lanleto.utils.security.SecurityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片到 ImageView。图片先后从内存缓存、SD卡缓存（包名/tempdown/md5(url).格式）和网络取得。
 */
public class AsynImageLoader {
	private static final Map<String, SoftReference<Bitmap>> caches = new HashMap<String, SoftReference<Bitmap>>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/** 每个 ImageView 最后一次要显示的地址 */
	private static final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 在主线程调用。加载完成前显示 resId。
	 *
	 * @param typeid 图片类型（已包含在 url 中）
	 * @param format 图片格式，作为缓存文件的扩展名
	 */
	public void showImageAsyn(final ImageView imageView, final String url, int resId, String typeid, final String format) {
		requested.put(imageView, url);
		Bitmap bitmap = null;
		synchronized (caches) {
			SoftReference<Bitmap> ref = caches.get(url);
			if (ref != null) {
				bitmap = ref.get();
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(resId);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = loadBitmap(url, format);
				if (bmp == null) {
					return;
				}
				synchronized (caches) {
					caches.put(url, new SoftReference<Bitmap>(bmp));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(requested.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private static Bitmap loadBitmap(String url, String format) {
		File dir = FileAssist.getSDFilepath(SessionApplication.getPackageName_() + "/tempdown");
		File file = new File(dir, SecurityUtils.md5(url) + "." + format);
		try {
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					return bitmap;
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				InputStream in = conn.getInputStream();
				try {
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				try {
					dir.mkdirs();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						fos.write(data);
					} finally {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
