// Stand-in for smart-image-view (com.loopj.android:android-smart-image-view, modified copy): a small working
// replacement written for this project; only the members the app calls.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** ImageView that loads its picture from a URL (or local file path) in the background. */
public class SmartImageView extends ImageView {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    private SmartImageTask currentTask;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null, null);
    }

    public void setImageUrl(String url, SmartImageTask.OnCompleteListener completeListener) {
        setImageUrl(url, null, completeListener);
    }

    public void setImageUrl(String url, BitmapSize size) {
        setImageUrl(url, size, null);
    }

    private void setImageUrl(String url, BitmapSize size, final SmartImageTask.OnCompleteListener completeListener) {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        if (url == null || url.trim().length() == 0) {
            if (completeListener != null) {
                completeListener.onComplete();
            }
            return;
        }
        url = url.trim();
        if (size == null) {
            // No size asked for: nothing larger than the screen is needed.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            size = new BitmapSize(dm.widthPixels, dm.heightPixels);
        }
        Bitmap cached = SmartImageTask.cached(url, size);
        if (cached != null) {
            setImageBitmap(cached);
            if (completeListener != null) {
                completeListener.onComplete();
            }
            return;
        }
        currentTask = new SmartImageTask(url, size, new SmartImageTask.OnCompleteHandler() {
            @Override
            public void onComplete(Bitmap bitmap) {
                currentTask = null;
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        POOL.execute(currentTask);
    }
}
