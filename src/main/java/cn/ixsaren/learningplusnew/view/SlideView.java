package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row whose hidden right-hand part is revealed by a sideways drag: the same view as
 * {@link SwipeMenuView}, but it can also be driven by touches handed in from outside with
 * onRequireTouchEvent, and it reports its state to an OnSlideListener.
 */
public class SlideView extends SwipeMenuView {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        /** status: SLIDE_STATUS_OFF (0, hidden) or SLIDE_STATUS_ON (2, shown). */
        void onSlide(View view, int status);
    }

    private OnSlideListener mOnSlideListener;

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    /** Handles a touch event given by the owner of this view (e.g. from its OnTouchListener). */
    public void onRequireTouchEvent(MotionEvent event) {
        handleTouch(event);
    }

    @Override
    protected void onMenuStateChanged(boolean open) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
        }
    }
}
