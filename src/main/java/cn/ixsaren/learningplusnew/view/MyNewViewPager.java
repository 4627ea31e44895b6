/*
 * Wraps ViewPager touch handling so that an IllegalArgumentException thrown by the base class
 * during a touch event is logged and swallowed instead of propagating. A caught failure counts as
 * an unhandled event: onTouchEvent returns false and onInterceptTouchEvent reports no
 * interception.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ixsaren.learningplusnew.utils.LogerUtil;

public class MyNewViewPager extends ViewPager {
    public MyNewViewPager(Context context) {
        super(context);
    }

    public MyNewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            LogerUtil.e("MyNewViewPager",
                    "IllegalArgumentException 错误被活捉了！");
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stays false if the base call throws, so the gesture is not intercepted and keeps going
        // to the children.
        boolean intercept = false;
        try {
            intercept = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            LogerUtil.e("MyNewViewPager",
                    "IllegalArgumentException 错误被活捉了！");
            ex.printStackTrace();
        }
        return intercept;
    }

}
