package com.lanvevan.dyfw2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.dyfw.DYFWActivity;
import com.lanvevan.entity.DyfwEntity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Subscription services 2, signed in as 张三 of the stand-in's data file, from the app's start. */
public abstract class Dyfw2Test extends AppTest {
    static final String ME = "zhangsan@gzemail.cn";

    @Before
    public void phoneState() {
        // The IMEI (clientId) of the traffic requests needs READ_PHONE_STATE, which a phone grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The app's start, then 张三 signed in through the sign-in screen. */
    static GznsActivity signedIn() {
        GznsActivity host = startApp();
        signIn();
        return host;
    }

    /** The subscription tab (radio 0: the tab the host shows), its lists loaded: 已订阅 (ydy) and 未订阅 (wdy). */
    static DYFWActivity tab(GznsActivity host, int radio) {
        DYFWActivity dyfw = (DYFWActivity) (radio == 0 ? start(currentTabIntent(host)) : openTab(host, radio));
        waitFor(() -> dyfw.getLocalActivityManager().getActivity("ydyActivity") != null);
        return dyfw;
    }

    /** The rows of one list of the tab, or the row named: tapped. */
    static List<String> services(DYFWActivity dyfw, String child, String tap) {
        List<String> names = new ArrayList<>();
        ListView l = dyfw.getLocalActivityManager().getActivity(child).findViewById(R.id.listView1);
        for (int i = 0; l != null && i < l.getAdapter().getCount(); i++) {
            names.add(((DyfwEntity) l.getAdapter().getItem(i)).getSubs_type());
            if (names.get(i).equals(tap)) {
                shadowOf(l).populateItems();
                shadowOf(l).performItemClick(i);
            }
        }
        return names;
    }

    /** From the app's start, signed in as 张三: the screen the service's row opens (look-up when subscribed). */
    static Activity open(String service) {
        DYFWActivity dyfw = tab(signedIn(), R.id.radio_button0);
        if (!services(dyfw, "ydyActivity", service).contains(service)) {
            tap(dyfw, "未订阅");
            services(dyfw, "wdyActivity", service);
        }
        return next(dyfw);
    }

    /** After a subscribe or unsubscribe: the app is back on the subscription tab; what its 已订阅 list shows. */
    static List<String> backToTab(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals("dyfw_tab", i.getStringExtra("index"));
        GznsActivity host = (GznsActivity) start(i);
        assertEquals("dyfw_tab", host.getTabHost().getCurrentTabTag());
        return services(tab(host, 0), "ydyActivity", null);
    }

    /** Sets 张三's subscriptions in the stand-in: code, account, code, account...; a plate as "B12345/654321" with its VIN tail. */
    static void subscriptions(String... codeAccount) {
        JsonObject s = stub.store.obj(ME, "subscriptions"), vins = stub.store.obj(ME, "jtwf");
        s.keySet().clear();
        vins.keySet().clear();
        for (int i = 0; i < codeAccount.length; i += 2) {
            String[] a = codeAccount[i + 1].split("/");
            if (!s.has(codeAccount[i])) s.add(codeAccount[i], new JsonArray());
            s.getAsJsonArray(codeAccount[i]).add(a[0]);
            if (a.length > 1) vins.addProperty(a[0], a[1]);
        }
    }

    static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void text(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void text(Activity a, int id, String s) {
        text(a.getWindow().getDecorView(), id, s);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the button that shows this text (buttons wired by android:onClick have no id). */
    static void tap(View root, String label) {
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), label);
        }
    }

    static void tap(Activity a, String label) {
        tap(a.getWindow().getDecorView(), label);
    }

    /** Selects the spinner item that shows this text. */
    static void select(Spinner s, String label) {
        for (int i = 0; i < s.getCount(); i++) if (label.equals(s.getItemAtPosition(i).toString())) s.setSelection(i);
        assertEquals(label, s.getSelectedItem().toString());
    }

    /** Waits for the screen's list to show rows, then taps one. */
    static ListView tapRow(Activity a, int row) {
        waitFor(() -> {
            ListView l = a.findViewById(R.id.listView1);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > row;
        });
        ListView l = a.findViewById(R.id.listView1);
        shadowOf(l).populateItems();
        shadowOf(l).performItemClick(row);
        return l;
    }
}
