package com.quaviro.core.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaviro.core.android.model.MediaStoreFileItem;
import com.quaviro.core.bean.FileItem;
import com.lanvevan.util.StringUtil;

import java.io.File;

/**
 * 文件系统的一些工具方法
 *
 */
public class FileHelper {

    /**
     * 获取指定uri（content://或file://）开头的文件名称、路径和大小等信息
     *
     * @param context Context
     * @param uri     content://或file://开头的指定文件的访问路径
     * @return 文件信息
     */
    public static FileItem getFileItem(Context context, Uri uri) {

        // Stays null for any other scheme, for an empty query result, or when an exception occurs
        // during the query.
        FileItem fileItem = null;

        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] proj = {MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.TITLE,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE};

            Cursor cursor = null;
            try {
                // Any exception from the query or from reading the row is printed and leaves
                // fileItem null instead of reaching the caller.
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                MediaStoreFileItem m = getMediaStoreFileItem(cursor);

                if (m != null) {
                    fileItem = new FileItem();
                    // The name comes from TITLE rather than DISPLAY_NAME, and the path comes from
                    // the DATA column.
                    fileItem.name = m.title;
                    fileItem.path = m.data;
                    fileItem.size = m.size;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {

            // No query is made here. The path is taken from the Uri, and File.length() gives 0 for
            // a path that does not exist.
            fileItem = new FileItem();

            fileItem.path = uri.getPath();
            File f = new File(fileItem.path);
            fileItem.name = f.getName();
            fileItem.size = f.length();

        }

        return fileItem;
    }

    private static MediaStoreFileItem getMediaStoreFileItem(Cursor cursor) {
        MediaStoreFileItem m = null;

        // Only the first row is read, and an empty cursor yields null.
        if (cursor.moveToFirst()) {
            LogUtil.test("begin...");
            m = new MediaStoreFileItem();

            // The id is read as an int and widened into the long field.
            m.id = getIntData(cursor, MediaStore.Files.FileColumns._ID);

            m.title = getStringData(cursor, MediaStore.Files.FileColumns.TITLE);

            m.display_name = getStringData(cursor, MediaStore.Files.FileColumns.DISPLAY_NAME);

            m.data = getStringData(cursor, MediaStore.Files.FileColumns.DATA);

            m.mime_type = getStringData(cursor, MediaStore.Files.FileColumns.MIME_TYPE);

            m.size = getLongData(cursor, MediaStore.Files.FileColumns.SIZE);
            LogUtil.test("end.");
        }

        return m;
    }

    private static int getIntData(Cursor cur, String columnName) {
        // These readers return a fallback (-1, -1 or an empty string) only when the cursor is null
        // or the column name is blank. Otherwise they read the current row at the column's index.
        int value = -1;

        if (cur == null || StringUtil.isBlank(columnName)) {
            return value;
        }

        return cur.getInt(cur.getColumnIndex(columnName));
    }

    private static long getLongData(Cursor cur, String columnName) {
        long value = -1;

        if (cur == null || StringUtil.isBlank(columnName)) {
            return value;
        }

        return cur.getLong(cur.getColumnIndex(columnName));
    }

    private static String getStringData(Cursor cur, String columnName) {
        String value = "";

        if (cur == null || StringUtil.isBlank(columnName)) {
            return value;
        }

        return cur.getString(cur.getColumnIndex(columnName));
    }

    /**
     * 关闭指定游标
     */
    private static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
