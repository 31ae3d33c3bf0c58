package com.lanvevan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command (see README): starts the manifest's launcher activity under Robolectric against the
 * backend stand-in, lets the splash hand over, starts the current tab's screen and prints what shows.
 */
public class Launcher extends AppTest {

    @Test
    public void launch() {
        GznsActivity host = startApp();
        Activity tab = start(currentTabIntent(host));
        waitFor(() -> ((AdapterView<?>) tab.findViewById(R.id.gv_recommend_app)).getCount() > 0);
        System.out.println("== " + host.getLocalClassName() + " [" + host.getTabHost().getCurrentTabTag() + "]");
        print(host.getWindow().getDecorView());
        System.out.println("== " + tab.getLocalClassName());
        print(tab.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
