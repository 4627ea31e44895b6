/*
 * Draws a ring for mPercent through the parent's drawRing and writes the rounded percentage at the
 * centre of the padded area. setTargetPercent runs an 800 ms animation from the value now shown to
 * the clamped target. Each frame stores the animated value in mPercent and invalidates, so onDraw
 * always paints the current step. Detaching cancels any running animation.
 */
package cn.ixsaren.learningplusnew.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Ring chart of a completion rate with the percentage written in its middle. setTargetPercent
 * animates the ring from the value shown to the new one.
 */
public class PercentageRing extends CircularProgressBar {

    /**
     * Value drawn now, as a float in 0..100; it starts at 0 and changes frame by frame during an
     * animation.
     */
    private float mPercent;
    private ValueAnimator mAnimator;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PercentageRing(Context context) {
        this(context, null);
    }

    public PercentageRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultSizeDp = 80;
        mStrokeRatio = 12f;
        setPrimaryColor(Color.parseColor("#2481FF"));
        mTextPaint.setColor(Color.parseColor("#3B3B3B"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Percent of 0 to 100; other values are clamped. */
    public void setTargetPercent(int percent) {
        int target = Math.max(0, Math.min(100, percent));
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from mPercent, not 0, lets a new target take over mid-way without a jump. The
        // cancel above stops the old listener from still writing mPercent.
        mAnimator = ValueAnimator.ofFloat(mPercent, target);
        mAnimator.setDuration(800);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = drawRing(canvas, mPercent);
        // A non-positive size from drawRing means there is nothing to draw, so no text either.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mTextPaint.setTextSize(size / 5f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Text size is a fifth of the ring size. Subtracting half of ascent plus descent centres
        // the glyphs vertically: ascent -20 and descent 5 put the baseline at cy + 7.5.
        canvas.drawText(Math.round(mPercent) + "%", cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
