/*
 * Caches the answer options of in-video quiz questions in T_CourseVideoExamOptions, where each row
 * is identified by the pair que_id and option_id. insertCourseVideoExamOptions works as an upsert:
 * it asks isContainExamOption whether the pair is stored, then either rewrites the descriptive
 * columns or inserts a full row. Options are read back for one question as a list and can be
 * deleted for one question. Each method opens the database helper, performs one operation and
 * closes it, and failures are logged and swallowed.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.VideoOption;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂视频考试选项表
 *
 */
public class CourseVideoExamOptionsDao {

	private Context context;
	/**
	 * Used by every statement except the existence check, which writes the table name into its raw
	 * SQL.
	 */
	private String TableName = "T_CourseVideoExamOptions";
	private static final String TAG = "CourseVideoExamOptionsDao";
	
	public CourseVideoExamOptionsDao(Context context) {
		this.context = context;
	}
	
	/**
	 * 将当前的视频问题选项添加至数据库
	 * @param option 当前课堂问题选项
	 */
	public void insertCourseVideoExamOptions(VideoOption option){
		// The existence query runs on its own connection, which is closed before the write opens
		// another.
		if (isContainExamOption(option)) {
			upDataCourseVideoExamOption(option);
		} else {
			ContactsDBHelper con = ContactsDBHelper.getInstance(context);
			SQLiteDatabase db = null;
			try {
				db = con.getWritable();
				db.beginTransaction();

				ContentValues values = new ContentValues();
				DBUtil.putContentValues(values, "que_id", option.getQue_id());
				DBUtil.putContentValues(values, "option_id", option.getId());
				DBUtil.putContentValues(values, "is_correct", option.getIs_correct());
				DBUtil.putContentValues(values, "is_other", option.getIs_other());
				DBUtil.putContentValues(values, "opt_text", option.getOpt_text());
				DBUtil.putContentValues(values, "order_sort", option.getOrder_sort());
				DBUtil.putContentValues(values, "score", option.getScore());

				long row = db.insert(TableName, null, values);
				LogerUtil.d(TAG, "插入第" + row + "行");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				LogerUtil.e(TAG, e.getMessage());
				e.printStackTrace();
			} finally {
				DBUtil.commitAndcloseQuietly(db);
				// Closed directly rather than through close(), so an exception from closing the
				// helper is not caught here.
				con.close();
			}
		}
	}
	
	/**
	 * 返回当前课堂中指定视频指定问题的所有选项列表
	 * @return List<videoOption>
	 */
	public List<VideoOption> getVideoOptionListByQueId(int que_id) {
		// Returned even after an error; an exception part-way through leaves the options read so
		// far in the list.
		List<VideoOption> optionDatas = new ArrayList<VideoOption>();
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = con.getReadable();
			// Rows come back in the database's own order; order_sort is loaded into each option
			// but not used for sorting here.
			cur = db.query(TableName, new String[] { "*" }, "que_id=?",
					new String[] { "" + que_id }, null, null, null);
			if (cur.moveToFirst()) {
				do {
					 VideoOption mVideoOption = new VideoOption();
					 mVideoOption.setId(cur.getInt(cur.getColumnIndex("option_id")));
					 // que_id comes from the argument, not from the row, since the query already
					 // filters on that value.
					 mVideoOption.setQue_id(que_id);
					 mVideoOption.setOpt_text(cur.getString(cur.getColumnIndex("opt_text")));
					 mVideoOption.setIs_other(cur.getString(cur.getColumnIndex("is_other")));
					 mVideoOption.setIs_correct(cur.getString(cur.getColumnIndex("is_correct")));
					 mVideoOption.setOrder_sort(cur.getInt(cur.getColumnIndex("order_sort")));
					 mVideoOption.setScore(cur.getInt(cur.getColumnIndex("score")));
					 
					 optionDatas.add(mVideoOption);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.closeCursor(cur);
			DBUtil.commitAndcloseQuietly(db);
			con.close();
		}
		return optionDatas;
	}

	/**
	 * 判断本地是否存在该选项
	 * @return
	 */
	public boolean isContainExamOption(VideoOption option) {
		boolean isContain = false;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = con.getReadableDatabase();
			// Both ids are concatenated into the SQL text; que_id 5 and option id 12 give "...
			// where que_id= 5 and option_id=12".
			cursor = db.rawQuery("select * from T_CourseVideoExamOptions where que_id= "+option.getQue_id()+" and option_id="+ option.getId(), null);
			if (cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			LogerUtil.e("Error", e, 7);
		} finally {
			DBUtil.closeCursor(cursor);
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		// Reached only on exception, so a failed check reports false and
		// insertCourseVideoExamOptions then takes the insert path.
		return isContain;
	}
	
	/**
	 * 用获取的选项信息更新数据库选项
	 * 
	 */
	public void upDataCourseVideoExamOption(VideoOption option){
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, "is_correct", option.getIs_correct());
			DBUtil.putContentValues(values, "is_other", option.getIs_other());
			DBUtil.putContentValues(values, "opt_text", option.getOpt_text());
			DBUtil.putContentValues(values, "order_sort", option.getOrder_sort());
			DBUtil.putContentValues(values, "score", option.getScore());
			// The two key columns are matched, not changed; only the five descriptive columns are
			// rewritten.
			db.update(TableName, values, "option_id=? AND que_id=?",
					new String[] { "" + option.getId(), ""+option.getQue_id()});
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

	private void close(ContactsDBHelper conn) {
		try {
			conn.close();
		} catch (Exception e) {
			LogerUtil.e("error", e, 7);
		}
	}

	/**
	 * 根据问题id删除指定选项
	 * @param que_id
	 */
	public void deleteOptionByQueId(int que_id) {
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritable();
			// Removes every option of the question; the count of deleted rows is only logged, not
			// returned.
			int row = db.delete(TableName, "que_id=?",new String[] { que_id+""});
			LogerUtil.d(TAG, "删除" + row + "行");
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

}
