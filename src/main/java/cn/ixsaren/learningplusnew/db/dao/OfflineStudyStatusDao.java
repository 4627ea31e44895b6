/*
 * Keeps per-user offline study records for course hours in the T_OfflineStudyStatus table, mapping
 * each row to and from a TrainVideo. Each query or write method gets the ContactsDBHelper
 * singleton and opens a database. Afterwards it passes the database to
 * DBUtil.commitAndcloseQuietly and the helper to close; this happens in a finally block except in
 * the two delete methods. Rows are keyed by hourId plus userId: initOfflineStudyStatus checks
 * whether a row exists and then picks update or insert, and an update is done as a delete followed
 * by an insert. Inserts write isUpdata as "0" and getAllDatas lists exactly those rows;
 * allDatasUpdata later sets every row of the user to "1" while zeroing go_num and time.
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

public class OfflineStudyStatusDao {

	/**
	 * Passed to ContactsDBHelper.getInstance on every call; no database or cursor is kept in a
	 * field between calls.
	 */
	private Context context;
	private static final String TAG = "OfflineStudyStatusDao";

	public OfflineStudyStatusDao(Context context) {
		this.context = context;
	}

	/**
	 * 根据课时id取得离线所用标识
	 * 
	 * @param hourId
	 * @param userId
	 * @return
	 */
	public int getGoNumByHourId(String hourId, String userId) {
		// Returns go_num from the first row matching hourId and userId. A missing row and a thrown
		// exception both leave the result at 0, so a caller sees the same 0 for an unknown hour
		// and for a failed read.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		int go_num = 0;
		try {
			db = con.getReadable();
			String columns[] = new String[] { "*" };
			String selection = "hourId=? AND userId=?";
			String selectionArgs[] = new String[] { hourId, userId };
			cur = db.query("T_OfflineStudyStatus", columns,
					selection, selectionArgs, null, null, null);
			// moveToFirst is false on an empty result, so go_num keeps its initial 0.
			if (cur.moveToFirst()) {
				go_num = cur.getInt(cur.getColumnIndex("go_num"));
			}
		} catch (Exception ex) {
			LogerUtil.e(TAG, ex.getMessage());
			ex.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			close(con);
		}
		return go_num;
	}

	/**
	 * 根据课时id取得离线所用trainvideo学习记录
	 * 
	 * @param hourId
	 * @param userId
	 * @return TrainVideo
	 */
	public TrainVideo getVideoByHourId(String hourId, String userId) {
		// Builds one TrainVideo from the first row for this hour and user. Returns null when no
		// row matches or when the read throws before the object is created.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		TrainVideo train_video = null;
		try {
			db = con.getReadable();
			String columns[] = new String[] { "*" };
			String selection = "hourId=? AND userId=?";
			String selectionArgs[] = new String[] { hourId, userId };
			cur = db.query("T_OfflineStudyStatus", columns,
					selection, selectionArgs, null, null, null);
			if (cur.moveToFirst()) {
				train_video = new TrainVideo();
				// The hourId column becomes the TrainVideo id, which is the value
				// initOfflineStudyStatus later turns back into text as the hour key.
				train_video.setId(cur.getInt(cur
						.getColumnIndex("hourId")));
				train_video.setTypeId(cur.getString(cur
						.getColumnIndex("typeId")));
				train_video.setTitle(cur.getString(cur
						.getColumnIndex("videoName")));
				train_video.setCourse_name(cur.getString(cur
						.getColumnIndex("courseName")));
				train_video.setObject_id(cur.getInt(cur
						.getColumnIndex("objectId")));
				train_video.setUa_status(cur.getString(cur
						.getColumnIndex("ua_status")));
				train_video.setLast_time(cur.getLong(cur
						.getColumnIndex("lastTime")));
				// The "time" column maps to d_time; allDatasUpdata resets this column to 0.
				train_video.setD_time(cur.getLong(cur
						.getColumnIndex("time")));
				train_video.setGo_num(cur.getInt(cur
						.getColumnIndex("go_num")));
				// Only a stored value of 1 reads as true; the "0" written by
				// insertOfflineStudyStatus reads back as false.
				train_video.setIsUpdata((1 == (cur.getInt(cur
						.getColumnIndex("isUpdata")))) ? true
						: false);
				train_video.setC_id((cur.getString(cur
						.getColumnIndex("c_id"))));
				train_video.setCw_id((cur.getInt(cur
						.getColumnIndex("cw_id"))));
			}
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			close(con);
		}
		return train_video;
	}

	/**
	 * 根据课程id取得课程所有视频
	 * 
	 * @param type_id
	 * @param userId
	 * @return
	 */
	public List<TrainVideo> getListByTypeId(String type_id, String userId) {
		// Returns every row of the given typeId for the user, in the order the query yields them.
		// The list is empty, never null, when nothing matches; if reading fails partway, the rows
		// read before the failure stay in the list.
		List<TrainVideo> train_video_lists = new ArrayList<TrainVideo>();

		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = con.getReadable();
			// 定义查询字段
			String columns[] = new String[] { "*" };
			// 定义where条件的字段
			String selection = "typeId=? AND userId=?";
			// 定义where条件的字段对应的查询值
			String selectionArgs[] = new String[] { type_id + "", userId };

			cur = db.query("T_OfflineStudyStatus", columns,
					selection, selectionArgs, null, null, null);
			TrainVideo train_video = null;
			if (cur.moveToFirst()) {
				// The do/while after moveToFirst visits every row once, including the first, and
				// is skipped entirely for an empty cursor.
				do {
					train_video = new TrainVideo();
					train_video.setId(cur.getInt(cur
							.getColumnIndex("hourId")));
					train_video.setTypeId(cur.getString(cur
							.getColumnIndex("typeId")));
					train_video.setTitle(cur.getString(cur
							.getColumnIndex("videoName")));
					train_video.setCourse_name(cur.getString(cur
							.getColumnIndex("courseName")));
					train_video.setObject_id(cur.getInt(cur
							.getColumnIndex("objectId")));
					train_video.setUa_status(cur.getString(cur
							.getColumnIndex("ua_status")));
					train_video.setLast_time(cur.getLong(cur
							.getColumnIndex("lastTime")));
					train_video.setD_time(cur.getLong(cur
							.getColumnIndex("time")));
					train_video.setGo_num(cur.getInt(cur
							.getColumnIndex("go_num")));
					train_video.setIsUpdata((1 == (cur.getInt(cur
							.getColumnIndex("isUpdata")))) ? true
							: false);
					train_video.setC_id((cur.getString(cur
							.getColumnIndex("c_id"))));
					train_video.setCw_id((cur.getInt(cur
							.getColumnIndex("cw_id"))));
					train_video_lists.add(train_video);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			close(con);
		}
		return train_video_lists;
	}

	/**
	 * 取得用户所有未更新的课时记录
	 * 
	 * @param userId
	 * @return
	 */
	public List<TrainVideo> getAllDatas(String userId) {
		// Lists the user's rows whose isUpdata is 0, that is, rows written by
		// insertOfflineStudyStatus and not yet changed by allDatasUpdata.
		List<TrainVideo> train_video_lists = new ArrayList<TrainVideo>();

		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = con.getReadable();
			// 定义查询字段
			String columns[] = new String[] { "*" };
			String selection = "userId=? AND isUpdata=? ";
			// 定义where条件的字段对应的查询值
			String selectionArgs[] = new String[] { userId, "0" };

			cur = db.query("T_OfflineStudyStatus", columns,
					selection, selectionArgs, null, null, null);
			TrainVideo train_video = null;
			if (cur.moveToFirst()) {
				do {
					train_video = new TrainVideo();
					train_video.setId(cur.getInt(cur
							.getColumnIndex("hourId")));
					train_video.setTypeId(cur.getString(cur
							.getColumnIndex("typeId")));
					train_video.setTitle(cur.getString(cur
							.getColumnIndex("videoName")));
					train_video.setCourse_name(cur.getString(cur
							.getColumnIndex("courseName")));
					train_video.setObject_id(cur.getInt(cur
							.getColumnIndex("objectId")));
					train_video.setUa_status(cur.getString(cur
							.getColumnIndex("ua_status")));
					train_video.setLast_time(cur.getLong(cur
							.getColumnIndex("lastTime")));
					train_video.setD_time(cur.getLong(cur
							.getColumnIndex("time")));
					train_video.setGo_num(cur.getInt(cur
							.getColumnIndex("go_num")));
					train_video.setIsUpdata((1 == (cur.getInt(cur
							.getColumnIndex("isUpdata")))) ? true
							: false);
					train_video.setC_id((cur.getString(cur
							.getColumnIndex("c_id"))));
					train_video.setCw_id((cur.getInt(cur
							.getColumnIndex("cw_id"))));
					train_video_lists.add(train_video);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			close(con);
		}
		return train_video_lists;
	}

	/**
	 * 查询课时ID是在已表里有其信息存在
	 * 
	 * @param hourId
	 * @param userId
	 * @return
	 */
	public boolean isContainTrainVideo(String hourId, String userId) {
		// Reports whether at least one row exists for hourId and userId. Duplicate rows still give
		// true, and an exception gives false.
		ContactsDBHelper helper = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean isContain = false;
		try {
			db = helper.getReadableDatabase();
			String sql = "select * from T_OfflineStudyStatus where hourId"
					+ " = ? and " + "userId" + " = ?";
			cursor = db.rawQuery(sql, new String[] { hourId, userId });

			if (cursor.getCount() > 0) {
				isContain = true;
			} else {
				isContain = false;
			}
			DBUtil.closeCursor(cursor);
		} catch (Exception e) {
			LogerUtil.e("Error", e, 7);
		} finally {

			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cursor);
			close(helper);
		}
		return isContain;
	}

	/**
	 * 根据查询结果，转到对应方法
	 * 
	 * @param video
	 * @param userId
	 */
	public void initOfflineStudyStatus(TrainVideo video, String userId) {
		// A null video is ignored. The int id is turned into text, for example 42 becomes "42", to
		// bind against the hourId column.
		if (null != video) {
			boolean isContainBySc = isContainTrainVideo(video.getId() + "",
					userId);
			// If the existence check threw, it returned false, so this path falls through to an
			// insert.
			if (isContainBySc) {
				upDataOfflineStudyStatus(video, userId);
			} else {
				insertOfflineStudyStatus(video, userId);
			}
		}
	}

	/**
	 * 根据课时id修改课时的离线参数
	 * 
	 * @param video
	 * @param userId
	 */
	public void upDataOfflineStudyStatus(TrainVideo video, String userId) {
		// Replacing the row by delete then insert also resets isUpdata to "0", so an updated hour
		// appears again in getAllDatas. The two steps are separate calls, each opening and closing
		// its own database.
		deleteTrainVideo(video.getId() + "", userId);
		insertOfflineStudyStatus(video, userId);
	}

	/**
	 * 根据课程ID更新课程离线状态
	 * 
	 * @param course_id
	 * @param userId
	 * @param go_num
	 */
	public void upDataOfflineCourseStudy(int course_id, String userId,
			int go_num) {
		// Sets go_num on every row whose objectId equals course_id for this user. For example, a
		// course with id 7 and three stored hours has all three rows updated; other columns are
		// left unchanged.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, "go_num", go_num);

			String whereClause = "objectId=? AND userId=?";
			// The int course_id is bound as text, for example 7 becomes "7".
			String whereArgs[] = new String[] { course_id + "", userId };

			db.update("T_OfflineStudyStatus", values, whereClause,
					whereArgs);
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

	/**
	 * 根据课时id插入增加课时学习信息
	 * 
	 * @param video
	 * @param userId
	 */
	public void insertOfflineStudyStatus(TrainVideo video, String userId) {
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();

			// 启动事务
			db.beginTransaction();

			// 定义要插入的值
			ContentValues values = new ContentValues();
			// Every column is taken from the video except two: userId comes from the parameter,
			// and isUpdata is forced to "0" so the new row counts as pending for getAllDatas.
			DBUtil.putContentValues(values, "hourId", video
					.getId() + "");
			DBUtil.putContentValues(values, "typeId", video
					.getTypeId() + "");
			DBUtil.putContentValues(values, "videoName", video
					.getTitle());
			DBUtil.putContentValues(values, "courseName", video
					.getCourse_name());
			DBUtil.putContentValues(values, "objectId", video
					.getObject_id());
			DBUtil.putContentValues(values, "ua_status", video
					.getUa_status());
			DBUtil.putContentValues(values, "userId", userId);
			DBUtil.putContentValues(values, "lastTime", video
					.getLast_time());
			DBUtil.putContentValues(values, "time", video
					.getD_time());
			DBUtil.putContentValues(values, "go_num", video
					.getGo_num());
			DBUtil.putContentValues(values, "isUpdata", "0");
			DBUtil.putContentValues(values, "c_id", video
					.getC_id());
			DBUtil.putContentValues(values, "cw_id", video
					.getCw_id());
			// 执行插入操作，得到插入后的行
			long row = db.insert("T_OfflineStudyStatus", null,
					values);
			// insert returns the new row id, or -1 when SQLite rejects the row, and that value is
			// what gets logged.
			LogerUtil.d(TAG, "插入第" + row + "行");

			// 设置事务标志为成功，当调用endTransaction时才会提交事务
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// If anything before setTransactionSuccessful throws, control jumps here and the
			// transaction is never marked successful.
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

	/**
	 * 根据用户id更新所有课时状态
	 * 
	 * @param user_id
	 */
	public void allDatasUpdata(String user_id) {
		// Marks every row of the user as updated and clears go_num and time, whatever their
		// earlier values. Afterwards getAllDatas returns an empty list for that user until new
		// rows are inserted.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			ContentValues values = new ContentValues();
			// These values are written as the texts "1" and "0", matching the text form used for
			// isUpdata elsewhere in this class.
			DBUtil.putContentValues(values, "isUpdata", "1");
			DBUtil.putContentValues(values, "go_num", "0");
			DBUtil.putContentValues(values, "time", "0");

			String whereClause = "userId=?";
			String whereArgs[] = new String[] { user_id };

			db.update("T_OfflineStudyStatus", values, whereClause,
					whereArgs);
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}

	}

	/**
	 * 根据课时id删除某课时
	 * 
	 * @param hourId
	 * @param userId
	 * @return
	 */
	public int deleteTrainVideo(String hourId, String userId) {
		// Unlike the read and update methods, neither delete method catches exceptions, so a
		// failure in getWritable or delete reaches the caller. Returns the number of rows removed,
		// or 0 when nothing matched.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = con.getWritable();

		String whereClause = "hourId=? AND userId=?";
		String whereArgs[] = new String[] { hourId, userId };

		int ret = db.delete("T_OfflineStudyStatus", whereClause,
				whereArgs);
		DBUtil.commitAndcloseQuietly(db);
		close(con);
		return ret;
	}

	/**
	 * 根据用户id删除所有课时数据
	 * 
	 * @param userId
	 * @return
	 */
	public int deleteAllInfos(String userId) {
		// Removes every offline record of the user, whatever its isUpdata value.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = con.getWritable();

		String whereClause = "userId=?";
		String whereArgs[] = new String[] { userId };

		// Returns the number of rows removed.
		int ret = db.delete("T_OfflineStudyStatus", whereClause,
				whereArgs);
		DBUtil.commitAndcloseQuietly(db);
		close(con);
		return ret;
	}

	/**
	 * Closing the helper is best-effort: any exception is logged and swallowed so it cannot escape
	 * a finally block.
	 */
	private void close(ContactsDBHelper conn) {
		try {
			conn.close();
		} catch (Exception e) {
			LogerUtil.e("error", e, 7);
		}
	}
}
