package cn.ixsaren.learningplusnew.imagepicker;

import android.content.Context;

import cn.ixsaren.learningplusnew.utils.UIUtil;

/**
 * Size helpers of the image picker.
 */
public class Utils {

    /** Cell size of the image grids: the screen width shared among the app's grid columns. */
    public static int getImageItemWidth(Context context) {
        return UIUtil.getImageItemWidth(context, UIUtil.getGridViewNumColumns(context));
    }
}
