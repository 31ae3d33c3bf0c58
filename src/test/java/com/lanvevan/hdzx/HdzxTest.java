package com.lanvevan.hdzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;
import com.lanvevan.common.impl.DataServiceImpl;
import com.lanvevan.config.Global;
import com.lanvevan.entity.ReqParamEntity;
import com.lanvevan.entity.ResultEntity;
import com.lanvevan.entity.UserInfoEntity;
import com.lanvevan.util.Encrypt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class HdzxTest extends AppTest {

    @Test
    public void myOpinionsTenAtATime() {
        HDZX_Activity hdzx = openHdzx("wangwu", "111111", "gzrs");
        ListView list = listOf(hdzx);
        waitFor(() -> rows(list) == 10);
        assertEquals("公交站牌信息有误", text(list, 0, R.id.hdzx_title));
        assertEquals("咨询", text(list, 0, R.id.hdzx_type));
        assertEquals("未答复", text(list, 0, R.id.hdzx_is_reply));
        assertEquals(1, list.getFooterViewsCount());
        list.getAdapter().getView(10, null, list).performClick();
        waitFor(() -> rows(list) == 11);
        assertEquals("公园绿化养护建议", text(list, 10, R.id.hdzx_title));
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void postedOpinionAppearsInMyList() {
        HDZX_Activity hdzx = openHdzx("zhangsan@gzemail.cn", "123456", "gzemail");
        hdzx.findViewById(R.id.btn_hdzx_hbll).performClick();
        Activity form = hdzx.getLocalActivityManager().getActivity("hdzxCreateOpinionActivity");
        EditText mobile = form.findViewById(R.id.hdzx_mobile_num);
        waitFor(() -> "13900000001".equals(mobile.getText().toString()));
        ((EditText) form.findViewById(R.id.hdzx_title)).setText("建议延长办证大厅办公时间");
        ((EditText) form.findViewById(R.id.hdzx_content)).setText("周末也能办理就好了。");
        form.findViewById(R.id.hdzx_submit_button).performClick();
        waitFor(() -> "您好,您的意见反馈已成功提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) form.findViewById(R.id.hdzx_title)).getText().toString());

        hdzx.findViewById(R.id.btn_hdzx_list).performClick();
        ListView list = listOf(hdzx);
        waitFor(() -> rows(list) == 3);
        assertEquals("建议延长办证大厅办公时间", text(list, 0, R.id.hdzx_title));
        assertEquals("咨询", text(list, 0, R.id.hdzx_type));
    }

    @Test
    public void formWithShortMobileIsRefused() {
        HDZX_Activity hdzx = openHdzx("zhangsan@gzemail.cn", "123456", "gzemail");
        hdzx.findViewById(R.id.btn_hdzx_hbll).performClick();
        Activity form = hdzx.getLocalActivityManager().getActivity("hdzxCreateOpinionActivity");
        EditText mobile = form.findViewById(R.id.hdzx_mobile_num);
        waitFor(() -> mobile.getText().length() > 0);
        ((EditText) form.findViewById(R.id.hdzx_title)).setText("公交线路调整");
        ((EditText) form.findViewById(R.id.hdzx_content)).setText("请恢复原线路。");
        mobile.setText("1390000");
        form.findViewById(R.id.hdzx_submit_button).performClick();
        assertEquals(form.getString(R.string.not_mobile_num_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.findViewById(R.id.loading_frame_ll).getVisibility());
        assertEquals("公交线路调整", ((EditText) form.findViewById(R.id.hdzx_title)).getText().toString());
    }

    @Test
    public void readOneAndAppraiseTheReply() {
        HDZX_Activity hdzx = openHdzx("zhangsan@gzemail.cn", "123456", "gzemail");
        ListView list = listOf(hdzx);
        waitFor(() -> rows(list) >= 2);
        int row = rows(list) - 2; // HD0001, the older seeded item, which has a reply
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("HD0001", open.getStringExtra("hdzx_searchno"));

        Activity detail = start(open);
        waitFor(() -> "小区路灯长期不亮".equals(text(detail, R.id.tv_hdzx_title)));
        assertEquals("已答复", text(detail, R.id.tv_hdzx_is_reply));
        assertEquals("已转交区市政部门处理，三个工作日内修复。", text(detail, R.id.tv_hdzx_reply_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_has_not_appraise).getVisibility());
        ((RatingBar) detail.findViewById(R.id.appraise_level_bar)).setRating(4.5f);
        assertEquals("非常满意", text(detail, R.id.appraise_level_desc_tv));
        ((EditText) detail.findViewById(R.id.appraise_content_et)).setText("处理及时");
        detail.findViewById(R.id.btn_submit_appraise).performClick();
        waitFor(() -> detail.findViewById(R.id.ll_has_appraise).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_has_not_appraise).getVisibility());

        Activity again = start(open);
        waitFor(() -> "非常满意".equals(text(again, R.id.tv_hdzx_appraise_grade)));
        assertEquals("处理及时", text(again, R.id.tv_hdzx_appraise_content));
        assertEquals(View.GONE, again.findViewById(R.id.ll_has_not_appraise).getVisibility());
    }

    /** From the app's start: signs in, then More → 互动咨询. */
    private static HDZX_Activity openHdzx(String account, String pwd, String authtype) {
        GznsActivity host = startApp();
        signIn(account, pwd, authtype);
        Activity more = openTab(host, R.id.radio_button4);
        assertEquals(View.VISIBLE, more.findViewById(R.id.to_hdzx).getVisibility());
        more.findViewById(R.id.to_hdzx).performClick();
        return (HDZX_Activity) start(shadowOf(more).getNextStartedActivity());
    }

    /** Signs in through the stand-in's sign-in module and keeps the user as the app does. */
    private static void signIn(String account, String pwd, String authtype) {
        ReqParamEntity req = new ReqParamEntity();
        req.setModule("MTS_LOGIN_SSOIN_SEC");
        Map<String, String> m = new HashMap<String, String>();
        m.put("account", Encrypt.encrypt(Global.DES_KEYBYTES, account));
        m.put("pwd", Encrypt.encrypt(Global.DES_KEYBYTES, pwd));
        m.put("authtype", authtype);
        req.setParam(m);
        ResultEntity<UserInfoEntity> r = new DataServiceImpl().requestForResultEntity(null, req, "1",
                new TypeToken<ResultEntity<UserInfoEntity>>() {});
        assertTrue(r.isSuccess());
        ((GznsApplication) RuntimeEnvironment.getApplication()).writeLoginInfo(true, r.getDataList().get(0), authtype);
    }

    private static ListView listOf(HDZX_Activity hdzx) {
        return hdzx.getLocalActivityManager().getActivity("hdzxListActivity").findViewById(R.id.hdzx_list_view);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
