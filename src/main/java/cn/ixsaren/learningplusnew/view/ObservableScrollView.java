/*
 * A ScrollView that reports each scroll offset change to an optional ScrollViewListener and logs
 * its touch events. On a touch down it records the raw pointer position and its own y, translation
 * and scroll offset. During a move it refuses to intercept while DragGridView.mode is 1, so a
 * dragging child keeps the gesture; otherwise interception and touch handling stay with
 * ScrollView.
 */
package cn.ixsaren.learningplusnew.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 * 
 * @Description 监听滑动距离的ScrollView
 */

public class ObservableScrollView extends ScrollView {

	/**
	 * Null by default, in which case onScrollChanged only logs.
	 */
	private ScrollViewListener scrollViewListener = null;

	private static final String TAG = "DragGridView";

	private float viewDownY;// 记录按下的y坐标
	private float mWindowX;// 按下状态-x坐标
	private float mWindowY;// 按下状态-y坐标
	private float downtranslationY;// 记录down状态下的translationY
	/**
	 * Static, so one value is shared by every instance and overwritten by whichever scroll view
	 * last saw a down event.
	 */
	public static int downScrollY;// 记录down 状态下的滑动y值

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The base call runs first, so the listener sees the view after its scroll state has been
		// updated.
		super.onScrollChanged(x, y, oldx, oldy);
		LogerUtil.d("HomePagerNew", "x=" + x + ",y=" + y + ",oldx=" + oldx + ",oldy=" + oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LogerUtil.d(TAG, "------------------ScrollView onInterceptTouchEvent-------------------------------");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 按下状态一些参数初始化
			mWindowX = ev.getRawX();
			mWindowY = ev.getRawY();
			viewDownY = getY();
			downtranslationY = getTranslationY();
			downScrollY = getScrollY();
			LogerUtil.d(TAG, "ACTION_DOWN viewDownY=" + viewDownY);
			break;
		case MotionEvent.ACTION_MOVE:
			// 编辑模式下不拦截，交给子控件处理拖动
			if (DragGridView.mode == 1) {
				return false;
			}
			int currentScrollY = getScrollY();
			break;
		case MotionEvent.ACTION_UP:
			LogerUtil.d(TAG, "ACTION_UP");
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogerUtil.d(TAG, "--------------------ScrollView onTouchEvent-----------------------------");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogerUtil.d(TAG, "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			LogerUtil.d(TAG, "ACTION_MOVE ");
			break;
		case MotionEvent.ACTION_UP:
			float upY = getY();
			float uptranslationY = getTranslationY();
			int upScrollY = getScrollY();
			LogerUtil.d(TAG, "ACTION_UP " + "upScrollY=" + upScrollY + ",downScrollY=" + downScrollY);
		}
		return super.onTouchEvent(ev);
	}
}
