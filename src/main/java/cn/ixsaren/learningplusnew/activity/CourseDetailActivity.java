/*
 * Runs a course detail screen that loads course info, builds seven tab fragments and plays lesson
 * videos in a Vitamio VideoView, either streamed or from downloaded files. startVideo or retryPlay
 * hand a lesson to mVideoPlay.setVideoInfo, which saves the outgoing lesson and then starts
 * playByNetWork or vovPlayLocal. onPrepared then seeks to the resume point and starts mHandler's
 * progress and study-time loops. During online play, saveVideoStudyTime posts progress through
 * saveVideoInfo every 120 counted seconds, and also on switch, pause, home, completion and exit.
 * The shared fields lastTrainVideo, lastParent, lastChild, the study clocks and the flags
 * isPlayCompleted, isHomePasue and isGoBack keep one watch from being saved twice.
 */
package cn.ixsaren.learningplusnew.activity;

import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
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
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.CourseInfoBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.fragment.AnswerFragment;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.fragment.CourseIntroFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.receiver.PhoneReceiverHelper;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.CustomPopWindow;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import cn.ixsaren.learningplusnew.view.MyNewViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.List;
import java.util.Timer;
import net.lucode.hackware.magicindicator.MagicIndicator;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import butterknife.ButterKnife;
import cn.ixsaren.learningplusnew.Listener.OnPhoneListener;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.pager.CourseDetailPager;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import io.vov.vitamio.Vitamio;
import java.util.ArrayList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.MessageBean;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import java.util.HashMap;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import butterknife.OnClick;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.bean.result.CourseSignUpResult;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.text.Editable;
import cn.ixsaren.learningplusnew.adapter.CourseChapterAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseChapterHourAdapter;
import cn.ixsaren.learningplusnew.emoji.EmojiUtil;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.utils.IntentUtil;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import java.io.File;
import android.content.res.Configuration;
import java.util.Formatter;
import java.util.Locale;
import android.annotation.TargetApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import cn.ixsaren.learningplusnew.fragment.ExamWorkFragment;
import cn.ixsaren.learningplusnew.fragment.NotesFragment;
import cn.ixsaren.learningplusnew.fragment.SurveyFragment;
import java.util.TimerTask;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import cn.ixsaren.learningplusnew.bean.VideoUrl;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * setListener registers the activity as every Vitamio player listener, setLayout registers it as
 * the network callback, and it is the text watcher on et_discuss. The callbacks below are
 * therefore driven by the player and the system, not called from this class.
 */
