/*
 * Maps a type string to a shared image loader singleton, or to null for any unmatched type.
 */
package com.lanvevan.util.image;

import com.quaviro.core.util.image.AsyncImageLoader;

/**
 * @Description 图片异步加载类 的工厂类
 */
public class ImageLoaderFactory {
	public static final String IMAGE_LOADER_DEFAULT = "";
	public static final String IMAGE_LOADER_APPLICATION = "application";
	public static final String IMAGE_LOADER_SOFT_SCREENSHOT = "SOFT_SCREENSHOT";
	/**
	 * The constants sit on the left of equals, so a null type reaches the null branch rather than
	 * throwing.
	 */
	public static AsyncImageLoader getAsyncImageLoader(String type) {
		if(IMAGE_LOADER_APPLICATION.equals(type)){
			return ApplicationIconLoader.getInstance();
		}else if(IMAGE_LOADER_SOFT_SCREENSHOT.equals(type)){
			return SoftScreenshotImageLoader.getInstance();
		}else{
			return null;
		}
	}

}
