package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

/**
 * The detail screens' collapsing header. They switch its collapsing on and off by giving it new
 * AppBarLayout.LayoutParams scroll flags; everything else is CollapsingToolbarLayout's.
 */
public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public MyCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
