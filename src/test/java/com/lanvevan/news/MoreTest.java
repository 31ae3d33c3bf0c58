/*
 * Tests the More tab and the screens it leads to. These cover the signed-in rows, the version
 * label, two toggles kept in the "gzns" preferences, update checks, sign-out, the About page and
 * the e-mail tab. openMore starts the app and opens the fourth tab; most tests sign in first
 * because the rows and the mail page depend on the account kind. The backend stub's store is read
 * to check sessions. The About fallback test points the "gzns.backend" property elsewhere and
 * restores it in finally, so later tests reach the stub again.
 */
package com.lanvevan.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.WebView2Activity;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.more.AboutActivity;
import com.lanvevan.more.MoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** More (settings, version, sign-in/out), About and the e-mail tab. */
public class MoreTest extends AppTest {

    private static MoreActivity openMore() {
        return (MoreActivity) openTab(startApp(), R.id.radio_button4);
    }

    /**
     * Compares with VISIBLE only, so GONE and INVISIBLE both count as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void settingsAreKeptAndReadBackSignedIn() {
        signIn();
        MoreActivity more = openMore();
        assertTrue(shown(more, R.id.to_person_info) && shown(more, R.id.to_hdzx) && shown(more, R.id.to_logon));
        assertFalse(shown(more, R.id.to_login));
        assertEquals("1.0", text(more, R.id.tv_version));
        ToggleButton autoLogin = more.findViewById(R.id.is_auto_login), autoUpdate = more.findViewById(R.id.is_auto_checkupdate);
        // Auto sign-in starts off and the update check starts on. Each click flips its toggle and
        // writes it at once under "auto_login" or "auto_checkupdate".
        assertFalse(autoLogin.isChecked());
        assertTrue(autoUpdate.isChecked());
        autoLogin.performClick();
        autoUpdate.performClick();
        SharedPreferences sp = more.getSharedPreferences("gzns", Context.MODE_PRIVATE);
        assertTrue(sp.getBoolean("auto_login", false));
        assertFalse(sp.getBoolean("auto_checkupdate", true));
        more.findViewById(R.id.to_person_info).performClick();
        assertEquals("com.lanvevan.personal.PersonalActivity", shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.to_hdzx).performClick();
        assertEquals("com.lanvevan.hdzx.HDZX_Activity", shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // A fresh More screen reads both values back from the preferences.
        MoreActivity again = openMore();
        assertTrue(((ToggleButton) again.findViewById(R.id.is_auto_login)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.is_auto_checkupdate)).isChecked());
    }

    @Test
    public void signInRowsFollowTheSignInState() {
        GznsActivity host = startApp();
        ((RadioButton) host.findViewById(R.id.radio_button4)).setChecked(true);
        // Checking the fourth radio button selects the More tab, so currentTabIntent yields its
        // intent. A controller is built so the screen can be paused and resumed.
        ActivityController<MoreActivity> c = Robolectric.buildActivity(MoreActivity.class, currentTabIntent(host)).setup();
        MoreActivity more = c.get();
        assertFalse(shown(more, R.id.to_person_info) || shown(more, R.id.to_hdzx) || shown(more, R.id.to_logon)
                || shown(more, R.id.is_auto_login_label));
        assertTrue(shown(more, R.id.to_login));
        more.findViewById(R.id.to_login).performClick();
        signIn((LoginActivity) start(shadowOf(more).getNextStartedActivity()), 0, "zhangsan", "123456");
        // The rows follow the sign-in state on resume, so pausing and resuming shows sign-out
        // after the sign-in.
        c.pause().resume();
        assertTrue(shown(more, R.id.to_logon));
        assertFalse(shown(more, R.id.to_login));
    }

    @Test
    public void checkUpdateShowsTheUpdateDialog() {
        MoreActivity more = openMore();
        more.findViewById(R.id.to_checkupdate).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件更新", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog starts UpdateService with the apk URL from the check reply.
        waitFor(() -> shadowOf(more).peekNextStartedService() != null);
        Intent service = shadowOf(more).getNextStartedService();
        assertEquals("com.lanvevan.service.UpdateService", service.getComponent().getClassName());
        assertEquals("http://203.0.113.10/MTDataProvider/app/gzns_1.1.apk", service.getStringExtra("apk_url"));
    }

    @Test
    public void checkUpdateOnTheNewestVersion() {
        // An installed version code of 2 makes the check report that this is the newest version,
        // with a toast and no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lanvevan").versionCode = 2;
        MoreActivity more = openMore();
        more.findViewById(R.id.to_checkupdate).performClick();
        waitToast("当前版本为最新，无需更新");
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void signOutEndsTheSession() {
        signIn(2, "wangwu", "111111");
        MoreActivity more = openMore();
        String st = ((GznsApplication) more.getApplication()).getLoginUser().getSt();
        // The backend stub holds the session ticket while signed in, and sign-out removes it.
        // Sign-out also finishes More and returns to the host with FLAG_ACTIVITY_CLEAR_TOP as its
        // only flag.
        assertTrue(stub.store.sessions.containsKey(st));
        more.findViewById(R.id.to_logon).performClick();
        waitFor(more::isFinishing);
        assertFalse(((GznsApplication) more.getApplication()).isLogon());
        assertFalse(stub.store.sessions.containsKey(st));
        Intent home = shadowOf(more).getNextStartedActivity();
        assertEquals(GznsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    private static String aboutPage() {
        MoreActivity more = openMore();
        more.findViewById(R.id.to_about).performClick();
        AboutActivity about = (AboutActivity) start(shadowOf(more).getNextStartedActivity());
        // The page is read only once the loading view is gone, and it is taken from the last
        // loadDataWithBaseURL call.
        waitFor(() -> about.findViewById(R.id.loading).getVisibility() == View.GONE);
        return shadowOf((WebView) about.findViewById(R.id.myWebView)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutShowsTheBackendText() {
        assertTrue(aboutPage().contains("市民网页为市民提供政务信息"));
    }

    @Test
    public void aboutFallsBackToBuiltInText() {
        // Pointing the backend at an address where the fetch fails makes About fall back to its
        // built-in text.
        System.setProperty("gzns.backend", "http://127.0.0.1:9");
        try {
            assertTrue(aboutPage().contains("市民网页服务热线：12343"));
        } finally {
            System.setProperty("gzns.backend", stub.baseUrl());
        }
    }

    @Test
    public void emailTabLoadsTheMailPage() {
        signIn();
        Activity mail = openTab(startApp(), R.id.radio_button5);
        WebView wv = mail.findViewById(R.id.wv);
        waitFor(() -> shadowOf(wv).getLastLoadedUrl() != null);
        String url = shadowOf(wv).getLastLoadedUrl();
        // The mail page URL is the stub's base URL plus the provider path with if=15, and req
        // carries URL-encoded JSON.
        String prefix = stub.baseUrl() + "/gzns/MTDataProvider/service?if=15&req=";
        assertTrue(url, url.startsWith(prefix));
        JsonObject req = JsonParser.parseString(URLDecoder.decode(url.substring(prefix.length()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("MTS_GZEMAIL_FORWARD", req.get("module").getAsString());
        // The request names the forward module and passes the signed-in user's session ticket as
        // pass.
        assertEquals(((GznsApplication) mail.getApplication()).getLoginUser().getSt(), req.get("pass").getAsString());
    }

    @Test
    public void emailTabWithAnotherAccountKindShowsTheHint() {
        signIn(2, "wangwu", "111111");
        Activity mail = openTab(startApp(), R.id.radio_button5);
        assertEquals("请使用市民邮箱帐号登录以查看市民邮箱的邮件！", text(mail, R.id.hint));
        // A gzrs account gets the hint and no page load.
        assertEquals(null, shadowOf((WebView) mail.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void webView2Opens() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebView2Activity.class).putExtra("loginType", "gzrs");
        Activity a = start(i);
        assertEquals("请使用市民邮箱登录以查看市民邮箱的邮件！", text(a, R.id.hint));
        // Opened directly with loginType "gzrs", WebView2Activity shows a similar hint and hides
        // its progress bar.
        assertEquals(View.GONE, a.findViewById(R.id.loading_process_dialog_progressBar).getVisibility());
    }
}
