/*
 * Lays out a full-width content child with the menu children just beyond one edge, and reveals the
 * menu by scrolling the whole view sideways. getScrollX is therefore the menu state: 0 closed,
 * mMenuWidth (right menu) or -mMenuWidth (left menu) open. onInterceptTouchEvent decides whether
 * to take a gesture; handleTouch drags within those bounds and, on release, settles by fling speed
 * or by half the menu width. smoothTo drives the Scroller through computeScroll and keeps the
 * static sOpened pointing at the row that was opened last.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * List row with swipe menu: the first child is the row's content (full width), the other children
 * are menu buttons hidden beside it (right side with setLeftSwipe(true), the default). A sideways
 * drag or fling reveals or hides the menu; opening one row closes the row opened before. With
 * setIos(true) a touch elsewhere while a menu is open only closes that menu.
 */
public class SwipeMenuView extends ViewGroup {

    /**
     * Shared by every instance in the process: the row whose menu is open or opening. Opening
     * another row closes it, and closing or detaching clears it.
     */
    private static SwipeMenuView sOpened;

    private boolean mLeftSwipe = true;
    private boolean mIos;
    /**
     * Sum of the measured widths of the visible menu children, recomputed on each measure; it is
     * the scroll distance of a fully open menu.
     */
    private int mMenuWidth;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop, mMinFling;
    private float mDownX, mDownY, mLastX;
    /**
     * mDragging means a sideways drag is under way. mBlocked means this gesture only served to
     * close another row's menu, so it is swallowed until it ends.
     */
    private boolean mDragging, mBlocked;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
    }

    public SwipeMenuView setIos(boolean ios) {
        mIos = ios;
        return this;
    }

    /** true: menu on the right, revealed by swiping left; false: menu on the left. */
    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        if (mLeftSwipe != leftSwipe) {
            mLeftSwipe = leftSwipe;
            // The old offset has the sign of the old side, so the row is closed before the menu is
            // laid out on the other edge.
            quickClose();
            requestLayout();
        }
        return this;
    }

    /** Closes the menu at once, without animation. */
    public void quickClose() {
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        if (sOpened == this) {
            sOpened = null;
        }
        onMenuStateChanged(false);
    }

    /** Called when the menu ends up fully open or fully closed. */
    protected void onMenuStateChanged(boolean open) {
    }

    private boolean isOpen() {
        // Any non-zero offset counts, so a row that is half dragged or still animating is also
        // open.
        return getScrollX() != 0;
    }

    private void smoothTo(boolean open) {
        // Example: a 200 px menu on the right targets 200, on the left -200. startScroll takes a
        // distance, e.g. -150 when closing from 150.
        int target = open ? (mLeftSwipe ? mMenuWidth : -mMenuWidth) : 0;
        mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
        if (open) {
            // The previous row is told to close before this one is recorded.
            if (sOpened != null && sOpened != this) {
                sOpened.smoothTo(false);
            }
            sOpened = this;
        } else if (sOpened == this) {
            sOpened = null;
        }
        // Reported when the animation starts, not when it ends.
        onMenuStateChanged(open);
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation has finished, which ends the frame loop that
        // postInvalidateOnAnimation keeps going.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        if (content == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int height = content.getMeasuredHeight();
        mMenuWidth = 0;
        // Each menu child gets exactly the content's height. A fixed layout width is used as it
        // is; any other width lets the child choose its own.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, menuHeightSpec);
            mMenuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = getPaddingTop();
        View content = getChildAt(0);
        if (content == null) {
            return;
        }
        content.layout(0, top, width, top + content.getMeasuredHeight());
        // Right menu: buttons go rightward from the right edge, e.g. width 400 and two 100 px
        // buttons give 400-500 and 500-600. Left menu: buttons go leftward from 0, at negative x.
        int x = mLeftSwipe ? width : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            if (mLeftSwipe) {
                child.layout(x, top, x + w, top + child.getMeasuredHeight());
                x += w;
            } else {
                child.layout(x - w, top, x, top + child.getMeasuredHeight());
                x -= w;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mBlocked = false;
                if (sOpened != null && sOpened != this) {
                    sOpened.smoothTo(false);
                    // iOS mode: this touch only closes the other row's menu.
                    mBlocked = mIos;
                    // True takes the whole gesture away from the children; false lets it reach
                    // them while the other row closes.
                    return mBlocked;
                }
                if (isOpen() && isOnContent(ev.getX())) {
                    // A tap on the content of an open row closes the menu.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mBlocked) {
                    return true;
                }
                // Only a mostly horizontal move beyond the touch slop becomes a drag; vertical
                // moves stay with the list around the row.
                float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
                if (dx > mTouchSlop && dx > dy) {
                    startDrag(ev);
                    return true;
                }
                break;
        }
        return mBlocked;
    }

    private boolean isOnContent(float x) {
        // Turns the touch into content coordinates: with a right menu open by 200, x 300 in a
        // 400-wide row maps to 500, which lies on the menu, not on the content.
        float contentX = x + getScrollX();
        return contentX >= 0 && contentX <= getWidth();
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        // Stops a scrolling parent such as a list from taking the gesture once the drag has begun.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    /** The drag handling, shared with callers that feed touches in from outside. */
    protected boolean handleTouch(MotionEvent ev) {
        // One tracker per gesture: it is obtained here and recycled on UP or CANCEL.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBlocked) {
                    return true;
                }
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop
                        && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    startDrag(ev);
                }
                if (mDragging) {
                    // A finger moving left raises the offset and pulls a right menu in. The result
                    // is clamped to 0..mMenuWidth, or to -mMenuWidth..0 for a left menu.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    int min = mLeftSwipe ? 0 : -mMenuWidth, max = mLeftSwipe ? mMenuWidth : 0;
                    scrollTo(Math.max(min, Math.min(max, x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vx = mVelocityTracker.getXVelocity();
                    boolean open;
                    // A fling faster than four times the minimum is judged by direction: for a
                    // right menu a leftward fling, which has negative velocity, opens it.
                    // Otherwise the menu opens if more than half of it shows: with 200 px, 101
                    // opens and 100 closes.
                    if (Math.abs(vx) > mMinFling * 4) {
                        open = mLeftSwipe ? vx < 0 : vx > 0;
                    } else {
                        open = Math.abs(getScrollX()) > mMenuWidth / 2;
                    }
                    smoothTo(open);
                } else if (!mBlocked && isOpen() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    smoothTo(false);
                }
                mDragging = false;
                mBlocked = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the shared static field from holding on to a detached view.
        if (sOpened == this) {
            sOpened = null;
        }
        super.onDetachedFromWindow();
    }
}
