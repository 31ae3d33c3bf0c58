/*
 * Drives the bssx screens through Robolectric against the backend held in the inherited stub
 * field, checking both what the screens show and which intents they start. Each test reaches its
 * screen in one of two ways: from the app's start (startApp, then openTab, then a child of the
 * tab's LocalActivityManager), or by starting an activity directly with the extras it reads. An
 * intent returned by nextActivity is passed to start to bring up the screen it names. Screens fill
 * in after their data arrives, so tests poll with waitFor before reading views. The helpers rows
 * and loadedList read adapter rows with footer views left out.
 */
package com.lanvevan.bssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.user.LoginActivity;
import com.lanvevan.activity.wsbs.BSSX_WDSX_DetailActivity;
import com.lanvevan.service.DownLoadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** 办事: search, topics, service guide, forms, my applications, category pages; against the backend stand-in. */
public class BssxTest extends AppTest {

    /** The bssx tab from the app's start: an ActivityGroup whose first child is the search screen. */
    private static Activity searchScreen() {
        // The cast holds only if radio_button2 opens BSSXActivity; getActivity returns null if no
        // child is registered under bxfwActivity.
        BSSXActivity bssx = (BSSXActivity) openTab(startApp(), R.id.radio_button2);
        return bssx.getLocalActivityManager().getActivity("bxfwActivity");
    }

    /** The texts of a list's rows (the app's adapter binds them), footer rows left out. */
    private static List<String> rows(ListView lv, int textId) {
        List<String> l = new ArrayList<>();
        // A ListView with footers wraps its adapter, and getCount includes the footer, so it is
        // subtracted: ten items plus the more row give 11, and rows 0 to 9 are read. A null
        // convertView makes a fresh row each call.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
            l.add(text(lv.getAdapter().getView(i, null, lv), textId));
        return l;
    }

    private static ListView loadedList(Activity a, int id) {
        // findViewById is re-run on every poll because the list view may not exist yet; in the
        // empty-result case it is never added at all.
        waitFor(() -> a.findViewById(id) != null && a.findViewById(id).isShown()
                && ((ListView) a.findViewById(id)).getAdapter() != null);
        return (ListView) a.findViewById(id);
    }

    @Test
    public void searchByNameShowsTenAPageWithTheMoreRow() {
        Activity search = searchScreen();
        ((Button) search.findViewById(R.id.btn_search_button)).performClick();
        // Searching with an empty name shows a toast, and the next line types a name so the search
        // can proceed.
        assertEquals("请输入事项名称", toast());
        // The name is padded with spaces; the ten rows asserted below show the padded name still
        // matches.
        text(search, R.id.sx_name_text, " 证 ");
        ((Button) search.findViewById(R.id.btn_search_button)).performClick();
        Activity list = start(nextActivity());
        ListView lv = loadedList(list, R.id.listView1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.search_form_layout).getVisibility());
        assertEquals(10, rows(lv, R.id.tv_bssx_wdsx_name).size());
        assertEquals("居住证申领", rows(lv, R.id.tv_bssx_wdsx_name).get(0));
        assertEquals("市公安局人口管理处", rows(lv, R.id.tv_bssx_department_name).get(0));
        assertEquals(1, lv.getFooterViewsCount());
        // Position 10 is the footer; clicking it fetches the next page. The footer is removed when
        // no page follows, which the wait detects: one more row arrives, for 11 in all.
        lv.getAdapter().getView(10, null, lv).performClick();
        waitFor(() -> lv.getFooterViewsCount() == 0);
        assertEquals(11, rows(lv, R.id.tv_bssx_wdsx_name).size());
        assertEquals("教师资格证认定", rows(lv, R.id.tv_bssx_wdsx_name).get(10));
        // A row click starts the guide screen and passes the row's item id, W001 for the first
        // row.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent detail = nextActivity();
        assertEquals(BSSX_WSBS_DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("W001", detail.getStringExtra("item_id"));
    }

    @Test
    public void aSearchThatFindsNothingShowsTheEmptyView() {
        // Started directly with the extras a search passes: a name the backend has no match for
        // and an empty itemType.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BSSX_WSBS_ListActivity.class)
                .putExtra("itemName", "没有这个事项").putExtra("itemType", "").putExtra("isClickSearchBtn", true);
        Activity list = start(i);
        waitToast("没有查询到相关数据");
        assertTrue(list.findViewById(R.id.listView1) == null);
        // With nothing found, the container holds one child, the empty view, in place of the list.
        assertEquals(1, ((android.view.ViewGroup) list.findViewById(R.id.layout_wsbs_list)).getChildCount());
    }

