package com.lanleto.utils;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片内存缓存，总大小超过上限时先移除最久未用的图片
 */
public class MemoryCache {
	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(10, 1.5f, true);
	private long size = 0;
	private long limit = Runtime.getRuntime().maxMemory() / 4;

	public synchronized void setLimit(long limit) {
		this.limit = limit;
		checkSize();
	}

	public synchronized Bitmap get(String id) {
		return cache.get(id);
	}

	public synchronized void put(String id, Bitmap bitmap) {
		Bitmap old = cache.put(id, bitmap);
		if (old != null) {
			size -= old.getByteCount();
		}
		size += bitmap.getByteCount();
		checkSize();
	}

	public synchronized void clear() {
		cache.clear();
		size = 0;
	}

	private void checkSize() {
		Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
		while (size > limit && iter.hasNext()) {
			size -= iter.next().getValue().getByteCount();
			iter.remove();
		}
	}
}
