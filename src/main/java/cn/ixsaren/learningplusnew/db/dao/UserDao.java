/*
 * Stores the logged-in user in T_Users, passing most fields through SimpleCrypto.encrypt on write
 * and SimpleCrypto.decrypt on read, while AvatarUrl and Sex stay plain. The rows string fixes a
 * column order, and initUser reads each field by its position in that order. addLoginUser removes
 * all existing rows only when getCurrentUser finds one with State 1 and IsActive 1, then inserts
 * the new user with both flags set to 1. dsiableUser sets State to 0, which hides the user from
 * getCurrentUser but not from getTopUser or getUserByEmpId. Each database method opens its own
 * database from the ContactsDBHelper singleton and closes it before returning.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SimpleCrypto;

import java.util.Date;

public class UserDao {
    private Context context;

    public UserDao(Context context) {
        this.context = context;
    }

    /**
     * Fourteen columns at positions 0 to 13: EmpId 0, UserName 1, UserId 2, AvatarUrl 3, Rank 4,
     * SessionId 5, State 6, IsActive 7, CreateTime 8, UpdateTime 9, LoginEmail 10, FullName 11,
     * Mobile 12, Sex 13. The insert's placeholders and initUser's indices follow this order.
     */
    private static String rows = "EmpId, UserName, UserId, AvatarUrl, Rank, SessionId, State, IsActive, CreateTime, UpdateTime, LoginEmail,FullName,Mobile,Sex";

    public void addLoginUser(User addUser) {

        ContactsDBHelper con = ContactsDBHelper.getInstance(context);

        SQLiteDatabase db = null;
        try {
            // getCurrentUser and deleteUser each open and close their own database before this
            // method opens the writable one. A row left with State 0 by dsiableUser is not found
            // here, so it survives and the table then holds two rows.
            User user = getCurrentUser();
            //如果user存在的话，先删除
            if (null != user){
                deleteUser();
            }
            db = con.getWritableDatabase();
            // CreateTime and UpdateTime get the same millisecond value; getTopUser orders rows by
            // UpdateTime.
            Long date = new Date().getTime();
            db.execSQL(
                    "insert into T_Users (" + rows + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?,?,?,?)",
                    new Object[]{
                            SimpleCrypto.encrypt(addUser.getEmp_id()),
                            SimpleCrypto.encrypt(addUser.getUserName()),
                            SimpleCrypto.encrypt(addUser.getUserId()),
                            addUser.getAvatarUrl(),
                            SimpleCrypto.encrypt(addUser.getRank()),
                            SimpleCrypto.encrypt(addUser.getSessionId()), 1, 1,
                            date, date,
                            SimpleCrypto.encrypt(addUser.getEmail()),
                            SimpleCrypto.encrypt(addUser.getFullName()),
                            SimpleCrypto.encrypt(addUser.getMobile()),
                            addUser.getSex()
                    });
        } catch (Exception e) {
            LogerUtil.e("Error", e, 7);
        } finally {

            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    public boolean updateUserInfo(Long empId, String userId, String userName, String avatarUrl, String rank) {
        // empId is turned into text, for example 1001 becomes "1001". It is then passed through
        // SimpleCrypto.encrypt, as addLoginUser does for EmpId, before being used in the where
        // clause.
        String EmpId = "" + empId;
        if (TextUtils.isEmpty(EmpId)) {
            return false;
        }

        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritableDatabase();
            Long date = new Date().getTime();
            ContentValues cValues = new ContentValues();
            cValues.put("UserId", SimpleCrypto.encrypt(userId));
            cValues.put("UserName", SimpleCrypto.encrypt(userName));
            cValues.put("AvatarUrl", avatarUrl);
            cValues.put("Rank", SimpleCrypto.encrypt(rank));
            cValues.put("UpdateTime", date);
            // The count returned by update is not checked, so true is returned even when no row
            // has that EmpId; false comes only from an exception.
            db.update("T_Users", cValues, "EmpId = ?", new String[]{SimpleCrypto.encrypt(EmpId)});
            return true;
        } catch (Exception e) {
            LogerUtil.e("Error", e, 7);
        } finally {

            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
        return false;
    }

    public User getCurrentUser() {
        User user = null;
        ContactsDBHelper helper = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getReadableDatabase();
            // Takes only the first row with State 1 and IsActive 1, and returns null when there is
            // none or the query fails. moveToNext on a new cursor moves to its first row.
            cursor = db.rawQuery("select " + rows + " from T_Users where State = 1 and IsActive = 1", null);
            if (cursor.moveToNext()) {
                user = initUser(cursor);
            }
            DBUtil.closeCursor(cursor);
        } catch (Exception e) {
            LogerUtil.e("Error", e, 7);
        } finally {
            DBUtil.closeCursor(cursor);
            DBUtil.commitAndcloseQuietly(db);
            close(helper);
        }

        return user;
    }

    public User getTopUser() {
        User user = null;
        ContactsDBHelper helper = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getReadableDatabase();
            // Ignores State, so a user disabled by dsiableUser is still returned; the row with the
            // newest UpdateTime comes first.
            cursor = db.rawQuery("select " + rows + " from T_Users where IsActive = 1 order by UpdateTime desc", null);
            if (cursor.moveToNext()) {
                user = initUser(cursor);
            }
            DBUtil.closeCursor(cursor);
        } catch (Exception e) {
            LogerUtil.e("Error", e, 7);
        } finally {
            DBUtil.closeCursor(cursor);
            DBUtil.commitAndcloseQuietly(db);
            close(helper);
        }

        return user;
    }

    public void dsiableUser() {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        try {
            SQLiteDatabase db = con.getReadableDatabase();
            // Sets State to 0 on every active row, after which getCurrentUser returns null until
            // addLoginUser inserts a new row.
            db.execSQL("update T_Users Set State = 0 WHERE IsActive = 1");
        } catch (Exception e) {
            LogerUtil.e("error", e, 7);
        } finally {
            close(con);
        }
    }

    /**
     * 删除所有数据
     */
    public void deleteUser() {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getReadableDatabase();
            // A null where clause removes every row, not only the current user.
            db.delete("T_Users", null, null);
        } catch (Exception e) {
            LogerUtil.e("error", e, 7);
        } finally {

            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     * 通过EmpId 更新用户头象
     */
    public boolean updateAvatarUrlByEmpId(String avatarUrl, String empId) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            // EmpId is passed through SimpleCrypto.encrypt before being compared with the stored
            // column, while the new avatarUrl is stored unencrypted, as addLoginUser stores it.
            // Returns true whenever execSQL does not throw, even if no row matched.
            String s = SimpleCrypto.encrypt(empId);
            db = con.getReadableDatabase();
            db.execSQL("update T_Users Set AvatarUrl = ? WHERE EmpId = ?", new Object[]{avatarUrl, s});
            return true;
        } catch (Exception e) {
            LogerUtil.e("error", e, 7);
        } finally {

            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
        return false;
    }

    private void close(ContactsDBHelper conn) {
        try {
            conn.close();
        } catch (Exception e) {
            LogerUtil.e("error", e, 7);
        }
    }

    public User initUser(Cursor cursor) {
        User user = new User();
        try {
            // Indices follow the rows order; positions 8 and 9, the timestamps, are not read. Any
            // exception stops filling the User, which is then returned partly filled rather than
            // null.
            user.setEmp_id(SimpleCrypto.decrypt(cursor.getString(0)));
            user.setUserName(SimpleCrypto.decrypt(cursor.getString(1)));
            user.setUserId(SimpleCrypto.decrypt(cursor.getString(2)));
            user.setAvatarUrl(cursor.getString(3));
            user.setRank(SimpleCrypto.decrypt(cursor.getString(4)));
            user.setSessionId(SimpleCrypto.decrypt(cursor.getString(5)));
            // State is set to 1 without reading column 6.
            user.setState(1L);
            user.setIsActive(cursor.getLong(7));
            user.setEmail(SimpleCrypto.decrypt(cursor.getString(10)));
            user.setFullName(SimpleCrypto.decrypt(cursor.getString(11)));
            user.setMobile(SimpleCrypto.decrypt(cursor.getString(12)));
            String sex = cursor.getString(13);
            user.setSex(sex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }


    public User getUserByEmpId(String empId) {
        // Returns null when no row has this EmpId or the query fails.
        User user = null;
        ContactsDBHelper helper = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = helper.getReadableDatabase();
            // select * relies on the table's own column order matching rows. The argument is
            // encrypted to match the form addLoginUser stores.
            cursor = db.rawQuery("select * from T_Users where EmpId = ?", new String[]{SimpleCrypto.encrypt(empId)});
            if (cursor.moveToNext()) {
                user = initUser(cursor);
            }
            DBUtil.closeCursor(cursor);
        } catch (Exception e) {
            LogerUtil.e("Error", e, 7);
        } finally {
            DBUtil.closeCursor(cursor);
            DBUtil.commitAndcloseQuietly(db);
            close(helper);
        }

        return user;
    }
}
