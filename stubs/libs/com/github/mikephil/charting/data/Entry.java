// Stand-in for MPAndroidChart (com.github.mikephil.charting, com.github.PhilJay:MPAndroidChart:v3.0.3):
// a small working replacement written for this project; only the members the app calls.
package com.github.mikephil.charting.data;

/** One value of a chart: x is the bar's index, y its value. */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
