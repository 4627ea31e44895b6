// Stand-in for smart-image-view (com.loopj.android:android-smart-image-view, modified copy): a small working
// replacement written for this project; only the members the app calls.
package com.loopj.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes bitmaps sampled down to roughly fit a maximum size. */
public class BitmapDecoder {

    private BitmapDecoder() {
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, BitmapSize maxSize, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        prepare(options, maxSize, config);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    static Bitmap decodeSampledBitmapFromByteArray(byte[] data, BitmapSize maxSize, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        prepare(options, maxSize, config);
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static void prepare(BitmapFactory.Options options, BitmapSize maxSize, Bitmap.Config config) {
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSize);
        options.inJustDecodeBounds = false;
        if (config != null) {
            options.inPreferredConfig = config;
        }
    }

    /** Largest power of two that keeps both sides at or above the requested size. */
    private static int calculateInSampleSize(int width, int height, BitmapSize maxSize) {
        if (maxSize == null || maxSize.getWidth() <= 0 || maxSize.getHeight() <= 0 || width <= 0 || height <= 0) {
            return 1;
        }
        int sample = 1;
        while (width / (sample * 2) >= maxSize.getWidth() && height / (sample * 2) >= maxSize.getHeight()) {
            sample *= 2;
        }
        return sample;
    }
}
