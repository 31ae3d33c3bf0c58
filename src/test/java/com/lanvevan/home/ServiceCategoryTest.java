/*
 * Tests the convenience-service category screens, started directly with a category id and name
 * after the app has started. A category lists its sub-categories in a grid whose icons load as
 * bitmaps. Tapping a sub-category starts the app screen with that sub-category's id. Its apps then
 * launch, prompt a download, or report that no download address exists. A category without
 * sub-categories shows an empty grid.
 */
package com.lanvevan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvevan.R;
import com.lanvevan.entity.ServiceCategoryAppEntity;
import com.lanvevan.entity.ServiceCategoryEntity;
import com.lanvevan.otherApp.ServiceCategoryActivity;
import com.lanvevan.otherApp.ServiceCategoryAppActivity;

import org.junit.Test;

/** Convenience-service categories and their apps (ServiceCategoryActivity is started with its extras). */
public class ServiceCategoryTest extends HomeAreaTest {

    static Activity category(String id, String name) {
        // The app is started first; then the category screen is started by an explicit intent
        // carrying the id and name extras.
        startApp();
        return start(new Intent(app(), ServiceCategoryActivity.class).putExtra("category_id", id).putExtra("category_name", name));
    }

    @Test
    public void aCategoryListsItsSubCategoriesAndTheirAppsToOpenOrDownload() {
        Activity a = category("9", "便民服务");
        assertEquals("便民服务", text(a, R.id.title_label));
        AdapterView<?> grid = a.findViewById(R.id.service_category_gridview);
        waitFor(() -> grid.getCount() == 2);
        assertEquals("医疗健康", ((ServiceCategoryEntity) grid.getItemAtPosition(0)).getCategory_name());
        ImageView icon = grid.getChildAt(0).findViewById(R.id.home_img);
        // The icon counts as loaded once it is a bitmap 8 pixels wide.
        waitFor(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 8);

        click(grid, 0);
        Intent open = nextActivity();
        assertEquals(ServiceCategoryAppActivity.class.getName(), open.getComponent().getClassName());
        // Tapping position 0, 医疗健康, passes its id 91 on to the app screen.
        assertEquals("91", open.getStringExtra("category_id"));
        Activity apps = start(open);
        AdapterView<?> appGrid = apps.findViewById(R.id.service_category_gridview);
        waitFor(() -> appGrid.getCount() == 2);
        assertEquals("药店查询", ((ServiceCategoryAppEntity) appGrid.getItemAtPosition(1)).getApp_name());
        click(appGrid, 1);
        // App 1, 药店查询, has no download address and only shows a toast.
        assertEquals("未找到下载地址", toast());
        click(appGrid, 0);
        // App 0 is not installed, so it asks to download, and the started service's url ends with
        // its apk.
        answer("您还未安装此应用，是否下载安装?", AlertDialog.BUTTON_POSITIVE);
        assertTrue(HomeAppsTest.shadowService().getStringExtra("download_url").endsWith("/conve/guahao.apk"));
        installApp("com.example.guahao", 1);
        click(appGrid, 0);
        assertEquals("com.example.guahao", nextActivity().getComponent().getPackageName());
    }

    @Test
    public void aCategoryWithoutSubCategoriesShowsNoData() {
        Activity a = category("7", "其他");
        RelativeLayout container = a.findViewById(R.id.relative_layout);
        // The test waits until the layout holds two children, then expects the grid to be empty.
        waitFor(() -> container.getChildCount() == 2);
        assertEquals(0, ((AdapterView<?>) a.findViewById(R.id.service_category_gridview)).getCount());
    }
}
