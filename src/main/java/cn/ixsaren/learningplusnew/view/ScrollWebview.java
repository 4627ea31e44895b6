package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * WebView for pages shown inside other scrolling views: while the page itself can still scroll in
 * the dragged direction it keeps the gesture, and gives it back to its parents at the page's edge.
 */
public class ScrollWebview extends WebView {

    public ScrollWebview(Context context) {
        super(context);
    }

    public ScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        ViewParent parent = getParent();
        if (parent != null && (clampedX || clampedY)) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }
}
