/*
 * Text view that draws a one-pixel stroke line in the txt_underline color along its bottom edge,
 * on top of the normal text.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;

public class UnderLineTextView extends TextView {
    private Paint myPaint = new Paint();
    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        myPaint.setStyle(Paint.Style.STROKE);
        myPaint.setColor(this.getResources().getColor(R.color.txt_underline));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line sits at height minus one so it falls inside the view's bounds.
        canvas.drawLine(0, getHeight() - 1, getWidth()-1, getHeight() - 1, myPaint);
    }

}
