package com.lanvevan.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvevan.AppTest;
import com.lanvevan.R;
import com.lanvevan.activity.home.HomeActivity;
import com.lanvevan.util.SIMUtil;
import com.quaviro.core.util.SdCardUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Helpers of the home-area tests: the home screen, dialogs, services, other apps on the phone. */
abstract class HomeAreaTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's start, then its home tab once the recommended apps are shown. */
    static HomeActivity home() {
        HomeActivity home = (HomeActivity) start(currentTabIntent(startApp()));
        waitFor(() -> ((AdapterView<?>) home.findViewById(R.id.gv_recommend_app)).getCount() > 0);
        return home;
    }

    /** The version dialog that the home screen opens at start. */
    static AlertDialog versionDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the dialog opened last, after checking its title/message. */
    static AlertDialog answer(String message, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        org.junit.Assert.assertEquals(message, text(d));
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /** Runs the service the app started last, as the phone would, until its file is saved; returns the file. */
    static File runService(Class<? extends Service> type, String fileName) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        File file = new File(SdCardUtil.ExternalStorage_Directory, "/gzsmwy/download/" + fileName);
        file.delete();
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        waitFor(() -> file.length() > 0 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || !file.getName().endsWith(".apk") && file.length() > 0);
        return file;
    }

    static String content(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Another app on the phone, with a launcher screen. */
    static void installApp(String pkg, int versionCode) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionCode = versionCode;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(p);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, f);
    }

    /** The SIM card the app reads its carrier from (SIMUtil keeps the phone service it met first). */
    static void simCard(String imsi) throws Exception {
        java.lang.reflect.Field f = SIMUtil.class.getDeclaredField("telephonyManager");
        f.setAccessible(true);
        shadowOf((TelephonyManager) f.get(SIMUtil.getInstance(app()))).setSubscriberId(imsi);
    }
}
