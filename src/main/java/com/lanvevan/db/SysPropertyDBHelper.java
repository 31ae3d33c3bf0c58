/*
 * Reads and writes named properties in the gq_sys_property table through a DBHelper. Lookups go by
 * property_name. saveOrUpdate asks isExistSysPropertyTable whether that name exists, then updates
 * every matching row or inserts a new one, with ContentValues built by getContentValues.
 * getInstance keeps one shared object, while the public constructors build separate ones around a
 * Context or a given DBHelper.
 */
package com.lanvevan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quaviro.core.db.DBHelper;
import com.lanvevan.db.table.SysPropertyTable;
import com.lanvevan.util.StringUtil;

public class SysPropertyDBHelper {
	private String TAG = "SysPropertyDBHelper";
	private DBHelper dbHelper;

	/**
	 * Created on the first getInstance call from that call's Context; later calls return it and
	 * ignore their argument.
	 */
	private static SysPropertyDBHelper instance;

	protected SysPropertyDBHelper() {
	}

	public SysPropertyDBHelper(Context context) {
		this.dbHelper = DBHelper.getInstance(context);
	}

	public SysPropertyDBHelper(DBHelper dbHelper) {
		this.dbHelper = dbHelper;
	}

	public static SysPropertyDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new SysPropertyDBHelper(context);
		}
		return instance;
	}

	public SysPropertyTable getSysPropertyTable(String property_name) {
		String sql = "";
		Cursor cursor = null;
		SysPropertyTable table = null;
		// A null or blank name returns null without touching the database.
		if (StringUtil.isBlank(property_name)) {
			return null;
		}
		try {
			sql = "property_name = ? ";
			String[] selectionArgs = new String[] { property_name };
			cursor = dbHelper.query("gq_sys_property", null, sql, selectionArgs,
					null, null, null, null);
			// Each row replaces table, so with several rows for one name the last one read is
			// returned, and with none the result stays null.
			while (cursor.moveToNext()) {
				table = new SysPropertyTable();
				table.setAuto_id(dbHelper.getIntData(cursor, "auto_id"));
				table.setProperty_name(dbHelper.getStringData(cursor,
						"property_name"));
				table.setProperty_value(dbHelper.getStringData(cursor,
						"property_value"));
				table.setProperty_type(dbHelper.getStringData(cursor,
						"property_type"));

			}
		} catch (Exception e) {
			// Query errors are printed and swallowed; the method then returns null or whatever row
			// was read before the failure.
			e.printStackTrace();
		} finally {
			dbHelper.closeCursor(cursor);
		}
		return table;

	}

	public long saveOrUpdateSysPropertyTable(String property_name,
											 String property_value, String property_type) {
		long re = 0;
		SysPropertyTable info = new SysPropertyTable(property_name,
				property_value, property_type);
		re = saveOrUpdateSysPropertyTable(info);
		return re;

	}

	/**
	 * Returns what insert or update returns: the new row id for an insert, dbHelper.update's
	 * result otherwise.
	 */
	public long saveOrUpdateSysPropertyTable(SysPropertyTable info) {
		long re = 0;
		if (isExistSysPropertyTable(info)) {
			re = updateSysPropertyTable(info);
		} else {
			re = insertSysPropertyTable(info);
		}
		return re;
	}

	public boolean isExistSysPropertyTable(SysPropertyTable info) {
		String sql = "select property_name from gq_sys_property where property_name = ?";
		String[] selectionArgs = new String[] { info.getProperty_name() };
		return dbHelper.existRows(sql, selectionArgs);
	}

	public long insertSysPropertyTable(SysPropertyTable info) {
		ContentValues values = getContentValues(info);
		long rowId = dbHelper.insert("gq_sys_property", null, values);
		return rowId;
	}

	public long updateSysPropertyTable(SysPropertyTable info) {
		ContentValues values = getContentValues(info);
		String whereClause = "property_name = ? ";
		String[] whereArgs = new String[] { info.getProperty_name() };
		long rowId = dbHelper.update("gq_sys_property", values, whereClause,
				whereArgs);
		return rowId;
	}

	/**
	 * auto_id is left out, so on insert SQLite assigns it through the autoincrement key, and on
	 * update it keeps its old value.
	 */
	private ContentValues getContentValues(SysPropertyTable info) {
		ContentValues values = new ContentValues();
		values.put("property_name", info.getProperty_name());
		values.put("property_value", info.getProperty_value());
		values.put("property_type", info.getProperty_type());
		return values;
	}


}
