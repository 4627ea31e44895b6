// Stand-in for MPAndroidChart (com.github.mikephil.charting, com.github.PhilJay:MPAndroidChart:v3.0.3):
// a small working replacement written for this project; only the members the app calls.
package com.github.mikephil.charting.components;

/** The axis an {@link com.github.mikephil.charting.formatter.IAxisValueFormatter} labels. */
public class AxisBase {
}
