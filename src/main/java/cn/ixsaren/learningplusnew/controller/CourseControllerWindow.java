/*
 * A full-window popup that overlays video playback controls: a top strip with back button, title
 * and speed label, and a bottom bar with seek bar, point marks, play/pause, elapsed and total time
 * and an orientation toggle. Playback actions are not carried out here but forwarded to a
 * PlayerControlProxy, which the host must set before show() or any click, since those paths call
 * it directly. The player feeds position back through setProgress, which refreshes the views only
 * while the popup is showing and the user is not dragging. A Handler message hides the controls
 * five seconds after they appear, touches pause and restart that timer, and a
 * ControllerVisibleListener hears each actual show and hide. The status bar height from
 * DensityUtil decides whether layout treats the screen as portrait (positive) or full screen (zero
 * or less).
 */
package cn.ixsaren.learningplusnew.controller;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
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

public class CourseControllerWindow extends PopupWindow {

    private static final String TAG = "MyControllerWindow";
    /**
     * The only message code the handler acts on; hideDelayed removes it before scheduling it
     * again, so at most one hide is pending.
     */
    private static final int MSG_HIDE = 0;
    private static final int FAST_WARD_SECONDS = 30; // 每次快进快退的秒数
    /**
     * Milliseconds before the controls hide themselves after show(), after a seek drag ends, or
     * after a touch is lifted.
     */
    private static final int AUTO_SHOWN_SPAN = 5000; // 自动消失时间
    private static final int DOWNLOAD_CLICK_DELAY = 2500; // 点击间隔（毫秒）

    private static final String MUTE = "MUTE";
    private static final String VOLUME = "VOLUME";

    private static final HashMap<String, String> map = new HashMap<String, String>();

    protected Context mContext;
    private PlayerControlProxy proxy;
    private AudioManager mAudioManager;
    private CacheCourseDao cacheCourseDao;

    private Formatter mFormatter;
    private StringBuilder mFormatBuilder;
    private boolean mHardwareDecode = false;

    private String video_name;
    private String course_name;
    private String course_picUrl;
    private int videosNum;
    private String uuid;
    private String vuid;

    private int mLastVolumn;

    /**
     * Length and position are held as int, so the long values given to setProgress are narrowed by
     * a cast and very large values wrap.
     */
    private int mDuration;
    private int mCurrent;
    private int mBufferPercentage;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress drops
     * player updates so the thumb follows the finger instead of jumping back.
     */
    private boolean mDragging;
    private boolean definitionEnabled = true;

    private View mContentView;
    private View mControllerTitle;
    private View mControllerBar;
    private AlwaysMarqueeTextView tvTitle;
    private TextView tvSpeed;
    private ImageView ivBack;
    private Button btnDefinition;
    private SeekBar seekProgress;
    private ImageView ivPlayPause;
    private TextView tvPosition;
    private TextView tvTotaltime;
    private ImageView ivFullScreenOrNot;
    private ViewGroup vDefinitionSelector;
    private View mAnchorView;

    private Map<Integer, String> definationsMap;
    private long mLastClickDownloadTime = 0;

    private MyMarkView markView;

    /**
     * Starts false, so the seek bar rejects every drag until updateSeekbarEnable(true) is called.
     */
    private boolean canSeekTo;// 是否可以进行seekto操作

    private boolean canbeDownload;

