package cn.ixsaren.learningplusnew.view.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyTouchRecyclerView extends RecyclerView {

    public MyTouchRecyclerView(Context context) {
        super(context);
    }

    public MyTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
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
        // super.onTouchEvent runs only inside the log text. The value returned comes from
        // onInterceptTouchEvent.
        Log.v("onInterceptTouchEvent","onTouchEvent"+ super.onTouchEvent(e));
        return super.onInterceptTouchEvent(e);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
    }
}
