/*
 * Tests the home tab. Signed out, it checks the date line, the eight tiles with the personal tile
 * locked, and where each tile leads. Signed in, it checks where the tiles lead and that signing
 * out ends the session. It also covers the AR-location tile's download and launch, and the version
 * check at start. Signed-out tiles that need an account start sign-in, with extras naming where to
 * go after. Signed in, the same tiles open their screens or switch the host's tab. The download
 * tests accept the dialog, run the service through runService, and check the saved file's content
 * and the intent that follows.
 */
package com.lanvevan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.activity.home.HomeActivity;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.news.NewsActivity;
import com.lanvevan.personal.CloudServiceActivity;
import com.lanvevan.personal.PersonalActivity;
import com.lanvevan.service.DownLoadService;
import com.lanvevan.service.UpdateService;

import org.junit.Test;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

public class HomeTest extends HomeAreaTest {

    @Test
    public void signedOutHomeShowsTheDateLockedTilesAndAsksToSignIn() {
        HomeActivity home = home();
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence + 1, and nothing is zero-padded, so the fifth of
        // March gives YEAR.3.5.
        assertTrue(text(home, R.id.home_date_desc)
                .startsWith(c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.to_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.to_logout).getVisibility());
        AdapterView<?> tiles = home.findViewById(R.id.gv_home);
        assertEquals(8, tiles.getCount());
        // The tile maps hold drawable ids as strings; tile 0 shows the locked personal icon while
        // signed out.
        assertEquals(String.valueOf(R.drawable.icon_grxx_locked_64), ((Map<?, ?>) tiles.getItemAtPosition(0)).get("home_img"));
        assertEquals(String.valueOf(R.drawable.icon_home_zwyw), ((Map<?, ?>) tiles.getItemAtPosition(2)).get("home_img"));

        // Tile 1 starts sign-in with dyfw_tab as the tab to show afterwards.
        click(tiles, 1);
        Intent login = nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("dyfw_tab", login.getStringExtra("index"));
        // Tiles 0 and 6 start a screen carrying a goWhere extra; tile 2 opens the news screen
        // without sign-in.
        click(tiles, 0);
        assertEquals("person", nextActivity().getStringExtra("goWhere"));
        click(tiles, 6);
        assertEquals("PERSONAL_CLOUD_SERVICE", nextActivity().getStringExtra("goWhere"));
        click(tiles, 2);
        assertEquals(NewsActivity.class.getName(), nextActivity().getComponent().getClassName());
        home.findViewById(R.id.to_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTilesOpenTheirScreensAndSignOutReturnsToSignIn() {
        GznsActivity host = startApp();
        signIn();
        HomeActivity home = (HomeActivity) start(currentTabIntent(host));
        assertEquals(View.VISIBLE, home.findViewById(R.id.to_logout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.to_login).getVisibility());
        AdapterView<?> tiles = home.findViewById(R.id.gv_home);
        assertEquals(String.valueOf(R.drawable.icon_grxx_64), ((Map<?, ?>) tiles.getItemAtPosition(0)).get("home_img"));
        // Intents started during start-up and sign-in are cleared, so nextActivity reads only the
        // ones from these taps.
        org.robolectric.Shadows.shadowOf((android.app.Application) app()).clearNextStartedActivities();
        click(tiles, 0);
        assertEquals(PersonalActivity.class.getName(), nextActivity().getComponent().getClassName());
        click(tiles, 6);
        assertEquals(CloudServiceActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Tiles 5 and 1 switch the host's tab instead of starting a screen.
        click(tiles, 5);
        assertEquals("email_tab", host.getTabHost().getCurrentTabTag());
        click(tiles, 1);
        assertEquals("dyfw_tab", host.getTabHost().getCurrentTabTag());

        GznsApplication app = (GznsApplication) app();
        // The session token is kept before sign-out, so the end of the test can check that the
        // store drops it.
        String st = app.getLoginUser().getSt();
        home.findViewById(R.id.to_logout).performClick();
        assertFalse(app.isLogon());
        Intent login = nextActivity();
        // Sign-in is reached through the LOGIN action, which the package manager must resolve to
        // LoginActivity.
        assertEquals("com.lanvevan.LOGIN", login.getAction());
        assertEquals(LoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(login, 0).activityInfo.name);
        // The store may drop the session only after the click returns, so its removal is awaited.
        waitFor(() -> !stub.store.sessions.containsKey(st));
    }

    @Test
    public void arLocationTileOffersItsDownloadAndLaunchesItOnceInstalled() throws Exception {
        HomeActivity home = home();
        versionDialog();
        AdapterView<?> tiles = home.findViewById(R.id.gv_home);
        // Tile 7 is the AR-location app, which is not installed at first.
        click(tiles, 7);
        answer("您还未安装此应用，是否下载安装?", AlertDialog.BUTTON_POSITIVE);
        File apk = runService(DownLoadService.class, "SenScape.apk");
        assertEquals("placeholder package /MTDataProvider/third-app/SenScape.apk", content(apk));
        // Once the apk is saved, the app starts a screen for the package-archive type.
        assertEquals("application/vnd.android.package-archive", nextActivity().getType());

        // After com.senscape.gz is installed, the same tile launches it.
        installApp("com.senscape.gz", 1);
        click(tiles, 7);
        assertEquals("com.senscape.gz", nextActivity().getComponent().getPackageName());
    }

    @Test
    public void versionCheckAtStartOffersTheNewVersionAndDownloadsIt() throws Exception {
        home();
        AlertDialog d = versionDialog();
        answer("发现新版本, 是否更新?", AlertDialog.BUTTON_POSITIVE);
        File apk = runService(UpdateService.class, "gzns_1.1.apk");
        assertEquals("placeholder package /MTDataProvider/app/gzns_1.1.apk", content(apk));
        Intent install = nextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the path of the file the update service saved.
        assertEquals(apk.getPath(), install.getData().getPath());
    }
}
