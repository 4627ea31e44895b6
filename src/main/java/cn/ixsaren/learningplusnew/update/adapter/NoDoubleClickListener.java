package cn.ixsaren.learningplusnew.update.adapter;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a click coming within MIN_CLICK_DELAY_TIME of the last one it
 * passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
