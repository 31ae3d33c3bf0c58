/*
 * Tests the recommended-app grid and the my-apps list on the home screen, with other apps put on
 * the phone by installApp. An app not yet installed prompts a download; the tests accept it and
 * follow the started service, either running DownLoadService or reading the download_url extra. An
 * installed app is launched by its package instead. subscriptions reads a per-app counter from the
 * store's softSubscribe object, and the first test expects it to rise by one after the download
 * prompt is accepted. A carrier SIM adds that carrier's apps to the grid.
 */
package com.lanvevan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanvevan.R;
import com.lanvevan.activity.home.HomeActivity;
import com.lanvevan.db.SoftDBHelper;
import com.lanvevan.db.SysPropertyDBHelper;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.service.DownLoadService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Recommended apps and "my apps" on the home screen. */
public class HomeAppsTest extends HomeAreaTest {

    static List<String> names(AdapterView<?> grid) {
        // Each grid item is read as a SoftInfoTable, and its name is kept in adapter order.
        List<String> l = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++)
            l.add(((SoftInfoTable) grid.getItemAtPosition(i)).getSoftName());
        return l;
    }

    static int subscriptions(String appId) {
        com.google.gson.JsonObject o = stub.store.obj("", "softSubscribe");
        // The counter is read under the JSON object's own lock; an app id with no entry counts as
        // 0.
        synchronized (o) {
            return o.has(appId) ? o.get(appId).getAsInt() : 0;
        }
    }

    @Test
    public void recommendedAppsComeFromTheSavedCatalogueAndOfferTheirDownload() throws Exception {
        HomeActivity home = home();
        AdapterView<?> grid = home.findViewById(R.id.gv_recommend_app);
        // no SIM card: only the apps for every carrier, by recommendation
        assertEquals(List.of("菜价通", "公交到站"), names(grid));
        // The saved catalogue holds 移动营业厅 even though the grid without a SIM leaves it out, and
        // the saved version property is 3.
        assertEquals("移动营业厅", SoftDBHelper.getInstance(app()).getSoftInfoTable("4").getSoftName());
        assertEquals("3", SysPropertyDBHelper.getInstance(app()).getSysPropertyTable("thrid_app_version").getProperty_value());

        // The start-up version dialog is awaited first, so the latest dialog that answer reads
        // after the click is the download prompt.
        versionDialog();
        // The counter is read before the click, so the wait below can expect exactly one more.
        int before = subscriptions("1");
        click(grid, 0);
        answer("您还未安装此应用，是否下载安装?", AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> subscriptions("1") == before + 1);
        assertEquals("placeholder package /MTDataProvider/third-app/apk/a1.apk",
                content(runService(DownLoadService.class, "a1.apk")));

        // With the package on the phone, tapping the same tile launches it instead of prompting.
        installApp("com.example.caijia", 3);
        click(grid, 0);
        assertEquals("com.example.caijia", nextActivity().getComponent().getPackageName());
    }

    @Test
    public void aCarrierSimAlsoShowsTheAppsOfItsCarrier() throws Exception {
        // A subscriber id is set on the shared phone service; finally resets it to null so later
        // tests see no SIM again.
        simCard("460001234567890");
        try {
            assertEquals(List.of("菜价通", "公交到站", "移动营业厅"), names(home().findViewById(R.id.gv_recommend_app)));
        } finally {
            simCard(null);
        }
    }

    @Test
    public void myAppsShowsInstalledCatalogueAppsWithTheUpdateBadge() {
        // Version codes 1 and 2 are used, and the badge must then count one app with an update.
        installApp("com.example.caijia", 1);
        installApp("com.example.busline", 2);
        HomeActivity home = home();
        versionDialog();
        home.findViewById(R.id.rl_my_app).performClick();
        TextView badge = home.findViewById(R.id.tv_update_app_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tv_none_app_desc).getVisibility());

        ExpandableListView list = home.findViewById(R.id.common_expandablelistview);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Child 1 of the list is the 菜价通 row, flagged as having an update.
        View row = list.getChildAt(1);
        assertEquals("菜价通", text(row, R.id.tv_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_have_update_apk).getVisibility());

        list.performItemClick(row, 1, 0);
        // Declining the update still launches the installed app; accepting starts a service whose
        // download_url ends with the app's apk.
        answer("是否下载更新?", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("com.example.caijia", nextActivity().getComponent().getPackageName());
        list.performItemClick(row, 1, 0);
        answer("是否下载更新?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowService().getStringExtra("download_url").endsWith("/apk/a1.apk"));

        row.findViewById(R.id.btn_uninstall).performClick();
        // Uninstall starts a screen whose data is the app's package: URI.
        assertEquals("package:com.example.caijia", nextActivity().getData().toString());
    }

    static android.content.Intent shadowService() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
    }
}
