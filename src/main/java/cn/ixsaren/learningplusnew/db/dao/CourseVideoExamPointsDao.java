/*
 * Stores and reads video exam points in T_CourseVideoExamPoints, where the pair of lh_id and
 * point_id identifies a row. insertCourseVideoExamPoints first calls isContainExamPoint, then
 * either rewrites the matching row through upDataCourseVideoExamPoint or inserts a new one, so
 * saving the same point again updates it instead of adding a row. getVideoPointListByHourId turns
 * every row of one lh_id back into VideoPoint objects. Each data method gets the helper from
 * ContactsDBHelper.getInstance and opens its own database handle. It hands both to
 * DBUtil.commitAndcloseQuietly and close in a finally block, so no handle is kept between calls.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoExamPointsDao {

    /**
     * Used only to get the ContactsDBHelper on each call.
     */
    private Context context;
    private static final String TAG = "CourseVideoExamPointsDao";

    public CourseVideoExamPointsDao(Context context) {
        this.context = context;
    }

    /**
     * c_id is written only on the insert branch, so a row that already exists keeps the c_id it
     * was first stored with, even when a different one is passed here.
     */
    public void insertCourseVideoExamPoints(VideoPoint mVideoPoint, String c_id, String type_id) {
        if (isContainExamPoint(mVideoPoint)) {
            upDataCourseVideoExamPoint(mVideoPoint, type_id);
        } else {


            ContactsDBHelper con = ContactsDBHelper.getInstance(context);
            SQLiteDatabase db = null;
            try {
                db = con.getWritable();

                // setTransactionSuccessful is reached only after insert returns, so an exception
                // skips it and the transaction stays unmarked.
                db.beginTransaction();

                ContentValues values = new ContentValues();

                DBUtil.putContentValues(values, "type_id", type_id);
                DBUtil.putContentValues(values, "c_id", c_id);

                DBUtil.putContentValues(values, "lh_id", mVideoPoint.getLh_id());

                DBUtil.putContentValues(values, "point_id", mVideoPoint.getId());


                DBUtil.putContentValues(values, "point_time", mVideoPoint.getTime_point());


                DBUtil.putContentValues(values, "point_type", mVideoPoint.getType());


                DBUtil.putContentValues(values, "point_description", mVideoPoint.getDescription());


                DBUtil.putContentValues(values, "que_count", mVideoPoint.getQue_count());

                //nullColumnHack：当某些行为空，并且你要向表中插入一行所有的列都为空的行时，必须给其他某列明确指定null值，否则SQL语法错误。它是一个列名。

                long x = db.insert("T_CourseVideoExamPoints", null, values);

                // x is the row ID returned by SQLiteDatabase.insert, or -1 when the insert failed;
                // it is not a row count.
                LogerUtil.d(TAG, "插入第" + x + "行");

                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogerUtil.e(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                DBUtil.commitAndcloseQuietly(db);
                close(con);
            }
        }
    }


    /**
     * @description 通过视频节点查询出题点
     */
    public List<VideoPoint> getVideoPointListByHourId(String hourId) {

        // The list is returned even on error: a lh_id with no rows gives an empty list, and rows
        // mapped before an exception stay in it.
        List<VideoPoint> list = new ArrayList<VideoPoint>();
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;

        try {

            db = con.getReadable();

            cur = db.query("T_CourseVideoExamPoints",
                    new String[]{"*"}, "lh_id=? ",

                    new String[]{hourId}, null, null, null);
            if (cur.moveToFirst()) {


                do {

                    VideoPoint mVideoPoint = new VideoPoint();

                    mVideoPoint.setId(cur.getInt(cur.getColumnIndex("point_id")));

                    // lh_id comes from the argument rather than the column, because every row
                    // matched lh_id=?. A non-numeric hourId such as "abc" throws
                    // NumberFormatException here; the catch below logs it and the list is returned
                    // as built so far.
                    mVideoPoint.setLh_id(Integer.parseInt(hourId));

                    mVideoPoint.setTime_point(cur.getInt(cur.getColumnIndex("point_time")));


                    mVideoPoint.setType(cur.getString(cur.getColumnIndex("point_type")));

                    mVideoPoint.setDescription(cur.getString(cur.getColumnIndex("point_description")));


                    mVideoPoint.setQue_count(cur.getInt(cur.getColumnIndex("que_count")));


                    list.add(mVideoPoint);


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
        return list;
    }


    /**
     * Builds the SQL by joining both ids into the text, so lh_id 5 and id 12 give "... where lh_id
     * = 5 and point_id =12". Returns true when at least one row matches. If the query or the count
     * throws, it returns isContain as it stands, which is false, and the caller then takes the
     * insert branch.
     */
    public boolean isContainExamPoint(VideoPoint mVideoPoint) {
        SQLiteDatabase db = null;

        ContactsDBHelper con = ContactsDBHelper.getInstance(context);

        boolean isContain = false;

        Cursor cursor = null;

        try {
            db = con.getReadableDatabase();
            cursor = db.rawQuery("select * from T_CourseVideoExamPoints where lh_id = "
                    + mVideoPoint.getLh_id() + " and point_id =" + mVideoPoint.getId(), null);

            if (cursor.getCount() > 0) {
                isContain = true;
            } else {
                isContain = false;
            }

            DBUtil.closeCursor(cursor);

        } catch (Exception e) {
            LogerUtil.e("Error", e, 7);
            return isContain;
        } finally {
            DBUtil.closeCursor(cursor);
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
        return isContain;
    }

    /**
     * Rewrites the non-key columns, type_id included, of the row matching lh_id and point_id. lh_id is
     * written back with the same value, and c_id is untouched. Zero matching rows is not reported.
     */
    public void upDataCourseVideoExamPoint(VideoPoint mVideoPoint, String type_id) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();


            ContentValues values = new ContentValues();

            DBUtil.putContentValues(values, "lh_id", mVideoPoint.getLh_id());

            DBUtil.putContentValues(values, "point_time", mVideoPoint.getTime_point());

            DBUtil.putContentValues(values, "point_type", mVideoPoint.getType());

            DBUtil.putContentValues(values, "point_description", mVideoPoint.getDescription());

            DBUtil.putContentValues(values, "que_count", mVideoPoint.getQue_count());

            // type_id is written with the other columns; the row is matched on lh_id and point_id.
            DBUtil.putContentValues(values, "type_id", type_id);
            // The key values are bound as strings, so lh_id 5 and id 12 become {"5", "12"}.
            db.update("T_CourseVideoExamPoints", values, "lh_id=? AND point_id=?", new String[]{mVideoPoint.getLh_id() + "", mVideoPoint.getId() + ""});

        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }

    }

    /**
     * Any exception from closing the helper is logged and not rethrown, so it cannot escape the
     * finally blocks that call this.
     */
    private void close(ContactsDBHelper conn) {

        try {
            conn.close();
        } catch (Exception e) {
            LogerUtil.e("error", e, 7);
        }
    }


}
