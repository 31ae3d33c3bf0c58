/*
 * Tests the retirement-payment (退休待遇) screens: subscribing with a fifteen-digit ID, looking up
 * payments and opening one, and unsubscribing. The subscribe and unsubscribe tests then check the
 * 已订阅 list on the subscription tab.
 */
package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.lanvevan.R;
import com.lanvevan.dyfw.txdy.TxdyDetailActivity;
import com.lanvevan.dyfw.txdy.TxdyDyActivity;

import org.junit.Test;

public class RetirementTest extends PhoneStateDyfwTest {

    @Test
    public void subscribeWithTheFifteenDigitId() {
        subscriptions();
        Activity dy = open("退休待遇");
        assertTrue(dy instanceof TxdyDyActivity);
        ((RadioButton) dy.findViewById(R.id.rb_fifteen_digit)).setChecked(true);
        assertEquals("十五位身份证号：", text(dy, R.id.cbxx_identityCard_lable));
        text(dy, R.id.cbxx_identityCard, "440101800101123");
        subscribe(dy, R.id.cbxx_isAccept, "退休待遇服务订阅成功");
        assertTrue(backToTab(dy).contains("退休待遇"));
    }

    @Test
    public void lookUpPaymentsAndOpenOne() {
        subscriptions("retiretreatment", InsuranceTest.CARD);
        Activity search = open("退休待遇");
        assertEquals(2, tapRow(search, 0).getAdapter().getCount());
        Activity detail = next(search);
        assertTrue(detail instanceof TxdyDetailActivity);
        assertEquals("张三", text(detail, R.id.tv_name));
        assertEquals("4520.30", text(detail, R.id.tv_dyhj));
        assertEquals("已支付", text(detail, R.id.tv_zfzt));
    }

    @Test
    public void unsubscribe() {
        subscriptions("retiretreatment", InsuranceTest.CARD);
        Activity search = open("退休待遇");
        // 0 and null stand where MobileTest passes a password field id and its value.
        unsubscribe(search, "退休待遇服务退订成功", 0, null);
        assertFalse(backToTab(search).contains("退休待遇"));
    }
}
