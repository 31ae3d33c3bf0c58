package com.lanvevan.dyfw1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.common.impl.DataServiceImpl;
import com.lanvevan.config.Global;
import com.lanvevan.dyfw.DYFWActivity;
import com.lanvevan.entity.DyfwEntity;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.Encrypt;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Subscription screens: signed in as 张三 (the stand-in's data file), from the app's start. */
public abstract class DyfwTest extends AppTest {
    static final String ME = "zhangsan@gzemail.cn";

    static GznsActivity signedIn() {
        return signedIn(ME, "123456", "gzemail");
    }

    /** The app's start, signed in through the app's request layer with the st the stand-in issues. */
    static GznsActivity signedIn(String account, String pwd, String authtype) {
        GznsActivity host = startApp();
        GznsApplication app = (GznsApplication) RuntimeEnvironment.getApplication();
        ReqParamEntity r = new ReqParamEntity((UserInfoEntity) null);
        r.setModule("MTS_LOGIN_SSOIN_SEC");
        Map<String, String> m = new HashMap<>();
        m.put("account", Encrypt.encrypt(Global.DES_KEYBYTES, account));
        m.put("pwd", Encrypt.encrypt(Global.DES_KEYBYTES, pwd));
        m.put("authtype", authtype);
        r.setParam(m);
        ResultEntity<UserInfoEntity> re = new DataServiceImpl().requestForResultEntity(app, r, "1",
                new TypeToken<ResultEntity<UserInfoEntity>>() {});
        app.writeLoginInfo(true, re.getDataList().get(0), authtype);
        return host;
    }

    /** Sets 张三's subscriptions in the stand-in: service code, account, code, account... */
    static void subscriptions(String... codeAccount) {
        JsonObject s = stub.store.obj(ME, "subscriptions");
        s.keySet().clear();
        for (int i = 0; i < codeAccount.length; i += 2) {
            if (!s.has(codeAccount[i])) s.add(codeAccount[i], new JsonArray());
            s.getAsJsonArray(codeAccount[i]).add(codeAccount[i + 1]);
        }
    }

    static boolean subscribed(String code, String account) {
        JsonObject s = stub.store.obj(ME, "subscriptions");
        return s.has(code) && s.getAsJsonArray(code).toString().contains("\"" + account + "\"");
    }

    /** The screen an activity started last, started as the phone would. */
    static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The month this many months ago, as the screens show it (yyyy-MM). */
    static String month(int ago) {
        return java.time.YearMonth.now().minusMonths(ago).toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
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

    /** The subscription tab once its lists have loaded. */
    static DYFWActivity openDyfw(GznsActivity host) {
        DYFWActivity dyfw = (DYFWActivity) openTab(host, R.id.radio_button0);
        waitFor(() -> dyfw.getLocalActivityManager().getActivity("ydyActivity") != null);
        return dyfw;
    }

    /** Taps the service in the shown list of the subscription tab; false if it is not there. */
    static boolean tapService(DYFWActivity dyfw, String child, String name) {
        ListView l = dyfw.getLocalActivityManager().getActivity(child).findViewById(R.id.listView1);
        for (int i = 0; l != null && i < l.getAdapter().getCount(); i++) {
            if (name.equals(((DyfwEntity) l.getAdapter().getItem(i)).getSubs_type())) {
                shadowOf(l).populateItems();
                shadowOf(l).performItemClick(i);
                return true;
            }
        }
        return false;
    }

    /** From the app's start, signed in as 张三: the screen the service's row opens (look-up when subscribed). */
    static Activity openService(String name) {
        DYFWActivity dyfw = openDyfw(signedIn());
        if (!tapService(dyfw, "ydyActivity", name)) {
            tap(dyfw, "未订阅");
            tapService(dyfw, "wdyActivity", name);
        }
        return next(dyfw);
    }

    /** Waits for the activity's list to show rows and taps one. */
    static void tapRow(Activity a, int row) {
        waitFor(() -> {
            ListView l = a.findViewById(R.id.listView1);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() > row;
        });
        ListView l = a.findViewById(R.id.listView1);
        shadowOf(l).populateItems();
        shadowOf(l).performItemClick(row);
    }

    /** Texts a screen shows, in layout order (for reading a run). */
    static String shows(View v) {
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

    static void assertStarted(Activity from, Class<?> c) {
        assertEquals(c.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
    }
}
