// Stand-in for MPAndroidChart (com.github.mikephil.charting, com.github.PhilJay:MPAndroidChart:v3.0.3):
// a small working replacement written for this project; only the members the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Text of an axis label; for the x axis of a bar chart, value is the bar's index. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
