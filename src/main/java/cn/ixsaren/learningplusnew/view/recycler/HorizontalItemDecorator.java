/*
 * Item decoration that puts a fixed gap to the right of every RecyclerView item and none to the
 * left.
 */
package cn.ixsaren.learningplusnew.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalItemDecorator extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpaceWidth;

    public HorizontalItemDecorator(int horizontalSpaceHeight) {
        mHorizontalSpaceWidth = horizontalSpaceHeight;
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Top and bottom stay as passed in; with 8, each item, the last included, gains 8 pixels
        // after it.
        outRect.right = mHorizontalSpaceWidth;
        outRect.left = 0;
    }
 

}
