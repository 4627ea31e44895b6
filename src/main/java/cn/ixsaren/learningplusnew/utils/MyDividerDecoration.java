/*
 * Reserves a band of mHeight pixels below list items and paints it in one solid colour.
 * getItemOffsets and onDraw both ask hasLine which items get a band, so the space left and the
 * strip drawn stay in step. The Builder collects height, colour and the last-item rule, and build
 * passes them to the private constructor.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal line under each item of a vertical list; with removeLastLine the last item gets
 * none.
 */
public class MyDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final boolean mRemoveLastLine;
    private final Paint mPaint = new Paint();

    private MyDividerDecoration(int height, int color, boolean removeLastLine) {
        mHeight = height;
        mRemoveLastLine = removeLastLine;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * An item with no adapter position (for example one being removed) gets neither space nor a
     * line. With removeLastLine and 5 items, positions 0 to 3 get a band and 4 does not; without
     * it all 5 do.
     */
    private boolean hasLine(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return !mRemoveLastLine || position < state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so each item is pushed down by mHeight and its sides and
        // top are untouched.
        outRect.set(0, 0, 0, hasLine(view, parent, state) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts just below the child's bottom margin and follows translationY, so it
            // moves with the item while it animates.
            float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
            // Spans the child's own left and right edges, not the whole list width.
            c.drawRect(child.getLeft(), top, child.getRight(), top + mHeight, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHeight;
        private int mColor = 0xffe6e6e6;
        private boolean mRemoveLastLine;

        public Builder(Context context) {
            mContext = context;
            // Default height is one density-scaled pixel, never below 1: density 2.75 rounds to 3
            // px, 0.75 rounds to 1.
            mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        }

        public Builder setHeight(@DimenRes int resource) {
            // getDimensionPixelSize rounds the dimension to whole pixels.
            mHeight = mContext.getResources().getDimensionPixelSize(resource);
            return this;
        }

        public Builder setColorResource(@ColorRes int resource) {
            mColor = ContextCompat.getColor(mContext, resource);
            return this;
        }

        public Builder removeLastLine(boolean remove) {
            mRemoveLastLine = remove;
            return this;
        }

        public MyDividerDecoration build() {
            return new MyDividerDecoration(mHeight, mColor, mRemoveLastLine);
        }
    }
}
