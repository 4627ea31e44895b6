/*
 * Stores video exam questions in T_CourseVideoExamQuestions, one row for each pair of point_id and
 * que_id. insertCourseVideoExamQuestions checks isContainExamQuestion, then either rewrites the
 * existing row with upDataCourseVideoExamQuestion or inserts a new one, so saving the same
 * question twice leaves one row. getVideoQuestionsListByPointId reads back the questions attached
 * to one point. Each data method opens its own handle from ContactsDBHelper and releases it in a
 * finally block. Errors are logged rather than thrown, so callers get an empty or partial result
 * instead of an exception.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.VideoQuestions;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoExamQuestionsDao {

    private Context context;
    private static final String TAG = "CourseVideoExamQuestionsDao";
    /**
     * Insert, read and update use this field, but isContainExamQuestion names the table directly
     * in its SQL text, so renaming the table means changing both.
     */
    private String TableName= "T_CourseVideoExamQuestions";

    public CourseVideoExamQuestionsDao(Context context) {
        this.context = context;
    }
    /**
     * The insert branch writes point_id and que_id together with the content columns;
     * difficulty_level is stored in the column que_def.
     */
    public void insertCourseVideoExamQuestions(VideoQuestions mVideoQuestions) {
        if(isContainExamQuestion(mVideoQuestions)) {
            upDataCourseVideoExamQuestion(mVideoQuestions);
        }else {
            ContactsDBHelper con = ContactsDBHelper.getInstance(context);
            SQLiteDatabase db = null;
            try {
                db = con.getWritable();

                // The transaction covers only the single insert, and setTransactionSuccessful
                // below runs only if insert returned without throwing.
                db.beginTransaction();

                ContentValues values = new ContentValues();

                DBUtil.putContentValues(values, "point_id", mVideoQuestions.getPoint_id());
                DBUtil.putContentValues(values, "que_id", mVideoQuestions.getId());

                DBUtil.putContentValues(values, "que_text", mVideoQuestions.getQue_text());


                DBUtil.putContentValues(values, "que_def", mVideoQuestions.getDifficulty_level());

                DBUtil.putContentValues(values, "que_type", mVideoQuestions.getType());


                DBUtil.putContentValues(values, "is_opt_score", mVideoQuestions.getIs_opt_score());

                DBUtil.putContentValues(values, "is_que_score", mVideoQuestions.getIs_que_score());

                DBUtil.putContentValues(values, "is_set_other", mVideoQuestions.getIs_set_other());

                DBUtil.putContentValues(values, "score", mVideoQuestions.getScore());

                DBUtil.putContentValues(values, "correct_text", mVideoQuestions.getCorrect_text());

                //nullColumnHack：当某些行为空，并且你要向表中插入一行所有的列都为空的行时，必须给其他某列明确指定null值，否则SQL语法错误。它是一个列名。

                long x = db.insert(TableName, null, values);

                // x is the row ID returned by insert, or -1 on failure, so the logged message
                // shows -1 when nothing was written.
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
     * @description 通过点的id查询出题
     */
    public List<VideoQuestions> getVideoQuestionsListByPointId(String point_id) {

        // Returned even when the query fails: a point with no questions gives an empty list, and
        // an exception keeps the rows already mapped.
        List<VideoQuestions> list = new ArrayList<VideoQuestions>();
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;

        try {

            db = con.getReadable();

            // Appending "" turns a null point_id into the text "null" instead of passing a null
            // bind argument.
            cur = db.query(TableName,
                    new String[]{"*"}, "point_id=?",
                    new String[]{point_id + ""}, null, null, null);
            if (cur.moveToFirst()) {


                do {

                    VideoQuestions mVideoQuestions = new VideoQuestions();

                    // Columns are looked up by name, so the column order of select * does not
                    // matter; que_def fills difficulty_level, the same mapping the insert uses.
                    mVideoQuestions.setId(cur.getInt(cur.getColumnIndex("que_id")));

                    mVideoQuestions.setPoint_id(cur.getInt(cur.getColumnIndex("point_id")));

                    mVideoQuestions.setQue_text(cur.getString(cur.getColumnIndex("que_text")));

                    mVideoQuestions.setDifficulty_level(cur.getInt(cur.getColumnIndex("que_def")));


                    mVideoQuestions.setType(cur.getString(cur.getColumnIndex("que_type")));


                    mVideoQuestions.setIs_opt_score(cur.getString(cur.getColumnIndex("is_opt_score")));


                    mVideoQuestions.setIs_que_score(cur.getString(cur.getColumnIndex("is_que_score")));

                    mVideoQuestions.setIs_set_other(cur.getString(cur.getColumnIndex("is_set_other")));


                    mVideoQuestions.setCorrect_text(cur.getString(cur.getColumnIndex("correct_text")));

                    mVideoQuestions.setScore(cur.getInt(cur.getColumnIndex("score")));


                    list.add(mVideoQuestions);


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
     * Joins both ids into the SQL text, so point_id 3 and que_id 41 give "... where point_id= 3
     * and que_id =41". Returns true when any row matches. If the query throws, the catch returns
     * isContain as it stands, which is false, and the caller then inserts.
     */
    public boolean isContainExamQuestion(VideoQuestions mVideoQuestions) {
        SQLiteDatabase db = null;

        ContactsDBHelper con = ContactsDBHelper.getInstance(context);

        boolean isContain = false;

        Cursor cursor = null;

        try {
            db = con.getReadableDatabase();
            cursor = db.rawQuery("select * from T_CourseVideoExamQuestions where point_id= "
                    + mVideoQuestions.getPoint_id() + " and que_id =" + mVideoQuestions.getId(), null);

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
     * Rewrites the content columns of the row matched by point_id and que_id. The key columns are
     * not in values, so they stay as they are. Unlike the insert branch, no transaction is opened
     * here, and the count of updated rows is ignored.
     */
    public void upDataCourseVideoExamQuestion(VideoQuestions mVideoQuestions) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);


        SQLiteDatabase db = null;
        try {

            db = con.getWritable();


            ContentValues values = new ContentValues();

            DBUtil.putContentValues(values, "que_text", mVideoQuestions.getQue_text());


            DBUtil.putContentValues(values, "que_def", mVideoQuestions.getDifficulty_level());

            DBUtil.putContentValues(values, "que_type", mVideoQuestions.getType());


            DBUtil.putContentValues(values, "is_opt_score", mVideoQuestions.getIs_opt_score());

            DBUtil.putContentValues(values, "is_que_score", mVideoQuestions.getIs_que_score());

            DBUtil.putContentValues(values, "is_set_other", mVideoQuestions.getIs_set_other());

            DBUtil.putContentValues(values, "score", mVideoQuestions.getScore());

            DBUtil.putContentValues(values, "correct_text", mVideoQuestions.getCorrect_text());


            // Keys are bound as strings, so point_id 3 and que_id 41 become {"3", "41"}.
            db.update(TableName, values, "point_id=? AND que_id=?", new String[]{mVideoQuestions.getPoint_id() + "", mVideoQuestions.getId() + ""});

        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }

    }



    /**
     * Any exception from closing the helper is logged and swallowed, so it cannot escape the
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
