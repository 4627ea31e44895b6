package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Adapter;
import android.widget.RadioButton;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * UI helpers shared by the screens.
 */
public class UIUtil {

    public static Context getContext() {
        return MyApplication.context;
    }

    /**
     * Rounded rectangle: stroke of strokeWidth dp in strokeColor, filled with fillColor, corner
     * radius in dp.
     */
    public static GradientDrawable getShapeBg(int strokeWidth, int strokeColor, int fillColor, float radius) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm)),
                strokeColor);
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, dm));
        return drawable;
    }

    /** Columns for image and menu grids: about one per inch of screen width, at least 4. */
    public static int getGridViewNumColumns(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(4, dm.widthPixels / Math.max(1, dm.densityDpi));
    }

    /** Width of one grid cell for numColumns columns 2 dp apart across the screen. */
    public static int getImageItemWidth(Context context, int numColumns) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int cols = Math.max(1, numColumns);
        int columnSpace = (int) (2 * dm.density);
        return (dm.widthPixels - columnSpace * (cols - 1)) / cols;
    }

    public static int getSmallestScreenWithDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * Paging mode after loading currentPage of totPage: on the last page only pull-down refresh
     * is left and the no-more footer shows; before it, pull-up loads the next page.
     */
    public static void selectorMode(int currentPage, int totPage, PullToRefreshListView listView) {
        if (currentPage >= totPage) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.isShowNoMoreView(true);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.isShowNoMoreView(false);
        }
    }

    /** Scrolls the list to its first row when it is shown and has rows. */
    public static void setSelectionTop(PullToRefreshListView listView, Adapter adapter) {
        if (listView.getVisibility() == View.VISIBLE && adapter != null && adapter.getCount() > 0) {
            listView.getRefreshableView().setSelection(0);
        }
    }

    /**
     * Right-hand arrow of a filter tab: up (the theme's course_up.png when a theme is set) while
     * checked, down otherwise.
     */
    public static void setRightRBSelector(RadioButton rb, Activity activity) {
        Drawable up = ImgResourceUtil.getBackGrounDrawable(activity, "course_up.png", 0);
        if (up == null) {
            up = activity.getResources().getDrawable(R.drawable.course_up);
        }
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked}, up);
        selector.addState(new int[]{}, activity.getResources().getDrawable(R.drawable.course_down));
        rb.setCompoundDrawablesWithIntrinsicBounds(null, null, selector, null);
    }

    /**
     * Alert dialog. Button texts are string resources; -1 leaves a button out. The listener gets
     * the pressed button (DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL).
     */
    public static AlertDialog showDialog(Context context, DialogInterface.OnClickListener listener, int titleId,
                                         String message, int positiveId, int negativeId, int neutralId,
                                         boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleId != -1) {
            builder.setTitle(titleId);
        }
        builder.setMessage(message);
        if (positiveId != -1) {
            builder.setPositiveButton(positiveId, listener);
        }
        if (negativeId != -1) {
            builder.setNegativeButton(negativeId, listener);
        }
        if (neutralId != -1) {
            builder.setNeutralButton(neutralId, listener);
        }
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
