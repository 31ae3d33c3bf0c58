/*
 * Supplies one shared AsyncImageLoader for software screenshots, differing from the icon loader
 * only in its child directory.
 */
package com.lanvevan.util.image;

import com.quaviro.core.util.image.AsyncImageLoader;

/**
 * @Description 加载软件截图的类
 */
public class SoftScreenshotImageLoader extends AsyncImageLoader{

	private static SoftScreenshotImageLoader instance;
	/**
	 * Created on first call and reused afterwards.
	 */
	public static SoftScreenshotImageLoader getInstance(){
		if(instance==null) instance = new SoftScreenshotImageLoader();
		return instance;
	}
	private SoftScreenshotImageLoader(){}
	@Override
	public String getChildDir() {
		return "/gzsmwy/soft/";
	}

	@Override
	public String getImage_suffix() {
		return ".jpg";
	}

}
