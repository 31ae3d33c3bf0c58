/*
 * Checks the subscription tab's two lists for signed-in users. A row in the subscribed list or in
 * the not-subscribed list opens that service's screen. A service the account's roles do not allow
 * shows a toast instead. Subscriptions are written to the stub's store with DyfwTest's helpers
 * before the app starts.
 */
package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvevan.dyfw.DYFWActivity;
import com.lanvevan.dyfw.DYFW_gjjSearchActivity;
import com.lanvevan.dyfw.DYFW_sfDY;

import org.junit.Test;

public class DyfwListTest extends DyfwTest {

    @Test
    public void subscribedAndNotSubscribedServicesOpenTheirScreens() {
        subscriptions("water", "0100123456", "provident", "440101198001011234");
        DYFWActivity dyfw = tab(signedIn(), com.lanvevan.R.id.radio_button0);
        // shows joins the visible texts of the tab with ' | ' in layout order, so the prefix pins
        // the header, both tab labels and the first subscribed row.
        assertTrue(shows(dyfw.getWindow().getDecorView()).startsWith("订阅服务 | 已订阅 | 未订阅 | 公积金 | 通过本服务"));
        assertTrue(services(dyfw, "ydyActivity", "公积金").contains("公积金"));
        assertStarted(dyfw, DYFW_gjjSearchActivity.class);
        tap(dyfw, "未订阅");
        assertEquals("订阅服务 | 已订阅 | 未订阅 | 参保信息 | 电费 | 燃气费 | 交通违法 | 移动话费 | 退休待遇 | ",
                shows(dyfw.getWindow().getDecorView()));
        // assertStarted only peeks, so the fund screen's intent would still be first; clearing the
        // queue makes the check see the electricity tap.
        shadowOf(dyfw).clearNextStartedActivities();
        assertTrue(services(dyfw, "wdyActivity", "电费").contains("电费"));
        assertStarted(dyfw, com.lanvevan.dyfw.DYFW_dfDY.class);
    }

    @Test
    public void aServiceTheRolesDoNotAllowShowsItsMessage() {
        // Signs in with the account at index 2, whose empty subscribed list shows the empty-data
        // text.
        DYFWActivity dyfw = tab(startSignedIn(2, "wangwu", "111111"), com.lanvevan.R.id.radio_button0);
        assertEquals("您还没有订阅任何服务，请到“未订阅”中选择订阅", text(dyfw.getLocalActivityManager().getActivity("ydyActivity"), com.lanvevan.R.id.tv_emptydata_text));
        tap(dyfw, "未订阅");
        // Tapping water for this account starts no screen and shows the refusal toast instead.
        services(dyfw, "wdyActivity", "水费");
        assertEquals("您的帐户暂时不能使用该服务", toast());
    }
}
