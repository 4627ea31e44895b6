package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small ring showing a study progress of 0 to 100: a light full ring with the done part drawn over
 * it clockwise from the top in the primary colour.
 */
public class CircularProgressBar extends View {

    private static final int MAX = 100;
    private int mProgress;
    /** Size when the layout leaves it open, and ring size per stroke width. */
    protected int mDefaultSizeDp = 20;
    protected float mStrokeRatio = 10f;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPrimaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(Color.parseColor("#E6E6E6"));
        mPrimaryPaint.setStyle(Paint.Style.STROKE);
        mPrimaryPaint.setStrokeCap(Paint.Cap.ROUND);
        mPrimaryPaint.setColor(Color.parseColor("#3DCC74"));
    }

    public void setPrimaryColor(int color) {
        mPrimaryPaint.setColor(color);
        invalidate();
    }

    /** Values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (mDefaultSizeDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRing(canvas, mProgress);
    }

    /** Draws the light ring and the done part of percent (0..100); returns the ring's size, 0 when there is no room. */
    protected float drawRing(Canvas canvas, float percent) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return 0;
        }
        float stroke = Math.max(2f, size / mStrokeRatio);
        mBgPaint.setStrokeWidth(stroke);
        mPrimaryPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (w - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (h - size) / 2f + stroke / 2f;
        mRect.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(mRect, 0, 360, false, mBgPaint);
        if (percent > 0) {
            canvas.drawArc(mRect, -90, 360f * percent / MAX, false, mPrimaryPaint);
        }
        return size;
    }
}
