// Stand-in for ImmersionBar (com.gyf.barlibrary:barlibrary 2.x): a small working replacement written for this
// project; only the members the app calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Immersive status bar: the window draws under a transparent status bar (API 19+), optionally with
 * dark status bar icons; navigation bar colour; keyboard handling for such windows.
 */
public class ImmersionBar {

    /** Title views already padded by setTitleBar. */
    private static final Map<View, Boolean> sPaddedTitleBars = new WeakHashMap<>();

    private final Activity mActivity;
    private final Window mWindow;

    private boolean mStatusBarDarkFont;
    private float mStatusBarAlpha;
    private Integer mNavigationBarColor;
    private boolean mKeyboardEnable;
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardListener;

    private ImmersionBar(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null");
        }
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Dark status bar icons (API 23+). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * Dark status bar icons; where the system cannot draw them (below API 23) the status bar gets a
     * black shade of the given alpha (0..1) instead, so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mStatusBarDarkFont = isDarkFont;
        mStatusBarAlpha = isDarkFont ? Math.max(0f, Math.min(1f, statusAlpha)) : 0f;
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        mNavigationBarColor = ContextCompat.getColor(mActivity, navigationBarColor);
        return this;
    }

    /**
     * Whether the navigation bar colour is applied on API 19-20. Those versions cannot colour it
     * directly, and this stand-in leaves it to the system there, so the call has no effect.
     */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    /** Keeps focused inputs above the soft keyboard although the window draws under the status bar. */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public void init() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = mWindow.getDecorView();
            int flags = decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            boolean darkIcons = mStatusBarDarkFont && sdk >= Build.VERSION_CODES.M;
            if (sdk >= Build.VERSION_CODES.M) {
                flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            float alpha = darkIcons ? 0f : mStatusBarAlpha;
            mWindow.setStatusBarColor(Color.argb(Math.round(alpha * 255), 0, 0, 0));
            if (mNavigationBarColor != null) {
                mWindow.setNavigationBarColor(mNavigationBarColor);
            }
        } else if (sdk >= Build.VERSION_CODES.KITKAT) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (mKeyboardEnable) {
            enableKeyboard();
        } else {
            removeKeyboardListener();
        }
    }

    public void destroy() {
        removeKeyboardListener();
    }

    private void enableKeyboard() {
        int mode = mWindow.getAttributes().softInputMode;
        mWindow.setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (mKeyboardListener != null) {
            return;
        }
        final View decor = mWindow.getDecorView();
        mKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect mVisible = new Rect();
            private final int[] mLocation = new int[2];

            @Override
            public void onGlobalLayout() {
                ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
                if (content == null || content.getChildCount() == 0) {
                    return;
                }
                View child = content.getChildAt(0);
                decor.getWindowVisibleDisplayFrame(mVisible);
                content.getLocationOnScreen(mLocation);
                int covered = mLocation[1] + content.getHeight() - mVisible.bottom;
                // Less than a fifth of the screen is a bar, not a keyboard.
                int padding = covered > decor.getHeight() / 5 ? covered : 0;
                if (child.getPaddingBottom() != padding) {
                    child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), padding);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardListener);
    }

    @SuppressWarnings("deprecation")
    private void removeKeyboardListener() {
        if (mKeyboardListener != null) {
            mWindow.getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mKeyboardListener);
            mKeyboardListener = null;
        }
    }

    /** Moves the title bar's content below the status bar the window draws under (API 19+). */
    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || sPaddedTitleBars.containsKey(view)) {
            return;
        }
        sPaddedTitleBars.put(view, Boolean.TRUE);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return activity.getResources().getDimensionPixelSize(id);
        }
        return Math.round(24 * activity.getResources().getDisplayMetrics().density);
    }
}
