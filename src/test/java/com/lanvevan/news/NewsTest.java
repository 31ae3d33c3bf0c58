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
import org.robolectric.shadows.ShadowToast;

/** Government news: the list with its "more" row, and an article. */
public class NewsTest extends AppTest {

    private static NewsActivity openNews() {
        GznsActivity host = startApp();
        return (NewsActivity) openTab(host, R.id.radio_button1);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void newsListLoadsTenAPageThenAllLoaded() {
        NewsActivity news = openNews();
        ListView list = news.findViewById(R.id.news_list);
        waitFor(() -> rows(list) == 11);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        View first = list.getChildAt(0);
        assertEquals("1.  ", ((TextView) first.findViewById(R.id.news_item_position)).getText().toString());
        assertEquals("市政府常务会议研究部署城市更新工作", ((TextView) first.findViewById(R.id.news_title)).getText().toString());
        assertEquals("2013-05-20", ((TextView) first.findViewById(R.id.news_date)).getText().toString());
        // the "more" row brings the 11th (last) item
        list.performItemClick(null, 10, 10);
        waitFor(() -> rows(list) == 12);
        assertEquals("市图书馆推出夜间开放服务", ((com.lanvevan.entity.NewsEntity) list.getAdapter().getItem(10)).getNews_title());
        list.performItemClick(null, 11, 11);
        waitFor(() -> "当前已经加载所有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, rows(list));
    }

    @Test
    public void articleOpensIntoItsWebView() {
        NewsActivity news = openNews();
        ListView list = news.findViewById(R.id.news_list);
        waitFor(() -> rows(list) == 11);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent i = shadowOf(news).getNextStartedActivity();
        Activity detail = start(i);
        TextView title = detail.findViewById(R.id.news_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("新一批便民服务事项实现网上办理", title.getText().toString());
        assertEquals("来源：市政府办公厅", ((TextView) detail.findViewById(R.id.news_from)).getText().toString());
        WebView content = detail.findViewById(R.id.news_content);
        assertEquals("<p>新一批便民服务事项实现网上办理。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_loading).getVisibility());
    }
}
