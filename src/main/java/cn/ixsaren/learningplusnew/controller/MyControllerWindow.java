/*
 * Shows a popup overlay with a title bar and a bottom control bar on top of a video player, and
 * turns the user's taps and drags into calls on a PlayerControlProxy that does the real playback
 * work. The player pushes position and duration in through setProgress; the window keeps the
 * furthest point reached in mCanSeekProgress and, unless updateSeekbarEnable(true) was called,
 * stops the user from seeking beyond it. Seek limits are enforced in two stages: a touch listener
 * on the SeekBar decides per event whether to consume it, and sets the canSeek, canUpateVideo and
 * mDragging flags that the SeekBar change listener then reads. The window hides itself after a
 * timeout through a Handler message. setPlayControlProxy and setAnchorView must be called before
 * show().
 */
package cn.ixsaren.learningplusnew.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;
import cn.ixsaren.learningplusnew.activity.TrainCourseDetailActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.update.activity.TrainNewClassDetailActivity;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.AlwaysMarqueeTextView;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MyMarkView;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控制条窗体(包含标题栏和底部控制条) 播放器控制类 可以设置播放模式为 MODE_TRAIN_ONLINE、MODE_TRAIN_OFFLINE、MODE_TRAIN_LIVE
 *
 */
public class MyControllerWindow extends PopupWindow {
    private static final String TAG = "MyControllerWindow";
    private static final int  MSG_HIDE = 0; //显示的消失
    private static final int FAST_WARD_SECONDS = 30;   //根据手指移动的距离使视频快进或后退多少秒
    private static final String MUTE = "MUTE";  //静音设置的SharedPreferences键值
    private static final String VOLUME = "VOLUME"; //音量设置的SharedPreferences键值

    /**
     * Passed straight to Handler.sendEmptyMessageDelayed, so the auto-hide delay is 5000
     * milliseconds.
     */
    private static final int AUTO_SHOWN_SPAN = 5000;//自动消失延时时间
    private static final int DOWNLOAD_CLICK_DELAY = 2500;  //下载按钮延时
    public static final int MIN_DISTANCE = 10;  //判断手指移动方向 最小移距(像素)
    private static final HashMap<String, String> map = new HashMap<>();
    //清晰度编号对应的名称
    static {
        map.put("10", "流畅");
        map.put("21", "标清");
        map.put("13", "标清");
        map.put("22", "超清");
        map.put("51", "720P");
        map.put("52", "1080P");
        map.put("28", "4K");
    }
    private boolean isRightCanSeek = false;//判断向右滑动是否可拖动
    private boolean isLeftSeek = true;//判断是否可以向左滑动
    /**
     * Holds only the horizontal change between the last two ACTION_MOVE events, not the total
     * distance since the finger went down.
     */
    private float myDistanceX = 0;//顺次存储移动距离
    /**
     * Set by the SeekBar touch listener; onStopTrackingTouch asks the proxy to seek only when this
     * is true, so a blocked drag ends without moving playback.
     */
    private boolean canUpateVideo = false;//判断是否可以跳转到视频指定位置播放
    private boolean definitionEnabled = true;
    private boolean mHardwareDecode = false;   //判断是否支持硬件解码
    private long mLastClickDownloadTime = 0;
    private View mControllerBar;
    private View mControllerTitle;
    private View mAnchorView;
    private View mContentView;
    private SeekBar seekProgress;
    /**
     * When false, user-driven progress changes are ignored in onProgressChanged, so mCurrent and
     * the time label stay put even if the thumb moves.
     */
    private boolean canSeek;
    /**
     * True lifts the watched-progress limit: the touch listener then never consumes events and
     * onProgressChanged follows the user's drag freely.
     */
    private boolean canSeekTo;
    private ImageView ivBack;
    private TextView tvPosition;
    private TextView tvTotaltime;
    private AlwaysMarqueeTextView tvTitle;
    private TextView tvSpeed;
    private Button btnDefinition;
    private ImageView ivPlayPause;
    private ImageView ivFullScreenOrNot;

    private int mCurrent; //当前播放的时间
    private int mDuration; //视频总时长
    private int mBufferPercentage;  //缓冲进度
    /**
     * 记录已经播放的时间
     */
    private long mCanSeekProgress = 0;

    private int screenHeight;
    private int screenWidth;
    /**
     * Player height for a 16:9 picture that fills the screen width; set in initData and used by
     * show() to place the bottom bar in portrait.
     */
    private int playerHeight;
    private int contrillerBarHeight;
    private int contrillerTitleHeight;
    /**
     * Computed in initData from the player, status bar and title bar heights; show() does not use
     * it for placement.
     */
    private int location_Portrait;  //竖屏时底部控制条的位置
    /**
     * Top offset for the bottom bar in full-screen mode, where the screen width acts as the
     * landscape height.
     */
    private int location_fullScreen;//全屏时底部控制条的位置

