/*
 * Loads bitmaps by URL on a new thread per cache miss and keeps them under a caller key through
 * soft references. A hit returns the bitmap at once. A miss returns null and later calls back on
 * the main thread.
 */
package com.lanvevan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.lanvevan.config.Global;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片异步加载：已加载过的图片按key缓存在内存中
 */
public class AsyncImageLoader {

	/**
	 * An entry whose bitmap was reclaimed counts as a miss and is downloaded again.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 取图片：已缓存时直接返回，否则返回null并在后台下载，完成后在主线程回调
	 * @param key 缓存标识，回调时原样传回
	 * @param imageUrl 图片地址
	 * @param imageCallback 回调，下载失败时图片为null
	 */
	public Bitmap loadDrawable(final String key, final String imageUrl, final ImageCallback imageCallback) {
		SoftReference<Bitmap> ref = imageCache.get(key);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		// Two requests for the same key made before the first finishes each start their own
		// download.
		new Thread() {
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null) {
							// Failed downloads are not cached, so the next call tries again.
							imageCache.put(key, new SoftReference<Bitmap>(bitmap));
						}
						imageCallback.imageLoaded(bitmap, key);
					}
				});
			}
		}.start();
		return null;
	}

	private static Bitmap loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(Global.backendUrl(StringUtil.trim(url))).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageCallback {
		/**
		 * The second argument receives the caller's key, not the URL.
		 */
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
}
