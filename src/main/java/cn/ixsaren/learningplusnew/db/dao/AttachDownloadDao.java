/*
 * Caches attachment download records for each user in the local SQLite table T_Attach, using the
 * shared ContactsDBHelper instance. Every public method gets the helper, opens a database, runs
 * one insert, query, update or delete, then releases things in a finally block through DBUtil and
 * close. A row is identified by the pair attachId and userId, except in deleteAttachById and
 * getAttachById, which match on attachId alone. Exceptions are logged and swallowed, so callers
 * see only an empty list, a null, false or no change.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.bean.Attach;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务下载 实现缓存的增删改查
 */
public class AttachDownloadDao {
    /**
     * Log tag used by most methods; the two list queries log under a different tag.
     */
    public static final String TAG = "AttachDownloadDao";
    private Context context;
    private int count = 0;// 数据数目 , 数据库表的行数
    /**
     * Table used by the insert, update, delete and query calls; isContainAttach writes the name
     * into its SQL text instead, so a rename must change both places.
     */
    private String TableName = "T_Attach";

    /**
     * The context is only handed to ContactsDBHelper.getInstance on each call; the DAO keeps no
     * open database between calls.
     */
    public AttachDownloadDao(Context context) {
        this.context = context;
    }

    /**
     * 插入附件
     *
     * @param mAttach
     */
    public void insertAccach(Attach mAttach) {
        // Acts as an upsert: an existing row for the same attachId and userId is overwritten
        // rather than duplicated. If the lookup throws, it reports false and a new row is
        // inserted.
        boolean flag = isContainAttach(mAttach);
        if (flag) {
            // The update leaves attachId and userId as they are, since together they are the row
            // key.
            upDataCourseAttach(mAttach);
        } else {
            SQLiteDatabase db = null;
            ContactsDBHelper con = ContactsDBHelper.getInstance(context);
            try {
                db = con.getWritable();
                // The insert runs inside a transaction that is only marked successful after
                // db.insert returns; an exception skips setTransactionSuccessful.
                db.beginTransaction();
                // 待插入表格中的数据
                ContentValues values = new ContentValues();
                // Column names here must match the T_Attach schema and the names read back by the
                // query methods below.
                DBUtil.putContentValues(values, "attachId", mAttach.getId());
                DBUtil.putContentValues(values, "fileName", mAttach.getFileName());
                DBUtil.putContentValues(values, "filePath", mAttach.getFilePath());
                DBUtil.putContentValues(values, "format", mAttach.getFormat());
                DBUtil.putContentValues(values, "size", mAttach.getSize());
                DBUtil.putContentValues(values, "subType", mAttach.getSubType());
                DBUtil.putContentValues(values, "userId", mAttach.getUserId());
                DBUtil.putContentValues(values, "status", mAttach.getStatus());
                DBUtil.putContentValues(values, "objId", mAttach.getObjId());
                DBUtil.putContentValues(values, "objType", mAttach.getObjType());
                DBUtil.putContentValues(values, "progress", mAttach.getProgress());

                // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed, and
                // the log shows that value.
                long row = db.insert(TableName, null, values);
                LogerUtil.d(TAG, "插入第" + row + "行");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogerUtil.e(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                // The finally block runs on success and on failure, so the database and helper are
                // handed to cleanup even when the insert throws.
                DBUtil.commitAndcloseQuietly(db);
                close(con);
            }

        }
    }

    /**
     * 判断附件是否存在
     *
     * @param mAttach
     * @return
     */
    public boolean isContainAttach(Attach mAttach) {
        boolean mResult = false;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        try {
            // Calls getReadableDatabase while the other methods call getReadable; both go through
            // the same helper instance.
            SQLiteDatabase db = con.getReadableDatabase();
            // Both ids become strings by concatenation with ""; a null userId becomes the text
            // "null" and matches only rows storing that text.
            Cursor cursor = db.rawQuery("select * from T_Attach where attachId=? and userId=?",
                    new String[]{"" + mAttach.getId(), "" + mAttach.getUserId()});
            // Only the row count matters: any number of matching rows gives true, zero gives
            // false.
            if (cursor.getCount() > 0) {
                mResult = true;
            } else {
                mResult = false;
            }
            DBUtil.closeCursor(cursor);
        } catch (Exception e) {
            // On failure mResult keeps its initial false, which callers cannot tell apart from
            // "not found".
            LogerUtil.e(TAG, e, 7);
        } finally {
            close(con);
        }

        return mResult;
    }

    /**
     * 更新附件
     *
     * @param mAttach
     */
    public void upDataCourseAttach(Attach mAttach) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            // Rewrites every descriptive column of the row matching attachId and userId from the
            // given Attach.
            db = con.getWritable();
            // 待更新的数据
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "fileName", mAttach.getFileName());
            DBUtil.putContentValues(values, "filePath", mAttach.getFilePath());
            DBUtil.putContentValues(values, "format", mAttach.getFormat());
            DBUtil.putContentValues(values, "size", mAttach.getSize());
            DBUtil.putContentValues(values, "subType", mAttach.getSubType());
            DBUtil.putContentValues(values, "status", mAttach.getStatus());
            DBUtil.putContentValues(values, "objId", mAttach.getObjId());
            DBUtil.putContentValues(values, "objType", mAttach.getObjType());
            DBUtil.putContentValues(values, "progress", mAttach.getProgress());
            // update returns the number of rows changed; it is discarded, so when no row matches
            // nothing is written and no row is created.
            db.update(TableName, values, "attachId=? AND userId=?", new
                    String[]{mAttach.getId() + "", mAttach.getUserId() + ""
            });

        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * 下载完设置filePath
     *
     * @param attachId
     * @param userId
     * @param sPath
     * @param status
     */
    public void upDataCourseAttach(int attachId, String userId, String sPath, String status) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            // Called after a download finishes to store the local file path and new status; all
            // other columns keep their values.
            db = con.getWritable();
            // 待更新的数据
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "filePath", sPath);
            DBUtil.putContentValues(values, "status", status);
            // Same key rule as the full update: a row with this attachId but another userId is
            // left alone. Example: attachId 12 and userId "u1" become the arguments {"12", "u1"}.
            db.update(TableName, values, "attachId=? AND userId=?", new
                    String[]{attachId + "", userId + ""
            });
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * 更新下载进度
     *
     * @param attachId
     * @param userId
     * @param progress
     * @param status
     */
    public void upDataCourseAttachProgress(int attachId, String userId, int progress, String status) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            // Writes only status and progress, so it can be called repeatedly during a download
            // without touching the path or metadata.
            db = con.getWritable();
            // 待更新的数据
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "status", status);
            DBUtil.putContentValues(values, "progress", progress);

            // No row is inserted if none matches, so insertAccach must have stored the attachment
            // before progress updates have any effect.
            db.update(TableName, values, "attachId=? AND userId=?", new
                    String[]{attachId + "", userId + ""
            });
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * 删除附件
     *
     * @param attachId
     */
    public void deleteAttachById(int attachId) {
        // Deletes by attachId alone, so the row is removed for every user holding that attachment.
        SQLiteDatabase db = null;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        try {
            db = con.getWritable();
            // delete returns how many rows matched, logged below; zero means no such attachId was
            // cached.
            int row = db.delete(TableName, "attachId=?", new
                    String[]{attachId + ""
            });
            LogerUtil.d(TAG, "删除" + row + "行");
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * 通过附件id查找附件
     *
     * @param attachId
     * @return
     */
    public Attach getAttachById(int attachId) {
        Attach mAttach = null;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        Cursor cur = null;
        try {
            // Unlike the list queries, this path passes only the cursor, not the database, to
            // cleanup in the finally block.
            SQLiteDatabase db = con.getReadable();
            cur = db.query(TableName, new String[]{"*"}, "attachId=?", new String[]{attachId + ""}, null, null, null);
            if (cur.moveToFirst()) {
                // A new Attach is built for every matching row, each replacing the last, so when
                // the same attachId is stored for two users the row the cursor returns last is the
                // result.
                do {
                    mAttach = new Attach();
                    mAttach.setId(cur.getInt(cur.getColumnIndex("attachId")));
                    mAttach.setFileName(cur.getString(cur.getColumnIndex("fileName")));
                    mAttach.setFilePath(cur.getString(cur.getColumnIndex("filePath")));
                    mAttach.setFormat(cur.getString(cur.getColumnIndex("format")));
                    mAttach.setSize(cur.getInt(cur.getColumnIndex("size")));
                    mAttach.setSubType(cur.getString(cur.getColumnIndex("subType")));
                    mAttach.setUserId(cur.getString(cur.getColumnIndex("userId")));
                    mAttach.setStatus(cur.getString(cur.getColumnIndex("status")));
                    mAttach.setObjId(cur.getInt(cur.getColumnIndex("objId")));
                    mAttach.setObjType(cur.getString(cur.getColumnIndex("objType")));
                    mAttach.setProgress(cur.getInt(cur.getColumnIndex("progress")));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.closeCursor(cur);
            close(con);
        }
        // Null when no row matches or when the query throws.
        return mAttach;
    }

    /**
     * @param userId
     * @return
     * @description 查找当前用户下所有正在下载的资源
     */
    public List<Attach> getAllDownloadingAttachList(String userId) {
        List<Attach> mAttachList = new ArrayList<Attach>();
        // A null or empty userId skips the database entirely and returns an empty, non-null list.
        if (!TextUtils.isEmpty(userId)) {
            SQLiteDatabase db = null;
            ContactsDBHelper con = ContactsDBHelper.getInstance(context);
            Cursor cur = null;
            try {
                db = con.getReadable();
                // Selects only this user's rows whose status is the literal "D", the value this
                // query treats as downloading.
                cur = db.query(TableName, new String[]{"*"}, "userId=? AND status=?", new String[]{userId, "D"}, null, null, null);
                if (cur.moveToFirst()) {
                    do {
                        // The column mapping must stay in step with insertAccach and the other
                        // readers of T_Attach.
                        Attach mAttach = new Attach();
                        mAttach.setId(cur.getInt(cur.getColumnIndex("attachId")));
                        mAttach.setFileName(cur.getString(cur.getColumnIndex("fileName")));
                        mAttach.setFilePath(cur.getString(cur.getColumnIndex("filePath")));
                        mAttach.setFormat(cur.getString(cur.getColumnIndex("format")));
                        mAttach.setSize(cur.getInt(cur.getColumnIndex("size")));
                        mAttach.setSubType(cur.getString(cur.getColumnIndex("subType")));
                        mAttach.setUserId(cur.getString(cur.getColumnIndex("userId")));
                        mAttach.setStatus(cur.getString(cur.getColumnIndex("status")));
                        mAttach.setObjId(cur.getInt(cur.getColumnIndex("objId")));
                        mAttach.setObjType(cur.getString(cur.getColumnIndex("objType")));
                        mAttach.setProgress(cur.getInt(cur.getColumnIndex("progress")));
                        mAttachList.add(mAttach);
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                // Logged under the tag "CacheCourseDao" rather than TAG; entries added before the
                // exception remain in the returned list.
                LogerUtil.e("CacheCourseDao", e.getMessage());
                e.printStackTrace();
            } finally {
                // Here the database goes to cleanup before the cursor is closed, whereas
                // getAttachById closes only the cursor.
                DBUtil.commitAndcloseQuietly(db);
                DBUtil.closeCursor(cur);
                close(con);
            }
        }
        return mAttachList;
    }

    /**
     * 获取当前用户的所有附件
     *
     * @param userId
     * @return
     */
    public List<Attach> getAllAttachList(String userId) {
        List<Attach> mAttachList = new ArrayList<Attach>();
        if (!TextUtils.isEmpty(userId)) {
            SQLiteDatabase db = null;
            ContactsDBHelper con = ContactsDBHelper.getInstance(context);
            Cursor cur = null;
            try {
                db = con.getReadable();
                // Same as getAllDownloadingAttachList but without the status filter, so rows in
                // every status are returned.
                cur = db.query(TableName, new String[]{"*"}, "userId=?", new String[]{userId}, null, null, null);
                if (cur.moveToFirst()) {
                    do {
                        Attach mAttach = new Attach();
                        mAttach.setId(cur.getInt(cur.getColumnIndex("attachId")));
                        mAttach.setFileName(cur.getString(cur.getColumnIndex("fileName")));
                        mAttach.setFilePath(cur.getString(cur.getColumnIndex("filePath")));
                        mAttach.setFormat(cur.getString(cur.getColumnIndex("format")));
                        mAttach.setSize(cur.getInt(cur.getColumnIndex("size")));
                        mAttach.setSubType(cur.getString(cur.getColumnIndex("subType")));
                        mAttach.setUserId(cur.getString(cur.getColumnIndex("userId")));
                        mAttach.setStatus(cur.getString(cur.getColumnIndex("status")));
                        mAttach.setObjId(cur.getInt(cur.getColumnIndex("objId")));
                        mAttach.setObjType(cur.getString(cur.getColumnIndex("objType")));
                        mAttach.setProgress(cur.getInt(cur.getColumnIndex("progress")));
                        mAttachList.add(mAttach);
                    } while (cur.moveToNext());
                }
            } catch (Exception e) {
                LogerUtil.e("CacheCourseDao", e.getMessage());
                e.printStackTrace();
            } finally {
                // Same cleanup order as the downloading query: database first, then cursor, then
                // helper.
                DBUtil.commitAndcloseQuietly(db);
                DBUtil.closeCursor(cur);
                close(con);
            }
        }
        return mAttachList;
    }


    /**
     * 下载失败,更新下载状态
     *
     * @param attachId
     * @param userId
     * @param status
     */
    public void upDataCourseAttachFail(int attachId, String userId, String status) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            // Marks a failed download by changing only status; filePath and progress keep their
            // last values, so progress may still show where the download stopped.
            db = con.getWritable();
            // 待更新的数据
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "status", status);
            // Matches on attachId and userId like the other updates; a missing row means nothing
            // changes.
            db.update(TableName, values, "attachId=? AND userId=?", new
                    String[]{attachId + "", userId + ""
            });
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * 关闭数据库帮助类
     *
     * @param conn
     */
    private void close(ContactsDBHelper conn) {
        // Shared by every public method's finally block; a failing close is logged under the tag
        // "error" and never propagates, so it cannot replace the method's result.
        try {
            conn.close();
        } catch (Exception e) {
            LogerUtil.e("error", e, 7);
        }
    }
}
