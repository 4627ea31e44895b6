/*
 * Draws a circular gauge as two stroked arcs that share a centre: a translucent background arc for
 * the buffered amount and a primary arc for progress. Each arc sweeps 275 degrees times its share
 * of the maximum. setProgress and setBgProgress cap their values at the maximum and request a
 * redraw, and setProgress also reports to an optional listener. The colour and width setters only
 * store their values, which take effect on the next draw.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 底半部圆形进度条
 */
public class MyHalfCircularProgressBar extends View {

    /**
     * Maximum value, default 100. Both ratios divide by it as floats, so a maximum of 0 yields NaN
     * or infinity rather than an exception.
     */
    private int mDuration = 100;
    private int mProgress = 0;
    private int mBgProgress = 0;

    private int mBackgroundColor;
    private int mPrimaryColor;

    private float mBackgroundWidth;
    private float mStrokeWidth;

    private Paint mPaintBg = new Paint();
    private Paint mPaintP = new Paint();
    private RectF mRectF = new RectF();

    private OnProgressChangeListener mOnChangeListener;

    public MyHalfCircularProgressBar(Context context) {
        super(context);
        mBackgroundColor = Color.parseColor("#88f6f7f8");
        mPrimaryColor = Color.WHITE;
        mStrokeWidth = 10;
        mBackgroundWidth = 10;
    }

    public MyHalfCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundColor = Color.parseColor("#88f6f7f8");
        mPrimaryColor = Color.WHITE;
        mStrokeWidth = 10;
        mBackgroundWidth = 10;

    }

    /**
     * 设置进度监听器
     *
     * @param l
     */
    public void setOnProgressChangeListener(OnProgressChangeListener l) {
        this.mOnChangeListener = l;
    }

    /**
     * 设置进度最大值
     *
     * @param duration 小于0时取0
     */
    public void setMax(int duration) {
        if (duration < 0) {
            duration = 0;
        }
        mDuration = duration;
    }

    /**
     * 获得进度条最大值
     *
     * @return
     */
    public int getMax() {
        return mDuration;
    }

    /**
     * 进度
     *
     * @param progress 大于最大值时取最大值
     */
    public void setProgress(int progress) {
        // Only the upper bound is capped; lower values are stored as given. The listener receives
        // the capped value and its ratio before the redraw is requested.
        if (progress > mDuration)
            progress = mDuration;
        this.mProgress = progress;

        if (null != mOnChangeListener)
            mOnChangeListener.onChange(mDuration, mProgress, getRateOfProgress());

        this.invalidate();//刷新View
    }

    /**
     * 缓冲进度
     *
     * @param progress 大于最大值时取最大值
     */
    public void setBgProgress(int progress) {
        this.mBgProgress = progress > mDuration ? mDuration : progress;
        this.invalidate();
    }

    /**
     * 获得进度
     *
     * @return
     */
    public int getProgress() {
        return this.mProgress;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours only the background arc; the view's own background is left unchanged.
        this.mBackgroundColor = color;
    }

    public void setPrimaryColor(int color) {
        this.mPrimaryColor = color;
    }

    public void setCircleWidth(float width) {
        mStrokeWidth = width;
    }

    public void setBackgroundWidth(float width) {
        this.mBackgroundWidth = width;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These halves give the centre point. The radius is the smaller half, so the gauge fits
        // the shorter side.
        int width = this.getWidth() / 2;
        int height = this.getHeight() / 2;

        int r = width > height ? height : width;

        float w = mStrokeWidth / 2;
        float bw = mBackgroundWidth / 2;

        //绘制背景圆弧
        mPaintBg.setColor(mBackgroundColor);
        mPaintBg.setDither(true);
        mPaintBg.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStrokeWidth(mBackgroundWidth);
        mPaintBg.setStyle(Paint.Style.STROKE);
        mPaintBg.setStrokeCap(Paint.Cap.ROUND);

        // The background bounds are inset by the full background width and the progress bounds by
        // half the stroke width. Example: a 200x160 view with both widths 10 gives centre (100,80)
        // and radius 80. The background bounds are then 30..170 by 10..150, and the progress
        // bounds 25..175 by 5..155.
        mRectF.top = height - r + mBackgroundWidth;
        mRectF.bottom = height + r - mBackgroundWidth;
        mRectF.left = width - r + mBackgroundWidth;
        mRectF.right = width + r - mBackgroundWidth;
        // drawArc measures clockwise from 3 o'clock, so -225 degrees is the lower left and a full
        // sweep ends at 50 degrees, lower right. This leaves an 85-degree gap at the bottom; a
        // rate of 0.5 sweeps 137.5 degrees.
        canvas.drawArc(mRectF, -225, 275 * getBgRateOfProgress(), false, mPaintBg);

        //绘制进度圆弧
        mPaintP.setColor(mPrimaryColor);
        mPaintP.setDither(true);
        mPaintP.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaintP.setAntiAlias(true);
        mPaintP.setStrokeWidth(mStrokeWidth);
        mPaintP.setStyle(Paint.Style.STROKE);
        mPaintP.setStrokeCap(Paint.Cap.ROUND);

        mRectF.top = height - r + w;
        mRectF.bottom = height + r - w;
        mRectF.left = width - r + w;
        mRectF.right = width + r - w;


        canvas.drawArc(mRectF, -225, 275 * getRateOfProgress(), false, mPaintP);
        canvas.save();
    }

    /**
     * 获取进度占比
     *
     * @return
     */
    private float getRateOfProgress() {
        return (float) mProgress / (float) mDuration;
    }

    /**
     * 获取缓冲占比
     *
     * @return
     */
    private float getBgRateOfProgress() {
        return (float) mBgProgress / (float) mDuration;
    }

    public interface OnProgressChangeListener {
        /**
         * 进度变化函数
         *
         * @param duration 总长
         * @param progress 当前进度
         * @param rate     进度占比
         */
        void onChange(int duration, int progress, float rate);
    }
}
