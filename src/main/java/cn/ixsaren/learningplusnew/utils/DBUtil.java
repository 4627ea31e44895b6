/*
 * Static helpers around SQLite use: closing cursors, ending a transaction and closing its
 * database, mapping boxed values into ContentValues, and checking or creating tables through a
 * ContactsDBHelper. All methods except putContentValues catch exceptions and log them with
 * LogerUtil.e rather than throw. Callers therefore see false, or nothing, on failure.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.db.ContactsDBHelper;

/**
 * SQLite helpers for the DAOs.
 */
public class DBUtil {

    private static final String TAG = "DBUtil";

    public static void closeCursor(Cursor cursor) {
        // Skipping null and already-closed cursors lets this be called unconditionally from
        // finally blocks.
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                LogerUtil.e(TAG, e, 5);
            }
        }
    }

    /**
     * Ends an open transaction (it commits when the caller marked it successful, else rolls back)
     * and closes the database; errors are logged, never thrown.
     */
    public static void commitAndcloseQuietly(SQLiteDatabase db) {
        if (db == null) {
            return;
        }
        // Two separate try blocks, so a failure while ending the transaction still lets the
        // database be closed.
        try {
            if (db.isOpen() && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 5);
        }
        try {
            if (db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 5);
        }
    }

    /** Puts a column value by its type; a null value is left out. */
    public static void putContentValues(ContentValues values, String key, Object value) {
        if (value == null) {
            return;
        }
        // Each boxed type goes to its matching ContentValues.put overload, so the column keeps its
        // numeric, boolean or blob type instead of becoming text.
        if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Byte) {
            values.put(key, (Byte) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            // Any other type is stored as its toString() text; for example, a Character 'a' is
            // stored as "a".
            values.put(key, value.toString());
        }
    }

    public static boolean isTableExists(String tableName, ContactsDBHelper helper) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // The table name is passed as a bound argument, so it needs no quoting. count(*)
            // always yields exactly one row.
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            // An existing table gives a count of 1, so the result is true; a missing one gives 0,
            // so false. Any exception also gives false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 5);
            return false;
        } finally {
            // Runs on the normal return path too. Only the cursor is closed; the database stays
            // open for the helper to manage.
            closeCursor(cursor);
        }
    }

    /** Runs a CREATE TABLE statement. */
    public static void createTable(String createSql, ContactsDBHelper helper) {
        try {
            // Errors such as an existing table (for SQL without IF NOT EXISTS) are only logged, so
            // the caller cannot tell success from failure.
            helper.getWritableDatabase().execSQL(createSql);
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 5);
        }
    }
}
