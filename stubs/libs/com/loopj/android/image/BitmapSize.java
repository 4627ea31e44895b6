// Stand-in for smart-image-view (com.loopj.android:android-smart-image-view, modified copy): a small working
// replacement written for this project; only the members the app calls.
package com.loopj.android.image;

/** Largest width and height a decoded bitmap should have. */
public class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
