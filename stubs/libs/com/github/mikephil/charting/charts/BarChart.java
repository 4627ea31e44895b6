// Stand-in for MPAndroidChart (com.github.mikephil.charting, com.github.PhilJay:MPAndroidChart:v3.0.3):
// a small working replacement written for this project; only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-series bar chart: bars at x = 0..n-1 with their values above them, x labels below
 * (from the x axis formatter, else the index), y labels and grid lines on the left, and a legend
 * with the series label when it is not empty.
 */
public class BarChart extends View {

    private static final float BAR_WIDTH = 0.6f; // share of each bar's slot
    private static final int Y_STEPS = 5;

    private final List<Float> mValues = new ArrayList<>();
    private String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private IAxisValueFormatter mXAxisFormatter;
    private IValueFormatter mValueFormatter;
    private final AxisBase mXAxis = new AxisBase();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setColor(Color.DKGRAY);
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(10);
    }

    /** Replaces the bars: one per value, all in one colour; label names the series in the legend. */
    public void setData(List<Float> values, String label, int color) {
        mValues.clear();
        if (values != null) {
            for (Float v : values) mValues.add(v == null ? 0f : v);
        }
        mLabel = label;
        mColor = color;
        invalidate();
    }

    /** Labels under the bars; asked with the bar's index. */
    public void setXAxisValueFormatter(IAxisValueFormatter formatter) {
        mXAxisFormatter = formatter;
        invalidate();
    }

    /** Texts above the bars. */
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
        invalidate();
    }

    /** Size of every text in the chart, in sp. */
    public void setTextSize(float sp) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mValues.size();
        if (n == 0) return;
        float min = 0, max = 0;
        for (float v : mValues) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        float step = niceStep((max - min) / Y_STEPS);
        float axisMin = (float) Math.floor(min / step) * step;
        float axisMax = (float) Math.ceil(max / step) * step;
        if (axisMax == axisMin) axisMax = axisMin + step;
        int steps = Math.round((axisMax - axisMin) / step);

        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float gap = lineHeight / 3;
        float yLabelWidth = 0;
        for (int k = 0; k <= steps; k++) {
            yLabelWidth = Math.max(yLabelWidth, mTextPaint.measureText(format(axisMin + k * step)));
        }
        boolean legend = mLabel != null && mLabel.length() > 0;
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft() + yLabelWidth + gap, getPaddingTop() + lineHeight + gap,
                getWidth() - getPaddingRight() - gap,
                getHeight() - getPaddingBottom() - (lineHeight + gap) * (legend ? 2 : 1));
        if (content.width() <= 0 || content.height() <= 0) return;
        float scale = content.height() / (axisMax - axisMin);

        // y labels and grid lines
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int k = 0; k <= steps; k++) {
            float y = axisMin + k * step;
            float py = content.bottom - (y - axisMin) * scale;
            canvas.drawLine(content.left, py, content.right, py, mGridPaint);
            canvas.drawText(format(y), content.left - gap, py - (fm.ascent + fm.descent) / 2, mTextPaint);
        }

        // bars, values above them, x labels below
        float slot = content.width() / n;
        float zero = content.bottom - (0 - axisMin) * scale;
        mBarPaint.setColor(mColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            float v = mValues.get(i);
            float cx = content.left + slot * (i + 0.5f);
            float top = content.bottom - (v - axisMin) * scale;
            canvas.drawRect(cx - slot * BAR_WIDTH / 2, Math.min(top, zero), cx + slot * BAR_WIDTH / 2,
                    Math.max(top, zero), mBarPaint);
            String valueText = mValueFormatter != null
                    ? mValueFormatter.getFormattedValue(v, new Entry(i, v), 0, mViewPortHandler)
                    : format(v);
            canvas.drawText(valueText, cx, Math.min(top, zero) - gap - fm.descent, mTextPaint);
            String xText = mXAxisFormatter != null ? mXAxisFormatter.getFormattedValue(i, mXAxis)
                    : String.valueOf(i);
            canvas.drawText(xText, cx, content.bottom + gap - fm.ascent, mTextPaint);
        }

        if (legend) {
            float top = content.bottom + lineHeight + gap * 2;
            float left = getPaddingLeft();
            canvas.drawRect(left, top + gap / 2, left + lineHeight - gap, top + lineHeight - gap / 2, mBarPaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mLabel, left + lineHeight, top - fm.ascent, mTextPaint);
        }
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static float niceStep(float raw) {
        if (raw <= 0) return 1;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        return (float) ((r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1) * magnitude);
    }

    /** Without trailing zeros: 20.0 gives "20", 2.5 gives "2.5". */
    private static String format(float v) {
        if (v == Math.rint(v)) return String.valueOf((long) Math.rint(v));
        String s = String.format(java.util.Locale.US, "%.2f", v);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
