/*
 * A MyLRecyclerView meant to sit inside a scroll view: each constructor turns off focusability and
 * nested scrolling.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixsaren.learningplusnew.view.recycler.MyLRecyclerView;

/**
 * 无滑动解决recyclerview放在scrollview内的问题
 * 
 * @ClassName: NestedRecyclerView
 */
public class NestedRecyclerView extends MyLRecyclerView {
    public NestedRecyclerView(Context context) {
        super(context);
        startNested();
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startNested();
    }

    public NestedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startNested();
    }

    /**
     * Not focusable, so it does not take focus and make the enclosing scroll view jump to it;
     * nested scrolling is off, so it does not take part in nested scrolling with that parent.
     */
    private void startNested() {
        setFocusable(false);
        setNestedScrollingEnabled(false);
    }
}
