/*
 * Stores, for each user and class, one condition string in T_CourseStatus, keyed by objectId and
 * userId. Callers read it with getConditionByObjectId and write it only through initCourseStatus,
 * which checks for an existing row and then either inserts or updates. The helpers behind that are
 * private. Each step opens the database helper, does one operation and closes it again, and errors
 * are logged rather than thrown.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 *	用于存放指定课堂条件是否完成
 *	objectId为课程Id
 */
public class CourseStatusDao {

	private Context context;
	private static final String TAG = "CourseStatusDao";
	
	public CourseStatusDao(Context context) {
		this.context = context;
	}
	
	/**
	 * 通过课堂id查询课堂是否完成
	 * @param objectId
	 * @param userId
	 * @return
	 */
	public String getConditionByObjectId(String objectId, String userId){
		// Null means either no stored row or a failed query, and callers cannot tell these apart.
		// Only the first matching row's condition is returned.
		String condition = null;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = con.getReadable();
			cur = db.query("T_CourseStatus", new String[]{"*"}, "objectId=? AND userId=?", new String[]{objectId, userId}, null, null, null);
			if (cur.moveToFirst()) {
				condition = cur.getString(cur.getColumnIndex("condition"));
			}
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.closeCursor(cur);
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		return condition;
	}
	
	/**
	 * 用objectId和usrId更新
	 * @param objectId
	 * @param condition
	 * @param userId
	 */
	public void initCourseStatus(String objectId, String condition, String userId){
		// The existence check and the write that follows each open and close their own connection.
		// Because isContainCourse reports false on error, a failed check leads to an insert.
		if(!isContainCourse(objectId, userId)){
			insertCourseStatus(objectId, condition, userId);
		}else{
			upDataCourseStatus(objectId, condition, userId);
		}
	}
	
	/**
	 * 根据ID更新本地课程完成的状态
	 * @param objectId
	 * @param condition
	 * @param userId
	 */
	private void upDataCourseStatus(String objectId, String condition, String userId) {
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, "condition", condition);
			// Only the condition column changes; an update on a missing row writes nothing, which
			// initCourseStatus avoids by checking first.
			db.update("T_CourseStatus", values, "objectId=? AND userId=?", new String[]{objectId, userId});
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

	/**
	 * 如果不存在该课堂就插入本地
	 * @param objectId
	 * @param condition
	 * @param userId
	 */
	private void insertCourseStatus(String objectId, String condition, String userId) {
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			// The transaction is marked successful only if db.insert returns without throwing.
			db.beginTransaction();
			
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, "objectId", objectId);
			DBUtil.putContentValues(values, "condition", condition);
			DBUtil.putContentValues(values, "userId", userId);
			long row = db.insert("T_CourseStatus", null, values);
			LogerUtil.d(TAG, "插入第" + row + "行");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

	/**
	 * 判断数据库存不存在这个课程
	 * @param objectId
	 * @param userId
	 * @return
	 */
	private boolean isContainCourse(String objectId, String userId) {
		boolean isContain = false;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = con.getReadableDatabase();
			cursor = db.query("T_CourseStatus", new String[]{"*"}, "objectId=? AND userId=?", new String[]{objectId, userId}, null, null, null);
			// Existence is decided by the row count alone, and the finally block still closes
			// everything before the return takes effect.
			if (cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			LogerUtil.e("Error", e, 7);
		}finally{
			DBUtil.closeCursor(cursor);
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		// Reached only after an exception, so an error reads as "not present".
		return isContain;
	}
	
	/**
	 * Logs and drops any exception from closing the helper so that cleanup never masks a result.
	 */
	private void close(ContactsDBHelper conn){
		try {
			conn.close();
		} catch (Exception e) {
			LogerUtil.e("error", e, 7);
		}
	}
}
