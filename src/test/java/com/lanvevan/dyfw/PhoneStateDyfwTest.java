package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.lanvevan.GznsActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The subscription steps of DyfwTest, with the phone state the traffic requests need. */
public abstract class PhoneStateDyfwTest extends DyfwTest {

    @Before
    public void phoneState() {
        // The IMEI (clientId) of the traffic requests needs READ_PHONE_STATE, which a phone grants at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** After a subscribe or unsubscribe: the app is back on the subscription tab; what its 已订阅 list shows. */
    static List<String> backToTab(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals("dyfw_tab", i.getStringExtra("index"));
        GznsActivity host = (GznsActivity) start(i);
        assertEquals("dyfw_tab", host.getTabHost().getCurrentTabTag());
        return services(tab(host, 0), "ydyActivity", null);
    }

    /** Selects the spinner item that shows this text. */
    static void select(Spinner s, String label) {
        for (int i = 0; i < s.getCount(); i++) if (label.equals(s.getItemAtPosition(i).toString())) s.setSelection(i);
        assertEquals(label, s.getSelectedItem().toString());
    }
}
