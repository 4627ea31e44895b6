/*
 * Keeps each user's progress for each lesson hour in the local T_CourseHourStatus table, keyed by
 * hourId and userId and grouped by typeId. Every public method gets the helper from
 * ContactsDBHelper.getInstance and runs one query or write. It then closes the cursor, passes the
 * database to DBUtil.commitAndcloseQuietly and closes the helper, so no connection stays open
 * between calls. Errors are logged and swallowed, which leaves null, an empty list, false or an
 * unchanged table. deleteCourseHourByTypeId is the one exception. initCourseHourStatus rebuilds a
 * whole class: it deletes that class's rows for the user, then inserts one row for each qualifying
 * hour through insertCourseHourStatus.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *	存放每一个课时状态的表：课时id，类型，课堂id，最后阅读时间，记录状态，用户id，cw_id
 */
public class CourseHourStatusDao {

	/**
	 * Used only to get the database helper on each call; no method keeps a connection in a field.
	 */
	private Context context;
	private static final String TAG = "CourseHourStatusDao";
	
	public CourseHourStatusDao(Context context) {
		this.context = context;
	}
	
	/**
	 * 根据Id获取课时状态对象
	 * @param hour_id
	 * @param userId
	 * @return
	 */
	public TrainVideo getVideoByHourId(String hour_id, String userId){
		// Stays null when no row matches or the query throws, so callers must check for null.
		TrainVideo mTrainVideo = null;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = con.getReadable();
			cur = db.query("T_CourseHourStatus", new String[]{"*"}, "hourId=? AND userId=?", new String[]{hour_id, userId}, null, null, null);
			// Only the first matching row is read. hourId is read with getInt although the insert
			// methods store it as text, so a stored "42" reads back as 42.
			if (cur.moveToFirst()) {
				mTrainVideo = new TrainVideo();
				mTrainVideo.setId(cur.getInt(cur.getColumnIndex("hourId")));
				mTrainVideo.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
				mTrainVideo.setObject_id(cur.getInt(cur.getColumnIndex("objectId")));
				mTrainVideo.setLast_time(cur.getLong(cur.getColumnIndex("lastTime")));
				mTrainVideo.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
				mTrainVideo.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
			}
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			// Cleanup order is cursor, then database, then helper, and it runs whether the query
			// found a row, found none or threw.
			DBUtil.closeCursor(cur);
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		return mTrainVideo;
	}
	
	/**
	 * 获取整个课堂的集合
	 * @param type_id 课堂id
	 * @param userId 当前用户id
	 * @return
	 */
	public List<TrainVideo> getListByTypeId(String type_id, String userId){
		// Returned even on failure; an exception part-way through the loop leaves the rows read so
		// far in the list.
		List<TrainVideo> mVideos = new ArrayList<TrainVideo>();
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = con.getReadable();
			// Prefixing an empty string turns a null type_id into the text "null", so a null
			// argument is searched as that literal text.
			cur = db.query("T_CourseHourStatus", new String[]{"*"}, "typeId=? AND userId=?", new String[]{""+type_id, userId}, null, null, null);
			if (cur.moveToFirst()) {
				do {
					TrainVideo mTrainVideo = new TrainVideo();
					mTrainVideo.setId(cur.getInt(cur.getColumnIndex("hourId")));
					mTrainVideo.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
					mTrainVideo.setObject_id(cur.getInt(cur.getColumnIndex("objectId")));
					mTrainVideo.setLast_time(cur.getLong(cur.getColumnIndex("lastTime")));
					mTrainVideo.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
					mTrainVideo.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
					
					mVideos.add(mTrainVideo);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.closeCursor(cur);
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		return mVideos;
	}

	
	/**
	 * 判断该课时状态是否存在
	 */
	public boolean isContainTrainVideo(String hour_id,String userId){
		boolean isContain = false;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = con.getReadableDatabase();
			cursor = db.rawQuery("select * from T_CourseHourStatus where hourId = ? and userId = ?", new String[]{hour_id, userId});
			// Only the row count matters. The finally block still closes the cursor, database and
			// helper before either return value leaves the method.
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
		// Reached only when the query throws, so an error reads as "not present".
		return isContain;
	}
	
	
	
	/**
	 * 初始化这个课堂中需要存储进数据库的课时状态对象集合
	 * @param list
	 * @param object_id 该课堂id
	 * @param type_id 课堂类型
	 * @param userId 用户id
	 */
	public void initCourseHourStatus(List<TrainVideo> list, int object_id, String type_id, String userId){
		// A null or empty list returns at once without deleting anything, so the stored rows for
		// that class stay untouched.
		if (list!=null && list.size()>0) {
			// deleteCourseHourByTypeId has no try/catch, so an exception there ends the rebuild
			// before any insert runs.
			deleteCourseHourByTypeId(type_id, userId);// 先删除该课堂已存的所有课时，再重新插入
			for (int i = 0; i < list.size(); i++) {
				TrainVideo trainVideo = list.get(i);
				String h_type = trainVideo.getH_type();
				// Only hours whose h_type is "H" or "E" are stored; a list typed H, X, E yields
				// two rows. Each insert opens its own connection and transaction, so one failed
				// hour does not undo the others.
				if ("H".equals(h_type)||"E".equals(h_type)) {
					insertCourseHourStatus(trainVideo, type_id, object_id, userId);
				}
			}
		}
	}
	
	/**
	 * 初次进课堂列表时更新数据库
	 * @param hour_id 
	 * @param type_id
	 * @param object_id
	 * @param min 读了多少分
	 * @param status 
	 * @param userId 
	 */
	public void upDataCourseHourStatus(String hour_id, String type_id, int object_id, long min, String status, String userId, int cw_id){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, "typeId", type_id);
			DBUtil.putContentValues(values, "objectId", object_id);
			DBUtil.putContentValues(values, "lastTime", min);
			DBUtil.putContentValues(values, "ua_status", status);
			DBUtil.putContentValues(values, "cw_id", cw_id);
			// Changes only a row that already matches hourId and userId. If none matches, nothing
			// is written and no row is created, and the key columns themselves are never changed.
			db.update("T_CourseHourStatus", values, "hourId=? AND userId=?", new String[]{hour_id, userId});
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}
	
	/**
	 * 更新学习了的时长
	 * @param hour_id 
	 * @param min 读了多少分
	 * @param userId 
	 */
	public void upDataCourseHourStatus(String hour_id, long min, String userId){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, "lastTime", min);
			// Rewrites lastTime alone; typeId, objectId, ua_status and cw_id keep their stored
			// values.
			db.update("T_CourseHourStatus", values, "hourId=? AND userId=?", new String[]{hour_id, userId});
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}
	
