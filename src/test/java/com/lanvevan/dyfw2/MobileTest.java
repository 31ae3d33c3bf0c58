package com.lanvevan.dyfw2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lanvevan.R;
import com.lanvevan.dyfw.DYFW_ydhfActivity;
import com.lanvevan.dyfw.DYFW_ydhfDY;
import com.lanvevan.dyfw.DYFW_ydhfDetailInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MobileTest extends Dyfw2Test {

    private static Activity form(String mobile) {
        Activity dy = open(DYFW_ydhfDY.class);
        View v = dy.getWindow().getDecorView();
        assertEquals("张三", text(v, R.id.tv_user_name));
        text(v, R.id.et_card_id6, "011234");
        text(v, R.id.et_mobile_no, mobile);
        text(v, R.id.et_mobile_serview_pwd, "654321");
        ((CheckBox) dy.findViewById(R.id.cb_iRead)).setChecked(true);
        tap(dy, "订阅");
        return dy;
    }

    @Test
    public void subscribe() {
        subscriptions("mobile", "13900000001");
        Activity dy = form("13900000002");
        waitToast("移动话费服务订阅成功");
        assertBackToTab(dy);
        Activity search = open(DYFW_ydhfActivity.class);
        Spinner numbers = search.findViewById(R.id.mobile_spinner);
        waitFor(numbers::isEnabled);
        assertEquals(2, numbers.getCount());
    }

    @Test
    public void aNumberThatIsNotElevenDigitsIsRefused() {
        subscriptions();
        ShadowToast.reset();
        Activity dy = form("1390000000");
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dy).getNextStartedActivity());
    }

    @Test
    public void lookUpAMonthRangeAndOpenAMonth() {
        subscriptions("mobile", "13900000001", "mobile", "13900000002");
        Activity search = open(DYFW_ydhfActivity.class);
        Spinner numbers = search.findViewById(R.id.mobile_spinner);
        waitFor(numbers::isEnabled);
        text(search, R.id.et_mobile_serview_pwd, "123456");
        tap(search, "查询");
        assertEquals(3, tapRow(search, 0).getAdapter().getCount());
        Activity detail = next(search);
        assertTrue(detail instanceof DYFW_ydhfDetailInfo);
        assertEquals("13900000001", text(detail, R.id.tv_ydhf_mobile));
        assertEquals("58.50 元", text(detail, R.id.tv_ydhf_money));
        assertEquals("未缴费", text(detail, R.id.tv_pay_status));
    }

    @Test
    public void unsubscribe() {
        subscriptions("mobile", "13900000001", "mobile", "13900000002");
        Activity search = open(DYFW_ydhfActivity.class);
        Spinner numbers = search.findViewById(R.id.mobile_spinner);
        waitFor(numbers::isEnabled);
        tap(search, "退订");
        Dialog td = dialog();
        select(td.findViewById(R.id.mobile_no_spinner), "13900000002");
        text(td.getWindow().getDecorView(), R.id.mobile_service_pwd, "654321");
        text(td.getWindow().getDecorView(), R.id.et_cardId, "011234");
        td.findViewById(R.id.btn_ok).performClick();
        waitToast("成功退订移动话费服务");
        assertBackToTab(search);
    }
}
