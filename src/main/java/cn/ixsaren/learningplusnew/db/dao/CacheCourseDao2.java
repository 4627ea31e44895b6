/*
 * Stores and reads per-user cached lesson download records in the SQLite table T_CacheCourse,
 * turning each row into a DownLoadInfo and back. Every public method gets the shared
 * ContactsDBHelper through getInstance(context), opens a readable or writable database, runs one
 * query, insert, update or delete, and then releases the database in a finally block or right
 * after the statement. Rows are always matched by userId together with hourId or typeId, or by
 * userId alone. insertCacheCourse first calls getInfoByHourId and then either inserts a full row
 * or hands off to updataInfo, so a lesson already stored for that user is updated instead of added
 * twice. The context and a call counter are the only instance state.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

public class CacheCourseDao2 {
	/**
	 * Passed to ContactsDBHelper.getInstance on every call, so one DAO instance can serve many
	 * calls without holding a database open between them.
	 */
	private Context context;
	/**
	 * Counts calls to getInfoByHourId on this instance and is used only for the debug log there.
	 */
	private int count=0;

	public CacheCourseDao2(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 根据课程课时编号查询缓存课时的信息
	 * @param hourId 课程课时编号
	 * @param userId 用户编号
	 * @return
	 */
	public DownLoadInfo getInfoByHourId(String hourId,String userId) {
		// The log is written before the increment, so the first call logs 0, the second 1, and so
		// on.
		LogerUtil.d("CacheCourseDao", count+"");
		count++;
		// 构造对象
		DownLoadInfo info = null;
		// Declared outside the try so the finally block can close the cursor even when the query
		// throws.
		Cursor cur = null;
		// 获取获取数据库对应的DbHelper对象
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的读操作引用
			db = con.getReadable();

			// 查询条件
			String table = "T_CacheCourse"; // 表名
			// Selecting every column lets each getColumnIndex lookup below find its column; a
			// column absent from the table would give index -1 and make the getter throw.
			String[] columns = new String[] { "*" };
			String selection = "hourId=? AND userId=?";
			// Values are bound in order to the two placeholders, hourId first and userId second. A
			// null value here makes Android reject the binding with an exception, which the catch
			// below swallows, leaving the result null.
			String[] selectionArgs = new String[] { hourId,userId };
			String groupBy = null;
			String having = null;
			String orderBy = null;

			// 进行查询,并返回Cursor游标对象
			cur = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);

			// 将游标定位到第一行
			if (cur.moveToFirst()) {
				// Only the first matching row is mapped; if two rows share the same hourId and
				// userId, the second is ignored. The object is created before its fields are set,
				// so if a getter throws partway through, the partly filled object is still
				// returned.
				info = new DownLoadInfo();
				info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
				info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
				info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
				info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
				info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
				// The stored flag is an integer: exactly 1 maps to true, and any other value, such
				// as 0 or 2, maps to false.
				info.setIsCompleted(1==cur.getInt(cur.getColumnIndex("isDownComplete")));
				info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
				info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
				info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
				info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
				info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
				info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
				info.setcId(cur.getString(cur.getColumnIndex("cId")));
				info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));
				info.setClassId(cur.getString(cur.getColumnIndex("classId")));
				info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
				info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
				info.setUserId(cur.getString(cur.getColumnIndex("userId")));
				// Read as an int here, while one updataDownStatusByHourId overload writes it from
				// a String.
				info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
			}

		} catch (Exception e) {
			// Any failure, such as a missing column, is logged and swallowed, so callers see
			// either null or a partly filled object and never an exception.
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs whether the query succeeded or threw; the helper is released as well, so every
			// call opens the database afresh.
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			con.close();
		}
		// Null means no row matched or the query failed before the first row was mapped;
		// insertCacheCourse relies on this to choose between insert and update.
		return info;
	}

	/**
	 * 查询所有的该二级目录类型下的课时信息
	 * @param typeId 课程二级目录编号
	 * @param userId 用户编号
	 * @return
	 */
	public List<DownLoadInfo> getAllInfosByTypeId(String typeId,String userId){
		// The list starts empty and is always returned, never null, so a failed query and an empty
		// result look the same to the caller.
		List<DownLoadInfo> infos=new ArrayList<DownLoadInfo>();
		Cursor cur = null;
		// 获取获取数据库对应的DbHelper对象
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的读操作引用
			db = con.getReadable();

			// 查询条件
			String table = "T_CacheCourse"; // 表名
			String[] columns = new String[] { "*" };
			// Matches every lesson of one second-level directory for one user; rows come back in
			// the table's natural order because orderBy is null.
			String selection = "typeId=? AND userId=?";
			String[] selectionArgs = new String[] { typeId,userId };
			String groupBy = null;
			String having = null;
			String orderBy = null;

			// 进行查询,并返回Cursor游标对象
			cur = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);

			// 将游标定位到第一行
			if (cur.moveToFirst()) {
				// moveToFirst has already positioned the cursor on the first row, so do-while maps
				// that row before moveToNext advances. An empty cursor skips the loop and leaves
				// the list empty.
				do {
					DownLoadInfo info = new DownLoadInfo();
					info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
					info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
					info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
					info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
					info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
					info.setIsCompleted(1==cur.getInt(cur.getColumnIndex("isDownComplete")));
					info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
					info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
					info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
					info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
					info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
					info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
					info.setcId(cur.getString(cur.getColumnIndex("cId")));
					info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));
					info.setClassId(cur.getString(cur.getColumnIndex("classId")));
					info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
					info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
					info.setUserId(cur.getString(cur.getColumnIndex("userId")));
					info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
					// Each row gets its own DownLoadInfo, so entries in the list never share
					// state.
					infos.add(info);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			// If a row fails to map, the rows added before it stay in the list, so the caller can
			// receive a partial result.
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			con.close();
		}
		return infos;
	}
	
	/**
	 * 根据二级目录id，得到该二级目录下所有下载完成的课时
	 * @param typeId
	 * @param userId
	 * @return
	 */
	public List<DownLoadInfo> getCompletedInfosByTypeId(String typeId,String userId){
		List<DownLoadInfo> infos=new ArrayList<DownLoadInfo>();
		Cursor cur = null;
		// 获取获取数据库对应的DbHelper对象
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的读操作引用
			db = con.getReadable();

			// 查询条件
			String table = "T_CacheCourse"; // 表名
			String[] columns = new String[] { "*" };
			// Three placeholders, bound in the order typeId, completion flag, userId, which must
			// match the argument array on the next line.
			String selection = "typeId=? AND isDownComplete=? AND userId=?";
			// The flag is bound as the string "1", the same value insertCacheCourse and the update
			// methods write for a finished download.
			String[] selectionArgs = new String[] { typeId,"1",userId };
			String groupBy = null;
			String having = null;
			String orderBy = null;

			// 进行查询,并返回Cursor游标对象
			cur = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);

			// 将游标定位到第一行
			if (cur.moveToFirst()) {
				do {
					DownLoadInfo info = new DownLoadInfo();
					info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
					info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
					info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
					info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
					info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
					info.setIsCompleted(1==cur.getInt(cur.getColumnIndex("isDownComplete")));
					info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
					info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
					info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
					info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
					info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
					info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
					info.setcId(cur.getString(cur.getColumnIndex("cId")));
					info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));
					info.setClassId(cur.getString(cur.getColumnIndex("classId")));
					info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
					info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
					info.setUserId(cur.getString(cur.getColumnIndex("userId")));
					info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
					infos.add(info);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			con.close();
		}
		return infos;
	}
	
	/**
	 * 查询所有已下载完成的课时
	 * @param userId
	 * @return
	 */
	public List<DownLoadInfo> getAllCompleteInfos(String userId){
		List<DownLoadInfo> infos=new ArrayList<DownLoadInfo>();
		Cursor cur = null;
		// 获取获取数据库对应的DbHelper对象
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的读操作引用
			db = con.getReadable();

			// 查询条件
			String table = "T_CacheCourse"; // 表名
			String[] columns = new String[] { "*" };
			// Same completion filter as getCompletedInfosByTypeId but across every directory of
			// the user.
			String selection = "isDownComplete=? AND userId=?";
			String[] selectionArgs = new String[] {"1",userId };
			String groupBy = null;
			String having = null;
			String orderBy = null;

			// 进行查询,并返回Cursor游标对象
			cur = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);

			// 将游标定位到第一行
			if (cur.moveToFirst()) {
				do {
					DownLoadInfo info = new DownLoadInfo();
					info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
					info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
					info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
					info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
					info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
					info.setIsCompleted(1==cur.getInt(cur.getColumnIndex("isDownComplete")));
					info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
					info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
					info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
					info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
					info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
					info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
					info.setcId(cur.getString(cur.getColumnIndex("cId")));
					info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));
					info.setClassId(cur.getString(cur.getColumnIndex("classId")));
					info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
					info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
					info.setUserId(cur.getString(cur.getColumnIndex("userId")));
					info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
					infos.add(info);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			con.close();
		}
		return infos;
	}
	
	/**
	 * 查询所有未下载完成的课时
	 * @param userId
	 * @return
	 */
	public List<DownLoadInfo> getAllUnCompleteInfos(String userId){
		List<DownLoadInfo> infos=new ArrayList<DownLoadInfo>();
		Cursor cur = null;
		// 获取获取数据库对应的DbHelper对象
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的读操作引用
			db = con.getReadable();

			// 查询条件
			String table = "T_CacheCourse"; // 表名
			String[] columns = new String[] { "*" };
			String selection = "isDownComplete=? AND userId=?";
			// Only rows stored with flag 0 match. A row holding any other value, say 2, would
			// appear in neither this list nor the completed lists, although the mapping below
			// would read it as not completed.
			String[] selectionArgs = new String[] {"0",userId };
			String groupBy = null;
			String having = null;
			String orderBy = null;

			// 进行查询,并返回Cursor游标对象
			cur = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);

			// 将游标定位到第一行
			if (cur.moveToFirst()) {
				do {
					DownLoadInfo info = new DownLoadInfo();
					info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
					info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
					info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
					info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
					info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
					info.setIsCompleted(1==cur.getInt(cur.getColumnIndex("isDownComplete")));
					info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
					info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
					info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
					info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
					info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
					info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
					info.setcId(cur.getString(cur.getColumnIndex("cId")));
					info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));
					info.setClassId(cur.getString(cur.getColumnIndex("classId")));
					info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
					info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
					info.setUserId(cur.getString(cur.getColumnIndex("userId")));
					info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
					infos.add(info);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			con.close();
		}
		return infos;
	}
	
	/**
	 * 查询所有该账号的缓存课时
	 * @param userId 用户编号
	 * @return
	 */
	public List<DownLoadInfo> getAllInfos(String userId){
		List<DownLoadInfo> infos=new ArrayList<DownLoadInfo>();
		// A null or empty userId returns the empty list without opening the database, so a null
		// value is never bound into the query.
		if(!TextUtils.isEmpty(userId)){
		Cursor cur = null;
		// 获取获取数据库对应的DbHelper对象
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的读操作引用
			db = con.getReadable();

			// 查询条件
			String table = "T_CacheCourse"; // 表名
			String[] columns = new String[] { "*" };
			String selection = "userId=?";
			// Filtering on userId alone returns every cached lesson of that account, finished or
			// not.
			String[] selectionArgs = new String[] {userId};
			String groupBy = null;
			String having = null;
			String orderBy = null;

			// 进行查询,并返回Cursor游标对象
			cur = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy);

			// 将游标定位到第一行
			if (cur.moveToFirst()) {
				do {
					DownLoadInfo info = new DownLoadInfo();
					info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
					info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
					info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
					info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
					info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
					info.setIsCompleted(1==cur.getInt(cur.getColumnIndex("isDownComplete")));
					info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
					info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
					info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
					info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
					info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
					info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
					info.setcId(cur.getString(cur.getColumnIndex("cId")));
					info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));
					info.setClassId(cur.getString(cur.getColumnIndex("classId")));
					info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
					info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
					info.setUserId(cur.getString(cur.getColumnIndex("userId")));
					info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
					infos.add(info);
				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			DBUtil.closeCursor(cur);
			con.close();
		}
		}
		return infos;
	}

	/**
	 * 插入字段，已存在该课时则更新
	 * @param info 缓存对象
	 * @param userId 用户编号
	 */
	public void insertCacheCourse(DownLoadInfo info,String userId){
		// The lookup opens and closes the database itself, before this method opens it again for
		// writing.
		DownLoadInfo oldInfo = getInfoByHourId(info.getHourId(),userId);
		// Treats a missing row, or a row whose hourId column was null, as absent and inserts; any
		// other result is routed to the update branch.
		if(oldInfo==null||oldInfo.getHourId()==null){
			// 数据库对应的DbHelper对象
			ContactsDBHelper con = ContactsDBHelper.getInstance(context);
			SQLiteDatabase db = null;
			try {
				// 获取数据库的写引用
				db = con.getWritable();
				// Only a call to setTransactionSuccessful makes the insert stick; if anything
				// throws before that point, the transaction is not marked successful.
				db.beginTransaction();
				// 获取内容对象设置对应的字段
				ContentValues values = new ContentValues();

				DBUtil.putContentValues(values, "hourId", info.getHourId());
				DBUtil.putContentValues(values, "typeId", info.getTypeId());
				DBUtil.putContentValues(values, "videoName", info.getVideoName());
				DBUtil.putContentValues(values, "downloadUrl", info.getDownloadUrl());
				DBUtil.putContentValues(values, "savePath", info.getSavePath());
				// Stored as 1 or 0 so that the completed and uncompleted queries, which bind "1"
				// and "0", can find the row.
				DBUtil.putContentValues(values, "isDownComplete", info.isCompleted()?1:0);
				DBUtil.putContentValues(values, "totalSize", info.getTotalSize());
				DBUtil.putContentValues(values, "downloadSize", info.getDownloadSize());
				DBUtil.putContentValues(values, "downloadState", info.getDownloadState());
				DBUtil.putContentValues(values, "courseName", info.getCourseName());
				DBUtil.putContentValues(values, "coursePic", info.getCoursePic());
				DBUtil.putContentValues(values, "courseType", info.getCourseType());
				DBUtil.putContentValues(values, "cId", info.getcId());
				DBUtil.putContentValues(values, "roomId", info.getRoomId());
				DBUtil.putContentValues(values, "classId", info.getClassId());
				DBUtil.putContentValues(values, "objectId", info.getObjectId());
				DBUtil.putContentValues(values, "ua_status", info.getUa_status());
				// The row owner comes from the userId parameter rather than info.getUserId(), so
				// the stored owner always matches the key used in the lookup above.
				DBUtil.putContentValues(values, "userId", userId);
				DBUtil.putContentValues(values, "cw_id", info.getCw_id());

				// 执行插入,第一个参数表名,第二个参数指定当值为空时,具体将什么值赋给字段,第三个参数是内容的值
				long rw = db.insert("T_CacheCourse", null, values);
				// SQLiteDatabase.insert returns the new row id, or -1 on failure without throwing,
				// so a failed insert logs -1 and the transaction is still marked successful.
				LogerUtil.d("CacheCourseDao", "插入第" + rw + "行");

				// 标志事务成功,提交事务
				db.setTransactionSuccessful();

			} catch (Exception e) {
				// Reached only when something throws, which skips setTransactionSuccessful, so the
				// transaction is not marked successful.
				LogerUtil.e("CacheCourseDao", e.getMessage());
				e.printStackTrace();

				// 关闭数据库处理器
			} finally {
				// Releases the database on both paths; the cursor step used by the read methods is
				// absent because no cursor is opened here.
				DBUtil.commitAndcloseQuietly(db);
				con.close();
			}
		}else{
			// The update branch rewrites only the download fields and cw_id; course name, picture,
			// type and the other descriptive columns keep their stored values.
			updataInfo(info,userId);
		}
	}
	
	/**
	 * 根据课时Id更新
	 * @param hourId 课程课时编号
	 * @param isDownComplete 是否为下载完成
	 * @param totalSize 总下载大小
	 * @param downloadSize 已下载大小
	 * @param downloadState 下载状态
	 * @param userId 用户编号
	 */
	public void updataDownStatusByHourId(String hourId,boolean isDownComplete,long totalSize,
			long downloadSize,int downloadState,String userId){
		// Full progress update, used when completion, total size, downloaded size and state all
		// change at once.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的写引用
			db = con.getWritable();
			// 执行更新字段

			// 获取内容对象设置对应的字段
			ContentValues values = new ContentValues();
			// Same 1/0 encoding as insertCacheCourse, so the completion queries keep matching.
			DBUtil.putContentValues(values, "isDownComplete", isDownComplete?1:0);
			DBUtil.putContentValues(values, "totalSize", totalSize);
			DBUtil.putContentValues(values, "downloadSize", downloadSize);
			DBUtil.putContentValues(values, "downloadState", downloadState);
			// Writes back the same userId the WHERE clause matched, so the row's owner does not
			// change.
			DBUtil.putContentValues(values, "userId", userId);

			// The row count returned by update is ignored; if no row matches, nothing is written
			// and no row is created.
			db.update("T_CacheCourse", values, "hourId=? AND userId=?",
					new String[] { hourId,userId });

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();

			// 关闭数据库处理器
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			con.close();
		}
	}
	
	/**
	 * 根据课时Id修改下载状态
	 * @param hourId 课程课时编号
	 * @param downloadSize 已下载大小
	 * @param downloadState 下载状态
	 * @param userId 用户编号
	 */
	public void updataDownStatusByHourId(String hourId,long downloadSize,int downloadState,String userId){
		// Lighter overload that changes only the downloaded size and state, leaving the completion
		// flag and total size unchanged.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的写引用
			db = con.getWritable();
			// 执行更新字段

			// 获取内容对象设置对应的字段
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, "downloadSize", downloadSize);
			DBUtil.putContentValues(values, "downloadState", downloadState);
			DBUtil.putContentValues(values, "userId", userId);

			// Matches on both hourId and userId, so two users caching the same lesson keep
			// separate progress.
			db.update("T_CacheCourse", values, "hourId=? AND userId=?",
					new String[] { hourId,userId });

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();

			// 关闭数据库处理器
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			con.close();
		}
	}
	
	/**
	 * 根据课时Id更新cw_id
	 * @param hourId 课程课时编号
	 * @param cw_id cw_id字段的值
	 * @param userId 用户编号
	 */
	public void updataDownStatusByHourId(String hourId,String cw_id,String userId){
		// Overload that changes only cw_id, with the value given as a String.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的写引用
			db = con.getWritable();
			// 执行更新字段

			// 获取内容对象设置对应的字段
			ContentValues values = new ContentValues();
			// Only cw_id is placed in the values, so every other column of the matched row is left
			// unchanged.
			DBUtil.putContentValues(values, "cw_id", cw_id);

			db.update("T_CacheCourse", values, "hourId=? AND userId=?",
					new String[] { hourId,userId });

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();

			// 关闭数据库处理器
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			con.close();
		}
	}
	
	/**
	 * 根据课时Id更新人脸抽查状态
	 * 人脸抽查
	 * @param hourId 课程课时编号
	 * @param fl_on 是否进行人脸验证（0和1）
	 * @param userId 用户编号
	 */
	public void updataFLONByHourId(String hourId,String fl_on,String userId){
		// Writes fl_on, a column that none of the read methods here map into DownLoadInfo.
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			// 获取数据库的写引用
			db = con.getWritable();
			// 执行更新字段

			// 获取内容对象设置对应的字段
			ContentValues values = new ContentValues();
			// The value is stored as given, with no check that it is one of the values named in
			// the parameter description.
			DBUtil.putContentValues(values, "fl_on", fl_on);

			db.update("T_CacheCourse", values, "hourId=? AND userId=?",
					new String[] { hourId,userId });

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();

			// 关闭数据库处理器
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			con.close();
		}
	}
	
	
	/**
	 * 根据课时Id更新学生上课状态
	 * @param hourId 课程课时编号
	 * @param ua_status 上课状态
	 * @param userId 用户编号
	 */
	public void updataStuStatusByHourId(String hourId,String ua_status,String userId){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		// The lookup runs before the database is opened for writing, since getInfoByHourId opens
		// and releases the database itself.
		DownLoadInfo info = getInfoByHourId(hourId,userId);
		// Returns early only when a row was found but its hourId is empty. When no row exists,
		// info is null and the update below simply matches zero rows.
		if(info!=null&&TextUtils.isEmpty(info.getHourId())){
			return;
		}
		SQLiteDatabase db = null;
		try {
			// 获取数据库的写引用
			db = con.getWritable();
			// 执行更新字段

			// 获取内容对象设置对应的字段
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, "ua_status", ua_status);
			DBUtil.putContentValues(values, "userId", userId);

			// Only ua_status, plus the unchanged userId, is rewritten; the download progress
			// fields are left as they are.
			db.update("T_CacheCourse", values, "hourId=? AND userId=?",
					new String[] { hourId,userId });

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();

			// 关闭数据库处理器
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			con.close();
		}
	}

	/**
	 * 根据课时Id更新下载信息
	 * @param info 下载对象
	 * @param userId 用户编号
	 */
	private void updataInfo(DownLoadInfo info,String userId){
		// 数据库对应的DbHelper对象
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		// Reached only from insertCacheCourse after a row with this hourId and userId was found,
		// so the update normally hits exactly that row.
		SQLiteDatabase db = null;
		try {
			// 获取数据库的写引用
			db = con.getWritable();
			// 执行更新字段

			// 获取内容对象设置对应的字段
			ContentValues values = new ContentValues();

			// hourId and typeId are not rewritten; the row stays keyed and grouped as it was when
			// first inserted.
			DBUtil.putContentValues(values, "downloadUrl", info.getDownloadUrl());
			DBUtil.putContentValues(values, "savePath", info.getSavePath());
			DBUtil.putContentValues(values, "isDownComplete", info.isCompleted()?1:0);
			DBUtil.putContentValues(values, "totalSize", info.getTotalSize());
			DBUtil.putContentValues(values, "downloadSize", info.getDownloadSize());
			DBUtil.putContentValues(values, "downloadState", info.getDownloadState());
			DBUtil.putContentValues(values, "userId", userId);
			DBUtil.putContentValues(values, "cw_id", info.getCw_id());

			// The key comes from info.getHourId(), the same value insertCacheCourse used for its
			// lookup, so the update hits the row that was found.
			db.update("T_CacheCourse", values, "hourId=? AND userId=?",
					new String[] { info.getHourId(),userId });

		} catch (Exception e) {
			LogerUtil.e("CacheCourseDao", e.getMessage());
			e.printStackTrace();

			// 关闭数据库处理器
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			con.close();
		}
	}
	
	/**
	 * 根据课时id删除对应缓存课时
	 * @param hourId 课程课时编号
	 * @param userId 用户编号
	 * @return
	 */
	public int deleteInfoByHourId(String hourId,String userId){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		// No try/finally here, so an exception from getWritable or delete reaches the caller
		// instead of being swallowed.
		SQLiteDatabase db = con.getWritable();
		// 执行删除操作,第一个参数是表名,第二个参数是删除的条件,第三个参数是条件里的值
		int d = db.delete("T_CacheCourse", "hourId=? AND userId=?", new String[] { hourId,userId });
		// Logs how many rows were removed; 0 means nothing matched this hourId and userId.
		LogerUtil.d("CacheCourseDao", "删除" + d + "行");
		// 提交事务
		DBUtil.commitAndcloseQuietly(db);
		// Returns the count from SQLiteDatabase.delete, so callers can tell whether a row was
		// removed.
		return d;
	}
	
	/**
	 * 根据课程二级目录id删除对应科目的缓存课时
	 * @param typeId 课程二级目录编号
	 * @param userId 用户编号
	 * @return
	 */
	public int deleteCourseByTypeId(String typeId,String userId){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		// Like deleteInfoByHourId, any exception propagates to the caller.
		SQLiteDatabase db = con.getWritable();
		// 执行删除操作,第一个参数是表名,第二个参数是删除的条件,第三个参数是条件里的值
		int d = db.delete("T_CacheCourse", "typeId=? AND userId=?", new String[] { typeId,userId });
		// 提交事务
		DBUtil.commitAndcloseQuietly(db);
		// The number of lessons removed for this directory and user; 0 if none were cached.
		return d;
	}
	
	/**
	 * 根据用户id删除所有该账号下的缓存课时
	 * @param userId
	 * @return
	 */
	public int deleteAllInfos(String userId){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		// Removes every cached lesson row of the account in one statement, finished or not.
		SQLiteDatabase db = con.getWritable();
		// 执行删除操作,第一个参数是表名,第二个参数是删除的条件,第三个参数是条件里的值
		int d = db.delete("T_CacheCourse", "userId=?", new String[] { userId });
		// 提交事务
		DBUtil.commitAndcloseQuietly(db);
		// Returns the number of rows deleted for this user.
		return d;
	}
}
