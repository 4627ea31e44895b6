// Stand-in for MPAndroidChart (com.github.mikephil.charting, com.github.PhilJay:MPAndroidChart:v3.0.3):
// a small working replacement written for this project; only the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of the chart view the bars are drawn in (inside the axis labels). */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
