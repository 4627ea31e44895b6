// Stand-in for Android-PullToRefresh (com.github.chrisbanes.pulltorefresh:library 2.1.1, modified copy): a small
// working replacement written for this project; only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * The ListView has one empty header at position 0 (as in the original library, item clicks come
 * with position - 1 for the data). setNoMoreView adds a "no more" footer shown by isShowNoMoreView.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private FrameLayout mNoMoreFrame;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    /** Adds the view as a list footer, hidden until isShowNoMoreView(true). */
    public void setNoMoreView(View noMoreView) {
        if (mNoMoreFrame == null) {
            mNoMoreFrame = new FrameLayout(getContext());
            getRefreshableView().addFooterView(mNoMoreFrame, null, false);
        }
        mNoMoreFrame.removeAllViews();
        if (noMoreView != null) {
            ViewParent parent = noMoreView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(noMoreView);
            }
            noMoreView.setVisibility(View.GONE);
            mNoMoreFrame.addView(noMoreView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Shows or hides the view given to setNoMoreView. */
    public void isShowNoMoreView(boolean show) {
        if (mNoMoreFrame != null && mNoMoreFrame.getChildCount() > 0) {
            mNoMoreFrame.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
