/*
 * Reads and writes the software-center tables soft_category and soft_info through a shared
 * DBHelper. Cursor rows become SoftCategoryTable and SoftInfoTable objects, and those objects go
 * back to the database as ContentValues. Downloaded SoftCategory and SoftInfo beans enter through
 * save, which converts them to table objects, deletes stored rows whose ids are absent from the
 * new lists, and then updates or inserts each entry by id. The list readers for soft_info filter
 * rows by carrier in Java with isBelongCarrier, because the carrier column holds a comma-separated
 * list rather than one value. Every read method prints and swallows exceptions and closes its
 * cursor in a finally block.
 */
package com.lanvevan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.quaviro.core.db.DBHelper;
import com.lanvevan.datainfo.nettran.soft.bean.SoftCategory;
import com.lanvevan.datainfo.nettran.soft.bean.SoftInfo;
import com.lanvevan.db.table.SoftCategoryTable;
import com.lanvevan.db.table.SoftInfoTable;
import com.lanvevan.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 软件中心数据库帮助类。
 */
public class SoftDBHelper {
	
	/**
	 * Log tag used for save's completion message.
	 */
	private String TAG = SoftDBHelper.class.getSimpleName();
	
	/**
	 * Shared instance handed out by getInstance; the public constructors still allow separate
	 * instances, each with its own DBHelper.
	 */
	private static SoftDBHelper instance;
	
	/**
	 * Every query, insert, update and raw SQL statement in this class goes through this helper.
	 */
	private DBHelper dbHelper;
	
	/**
	 * Leaves dbHelper unassigned; both public constructors set it.
	 */
	protected SoftDBHelper(){
		
	}
	
	/**
	 * Uses the DBHelper returned by DBHelper.getInstance for this context.
	 */
	public SoftDBHelper(Context context){
		dbHelper = DBHelper.getInstance(context);
	}
	
	/**
	 * Lets a caller supply the DBHelper directly instead of obtaining it from a context.
	 */
	public SoftDBHelper(DBHelper dbHelper){
		this.dbHelper = dbHelper;
	}
	
	/**
	 * The first call creates the instance from its context; later calls return that same object
	 * and ignore the context they pass.
	 */
	public static SoftDBHelper getInstance(Context context){
		if(instance == null){
			instance = new SoftDBHelper(context);
		}
		
		return instance;
	}
	
	/**
	 * Returns true when the comma-separated carriers list contains the entry "0", which matches
	 * any carrier, or an entry equal to carrier, comparing both sides trimmed. For example,
	 * carriers "1, 3" with carrier "3" splits into "1" and " 3"; the second trims to "3" and
	 * matches. Carriers "0,2" matches any carrier on its first entry.
	 */
	private boolean isBelongCarrier(String carrier, String carriers){
		boolean isBelong = false;
		String carrierType[] = StringUtil.toString(carriers).split(",");
		for(int i= 0; i < carrierType.length; i++){
			// The loop stops at the first match, so later entries are never inspected.
			if("0".equals(StringUtil.toString(carrierType[i]).trim())){//所有运营商
				isBelong = true;
				break;
			}else{
				if(StringUtil.toString(carrier).trim().equals(StringUtil.toString(carrierType[i]).trim())){
					isBelong = true;
					break;
				}
			}
		}
		return isBelong;
	}
	
    
	
