/*
 * Thin subclass of MyControllerWindow that forwards its constructors and adds one passing a
 * MODE_TYPE to setDisplayModeType once the base constructor has run.
 */
package cn.ixsaren.learningplusnew.controller;

import android.content.Context;

public class TrainControllerPopWindow extends MyControllerWindow {

    public TrainControllerPopWindow(Context context) {
        super(context);
    }

    public TrainControllerPopWindow(Context context, int width, int height) {
        super(context, width, height);
    }


    /**
     * 根据不同videoSource,对不同类型数据进行适配
     */
    public TrainControllerPopWindow(Context ctx, MODE_TYPE type) {
        super(ctx);
        setDisplayModeType(type);
    }

}
