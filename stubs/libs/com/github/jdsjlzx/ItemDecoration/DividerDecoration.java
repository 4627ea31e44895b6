// Stand-in for LRecyclerView (com.github.jdsjlzx:LRecyclerView): a small working replacement written for this
// project; only the members the app calls.
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/** Draws a horizontal line under every item of the list (headers and footers get none). */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final float mLeftPadding;
    private final float mRightPadding;
    private final Paint mPaint = new Paint();

    private DividerDecoration(int height, float leftPadding, float rightPadding, int color) {
        mHeight = height;
        mLeftPadding = leftPadding;
        mRightPadding = rightPadding;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private static boolean isItem(RecyclerView parent, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        return !(adapter instanceof LRecyclerViewAdapter)
                || ((LRecyclerViewAdapter) adapter).getInnerPosition(position) >= 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isItem(parent, parent.getChildAdapterPosition(view))) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View child = parent.getChildAt(i);
            if (!isItem(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            float top = child.getBottom() + lp.bottomMargin + child.getTranslationY();
            c.drawRect(child.getLeft() + mLeftPadding, top, child.getRight() - mRightPadding, top + mHeight, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHeight;
        private float mLeftPadding;
        private float mRightPadding;
        private int mColor;

        public Builder(Context context) {
            mContext = context;
            mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
            mColor = 0xffdddddd;
        }

        public Builder setHeight(@DimenRes int resource) {
            mHeight = mContext.getResources().getDimensionPixelSize(resource);
            return this;
        }

        public Builder setColorResource(@ColorRes int resource) {
            mColor = ContextCompat.getColor(mContext, resource);
            return this;
        }

        public Builder setLeftPadding(float pixels) {
            mLeftPadding = pixels;
            return this;
        }

        public Builder setRightPadding(float pixels) {
            mRightPadding = pixels;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(mHeight, mLeftPadding, mRightPadding, mColor);
        }
    }
}
