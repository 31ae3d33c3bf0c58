/*
 * Covers the insurance service: subscribing, listing one card's contributions and opening one,
 * switching to another social-security number in the spinner, the message for a card with no
 * records, and unsubscribing. After subscribing or unsubscribing, the text backToTab returns is
 * checked for the service name.
 */
package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.dyfw.DYFWActivity;
import com.lanvevan.dyfw.cbxx.CbxxDyActivity;
import com.quaviro.gzsmwy.ui.dyfw.cbxx.CbxxDetailActivity;

import org.junit.Test;

public class InsuranceTest extends PhoneStateDyfwTest {
    static final String CARD = "440101198001011234";

    @Test
    public void subscribe() {
        subscriptions();
        Activity dy = open("参保信息");
        assertTrue(dy instanceof CbxxDyActivity);
        text(dy, R.id.cbxx_identityCard, "011234");
        subscribe(dy, R.id.cbxx_isAccept, "参保信息服务订阅成功");
        assertTrue(backToTab(dy).contains("参保信息"));
    }

    @Test
    public void lookUpContributionsAndOpenOne() {
        subscriptions("insurance", CARD);
        Activity search = open("参保信息");
        // tapRow returns the list: the first query gives three contributions, and row 1 is opened.
        assertEquals(3, tapRow(search, 1).getAdapter().getCount());
        Activity detail = next(search);
        assertTrue(detail instanceof CbxxDetailActivity);
        assertEquals("基本医疗保险", text(detail, R.id.tv_cbxx_xz));
        assertEquals("600.00", text(detail, R.id.tv_cbxx_yjfhj));
        Spinner numbers = search.findViewById(R.id.spinner_shebaohao);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_shebaohao).getVisibility());
        // After the second number is picked and 查询 is tapped, the list reloads; the wait ends when
        // it holds a single row.
        select(numbers, "1009876543");
        tap(search, "查询");
        waitFor(() -> ((ListView) search.findViewById(R.id.listView1)).getAdapter().getCount() == 1);
        tapRow(search, 0);
        assertEquals("失业保险", text(next(search), R.id.tv_cbxx_xz));
    }

    @Test
    public void aCardWithNoContributionsIsToldSo() {
        // 王五's card has no contributions in the stand-in's data.
        GznsActivity host = startSignedIn(2, "wangwu", "111111");
        // This account's entry is written to the store after sign-in, and the finally block
        // removes it so later tests do not see it.
        JsonArray cards = new JsonArray();
        cards.add("44010319700303345X");
        JsonObject subscriptions = stub.store.obj("wangwu", "subscriptions");
        subscriptions.add("insurance", cards);
        try {
            DYFWActivity dyfw = tab(host, R.id.radio_button0);
            services(dyfw, "ydyActivity", "参保信息");
            next(dyfw);
            // No screen is checked here; the outcome is only the toast.
            waitToast("未查询到您的参保信息");
        } finally {
            subscriptions.remove("insurance");
        }
    }

    @Test
    public void unsubscribe() {
        subscriptions("insurance", CARD);
        Activity search = open("参保信息");
        unsubscribe(search, "参保信息服务退订成功", 0, null);
        // After unsubscribing, the text backToTab returns no longer contains the service.
        assertFalse(backToTab(search).contains("参保信息"));
    }
}
