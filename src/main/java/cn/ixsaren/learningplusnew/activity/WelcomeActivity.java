/*
 * Shows the splash screen and then leaves it for the next screen. setLayout does all the work. It
 * sets the window background and measures the screen. It then adds one-shot pre-draw listeners
 * that centre the two images horizontally, each shifted a few dp, once their widths are known.
 * Next it slides an empty view sideways and posts a delayed message. After three seconds the
 * handler opens HomeActivity or LoginActivity and finishes this activity. onDestroy drops that
 * pending message so navigation cannot fire after the activity is gone.
 */
package cn.ixsaren.learningplusnew.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.update.activity.HomeActivity;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity";
    private boolean showGuide = true;

    @Override
    protected void setLayout() {
        // The window background is set before the layout is inflated, so the welcome image sits
        // behind every view in the layout.
        getWindow().setBackgroundDrawable(getBackGrounDrawable());
        setContentView(R.layout.activity_welcome);

        iv_top_one = (ImageView) f(R.id.iv_top_one);
        iv_top_two = (ImageView) f(R.id.iv_top_two);
        screenWidth = DensityUtil.getScreenWidth(this);
        srceenheight = DensityUtil.getScreenHeight(this);

        // The first image's top margin is a third of the screen height; for example, a height of
        // 1920 gives a marginTop of 640.
        marginTop = srceenheight / 3;
        //根据高度设置两张图片位置
        emptyView = f(R.id.empty_view);
        AnimationUtils.loadAnimation(this, R.anim.welcome_alpha_anim);

        // 获取测试控件的树监听器
        ViewTreeObserver topOneObserver = iv_top_one.getViewTreeObserver();
        // 为观察者设置预画刷监听器
        topOneObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // 实现了OnPreDrawListener接口的类需要实现的回调方法
            @Override
            public boolean onPreDraw() {
                // onPreDraw runs before every frame, and by then the view has been measured, so
                // getWidth is usable. The flag makes the margin work happen only on the first
                // pass. Example: screenWidth 1080, image width 400 and 11 dp equal to 33 px give
                // (1080 - 400) / 2 + 33 = 373.
                if (!oneHasDraw) {
                    int top_one_width = iv_top_one.getWidth();
                    int marginleft = (screenWidth - top_one_width) / 2 + DensityUtil.dip2px(WelcomeActivity.this, 11f);
                    // This cast requires iv_top_one's parent to be a RelativeLayout, or it throws
                    // ClassCastException; iv_top_two's parent must likewise be a FrameLayout.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_top_one.getLayoutParams();
                    lp.setMargins(marginleft, marginTop, 0, 0);
                    iv_top_one.setLayoutParams(lp);
                    LogerUtil.d(TAG, "screenWidth=" + screenWidth + ",top_one_width=" + top_one_width + ",marginleft=" + marginleft);
                    oneHasDraw = true;
                }
                // Returning true lets the current frame draw with the new layout params.
                return true;
            }
        });
        // 获取测试控件的树监听器
        ViewTreeObserver topTwoObserver = iv_top_two.getViewTreeObserver();
        // 为观察者设置预画刷监听器
        topTwoObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // 实现了OnPreDrawListener接口的类需要实现的回调方法
            @Override
            public boolean onPreDraw() {
                if (!twoHasDraw) {
                    int top_two_width = iv_top_two.getWidth();
                    int twomarginleft = (screenWidth - top_two_width) / 2 + DensityUtil.dip2px(WelcomeActivity.this.getApplicationContext(), 10f);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_top_two.getLayoutParams();
                    lp.setMargins(twomarginleft, 0, 0, 0);
                    iv_top_two.setLayoutParams(lp);
                    LogerUtil.d(TAG, "iv_top_two twomarginleft=" + twomarginleft);
                    twoHasDraw = true;
                }
                return true;
            }
        });

        // The translation moves the view along X from 0 to one times its own width, and leaves Y
        // unchanged. With fillAfter the view stays at the end position.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        set.addAnimation(translate);
        // The 2500 ms slide ends 500 ms before the 3000 ms delayed message that starts the next
        // screen.
        set.setDuration(2500);
        set.setFillAfter(true);
        emptyView.startAnimation(set);

        //延时跳转到下一个页面
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    private Drawable getBackGrounDrawable() {
        return getResources().getDrawable(R.drawable.train_welcome_bg);
    }

    /**
     * Left empty, because the views and the animation are all set up in setLayout.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        // Removing the pending message stops handleMessage from opening a screen and calling
        // finish when the user leaves within three seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the activity, so
     * handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // HomeActivity is opened only if the user is logged in and a stored web site is
            // non-empty; either one missing leads to LoginActivity. finish removes the splash from
            // the back stack.
            String webSite = SharedPrefUtils.readStringFromSP(MyApplication.context, "user_web_site");
            if (appContext.isLogin() && !TextUtils.isEmpty(webSite)) {
                intoActivity(HomeActivity.class);
            } else {
                intoActivity(LoginActivity.class);
            }
            finish();
        }
    };

    private View emptyView;
    private ImageView iv_top_one;
    private ImageView iv_top_two;
    private int screenWidth;
    private int marginTop;
    /**
     * One-shot flags for the two pre-draw listeners; they start false.
     */
    private boolean twoHasDraw;
    private boolean oneHasDraw;
    private int srceenheight;

    private boolean isIntoGuide() {
        return false;
    }
}