    /**
     * Chooses between the portrait and full-screen layouts the next time show() runs.
     */
    private boolean isFullScreenPlay;
    /**
     * While true, setProgress ignores the player's updates so the thumb is not pulled back during
     * a drag, and onProgressChanged clamps the dragged value to mCanSeekProgress.
     */
    private boolean mDragging;
    private int mSite;
    private String course_name;//视频的课程名称，全屏播放返回上一层使用
    private int videosNum;//当课程只有一个视频时，全屏返回上一层再进去直接调用播放
    /**
     * 结合课程名称和视频名称使用 视频的名称
     */
    private String video_name;
    private AudioManager mAudioManager;
    private int mLastVolumn;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private String course_picUrl;
    private String uuid;
    private String vuid;
    private BaseActivity mActivity;
    private Map<Integer, String> definationsMap;
    private CacheCourseDao cacheCourseDao;
    /**
     * Shared by all events of one touch gesture; it becomes the SeekBar touch listener's return
     * value, and true consumes the event so the SeekBar never sees it.
     */
    private boolean result;
    private ControllerVisibleListener visibleListener;
    protected Context mContext;
    private boolean canbeDownload;
    private MyMarkView markView;
    //定时隐藏控制条
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
            }
        }
    };
    //标题栏按钮事件
    private final View.OnClickListener mTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    clickBack(v);
                    break;
            }
        }
    };
    private PlayerControlProxy proxy;
    private ViewGroup vDefinitionSelector;
    /**
     * 选择视频清晰度的按钮监听器
     */
    private final View.OnClickListener mOnDefinitioItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            vDefinitionSelector.setVisibility(View.GONE);
            int key = (int) v.getTag();
            LogerUtil.d(TAG, "select type is " + key);

            hide();
            proxy.changeDefinition(key);
        }
    };
    /**
     * 拖动进度条事件监听
     */
    private final SeekBar.OnSeekBarChangeListener mProgressSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Records where the thumb was when a drag began.
        private int start_index;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogerUtil.d("TAG_MOVE", "onStopTrackingTouch    canSeek=" + canSeek + ",mDragging=" + mDragging);
            LogerUtil.d("TAG_MOVE", "onStopTrackingTouch    canUpateVideo=" + canUpateVideo);
            //先判断能否可以滑动
            if (!canUpateVideo) {
                mDragging = false;
                LogerUtil.d("TAG_MOVE", "onStopTrackingTouch    canUpateVideo=" + canUpateVideo + ",不可快进到未学习的部分。");
            } else {
                LogerUtil.d("TAG_MOVE", "onStopTrackingTouch    progress=" + seekBar.getProgress() + ",mCanSeekProgress=" + mCanSeekProgress);
                LogerUtil.d("TAG_MOVE", "onStopTrackingTouch    mCurrent=" + mCurrent);
                if (proxy != null) {
                    //设置视频播放进度
                    proxy.seekto(mCurrent);
                }
                mDragging = false;
                MyControllerWindow.this.hideDelayed(AUTO_SHOWN_SPAN);
                if (isLeftSeek) {
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogerUtil.d("TAG_MOVE", "onStartTrackingTouch progress=" + seekBar.getProgress());
            start_index = seekBar.getProgress();
            mDragging = true;
            MyControllerWindow.this.hideDelayed(0);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogerUtil.d("TAG_MOVE", "onProgressChanged progress=" + progress + ",fromUser=" + fromUser + ",mCanSeekProgress=" + mCanSeekProgress);
            LogerUtil.d("TAG_MOVE", "onProgressChanged  canSeek=" + canSeek + ",mDraggin=" + mDragging);
            //拖动受已播放进度限制
            if (!canSeekTo) {
                if (fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    //手动设置进度拖动
                    if (canSeek) {
                        if (mDragging && progress > mCanSeekProgress) {
                            progress = (int) mCanSeekProgress;
                        }
                        mCurrent = progress;
                        tvPosition.setText(DateFormatUtil.formatTime(mCurrent));
                        tvTotaltime.setText(DateFormatUtil.formatTime(mDuration));
                        LogerUtil.d("TAG_MOVE", "onProgressChanged seekBar 设置拖动进度 progress=" + progress);
                    }
                }
                /**
                 * 保存真正能播放的最大时间
                 */
                if (mCanSeekProgress < progress && !mDragging) {
                    //保存 知道真正播放到的时间
                    mCanSeekProgress = progress;
                    seekProgress.setSecondaryProgress((int) mCanSeekProgress);
                }
            } else {
                if (fromUser) {
                    mCurrent = progress;
                    tvPosition.setText(DateFormatUtil.formatTime(mCurrent));
                    tvTotaltime.setText(DateFormatUtil.formatTime(mDuration));
                    LogerUtil.d("TAG_MOVE", "onProgressChanged progress=" + progress);
                }
            }
        }
    };
    /**
     * 底部bar栏按钮点击事件
     */
    private final View.OnClickListener mControllerbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_play_or_pause:
                    clickPlayPause();
                    break;
                case R.id.iv_orientation:
                    clickOrientation(v);
                    break;
            }
        }
    };
    private boolean isFirstLeft = true;

    public long getCanSeekProgress() {
        return mCanSeekProgress;
    }
    public void setCanSeekProgress(long mCanSeekProgress) {
        this.mCanSeekProgress = mCanSeekProgress;
    }
    public void setFullScreenPlay(boolean fullScreenPlay) {
        isFullScreenPlay = fullScreenPlay;
    }
    /**
     * Called by the owner to switch between free seeking and seeking limited to what has already
     * been played.
     */
    public void updateSeekbarEnable(boolean isEnable) {
        LogerUtil.d(TAG, "isEnable=" + isEnable);
        canSeekTo = isEnable; //为true时进度拖动条不受已播放进度限制
    }
    /**
     * Both conditions must hold for the marks to be shown; otherwise the mark view is hidden.
     * totalTime is divided by 1000 before being passed, e.g. 600000 becomes 600, while each
     * point's time_point is passed unchanged. A null list throws on size().
     */
    public void initPointMark(List<VideoPoint> points, long totalTime) {
        if (points.size() > 0&totalTime!=0) {
            markView.setVisibility(View.VISIBLE);
            for (int i = 0; i < points.size(); i++) {
                VideoPoint videoPoint = points.get(i);
                int time_point = videoPoint.getTime_point();
                LogerUtil.d(TAG, "time_point=" + time_point + ",totalTime=" + totalTime);
                markView.addMark(time_point, totalTime / 1000);
            }
        } else {
            markView.setVisibility(View.GONE);
        }
    }

    public interface ControllerVisibleListener {
        /**
         * 监听控制条的开关状态
         * @param isVisible     判断是否可视
         * @param controllerBar 绑定底部按钮条
         * @param controllerTitle   绑定顶部文本条
         */
        void onVisibleStateChange(boolean isVisible, View controllerBar, View controllerTitle);
    }
    /** 播放显示模式
     * <ul>
     * <li>MODE_TRAIN_ONLINE 播放在线资源的显示模式</li>
     * <li>MODE_TRAIN_OFFLINE 播放离线资源的显示模式</li>
     * <li>MODE_TRAIN_LIVE 播放直播的显示模式</li>
     * </ul>
     */
    public enum MODE_TYPE {

        MODE_TRAIN_ONLINE, MODE_TRAIN_OFFLINE,MODE_TRAIN_LIVE
    }
    /**
     * The popup is sized first and then fully built by init, so every view field is set once
     * construction returns.
     */
    public MyControllerWindow(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
        init(context);

    }

    public MyControllerWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    public void setAnchorView(View anchor) {
        this.mAnchorView = anchor;
    }
    /**
     * Always closes the definition selector, but dismisses the window and notifies the listener
     * only when it is actually showing, so repeated calls report the hide only once.
     */
    public void hide() {
        LogerUtil.d(TAG, "try to hide");
        hideDefinitionSelector();
        //隐藏已显示的item
        if (isShowing()) {
            dismiss();
            if (visibleListener != null) {
                visibleListener.onVisibleStateChange(false, mControllerBar, mControllerTitle);
            }
        }
    }
    /**
     * 延时隐藏控制条，sec不大于0时只取消待执行的隐藏
     */
    private void hideDelayed(int sec) {
        LogerUtil.d(TAG, "hide delayed:" + sec);
        mHandler.removeMessages(MSG_HIDE);
        if (sec > 0)
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, sec);
    }
    /**
     * Needs proxy and mAnchorView to be set. In portrait the bottom bar sits at playerHeight minus
     * its own height: with a 1080-pixel-wide screen, playerHeight is 606, and a 120-pixel bar is
     * placed at 486. Full screen uses location_fullScreen instead. The listener is told only when
     * the window was actually hidden before this call.
     */
    public void show() {
        if (!isShowing()) {
            setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            initivPlayPause();
            hideDelayed(AUTO_SHOWN_SPAN);
            LogerUtil.d(TAG, "状态栏=" + DensityUtil.getStatusHeight(mActivity) + " , location_Portrait=" + location_Portrait + " , location_fullScreen=" + location_fullScreen);
            LogerUtil.d(TAG, "playerHeight=" + screenWidth * 9 / 16 + " , screenWidth=" + screenWidth);
            LogerUtil.d(TAG, "contrillerBarHeight=" + contrillerBarHeight);
            LogerUtil.d(TAG, "contrillerTitleHeight=" + contrillerTitleHeight);
            if (!isFullScreenPlay) {
                int marginTop = (int) mContext.getResources().getDimension(R.dimen.dimen_20dp);
                proxy.setControllerLocation(mControllerTitle, 0);
                proxy.setControllerLocation(mControllerBar, playerHeight - contrillerBarHeight);
                showAtLocation(mAnchorView, Gravity.TOP | Gravity.LEFT, 0, 0);
                ivFullScreenOrNot.setImageResource(R.drawable.btn_chgscreen_small);
            } else {
                proxy.setControllerLocation(mControllerTitle, 0);
                proxy.setControllerLocation(mControllerBar, location_fullScreen);
                showAtLocation(mAnchorView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);   //宽高都是满屏的 覆盖原来的界面
                ivFullScreenOrNot.setImageResource(R.drawable.btn_chgscreen_large);
            }
            if (visibleListener != null) {
                visibleListener.onVisibleStateChange(true, mControllerBar, mControllerTitle);
            }
        }
        LogerUtil.d("TAG_SECOND", "show()  初始化前canSeekProgress=" + mCanSeekProgress);
        if (seekProgress != null) {
            int secondaryProgress = seekProgress.getSecondaryProgress();
            LogerUtil.d("TAG_SECOND", "show() SeekBar 初始化前secondaryProgress=" + secondaryProgress);
        }
    }
    /**
     * On API level 24 only, the height is first set to the distance from the anchor's visible
     * bottom to the bottom of the screen, and then the normal drop-down is shown.
     */
    @Override
    public void showAsDropDown(View anchor) {
        //系统版本是7.0时 高度设为锚点下方到屏幕底部的距离
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
    /**
     * Removes every pending message, including a queued hide, so no delayed hide() runs after the
     * owner is gone.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * 控制器初始化 包括上下控制窗体 音量信息
     *
     * @param context
     */
    protected void init(Context context) {
        this.setAnimationStyle(R.style.train_play_popupwindow_anim_style);
        mContext = context;
        if (mContext instanceof TrainCourseDetailActivity) {
            mActivity = (TrainCourseDetailActivity) mContext;
        } else if (mContext instanceof TrainNewClassDetailActivity) {
            //直播集合
            mActivity = (TrainNewClassDetailActivity) mContext;
        } else if (mContext instanceof CourseDetailActivity) {
            //课程界面播放
            mActivity = (CourseDetailActivity) mContext;
        } else if (mContext instanceof PathDetailsActivityNew) {
            //新路径集合
            mActivity = (PathDetailsActivityNew) mContext;
        }
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mLastVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // acquire the last volume
        //加载布局文件
        mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_controller_new, null);
        setContentView(mContentView);
        initControllerTitle();  //初始化顶部标题栏
        initControllerBar();    //初始化底部控制条

        vDefinitionSelector = (ViewGroup) mContentView
                .findViewById(R.id.linearlay_select_definition_new);

        mContentView.setFocusable(false);
        mContentView.setFocusableInTouchMode(false);
        // A finger going down cancels the auto-hide and lifting it restarts the countdown. The
        // listener returns false so touches still reach the views.
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // retain the autohide behavior of original one
                    hideDelayed(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideDelayed(AUTO_SHOWN_SPAN);
                }
                return false;
            }
        });
        // A tap on an empty part of the overlay, not on a control, hides it at once.
        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
                LogerUtil.d(TAG, "onClick ");
            }
        });
        // Together with the transparent background drawable, this lets touches outside the popup
        // reach it and be dispatched.
        setOutsideTouchable(true); //允许响应窗口外部的触摸
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));  //去背景
        //初始化控制条的尺寸
        initData();
    }
    /**
     * The bottom bar height is read from the same dimension as the title height. For full screen
     * the screen width serves as the landscape height: width 1080 and a 120-pixel bar give
     * location_fullScreen 960.
     */
    private void initData() {
        cacheCourseDao = new CacheCourseDao(mActivity);

        contrillerTitleHeight = (int) mContext.getResources().getDimension(R.dimen.popup_controller_title_height);
        contrillerBarHeight = (int) mContext.getResources().getDimension(R.dimen.popup_controller_title_height);
        int titlebarHeight = (int) mContext.getResources().getDimension(R.dimen.font_dp_42);

        screenHeight = (int) MyApplication.ScreenHeight;
        screenWidth = (int) MyApplication.ScreenWidth;
        // The integer product is truncated first, then 0.5 is subtracted and the value truncated
        // again: 1080 gives 607, then 606.
        playerHeight = (int) (screenWidth * 9 / 16 - 0.5);
        int statusHeight = DensityUtil.getStatusHeight(mActivity);
        // A negative status bar height is treated as zero so it cannot lower location_Portrait.
        if (statusHeight < 0) {
            statusHeight = 0;
        }

        location_Portrait = playerHeight + statusHeight + titlebarHeight - contrillerBarHeight;
        location_fullScreen = screenWidth - contrillerBarHeight;
    }
    /**
     * 初始化标题栏 设置图标和按钮事件
     */
    private void initControllerTitle() {
        mControllerTitle = mContentView.findViewById(R.id.layout_controller_top_new);
        tvTitle = (AlwaysMarqueeTextView) mControllerTitle.findViewById(R.id.tv_controller_title_new);
        tvSpeed = (TextView) mControllerTitle.findViewById(R.id.tv_speed);
        ivBack = (ImageView) mControllerTitle.findViewById(R.id.iv_back);

        btnDefinition = (Button) mControllerTitle.findViewById(R.id.btn_definition);

        ivBack.setOnClickListener(mTitleClickListener);
        btnDefinition.setOnClickListener(mTitleClickListener);
    }
    /**
     * Keeps the name for later use and shows it in the scrolling title view.
     */
    public void setTitle(String title) {
        this.video_name = title;
        tvTitle.setText(title);
    }
    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
    public void setCourse_picUrl(String course_picUrl) {
        this.course_picUrl = course_picUrl;
    }
    public void setVideosNum(int videosNum) {
        this.videosNum = videosNum;
    }
    private void showTitle() {
        //强制显示顶部控制条
        mControllerTitle.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the pause icon while playing and the play icon otherwise; show() calls this through
     * initivPlayPause to match the proxy's current state.
     */
    public void updatePlaypauseState(boolean isPlaying) {
        ivPlayPause.setImageResource(isPlaying ? R.drawable.btn_pause : R.drawable.btn_play);
    }
    /**
     * 是否可以下载
     * @param canbeDownload
     */
    public void isCanbeDownload(boolean canbeDownload) {
        this.canbeDownload = canbeDownload;
    }
    /**
     * 点击下载
     *
     * @param v
     */
    private void clickDownload(View v) {

    }
    /** 根据网络状态采取相应的下载策略 并进行相应的操作
     *  决定是否允许在移动网络下缓存
     */
    protected void downloadByNet(final View v) {
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(mContext, "rule_enableMobilePlay", false);
        boolean mobileOpen = TrainNetUtils.isMobileOpen(mContext, null);
        boolean wifiConnected = TrainNetUtils.isWifiConnected(mContext);
        if (wifiConnected) {
            //wifi网络
            clickDownload(v);
        } else {
            boolean mobileConnected = TrainNetUtils.isMobileConnected(mContext);
            if (mobileConnected) {
                //确认网络状态 移动网络
                if (mobile_flag) {
                    //允许使用移动网络下载
                    clickDownload(v);
                } else {
                    //询问用户一次
                    DialogUtils.showMaterialDialog(mContext, "使用移动网络下载视频会消耗较多流量。确定要下载吗？", new MaterialDialog.OnClickListener() {
                        @Override
                        public void onClick(MaterialDialog dialog, View v) {
                            dialog.dismiss();
                            clickDownload(v);
                        }
                    });
                }
            } else if (mobileOpen) {
                //正在启用
                ToastUtils.showToast(mContext, "移动网络正在启用，请稍后");
            } else {
                //网络无效
                ToastUtils.showToast(mContext, "网络无效，请检查您的网络配置");
            }
        }
    }
    /**
     * Leaves all back handling to the proxy; proxy must be set before the back button is tapped.
     */
    protected void clickBack(View v) {
        proxy.setBack(v);
    }

    /**
     * 初始化控制bar 设置图标和按钮事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initControllerBar() {
        mControllerBar = mContentView.findViewById(R.id.layout_controller_bottom_new);
        seekProgress = (SeekBar) mControllerBar.findViewById(R.id.seekbar_progress);
        markView = (MyMarkView) mControllerBar.findViewById(R.id.markview);
        markView.setVisibility(View.GONE);

        seekProgress.setOnSeekBarChangeListener(mProgressSeekBarChangeListener);
        ivPlayPause = (ImageView) mControllerBar.findViewById(R.id.iv_play_or_pause);
        tvPosition = (TextView) mControllerBar.findViewById(R.id.tv_progresstime);
        tvTotaltime = (TextView) mControllerBar.findViewById(R.id.tv_totaltime);
        ivFullScreenOrNot = (ImageView) mControllerBar.findViewById(R.id.iv_orientation);
        ivPlayPause.setOnClickListener(mControllerbarClickListener);
        ivFullScreenOrNot.setOnClickListener(mControllerbarClickListener);

        //限制向右拖动不超过已播放的进度
        seekProgress.setOnTouchListener(new View.OnTouchListener() {

            // These fields keep their values between the events of one gesture: the position at
            // touch-down, the down and last x, and the flags that ACTION_UP reads.
            private int old_mCurrent;
            public boolean unable_to_end;
            private float x_down;
            private float x_last;//最后一次移动的位置

            private boolean isCurrentNow = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean onTouch = false;
                int mProgress = seekProgress.getProgress();
                LogerUtil.d("TAG_MOVE", "onTouch progress=" + mProgress + ",mCurrent=" + mCurrent);
                if (canSeekTo) {
                    canSeek = true;
                    canUpateVideo = true;
                    mDragging = false;
                    onTouch = false;
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            old_mCurrent = mCurrent;
                            LogerUtil.d("TAG_MOVE", "onTouch ACTION_DOWN 按下的时候记录原始时长 old_mCurrent=" + old_mCurrent + ",mCurrent=" + mCurrent);
                            // The thumb's bounds are compared with the touch x to tell a tap on
                            // the thumb from one on the track on either side.
                            Drawable mDrawable = seekProgress.getThumb();
                            Rect mRect = mDrawable.getBounds();

                            x_down = event.getX();
                            x_last = x_down;
                            if (mRect != null) {
                                LogerUtil.d("TAG_MOVE", "ACTION_DOWN x_down=" + x_down + ",mRect.left=" + mRect.left + ",mRect.right=" + mRect.right);
                                // A tap to the right projects a target from the gap to the thumb:
                                // mCurrent 100, duration 600, width 600 and a 150-pixel gap give
                                // 250. If that is not below mCanSeekProgress, e.g. 200, the tap is
                                // consumed.
                                if (x_down > mRect.right) {
                                    //触摸点在小圆点右边
                                    float distancex = x_down - mRect.right;
                                    int seekPosition = mCurrent + (int) (mDuration * distancex / v.getWidth());
                                    LogerUtil.d("TAG_MOVE", "触摸点在小圆点右边 ACTION_DOWN    v.getWidth()=" + v.getWidth());
                                    LogerUtil.d("TAG_MOVE", "触摸点在小圆点右边 ACTION_DOWN x_down=" + x_down + ",mRect.right=" + mRect.right);
                                    LogerUtil.d("TAG_MOVE", "触摸点在小圆点右边 ACTION_DOWN distancex=" + distancex + ",seekPosition=" + seekPosition + ",mCanSeekProgress=" + mCanSeekProgress);
                                    if (seekPosition < 0) {
                                        seekPosition = 0;
                                    }
                                    if (seekPosition < mCanSeekProgress) {
                                        result = false;
                                        canSeek = true;
                                        canUpateVideo = true;
                                    } else {
                                        result = true;
                                        canSeek = false;
                                        canUpateVideo = false;
                                    }
                                } else if (x_down < mRect.left) {
                                    //触摸点在小圆点左边
                                    result = false;
                                    canSeek = true;
                                    canUpateVideo = true;
                                    LogerUtil.d("TAG_MOVE", "触摸点在小圆点左边ACTION_DOWN x_down=" + x_down + ",mRect.left=" + mRect.left);
                                } else if (mRect.left <= x_down && x_down <= mRect.right) {
                                    //触摸点在小圆点上
                                    LogerUtil.d("TAG_MOVE", "触摸点在小圆点上  CTION_DOWN x_down=" + x_down + ",mRect.right=" + mRect.right);
                                    result = true;
                                    canSeek = false;
                                    canUpateVideo = false;
                                }
                            }
                            LogerUtil.d("TAG_MOVE", "ACTION_DOWN x_down=" + x_down + ",x_last=" + x_last);
                            mDragging = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            float x_up = event.getX();
                            LogerUtil.d("TAG_MOVE", "ACTION_UP x_up=" + x_up);
                            LogerUtil.d("TAG_MOVE", "ACTION_UP old_mCurrent=" + old_mCurrent);
                            // For a rightward gesture, UP either snaps the bar to the frontier
                            // (when MOVE found the target past it), blocks the gesture (when MOVE
                            // found no room ahead), or lets it through.
                            if (x_up - x_down > 0) {
                                //点击后往右拖动
                                if (unable_to_end) {
                                    ToastUtils.showToast(mContext, mContext.getString(R.string.train_seek_to_right_end));
                                    unable_to_end = false;
                                    result = false;
                                    canSeek = true;
                                    canUpateVideo = true;
                                    mDragging = true;
                                    seekProgress.setProgress((int) mCanSeekProgress);
                                    LogerUtil.d("TAG_MOVE", "ACTION_UP seekProgress.setProgress 预期时间点超过范围，只设置到可移动的时间点mCanSeekProgress=" + mCanSeekProgress);
                                } else {
                                    // isCurrentNow is cleared here so the next gesture starts
                                    // fresh.
                                    if (isCurrentNow) {
                                        LogerUtil.d("TAG_MOVE", "ACTION_UP 当前是最新进度 拦截 不可移动 ");
                                        ToastUtils.showToast(mContext, mContext.getString(R.string.train_undo_seek_to_right));
                                        isCurrentNow = false;
                                        result = true;
                                        canSeek = false;
                                        canUpateVideo = false;
                                        mDragging = false;
                                    } else {
                                        result = false;
                                        canSeek = true;
                                        canUpateVideo = true;
                                    }
                                }
                                LogerUtil.d("TAG_MOVE", "ACTION_UP 向右 end  result=" + result + ",canSeek=" + canSeek + ",canUpateVideo=" + canUpateVideo + ",mDragging=" + mDragging);
                            } else if (x_up - x_down < 0) {
                                canSeek = true;
                                canUpateVideo = true;
                                mDragging = true;
                                result = false;
                                LogerUtil.d("TAG_MOVE", "ACTION_UP 向左 不拦截 ");
                            } else {
                                mDragging = false;
                            }
                            LogerUtil.d("TAG_MOVE", "ACTION_UP UP结束 result=" + result + ",canSeek=" + canSeek + ",canUpateVideo=" + canUpateVideo + ",mDragging=" + mDragging);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float x_move = event.getX();
                            LogerUtil.d("TAG_MOVE", "ACTION_MOVE 开始移动 x_move=" + x_move);
                            LogerUtil.d("TAG_MOVE", "ACTION_MOVE old_mCurrent=" + old_mCurrent);
                            myDistanceX = x_move - x_last;
                            x_last = x_move;
                            LogerUtil.d("TAG_MOVE", "ACTION_MOVE 算出移动距离myDistanceX=" + myDistanceX + ",x_last=" + x_last);
                            // A MOVE event with no horizontal change is treated like a tap and
                            // consumed.
                            if (myDistanceX == 0) {
                                result = true;
                                canSeek = false;
                                canUpateVideo = false;
                                LogerUtil.d("TAG_MOVE", "ACTION_MOVE 移动距离为0 ，默认为点击 拦截");
                            } else if (myDistanceX < 0) {
                                LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向左移动不拦截");
                                result = false;
                                canSeek = true;
                                canUpateVideo = true;
                            } else if (myDistanceX > 0) {
                                LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右移动开始");
                                LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右 当前是否拦截 result=" + result);
                                LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右 当前播放进度 old_mCurrent=" + old_mCurrent + ",和已播放进度mCanSeekProgress=" + mCanSeekProgress);
                                // Playback is already at the frontier, so any rightward drag is
                                // blocked and UP will show the "cannot seek ahead" toast.
                                if (old_mCurrent == mCanSeekProgress) {
                                    result = true;
                                    canSeek = false;
                                    canUpateVideo = false;
                                    isCurrentNow = true;
                                    LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右  old_mCurrent=mCanSeekProgress 当前已到是最新进度 isCurrentNow = true");
                                } else if (old_mCurrent < mCanSeekProgress) {
                                    int seekRight = (int) (mCanSeekProgress - old_mCurrent);
                                    LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右  old_mCurrent< mCanSeekProgress 向右总可以拖动 seekRight=" + seekRight);
                                    // With 10 or fewer units left before the frontier, the drag is
                                    // blocked outright instead of being projected.
                                    if (seekRight <= 10) {
                                        result = true;
                                        canSeek = false;
                                        canUpateVideo = false;
                                        isCurrentNow = true;
                                        LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右 空间太小，拦截  isCurrentNow=true  result=true canSeek=false canUpateVideo=false");
                                    } else {
                                        // Projects from the live mCurrent using only this event's
                                        // delta: mCurrent 100, delta 30 pixels, duration 600,
                                        // width 600 gives 130.
                                        int seekP = mCurrent + (int) (myDistanceX * mDuration / v.getWidth());
                                        if (seekP < 0) {
                                            seekP = 0;
                                        }
                                        LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右 计算出预算拖动到时间点 seekP=" + seekP + ",mCanSeekProgress=" + mCanSeekProgress);
                                        // Reaching or passing the frontier blocks this move and
                                        // flags UP to snap the bar to mCanSeekProgress.
                                        if (seekP >= mCanSeekProgress) {
                                            seekP = (int) mCanSeekProgress;

                                            result = true;
                                            canSeek = false;
                                            canUpateVideo = false;
                                            unable_to_end = true;
                                            LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右  预期时间超出 重置时间点 seekP=" + seekP + ",拦截 并交up处理设置progress  unable_to_end = true");
                                        } else if (seekP < mCanSeekProgress) {
                                            // A delta too small to change the whole-number target
                                            // is treated as no movement and blocked.
                                            if (seekP == old_mCurrent) {
                                                result = true;
                                                canSeek = false;
                                                canUpateVideo = false;
                                                isCurrentNow = true;
                                                LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右seekP=old_mCurrent 预期时间点和当前相同 拦截操作 isCurrentNow = true");
                                            } else {
                                                result = false;
                                                canSeek = true;
                                                canUpateVideo = true;
                                                LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右 setProgress 预期时间点在可移动范围内 直接设置seekP=" + seekP);
                                                LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右 setProgress 前result=" + result + ",canSeek=" + canSeek + ",canUpateVideo=" + canUpateVideo + ",mDragging=" + mDragging);
                                                seekProgress.setProgress(seekP);
                                            }
                                        }
                                    }

                                } else {
                                    //已到最新时间点
                                    mCurrent = (int) mCanSeekProgress;
                                    result = false;
                                    canSeek = true;
                                    canUpateVideo = true;
                                    unable_to_end = true;
                                    LogerUtil.d("TAG_MOVE", "ACTION_MOVE 向右设置 mCurrent大于mCanSeekProgress 设置 mCurrent=mCanSeekProgress=" + mCurrent + ", unable_to_end = true");
                                }
                            }
                            LogerUtil.d("TAG_MOVE", "ACTION_MOVE 本次MOVE 结束 result=" + result + ",canSeek=" + canSeek + ",canUpateVideo=" + canUpateVideo + ",mDragging=" + mDragging);
                            break;
                    }
                    LogerUtil.d("TAG_MOVE", "end result=" + result);
                    onTouch = result;
                }
                return onTouch;
            }
        });
    }
    /**
     * Does nothing until a proxy is set.
     */
    private void initivPlayPause() {
        if (proxy != null) {
            updatePlaypauseState(proxy.getCurrentPlayState());
        }
    }
    private void showControllerBar() {
}
    public void enableSetting(boolean enable) {
    }
    public void enableDefinition(boolean enable) {
    }
    public void updateDefinitionButton() {
        if (definitionEnabled) {
        }
    }
    /**
     * 清晰度选择区域显示
     */
    private void showDefinitionSelector() {
}
    /**
     * Returns true only if the selector was on screen and has now been hidden; clickDefinition
     * uses this to toggle it.
     */
    private boolean hideDefinitionSelector() {
        boolean hide = false;
        if (vDefinitionSelector.isShown()) {
            hide = true;
            vDefinitionSelector.setVisibility(View.GONE);
        }
        return hide;
    }
    /**
     * A positive status bar height is taken to mean portrait, so the tap asks for full screen;
     * otherwise it asks for portrait. The icon is updated to match either way.
     */
    protected void clickOrientation(View v) {
        if (DensityUtil.getStatusHeight(mActivity) > 0) {
            proxy.setFullScreenPlay(v);
            ivFullScreenOrNot.setImageResource(R.drawable.btn_chgscreen_large);
        }else {
            proxy.setPortraitPlay();
            ivFullScreenOrNot.setImageResource(R.drawable.btn_chgscreen_small);
        }
    }
    private void clickDefinition() {
        if (!hideDefinitionSelector()) {
            showDefinitionSelector();
        }
    }
    private void clickPlayPause() {
        proxy.playOrPause();
    }
    public void setPlayControlProxy(PlayerControlProxy control) {
        this.proxy = control;

    }
    /**
     * The callbacks the window relies on for playback actions and for placing its two bars; it
     * holds no playback state of its own.
     */
    public interface PlayerControlProxy {
        /**
         * 播放或暂停
         */
        void playOrPause();
        /**
         * 切换为竖屏播放
         */
        void setPortraitPlay();
        /**
         * 设置返回
         */
        void setBack(View v);
        /**
         * 跳转到指定进度播放
         * @param progress 播放进度
         */
        void seekto(int progress);
        /**
         * 控制条位置设置
         * @param location 控制条的摆放范围  位置
         */
        void setControllerLocation(View controller, int location);
        /**
         * 设置清晰度
         *
         * @param definition 视频清晰度
         */
        void changeDefinition(int definition);
        /**
         * 当前清晰度
         */
        String getCurrentDefinition();
        /**
         * show() reads this to pick the play or pause icon.
         */
        boolean getCurrentPlayState();
        /**
         * 设置全屏
         */
        void setFullScreenPlay(View v);
        void playVideoAt(int definition);
    }
    /**
     * Shows the total duration as the current time, for when playback reaches the end.
     */
    public void updatefinshTime() {
        tvPosition.setText(DateFormatUtil.formatTime(mDuration));
    }

    /**
     * 刷新进度时间和进度条
     */
    private void updateProgressView() {
        tvPosition.setText(DateFormatUtil.formatTime(mCurrent));
        tvTotaltime.setText(DateFormatUtil.formatTime(mDuration));
        if (mDuration == 0) {
            seekProgress.setProgress(0);
            seekProgress.setSecondaryProgress(0);
        } else {
            seekProgress.setMax(mDuration);
            seekProgress.setProgress(mCurrent);
            if (!canSeekTo) {
                seekProgress.setSecondaryProgress((int) mCanSeekProgress);
            }
        }
    }
    //初始化滑动拖动条
    public void needInitSeek(){
        if (!canSeekTo) {
            canSeek = false;
            canUpateVideo = false;
            mDragging = false;
        }
    }
    /**
     * 进行进度绑定
     *
     * @param current          当前进度 当前的时间
     * @param duration         总进度
     * @param bufferPercentage 缓冲百分比
     */
    public void setProgress(long current, long duration, long bufferPercentage) {

        if (!mDragging) {
            //不在拖动就设置
            mCurrent = (int) current;
            mDuration = (int) duration;
            mBufferPercentage = (int) bufferPercentage;
            if (mCanSeekProgress < current) {
                mCanSeekProgress = current;
            }
            updateProgressView();
        }
    }
    /**
     * Does nothing before the layout exists. Online mode does not touch the full-screen button,
     * offline mode hides it, and live mode hides the seek bar and both time labels. Any other
     * value, including null, only shows an error toast.
     */
    protected void setDisplayModeType(MODE_TYPE type) {
        if (mContentView != null) {
            if (type == MODE_TYPE.MODE_TRAIN_ONLINE) {
                btnDefinition.setVisibility(View.GONE);
                tvSpeed.setVisibility(View.VISIBLE);
                seekProgress.setVisibility(View.VISIBLE);
                tvPosition.setVisibility(View.VISIBLE);
                tvTotaltime.setVisibility(View.VISIBLE);
            } else if (type == MODE_TYPE.MODE_TRAIN_OFFLINE) {
                tvSpeed.setVisibility(View.GONE);
                ivFullScreenOrNot.setVisibility(View.GONE);
                btnDefinition.setVisibility(View.GONE);
                seekProgress.setVisibility(View.VISIBLE);
                tvPosition.setVisibility(View.VISIBLE);
                tvTotaltime.setVisibility(View.VISIBLE);
            } else if (type == MODE_TYPE.MODE_TRAIN_LIVE) {
                tvSpeed.setVisibility(View.VISIBLE);
                seekProgress.setVisibility(View.GONE);
                tvPosition.setVisibility(View.GONE);
                tvTotaltime.setVisibility(View.GONE);
                btnDefinition.setVisibility(View.GONE);
                ivFullScreenOrNot.setVisibility(View.VISIBLE);
            }else {
                Toast.makeText(mContext, "视频来源或格式错误", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void setVisibleChangeListener(ControllerVisibleListener listener) {
        visibleListener = listener;

    }
    /**
     * For local playback the speed text is set to a local-video label and then hidden; in both
     * remote cases the speed view is shown. The definition button is hidden in every case.
     */
    public void setDownState(boolean isPlayLocal, boolean canbeDownload) {
        if (isPlayLocal) {
            tvSpeed.setText("本地视频");
            tvSpeed.setVisibility(View.GONE);
            btnDefinition.setVisibility(View.GONE);
        } else {
            if (canbeDownload) {
                tvSpeed.setVisibility(View.VISIBLE);
                btnDefinition.setVisibility(View.GONE);
            } else {
                tvSpeed.setVisibility(View.VISIBLE);
                btnDefinition.setVisibility(View.GONE);
            }
        }
    }
    public void setBackViewVisibility(int visibility) {
        ivBack.setVisibility(visibility);
    }

    /**
     * Gives callers direct access to the SeekBar; setting its progress from outside still goes
     * through this window's change listener.
     */
    public SeekBar getSeekProgress() {

        return seekProgress;
    }
}