public class CourseDetailActivity extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    /**
     * Handler message codes. SHOW_PROGRESS reposts itself every second to refresh the controller.
     * HIDE_PROGRESS removes the pending progress message through reset().
     */
    public static final int TIMER_HANDLER_SHOW_PROGRESS = 101;
    public static final int TIMER_HANDLER_HIDE_PROGRESS = 102;
    //开始保存视频学习时长
    public static final int BEGIN_SAVE_VIDEO_STUDY_TIME = 104;
    //结束保存视频学习时长 用来取消保存线程
    public static final int END_SAVE_VIDEO_STUDY_TIME = 105;
    //关闭上次学习视频展示图
    public static final int HIDE_LAST_STUDY_VIEW = 103;

    public static final int CourseVideoListPager = 3;
    //课程评价Pager
    public static final int CourseEvaluationPager = 5;
    //滑动跳动距离
    public static final int MIN_DISTANCE = 10;
    /**
     * The gesture code compares gestureType with the literals -1, 1 and 2, which equal these
     * constants: nothing decided yet, horizontal seek and vertical volume.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 2;
    //控制栏延时隐藏
    public static final int hideTime = 5 * 1000;
    //保存视频学习记录的延迟时间 1秒
    public static final int DELAY_STUDY_TIME = 1 * 1000;
    private static final String TAG_AUDIO = "TAG_AUDIO";
    private static final String TAG_COM = "TAG_COM";
    public static String HOT = "HOT";
    public static String RED = "RED";
    /**
     * Player position in milliseconds seen on the previous study-time tick. setVideoInfo sets it
     * back to -1 so the first tick of a new lesson cannot look like a stall.
     */
    private long lastPosition = -1;
    //播放该批次课的播放器
    private VideoView mVideoView;
    /**
     * clickVideo creates this the first time it is needed, in offline, live or online mode, and
     * keeps it for later lessons. onDestroy releases and dismisses it.
     */
    private TrainControllerPopWindow mController;
    //作为遮罩使用的View，用于手势监听
    private View mScreenMask;
    //购物车按钮
    @BindView(R.id.buy_now_btn)
    RelativeLayout buy_now_btn;
    @BindView(R.id.signin)
    TextView signin;
    @BindView(R.id.signin2)
    TextView signin2;
    @BindView(R.id.canle_btn)
    LinearLayout canle_btn;
    @BindView(R.id.canle_btn2)
    LinearLayout canle_btn2;
    //取消
    @BindView(R.id.cancel_bm)
    TextView cancel_bm;

    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_tpye1)
    LinearLayout toolbar_tpye1;
    @BindView(R.id.mback)
    LinearLayout mback;
    @BindView(R.id.tv_user_name_id)
    TextView userNameView;
    private TextView courseNameView;
    @BindView(R.id.add_topic)
    ImageView add_topic;
    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;

    private TextView et_add_notes;
    private EditText et_discuss;
    private TextView tv_last_study;
    private TextView tv_seek_play;
    private TextView tv_last_time;
    private TextView tv_input_discuss;
    private LinearLayout ll_last_study;
    private LinearLayout ll_send_message;
    private LinearLayout ll_seek_last;
    private ImageView iv_paly_size;
    private Button bt_send;

    private RelativeLayout rl_pb_bg;
    private RelativeLayout rl_add_notes_container;
    private RelativeLayout rl_last_study_status;
    private ProgressBar mProgressBar;
    private ImageView mVideoLoading;

    @BindView(R.id.rl_last_study_bg)
    ImageView rl_last_study_bg;
    private ImageView iv_last_close;
    private ImageView iv_video_loading;
    private LinearLayout ll_container;
    private FrameLayout fl_container;
    private View play_container;
    /**
     * Player height in portrait, computed in initVOVPlayer from the screen width at 16:9. It stays
     * 0 if the player was never built, and setPlayHeight uses it again when leaving full screen.
     */
    private int playerHeight;
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;

    /**
     * Layout params of the collapsing toolbar inside the app bar. isSliding changes their scroll
     * flags in place, so the header is pinned open while a video plays and may collapse while
     * paused.
     */
    private AppBarLayout.LayoutParams mParams;

    private GestureDetector mGestureDetector;
    //定义一个手势监听类
    private MyGestureListener mGestureListener;
    //Volumn是音量 Progress是进度
    private ViewGroup mGestureVolumnGroup;
    private TextView mVolumnPercentTxt;
    private ImageView mVolumnIconImg;

    private ViewGroup mGestureProgressGroup;
    private ImageView mGestureForwardImg;
    private ImageView mGestureBackwardImg;
    private TextView mGestureCurProgressTxt;
    private TextView mGestureTotalProgressTxt;
    private ProgressBar mGestureProgressBar;

    private TextView mGestureTipTxt;

    /**
     * Callback through which a lesson becomes the current video. parent and child are positions in
     * the chapter adapters; a child of -1 means the lesson sits directly in the parent list, as
     * uploadLocalLastTime and startVideo read it.
     */
    public interface VideoPlay {
        public void setVideoInfo(CourseHoresListBean.HoursBean video, int parent, int child);

        public void myFinish();
    }

    /**
     * Adapter positions of the lesson now held in lastTrainVideo. They are kept so that later
     * saves update the same list item even after the user has picked another.
     */
    private int lastParent;
    private int lastChild;
    /**
     * Resume point in seconds for the current online lesson. It is taken from the lesson's
     * last_time on switch, replaced by the saved position after each online save, and cleared to 0
     * in onPrepared when it lies within 5 s of the end or past it.
     */
    private long newSeekIndex;
    public static final String TYPE_R = "TYPE_R";
    private RelativeLayout rl_train_player;
    private CourseIntroFragment mCircleIntroFragment;
    private CourseChapterFragment courseChapterFragment;
    private AnswerFragment mineFragment2;
    private CommentsFragment mineFragment3;
    private RadioButton rb_video_list;
    private ImageView videoBackIv;
    private CustomPopWindow popWindow;

    //是否为视频第一次播放
    private boolean isVideoFirstPlay = true;
    //当前显示的Pager
    private int nowShowingPager = -1;
    @BindView(R.id.sign_up_tv)
    TextView sign_up_tv;
    //判断是否是第一次播放，因为第一次进入的时候加载ViewPager会触发下面函数为true，会执行切换视频函数会重复请求两次接口
    private boolean isFirstPlay = true;
    /**
     * When true, onPrepared shows the controller at once. A lesson switch and a manual resume set
     * it, a manual pause clears it, and onPause stores whether the player was running.
     */
    private boolean needAutoPlay = false;
    private boolean isDataSourceLoading = false;
    @BindView(R.id.view_pager_)
    MyNewViewPager mViewPager;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;

    //视频是否全屏播放
    private boolean isFullScreenPlay = false;

    /**
     * Gesture kind decided in onScroll for the current touch. onDown resets it to -1, so a touch
     * that never moves far enough is handled as a tap when the finger lifts.
     */
    private int gestureType = -1;


    private Timer timer;
    private Thread playThread;
    //广播接收者 来监测网络状态
    private NetReceiver mNetReceiver;
    private PhoneReceiverHelper mPhoneReceiverHelper;
    // 课程ID
    private long course_id;
    private String c_id;
    public String courseId = "";
    public String courseType = "";
    public String chapterId = "";
    //考点集合
    private List<VideoPoint> points;
    //考点数据库管理类
    private CourseVideoExamPointsDao examPointsDao;
    //课程内容载体类
    public CourseInfoBean mParamObject;

    public boolean isLive = false;
    //数据库课程缓存管理类
    private CacheCourseDao cacheCourseDao;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private AudioManager mAm;
    private boolean isAudioReauest;
    /**
     * Seek target in seconds, computed by the horizontal gesture and clamped to the video or to
     * the unlocked range. It is applied only when the finger lifts.
     */
    private int seekPosition = 0;
    /**
     * True when an online-mode lesson plays from its completed download. Such a file is decrypted
     * before play and encrypted again when the user switches lesson, the lesson completes or the
     * screen exits.
     */
    private boolean isPlayLocal = false;
    private String savePath;
    private float screenWidth;
    private int room_id;
    private boolean isBackgroud = false;
    /**
     * Offline mode flag from the intent bundle. handleIntent sets it back to false unless the
     * player SDK is initialised, and setVideoInfo clears it whenever a course lesson is chosen.
     */
    private boolean is_download = false;
    /**
     * Start and end offsets in pixels of the user-name watermark animation. Each finished leg
     * copies its end into fromX and fromY, so the next leg starts where the last one stopped.
     */
    private int fromX;
    private int toX;
    private int toY;
    private int fromY;
    private boolean isScroll;
    private boolean isContinuePlay = false;
    //当前所处课时是否有考点
    private boolean isPointMark = false;
    //返回学习时间数据库管理类
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private LinearLayout ll_content;
    //是否为必修
    private boolean isRequired = false;
    public int titlebarHeight;
    /**
     * Gesture outcome flags used only when seeking is locked. isLeftSeek marks a backward drag,
     * and isRightCanSeek marks a forward drag that stays within the unlocked range.
     */
    private boolean isRightCanSeek = false;
    private int oldIndex;
    private boolean isLeftSeek = true;
    private boolean isError = false;
    /**
     * Set when the error dialog's retry restarts the lesson, so setVideoInfo skips encrypting the
     * same file before replaying it. setVideoInfo clears it right after.
     */
    private boolean isErrorPlay;
    //课程Id
    private String cId = "";
    /**
     * Course flags from getInfo. pg_on "O" lets every lesson be scrubbed freely, and fl_on "Y"
     * turns on the moving user-name watermark in onPrepared.
     */
    private String pg_on, fl_on;
    private String cwId;
    //课程类型
    private String type;
    /**
     * registerType 2 means no registration is needed. getInfo then treats the user as registered
     * and hides the bottom bar, and onConfigurationChanged keeps that bar hidden on return to
     * portrait.
     */
    private int registerType;
    private String typeId;
    private String class_id;
    private String title;
    private String from;
    private String lhId;
    private boolean isContinue = false;
    private boolean isGoBack = false;
    private boolean isBuffering;
    private boolean isCollect;
    //课程缓存的图片
    private String coursePic;
    private int curdef;
    /**
     * onCompletion sets this after it has saved the finished lesson, so the next switch, onPause,
     * exit or home press does not save it again. setVideoInfo and mFinish clear it once they have
     * skipped that save.
     */
    private boolean isPlayCompleted;
    private int len = 0;
    private CourseHourStatusDao courseHourStatusDao;
    /**
     * Furthest position in seconds the player has reached in this lesson. Forward gestures are
     * capped at it when seeking is locked. setProgress only ever raises it, and a lesson switch or
     * onPrepared resets it to 1.
     */
    public int mCanSeekProgress = 0;
    private boolean needProgress;
    private int time;
    private int videosNum;
    private List<TrainVideo> trainVideoList;
    private String last_time_point;
    //记录视频点击播放时间和暂停时间(毫秒) 用于计算时间差
    private long d_lastTime;
    /**
     * Offline play time in milliseconds not yet written to the offline study record.
     * initDownPlayStudyTime adds it to the stored total and zeroes it.
     */
    private long d_time;
    //下载视频的HourId
    private String down_hourId;
    //下载视频的是否完成
    private String down_ua_status;
    //下载视频的名字
    private String down_videoName;
    //下载视频的 objectId
    private String down_objectId;
    private int down_cwId;
    /**
     * Record of the downloaded lesson, built in handleIntent. It carries the offline position,
     * status and play time that are written to the offline DAO on completion, home and exit.
     */
    private TrainVideo downPlayVideo;
    /**
     * Set when the user declines mobile-data playback, and passed on to the chapter fragment.
     */
    private boolean isVideoCancle = false;
    private TextView tv_replay;
    /**
     * Whether the current lesson may be scrubbed freely. onPrepared sets it from pg_on or from the
     * lesson's completed status, and the gesture code and controller use it to allow or limit
     * seeking.
     */
    private Boolean canSeekTo = false;
    private int errorCount = 0;

    //选课到开始学习经过的时长
    private long start_time;
    //学习时长
    private long study_time;

    /**
     * 加入讨论/收起讨论  tv_input_discuss的显示样式
     */
    private Drawable pDrawable;
    private Bundle playBundle;
    private ImageView mBackPro;
    private TextView mVideoPrecentView;
    private TextView mVideoPlayState;
    private RelativeLayout mPlayBack;
    private boolean isFree;
    public String courseName = "";
    //预览图URL
    private String pictureUrl;
    public String mPictureUrl = "";
    private CourseDetial mCourseDetial;
    /**
     * Uptime at which the current offline play segment started, or -1 while no segment is running.
     * Pausing and initDownPlayStudyTime add the elapsed part to d_time.
     */
    private long downPlay_beginTime;

    private static final String TAG = "CourseDetailActivity";

    //登录信息
    private String userId;
    private String userKey;
    /**
     * Purchase state read by the discussion bar, the join button and mloadData. In mloadData a
     * true value always forces isSignUp to false.
     */
    private boolean needPay;

    @BindView(R.id.msg_bottom_layout)
    RelativeLayout msg_bottom_layout;
    @BindView(R.id.et_topic_reply)
    public EmojiEditText et_topic_reply;
    @BindView(R.id.view)
    View ll_status_bar;
    private String uuid;
    private boolean isSignUp;
    private int orientation;
    /**
     * canShow keeps the watermark animation chain going. isShow is true while a chain runs, so
     * onPrepared starts at most one chain at a time.
     */
    private boolean canShow;
    private boolean isShow;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    private String vuid;
    private TextView tv_to_join_in;
    private TextView tv_begin_study;

    //记录最后一次切换视频对象
    private CourseHoresListBean.HoursBean lastTrainVideo;
    /**
     * True until the first lesson is set. While it is true, setVideoInfo has no previous lesson to
     * save and setNetState ignores network changes.
     */
    private boolean isfirstPlay = true;

    /**
     * Single VideoPlay instance that startVideo and retryPlay use to switch the lesson.
     */
    private VideoPlay mVideoPlay = new VideoPlay() {
        // Switches playback to a lesson. It shows the lesson's preview image, saves study time for
        // the outgoing lesson, loads the new lesson's exam points and resets the controller's
        // progress. It then makes the lesson current and starts it from the live URL, from its
        // completed download or from the network.
        @Override
        public void setVideoInfo(CourseHoresListBean.HoursBean video, int parent, int child) {
            // Resets the stall detector so the study-time loop starts fresh for the new lesson.
            lastPosition = -1;
            isVideoCancle = false;
            LogerUtil.d("TAG_THREAD", "setVideoInfo thread name=" + Thread.currentThread().toString());
            //显示当前集数的预览图
            if (video.getVideoUrl() != null) {
                // The preview image covers the player until onSeekComplete hides it, so the old
                // frame is not seen while the new source loads.
                if (rl_last_study_bg.getVisibility() != View.VISIBLE) {
                    rl_last_study_bg.setVisibility(View.VISIBLE);
                    if (rl_train_player.getVisibility() != View.INVISIBLE) {
                        rl_train_player.setVisibility(View.INVISIBLE);
                    }
                }
                String image_url = video.getVideoUrl().getImage_url();
                ImageLoader.displayByUrl2(mActivity, image_url, rl_last_study_bg);
                LogerUtil.d(TAG, "setVideoInfo  视频预览图显示");
            }
            // For the very first lesson the player is shown at once and the last-study panel is
            // hidden.
            if (isfirstPlay) {
                rl_train_player.setVisibility(View.VISIBLE);
                ll_last_study.setVisibility(View.GONE);
            }
            // onInfo uses this to enlarge the buffer, and the gesture code uses it to show the
            // loading mask only after the new source has started.
            isVideoFirstPlay = true;
            //切换视频时保存上一个视频的学习时长
            if (!isfirstPlay) {
                // Saves the outgoing lesson before lastTrainVideo and its positions are replaced.
                // If onCompletion already saved it, the flag is cleared instead so it does not
                // block the next save.
                if (!isPlayCompleted) {
                    if (mHandler != null) {
                        LogerUtil.d("TAG_SAVE", "切换视频 取消2分钟自动保存");
                        mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
                    }
                    saveVideoStudyTime(lastTrainVideo, "切换视频", lastParent, lastChild);
                } else {
                    LogerUtil.d("TAG_SAVE", "上一个视频在播放完成已经保存过了");
                    isPlayCompleted = false;
                }
            }
            isfirstPlay = false;
            title_tv.setVisibility(View.INVISIBLE);
            LogerUtil.d(TAG, "setVideoInfo");
            // lhId and cwId are the ids saveVideoInfo sends with this lesson's progress.
            int lh_id = video.getId();
            lhId = String.valueOf(video.getId());
            cwId = String.valueOf(video.getCw_id());
            //根据Hours的Id查询本地数据库中的考点
            points.clear();
            // Exam points come from the local table for this hour. Setting isPointMark to false
            // makes the next setProgress tick draw their markers.
            points = examPointsDao.getVideoPointListByHourId("" + lh_id);
            isPointMark = false;
            //切换视频的时候重置为自动播放
            needAutoPlay = true;
            if (mHandler != null && !isfirstPlay)
                mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
            // A previous lesson played from its download is encrypted again before switching,
            // unless this call is the retry after an error.
            if (lastTrainVideo != null && !isErrorPlay) {
                //如果本地未进行过加密
                if (isPlayLocal && !lastTrainVideo.isEncry()) {
                    //加密
                    encryVideo("" + lastTrainVideo.getId(), MD5Util.str2Md5(lastTrainVideo.getTitle()),
                            "isPlayLocal setVideoInfo");
                    //保存内存中存储的值
                    lastTrainVideo.setIsEncry(true);
                }
                LogerUtil.d("DTime", "b start_time=" + start_time + ",study_time=" + study_time);
            }
            // A new attempt starts with no error state.
            isErrorPlay = false;
            isError = false;
            // The MP4 address comes from the lesson's VideoUrl object when there is one, otherwise
            // from its own mp4Url field.
            String videoUrl;
            if (video.getVideoUrl() != null)
                videoUrl = video.getVideoUrl().getHttp_mp4();
            else
                videoUrl = video.getMp4Url();
            int hour_id = video.getId();
            // Resets the controller to position 1 of the new lesson's length with no buffer.
            // Forward seeking is allowed only up to 1 s until the player reports progress.
            if (mController != null) {
                SeekBar seekProgress = mController.getSeekProgress();
                long canSeekProgress = mController.getCanSeekProgress();
                LogerUtil.d("TAG_SECOND", "切换视频  初始化前canSeekProgress=" + canSeekProgress);
                if (seekProgress != null) {
                    int secondaryProgress = seekProgress.getSecondaryProgress();
                    LogerUtil.d("TAG_SECOND", "切换视频 SeekBar 初始化前secondaryProgress=" + secondaryProgress);
                }
                mController.setTitle(video.getTitle());
                mCanSeekProgress = 1;
                mController.setCanSeekProgress(1L);
                long videoTotalTime = getVideoTotalTime(video);
                //重置
                mController.setProgress(1L, videoTotalTime, 0L);
                mController.needInitSeek();
                LogerUtil.d("TAG_SECOND", "切换视频  初始化后 canSeekProgress=" + canSeekProgress);
                if (seekProgress != null) {
                    int secondaryProgress = seekProgress.getSecondaryProgress();
                    LogerUtil.d("TAG_SECOND", "切换视频 SeekBar  初始化后 secondaryProgress=" + secondaryProgress);
                }
            }
            // Choosing a course lesson always leaves offline mode, and the header is pinned open
            // while the lesson loads.
            is_download = false;
            isSliding(false);
            String videoName = video.getTitle();
            if (lastTrainVideo != null) {
                LogerUtil.d("TAG_LAST_TIME", "setVideoInfo lastTrainVideo的ua_status   ua_status="
                        + lastTrainVideo.getUa_status() + ",last_time=" + lastTrainVideo.getLast_time());
            } else {
                LogerUtil.d("TAG_LAST_TIME", "setVideoInfo  lastTrainVideo============= null");
            }
            // Resume point for onPrepared, in seconds, read before lastTrainVideo switches to this
            // lesson.
            newSeekIndex = video.getLast_time();
            LogerUtil.d("TAG_LAST_TIME", "setVideoInfo video newSeekIndex=" + newSeekIndex + ",name=" + video.getTitle());
            // From here on, every save, completion and gesture acts on the new lesson and its
            // adapter positions.
            lastTrainVideo = null;
            lastTrainVideo = video;
            lastParent = parent;
            lastChild = child;
            LogerUtil.d("TAG_SAVE", "setVideoInfo ua_status=" + video.getUa_status());
            // Live streams go straight to the network path. Other lessons play from disk only when
            // the download table holds a completed row for this hour and user.
            if (StringUtils.isLive(videoUrl)) {
                isLive = true;
                isPlayLocal = false;
                String sourceUrl = vuid;
                playByNetWork(videoUrl, true);
            } else {
                //判断是否为下载视频
                DownLoadInfo info = cacheCourseDao.getInfoByHourId("" + hour_id, userId);
                if (info != null && info.isCompleted()) {
                    isLive = false;
                    isPlayLocal = true;
                    savePath = info.getSavePath();
                    // The local row takes the course's current watermark flag before playback
                    // starts.
                    cacheCourseDao.updataFLONByHourId("" + hour_id, fl_on, userId);
                    LogerUtil.d(TAG, "savePath=" + savePath);
                    vovPlayLocal(savePath, videoName);
                } else {
                    isPlayLocal = false;
                    isLive = false;
                    playByNetWork(videoUrl, true);
                }
            }
        }

        @Override
        public void myFinish() {
            mFinish();
        }
    };

    /**
     * Inflates the layout and sets up shared services: the connectivity receiver, the four local
     * DAOs, the exam point list and the phone-state helper. setVideoInfo and the save path rely on
     * these objects, and onDestroy unregisters the receivers.
     */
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
        // userId keys every download row and study-status row this screen reads or writes.
        userId = MyApplication.context.getUserId_2();

        mPhoneReceiverHelper = new PhoneReceiverHelper(this);
        mPhoneReceiverHelper.setOnListener(mOnPhoneListener);
        mPhoneReceiverHelper.register();
        setImmergeState();

        // The download manager listens under the key "CourseChapterAdapter", which onDestroy
        // removes again.
        DownLoadManager.getInstance().init(getApplicationContext(), userId, "CourseChapterAdapter");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and registers the @OnClick method on this activity's views.
        ButterKnife.bind(this);
    }

    int[] colors = {Color.WHITE, Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED};
    int count = 0;
    /**
     * Last network type handled by setNetState. Starting at -1 lets the first change after
     * playback starts count as new.
     */
    private int oldState = -1;

    /**
     * True while a document, exam or other non-video lesson is open in the web browser screen.
     * onUserLeaveHint then skips its save.
     */
    private boolean isToWebView = false;

    // 隐藏软键盘
    private CourseDetailPager.CloseEditInput mCloseEditInput = new CourseDetailPager.CloseEditInput() {

        // Hides the discussion send bar and the soft keyboard.
        @Override
        public void close(View v) {
            ll_send_message.setVisibility(View.INVISIBLE);
            closeSortInput(v);
        }

        // The send bar stays hidden for a free course the user has not signed up for, and for a
        // paid course that still needs payment. In every other case it is shown.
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
    /**
     * save_count counts whole-second ticks of the study-time loop and triggers a save at 120.
     * pauseTime counts ticks in which the player did not advance; saveVideoStudyTime subtracts it
     * from the study time and then zeroes it.
     */
    private int save_count = 0;
    private int pauseTime = 0;
    /**
     * This Handler is created with the activity on the main thread, so the loops and delayed
     * messages below run on the same thread as the UI code.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Each tick calls setProgress and posts the next tick 1000 ms later. The loop runs
                // until HIDE_PROGRESS removes the pending message.
                case TIMER_HANDLER_SHOW_PROGRESS:// 设置进度条变化
                    if (mVideoView != null) {
                        needProgress = true;
                        setProgress();
                        Message message = obtainMessage(TIMER_HANDLER_SHOW_PROGRESS);
                        if (needProgress) {
                            sendMessageDelayed(message, 1000);
                        }
                    }
                    break;
                case TIMER_HANDLER_HIDE_PROGRESS:// 重置进度
                    reset();
                    needProgress = false;
                    LogerUtil.d("CourseDetailActivity", "removeMessages");
                    break;
                // Arrives 5 s after onPrepared. Offline it always hides the resume banner. Online
                // it hides the banner only when the message's lesson id still matches the current
                // lesson, so a late message from a previous lesson leaves the new banner alone.
                case HIDE_LAST_STUDY_VIEW:// 隐藏续播界面

                    if (is_download) {
                        ll_seek_last.setVisibility(View.GONE);
                    } else {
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

                // A study-time tick. It reposts itself on a whole-second boundary and saves after
                // 120 counted ticks, until END_SAVE removes it.
                case BEGIN_SAVE_VIDEO_STUDY_TIME:// 每秒计时，满120秒自动保存学习时间
                    save_count++;
                    long currentPosition=0;
                    if(mVideoView != null) {
                        currentPosition = mVideoView.getCurrentPosition();
                    }
                    Message message = obtainMessage(BEGIN_SAVE_VIDEO_STUDY_TIME);
                    long now = SystemClock.uptimeMillis();
                    long next;
                    // 对齐到整秒，超过100毫秒时顺延一秒
                    if (now % 1000 > 100) {
                        // Example: at uptime 5250 the remainder 250 is over 100, so next = 5250 +
                        // 1000 - 250 + 1000 = 7000, skipping 6000. At 5050 the next tick is 6000.
                        next = now + 1000 - now % 1000 + 1000;
                    } else {
                        next = now + (1000 - now % 1000);
                    }
                    // When the position has not moved and the user has not paused, the player is
                    // taken to be stalled. The tick is then not counted and is added to pauseTime
                    // instead.
                    if (lastPosition==currentPosition&&!isVideoPlayPause){
                        //计算暂停
                        save_count--;
                        pauseTime++;
                        LogerUtil.d("TAG_PROGRESS","lastPosition="+lastPosition+",currentPosition="+currentPosition+",播放进度相同，播放器缓冲1S");
                    }
                    // Keeps this position for the stall test on the next tick.
                    lastPosition=currentPosition;
                    LogerUtil.d("TAG_PROGRESS", "now=" + now + ",next=" + next+" <--------> save_count=" + save_count+" ,CurrentPosition ="+currentPosition+",formatTime="+DateFormatUtil.formatTime((int) currentPosition/1000));
                    //没有中间状态 一直循环


                    sendMessageAtTime(message, next);
                    // After 120 counted ticks the lesson is saved. If the user has paused,
                    // start_time is set to -1 after the save so no more time accrues until
                    // playback resumes.
                    if (save_count == 60*2) {
                        LogerUtil.d("TAG_PROGRESS", "save_count=" + save_count + ",第120S saveVideoTime()");
                        if (lastTrainVideo != null) {
                            LogerUtil.d("TAG_PROGRESS", "当前播放进度 CurrentPosition ="+currentPosition+",formatTime="+DateFormatUtil.formatTime((int) currentPosition/1000));
                            saveVideoStudyTime(lastTrainVideo, "2分钟自动保存",
                                    lastParent, lastChild);
                            //用户播放暂停时刻
                            if (isVideoPlayPause){
                                start_time = -1;
                                LogerUtil.d("TAG_PROGRESS", "2分钟自动保存期间 视频暂停播放 不初始化学习开始的时间 isVideoPlayPause=" + isVideoPlayPause);
                                LogerUtil.d("TAG_SAVE", "2分钟自动保存期间 视频暂停播放 不初始化学习开始的时间 isVideoPlayPause=" + isVideoPlayPause);
                            }
                        }
                        // A new 120-tick period starts whether or not a lesson was saved.
                        save_count = 0;
                    }
                    break;
                // Stops the study-time loop by removing its pending tick and zeroing the counter.
                // It is sent before every explicit save.
                case END_SAVE_VIDEO_STUDY_TIME:
                    saveStudyTimeReset();
                    LogerUtil.d("CourseDetailActivity",
                            "END_SAVE_VIDEO_STUDY_TIME removeMessages");
                    break;
                default:
                    break;
            }

        };
    };

    /**
     * True only while the user has paused through playOrPause; onPrepared and a resume set it
     * false. The study-time loop uses it to tell a manual pause from a stall.
     */
    private boolean isVideoPlayPause = false;

    private int videoStudyTime = -1;//播放playOrPause() 暂停或者播放动作的开始时间
    /**
     * Bridge the controller popup uses to drive the player and the screen orientation.
     */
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

        // A zero index becomes 1 before the seek. Unlike in seekto, the index reaches seekTo
        // without scaling, and the same value is stored as the lesson's current time. The loading
        // mask stays until onSeekComplete hides it.
        @Override
        public void playVideoAt(int index) {
            if (mVideoView != null) {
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

        // Seeks to pos seconds. A pos of 0 becomes 1, so the player goes to 1000 ms rather than to
        // the very start, and the lesson's current time is set to the same number of seconds.
        @Override
        public void seekto(int pos) {
            LogerUtil.d("TAG_SAVE", "playerProxy   seekto=" + pos);
            //pos单位为秒
            if (mVideoView != null) {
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

        // Toggles play and pause and keeps the study clocks in step. Pausing adds the running
        // segment to study_time and d_time and stops both clocks; resuming starts them again from
        // now. The header may collapse while paused, progress updates stop, and the title shows
        // again.
        @Override
        public void playOrPause() {

            if (mVideoView != null) {
                if (mVideoView.isPlaying()) {
                    isSliding(true);
                    isVideoPlayPause = true;
                    // updataStudyTime must run before start_time is set to -1, or the segment just
                    // watched would be lost.
                    updataStudyTime();
                    // For offline play the running segment goes into d_time, and setting
                    // downPlay_beginTime to -1 then marks that no segment is running.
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
                        mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
                    }
                } else {
                    isSliding(false);
                    isVideoPlayPause = false;
                    start_time = SystemClock.uptimeMillis();
                    downPlay_beginTime = SystemClock.uptimeMillis();
                    needAutoPlay = true;
                    if (mController != null){
                        mController.updatePlaypauseState(true);
                    }
                    // The player containers get playerHeight again before playback starts.
                    setPlayHeight(playerHeight);
                    mVideoView.start();
                    title_tv.setVisibility(View.INVISIBLE);

                    if (mHandler != null) {
                        LogerUtil.d("CourseDetailActivity", "playOrPause send");
                        mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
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


    /**
     * onUserLeaveHint sets this after it has saved, so the following onPause does not save again.
     * onResume clears it.
     */
    private boolean isHomePasue = false;//开始学习时间


    /**
     * Set when an incoming call rings.
     */
    boolean isPhoneComing = false;

    /**
     * Phone-state callbacks from PhoneReceiverHelper. Only the ringing state changes a field.
     */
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

    /**
     * Layout mode that changeLayout passes to setVideoLayout, cycling it through 1, 2 and 3.
     */
    private int mVideoLayout = 0;
    /**
     * Tab pages in display order. initTabDate fills the list, and both the pager adapter and the
     * indicator read it.
     */
    private List<PagerBean> pagers = new ArrayList<>();
    // 当前切换到类型
    private int viewPagerPos = 0;

    /**
     * Start date string sent as startDate with each save. initSaveStudyStartTime renews it at the
     * start of each new study period.
     */
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());

    /**
     * Whether the user counts as registered for this course. getInfo sets it from status "S" or
     * from registerType 2, and the register and quit requests also change it.
     */
    public boolean isSignUps = false;

    /**
     * Reads the launch extras and binds the views, then builds the player, reads the intent bundle
     * and, outside offline mode, builds the tabs. It also wires the back, favourite, new-post and
     * reply-send actions.
     */
    @Override
    protected void initView() {
        // isSliding later changes these params in place.
        mParams = (AppBarLayout.LayoutParams) appbar.getChildAt(0).getLayoutParams();
        add_topic.setVisibility(View.GONE);
        signin.setVisibility(View.VISIBLE);
        courseId = getIntent().getStringExtra("id");
        chapterId = getIntent().getStringExtra("chapterId");
        cId = getIntent().getStringExtra("cid");
        courseType = getIntent().getStringExtra("type");
        courseName = getIntent().getStringExtra("courseName");
        mPictureUrl = getIntent().getStringExtra("pictureUrl");
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(false).navigationBarColor(R.color.colorPrimary).init();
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
        ll_content = (LinearLayout) f(R.id.ll_content);
        et_discuss = (EditText) f(R.id.et_discuss);
        tv_input_discuss = (TextView) f(R.id.tv_input_discuss);
        bt_send = (Button) f(R.id.bt_send);
        rl_add_notes_container = (RelativeLayout) findViewById(R.id.rl_add_notes_container);
        et_add_notes = (TextView) findViewById(R.id.et_add_notes);
        // When a theme colour is set, the note field and the send button get matching rounded
        // backgrounds.
        if (!TextUtils.isEmpty(newColor)) {
            GradientDrawable etNotesBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor),
                    5.0F);
            et_add_notes.setBackgroundDrawable(etNotesBg);
            GradientDrawable btSendBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor),
                    5.0F);
            bt_send.setBackgroundDrawable(btSendBg);
        }
        if (getUser_2() != null)
            LogerUtil.d("CourseDetailActivity", getUser_2().toString());

        // The player must exist before handleIntent runs. Its offline branch plays at once, and
        // its online branch sizes the player with playerHeight.
        if (MyApplication.isSDKInit)
            initVOVPlayer();

        handleIntent();
        // Offline mode shows only the player, so no tabs and no chapter fragment are created.
        if (!is_download) {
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
                // 关闭页面并收起软键盘
                mFinish();
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCollectCourse();
            }
        });

        // Creating a post needs registration. On tab 2 it clears the answer fragment's post_id and
        // opens the keyboard for a new question; on tab 3 it opens the review dialog.
        add_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSignUps) {
                    ToastUtils.showToast(mActivity,
                            mActivity.getResources().getString(R.string.train_has_no_registered));
                } else {
                    switch (viewPagerPos) {
                        case 2:
                            if (mineFragment2 != null) {
                                mineFragment2.post_id = "";
                            }
                            KeyboardUtils.showSoftInput(mActivity);
                            et_topic_reply.setHint("发表您的问答");
                            break;
                        case 3:
                            if (mineFragment3 != null) {
                                mineFragment3.showRatingTextDialog();
                            }
                            break;
                    }
                }
            }
        });

        // Only the send and search IME actions are handled. Empty text shows a toast and keeps the
        // keyboard open; otherwise the text goes to the answer fragment and the field is cleared.
        et_topic_reply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_SEARCH) {
                    handled = false;
                } else if ("".equals(et_topic_reply.getText().toString())) {
                    ToastUtils.showToast(mActivity, "内容不能为空");
                } else {
                    et_topic_reply.clearFocus();
                    KeyboardUtils.hideSoftInput(mActivity);
                    if (mineFragment2 != null) {
                        mineFragment2.showRatingTextDialog(et_topic_reply.getText().toString());
                    }
                    et_topic_reply.setText("");
                }
                return handled;
            }
        });
    }

    /**
     * Popup under the right icon with one item whose label reflects isCollect. Tapping the item
     * dismisses the popup and toggles the favourite.
     */
    private void showFilterPop() {

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popview_train_class_filter, null);
        TextView collect_tv = (TextView) contentView.findViewById(R.id.exit_tv);
        if (!isCollect) {
            collect_tv.setText("收藏课程");
        } else {
            collect_tv.setText("取消收藏");
        }
        collect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                goCollectCourse();

            }
        });
        popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(DensityUtil.dip2px(mActivity, 90f), LinearLayout.LayoutParams.WRAP_CONTENT)
                .create();
        popWindow.showAsDropDown(rightIcon, -2, 5);
    }

    //收藏/取消收藏课程的接口
    private void goCollectCourse() {
        // One endpoint both adds and removes the favourite. On result 200 the local flag and the
        // icon are flipped; any other code goes to netError.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", courseId);
        RequestVo rv = new RequestVo();
        rv.requestDataMap = params;
        rv.requestUrl = getBaseUrl() + "/course/collect";
        rv.context = mActivity;
        rv.requsetWay = 0;
        setPostRequest(rv, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        if (isCollect) {
                            ToastUtils.showToast(mActivity, "取消收藏成功");
                            isCollect = false;
                            rightIcon.setImageResource(R.mipmap.img_uncollect);
                        } else {
                            ToastUtils.showToast(mActivity, "收藏课程成功");
                            isCollect = true;
                            rightIcon.setImageResource(R.mipmap.img_collect);
                        }
                        break;
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }


    @Override
    protected void onRestart() {
        LogerUtil.d("TAG_SAVE", "onRestart");
        super.onRestart();
    }

    /**
     * vitamio播放器初始
     */
    private void initVOVPlayer() {
        //屏幕的宽度
        screenWidth = MyApplication.ScreenWidth;
        // Builds the player view: it computes the heights, inflates the video layout into
        // rl_train_player, and wires the resume banner and gesture handling. playerHeight example:
        // a 1080 px width gives 1080 * 9 / 16 = 607.5, minus 0.5 = 607.
        titlebarHeight = (int) mContext.getResources().getDimension(R.dimen.dimen_45dp);
        //按16:9的比例算出视频控件的高度
        playerHeight = (int) (screenWidth * 9 / 16 - 0.5);

        /*******************初始化播放器****************************/
        View view = View.inflate(this, R.layout.layout_train_player, null);
        mVideoView = (VideoView) view.findViewById(R.id.vov);
        // Low decode quality and keep-screen-on are set once and apply to every later source.
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_LOW);
        mVideoView.setKeepScreenOn(true);
        mScreenMask = view.findViewById(R.id.screen_mask);
        FrameLayout fl_mask = (FrameLayout) view.findViewById(R.id.fl_mask);
        fl_mask.setAlpha((float) 0.8);
        videoBackIv = (ImageView) view.findViewById(R.id.iv_back_video);
        mVideoLoading = (ImageView) view.findViewById(R.id.btn_loading);
        mBackPro = (ImageView) view.findViewById(R.id.iv_back_pro);
        iv_video_loading = (ImageView) view.findViewById(R.id.iv_video_loading);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
        mVideoPlayState = (TextView) view.findViewById(R.id.tv_videoplay_state);
        mPlayBack = (RelativeLayout) view.findViewById(R.id.rl_play_back);
        tv_replay = (TextView) view.findViewById(R.id.tv_replay);
        mGestureProgressGroup = (ViewGroup) view.findViewById(R.id.gesture_layout_progress);
        mGestureProgressBar = (ProgressBar) view.findViewById(R.id.gesture_pb_progress);
        mGestureForwardImg = (ImageView) view.findViewById(R.id.gesture_forward_progress);
        mGestureTipTxt = (TextView) view.findViewById(R.id.gesture_tip_progress);
        mGestureBackwardImg = (ImageView) view.findViewById(R.id.gesture_backward_progress);
        mGestureCurProgressTxt = (TextView) view.findViewById(R.id.gesture_cur_progress);
        mGestureTotalProgressTxt = (TextView) view.findViewById(R.id.gesture_total_progress);
        mGestureVolumnGroup = (ViewGroup) view.findViewById(R.id.gesture_layout_volumn);
        mVolumnIconImg = (ImageView) view.findViewById(R.id.gesture_icon_volumn);
        mVolumnPercentTxt = (TextView) view.findViewById(R.id.gesture_percent_volumn);
        mVideoPrecentView = (TextView) view.findViewById(R.id.tv_videoplay_precent);
        iv_paly_size = (ImageView) view.findViewById(R.id.iv_paly_size);
        rl_pb_bg = (RelativeLayout) view.findViewById(R.id.rl_pb_bg);
        ll_seek_last = (LinearLayout) view.findViewById(R.id.ll_seek_last);
        iv_last_close = (ImageView) view.findViewById(R.id.iv_last_close);
        tv_last_time = (TextView) view.findViewById(R.id.tv_last_time);
        tv_seek_play = (TextView) view.findViewById(R.id.tv_seek_play);
        // This activity's onClick handles the resume and close actions on the banner.
        tv_seek_play.setOnClickListener(this);
        iv_last_close.setOnClickListener(this);
        rl_train_player.addView(view);

        // Gesture handling needs mVideoView, so it is attached only after the view is inflated.
        handleGesture();
    }


    /**
     * Shows the user label and the loading animation, and requests course info unless the screen
     * is in offline mode.
     */
    @Override
    protected void initData() {

        String fullName = appContext.getUser_2().getFullName();
        userNameView.setText("(" + userName + ")" + fullName);
        Glide.with(this).load(R.drawable.video_loading).into(iv_video_loading);

        if (!is_download) {
            getInfo();
        }
        videosNum = 0;// 视频总数

    }

    /**
     * Derives isFree, needPay and isSignUp from mCourseDetial, then shows either the last-study
     * panel or the join button. A paid or approved order, or a CLASS course, means the user is
     * signed up. With no order, c_status "X" means not signed up (payment needed if the price is
     * above 0) and "S" means signed up. Any other order status means payment is needed. With no
     * order and any other c_status, the flags keep their previous values.
     */
    protected void mloadData() {

        if (mCourseDetial.getPrice() > 0) {
            isFree = false;
        } else {
            isFree = true;
        }
        String order_status = mCourseDetial.getOrder_status();
        if ("FINISH_PAID".equals(order_status) || "FINISH_APPROVED".equals(order_status)
                || "CLASS".equals(type)) {
            needPay = false;
            isSignUp = true;
        } else if (TextUtils.isEmpty(order_status)) {//没有订单信息
            String c_status = mCourseDetial.getC_status();
            if ("X".equals(c_status)) {
                isSignUp = false;
                if (isFree) {
                    needPay = false;
                } else {
                    needPay = true;
                }
            } else if ("S".equals(c_status)) {
                isSignUp = true;
                needPay = false;
            }
        } else {
            needPay = true;
            isSignUp = false;
        }

        if (isFree) {
            if (isSignUp) {
                setRlBackgroud();
                ll_last_study.setVisibility(View.VISIBLE);
                tv_to_join_in.setVisibility(View.GONE);
            } else {
                ll_last_study.setVisibility(View.GONE);
                tv_to_join_in.setVisibility(View.VISIBLE);
            }
        } else {
            if (needPay) {
                ll_last_study.setVisibility(View.GONE);
                tv_to_join_in.setVisibility(View.VISIBLE);
            } else {
                setRlBackgroud();
                ll_last_study.setVisibility(View.VISIBLE);
                tv_to_join_in.setVisibility(View.GONE);
            }
        }
        // Copies the ids and the picture taken from the intent into the detail object.
        mCourseDetial.setClass_id(class_id);
        mCourseDetial.setRoom_id(room_id);
        mCourseDetial.setType(type);
        mCourseDetial.setC_id("" + c_id);
        mCourseDetial.setPicture(coursePic);
        rb_video_list.setChecked(true);
        nowShowingPager = 3;
        // A pending payment always overrides a signed-up status.
        if (needPay) {//需要支付
            isSignUp = false;
        }
        LogerUtil.d("CourseDetailActivity", "isfree=" + isFree + ",isSignUp=" + isSignUp + ",needPay" +
                "=" + needPay);
        updataCanLookStatus(isFree, needPay, isSignUp);//更新界面状态

        rl_add_notes_container.setVisibility(View.GONE);
    }


    /**
     * Registers the click, text and player listeners. mVideoView must already exist, so
     * initVOVPlayer has to have run.
     */
    @Override
    protected void setListener() {
        bt_send.setOnClickListener(this);
        tv_replay.setOnClickListener(this);
        mBackPro.setOnClickListener(this);
        tv_begin_study.setOnClickListener(this);
        tv_to_join_in.setOnClickListener(this);
        iv_paly_size.setOnClickListener(this);
        et_add_notes.setOnClickListener(this);
        tv_input_discuss.setOnClickListener(this);
        et_discuss.addTextChangedListener(this);
        /*************************************vitamio 播放器监听***************************************/
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnErrorListener(this);
    }

    @Override
    @OnClick({2131690795, 2131690640, 2131690641, 2131690839, 2131690844})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_study://开始学习
                // Courses that need no registration, and users already registered, start at once.
                // Otherwise a registration request is sent and toBegin_study runs straight away,
                // without waiting for the request's result.
                if (isRequired) {
                    toBegin_study();
                } else {
                    if (isSignUps) {
                        toBegin_study();
                    } else {
                        getRegisterInfo();
                        toBegin_study();
                    }
                }
                break;
            case R.id.tv_to_join_in://参与报名
                // A course that still needs payment only shows a toast.
                if (needPay) {
                    ToastUtils.showToast(this, getString(R.string.course_need_pay));
                } else {
                    toSignUp();
                }
                break;
            case R.id.tv_input_discuss:

                tv_input_discuss.setVisibility(View.GONE);
                et_discuss.setVisibility(View.VISIBLE);
                et_discuss.requestFocus();
                // Shows the discussion field and opens the keyboard for it.
                cn.ixsaren.learningplusnew.utils.KeyboardUtils.toggleKeyBoard(this);

                break;
            case R.id.bt_send:
                String content = et_discuss.getText().toString().trim();


                break;
            case R.id.tv_replay://重新播放
                retryPlay();
                break;
            case R.id.iv_last_close:
                ll_seek_last.setVisibility(View.GONE);
                break;
            case R.id.tv_seek_play:
                //进度跳转
                if (is_download) {
                    // Resume from the banner. Offline uses d_lastTime and online uses the lesson's
                    // last_time, both in seconds and multiplied to milliseconds. A value of 0 or
                    // less skips the seek but the banner is still hidden.
                    if (d_lastTime > 0) {
                        mVideoView.seekTo(d_lastTime * 1000);
                    }
                } else {
                    if (lastTrainVideo != null) {
                        int lastTime = (int) lastTrainVideo.getLast_time();
                        if (lastTime > 0) {
                            mVideoView.seekTo(lastTime * 1000);
                        }
                    }

                }
                ll_seek_last.setVisibility(View.GONE);
                break;

            case R.id.iv_back_pro://返回
                mFinish();
                break;
            case R.id.iv_paly_size://横竖屏切换
                changeLayout(v);
                break;
            case R.id.cancel_bm://取消报名
                getQuitInfo();
                break;
            case R.id.signin://签到
                getSignInInfo();
                break;
            case R.id.signin2:
                getSignInInfo();
                break;
            case R.id.sign_up_tv://报名
                getRegisterInfo();
                break;
        }
    }


    /**
     * 开始学习
     */
    private void toBegin_study() {
        // Needs course info from getInfo. The chapter fragment finds the last studied hour and
        // plays it.
        if (mParamObject != null) {
            CourseInfoBean.LastHourBean lastHour = mParamObject.getLastHour();
            courseChapterFragment.toBegin_study(lastHour);
        }
    }

    /**
     * 重播
     */
    private void retryPlay() {
        // Replays the current source. Offline it opens the downloaded file again. Online it runs
        // setVideoInfo again with the same lesson and positions, which also saves the lesson again
        // unless isPlayCompleted is set.
        if (is_download) {
            mPlayBack.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            vovPlayLocal(savePath, down_videoName);
        } else {
            if (lastTrainVideo != null) {
                mVideoPlay.setVideoInfo(lastTrainVideo, lastParent, lastChild);
            } else {
                ToastUtils.showToast(mContext, "无法播放该视频");
            }
        }


    }


    /**
     * Signs the user up through the older user service, sending the course, user, register id and
     * title. Success sets isFree true, needPay false and isSignUp true, and hides the join button.
     * Failure keeps the join button visible.
     */
    private void toSignUp() {
        //请求参数
        RequestVo requestVo = new RequestVo();
        requestVo.context = CourseDetailActivity.this;
        requestVo.jsonToBean = new CourseSignUpResult();
        requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signUpCourse.action");//网络提交路径
        requestVo.putRequestData("object_id", "" + course_id);
        requestVo.putRequestData("user_id", "" + getUser_2().getUserId());//扩展参数
        requestVo.putRequestData("register_id", "" + mCourseDetial.getRegister_id());//扩展参数
        requestVo.putRequestData("name", "" + mCourseDetial.getTitle());//扩展参数
        getDataFromServer(requestVo, new DataCallback<CourseSignUpResult>() {

            @Override
            public boolean processData(CourseSignUpResult bean) {
                if (bean.requestState == SysProperty.RequestState.Success) {
                    String success = bean.getSuccess();
                    if ("true".equals(success)) {
                        tv_to_join_in.setVisibility(View.GONE);
                        ToastUtils.showToast(CourseDetailActivity.this, "报名成功");

                        isFree = true;
                        needPay = false;
                        isSignUp = true;


                        updataCanLookStatus(isFree, needPay, isSignUp);

                    } else {

                        isFree = true;
                        needPay = false;
                        isSignUp = false;

                        updataCanLookStatus(isFree, needPay, isSignUp);

                        tv_to_join_in.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(CourseDetailActivity.this, "报名失败");
                    }


                }
                // The progress dialog is closed for every response state.
                closeProgressDialog();
                return true;
            }

        }, true, "" + course_id);
    }


    /**
     * 监听点击屏幕 关闭输入法
     */
    private void closeSortInput(View v) {

        cn.ixsaren.learningplusnew.utils.KeyboardUtils.hideKeyBoard(this, v);
    }


    /**
     * Only requests the orientation; onConfigurationChanged applies the matching layout.
     */
    private void setFullScreenPlay(View v) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setPortraitPlay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }


    //显示状态栏
    private void showStatus() {
        // Clears the full-screen flag and the no-limits layout, so content sits below the status
        // bar again.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    //隐藏状态栏
    private void hideStatus() {
        // Sets the full-screen flag and lets the layout extend under the system bars.
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * 设置播放视频的高度
     */
    private void setPlayHeight(int height) {
        // Gives the player container, the player, the last-study panel, the video view and the
        // replay overlay the same height so they stay aligned. Each one is null-checked because
        // some exist only after initVOVPlayer.
        if (fl_container != null) {
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) fl_container.getLayoutParams();
            mParams.height = height;
            fl_container.setLayoutParams(mParams);
        }
        if (rl_train_player != null) {
            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) rl_train_player.getLayoutParams();
            mParams.height = height;
            rl_train_player.setLayoutParams(mParams);
        }
        if (rl_last_study_status != null) {
            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) rl_last_study_status.getLayoutParams();
            mParams.height = height;
            rl_last_study_status.setLayoutParams(mParams);
        }


        if (mVideoView != null) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            mParams.height = height;
            mVideoView.setLayoutParams(mParams);
        }
        if (mPlayBack != null) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mPlayBack.getLayoutParams();
            mParams.height = height;
            mPlayBack.setLayoutParams(mParams);
        }


    }


    /**
     * 设置播放控制器的位置
     */
    private void setControllerLocation(View mControllerView, int location) {

        // Positions the controller bar by its top margin inside a RelativeLayout.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mControllerView.getLayoutParams();
        mParams.topMargin = location;
        mControllerView.setLayoutParams(mParams);

    }


    private void updateLoadingUI() {
        mScreenMask.setVisibility(View.GONE);
        showVideoLoading(false, "updateLoadingUI");

    }


    //播放错误
    private void handleError(final int msgid, final String msg, final boolean needRetry, final boolean needExit) {

        // Shows the error dialog through runOnUiThread. Nothing happens once the activity is
        // finishing; otherwise the error flag is set and the loading mask hidden first.
        runOnUiThread(new Runnable() {
            private CustomDialog.Builder builder;


            @Override
            public void run() {
                if (isFinishing())
                    return;
                isError = true;
                if (mHandler != null) {
                    LogerUtil.d("TAG_SAVE", "播放器错误 取消2分钟自动保存");
                    // Message END_SAVE_VIDEO_STUDY_TIME stops the periodic auto-save, as the log line states. This keeps
                    // progress from being saved while playback is broken.
                    mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);

                }

                showVideoLoading(false, "handleError");
                LogerUtil.d("TAG_BUFFER", "播放器错误  隐藏");
                UIUtil.showDialog(CourseDetailActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // The first button closes the screen when needExit is set. Otherwise,
                            // when needRetry is set, it marks the retry so setVideoInfo skips
                            // encrypting, and replays.
                            case DialogInterface.BUTTON1:
                                if (needExit) {
                                    CourseDetailActivity.this.mFinish();
                                } else {
                                    if (needRetry) {
                                        isErrorPlay = true;
                                        retryPlay();
                                    }
                                    dialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON2:
                                if (mVideoView != null) {
                                }
                                break;
                        }

                    }


                }, R.string.alert_title_hint, msg, needRetry ? R.string.btn_retry : R.string.btn_confirm, needRetry ? R.string.btn_cancel : -1, -1, false);

            }
        });
    }

    /**
     * 根据不同的网络请求，执行不同的操作
     */
    private void playByNetWork(final String videoUrl, boolean isNew) {
        // Plays according to the network type. On Wi-Fi (1) it plays at once. On mobile data (2)
        // it plays only after the user agrees, unless the saved preference or this session's
        // earlier consent allows it. Any other type starts nothing.
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(CourseDetailActivity.this, "rule_enableMobilePlay", false);
        //设置是否允许流量播放
        if (TrainNetUtils.getNetWorkType(CourseDetailActivity.this) == 1) {//wifi情况下
            vovPlayOnLine(videoUrl);
        } else if (TrainNetUtils.getNetWorkType(CourseDetailActivity.this) == 2) {//移动网络
            //判断是否可以流量播放视频了
            if (!mobile_flag && !MyApplication.isMobilePlay) {
                final MaterialDialog loginOutDialog = new MaterialDialog(this);
                loginOutDialog.setTitle("提示");
                loginOutDialog.setMessage("当前为移动网络，观看视频会消耗较多流量。确定要观看吗？");
                loginOutDialog.setPositiveButton("确定", new MaterialDialog.OnClickListener() {

                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        loginOutDialog.dismiss();
                        // Consent is kept in the application object, so later lessons in this
                        // session do not ask again.
                        MyApplication.isMobilePlay = true;
                        vovPlayOnLine(videoUrl);
                    }

                });
                loginOutDialog.setNegativeButton("取消", new MaterialDialog.OnClickListener() {

                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        loginOutDialog.dismiss();
                        showVideoLoading(false, "onClick");
                        // Declining leaves the replay overlay visible and tells the chapter
                        // fragment that playback was cancelled.
                        isVideoCancle = true;
                        if (courseChapterFragment != null) {
                            courseChapterFragment.setIsVideoCancle(isVideoCancle);
                        }
                        LogerUtil.d("TAG_BUFFER", "移动网络问询 点击取消 隐藏");

                        mPlayBack.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.INVISIBLE);

                    }
                });
                loginOutDialog.setCanceledOnTouchOutside(false);
                loginOutDialog.show();
            } else {
                vovPlayOnLine(videoUrl);
            }
        }
    }


    /**
     * Reads the "bundle" extra. An offline launch builds downPlayVideo from the hour, object,
     * status and last time in it, then starts local playback at once in landscape. Any other
     * launch keeps the course id and sizes the player for portrait.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                is_download = bundle.getBoolean("is_Download");
                coursePic = bundle.getString("pictureUrl");
                from = bundle.getString("from");
                type = bundle.getString("type");
                c_id = bundle.getString("c_id");
                typeId = "TRAIN_" + c_id;
                String courseName = bundle.getString("courseName");
                title_tv.setText(courseName);
                title_tv.setVisibility(View.VISIBLE);
                if (is_download) {
                    needAutoPlay = true;
                    down_hourId = bundle.getString("hourId");
                    down_videoName = bundle.getString("videoName");
                    down_objectId = bundle.getString("objectId");
                    fl_on = bundle.getString("fl_on");
                    // A missing object id becomes "0" so the parse below has a number to read.
                    if (TextUtils.isEmpty(down_objectId)) {
                        down_objectId = "0";
                    }
                    down_ua_status = bundle.getString("ua_status");
                    down_cwId = bundle.getInt("cw_id");
                    d_lastTime = bundle.getLong("lastTime");

                    tv_to_join_in.setVisibility(View.GONE);

                    downPlayVideo = new TrainVideo();
                    downPlayVideo.setId(Integer.parseInt(down_hourId));
                    downPlayVideo.setObject_id(Integer.parseInt(down_objectId));
                    downPlayVideo.setTitle(down_videoName);
                    downPlayVideo.setUserId(userId);
                    downPlayVideo.setIsUpdata(false);
                    downPlayVideo.setCourse_name("");
                    downPlayVideo.setC_id("" + c_id);
                    downPlayVideo.setUa_status(down_ua_status);
                    downPlayVideo.setCw_id(down_cwId);
                    downPlayVideo.setTypeId(typeId);
                    downPlayVideo.setFl_on(fl_on);

                    // The visit count comes from the offline study table for this hour and user.
                    int go_num = offlineStudyStatusDao.getGoNumByHourId(down_hourId, userId);
                    downPlayVideo.setGo_num(go_num);
                } else {
                    course_id = bundle.getLong("course_id");

                    setPlayHeight(playerHeight);
                }

                // Offline play needs the player SDK. Without it the flag is dropped and the screen
                // loads like an online course.
                if (is_download && MyApplication.isSDKInit) {
                    isFullScreenPlay = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    rl_train_player.setVisibility(View.VISIBLE);
                    bottom_layout.setVisibility(View.GONE);
                    rl_last_study_status.setVisibility(View.GONE);
                    mPlayBack.setVisibility(View.INVISIBLE);
                    mVideoView.setVisibility(View.VISIBLE);

                    savePath = bundle.getString("savePath");
                    LogerUtil.d("CourseDetailActivity", "Download savePath=" + savePath);

                    vovPlayLocal(savePath, down_videoName);
                } else {
                    is_download = false;
                    pictureUrl = bundle.getString("pictureUrl");
                }


            }

        }
    }

    /**
     * Sends touches on the video to the gesture detector and acts when the finger lifts. A touch
     * with no gesture toggles the controller, and a horizontal drag seeks under the current seek
     * rules. The touch is always consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void handleGesture() {
        mGestureListener = new MyGestureListener(this);
        mGestureDetector = new GestureDetector(this, mGestureListener);
        mVideoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogerUtil.d("CourseDetailActivity", "OnClickListener------------------");
                clickVideo();
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogerUtil.d("CourseDetailActivity", "OnTouchListener");
                closeSortInput(v);
                // Stops the collapsing layout and the pager from taking over the drag.
                mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
                mGestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    if (gestureType == -1) {
                        clickVideo();
                    } else if (gestureType == 1) {//快进快退
                        // With free seeking the gesture target is applied directly; seekto turns 0
                        // into 1.
                        if (canSeekTo) {
                            if (isContinuePlay) {
                                isContinuePlay = false;
                            }
                            if (mVideoLoading != null) {
                                LogerUtil.d("TAG_SEEK", "handleGesture showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                                // The loading mask is shown only once the first play of the lesson
                                // has started.
                                showVideoLoading(isVideoFirstPlay ? false : true, "onTouch");
                            }
                            ll_seek_last.setVisibility(View.GONE);
                            playerProxy.seekto(seekPosition);
                        } else {
                            LogerUtil.d("TAG_SEEK", "handleGesture isLeftSeek ="+isLeftSeek +",seekPosition="+seekPosition);

                            // With locked seeking, backward drags always seek, to at least 1 s.
                            // Forward drags seek only when horizontalVideo found the target within
                            // the unlocked range.
                            if (isLeftSeek) {
                                if (isContinuePlay) {
                                    isContinuePlay = false;
                                }
                                if (mVideoLoading != null) {
                                    LogerUtil.d("TAG_SEEK", "handleGesture showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                                    showVideoLoading(isVideoFirstPlay ? false : true, "onTouch");
                                }
                                ll_seek_last.setVisibility(View.GONE);
                                if(seekPosition<=0){
                                    seekPosition=1;
                                }
                                playerProxy.seekto(seekPosition);
                            }else {
                                LogerUtil.d("TAG_SEEK", "handleGesture isRightCanSeek ="+isRightCanSeek +",seekPosition="+seekPosition);

                                if(isRightCanSeek){
                                    if (isContinuePlay) {
                                        isContinuePlay = false;
                                    }
                                    if (mVideoLoading != null) {
                                        LogerUtil.d("TAG_SEEK", "handleGesture showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                                        showVideoLoading(isVideoFirstPlay ? false : true, "onTouch");
                                    }
                                    ll_seek_last.setVisibility(View.GONE);
                                    if(seekPosition<=0){
                                        seekPosition=1;
                                    }
                                    playerProxy.seekto(seekPosition);
                                }
                            }
                        }
                    }
                    // The gesture overlays close at the end of every touch.
                    mGestureProgressGroup.setVisibility(View.GONE);
                    mGestureVolumnGroup.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    /**
     * Runs when the source is ready. It starts playback and the study clocks, takes audio focus,
     * may start the watermark and restores the resume point. It also schedules the banner to hide,
     * shows the controller and decides whether seeking is locked. Progress updates always start;
     * the study-time loop starts only for online playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        LogerUtil.d("TAG_THREAD", "onPrepared thread name=" + Thread.currentThread().toString());
        mVideoView.requestLayout();
        mVideoView.invalidate();
        // The surface is attached before playback starts.
        mp.setDisplay(mVideoView.getHolder());
        LogerUtil.d("CourseDetailActivity", "onPrepared  mp.start();");
        mp.start();
        isVideoPlayPause = false;
        // A new study period starts here, so time spent loading is not counted.
        initSaveStudyStartTime();

        requestAudioRequest(getApplicationContext());
        mp.setUseCache(false);
        LogerUtil.d("CourseDetailActivity", "onPrepared");

        // The watermark starts only when the course turns it on and no animation chain is running
        // yet. The view's size is known only after layout, so the first leg starts from a one-time
        // layout listener.
        if ("Y".equals(fl_on) && !isShow) {
            userNameView.setVisibility(View.VISIBLE);  //设置可见
            canShow = true;
            ViewTreeObserver vto = userNameView.getViewTreeObserver();

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final int width = userNameView.getWidth();
                    final int height = userNameView.getHeight();
                    userNameView.startAnimation(createTranslateAnimation(width, height));
                    // Removing the listener stops later layouts from starting another chain.
                    vto.removeOnGlobalLayoutListener(this);
                }
            });

        }

        LogerUtil.d("TAG_SAVE", "onPrepared needAutoPlay=" + needAutoPlay);

        // In full screen the video layout is worked out again for the new source's size.
        if (isFullScreenPlay) {
            setVideoViewRatio();
        }
        mVideoPlayState.setText("");
        if (mHandler != null) {
            // Handler message TIMER_HANDLER_SHOW_PROGRESS drives progress updates for every playback. Message BEGIN_SAVE_VIDEO_STUDY_TIME is sent
            // only for online playback and, per the log, starts the two-minute automatic save.
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
            if(!is_download){
                LogerUtil.d("TAG_SAVE","onPrepared 开启2分钟自动保存");
                mHandler.sendEmptyMessage(BEGIN_SAVE_VIDEO_STUDY_TIME);
            }
        }

        if (is_download) {
            ll_seek_last.setVisibility(View.GONE);
            if (d_lastTime > 0) {//续播本地播放
                // 上次保存的时间与当前总时长一样就从0开始播放
                LogerUtil.d("TAG_SAVE", "Duration()=" + mVideoView.getDuration() / 1000);
                // Example: a saved 600 against a 600000 ms duration gives 600 == 600, so the seek
                // below goes to 0.
                if (d_lastTime == mVideoView.getDuration() / 1000) {
                    d_lastTime = 0;
                }
                // For one particular application package, the banner offers the resume point and
                // playback starts at 1 s. Every other package seeks straight to the resume point.
                if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")){
                    ll_seek_last.setVisibility(View.VISIBLE);
                    tv_last_time.setText("上一次学习到"+ DateFormatUtil.formatTime((int) d_lastTime));
                    mp.seekTo(1 * 1000);
                }else {
                    ll_seek_last.setVisibility(View.GONE);
                    mp.seekTo(d_lastTime * 1000);
                }
            }else {
                ll_seek_last.setVisibility(View.GONE);

            }
        }
        else {
            if (lastTrainVideo != null) {
                ll_seek_last.setVisibility(View.GONE);
                int lastTime = (int) lastTrainVideo.getLast_time();
                LogerUtil.d("TAG_LAST_TIME", "onPrepared lastTrainVideo lastTime=" + lastTime + ",name=" + lastTrainVideo.getTitle());
                LogerUtil.d("TAG_LAST_TIME", "onPrepared newSeekIndex=" + newSeekIndex + ",name=" + lastTrainVideo.getTitle());
                // Online resume point, for a 300 s lesson: 297 leaves 3 s and restarts at 0; 320
                // is past the end and restarts at 0; 200 seeks to 200 s.
                if (newSeekIndex <= 0) {
                    newSeekIndex = 0;
                }
                // 最后一次播放进度在时长结束5秒之内或超出时长时 从0开始播放
                long videoTotalTime = getVideoTotalTime(lastTrainVideo);
                LogerUtil.d("TAG_SAVE", "onPrepared lastTrainVideo videoTotalTime=" + videoTotalTime);
                int d_time = (int) (videoTotalTime - newSeekIndex);
                LogerUtil.d("TAG_SAVE", "onPrepared 判断最后一次播放进度是否在时长结束5秒之内 d_time=" + d_time);
                if (d_time >= 0 && d_time <= 5) {
                    newSeekIndex = 0;
                }
                if (d_time < 0) {
                    newSeekIndex = 0;
                }
                LogerUtil.d("TAG_SAVE", "onPrepared newSeekIndex=" + newSeekIndex);
                LogerUtil.d("TAG_SAVE", "lastTime=" + lastTime);
                // For that package, a resume point of 0 or 1 hides the banner. Larger values show
                // the banner and start at 1 s, leaving the user to choose.
                if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")){
                    if (newSeekIndex==0||newSeekIndex==1){
                        LogerUtil.d("TAG_SAVE","不显示上一次学习信息");
                        ll_seek_last.setVisibility(View.GONE);
                    }else {
                        LogerUtil.d("TAG_SAVE","显示上一次学习信息");
                        tv_last_time.setText("上一次学习到"+ DateFormatUtil.formatTime((int) newSeekIndex));
                        ll_seek_last.setVisibility(View.VISIBLE);
                        mp.seekTo(1 * 1000);
                    }
                }else {
                    ll_seek_last.setVisibility(View.GONE);
                    mp.seekTo(newSeekIndex * 1000);//单位毫秒
                }
            }
        }
        mp.setPlaybackSpeed(1.0f);
        // Message HIDE_LAST_STUDY_VIEW is delivered after 5 s. It carries down_hourId for local playback or the
        // lesson id for online playback, and obj stays null when there is no current lesson.
        Message msg = mHandler.obtainMessage();
        msg.what = HIDE_LAST_STUDY_VIEW;
        if (is_download) {
            msg.obj = down_hourId;
        } else {
            if (lastTrainVideo != null) {
                msg.obj = lastTrainVideo.getId();
            }
        }
        LogerUtil.d("CourseDetailActivity", "video id=" + msg.obj);
        mHandler.sendMessageDelayed(msg, 5000);
        // The controller title follows the current source. With auto play the controller is shown
        // at once in the matching full-screen mode; if there is no controller yet, clickVideo
        // creates one.
        if (mController != null) {
            if (is_download) {
                mController.setTitle(down_videoName);
            } else {
                if (lastTrainVideo != null) {
                    mController.setTitle(lastTrainVideo.getTitle());
                }
            }

            if (needAutoPlay) {
                if (is_download) {
                    mController.setFullScreenPlay(true);
                } else {
                    mController.setFullScreenPlay(isFullScreenPlay);
                }
                mController.show();
            }
        } else {
            if (needAutoPlay) {
                clickVideo();
            }
        }
        // 固定页面传入的进度条拖动状态
        if("O".equals(pg_on)){
            canSeekTo=true;
        }
        else {
            // Without the course-wide unlock, only a lesson already complete ("C") can be
            // scrubbed. When no controller exists yet, canSeekTo keeps its previous value.
            if (is_download) {//本地播放
                if (mController != null) {
                    if ("C".equalsIgnoreCase(down_ua_status)) {
                        mController.updateSeekbarEnable(true);
                        canSeekTo = true;
                    } else {
                        mController.updateSeekbarEnable(false);
                        canSeekTo = false;
                    }
                }
            } else if (lastTrainVideo != null) {
                String ua_status = lastTrainVideo.getUa_status();
                if (mController != null) {
                    if ("C".equalsIgnoreCase(ua_status)) {
                        mController.updateSeekbarEnable(true);
                        canSeekTo = true;
                    } else {
                        mController.updateSeekbarEnable(false);
                        canSeekTo = false;
                    }
                }
            }
        }

        // The lesson length in seconds for the controller, or 0 when no course lesson is current.
        long videoTotalTime = 0;
        if (mVideoView != null) {
            if (lastTrainVideo != null) {
                videoTotalTime = getVideoTotalTime(lastTrainVideo);
                LogerUtil.d("CourseDetailActivity", "onPrepared   Duration=" + videoTotalTime);
            }
        }

        if (mController != null) {
            SeekBar seekProgress = mController.getSeekProgress();
            long canSeekProgress = mController.getCanSeekProgress();
            LogerUtil.d("TAG_SECOND","onPrepared  初始化前canSeekProgress="+canSeekProgress);
            if(seekProgress !=null){
                int secondaryProgress = seekProgress.getSecondaryProgress();
                LogerUtil.d("TAG_SECOND","onPrepared SeekBar 初始化前secondaryProgress="+secondaryProgress);
            }
            // Resets the controller for the new source: playing, seek enabled as canSeekTo says,
            // position 1 of the total with no buffer, and forward seeking limited to 1 s.
            mController.updatePlaypauseState(true);
            mController.updateSeekbarEnable(canSeekTo);
            mController.setCanSeekProgress(1);//底部控制
            mCanSeekProgress=1;
            mController.setProgress(1, videoTotalTime, 0);
            mController.needInitSeek();
            LogerUtil.d("TAG_SECOND","onPrepared  初始化后 canSeekProgress="+canSeekProgress);
            if(seekProgress !=null){
                int secondaryProgress = seekProgress.getSecondaryProgress();
                LogerUtil.d("TAG_SECOND","onPrepared SeekBar  初始化后 secondaryProgress="+secondaryProgress);
            }
        }
    }

    /**
     * Chooses the video layout ratio. A video taller than it is wide uses its own ratio, rounded
     * to two places, in landscape (720x1280 gives 0.5625, then 0.56) and 0.3 otherwise. Any other
     * video uses 16/9 rounded to 1.78. A height of 0 leaves the layout unchanged.
     */
    private void setVideoViewRatio() {
        int videoWidth = mVideoView.getVideoWidth();
        int videoHeight = mVideoView.getVideoHeight();
        LogerUtil.d("VideoRadios", "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
        // 视频的高为0时不调整
        if (videoHeight != 0) {
            LogerUtil.d("VideoRadios", "screenWidth=" + screenWidth + "videoHeight=" + playerHeight);
            LogerUtil.d("VideoRadios", "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);

            if (videoWidth < videoHeight) {
                float heightRatio = (float) playerHeight / (float) videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  heightRatio=" + heightRatio);

                float i = (float) videoWidth / (float) videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + i);
                float j = (float) ((double) (Math.round(i * 100.0f)) / 100);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + j);
                // orientation holds the last Configuration value, where 2 is
                // ORIENTATION_LANDSCAPE.
                if (orientation == 2){
                    mVideoView.setVideoLayout(1, j);
                }else {
                    mVideoView.setVideoLayout(1, 0.3f);
                }
            } else {
                float i = 16.0f / 9.0f;
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + i);

                float j = (float) ((double) (Math.round(i * 100.0f)) / 100);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + j);

                mVideoView.setVideoLayout(1, j);
            }
        }
    }

    /**
     * Handles player info events. The first event while playing raises the buffer to 5 MB and ends
     * first play; buffering start shows the loading mask and buffering end hides it. It always
     * returns false.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogerUtil.d("TAG_THREAD", "onInfo thread name=" + Thread.currentThread().toString());
        String msgWhat = getWhatStatus(what, extra);


        LogerUtil.d("CourseDetailActivity", "onInfo");
        LogerUtil.d("CourseDetailActivity", "msgWhat=" + msgWhat);

        if (mp.isPlaying()) {
            if (isVideoFirstPlay) {
                isVideoFirstPlay = false;
                mp.setBufferSize(5 * 1024 * 1024);
                LogerUtil.d("CourseDetailActivity", "onInfo isVideoFirstPlay=" + isVideoFirstPlay);
            }
        }
        switch (what) {
            case 701: { // MEDIA_INFO_BUFFERING_START
                LogerUtil.d("CourseDetailActivity", "onInfo MEDIA_INFO_BUFFERING_START 缓冲开始 ");
                errorCount = 0;
                isBuffering = true;
                if (mVideoView != null) {
                    showVideoLoading(true, "MEDIA_INFO_BUFFERING_START");
                    LogerUtil.d("TAG_BUFFER", "onInfo MEDIA_INFO_BUFFERING_START isVideoFirstPlay=" + isVideoFirstPlay);
                }
                break;
            }
            case 702: {// MEDIA_INFO_BUFFERING_END
                LogerUtil.d("CourseDetailActivity", "onInfo MEDIA_INFO_BUFFERING_END mp.start();");
                LogerUtil.d("CourseDetailActivity", "onInfo MEDIA_INFO_BUFFERING_END 缓冲结束 ");
                isBuffering = false;
                if (mVideoView != null) {
                    showVideoLoading(false, "MEDIA_INFO_BUFFERING_END");
                    LogerUtil.d("TAG_BUFFER", "onInfo MEDIA_INFO_BUFFERING_END 缓冲结束 隐藏");
                }
                isVideoFirstPlay = false;
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mVideoView != null && !needAutoPlay) {
                }
            }
        });

    }


    /**
     * Handles the end of playback on the main thread: it stops the watermark and the progress
     * loop, shows the replay overlay and records completion. Offline, the hour is marked complete
     * in both local tables and the file is encrypted again; online, the lesson is saved as
     * complete. If the position was within 3 s of the length, the screen closes (offline) or the
     * next lesson starts (online); otherwise playback resumes from the last position.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {


        LogerUtil.d("TAG_THREAD", "onCompletion thread name=" + Thread.currentThread().toString());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
                LogerUtil.d("TAG_THREAD", "onCompletion run() thread name=" + Thread.currentThread().toString());

				LogerUtil.d("CourseDetailActivity", "视频播放完成");

				LogerUtil.d("TranslateAnimation", "视频播放完成");

                showVideoLoading(false,"onCompletion");
				LogerUtil.d("TAG_BUFFER", "视频播放完成  时隐藏");

				// Clearing canShow lets the watermark chain stop at its next leg.
				canShow = false;

				userNameView.clearAnimation();

				if (mHandler != null) {
					mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
				}

				mPlayBack.setVisibility(View.VISIBLE);
				mVideoView.setVisibility(View.INVISIBLE);
				//播放完成更新
				if(mController != null && mController.isShowing()) {
					mController.updatefinshTime();
					mController.updatePlaypauseState(false);
				}
                if(is_download){
                    // 离线下载播放：标记课时完成并重新加密本地视频
                    courseHourStatusDao.upDataCourseHourStatus(down_hourId, typeId, Integer.parseInt(down_objectId),
                            0L, "C", userId, down_cwId);
                    if(downPlayVideo != null){
                        downPlayVideo.setUa_status("C");
                        downPlayVideo.setLast_time(downPlayVideo.getTotalTime());
                        downPlayVideo.setD_time(initDownPlayStudyTime());
                    }
                    // The offline record written here carries status C, a last time equal to its
                    // length, and the flushed play time.
                    offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
                    encryVideo(down_hourId, MD5Util.str2Md5(down_videoName), "is_download onCompletion");
                    if(downPlayVideo != null){
                    	long current_time = downPlayVideo.getCurrent_time();
                    	long duration = downPlayVideo.getTotalTime();
                        if(duration != 0) {
                            // Example: a length of 300 s and a position of 298 leave 2 s, so
                            // offline play closes the screen. A completion at 120 opens the file
                            // again from 120.
                            if (duration - current_time <= 3) {

                                myFinish(true);

                            }else{
                                d_lastTime = current_time;
                                retryPlay();
                            }
                        }else{
                            d_lastTime = current_time;
                            retryPlay();
                        }

                    }

                }else{
                    //上次播放的更新
                    if(lastTrainVideo != null){
                        if(isPlayLocal && !lastTrainVideo.isEncry()){
                            encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()),"isPlayLocal onCompletion");
                            lastTrainVideo.setIsEncry(true);
                        }

						// Status C is set before saving, so saveVideoStudyTime skips its own
						// completion check and sends C.
						lastTrainVideo.setUa_status("C");
						if (mHandler != null) {
							LogerUtil.d("TAG_SAVE", "视频播放完成 取消2分钟自动保存");

							mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
						}
						// Set before the save so that later exits do not save this lesson again.
						isPlayCompleted = true;

						saveVideoStudyTime(lastTrainVideo, "视频播放完成保存",lastParent,lastChild);

						long current_time = lastTrainVideo.getCurrent_time();
						long duration = getVideoTotalTime(lastTrainVideo);
						LogerUtil.d("TAG_COM", "onCompletion current_time=" + current_time + ",duration=" + duration);
						if(duration != 0) {

							long d_time = duration - current_time;
							LogerUtil.d("TAG_COM", "onCompletion d_time=" + d_time);
							// Example: a length of 300 and a position of 298 leave 2 s, so the
							// next lesson plays. A completion at 120 stores 120 as last_time and
							// replays from there through retryPlay.
							if (d_time <= 3) {
								courseChapterFragment.toPlayNext(lastParent,lastChild);
							} else {
								lastTrainVideo.setLast_time(current_time);
								retryPlay();
								LogerUtil.d("TAG_COM", "onCompletion retryPlay");
							}
						}else{
							lastTrainVideo.setLast_time(current_time);
							retryPlay();
							LogerUtil.d("TAG_COM", "onCompletion retryPlay duration=0");
						}
                    }




                }

			}
		});


	}

	/**
	 * After the server accepts a save, shows the returned status and last time in the current
	 * lesson and its chapter list item. A child of -1 updates the parent list; otherwise the child
	 * adapter at lastParent is updated. Status only moves forward: an item already at C, or
	 * already at that status, is left as it is. Does nothing without the chapter fragment.
	 */
	private void uploadLocalLastTime(long last_time,String status,long videoTotal,int lastParent,int lastChild,CourseHoresListBean.HoursBean lastTrainVideo){
		LogerUtil.d("TAG_LAST_TIME", "lastParent=" + lastParent + ",lastChild=" + lastChild);
		if(courseChapterFragment != null){
			// An empty status counts as in progress.
			if(StringUtils.isEmpty(status)){
				status = "I";
			}
			LogerUtil.d("TAG_LAST_TIME", "本次学习状态 status=" + status + ",last_time=" + last_time);

			CourseChapterAdapter mCourseChapterAdapter = courseChapterFragment.getCourseChapterAdapter();

			if(lastChild != -1){
				CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) mCourseChapterAdapter.getChildAdapters().get(lastParent);


				CourseHoresListBean.HoursBean childHoursBean = mCourseChapterHourAdapter.getDataList().get(lastChild);



                String old_status = childHoursBean.getUa_status();

				LogerUtil.d("TAG_LAST_TIME", "次级原来学习状态  name=" + childHoursBean.getTitle() + ",old_status=" + old_status);
				// Only a changed status on an unfinished item causes the row to be redrawn.
				if (!status.equals(old_status)&& !"C".equals(old_status)){

					lastTrainVideo.setUa_status(status);
					mCourseChapterHourAdapter.getDataList().get(lastChild).setUa_status(status);
					LogerUtil.d("TAG_LAST_TIME", "保存次级学习状态 name=" + childHoursBean.getTitle() + ",status=" + childHoursBean.getUa_status());

					mCourseChapterHourAdapter.notifyItemChanged(lastChild);
				}else{
					LogerUtil.d("TAG_LAST_TIME","状态不需要更新");
				}

				LogerUtil.d("TAG_LAST_TIME", "保存次级学习进度 保存前 lastTrainVideo name=" + lastTrainVideo.getTitle() + ",last_time=" + lastTrainVideo.getLast_time());
				// last_time is updated on both the lesson object and the adapter item, which may
				// be separate objects.
				lastTrainVideo.setLast_time(last_time);
				LogerUtil.d("TAG_LAST_TIME","保存次级学习进度 保存后 lastTrainVideo name=" + lastTrainVideo.getTitle() + ",last_time=" + lastTrainVideo.getLast_time());
				LogerUtil.d("TAG_LAST_TIME", "保存次级学习进度 保存前 Adapter name=" + childHoursBean.getTitle() + ",last_time=" + mCourseChapterHourAdapter.getDataList().get(lastChild).getLast_time());
                mCourseChapterHourAdapter.getDataList().get(lastChild).setLast_time(last_time);
				LogerUtil.d("TAG_LAST_TIME", "保存次级学习进度 保存后 Adapter name=" + childHoursBean.getTitle() + ",last_time=" + mCourseChapterHourAdapter.getDataList().get(lastChild).getLast_time());
			}else{

				CourseHoresListBean.HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(lastParent);

				String old_status = hoursBean.getUa_status();

				LogerUtil.d("TAG_LAST_TIME", "父级原来学习状态 name=" + hoursBean.getTitle() + ",old_status=" + old_status);
				if (!status.equals(old_status) && !"C".equals(old_status)){
					lastTrainVideo.setUa_status(status);
					mCourseChapterAdapter.getDataList().get(lastParent).setUa_status(status);
					LogerUtil.d("TAG_LAST_TIME", "保存父级学习状态 name=" + hoursBean.getTitle() + ",status=" + hoursBean.getUa_status());
					mCourseChapterAdapter.notifyItemChanged(lastParent);
				}

				LogerUtil.d("TAG_LAST_TIME", "保存父级播进度 lastTrainVideo 保存前name=" + lastTrainVideo.getTitle() + ",last_time=" + lastTrainVideo.getLast_time());
				lastTrainVideo.setLast_time(last_time);
				LogerUtil.d("TAG_LAST_TIME", "保存父级播进度 lastTrainVideo 保存后name=" + lastTrainVideo.getTitle() + ",last_time=" + lastTrainVideo.getLast_time());
				LogerUtil.d("TAG_LAST_TIME", "保存父级播进度 Adapter 保存前  name=" + hoursBean.getTitle() + ",last_time=" + mCourseChapterAdapter.getDataList().get(lastParent).getLast_time());
				mCourseChapterAdapter.getDataList().get(lastParent).setLast_time(last_time);
				LogerUtil.d("TAG_LAST_TIME", "保存父级播进度 Adapter 保存后 name=" + hoursBean.getTitle() + ",last_time=" + mCourseChapterAdapter.getDataList().get(lastParent).getLast_time());
			}
		}
	}




	/**
	 * The first completed seek after a switch hides the lesson preview and shows the player. Every
	 * seek hides the loading mask.
	 */
	@Override
    public void onSeekComplete(MediaPlayer mp) {
        LogerUtil.d("TAG_THREAD", "onSeekComplete thread name=" + Thread.currentThread().toString());

        LogerUtil.d("CourseDetailActivity", "onSeekComplete ,视频预览图隐藏");

        if(rl_last_study_bg.getVisibility() != View.GONE) {

			rl_last_study_bg.setVisibility(View.GONE);
            if(rl_train_player.getVisibility() != View.VISIBLE){
                rl_train_player.setVisibility(View.VISIBLE);
            }

        }
		showVideoLoading(false,"onSeekComplete");
        LogerUtil.d("TAG_BUFFER", "onSeekComplete  时隐藏");
    }



	/***********************错误处理代码****************************/

    @Override
	public boolean onError(MediaPlayer mp, final int what, final int extra) {
		// Handles the error on the main thread. It stops playback, writes a text log with the
		// lesson title, ids and HLS address into the app's error log directory, then shows a retry
		// dialog. Returning true reports the error as handled.
		LogerUtil.d("TAG_THREAD", "onError thread name=" + Thread.currentThread().toString());

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogerUtil.d("TAG_THREAD", "onError run() thread name=" + Thread.currentThread().toString());

				errorCount++;

				LogerUtil.d("CourseDetailActivity", "errorCount=" + errorCount);

				String errormsg = getErrorMsg(what, extra);

				errorCount = 0;
				mVideoView.stopPlayback();

				if(lastTrainVideo != null){
                    String videoUrl;
                    if(lastTrainVideo.getVideoUrl() != null) {
                        videoUrl= lastTrainVideo.getVideoUrl().getHttp_m3u8_l();
                    }else{
                        videoUrl = lastTrainVideo.getM3u8url();
                    }
                    String title = lastTrainVideo.getTitle();
                    int id = lastTrainVideo.getId();
                    int c_id = lastTrainVideo.getC_id();
                    boolean writeSucc = FileUtils.writeFile("视频播放失败日志" + TimeUtils.timeStampToS(System.currentTimeMillis()) + "\r\ntitle=" + title + "\r\nid=" + id + "\r\nc_id=" + c_id + "\r\nurl=" + videoUrl,
							StorageUtils.getAppErrorLogDir(mContext), title, mContext);
					LogerUtil.d("TAG_SAVE", "writeSucc=" + writeSucc);
				}
				handleError(0, "播放失败，请稍后重试 +\r\n" + errormsg, true, false);
			}
		});


		return true;
	}

	/***********************错误处理代码****************************/





	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Removes emoji from the discussion text. setText fires this callback again with the filtered
	 * text, which holds no emoji, so it does not loop. The cursor is then moved to the end.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String msg = s.toString();
		boolean containsEmoji = EmojiUtil.containsEmoji(msg);
		LogerUtil.d("CourseDetailActivity", "msg=" + msg + ",containsEmoji=" + containsEmoji);
		if(containsEmoji){
			ToastUtils.showToast(this, "暂不支持表情输入");
			msg = EmojiUtil.filterEmoji(msg);
			LogerUtil.d("CourseDetailActivity", "msg2=" + msg);
			et_discuss.setText(msg);
			et_discuss.setSelection(msg.length());
		}


	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if(!TextUtils.isEmpty(newColor) && pDrawable != null){

			getResources().getColor(R.color.home_rbtn_gray);

		}

	}



	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


	}

	@Override
	public void onPageSelected(int position) {



	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

    /**
     * Creates the controller on first use, in offline, live or online mode, and refreshes its
     * title and full-screen state. If the controller is hidden it is shown with the proxy and
     * anchor. The play button and back button are then brought in line with the player.
     */
    private void clickVideo() {
        if (mController == null) {
            if (is_download) {
                mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_OFFLINE);
                isPlayLocal = true;
            } else {
                if (isLive)
                    mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_LIVE);
                else
                    mController = new TrainControllerPopWindow(mActivity, MyControllerWindow.MODE_TYPE.MODE_TRAIN_ONLINE);
            }
        }
        if (is_download) {
            mController.setFullScreenPlay(true);
            mController.setTitle(down_videoName);
        } else {
            mController.setFullScreenPlay(isFullScreenPlay);
            if (lastTrainVideo != null) {
                mController.setTitle(lastTrainVideo.getTitle());
            }
        }
        if (mController != null && !mController.isShowing() && mVideoView != null) {
            mController.setVisibleChangeListener(this);
            mController.setAnchorView(toolbar_tpye1);
            mController.setPlayControlProxy(playerProxy);
            if (!TextUtils.isEmpty(pictureUrl))
                mController.setCourse_picUrl(pictureUrl);
            if (mCourseDetial != null) {
                mController.setCourse_name(mCourseDetial.getName());
            }

            mController.show();
        }
        if (mController != null) {
            if (mVideoView != null)
                mController.updatePlaypauseState(mVideoView.isPlaying());

            if (isFullScreenPlay) {
                mController.setBackViewVisibility(View.VISIBLE);
            } else {
                mController.setBackViewVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVisibleStateChange(boolean isShown, View mControllerBar, View mControllerTitle) {
    }

    /**
     * A different launch intent replaces the current one and is read again without auto play. An
     * equal intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (false == IntentUtil.isEqualIntent(intent, getIntent())) {
            LogerUtil.d("TAG_SAVE", "onNewIntent, start");
            setIntent(intent);
            needAutoPlay = false;
            handleIntent();
        } else {
            LogerUtil.w(CourseDetailActivity.class.getSimpleName(), "onNewIntent, same intent or null intent");
        }
        LogerUtil.d("TAG_SAVE", "onNewIntent, end");
    }

    /**
     * Stops the study-time loop and saves the lesson, except when onCompletion already saved it,
     * when onUserLeaveHint saved it (isHomePasue), or when leaving through mFinish (isGoBack). It
     * then records whether the player was running, pauses it and stops progress updates.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogerUtil.d("TAG_SAVE", "onPause isGoBack=" + isGoBack);
        if (!isPlayCompleted) { // 如果是手动点击完成播放，视频存储以后不保存数据
            if (mHandler != null) {
                LogerUtil.d("TAG_SAVE", "页面onPause 取消2分钟自动保存");
                mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
            }

            // The header is released while paused, as in playOrPause.
            if (lastTrainVideo != null && !isHomePasue && !isGoBack && mVideoView != null) {
                showVideoLoading(false, "onPause");
                LogerUtil.d("TAG_BUFFER", "页面onPause  时隐藏");
                isSliding(true);
                saveVideoStudyTime(lastTrainVideo, "页面onPause", lastParent, lastChild);
            }
        } else {
            LogerUtil.d("TAG_SAVE", "该视频在完成后已保存过，onPause 不在保存");
        }

        if (mVideoView != null) {
            // Stored so the next onPrepared knows whether to show the controller straight away.
            needAutoPlay = mVideoView.isPlaying();
            LogerUtil.d("TAG_SAVE", "onPause needAutoPlay=" + needAutoPlay);
            mVideoView.pause();
            isBackgroud = true;
        }

        if (mHandler != null) {
            mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogerUtil.d("TAG_SAVE", "onStop");
        // Audio focus is given back whenever the screen is no longer visible; onResume asks again
        // if playback is running.
        abandonAudioFocus();
        KeyboardUtils.hideSoftInput(mActivity);
    }

    /**
     * Hides the loading mask, restarts progress updates while needProgress is still set, and takes
     * audio focus if the player is running. The soft-keyboard listener lifts the reply bar above
     * the keyboard only on tab 2; a height of 0 means the keyboard has closed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogerUtil.d("TAG_SAVE", "onResume");

        showVideoLoading(false, "onResume");
        LogerUtil.d("TAG_BUFFER", "onResume  时隐藏");
        LogerUtil.d("TAG_SAVE", "onResume isToWebView=" + isToWebView);
        if (isToWebView && mVideoView != null) {
        }
        LogerUtil.d("TAG_SAVE", "onResume isHomePasue=" + isHomePasue);
        // After a home press in offline mode, the next prepare shows the controller.
        if (isHomePasue&&is_download&&mVideoView!=null) {
            LogerUtil.d("TAG_SAVE", "onResume needAutoPlay=" + needAutoPlay);
             needAutoPlay = true;
        }
        isHomePasue=false;
        if (mVideoView != null && mHandler != null && needProgress) {
            LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "onResume send");
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
        }

        if (mVideoView != null && mVideoView.isPlaying()) {
            requestAudioRequest(getApplicationContext());
        }
        //判断软键盘弹出隐藏
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (viewPagerPos != 2) {
                    msg_bottom_layout.setVisibility(View.GONE);
                } else {
                    //可以获得键盘高度(高度为零时为软隐藏)，控制view在软键盘上方
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msg_bottom_layout.getLayoutParams();
                    // Example: a 700 px keyboard puts the reply bar 700 px from the bottom.
                    params.bottomMargin = height;
                    msg_bottom_layout.setLayoutParams(params);
                    if (height == 0) {
                        msg_bottom_layout.setVisibility(View.GONE);
                        et_topic_reply.clearFocus();
                    } else {
                        msg_bottom_layout.setVisibility(View.VISIBLE);
                        et_topic_reply.setFocusable(true);
                        et_topic_reply.setFocusableInTouchMode(true);
                        et_topic_reply.requestFocus();
                        et_topic_reply.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        et_topic_reply.setSingleLine(false);
                    }
                }

            }
        });
    }

    /**
     * Unregisters the receivers, releases the controller, removes both download listener keys and
     * stops playback.
     */
    @Override
    protected void onDestroy() {
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "onDestroy");
        unregisterReceiver(mNetReceiver);
        if (mPhoneReceiverHelper != null) {
            mPhoneReceiverHelper.unregister();
            mPhoneReceiverHelper = null;
        }
        if (mController != null) {
            mController.release();
            mController.dismiss();
            mController = null;
        }
        DownLoadManager.getInstance().removeDownLoadListener("CourseChapterAdapter");
        DownLoadManager.getInstance().removeDownLoadListener("public");
        mVideoView.stopPlayback();
        super.onDestroy();
        isBackgroud = false;
        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Shows the volume percentage on the gesture overlay. The level is read before
        // super.dispatchKeyEvent applies the key. Example: 7 of 15 gives 7 * 100 / 15 = 46%.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);//当前最大音量
            int current = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);//当前多媒体模式下的音量
            if (current == 0) {
                mVolumnIconImg.setImageResource(R.drawable.player_silence);
                mVolumnPercentTxt.setText("0%");
            } else {
                mVolumnIconImg.setImageResource(R.drawable.player_volume);
                mVolumnPercentTxt.setText(String.format("%d%s", current * 100 / mMaxVolume, "%"));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 释放音频焦点
     */
    private void abandonAudioFocus() {
        // Focus is released only when an AudioManager was obtained. The flag is cleared so the
        // next request asks again.
        if (Build.VERSION.SDK_INT >= 8 && mAm != null) {
            isAudioReauest = false;
            LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "abandonAudioFocus");
            mAm.abandonAudioFocus(getAudioFocusChangeListener());
        }
    }

    /**
     * Returns one lazily created listener, so abandonAudioFocus passes the same instance that
     * requestAudioFocus received. The callback only logs focus changes.
     */
    public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
        if (mOnAudioFocusChangeListener == null) {
            mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        LogerUtil.d("TAG_AUDIO", "onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT 短暂失去");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        LogerUtil.d("TAG_AUDIO", "onAudioFocusChange AUDIOFOCUS_LOSS 长时间失去");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        LogerUtil.d("TAG_AUDIO", "onAudioFocusChange AUDIOFOCUS_GAIN 获得");
                    }
                }
            };
        }
        return mOnAudioFocusChangeListener;
    }

    /**
     * 请求音频焦点
     */
    public void requestAudioRequest(Context context) {
        // Asks for focus only once until focus is given back. A refused request shows a toast and
        // leaves the flag false.
        if (!isAudioReauest && Build.VERSION.SDK_INT >= 8) {
            boolean musicActive = getAudioManager(context).isMusicActive();
            LogerUtil.d("TAG_AUDIO", "requestAudioRequest  musicActive=" + musicActive);
            int requestCode = getAudioManager(context).requestAudioFocus(getAudioFocusChangeListener(), AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (requestCode == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                isAudioReauest = true;
                LogerUtil.d("TAG_AUDIO", "requestAudioRequest  isAudioReauest=" + isAudioReauest);
            } else {
                isAudioReauest = false;
                LogerUtil.d("TAG_AUDIO", "requestAudioRequest  isAudioReauest=" + isAudioReauest);
                ToastUtils.showToast(mContext, "音频轨道正被占用，未获取到音频资源，请关闭其它音频，稍后再试");
            }
        }
    }

    /**
     * Caches the AudioManager from the first context given.
     */
    public AudioManager getAudioManager(Context context) {
        if (mAm == null) {
            mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAm;
    }

    /**
     * Back does not finish the screen directly; mFinish decides, and in full screen it only
     * returns to portrait.
     */
    @Override
    public void onBackPressed() {
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "onBackPressed");
        goBack(new View(CourseDetailActivity.this));
    }

    /**
     * Leaves the screen. Offline it encrypts the file, flushes play time and position into both
     * local tables, and finishes. Online in full screen it only rotates to portrait. Otherwise it
     * encrypts a local file, stops playback, saves unless completion already did, sets isGoBack so
     * onPause does not save again, and finishes.
     */
    public void mFinish() {
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "mFinish is_download=" + is_download + ",isFullScreenPlay=" + isFullScreenPlay);
        if (mController != null) {
            mController.dismiss();
        }
        if (is_download) {// 加密离线播放的
            encryVideo(down_hourId, MD5Util.str2Md5(down_videoName), "is_download mFinish");
            downPlayVideo.setD_time(initDownPlayStudyTime());
            if (mVideoView != null) {
                long currentPosition = mVideoView.getCurrentPosition();
                // Position in seconds for the offline record and the hour table.
                downPlayVideo.setLast_time(currentPosition / 1000);
                mVideoView.stopPlayback();
                courseHourStatusDao.upDataCourseHourStatus(down_hourId, currentPosition / 1000, userId);
            }
            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
            myFinish(true);
        } else {
            if (isFullScreenPlay) {
                setPortraitPlay();
            } else {
                if (lastTrainVideo != null) {
                    // 播放的时候是本地的,退出加密
                    if (isPlayLocal && !lastTrainVideo.isEncry()) {
                        encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()), "mFinish");
                        lastTrainVideo.setIsEncry(true);
                    }
                    if (mVideoView != null) {
                        mVideoView.stopPlayback();
                    }
                    if (!isPlayCompleted) { // 如果是手动点击完成播放，视频存储以后不保存数据
                        if (mHandler != null) {
                            LogerUtil.d("TAG_SAVE", "退出课程 取消2分钟自动保存");
                            mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
                        }
                        saveVideoStudyTime(lastTrainVideo, "退出课程", lastParent, lastChild);
                    } else {
                        isPlayCompleted = false;
                        LogerUtil.d("TAG_SAVE", "上一个视频在播放完成已经保存过了");
                    }

                }
                isGoBack = true;
                myFinish(true);
            }
        }
    }

    /**
     * Writes the encrypted copy of a completed download into the encrypted folder under the given
     * name, which callers derive from the MD5 of the title. Hours without a completed download are
     * left alone. The result is only logged.
     */
    private void encryVideo(String hourId, String videoName, String from) {
        DownLoadInfo lastInfo = cacheCourseDao.getInfoByHourId(hourId, userId);
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "lastVideo hourId=" + hourId + ",videoName=" + videoName + ",from=" + from);
        if (lastInfo != null && lastInfo.isCompleted()) {// 播放本地  退出或者切换页面用按照md5加密
            String lastSavePath = lastInfo.getSavePath();
            File encryFile = new File(DownLoadFileHelper.encryPath, videoName);
            boolean isEncry = TrainFileUtils.encryVideo(new File(lastSavePath), encryFile);
            LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "lastVideo isEncry=" + isEncry);
        }
    }

    private void toBack() {
    }

    private void goBack(View v) {
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "goBack");
        closeSortInput(v);

        mFinish();
    }

    /**
     * Starts a study period: a new start date, a new uptime start, study_time reset to 0 and, for
     * offline play, a new segment start. uptimeMillis does not advance during deep sleep, so time
     * asleep is not counted.
     */
    private void initSaveStudyStartTime() {
        timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
        start_time = SystemClock.uptimeMillis();
        study_time = 0;
        if (is_download) {
            downPlay_beginTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * 在线播放
     *
     * @param videoUrl
     */
    private void vovPlayOnLine(final String videoUrl) {
        // Starts a streamed source. An empty address shows a retryable error. Otherwise
        // setVideoPath runs on a separate thread, and onPrepared takes over once the source is
        // ready. onInfo raises the starting buffer size of 1024 after the first play.
        try {
            showVideoLoading(false, "vovPlayOnLine");
            LogerUtil.d("TAG_BUFFER", "vovPlayOnLine 开始播放时隐藏");
            mPlayBack.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(videoUrl)) {
                handleError(0, "视频地址为空", true, false);
            } else {
                if (mVideoView != null) {
                    mVideoView.setBufferSize(1024);
                    playThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogerUtil.d("TAG_THREAD", "run() setVideoPath thread name=" + Thread.currentThread().toString() + "");
                            mVideoView.setVideoPath(videoUrl);
                            LogerUtil.d("TAG_THREAD", "run() setVideoPath thread isInterrupted=" + Thread.currentThread().isInterrupted() + "");
                        }
                    });
                    playThread.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(0, "视频播放错误", false, false);
        }
    }

    /**
     * 播放本地
     *
     * @param savePath
     */
    private void vovPlayLocal(final String savePath, String videoName) {
        // Starts a downloaded file; an empty path shows an error that closes the screen.
        // decryVideo gets the saved file and its encrypted copy, named by the MD5 of the title. On
        // success the lesson is marked unencrypted, so it is encrypted again later, and
        // setVideoPath runs on a new thread. A failure shows an error without retry.
        showVideoLoading(false, "vovPlayLocal");
        mPlayBack.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(savePath)) {
            handleError(0, "视频地址为空", false, true);
        } else {
            File videoFile = new File(savePath);
            File encryFile = new File(DownLoadFileHelper.encryPath, MD5Util.str2Md5(videoName));
            boolean isSuccess = TrainFileUtils.decryVideo(videoFile, encryFile);
            if (isSuccess) {
                if (lastTrainVideo != null) {
                    lastTrainVideo.setIsEncry(false);// 标识为没有加密状态
                }
                if (mVideoView != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.setVideoPath(savePath);
                        }
                    }).start();
                    mVideoPlayState.setText("");
                }
            } else {
                handleError(0, "视频解码失败", false, false);
            }
        }
    }

    //用hls直播点播，提示
    private void vovPlayLive(String videoUrl) {
        // Sets a live address on the calling thread and shows a status text. An empty address
        // shows an error that closes the screen.
        if (TextUtils.isEmpty(videoUrl)) {
            handleError(0, "视频地址为空", false, true);
        }
        else if (null != mVideoView) {
            mVideoView.setVideoPath(videoUrl);
            mVideoView.requestFocus();
            mVideoPlayState.setText("正在获取直播地址");
        }
    }
    /**
     * Applies the new orientation. The ratio is worked out again and the controller dismissed; the
     * next tap shows it again. Landscape hides the toolbar, bottom bar, inputs and status bar and
     * gives the player full height. Portrait restores them and playerHeight.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Kept for setVideoViewRatio.
        orientation = newConfig.orientation;
        // 检查宽高比
        setVideoViewRatio();

        if (mController != null) {
            mController.dismiss();
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_LANDSCAPE");
            bottom_layout.setVisibility(View.GONE);
            isFullScreenPlay = true;
            if (mController != null) {
                mController.setFullScreenPlay(true);
            }
            toolbar_tpye1.setVisibility(View.GONE);
            ll_send_message.setVisibility(View.GONE);
            rl_add_notes_container.setVisibility(View.GONE);

            titlebarHeight = 0;
            closeSortInput(new View(this));
            hideStatus();
            title_tv.setVisibility(View.INVISIBLE);
            // In landscape the player takes MyApplication.ScreenWidth as its height.
            setPlayHeight((int) MyApplication.ScreenWidth);
            add_topic.setVisibility(View.GONE);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
            mParams.setMargins(0, 0, 0, 0);
            ll_content.setLayoutParams(mParams);
            KeyboardUtils.hideSoftInput(mActivity);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_PORTRAIT,playerHeight=" + playerHeight);
            isFullScreenPlay = false;
            if (mController != null) {
                mController.setFullScreenPlay(false);
            }
            showStatus();
            toolbar_tpye1.setVisibility(View.VISIBLE);
            // Courses that need no registration keep the bottom bar hidden.
            if (2 != registerType) {
                bottom_layout.setVisibility(View.VISIBLE);
            }

            titlebarHeight = (int) mContext.getResources().getDimension(R.dimen.dimen_45dp);
            // Only the Q&A and review tabs show the new-post button.
            if (viewPagerPos == 2 || viewPagerPos == 3) {
                add_topic.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
            mParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen_45dp));
            ll_content.setLayoutParams(mParams);

            setPlayHeight(playerHeight);

        }
    }
   /**
    * Builds and sends one save for a lesson. It sends the position in seconds, the study time for
    * this period in whole seconds minus stalled ticks, and a status raised to C when the lesson is
    * near its end and enough has been studied. It sends only when there is a network and a period
    * has started; without a network the period's time is dropped.
    */
   protected void saveVideoStudyTime(CourseHoresListBean.HoursBean lastTrainVideo, String from, int lastParent, int lastChild) {
        long videoTotal = getVideoTotalTime(lastTrainVideo);   //视频总时长
        LogerUtil.d("TAG_SAVE", "视频总时长videoTotal=" + videoTotal);
        if (lastTrainVideo != null) {
            LogerUtil.d("TAG_SAVE", from + "当前播放进度Current_time=" + lastTrainVideo.getCurrent_time());
        }
        long currentPosition = 0;
        if (mVideoView != null) {
            // The player's position in seconds. A value of 0 means the player never ran, so the
            // lesson's stored current time is used instead.
            currentPosition = mVideoView.getCurrentPosition() / 1000;
            LogerUtil.d("TAG_SAVE", from + "mVideoView 当前播放进度currentPosition=" + mVideoView.getCurrentPosition() + "（这是毫秒值）");
            if (currentPosition == 0 && lastTrainVideo != null) {   //没有点击播放就去关掉了，就直接取他本来的值
                currentPosition = lastTrainVideo.getCurrent_time();
                LogerUtil.d("TAG_SAVE", from + "lastTrainVideo 当前播放进度currentPosition=" + currentPosition);
            }
        }
        LogerUtil.d("TAG_SAVE", from + "当前播放进度currentPosition=" + currentPosition);

        //更新本次的课时进度
        updataStudyTime();
        // updataStudyTime has just added the running segment to study_time.
        String status = "";
        if (lastTrainVideo == null) {
            LogerUtil.d("TAG_SAVE", "lastTrainVideo==null");
        } else {
            status = lastTrainVideo.getUa_status();
            title = lastTrainVideo.getTitle();
        }
        LogerUtil.d("TAG_SAVE", from + " name=" + title + "，准备传送的本次学习进度 current_time=" + currentPosition + ",初始状态 ,ua_status=" + status);
        // Example: 65900 ms becomes 66 s, and 65800 ms becomes 65 s.
        if (study_time % 1000 > 800) {  //毫秒部分超过800才进一秒
            study_time = study_time  / 1000 + 1;
        } else {
            study_time = study_time  / 1000 ;
        }
        // Stalled ticks are removed: 66 s with 4 stalled ticks sends 62, and negative results
        // become 0. pauseTime is then zeroed for the next period.
        study_time = study_time - pauseTime;
        if (study_time < 0) {
            study_time = 0;
        }
        LogerUtil.d("TAG_SAVE", from + " name=" + title + "，准备传送的本次学习时长 study_time=" + study_time + ",缓冲的时间pauseTime=" + pauseTime);
        LogerUtil.d("TAG_PROGRESS", from + " name=" + title + "，准备传送的本次学习时长 study_time=" + study_time + ",缓冲的时间pauseTime=" + pauseTime);

        //点播的判断条件是看播放进度和视频时长所差的时间
        LogerUtil.d("TAG_SAVE", from + ",初始状态 status=" + status);
        pauseTime = 0;   //初始化要从新开始计算了
        if (StringUtils.isEmpty(status)) {
            status = "I";
        }
        LogerUtil.d("TAG_SAVE", from + ",初始状态 status为空 更新status=" + status);

        // Completion check for unfinished lessons. For a lesson longer than 10 s, being within 10
        // s of the end with stored plus new study time at least the length gives C; for example
        // length 300, position 295 and 250 + 60 = 310 ≥ 300. A lesson of 10 s or less uses a 5 s
        // window. A position exactly at or past the end (time 0 or less) does not qualify.
        if (!("C".equals(status)) && lastTrainVideo != null) {
            LogerUtil.d("TAG_SAVE", from + ",状态没有完成的情况下 ，做差距时长在10S内处理 status=" + status);
            long ua_time = lastTrainVideo.getUa_time();  //获取到之前存下来的时长
            long local_study_time = ua_time + study_time; //本次学习时长加上之前存下来的时长，这个时长要和视频时长做对比
            LogerUtil.d("TAG_SAVE", "本次学习前的总学习时长 ua_time=" + ua_time + ",本次学习时长 study_time=" + study_time + ",本地计算的总学习时长 local_study_time=" + local_study_time + ",视频时长 videoTotal=" + videoTotal);
            LogerUtil.d("TAG_SAVE", "课时时长videoTotal=" + videoTotal + ",本次播放进度 current_time=" + currentPosition);
            long time = videoTotal - currentPosition;  //播放进度和总时长所差的距离
            LogerUtil.d("TAG_SAVE", "课时时长减去当前播放进度 差距time=" + time);
            if (videoTotal > 10) {
                LogerUtil.d("TAG_SAVE", "课时时长时长大于10S");
                if (videoTotal != 0 && time <= 10 && time > 0) {  //如果时长接近播放进度10秒之内
                    //就判断一下学习时长是否大于课时时长
                    if (local_study_time >= videoTotal) {   //总时长>视频时长
                        status = "C";    //认为已经学完
                        LogerUtil.d("TAG_SAVE", "总学习时长大于课时时长 status=" + status);
                    } else {
                        LogerUtil.d("TAG_SAVE", "总学习时长不够， status=" + status);
                    }

                } else {  //没有接近播放进度10秒之内
                    LogerUtil.d("TAG_SAVE", "没有接近播放进度10秒之内，差距time=" + time + ",videoTotal=" + videoTotal);
                }
            } else {   //课时时长不大于10秒
                LogerUtil.d("TAG_SAVE", "课时时长时小于10S");
                if (videoTotal != 0 && time <= 5 && time > 0) {  //接近播放进度5秒之内
                    if (local_study_time >= videoTotal) {
                        status = "C";    //认为已经学完
                        LogerUtil.d("TAG_SAVE", "总学习时长大于课时时长 status=" + status);
                    } else {
                        LogerUtil.d("TAG_SAVE", "总学习时长不够， status=" + status);
                    }
                } else {  //没有接近播放进度5秒之内
                    LogerUtil.d("TAG_SAVE", "没有接近播放进度5秒之内， time=" + time + ",videoTotal=" + videoTotal);
                }
            }
        }

        LogerUtil.d("TAG_SAVE", "数据更新后的 status=" + status);
        if (lastTrainVideo != null) {
            if ("C".equals(lastTrainVideo.getUa_status())) {   //原来是完成状态
                LogerUtil.d("TAG_SAVE", "原来课时是完成状态");
            } else {
                LogerUtil.d("TAG_SAVE", "原来课时不是完成状态的更新 status=" + status);
            }
        }

        if (TrainNetUtils.isNetworkConnected(CourseDetailActivity.this)) {
            //保存状态，播放进度不超过总时长
            if (videoTotal != 0 && currentPosition > videoTotal) {
                // The position is capped at the length before it becomes the next resume point.
                currentPosition = videoTotal;
            }
            newSeekIndex = currentPosition;
            LogerUtil.d("TAG_SAVE", "有网络的情况下保存学习记录 设置播放起始进度 为newSeekIndex=" + currentPosition);
            // A start_time of 0 means no period has started, so nothing is sent; a -1 left by a
            // pause still sends. After a send a new period starts.
            if (start_time != 0) {
                saveVideoInfo(lhId, currentPosition, status, lastTrainVideo, study_time + "", lastParent, lastChild); //更新播放进度
                initSaveStudyStartTime();
            } else {
                LogerUtil.d("TAG_SAVE", "start_time=0,视频没有开始或者出错了 isError=" + isError);
            }

        } else {
            LogerUtil.d("TAG_SAVE", "没有网络的情况");
            // Without a network the period's time is dropped. start_time 0 then blocks sends until
            // playback starts or resumes.
            study_time = 0;
            start_time = 0;
        }
    }

    private void updateVideoStatus(long videoTotal, long lastTime) {


    }

    //获取视频总时长
    private long getVideoTotalTime(CourseHoresListBean.HoursBean lastTrainVideo) {
        // Lesson length in seconds: the duration field, or minute * 60 + second when that field is
        // 0, stored back into the lesson. Example: 4 min 30 s gives 270. A null lesson gives 0.
        long videoTotal;
        if (lastTrainVideo == null) {
            videoTotal = 0;
            LogerUtil.d("TAG_COM", "getVideoTotalTime lastTrainVideo=null");
        } else {
            videoTotal = lastTrainVideo.getDuration();   //视频总时长
            LogerUtil.d("TAG_COM", "getVideoTotalTime lastTrainVideo duration=" + videoTotal);
            //时长为0时用分钟和秒数计算
            if (videoTotal == 0) {
                int minute = lastTrainVideo.getMinute();
                int second = lastTrainVideo.getSecond();
                LogerUtil.d("TAG_COM", "getVideoTotalTime minute=" + minute + ",second=" + second);
                videoTotal = (minute * 60 + second);
                LogerUtil.d("TAG_COM", "getVideoTotalTime  duration=" + videoTotal);
                lastTrainVideo.setDuration(videoTotal);
            }
            LogerUtil.d("TAG_COM", "getVideoTotalTime  end duration=" + videoTotal);
        }
        return videoTotal;
    }

    //获取焦点时需要调的方法
    protected void showSortInput() {
        // Clears and focuses the discussion field and opens the keyboard.
        et_discuss.setText("");
        et_discuss.setFocusable(true);
        et_discuss.setFocusableInTouchMode(true);
        et_discuss.requestFocus();
        cn.ixsaren.learningplusnew.utils.KeyboardUtils.showKeyBoard(this);
    }

    //把秒数格式化为 时:分:秒
    private String formatTime(int timeMs) {
        // Treats its argument as seconds: 3725 gives 1:02:05.
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs ;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //添加笔记
        if (resultCode == 1) {
            // Result codes 1 to 4 only read their extras. Code 5 passes a viewed document's
            // position and start time to the chapter fragment. Code 6 stores the exam point time
            // and sets isContinuePlay.
            Bundle bundle = data.getExtras();
            String notes_content = bundle.getString("notes");
            boolean isPublic = bundle.getBoolean("checked");
        } else if (resultCode == 2) {   //编辑讨论
            Bundle bundle = data.getExtras();
            String topic_content = bundle.getString("discuss");
        } else if (resultCode == 3) {
            Bundle bundle = data.getExtras();
            String evaluation = bundle.getString("evaluation");
            float rating = bundle.getFloat("rating");
        } else if (resultCode == 4) {
            Bundle bundle = data.getExtras();
            String status = bundle.getString("p_status");
            String score = bundle.getString("p_score");
            String examTime = bundle.getString("p_exam_time");
            String hourId = bundle.getString("hourId");
            String examTitle = bundle.getString("examtitle");
            String pos = bundle.getString("index");

        } else if (resultCode == 5) {
            //viewDoc进行刷新
            Bundle bundle = data.getExtras();
            String parent = bundle.getString("parent");
            String child = bundle.getString("child");
            long startDate = bundle.getLong("startDate");
            LogerUtil.d("CourseDetailActivity", "viewdoc parent=" + parent + ",child=" + child+",startDate="+startDate);
            if (courseChapterFragment != null) {
                courseChapterFragment.saveDocStatus(parent, child,startDate);
            }

        } else if (resultCode == 6) {
            LogerUtil.d("CourseDetailActivity", "继续播放");
            Bundle bundle = data.getExtras();
            String point_id = bundle.getString("point_id");
            last_time_point = bundle.getString("time_point");
            isContinuePlay = true;
            if (null != mVideoView) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Network changes are ignored before the first lesson. After that each new type is recorded. A
     * switch to mobile data, with mobile playback enabled and the mobile network on, shows a
     * toast.
     */
    @Override
    public void setNetState(int type) {
        if (isfirstPlay) {   //首次播放前不处理网络变化
        } else {
            //这是在播放视频时网络的变化
            if (oldState != type) {
                boolean flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false); //是否开启了移动网络播放
                //如果是移动网络切换
                boolean isMobile = type == 2;
                //如果是WIFI切换
                boolean isWIFI = type == 1;
                //当前移动网络是否打开
                boolean isOpen = TrainNetUtils.isMobileOpen(this, null);
                if (!isWIFI && isOpen && isMobile && flag) {  //wifi断开后切换到移动网络,提示正在使用移动网络
                    ToastUtils.showToast(this, "WIFI网络中断，正在切换至移动网络，请稍后");
                }
                oldState = type;
            }
        }

    }

    private void showVideoLoading(boolean isShow, String from) {
        LogerUtil.d("TAG_SEEK","isShow="+isShow+",from="+from);
        // A hidden mask uses INVISIBLE, so it keeps its place in the layout.
        mScreenMask.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

	/**
	 * Called every second by the progress loop. It copies position and length, in seconds, into
	 * the current lesson and the offline record when they differ or are unset. It then raises
	 * mCanSeekProgress, updates the controller and draws the exam point markers once per lesson.
	 */
	protected void setProgress() {
		long position = 0;
		long duration = 0;
		long buffer = 0;
		if(null != mVideoView){
			position = mVideoView.getCurrentPosition();
			duration = mVideoView.getDuration();
			buffer = mVideoView.getBufferPercentage();
			//保存时是 s，而不是ms
			if(lastTrainVideo != null){
				lastTrainVideo.getCurrent_time();
				if(lastTrainVideo.getCurrent_time() != position/1000){
					lastTrainVideo.setCurrent_time(position/1000);
				}
				if(lastTrainVideo.getDuration() == 0 && duration != 0){
					lastTrainVideo.setDuration(duration/1000);//s
				}
			}
			if(is_download && downPlayVideo != null){
				if(downPlayVideo.getCurrent_time() != position / 1000)
				downPlayVideo.setCurrent_time(position /1000);
				if(downPlayVideo.getTotalTime() == 0)
				downPlayVideo.setTotalTime(duration/1000);
			}
		}

		if (mController != null) {
			// The limit is only raised, never lowered, so seeking back does not shrink the
			// unlocked range.
			if(mCanSeekProgress < (int)(position / 1000)){
				mCanSeekProgress = (int)(position / 1000);
			}
			mController.setProgress(position / 1000, duration / 1000,
					buffer / 1000);
			if(!isPointMark){
				mController.initPointMark(points,duration);
				isPointMark = true;
			}
		}
	}

	public void reset(){
		try {
			// Drops pending messages of type TIMER_HANDLER_SHOW_PROGRESS; any exception is swallowed, so calling this more
			// than once is harmless.
			if(null != mHandler){
				LogerUtil.d("CourseDetailActivity", "reset");
				mHandler.removeMessages(TIMER_HANDLER_SHOW_PROGRESS);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Stops the study-time loop and restarts its 120-tick count; any exception is ignored.
	 */
	public void saveStudyTimeReset(){
		try {
			if(null != mHandler){
				save_count = 0;
				LogerUtil. d("CourseDetailActivity","saveStudyTimeReset");
				mHandler.removeMessages(BEGIN_SAVE_VIDEO_STUDY_TIME);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Maps a player error code to its name for the error dialog. A code not listed gives null.
	 */
	private String getErrorMsg(int what, int extra) {
		String errMsg = null;
		switch (what) {
			case -1010:
				errMsg = "MEDIA_ERROR_UNSUPPORTED";
				break;
			case -1007:
				errMsg = "MEDIA_ERROR_MALFORMED";
				break;
			case -110:
				errMsg = "MEDIA_ERROR_TIMED_OUT";
				break;
			case -5:
				errMsg = "MEDIA_ERROR_IO";
				break;
			case 1:
				errMsg = "MEDIA_ERROR_UNKNOWN";
				break;
			case 200:
				errMsg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
				break;

			default:
				break;
		}
		return errMsg;
	}

	/**
	 * Turns an info code into log text; code 901 includes the speed taken from extra.
	 */
	private String getWhatStatus(int what, int extra) {
		String str = "";
		switch (what) {
			case 700: {
				str = " 视频过于复杂，无法解码：不能快速解码帧";
				break;
			}
			case 701: {
				str = "暂停播放等待缓冲更多数据";
				break;
			}
			case 702: {
				str = "在缓冲完后继续播放";
				break;
			}
			case 801:{
				str = "媒体不支持Seek，例如直播流";
				break;
			}
			case 901:{
				str = "速度（" + extra + "KB/s）";
				break;
			}
			case 1001: {
				str = "MEDIA_INFO_UNKNOW_TYPE";
				break;
			}
			case 1002:{
				str = "MEDIA_INFO_GET_CODEC_INFO_ERROR";
				break;
			}
			default: {
				str = "其它 what=" + what;
			}
		}
		return str;
	}

	/**
	 * Zeroes videoStudyTime and schedules one task, 1 s later, that adds 1 to it.
	 */
	public void startTimer() {
		videoStudyTime = 0;
		timer = new Timer();
		TimerTask tt = new TimerTask() {
			@Override
			public void run() {
				videoStudyTime += 1;
				LogerUtil. d("CourseDetailActivity", "videoStudyTime=" + videoStudyTime);
			}

		};
		timer.schedule(tt, 1 * 1000);
	}

	public void stopTimer() {
		if (timer != null)
			timer.purge();
	}

	/**
	 * Shows the title of the last studied lesson with a continue label, or a not-started text with
	 * a start label when there is none.
	 */
	private void setLastVideoInfo() {
		TrainVideo lastVideo = mCourseDetial.getLastVideo();
		if (lastVideo == null) {
			tv_last_study.setText("您还没有学习该课程");
			tv_begin_study.setText("开始学习");
		} else {
			tv_last_study.setText("上次学到：" + lastVideo.getTitle());
			tv_begin_study.setText("进入学习");
		}
	}

	@TargetApi(16)
	public void setRlBackgroud(){
	}

	/*根据选择的view状态，改变视频的显示layout，比率，等大小关系*/
	public void changeLayout(View view){
		// Cycles 1, 2, 3, 1: from 3 the increment gives 4, which wraps to 1. The button icon
		// follows the mode, and the layout uses a fixed ratio of 1.78.
		mVideoLayout++;
		if(mVideoLayout == 4){
			mVideoLayout = 1;
		}
		switch (mVideoLayout) {
			case 0:
				mVideoLayout = 0;
				view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_100);
				break;
			case 1:
				mVideoLayout = 1;
				view.setBackgroundResource(R.drawable.mediacontroller_screen_fit);
				break;
			case 2:
				mVideoLayout = 2;
				view.setBackgroundResource(R.drawable.mediacontroller_screen_size);
				break;
			case 3:
				mVideoLayout = 3;
				view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);
				break;
			default:
				break;
		}
		mVideoView.setVideoLayout(mVideoLayout, 1.78f);

	}

	public void updataCanLookStatus(boolean isFree,boolean needPay,boolean isSignUps) {
	}

	/**
	 * Type id for local rows: "CLASS_" plus the class id for CLASS courses, otherwise "TRAIN_"
	 * plus the course object id.
	 */
	private String getType_id(String course_type) {
		String type_id = "";
		if("CLASS".equals(course_type)){
			String c_id = mCourseDetial.getC_id();
			type_id = "CLASS_"+c_id;
		}else{
			int object_id = mCourseDetial.getId();
			type_id ="TRAIN_"+object_id;
		}
		return type_id;
	}

	/**
	 *  数据初始化页面数据
	 */
	private void initTabDate() {
		// Builds the seven tabs in a fixed order: intro 0, chapters 1, Q&A 2, reviews 3, survey 4,
		// notes 5 and exam 6. Other code refers to these indices by number, so the order must stay
		// the same. Each fragment gets the course id, and the chapter fragment also gets the video
		// view.
		pagers.clear();

		PagerBean pagerBean = new PagerBean();
		mCircleIntroFragment = new CourseIntroFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putString("groupId", courseId);
		mCircleIntroFragment.setArguments(bundle4);
		pagerBean.setFragment(mCircleIntroFragment);
		pagerBean.setTitleStr("介绍");
		pagers.add(pagerBean);

		PagerBean pagerBean3 = new PagerBean();
		courseChapterFragment = new CourseChapterFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("groupId", courseId);
		bundle3.putString("cId", cId);
		courseChapterFragment.setVideoView(mVideoView);
		courseChapterFragment.setArguments(bundle3);
		pagerBean3.setFragment(courseChapterFragment);
		pagerBean3.setTitleStr("章节");
		pagers.add(pagerBean3);

		PagerBean pagerBean1 = new PagerBean();
		mineFragment2 = new AnswerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("groupId", courseId);
		bundle.putString("cId", cId);
		mineFragment2.setArguments(bundle);
		pagerBean1.setFragment(mineFragment2);
		pagerBean1.setTitleStr("问答");
		pagers.add(pagerBean1);
		PagerBean pagerBean2 = new PagerBean();
		mineFragment3 = new CommentsFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("groupId", courseId);
		mineFragment3.setArguments(bundle2);
		pagerBean2.setFragment(mineFragment3);
		pagerBean2.setTitleStr("评价");
		pagers.add(pagerBean2);


		PagerBean surveyBean = new PagerBean();//问卷
		SurveyFragment mSurveyFragment = new SurveyFragment();
		Bundle surveyBundle = new Bundle();
		surveyBundle.putString("groupId", courseId);
		mSurveyFragment.setArguments(surveyBundle);
		surveyBean.setFragment(mSurveyFragment);
		surveyBean.setTitleStr("问卷");
		pagers.add(surveyBean);

		PagerBean notesBean = new PagerBean();//笔记
		NotesFragment mNotesFragment = new NotesFragment();
		Bundle notesBundle = new Bundle();
		notesBundle.putString("ct_id", courseId);
		notesBundle.putString("c_id", cId);
		mNotesFragment.setArguments(notesBundle);
		notesBean.setFragment(mNotesFragment);
		notesBean.setTitleStr("笔记资料");
		pagers.add(notesBean);
		PagerBean examBean = new PagerBean();//考试作业
		ExamWorkFragment mExamWorkFragment = new ExamWorkFragment();
		Bundle examBundle = new Bundle();
		examBundle.putString("ct_id", courseId);
		examBundle.putString("c_id", cId);
		mExamWorkFragment.setArguments(examBundle);
		examBean.setFragment(mExamWorkFragment);
		examBean.setTitleStr("考试作业");
		pagers.add(examBean);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}
	/*  初始化 viewPager 及其指示器    */
	private void initSelectViewPager() {
		// Builds the pager and the indicator from pagers, then opens the chapter tab.
		initTabDate();

		// The minimum title width is a fifth of the screen width, e.g. 1080 / 5 = 216 px.
		final int textWidth = (int) (MyApplication.ScreenWidth / 5.0f);
		LogerUtil.d("CourseDetailActivity", "textWidth=" + textWidth);
		// Every page stays alive, so the fragment fields set in initTabDate stay attached.
		mViewPager.setOffscreenPageLimit(pagers.size());
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return pagers.size();
			}
			@Override
			public Fragment getItem(int arg0) {
				return pagers.get(arg0).getFragment();
			}
		});

		magicIndicator.setBackgroundColor(Color.WHITE);
		CommonNavigator commonNavigator = new CommonNavigator(mActivity);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				return pagers == null? 0:pagers.size();
			}
			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
				simplePagerTitleView.setText(pagers.get(index).getTitleStr());
				simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_3b3b3b));
				simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
				LogerUtil.d("CourseDetailActivity", "index=" + index);
				simplePagerTitleView.setMinWidth(textWidth);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a title switches page, and ViewPagerHelper keeps the indicator
						// in step.
						mViewPager.setCurrentItem(index);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
				linePagerIndicator.setMode(1);
				linePagerIndicator.setColors(getResources().getColor(R.color.theme_color));
				return linePagerIndicator;
			}
		});
		commonNavigator.setAdjustMode(false);
		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, mViewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// viewPagerPos drives the new-post button and the keyboard listener's reply bar.
				viewPagerPos = position;
				if(position == 3|| position == 2){
					add_topic.setVisibility(View.VISIBLE);
				}else{
					add_topic.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Both branches open the chapter tab.
		if("TYPE_R".equals(courseType)){
			getViewPager().setCurrentItem(1);
		}
		getViewPager().setCurrentItem(1);
	}
    /**
     * 获取课程详情信息
     */
    private void getInfo() {
        // Requests course info. The header image is set from the last hour's preview, or else the
        // course picture, before the result code is checked. On 200 it stores the course, passes
        // its flags to the chapter fragment, and sets the favourite, sign-in, registration and
        // begin-study views. Any other code shows the server's message.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cId", cId);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/info";
        vo.context = this;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                CourseInfoBean bean = JSON.parseObject(data, CourseInfoBean.class);
                if (mCircleIntroFragment != null)
                    mCircleIntroFragment.setData(bean);
                title_tv.setText(bean.getTitle());
                CourseInfoBean.LastHourBean lastHour = bean.getLastHour();
                if (lastHour!=null){
                    VideoUrl videoUrl = lastHour.getVideoUrl();
                    if (videoUrl!=null){
                        String image_url = videoUrl.getImage_url();
                        ImageLoader.displayByUrl2(mActivity,image_url,rl_last_study_bg);
                    }else {
                        ImageLoader.displayByUrl2(mActivity,bean.getPicture(),rl_last_study_bg);
                    }
                }else {
                    ImageLoader.displayByUrl2(mActivity,bean.getPicture(),rl_last_study_bg);
                }
                if (bean.getResultCode() == 200) {
                    mParamObject = bean;
                    pg_on = bean.getPg_on();
                    fl_on = bean.getFl_on();
                    if (courseChapterFragment != null) {
                        courseChapterFragment.setFl_on(fl_on);
                        courseChapterFragment.setCondition(bean.getCondition());
                        courseChapterFragment.setCourseIsStartOrEnd(bean.getStart(), bean.getEnd());
                    }
                    if (bean.getIs_fav() == 1) {
                        isCollect = true;
                        rightIcon.setImageResource(R.mipmap.img_collect);
                    } else {
                        isCollect = false;
                        rightIcon.setImageResource(R.mipmap.img_uncollect);
                    }
                    if (bean.isIs_sign()) {
                        int sign_num = bean.getSign_num();
                        // A sign_num of 0 selects the already-signed-in label; any other value
                        // selects the sign-in label.
                        if (sign_num==0){
                            signin2.setText("已签到");
                        }else {
                            signin2.setText("签到");
                        }
                    } else {
                        signin2.setText("签到");
                    }
                    boolean isms = false;
                    // Courses with c_type "C" hide the bottom bar and skip the registration switch
                    // below.
                    if ("C".equals(bean.getC_type())){
                        bottom_layout.setVisibility(View.GONE);
                        isms = true;
                    }
                    registerType = bean.getRegisterType();
                    if (2 == registerType) {//不用报名限制
                        isRequired = true;
                        bottom_layout.setVisibility(View.GONE);
                        isSignUps = true;
                    }
                    bean.getStatus();
                    if (!isms){
                        // Status "S" means registered, and the quit button shows unless the course
                        // needs no registration. Any other status offers registration, except on
                        // courses that need none.
                        switch (bean.getStatus()) {
                            case "S":
                                if (2 == registerType) {//不用报名限制
                                    cancel_bm.setVisibility(View.GONE);
                                    sign_up_tv.setVisibility(View.GONE);
                                    bottom_layout.setVisibility(View.GONE);
                                }else {
                                    cancel_bm.setVisibility(View.VISIBLE);
                                    sign_up_tv.setVisibility(View.GONE);
                                    bottom_layout.setVisibility(View.VISIBLE);
                                }
                                isSignUps = true;
                                break;
                            default:
                                if (2 != registerType) {
                                    cancel_bm.setVisibility(View.GONE);
                                    sign_up_tv.setVisibility(View.VISIBLE);
                                    bottom_layout.setVisibility(View.VISIBLE);
                                }
                                isSignUps = false;
                                break;
                        }
                    }
                    // The begin button reads continue only when a last hour exists and the user is
                    // registered.
                    if (bean.getLastHour()!=null&&isSignUps){
                        tv_begin_study.setText("继续学习");
                    }else {
                        tv_begin_study.setText("开始学习");
                    }
                } else {
                    showResultErrorMessage(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }
            @Override
            public void onError() {

            }
        }, true, "");
    }

    /**
     * 启动视频播放
     */
    private void getLastVideoData() {
        // Replays the last studied hour through the chapter fragment; course info must have loaded
        // first.
        if (mParamObject != null) {
            isFirstPlay = true;
            CourseInfoBean.LastHourBean lastHour = mParamObject.getLastHour();
            courseChapterFragment.toBegin_study(lastHour);
        }
    }
    /**
     * 播放视频
     */
    public void startVideo(CourseHoresListBean.HoursBean hoursBean, int parent, int child) {
        // Starts a chosen lesson. A video (c_type "V") whose status is neither "C" nor "P" is
        // marked in progress in its adapter item before setVideoInfo plays it. Other types open
        // the web browser screen as doc, exam or scroom, with their position and start time.
        // isToWebView then stops onUserLeaveHint from saving.
        String ua_status = hoursBean.getUa_status();
        LogerUtil.d("TAG_SAVE","开始学习前 parent="+parent+",child="+child);
        LogerUtil.d("TAG_SAVE","开始学习前 ua_status="+ua_status+",name="+hoursBean.getTitle());
        if ("V".equals(hoursBean.getC_type())) {
            if (!"C".equals(ua_status)&&!"P".equals(ua_status)){
                CourseChapterAdapter mCourseChapterAdapter = courseChapterFragment.getCourseChapterAdapter();
                if (StringUtils.isEmpty(ua_status))ua_status = "I";
                hoursBean.setUa_status(ua_status);
                if (child!=-1){
                    LogerUtil.d("TAG_SAVE","开始学习前更新次级 ua_status="+ua_status+",name="+hoursBean.getTitle());
                    CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) mCourseChapterAdapter.getChildAdapters().get(parent);
                    if (mCourseChapterHourAdapter!=null){
                        LogerUtil.d("TAG_SAVE","开始学习前更新次级 mCourseChapterHourAdapter=null"+mCourseChapterHourAdapter.toString());
                        mCourseChapterHourAdapter.getDataList().get(child).setUa_status(ua_status);
                        mCourseChapterHourAdapter.notifyItemChanged(child);
                    }else {
                        LogerUtil.d("TAG_SAVE","开始学习前更新次级 mCourseChapterHourAdapter=null");
                    }
                }else {
                    LogerUtil.d("TAG_SAVE","开始学习前更新父级 ua_status="+ua_status+",name="+hoursBean.getTitle());
                    mCourseChapterAdapter.getDataList().get(parent).setUa_status(ua_status);
                    mCourseChapterAdapter.notifyItemChanged(parent);
                }
            }
            isToWebView = false;
            mVideoPlay.setVideoInfo(hoursBean, parent, child);
        } else {
            isToWebView = true;
            String type = "";
            if ("D".equals(hoursBean.getC_type()) || "O".equals(hoursBean.getC_type())||"A".equals(hoursBean.getC_type())||"F".equals(hoursBean.getC_type())) {
                type = "doc";
            } else if ("E".equals(hoursBean.getC_type())) {
                type = "exam";
            }else if ("P".equals(hoursBean.getC_type())){
                type = "scroom";
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", hoursBean.getStarting_url());
            bundle.putString("title", hoursBean.getTitle());
            bundle.putString("parent", "" + parent);
            bundle.putString("child", "" + child);
            bundle.putString("type", type);
            bundle.putLong("startDate", System.currentTimeMillis());
            Intent mIntent = new Intent(mActivity, TrainWebBrowserActivity.class);
            mIntent.putExtra("bundle", bundle);
            intoActivity(TrainWebBrowserActivity.class, bundle);
        }
    }
    /**
     *
     * @param lhId 课时id
     * @param lastTime//最后观看时间
     * @param status//观看状态
     */
    private void saveVideoInfo(String lhId, long lastTime, String status, CourseHoresListBean.HoursBean hoursBean,String studyTime,int lastParent,int lastChild) {
        // Posts one progress save with the lesson, course, position, status, start date and study
        // seconds. On 200 with a non-empty study_status, the adapters are updated and the hour
        // table written; a lesson already at C keeps C in the table. study_time is reset to 0
        // after any 200.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cid", cId);
        params.put("ctId", courseId);
        params.put("lastTime", lastTime + "");
        params.put("lhId", lhId);
        params.put("cwId", cwId);
        params.put("status", status);
        params.put("startDate", timeStr);
        params.put("time",studyTime);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/2/1/hour/video/save";
        vo.context = this;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                try {
                    JSONObject mJSONObject = new JSONObject(data);
                    int resultCode = mJSONObject.optInt("resultCode");
                    String message = mJSONObject.optString("message");
                    String study_status = mJSONObject.optString("study_status");
                    if (resultCode == 200) {
                        //保存数据库
                        if (!StringUtils.isEmpty(study_status)&&hoursBean!=null){
                            uploadLocalLastTime(lastTime,study_status,getVideoTotalTime(hoursBean),lastParent,lastChild,hoursBean);
                            if (StringUtils.isEmpty(study_status)){
                                study_status = hoursBean.getUa_status();
                            }else if ("C".equals(hoursBean.getUa_status())){
                                study_status = hoursBean.getUa_status();
                            }
                            courseHourStatusDao.upDataCourseHourStatus(hoursBean.getId()+"", "TRAIN_" + hoursBean.getC_id(),hoursBean.getObject_id(),Long.valueOf(lastTime), study_status, userId,hoursBean.getCw_id());
                        }
                        study_time = 0;
                    } else {
                        netError(resultCode,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }
            @Override
            public void onError() {

            }
        }, true, "");
    }
    /**
     * 获取软件签到信息
     */
    private void getSignInInfo() {
        // Posts a sign-in for the course and shows a toast on success.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/sign";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "签到成功");
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }
            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }
    /**
     * Quits the course. On success it resets the registration views and leaves the screen through
     * mFinish.
     */
    private void getQuitInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/quit";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToast(mActivity, "退出学习成功");
                        cancel_bm.setVisibility(View.GONE);
                        sign_up_tv.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        isSignUps = false;
                        mFinish();
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }
            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }


    /**
     * 获取报名信息
     */
    private void getRegisterInfo() {
        // Registers for the course. On success it shows the quit button and marks the user as
        // registered.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid",uuid);
        params.put("ctId", courseId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/register";
        vo.context = mActivity;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        ToastUtils.showToastLong(mActivity, "报名成功");
                        cancel_bm.setVisibility(View.VISIBLE);
                        sign_up_tv.setVisibility(View.GONE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        isSignUps = true;
                        break;
                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;
                }
                return false;
            }
            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }
    /**
     * true lets the header collapse with scrolling; false expands the header and pins it by
     * clearing the scroll flags.
     */
    public void isSliding(boolean sliding){
        if (sliding){
            mParams.setScrollFlags(19);
            ctlayout.setLayoutParams(mParams);
        }else {
            appbar.setExpanded(true);
            mParams.setScrollFlags(0);
            ctlayout.setLayoutParams(mParams);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // No save happens here after playback has completed or when leaving for the embedded page.
        // Only a plain leave marks isHomePasue, sends message END_SAVE_VIDEO_STUDY_TIME and saves.
        if(isPlayCompleted){
            LogerUtil.d("TAG_SAVE", "视频播放完成，不在Home键被触发里面保存");
        }else {
            if(isToWebView){
                LogerUtil.d("TAG_SAVE", "onUserLeaveHint 跳转嵌页面了");
            }else {
                LogerUtil.d("TAG_SAVE", "Home键被触发");
                isHomePasue=true;
                if (mHandler != null) {
                    LogerUtil.d("TAG_SAVE", "Home键被触发 取消2分钟自动保存");
                    mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
                }
                saveVideoStudyTime(lastTrainVideo, "Home键被触发", lastParent, lastChild);
                // Offline, the play time and position are flushed into both local tables and
                // playback is stopped. d_lastTime keeps the position for a later resume.
                if (is_download) {
                    downPlayVideo.setD_time(initDownPlayStudyTime());
                    if (mVideoView != null) {
                        d_lastTime = mVideoView.getCurrentPosition() / 1000;
                        downPlayVideo.setLast_time(d_lastTime);
                        mVideoView.stopPlayback();
                        courseHourStatusDao.upDataCourseHourStatus(down_hourId, d_lastTime, userId);
                    }
                    offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
                }
                super.onUserLeaveHint();
            }
        }
    }
    /**
     * Returns the total offline play seconds for this hour. Any running segment is first added to
     * d_time, then d_time in seconds is added to the stored total. Example: a stored 120 and 45300
     * ms give 165. d_time is zeroed and the segment closed.
     */
    private long initDownPlayStudyTime() {
        long dTime = 0;
        TrainVideo videoByHourId = offlineStudyStatusDao.getVideoByHourId(down_hourId,userId);

        if(downPlay_beginTime!=-1){
            d_time = d_time+(SystemClock.uptimeMillis()-downPlay_beginTime);
            downPlay_beginTime = -1;
        }
        if(videoByHourId!=null){
            dTime = videoByHourId.getD_time();
        }
        dTime = dTime + d_time / 1000;
        d_time = 0;
        return dTime;
    }

    /**
     * Adds the time since start_time to study_time in milliseconds; for example, a start of 10000
     * and a now of 70000 add 60000. start_time is left unchanged, so callers must restart or stop
     * it to avoid counting the same span twice.
     */
    private void updataStudyTime() {
        LogerUtil.d("TAG_PROGRESS", "已学习时长 updataStudyTime study_time="+study_time);
        if (start_time > 0) {
            long end_time = SystemClock.uptimeMillis();
            study_time = study_time + (end_time - start_time);
            LogerUtil.d("TAG_PROGRESS", "本次总学习时长  study_time="+study_time +",开始记录点 start_time="+start_time+",保存记录点 end_time="+end_time);
        }
        LogerUtil.d("TAG_SAVE", "本次学习时长 updataStudyTime study_time="+study_time+",start_time="+start_time);
    }
    /**
     * Builds one watermark leg to a random point inside the player, or inside the landscape screen
     * in full screen. The leg lasts 10 ms per pixel: a 300 by 400 px move is 500 px and 5000 ms.
     * When it ends, the next leg starts while canShow holds; otherwise the name is hidden.
     */
    private TranslateAnimation createTranslateAnimation(final int viewWidth, final int viewHeight) {
        isShow = true;
        if (isFullScreenPlay) {
            toX = (int) (Math.random() * (MyApplication.ScreenHeight - viewWidth));
            toY = (int) (Math.random() * (MyApplication.ScreenWidth - viewHeight));
        } else {
            toX = (int) (Math.random() * (screenWidth - viewWidth));
            toY = (int) (Math.random() * (playerHeight - viewHeight));
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        len = (int) Math.sqrt(dx * dx + dy * dy);
        time = len * 10;
        LogerUtil.d("TranslateAnimation", "viewWidth=" + viewWidth + ",viewHeight=" + viewHeight);
        LogerUtil.d("TranslateAnimation", "toX=" + toX + ",fromX=" + fromX);
        LogerUtil.d("TranslateAnimation", "toY=" + toY + ",fromY=" + fromY);
        LogerUtil.d("TranslateAnimation", "dx=" + dx + ",dy=" + dy + ",len=" + len + ",time=" + time);
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        mTranslateAnimation.setDuration(time);
        // The name stays at the end point until the next leg starts.
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setZAdjustment(1);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationStart");
                // A leg that starts after playback has ended is cancelled at once.
                if (!canShow) {
                    animation.cancel();
                    CourseDetailActivity.this.userNameView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationEnd");
                final FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LogerUtil.d("TranslateAnimation", "onAnimationEnd leftMargin=" + mLayoutParams.leftMargin + ",topMargin=" + mLayoutParams.topMargin + ",rightMargin=" + mLayoutParams.rightMargin + ",bottomMargin=" + mLayoutParams.bottomMargin);
                LogerUtil.d("TranslateAnimation", "toX=" + toX + ",fromX=" + fromX);
                LogerUtil.d("TranslateAnimation", "toY=" + toY + ",fromY=" + fromY);
                fromX = toX;
                fromY = toY;
                if (canShow) {
                    animation.cancel();
                    TranslateAnimation animation1 = createTranslateAnimation(viewWidth, viewHeight);
                    userNameView.startAnimation(animation1);
                } else {
                    isShow = false;
                    userNameView.setVisibility(View.INVISIBLE);
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return mTranslateAnimation;
    }

    public interface IsSend {
        public void editDiscussEnd(String discussValue);

    }

    /**
     * 触摸事件
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Gesture state for one touch: the distances from the down point, the volume and position
         * captured on down, and the seek factor.
         */
        private float myDistanceX = 0;
        private float myDistanceY = 0;
        private float downX = 0;
        private float downY = 0;
        // 原始音量
        private int mVolume = -1;
        // 最大音量
        private int mMaxVolume = 0;
        // 屏幕宽高
        private int mScreenWidth = 0, mScreenHeight = 0;
        private int mMaxProgress = 0, mProgress = -1;
        private int factor = 1;
        /**
         * Length thresholds in seconds that choose the seek factor.
         */
        private static final int FIVE_MIN = 300; // 五分钟
        private static final int FORTY_FIVE_MIN = 2700; // 45分钟
        private static final int NINTY_MIN = 5400; // 90分钟
        private boolean isFirstLeft = true;
        private final Context mContext;

        /**
         * The screen size is read once, when the listener is created.
         */
        public MyGestureListener(Context context) {
            this.mContext = context;
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }

        // 重写onDown方法，且返回true
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here is what makes the detector deliver onScroll for this touch.
            LogerUtil.d("CourseDetailActivity", "onDown");
            myDistanceX = 0;
            myDistanceY = 0;
            downX = e.getX();
            downY = e.getY();
            gestureType = -1;
            downVideo(e);
            return true;
        }

        // 重写onScroll方法
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogerUtil.d("CourseDetailActivity", "onScroll");

            // Distances are measured from the down point, with upward positive on Y.
            myDistanceX = e2.getX() - downX;
            myDistanceY = downY - e2.getY();

            // The direction locks on the first move beyond 10 px along the dominant axis and stays
            // for the rest of the touch; for example, 30 px across and 5 px up is horizontal.
            if (gestureType == -1) {
                // 判断为垂直滑动
                if (Math.abs(myDistanceY) > 10
                        && Math.abs(myDistanceY) > Math.abs(myDistanceX)) {
                    gestureType = 2;
                }
                // 判断为水平滑动
                else if (Math.abs(myDistanceX) > 10
                        && Math.abs(myDistanceX) > Math.abs(myDistanceY)) {
                    gestureType = 1;
                }
            }
            LogerUtil.d("CourseDetailActivity", "myDistanceY " + myDistanceY + " gestureType " + gestureType);
            if (gestureType == 1) {
                // 水平滑动
                horizontalVideo(myDistanceX);
                return true;
            } else if (gestureType == 2) {
                // 竖直滑动
                verticalVideo(myDistanceY);
                return true;
            }

            // No direction yet, so the event is not consumed.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * Captures the volume and position at touch start and picks the seek factor: over 5400 s
         * gives 8, over 2700 s gives 7, over 300 s gives 5, otherwise 1. Example: a 3000 s video
         * gives 7.
         */
        private void downVideo(MotionEvent e) {
            mVolume = -1;
            mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC);
            mVolume = getAudioManager(mContext).getStreamVolume(
                    AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            if (mVideoView != null) {
                mProgress = (int) (mVideoView.getCurrentPosition() / 1000);
                mMaxProgress = (int) (mVideoView.getDuration() / 1000);
                // 视频越长，拖动越精细
                if (mMaxProgress > NINTY_MIN) {
                    factor = 8;
                } else if (mMaxProgress > FORTY_FIVE_MIN) {
                    factor = 7;
                } else if (mMaxProgress > FIVE_MIN) {
                    factor = 5;
                } else {
                    factor = 1;
                }
            }
            if (mProgress < 0) {
                mProgress = 0;
            }
        }

        /**
         * Target = start + length * distance / (screen width * factor), clamped to the video.
         * Example: a 3000 s video, factor 7, 1080 px width and a 540 px drag add 3000 * 540 / 7560
         * = 214 s.
         */
        private void horizontalVideo(float distance) {

            if (mVideoView != null && !isCurrentLive()) {
                seekPosition = mProgress
                        + (int) (mMaxProgress * distance / (mScreenWidth * factor));
                LogerUtil.d("TAG_SEEK", "horizontalVideo distance=" + distance);
                if (seekPosition < 0) {
                    seekPosition = 0;
                } else if (seekPosition > mMaxProgress) {
                    seekPosition = mMaxProgress;
                }
                if (mController != null) {
                    // The controller's unlocked limit replaces the local value for this gesture.
                    mCanSeekProgress = (int) mController.getCanSeekProgress();
                }
                // 向右拖动
                if (distance > 0) {
                    if (!canSeekTo) {
                        // With locked seeking, a forward drag is allowed only if it started more
                        // than 3 s before the unlocked limit, and it is capped at that limit.
                        // Example: with a limit of 200, a start of 150 caps at 200, while a start
                        // of 198 fails 198 < 197 and is refused.
                        isLeftSeek = false;
                        LogerUtil.d("TAG_SEEK", "mCanSeekProgress=" + mCanSeekProgress + ",mProgress=" + mProgress);
                        // 如果当前进度比可拖动进度小，可以拖动
                        if (mProgress < mCanSeekProgress - 3) {
                            isRightCanSeek = true;
                            mGestureProgressGroup.setVisibility(View.VISIBLE);
                            LogerUtil.d("TAG_SEEK", "当前进度比可拖动进度小，可以拖动到原来的进度 mProgress=" + mProgress + ",mCanSeekProgress=" + mCanSeekProgress);
                            if (seekPosition > mCanSeekProgress) {
                                seekPosition = mCanSeekProgress;
                                LogerUtil.d("TAG_SEEK", "拖动进度 seekPosition=" + seekPosition);
                                ToastUtils.showToast(mContext, getString(R.string.train_seek_to_right_end));
                                mGestureProgressGroup.setVisibility(View.VISIBLE);
                            }
                        }
                        // 不能拖动
                        else {
                            if (seekPosition > mCanSeekProgress) {
                                seekPosition = mCanSeekProgress;
                            }
                            isRightCanSeek = false;
                            LogerUtil.d("TAG_SEEK", "当前进度比拖动进度大，不能向右拖动 " + " mProgress=" + mProgress + ",mCanSeekProgress=" + mCanSeekProgress);
                            ToastUtils.showToast(mContext, getString(R.string.train_undo_seek_to_right));
                            mGestureProgressGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mGestureProgressGroup.setVisibility(View.VISIBLE);
                    }
                    // 快进

                    mGestureForwardImg.setVisibility(View.VISIBLE);
                    mGestureBackwardImg.setVisibility(View.INVISIBLE);
                    mGestureTipTxt.setText("快进");


                    // 显示拖动进度
                    mGestureCurProgressTxt.setText(formatTime(seekPosition));
                    // With locked seeking the bar spans only the unlocked range.
                    mGestureProgressBar.setProgress(seekPosition);
                    if (!canSeekTo) {
                        mGestureTotalProgressTxt.setText(formatTime(mCanSeekProgress));
                        mGestureProgressBar.setMax(mCanSeekProgress);
                    } else {
                        mGestureTotalProgressTxt.setText(formatTime(mMaxProgress));
                        mGestureProgressBar.setMax(mMaxProgress);
                    }
                } else {
                    // 快退
                    if (!canSeekTo) {
                        // A backward drag is always allowed, even when seeking is locked.
                        isLeftSeek = true;
                        isRightCanSeek = false;
                    }
                    mGestureProgressGroup.setVisibility(View.VISIBLE);
                    mGestureForwardImg.setVisibility(View.INVISIBLE);
                    mGestureBackwardImg.setVisibility(View.VISIBLE);
                    mGestureTipTxt.setText("快退");

                    // 显示拖动进度
                    mGestureCurProgressTxt.setText(formatTime(seekPosition));
                    mGestureProgressBar.setProgress(seekPosition);
                    if (!canSeekTo) {
                        mGestureTotalProgressTxt.setText(formatTime(mCanSeekProgress));
                        mGestureProgressBar.setMax(mCanSeekProgress);
                    } else {
                        mGestureTotalProgressTxt.setText(formatTime(mMaxProgress));
                        mGestureProgressBar.setMax(mMaxProgress);
                    }
                }
            }

        }

        private boolean isCurrentLive() {
            return false;
        }

        /**
         * Volume = start + max * distance / screen height, clamped to 0..max and applied without
         * system UI. Example: a max of 15, a height of 1920 and a 640 px upward drag add 5.
         */
        private void verticalVideo(float distance) {//手势控制音量

            mGestureVolumnGroup.setVisibility(View.VISIBLE);

            int curVolume = mVolume + (int) (mMaxVolume * distance / (mScreenHeight));
            if (curVolume < 0) {
                curVolume = 0;
            } else if (curVolume > mMaxVolume) {
                curVolume = mMaxVolume;
            }

            if (curVolume == 0) {
                mVolumnIconImg.setImageResource(R.drawable.player_silence);
                mVolumnPercentTxt.setText("0%");
            } else {
                mVolumnIconImg.setImageResource(R.drawable.player_volume);
                mVolumnPercentTxt.setText(String.format("%d%s",
                        (curVolume * 100 / mMaxVolume), "%"));
            }
            getAudioManager(mContext).setStreamVolume(
                    AudioManager.STREAM_MUSIC, curVolume, 0);

        }
    }
}
