/*
 * Tests contact backup and restore against a contacts store the test itself provides. Contacts is
 * a ContentProvider over an in-memory SQLite database with raw_contacts and data tables,
 * registered fresh before each test. contact() fills it through the ContentResolver, as a phone's
 * contacts app would. dump() reads the tables directly and renders each contact as one sorted line
 * of its data rows, so the phone's state before and after a restore can be compared as strings.
 * The tests back up under a new name, restore with and without deleting local contacts first, skip
 * contacts already on the phone, delete a listed backup and refuse a backup name already in use.
 */
package com.lanvevan.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvevan.R;
import com.lanvevan.personal.wab.WabRecoveryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WabTest extends PersonalSteps {

    @Before
    public void phoneContacts() {
        // Runs before every test. setupContentProvider builds a new Contacts and calls onCreate,
        // which replaces the static db, so no test sees another's contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Cloud → 通讯录备份: the backup list. */
    private static Activity openBackups(int type, String account, String pwd) {
        return open(openCloud(type, account, pwd), R.id.my_wab);
    }

    /**
     * Gives the first row with that name, or -1; with no adapter, rows gives -1 and the loop does
     * not run.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < rows(list); i++)
            if (name.equals(text(list, i, R.id.tv_cert_name)))
                return i;
        return -1;
    }

    @Test
    public void backupThenRestoreGivesBackTheSameContacts() {
        // The first contact is a full one with phones, e-mail, IM, address and company.
        contact(row(StructuredName.CONTENT_ITEM_TYPE, "data2", "伟", "data3", "张"),
                row(Phone.CONTENT_ITEM_TYPE, "data1", "13800001111", "data2", 2),
                row(Phone.CONTENT_ITEM_TYPE, "data1", "020-87654321", "data2", 3),
                row(Email.CONTENT_ITEM_TYPE, "data1", "zhangwei@example.com", "data2", 2),
                row(Im.CONTENT_ITEM_TYPE, "data1", "10001", "data2", 1, "data5", 4),
                row(StructuredPostal.CONTENT_ITEM_TYPE, "data2", 1, "data4", "中山大道1号", "data7", "广州",
                        "data8", "广东", "data9", "510000", "data10", "中国"),
                row(Organization.CONTENT_ITEM_TYPE, "data1", "某公司", "data2", 1, "data4", "经理"));
        // A raw contact without data rows still counts: dump shows it as [] and the backup count
        // below is 3.
        contact();
        // The third contact has a phone, nickname and note.
        contact(row(StructuredName.CONTENT_ITEM_TYPE, "data2", "娜", "data3", "李"),
                row(Phone.CONTENT_ITEM_TYPE, "data1", "13900002222", "data2", 2),
                row(Nickname.CONTENT_ITEM_TYPE, "data1", "娜娜"), row(Note.CONTENT_ITEM_TYPE, "data1", "老同学"));
        // A snapshot of the phone before the backup, compared with the phone after the restore.
        String before = dump();

        Activity files = openBackups(2, "wangwu", "111111");
        Activity bak = open(files, R.id.btn_up_load_cert);
        ((EditText) bak.findViewById(R.id.et_wab_name)).setText("我的通讯录");
        bak.findViewById(R.id.btn_submit).performClick();
        waitFor(bak::isFinishing);
        assertEquals("通讯录备份成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(bak, R.id.tv_bak_count));

        // Added after the backup, so the final comparison only holds if the restore with
        // cb_delete_all removes local contacts first.
        contact(row(StructuredName.CONTENT_ITEM_TYPE, "data2", "时", "data3", "临"));
        Activity back = start(new Intent(files, files.getClass()));
        ListView list = back.findViewById(R.id.cert_list);
        waitFor(() -> indexOf(list, "我的通讯录") == 0);
        assertEquals("备份设备:Android", text(list, 0, R.id.tv_wab_bak_device));
        WabRecoveryActivity r = (WabRecoveryActivity) openRow(back, list, 0);
        assertEquals("Android", text(r, R.id.tv_wab_bak_device));
        ((CheckBox) r.findViewById(R.id.cb_delete_all)).setChecked(true);
        confirm();
        r.findViewById(R.id.btn_recovery).performClick();
        confirm();
        // Total 3 and restored 3: the empty contact is counted and restored too.
        waitFor(() -> "总人数：3人，已还原3人".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_recovery_info).getVisibility());
        // The restore must reproduce every data row the dump shows, in the same contact order.
        waitFor(() -> before.equals(dump()));
    }

    @Test
    public void restoreLeavesOutContactsAlreadyOnThePhone() {
        // The same person as one contact in the backup 旧手机通讯录, so the restore must leave that one
        // out.
        contact(row(StructuredName.CONTENT_ITEM_TYPE, "data2", "明", "data3", "陈"),
                row(Phone.CONTENT_ITEM_TYPE, "data1", "13700000001", "data2", 2));
        Activity files = openBackups(2, "wangwu", "111111");
        ListView list = files.findViewById(R.id.cert_list);
        waitFor(() -> indexOf(list, "旧手机通讯录") >= 0);
        Activity r = openRow(files, list, indexOf(list, "旧手机通讯录"));
        assertEquals("2.3", text(r, R.id.tv_wab_bak_version));
        r.findViewById(R.id.btn_recovery).performClick();
        confirm();
        // The backup holds two contacts: one is restored and one is left out as identical to the
        // local contact.
        waitFor(() -> "总人数：2人，已还原1人，与本地相同未还原人数：1".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> dump().split("\n").length == 2);
        // Lines follow raw_contacts _id, so the local contact comes first. For example, the name
        // row with data2 明 and data3 陈 is built as a pipe and the empty data1, then |明 and |陈,
        // then seven more pipes. The trailing pipes are cut and the mime type's last segment is
        // prefixed, giving name||明|陈.
        assertEquals("[name||明|陈, phone_v2|13700000001|2]\n"
                + "[email_v2|liufang@example.com|2, name||芳|刘, note|同事, phone_v2|020-12345678|1]", dump());
    }

    @Test
    public void backupListedThenDeleted() {
        Activity files = openBackups(2, "wangwu", "111111");
        ListView list = files.findViewById(R.id.cert_list);
        waitFor(() -> indexOf(list, "测试备份") >= 0);
        // The row count is taken before deleting, so the wait below can expect exactly one fewer.
        int row = indexOf(list, "测试备份"), count = rows(list);
        assertEquals("备份设备:iPhone", text(list, row, R.id.tv_wab_bak_device));
        assertEquals("2013-05-03", text(list, row, R.id.tv_upload_date));
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_del).performClick();
        confirm();
        waitFor(() -> rows(list) == count - 1);
        assertEquals(-1, indexOf(list, "测试备份"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupNameInUseIsRefused() {
        Activity bak = open(openBackups(2, "wangwu", "111111"), R.id.btn_up_load_cert);
        ((EditText) bak.findViewById(R.id.et_wab_name)).setText("旧手机通讯录");
        bak.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "该通讯录名称已存在，请换一个名称".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bak.isFinishing());
        // ll_bak_info stays INVISIBLE and the screen stays open, so no backup ran under the
        // duplicate name.
        assertEquals(View.INVISIBLE, bak.findViewById(R.id.ll_bak_info).getVisibility());
    }

    /**
     * Takes alternating key and value arguments. Each value is stored as its String.valueOf text,
     * so the type 2 goes in as "2"; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues row(String mimetype, Object... kv) {
        ContentValues v = new ContentValues();
        v.put("mimetype", mimetype);
        for (int i = 0; i < kv.length; i += 2)
            v.put((String) kv[i], String.valueOf(kv[i + 1]));
        return v;
    }

    /** Adds a contact to the phone, as the phone's contacts app would. */
    private static void contact(ContentValues... rows) {
        ContentValues raw = new ContentValues();
        raw.put("deleted", 0);
        // Contacts.insert returns the table URI with the new row's _id appended, which parseId
        // reads back.
        long id = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        for (ContentValues v : rows) {
            // Links each data row to the new raw contact; Contacts.insert then copies this id into
            // contact_id.
            v.put("raw_contact_id", id);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, v);
        }
    }

    /** The phone's contacts, one line each: their non-empty data rows (kind|data1..data10), sorted. */
    private static String dump() {
        // The TreeMap keeps contacts in raw_contacts _id order.
        Map<Long, List<String>> contacts = new TreeMap<>();
        // The LEFT JOIN keeps a raw contact with no data as one row of nulls, so it still gets an
        // entry in the map.
        try (Cursor c = Contacts.db.rawQuery("SELECT r._id, d.* FROM raw_contacts r LEFT JOIN data d ON d.raw_contact_id = r._id", null)) {
            while (c.moveToNext()) {
                List<String> rows = contacts.computeIfAbsent(c.getLong(0), k -> new ArrayList<>());
                StringBuilder s = new StringBuilder();
                // Only data1..data10 are read; data11..data15 never appear in the dump.
                for (int i = 1; i <= 10; i++)
                    s.append('|').append(c.isNull(c.getColumnIndex("data" + i)) ? "" : c.getString(c.getColumnIndex("data" + i)));
                String mime = c.getString(c.getColumnIndex("mimetype"));
                // Rows with no mime type, or with all ten columns empty, are left out; a contact
                // with no rows left still prints as [].
                if (mime != null && !s.toString().replace("|", "").isEmpty())
                    rows.add(mime.substring(mime.lastIndexOf('/') + 1) + s.toString().replaceAll("\\|+$", ""));
            }
        }
        StringBuilder out = new StringBuilder();
        for (List<String> rows : contacts.values()) {
            // Sorting makes each line independent of the order in which data rows were inserted.
            Collections.sort(rows);
            // List.toString gives the [a, b] form; lines are joined with a newline and none
            // trails.
            out.append(out.length() == 0 ? "" : "\n").append(rows);
        }
        return out.toString();
    }

    /** The phone's contacts store, in memory: raw contacts and their data rows (one contact each). */
    public static class Contacts extends ContentProvider {
        /**
         * Static so dump can query the same database the provider writes.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives a fresh in-memory database.
            db = SQLiteDatabase.create(null);
            StringBuilder cols = new StringBuilder();
            for (int i = 1; i <= 15; i++)
                cols.append(", data").append(i).append(i < 15 ? " TEXT" : " BLOB");
            db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY, account_type, account_name, aggregation_mode, deleted)");
            db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype, is_super_primary" + cols + ")");
            return true;
        }

        private static String table(Uri uri) {
            // The first path segment names the table: raw_contacts, data or contacts for the
            // ContactsContract URIs.
            return uri.getPathSegments().get(0);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Contacts are answered from raw_contacts, ignoring projection and selection.
            // display_name is the name row's data1, or else data3 followed by data2, so 李 and 娜
            // with no data1 give 李娜; has_phone_number is always 0.
            if (table(uri).equals("contacts"))
                return db.rawQuery("SELECT _id, (SELECT COALESCE(data1, COALESCE(data3, '') || COALESCE(data2, '')) FROM data"
                        + " WHERE raw_contact_id = r._id AND mimetype = ?) AS display_name, 0 AS has_phone_number"
                        + " FROM raw_contacts r ORDER BY _id", new String[] { StructuredName.CONTENT_ITEM_TYPE });
            // Other tables are queried directly with the caller's projection, selection and order.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (table(uri).equals("data"))
                values.put("contact_id", values.getAsLong("raw_contact_id"));
            // insertOrThrow raises an SQLException on a failed insert instead of returning -1.
            return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            if (table(uri).equals("raw_contacts"))
                db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + selection + ")", args);
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
