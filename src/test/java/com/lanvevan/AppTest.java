package com.lanvevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    public static Intent currentTabIntent(GznsActivity host) {
        return shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
    }
}
