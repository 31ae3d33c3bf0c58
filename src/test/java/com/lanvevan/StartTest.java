/*
 * Starts the app's tab host and checks which tab is current after launch and after a radio button
 * is checked. Checking a radio button normally switches tabs. The subscription radio, while signed
 * out, starts sign-in instead: it passes the tag of the tab to return to and leaves the host on a
 * blank tab.
 */
package com.lanvevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.lanvevan.activity.user.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startOpensTheHomeTab() {
        GznsActivity host = startApp();
        assertEquals("home_tab", host.getTabHost().getCurrentTabTag());
        // The home tab's content is read from the current tab's intent, so the class name shows
        // which activity the tab would start.
        assertEquals("com.lanvevan.activity.home.HomeActivity", currentTabIntent(host).getComponent().getClassName());
    }

    @Test
    public void newsRadioSwitchesToTheNewsTab() {
        GznsActivity host = startApp();
        ((RadioButton) host.findViewById(R.id.radio_button1)).setChecked(true);
        assertEquals("zwyw_tab", host.getTabHost().getCurrentTabTag());
    }

    @Test
    public void subscriptionsWhileSignedOutOpenSignIn() {
        GznsActivity host = startApp();
        ((RadioButton) host.findViewById(R.id.radio_button0)).setChecked(true);
        // Robolectric's getNextStartedActivity removes the intent from the queue, so this sign-in
        // intent can be read only once.
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("dyfw_tab", login.getStringExtra("index"));
        assertEquals("blank_tab", host.getTabHost().getCurrentTabTag());
    }
}
