/*
 * Tests the traffic-violation (交通违法) screens: subscribing a vehicle, looking up violations and
 * opening one, supplying a missing VIN tail, and unsubscribing one of two plates. Accounts are
 * given to subscriptions as plate/tail strings. A plate given without a tail, D24680, makes the
 * search screen start the add screen for a result with request code 2; the test hands that
 * screen's result back to the search screen before tapping a row. The unsubscribe test reopens the
 * screen afterwards and expects only B12345 in the plate spinner.
 */
package com.lanvevan.dyfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.lanvevan.R;
import com.lanvevan.dyfw.DYFW_jtwfAddClsbhActivity;
import com.lanvevan.dyfw.DYFW_jtwfDY;
import com.lanvevan.dyfw.DYFW_jtwfDetailInfo;

import org.junit.Test;

public class TrafficTest extends PhoneStateDyfwTest {

    @Test
    public void subscribeForAVehicle() {
        subscriptions();
        Activity dy = open("交通违法");
        assertTrue(dy instanceof DYFW_jtwfDY);
        Spinner types = dy.findViewById(R.id.spinner_carType);
        // The vehicle-type spinner is read only once it is enabled, and its default selection must
        // be 小型汽车.
        waitFor(types::isEnabled);
        assertEquals("小型汽车", types.getSelectedItem().toString());
        assertTrue(text(dy, R.id.dy_tip).contains("(如B12345)"));
        select(types, "大型汽车");
        text(dy, R.id.et_card_id6, "011234");
        text(dy, R.id.et_carId, "C67890");
        text(dy, R.id.et_engineNum4, "5678");
        // The six-character tail ends in a lowercase letter, and the test still expects 订阅成功.
        text(dy, R.id.et_clsbh6, "12345x");
        subscribe(dy, R.id.cb_iRead, "订阅成功");
        assertTrue(backToTab(dy).contains("交通违法"));
    }

    @Test
    public void lookUpViolationsAndOpenOne() {
        subscriptions("traffic", "B12345/654321", "traffic", "D24680/112233");
        Activity search = open("交通违法");
        ListView l = tapRow(search, 1);
        assertEquals(2, l.getAdapter().getCount());
        Activity detail = next(search);
        assertTrue(detail instanceof DYFW_jtwfDetailInfo);
        // The detail opened from this list shows plate B12345, with its address and both status
        // flags.
        assertEquals("粤A B12345", text(detail, R.id.jtwf_detail_car_no));
        assertEquals("环市东路广州大道路口", text(detail, R.id.jtwf_detail_address));
        assertEquals("已处理", text(detail, R.id.jtwf_detail_clbj));
        assertEquals("已交款", text(detail, R.id.jtwf_detail_jkbj));
    }

    @Test
    public void supplyTheMissingVinTail() {
        subscriptions("traffic", "D24680");
        Activity search = open("交通违法");
        // Plain starts are kept with the ones for a result (request code -1): wait for the add screen's.
        waitFor(() -> shadowOf(search).peekNextStartedActivityForResult().requestCode == 2);
        // Getting the entry removes the one just peeked, and add is the intent later matched by
        // receiveResult.
        Intent add = shadowOf(search).getNextStartedActivityForResult().intent;
        Activity addVin = start(add);
        assertTrue(addVin instanceof DYFW_jtwfAddClsbhActivity);
        assertEquals("粤A D24680", text(addVin, R.id.tv_carid));
        text(addVin, R.id.et_clsbh6, "112233");
        tap(addVin, "提交");
        waitToast("补充成功");
        assertEquals(Activity.RESULT_OK, shadowOf(addVin).getResultCode());
        // The add screen's result code and intent are handed to the search screen by hand, keyed
        // by the intent it was started with.
        shadowOf(search).receiveResult(add, Activity.RESULT_OK, shadowOf(addVin).getResultIntent());
        tapRow(search, 0);
        // After the tail is supplied, the detail opened from row 0 shows the address 黄埔大道西.
        assertEquals("黄埔大道西", text(next(search), R.id.jtwf_detail_address));
    }

    @Test
    public void unsubscribeAPlate() {
        subscriptions("traffic", "B12345/654321", "traffic", "D24680/112233");
        Activity search = open("交通违法");
        tapRow(search, 0);
        tap(search, "退订");
        Dialog td = dialog();
        select(td.findViewById(R.id.spinner_car_id), "D24680");
        // text is given the dialog window's decor view to find the ID field.
        text(td.getWindow().getDecorView(), R.id.et_cardId, "011234");
        td.findViewById(R.id.btn_td).performClick();
        waitToast("交通违法服务退订成功");
        // 交通违法 stays on the 已订阅 list, since only D24680 was unsubscribed; the reopened screen's
        // enabled spinner must hold just B12345.
        assertTrue(backToTab(search).contains("交通违法"));
        Spinner plates = open("交通违法").findViewById(R.id.spinner_car_id);
        waitFor(plates::isEnabled);
        assertEquals(1, plates.getCount());
        assertEquals("B12345", plates.getSelectedItem().toString());
    }
}
