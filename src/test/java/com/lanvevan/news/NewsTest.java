/*
 * Drives the government news tab under Robolectric with two tests. One pages through the list
 * until its "more" row reports that everything is loaded, then opens an item. The other opens the
 * third article and checks the detail screen's title, source, web content and loading panel. Both
 * reach the list through openNews and firstPage, which waits for ten items plus the "more" row and
 * then lays the list out so its rows exist as child views.
 */
package com.lanvevan.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.R;

import org.junit.Test;

/** Government news: the list with its "more" row, and an article. */
public class NewsTest extends AppTest {

    /**
     * Opens the tab behind radio_button1 of a freshly started app; the cast fails with
     * ClassCastException if that tab's screen is not a NewsActivity.
     */
    private static NewsActivity openNews() {
        GznsActivity host = startApp();
        return (NewsActivity) openTab(host, R.id.radio_button1);
    }

    private static int rows(ListView list) {
        // Counts 0 while the adapter is still unset, so waitFor can poll before the first page
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The news list once its first page (ten items and the "more" row) is shown, laid out. */
    private static ListView firstPage(NewsActivity news) {
        ListView list = news.findViewById(R.id.news_list);
        waitFor(() -> rows(list) == 11);
        // A ListView only creates child views once it is measured and laid out. The 4000-pixel
        // height leaves room for all eleven rows, so getChildAt(0..10) returns real rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void newsListLoadsTenAPageThenAllLoaded() {
        NewsActivity news = openNews();
        ListView list = firstPage(news);
        View first = list.getChildAt(0);
        assertEquals("1.  ", text(first, R.id.news_item_position));
        assertEquals("市政府常务会议研究部署城市更新工作", text(first, R.id.news_title));
        assertEquals("2013-05-20", text(first, R.id.news_date));
        // the "more" row brings the 11th (last) item
        list.performItemClick(null, 10, 10);
        // Twelve rows means eleven items plus the "more" row, so the second page held one item.
        waitFor(() -> rows(list) == 12);
        assertEquals("市图书馆推出夜间开放服务", ((com.lanvevan.entity.NewsEntity) list.getAdapter().getItem(10)).getNews_title());
        // Clicking the "more" row again, now at position 11, brings the all-loaded toast. The
        // count then falls to 11, so the list drops that row once nothing is left.
        list.performItemClick(null, 11, 11);
        waitToast("当前已经加载所有数据");
        assertEquals(11, rows(list));
        // The list is laid out again because its adapter changed; row 10 is now the last item, and
        // clicking it must start NewsDetailActivity.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.performItemClick(list.getChildAt(10), 10, 10);
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articleOpensIntoItsWebView() {
        NewsActivity news = openNews();
        ListView list = firstPage(news);
        // Row 2 is the third item; the detail screen is then started by hand from the recorded
        // intent.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent i = shadowOf(news).getNextStartedActivity();
        Activity detail = start(i);
        TextView title = detail.findViewById(R.id.news_title);
        // The title is filled in asynchronously, so the test waits for any text before comparing.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("新一批便民服务事项实现网上办理", title.getText().toString());
        assertEquals("来源：市政府办公厅", text(detail, R.id.news_from));
        WebView content = detail.findViewById(R.id.news_content);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, which is how the
        // article body's HTML is checked.
        assertEquals("<p>新一批便民服务事项实现网上办理。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        // The loading panel must be hidden once the article is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
    }
}
