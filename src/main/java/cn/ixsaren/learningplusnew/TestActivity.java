/*
 * Runs a test screen where a SeekBar with range 0 to 1000 moves one step per second. The user may
 * drag it back freely, but forward only below the furthest point it has already reached. mHandler
 * writes the shared count into the bar on each tick. onProgressChanged copies allowed user moves
 * back into count and raises secondProgress, the high-water mark shown as secondary progress.
 * onTouch judges each touch and returns true to swallow it when the target lies at or past that
 * mark, and ACTION_UP shows a toast when a gesture was refused. The buttons enable or disable the
 * bar, or set count 100 steps ahead.
 */
package cn.ixsaren.learningplusnew;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

public class TestActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,View.OnTouchListener{
    public static final int MIN_DISTANCE = 10;

    @BindView(R.id.seekbar_progress)
    public SeekBar seekbarProgress;

    @BindView(R.id.bt_can_seek)
    public Button btCanSeek;
    @BindView(R.id.bt_can_not_seek)
    public Button btCanNotSeek;
    @BindView(R.id.bt_seek_add)
    Button btSeekAdd;
    private float x_down;//按下时seekBar触摸点的X轴的位置
    private float x_move;//移动时seekBar触摸点的X轴的位置
    /**
     * Holds the previous X seen by ACTION_DOWN or ACTION_MOVE, so each move measures only the step
     * since the last event.
     */
    private float x_last;
    private boolean canSeekTo = false;//用户能否拖动进度条
    private boolean isLeftSeek = false;
    /**
     * Pixel step of the current move; a negative value means leftward.
     */
    private float myDistanceX = 0;
    /**
     * Set by onTouch on each event; onProgressChanged copies a user move into count only while
     * this is true, and ACTION_UP resets it to false.
     */
    private boolean canSeek = true;
    /**
     * The highest progress seen so far; it only grows, and forward seeking is allowed only below
     * it.
     */
    private int secondProgress=0;
    private int addCount = 0;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void initView() {
        seekbarProgress.setOnSeekBarChangeListener(this);
        seekbarProgress.setOnTouchListener(this);

        btCanSeek.setOnClickListener(this);
        btCanNotSeek.setOnClickListener(this);
        btSeekAdd.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        //对seekbarProgress的进行初始化
        seekbarProgress.setProgress(0);
        // The max of 1000 is also the clamp bound and the scale factor that onTouch uses to turn
        // pixels into progress units.
        seekbarProgress.setMax(1000);
        seekbarProgress.setSecondaryProgress(secondProgress);

        // Starts the one-second tick. mHandler reposts message 1000 each time, so it keeps running
        // until onDestroy removes it.
        mHandler.sendEmptyMessageDelayed(1000,1000);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the self-reposting tick; without this, mHandler would keep posting to a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_can_seek:
                canSeekTo=true;
                // Enabling the bar lets it take touches again; canSeekTo records the choice.
                seekbarProgress.setEnabled(true);
                break;
            case R.id.bt_can_not_seek:
                seekbarProgress.setEnabled(false);
                canSeekTo=false;
                break;
            case R.id.bt_seek_add:
                // Sets count 100 steps past the bar's position, and the next mHandler tick writes
                // it in: progress 250 becomes 350, which also raises secondProgress.
                count = seekbarProgress.getProgress()+100;
                handler.sendEmptyMessage(1000);

                break;
        }
    }
    /**
     * Holds the position that the tick writes into the bar. mHandler, onClick, onProgressChanged
     * and onTouch all share it, all on the main thread.
     */
    public int count = 0;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Writes count before incrementing it: with count 10 the bar shows 10 and
                    // count becomes 11, one second before the next write.
                    seekbarProgress.setProgress(count);
                    count++;
                    mHandler.sendEmptyMessageDelayed(1000, 1000);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * The value onTouch returns. It keeps its last value between events, so a branch that does not
     * assign it, such as ACTION_UP, repeats the previous decision.
     */
    boolean result=false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        LogerUtil.d("TAG_SEEK","onProgressChanged  fromUser="+fromUser+",progress="+progress+",seekBar progress="+seekBar.getProgress());
        LogerUtil.d("TAG_SEEK","onProgressChanged  canSeek="+canSeek);
        // Only user moves that onTouch allows update count, so the timer carries on from where the
        // user left the thumb.
        if (fromUser) {
            if (canSeek ) {
                count = progress;
               seekbarProgress.setProgress(progress);
           }

        }
        // Any change, from the timer or the user, can raise the high-water mark; nothing here
        // lowers it.
        if(secondProgress < progress){
            secondProgress = progress;
            seekbarProgress.setSecondaryProgress(secondProgress);
        }

    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogerUtil.d("TAG_SEEK","onStartTrackingTouch progress="+seekBar.getProgress());


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogerUtil.d("TAG_SEEK","onStopTrackingTouch progress="+seekBar.getProgress());
        LogerUtil.d("TAG_SEEK","onStopTrackingTouch canSeek="+canSeek);

    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {


            // Returning true consumes the event, so the SeekBar does not handle it and cannot
            // move; returning false lets the SeekBar process it normally.
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    Drawable mDrawable = seekbarProgress.getThumb();
                    // The thumb's bounds decide whether the press lands left of the thumb, on it
                    // or right of it.
                    Rect mRect = mDrawable.getBounds();
                    x_down=motionEvent.getX();
                    x_last = x_down;
                    LogerUtil.d("TAG_SEEK","ACTION_DOWN x_down="+x_down);
                    if (mRect!=null){
                        LogerUtil.d("TAG_SEEK","ACTION_DOWN x_down="+x_down+",mRect.left="+mRect.left+",mRect.right="+mRect.right);
                        if(x_down > mRect.right ){
                            //当触摸点在小圆点右边时，在左边拖拉拉到触摸点位置的点时，触摸点的位置x_down小于mRect.right,的已缓冲的进度值，此时触摸点不动位置不会跳到触摸点上，否则位置更正返回false
                            float distancex = x_down - mRect.right;
                            // Scales the pixel gap by 1000 over the screen width. On a 1080-pixel
                            // screen, a gap of 108 pixels is 100 units, so with count 200 the
                            // target is 300, which is allowed only if secondProgress is above 300.
                            int seekP2 = count+(int)(distancex*1000/MyApplication.ScreenWidth);
                            LogerUtil.d("TAG_SEEK","触摸点在小圆点右边 ACTION_DOWN x_down="+x_down+",mRect.right="+mRect.right);
                            LogerUtil.d("TAG_SEEK","触摸点在小圆点右边 ACTION_DOWN distancex="+distancex+",seekP2="+seekP2+",secondProgress="+secondProgress);
                            if(seekP2 < 0 ){
                                seekP2 = 0;
                            }else if(seekP2 > 1000){
                                seekP2 = 1000;
                            }
                            if(seekP2<secondProgress){
                                result=false;
                                canSeek = true;
                            }else{
                                result=true;
                                canSeek = false;
                            }

                        }else {
                            if (x_down<mRect.left){//触摸点在小圆点左边，由于父容器的进度条显示在小圆点的左边，所以在这个地方拖动到触摸点是时，触摸点x_down总是小于左边已缓冲进度的值，此时触摸点不动位置不会跳到触摸点上，会返回false
                                result=false;
                                canSeek = true;
                                LogerUtil.d("TAG_SEEK","触摸点在小圆点左边ACTION_DOWN x_down="+x_down+",mRect.left="+mRect.left);
                            }else if (mRect.left <= x_down && x_down <= mRect.right){//触摸点在小圆点上
                                LogerUtil.d("TAG_SEEK","触摸点在小圆点上  CTION_DOWN x_down="+x_down+",mRect.right="+mRect.right);
                                // A press on the thumb itself is swallowed.
                                result=true;
                                canSeek = false;
                            }
                        }
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    x_move = motionEvent.getX();
                    // The step is measured from the previous event rather than from x_down, so
                    // each move is judged on its own.
                    myDistanceX = x_move - x_last;
                    x_last = x_move;
                    LogerUtil.d("TAG_SEEK","myDistanceX="+myDistanceX);
                    // A leftward step of more than one pixel is always let through, since moving
                    // back cannot pass the high-water mark.
                    if(myDistanceX < -1){//向左滑

                        result = false;
                        canSeek = true;
                    }else {
                        LogerUtil.d("TAG_SEEK","ACTION_MOVE result="+result);
                        // A rightward move is handled only while the bar is behind the mark. It is
                        // scaled as in ACTION_DOWN, clamped to 0..1000 and then capped at
                        // secondProgress. For example, count 300 and a 54-pixel step on a
                        // 1080-pixel screen give 350, which is cut to 320 when secondProgress is
                        // 320.
                        if(seekbarProgress.getProgress() < secondProgress){
                            int seekP  = count+(int)(myDistanceX*1000/MyApplication.ScreenWidth);
                            if(seekP < 0){
                                seekP = 0;
                            }else if(seekP > 1000){
                                seekP = 1000;
                            }
                            LogerUtil.d("TAG_SEEK","ACTION_MOVE seekP="+seekP+",secondProgress="+secondProgress);

                            if(seekP > secondProgress){
                                seekP = secondProgress;
                            }
                            LogerUtil.d("TAG_SEEK","ACTION_MOVE seekP="+seekP);
                            seekbarProgress.setProgress(seekP);
                            result = false;
                            canSeek = true;
                        }else{
                            // At or past the mark, rightward moves are swallowed.
                            result = true;
                            canSeek = false;
                        }
                    }
                    LogerUtil.d("TAG_SEEK","ACTION_MOVE result="+result);
                    break;
                case MotionEvent.ACTION_UP:
                    // A false canSeek means the last decision refused the gesture, so the user is
                    // told that seeking is not allowed.
                    if(canSeek == false){
                        ToastUtils.showToast(mContext,mContext.getString(R.string.train_undo_seek_to));
                    }
                    // Reset here, so no user progress change reaches count until a later touch
                    // allows it again.
                    canSeek = false;
                    break;
                default:
                    break;

            }
            LogerUtil.d("TAG_SEEK","end result="+result);
            return result;
    }
    /**
     * Reports whether (x, y), truncated to ints, lies inside a copy of mRect; a null rect gives
     * true. It is static and reads no activity state.
     */
    public static boolean interceptAction(Rect mRect,float x,float y){
        boolean result= true;
        if (mRect!=null){
            Rect rect = new Rect(mRect.left,mRect.top,mRect.right,mRect.bottom);
            if (rect!= null){
                if (!rect.contains((int)x,(int)y)){
                    return false;
                }else {
                    return true;

                }
            }
        }
        return result;
    }
}
