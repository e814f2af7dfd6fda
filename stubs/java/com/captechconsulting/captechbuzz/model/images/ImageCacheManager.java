/*
 * Stand-in for the outside ImageCacheManager that no registry serves: only the members that the app
 * calls, a Volley ImageLoader over RequestManager's queue with a memory LruCache of the given size.
 */
package com.captechconsulting.captechbuzz.model.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.captechconsulting.captechbuzz.model.RequestManager;

public class ImageCacheManager {
	public enum CacheType {
		MEMORY
	}

	private static final ImageCacheManager INSTANCE = new ImageCacheManager();
	private ImageLoader imageLoader;

	public static ImageCacheManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Only the memory cache exists here, so the name, format and quality of a disk cache are unused.
	 */
	public void init(Context context, String uniqueName, int cacheSize,
			Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
		imageLoader = new ImageLoader(RequestManager.getRequestQueue(),
				new MemoryCache(cacheSize));
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	private static class MemoryCache extends LruCache<String, Bitmap> implements
			ImageLoader.ImageCache {
		MemoryCache(int maxBytes) {
			super(maxBytes);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}

		@Override
		public Bitmap getBitmap(String url) {
			return get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			put(url, bitmap);
		}
	}
}
