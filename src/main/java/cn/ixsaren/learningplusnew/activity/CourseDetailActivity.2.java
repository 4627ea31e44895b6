package cn.ixsaren.learningplusnew.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.Listener.OnPhoneListener;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.pager.CourseDetailPager;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.receiver.PhoneReceiverHelper;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;
import java.util.ArrayList;
import java.util.List;

/**
 * Course detail screen with a video player. It tracks study time per lesson, reacts to network and
 * phone-call changes, and drives progress and auto-save through message codes on mHandler.
 */
public class CourseDetailActivity extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    private NetReceiver mNetReceiver;

    private TrainControllerPopWindow mController;

    // 是否免费 默认收费
    private boolean isFree;

    private VideoView mVideoView;

    private boolean needAutoPlay = false;               // 现在是否要自动播放

    private String userId;

    // 需要支付
    private boolean needPay;
    private int lastParent;
    private int lastChild;
    private CourseHoresListBean.HoursBean lastTrainVideo;
    private LinearLayout ll_seek_last;          // 续播布局

    private CacheCourseDao cacheCourseDao;
    private CourseHourStatusDao courseHourStatusDao;
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private CourseVideoExamPointsDao examPointsDao;
    private List<VideoPoint> points;// 考点集合
    private boolean isSignUp;
    @BindView(R.id.title_tv)
    TextView title_tv;

    private int playerHeight;
    private boolean is_download = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_coursedetails);
        Vitamio.isInitialized(getApplicationContext());
        mNetReceiver = new NetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetReceiver, mFilter);
        mNetReceiver.setCheckNetWorkStateListener(this);
        cacheCourseDao = new CacheCourseDao(this);
        courseHourStatusDao = new CourseHourStatusDao(this);
        offlineStudyStatusDao = new OfflineStudyStatusDao(this);
        examPointsDao = new CourseVideoExamPointsDao(this);
        points = new ArrayList<>();
        // Must be read before the download manager is set up below, which takes this user id.
        userId = MyApplication.context.getUserId_2();

        mPhoneReceiverHelper = new PhoneReceiverHelper(this);
        // The listener is set before registering, so no call-state change arrives without it.
        mPhoneReceiverHelper.setOnListener(mOnPhoneListener);
        mPhoneReceiverHelper.register();
        setImmergeState();

        DownLoadManager.getInstance().init(getApplicationContext(), userId, "CourseChapterAdapter");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title_tv is null until this bind runs.
        ButterKnife.bind(this);
    }

    int[] colors = {Color.WHITE, Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED};
    int count = 0;
    private int oldState = -1;

    private boolean isVideoFirstPlay = true;

    private boolean isToWebView = false;

    // 隐藏软键盘
    private CourseDetailPager.CloseEditInput mCloseEditInput = new CourseDetailPager.CloseEditInput() {

        @Override
        public void close(View v) {
            ll_send_message.setVisibility(View.INVISIBLE);
            closeSortInput(v);
        }

        // The input row is shown only for a free course the user has signed up for, or for a paid
        // course that needs no payment. Otherwise it is removed from the layout.
        @Override
        public void show(View v) {
            if (isFree) {// 免费
                if (!isSignUp) {
                    ll_send_message.setVisibility(View.GONE);
                    return;
                }
            } else {// 收费
                if (needPay) {
                    if (needPay) {
                        ll_send_message.setVisibility(View.GONE);
                        return;
                    }
                }
            }
            ll_send_message.setVisibility(View.VISIBLE);
        }
    };
    private boolean needProgress;
    private int save_count = 0;
    /**
     * Starts at -1 so the first tick never matches a real position and always counts.
     */
    private long lastPosition = -1L;
    private int pauseTime = 0;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 101:// 设置进度条变化
                    if (mVideoView != null) {
                        // Requeues itself every second for as long as a player exists.
                        needProgress = true;
                        setProgress();
                        Message message = obtainMessage(101);
                        if (needProgress) {
                            sendMessageDelayed(message, 1000);
                        }
                    }
                    break;
                case 102:// 重置进度
                    reset();
                    needProgress = false;
                    LogerUtil.d("CourseDetailActivity", "removeMessages");
                    break;
                case 103:// 隐藏续播界面

                    // For downloaded playback the resume prompt is hidden without checking which
                    // video it belongs to.
                    if (is_download) {
                        ll_seek_last.setVisibility(View.GONE);
                    } else {
                        // msg.obj must be a non-null Integer video id. The prompt is hidden only
                        // if that id still matches the current video, so a delayed message from an
                        // earlier video leaves a newer prompt alone.
                        int lastVideoId = (Integer) msg.obj;
                        if (lastTrainVideo != null) {
                            LogerUtil.d("CourseDetailActivity",
                                    "HIDE_LAST_STUDY_VIEW lastTrainVideo.getId()="
                                            + lastTrainVideo.getId() + ",msg.obj="
                                            + msg.obj);
                            if (lastTrainVideo.getId() == lastVideoId) {
                                ll_seek_last.setVisibility(View.GONE);
                            }
                        }
                    }

                    break;

                case 104:// 每秒计时，满120秒自动保存学习时间
                    save_count++;
                    // Stays 0 when there is no player.
                    long currentPosition=0;
                    if(mVideoView != null) {
                        currentPosition = mVideoView.getCurrentPosition();
                    }
                    Message message = obtainMessage(104);
                    long now = SystemClock.uptimeMillis();
                    long next;
                    // 对齐到整秒，超过100毫秒时顺延一秒
                    if (now % 1000 > 100) {
                        // Aligns the next tick to a whole second of uptime, skipping one more
                        // second when more than 100 ms late: now=5150 gives
                        // 5150+1000-150+1000=7000, not 6000.
                        next = now + 1000 - now % 1000 + 1000;
                    } else {
                        // On time or up to 100 ms late: now=5050 gives 5050+950=6000.
                        next = now + (1000 - now % 1000);
                    }
                    // An unchanged position while the user has not paused counts as buffering: the
                    // tick is taken back from save_count and added to pauseTime, so stalled
                    // seconds do not reach the 120-second save.
                    if (lastPosition==currentPosition&&!isVideoPlayPause){
                        //计算暂停
                        save_count--;
                        pauseTime++;
                        LogerUtil.d("TAG_PROGRESS","lastPosition="+lastPosition+",currentPosition="+currentPosition+",播放进度相同，播放器缓冲1S");
                    }
                    lastPosition=currentPosition;
                    LogerUtil.d("TAG_PROGRESS", "now=" + now + ",next=" + next+" <--------> save_count=" + save_count+" ,CurrentPosition ="+currentPosition+",formatTime="+DateFormatUtil.formatTime((int) currentPosition/1000));
                    //没有中间状态 一直循环


                    sendMessageAtTime(message, next);
                    // The next tick is already queued above, so this case never stops the loop by
                    // itself. Only exactly 120 counted ticks trigger a save, and the counter then
                    // restarts from 0.
                    if (save_count == 60*2) {
                        LogerUtil.d("TAG_PROGRESS", "save_count=" + save_count + ",第120S saveVideoTime()");
                        if (lastTrainVideo != null) {
                            LogerUtil.d("TAG_PROGRESS", "当前播放进度 CurrentPosition ="+currentPosition+",formatTime="+DateFormatUtil.formatTime((int) currentPosition/1000));
                            saveVideoStudyTime(lastTrainVideo, "2分钟自动保存",
                                    lastParent, lastChild);
                            //用户播放暂停时刻
                            if (isVideoPlayPause){
                                // While paused, start_time stays -1 after the save, so no new
                                // study segment begins until play resumes.
                                start_time = -1;
                                LogerUtil.d("TAG_PROGRESS", "2分钟自动保存期间 视频暂停播放 不初始化学习开始的时间 isVideoPlayPause=" + isVideoPlayPause);
                                LogerUtil.d("TAG_SAVE", "2分钟自动保存期间 视频暂停播放 不初始化学习开始的时间 isVideoPlayPause=" + isVideoPlayPause);
                            }
                        }
                        save_count = 0;
                    }
                    break;
                case 105:
                    saveStudyTimeReset();
                    LogerUtil.d("CourseDetailActivity",
                            "END_SAVE_VIDEO_STUDY_TIME removeMessages");
                    break;
                default:
                    break;
            }

        };
    };

    private boolean isVideoPlayPause = false;

    private int videoStudyTime = -1;

    private long d_time;//观看视频总时长
    private long downPlay_beginTime;//播放playOrPause() 暂停或者播放动作的开始时间
    MyControllerWindow.PlayerControlProxy playerProxy = new MyControllerWindow.PlayerControlProxy() {

        @Override
        public void setPortraitPlay() {
            CourseDetailActivity.this.setPortraitPlay();
        }

        @Override
        public void setFullScreenPlay(View v) {
            CourseDetailActivity.this.setFullScreenPlay(v);
        }

        @Override
        public void setControllerLocation(View mController, int location) {
            CourseDetailActivity.this.setControllerLocation(mController, location);
        }

        @Override
        public void setBack(View v) {
            CourseDetailActivity.this.goBack(v);
        }

        @Override
        public void playVideoAt(int index) {
            if (mVideoView != null) {
                // Position 0 is sent as 1. The index goes to seekTo unchanged, in milliseconds.
                if (index == 0) {
                    index = 1;
                }
                showVideoLoading(true, "playVideoAt");
                LogerUtil.d("TAG_BUFFER", "seekBar playVideoAt指定位置播放 isVideoFirstPlay=" + isVideoFirstPlay);
                mVideoView.seekTo(index);
                if (lastTrainVideo != null){
                    lastTrainVideo.setCurrent_time(index);
                    LogerUtil.d("TAG_COM", "playVideoAt index="+index);
                }
            }
        }

        @Override
        public void seekto(int pos) {
            LogerUtil.d("TAG_SAVE", "playerProxy   seekto=" + pos);
            //pos单位为秒
            if (mVideoView != null) {
                // pos is in seconds and 0 is sent as 1. For example, pos=90 seeks to 90000 ms.
                if (pos == 0) {
                    pos = 1;
                }
                showVideoLoading(true, "seekto");
                LogerUtil.d("TAG_BUFFER", "seekBar seekto指定位置播放 isVideoFirstPlay=" + isVideoFirstPlay);
                mVideoView.seekTo(pos * 1000);
                if (lastTrainVideo != null){
                    lastTrainVideo.setCurrent_time(pos);
                    LogerUtil.d("TAG_COM", "seekto pos="+pos);
                }
            }
        }

        @Override
        public boolean getCurrentPlayState() {
            return mVideoView != null ? mVideoView.isPlaying() : false;
        }

        @Override
        public void playOrPause() {

            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    isSliding(true);
                    isVideoPlayPause = true;
                    // Runs while start_time still holds the play start. It is cleared only
                    // afterwards.
                    updataStudyTime();
                    // Adds this play span to the total watch time: a start at 10000 and a pause at
                    // 25000 add 15000 ms. Uptime does not advance in deep sleep.
                    d_time = d_time + (SystemClock.uptimeMillis() - downPlay_beginTime);
                    downPlay_beginTime = -1;
                    start_time = -1;

                    needAutoPlay = false;
                    if (mController != null){
                        mController.updatePlaypauseState(false);
                    }
                    mVideoView.pause();
                    title_tv.setVisibility(View.VISIBLE);
                    if (mHandler != null) {
                        // Resets the progress display and stops the one-second updates.
                        mHandler.sendEmptyMessage(102);
                    }
                } else {
                    isSliding(false);
                    isVideoPlayPause = false;
                    // Both timestamps mark the start of a new play span. They are cleared again on
                    // pause.
                    start_time = SystemClock.uptimeMillis();
                    downPlay_beginTime = SystemClock.uptimeMillis();
                    needAutoPlay = true;
                    if (mController != null){
                        mController.updatePlaypauseState(true);
                    }
                    setPlayHeight(playerHeight);
                    mVideoView.start();
                    title_tv.setVisibility(View.INVISIBLE);

                    if (mHandler != null) {
                        LogerUtil.d("CourseDetailActivity", "playOrPause send");
                        // Restarts the one-second progress loop.
                        mHandler.sendEmptyMessage(101);
                    }
                }
            }

        }


        @Override
        public void changeDefinition(int i) {

        }

        @Override
        public String getCurrentDefinition() {
            return null;
        }
    };


    private boolean isHomePasue = false;

    /**
     * -1 means no study segment is running.
     */
    private long start_time;//开始学习时间


    boolean isPhoneComing = false;

    private PhoneReceiverHelper mPhoneReceiverHelper;

    OnPhoneListener mOnPhoneListener = new OnPhoneListener() {
        @Override
        public void onPhoneStateChange(int state) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LogerUtil.d("TAG_SAVE", "空闲状态 ");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // 来电
                    isPhoneComing = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    LogerUtil.d("TAG_SAVE", "电话接听中 ");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPhoneOutCall() {

        }
    };

    private int mVideoLayout = 0;

    private LinearLayout ll_send_message;
    private List<PagerBean> pagers = new ArrayList<>();
    // 当前切换到类型
    private int viewPagerPos = 0;

    /**
     * Computed once when the activity is constructed.
     */
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());

    public boolean isSignUps = false;//用户是否报名

}
