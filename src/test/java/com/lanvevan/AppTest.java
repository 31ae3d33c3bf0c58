package com.lanvevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.publicControl.AdvancedAutoCompleteTextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.backend.BackendStub;

/** Starts the backend stand-in once, points the app at it and drives the app from its start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSdkSandboxActivityAuthority.class, ShadowChildActivity.class})
public abstract class AppTest {
    protected static BackendStub stub;

    @BeforeClass
    public static void startStub() {
        if (stub == null) {
            stub = BackendStub.start();
        }
        System.setProperty("gzns.backend", stub.baseUrl());
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's start: the splash, then the activity it hands over to. */
    public static GznsActivity startApp() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        shadowOf((android.app.Application) app).clearNextStartedActivities();
        Activity splash = start(launch);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return (GznsActivity) start(shadowOf(splash).getNextStartedActivity());
    }

    /** Starts the activity an intent names, as the phone would. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Checks a tab's radio button and starts the screen that the current tab holds. */
    public static Activity openTab(GznsActivity host, int radioId) {
        ((RadioButton) host.findViewById(radioId)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return start(currentTabIntent(host));
    }

    private static final int[][] FORM_IDS = { { R.id.edit_login_email, R.id.edit_login_email_pwd },
            { R.id.edit_login_mobile, R.id.edit_login_mobile_pwd }, { R.id.edit_login_gzrs, R.id.edit_login_gzrs_pwd } };

    /** Signs zhangsan (citizen e-mail) in through the sign-in screen; returns that screen. */
    public static LoginActivity signIn() {
        return signIn(0, "zhangsan", "123456");
    }

    /** Fills and sends the sign-in screen with the spinner's kind at position type (0 e-mail, 1 cm139, 2 gzrs). */
    public static LoginActivity signIn(int type, String account, String pwd) {
        LoginActivity login = (LoginActivity) start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("goWhere", "NONE"));
        return signIn(login, type, account, pwd);
    }

    public static LoginActivity signIn(LoginActivity login, int type, String account, String pwd) {
        ((Spinner) login.findViewById(R.id.login_authtype)).setSelection(type);
        shadowOf(Looper.getMainLooper()).idle();
        ((AdvancedAutoCompleteTextView) login.findViewById(FORM_IDS[type][0])).getAutoCompleteTextView().setText(account);
        ((EditText) login.findViewById(FORM_IDS[type][1])).setText(pwd);
        ShadowDialog.reset();
        login.findViewById(R.id.login).performClick();
        waitForReply();
        return login;
    }

    /** Waits until the reply to the sign-in just sent is handled (its "登录中..." dialog is gone). */
    public static void waitForReply() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        if (progress instanceof ProgressDialog) {
            waitFor(() -> !progress.isShowing());
        }
    }

    public static Intent currentTabIntent(GznsActivity host) {
        return shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
    }

    /** The app's start, then a user signed in through the sign-in screen (type: 0 e-mail, 1 cm139, 2 gzrs). */
    public static GznsActivity startSignedIn(int type, String account, String pwd) {
        GznsActivity host = startApp();
        signIn(type, account, pwd);
        return host;
    }

    /** The screen an activity started last, started as the phone would. */
    public static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The intent the app started an activity with last (taken off the record). */
    public static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void text(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    public static void text(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}
