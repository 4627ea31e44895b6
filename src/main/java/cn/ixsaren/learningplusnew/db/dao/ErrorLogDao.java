/*
 * Keeps an error log in T_ErrorLog through static methods that take the application context from
 * MyApplication.context. addLog appends one entry, getErrorLog reads all entries, and delete
 * clears the table. None of them catch exceptions, so a database failure reaches the caller after
 * the finally block has released the handle and helper.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.bean.ErrorLog;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ErrorLogDao {

	public static void addLog(String errInfo, int type) {
		MyApplication context = MyApplication.context;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getWritableDatabase();
			// The four values are bound as parameters in column order; the time is formatted from
			// the current Date, and EmpId is the application's employee id turned into text.
			String sql = "insert into T_ErrorLog (ErrorMessage, ErrTime, ExceptionType, EmpId) "
					+ "values (?, ?, ?, ?)";
			String currentDate = DateFormatUtil.getDefaultTime(new Date());
			db.execSQL(sql, new Object[] { errInfo, currentDate, type,
					context.getEmpId() + "" });
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
	}

	public static void delete() {
		MyApplication context = MyApplication.context;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		try {
			db = con.getReadableDatabase();
			// Removes every row, with no condition.
			String sql = "delete from T_ErrorLog";

			db.execSQL(sql);
		} finally {
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}

	}

	public static List<ErrorLog> getErrorLog() {
		MyApplication context = MyApplication.context;
		ContactsDBHelper con = ContactsDBHelper.getInstance(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ErrorLog> list = new ArrayList<ErrorLog>();
		try {
			db = con.getReadableDatabase();
			String sql = "select ErrorMessage, ErrTime, ExceptionType, EmpId from T_ErrorLog";
			cursor = db.rawQuery(sql, null);
			// Columns are read by position, 0 to 3, in the order of the select. Device code and
			// app version are not stored; they are filled in from the running application when the
			// log is read.
			while (cursor.moveToNext()) {
				ErrorLog mErrorLog = new ErrorLog();
				mErrorLog.setDn(context.getDeviceCode());
				mErrorLog.setErrorInfo(cursor.getString(0));
				mErrorLog.setErrorTime(cursor.getString(1));
				mErrorLog.setErrorType(cursor.getString(2));
				mErrorLog.setEmp_id(cursor.getString(3));
				mErrorLog.setAppVersion(MyApplication.version);
				list.add(mErrorLog);
			}
			DBUtil.closeCursor(cursor);
		} finally {
			DBUtil.closeCursor(cursor);
			DBUtil.commitAndcloseQuietly(db);
			close(con);
		}
		return list;
	}

	private static void close(ContactsDBHelper conn) {
		try {
			conn.close();
		} catch (Exception e) {
			LogerUtil.e("error", e, 7);
		}
	}
}
