/*
 * Shows a single image with its title, taking an ImageBean and an image loader type from the
 * launching intent. The loader type picks an AsyncImageLoader through ImageLoaderFactory, which
 * fills the ImageView asynchronously. The screen closes from the close button or from a plain tap,
 * meaning a press and release with no movement in between.
 */
package com.lanvevan.activity.common;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.core.util.image.AsyncImageLoader;
import com.lanvevan.R;
import com.lanvevan.datainfo.inner.sys.ImageBean;
import com.lanvevan.ui.base.BaseActivity;
import com.lanvevan.util.image.ImageLoaderFactory;

/**
 * 单张图片显示页面
 */
public class SingleImageActivity extends BaseActivity {

	private String TAG = "SingleImageActivity";

	private Button btn_close;

	private boolean closeFlag;

	private ImageBean imgBean;

	private TextView tv_img_title;

	private ImageView iv_img;

	private AsyncImageLoader asyncImageLoader;

	private View title_bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_single_image);
		closeFlag = false;
		// The ImageBean extra must be present: initWidge reads its title, id and url with no null
		// check.
		imgBean = (ImageBean) getIntent().getSerializableExtra("ImageBean");
		String type = getIntent().getStringExtra("IMAGE_LOADER");
		asyncImageLoader = ImageLoaderFactory.getAsyncImageLoader(type);
		initWidge();
	}

	private void initWidge() {
		btn_close = (Button) findViewById(R.id.btn_close);
		tv_img_title = (TextView) findViewById(R.id.tv_img_title);
		iv_img = (ImageView) findViewById(R.id.iv_img);

		tv_img_title.setText(imgBean.getTitle());
		// The bean id is passed along with the url, presumably to let the loader key its cached
		// bitmap.
		asyncImageLoader.setImageViewBitmap(iv_img, imgBean.getId(), imgBean.getUrl());
		addListener();
	}

	private void addListener() {
		if (btn_close != null) {
			btn_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i(TAG, "onTouchEvent Down");
			// Arms the tap-to-close: a DOWN followed directly by UP finishes the activity.
			closeFlag = true;
			break;
		case MotionEvent.ACTION_UP:
			Log.i(TAG, "onTouchEvent Up");
			if (closeFlag) {
				finish();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Any MOVE cancels the pending close, so dragging over the image never closes it, even
			// if the finger is released on the same spot.
			closeFlag = false;
			Log.i(TAG, "onTouchEvent Move");
			break;
		}
		return super.onTouchEvent(ev);
	}
}
