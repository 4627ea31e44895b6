package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Vertical layout of a header (first child) above the content (second child, e.g. tabs and a
 * pager). A vertical drag first scrolls the header out of sight; only then does the content's
 * current list scroll. Dragging down expands the header again once that list is back at its top.
 * The current list is given with setCurrentScrollableContainer. setIsTopViewFixed(true) keeps the
 * header where it is (no header scrolling).
 */
public class HeaderViewPager extends LinearLayout {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mContainer;
    private boolean mTopViewFixed;
    private int mMaxY;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private float mDownX, mDownY, mLastY;
    private boolean mDragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mContainer = container;
    }

    public void setIsTopViewFixed(boolean fixed) {
        mTopViewFixed = fixed;
        if (fixed) {
            mScroller.forceFinished(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        MarginLayoutParams lp = (MarginLayoutParams) head.getLayoutParams();
        mMaxY = head.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        // The content gets the whole height, so it fills the screen once the header is gone;
        // the pager itself keeps the height it is given, so the views below it stay in place.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(mMaxY, y)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTopViewFixed) {
                    break;
                }
                float dx = Math.abs(ev.getX() - mDownX), dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
                    boolean up = dy < 0;
                    // Up: collapse the header while it shows. Down: expand it when the list is
                    // at its top, or when the touch started on the header itself.
                    if ((up && getScrollY() < mMaxY)
                            || (!up && getScrollY() > 0 && (isContentTop() || mDownY + getScrollY() < mMaxY))) {
                        mDragging = true;
                        mLastY = ev.getY();
                    }
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mTopViewFixed) {
                    scrollBy(0, (int) (mLastY - ev.getY()));
                }
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int vy = (int) -mVelocityTracker.getYVelocity();
                if (!mTopViewFixed && Math.abs(vy) > mMinFling) {
                    mScroller.fling(0, getScrollY(), 0, vy, 0, 0, 0, mMaxY);
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** True when the current list cannot scroll further up (or there is none). */
    private boolean isContentTop() {
        View view = mContainer == null ? null : mContainer.getScrollableView();
        View target = findScrollable(view);
        if (target == null) {
            target = view;
        }
        return target == null || !target.canScrollVertically(-1);
    }

    /** The view that really scrolls: the given one, or the first visible list/scroll view inside it. */
    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView || view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null && found.getVisibility() == VISIBLE) {
                    return found;
                }
            }
        }
        return null;
    }
}
