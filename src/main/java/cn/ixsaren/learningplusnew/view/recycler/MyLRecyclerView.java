package cn.ixsaren.learningplusnew.view.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/**
 * RecyclerView with pull-to-refresh and load-more, used with an LRecyclerViewAdapter (which gets
 * this list's refresh header as first row and its load-more footer as last row).
 * <ul>
 * <li>Pulling down at the top and letting go past the header's height calls
 * OnRefreshListener.onRefresh; refresh() / forceToRefresh() start the same from code. Both need a
 * refresh listener and pull-to-refresh enabled.</li>
 * <li>Coming to rest at the last row calls OnLoadMoreListener.onLoadMore (not while refreshing,
 * loading, or after setNoMore(true); not when all rows fit on the screen).</li>
 * <li>refreshComplete(pageSize) ends the refresh or the load; setNoMore(true) shows the "no more"
 * footer until the next refresh.</li>
 * </ul>
 */
public class MyLRecyclerView extends RecyclerView {

    /** States of the pull-to-refresh header, for callers that follow the pull. */
    public interface OnLoadedStateListener {
        /** A pull begins. */
        void onPrepare();

        /** A refresh starts. */
        void onRefreshing();

        /** The header moved by offSet; sumOffSet is the total of this pull. */
        void onMove(float offSet, float sumOffSet);

        /** The finger left during a pull. The returned value is not used. */
        boolean onRelease();

        /** The refresh ended. */
        void refreshComplete();
    }

