/*
 * Downloads the app's own installer package, named after the last path segment of apk_url. The
 * size is shown in the progress text when given.
 */
package com.lanvevan.service;

import android.content.Intent;

import com.lanvevan.R;
import com.lanvevan.util.StringUtil;

/**
 * 本应用的更新服务：下载新版本安装包（apk_url，大小apk_size），完成后打开安装
 */
public class UpdateService extends DownLoadService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = StringUtil.trim(intent.getStringExtra("apk_url"));
		String size = StringUtil.trim(intent.getStringExtra("apk_size"));
		// A URL with no slash gives -1 from lastIndexOf, so the whole URL becomes the file name.
		download(url, url.substring(url.lastIndexOf('/') + 1), getString(R.string.app_name) + "新版本",
				StringUtil.isBlank(size) ? "正在下载…" : "正在下载（" + size + "）…", startId);
		return START_NOT_STICKY;
	}
}
