package cn.ixsaren.learningplusnew.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.Listener.OnPhoneListener;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.pager.CourseDetailPager;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MyViewPager;
import com.gyf.barlibrary.ImmersionBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;
import java.util.ArrayList;
import java.util.List;

/**
 * Course-path detail screen with an embedded Vitamio player. It tracks study time for the
 * last-watched hour and saves it every two minutes of actual playback.
 */
public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    private FrameLayout fl_container;
    private LinearLayout ll_container;
    private VideoView mVideoView;
    private TrainControllerPopWindow mController;
    private NetReceiver mNetReceiver;
    private TextView courseNameView;
    private String pathId;
    private String userId;
    private CacheCourseDao cacheCourseDao;
    private CourseHourStatusDao courseHourStatusDao;
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private CourseVideoExamPointsDao examPointsDao;
    private List<VideoPoint> points;
    private AppBarLayout.LayoutParams mParams;
    //底部bt/上次播放
    private TextView tv_last_study;
    private TextView tv_begin_study;
    private RelativeLayout rl_last_study_status;
    private LinearLayout ll_last_study;
    private LinearLayout ll_seek_last;
    private TextView tv_to_join_in;

    //播放的 RelativeLayout
    private RelativeLayout rl_train_player;
    private LinearLayout ll_send_message;
    //讨论
    private EditText et_discuss;
    private TextView tv_input_discuss;
    private Button bt_send;
    //笔记
    private RelativeLayout rl_add_notes_container;
    private TextView et_add_notes;
    //播放记录 startTime
    private long start_time;
    private String typeId;
    private boolean needAutoPlay = false;
    private boolean isBuffering;
    private boolean isFree;
    private boolean isSignUp;
    private boolean needPay;
    private boolean isContinuePlay = false;
    private boolean isVideoFirstPlay = true;
    private RadioButton rb_video_list;
    /**
     * Callbacks from the course pager that hide or show the discussion input bar.
     */
    private CourseDetailPager.CloseEditInput mCloseEditInput = new CourseDetailPager.CloseEditInput() {
        @Override
        public void close(View v) {
            ll_send_message.setVisibility(View.INVISIBLE);
            closeSortInput(v);
        }

        // A free course shows the input only after sign-up. A non-free course shows it only when
        // needPay is false.
        @Override
        public void show(View v) {
            if (isFree) {//1 如果是免费的
                if (!isSignUp) {
                    ll_send_message.setVisibility(View.GONE);
                } else {
                    ll_send_message.setVisibility(View.VISIBLE);
                }
            } else {// 如果是不免费的
                if (needPay) {
                    if (needPay) {
                        ll_send_message.setVisibility(View.GONE);
                    } else {
                        ll_send_message.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_send_message.setVisibility(View.VISIBLE);
                }
            }

        }
    };
    private long downPlay_beginTime;
    private long d_time;
    private boolean is_download = false;
    private int oldState = -1;
    int[] colors = {Color.WHITE, Color.BLUE, Color.GREEN,
            Color.YELLOW, Color.RED};
    int count = 0;
    private int save_count = 0;
    private long lastPosition = -1;
    private boolean isVideoPlayPause = false;
    private int pauseTime = 0;
    /**
     * Messages 101 and 104 reschedule themselves, so their loops run until those messages are
     * removed from the handler.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshes progress once a second for as long as mVideoView is non-null.
                case 101://显示进度
                    if (mVideoView != null) {
                        setProgress();
                        long position = mVideoView.getCurrentPosition();
                        LogerUtil.d("Positons", "position=" + position + ",isContinuePlay=" + isContinuePlay);
                        sendMessageDelayed(obtainMessage(101), 1000);
                    }
                    break;
                case 102://操作隐藏
                    reset();
                    LogerUtil.d("TrainCourseDetailActivity", "removeMessages");
                    break;
                case 103://隐藏上次学习提示
                    // msg.obj must be an Integer video id. Anything else is logged and the message
                    // is dropped without touching the view.
                    int lastVideoId;
                    try {
                        lastVideoId = (int) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    if (lastTrainVideo != null) {
                        LogerUtil.d("TrainCourseDetailActivity", "HIDE_LAST_STUDY_VIEW lastTrainVideo.getId()=" + lastTrainVideo.getId() + ",msg.obj=" + msg.obj);
                    }
                    // For downloaded playback the hint always hides. Online, it hides only if the
                    // last-watched item is still the video the message was posted for.
                    if (is_download) {
                        ll_seek_last.setVisibility(View.GONE);
                    } else {
                        //判断是否同样的视频
                        if (lastTrainVideo != null && lastTrainVideo.getId() == lastVideoId) {
                            ll_seek_last.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 105://结束保存学习时间
                    saveStudyTimeReset();
                    LogerUtil.d("TrainCourseDetailActivity", "END_SAVE_VIDEO_STUDY_TIME removeMessages");
                    break;
                // One tick per second of uptime. Each tick schedules the next at now + 1000 ms
                // before the save check, so a slow save does not stop the loop.
                case 104://每秒计数，用于保存学习时间
                    save_count += 1;
                    long currentPosition = 0;
                    if (mVideoView != null) {
                        currentPosition = mVideoView.getCurrentPosition();
                    }
                    Message message = obtainMessage(104);
                    long now = SystemClock.uptimeMillis();
                    long next = now + 1000;

                    //播放进度未变化且未暂停，视为缓冲，不计数
                    if (lastPosition == currentPosition && !isVideoPlayPause) {
                        ++pauseTime;
                        save_count -= 1;
                        LogerUtil.d("TAG_PROGRESS", "lastPosition=" + lastPosition + ",currentPosition=" + currentPosition + ",播放进度相同，播放器缓冲1S");
                    }
                    lastPosition = currentPosition;

                    LogerUtil.d("TAG_PROGRESS", "now=" + now + ",next=" + next + " <--------> save_count=" + save_count + " ,CurrentPosition =" + currentPosition + ",formatTime=" + DateFormatUtil.formatTime((int) currentPosition / 1000));
                    sendMessageAtTime(message, next);
                    //每秒计数一次，120次即两分钟自动保存
                    if (save_count == 120) {
                        LogerUtil.d("TAG_PROGRESS", "save_count=" + save_count + ",第120S " + "saveVideoTime()");
                        if (lastTrainVideo != null) {
                            LogerUtil.d("TAG_PROGRESS", "当前播放进度 CurrentPosition =" + currentPosition + ",formatTime=" + DateFormatUtil.formatTime((int) currentPosition / 1000));
                            saveVideoStudyTime(lastTrainVideo, "2分钟自动保存", lastJdIndex, lastCourseIndex, lastHourIndex);
                            initSaveStudyStartTime();
                            // initSaveStudyStartTime() runs first. If the video is paused, its
                            // start time is then cleared to -1 so paused time is not counted after
                            // the save.
                            if (isVideoPlayPause == true) {
                                start_time = -1;
                                LogerUtil.d("TAG_PROGRESS", "2分钟自动保存期间 视频暂停播放 不初始化学习开始的时间 isVideoPlayPause=" + isVideoPlayPause);
                                LogerUtil.d("TAG_SAVE", "2分钟自动保存期间 视频暂停播放 不初始化学习开始的时间 isVideoPlayPause=" + isVideoPlayPause);
                            }
                        }
                        // Reset even when lastTrainVideo is null, so the counter never passes 120.
                        save_count = 0;
                    }
                    break;
            }
        }
    };
    private long cp = 0;
    MyControllerWindow.PlayerControlProxy playerProxy = new MyControllerWindow.PlayerControlProxy() {
        @Override
        public void playOrPause() {
            if (mVideoView != null) {
                if (!isBuffering) {
                    if (mVideoView.isPlaying()) {
                        isSliding(true);
                        isVideoPlayPause = true;
                        needAutoPlay = false;
                        // The study time is updated before start_time is cleared to -1, so the
                        // segment that just ended is still counted.
                        updataStudyTime();
                        // Adds the elapsed play segment to d_time. For example, play started at
                        // uptime 10000 and paused at 70000 adds 60000 ms. -1 then marks "not
                        // playing".
                        d_time += (SystemClock.uptimeMillis() - downPlay_beginTime);
                        downPlay_beginTime = -1;
                        start_time = -1;
                        mVideoView.pause();
                        title_tv.setVisibility(View.VISIBLE);
                        if (mController != null) {
                            mController.updatePlaypauseState(false);
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(102);
                        }
                    } else {//当前停止的状态点击播放
                        // Both start times are set from uptimeMillis so they match the clock used
                        // by the per-second handler messages.
                        isSliding(false);
                        isVideoPlayPause = false;
                        start_time = SystemClock.uptimeMillis();
                        downPlay_beginTime = SystemClock.uptimeMillis();
                        needAutoPlay = true;
                        mVideoView.start();
                        title_tv.setVisibility(View.INVISIBLE);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(101);
                        }
                        if (mController != null) {
                            mController.updatePlaypauseState(true);
                        }
                    }

                }
            }
        }

        @Override
        public void seekto(int pos) {
            if (mVideoView != null) {
                if (pos == 0) {
                    pos = 1;
                }
                showVideoLoading(!isVideoFirstPlay, "seekto");
                mVideoView.seekTo(pos * 1000);
                if (lastTrainVideo != null) {
                    lastTrainVideo.setCurrent_time(pos);
                    lastTrainVideo.setLast_time(pos);
                }
            }

        }

        @Override
        public void playVideoAt(int index) {
            if (mVideoView != null) {
                // 0 is raised to 1 as in seekto. The value is passed to seekTo and stored as
                // given.
                if (index == 0) {
                    index = 1;
                }
                showVideoLoading(!isVideoFirstPlay, "playVideoAt");
                mVideoView.seekTo(index);
                if (lastTrainVideo != null) {
                    lastTrainVideo.setCurrent_time(index);
                    lastTrainVideo.setLast_time(index);//更新lastTime
                }
            }
        }

        @Override
        public String getCurrentDefinition() {
            return null;

        }

        @Override
        public void changeDefinition(int definition) {

        }

        @Override
        public void setPortraitPlay() {
            PathDetailsActivityNew.this.setPortraitPlay();
        }

        @Override
        public void setFullScreenPlay(View v) {
            PathDetailsActivityNew.this.setFullScreenPlay(v);
        }

        @Override
        public void setBack(View v) {
            PathDetailsActivityNew.this.goBack(v);
        }

        @Override
        public void setControllerLocation(View mControllerView, int location) {
            PathDetailsActivityNew.this.setControllerLocation(mControllerView, location);
        }

        // Returns false when no player exists.
        @Override
        public boolean getCurrentPlayState() {
            return mVideoView != null && mVideoView.isPlaying();
        }
    };
    /**
     * The item and its three indexes are passed together to saveVideoStudyTime, so they must be
     * updated together.
     */
    private PathClassBean.ResBean.HourViewsBean lastTrainVideo;//最后观看点的item
    private int lastJdIndex;
    private int lastCourseIndex;
    private int lastHourIndex;
    private int videoStudyTime = -1;
    private int mVideoLayout = 0;
    private int maxScrollHeight = 0;
    private int minScrollHeight = 0;
    private int headHeight = 0;

    private List<PagerBean> pagers = new ArrayList<>();
    private int viewPagerPos = 0;

    /**
     * Fixed once, when the activity object is created.
     */
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
    private boolean isHomePasue = false;
    private boolean isToWebView = false;
    private Drawable pDrawable;
    boolean isPhoneComing = false;
    OnPhoneListener mOnPhoneListener = new OnPhoneListener() {
        @Override
        public void onPhoneOutCall() {

        }

        @Override
        public void onPhoneStateChange(int state) {
            // Only state 1 changes anything, by setting isPhoneComing. States 0 and 2 are only
            // logged.
            switch (state) {
                case 0:
                    LogerUtil.d("TAG_SAVE", "空闲状态 ");
                    break;
                case 1:
                    isPhoneComing = true;
                    break;
                case 2:
                    LogerUtil.d("TAG_SAVE", "电话接听中 ");
                    break;
            }
        }
    };


    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.mback)
    LinearLayout mback;
    @BindView(R.id.add_topic)
    ImageView add_topic;

    private CommentsFragment mineFragment3;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_coursedetails);
        Vitamio.isInitialized(getApplicationContext());
        mNetReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, mFilter);
        // The listener is set right after registering. A broadcast delivered before this line
        // would find no listener.
        mNetReceiver.setCheckNetWorkStateListener(this);
        cacheCourseDao = new CacheCourseDao(this);
        courseHourStatusDao = new CourseHourStatusDao(this);
        offlineStudyStatusDao = new OfflineStudyStatusDao(this);
        examPointsDao = new CourseVideoExamPointsDao(this);
        points = new ArrayList<>();
        // userId is read before DownLoadManager.init, which receives it.
        userId = MyApplication.context.getUserId_2();
        setImmergeState();
        DownLoadManager.getInstance().init(getApplicationContext(), userId, "PathChapterHourAdapterNew");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields (appbar, toolbar, title_tv, rightIcon, mback, add_topic) stay null
        // until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        pathId = getIntent().getStringExtra("class_id");
        // For example, class_id "12" gives "PATH_12". A missing extra gives "PATH_null", because
        // Java string concatenation turns null into "null".
        typeId = "PATH_" + pathId;
        // The appbar's first child must use AppBarLayout.LayoutParams, or this cast throws
        // ClassCastException.
        mParams = (AppBarLayout.LayoutParams) appbar.getChildAt(0).getLayoutParams();
        add_topic.setVisibility(View.GONE);
        initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.colorPrimary)
                .init();
        ImmersionBar.setTitleBar(mActivity, toolbar);
        rightIcon.setVisibility(View.VISIBLE);
        courseNameView = (TextView) f(R.id.tv_normal_title);
        tv_to_join_in = (TextView) f(R.id.tv_to_join_in);
        rl_last_study_status = (RelativeLayout) f(R.id.rl_last_study_status);
        tv_last_study = (TextView) f(R.id.tv_last_study);
        tv_begin_study = (TextView) f(R.id.tv_begin_study);
        ll_last_study = (LinearLayout) f(R.id.ll_last_study);
        ll_container = (LinearLayout) f(R.id.ll_container);
        fl_container = (FrameLayout) f(R.id.fl_container);
        rl_train_player = (RelativeLayout) f(R.id.rl_train_player);
        ll_send_message = (LinearLayout) f(R.id.ll_send_message);
        et_discuss = (EditText) f(R.id.et_discuss);
        tv_input_discuss = (TextView) f(R.id.tv_input_discuss);
        bt_send = (Button) f(R.id.bt_send);
        rl_add_notes_container = (RelativeLayout) findViewById(R.id.rl_add_notes_container);
        et_add_notes = (TextView) findViewById(R.id.et_add_notes);
        // Only emptiness is checked. Color.parseColor throws IllegalArgumentException for any
        // other unparsable value.
        if (!TextUtils.isEmpty(newColor)) {
            GradientDrawable etNotesBg = UIUtil.getShapeBg(1, Color.parseColor(newColor),//边框颜色
                    Color.parseColor(newColor), 5);//内部填充颜色
            et_add_notes.setBackgroundDrawable(etNotesBg);
            GradientDrawable btSendBg = UIUtil.getShapeBg(1, Color.parseColor(newColor),//边框颜色
                    Color.parseColor(newColor), 5);//内部填充颜色
            bt_send.setBackgroundDrawable(btSendBg);
        }
        LogerUtil.d("TrainCourseDetailActivity", getUser_2().toString());
        // The player is set up only once the SDK reports it is initialized. Otherwise mVideoView
        // stays null and the null-guarded player calls do nothing.
        if (MyApplication.isSDKInit) {
            initVOVPlayer();
        }

        handleIntent();
        if (!is_download) {//在线播放才能看到tablayout
            initSelectViewPager();
        }
        rb_video_list = (RadioButton) findViewById(R.id.rb_video_list);
        pDrawable = ImgResourceUtil.getBackGrounDrawable(this, "navigation_selected.png", 0);
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            getResources().getColor(R.color.home_rbtn_gray);
        }

        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(v);
            }
        });

        // add_topic starts GONE. mineFragment3 must be set before the button is made visible, or
        // the tap throws NullPointerException.
        add_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mineFragment3.showRatingTextDialog();
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCollectPath();
            }
        });
    }


}
