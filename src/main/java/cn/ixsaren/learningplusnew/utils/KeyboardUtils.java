/*
 * Hides, shows or toggles the soft keyboard through the InputMethodManager obtained from the given
 * context. The delayed variants use 200 ms by default. They pass the delay to DelayTask and put
 * the keyboard call in its runOnUiThread override.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 * @ClassName: KeyboardUtils
 *
 */
public class KeyboardUtils {
    /**
     * 收起键盘
     * 
     * @param ctx
     *            activity上下文
     * @param v
     *            焦点控件
     */
    public static void hideKeyBoard(Context ctx, View v) {
        // A null context returns quietly instead of failing on getSystemService.
        if (ctx == null) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token; without a view nothing is hidden.
        if (v != null && inputMgr.isActive()) {
            inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 延时调起键盘
     * @param ctx
     */
    public static void showKeyBoardDelay(final Context ctx) {
        // Default delay of 200 ms, the same as toggleKeyBoard.
        showKeyBoardDelay(ctx, 200);
    }

    /**
     * 延时调起键盘
     * @param ctx
     * @param delayTime
     */
    public static void showKeyBoardDelay(final Context ctx, long delayTime) {

        new DelayTask() {

            @Override
            protected void runOnUiThread() {
                if (ctx != null) {
                    InputMethodManager imm = (InputMethodManager) ctx
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示或者隐藏输入法
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }

        }.execute(delayTime);
    }

    /**
     * 弹出键盘
     * 
     * @param ctx
     */
    public static void showKeyBoard(final Context ctx) {
        // Same call as the delayed version but made at once on the caller's thread.
        if (ctx != null) {
            InputMethodManager imm = (InputMethodManager) ctx
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 显示或者隐藏输入法
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 收起/弹出键盘
     * 
     * @param ctx
     */
    public static void toggleKeyBoard(Context ctx) {
        toggleKeyBoard(ctx, 200);
    }

    /**
     * 收起/弹出键盘
     * @param ctx
     * @param delayTime
     */
    public static void toggleKeyBoard(final Context ctx, long delayTime) {
        // Unlike the show methods, this uses HIDE_NOT_ALWAYS when toggling.
        new DelayTask() {

            @Override
            protected void runOnUiThread() {
                if (ctx != null) {
                    InputMethodManager imm = (InputMethodManager) ctx
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示或者隐藏输入法
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

        }.execute(delayTime);
    }
}
