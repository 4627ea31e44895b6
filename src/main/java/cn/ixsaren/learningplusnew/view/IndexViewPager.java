package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pager as {@link CustomViewPager} (swiping switchable with setScanScroll), under the
 * name the library screens use.
 */
public class IndexViewPager extends CustomViewPager {

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