    private static final float DRAG_RATE = 2f;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private int mNoMoreMinCount;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LRecyclerView.LScrollListener mLScrollListener;
    private OnLoadedStateListener mStateListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private View mAttachedHeader, mAttachedFooter;
    private final RefreshHeader mHeader;
    private final LoadingFooter mFooter;
    private float mLastY = -1;
    private float mSumOffSet;
    private int mScrolledX, mScrolledY;
    private int mLastDirection;
    private AppBarLayout mAppBar;
    private boolean mAppBarExpanded = true;
    private final AppBarLayout.OnOffsetChangedListener mAppBarListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            mAppBarExpanded = verticalOffset == 0;
        }
    };

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mFooter.update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mFooter.update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mFooter.update();
        }
    };

    public MyLRecyclerView(Context context) {
        this(context, null);
    }

    public MyLRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeader = new RefreshHeader(context);
        mFooter = new LoadingFooter(context);
    }

    public void setAdapter(LRecyclerViewAdapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = adapter;
        mAttachedHeader = null;
        mAttachedFooter = null;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
            attachFixedViews();
        }
    }

    /** Gives the wrap adapter the header and footer that are enabled, and takes away the others. */
    private void attachFixedViews() {
        if (mWrapAdapter == null) {
            return;
        }
        View header = mPullRefreshEnabled ? mHeader : null;
        if (header != mAttachedHeader) {
            mAttachedHeader = header;
            mWrapAdapter.setRefreshHeader(header);
        }
        View footer = mLoadMoreEnabled ? mFooter : null;
        if (footer != mAttachedFooter) {
            mAttachedFooter = footer;
            mWrapAdapter.setLoadMoreFooter(footer);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLScrollListener(LRecyclerView.LScrollListener listener) {
        mLScrollListener = listener;
    }

    public void onLoadedState(OnLoadedStateListener listener) {
        mStateListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (!enabled && !mRefreshing) {
            mHeader.setVisibleHeight(0);
        }
        attachFixedViews();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingData = false;
            mFooter.setState(LoadingFooter.NORMAL);
        }
        attachFixedViews();
    }

    /** Starts a refresh as if the user had pulled, unless one runs already or a pull is going on. */
    public void refresh() {
        if (mRefreshing || (mHeader.getVisibleHeight() > 0 && mHeader.state != RefreshHeader.DONE)) {
            return;
        }
        if (mPullRefreshEnabled && mRefreshListener != null) {
            // Header first: the listener may complete the refresh at once.
            mHeader.showRefreshing();
            startRefresh();
        }
    }

    /** Like refresh(), but not while a load-more is running. */
    public void forceToRefresh() {
        if (mLoadingData) {
            return;
        }
        refresh();
    }

    private void startRefresh() {
        mRefreshing = true;
        mFooter.setState(LoadingFooter.NORMAL);
        if (mStateListener != null) {
            mStateListener.onRefreshing();
        }
        mRefreshListener.onRefresh();
    }

    /**
     * Ends the running refresh (the header closes) or load-more (the footer hides). pageSize is the
     * caller's page size; the footer shows again only for the next load or setNoMore(true).
     */
    public void refreshComplete(int pageSize) {
        if (mRefreshing) {
            mRefreshing = false;
            mNoMore = false;
            mHeader.complete();
            mFooter.setState(LoadingFooter.NORMAL);
            if (mStateListener != null) {
                mStateListener.refreshComplete();
            }
        } else if (mLoadingData) {
            mLoadingData = false;
            mFooter.setState(LoadingFooter.NORMAL);
        }
    }

    public void setNoMore(boolean noMore) {
        setNoMore(noMore, 0);
    }

    /**
     * noMore true stops load-more and shows the "no more" footer, but only once the list holds at
     * least minCount items.
     */
    public void setNoMore(boolean noMore, int minCount) {
        mLoadingData = false;
        mNoMore = noMore;
        mNoMoreMinCount = minCount;
        mFooter.setState(noMore ? LoadingFooter.NO_MORE : LoadingFooter.NORMAL);
    }

    /** Pull-header arrow picture. */
    public void setArrowImageView(int resId) {
        mHeader.arrow.setImageResource(resId);
    }

    /** The header uses one standard spinner whatever the style number. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The footer uses one standard spinner whatever the style number. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** Colour resources of the header's spinner, its text and its background. */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mHeader.setColors(color(indicatorColor), color(hintColor), color(backgroundColor));
    }

    /** Colour resources of the footer's spinner, its text and its background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mFooter.setColors(color(indicatorColor), color(hintColor), color(backgroundColor));
    }

    /**
     * Footer texts while loading and when there is no more. The network-error text is taken for
     * the callers' sake: nothing reports network errors to this list.
     */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mFooter.loadingHint = loading;
        mFooter.noMoreHint = noMore;
        mFooter.update();
    }

    private static void tint(ProgressBar progress, int color) {
        Drawable d = progress.getIndeterminateDrawable();
        if (d != null) {
            d = d.mutate();
            d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            progress.setIndeterminateDrawable(d);
        }
    }

    private int color(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * At the top: the refresh header row is in place, nothing is scrolled above it, and a collapsing
     * app bar of the screen (if any) is fully open, so a pull expands that first.
     */
    private boolean isOnTop() {
        return mHeader.getParent() != null && !canScrollVertically(-1) && mAppBarExpanded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof CoordinatorLayout) {
                CoordinatorLayout coordinator = (CoordinatorLayout) p;
                for (int i = 0; i < coordinator.getChildCount(); i++) {
                    if (coordinator.getChildAt(i) instanceof AppBarLayout) {
                        mAppBar = (AppBarLayout) coordinator.getChildAt(i);
                        mAppBar.addOnOffsetChangedListener(mAppBarListener);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            // The DOWN may have gone to a row; start counting from the first event seen here.
            mLastY = ev.getRawY();
            mSumOffSet = 0;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mSumOffSet = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = (ev.getRawY() - mLastY) / DRAG_RATE;
                mLastY = ev.getRawY();
                mSumOffSet += deltaY;
                if (isOnTop() && mPullRefreshEnabled && !mRefreshing && mRefreshListener != null) {
                    boolean starting = mHeader.getVisibleHeight() == 0 && deltaY > 0;
                    if (starting && mStateListener != null) {
                        mStateListener.onPrepare();
                    }
                    mHeader.onMove(deltaY);
                    if (mStateListener != null && (starting || mHeader.getVisibleHeight() > 0)) {
                        mStateListener.onMove(deltaY, mSumOffSet);
                    }
                    if (mHeader.getVisibleHeight() > 0) {
                        // The pull moves the header, not the rows.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPullRefreshEnabled && !mRefreshing && mHeader.getVisibleHeight() > 0) {
                    if (mStateListener != null) {
                        mStateListener.onRelease();
                    }
                    if (mHeader.release() && mRefreshListener != null) {
                        startRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mScrolledX = Math.max(0, mScrolledX + dx);
        mScrolledY = Math.max(0, mScrolledY + dy);
        if (!canScrollVertically(-1)) {
            mScrolledY = 0;
        }
        if (mLScrollListener != null) {
            int direction = Integer.signum(dy);
            if (direction != 0 && direction != mLastDirection) {
                mLastDirection = direction;
                if (direction > 0) {
                    mLScrollListener.onScrollUp();
                } else {
                    mLScrollListener.onScrollDown();
                }
            }
            mLScrollListener.onScrolled(mScrolledX, mScrolledY);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (mLScrollListener != null) {
            mLScrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        LayoutManager lm = getLayoutManager();
        if (mLoadMoreListener == null || !mLoadMoreEnabled || mRefreshing || mLoadingData || mNoMore
                || mWrapAdapter == null || lm == null || lm.getChildCount() == 0) {
            return;
        }
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        int count = lm.getItemCount();
        // The footer (last row) has no height until it shows, so the row above it is the end.
        if (last >= count - 2 && count > lm.getChildCount()) {
            mLoadingData = true;
            mFooter.setState(LoadingFooter.LOADING);
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHeader.cancelAnimation();
        if (mAppBar != null) {
            mAppBar.removeOnOffsetChangedListener(mAppBarListener);
            mAppBar = null;
            mAppBarExpanded = true;
        }
        super.onDetachedFromWindow();
    }

    /** First row: grows with the pull; shows arrow and hint, then a spinner while refreshing. */
    private class RefreshHeader extends FrameLayout {
        static final int NORMAL = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, DONE = 3;

        final ImageView arrow;
        final ProgressBar progress;
        final TextView hint;
        final int contentHeight;
        int state = NORMAL;
        ValueAnimator animator;
        final Runnable reset = new Runnable() {
            @Override
            public void run() {
                smoothTo(0);
            }
        };

        RefreshHeader(Context context) {
            super(context);
            contentHeight = dp(50);
            LinearLayout content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            arrow = new ImageView(context);
            content.addView(arrow, new LinearLayout.LayoutParams(dp(20), dp(20)));
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            content.addView(progress, new LinearLayout.LayoutParams(dp(20), dp(20)));
            hint = new TextView(context);
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            hintLp.leftMargin = dp(10);
            content.addView(hint, hintLp);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight, Gravity.BOTTOM));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setState(NORMAL);
        }

        void setColors(int indicator, int hintColor, int background) {
            tint(progress, indicator);
            hint.setTextColor(hintColor);
            setBackgroundColor(background);
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
            if (lp.height == 0 && state == DONE) {
                setState(NORMAL);
            }
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                cancelAnimation();
                setVisibleHeight(getVisibleHeight() + (int) delta);
                if (state <= RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > contentHeight ? RELEASE_TO_REFRESH : NORMAL);
                }
            }
        }

        /** Ends a pull; returns true when it starts a refresh. */
        boolean release() {
            boolean refresh = getVisibleHeight() > contentHeight && state < REFRESHING;
            if (refresh) {
                setState(REFRESHING);
            }
            smoothTo(state == REFRESHING ? contentHeight : 0);
            return refresh;
        }

        void showRefreshing() {
            removeCallbacks(reset);
            setState(REFRESHING);
            smoothTo(contentHeight);
        }

        void complete() {
            setState(DONE);
            removeCallbacks(reset);
            postDelayed(reset, 300);
        }

        void setState(int newState) {
            state = newState;
            arrow.setVisibility(newState <= RELEASE_TO_REFRESH ? VISIBLE : GONE);
            progress.setVisibility(newState == REFRESHING ? VISIBLE : GONE);
            arrow.animate().rotation(newState == RELEASE_TO_REFRESH ? 180 : 0).setDuration(180).start();
            switch (newState) {
                case RELEASE_TO_REFRESH:
                    hint.setText("释放立即刷新");
                    break;
                case REFRESHING:
                    hint.setText("正在刷新...");
                    break;
                case DONE:
                    hint.setText("刷新完成");
                    break;
                default:
                    hint.setText("下拉刷新");
                    break;
            }
        }

        void smoothTo(int height) {
            cancelAnimation();
            animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }

    /** Last row: hidden, "loading" with a spinner, or "no more". */
    private class LoadingFooter extends LinearLayout {
        static final int NORMAL = 0, LOADING = 1, NO_MORE = 2;

        final LinearLayout row;
        final ProgressBar progress;
        final TextView hint;
        String loadingHint = "正在加载...";
        String noMoreHint = "已经全部为你呈现了";
        int state = NORMAL;

        LoadingFooter(Context context) {
            super(context);
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            row.addView(progress, new LayoutParams(dp(20), dp(20)));
            hint = new TextView(context);
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LayoutParams hintLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            hintLp.leftMargin = dp(10);
            row.addView(hint, hintLp);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            update();
        }

        void setColors(int indicator, int hintColor, int background) {
            tint(progress, indicator);
            hint.setTextColor(hintColor);
            row.setBackgroundColor(background);
        }

        void setState(int newState) {
            state = newState;
            update();
        }

        /** Shows the row for the state; an empty row collapses the footer to no height. */
        void update() {
            boolean show = state == LOADING || (state == NO_MORE && innerCount() >= mNoMoreMinCount);
            row.setVisibility(show ? VISIBLE : GONE);
            progress.setVisibility(state == LOADING ? VISIBLE : GONE);
            hint.setText(state == LOADING ? loadingHint : noMoreHint);
        }

        private int innerCount() {
            return mWrapAdapter == null ? 0 : mWrapAdapter.getInnerAdapter().getItemCount();
        }
    }
}
