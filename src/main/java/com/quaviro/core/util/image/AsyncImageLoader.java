/*
 * Shows an image in an ImageView from a file cache on external storage, and downloads into that
 * file when it is missing. The file name is the subclass's subdirectory, then the id, then the
 * subclass's suffix. The download runs on a new thread and posts its result to the main looper.
 * The view's tag holds the id last requested for it, so a reused view ignores a late image that
 * was meant for an earlier id.
 */
package com.quaviro.core.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lanvevan.util.StringUtil;
import com.quaviro.core.util.FileUtil;
import com.quaviro.core.util.SdCardUtil;

import java.io.File;

/**
 * @Description 图片异步加载：先读文件缓存（存储卡下 子目录+标识+后缀），没有时下载到缓存后显示
 */
public abstract class AsyncImageLoader {

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 缓存子目录，如"/gzsmwy/icon/"
	 */
	public abstract String getChildDir();

	/**
	 * 缓存文件后缀，如".jpg"
	 */
	public abstract String getImage_suffix();

	/**
	 * 显示图片：有缓存文件时直接显示，否则后台下载，下载完成时该ImageView仍对应此标识才显示
	 * @param imageView 显示的控件
	 * @param id 图片标识（缓存文件名）
	 * @param url 图片地址
	 */
	public void setImageViewBitmap(final ImageView imageView, final String id, final String url) {
		final File file = new File(SdCardUtil.ExternalStorage_Directory, getChildDir() + id + getImage_suffix());
		imageView.setTag(id);
		Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Without a URL only the cache can be shown, so the view keeps whatever image it had.
		if (StringUtil.isBlank(url)) {
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap loaded = FileUtil.download(url, file) ? BitmapFactory.decodeFile(file.getPath()) : null;
				handler.post(new Runnable() {
					public void run() {
						if (loaded != null && id.equals(imageView.getTag())) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}.start();
	}
}
