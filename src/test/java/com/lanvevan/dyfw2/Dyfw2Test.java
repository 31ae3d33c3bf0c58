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
import com.google.gson.reflect.TypeToken;
import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.common.impl.DataServiceImpl;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.Encrypt;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Subscription services 2, signed in as 张三 of the stand-in's data file, from the app's start. */
public abstract class Dyfw2Test extends AppTest {
    static final String ME = "zhangsan@gzemail.cn";

    @Before
    public void phoneState() {
        // The IMEI (clientId) of the traffic requests needs READ_PHONE_STATE, which a phone grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The app's start, signed in through the app's request layer with the st the stand-in issues; then the screen. */
    static <T extends Activity> T open(Class<T> screen) {
        GznsActivity host = startApp();
        GznsApplication app = (GznsApplication) RuntimeEnvironment.getApplication();
        ReqParamEntity r = new ReqParamEntity((UserInfoEntity) null);
        r.setModule("MTS_LOGIN_SSOIN_SEC");
        Map<String, String> m = new HashMap<>();
        m.put("account", Encrypt.encrypt(Global.DES_KEYBYTES, ME));
        m.put("pwd", Encrypt.encrypt(Global.DES_KEYBYTES, "123456"));
        m.put("authtype", "gzemail");
        r.setParam(m);
        ResultEntity<UserInfoEntity> re = new DataServiceImpl().requestForResultEntity(app, r, "1",
                new TypeToken<ResultEntity<UserInfoEntity>>() {});
        app.writeLoginInfo(true, re.getDataList().get(0), "gzemail");
        return screen.cast(start(new Intent(host, screen)));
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

    /** After a subscribe or unsubscribe: back to the subscription tab. */
    static void assertBackToTab(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(GznsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("dyfw_tab", i.getStringExtra("index"));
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
