/*
 * MyLRecyclerView subclass that, from every constructor, turns off its own focusability and nested
 * scrolling, so it neither takes focus nor dispatches nested scroll events to a scrolling parent.
 */
package cn.ixsaren.learningplusnew.view.recycler;

import android.content.Context;
import android.util.AttributeSet;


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
     * Runs after super in each constructor, so these settings override whatever the parent
     * constructor set.
     */
    private void startNested(){
        setFocusable(false);
        setNestedScrollingEnabled(false);
    }


}
