/*
 * Downloads one file per start request into DOWNLOAD_DIR and reports progress in a notification.
 * onStartCommand reads the extras and calls download. download posts an in-progress notification,
 * fetches the file on a new thread through FileUtil, then posts back to the main handler. There
 * the notification is replaced by a done notification with an open intent or by a failed one, and
 * the service stops for that start id. The notification id is the start id, so parallel downloads
 * each keep their own notification.
 */
package com.lanvevan.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.lanvevan.R;
import com.lanvevan.util.StringUtil;
import com.quaviro.core.util.FileUtil;

import java.io.File;

/**
 * 下载服务：把download_url下载到存储卡的/gzsmwy/download/下，文件名为download_fileName，
 * 通知栏显示download_desc（没有时显示文件名）的下载状态；下载完成点击通知打开文件，安装包下载完成即打开安装。
 */
public class DownLoadService extends Service {

	/** 下载文件保存目录 */
	public static final String DOWNLOAD_DIR = "/gzsmwy/download/";

	/**
	 * Used both when creating the channel and when building notifications on API 26 and later.
	 */
	private static final String CHANNEL_ID = "download";

	private NotificationManager notificationManager;

	/**
	 * Bound to the main looper so that worker-thread results are handled on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Channels exist only from API 26 on; older versions build notifications without one.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String fileName = intent.getStringExtra("download_fileName");
		String desc = intent.getStringExtra("download_desc");
		download(intent.getStringExtra("download_url"), fileName,
				StringUtil.isBlank(desc) ? fileName : desc, "正在下载…", startId);
		// Not restarted by the system after being killed, so an interrupted download is not
		// resumed.
		return START_NOT_STICKY;
	}

	/**
	 * 后台下载一个文件
	 * @param url 下载地址
	 * @param fileName 保存的文件名
	 * @param title 通知标题
	 * @param text 下载中的通知内容
	 * @param startId 本次启动的id，也作通知id
	 */
	protected void download(final String url, final String fileName, final String title, String text,
			final int startId) {
		// This notification is later replaced in place by the done or failed one under the same
		// id.
		notify(startId, title, text, null);
		new Thread() {
			public void run() {
				final File file = FileUtil.createFile(DOWNLOAD_DIR, fileName);
				final boolean ok = FileUtil.download(url, file);
				handler.post(new Runnable() {
					public void run() {
						if (ok) {
							Intent open = getOpenIntent(file);
							DownLoadService.this.notify(startId, title, "下载完成，点击打开", open);
							// Package files also open the installer at once, besides through the
							// notification.
							if (file.getName().toLowerCase().endsWith(".apk")) {
								startActivity(open);
							}
						} else {
							DownLoadService.this.notify(startId, title, "下载失败", null);
						}
						// stopSelf with this id stops the service only if no later start is
						// pending, so other running downloads continue.
						stopSelf(startId);
					}
				});
			}
		}.start();
	}

	/**
	 * 打开文件的Intent，按扩展名取类型（安装包为安装界面）
	 */
	private Intent getOpenIntent(File file) {
		String name = file.getName().toLowerCase();
		String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		// NEW_TASK is needed because the intent is started from a service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@SuppressWarnings("deprecation")
	private void notify(int id, String title, String text, Intent open) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);
		// The download icon shows while in progress or after failure. The done icon appears only
		// once an open intent exists.
		builder.setSmallIcon(open == null ? R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
				.setContentTitle(title).setContentText(text).setAutoCancel(true);
		if (open != null) {
			// The notification id doubles as the request code, so each download keeps its own
			// pending intent.
			builder.setContentIntent(PendingIntent.getActivity(this, id, open,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		notificationManager.notify(id, builder.build());
	}
}
