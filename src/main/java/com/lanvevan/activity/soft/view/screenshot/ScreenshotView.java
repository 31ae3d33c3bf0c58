/*
 * Displays one app screenshot, loaded asynchronously from its URL by the "SOFT_SCREENSHOT" image
 * loader, and opens SingleImageActivity with that image when tapped. The public constructor stores
 * the ImageBean before initView and initData run, since both read it.
 */
package com.lanvevan.activity.soft.view.screenshot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quaviro.core.util.image.AsyncImageLoader;
import com.lanvevan.R;
import com.lanvevan.activity.common.SingleImageActivity;
import com.lanvevan.datainfo.inner.sys.ImageBean;
import com.lanvevan.ui.widget.BaseLinearLayout;
import com.lanvevan.util.image.ImageLoaderFactory;

public class ScreenshotView extends BaseLinearLayout {
	private String TAG = "AppScreenshotView";

	private BaseLinearLayout layout;
	private ImageView iv_pic;
	private ImageBean imageBean;

	private AsyncImageLoader softScreenshotImageLoader;

	/**
	 * Leaves the layout, loader and imageBean unset; the public constructor chains here and then
	 * completes the setup.
	 */
	protected ScreenshotView(Context context) {
		super(context);
	}

	public ScreenshotView(Context context, ImageBean imageBean) {
		this(context);
		this.imageBean = imageBean;
		initView();
		initData();
	}

	private void initView() {
		layout = (BaseLinearLayout) inflater
				.inflate(R.layout.soft_screenshot, this, true);

		softScreenshotImageLoader = ImageLoaderFactory.getAsyncImageLoader("SOFT_SCREENSHOT");
		
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		if(iv_pic != null){
			iv_pic.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A fresh bean carries the same id and URL to the viewer, with empty third and
					// fourth fields.
					ImageBean imgBean = new ImageBean(imageBean.getId(), "", imageBean.getUrl(), "");
					
					Intent intent = new Intent(context, SingleImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ImageBean", imgBean);
					// Names the same loader key that initView uses for this thumbnail.
					intent.putExtra("IMAGE_LOADER", "SOFT_SCREENSHOT");
					intent.putExtras(bundle);
					
					if (context != null) {
						context.startActivity(intent);
					}
				}
			});
		}
	}

	public void initData() {
		softScreenshotImageLoader.setImageViewBitmap(iv_pic, imageBean.getId(), imageBean.getUrl());
	}
}
