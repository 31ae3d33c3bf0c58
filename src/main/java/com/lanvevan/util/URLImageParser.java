/*
 * Html.ImageGetter that returns an empty URLDrawable at once for each img source and fills it from
 * a background download. ImageGetterAsyncTask resolves the source through Global.backendUrl and
 * decodes it to a drawable bounded by its intrinsic size. On the main thread it copies those
 * bounds into the placeholder and sets its drawable. Resetting the TextView's text then makes it
 * lay out again at the new size.
 */
package com.lanvevan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.lanvevan.config.Global;

import java.io.InputStream;
import java.net.URL;

/**
 * Html.fromHtml的图片加载器：先返回一个空的占位图，后台下载&lt;img&gt;的图片，下载完成后换上图片并重新排版TextView。
 */
public class URLImageParser implements Html.ImageGetter {
	private TextView container;
	private Context c;

	public URLImageParser(TextView t, Context c) {
		this.container = t;
		this.c = c;
	}

	@Override
	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable();
		// Each source gets its own task, and the placeholder is returned before its download
		// finishes.
		new ImageGetterAsyncTask(urlDrawable).execute(source);
		return urlDrawable;
	}

	private class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		private URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			InputStream is = null;
			try {
				is = new URL(Global.backendUrl(params[0])).openStream();
				Bitmap bm = BitmapFactory.decodeStream(is);
				if (bm == null) {
					return null;
				}
				Drawable d = new BitmapDrawable(c.getResources(), bm);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			} catch (Exception e) {
				Log.e("URLImageParser", "图片加载失败：" + params[0]);
				return null;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
				}
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// Null means the download or decode failed, so the placeholder keeps zero bounds and
			// draws nothing.
			if (result == null) {
				return;
			}
			urlDrawable.setBounds(result.getBounds());
			urlDrawable.drawable = result;
			// 重新设置文字，TextView按图片的新尺寸重新排版
			container.setText(container.getText());
		}
	}

	private static class URLDrawable extends BitmapDrawable {
		private Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			// Null until onPostExecute sets it, so drawing before the download completes draws
			// nothing.
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
