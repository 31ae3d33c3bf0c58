package com.lanvevan.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvevan.AppTest;
import com.lanvevan.GznsActivity;
import com.lanvevan.GznsApplication;
import com.lanvevan.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;

/** Steps of the personal area's jobs: sign in, the ways in, the phone's gallery, lists and dialogs. */
abstract class PersonalSteps extends AppTest {
    /** A 12x12 PNG, the picture the gallery hands back. */
    static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAwAAAAMCAIAAADZF8uwAAAAE0lEQVR42mMQWRBFEDGMKhqMigCWSZfhNjqiUQAAAABJRU5ErkJggg==");

    /**
     * The running Robolectric application as the app's own class, whose cache the tests read and
     * clear.
     */
    static GznsApplication app() {
        return (GznsApplication) RuntimeEnvironment.getApplication();
    }

    /** Home tile 个人云服务 → CloudServiceActivity. */
    static CloudServiceActivity openCloud(int type, String account, String pwd) {
        // Signs in with the given account type and credentials, then starts the screen of the
        // host's current tab.
        GznsActivity host = startSignedIn(type, account, pwd);
        Activity home = start(currentTabIntent(host));
        AdapterView<?> grid = home.findViewById(R.id.gv_home);
        // Every tile whose home_id is PERSONAL_CLOUD_SERVICE is clicked, using a row view built by
        // getView because the grid is never laid out; the loop does not stop at the first match.
        for (int i = 0; i < grid.getCount(); i++)
            if ("PERSONAL_CLOUD_SERVICE".equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("home_id")))
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        // The cast fails unless the tile started CloudServiceActivity.
        return (CloudServiceActivity) next(home);
    }

    /** Clicks a view and starts the screen it opens. */
    static Activity open(Activity a, int id) {
        a.findViewById(id).performClick();
        return next(a);
    }

    /** Hands back the picture as the gallery does: a content:// item of the media store. */
    static void pickFromGallery(Activity a) throws Exception {
        // The file is real so the app can open the path the provider hands back; its name is what
        // the head-image test looks for at the end of img_path.
        File f = new File(a.getCacheDir(), "DCIM_0001.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PICTURE);
        }
        // Gallery.path is static and must be set before the app queries the URI below.
        Gallery.path = f.getPath();
        // Registered under the authority "media", which is the host part of the URI returned
        // below.
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent chosen = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(Intent.ACTION_GET_CONTENT.equals(chosen.getAction()) && "image/*".equals(chosen.getType()));
        // Delivers RESULT_OK with media item 1 to the pending request, as if the user had picked
        // it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button posted before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int rows(ListView list) {
        // Gives -1 rather than 0 when there is no adapter. That way waitFor(() -> rows(list) == 0)
        // waits for an empty list to load instead of passing at once.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static String text(ListView list, int row, int id) {
        // Builds the row's view with getView and no convertView, so no layout is needed.
        return text(list.getAdapter().getView(row, null, list), id);
    }

    /** Opens a list row's screen. */
    static Activity openRow(Activity list, ListView lv, int row) {
        // Clicks the row through a freshly built view, then starts the screen that click opened.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        return next(list);
    }

    /** The phone's media store as far as the gallery's items go: _data of the picked picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by pickFromGallery and returned by query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query, whatever its URI, projection or selection, gives one row whose only
            // column, _data, holds path.
            MatrixCursor c = new MatrixCursor(new String[] { "_data" });
            c.addRow(new Object[] { path });
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
