/*
 * Stores welcome-screen image records in the T_WelcomeImgInfo table and reads them back as
 * TrainWelcomeImg objects. Each public method gets the shared ContactsDBHelper, opens a database,
 * does one query or change, and in finally closes the database through DBUtil and then the helper
 * through close, so no connection stays open between calls. Failures are logged and swallowed:
 * reads return what was collected so far, writes simply stop.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.TrainWelcomeImg;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeImgDao {

	private static final String TAG = "WelcomeImgDao";
	private Context context;

	public WelcomeImgDao(Context context) {
		super();
		this.context = context;
	}

	private static final String T_WelcomeImgInfo = "T_WelcomeImgInfo";
	private static final String IMGURL = "imgUrl";
	private static final String TARGETURL = "targetUrl";
	private static final String STAY = "stay";
	private static final String SAVEPATH = "savePath";
	/**
	 * Holds the row count from the latest deleteAllWelcomeImgs call, which is what that method
	 * returns.
	 */
	private int delete;

	public List<TrainWelcomeImg> getAllWelcomeImgs() {
		Cursor cur = null;
		SQLiteDatabase db = null;
		List<TrainWelcomeImg> imgInfos = new ArrayList<TrainWelcomeImg>();
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		try {
			db = con.getReadable();

			// Selects every row with no filter or ordering, so records come back in whatever order
			// SQLite returns them.
			cur = db.query(T_WelcomeImgInfo, new String[] { "*" }, null, null,
					null, null, null);
			// An empty table skips the loop and returns an empty list, never null.
			if (cur.moveToFirst()) {

				do {
					TrainWelcomeImg imgInfo = new TrainWelcomeImg();
					imgInfo.setImgUrl(cur.getString(cur
							.getColumnIndex(IMGURL)));

					imgInfo.setTargetUrl(cur.getString(cur
							.getColumnIndex(TARGETURL)));

					imgInfo.setStay((cur.getInt(cur.getColumnIndex(STAY))));

					imgInfo.setSavePath(cur.getString(cur
							.getColumnIndex(SAVEPATH)));

					imgInfos.add(imgInfo);

				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			// If an error happens part way through, rows already added stay in the returned list.
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.closeCursor(cur);
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		return imgInfos;
	}

	public void insertWelcomeImg(TrainWelcomeImg imgInfo) {
		if (imgInfo == null) {
			return;
		}
		SQLiteDatabase db = null;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		try {
			db = con.getWritable();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// The image URL is normalised by TrainCommenUtils.getUrl before it is stored, and
			// updataWelcomeImgSavepath matches against this stored form.
			DBUtil.putContentValues(values, IMGURL,
					TrainCommenUtils.getUrl(imgInfo.getImgUrl()));
			DBUtil.putContentValues(values, TARGETURL, imgInfo.getTargetUrl());
			DBUtil.putContentValues(values, STAY, imgInfo.getStay());
			DBUtil.putContentValues(values, SAVEPATH, imgInfo.getSavePath());

			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; that
			// value is what the log line prints.
			long insert = db.insert(T_WelcomeImgInfo, null, values);
			LogerUtil.d(TAG, "插入第" + insert + "行");
			// The transaction is marked successful only if no step above threw.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

	public int deleteAllWelcomeImgs() {
		SQLiteDatabase db = null;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		try {
			db = con.getWritable();
			// A null where clause removes every row; the number deleted is kept in the field.
			delete = db.delete(T_WelcomeImgInfo, null, null);
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		return delete;
	}

	public void updataWelcomeImgSavepath(String imgUrl, String savePath) {
		SQLiteDatabase db = null;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		try {
			db = con.getWritable();
			ContentValues values = new ContentValues();
			DBUtil.putContentValues(values, SAVEPATH, savePath);
			// Only rows whose imgUrl equals the argument exactly are changed; no match changes
			// nothing and raises no error.
			db.update(T_WelcomeImgInfo, values, "imgUrl=?",
					new String[] { imgUrl });
		} catch (Exception e) {
			LogerUtil.e(TAG, e.getMessage());
			e.printStackTrace();
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

	/**
	 * A failure while closing the helper is logged rather than thrown, so it cannot hide the
	 * calling method's result.
	 */
	private void close(ContactsDBHelper conn) {
		try {
			conn.close();
		} catch (Exception e) {
			LogerUtil.e("error", e, 7);
		}
	}
}
