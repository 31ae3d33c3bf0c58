/*
 * Each test seeds the user's subscriptions in the stub's store and opens the service from the
 * app's start through open. It then fills the subscription form, reads the look-up detail through
 * shows, or confirms the unsubscribe dialog. Results are checked in the store rather than on
 * screen. Look-up expectations build their months with month, so they follow the current date.
 */
package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;

import com.lanvevan.R;

import org.junit.Test;

/** Electricity, gas and housing fund: subscribe, look up and open a record, unsubscribe; rating. */
public class DyfwServicesTest extends DyfwTest {

    /**
     * Empties the subscriptions so open lands on the form, then types the card's last six into the
     * idTail field. idValue holds pairs: even indexes are view ids written as decimal text, odd
     * indexes their values. An odd length throws ArrayIndexOutOfBoundsException. After
     * subscribing, the started intent must return to the dyfw tab.
     */
    static void subscribe(String name, int idTail, int accept, String done, String... idValue) {
        subscriptions();
        Activity dy = open(name);
        text(dy, idTail, "011234");
        for (int i = 0; i < idValue.length; i += 2) text(dy, Integer.parseInt(idValue[i]), idValue[i + 1]);
        subscribe(dy, accept, done);
        assertEquals("dyfw_tab", shadowOf(dy).getNextStartedActivity().getStringExtra("index"));
    }

    /**
     * Waits for the records and taps the first one, then returns the text the opened detail screen
     * shows, joined with ' | '.
     */
    static String lookUp(String name) {
        Activity s = open(name);
        tapRow(s, 0);
        return shows(next(s).getWindow().getDecorView());
    }

    @Test
    public void electricitySubscribe() {
        subscribe("电费", R.id.df_identityCard, R.id.df_isAccept, "电费服务订阅成功",
                "" + R.id.s_df_userCode, "0300765432", "" + R.id.s_df_password, "123456");
        assertTrue(subscribed("electricity", "0300765432"));
    }

    @Test
    public void electricityLookUp() {
        subscriptions("electricity", "0300765432");
        assertTrue(lookUp("电费").contains("户名： | 张三 | 用户编号： | 0300765432 | 用电月份： | " + month(1)
                + " | 已缴电费(元)： | 0.00 | 本期应缴电费(元)： | 186.50 | 是否分时计费： | 是"));
    }

    @Test
    public void electricityUnsubscribe() {
        subscriptions("electricity", "0300765432");
        // 0 and null mean no extra field is typed; electricity's dialog is given only the card's
        // last six.
        unsubscribe(open("电费"), "电费服务退订成功", 0, null);
        assertFalse(subscribed("electricity", "0300765432"));
    }

    @Test
    public void gasSubscribe() {
        subscribe("燃气费", R.id.rqf_identityCard, R.id.rqf_isAccept, "燃气费服务订阅成功",
                "" + R.id.s_rqf_userCode, "88001234", "" + R.id.s_raq_bankNumber, "654321");
        assertTrue(subscribed("gas", "88001234"));
    }

    @Test
    public void gasLookUp() {
        subscriptions("gas", "88001234");
        assertTrue(lookUp("燃气费").contains("用户编号： | 88001234 | 账单月份： | " + month(1)
                + " | 用气量(立方米)： | 23 | 应缴金额(元)： | 79.35 | 用气地址： | 天河路1号801房"));
    }

    @Test
    public void gasUnsubscribe() {
        subscriptions("gas", "88001234");
        unsubscribe(open("燃气费"), "燃气费服务退订成功", R.id.rqf_bankNumber, "654321");
        assertFalse(subscribed("gas", "88001234"));
    }

    @Test
    public void fundSubscribe() {
        subscribe("公积金", R.id.et_card_id, R.id.cb_iRead, "公积金服务订阅成功");
        assertTrue(subscribed("provident", "440101198001011234"));
    }

    @Test
    public void fundLookUp() {
        subscriptions("provident", "440101198001011234");
        assertTrue(lookUp("公积金").contains("身份证号： | 440101198001011234 | 当前余额： | 58320.00 元 | 最后缴存日期： | "
                + month(0) + "-15 | 个人账号： | 100200300"));
    }

    @Test
    public void unsubscribeWithNoUserNumbersIsRefused() {
        // Each row holds the service code, the account, the screen name, the extra field's id as
        // text ("0" for none) and that field's value.
        String[][] services = { { "electricity", "0300765432", "电费", "0", "" },
                { "gas", "88001234", "燃气费", "" + R.id.rqf_bankNumber, "654321" },
                { "water", "0100123456", "水费", "" + R.id.sf_password, "123456" } };
        for (String[] s : services) {
            subscriptions(s[0], s[1]);
            Activity search = open(s[2]);
            subscriptions(); // unsubscribed elsewhere meanwhile: the dialog finds no user numbers
            tap(search, "退订");
            // confirmUnsubscribe is called directly; unsubscribe would wait for user numbers, and
            // with an empty spinner listing stays true.
            confirmUnsubscribe(dialog().getWindow().getDecorView(), Integer.parseInt(s[3]), s[4]);
            waitToast("您尚未订阅该" + s[2] + "服务");
        }
    }

    @Test
    public void fundUnsubscribe() {
        subscriptions("provident", "440101198001011234");
        unsubscribe(open("公积金"), "公积金服务退订成功", 0, null);
        assertFalse(subscribed("provident", "440101198001011234"));
    }

    @Test
    public void rateAService() {
        subscriptions("provident", "440101198001011234");
        Activity s = open("公积金");
        tap(s, "评价");
        Dialog d = dialog();
        ((RatingBar) d.findViewById(R.id.evaluation_level_bar)).setRating(4f);
        text(d.getWindow().getDecorView(), R.id.evaluation_content_et, "很方便");
        assertEquals("非常满意", text(d.getWindow().getDecorView(), R.id.evaluation_level_desc_tv));
        d.findViewById(R.id.btn_td).performClick();
        waitToast("您的评价已经提交成功，我们将进一步改善服务");
        // Reads the last rating the stub stored; Gson's JsonObject keeps insertion order, so the
        // string comparison depends on the order in which the fields are added.
        String last = stub.store.list(ME, "ratings").get(stub.store.list(ME, "ratings").size() - 1).toString();
        assertEquals("{\"evaluation_content\":\"很方便\",\"info_service_code\":\"provident\",\"userName\":\"张三\",\"evaluation_level\":4}", last);
        // The rating dialog is dismissed after a successful submit.
        assertFalse(d.isShowing());
    }
}
