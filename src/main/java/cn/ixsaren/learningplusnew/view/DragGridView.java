/*
 * Lets the user long-press a grid item and drag a floating copy of it to another slot, then asks a
 * DragGridAdapter to exchange the two positions. Touch-down coordinates saved while intercepting
 * feed the long-click handler, which computes the finger's offset inside the item. initWindow then
 * adds the copy to the WindowManager and sets the shared mode to MODE_DRAG. Move events reposition
 * that window and track the slot under the finger. An up or cancel event removes the window and
 * calls itemDrop. On MIUI and Flyme a drag starts only with floating-window permission; otherwise
 * a dialog offers to open the settings.
 */
package cn.ixsaren.learningplusnew.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.DragGridAdapter;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SystemUtils;

import com.loopj.android.image.SmartImageView;

public class DragGridView extends GridView implements
        AdapterView.OnItemLongClickListener {

    private static final String TAG = "DragGridView";

    /** 拖动变化的View */
    private View dragView;

    /** 拖动的Mode */
    public static final int MODE_DRAG = 1;
    /** 正常的Mode */
    public static final int MODE_NORMAL = 2;
    /**
     * Static, so one drag state is shared by every DragGridView instance and is readable from
     * outside. The long-click and touch handlers check it before acting.
     */
    public static int mode = MODE_NORMAL;

    /** 拖放的时候拖放目标的X,Y坐标 */
    private float mX;
    /**
     * Offset of the finger from the floating window's top-left corner, fixed at long-press time.
     * updateWindow subtracts it from each raw touch point so the copy keeps the same spot under
     * the finger.
     */
    private float mY;
    /** 浮动窗口的X,Y坐标 */
    private float mWindowX;
    /**
     * Screen coordinates of the last ACTION_DOWN, saved during interception because
     * onItemLongClick receives no coordinates of its own.
     */
    private float mWindowY;

    private WindowManager mWindowManager;
    /** 浮动窗口的布局参数 */
    private WindowManager.LayoutParams layoutParams;
    /** 拖动的position */
    private int position;
    /** 放下的position */
    private int dropPosition;
    /** 拖动到临时的position */
    private int tempPosition;
    /** 拖动的View */
    private View view;

    /**
     * A 42dp correction in pixels. It is added to the window's y and subtracted from the finger
     * offset so that screen and grid coordinates line up.
     */
    private int titleBarHeight;

    private Vibrator mVibrator;//手机震动

    /**
     * Set through getActivity. The permission check and dialog receive it, so it needs to be set
     * before a long press on MIUI or Flyme.
     */
    private Activity mActivity;
    /** 在按下的时候记录下ScrollView的Y轴坐标 */
    private int downScrollY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOnItemLongClickListener(this);
        titleBarHeight = DensityUtil.dip2px(context, 42);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Only records the down point and the grid's scroll offset; the result comes unchanged from
     * GridView, so interception behaviour is not altered.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogerUtil.d(TAG, "------------------DragGridView onInterceptTouchEvent-------------------------------");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWindowX = ev.getRawX();
                mWindowY = ev.getRawY();
                //在按下的时候记录下ScrollView的Y轴坐标
                downScrollY = getScrollY();
                LogerUtil.d(TAG, "ACTION_DOWN mWindowX="+mWindowX+",mWindowY="+mWindowY);
                break;
            case MotionEvent.ACTION_UP:
                LogerUtil.d(TAG, "ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                LogerUtil.d(TAG, "onInterceptTouchEvent ACTION_MOVE");
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * An AT_MOST spec of Integer.MAX_VALUE >> 2 lets the grid measure to the full height of all
     * its rows instead of scrolling itself. The shift keeps the size clear of the bits MeasureSpec
     * uses for the mode.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec =MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Returns false only when a drag is already running, which leaves that drag alone. In every
     * other case it returns true, consuming the long press so no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isFloatWindow = false;
        // On these systems the overlay needs explicit permission. Without it no drag starts, and
        // the dialog's confirm button opens the vendor permission screen instead.
        if((SystemUtils.isMIUI() || SystemUtils.isMeizuFlymeOS())) {

            if (SystemUtils.isFloatWindowOpAllowed(mActivity)) {//有权限的情况
                isFloatWindow = true;
            } else{//弹出权限提示框
                DialogUtils.showMaterialDialog(
                        mActivity,
                        "权限提示",
                        "拖拽功能需要设置显示悬浮窗权限，请先设置",
                        "确定",
                        "取消",
                        new MaterialDialog.OnClickListener() {
                            @Override
                            public void onClick(MaterialDialog dialog, View which) {
                                dialog.dismiss();
                                if (SystemUtils.isMIUI()) {//小米手机的跳转
                                    SystemUtils.openMiuiPermissionActivity(mActivity);
                                } else {//魅族手机点击确定的事情
                                    SystemUtils.gotoMeizuPermission(mActivity);
                                }
                            }
                        });
            }

        }else{
            isFloatWindow = true;
        }
        if (isFloatWindow) {
            if (mode == MODE_DRAG) {
                return false;
            }
            mVibrator.vibrate(100);//震动0.1s
            this.view = view;
            this.position = position;//拖动的Position
            // All three positions start at the pressed slot. Releasing without moving therefore
            // leaves dropPosition equal to position, and itemDrop just shows the item again.
            tempPosition = position;
            dropPosition = position;
            LogerUtil.d(TAG, "onItemLongClick mWindowX=" + mWindowX
                    + ",mWindowY=" + mWindowY);
            // Example: raw down x 300, item left 120 and grid left 20 give mX 160; a later move to
            // raw x 400 puts the window at x 240.
            mX = mWindowX - view.getLeft() - getLeft();
            // This is the exact inverse of layoutParams.y in initWindow, so the copy does not jump
            // on the first move. Example: raw y 500, item top 200, grid top 100, correction 126
            // and scroll 50 give mY 124 and a window y of 376.
            mY = mWindowY - view.getTop() - getTop() - titleBarHeight + ObservableScrollView.downScrollY;//需要减去titleBarHeight因为系统会加上状态栏的高度了
            LogerUtil.d(TAG, "onItemLongClick mX=" + mX + ",mY=" + mY);
            initWindow(view);
        }
        return true;
    }

    /**
     * Both dragView and layoutParams are null after closeWindow. Each drag therefore inflates a
     * fresh copy, showing the pressed item's text and image, sized and placed from that item.
     */
    private void initWindow(View view) {
        if (null == dragView) {
            dragView = View.inflate(getContext(), R.layout.item_home_gridview,
                    null);
            TextView tv_text = (TextView) dragView.findViewById(R.id.tv_item);
            SmartImageView iv_img = (SmartImageView) dragView.findViewById(R.id.iv_item);

            TextView tv_text2 = (TextView) view.findViewById(R.id.tv_item);
            SmartImageView iv_img2 = (SmartImageView) view.findViewById(R.id.iv_item);

            tv_text.setText(tv_text2.getText());
            iv_img.setImageDrawable(iv_img2.getDrawable());
        }
        if (null == layoutParams) {
            layoutParams = new WindowManager.LayoutParams();
            // TYPE_PHONE shows the copy as a system-level overlay above the activity, which is why
            // overlay permission is checked before a drag.
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams.format = PixelFormat.RGBA_8888;

            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

            // The overlay takes no key focus, and touches outside it pass to the windows below.
            // This grid therefore keeps receiving the move and up events that drive the drag.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            layoutParams.width = view.getWidth();
            layoutParams.height = view.getHeight();

            layoutParams.x = view.getLeft() + getLeft();//需要加上dragGridView距离左边的距离
            layoutParams.y = view.getTop() + getTop() + titleBarHeight - ObservableScrollView.downScrollY;

            LogerUtil.d(TAG, "view.getLeft()="+view.getLeft());
            LogerUtil.d(TAG, "this.getLeft()="+getLeft());
            LogerUtil.d(TAG, "view.getTop()="+view.getTop());
            LogerUtil.d(TAG, "this.getTop()="+getTop());
            LogerUtil.d(TAG, "titleheight="+titleBarHeight);
            LogerUtil.d(TAG, "layoutParams.x="+layoutParams.x+",layoutParams.y="+layoutParams.y);
            // The original is hidden but keeps its slot, so the grid does not reflow while the
            // copy is dragged.
            view.setVisibility(View.INVISIBLE);
        }
        // 将dragView添加到WindowManager
        mWindowManager.addView(dragView, layoutParams);
        mode = MODE_DRAG;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogerUtil.d(TAG, "------------------DragGridView onTouchEvent-------------------------------");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogerUtil.d(TAG, "ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                int upScrollY = getScrollY();
                LogerUtil.d(TAG, "ACTION_UP upScrollY="+upScrollY+",downScrollY="+downScrollY);
                if (mode == MODE_DRAG) {//如果正在拖拽过程中
                    closeWindow(ev.getX(), ev.getY());
                }
                break;
            // Resetting dropPosition to the start slot makes itemDrop restore the item rather than
            // exchange it, so a cancelled gesture keeps the order.
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_DRAG) {
                    dropPosition = position;
                    closeWindow(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogerUtil.d(TAG, "ACTION_MOVE mode="+mode);
                if (mode == MODE_DRAG) {
                    updateWindow(ev);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the overlay to the raw touch point minus the saved offset. It then records the grid
     * slot under the finger in view coordinates, which is the slot ACTION_UP drops onto.
     */
    private void updateWindow(MotionEvent ev) {
        if (mode == MODE_DRAG) {

            float x = ev.getRawX() - mX;
            float y = ev.getRawY() - mY;
            if (null != layoutParams) {
                layoutParams.x = (int) x;
                layoutParams.y = (int) y;//相对于手机左上角的距离
                LogerUtil.d(TAG, "updateWindow layoutParams.x="+layoutParams.x+",layoutParams.y ="+layoutParams.y );
                mWindowManager.updateViewLayout(dragView, layoutParams);
            }
            float mx = ev.getX();
            float my = ev.getY();
            // pointToPosition gives -1 when the point lies outside every item, and itemDrop treats
            // that like no move.
            dropPosition = pointToPosition((int) mx, (int) my);

            LogerUtil.d("Position","dropPosition="+dropPosition+",tempPosition="+tempPosition);
            if (dropPosition != tempPosition) {
                if(dropPosition == -1){//超出了GridView边界
                }
            }
        }
    }

    /**
     * Animates each item between the last reached slot and the new one by one place toward the
     * vacated slot. Moving backward shifts items dropPosition to tempPosition-1 forward; moving
     * forward shifts tempPosition+1 to dropPosition back.
     */
    private void itemMove(int dropPosition){
        if(dropPosition < tempPosition){
            for(int i=dropPosition;i < tempPosition ;i++) {
                View view = getChildAt(i);
                View view2 = getChildAt(i + 1);
                // Offsets are fractions of the item's own size because the animation is
                // RELATIVE_TO_SELF. Example: neighbours at left 0 and 100 with width 100 give
                // xValue 1.0, one full slot.
                float xValue = (view2.getLeft() - view.getLeft()) * 1.0f / view.getWidth();
                float yValue = (view2.getTop() - view.getTop()) * 1.0f / view.getHeight();
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, xValue, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, yValue);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setFillAfter(true);//设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
                translateAnimation.setDuration(300);
                // Only the last animation gets the listener, so the adapter exchange runs once per
                // pass.
                if(i == tempPosition - 1){
                    translateAnimation.setAnimationListener(animationListener);
                }
                view.startAnimation(translateAnimation);
            }
        }else{
            for(int i=tempPosition+1;i <= dropPosition ;i++) {
                View view = getChildAt(i);
                View view2 = getChildAt(i - 1);
                float xValue = (view2.getLeft() - view.getLeft()) * 1.0f / view.getWidth();
                float yValue = (view2.getTop() - view.getTop()) * 1.0f / view.getHeight();
                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, xValue, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, yValue);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setFillAfter(true);//设置动画结束后保持当前的位置（即不返回到动画开始前的位置）
                translateAnimation.setDuration(300);
                if(i == dropPosition){
                    translateAnimation.setAnimationListener(animationListener);
                }

                view.startAnimation(translateAnimation);
            }
        }
        // Set right after the animations start, so onAnimationEnd, which fires later, reads the
        // new slot.
        tempPosition = dropPosition;
    }

    /**
     * Clears the overlay together with its layout params so the next drag rebuilds both, then
     * drops the item and returns to MODE_NORMAL.
     */
    private void closeWindow(float x, float y) {
        if (null != dragView) {
            mWindowManager.removeView(dragView);
            dragView = null;
            layoutParams = null;
        }
        itemDrop();
        mode = MODE_NORMAL;
    }

    /**
     * Exchanges only when the finger ended on a different, valid slot. The final argument false
     * separates this drop from the animated exchange, which passes true.
     */
    private void itemDrop() {
        LogerUtil.d("Position","itemDrop position="+position+",dropPosition="+dropPosition+",tempPosition="+tempPosition);
        if(dropPosition != position && dropPosition != -1){
            ListAdapter adapter = getAdapter();
            if (adapter != null && adapter instanceof DragGridAdapter) {
                DragGridAdapter drag = (DragGridAdapter) adapter;
                drag.exchangePosition(position, dropPosition, false);
            }
        }else{
            // Covers a drop on the start slot or outside every item (-1), making the hidden
            // original visible again.
            getChildAt(position).setVisibility(View.VISIBLE);
        }


    }

    /**
     * Attached to the last animation of each itemMove pass. On end it exchanges the dragged slot
     * with the reached one, and the reached slot becomes the new drag origin.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LogerUtil.d("Position","onAnimationEnd position="+position+",dropPosition="+dropPosition+",tempPosition="+tempPosition);

            ListAdapter adapter = getAdapter();
            if (adapter != null && adapter instanceof DragGridAdapter) {
                DragGridAdapter drag = (DragGridAdapter) adapter;
                drag.exchangePosition(position, tempPosition, true);
            }
            position = tempPosition;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public void getActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
}