	/**
	 * 获取推荐的软件。
	 * @param carrier
	 * @return
	 */
	public List<SoftInfoTable> getRecommendSoftInfoTableList(String carrier){
    	List<SoftInfoTable> list = new ArrayList<SoftInfoTable>();
    	Cursor cursor = null;
    	try{
    		// Only rows whose is_recommend equals "1" are read, highest recommend first. The
    		// carrier check below then drops rows not meant for the given carrier, so the list can
    		// be shorter than the cursor.
    		String selection = "is_recommend = ? ";
    		String[] selectionArgs = new String[]{
    				StringUtil.toString(1)
    		};
    		String orderBy = "recommend desc ";
    		cursor = dbHelper.query("soft_info", null, selection, selectionArgs, null, null, orderBy, null);
    		while(cursor.moveToNext()){
    			String carriers = dbHelper.getStringData(cursor, "carrier");
    			// The carrier test runs per row in Java because one row's carrier column can name
    			// several carriers.
    			if(isBelongCarrier(carrier, carriers)){
    				SoftInfoTable softInfoTable = new SoftInfoTable();
    				softInfoTable.setAutoId(dbHelper.getIntData(cursor, "auto_id"));
    				softInfoTable.setSoftId(dbHelper.getStringData(cursor, "soft_id"));
    				softInfoTable.setCategoryId(dbHelper.getStringData(cursor, "category_id"));
    				softInfoTable.setSoftName(dbHelper.getStringData(cursor, "soft_name"));
    				softInfoTable.setPicId(dbHelper.getStringData(cursor, "pic_id"));
    				softInfoTable.setPicUrl(dbHelper.getStringData(cursor, "pic_url"));
    				softInfoTable.setApkPackage(dbHelper.getStringData(cursor, "apk_package"));
    				softInfoTable.setApkUrl(dbHelper.getStringData(cursor, "apk_download_url"));
    				// Reuses the carrier string already read for the filter instead of reading the
    				// column a second time.
    				softInfoTable.setCarrier(carriers);
    				softInfoTable.setSort(dbHelper.getIntData(cursor, "sort"));
    				softInfoTable.setSoft_desc(dbHelper.getStringData(cursor, "soft_desc"));
    				softInfoTable.setSoft_developer(dbHelper.getStringData(cursor, "soft_developer"));
    				softInfoTable.setSubscribe_count(dbHelper.getStringData(cursor, "subscribe_count"));
    				softInfoTable.setRecommend(dbHelper.getStringData(cursor, "recommend"));
    				softInfoTable.setIs_goods(dbHelper.getStringData(cursor, "is_goods"));
    				softInfoTable.setGoods_sort(dbHelper.getIntData(cursor, "goods_sort"));
    				softInfoTable.setIs_recommend(dbHelper.getIntData(cursor, "is_recommend"));
    				softInfoTable.setApp_language(dbHelper.getStringData(cursor, "app_language"));
    				softInfoTable.setApp_pic_url(dbHelper.getStringData(cursor, "app_pic_url"));
    				softInfoTable.setApp_size(dbHelper.getStringData(cursor, "app_size"));
    				softInfoTable.setApp_sys_require(dbHelper.getStringData(cursor, "app_sys_require"));
    				softInfoTable.setApp_ver_code(dbHelper.getIntData(cursor, "app_ver_code"));
    				softInfoTable.setApp_ver(dbHelper.getStringData(cursor, "app_ver"));
    				softInfoTable.setIs_collection(dbHelper.getIntData(cursor, "is_collection"));
    				softInfoTable.setData_version(dbHelper.getStringData(cursor, "data_version"));
    				list.add(softInfoTable);
    			}
    		}
    	}catch(Exception e){
    		// On any exception the rows collected before the failure are still returned, so a
    		// caller cannot tell a failure from a short result.
    		e.printStackTrace();
    	}finally{
    		// Runs whether or not the query succeeded, so the cursor is handed back to dbHelper on
    		// every path.
    		dbHelper.closeCursor(cursor);
    	}
		return list;
	}
    
    /**
     * 获取软件分类。
     * @return
     */
    public List<SoftCategoryTable> getSoftCategoryTableList(String parent_category_id) {
    	List<SoftCategoryTable> list = new ArrayList<SoftCategoryTable>();
    	Cursor cursor = null;
    	try{
    		String selection = null;
        	String[] selectionArgs = null;
        	// A blank parent id drops the WHERE clause and returns every category. Otherwise only
        	// rows whose parent_id equals it are read, ordered by sort.
        	if(StringUtil.isBlank(parent_category_id)){
        		selection = null;
            	selectionArgs = null;
        	}else{
        		selection = "parent_id = ? ";
            	selectionArgs = new String[]{
            			parent_category_id
            	};
        	}
        	String orderBy = "sort";
        	cursor = dbHelper.query("soft_category", null, selection, selectionArgs, null, null, orderBy, null);
        	
        	while(cursor.moveToNext()){
	    		SoftCategoryTable softCategoryTable = new SoftCategoryTable();
	        	softCategoryTable.setAutoId(dbHelper.getIntData(cursor, "auto_id"));
	        	softCategoryTable.setCategoryId(dbHelper.getStringData(cursor, "category_id"));
	        	softCategoryTable.setParentId(dbHelper.getStringData(cursor, "parent_id"));
	        	softCategoryTable.setCategoryName(dbHelper.getStringData(cursor, "category_name"));
	        	softCategoryTable.setPicId(dbHelper.getStringData(cursor, "pic_id"));
	        	softCategoryTable.setPicUrl(dbHelper.getStringData(cursor, "pic_url"));
	        	softCategoryTable.setSort(dbHelper.getIntData(cursor, "sort"));
	        	softCategoryTable.setCategoryDesc(dbHelper.getStringData(cursor, "category_desc"));
	        	list.add(softCategoryTable);
	    	}
    	}catch(Exception e){
    		// Errors leave whatever categories were read before the failure in the returned list.
    		e.printStackTrace();
    	}finally{
    		dbHelper.closeCursor(cursor);
    	}
    	return list;
    }
    
