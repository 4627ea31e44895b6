/*
 * Draws five star outlines in grey and fills each in yellow up to the current grade mStar, which
 * stays between 0 and 5 in half-star steps. setStar rounds a given value onto that grid. A touch
 * maps the finger's x position to a star and to the half of it that was hit, then redraws and
 * notifies the listener, but only when the grade changes. Drawing and touch use the same geometry:
 * each star is starSize() wide, and the next one starts 1.2 star sizes further right.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars showing a grade of 0 to 5 in half-star steps. While clickable (the default) a
 * touch or drag sets the grade and reports it to the OnRatingChangeListener; setClickable(false)
 * makes it display only.
 */
public class MyRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private float mStar;
    /**
     * Starts true and changes only through setClickable; while false, onTouchEvent ignores every
     * touch.
     */
    private boolean mRateable = true;
    private OnRatingChangeListener mListener;
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mDensity;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mEmptyPaint.setColor(Color.parseColor("#E0E0E0"));
        mFillPaint.setColor(Color.parseColor("#FFB400"));
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    /** Grade shown, 0 to 5; rounded to the nearest half star. */
    public void setStar(float star) {
        // E.g. 3.3 doubles to 6.6, rounds to 7 and halves to 3.5; 7 clamps to 5, and any negative
        // value clamps to 0.
        mStar = Math.max(0, Math.min(STAR_COUNT, Math.round(star * 2) / 2f));
        invalidate();
    }

    /** The grade shown, in half-star steps. */
    public float getStarStep() {
        return mStar;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        mRateable = clickable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 20 dp stars with 4 dp gaps plus padding; at density 2 that is 5 × 40 +
        // 4 × 8 = 232 px wide and 40 px tall. resolveSize lets an exact or smaller parent spec
        // win.
        int star = (int) (20 * mDensity), gap = (int) (4 * mDensity);
        int w = STAR_COUNT * star + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight();
        int h = star + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /** Star size and the gap between stars for the current view size. */
    private float starSize() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The gap is 0.2 of a star, so the width must hold 5 + 4 × 0.2 = 5.8 star sizes; e.g.
        // min(40, 232 / 5.8 = 40) = 40.
        return Math.min(h, w / (STAR_COUNT + (STAR_COUNT - 1) * 0.2f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float step = size * 1.2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * step;
            buildStar(left, top, size);
            canvas.drawPath(mStarPath, mEmptyPaint);
            // Fraction of star i to fill: with mStar 2.5, stars 0 and 1 get 1, star 2 gets 0.5
            // (its left half), and stars 3 and 4 get 0.
            float fill = Math.max(0, Math.min(1, mStar - i));
            if (fill > 0) {
                // Save and restore keep this clip from cutting off the stars drawn after it.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(mStarPath, mFillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        mStarPath.reset();
        float cx = left + size / 2f, cy = top + size / 2f;
        float outer = size / 2f, inner = outer * 0.4f;
        // Ten points at 36° steps, starting straight up and alternating between the outer radius
        // and an inner one 40% of it; every point is shifted down by 5% of the star size.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle)) + size * 0.05f;
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mRateable || !isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // During down and move, the parent is asked not to intercept, so a scrolling parent
            // does not take over the drag; the request is lifted on up.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
            float size = starSize();
            if (size > 0) {
                float x = event.getX() - getPaddingLeft();
                float step = size * 1.2f;
                // Example with size 40 and step 48: x = 70 gives index 1 and within 0.55, so grade
                // 2.0; x = 60 gives within 0.3, so 1.5; an x in a gap clamps within to 1, giving
                // the whole star to its left.
                int index = (int) (x / step);
                float within = Math.max(0, Math.min(1, (x - index * step) / size));
                float star = index + (within <= 0.5f ? 0.5f : 1f);
                // Touches right of the last star would give 5.5 or 6 and clamp to 5; the lower
                // bound keeps any touched grade at least 0.5, so only setStar can reach 0.
                star = Math.max(0.5f, Math.min(STAR_COUNT, star));
                if (star != mStar) {
                    mStar = star;
                    invalidate();
                    if (mListener != null) {
                        mListener.onRatingChange(mStar);
                    }
                }
            }
            return true;
        }
        return action == MotionEvent.ACTION_CANCEL;
    }
}
