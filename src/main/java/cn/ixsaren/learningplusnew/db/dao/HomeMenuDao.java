/*
 * Stores home menu entries for each user in T_HomeMenu. addHomeMenu inserts an entry only when no
 * row with the same fn_key and userId exists, so a stored entry is left as it is rather than
 * updated; addHomeMenuDatas applies this to a whole list. getHomeMenuDatasByUserId returns a
 * user's entries sorted by position. updataHomeMenuPosition moves one entry, matched by title and
 * userId, and deleteAllHomeMenuByUserId clears all of a user's entries. Each data method gets its
 * own handle from ContactsDBHelper and closes it in a finally block.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.HomeMenu;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuDao {

    private Context context;
    private static final String TAG = "HomeMenuDao";


    public HomeMenuDao(Context context) {
        this.context = context;
    }

    /**
     * Each entry goes through addHomeMenu separately, so each one opens and closes its own
     * database handles, and a failure logged inside addHomeMenu does not stop the rest of the
     * list.
     */
    public void addHomeMenuDatas(List<HomeMenu> datas) {
        for (HomeMenu mHomeMenu : datas) {
            addHomeMenu(mHomeMenu);
        }
    }

    /**
     * @description 增加首页menu
     * @param mHomeMenu
     */
    public void addHomeMenu(HomeMenu mHomeMenu) {

        // When a row for this fn_key and userId already exists, the call does nothing: changed
        // fields such as title or position are not written.
        if (isContainHomeMenu(mHomeMenu)) {


        } else {
            ContactsDBHelper con = ContactsDBHelper.getInstance(context);
            SQLiteDatabase db = null;
            try {
                db = con.getWritable();

                db.beginTransaction();

                ContentValues values = new ContentValues();

                DBUtil.putContentValues(values, "title", mHomeMenu.getTitle());
                DBUtil.putContentValues(values, "picUrl", mHomeMenu.getPicUrl());

                DBUtil.putContentValues(values, "targetKey", mHomeMenu.getTargetKey());
                DBUtil.putContentValues(values, "webUrl",
                        mHomeMenu.getWebUrl());
                DBUtil.putContentValues(values, "icon", mHomeMenu.getIcon());

                DBUtil.putContentValues(values, "position", mHomeMenu.getPosition());
                DBUtil.putContentValues(values, "userId", mHomeMenu.getUserId());

                DBUtil.putContentValues(values, "fn_key", mHomeMenu.getFn_key());

                LogerUtil.d(TAG, "userId=" + mHomeMenu.getUserId());

                //nullColumnHack：当某些行为空，并且你要向表中插入一行所有的列都为空的行时，必须给其他某列明确指定null值，否则SQL语法错误。它是一个列名。

                long x = db.insert("T_HomeMenu", null, values);

                // x is the row ID returned by insert, or -1 if nothing was written.
                LogerUtil.d("T_HomeMenu", "插入第" + x + "行");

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
     * @description 通过userId查询首页menu
     */
    public List<HomeMenu> getHomeMenuDatasByUserId(String userId) {

        // Comes back empty for a user with no entries, and partly filled if mapping throws part
        // way through.
        List<HomeMenu> list = new ArrayList<HomeMenu>();
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;

        try {

            db = con.getReadable();

            // The orderBy "position" sorts in ascending order, so the list follows menu order:
            // stored positions 2, 0, 1 come back as 0, 1, 2.
            cur = db.query("T_HomeMenu",
                    new String[]{"*"}, "userId=?",
                    new String[]{userId + ""}, null, null,  "position");
            if (cur.moveToFirst()) {

                do {

                    HomeMenu mHomeMenu = new HomeMenu();

                    mHomeMenu.setTitle(cur.getString(cur.getColumnIndex("title")));

                    mHomeMenu.setPicUrl(cur.getString(cur.getColumnIndex("picUrl")));

                    mHomeMenu.setTargetKey(cur.getString(cur.getColumnIndex("targetKey")));

                    mHomeMenu.setWebUrl(cur.getString(cur.getColumnIndex("webUrl")));

                    mHomeMenu.setIcon(cur.getInt(cur.getColumnIndex("icon")));

                    int position = cur.getInt(cur.getColumnIndex("position"));
                    mHomeMenu.setPosition(position);

                    mHomeMenu
                            .setUserId(cur.getString(cur.getColumnIndex("userId")));

                    mHomeMenu
                            .setFn_key(cur.getString(cur.getColumnIndex("fn_key")));

                    list.add(mHomeMenu);

                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cur);
            close(con);
        }
        return list;
    }

    /**
     * Binds fn_key and userId as query arguments. A null in either one makes the query throw; the
     * catch reports this as false, and addHomeMenu then goes on to insert.
     */
    public boolean isContainHomeMenu(HomeMenu mHomeMenu) {
        SQLiteDatabase db = null;

        ContactsDBHelper con = ContactsDBHelper.getInstance(context);

        boolean isContain = false;

        Cursor cursor = null;

        try {
            db = con.getReadableDatabase();
            cursor = db.query("T_HomeMenu",
                    null, "fn_key=? And userId=?",
                    new String[]{mHomeMenu.getFn_key(), mHomeMenu.getUserId()}, null,
                    null, null);

            // Any count above zero gives true, so several matching rows count the same as one.
            if (cursor != null && cursor.getCount() > 0) {
                isContain = true;
            } else {
                isContain = false;
            }
            DBUtil.closeCursor(cursor);
        } catch (Exception e) {
            LogerUtil.e("Error", e, 7);
            return isContain;
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cursor);
            close(con);
        }
        return isContain;
    }

    /**
     * Maps the cursor's current row without moving the cursor, so the caller must position it
     * first; it reads the same columns as getHomeMenuDatasByUserId. A failure part way through is
     * printed, and the partly filled object is still returned.
     */
    public HomeMenu initHome(Cursor cur) {


        HomeMenu mHomeMenu = new HomeMenu();
        try {

            mHomeMenu.setTitle(cur.getString(cur.getColumnIndex("title")));

            mHomeMenu.setPicUrl(cur.getString(cur.getColumnIndex("picUrl")));

            mHomeMenu.setTargetKey(cur.getString(cur.getColumnIndex("targetKey")));

            mHomeMenu.setWebUrl(cur.getString(cur.getColumnIndex("webUrl")));

            mHomeMenu.setIcon(cur.getInt(cur.getColumnIndex("icon")));

            int position = cur.getInt(cur.getColumnIndex("position"));
            mHomeMenu.setPosition(position);

            mHomeMenu
                    .setUserId(cur.getString(cur.getColumnIndex("userId")));

            mHomeMenu
                    .setFn_key(cur.getString(cur.getColumnIndex("fn_key")));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHomeMenu;
    }

    /**
     *
     *@description 更新指定userId的首页Menu的位置
     *@param title
     *@param userId
     *@param newPosition
     *
     */
    public void updataHomeMenuPosition(String title, String userId, int newPosition) {


        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        LogerUtil.d(TAG, "title=" + title + ",userId=" + userId + ",newPosition=" + newPosition);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();

            ContentValues values = new ContentValues();

            DBUtil.putContentValues(values, "position", newPosition);


            // Rows are matched on title, not fn_key, so two entries of one user that share a title
            // both get newPosition.
            db.update("T_HomeMenu", values, "title=? AND userId=?", new String[]{title, userId});

        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
    }

    /**
     *
     *@description 删除指定userId的所有homeMenu
     *@param userId
     *
     */
    public int  deleteAllHomeMenuByUserId(String userId) {

        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        // -1 remains only when the delete did not complete, so callers can tell a failure from 0,
        // which means the user had no rows.
        int x = -1;
        SQLiteDatabase db = null;

        try {

            db = con.getWritable();

            x = db.delete("T_HomeMenu", "userId=?", new String[]{userId});

            LogerUtil.d(TAG, "删除" + x + "行");


        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            close(con);
        }
        return x;


    }



    /**
     * Exceptions from closing the helper are logged and not rethrown, so they cannot escape the
     * finally blocks.
     */
    private void close(ContactsDBHelper conn) {

        try {
            conn.close();
        } catch (Exception e) {
            LogerUtil.e("error", e, 7);
        }
    }

}
