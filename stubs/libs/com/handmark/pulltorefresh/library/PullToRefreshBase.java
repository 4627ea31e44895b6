// Stand-in for Android-PullToRefresh (com.github.chrisbanes.pulltorefresh:library 2.1.1, modified copy): a small
// working replacement written for this project; only the members the app calls.
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a loading header, the refreshable view and a loading footer.
 * Header and footer sit outside the visible area (negative padding); pulling scrolls them in.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only four modes exist in this stub. The library's Mode also has MANUAL_REFRESH_ONLY, which
     * allows a refresh started by setRefreshing but not by pulling, so code that needs that mode
     * has no counterpart here.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingSize;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener2<T> mOnRefreshListener;
    private ValueAnimator mScrollAnimator;

    private boolean mIsBeingDragged;
    private float mInitialY;
    private float mLastX;
    private float mLastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));

        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "释放立即刷新", "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多", "释放加载更多", "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingSize));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLoadingSize));
        updateUIForMode();
    }

    /** Creates the view that gets refreshed; attrs are those of this view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * In the library, isReadyForPullStart and isReadyForPullEnd are abstract, so every subclass
     * must supply both. This stub gives them a default body instead: each asks whether the view
     * can still scroll up (or, below, down). The scroll view and web view subclasses rely on that
     * default.
     */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode == null || mode == mMode) {
            return;
        }
        mMode = mode;
        updateUIForMode();
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /** Shows the loading layout and calls the listener, as if the user had pulled. */
    public final void setRefreshing() {
        if (isRefreshing() || mMode == Mode.DISABLED) {
            return;
        }
        mCurrentMode = mMode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        startRefreshing();
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    private void updateUIForMode() {
        boolean header = mMode.showHeaderLoadingLayout();
        boolean footer = mMode.showFooterLoadingLayout();
        mHeaderLayout.setVisibility(header ? VISIBLE : GONE);
        mFooterLayout.setVisibility(footer ? VISIBLE : GONE);
        setPadding(getPaddingLeft(), header ? -mLoadingSize : 0, getPaddingRight(), footer ? -mLoadingSize : 0);
        if (!isRefreshing()) {
            mCurrentMode = header ? Mode.PULL_FROM_START : (footer ? Mode.PULL_FROM_END : Mode.DISABLED);
        }
    }

    private void setState(State state) {
        mState = state;
        LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
        switch (state) {
            case RESET:
                mHeaderLayout.reset();
                mFooterLayout.reset();
                break;
            case PULL_TO_REFRESH:
                layout.reset();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                break;
        }
    }

    private void startRefreshing() {
        setState(State.REFRESHING);
        smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingSize : -mLoadingSize);
        if (mOnRefreshListener != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener.onPullDownToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
        if (getScrollY() == y) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mScrollAnimator == animator) {
                    mScrollAnimator = null;
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }

    /** Starts a drag when the finger has moved far enough in a direction the mode and content allow. */
    private void checkStartDrag(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        float diff = y - mLastY;
        if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(x - mLastX)) {
            if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
                mIsBeingDragged = true;
            } else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
                mIsBeingDragged = true;
            }
            if (mIsBeingDragged) {
                mLastY = y;
                mLastX = x;
                if (mScrollAnimator != null) {
                    mScrollAnimator.cancel();
                    mScrollAnimator = null;
                }
            }
        }
    }

    private boolean canPull() {
        return mMode != Mode.DISABLED && !isRefreshing() && isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                mLastX = ev.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty list.
                mInitialY = mLastY = ev.getY();
                mLastX = ev.getX();
                mIsBeingDragged = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(ev);
                }
                if (mIsBeingDragged) {
                    mLastY = ev.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing();
                    } else {
                        setState(State.RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int maxScroll = Math.max(getHeight(), mLoadingSize) / 2;
        int scroll;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            scroll = Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
            scroll = Math.min(scroll, maxScroll);
        } else {
            scroll = Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
            scroll = Math.max(scroll, -maxScroll);
        }
        scrollTo(0, scroll);
        if (Math.abs(scroll) >= mLoadingSize) {
            if (mState != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        } else if (mState != State.PULL_TO_REFRESH) {
            setState(State.PULL_TO_REFRESH);
        }
    }

    /** The pull indicator: a spinner and a line of text. */
    private static class LoadingLayout extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mText;
        private final String mPullLabel;
        private final String mReleaseLabel;
        private final String mRefreshingLabel;

        LoadingLayout(Context context, String pull, String release, String refreshing) {
            super(context);
            mPullLabel = pull;
            mReleaseLabel = release;
            mRefreshingLabel = refreshing;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            float density = context.getResources().getDisplayMetrics().density;
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LayoutParams plp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            plp.rightMargin = Math.round(8 * density);
            addView(mProgress, plp);
            mText = new TextView(context);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mText.setTextColor(Color.parseColor("#666666"));
            addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            reset();
        }

        void reset() {
            mProgress.setVisibility(View.GONE);
            mText.setText(mPullLabel);
        }

        void releaseToRefresh() {
            mProgress.setVisibility(View.GONE);
            mText.setText(mReleaseLabel);
        }

        void refreshing() {
            mProgress.setVisibility(View.VISIBLE);
            mText.setText(mRefreshingLabel);
        }
    }
}
