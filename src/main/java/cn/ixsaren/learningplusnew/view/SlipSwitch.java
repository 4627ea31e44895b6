/*
 * Draws a two-state slide switch from an on background, an off background and a button bitmap.
 * Constructors and image setters load the bitmaps and rebuild the resting button rectangles used
 * when no drag is under way. onTouch records the finger's x, onDraw follows it with the button,
 * and release flips isSwitchOn and notifies any OnSwitchListener.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.ixsaren.learningplusnew.R;

public class SlipSwitch extends View implements OnTouchListener{
    private Rect on_Rect,off_Rect;
    private boolean isSlipping = false;
    private boolean isSwitchOn = false;
    /**
     * View-relative x from the latest touch; currentX positions the button only while isSlipping
     * is true.
     */
    private float previousX,currentX;
    private int rWidth,rHeight;
    private OnSwitchListener onSwitchListener;
    /**
     * Guards each listener call against a null listener; kept in step by setOnSwitchListener.
     */
    private boolean isSwitchListenerOn = false;
    private Bitmap switch_on_Bkg,switch_off_Bkg,slip_Btn;

    public SlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes 0 to 2 are read by position, falling back to the bundled drawables; the
        // TypedArray is recycled once read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SlipSwitch);
        switch_on_Bkg = BitmapFactory.decodeResource(getResources(), array.getResourceId(0, R.drawable.slip_swith_on));
        switch_off_Bkg = BitmapFactory.decodeResource(getResources(), array.getResourceId(1, R.drawable.slip_swith_off));
        slip_Btn = BitmapFactory.decodeResource(getResources(), array.getResourceId(2, R.drawable.slip_swith_btn));
        array.recycle();

        init();
    }

    public SlipSwitch(Context context){
        super(context);

        switch_on_Bkg = BitmapFactory.decodeResource(getResources(), R.drawable.slip_swith_on);
        switch_off_Bkg = BitmapFactory.decodeResource(getResources(), R.drawable.slip_swith_off);
        slip_Btn = BitmapFactory.decodeResource(getResources(), R.drawable.slip_swith_btn);

        init();
    }

    private void init(){
        setOnTouchListener(this);

        initRect();
    }

    private void initRect(){
        // Must rerun after any bitmap change. on_Rect sits against the off background's right
        // edge, off_Rect at the left: a 100-wide background and 40-wide button give lefts 60 and
        // 0.
        on_Rect = new Rect( switch_off_Bkg.getWidth() - slip_Btn.getWidth(),
                0, switch_off_Bkg.getWidth(), slip_Btn.getHeight() );
        off_Rect = new Rect( 0, 0, slip_Btn.getWidth(),
                slip_Btn.getHeight() );
    }

    public void setImageResource(int switchOnBkgId,int switchOffBkgId,int slipBtnId){
        switch_on_Bkg = BitmapFactory.decodeResource(getResources(), switchOnBkgId);
        switch_off_Bkg = BitmapFactory.decodeResource(getResources(), switchOffBkgId);
        slip_Btn = BitmapFactory.decodeResource(getResources(), slipBtnId);
        initRect();
    }

    /**
     * Null arguments keep the current bitmap; a non-BitmapDrawable throws ClassCastException at
     * the cast.
     */
    public void setImageDrawable(Drawable switchOnBkgD,Drawable switchOffBkgD,Drawable slipBtnBkgD){
        if(switchOnBkgD != null)
            switch_on_Bkg = ((BitmapDrawable) switchOnBkgD).getBitmap();
        if(switchOffBkgD != null)
            switch_off_Bkg = ((BitmapDrawable) switchOffBkgD).getBitmap();
        if(slipBtnBkgD != null)
            slip_Btn = ((BitmapDrawable) slipBtnBkgD).getBitmap();
        initRect();
    }

    public boolean isSwitchOn() {
        return isSwitchOn;
    }

    /**
     * Does nothing on an unchanged state; otherwise redraws, then notifies the listener.
     */
    public void updateSwitchState(boolean switchState){
        if(switchState != isSwitchOn){
            isSwitchOn = switchState;
            invalidate();
            if(isSwitchListenerOn) onSwitchListener.onSwitched(this, isSwitchOn);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        float left_SlipBtn;

        // The button is centred on the finger and the background flips at the midpoint: with
        // widths 100 and 40, currentX 30 gives left 10 over off, currentX 70 gives left 50 over
        // on.
        if(isSlipping){
            if( currentX > switch_on_Bkg.getWidth() )
                left_SlipBtn = switch_on_Bkg.getWidth() - slip_Btn.getWidth();
            else
                left_SlipBtn = currentX - slip_Btn.getWidth()/2;
            if( currentX < (switch_on_Bkg.getWidth()/2) ){
                canvas.drawBitmap(switch_off_Bkg, matrix, paint);
            }else{
                canvas.drawBitmap(switch_on_Bkg, matrix, paint);
            }
        }else{
            left_SlipBtn = isSwitchOn ? on_Rect.left : off_Rect.left ;
            canvas.drawBitmap(isSwitchOn?switch_on_Bkg:switch_off_Bkg, matrix, paint);
        }
        // Keeps the button inside the background: currentX 10 would give -10, drawn at 0; the
        // maximum is background minus button width.
        if(left_SlipBtn < 0)
            left_SlipBtn = 0;
        else if(left_SlipBtn > (switch_on_Bkg.getWidth() - slip_Btn.getWidth()) )
            left_SlipBtn = (switch_on_Bkg.getWidth() - slip_Btn.getWidth());
        canvas.drawBitmap(slip_Btn, left_SlipBtn, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored.
        setMeasuredDimension(switch_on_Bkg.getWidth(), switch_on_Bkg.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean on=false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press past the background's right or bottom edge is not consumed and requests
                // no redraw.
                if( event.getX() > switch_on_Bkg.getWidth() || event.getY() > switch_on_Bkg.getHeight() )
                    return false;
                isSlipping = true;
                previousX = event.getX();
                currentX = previousX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                isSlipping = false;
                boolean lastSwitchState = isSwitchOn;
                // Release flips the state wherever the finger lifts; drag position only affects
                // drawing.
                on = !isSwitchOn;

                isSwitchOn = on;
                if(isSwitchListenerOn && (lastSwitchState != isSwitchOn))
                    onSwitchListener.onSwitched(SlipSwitch.this, isSwitchOn);
                break;
        }
        // Every other action also reaches here, so each consumed event triggers a redraw.
        invalidate();
        return true;
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener){
        this.onSwitchListener = onSwitchListener;
        isSwitchListenerOn = (this.onSwitchListener != null);
    }

    public interface OnSwitchListener{
        void onSwitched(View v, boolean switch_state);
    }
}