    private int screenWidth;
    private int screenHeight;
    private BaseActivity mActivity;
    private int mSite;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the window; release() clears any pending hide.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE:
                    CourseControllerWindow.this.hide();
                    break;
            }
        }
    };
    private ControllerVisibleListener visibleListener;
    private int contrillerTitleHeight;
    private int contrillerBarHeight;
    private int playerHeight;
    private int location_Portrait;//竖屏的位置
    /**
     * Y offset of the bottom bar in full screen, using the stored screen width as the vertical
     * size, e.g. width 1080 and bar height 120 give 960.
     */
    private int location_fullScreen;//全屏的位置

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
    /**
     * Reads each clicked item's tag as an Integer definition option; the selector and the whole
     * overlay are hidden before the proxy switches definition.
     */
    private final View.OnClickListener mOnDefinitioItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            vDefinitionSelector.setVisibility(View.GONE);
            int key = (Integer) v.getTag();
            LogerUtil.d(TAG, "select type is " + key);
            hide();
            proxy.changeDefinition(key);
        }
    };

    /**
     * Only user-made changes update mCurrent and the labels; the seek itself is sent once, on
     * release, so a drag does not issue a seek per step.
     */
    private final SeekBar.OnSeekBarChangeListener mProgressSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar bar) {
            LogerUtil.d(TAG, "onStopTrackingTouch");
            if (proxy != null) {
                proxy.seekto(mCurrent);
            }
            mDragging = false;
            hideDelayed(AUTO_SHOWN_SPAN);
        }

        public void onStartTrackingTouch(SeekBar bar) {
            LogerUtil.d(TAG, "onStartTrackingTouch");
            mDragging = true;
            // A zero delay only cancels the pending hide, keeping the controls up for the whole
            // drag.
            hideDelayed(0);
        }

        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromuser) {
            // Skips progress changes made by updateProgressView itself, which would otherwise feed
            // back into mCurrent.
            if (!fromuser) {
                return;
            }
            mCurrent = progress;

            updateProgressView();
        }
    };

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

    static {
        map.put("10", "流畅");
        map.put("21", "标清");
        map.put("13", "标清");
        map.put("22", "超清");
        map.put("51", "720P");
        map.put("52", "1080P");
        map.put("28", "4K");
    }

    public CourseControllerWindow(Context context) {
        this(context, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

    }

    public CourseControllerWindow(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
        init(context);
    }

    /**
     * 设置是否允许拖动进度
     *
     * @param isEnable 是否允许
     */
    public void updateSeekbarEnable(boolean isEnable) {
        LogerUtil.d(TAG, "isEnable=" + isEnable);
        this.canSeekTo = isEnable;
    }


    /**
     * Shows the mark strip only when there is at least one point and a non-zero total; each
     * point's time_point is passed with totalTime divided by 1000, e.g. point 90 with totalTime
     * 600000 gives addMark(90, 600).
     */
    public void initPointMark(List<VideoPoint> points, long totalTime) {
        if (points.size() > 0&&totalTime!=0) {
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

    public void setAnchorView(View view) {
        mAnchorView = view;
    }

    /*
     * 隐藏控制器
     */
    public void hide() {
        LogerUtil.d(TAG, "try to hide");
        hideDefinitionSelector();
        if (isShowing()) {
            dismiss();
            if (visibleListener != null) {
                visibleListener.onVisibleStateChange(false, mControllerBar,
                        mControllerTitle);
            }

        }
    }

    /**
     * @param delay 延时时长（毫秒）
     */
    private void hideDelayed(int delay) {
        // Any pending hide is removed first, so each call restarts the timer; a delay of zero or
        // less only cancels auto-hide.
        LogerUtil.d(TAG, "hide delayed:" + delay);
        mHandler.removeMessages(MSG_HIDE);
        if (delay > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, delay);
        }
    }

    /*
     * 显示控制器
     */
    public void show() {

        // Does nothing while already showing, so it neither restarts the timer nor moves the bars.
        if (!isShowing()) {
            setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
            initivPlayPause();
            hideDelayed(AUTO_SHOWN_SPAN);
            int i = DensityUtil.getStatusHeight(mActivity);
            LogerUtil.d(TAG, "状态栏=" + i + " , location_Portrait="+location_Portrait+" , location_fullScreen="+location_fullScreen);

            LogerUtil.d(TAG, "playerHeight=" + screenWidth * 9 / 16 + " , screenWidth="+screenWidth);
            LogerUtil.d(TAG, "contrillerBarHeight="+contrillerBarHeight);
            LogerUtil.d(TAG, "contrillerTitleHeight="+contrillerTitleHeight);
            // Portrait: title placed at status bar height plus one bar height, bottom bar at
            // playerHeight plus status bar, e.g. status 60, bar 120, playerHeight 606 give 180 and
            // 666; otherwise title at 0 and bar at location_fullScreen.
            if (i > 0) {
                proxy.setControllerLocation(mControllerTitle, i + contrillerBarHeight);
                proxy.setControllerLocation(mControllerBar, playerHeight + i);
                showAtLocation(mAnchorView, Gravity.NO_GRAVITY, 0, 0);
                ivFullScreenOrNot.setImageResource(R.drawable.btn_chgscreen_small);
            } else {
                proxy.setControllerLocation(mControllerTitle, 0);
                proxy.setControllerLocation(mControllerBar, location_fullScreen);
                showAtLocation(mAnchorView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                ivFullScreenOrNot.setImageResource(R.drawable.btn_chgscreen_large);
            }
            if (visibleListener != null)
                visibleListener.onVisibleStateChange(true, mControllerBar,
                        mControllerTitle);

        }

    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 only, the height is reset to the distance from the anchor's visible bottom to
        // the display bottom, e.g. display 1920 and anchor bottom 700 give 1220, so the popup is
        // sized to the space below the anchor.
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public void release() {
        // Drops every pending message, so no delayed hide fires after this.
        mHandler.removeCallbacksAndMessages(null);
    }


    protected void init(Context context) {
        // 设置渐变效果
        this.setAnimationStyle(R.style.train_play_popupwindow_anim_style);
        this.mContext = context;
        // mActivity is set only for these two activity types; for any other context it stays null.
        if (mContext instanceof TrainCourseDetailActivity) {
            mActivity = (TrainCourseDetailActivity) mContext;
        } else if (mContext instanceof TrainNewClassDetailActivity) {
            mActivity = (TrainNewClassDetailActivity) mContext;
        }
        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Captures the music stream volume once, at construction time.
        mLastVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContentView = inflater.inflate(R.layout.popup_controller_new, null);
        this.setContentView(mContentView);
        initControllerTitle();
        initControllerBar();
        vDefinitionSelector = (ViewGroup) mContentView.findViewById(R.id.linearlay_select_definition_new);


        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);

        // 触摸时暂停自动隐藏，抬起后重新计时
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideDelayed(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideDelayed(AUTO_SHOWN_SPAN);
                }
                return false;// 不拦截触摸事件
            }
        });

        // A tap on the overlay that no control consumes dismisses the controls.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Outside touches also dismiss; the background drawable is set because PopupWindow on
        // older platform versions handles outside touches only when it has one.
        setOutsideTouchable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(
                R.color.transparent));

        initData();
    }

    private void initData() {
        // Runs last in init, after the views exist, and reads the screen size already stored in
        // MyApplication.
        cacheCourseDao = new CacheCourseDao(mActivity);
        contrillerTitleHeight = (int) mContext.getResources().getDimension(R.dimen.popup_controller_title_height);
        contrillerBarHeight = (int) mContext.getResources().getDimension(R.dimen.popup_controller_title_height);
        int titlebar_height = (int) mContext.getResources().getDimension(R.dimen.font_dp_42);
        screenHeight = (int) MyApplication.ScreenHeight;
        screenWidth = (int) MyApplication.ScreenWidth;
        // 16:9 player height from the screen width, e.g. 1080*9/16 = 607 by integer division,
        // minus 0.5 gives 606.5, cast down to 606.
        playerHeight = (int) ((screenWidth * 9 / 16) - 0.5);
        int i = DensityUtil.getStatusHeight(mActivity);
        // The clamp applies only here; show() and clickOrientation read the status height again
        // without it.
        if (i < 0) {
            i = 0;
        }
        // Player height plus status bar plus title bar, less one controller bar height, giving the
        // y of the bar's top edge in portrait.
        location_Portrait = playerHeight + i + titlebar_height - contrillerBarHeight;
        location_fullScreen = screenWidth - contrillerBarHeight;
    }


    private void initControllerTitle() {
        // 视频名称
        mControllerTitle = mContentView.findViewById(R.id.layout_controller_top_new);
        tvTitle = (AlwaysMarqueeTextView) mControllerTitle.findViewById(R.id.tv_controller_title_new);
        tvSpeed = (TextView) mControllerTitle.findViewById(R.id.tv_speed);
        ivBack = (ImageView) mControllerTitle.findViewById(R.id.iv_back);
        btnDefinition = (Button) mControllerTitle.findViewById(R.id.btn_definition);
        ivBack.setOnClickListener(mTitleClickListener);
        btnDefinition.setOnClickListener(mTitleClickListener);

    }

    public void setTitle(String name) {
        video_name = name;
        tvTitle.setText(name);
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
        mControllerTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Pause icon while playing, play icon while paused.
     */
    public void updatePlaypauseState(boolean isPlaying) {
        ivPlayPause.setImageResource(isPlaying ? R.drawable.btn_pause
                : R.drawable.btn_play);
    }

    public void isCanbeDownload(boolean canbeDownload) {
        this.canbeDownload = canbeDownload;
    }

    private void clickDownload(View view) {
    }

    /**
     * On Wi-Fi the download goes ahead; on mobile data it goes ahead only if the
     * rule_enableMobilePlay preference is true, else a confirm dialog asks first; with neither, a
     * toast tells apart a mobile network still starting from no network.
     */
    protected void downloadByNet(final View view) {
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(mContext, "rule_enableMobilePlay", false);
        boolean mobileOpen = TrainNetUtils.isMobileOpen(mContext, null);
        boolean wifiConnected = TrainNetUtils.isWifiConnected(mContext);
        if (wifiConnected) {
            clickDownload(view);
        } else {
            boolean mobileConnected = TrainNetUtils.isMobileConnected(mContext);
            if (mobileConnected) {
                if (mobile_flag) {
                    clickDownload(view);
                } else {
                    //非wifi状态下需要做提示
                    DialogUtils.showMaterialDialog(mContext,
                            "使用移动网络下载视频会消耗较多流量。确定要下载吗？",
                            new MaterialDialog.OnClickListener() {
                                @Override
                                public void onClick(MaterialDialog dialog, View view) {
                                    dialog.dismiss();
                                    clickDownload(view);
                                }
                            });
                }
            } else {
                if (mobileOpen) {
                    ToastUtils.showToast(mContext, "移动网络正在启用，请稍后");
                } else {
                    ToastUtils.showToast(mContext, "网络无效，请检查您的网络配置");
                }
            }
        }
    }

    protected void clickBack(View view) {
        // Back handling belongs to the host through the proxy; the window does not dismiss itself
        // here.
        proxy.setBack(view);
    }


    private void initControllerBar() {
        mControllerBar = mContentView.findViewById(R.id.layout_controller_bottom_new);
        // 进度条
        seekProgress = (SeekBar) mControllerBar.findViewById(R.id.seekbar_progress);
        //标记进度条
        markView = (MyMarkView) mControllerBar.findViewById(R.id.markview);
        markView.setVisibility(View.GONE);
        seekProgress.setOnSeekBarChangeListener(mProgressSeekBarChangeListener);
        // ivPlayPause
        ivPlayPause = (ImageView) mControllerBar.findViewById(R.id.iv_play_or_pause);
        // tvPosition
        tvPosition = (TextView) mControllerBar.findViewById(R.id.tv_progresstime);
        // tvTotaltime
        tvTotaltime = (TextView) mControllerBar.findViewById(R.id.tv_totaltime);
        // ivFullScreenOrNot
        ivFullScreenOrNot = (ImageView) mControllerBar.findViewById(R.id.iv_orientation);

        ivPlayPause.setOnClickListener(mControllerbarClickListener);
        ivFullScreenOrNot.setOnClickListener(mControllerbarClickListener);

        // While seeking is disabled, every touch is consumed so the bar never moves, and the toast
        // appears only on ACTION_DOWN, once per gesture.
        seekProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogerUtil.d(TAG, "canSeekTo=" + canSeekTo);
                if (!canSeekTo) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ToastUtils.showToast(mContext, mContext.getString(R.string.train_undo_seek_to));
                            break;
                    }
                    //返回true拦截触摸，禁止拖动进度
                    return true;
                }
                return false;
            }

        });
    }

    private void initivPlayPause() {
        // Syncs the icon with the player just before showing; skipped when no proxy is set.
        if (proxy != null)
            updatePlaypauseState(proxy.getCurrentPlayState());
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

    private void showDefinitionSelector() {
    }

    /**
     * Returns true only when it actually hid a visible selector, which clickDefinition uses to
     * toggle between hiding and showing.
     */
    private boolean hideDefinitionSelector() {
        boolean result = false;
        if (vDefinitionSelector.isShown()) {
            vDefinitionSelector.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }

    /**
     * 横竖屏切换
     */
    protected void clickOrientation(View view) {
        // Same status-bar test as show(): a positive height means portrait, so a tap requests full
        // screen and shows the shrink icon; otherwise it returns to portrait.
        int i = DensityUtil.getStatusHeight(mActivity);
        if (i > 0) {
            proxy.setFullScreenPlay(view);
            ivFullScreenOrNot.setImageResource(R.drawable.btn_chgscreen_large);
        } else {
            proxy.setPortraitPlay();
            ivFullScreenOrNot.setImageResource(R.drawable.btn_chgscreen_small);
        }
    }

    private void clickDefinition() {
        if (!hideDefinitionSelector()) {
            showDefinitionSelector();// 显示
        }
    }

    private void clickPlayPause() {
        proxy.playOrPause();
    }

    public void setPlayControlProxy(PlayerControlProxy control) {
        proxy = control;
    }

    public void updatefinshTime() {
        // Sets the elapsed-time label to the full duration rather than the current position.
        tvPosition.setText(DateFormatUtil.formatTime(mDuration));
    }

    private void updateProgressView() {
        tvPosition.setText(DateFormatUtil.formatTime(mCurrent));
        tvTotaltime.setText(DateFormatUtil.formatTime(mDuration));
        // With zero duration progress is reset to 0 and max is left as it was; otherwise max is
        // set before progress so the new position is not clamped to an old max.
        if (mDuration == 0) {
            seekProgress.setProgress(0);
        } else {
            seekProgress.setMax(mDuration);
            seekProgress.setProgress(mCurrent);
        }
    }

    /**
     * Updates arriving during a drag are discarded entirely, not queued; the next update after
     * release carries the player's position.
     */
    public void setProgress(long current, long duration, long bufferPercentage) {
        if (!mDragging) {
            mCurrent = (int) current;
            mDuration = (int) duration;
            mBufferPercentage = (int) bufferPercentage;
            if (isShowing()) {
                updateProgressView();
            }
        }
    }

    /**
     * 根据不同videoSource,对不同类型数据进行适配
     */
    public static enum MODE_TYPE {
        MODE_TRAIN_ONLINE,//在线
        MODE_TRAIN_OFFLINE,//离线
        MODE_TRAIN_LIVE//直播
    }


    /**
     * 根据不同videoSource,对不同类型数据进行适配
     */
    protected void setDisplayModeType(MODE_TYPE modeType) {
        if (mContentView != null) {
            if (modeType == MODE_TYPE.MODE_TRAIN_ONLINE) {
                //在线
                btnDefinition.setVisibility(View.GONE);
                tvSpeed.setVisibility(View.VISIBLE);
                seekProgress.setVisibility(View.VISIBLE);
                tvPosition.setVisibility(View.VISIBLE);
                tvTotaltime.setVisibility(View.VISIBLE);
            } else if (modeType == MODE_TYPE.MODE_TRAIN_OFFLINE) {
                //离线
                tvSpeed.setVisibility(View.GONE);
                ivFullScreenOrNot.setVisibility(View.GONE);
                btnDefinition.setVisibility(View.GONE);
                seekProgress.setVisibility(View.VISIBLE);
                tvPosition.setVisibility(View.VISIBLE);
                tvTotaltime.setVisibility(View.VISIBLE);
            } else if (modeType == MODE_TYPE.MODE_TRAIN_LIVE) {
                //直播
                tvSpeed.setVisibility(View.VISIBLE);
                seekProgress.setVisibility(View.GONE);
                tvPosition.setVisibility(View.GONE);
                tvTotaltime.setVisibility(View.GONE);
                btnDefinition.setVisibility(View.GONE);
                ivFullScreenOrNot.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(mContext, "视频来源或格式错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setVisibleChangeListener(ControllerVisibleListener listener) {
        visibleListener = listener;
    }


    /**
     * The definition button is hidden in every branch; the speed label is hidden only for local
     * playback, where it also gets its text.
     */
    public void setDownState(boolean isPlayLocal, boolean canBeDownload) {
        if (isPlayLocal) {
            //本地视频
            tvSpeed.setText("本地视频");
            tvSpeed.setVisibility(View.GONE);
            btnDefinition.setVisibility(View.GONE);
        } else {
            if (canBeDownload) {
                //可下载
                tvSpeed.setVisibility(View.VISIBLE);
                btnDefinition.setVisibility(View.GONE);
            } else {
                //不可下载
                tvSpeed.setVisibility(View.VISIBLE);
                btnDefinition.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the host player; the window routes play/pause, seeking, definition changes,
     * back and orientation through it and lets it place the two bars via setControllerLocation.
     */
    public interface PlayerControlProxy {
        void playOrPause();

        boolean getCurrentPlayState();

        void changeDefinition(int option);

        String getCurrentDefinition();

        void seekto(int time);

        void setBack(View view);

        void setFullScreenPlay(View view);

        void setPortraitPlay();

        void setControllerLocation(View view, int y_location);

        void playVideoAt(int position);

    }

    /**
     * Given the bar and title views on each actual show or hide so the host can react to them.
     */
    public interface ControllerVisibleListener {
        void onVisibleStateChange(boolean isVisible,
                                  View contrillerBarView, View contrillerTitleView);
    }

    public void setBackViewVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE.
        ivBack.setVisibility(visibility);
    }
}
