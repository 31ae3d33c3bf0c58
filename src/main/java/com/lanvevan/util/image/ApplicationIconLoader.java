/*
 * Supplies one shared AsyncImageLoader for application icons, overriding its child directory and
 * image suffix.
 */
package com.lanvevan.util.image;

import com.quaviro.core.util.image.AsyncImageLoader;

/**
 * @Description 加载软件图标的类
 */
public class ApplicationIconLoader extends AsyncImageLoader{
	private static ApplicationIconLoader instance;
	public static ApplicationIconLoader getInstance(){
		// Built on first call; the private constructor makes this the only way to get an instance.
		if(instance==null) instance = new ApplicationIconLoader();
		return instance;
	}
	private ApplicationIconLoader(){}
	@Override
	public String getChildDir() {
		return "/gzsmwy/icon/";
	}

	@Override
	public String getImage_suffix() {
		return ".jpg";
	}

}
