package cn.ixsaren.learningplusnew.activity;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.bean.WayDetailsBean;
import cn.ixsaren.learningplusnew.bean.WayLastBean;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.fragment.PathIntroFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.receiver.PhoneReceiverHelper;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import cn.ixsaren.learningplusnew.view.MyNewViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.List;
import java.util.Timer;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Detail screen of a learning path. It plays the selected hour from a finished download, a live
 * URL or the network, and saves the study record of the hour being switched away from.
 */
public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    private static final String TAG = "TrainCourseDetailActivity";
    private static final String TAG_P = "Positons";
    @BindView(R.id.mback)
    LinearLayout mback;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.right_icon)
    ImageView rightIcon;

    @BindView(R.id.appbar)
    public AppBarLayout appbar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_user_name_id)
    TextView userNameView;
    @BindView(R.id.toolbar_tpye1)
    LinearLayout toolbar_tpye1;
    @BindView(R.id.msg_bottom_layout)
    RelativeLayout msg_bottom_layout;
    @BindView(R.id.buy_now_btn)
    RelativeLayout buy_now_btn;
    @BindView(R.id.buy_now_btn_text)
    TextView buy_now_btn_text;

    private TextView courseNameView;

    @BindView(R.id.signin)
    TextView signin;

    @BindView(R.id.view_pager_)
    MyNewViewPager mViewPager;

    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;

    @BindView(R.id.et_topic_reply)
    EmojiEditText et_topic_reply;

    /**
     * 播放view
     */
    private View play_container;

    /**
     * 暂时返回背景图
     */
    private ImageView mBackPro;


    private RelativeLayout mPlayBack;
    private ImageView mVideoLoading;
    private RelativeLayout rl_pb_bg;
    /**
     * 海报ImageView
     */
    @BindView(R.id.rl_last_study_bg)
    ImageView rl_last_study_bg;
    /**
     * 学习状态布局
     */
    private RelativeLayout rl_train_player;
    /**
     * 学习状态/移动网络提示控件
     */
    private TextView mVideoPlayState;
    /**
     * 视频加载动画，和提示控件
     */
    private ImageView iv_video_loading, iv_paly_size;

    private TextView mVideoPrecentView;
    /*** 视频播放控制 */
    private TrainControllerPopWindow mController;
    private Timer timer;
    /**
     * 进度加载条
     */
    private ProgressBar mProgressBar;
    private LinearLayout ll_seek_last;

    /**
     * 缓存数据库
     */
    private CacheCourseDao cacheCourseDao;
    /**
     * 自动播放时，用来快速定位到上次播放位置
     */
    private TextView tv_seek_play;

    /**
     * 屏幕模式，横屏或竖屏
     */
    private int orientation;

    /**
     * 视频视图
     */
    private VideoView mVideoView;
    /**
     * 收藏和评论BottomBar抽屉
     */
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;

    /**
     * 音效控制类
     */
    private AudioManager mAm;

    private FrameLayout fl_container;

    private MyGestureListener mGestureListener;
    private GestureDetector mGestureDetector;
    public static final int MIN_DISTANCE = 10;
    private ViewGroup mGestureVolumnGroup;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;
    private ViewGroup mGestureProgressGroup;
    private ImageView mGestureForwardImg;
    private ImageView mGestureBackwardImg;
    private TextView mGestureCurProgressTxt;
    private TextView mGestureTotalProgressTxt;
    private TextView mGestureTipTxt;
    private ProgressBar mGestureProgressBar;
    /**
     * 是否是直播
     */
    public boolean isLive = false;
    /**
     * 屏幕的宽度
     */
    private float screenWidth;
    private int c_id;
    private String title;
    private String vuid;
    private String type;
    /**
     * toolabr的头布局，AppBarLayout，播放器
     */
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;
    private AppBarLayout.LayoutParams mParams;
    private LinearLayout ll_container;
    /**
     * 声音布局的父布局
     */
    private View mScreenMask;
    /**
     * 数据在未正式取得之前，标志位为true
     */
    private boolean isDataSourceLoading = false;
    /**
     * 全屏播放状态
     */
    private boolean isFullScreenPlay = false;
    /**
     * 手势类型 水平，竖直，未知
     */
    private int gestureType = -1;
    /**
     * gestureType starts at -1, matching TYPE_UNKNOWN.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 2;
    public final static int CourseVideoListPager = 3;
    public final static int CourseEvaluationPager = 5;
    private boolean isPlayLocal = false;
    private int errorCount = 0;
    /**
     * 跳转到指定位置对应的序号
     */
    private int seekPosition = 0;

    private int playerHeight;
    /**
     * 是否已经播放，用来控制主页上Home键的广播接收时要不要播放
     */
    private Boolean isPlay;


    private CourseHourStatusDao courseHourStatusDao;
    private String userId;
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private String userKey;
    private String class_id;

    public static final int TIMER_HANDLER_SHOW_PROGRESS = 101;
    public static final int TIMER_HANDLER_HIDE_PROGRESS = 102;
    /**
     * 是否在切换背景
     */
    private boolean isShow;
    private boolean canShow;
    private boolean isScroll;
    public static final int HIDE_LAST_STUDY_VIEW = 103;
    private RelativeLayout rl_last_study_status;
    private int room_id;
    /**
     * 申请Audio焦点
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    /**
     * 标志是否已经申请到
     */
    private boolean isAudioReauest = false;
    /**
     * 电话管理类,在要播放视频时候初始化来监听通话状态
     */
    private PhoneReceiverHelper mPhoneReceiverHelper;
    /**
     * 网络广播接收器
     */
    private NetReceiver mNetReceiver;
    /**
     * 缓冲标志，横屏或竖屏判断时不需要改变屏幕状态为竖屏
     */
    private boolean isBuffering = false;
    /**
     * 开始学习，开始播放的第一个播放视频ID(未开始学习的时候需要弹出加入学习的弹窗)
     */
    private String pathId;
    /**
     * 播放顺系文件的长度
     */
    private int len;
    /**
     * 当前播放的时间
     */
    private long current_time;
    private long start_time;
    private long study_time;
    private int time;
    private String down_objectId;
    private String down_hourId;
    private long d_time;
    private long d_lastTime;
    private long downPlay_beginTime;

    @BindView(R.id.add_topic)
    ImageView add_topic;

    private boolean isErrorPlay = false;
    /*** 标志是否是后台播放，用来重新连接时重播 */
    private boolean isBackgroud = false;//标志是否是后台

    private int toX, toY, fromX, fromY;

    @BindView(R.id.canle_btn)
    LinearLayout canle_btn;
    private TextView tv_begin_study;
    private TextView tv_replay;
    private TextView tv_to_join_in;
    private boolean is_download = false;//标志是否是下载
    private String down_videoName;
    private String down_ua_status;

    private String savePath;

    /**
     * 视频选集封皮图
     */
    private String coursePic;


    private String fl_on;
    private String pg_on;
    private Bundle playBundle;

    public int mCanSeekProgress = 0;

    /**
     * Callback through which a selected hour, with its three position indexes and whether study
     * has begun, is handed to the activity for playback.
     */
    public interface VideoPlay {
        void setVideoInfo(PathClassBean.ResBean.HourViewsBean video, int lastJdIndex, int lastCourseIndex, int lastHourIndex, boolean isBStudy);

        void myFinish();
    }


    private int down_cwId;
    private String lhId;
    @BindView(R.id.view)
    View ll_status_bar;
    private String courseId = "";
    private boolean isVideoCancle = false;
    private Boolean canSeekTo = false;
    private int cId;
    private int last_course_id;
    private int last_sec_id;
    private int last_lh_id;
    private String last_time_point;
    private LinearLayout ll_last_study;
    private LinearLayout ll_send_message;
    private RelativeLayout rl_add_notes_container;
    private boolean isContinue = false;
    private boolean isGoBack = false;
    private TextView tv_input_discuss;
    private EditText et_discuss;

    private ImageView iv_last_close;
    private boolean needAutoPlay = false;
    private TextView tv_last_study;
    private TextView tv_last_time;
    private Button bt_send;
    private TextView et_add_notes;

    private CommentsFragment mineFragment3;

    /**
     * 当前标签页是否需要支付，看完预览视频之后，触发该布尔
     */
    private boolean needPay;

    public boolean isSignUps = false;
    @BindView(R.id.cancel_bm)
    TextView cancel_bm;

    private List<VideoPoint> points;

    private PathIntroFragment mCircleIntroFragment;

    /**
     * 视频集体状态
     */

    private PathClassBean.ResBean.HourViewsBean mHoursBean;
    private PathClassBean.ResBean.HourViewsBean lastHoursBean;

    /**
     * 课程ID
     */
    private long course_id;

    /**
     * 是否时自由学习
     */
    private boolean isFree;
    /**
     * 课程详情
     */
    private CourseDetial mCourseDetial;
    private WayDetailsBean mParamObject;

    /**
     * 是否报名
     */
    private boolean isSignUp;

    /**
     * 是否收藏
     */
    private boolean isCollect;
    private boolean isRequired = false;
    private PathCurriculumFragment mPathCurriculumFragment;
    private int nowShowingPager = -1;
    private int oldIndex;
    /**
     * -1 means no position has been recorded.
     */
    private long lastPosition = -1;

    private CourseVideoExamPointsDao examPointsDao;
    private boolean isPointMark = false;
    private boolean isVideoFirstPlay = true;

    private boolean isRightCanSeek = false; //后拉
    private boolean isLeftSeek = true;
    private boolean isPlayCompleted = false;
    private TrainVideo downPlayVideo;
    private List<TrainVideo> trainVideoList;
    private int lastJdIndex;
    private int lastCourseIndex;
    private int lastHourIndex;
    private boolean isToBeginLearn;
    private String pictureUrl;
    private Drawable pDrawable;
    private RadioButton rb_video_list;
    private String uuid;
    private String from;
    private int cwId;
    private int videosNum;
    private int curdef;
    private String typeId;
    private boolean isfirstPlay = true;
    private WayLastBean mWayLastBean;
    private PathClassBean.ResBean.HourViewsBean lastTrainVideo;
    private boolean isBeginStudy = false;

    public final static int BEGIN_SAVE_VIDEO_STUDY_TIME = 104;
    public final static int END_SAVE_VIDEO_STUDY_TIME = 105;

    /**
     * 2 * 60 * 1000 = 120000 ms, the two-minute interval of the automatic study-time save.
     */
    public final static int DELAY_STUDY_TIME = 2 * 60 * 1000;
    /**
     * 自动隐藏控制布局事件
     */
    public final static int hideTime = 8000;
    /**
     * 当切换视频的时候,Activity需要具备的函数,传递选中的视频对象，让Activity赋值给当前的视频
     */
    private VideoPlay mVideoPlay = new VideoPlay() {
        @Override
        public void setVideoInfo(PathClassBean.ResBean.HourViewsBean video, int lastJdIndex, int lastCourseIndex, int lastHourIndex, boolean isBeginStudy) {
            // -1 marks that no position is stored for the new video.
            lastPosition = -1;
            isVideoCancle = false;

            if (video != null) {
                PathDetailsActivityNew.this.isBeginStudy = isBeginStudy;
                if (video.getVideoUrl() != null) {
                    // 0 is View.VISIBLE. The poster is shown and the player layout hidden while
                    // the new source loads.
                    if (rl_last_study_bg.getVisibility() != 0) {
                        rl_last_study_bg.setVisibility(View.VISIBLE);

                        if (rl_train_player.getVisibility() != View.INVISIBLE) {
                            rl_train_player.setVisibility(View.INVISIBLE);
                        }
                    }
                    String image_url = video.getVideoUrl().getImage_url();
                    ImageLoader.displayByUrl2(mActivity, image_url, rl_last_study_bg);
                    rl_last_study_bg.setVisibility(View.VISIBLE);
                }
                isVideoFirstPlay = true;

                title_tv.setVisibility(View.INVISIBLE);
                // Marked as played before the source loads. Per its field, this decides whether
                // the Home key broadcast should resume playback.
                PathDetailsActivityNew. this.isPlay = true;

                LogerUtil.d(TAG, "setVideoInfo");
                int lh_id = video.getId();
                // Kept as a string because click handlers read the selected hour from here.
                PathDetailsActivityNew.this.lhId = "" + video.getId();// 将选中的hourID设置为全局的hour，点击事件的时候会使用到

                // points must already be non-null here. The old list is cleared and then replaced
                // by the exam points of the new hour.
                points.clear();
                points = examPointsDao.getVideoPointListByHourId("" + lh_id);
                isPointMark = false;

                needAutoPlay = true;//初始化时需要加载小播放按钮

                String videoUrl;
                if (mVideoView != null && !isfirstPlay) {
                    // Reads the outgoing video's position before pause() and seekTo(0) below reset
                    // it. The position is in milliseconds and is stored in seconds, e.g. 125400 ms
                    // becomes 125.
                    long currentPosition = mVideoView.getCurrentPosition();
                    if (lastTrainVideo != null) {
                        lastTrainVideo.setCurrent_time(currentPosition / 1000);
                        lastTrainVideo.setLast_time(currentPosition / 1000);
                    }
                }

                mVideoView.pause();
                mVideoView.seekTo(0);
                mVideoView.setVisibility(View.INVISIBLE);
                // The hide message for the loading animation is sent only on a switch, not on the
                // first call.
                if (mHandler != null && !isfirstPlay) {
                    // 发送一个信号清除视频加载动画和提示文字
                    mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
                }

                // Runs only for a previous video that did not end in error. The error flags are
                // cleared right after, so this check has to come first.
                if (lastTrainVideo != null && !isErrorPlay) {
                    // 本地播放的上一个视频如未加密，切换前重新加密
                    if (isPlayLocal) {
                        // A locally played file left unencrypted is encrypted again before
                        // switching, with the MD5 of its title passed in. It is then marked so it
                        // is not encrypted twice.
                        if (!lastTrainVideo.isEncry()) {
                            String s = MD5Util.str2Md5(lastTrainVideo.getTitle());
                            encryVideo("" + lastTrainVideo.getId(), s);
                            lastTrainVideo.setIsEncry(true);
                        }
                    }
                    LogerUtil.d("DTime", "b start_time=" + start_time + ",study_time=" + study_time);
                }
                // Reset only after the check above has read isErrorPlay; both flags start clear
                // for the new video.
                isErrorPlay = false;
                isError = false;


                // On the first call the player layout replaces the last-study strip.
                if (isfirstPlay) {
                    rl_train_player.setVisibility(View.VISIBLE);
                    ll_last_study.setVisibility(View.GONE);
                }
                //刷新播放地址
                if (video.getVideoUrl() != null) {
                    videoUrl = video.getVideoUrl().getHttp_mp4();
                } else {
                    videoUrl = video.getMp4Url();
                }
                int hour_id = video.getId();

                if (!TextUtils.isEmpty(videoUrl)) {
                    LogerUtil.d(TAG, "begin videoUrl=" + videoUrl);
                }
                //刷新Controller,对于第一视频的特殊事件
                if (mController != null) {// 如果显示的空间不为空的话,则刷新UI状态

                    mController.setTitle(video.getTitle());
                    //刷新Controller的进度条数据
                    SeekBar seekProgress = mController.getSeekProgress();
                    long canSeekProgress = mController.getCanSeekProgress();
                    LogerUtil.d("TAG_SECOND", "切换视频  初始化前canSeekProgress=" + canSeekProgress);
                    if (seekProgress != null) {
                        int secondaryProgress = seekProgress.getSecondaryProgress();
                        LogerUtil.d("TAG_SECOND", "切换视频 SeekBar 初始化前secondaryProgress=" + secondaryProgress);
                    }
                    mController.setTitle(video.getTitle());
                    // The controller and mCanSeekProgress both start at 1 for the new video. The
                    // progress is reset to 1 against the new total time.
                    mCanSeekProgress = 1;
                    mController.setCanSeekProgress(1);
                    long videoTotalTime = getVideoTotalTime(video);
                    mController.setProgress(1, videoTotalTime, 0);
                    mController.needInitSeek();

                    LogerUtil.d("TAG_SECOND", "切换视频  初始化后 canSeekProgress=" + canSeekProgress);
                    if (seekProgress != null) {
                        int secondaryProgress = seekProgress.getSecondaryProgress();
                        LogerUtil.d("TAG_SECOND", "切换视频 SeekBar  初始化后 secondaryProgress=" + secondaryProgress);
                    }
                }

                is_download = false;
                isSliding(false);
                String videoName = video.getTitle();

                if (!isfirstPlay) {
                    if (!isPlayCompleted) {
                        //先保存上一次的学习记录
                        if (mHandler != null) {
                            LogerUtil.d("TAG_SAVE", "切换视频 取消2分钟自动保存");
                            // Ends the two-minute automatic save for the outgoing video before it
                            // is saved explicitly here.
                            mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
                        }
                        // Saves the outgoing video while the index fields still hold its position.
                        // This must run before lastTrainVideo and the index fields are overwritten
                        // below, or the record would go to the new video.
                        saveVideoStudyTime(lastTrainVideo, "切换视频", PathDetailsActivityNew.this.lastJdIndex,
                                PathDetailsActivityNew.this.lastCourseIndex, PathDetailsActivityNew.this.lastHourIndex);
                    } else {
                        LogerUtil.d("TAG_SAVE", "上一个视频在播放完成已经保存过了");
                        isPlayCompleted = false;
                    }
                }
                // Cleared only after the first-play checks above. Every later call counts as a
                // switch and saves the previous video.
                isfirstPlay = false;
                long last_time = video.getLast_time();//这里的lasttime需要清楚 在更换视频的时候
                LogerUtil.d("TAG_SAVE", "last_time=" + last_time);

                if (lastTrainVideo != null) {
                    LogerUtil.d("TAG_SAVE", "setVideoInfo lastTrainVideo的ua_status  setVideoInfo ua_status=" + lastTrainVideo.getUa_status());
                } else {
                    LogerUtil.d("TAG_SAVE", "setVideoInfo lastTrainVideo============= null");
                }
                // The selected object itself becomes the current video. Its current and last time
                // both start at its stored last_time, the value the switch code above later
                // overwrites.
                lastTrainVideo = video;//将最新的video赋值给lastTrainVideo
                lastTrainVideo.setCurrent_time(last_time);
                lastTrainVideo.setLast_time(last_time);
                PathDetailsActivityNew.this.lastJdIndex = lastJdIndex;
                PathDetailsActivityNew.this.lastCourseIndex = lastCourseIndex;
                PathDetailsActivityNew.this.lastHourIndex = lastHourIndex;


                //这里需要判断后台传递过来的状态是否是已经完成的状态，只有什么状态中不是已完成的状态时，设置成为未学状态
                // UUA,UAI,UAC UAP 这四种状态都需要修改成为I的状态
                LogerUtil.d("TAG_SAVE", "setVideoInfo ua_status=" + video.getUa_status());

                // Every status except "C" is reset to "I", so a completed hour keeps its completed
                // state.
                if (!"C".equals(video.getUa_status())) {
                    lastTrainVideo.setUa_status("I");
                }
                LogerUtil.d("TAG_SAVE", "新的ua_status  setVideoInfo ua_status=" + video.getUa_status());

                // Live URLs skip the download cache and always stream.
                if (StringUtils.isLive(videoUrl)) {
                    PathDetailsActivityNew.this.isLive = true;
                    isPlayLocal = false;
                    String liveVuid = vuid;
                    playByNetWork(videoUrl, true);
                } else {
                    // A cached copy is used only when its download completed. A missing or partial
                    // record falls through to streaming.
                    DownLoadInfo info = cacheCourseDao.getInfoByHourId("" + hour_id,userId);//根据hourId查询数据库
                    if (info != null && info.isCompleted()) {
                        isLive = false;
                        isPlayLocal = true;
                        savePath = info.getSavePath();
                        // The cached record's fl_on is updated only when a non-empty value is
                        // held.
                        if (!StringUtils.isEmpty(fl_on)) {
                            cacheCourseDao.updataFLONByHourId("" + hour_id, fl_on,userId);
                        }
                        LogerUtil.d(TAG, "savePath=" + savePath);
                        vovPlayLocal(savePath, videoName);
                    } else {
                        isPlayLocal = false;
                        isLive = false;
                        playByNetWork(videoUrl, true);
                    }
                }
            }
        }

        @Override
        public void myFinish() {
            // Lets the holder of the callback close the activity.
            mFinish();
        }
    };
    /**
     * Cleared together with isErrorPlay on every video switch.
     */
    private boolean isError = false;// 标志是否已经抛了error

    private boolean isContinuePlay = false; // 标志调用了pause的地方，是因为出现了错误了，然后再缓冲一点数据后继续播放
}
