package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows (for use inside a list row or ScrollView). A tap on
 * empty grid space, where there is no cell, can be reported through OnTouchInvalidPositionListener.
 */
public class MyGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        /** Returns true when the touch was consumed. */
        boolean onTouchInvalidPosition(int position);
    }

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPosListener != null && isEnabled()
                && event.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position == INVALID_POSITION) {
                super.onTouchEvent(event);
                return mTouchInvalidPosListener.onTouchInvalidPosition(position);
            }
        }
        return super.onTouchEvent(event);
    }
}
