/*
 * Tests the mobile-bill (移动话费) screens: subscribing, refusing a short number, looking up bills and
 * opening one month, and unsubscribing. The private subscribe helper fills the form and taps 订阅,
 * and each test then checks either the success toast and the 已订阅 list on the subscription tab, or
 * a refusal toast with no screen started. The search helper turns numbers into code/account pairs
 * for subscriptions and counts the number spinner's items only once the spinner is enabled.
 */
package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lanvevan.R;
import com.lanvevan.dyfw.DYFW_ydhfDY;
import com.lanvevan.dyfw.DYFW_ydhfDetailInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MobileTest extends PhoneStateDyfwTest {

    /** The subscribe form, filled in and sent. */
    private static Activity subscribe(String mobile) {
        // No code/account pairs are given, and the next assertion requires the opened screen to be
        // the subscribe form DYFW_ydhfDY.
        subscriptions();
        Activity dy = open("移动话费");
        assertTrue(dy instanceof DYFW_ydhfDY);
        assertEquals("张三", text(dy, R.id.tv_user_name));
        text(dy, R.id.et_card_id6, "011234");
        text(dy, R.id.et_mobile_no, mobile);
        text(dy, R.id.et_mobile_serview_pwd, "654321");
        ((CheckBox) dy.findViewById(R.id.cb_iRead)).setChecked(true);
        // Toasts shown earlier are cleared, so the toast read after the tap comes from this
        // submission.
        ShadowToast.reset();
        tap(dy, "订阅");
        return dy;
    }

    @Test
    public void subscribe() {
        Activity dy = subscribe("13900000002");
        waitToast("移动话费服务订阅成功");
        assertTrue(backToTab(dy).contains("移动话费"));
    }

    @Test
    public void aNumberThatIsNotElevenDigitsIsRefused() {
        // Ten digits, one short of the eleven the refusal message asks for.
        Activity dy = subscribe("1390000000");
        assertEquals("请输入11位手机号码", toast());
        // No screen was started, so the form stays open after the refusal.
        assertNull(shadowOf(dy).getNextStartedActivity());
    }

    /** The look-up screen once the user's numbers have loaded. */
    private static Activity search(String... mobiles) {
        // Two slots per number: for numbers A and B the array is mobile, A, mobile, B.
        String[] codeAccount = new String[mobiles.length * 2];
        for (int i = 0; i < mobiles.length; i++) {
            codeAccount[2 * i] = "mobile";
            codeAccount[2 * i + 1] = mobiles[i];
        }
        subscriptions(codeAccount);
        Activity search = open("移动话费");
        Spinner numbers = search.findViewById(R.id.mobile_spinner);
        // The spinner's count is read only once it is enabled, which the helper's doc ties to the
        // numbers having loaded.
        waitFor(numbers::isEnabled);
        assertEquals(mobiles.length, numbers.getCount());
        return search;
    }

    @Test
    public void lookUpAMonthRangeAndOpenAMonth() {
        Activity search = search("13900000001", "13900000002");
        text(search, R.id.et_mobile_serview_pwd, "123456");
        tap(search, "查询");
        // The tapped row's list must hold three months before the detail screen is taken from
        // search.
        assertEquals(3, tapRow(search, 0).getAdapter().getCount());
        Activity detail = next(search);
        assertTrue(detail instanceof DYFW_ydhfDetailInfo);
        // The detail shows 13900000001, the first of the two numbers passed to search.
        assertEquals("13900000001", text(detail, R.id.tv_ydhf_mobile));
        assertEquals("58.50 元", text(detail, R.id.tv_ydhf_money));
        assertEquals("未缴费", text(detail, R.id.tv_pay_status));
    }

    @Test
    public void unsubscribe() {
        Activity search = search("13900000002");
        // The service password field and its value are passed for the unsubscribe step.
        unsubscribe(search, "成功退订移动话费服务", R.id.mobile_service_pwd, "654321");
        assertFalse(backToTab(search).contains("移动话费"));
    }
}