    @Test
    public void aTopicTileListsItsItemsWithoutTheSearchForm() {
        Activity search = searchScreen();
        // a name searched before and then cleared no longer narrows the topic
        EditText name = (EditText) search.findViewById(R.id.sx_name_text);
        name.setText("小学");
        search.findViewById(R.id.btn_search_button).performClick();
        // Takes the list intent from that search off the queue, so the next nextActivity returns
        // the topic tile's intent.
        nextActivity();
        name.setText("");
        GridView grid = (GridView) search.findViewById(R.id.gv_bssx_wsbs);
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0); // 教育
        Intent i = nextActivity();
        assertEquals("2581", i.getStringExtra("itemType"));
        // No itemName extra is sent, so the cleared field does not narrow the topic.
        assertFalse(i.hasExtra("itemName"));
        Activity list = start(i);
        ListView lv = loadedList(list, R.id.listView1);
        assertEquals(View.GONE, list.findViewById(R.id.search_form_layout).getVisibility());
        assertEquals(List.of("教师资格证认定", "小学入学登记"), rows(lv, R.id.tv_bssx_wdsx_name));
        // With two items the topic list has no more row.
        assertEquals(0, lv.getFooterViewsCount());
    }

    /**
     * Opens the guide for item W001 directly and waits until the item name is filled, which means
     * the detail response has been bound.
     */
    private static Activity guide() {
        Activity d = start(new Intent(RuntimeEnvironment.getApplication(), BSSX_WSBS_DetailActivity.class)
                .putExtra("item_id", "W001"));
        waitFor(() -> ((TextView) d.findViewById(R.id.item_name)).length() > 0);
        return d;
    }

    @Test
    public void theServiceGuideShowsSectionsLinksAndImages() {
        Activity d = guide();
        assertEquals("居住证申领", text(d, R.id.item_name));
        assertEquals("10个工作日", text(d, R.id.handle_period));
        assertTrue(text(d, R.id.bureau_name).contains("人口管理处"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.desc_1).getVisibility());
        // desc_1 starts expanded, and the download row is visible because this item has forms.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_table_download).getVisibility());
        // sections fold one by one and all together
        d.findViewById(R.id.title_3).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.desc_3).getVisibility());
        TextView all = (TextView) d.findViewById(R.id.btn_hide_or_expand);
        // The first tap folds every section and sets the label to 全部展开; desc_12 confirms the last
        // one is folded too. The second tap expands all sections, including desc_3, which had been
        // folded on its own.
        all.performClick();
        assertEquals("全部展开", all.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.desc_12).getVisibility());
        all.performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.desc_3).getVisibility());
        // phone numbers and web addresses are links
        List<String> links = new ArrayList<>();
        for (int id : new int[] { R.id.handleorg_tel, R.id.remark }) {
            // The cast to Spanned holds because the screen sets link spans on these texts; each
            // URLSpan's URL is collected for the check below.
            Spanned t = (Spanned) ((TextView) d.findViewById(id)).getText();
            for (URLSpan u : t.getSpans(0, t.length(), URLSpan.class))
                links.add(u.getURL());
        }
        // The collected links are the failure message, so a missing link shows what was found
        // instead.
        assertTrue(links.toString(), links.containsAll(List.of("tel:020-12345678", "tel:13900001111",
                "http://www.portal.example/yuyue")));
        // the flow chart is fetched and laid into the text
        TextView program = (TextView) d.findViewById(R.id.handle_program);
        // The flow chart arrives later. The wait ends only when exactly one ImageSpan exists and
        // its drawable has a non-zero width, so a span with empty bounds does not count as loaded.
        waitFor(() -> {
            Spanned t = (Spanned) program.getText();
            ImageSpan[] s = t.getSpans(0, t.length(), ImageSpan.class);
            return s.length == 1 && s[0].getDrawable().getBounds().width() > 0;
        });
    }

    @Test
    public void anItemsFormsListAndDownload() throws Exception {
        Activity d = guide();
        // Tapping the download row starts the forms list for the same item.
        d.findViewById(R.id.tv_table_download).performClick();
        Activity forms = start(nextActivity());
        ListView lv = loadedList(forms, R.id.listView1);
        assertEquals(List.of("居住证申领登记表", "居住证申领承诺书"), rows(lv, R.id.tv_bus_table_name));
        // Tapping the second form starts the download service. Its intent carries the form's URL
        // and a file name made of the form name plus .pdf.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent dl = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), dl.getComponent().getClassName());
        assertEquals("http://www.portal.example/wsbs/forms/jzz_cns.pdf", dl.getStringExtra("download_url"));
        assertEquals("居住证申领承诺书.pdf", dl.getStringExtra("download_fileName"));
        // Robolectric does not run started services, so the service is built from the captured
        // intent and onStartCommand is called by hand with start id 1.
        org.robolectric.Robolectric.buildService(DownLoadService.class, dl).create().startCommand(0, 1);
        // The file is looked up under DownLoadService.DOWNLOAD_DIR by the name the intent carried.
        File f = com.quaviro.core.util.FileUtil.createFile(DownLoadService.DOWNLOAD_DIR, "居住证申领承诺书.pdf");
        waitFor(() -> f.length() > 0);
        // The downloaded bytes are decoded as UTF-8 and compared with the form's expected text.
        assertEquals("居住证申领承诺书（示例）", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    @Test
    public void myApplicationsAfterSigningInAndOneApplicationsProgress() {
        GznsActivity host = startApp();
        BSSXActivity bssx = (BSSXActivity) openTab(host, R.id.radio_button2);
        // While signed out, the my-items button starts sign-in with the tab tag and the child id,
        // so the app can return to the same place.
        bssx.findViewById(R.id.btn_bssx_wdsx).performClick();
        Intent login = nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("bssx_tab", login.getStringExtra("index"));
        assertEquals("wdsx", login.getStringExtra("childIndex"));
        // back from sign-in: the host opens the bssx tab, which reopens 我的事项
        signIn((LoginActivity) start(login), 0, "zhangsan", "123456");
        // The host is started again from the intent that sign-in started, and its current tab
        // follows the index extra.
        GznsActivity back = (GznsActivity) start(nextActivity());
        assertEquals("bssx_tab", back.getTabHost().getCurrentTabTag());
        // The tab's content is started from the host's current tab intent, and the title shows the
        // my-items child, registered as wdsxActivity.
        BSSXActivity bssx2 = (BSSXActivity) start(currentTabIntent(back));
        assertEquals("我 的 事 项", text(bssx2, R.id.bssx_tab_title));
        Activity wdsx = bssx2.getLocalActivityManager().getActivity("wdsxActivity");
        ListView lv = loadedList(wdsx, R.id.list_view);
        assertEquals(List.of("居住证申领", "社会保障卡补办"), rows(lv, R.id.tv_bssx_wdsx_name));
        assertEquals("审核中", text(lv.getAdapter().getView(0, null, lv), R.id.tv_bssx_state));
        // Clicking the first row with a null view opens its detail, which loads the progress.
        lv.performItemClick(null, 0, 0);
        Activity detail = start(nextActivity());
        TextView progress = (TextView) detail.findViewById(R.id.tv_wsbs_wdsx_detail_bjjd);
        waitFor(() -> progress.length() > 0);
        // Progress entries are joined with newlines, oldest first.
        assertEquals("2026-11-02 09:30 已受理\n2026-11-05 15:00 审核中", progress.getText().toString());
        assertEquals("越秀区人口服务中心", text(detail, R.id.tv_wsbs_wdsx_detail_sljgmc));
        assertEquals("审核中", text(detail, R.id.tv_wsbs_wdsx_detail_currstatu));
        // The loading layout is hidden once the data is bound.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void theCategoryPagesOpenInTheWebView() {
        Activity bxfw = start(new Intent(RuntimeEnvironment.getApplication(), BSSX_BXFWActivity.class));
        ((GridView) bxfw.findViewById(R.id.gv_bssx_bxfw)).performItemClick(null, 0, 0); // 市 民
        Activity web = start(nextActivity());
        // The WebView's content is read from the shadow's last loadDataWithBaseURL call; the wait
        // ends once that call has happened.
        waitFor(() -> shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadDataWithBaseURL() != null);
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadDataWithBaseURL();
        // Tile 0 loads the page path under the stub's base URL.
        assertEquals(stub.baseUrl() + "/shiming_type.jsp", page.baseUrl);
        // The newline between the tags must survive; the page data is the failure message.
        assertTrue(page.data, page.data.contains("<h3>市民办事</h3>\n<p>")); // the page's lines kept
    }
}
