/*
 * Reads and writes rows of the T_CacheCourse table, which track cached course videos per user,
 * turning each row into a DownLoadInfo or a DownLoadInfo into a row. Each data method gets a
 * ContactsDBHelper from getInstance and opens a readable or writable database from it. It then
 * runs one query, insert, update or delete filtered by userId, and passes the database to
 * DBUtil.commitAndcloseQuietly. Most methods catch any exception, log it and return a default
 * (null, an empty or partly filled list, or nothing), while the three delete methods let
 * exceptions reach the caller. insertCacheCourse works as an upsert: it looks the hourId up first
 * and sends an existing row to updataInfo instead of inserting a second one.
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

public class CacheCourseDao {
    /**
     * Application context taken in the constructor; it is the context handed to
     * ContactsDBHelper.getInstance by every data method.
     */
    private Context context;
    /**
     * Counts calls to getInfoByHourId on this instance. It is logged before being incremented, so
     * the first call logs 0 and the third logs 2. Nothing else in the class reads it, and it is
     * not synchronized.
     */
    private int count = 0;

    public CacheCourseDao(Context context) {
        // Only the application context is kept, so this DAO holds no reference to the Activity or
        // Service that built it. A null context fails here with a NullPointerException.
        this.context = context.getApplicationContext();
    }

    /**
     * Looks up the cached video for one lesson hour and user. Returns null when no row matches or
     * when the query itself throws. insertCacheCourse and updataStuStatusByHourId both call it to
     * check whether a row already exists before writing.
     */
    public DownLoadInfo getInfoByHourId(String hourId, String userId) {
        DownLoadInfo info = null;
        LogerUtil.d("CacheCourseDao", "" + count);
        count++;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = con.getReadable();
            // Both hourId and userId are bound as selection arguments, so one user never sees
            // another user's row for the same hour.
            cur = db.query("T_CacheCourse", new String[]{"*"}, "hourId=? AND userId=?", new String[]{hourId, userId}, null, null, null);
            // Only the first matching row is read; any further rows with the same hourId and
            // userId are ignored.
            if (cur.moveToFirst()) {
                // info is assigned before the columns are read. If a later column read throws, for
                // example because getColumnIndex returns -1 for a missing column, the catch keeps
                // this partly filled object and the method returns it rather than null.
                info = new DownLoadInfo();
                // 视频所属的课时id
                info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
                info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
                info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
                info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
                // 视频存储的路径
                info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
                // The integer flag becomes a boolean by comparing it to 1: a stored 1 gives true,
                // while 0 or any other value such as 2 gives false.
                info.setIsCompleted(1 == (cur.getInt(cur.getColumnIndex("isDownComplete"))));
                // 视频大小
                info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
                // 下载视频的大小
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

                // cw_id is read as an int here, although the three-argument
                // updataDownStatusByHourId writes it from a String.
                info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
                info.setFl_on(cur.getString(cur.getColumnIndex("fl_on")));
            }
        } catch (Exception e) {
            // Any failure in opening, querying or reading is logged and swallowed; the caller only
            // sees the null or partly filled result.
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on success and on failure. The database is handed to DBUtil first, then the
            // cursor is closed, then the helper. db and cur may still be null here if getReadable
            // or query threw.
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cur);
            close(con);
        }
        return info;
    }

    /**
     * Returns every cached video of one type for the user, in the order the query yields them. No
     * match or an exception gives an empty list, not null.
     */
    public List<DownLoadInfo> getAllInfosByTypeId(String typeId, String userId) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = con.getReadable();
            cur = db.query("T_CacheCourse", new String[]{"*"}, "typeId=? AND userId=?", new String[]{typeId, userId}, null, null, null);
            // The moveToFirst check skips the loop for an empty cursor; the do-while then visits
            // each row exactly once.
            if (cur.moveToFirst()) {
                do {
                    DownLoadInfo info = new DownLoadInfo();
                    info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
                    info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
                    info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
                    info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
                    // 视频存储的路径
                    info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
                    info.setIsCompleted(1 == (cur.getInt(cur.getColumnIndex("isDownComplete"))));
                    // 视频大小
                    info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
                    // 下载视频的大小
                    info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
                    info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
                    info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
                    // 课程图片
                    info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
                    // 课程类型
                    info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
                    // 所属课程id
                    info.setcId(cur.getString(cur.getColumnIndex("cId")));
                    info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));

                    // 所属班级id
                    info.setClassId(cur.getString(cur.getColumnIndex("classId")));
                    info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
                    info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
                    // 记录用户的id
                    info.setUserId(cur.getString(cur.getColumnIndex("userId")));

                    info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
                    info.setFl_on(cur.getString(cur.getColumnIndex("fl_on")));

                    // A row is added only after all of its columns have been read. If a read
                    // throws mid-row, the earlier rows stay in the returned list and the failing
                    // row is dropped.
                    list.add(info);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cur);
            close(con);
        }
        return list;
    }

    /**
     * Like getAllInfosByTypeId, but keeps only rows whose isDownComplete column equals 1.
     */
    public List<DownLoadInfo> getCompletedInfosByTypeId(String typeId, String userId) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = con.getReadable();
            // The completion flag is passed as the string "1" because selection arguments are
            // bound as strings; SQLite's type affinity still lets this match an integer column
            // value of 1.
            cur = db.query("T_CacheCourse", new String[]{"*"}, "typeId=? AND isDownComplete=? AND userId=?", new String[]{typeId, "1", userId}, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    DownLoadInfo info = new DownLoadInfo();
                    info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
                    info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
                    info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
                    info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
                    // 视频存储的路径
                    info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
                    info.setIsCompleted(1 == (cur.getInt(cur.getColumnIndex("isDownComplete"))));
                    // 视频大小
                    info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
                    // 下载视频的大小
                    info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
                    info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
                    info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
                    // 课程图片
                    info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
                    // 课程类型
                    info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
                    // 所属课程id
                    info.setcId(cur.getString(cur.getColumnIndex("cId")));
                    info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));

                    // 所属班级id
                    info.setClassId(cur.getString(cur.getColumnIndex("classId")));
                    info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
                    info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
                    // 记录用户的id
                    info.setUserId(cur.getString(cur.getColumnIndex("userId")));

                    info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
                    info.setFl_on(cur.getString(cur.getColumnIndex("fl_on")));

                    list.add(info);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cur);
            close(con);
        }
        return list;
    }

    /**
     * Returns every finished download for the user across all types; returns an empty list when
     * there are none or when the query fails.
     */
    public List<DownLoadInfo> getAllCompleteInfos(String userId) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = con.getReadable();
            // Filters only on the completion flag and the user, so every type of course is
            // included.
            cur = db.query("T_CacheCourse", new String[]{"*"}, "isDownComplete=? AND userId=?", new String[]{"1", userId}, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    DownLoadInfo info = new DownLoadInfo();
                    info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
                    info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
                    info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
                    info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
                    // 视频存储的路径
                    info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
                    info.setIsCompleted(1 == (cur.getInt(cur.getColumnIndex("isDownComplete"))));
                    // 视频大小
                    info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
                    // 下载视频的大小
                    info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
                    info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
                    info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
                    // 课程图片
                    info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
                    // 课程类型
                    info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
                    // 所属课程id
                    info.setcId(cur.getString(cur.getColumnIndex("cId")));
                    info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));

                    // 所属班级id
                    info.setClassId(cur.getString(cur.getColumnIndex("classId")));
                    info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
                    info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
                    // 记录用户的id
                    info.setUserId(cur.getString(cur.getColumnIndex("userId")));

                    info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
                    info.setFl_on(cur.getString(cur.getColumnIndex("fl_on")));

                    list.add(info);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cur);
            close(con);
        }
        return list;
    }

    /**
     * Returns the user's unfinished downloads, that is, rows whose isDownComplete equals 0.
     */
    public List<DownLoadInfo> getAllUnCompleteInfos(String userId) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = con.getReadable();
            // Only an exact 0 matches. The insert and update paths in this class write only 0 or
            // 1, so rows written here fall into exactly one of getAllCompleteInfos and
            // getAllUnCompleteInfos.
            cur = db.query("T_CacheCourse", new String[]{"*"}, "isDownComplete=? AND userId=?", new String[]{"0", userId}, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    DownLoadInfo info = new DownLoadInfo();
                    info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
                    info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
                    info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
                    info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
                    // 视频存储的路径
                    info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
                    info.setIsCompleted(1 == (cur.getInt(cur.getColumnIndex("isDownComplete"))));
                    // 视频大小
                    info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
                    // 下载视频的大小
                    info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
                    info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
                    info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
                    // 课程图片
                    info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
                    // 课程类型
                    info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
                    // 所属课程id
                    info.setcId(cur.getString(cur.getColumnIndex("cId")));
                    info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));

                    // 所属班级id
                    info.setClassId(cur.getString(cur.getColumnIndex("classId")));
                    info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
                    info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
                    // 记录用户的id
                    info.setUserId(cur.getString(cur.getColumnIndex("userId")));

                    info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
                    info.setFl_on(cur.getString(cur.getColumnIndex("fl_on")));

                    list.add(info);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cur);
            close(con);
        }
        return list;
    }

    /**
     * Returns every cached row for the user regardless of type or completion state.
     */
    public List<DownLoadInfo> getAllInfos(String userId) {
        List<DownLoadInfo> list = new ArrayList<DownLoadInfo>();
        // A null or empty userId returns an empty list without opening the database at all. The
        // other readers have no such guard and run the query with whatever userId they get.
        if (!TextUtils.isEmpty(userId)) {
            ContactsDBHelper con = ContactsDBHelper.getInstance(context);
            SQLiteDatabase db = null;
            Cursor cur = null;
            try {
                db = con.getReadable();
                cur = db.query("T_CacheCourse", new String[]{"*"}, "userId=?", new String[]{userId}, null, null, null);
                if (cur.moveToFirst()) {
                    do {
                        DownLoadInfo info = new DownLoadInfo();
                        info.setHourId(cur.getString(cur.getColumnIndex("hourId")));
                        info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
                        info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
                        info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
                        // 视频存储的路径
                        info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
                        info.setIsCompleted(1 == (cur.getInt(cur.getColumnIndex("isDownComplete"))));
                        // 视频大小
                        info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
                        // 下载视频的大小
                        info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
                        info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
                        info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
                        // 课程图片
                        info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
                        // 课程类型
                        info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
                        // 所属课程id
                        info.setcId(cur.getString(cur.getColumnIndex("cId")));
                        info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));

                        // 所属班级id
                        info.setClassId(cur.getString(cur.getColumnIndex("classId")));
                        info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
                        info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
                        // 记录用户的id
                        info.setUserId(cur.getString(cur.getColumnIndex("userId")));

                        info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
                        info.setFl_on(cur.getString(cur.getColumnIndex("fl_on")));

                        list.add(info);
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                LogerUtil.e("CacheCourseDao", e.getMessage());
                e.printStackTrace();
            } finally {
                DBUtil.commitAndcloseQuietly(db);
                DBUtil.closeCursor(cur);
                close(con);
            }
        }
        return list;
    }

    /**
     * Inserts a new row for info's hourId under userId, or updates the existing one. The lookup
     * and the write are separate database sessions, so two concurrent calls for the same hour
     * could both see no row and both insert.
     */
    public void insertCacheCourse(DownLoadInfo info, String userId) {
        // The lookup uses the userId argument, not info.getUserId(), so the same hour can exist
        // once per user.
        DownLoadInfo inf = getInfoByHourId(info.getHourId(), userId);
        // A found row with a null hourId counts as missing and takes the insert branch. Through
        // getInfoByHourId this can only happen when a column read failed after the object was
        // created.
        if (inf != null && inf.getHourId() != null) {
            // Existing rows get only updataInfo's subset of columns. The course metadata stored at
            // first insert, such as videoName, courseName and classId, is not replaced.
            updataInfo(info, userId);
        } else {
            ContactsDBHelper con = ContactsDBHelper.getInstance(context);
            SQLiteDatabase db = null;
            try {
                db = con.getWritable();
                // The single insert runs in a transaction. setTransactionSuccessful is reached
                // only if the insert statement does not throw; on an exception the catch skips it.
                db.beginTransaction();
                ContentValues values = new ContentValues();
                DBUtil.putContentValues(values, "hourId", info.getHourId());
                DBUtil.putContentValues(values, "typeId", info.getTypeId());
                DBUtil.putContentValues(values, "videoName", info.getVideoName());
                DBUtil.putContentValues(values, "downloadUrl", info.getDownloadUrl());
                DBUtil.putContentValues(values, "savePath", info.getSavePath());
                // The boolean is stored as 1 or 0, which is the form getAllCompleteInfos and
                // getAllUnCompleteInfos filter on.
                DBUtil.putContentValues(values, "isDownComplete", info.isCompleted() ? 1 : 0);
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
                // The row's userId comes from the method argument, and any value already set in
                // info is ignored.
                DBUtil.putContentValues(values, "userId", userId);

                DBUtil.putContentValues(values, "cw_id", info.getCw_id());
                DBUtil.putContentValues(values, "fl_on", info.getFl_on());
                // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails
                // without throwing; either value is only logged.
                long insertId = db.insert("T_CacheCourse", null, values);
                LogerUtil.d("CacheCourseDao", "插入第" + insertId + "行");
                // Marks the transaction so the work is kept when it ends; without this call the
                // insert would be rolled back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogerUtil.e("CacheCourseDao", e.getMessage());
                e.printStackTrace();
            } finally {
                DBUtil.commitAndcloseQuietly(db);
                close(con);
            }
        }
    }

    /**
     * Overwrites the download-progress columns plus cw_id and fl_on for the row matching info's
     * hourId and userId. Unlike the insert path it does not open a transaction, and the
     * affected-row count from update is not checked.
     */
    private void updataInfo(DownLoadInfo info, String userId) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "downloadUrl", info.getDownloadUrl());
            DBUtil.putContentValues(values, "savePath", info.getSavePath());
            DBUtil.putContentValues(values, "isDownComplete", info.isCompleted() ? 1 : 0);
            DBUtil.putContentValues(values, "totalSize", info.getTotalSize());
            DBUtil.putContentValues(values, "downloadSize", info.getDownloadSize());
            DBUtil.putContentValues(values, "downloadState", info.getDownloadState());

            // userId is written with the same value used in the WHERE clause, so the row's owner
            // stays the same.
            DBUtil.putContentValues(values, "userId", userId);
            DBUtil.putContentValues(values, "cw_id", info.getCw_id());
            DBUtil.putContentValues(values, "fl_on", info.getFl_on());

            // If no row matches, update changes nothing and this method reports no error.
            db.update("T_CacheCourse", values, "hourId=? AND userId=?", new String[]{info.getHourId(), userId});
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * Records a full progress snapshot: completion flag, total size, downloaded bytes and state.
     * The row is found by hourId and userId. Zero matching rows is a silent no-op.
     */
    public void updataDownStatusByHourId(String hourId, boolean isDownComplete, long totalSize, long downloadSize, int downloadState, String userId) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "isDownComplete", isDownComplete ? 1 : 0);
            DBUtil.putContentValues(values, "totalSize", totalSize);
            DBUtil.putContentValues(values, "downloadSize", downloadSize);
            DBUtil.putContentValues(values, "downloadState", downloadState);
            DBUtil.putContentValues(values, "userId", userId);

            db.update("T_CacheCourse", values, "hourId=? AND userId=?", new String[]{hourId, userId});
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * Lighter progress update that changes only the downloaded byte count and state. The
     * completion flag and total size stay as stored, so the row remains in whichever completed or
     * uncompleted list it was in.
     */
    public void updataDownStatusByHourId(String hourId, long downloadSize, int downloadState, String userId) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "downloadSize", downloadSize);
            DBUtil.putContentValues(values, "downloadState", downloadState);
            DBUtil.putContentValues(values, "userId", userId);

            db.update("T_CacheCourse", values, "hourId=? AND userId=?", new String[]{hourId, userId});
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * Despite sharing the name of the progress updaters, this overload writes only the cw_id
     * column, taking its value as a String.
     */
    public void updataDownStatusByHourId(String hourId, String cw_id, String userId) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "cw_id", cw_id);

            db.update("T_CacheCourse", values, "hourId=? AND userId=?", new String[]{hourId, userId});
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * 更新 fl_on 字段
     *
     * @param hourId
     * @param userId
     */
    public void updataFLONByHourId(String hourId, String fl_on, String userId) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "fl_on", fl_on);
            // Only the fl_on column of the matching row changes; a missing row changes nothing.
            db.update("T_CacheCourse", values, "hourId=? AND userId=?", new String[]{hourId, userId});
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * Writes the ua_status column for one hour and user, unless a row exists whose stored hourId
     * is empty.
     */
    public void updataStuStatusByHourId(String hourId, String ua_status, String userId) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        // The lookup opens and closes its own database session before this method opens a writable
        // one.
        DownLoadInfo inf = getInfoByHourId(hourId, userId);
        // a found record without an hour id is left untouched
        if (inf != null && TextUtils.isEmpty(inf.getHourId())) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "ua_status", ua_status);
            DBUtil.putContentValues(values, "userId", userId);

            // When getInfoByHourId returned null, meaning no row or a failed read, execution still
            // reaches this update. Without a row it simply changes nothing.
            db.update("T_CacheCourse", values, "hourId=? AND userId=?", new String[]{hourId, userId});
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * Deletes the user's row for one hour and returns how many rows were removed: 0 when nothing
     * matched, or possibly more than 1 if duplicates exist. There is no try block, so a database
     * exception goes to the caller and the cleanup calls below are skipped.
     */
    public int deleteInfoByHourId(String hourId, String userId) {
        int id = 0;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = con.getWritable();
        id = db.delete("T_CacheCourse", "hourId=? AND userId=?", new String[]{hourId, userId});
        LogerUtil.d("CacheCourseDao", "删除" + id + "行");
        // Cleanup runs only after a successful delete, in the same order the other methods use in
        // their finally blocks.
        DBUtil.commitAndcloseQuietly(db);
        close(con);
        return id;
    }

    /**
     * Removes every cached row of one type for the user and returns the count. Exceptions
     * propagate to the caller because there is no try block.
     */
    public int deleteCourseByTypeId(String typeId, String userId) {
        int deleteNum = 0;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = con.getWritable();
        deleteNum = db.delete("T_CacheCourse", "typeId=? AND userId=?", new String[]{typeId, userId});
        DBUtil.commitAndcloseQuietly(db);
        return deleteNum;
    }

    /**
     * Removes all of the user's cached rows and returns the number deleted; other users' rows are
     * untouched by the userId filter.
     */
    public int deleteAllInfos(String userId) {
        int deleteNum = 0;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = con.getWritable();
        deleteNum = db.delete("T_CacheCourse", "userId=?", new String[]{userId});
        DBUtil.commitAndcloseQuietly(db);
        return deleteNum;
    }

    /**
     * Closes the helper and logs any exception instead of throwing it, so a failure while closing
     * never replaces the result or exception of the method that called it.
     */
    private void close(ContactsDBHelper conn) {
        try {
            conn.close();
        } catch (Exception e) {
            LogerUtil.e("error", e, 7);
        }
    }
}
