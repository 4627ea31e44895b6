// Stand-in for AndroidUtilCode (com.blankj.utilcode.util, com.blankj:utilcode:1.22.x): a small working
// replacement written for this project; only the members the app calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

public class KeyboardUtils {

    private static final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> sListeners = new WeakHashMap<>();
    /** The gap the system bars leave at the window's bottom while the keyboard is hidden. */
    private static int sBarsDelta;

    public interface OnSoftInputChangedListener {
        /** height: the keyboard's height in px, 0 when it is hidden. */
        void onSoftInputChanged(int height);
    }

    public static void showSoftInput(Activity activity) {
        InputMethodManager imm = inputMethodManager(activity);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
        } else if (keyboardHeight(activity.getWindow()) == 0) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Calls listener with the new height each time the keyboard opens, closes or changes size. */
    public static void registerSoftInputChangedListener(final Activity activity,
                                                        final OnSoftInputChangedListener listener) {
        unregisterSoftInputChangedListener(activity);
        final Window window = activity.getWindow();
        final int[] last = {keyboardHeight(window)};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = keyboardHeight(window);
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        sListeners.put(activity, layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = sListeners.remove(activity);
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Full-screen windows do not resize for the keyboard (Android issue 5497): pads the bottom of
     * the content by the keyboard's height instead, so the input stays visible.
     */
    public static void fixAndroidBug5497(Activity activity) {
        final Window window = activity.getWindow();
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        if (child == null) return;
        final int paddingBottom = child.getPaddingBottom();
        final int[] last = {keyboardHeight(window)};
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = keyboardHeight(window);
                if (height != last[0]) {
                    last[0] = height;
                    child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(),
                            paddingBottom + height);
                }
            }
        });
    }

    /**
     * How much of the window's bottom the keyboard covers. A gap no taller than the status and
     * navigation bars is the bars, not a keyboard, and counts as 0.
     */
    private static int keyboardHeight(Window window) {
        View decor = window.getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int delta = Math.abs(decor.getBottom() - visible.bottom);
        int bars = systemDimen("status_bar_height") + systemDimen("navigation_bar_height");
        if (delta <= bars) {
            sBarsDelta = delta;
            return 0;
        }
        return delta - sBarsDelta;
    }

    private static int systemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static InputMethodManager inputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
