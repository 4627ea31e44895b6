package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager. Its page listener types are those of the support ViewPager, so any pager
 * takes them; view.CustomViewPager builds on this class.
 */
public class MyViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /** Empty listener to override only what is needed. */
    public static class SimpleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener
            implements OnPageChangeListener {
    }

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
