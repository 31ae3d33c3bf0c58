/*
 * Starts an installed app by package name. When the app is missing, it asks the user whether to
 * download it and passes the URL to DownLoadService. launchApp picks between the two paths, and
 * showDownloadDialog builds the prompt. Every UI and service call goes through the Context given
 * at construction.
 */
package com.lanvevan.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lanvevan.service.DownLoadService;

/**
 * 启动apk的工具类
 */
@Deprecated
public class LaunchApkUtil {
	private Context context;
	private String TAG = "LaunchApkUtil";
	public LaunchApkUtil(Context _context)
	{
		context = _context;
	}


	/**
	 * 
	 * @param packageName
	 * @param downloadUrl 应用未安装时使用的下载地址
	 * @param fileDesc
	 */
	public void launchApp(String packageName, final String downloadUrl, final String fileDesc) {
		if (context != null && !StringUtil.isBlank(packageName)) {
			// getLaunchIntentForPackage returns null when no launchable package matches, which
			// sends control to the download path.
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(StringUtil.toString(packageName).trim());
			if (intent != null) {
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				context.startActivity(intent);
			} else {
				// With no download URL the user only sees a toast, and nothing is started.
				if (StringUtil.isNotBlank(downloadUrl)) {
					showDownloadDialog(StringUtil.toString(downloadUrl).trim(),
							StringUtil.toString(fileDesc).trim());
				} else {
					// 未找到下载地址
					Toast.makeText(context, "未找到下载地址", Toast.LENGTH_LONG)
							.show();
				}
			}
		}
	}

	public void showDownloadDialog(final String downloadUrl, final String fileDesc) {
		if (!StringUtil.isBlank(downloadUrl)) {
			Dialog dialog = new AlertDialog.Builder(context)
					.setTitle("软件下载")
					.setMessage("您还未安装此应用，是否下载安装?")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The three extras carry the trimmed URL, the file name derived from
							// it and the description to DownLoadService.
							Intent downloadIntent = new Intent(context,DownLoadService.class);
							downloadIntent.putExtra("download_url", StringUtil.toString(downloadUrl).trim());
							downloadIntent.putExtra("download_fileName", getFileNameFromUrl(StringUtil.toString(downloadUrl).trim()));
							downloadIntent.putExtra("download_desc", StringUtil.toString(fileDesc).trim());
							context.startService(downloadIntent);
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		}
	}

	private String getFileNameFromUrl(String url) {
		String filename = "";
		if (!StringUtil.isBlank(url)) {
			// Takes everything after the last slash, e.g. ".../files/app.apk" gives "app.apk". A
			// URL ending in "/" or containing no slash gives an empty name.
			int index = url.lastIndexOf("/");
			if (index >= 0) {
				filename = url.substring(index + 1);
			}
		}
		return filename;
	}

}