	/**
	 * 初次进课堂列表时把该课时插入数据库, TrainVideo对象
	 * @param hour 课堂的某个课时
	 * @param type_id 该课堂typeId
	 * @param object_id 该课堂id
	 * @param userId 用户id
	 */
	public void insertCourseHourStatus(TrainVideo hour, String type_id, int object_id, String userId){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			// The transaction is marked successful only after db.insert returns; an exception
			// skips setTransactionSuccessful.
			db.beginTransaction();
			
			ContentValues values = new ContentValues();
			// The id is stored as text by appending an empty string, which matches the String
			// hour_id that getVideoByHourId and isContainTrainVideo bind.
			DBUtil.putContentValues(values, "hourId", hour.getId() + "");
			DBUtil.putContentValues(values, "typeId", type_id);
			DBUtil.putContentValues(values, "objectId", object_id);
			DBUtil.putContentValues(values, "lastTime", hour.getLast_time());
			DBUtil.putContentValues(values, "ua_status", hour.getUa_status());
			DBUtil.putContentValues(values, "userId", userId);
			DBUtil.putContentValues(values, "cw_id", hour.getCw_id());
			// insert returns the new row ID, or -1 if the row could not be written; either value
			// is only logged.
			long row = db.insert("T_CourseHourStatus", null, values);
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
	 * 把该课时插入数据库
	 * @param hour_id 课堂的某个课时id
	 * @param type_id
	 * @param object_id
	 * @param lastTime
	 * @param status 课时完成状态
	 * @param userId 用户iD
	 */
	public void insertHourStatus(int hour_id, String type_id, int object_id, long lastTime, String status, String userId, int cw_id) {
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			db.beginTransaction();
			
			ContentValues values = new ContentValues();
			// Same row layout as insertCourseHourStatus, but every column comes from its own
			// argument instead of a TrainVideo, and the int hour_id is turned into text the same
			// way.
			DBUtil.putContentValues(values, "hourId", hour_id + "");
			DBUtil.putContentValues(values, "typeId", type_id);
			DBUtil.putContentValues(values, "objectId", object_id);
			DBUtil.putContentValues(values, "lastTime", lastTime);
			DBUtil.putContentValues(values, "ua_status", status);
			DBUtil.putContentValues(values, "userId", userId);
			DBUtil.putContentValues(values, "cw_id", cw_id);
			long row = db.insert("T_CourseHourStatus", null, values);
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
	 * Logs and discards any exception from closing the helper, so cleanup in a finally block never
	 * replaces a method's result.
	 */
	private void close(ContactsDBHelper conn){
		try {
			conn.close();
		} catch (Exception e) {
			LogerUtil.e("error", e, 7);
		}
	}
	
	/**
	 * 按照Type_id删除指定课时
	 * 在每次插入新课时前先删除课时表中的指定课时
	 * @param type_id
	 */
	public int deleteCourseHourByTypeId(String type_id, String userId){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = con.getWritable();
		// No try/finally here: an exception from getWritable or delete propagates to the caller
		// and skips both close calls. Returns the number of rows removed for that class and user.
		int row = db.delete("T_CourseHourStatus", "typeId=? AND userId=?", new String[]{type_id, userId});
		DBUtil.commitAndcloseQuietly(db);
		close(con);
		return row;
	}
	
}
