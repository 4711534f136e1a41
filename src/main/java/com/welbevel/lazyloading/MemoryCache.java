package com.welbevel.lazyloading;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps decoded bitmaps by URL, up to an eighth of the heap; the least recently used go first.
 */
public class MemoryCache {

	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public Bitmap get(String url) {
		return cache.get(url);
	}

	/**
	 * A null bitmap is not kept, so the next request for that URL loads it again.
	 */
	public void put(String url, Bitmap bitmap) {
		if (bitmap != null)
			cache.put(url, bitmap);
	}

	public void clear() {
		cache.evictAll();
	}
}
