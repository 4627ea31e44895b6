/*
 * Draws a vertical strip of 27 index labels, A to Z and then '#', and turns touches on it into
 * label choices. onDraw divides the height inside the padding into equal slots, one per label, and
 * paints the chosen slot blue and bold. onTouchEvent maps the finger's y to a slot with the same
 * division and stores it in mChoose, which onDraw reads. Lifting or cancelling the touch clears
 * the choice and the grey press background.
 */
package cn.ixsaren.learningplusnew.activity.studentlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A–Z (and "#") index. Touching or sliding over it reports the letter under the finger,
 * once per change, to the ISideBarSelectCallBack.
 */
public class SideBar extends View {

    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private ISideBarSelectCallBack mCallBack;
    /**
     * Index into LETTERS of the highlighted label. -1 means none and matches no slot while
     * drawing.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24dp of width, which resolveSize lowers if the parent allows less or replaces
        // with an exact size. Height is whatever the parent offers.
        int width = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // Text is 80% of a slot, capped at 13sp. With 540px of content height each slot is 20px,
        // so the text is 16px unless 13sp comes to less.
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, 13 * getResources().getDisplayMetrics().scaledDensity));
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? Color.parseColor("#2481FF") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(chosen);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // Ascent is negative, so subtracting the mean of ascent and descent puts the glyph's
            // vertical middle on centerY.
            canvas.drawText(LETTERS[i], x, centerY - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            setBackgroundColor(Color.TRANSPARENT);
            invalidate();
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(Color.parseColor("#22000000"));
        }
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // Example: with no padding and a height of 540, each slot is 20px, and y = 65 gives slot
        // 3, 'D'. A finger above or below the strip gives an index outside 0..26, which the next
        // line clamps to 'A' or '#'.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Sliding within one slot produces many move events. This check reports each label once
        // per entry into its slot.
        if (index != mChoose) {
            mChoose = index;
            invalidate();
            if (mCallBack != null) {
                mCallBack.onSelectStr(index, LETTERS[index]);
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the following move and up events
        // coming to this view.
        return true;
    }
}
