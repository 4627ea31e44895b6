/*
 * Reuses CourseControllerWindow unchanged, adding one constructor that applies an online, offline
 * or live display mode once the base window is built.
 */
package cn.ixsaren.learningplusnew.controller;

import android.content.Context;

public class CourseTrainControllerPopWindow extends CourseControllerWindow {

    public CourseTrainControllerPopWindow(Context context) {
        super(context);
    }

    public CourseTrainControllerPopWindow(Context context, int width, int height) {
        super(context, width, height);
    }


    /**
     * 根据不同videoSource,对不同类型数据进行适配
     */
    public CourseTrainControllerPopWindow(Context ctx, MODE_TYPE type) {
        super(ctx);
        // Must follow super, as the views it toggles exist only afterwards.
        setDisplayModeType(type);
    }

}
