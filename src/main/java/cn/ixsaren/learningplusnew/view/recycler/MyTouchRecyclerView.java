/*
 * RecyclerView subclass that keeps the framework's touch behaviour but writes each intercept and
 * touch-event result to the verbose log under the tag onInterceptTouchEvent, so the log shows how
 * each gesture was handled.
 */
package cn.ixsaren.learningplusnew.view.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class MyTouchRecyclerView extends RecyclerView {

    /**
     * Each constructor only forwards to RecyclerView, with no extra setup.
     */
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
        // super.onInterceptTouchEvent runs once per event; its result is logged and returned.
        boolean intercepted = super.onInterceptTouchEvent(e);
        Log.v("onInterceptTouchEvent","super.onInterceptTouchEvent(e)"+intercepted);

        // A true result makes RecyclerView take the gesture from its children; the value is
        // exactly what super returned.
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // super.onTouchEvent runs once per event. The value returned comes from
        // onTouchEvent.
        boolean handled = super.onTouchEvent(e);
        Log.v("onInterceptTouchEvent","onTouchEvent"+ handled);
        return handled;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Plain pass-through to RecyclerView's dispatch.
    	return super.dispatchTouchEvent(ev);
    }
}
