/*
 * Checks whether the app described by a SoftInfoTable row is on the device and sends the user to
 * launching, uninstalling or downloading it. getPackageStatus compares the installed versionCode
 * with the row's app_ver_code to tell apart not installed, current and outdated. dealSoftInfoTable
 * supplies a default ThirdApplication callback when none is given and passes control to launchApp.
 * launchApp starts the app's launcher activity, or falls back to showDownloadDialog when no launch
 * intent exists. Every download path notifies the callback first, then starts DownLoadService with
 * the URL, a file name cut from the URL, and the soft name as extras.
 */
package com.lanvevan.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.service.DownLoadService;
import com.lanvevan.util.impl.ThirdApplication;

/**
 * 用于检测第三方应用安装状态的工具类
 */
public class PackageManagerUtil {

    /**
     * 未安装
     */
    public static final int PACKAGE_STATUS_NOINSTALL = 0;
    /**
     * 已安装（最新安装包）
     */
    public static final int PACKAGE_STATUS_INSTALL = 1;
    /**
     * 已安装（不是最新安装包，需要升级更新）
     */
    public static final int PACKAGE_STATUS_UPDATE = 2;

    /**
     * Log tag used when a row has a blank package name.
     */
    private static String TAG = "PackageManagerUtil";

    /**
     * 检测第三方apk应用安装状态
     *
     * @param context
     * @param apps
     * @return 包名为空时返回-1，否则返回PACKAGE_STATUS_*之一
     */
    public static int getPackageStatus(Context context, SoftInfoTable apps) {
        // The value -1 survives only when context is null or the package name is blank, so callers
        // must treat it apart from the three PACKAGE_STATUS constants.
        int status = -1;
        if (context != null) {
            // Only context is null-checked, so apps must be non-null here.
            if (StringUtil.isBlank(apps.getApkPackage())) {
                Log.v(TAG, "配置错误,包名packageName为空！");
                return status;
            } else {
                //安装包检测
                status = PACKAGE_STATUS_NOINSTALL;
                try {
                    // Flags 0 asks for no extra package data. The lookup throws
                    // NameNotFoundException when the package is absent, and the catch below maps
                    // that to NOINSTALL.
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(
                                    StringUtil.toString(apps.getApkPackage())
                                            .trim(),
                                    0);
                    // Example: installed versionCode 5 against app_ver_code 7 gives UPDATE, while
                    // 7 or 8 gives INSTALL, so a build newer than the row counts as current.
                    if (packageInfo.versionCode < apps.getApp_ver_code()) {
                        status = PACKAGE_STATUS_UPDATE;
                    } else {
                        status = PACKAGE_STATUS_INSTALL;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    status = PACKAGE_STATUS_NOINSTALL;
                }
            }
        }
        return status;
    }

    /**
     * 处理软件安装表，启动安装的软件
     *
     * @param context
     * @param apps
     * @param iThirdApplication 调用第三方应用的接口类
     */
    public static void dealSoftInfoTable(Context context, SoftInfoTable apps,
                                         IThirdApplication iThirdApplication) {
        if (context != null && apps != null) {
            // A null callback is replaced by a ThirdApplication built from the context, so
            // launchApp and the download dialog always receive a callback from this entry point.
            final IThirdApplication callback = iThirdApplication == null ? new ThirdApplication(
                    context) : iThirdApplication;
            launchApp(context, apps, callback);
        }
    }

    /**
     * 检测并启动安装好的应用
     *
     * @param context
     * @param apps
     * @param iThirdApplication
     */
    public static void launchApp(Context context, SoftInfoTable apps,
                                 IThirdApplication iThirdApplication) {
        // Nothing happens unless both context and apps are non-null.
        if (context != null && apps != null) {
            if (StringUtil.isBlank(apps.getApkPackage())) {
                Log.v(TAG, "配置错误,包名packageName为空！");
                return;
            } else {
                // getLaunchIntentForPackage returns null when the package is missing or has no
                // launcher activity. This method uses that null, not getPackageStatus, to decide
                // whether to offer a download.
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(
                                StringUtil.toString(apps.getApkPackage())
                                        .trim());
                if (intent != null) {
                    // 已安装，启动app
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // The callback's open is reached only after startActivity returns, so if
                    // startActivity throws, the callback is not told.
                    context.startActivity(intent);
                    if (iThirdApplication != null)
                        iThirdApplication.open(apps);
                } else {
                    // 未安装，弹出提示框
                    showDownloadDialog(context, apps, iThirdApplication);
                }
            }
        }
    }

    /**
     * 打开(启动)应用
     *
     * @param context
     * @param apps
     * @param iThirdApplication
     */
    public static void openApp(Context context, SoftInfoTable apps,IThirdApplication iThirdApplication){
        // Matches launchApp's installed branch but has no download fallback: with no launch
        // intent, nothing happens. Only context is checked, so apps must be non-null.
        if (context != null) {
            if (StringUtil.isBlank(apps.getApkPackage())) {
                Log.v(TAG, "配置错误,包名packageName为空！");
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(StringUtil.toString(apps.getApkPackage()).trim());
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    context.startActivity(intent);
                    if (iThirdApplication != null)
                        iThirdApplication.open(apps);
                }
            }
        }
    }

