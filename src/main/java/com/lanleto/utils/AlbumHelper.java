package com.lanleto.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从 MediaStore 读取手机中的图片，按相册分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	private List<AlbumSourceDataInfo> bucketList;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * 相册列表，每个相册内的图片按加入时间从早到晚排列
	 *
	 * @param refresh 为 false 时使用上次读取的结果
	 */
	public List<AlbumSourceDataInfo> getImagesBucketList(boolean refresh) {
		if (bucketList != null && !refresh) {
			return bucketList;
		}
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		Map<String, AlbumSourceDataInfo> buckets = new LinkedHashMap<String, AlbumSourceDataInfo>();
		cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA },
				null, null, MediaStore.Images.Media.DATE_ADDED + " ASC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AlbumSourceDataInfo bucket = buckets.get(cursor.getString(1));
				if (bucket == null) {
					bucket = new AlbumSourceDataInfo();
					bucket.bucketName = cursor.getString(2);
					buckets.put(cursor.getString(1), bucket);
				}
				ImageSourceDataInfo image = new ImageSourceDataInfo();
				image.imageId = cursor.getString(0);
				image.imagePath = cursor.getString(3);
				image.thumbnailPath = thumbnails.containsKey(image.imageId) ? thumbnails.get(image.imageId) : image.imagePath;
				bucket.imageList.add(image);
				bucket.count++;
			}
			cursor.close();
		}
		bucketList = new ArrayList<AlbumSourceDataInfo>(buckets.values());
		return bucketList;
	}
}
