/*
 * Tests the 互动咨询 opinion screens reached from the More tab after signing in: the paged list of a
 * user's opinions, posting a new one, refusing a short mobile number, and reading and appraising a
 * replied opinion. openHdzx signs in and starts HDZX_Activity, which hosts the list and the form
 * as child activities looked up by id through its LocalActivityManager. rows counts list items
 * without the footer and returns -1 while the list has no adapter, so a wait on a row count cannot
 * pass before an adapter is set.
 */
package com.lanvevan.hdzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;

import org.junit.Test;

public class HdzxTest extends AppTest {

    @Test
    public void myOpinionsTenAtATime() {
        HDZX_Activity hdzx = openHdzx(2, "wangwu", "111111");
        ListView list = listOf(hdzx);
        // Ten rows form the first page, and the single footer sits at adapter position 10.
        waitFor(() -> rows(list) == 10);
        assertEquals("公交站牌信息有误", text(list, 0, R.id.hdzx_title));
        assertEquals("咨询", text(list, 0, R.id.hdzx_type));
        assertEquals("未答复", text(list, 0, R.id.hdzx_is_reply));
        assertEquals(1, list.getFooterViewsCount());
        // Position 10 is past the ten rows, so this builds and clicks the footer's view.
        // Afterwards there is one more row, the eleventh, and the footer is gone.
        list.getAdapter().getView(10, null, list).performClick();
        waitFor(() -> rows(list) == 11);
        assertEquals("公园绿化养护建议", text(list, 10, R.id.hdzx_title));
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void postedOpinionAppearsInMyList() {
        HDZX_Activity hdzx = openHdzx(0, "zhangsan", "123456");
        Activity form = opinionForm(hdzx, "建议延长办证大厅办公时间", "周末也能办理就好了。");
        form.findViewById(R.id.hdzx_submit_button).performClick();
        waitToast("您好,您的意见反馈已成功提交");
        // An empty title shows the form was cleared after a successful submit.
        assertEquals("", text(form, R.id.hdzx_title));

        hdzx.findViewById(R.id.btn_hdzx_list).performClick();
        ListView list = listOf(hdzx);
        // Three rows after the post, with the new opinion at the top.
        waitFor(() -> rows(list) == 3);
        assertEquals("建议延长办证大厅办公时间", text(list, 0, R.id.hdzx_title));
        assertEquals("咨询", text(list, 0, R.id.hdzx_type));
    }

    @Test
    public void formWithShortMobileIsRefused() {
        Activity form = opinionForm(openHdzx(0, "zhangsan", "123456"), "公交线路调整", "请恢复原线路。");
        text(form, R.id.hdzx_mobile_num, "1390000");
        form.findViewById(R.id.hdzx_submit_button).performClick();
        // The refusal comes before any loading: the loading frame stays hidden and the typed title
        // is kept.
        assertEquals(form.getString(R.string.not_mobile_num_prompt), toast());
        assertEquals(View.GONE, form.findViewById(R.id.loading_frame_ll).getVisibility());
        assertEquals("公交线路调整", text(form, R.id.hdzx_title));
    }

    @Test
    public void readOneAndAppraiseTheReply() {
        HDZX_Activity hdzx = openHdzx(0, "zhangsan", "123456");
        ListView list = listOf(hdzx);
        waitFor(() -> rows(list) >= 2);
        int row = rows(list) - 2; // HD0001, the older seeded item, which has a reply
        // The row's view, position and id are passed so the list's item-click listener sees the
        // item as tapped.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The started intent carries the item's number, HD0001, as hdzx_searchno.
        Intent open = nextActivity();
        assertEquals("HD0001", open.getStringExtra("hdzx_searchno"));

        Activity detail = start(open);
        // The detail fills in after its data arrives, so the test waits on the title instead of
        // asserting at once.
        waitFor(() -> "小区路灯长期不亮".equals(text(detail, R.id.tv_hdzx_title)));
        assertEquals("已答复", text(detail, R.id.tv_hdzx_is_reply));
        assertEquals("已转交区市政部门处理，三个工作日内修复。", text(detail, R.id.tv_hdzx_reply_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_has_not_appraise).getVisibility());
        ((RatingBar) detail.findViewById(R.id.appraise_level_bar)).setRating(4.5f);
        assertEquals("非常满意", text(detail, R.id.appraise_level_desc_tv));
        text(detail, R.id.appraise_content_et, "处理及时");
        detail.findViewById(R.id.btn_submit_appraise).performClick();
        waitFor(() -> detail.findViewById(R.id.ll_has_appraise).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_has_not_appraise).getVisibility());

        // Starting the same intent again opens a new detail, which must show the saved grade and
        // text and hide the appraise form.
        Activity again = start(open);
        waitFor(() -> "非常满意".equals(text(again, R.id.tv_hdzx_appraise_grade)));
        assertEquals("处理及时", text(again, R.id.tv_hdzx_appraise_content));
        assertEquals(View.GONE, again.findViewById(R.id.ll_has_not_appraise).getVisibility());
    }

    /** From the app's start: signs in on the sign-in screen (type 0 e-mail, 2 gzrs), then More → 互动咨询. */
    private static HDZX_Activity openHdzx(int type, String account, String pwd) {
        GznsActivity host = startApp();
        // signIn returns the sign-in screen, which must be finishing after the sign-in.
        assertTrue(signIn(type, account, pwd).isFinishing());
        Activity more = openTab(host, R.id.radio_button4);
        assertEquals(View.VISIBLE, more.findViewById(R.id.to_hdzx).getVisibility());
        more.findViewById(R.id.to_hdzx).performClick();
        // The click only records the intent; start launches HDZX_Activity from it.
        return (HDZX_Activity) start(shadowOf(more).getNextStartedActivity());
    }

    /** The new-opinion form once it shows the user's mobile, with a title and content typed in. */
    private static Activity opinionForm(HDZX_Activity hdzx, String title, String content) {
        hdzx.findViewById(R.id.btn_hdzx_hbll).performClick();
        Activity form = hdzx.getLocalActivityManager().getActivity("hdzxCreateOpinionActivity");
        // Waits until the form shows the user's mobile, 13900000001, before typing the title and
        // content.
        waitFor(() -> "13900000001".equals(text(form, R.id.hdzx_mobile_num)));
        text(form, R.id.hdzx_title, title);
        text(form, R.id.hdzx_content, content);
        return form;
    }

    private static ListView listOf(HDZX_Activity hdzx) {
        // The list lives in the child activity registered as hdzxListActivity.
        return hdzx.getLocalActivityManager().getActivity("hdzxListActivity").findViewById(R.id.hdzx_list_view);
    }

    private static int rows(ListView list) {
        // Footer views count in the adapter, so they are subtracted: ten rows plus the load-more
        // footer give 11 − 1 = 10.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String text(ListView list, int row, int id) {
        // The row's view is built from the adapter directly, so a row need not be on screen to be
        // read.
        return text(list.getAdapter().getView(row, null, list), id);
    }
}
