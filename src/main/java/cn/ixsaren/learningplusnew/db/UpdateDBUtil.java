/*
 * Provides static helpers that inspect and adjust the local database outside SQLiteOpenHelper's
 * upgrade path. sqlTableIsExist looks a table up in sqlite_master, and createNewAttachTable uses
 * it to add T_Attach only when absent. Each helper opens its own ContactsDBHelper and closes both
 * the database and the helper in finally.
 */
package cn.ixsaren.learningplusnew.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;

/***
 * 更新有更改的数据表的工具类
 */
public class UpdateDBUtil {

	private static final String TAG = "UpdateDBUtil";

	/****
	 * 读取user表升级标记
	 * 
	 * @param context
	 */
	public static void updateUserInfoDB(Context context) {
		SharedPrefUtils.readBooleanFromSP(context,
				"user_db_updata", false);
	}

	
	
	/****
	 * 读取fl_on字段升级标记
	 * @param context
	 * @param mUser
	 */
	public static void updateFlonInfoDB(Context context, User mUser) {
		SharedPrefUtils.readBooleanFromSP(context,
				"course_flon", false);
	}
	
	/****
	 * 创建附件表
	 * @param mContext
	 * @return
	 */
	public static boolean createNewAttachTable(Context mContext){
		boolean isCreate = false;
		// When T_Attach already exists the method returns false without touching the database, so
		// false means either "already present" or "creation failed".
		if(!sqlTableIsExist(mContext, "T_Attach")){ //如果没创建
			ContactsDBHelper con = null;
			SQLiteDatabase db = null;
			try {
				con = ContactsDBHelper.getInstance(mContext);
				db = con.getReadable();
				db.execSQL(ContactsDBHelper.T_Attach);
				isCreate = true;
			} catch (Exception e) {
				// The finally block still runs after this return, so the database and helper are
				// closed on failure too.
				return false;
			} finally {
				DBUtil.commitAndcloseQuietly(db);
				close(con);
			}
		}
		return isCreate;
	}
	
	

	/**
	 * 判断表是否存在,返回一个布尔值, false 代表不存在,true代表存在
	 * 
	 * @param tableName
	 * @return
	 */
	public static boolean sqlTableIsExist(Context mContext,String tableName){
		boolean result = false;
		boolean isExist=false;
		// A null or empty name returns false before any database is opened.
		if(StringUtils.isEmpty(tableName)){
			return result;
		}
		ContactsDBHelper con = ContactsDBHelper.getInstance(mContext);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql;
		try {
			db = con.getReadable();
			// sqlite_master holds one row per schema object, so count(*) is 1 for an existing
			// table and 0 otherwise; the name is passed as a bound argument and trimmed first.
			sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });// 查询
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					isExist = true;
				}
			}
		} catch (Exception e) {
			// Any failure while opening or querying is reported as "table does not exist".
			isExist = false;
		} finally {
			DBUtil.closeCursor(cursor);
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		
		return isExist;
	}

	/******
	 * 读取课时状态表cw_id字段升级标记
	 * 
	 * @param mContext
	 */
	public static void updateDBforCourseHourStatus(Context mContext) {
		SharedPrefUtils.readBooleanFromSP(mContext,
				"coursehour_db_add_cwid", false);

	}
	
	private static void close(ContactsDBHelper conn) {
		try {
			// Exceptions from closing are logged and swallowed so they cannot replace the result
			// being returned from a finally block.
			conn.close();
		} catch (Exception e) {
			LogerUtil.e("error", e, 7);
		}
	}

}
