/*
 * Covers the water-bill service end to end: subscribing from the form, looking up bills after the
 * account spinner fills and the service password is typed, the missing-password message, and
 * unsubscribing one of two accounts.
 */
package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.dyfw.DYFW_sfDY;
import com.lanvevan.dyfw.DYFW_sfSearchActivity;

import org.junit.Test;

public class DyfwWaterTest extends DyfwTest {

    @Test
    public void subscribe() {
        subscriptions();
        Activity dy = open("水费");
        // With no subscriptions, open lands on the subscription form rather than the look-up
        // screen.
        assertEquals(DYFW_sfDY.class, dy.getClass());
        assertEquals("张三", text(dy, R.id.sf_user_name));
        text(dy, R.id.sf_identityCard, "011234");
        text(dy, R.id.s_sf_userCode, "0100123456");
        text(dy, R.id.s_sf_password, "123456");
        subscribe(dy, R.id.sf_isAccept, "水费服务订阅成功");
        assertTrue(subscribed("water", "0100123456"));
        // Back on the tab host's subscription tab, which loads the lists again.
        GznsActivity host = (GznsActivity) next(dy);
        assertEquals("dyfw_tab", host.getTabHost().getCurrentTabTag());
        // Radio 0 makes tab start the host's current tab, here the subscription tab, and wait for
        // its lists.
        assertTrue(shows(tab(host, 0).getWindow().getDecorView()).contains("已订阅 | 未订阅 | 水费 | "));
    }

    @Test
    public void lookUpAndOpenABill() {
        subscriptions("water", "0100123456");
        Activity s = open("水费");
        assertEquals(DYFW_sfSearchActivity.class, s.getClass());
        // The account spinner fills from the stub; one account is subscribed, so the count reaches
        // 1.
        waitFor(() -> ((Spinner) s.findViewById(R.id.s_sf_userCode)).getCount() == 1);
        text(s, R.id.s_sf_password, "123456");
        tap(s, "查询");
        // tapRow waits for the bill rows, then opens row 0, the newest bill.
        tapRow(s, 0);
        // The last 6 months hold 3 of the account's 4 bills, newest first.
        assertEquals(3, ((ListView) s.findViewById(R.id.listView1)).getCount());
        // Both month fields use month(0) because the newest bill falls in the current month.
        assertEquals("水费详情 | 户名： | 张三 | 用户编号： | 0100123456 | 抄表月份： | " + month(0) + " | 用水量(吨)： | 18 | 水费(元)： | 35.10"
                + " | 污水处理费(元)： | 16.20 | 合计(元)： | 51.30 | 缴费情况： | 未缴费 | 缴费截止日期： | " + month(0) + "-15 | ",
                shows(next(s).getWindow().getDecorView()));
    }

    @Test
    public void lookUpWithoutPasswordShowsItsMessage() {
        subscriptions("water", "0100123456");
        Activity s = open("水费");
        waitFor(() -> ((Spinner) s.findViewById(R.id.s_sf_userCode)).getCount() == 1);
        tap(s, "查询");
        // The toast is read at once rather than with waitToast, so it is shown as soon as the
        // button is tapped.
        assertEquals("请输入服务密码", toast());
    }

    @Test
    public void unsubscribe() {
        subscriptions("water", "0100123456", "water", "0100654321");
        unsubscribe(open("水费"), "水费服务退订成功", R.id.sf_password, "123456");
        assertFalse(subscribed("water", "0100123456"));
        // Of the two seeded water accounts, only 0100123456 is removed; the second assert checks
        // the other is kept.
        assertTrue(subscribed("water", "0100654321"));
    }
}
