/*
 * Exercises the hotline tab, a HotLineActivity that hosts child activities by id: "attentActivity"
 * lists all consultations and "proposeActivity" lists the signed-in user's own. Lists are read
 * through their adapters rather than on-screen children, and rows() leaves out the load-more
 * footer, so the counts are counts of consultations. Detail screens are reached by tapping a row
 * and starting the intent it asks for. From there the tests follow the reply, the attachment
 * download and the rating, and the want-tab form submits a new consultation with a file.
 */
package com.lanvevan.hotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.lanvevan.AppTest;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.service.DownLoadService;
import com.quaviro.core.util.SdCardUtil;
import com.quaviro.gzsmwy.ui.hotline.HotLineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class HotlineTest extends AppTest {

    @Test
    public void allConsultationsTenAtATimeAndBySubject() {
        ListView list = listOf(openHotline(), "attentActivity");
        // The first page holds 10 consultations. The footer then loads the remaining 2, giving 12,
        // and is removed once nothing is left.
        waitFor(() -> rows(list) == 10);
        assertEquals("建议增设早班公交", text(list, 0, R.id.hotline_zxts_topic));
        assertEquals("已答复", text(list, 0, R.id.hotline_zxts_deal_state));
        footer(list).performClick();
        waitFor(() -> rows(list) == 12);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("廉租房申请条件", text(list, 11, R.id.hotline_zxts_topic));

        Activity all = (Activity) list.getContext();
        // Searching by the subject "公交" narrows the same list to 2 rows.
        text(all, R.id.subject, "公交");
        all.findViewById(R.id.btn_search_button).performClick();
        waitFor(() -> rows(list) == 2);
        assertEquals("公交站台遮雨棚破损", text(list, 1, R.id.hotline_zxts_topic));
    }

    @Test
    public void myConsultationsSignedIn() {
        ListView list = mine();
        List<String> topics = topics(list);
        assertTrue(topics.containsAll(List.of("小区门口路灯损坏", "社保卡补办需要多久", "建议增设早班公交")));
        // A topic that the subject search finds in the all list is not among this user's own.
        assertFalse(topics.contains("公交站台遮雨棚破损"));
    }

    @Test
    public void myConsultationsSignedOutOpenSignIn() {
        HotLineActivity hl = openHotline();
        hl.findViewById(R.id.hotline_propose).performClick();
        Intent login = shadowOf(hl).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Signed out, the mine tab opens sign-in instead, passing "wdzx" as the child index.
        assertEquals("wdzx", login.getStringExtra("childIndex"));
    }

    @Test
    public void oneWithItsReplyAndAttachment() throws Exception {
        ListView list = listOf(openHotline(), "attentActivity");
        waitFor(() -> rows(list) == 10);
        Activity detail = openRow(list, 0);
        waitFor(() -> "建议增设早班公交".equals(text(detail, R.id.bxrx_subject)));
        assertEquals("市交通委", text(detail, R.id.bxrx_reply_department));
        assertTrue(text(detail, R.id.bxrx_reply_content).startsWith("已协调公交公司"));
        // This consultation has a reply but no rating form, and it shows the attachment row.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_evaluate).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_attachment).getVisibility());

        detail.findViewById(R.id.btn_attachment_download).performClick();
        Intent service = shadowOf(detail).getNextStartedService();
        // On click, the service intent is only recorded, so the test builds and starts
        // DownLoadService itself to run the download.
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        // The file lands under the external storage directory, in DownLoadService's download
        // folder, with the name the click put in the intent.
        File file = new File(SdCardUtil.ExternalStorage_Directory,
                DownLoadService.DOWNLOAD_DIR + service.getStringExtra("download_fileName"));
        waitFor(() -> file.length() > 0);
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("答复意见"));
    }

    @Test
    public void rateTheReplyToMine() {
        ListView list = mine();
        Activity detail = openRow(list, topics(list).indexOf("社保卡补办需要多久"));
        waitFor(() -> detail.findViewById(R.id.ll_evaluate).getVisibility() == View.VISIBLE);
        assertEquals("不公开", text(detail, R.id.tv_is_open));

        detail.findViewById(R.id.btn_evaluate).performClick();
        android.app.Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.evaluation_level_bar)).setRating(4);
        rate.findViewById(R.id.btn_td).performClick();
        // The dialog closes once the rating of 4 has been sent, and the toast confirms the
        // submission.
        waitFor(() -> !rate.isShowing());
        assertEquals("您的评价已经提交成功，我们将进一步改善服务", toast());

        // Opening the same consultation again shows the stored rating of 4 and no longer offers
        // the rating form.
        Activity again = start(detail.getIntent());
        waitFor(() -> again.findViewById(R.id.ll_evaluation_level).getVisibility() == View.VISIBLE);
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rb_evaluation_level)).getRating(), 0f);
        assertEquals(View.GONE, again.findViewById(R.id.ll_evaluate).getVisibility());
    }

    @Test
    public void submitOneWithAFile() throws Exception {
        signIn();
        HotLineActivity hl = openWantForm("夜间施工噪音", "jpg");
        hl.findViewById(R.id.hotline_zxts_submit_button).performClick();
        waitToast("您好,您的咨询投诉已成功提交");
        // A successful submit clears the title field, and the backend stub keeps the uploaded
        // bytes "photo".
        assertEquals("", text(hl, R.id.zxts_want_title));
        assertTrue(stub.store.files.values().stream().anyMatch(b -> new String(b).equals("photo")));

        hl.findViewById(R.id.hotline_propose).performClick();
        ListView list = listOf(hl, "proposeActivity");
        waitFor(() -> topics(list).contains("夜间施工噪音"));
        // The new consultation appears in the mine list as not yet replied.
        assertEquals("未答复", text(list, topics(list).indexOf("夜间施工噪音"), R.id.hotline_zxts_deal_state));
    }

    @Test
    public void formRefusesAFileOfAnotherType() throws Exception {
        signIn();
        HotLineActivity hl = openWantForm("不允许的附件", "png");
        hl.findViewById(R.id.hotline_zxts_submit_button).performClick();
        // A png attachment is refused at submit, and the filled-in title stays in the form.
        assertEquals("只可上传jpg,gif,doc,xls,rar格式的文件", toast());
        assertEquals("不允许的附件", text(hl, R.id.zxts_want_title));
    }

    /** The want tab's form, filled in, with a file of the given type handed back as the picker would. */
    private static HotLineActivity openWantForm(String title, String fileType) throws Exception {
        HotLineActivity hl = openHotline();
        hl.findViewById(R.id.hotline_want).performClick();
        // The mobile number is filled from the signed-in user. Waiting on it makes sure the form
        // has loaded before the test fills it in.
        waitFor(() -> "13900000001".equals(text(hl, R.id.zxts_mobile_num)));
        ((Spinner) hl.findViewById(R.id.zxts_classtype)).setSelection(1);
        ((Spinner) hl.findViewById(R.id.zxts_subject_type)).setSelection(2);
        text(hl, R.id.zxts_want_title, title);
        text(hl, R.id.zxts_want_content, "每晚十一点后仍在施工。");
        // The file extension decides the outcome of submit: "jpg" is accepted and "png" is
        // refused.
        File f = File.createTempFile("photo", "." + fileType);
        Files.write(f.toPath(), "photo".getBytes());
        hl.findViewById(R.id.ll_add_attachment).performClick();
        Intent pick = shadowOf(hl).getNextStartedActivity();
        // The picker offers every kind of file, as the form takes documents and archives too.
        assertEquals("*/*", ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The picker's result is delivered straight to the activity with the file's URI, as a
        // chosen file would be.
        shadowOf(hl).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // One attachment row must appear before the form is handed back.
        waitFor(() -> ((android.view.ViewGroup) hl.findViewById(R.id.ll_attachment_container)).getChildCount() == 1);
        return hl;
    }

    /** Signed in, the "mine" list once it has loaded. */
    private static ListView mine() {
        signIn();
        HotLineActivity hl = openHotline();
        hl.findViewById(R.id.hotline_propose).performClick();
        ListView list = listOf(hl, "proposeActivity");
        // At least three rows are awaited, matching the three topics that myConsultationsSignedIn
        // expects.
        waitFor(() -> rows(list) >= 3);
        return list;
    }

    private static HotLineActivity openHotline() {
        return (HotLineActivity) openTab(startApp(), R.id.radio_button3);
    }

    private static ListView listOf(HotLineActivity hl, String child) {
        return (ListView) hl.getLocalActivityManager().getActivity(child).findViewById(R.id.zxts_list_view);
    }

    /** Taps a row and starts the detail screen it asks for. */
    private static Activity openRow(ListView list, int i) {
        // A fresh row view is built from the adapter, so the tap works even when that row is off
        // screen. Position and id are both i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return start(nextActivity());
    }

    private static int rows(ListView list) {
        // A null adapter counts as 0 rows. Otherwise the footer is subtracted, so 11 adapter items
        // with one footer give 10.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View footer(ListView list) {
        // The footer is the adapter's last item.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String text(ListView list, int i, int id) {
        return text(list.getAdapter().getView(i, null, list), id);
    }

    private static List<String> topics(ListView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rows(list); i++)
            l.add(text(list, i, R.id.hotline_zxts_topic));
        return l;
    }
}