    /***
     * 获取软件分类
     * @param category_id
     * @return
     */
    public SoftCategoryTable getSoftCategoryTable(String category_id){
    	// Stays null when no row matches or the query fails, so callers must check for null.
    	SoftCategoryTable softCategoryTable = null;
    	Cursor cursor = null;
    	try{
    		String selection  = "category_id = ? ";
        	String[] selectionArgs = new String[]{
        			category_id
        	};
        	String orderBy = "sort";
        	cursor = dbHelper.query("soft_category", null, selection, selectionArgs, null, null, orderBy, null);
        	// Each matching row replaces the previous object, so if several rows share
        	// category_id, the one that sorts last is returned.
        	while(cursor.moveToNext()){
        		softCategoryTable = new SoftCategoryTable();
	        	softCategoryTable.setAutoId(dbHelper.getIntData(cursor, "auto_id"));
	        	softCategoryTable.setCategoryId(dbHelper.getStringData(cursor, "category_id"));
	        	softCategoryTable.setParentId(dbHelper.getStringData(cursor, "parent_id"));
	        	softCategoryTable.setCategoryName(dbHelper.getStringData(cursor, "category_name"));
	        	softCategoryTable.setPicId(dbHelper.getStringData(cursor, "pic_id"));
	        	softCategoryTable.setPicUrl(dbHelper.getStringData(cursor, "pic_url"));
	        	softCategoryTable.setSort(dbHelper.getIntData(cursor, "sort"));
	        	softCategoryTable.setCategoryDesc(dbHelper.getStringData(cursor, "category_desc"));
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		dbHelper.closeCursor(cursor);
    	}
    	return softCategoryTable;
    }
    
    /**
     * 获取软件列表。
     * @param category_id
     * @return
     */
    public List<SoftInfoTable> getSoftInfoTableList(String category_id, String carrier){
    	List<SoftInfoTable> list = new ArrayList<SoftInfoTable>();
    	Cursor cursor = null;
    	try{
    		String selection = null;
        	String[] selectionArgs = null;
        	// A blank category id lists software of all categories, still subject to the carrier
        	// filter below.
        	if(StringUtil.isBlank(category_id)){
        		selection = null;
            	selectionArgs = null;
        	}else{
        		selection = "category_id = ? ";
            	selectionArgs = new String[]{
            			category_id
            	};
        	}
        	String orderBy = "sort";
        	cursor = dbHelper.query("soft_info", null, selection, selectionArgs, null, null, orderBy, null);
        	
        	while(cursor.moveToNext()){
        		String carriers = dbHelper.getStringData(cursor, "carrier");
        		// Rows whose carrier list neither contains "0" nor names this carrier are skipped.
        		if(isBelongCarrier(carrier, carriers)){
	        		SoftInfoTable softInfoTable = new SoftInfoTable();
	        		softInfoTable.setAutoId(dbHelper.getIntData(cursor, "auto_id"));
	        		softInfoTable.setSoftId(dbHelper.getStringData(cursor, "soft_id"));
	        		softInfoTable.setCategoryId(dbHelper.getStringData(cursor, "category_id"));
	        		softInfoTable.setSoftName(dbHelper.getStringData(cursor, "soft_name"));
	        		softInfoTable.setPicId(dbHelper.getStringData(cursor, "pic_id"));
	        		softInfoTable.setPicUrl(dbHelper.getStringData(cursor, "pic_url"));
	        		softInfoTable.setApkPackage(dbHelper.getStringData(cursor, "apk_package"));
	        		softInfoTable.setApkUrl(dbHelper.getStringData(cursor, "apk_download_url"));
	        		softInfoTable.setCarrier(carriers);
	        		softInfoTable.setSort(dbHelper.getIntData(cursor, "sort"));
    				softInfoTable.setSoft_desc(dbHelper.getStringData(cursor, "soft_desc"));
    				softInfoTable.setSoft_developer(dbHelper.getStringData(cursor, "soft_developer"));
    				softInfoTable.setSubscribe_count(dbHelper.getStringData(cursor, "subscribe_count"));
    				softInfoTable.setRecommend(dbHelper.getStringData(cursor, "recommend"));
    				softInfoTable.setIs_goods(dbHelper.getStringData(cursor, "is_goods"));
    				softInfoTable.setGoods_sort(dbHelper.getIntData(cursor, "goods_sort"));
    				softInfoTable.setIs_recommend(dbHelper.getIntData(cursor, "is_recommend"));
    				softInfoTable.setApp_language(dbHelper.getStringData(cursor, "app_language"));
    				softInfoTable.setApp_pic_url(dbHelper.getStringData(cursor, "app_pic_url"));
    				softInfoTable.setApp_size(dbHelper.getStringData(cursor, "app_size"));
    				softInfoTable.setApp_sys_require(dbHelper.getStringData(cursor, "app_sys_require"));
    				softInfoTable.setApp_ver_code(dbHelper.getIntData(cursor, "app_ver_code"));
    				softInfoTable.setApp_ver(dbHelper.getStringData(cursor, "app_ver"));
    				softInfoTable.setIs_collection(dbHelper.getIntData(cursor, "is_collection"));
    				softInfoTable.setData_version(dbHelper.getStringData(cursor, "data_version"));
	        		list.add(softInfoTable);
        		}
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		dbHelper.closeCursor(cursor);
    	}
    	return list;
    }
    
    /**
     * 获取app信息。
     * @param soft_id
     * @return
     */
    public SoftInfoTable getSoftInfoTable(String soft_id) {
    	// Remains null when soft_id matches no row or the query throws.
    	SoftInfoTable softInfoTable = null;
    	Cursor cursor = null;
    	try{
    		String selection = "soft_id = ? ";
        	String orderBy = "sort";
        	String[] selectionArgs = new String[]{
        			soft_id
        	};
        	// Unlike the list methods, this applies no carrier filter, so the app is returned
        	// whatever its carrier list.
        	cursor = dbHelper.query("soft_info", null, selection, selectionArgs, null, null, orderBy, null);
        	// If several rows share soft_id, the one last in sort order wins.
        	while(cursor.moveToNext()){
        		softInfoTable = new SoftInfoTable();
        		softInfoTable.setAutoId(dbHelper.getIntData(cursor, "auto_id"));
        		softInfoTable.setSoftId(dbHelper.getStringData(cursor, "soft_id"));
        		softInfoTable.setCategoryId(dbHelper.getStringData(cursor, "category_id"));
        		softInfoTable.setSoftName(dbHelper.getStringData(cursor, "soft_name"));
        		softInfoTable.setPicId(dbHelper.getStringData(cursor, "pic_id"));
        		softInfoTable.setPicUrl(dbHelper.getStringData(cursor, "pic_url"));
        		softInfoTable.setApkPackage(dbHelper.getStringData(cursor, "apk_package"));
        		softInfoTable.setApkUrl(dbHelper.getStringData(cursor, "apk_download_url"));
        		softInfoTable.setCarrier(dbHelper.getStringData(cursor, "carrier"));
        		softInfoTable.setSort(dbHelper.getIntData(cursor, "sort"));
				softInfoTable.setSoft_desc(dbHelper.getStringData(cursor, "soft_desc"));
				softInfoTable.setSoft_developer(dbHelper.getStringData(cursor, "soft_developer"));
				softInfoTable.setSubscribe_count(dbHelper.getStringData(cursor, "subscribe_count"));
				softInfoTable.setRecommend(dbHelper.getStringData(cursor, "recommend"));
				softInfoTable.setIs_goods(dbHelper.getStringData(cursor, "is_goods"));
				softInfoTable.setGoods_sort(dbHelper.getIntData(cursor, "goods_sort"));
				softInfoTable.setIs_recommend(dbHelper.getIntData(cursor, "is_recommend"));
				softInfoTable.setApp_language(dbHelper.getStringData(cursor, "app_language"));
				softInfoTable.setApp_pic_url(dbHelper.getStringData(cursor, "app_pic_url"));
				softInfoTable.setApp_size(dbHelper.getStringData(cursor, "app_size"));
				softInfoTable.setApp_sys_require(dbHelper.getStringData(cursor, "app_sys_require"));
				softInfoTable.setApp_ver_code(dbHelper.getIntData(cursor, "app_ver_code"));
				softInfoTable.setApp_ver(dbHelper.getStringData(cursor, "app_ver"));
				softInfoTable.setIs_collection(dbHelper.getIntData(cursor, "is_collection"));
				softInfoTable.setData_version(dbHelper.getStringData(cursor, "data_version"));
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}finally{
    		dbHelper.closeCursor(cursor);
    	}
        return softInfoTable;
    }
    
    /**
     * Copies every category field except auto_id, which keeps the SoftCategoryTable default and is
     * not written by getContentValues either.
     */
    public static SoftCategoryTable SoftCategory2SoftCategoryTable(SoftCategory info){
		SoftCategoryTable csTable = new SoftCategoryTable();
		csTable.setCategoryId(info.getCategoryId());
		csTable.setParentId(info.getParentId());
		csTable.setCategoryName(info.getCategoryName());
		csTable.setPicId(info.getPic_id());
		csTable.setPicUrl(info.getPic_url());
		csTable.setSort(info.getSort());
		csTable.setCategoryDesc(info.getCategoryDesc());
		return csTable;
	}
	
	/**
	 * Converts in list order. A null list would throw, and save calls this only with a non-empty
	 * list.
	 */
	public static List<SoftCategoryTable> SoftCategory2SoftCategoryTable(List<SoftCategory> list){
		List<SoftCategoryTable> rtnList = new ArrayList<SoftCategoryTable>();
		for(SoftCategory info : list){
			SoftCategoryTable csTable = SoftCategory2SoftCategoryTable(info);
			rtnList.add(csTable);
		}
		return rtnList;
	}
    
    /**
     * auto_id, goods_sort and is_collection are not copied from the bean, so they keep the
     * SoftInfoTable defaults. The full getContentValues writes that goods_sort on every save but
     * never writes is_collection, so updates leave a stored is_collection untouched.
     */
    public static SoftInfoTable SoftInfo2SoftInfoTable(SoftInfo info){
    	SoftInfoTable csTable = new SoftInfoTable();
    	csTable.setCategoryId(info.getCategoryId());
    	csTable.setSoftId(info.getSoftId());
    	csTable.setSoftName(info.getSoftName());
    	csTable.setPicId(info.getPic_id());
    	csTable.setPicUrl(info.getPic_url());
    	csTable.setApkPackage(info.getApp_package());//安装包名
    	csTable.setApkUrl(info.getApk_downloadUrl());//下载地址(apkurl)
    	csTable.setCarrier(info.getCarrier());//适用号码
    	csTable.setSort(info.getSort());//排序
    	csTable.setSoft_desc(info.getSoftDesc());//软件描述
    	csTable.setSoft_developer(info.getSoftDeveloper());//开发者
    	csTable.setSubscribe_count(info.getSubscribeCount());//收藏数
    	csTable.setRecommend(info.getRecommend());//首页推荐
    	csTable.setIs_goods(info.getIsGoods());//是否支持应用流量订购
    	csTable.setIs_recommend(info.getIsRecommend());//是否推荐
    	csTable.setApp_language(info.getApp_language());//app支持的语言
    	csTable.setApp_pic_url(info.getApp_pic_url());//软件预览图片
    	csTable.setApp_size(info.getApp_size());//app大小
    	csTable.setApp_sys_require(info.getApp_sys_require());//系统要求
    	csTable.setApp_ver(info.getApp_ver());//app版本
    	csTable.setApp_ver_code(info.getApp_ver_code());//app版本号
    	csTable.setData_version(info.getDataVersion());//数据版本
		return csTable;
    }
    
    /**
     * The output order matches the input order, one table object per bean.
     */
    public static List<SoftInfoTable> SoftInfo2SoftInfoTable(List<SoftInfo> list){
		List<SoftInfoTable> columnSourceTableList = new ArrayList<SoftInfoTable>();
		for(SoftInfo info : list){
			SoftInfoTable csTable = SoftInfo2SoftInfoTable(info);
			columnSourceTableList.add(csTable);
		}
		return columnSourceTableList;
	}
	
	/**
	 * Each table is refreshed only when its new list is non-empty, so a null or empty download
	 * leaves the stored rows as they are.
	 */
	public void save(List<SoftCategory> softCategoryList, List<SoftInfo> softInfoList){
    	if(softCategoryList!=null && !softCategoryList.isEmpty()){
			List<SoftCategoryTable> categoryTableList = SoftCategory2SoftCategoryTable(softCategoryList);
			// Deleting first removes rows whose ids are missing from the downloaded list. The
			// upsert that follows updates the surviving rows and inserts new ones, so the table
			// ends up holding only the downloaded ids.
			deleteFromSoftCategoryTable(categoryTableList);
    		saveOrUpdateSoftCategoryTable(categoryTableList);
    	}
    	
    	if(softInfoList!=null && !softInfoList.isEmpty()){
    		List<SoftInfoTable> infoTableList = SoftInfo2SoftInfoTable(softInfoList);
    		deleteFromSoftInfoTable(infoTableList);
    		saveOrUpdateSoftInfoTable(infoTableList);
    	}
		
		// Logged even when both lists were empty and nothing was written.
		Log.v(TAG, "存储完成！");
    }
    
    /**
	 * 删除无效数据。
	 * @param categoryTableList
	 */
	public void deleteFromSoftCategoryTable(List<SoftCategoryTable> categoryTableList){
		// Builds a statement such as delete from soft_category where category_id not in
		// ('7','o''k'). Each id is trimmed, any single quote in it is doubled so it stays inside
		// the SQL string literal, and the id is wrapped in quotes.
		StringBuffer sb = new StringBuffer(" where ");
		sb.append("category_id").append(" not in (");
		StringBuffer t = new StringBuffer();
		for(SoftCategoryTable info : categoryTableList){
			// Adds a comma before every id but the first. After the first id, t holds at least its
			// two quote characters, so it is no longer blank.
			if(StringUtil.isNotBlank(t.toString())){
				t.append(",");
			}
			t.append("'").append(StringUtil.toString(info.getCategoryId()).trim().replace("'", "''")).append("'");
		}
		sb.append(t.toString());
		sb.append(")");
		
		String sql = "delete from soft_category "+sb.toString();
		// The id list is part of the statement text rather than bound arguments, so it is executed
		// as raw SQL.
		dbHelper.execSQL(sql);
	}
	
	/**
	 * 删除无效数据。
	 * @param infoTableList
	 */
	public void deleteFromSoftInfoTable(List<SoftInfoTable> infoTableList){
		// Built the same way as deleteFromSoftCategoryTable but keyed on soft_id: ids "a" and "b"
		// give delete from soft_info where soft_id not in ('a','b').
		StringBuffer sb = new StringBuffer(" where ");
		sb.append("soft_id").append(" not in (");
		StringBuffer t = new StringBuffer();
		for(SoftInfoTable info : infoTableList){
			if(StringUtil.isNotBlank(t.toString())){
				t.append(",");
			}
			t.append("'").append(StringUtil.toString(info.getSoftId()).trim().replace("'", "''")).append("'");
		}
		sb.append(t.toString());
		sb.append(")");
		
		String sql = "delete from soft_info "+sb.toString();
		dbHelper.execSQL(sql);
	}
    
    /**
     * Returns one result per entry, in list order: what dbHelper.insert returned for an inserted
     * entry, or what dbHelper.update returned for an updated one.
     */
    public long[] saveOrUpdateSoftCategoryTable(List<SoftCategoryTable> list){
    	long[] rowids = new long[list.size()];
    	
    	SoftCategoryTable info;
    	int i=0;
    	for(Iterator<SoftCategoryTable> it = list.iterator(); it.hasNext();){
    		info = it.next();
    		rowids[i++] = saveOrUpdateSoftCategoryTable(info);
    	}
    	
    	return rowids;
    }
    
    /**
     * Chooses update or insert by a lookup on category_id, the key this class treats as a
     * category's identity.
     */
    public long saveOrUpdateSoftCategoryTable(SoftCategoryTable info){
    	long re;
    	if(isExistSoftCategoryTable(info)){
    		re = updateSoftCategoryTable(info);
    	}else{
    		re = insertSoftCategoryTable(info);
    	}
    	return re;
    }
    
    /**
     * True when existRows finds any soft_category row with this category_id.
     */
    public boolean isExistSoftCategoryTable(SoftCategoryTable info){
    	String sql = "select category_id from soft_category where category_id = ?";
    	
    	String[] selectionArgs = {info.getCategoryId()};
    	
    	return dbHelper.existRows(sql, selectionArgs);
    }
    
    /**
     * Inserts every entry without the existence check and returns the results in list order.
     */
    private long[] insertSoftCategoryTable(List<SoftCategoryTable> list){
    	long[] rowids = new long[list.size()];
    	
    	SoftCategoryTable info;
    	int i= 0;
    	for(Iterator<SoftCategoryTable> it = list.iterator(); it.hasNext();){
    		info = it.next();
    		rowids[i++] = insertSoftCategoryTable(info);
    	}
    	
    	return rowids;
    }
    
    /**
     * Returns what dbHelper.insert returns for the new soft_category row.
     */
    private long insertSoftCategoryTable(SoftCategoryTable info){
    	ContentValues values = getContentValues(info);
    	return dbHelper.insert("soft_category", null, values);
    }
    
    /**
     * Overwrites every column from getContentValues on all rows with this category_id.
     */
    private long updateSoftCategoryTable(SoftCategoryTable info){
    	ContentValues values = getContentValues(info);
    	String whereClause = "category_id = ? ";
    	String[] whereArgs = {info.getCategoryId()};
    	
    	return dbHelper.update("soft_category", values, whereClause, whereArgs);
    }
    
    /**
     * auto_id is left out, so inserts leave it to the table and updates never change it.
     */
    private ContentValues getContentValues(SoftCategoryTable info){
    	ContentValues values = new ContentValues();
    	values.put("category_id", info.getCategoryId());
    	values.put("parent_id", info.getParentId());
    	values.put("category_name", info.getCategoryName());
    	values.put("pic_id", info.getPicId());
    	values.put("pic_url", info.getPicUrl());
    	values.put("category_desc", info.getCategoryDesc());
    	values.put("sort",info.getSort());
    	return values;
    }
    
    /**
     * Same contract as the category version: one result per entry, in list order.
     */
    public long[] saveOrUpdateSoftInfoTable(List<SoftInfoTable> list){
    	long[] rowids = new long[list.size()];
    	
    	SoftInfoTable info;
    	int i=0;
    	for(Iterator<SoftInfoTable> it = list.iterator(); it.hasNext();){
    		info = it.next();
    		rowids[i++] = saveOrUpdateSoftInfoTable(info);
    	}
    	
    	return rowids;
    }
    
    /**
     * soft_id is the identity key. An existing row with the same soft_id is updated in place;
     * otherwise a new row is inserted.
     */
    public long saveOrUpdateSoftInfoTable(SoftInfoTable info){
    	long re;
    	if(isExistSoftInfoTable(info)){
    		re = updateSoftInfoTable(info);
    	}else{
    		re = insertSoftInfoTable(info);
    	}
    	return re;
    }
    
    /**
     * True when any soft_info row has this soft_id.
     */
    public boolean isExistSoftInfoTable(SoftInfoTable info){
    	String sql = "select soft_id from soft_info where soft_id = ?";
    	
    	String[] selectionArgs = {info.getSoftId()};
    	return dbHelper.existRows(sql, selectionArgs);
    }
    
    /**
     * Inserts all entries without checking for existing rows.
     */
    private long[] insertSoftInfoTable(List<SoftInfoTable> list){
    	long[] rowids = new long[list.size()];
    	
    	SoftInfoTable info;
    	int i = 0;
    	for(Iterator<SoftInfoTable> it = list.iterator(); it.hasNext();){
    		info = it.next();
    		rowids[i++] = insertSoftInfoTable(info);
    	}
    	
    	return rowids;
    }
    
    private long insertSoftInfoTable(SoftInfoTable info){
    	long l ;
		// A null entry yields -1 instead of reaching the database.
		if(info == null){
			l = -1;
		}else{
			ContentValues values = getContentValues(info);
			l = dbHelper.insert("soft_info", null, values);
		}
		return l;
    }
    
    private long updateSoftInfoTable(SoftInfoTable info){
    	long l ;
		// A null entry yields -1. Otherwise every column from getContentValues overwrites the rows
		// with this soft_id, null values included.
		if(info == null){
			l = -1;
		}else{
			ContentValues values = getContentValues(info);
			String whereClause = "soft_id = ? ";
			String[] whereArgs = {info.getSoftId()};
			l = dbHelper.update("soft_info", values, whereClause, whereArgs);
		}
		return l;
    }
    
    /**
     * Writes every column except auto_id and is_collection. Null values are written as nulls, so
     * an update clears any column whose bean field is null.
     */
    private ContentValues getContentValues(SoftInfoTable info){
    	ContentValues values = new ContentValues();
    	values.put("category_id", info.getCategoryId());
    	values.put("soft_id", info.getSoftId());
    	values.put("soft_name", info.getSoftName());
    	values.put("pic_id", info.getPicId());
    	values.put("pic_url", info.getPicUrl());
    	values.put("apk_package", info.getApkPackage());
    	values.put("apk_download_url", info.getApkUrl());
    	values.put("carrier", info.getCarrier());
    	values.put("sort", info.getSort());
    	
    	values.put("soft_desc", info.getSoft_desc());
    	values.put("soft_developer", info.getSoft_developer());
    	values.put("subscribe_count", info.getSubscribe_count());
    	values.put("recommend", info.getRecommend());
    	values.put("is_goods", info.getIs_goods());
    	values.put("goods_sort", info.getGoods_sort());
    	values.put("is_recommend", info.getIs_recommend());
    	values.put("app_language", info.getApp_language());
    	values.put("app_pic_url", info.getApp_pic_url());
    	values.put("app_size", info.getApp_size());
    	values.put("app_sys_require", info.getApp_sys_require());
    	values.put("app_ver", info.getApp_ver());
    	values.put("app_ver_code", info.getApp_ver_code());
    	values.put("data_version", info.getData_version());
    	return values;
    }
    
    /**
     * 收藏数更新
     * @param info
     * @return
     */
    public long updateSoftInfoSubscribeCount(SoftInfoTable info){
    	// A null argument yields the same -1 result as the other write methods.
    	long l ;
		if(info == null){
			l = -1;
		}else{
			// Only subscribe_count is written; the rest of the row stays as stored.
			ContentValues values = new ContentValues();
			// putContentValues skips a blank count; in that case values stays empty and is passed
			// to dbHelper.update as is.
			putContentValues(values, "subscribe_count", info.getSubscribe_count());
			String whereClause = "soft_id = ? ";
			String[] whereArgs = {info.getSoftId()};
			l = dbHelper.update("soft_info", values, whereClause, whereArgs);
		}
		return l;
    }
    
    /**
     * is_include_null 为 false 时只写入非空字段。
     * @param info
     * @param is_include_null
     * @return
     */
    private ContentValues getContentValues(SoftInfoTable info, boolean is_include_null){
    	// When true, this reuses the full getContentValues, nulls included. When false, it stores
    	// only fields whose string form is non-blank, each as a string, so the result can hold
    	// just a subset of columns.
    	ContentValues values = null;
    	if(is_include_null){
    		values = getContentValues(info);
    	}else{
    		values = new ContentValues();
	    	putContentValues(values, "category_id", info.getCategoryId());
	    	putContentValues(values, "soft_id", info.getSoftId());
	    	putContentValues(values, "soft_name", info.getSoftName());
	    	putContentValues(values, "pic_id", info.getPicId());
	    	putContentValues(values, "pic_url", info.getPicUrl());
	    	putContentValues(values, "apk_package", info.getApkPackage());
	    	putContentValues(values, "apk_download_url", info.getApkUrl());
	    	putContentValues(values, "carrier", info.getCarrier());
	    	putContentValues(values, "sort", info.getSort());
	    	
	    	putContentValues(values, "soft_desc", info.getSoft_desc());
	    	putContentValues(values, "soft_developer", info.getSoft_developer());
	    	putContentValues(values, "subscribe_count", info.getSubscribe_count());
	    	putContentValues(values, "recommend", info.getRecommend());
	    	putContentValues(values, "is_goods", info.getIs_goods());
	    	putContentValues(values, "goods_sort", info.getGoods_sort());
	    	putContentValues(values, "is_recommend", info.getIs_recommend());
	    	putContentValues(values, "app_language", info.getApp_language());
	    	putContentValues(values, "app_pic_url", info.getApp_pic_url());
	    	putContentValues(values, "app_size", info.getApp_size());
	    	putContentValues(values, "app_sys_require", info.getApp_sys_require());
	    	putContentValues(values, "app_ver", info.getApp_ver());
	    	putContentValues(values, "app_ver_code", info.getApp_ver_code());
	    	putContentValues(values, "data_version", info.getData_version());
    	}
    	return values;
    }
    
    /**
     * Stores the value's StringUtil.toString form only when that form is not blank, so numeric
     * fields such as sort are put as strings.
     */
    private void putContentValues(ContentValues values, String key, Object value){
    	if(StringUtil.isNotBlank(StringUtil.toString(value))){
    		values.put(key, StringUtil.toString(value));
    	}
    }
    
    /**
     * With is_include_null true, the string form is stored even when it is blank; otherwise this
     * behaves like the three-argument version.
     */
    private void putContentValues(ContentValues values, String key, Object value, boolean is_include_null){
    	if(is_include_null){
    		values.put(key, StringUtil.toString(value));
    	}else{
	    	if(StringUtil.isNotBlank(StringUtil.toString(value))){
	    		values.put(key, StringUtil.toString(value));
	    	}
    	}
    }
	
}
