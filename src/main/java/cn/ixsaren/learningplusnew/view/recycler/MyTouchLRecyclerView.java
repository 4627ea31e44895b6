package cn.ixsaren.learningplusnew.view.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyTouchLRecyclerView extends MyLRecyclerView {

    public MyTouchLRecyclerView(Context context) {
        super(context);
    }

    public MyTouchLRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTouchLRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Building the log text calls super.onInterceptTouchEvent an extra time, so it runs twice
        // per event.
        Log.v("onInterceptTouchEvent","super.onInterceptTouchEvent(e)"+super.onInterceptTouchEvent(e));

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // super.onTouchEvent runs only inside the log text. The value returned is that of
        // onInterceptTouchEvent.
        Log.v("onInterceptTouchEvent","onTouchEvent"+ super.onTouchEvent(e));
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
