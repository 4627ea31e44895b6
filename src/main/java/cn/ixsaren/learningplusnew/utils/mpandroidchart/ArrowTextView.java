/*
 * Draws a speech-bubble background behind a TextView's text. The background is a rounded rectangle
 * filling the view above a strip of arrowHeight, with a triangle centered below it that points
 * down. Radius, arrow size and color come from styled attributes or the setters, each of which
 * triggers a redraw, and zero values get defaults on first draw.
 */
package cn.ixsaren.learningplusnew.utils.mpandroidchart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;

public class ArrowTextView extends TextView {



    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context, attrs);

    }

    /**
     * The TypedArray indices 0 to 3 follow the order of the ArrowTextView styleable, and recycle
     * returns the array once the values are copied into fields.
     */
    private void ini(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        radius = typedArray.getDimension(0, 0);
        arrowWidth = typedArray.getDimension(1, 0);
        arrowHeight = typedArray.getDimension(2, 0);
        color = typedArray.getColor(3, Color.RED);
        typedArray.recycle();
    }

    private float radius;
    private float arrowWidth;
    private float arrowHeight;
    private int color;

    public ArrowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ini(context, attrs);
    }

    /**
     * This constructor skips ini, so every field stays 0 and onDraw supplies the defaults.
     */
    public ArrowTextView(Context context) {
        super(context);
    }

    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBgColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        // A color of 0 is treated as unset and drawn red.
        paint.setColor(color == 0 ? Color.RED : color);
        paint.setAntiAlias(true);

        // COMPLEX_UNIT_PX returns its value unchanged, so the defaults are 5, 20 and 15 pixels;
        // storing them in the fields makes them persist across later draws.
        if (radius == 0) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    5, getResources().getDisplayMetrics());
        }

        if (arrowWidth == 0) {
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    20, getResources().getDisplayMetrics());
        }

        if (arrowHeight == 0) {
            arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                    15, getResources().getDisplayMetrics());
        }

        int width = getWidth();
        // The bubble body ends arrowHeight above the bottom: a 100 px view with a 15 px arrow gets
        // a body from 0 to 85 and an arrow tip at 100.
        Float height = getHeight() - arrowHeight;

        canvas.drawRoundRect(new RectF(0, 0, getWidth(), height), radius, radius, paint);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        // width / 2 is integer division before the float assignment, so a 101 px view centers the
        // arrow at 50.
        float xMiddle = width / 2;
        float xLeft = xMiddle - arrowWidth / 2;
        float xRight = xMiddle + arrowWidth / 2;
        float yBottom = height + arrowHeight;

        path.moveTo(xMiddle, yBottom);
        // The triangle's base sits at height - 1, overlapping the body by one pixel so no seam
        // shows.
        path.lineTo(xLeft, height - 1);
        path.lineTo(xRight, height - 1);
        path.lineTo(xMiddle, yBottom);
        path.close();

        canvas.drawPath(path, paint);

        // The text is drawn last so that it appears on top of the bubble.
        super.onDraw(canvas);
    }
}
