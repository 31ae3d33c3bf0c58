/*
 * Creates a local SQLite database with three tables (a name/value property table, a software
 * category table and a software info table) and wraps the usual query, insert, update, delete and
 * raw-SQL calls around it. The constructor calls getWritableDatabase at once, so onCreate runs as
 * soon as the helper is built, and getInstance keeps one cached helper. Each write opens the
 * database, runs, then closes it; the next getWritableDatabase call reopens it. query and rawQuery
 * hand back an open Cursor that the caller must release with closeCursor. getIntData and
 * getStringData then read one column of the current row by name.
 */
package com.quaviro.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanvevan.util.StringUtil;

public class DBHelper extends SQLiteOpenHelper {
	public static final String TAG = "DBHelper";
	public static final String DB_NAME = "gzns_database";
	public static final int DB_VERSION = 1;
	/**
	 * Set on the first getInstance call; later calls return it and ignore the Context they are
	 * given.
	 */
	private static DBHelper instance;
	private Context context;
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.setContext(context);
		// Opening here forces onCreate or onUpgrade to run during construction rather than on the
		// first query.
		getWritableDatabase();
	}
	public static DBHelper getInstance(Context context){
		if(instance == null){
			instance = new DBHelper(context);
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Any failing CREATE is logged and rethrown, so onCreate fails and the schema version is
		// not recorded.
		try{
			Log.i(TAG, "create创建数据库 version" + DB_VERSION);
			db.execSQL("create table if not exists gq_sys_property("
					+ "auto_id integer primary key autoincrement, "
					+ " property_name ntext, "
					+ "property_value ntext, "
					+ "property_type ntext" + " );");
			db.execSQL("create table if not exists soft_category("
					+ "auto_id integer primary key autoincrement, "
					+ " category_id ntext, "
					+ "parent_id ntext, "
					+ "category_name ntext, "
					+ "pic_id ntext, "
					+ "pic_url ntext, "
					+ "category_desc ntext, "
					+ "sort integer" + " );");
			db.execSQL("create table if not exists soft_info("
					+ "auto_id integer primary key autoincrement, "
					+ " soft_id ntext, "
					+ "category_id ntext, "
					+ "soft_name ntext, "
					+ "pic_id ntext, "
					+ "pic_url ntext, "
					+ "apk_package ntext, "
					+ "apk_download_url ntext, "
					+ "carrier ntext, "
					+ "sort integer, "
					+ "soft_desc ntext, "
					+ "soft_developer ntext, "
					+ "subscribe_count ntext, "
					+ "recommend ntext, "
					+ "is_goods integer, "
					+ "goods_sort integer, "
					+ "is_recommend integer, "
					+ "app_ver_code integer, "
					+ "app_ver ntext, "
					+ "app_size ntext, "
					+ "app_pic_url ntext, "
					+ "app_language ntext, "
					+ "app_sys_require ntext, "
					+ "is_collection integer, "
					
					+ "data_version ntext" 
					+ "  );");
		}catch(Exception e){
			Log.i(TAG, "打开或创建数据库失败");
			throw new RuntimeException(e);
		}
	}
	/**
	 * This is reached only after DB_VERSION is raised above the version stored on the device.
	 * onCreate already creates data_version, so a fresh install never needs this ALTER.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "update数据库更新到 version" + newVersion);
		db.execSQL("ALTER TABLE soft_info ADD data_version ntext;");
	}
	/**
	 * Passing null for the columns, selection and order makes this return every column of every
	 * row in the table.
	 */
	public Cursor query(String table) {
		return query(table, null, null, null, null, null, null, null);
	}
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		// The returned Cursor depends on this database staying open, so the method does not close
		// it.
		SQLiteDatabase database = getWritableDatabase();
		Cursor c = database.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy, limit);
		return c;
	}
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		SQLiteDatabase db = null;
		// This stays -1 when the insert throws. The exception is printed, not rethrown.
		long rowid = -1;
		try {
			db = getWritableDatabase();
			// The nullColumnHack argument is passed on, so an empty ContentValues can insert a
			// row when it is given.
			rowid = db.insert(table, nullColumnHack, values);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDb(db);
		}
		return rowid;
	}

	public long update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = null;
		// update returns the number of rows changed, and that count is returned here. It stays -1
		// when the update throws.
		long rowid = -1;
		try {
			db = getWritableDatabase();
			rowid = db.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			closeDb(db);
		}
		return rowid;
	}
	public void closeDb(SQLiteDatabase db) {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	public void closeCursor(Cursor cursor){
		if(cursor!=null&&!cursor.isClosed()){
			cursor.close();
		}
	}
	/**
	 * The cursor must be on a row and must contain the named column. -100 is returned only for a
	 * null cursor or a blank name.
	 */
	public int getIntData(Cursor cur ,String columnName){
		if(cur != null && !StringUtil.isBlank(columnName)){
			return cur.getInt(cur.getColumnIndex(columnName));
		}
		return -100;
	}
	/**
	 * Returns "" for a null cursor or a blank name, in the same way as getIntData.
	 */
	public String getStringData(Cursor cur ,String columnName){
		if(cur != null && !StringUtil.isBlank(columnName)){
			return cur.getString(cur.getColumnIndex(columnName));
		}
		return "";
	}
	/**
	 * There is no try block here, so an exception from delete reaches the caller.
	 */
	public int delete(String tableName, String where,String[] whereValue){
		SQLiteDatabase db = getWritableDatabase();
		int res =  db.delete(tableName,where,whereValue);
		closeDb(db);
		return res;
	}
	
	/**
	 * A null where clause makes SQLite delete every row. The method is synchronized on this
	 * helper.
	 */
	public synchronized int clear(String tableName){
		return delete(tableName,null,null);
	}
	/**
	 * The database is closed only when no cursor comes back. A returned cursor keeps the database
	 * open until the caller closes it.
	 */
	public Cursor rawQuery(String sql,String[] selectionArgs){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql,selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor == null){
				closeDb(db);
			}
		}
		return cursor;
	}
	/**
	 * Returns false both when the query matches no row and when it throws. The cursor and database
	 * are always closed before returning.
	 */
	public boolean existRows(String sql,String[] selectionArgs){
		boolean bln = false;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql,selectionArgs);
			if(cursor.getCount() > 0){
				bln = true;
			}else{
				bln = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeCursor(cursor);
			closeDb(db);
		}
		return bln;
	}
	/**
	 * SQL errors are not caught, so they reach the caller before closeDb runs.
	 */
	public void execSQL(String sql){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
		closeDb(db);
	}
	
	private void test(){
		SQLiteDatabase db = getReadableDatabase();
		db.close();
	}

	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
}
