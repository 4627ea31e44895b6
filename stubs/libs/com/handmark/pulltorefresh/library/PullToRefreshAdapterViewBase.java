// Stand-in for Android-PullToRefresh (com.github.chrisbanes.pulltorefresh:library 2.1.1, modified copy): a small
// working replacement written for this project; only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Moves the view into this layout (so it can be pulled too) and shows it while the list is empty. */
    public final void setEmptyView(View emptyView) {
        if (emptyView != null) {
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Position 0 may be a zero-height header, so the first item can be at position 1.
        if (view.getFirstVisiblePosition() <= 1) {
            View first = view.getChildAt(0);
            return first != null && first.getTop() >= 0;
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int last = view.getLastVisiblePosition();
        if (last >= view.getCount() - 2) {
            View lastChild = view.getChildAt(last - view.getFirstVisiblePosition());
            return lastChild != null && lastChild.getBottom() <= view.getHeight();
        }
        return false;
    }
}
