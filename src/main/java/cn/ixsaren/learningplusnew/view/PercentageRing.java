package cn.ixsaren.learningplusnew.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring chart of a completion rate with the percentage written in its middle. setTargetPercent
 * animates the ring from the value shown to the new one.
 */
public class PercentageRing extends View {

    private float mPercent;
    private ValueAnimator mAnimator;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PercentageRing(Context context) {
        this(context, null);
    }

    public PercentageRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(Color.parseColor("#E6E6E6"));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);
        mRingPaint.setColor(Color.parseColor("#2481FF"));
        mTextPaint.setColor(Color.parseColor("#3B3B3B"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Percent of 0 to 100; other values are clamped. */
    public void setTargetPercent(int percent) {
        int target = Math.max(0, Math.min(100, percent));
        if (mAnimator != null) {
            mAnimator.cancel();
        }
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        mBgPaint.setStrokeWidth(stroke);
        mRingPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        float r = (size - stroke) / 2f;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        if (mPercent > 0) {
            canvas.drawArc(mRect, -90, 3.6f * mPercent, false, mRingPaint);
        }
        mTextPaint.setTextSize(size / 5f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(Math.round(mPercent) + "%", cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
