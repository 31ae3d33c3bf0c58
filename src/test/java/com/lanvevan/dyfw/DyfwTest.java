package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Subscription screens: signed in as 张三 (the stand-in's data file), from the app's start. */
public abstract class DyfwTest extends AppTest {
    protected static final String ME = "zhangsan@gzemail.cn";

    protected static GznsActivity signedIn() {
        return startSignedIn(0, "zhangsan", "123456");
    }

    /** Sets 张三's subscriptions in the stand-in: code, account, code, account...; a plate as "B12345/654321" with its VIN tail. */
    protected static void subscriptions(String... codeAccount) {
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

    protected static boolean subscribed(String code, String account) {
        JsonObject s = stub.store.obj(ME, "subscriptions");
        return s.has(code) && s.getAsJsonArray(code).toString().contains("\"" + account + "\"");
    }

    /** The subscription tab (radio 0: the tab the host shows), its lists loaded: 已订阅 (ydy) and 未订阅 (wdy). */
    protected static DYFWActivity tab(GznsActivity host, int radio) {
        DYFWActivity dyfw = (DYFWActivity) (radio == 0 ? start(currentTabIntent(host)) : openTab(host, radio));
        waitFor(() -> dyfw.getLocalActivityManager().getActivity("ydyActivity") != null);
        return dyfw;
    }

    /** The rows of one list of the tab, or the row named: tapped. */
    protected static List<String> services(DYFWActivity dyfw, String child, String tap) {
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
    protected static Activity open(String service) {
        DYFWActivity dyfw = tab(signedIn(), R.id.radio_button0);
        if (!services(dyfw, "ydyActivity", service).contains(service)) {
            tap(dyfw, "未订阅");
            services(dyfw, "wdyActivity", service);
        }
        return next(dyfw);
    }

    /** Ticks the form's agreement box, taps 订阅 and waits for the toast that tells it is done. */
    protected static void subscribe(Activity dy, int accept, String done) {
        ((CheckBox) dy.findViewById(accept)).setChecked(true);
        tap(dy, "订阅");
        waitToast(done);
    }

    /** Taps 退订, waits for its dialog's user numbers, types the card's last six (and the value of field id, unless 0), confirms, waits for the toast. */
    protected static void unsubscribe(Activity screen, String done, int id, String value) {
        tap(screen, "退订");
        View d = dialog().getWindow().getDecorView();
        waitFor(() -> !listing(d));
        confirmUnsubscribe(d, id, value);
        waitToast(done);
    }

    protected static void confirmUnsubscribe(View d, int id, String value) {
        text(d, R.id.et_cardId, "011234");
        if (id != 0) text(d, id, value);
        d.findViewById(R.id.btn_ok).performClick();
    }

    /** True while a spinner the view shows has no rows yet: its list is still on the way. */
    private static boolean listing(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof Spinner) return ((Spinner) v).getCount() == 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (listing(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** The month this many months ago, as the screens show it (yyyy-MM). */
    protected static String month(int ago) {
        return java.time.YearMonth.now().minusMonths(ago).toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button that shows this text (buttons wired by android:onClick have no id). */
    protected static void tap(View root, String label) {
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tap(((ViewGroup) root).getChildAt(i), label);
        }
    }

    protected static void tap(Activity a, String label) {
        tap(a.getWindow().getDecorView(), label);
    }

    /** Waits for the screen's list to show rows, then taps one. */
    protected static ListView tapRow(Activity a, int row) {
        waitFor(() -> {
            ListView l = a.findViewById(R.id.listView1);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > row;
        });
        ListView l = a.findViewById(R.id.listView1);
        shadowOf(l).populateItems();
        shadowOf(l).performItemClick(row);
        return l;
    }

    /** Texts a screen shows, in layout order (for reading a run). */
    protected static String shows(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            shadowOf(l).populateItems();
        }
        if (v instanceof TextView) return ((TextView) v).getText() + " | ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shows(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    protected static void assertStarted(Activity from, Class<?> c) {
        assertEquals(c.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
    }
}
