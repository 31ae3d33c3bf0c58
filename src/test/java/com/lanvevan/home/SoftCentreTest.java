/*
 * Drives the software centre end to end through the app's screens. The home tab's more-apps link
 * switches the host to the soft tab, whose expandable list groups apps by category, and tapping an
 * app opens SoftDetailActivity for app "1". detail() is the shared entry point for the other tests
 * and returns only after the detail reply has been applied, so their assertions see the final
 * screen. Install and update clicks are checked through the download subscription count and the
 * service intent, both read via HomeAppsTest.
 */
package com.lanvevan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.lanvevan.GznsActivity;
import com.lanvevan.R;
import com.lanvevan.activity.common.SingleImageActivity;
import com.lanvevan.activity.home.HomeActivity;
import com.lanvevan.activity.soft.SoftDetailActivity;
import com.lanvevan.datainfo.inner.sys.ImageBean;
import com.lanvevan.db.SoftDBHelper;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.service.DownLoadService;

import org.junit.Test;

/** The software centre: categories, an app's details and screenshots, one screenshot full screen. */
public class SoftCentreTest extends HomeAreaTest {

    /** The detail screen of app 1, as a tap in the software centre opens it, once its detail reply is shown. */
    static SoftDetailActivity detail() {
        home();
        SoftDetailActivity d = (SoftDetailActivity) start(new Intent(app(), SoftDetailActivity.class)
                .putExtra(SoftDetailActivity.SOFT_ID, "1"));
        // The shown count is 12 plus the subscriptions already made for app "1", so with none yet
        // the wait is for "下载：12". Waiting on this text is what shows the detail reply has been
        // applied.
        String count = "下载：" + (12 + HomeAppsTest.subscriptions("1"));
        waitFor(() -> text(d, R.id.tv_soft_download_count).equals(count));
        return d;
    }

    @Test
    public void moreAppsOpensTheSoftwareCentreByCategory() {
        GznsActivity host = startApp();
        HomeActivity home = (HomeActivity) start(currentTabIntent(host));
        home.findViewById(R.id.tv_more_app).performClick();
        assertEquals("soft_tab", host.getTabHost().getCurrentTabTag());
        Activity soft = start(currentTabIntent(host));
        ExpandableListView list = soft.findViewById(R.id.common_expandablelistview);
        // Two category groups must load first, then more than two child views, so that row 1
        // exists under the expanded first group.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        waitFor(() -> list.getChildCount() > 2);
        assertEquals("生活服务", text(list.getChildAt(0), R.id.tv_name));
        assertTrue(list.isGroupExpanded(0));
        View row = list.getChildAt(1);
        assertEquals("菜价通", text(row, R.id.tv_name));
        assertEquals("示例软件工作室", text(row, R.id.tv_soft_developer));
        // Row 0 is the group header, so flat position 1 is the first app in the first category.
        list.performItemClick(row, 1, 0);
        Intent open = nextActivity();
        assertEquals(SoftDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra(SoftDetailActivity.SOFT_ID));
    }

    @Test
    public void detailShowsTheAppWithScreenshotsAndInstallsIt() {
        SoftDetailActivity d = detail();
        assertEquals("菜价通", text(d, R.id.tv_soft_name));
        assertEquals("版本：1.3", text(d, R.id.tv_soft_vername));
        assertEquals("分类：生活服务", text(d, R.id.tv_soft_category_name));
        assertEquals("发布者：示例软件工作室", text(d, R.id.tv_soft_developer));
        assertEquals(2, ((ViewPager) d.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.btn_uninstall).getVisibility());
        // the count-only detail reply leaves the rest of the saved record as it was
        SoftInfoTable saved = SoftDBHelper.getInstance(app()).getSoftInfoTable("1");
        assertEquals(1, saved.getIs_recommend());
        // Version code 3 is what makes an installed version 2 count as older in the update test
        // below.
        assertEquals(3, saved.getApp_ver_code());

        // Installing counts as one more subscription for app "1" and starts DownLoadService. The
        // button is disabled at once, before the subscription lands.
        int before = HomeAppsTest.subscriptions("1");
        d.findViewById(R.id.btn_install).performClick();
        assertFalse(d.findViewById(R.id.btn_install).isEnabled());
        waitFor(() -> HomeAppsTest.subscriptions("1") == before + 1);
        assertEquals(DownLoadService.class.getName(), HomeAppsTest.shadowService().getComponent().getClassName());
    }

    @Test
    public void anInstalledOlderAppCanBeUpdatedOrUninstalled() {
        // Version 2 of the package is below the saved version code 3, so the detail offers update
        // in place of install.
        installApp("com.example.caijia", 2);
        SoftDetailActivity d = detail();
        assertEquals(View.GONE, d.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_update).getVisibility());
        d.findViewById(R.id.btn_update).performClick();
        // Update uses the same DownLoadService, with the app's apk path as its download_url.
        assertTrue(HomeAppsTest.shadowService().getStringExtra("download_url").endsWith("/apk/a1.apk"));
        d.findViewById(R.id.btn_uninstall).performClick();
        Intent delete = nextActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.caijia", delete.getData().toString());
    }

    @Test
    public void aScreenshotOpensFullScreen() {
        SoftDetailActivity d = detail();
        ViewPager pager = d.findViewById(R.id.view_pager);
        pager.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        Intent open = nextActivity();
        ImageBean bean = (ImageBean) open.getSerializableExtra("ImageBean");
        // Either screenshot URL is accepted, so the test does not depend on which page is the
        // pager's first child view.
        assertTrue(bean.getUrl().endsWith("/shot/a1_1.png") || bean.getUrl().endsWith("/shot/a1_2.png"));
        Activity image = start(open);
        ImageView iv = image.findViewById(R.id.iv_img);
        // The full-screen image loads after start, so the test waits for a drawable before
        // checking the empty title and the close button.
        waitFor(() -> iv.getDrawable() != null);
        assertEquals("", text(image, R.id.tv_img_title));
        image.findViewById(R.id.btn_close).performClick();
        assertTrue(image.isFinishing());
    }
}