    /**
     * 卸载应用
     *
     * @param context
     * @param apps
     * @param iThirdApplication
     */
    public static void uninstalledApp(Context context, SoftInfoTable apps, IThirdApplication iThirdApplication) {
        // The launch intent serves only as an installed check. Uninstall is requested through
        // ACTION_DELETE, which hands confirmation to the system uninstaller.
        if (context != null) {
            if (StringUtil.isBlank(apps.getApkPackage())) {
                Log.v(TAG, "配置错误,包名packageName为空！");
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(StringUtil.toString(apps.getApkPackage()).trim());
                if (intent != null) {
                    // Example: package "com.example.app" gives the data URI
                    // "package:com.example.app".
                    Uri packageURI = Uri.parse("package:" + StringUtil.toString(apps.getApkPackage()).trim());
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
                    uninstallIntent.setData(packageURI);
                    context.startActivity(uninstallIntent);
                }
            }
        }
    }

    /**
     * 下载软件
     *
     * @param context
     * @param apps
     * @param iThirdApplication
     */
    public static void download(Context context, final SoftInfoTable apps,
                                IThirdApplication iThirdApplication) {
        // The callback is notified before the URL check, so it hears of a download even when
        // apkUrl is blank and no service starts.
        if (iThirdApplication != null)
            iThirdApplication.download(apps);
        if (!StringUtil.isBlank(apps.getApkUrl())) {
            // Both dialogs write the same three extra keys, so any rename must be made in all
            // three places.
            Intent intent = new Intent(context, DownLoadService.class);
            intent.putExtra("download_url", StringUtil.toString(
                    apps.getApkUrl()).trim());
            intent.putExtra(
                    "download_fileName",
                    getFileNameFromUrl(StringUtil.toString(apps.getApkUrl())
                            .trim()));
            intent.putExtra("download_desc",
                    StringUtil.toString(apps.getSoftName()).trim());
            // startService returns at once; the actual download runs in DownLoadService.
            context.startService(intent);
        }
    }

    /**
     * 弹出下载提示框
     *
     * @param context
     * @param apps
     * @param iThirdApplication
     */
    public static void showDownloadDialog(final Context context,
                                          final SoftInfoTable apps,
                                          final IThirdApplication iThirdApplication) {
        // Shown by launchApp when the package has no launch intent. "Yes" repeats the body of
        // download(); "No" only dismisses and, unlike showUpdateDialog, does not notify the
        // callback.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("软件下载")
                .setMessage("您还未安装此应用，是否下载安装?")
                .setPositiveButton(
                        "是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The callback is told first, as in download(), even if no URL is
                                // configured.
                                if (iThirdApplication != null)
                                    iThirdApplication.download(apps);
                                if (!StringUtil.isBlank(apps.getApkUrl())) {
                                    Intent intent = new Intent(context, DownLoadService.class);
                                    intent.putExtra("download_url",
                                            StringUtil.toString(apps.getApkUrl()).trim());
                                    intent.putExtra(
                                            "download_fileName",
                                            getFileNameFromUrl(StringUtil
                                                    .toString(apps.getApkUrl())
                                                    .trim()));
                                    intent.putExtra("download_desc", StringUtil
                                            .toString(apps.getSoftName()).trim());
                                    context.startService(intent);
                                }
                            }
                        })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * 弹出更新提示框
     *
     * @param context
     * @param apps
     * @param iThirdApplication
     */
    public static void showUpdateDialog(final Context context,
                                        final SoftInfoTable apps,
                                        final IThirdApplication iThirdApplication) {
        // The positive branch matches showDownloadDialog. The negative branch also calls
        // noneOperation, so the caller learns that the update was declined.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("软件更新")
                .setMessage("是否下载更新?")
                .setPositiveButton(
                        "是",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (iThirdApplication != null)
                                    iThirdApplication.download(apps);
                                if (!StringUtil.isBlank(apps.getApkUrl())) {
                                    Intent intent = new Intent(context, DownLoadService.class);
                                    intent.putExtra("download_url",
                                            StringUtil.toString(apps.getApkUrl()).trim());
                                    intent.putExtra(
                                            "download_fileName",
                                            getFileNameFromUrl(StringUtil
                                                    .toString(apps.getApkUrl())
                                                    .trim()));
                                    intent.putExtra("download_desc", StringUtil
                                            .toString(apps.getSoftName()).trim());
                                    context.startService(intent);
                                }
                            }
                        })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                // Runs after dismiss, so the dialog is already closing when the
                                // callback acts.
                                if (iThirdApplication != null)
                                    iThirdApplication.noneOperation(apps);
                            }
                        }).create();
        dialog.show();
    }

    /**
     * 根据下载地址获得下载后的文件名
     *
     * @param downloadUrl
     * @return
     */
    private static String getFileNameFromUrl(String downloadUrl) {
        String fileName = "";
        if (!StringUtil.isBlank(downloadUrl)) {
            int lastIndex = downloadUrl.lastIndexOf("/");
            if (lastIndex >= 0) {
                fileName = downloadUrl.substring(lastIndex + 1);
            }
        }
        return fileName;
    }

}
