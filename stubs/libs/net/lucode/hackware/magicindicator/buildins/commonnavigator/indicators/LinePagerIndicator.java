// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, com.github.hackware1993:MagicIndicator:1.6.0):
// a small working replacement written for this project; only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A line along the bottom, under the current title, that slides to the next one while scrolling. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private int mMode = MODE_MATCH_EDGE;
    private List<Integer> mColors = Collections.emptyList();
    private List<View> mTitles = Collections.emptyList();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitles = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles.isEmpty()) return;
        int last = mTitles.size() - 1;
        View current = mTitles.get(Math.max(0, Math.min(mPosition, last)));
        View next = mTitles.get(Math.max(0, Math.min(mPosition + 1, last)));
        float[] a = span(current);
        float[] b = span(next);
        float left = a[0] + (b[0] - a[0]) * mPositionOffset;
        float right = a[1] + (b[1] - a[1]) * mPositionOffset;
        if (!mColors.isEmpty()) {
            int from = mColors.get(Math.abs(mPosition) % mColors.size());
            int to = mColors.get(Math.abs(mPosition + 1) % mColors.size());
            mPaint.setColor((Integer) EVALUATOR.evaluate(mPositionOffset, from, to));
        }
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    /** Left and right of the line under one title. */
    private float[] span(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView tv = (TextView) title;
            float inner = title.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            // In wrap mode this stub measures the whole title text with the view's paint, capped
            // at the padded width and centred on the view. MagicIndicator instead uses the content
            // bounds that the title reports through its measurable-title interface.
            float text = Math.min(tv.getPaint().measureText(tv.getText().toString()), inner);
            float centre = left + title.getWidth() / 2f;
            left = centre - text / 2f;
            right = centre + text / 2f;
        }
        return new float[]{left, right};
    }
}
