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
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import butterknife.ButterKnife;
import cn.ixsaren.learningplusnew.Listener.OnPhoneListener;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.pager.CourseDetailPager;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import com.gyf.barlibrary.ImmersionBar;
import io.vov.vitamio.Vitamio;
import java.util.ArrayList;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import butterknife.OnClick;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.VideoUrl;
import cn.ixsaren.learningplusnew.bean.result.CourseSignUpResult;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import java.util.HashMap;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import android.content.res.Configuration;
import android.text.Editable;
import android.view.ViewTreeObserver;
import cn.ixsaren.learningplusnew.emoji.EmojiUtil;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.utils.IntentUtil;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import java.io.File;
import android.util.SparseArray;
import cn.ixsaren.learningplusnew.adapter.PathChapterCourseAdapter;
import cn.ixsaren.learningplusnew.adapter.PathChapterHourAdapterNew;
import cn.ixsaren.learningplusnew.adapter.PathCurriculumAdapterNew;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import java.util.Formatter;
import java.util.Locale;
import android.annotation.TargetApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import java.util.TimerTask;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import cn.ixsaren.learningplusnew.view.MessageBean;
import org.json.JSONException;
import org.json.JSONObject;

public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    /**
     * Log tag used by some debug lines; many other lines repeat the same literal inline instead of
     * using this constant.
     */
    private static final String TAG = "TrainCourseDetailActivity";
    private static final String TAG_P = "Positons";
    /**
     * Back arrow in the title bar; its click goes through goBack, the same path as the system back
     * key.
     */
    @BindView(R.id.mback)
    LinearLayout mback;
    @BindView(R.id.title_tv)
    TextView title_tv;
    /**
     * Favorite toggle icon. getInfo sets its image from the server's is_fav flag, and
     * goCollectPath flips it after a successful reply.
     */
    @BindView(R.id.right_icon)
    ImageView rightIcon;

    @BindView(R.id.appbar)
    public AppBarLayout appbar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Watermark label showing "(account) full name" over the player; it is made visible and
     * animated only when fl_on is "Y".
     */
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

    /**
     * Title view bound in initView from tv_normal_title; nothing else in this class writes to it.
     */
    private TextView courseNameView;

    @BindView(R.id.signin)
    TextView signin;

    /**
     * Holds the three tab fragments built in initTabDate; only created for online mode.
     */
    @BindView(R.id.view_pager_)
    MyNewViewPager mViewPager;

    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;

    /**
     * Emoji-capable reply box bound by ButterKnife; the discussion box that gets emoji filtering
     * is et_discuss instead.
     */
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

    /**
     * Text that shows buffering percentage; onInfo clears it when buffering ends.
     */
    private TextView mVideoPrecentView;
    /*** 视频播放控制 */
    private TrainControllerPopWindow mController;
    /**
     * Created by startTimer; stopTimer purges it but does not null it.
     */
    private Timer timer;
    /**
     * 进度加载条
     */
    private ProgressBar mProgressBar;
    /**
     * "Resume from last position" banner inside the inflated player layout. onPrepared shows it
     * for one package build, and the HIDE_LAST_STUDY_VIEW message, iv_last_close or tv_seek_play
     * hides it again.
     */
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

    /**
     * Outer container of the player; setPlayHeight resizes it with the other player layers.
     */
    private FrameLayout fl_container;

    /**
     * Created in handleGesture; it owns the per-gesture state (start point, start volume, start
     * position) that the touch listener reads through gestureType and seekPosition.
     */
    private MyGestureListener mGestureListener;
    private GestureDetector mGestureDetector;
    /**
     * Ten-pixel threshold; onScroll uses the same value written as a literal when classifying a
     * drag.
     */
    public static final int MIN_DISTANCE = 10;
    /**
     * Volume overlay shown during vertical drags and volume-key presses; hidden again on ACTION_UP
     * or ACTION_CANCEL.
     */
    private ViewGroup mGestureVolumnGroup;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;
    /**
     * Seek overlay shown during horizontal drags, with forward and backward arrows, current and
     * total time text, and a bar whose max is either the full length or the reachable length.
     */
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
    /**
     * Course id read from the intent bundle; copied into downPlayVideo for offline records and
     * into mCourseDetial.
     */
    private int c_id;
    private String title;
    private String vuid;
    /**
     * Course type from the bundle. "CLASS" changes how mloadData treats the order status and how
     * getType_id builds the tag id.
     */
    private String type;
    /**
     * toolabr的头布局，AppBarLayout，播放器
     */
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;
    /**
     * Layout params of the appbar's first child. isSliding edits their scroll flags to let the
     * header collapse or pin it open.
     */
    private AppBarLayout.LayoutParams mParams;
    /**
     * Bound in initView; only looked up here, not changed afterwards in this class.
     */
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
     * Gesture kinds, same values as the GESTUREFLAG constants near the end; the touch listener
     * compares gestureType against the literals -1 and 1.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_HORIZONTAL = 1;
    public static final int TYPE_VERTICAL = 2;
    /**
     * Page id stored in nowShowingPager by mloadData.
     */
    public final static int CourseVideoListPager = 3;
    public final static int CourseEvaluationPager = 5;
    /**
     * True when an online-mode hour is played from a completed download. Switching, completion and
     * exit then re-encrypt that file, and the download-rate readout is blanked.
     */
    private boolean isPlayLocal = false;
    /**
     * Consecutive player errors. onError retries while it is below 4. It is reset to 0 when
     * buffering starts and after the fourth failure shows the dialog.
     */
    private int errorCount = 0;
    /**
     * 跳转到指定位置对应的序号
     */
    private int seekPosition = 0;

    /**
     * Portrait player height, 16:9 of the screen width with a 0.5 offset before truncation; a
     * 1080-pixel width gives 1080*9/16 = 607.5, minus 0.5 = 607.
     */
    private int playerHeight;
    /**
     * 是否已经播放，用来控制主页上Home键的广播接收时要不要播放
     */
    private Boolean isPlay;


    /**
     * Local hour-status table. Offline completion, exit and Home write to it, and so does a
     * successful online save that returns a study_status.
     */
    private CourseHourStatusDao courseHourStatusDao;
    private String userId;
    /**
     * Stores the TrainVideo record of offline plays. initDownPlayStudyTime reads the stored d_time
     * from it to build a running total.
     */
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private String userKey;
    /**
     * Class id from the bundle, posted as classId by saveVideoInfo and parsed as an int for
     * offline records.
     */
    private String class_id;

    /**
     * Message ids for mHandler: one starts the self-rescheduling progress loop, the other calls
     * reset() to stop it.
     */
    public static final int TIMER_HANDLER_SHOW_PROGRESS = 101;
    public static final int TIMER_HANDLER_HIDE_PROGRESS = 102;
    /**
     * 是否在切换背景
     */
    private boolean isShow;
    /**
     * While true, the watermark animation keeps chaining new hops from onAnimationEnd;
     * onCompletion clears it so the chain ends after the current hop.
     */
    private boolean canShow;
    /**
     * Declared here; no shown code reads or writes it.
     */
    private boolean isScroll;
    /**
     * Message id that hides the resume banner; the message carries the hour id it was sent for.
     */
    public static final int HIDE_LAST_STUDY_VIEW = 103;
    private RelativeLayout rl_last_study_status;
    /**
     * Room id read from the bundle when type is "CLASS", copied into mCourseDetial.
     */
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
    /**
     * Uptime in ms when the current counted stretch of playback began. It is -1 while paused, so
     * updataStudyTime adds nothing. It is 0 after a save made without network, which makes later
     * saves skip the upload until initSaveStudyStartTime runs again.
     */
    private long start_time;
    /**
     * Milliseconds of play gathered since the last save. saveVideoStudyTime converts it to whole
     * seconds in place before sending, and both a successful upload and initSaveStudyStartTime
     * zero it.
     */
    private long study_time;
    /**
     * Duration in ms of the current watermark hop, 10 ms per pixel travelled.
     */
    private int time;
    /**
     * Offline object id; defaults to "0" in handleIntent because onCompletion parses it with
     * Integer.parseInt.
     */
    private String down_objectId;
    private String down_hourId;
    /**
     * Milliseconds of offline play not yet added to the stored total; initDownPlayStudyTime folds
     * it in and zeroes it.
     */
    private long d_time;
    /**
     * Offline resume position in seconds. It is read from the bundle, updated on completion, Home
     * and tv_seek_play, and used by onPrepared to seek.
     */
    private long d_lastTime;
    /**
     * Uptime in ms when the current offline stretch began, or -1 when no stretch is running, so
     * initDownPlayStudyTime does not count a paused gap.
     */
    private long downPlay_beginTime;

    @BindView(R.id.add_topic)
    ImageView add_topic;

    /**
     * Set when the user retries from the error dialog. The next setVideoInfo then skips
     * re-encrypting the previous local file and clears the flag.
     */
    private boolean isErrorPlay = false;
    /*** 标志是否是后台播放，用来重新连接时重播 */
    private boolean isBackgroud = false;//标志是否是后台

    /**
     * Watermark animation end points. Each hop's target becomes the next hop's start, so the label
     * moves on from where it stopped.
     */
    private int toX, toY, fromX, fromY;

    @BindView(R.id.canle_btn)
    LinearLayout canle_btn;
    /**
     * Begin/continue button. getLast sets its text and onClick routes it to registration or
     * getLast.
     */
    private TextView tv_begin_study;
    /**
     * Retry label on the playback-ended overlay; onClick sends it to retryPlay.
     */
    private TextView tv_replay;
    /**
     * Join button, visible when the user is not signed up. Its click posts to toSignUp unless
     * payment is needed.
     */
    private TextView tv_to_join_in;
    /**
     * Offline playback mode, read from the bundle. handleIntent forces it back to false unless the
     * player SDK is initialized, so offline mode needs the player to exist.
     */
    private boolean is_download = false;//标志是否是下载
    private String down_videoName;
    private String down_ua_status;

    /**
     * Path of the downloaded file currently playing; retryPlay replays it in offline mode.
     */
    private String savePath;

    /**
     * 视频选集封皮图
     */
    private String coursePic;


    /**
     * "Y" turns on the moving account watermark in onPrepared; set from the bundle or from the
     * curriculum fragment's callback.
     */
    private String fl_on;
    /**
     * "O" lets any video be dragged freely. Otherwise only hours with status "C" can seek freely,
     * and others are limited to mCanSeekProgress.
     */
    private String pg_on;
    /**
     * Declared here; no shown code uses it.
     */
    private Bundle playBundle;

    /**
     * Furthest second reached in the current video. It is reset to 1 on each new video, raised by
     * setProgress, and read back from the controller when capping forward drags.
     */
    public int mCanSeekProgress = 0;

    /**
     * Callback used to switch the playing hour: setVideoInfo loads a new hour along with its
     * stage, course and hour positions, and myFinish leaves the page.
     */
    public interface VideoPlay {
        void setVideoInfo(PathClassBean.ResBean.HourViewsBean video, int lastJdIndex, int lastCourseIndex, int lastHourIndex, boolean isBStudy);

        void myFinish();
    }


    /**
     * Courseware id of the offline hour, used in offline status records.
     */
    private int down_cwId;
    /**
     * String id of the hour now loaded; saveVideoInfo posts it as lhId.
     */
    private String lhId;
    @BindView(R.id.view)
    View ll_status_bar;
    /**
     * Declared with an empty default; no shown code changes it.
     */
    private String courseId = "";
    private boolean isVideoCancle = false;
    /**
     * Whether forward dragging is unrestricted for the current video; onPrepared recomputes it
     * from pg_on and the hour status, and gestures set it when pg_on is "O".
     */
    private Boolean canSeekTo = false;
    private int cId;
    /**
     * Last-studied course, section and hour ids from /way/last, passed to the curriculum fragment
     * so it can mark the resume point.
     */
    private int last_course_id;
    private int last_sec_id;
    private int last_lh_id;
    /**
     * Time point string returned with result code 6 from the video point screen.
     */
    private String last_time_point;
    /**
     * Panel showing last-study text and the begin button; hidden once playback starts for the
     * first time.
     */
    private LinearLayout ll_last_study;
    private LinearLayout ll_send_message;
    private RelativeLayout rl_add_notes_container;
    private boolean isContinue = false;
    /**
     * Set by mFinish before finishing so onPause does not save the same session a second time.
     */
    private boolean isGoBack = false;
    /**
     * Placeholder text; tapping it swaps in et_discuss and opens the keyboard.
     */
    private TextView tv_input_discuss;
    private EditText et_discuss;

    /**
     * Close button on the resume banner; its click just hides ll_seek_last.
     */
    private ImageView iv_last_close;
    /**
     * Whether the controller should be shown when a source is prepared. onPause keeps the player's
     * playing state here, and the pause button clears it.
     */
    private boolean needAutoPlay = false;
    private TextView tv_last_study;
    private TextView tv_last_time;
    private Button bt_send;
    private TextView et_add_notes;

    /**
     * Comments tab fragment; add_topic calls its rating dialog.
     */
    private CommentsFragment mineFragment3;

    /**
     * 当前标签页是否需要支付，看完预览视频之后，触发该布尔
     */
    private boolean needPay;

    /**
     * True when /way/info reports status "S". It decides whether the begin button goes straight to
     * getLast or registers first.
     */
    public boolean isSignUps = false;
    /**
     * Quit-learning link shown after sign-up; its click posts /way/quit.
     */
    @BindView(R.id.cancel_bm)
    TextView cancel_bm;

    /**
     * Exam points for the current hour from examPointsDao. setProgress draws them on the
     * controller once per video, guarded by isPointMark.
     */
    private List<VideoPoint> points;

    /**
     * Intro tab fragment; getInfo passes it the /way/info bean.
     */
    private PathIntroFragment mCircleIntroFragment;

    /**
     * 视频集体状态
     */

    private PathClassBean.ResBean.HourViewsBean mHoursBean;
    /**
     * Last hour passed to startVideo, whatever its content type.
     */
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
    /**
     * Parsed /way/info response; toBegin_study does nothing while it is still null.
     */
    private WayDetailsBean mParamObject;

    /**
     * 是否报名
     */
    private boolean isSignUp;

    /**
     * 是否收藏
     */
    private boolean isCollect;
    /**
     * True when /way/info reports register_type "2". The bottom bar is then hidden, including
     * after rotation back to portrait, and the begin button skips registration.
     */
    private boolean isRequired = false;
    /**
     * Curriculum tab fragment. It supplies the adapter tree that status updates walk, plays the
     * next hour and starts items from /way/last.
     */
    private PathCurriculumFragment mPathCurriculumFragment;
    private int nowShowingPager = -1;
    private int oldIndex;
    /**
     * Player position in ms at the previous study-counter tick. -1 makes the first tick after a
     * switch differ from any real position so it is counted.
     */
    private long lastPosition = -1;

    /**
     * DAO of exam points keyed by hour id.
     */
    private CourseVideoExamPointsDao examPointsDao;
    /**
     * Whether exam points are already drawn for the current video; cleared in setVideoInfo so
     * setProgress draws the new list once.
     */
    private boolean isPointMark = false;
    /**
     * Passed negated to showVideoLoading on seeks and buffering, so the mask stays hidden while it
     * is true; setVideoInfo sets it for every new hour.
     */
    private boolean isVideoFirstPlay = true;

    /**
     * Set while a forward drag stays inside the reached range, letting the touch-up handler seek
     * even though canSeekTo is false.
     */
    private boolean isRightCanSeek = false; //后拉
    /**
     * Set by backward drags; the touch-up handler allows those seeks without checking the reached
     * range.
     */
    private boolean isLeftSeek = true;
    /**
     * True between onCompletion's save and the next switch or exit. Switching, pausing, exit and
     * Home use it to skip a second save of the same finished hour.
     */
    private boolean isPlayCompleted = false;
    /**
     * Record of the offline video, built from bundle fields in handleIntent and written to
     * offlineStudyStatusDao on completion, exit and Home.
     */
    private TrainVideo downPlayVideo;
    private List<TrainVideo> trainVideoList;
    /**
     * Stage, course and hour positions of the current hour in the curriculum adapter tree; saves
     * and next-hour playback use them to find the list item.
     */
    private int lastJdIndex;
    private int lastCourseIndex;
    private int lastHourIndex;
    /**
     * Set by the begin button so the /way/last response, including the one that follows a
     * registration, continues into toBegin_study.
     */
    private boolean isToBeginLearn;
    /**
     * Poster URL from the bundle, handed to the controller when it is shown.
     */
    private String pictureUrl;
    /**
     * Drawable loaded in initView; its null check gates two color lookups.
     */
    private Drawable pDrawable;
    private RadioButton rb_video_list;
    private String uuid;
    private String from;
    /**
     * Declared here; no shown code uses it.
     */
    private int cwId;
    private int videosNum;
    private int curdef;
    private String typeId;
    /**
     * True until the first setVideoInfo. While it is set, switching does not save a previous hour
     * and setNetState ignores network changes.
     */
    private boolean isfirstPlay = true;
    /**
     * Parsed /way/last response; toBegin_study reads its can-study flag, object type and item.
     */
    private WayLastBean mWayLastBean;
    /**
     * The hour bean currently loaded in the player. Its current_time, last_time and ua_status are
     * the values that saves read and update.
     */
    private PathClassBean.ResBean.HourViewsBean lastTrainVideo;
    /**
     * Begin-study mode flag from the caller. When set, completion does not advance the hour index
     * before asking the fragment for the next hour.
     */
    private boolean isBeginStudy = false;

    /**
     * Message ids for the per-second study counter: one tick reschedules itself, the other stops
     * it and resets the counter.
     */
    public final static int BEGIN_SAVE_VIDEO_STUDY_TIME = 104;
    public final static int END_SAVE_VIDEO_STUDY_TIME = 105;

    /**
     * Two minutes in milliseconds, the same span as the 120 one-second ticks after which the
     * counter autosaves.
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
        // Switches the player to a new hour. It stores and saves the outgoing hour, resets
        // controller and point state, makes the new bean current with its stored resume time, and
        // plays a completed download when one exists, otherwise the network URL.
        @Override
        public void setVideoInfo(PathClassBean.ResBean.HourViewsBean video, int lastJdIndex, int lastCourseIndex, int lastHourIndex, boolean isBeginStudy) {
            // -1 matches no real position, so the first counter tick of the new video is not
            // mistaken for a stall.
            lastPosition = -1;
            isVideoCancle = false;

            if (video != null) {
                PathDetailsActivityNew.this.isBeginStudy = isBeginStudy;
                if (video.getVideoUrl() != null) {
                    // The poster is shown and the player layout hidden while the new source
                    // loads.
                    if (rl_last_study_bg.getVisibility() != View.VISIBLE) {
                        rl_last_study_bg.setVisibility(View.VISIBLE);

                        if (rl_train_player.getVisibility() != View.INVISIBLE) {
                            rl_train_player.setVisibility(View.INVISIBLE);
                        }
                    }
                    String image_url = video.getVideoUrl().getImage_url();
                    // Poster comes from the new hour's own video image; the view is set visible
                    // again in case the branch above did not run.
                    ImageLoader.displayByUrl2(mActivity, image_url, rl_last_study_bg);
                    rl_last_study_bg.setVisibility(View.VISIBLE);
                }
                isVideoFirstPlay = true;

                title_tv.setVisibility(View.INVISIBLE);
                // Recorded as "has started playing"; nothing shown reads it back.
                PathDetailsActivityNew. this.isPlay = true;

                LogerUtil.d(TAG, "setVideoInfo");
                int lh_id = video.getId();

                // Points are loaded fresh for this hour, and isPointMark is cleared so setProgress
                // draws the new marks once the controller is showing.
                points.clear();
                points = examPointsDao.getVideoPointListByHourId("" + lh_id);
                isPointMark = false;

                needAutoPlay = true;//初始化时需要加载小播放按钮

                String videoUrl;
                // Captures the outgoing hour's player position in seconds before the player is
                // rewound, so its save below has a value even if the player then reports 0; 95,300
                // ms becomes 95.
                if (mVideoView != null && !isfirstPlay) {
                    long currentPosition = mVideoView.getCurrentPosition();
                    if (lastTrainVideo != null) {
                        lastTrainVideo.setCurrent_time(currentPosition / 1000);
                        lastTrainVideo.setLast_time(currentPosition / 1000);
                    }
                }

                // Pause, rewind and hide the old source so no stale frame or position shows while
                // the new source loads.
                mVideoView.pause();
                mVideoView.seekTo(0);
                mVideoView.setVisibility(View.INVISIBLE);
                // Stops the progress loop; on the first play there is no earlier loop to stop.
                if (mHandler != null && !isfirstPlay) {
                    // 发送一个信号清除视频加载动画和提示文字
                    mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
                }

                // A local file is decrypted for playback, so before leaving it the previous hour's
                // file is encrypted again unless that attempt ended in an error retry.
                if (lastTrainVideo != null && !isErrorPlay) {
                    // 本地播放的上一个视频如未加密，切换前重新加密
                    if (isPlayLocal) {
                        if (!lastTrainVideo.isEncry()) {
                            String s = MD5Util.str2Md5(lastTrainVideo.getTitle());
                            encryVideo("" + lastTrainVideo.getId(), s);
                            lastTrainVideo.setIsEncry(true);
                        }
                    }
                    LogerUtil.d("DTime", "b start_time=" + start_time + ",study_time=" + study_time);
                }
                // Clears the error flags for the new attempt.
                isErrorPlay = false;
                isError = false;


                // On the first video the last-study panel gives way to the player layout.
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
                    mCanSeekProgress = 1;
                    mController.setCanSeekProgress(1);
                    // Total comes from the bean's duration or its minute and second fields, so the
                    // bar has a range before the player is prepared.
                    long videoTotalTime = getVideoTotalTime(video);
                    mController.setProgress(1, videoTotalTime, 0);
                    mController.needInitSeek();

                    LogerUtil.d("TAG_SECOND", "切换视频  初始化后 canSeekProgress=" + canSeekProgress);
                    if (seekProgress != null) {
                        int secondaryProgress = seekProgress.getSecondaryProgress();
                        LogerUtil.d("TAG_SECOND", "切换视频 SeekBar  初始化后 secondaryProgress=" + secondaryProgress);
                    }
                }

                // Online playback; isSliding(false) expands the header and pins it so the player
                // stays in view while the new hour plays.
                is_download = false;
                isSliding(false);
                String videoName = video.getTitle();

                // Saving the outgoing hour: END_SAVE_VIDEO_STUDY_TIME stops the counter loop and
                // zeroes save_count first. If completion already saved it, the flag is only
                // cleared.
                if (!isfirstPlay) {
                    if (!isPlayCompleted) {
                        //先保存上一次的学习记录
                        if (mHandler != null) {
                            LogerUtil.d("TAG_SAVE", "切换视频 取消2分钟自动保存");
                            mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
                        }
                        // The instance index fields still point at the outgoing hour here; they
                        // are overwritten a few lines below.
                        saveVideoStudyTime(lastTrainVideo, "切换视频", PathDetailsActivityNew.this.lastJdIndex,
                                PathDetailsActivityNew.this.lastCourseIndex, PathDetailsActivityNew.this.lastHourIndex);
                    } else {
                        LogerUtil.d("TAG_SAVE", "上一个视频在播放完成已经保存过了");
                        isPlayCompleted = false;
                    }
                }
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
                // Kept as a string because click handlers read the selected hour from here.
                PathDetailsActivityNew.this.lhId = "" + video.getId();// 将选中的hourID设置为全局的hour，点击事件的时候会使用到
                lastTrainVideo = video;//将最新的video赋值给lastTrainVideo
                lastTrainVideo.setCurrent_time(last_time);
                lastTrainVideo.setLast_time(last_time);
                PathDetailsActivityNew.this.lastJdIndex = lastJdIndex;
                PathDetailsActivityNew.this.lastCourseIndex = lastCourseIndex;
                PathDetailsActivityNew.this.lastHourIndex = lastHourIndex;


                //这里需要判断后台传递过来的状态是否是已经完成的状态，只有什么状态中不是已完成的状态时，设置成为未学状态
                // UUA,UAI,UAC UAP 这四种状态都需要修改成为I的状态
                LogerUtil.d("TAG_SAVE", "setVideoInfo ua_status=" + video.getUa_status());

                // Any status other than "C" becomes "I" locally, so a finished hour is never
                // downgraded by replaying it.
                if (!"C".equals(video.getUa_status())) {
                    lastTrainVideo.setUa_status("I");
                }
                LogerUtil.d("TAG_SAVE", "新的ua_status  setVideoInfo ua_status=" + video.getUa_status());

                // Live URLs always stream. Otherwise the cache DAO is checked for a completed
                // download of this hour for this user, and fl_on is copied into that record when
                // present.
                if (StringUtils.isLive(videoUrl)) {
                    PathDetailsActivityNew.this.isLive = true;
                    isPlayLocal = false;
                    String liveVuid = vuid;
                    playByNetWork(videoUrl, true);
                } else {
                    DownLoadInfo info = cacheCourseDao.getInfoByHourId("" + hour_id,userId);//根据hourId查询数据库
                    if (info != null && info.isCompleted()) {
                        isLive = false;
                        isPlayLocal = true;
                        savePath = info.getSavePath();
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

        // Lets the curriculum side close the page through the same exit path as the back button.
        @Override
        public void myFinish() {
            mFinish();
        }
    };
    private boolean isError = false;// 标志是否已经抛了error

    private boolean isContinuePlay = false;
    /**
     * Shows or hides the discussion bar: free paths need sign-up, paid paths need payment to be
     * settled.
     */
    private CourseDetailPager.CloseEditInput mCloseEditInput = new CourseDetailPager.CloseEditInput() {
        @Override
        public void close(View v) {
            ll_send_message.setVisibility(View.INVISIBLE);
            closeSortInput(v);
        }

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
    /**
     * Last network state handled by setNetState, so repeated broadcasts of the same state are
     * ignored.
     */
    private int oldState = -1;
    int[] colors = {Color.WHITE, Color.BLUE, Color.GREEN,
            Color.YELLOW, Color.RED};
    int count = 0;
    /**
     * Counted seconds since the last autosave; stall ticks are subtracted again, and 120 triggers
     * a save.
     */
    private int save_count = 0;
    /**
     * True while the user has paused. Ticks during a pause are not treated as buffering stalls,
     * and an autosave during a pause leaves start_time at -1.
     */
    private boolean isVideoPlayPause = false;
    /**
     * Seconds in which the position did not move while not paused. saveVideoStudyTime subtracts
     * them from study time and then zeroes them.
     */
    private int pauseTime = 0;
    /**
     * Messages TIMER_HANDLER_SHOW_PROGRESS and BEGIN_SAVE_VIDEO_STUDY_TIME reschedule themselves, so their loops run until those messages are
     * removed from the handler.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Updates the controller and the current hour from the player, then queues the
                // next tick one second later.
                case TIMER_HANDLER_SHOW_PROGRESS://显示进度
                    if (mVideoView != null) {
                        setProgress();
                        long position = mVideoView.getCurrentPosition();
                        LogerUtil.d("Positons", "position=" + position + ",isContinuePlay=" + isContinuePlay);
                        sendMessageDelayed(obtainMessage(TIMER_HANDLER_SHOW_PROGRESS), 1000);
                    }
                    break;
                // Stops the progress loop by removing pending ticks.
                case TIMER_HANDLER_HIDE_PROGRESS://操作隐藏
                    reset();
                    LogerUtil.d("TrainCourseDetailActivity", "removeMessages");
                    break;
                // Hides the resume banner eight seconds after preparing. A message from an earlier
                // hour is ignored when the hour has changed since. A null obj makes the unboxing
                // cast throw, and the catch leaves the banner alone.
                case HIDE_LAST_STUDY_VIEW://隐藏上次学习提示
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
                    // Offline mode plays a single file, so the banner is hidden without comparing
                    // ids.
                    if (is_download) {
                        ll_seek_last.setVisibility(View.GONE);
                    } else {
                        //判断是否同样的视频
                        if (lastTrainVideo != null && lastTrainVideo.getId() == lastVideoId) {
                            ll_seek_last.setVisibility(View.GONE);
                        }
                    }
                    break;
                case END_SAVE_VIDEO_STUDY_TIME://结束保存学习时间
                    saveStudyTimeReset();
                    LogerUtil.d("TrainCourseDetailActivity", "END_SAVE_VIDEO_STUDY_TIME removeMessages");
                    break;
                // Each tick adds one counted second and schedules the next tick for an absolute
                // uptime one second ahead.
                case BEGIN_SAVE_VIDEO_STUDY_TIME://每秒计数，用于保存学习时间
                    save_count += 1;
                    long currentPosition = 0;
                    if (mVideoView != null) {
                        currentPosition = mVideoView.getCurrentPosition();
                    }
                    Message message = obtainMessage(BEGIN_SAVE_VIDEO_STUDY_TIME);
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
                    // The next tick is queued before any save, so a save does not break the loop.
                    sendMessageAtTime(message, next);
                    //每秒计数一次，120次即两分钟自动保存
                    if (save_count == 120) {
                        LogerUtil.d("TAG_PROGRESS", "save_count=" + save_count + ",第120S " + "saveVideoTime()");
                        if (lastTrainVideo != null) {
                            LogerUtil.d("TAG_PROGRESS", "当前播放进度 CurrentPosition =" + currentPosition + ",formatTime=" + DateFormatUtil.formatTime((int) currentPosition / 1000));
                            saveVideoStudyTime(lastTrainVideo, "2分钟自动保存", lastJdIndex, lastCourseIndex, lastHourIndex);
                            initSaveStudyStartTime();
                            if (isVideoPlayPause == true) {
                                start_time = -1;
                                LogerUtil.d("TAG_PROGRESS", "2分钟自动保存期间 视频暂停播放 不初始化学习开始的时间 isVideoPlayPause=" + isVideoPlayPause);
                                LogerUtil.d("TAG_SAVE", "2分钟自动保存期间 视频暂停播放 不初始化学习开始的时间 isVideoPlayPause=" + isVideoPlayPause);
                            }
                        }
                        save_count = 0;
                    }
                    break;
            }
        }
    };
    /**
     * Last non-zero player position in ms, updated by setProgress.
     */
    private long cp = 0;
    /**
     * Commands from the controller window: play/pause, seeking, full-screen, back and placement.
     */
    MyControllerWindow.PlayerControlProxy playerProxy = new MyControllerWindow.PlayerControlProxy() {
        @Override
        public void playOrPause() {
            // Taps are ignored while buffering so a stalled start cannot flip the play state.
            if (mVideoView != null) {
                if (!isBuffering) {
                    // Pausing: updataStudyTime first adds the elapsed stretch to study_time, then
                    // start_time goes to -1 so later saves add nothing for the pause. The offline
                    // stretch is added to d_time the same way, and the header may collapse again.
                    if (mVideoView.isPlaying()) {
                        isSliding(true);
                        isVideoPlayPause = true;
                        needAutoPlay = false;
                        updataStudyTime();
                        d_time += (SystemClock.uptimeMillis() - downPlay_beginTime);
                        downPlay_beginTime = -1;
                        start_time = -1;
                        mVideoView.pause();
                        title_tv.setVisibility(View.VISIBLE);
                        if (mController != null) {
                            mController.updatePlaypauseState(false);
                        }
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
                        }
                    } else {//当前停止的状态点击播放
                        isSliding(false);
                        isVideoPlayPause = false;
                        start_time = SystemClock.uptimeMillis();
                        downPlay_beginTime = SystemClock.uptimeMillis();
                        needAutoPlay = true;
                        mVideoView.start();
                        title_tv.setVisibility(View.INVISIBLE);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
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

        // Lets the controller draw the right play/pause icon.
        @Override
        public boolean getCurrentPlayState() {
            return mVideoView != null && mVideoView.isPlaying();
        }
    };
    /**
     * Seconds counted by the task that startTimer schedules.
     */
    private int videoStudyTime = -1;
    /**
     * Layout mode index cycled by changeLayout and passed to setVideoLayout.
     */
    private int mVideoLayout = 0;
    private int maxScrollHeight = 0;
    private int minScrollHeight = 0;
    private int headHeight = 0;

    private List<PagerBean> pagers = new ArrayList<>();
    /**
     * Index of the selected tab. Index 2 is the comments tab, the only one where add_topic is
     * shown, also after rotation.
     */
    private int viewPagerPos = 0;

    /**
     * Wall-clock start of the current study stretch, posted as startDate; initSaveStudyStartTime
     * refreshes it.
     */
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
    /**
     * Set when Home is pressed. onUserLeaveHint runs before onPause, so this stops onPause from
     * saving a second time; onResume clears it.
     */
    private boolean isHomePasue = false;
    /**
     * Set when a non-video hour opens in the web browser activity, so onUserLeaveHint does not
     * treat that as Home and save.
     */
    private boolean isToWebView = false;
    boolean isPhoneComing = false;
    /**
     * Call state changes reach this listener; state 1 sets isPhoneComing and other states are only
     * logged.
     */
    OnPhoneListener mOnPhoneListener = new OnPhoneListener() {
        @Override
        public void onPhoneOutCall() {

        }

        @Override
        public void onPhoneStateChange(int state) {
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

    /**
     * Runs the activity's setup in order. It sets the content view, registers the connectivity
     * receiver that onDestroy unregisters, creates the DAOs, and creates the points list that
     * setVideoInfo clears. It also registers the download manager under the tag that onDestroy
     * removes.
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
        userId = MyApplication.context.getUserId_2();
        setImmergeState();
        DownLoadManager.getInstance().init(getApplicationContext(), userId, "PathChapterHourAdapterNew");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * pathId comes from the intent's "class_id" extra, and typeId tags local records for it. The
     * player is built only when the SDK is ready, then the bundle is parsed, and the tab pager
     * exists only for online mode.
     */
    @Override
    protected void initView() {
        pathId = getIntent().getStringExtra("class_id");
        typeId = "PATH_" + pathId;
        // Keeps the first appbar child's params so isSliding can change its scroll flags later.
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
        // When a theme color is set, the notes field and send button get a filled rounded shape in
        // that color.
        if (!TextUtils.isEmpty(newColor)) {
            GradientDrawable etNotesBg = UIUtil.getShapeBg(1, Color.parseColor(newColor),//边框颜色
                    Color.parseColor(newColor), 5);//内部填充颜色
            et_add_notes.setBackgroundDrawable(etNotesBg);
            GradientDrawable btSendBg = UIUtil.getShapeBg(1, Color.parseColor(newColor),//边框颜色
                    Color.parseColor(newColor), 5);//内部填充颜色
            bt_send.setBackgroundDrawable(btSendBg);
        }
        LogerUtil.d("TrainCourseDetailActivity", getUser_2().toString());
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

        add_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rating dialog of the comments fragment; the button itself is shown
                // only on the comments tab.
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

    /**
     * Builds the player: computes the 16:9 portrait height, inflates the player layout, finds
     * every overlay view, adds the layout to rl_train_player and sets up gestures. handleGesture
     * must come after, because it attaches listeners to mVideoView.
     */
    private void initVOVPlayer() {
        screenWidth = MyApplication.ScreenWidth;
        playerHeight = (int) ((screenWidth * 9 / 16) - 0.5);
        View view = View.inflate(this, R.layout.layout_train_player, null);
        mVideoView = (VideoView) view.findViewById(R.id.vov);
        mVideoView.setVideoQuality(-16);
        mVideoView.setKeepScreenOn(true);
        mScreenMask = view.findViewById(R.id.screen_mask);
        FrameLayout fl_mask = (FrameLayout) view.findViewById(R.id.fl_mask);
        // The gesture overlay container is drawn at 80% opacity.
        fl_mask.setAlpha(0.8f);

        iv_video_loading = (ImageView) view.findViewById(R.id.iv_video_loading);
        mVideoLoading = (ImageView) view.findViewById(R.id.btn_loading);
        mBackPro = (ImageView) view.findViewById(R.id.iv_back_pro);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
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
        // Both handled by this activity's onClick switch.
        tv_seek_play.setOnClickListener(this);
        iv_last_close.setOnClickListener(this);
        rl_train_player.addView(view);
        handleGesture();
    }
    /**
     * Loads the loading GIF and, for online mode, starts /way/last and /way/info at the same time;
     * their responses may arrive in either order.
     */
    @Override
    protected void initData() {
        String name = appContext.getUser_2().getFullName();
        // Watermark text is the login name in parentheses followed by the user's full name.
        userNameView.setText("("+userName+")"+name);

        Glide.with(this)
                .load(R.drawable.video_loading)
                .into(iv_video_loading);
        if (!is_download) {
            getLast();
            getInfo();
        }
        videosNum = 0;
        isToBeginLearn = false;
    }

    /**
     * Fetches where the user left off in this path. The response sets the begin button label,
     * gives the ids to the curriculum fragment and picks the poster. If the begin button set
     * isToBeginLearn, it continues straight into toBegin_study.
     */
    private void getLast() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId",pathId);
        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/way/last";
        requestVo.context = this;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new NetListener() {
            @Override
            public void onError() {

            }

            @Override
            public boolean processData(String data) {
                mWayLastBean = JSON.parseObject(data, WayLastBean.class);
                // A null last record means nothing has been studied yet, so the button reads
                // "start" and the ids keep their previous values.
                if (mWayLastBean.getResultCode() == 200) {
                    WayLastBean.WayLast last = mWayLastBean.getLast();
                    if (last!=null){
                        if (last.isLearn()){
                            tv_begin_study.setText("继续学习");
                        }else {
                            tv_begin_study.setText("开始学习");
                        }
                    }else {
                        tv_begin_study.setText("开始学习");
                    }
                    if (last!=null){
                        last_sec_id = last.getLast_sec_id();
                        last_lh_id = last.getLast_lh_id();
                        last_course_id = last.getCourse_id();
                    }
                    LogerUtil.d("TAG_PATH","last_sec_id="+last_sec_id+",last_lh_id="+last_lh_id+",last_course_id="+last_course_id);
                    if (mPathCurriculumFragment!=null){
                        mPathCurriculumFragment.setLast_sec_id(last_sec_id);
                        mPathCurriculumFragment.setLast_res_id(last_course_id);
                        mPathCurriculumFragment.setLast_hour_id(last_lh_id);
                    }else {
                        LogerUtil.d("TAG_PATH","mPathCurriculumFragment=null");
                    }
                    // Video items ("V") show their own image when a video URL object is present;
                    // any other case uses the course picture.
                    if (mWayLastBean.getLast()!=null){
                        if ("V".equals(mWayLastBean.getLast().getC_type())){
                            VideoUrl videoUrl = mWayLastBean.getLast().getVideoUrl();
                            if (videoUrl!=null){
                                ImageLoader.displayByUrl2(mActivity,
                                        videoUrl.getImage_url(), rl_last_study_bg);
                            }else {
                                ImageLoader.displayByUrl2(mActivity,
                                        HttpUtil.getImgUrl(mActivity, coursePic), rl_last_study_bg);
                            }
                        }else {
                            ImageLoader.displayByUrl2(mActivity,
                                    HttpUtil.getImgUrl(mActivity, coursePic), rl_last_study_bg);
                        }
                        if (isToBeginLearn){
                            toBegin_study();
                        }
                    }
                }else {
                    showResultErrorMessage(mWayLastBean.getResultCode(), mWayLastBean.getMessage());
                }
                return true;
            }
        }, false, "");
    }

    /**
     * Works out free, sign-up and pay flags for the course detail. With price 0, an empty order
     * status and c_status "X", isSignUp and needPay are both false and the join button shows. A
     * c_status other than "X" or "S" leaves both flags as they were.
     */
    protected void mloadData() {
        typeId = getType_id(type);

        if (mCourseDetial.getPrice() > 0) {
            isFree = false;
        } else {
            isFree = true;
        }

        String order_status = (mCourseDetial.getOrder_status());
        // A paid or approved order, or any "CLASS" type, counts as signed up with nothing to pay.
        if ("FINISH_PAID".equals(order_status) || "FINISH_APPROVED".equals(order_status) || "CLASS".equals(type)) {
            needPay = false;
            isSignUp = true;
        } else if (TextUtils.isEmpty(order_status)) {

            String status = mCourseDetial.getC_status();
            if ("X".equals(status)) {
                isSignUp = false;
                if (isFree) {
                    needPay = false;
                } else {
                    needPay = true;
                }

            } else if ("S".equals(status)) {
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
        setLastVideoInfo();
        mCourseDetial.setClass_id(class_id);
        mCourseDetial.setRoom_id(room_id);
        mCourseDetial.setType(type);
        mCourseDetial.setC_id(c_id + "");
        mCourseDetial.setPicture(coursePic);

        rb_video_list.setChecked(true);
        nowShowingPager = 3;

        // needPay overrides sign-up, so a paid course with an open order is treated as not joined.
        if (needPay) {
            isSignUp = false;
        }
        LogerUtil.d("TrainCourseDetailActivity", "isfree=" + isFree + ",isSignUp=" + isSignUp + ",needPay=" + needPay);
        updataCanLookStatus(isFree, needPay, isSignUp);
        rl_add_notes_container.setVisibility(View.GONE);
    }

    /**
     * Wires clicks and player callbacks to this activity. It dereferences views from initView and
     * initVOVPlayer, so it must run after both.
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

        // Every Vitamio callback is handled by this activity's own onPrepared, onInfo,
        // onCompletion, onSeekComplete, onError and onBufferingUpdate.
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnErrorListener(this);
    }

    @Override
    @OnClick({R.id.tv_begin_study, R.id.tv_input_discuss, R.id.bt_send})
    public void onClick(View v) {
        switch (v.getId()) {
            // Required paths, and users already signed up, fetch /way/last at once; others
            // register first, and registration success calls getLast. Either way isToBeginLearn
            // makes the response continue into toBegin_study.
            case R.id.tv_begin_study:
                isToBeginLearn = true;
                if (isRequired) {
                    getLast();
                } else {
                    if (isSignUps){
                        getLast();
                    }else {
                        getRegisterInfo();
                    }
                }
                break;
            case R.id.tv_to_join_in:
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
                KeyboardUtils.toggleKeyBoard(this);
                break;
            case R.id.bt_send:
                String input_content = et_discuss.getText().toString().trim();
                break;
            case R.id.tv_replay:
                retryPlay();
                break;
            case R.id.iv_last_close:
                ll_seek_last.setVisibility(View.GONE);
                break;
            // Seeks to the saved position, converted from seconds to ms, and shows the loading
            // mask until onSeekComplete hides it; a position of 0 leaves the player where it is.
            case R.id.tv_seek_play:
                //获取上次学习点的时间节点，载进度
                if (is_download) {
                    if (d_lastTime > 0) {
                        mVideoView.seekTo(d_lastTime * 1000);
                    }
                } else {
                    if (null != lastTrainVideo) {
                        int last_time = (int) lastTrainVideo.getLast_time();
                        if (last_time > 0) {
                            mVideoView.seekTo(last_time * 1000);
                        }
                    }
                }
                ll_seek_last.setVisibility(View.GONE);
                showVideoLoading(true, "tv_seek_play");
                break;
            // The back icon on the ended overlay uses the full exit path.
            case R.id.iv_back_pro:
                mFinish();
                break;
            case R.id.iv_paly_size:
                changeLayout(v);
                break;
            case R.id.cancel_bm:
                getQuitInfo();
                break;
            case R.id.signin:
                getSignInInfo();
                break;
            case R.id.buy_now_btn_text:
                getRegisterInfo();
                break;
        }
    }



    /**
     * Starts the item /way/last points to. Classroom ("CROOM") items go to the curriculum fragment
     * and all others open the exam web page. If the server says studying is not allowed, its
     * message (or a default) is shown instead.
     */
    private void toBegin_study() {
        if (mParamObject != null) {
            if (mWayLastBean!=null&&mWayLastBean.isCanStudy()){
                WayLastBean.WayLast wayLast = mWayLastBean.getLast();
                String obj_type = wayLast.getObj_type();
                if ("CROOM".equals(obj_type)) {
                    mPathCurriculumFragment.toBegin_study(wayLast);
                }else {
                    jumpToExamDetail(wayLast);
                }
            }else {
                if (mWayLastBean!=null){
                    ToastUtils.showToast(mContext,mWayLastBean.getMessage());
                }else {
                    ToastUtils.showToast(mContext,"暂无可学信息");
                }
            }

        }
    }

    /**
     * Offline replays the same decrypted file. Online reloads mHoursBean, the hour startVideo last
     * received, with the current indices. The resume point is whatever last_time that bean holds.
     */
    private void retryPlay() {
        if (is_download) {
            mPlayBack.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            vovPlayLocal(savePath, down_videoName);
        } else {
            if (lastTrainVideo != null) {
                mVideoPlay.setVideoInfo(mHoursBean, lastJdIndex, lastCourseIndex, lastHourIndex, isBeginStudy);
            } else {
                ToastUtils.showToast(mContext, "无法播放该视频");
            }
        }
    }


    /**
     * Signs the user up for this path through the course sign-up action, then updates the join,
     * last-study and look flags from the "success" field.
     */
    private void toSignUp() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.jsonToBean = new CourseSignUpResult();
        requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signUpCourse.action");

        requestVo.putRequestData("object_id", pathId + "");
        requestVo.putRequestData("user_id", getUser_2().getUserId() + "");
        requestVo.putRequestData("register_id", mCourseDetial.getRegister_id() + "");
        requestVo.putRequestData("name", mCourseDetial.getTitle() + "");

        getDataFromServer(requestVo, new DataCallback<CourseSignUpResult>() {
            @Override
            public boolean processData(CourseSignUpResult result) {
                if (result.requestState == SysProperty.RequestState.Success) {
                    String success = result.getSuccess();
                    if ("true".equals(success)) {
                        tv_to_join_in.setVisibility(View.GONE);
                        ToastUtils.showToast(PathDetailsActivityNew.this, "报名成功");
                        ll_last_study.setVisibility(View.VISIBLE);
                        setLastVideoInfo();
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
                        ToastUtils.showToast(PathDetailsActivityNew.this, "报名失败");
                    }
                }
                closeProgressDialog();
                return true;
            }
        }, true, course_id + "");
    }

    private void closeSortInput(View v) {
        KeyboardUtils.hideKeyBoard(this, v);
    }



    /**
     * Only requests the orientation; the layout changes happen in onConfigurationChanged.
     */
    private void setFullScreenPlay(View v) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setPortraitPlay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }


    /**
     * Leaves full screen by clearing the full-screen and no-limits window flags.
     */
    private void showStatus() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    private void hideStatus() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * Sets one height on the container, player layout, last-study panel, video view and ended
     * overlay so they stay stacked in line. Each cast matches the parent layout type of that view.
     */
    private void setPlayHeight(int currentHeight) {
        if (fl_container != null) {
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) fl_container.getLayoutParams();
            mParams.height = currentHeight;
            fl_container.setLayoutParams(mParams);
        }
        if (rl_train_player != null) {
            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) rl_train_player.getLayoutParams();
            mParams.height = currentHeight;
            rl_train_player.setLayoutParams(mParams);
        }

        if (rl_last_study_status != null) {
            FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) rl_last_study_status.getLayoutParams();
            mParams.height = currentHeight;
            rl_last_study_status.setLayoutParams(mParams);
        }
        if (mVideoView != null) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            mParams.height = currentHeight;
            mVideoView.setLayoutParams(mParams);
        }
        if (mPlayBack != null) {
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mPlayBack.getLayoutParams();
            mParams.height = currentHeight;
            mPlayBack.setLayoutParams(mParams);
        }
    }

    /**
     * Moves the controller view down by the given top margin inside its relative-layout parent.
     */
    private void setControllerLocation(View mControllerView, int topMargin) {
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mControllerView.getLayoutParams();
        mParams.topMargin = topMargin;
        mControllerView.setLayoutParams(mParams);
    }

    /**
     * 更新加载动画和遮模的状态
     */
    private void updateLoadingUI() {
        mScreenMask.setVisibility(View.GONE);
        showVideoLoading(false, "updateLoadingUI");
    }

    /**
     * @param msgid        提示信息Id
     * @param msg          提示消息
     * @param needRetry    是否需要重试
     * @param errAndFinish 是否视频异常并且退出
     */
    private void handleError(final int msgid, final String msg, final boolean needRetry, final boolean errAndFinish) {
        // Shows the error dialog on the UI thread, because player callbacks may arrive on other
        // threads. It does nothing once the activity is finishing. isError is set, which
        // saveVideoStudyTime logs when it skips an upload.
        runOnUiThread(new Runnable() {
            private CustomDialog.Builder builder;

            @Override
            public void run() {
                if (!isFinishing()) {
                    isError = true;
                    mScreenMask.setVisibility(View.GONE);
                    showVideoLoading(false, "handleError");
                    UIUtil.showDialog(PathDetailsActivityNew.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button either closes the page or, when retry
                                    // was offered, marks an error retry so the old local file is
                                    // not re-encrypted and replays. Any other button stops
                                    // playback.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            if (errAndFinish) {
                                                mFinish();
                                            } else {
                                                if (needRetry) {
                                                    isErrorPlay = true;
                                                    retryPlay();//重播
                                                }
                                                dialog.dismiss();
                                            }
                                            break;
                                        default:
                                            if (mVideoView != null) {
                                                mVideoView.stopPlayback();//终止视频屏播放
                                            }
                                            break;
                                    }

                                }
                            }, R.string.alert_title_hint, msg,
                            needRetry ? R.string.btn_retry : R.string.btn_confirm,
                            needRetry ? R.string.btn_cancel : -1, -1, false);
                }
            }
        });

    }

    /**
     * 播放
     *
     * @param video_url
     * @param isNew
     */
    private void playByNetWork(final String video_url, boolean isNew) {
        // Network type 1 plays at once. Type 2 asks first unless the "rule_enableMobilePlay"
        // preference or this session's earlier consent allows it. Any other type starts nothing.
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
        if (TrainNetUtils.getNetWorkType(this) == 1) {
            /*在线播放视频*/
            vovPlayOnLine(video_url);//直接播放视频
        } else if (TrainNetUtils.getNetWorkType(this) == 2) {
            if (!mobile_flag && !MyApplication.isMobilePlay) {
                final MaterialDialog loginOutDialog = new MaterialDialog(this);
                loginOutDialog.setTitle("提示");
                loginOutDialog.setMessage("当前为移动网络，观看视频会消耗较多流量。确定要观看吗？");
                loginOutDialog.setPositiveButton("确定", new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        loginOutDialog.dismiss();
                        // Consent is stored on the application object, so later videos in the same
                        // process skip the prompt.
                        MyApplication.isMobilePlay = true;
                        vovPlayOnLine(video_url);
                    }
                });
                loginOutDialog.setNegativeButton("取消", new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        // Declining shows the ended overlay with its retry label instead of the
                        // player and tells the curriculum fragment the video was cancelled.
                        loginOutDialog.dismiss();
                        showVideoLoading(false, "playByNetWork");
                        mPlayBack.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                        if (mPathCurriculumFragment != null) {
                            mPathCurriculumFragment.setIsVideoCancle(isVideoCancle);
                        }
                    }
                });
                loginOutDialog.setCanceledOnTouchOutside(false);
                loginOutDialog.show();
            } else {
                vovPlayOnLine(video_url);
            }
        }
    }

    /**
     * Reads the launch bundle. In offline mode it builds downPlayVideo from bundle fields and
     * starts local playback in landscape; otherwise it sizes the player for portrait. Called from
     * initView and again by onNewIntent for a different intent.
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
                course_id = bundle.getLong("course_id");
                c_id = bundle.getInt("c_id");
                class_id = bundle.getString("class_id");
                String pathName = bundle.getString("pathName");
                title_tv.setText(pathName);
                title_tv.setVisibility(View.VISIBLE);
                if ("CLASS".equals(type)) {
                    room_id = bundle.getInt("room_id");
                    class_id = bundle.getString("class_id");
                }
                if (is_download) {
                    // 离线播放视频
                    needAutoPlay = true;
                    down_hourId = bundle.getString("hourId");
                    down_videoName = bundle.getString("videoName");
                    down_objectId = bundle.getString("objectId");
                    fl_on = bundle.getString("fl_on");
                    if (TextUtils.isEmpty(down_objectId)) {
                        down_objectId = "0";
                    }
                    down_ua_status = bundle.getString("ua_status");
                    down_cwId = bundle.getInt("cw_id");
                    d_lastTime = bundle.getLong("lastTime");
                    pathId = bundle.getString("class_id");
                    typeId = "PATH_" + pathId;
                    tv_to_join_in.setVisibility(View.GONE);
                    downPlayVideo = new TrainVideo();
                    // Both ids go through Integer.parseInt, so the bundle's hour and class ids
                    // must be numeric strings.
                    downPlayVideo.setId(Integer.parseInt(down_hourId));
                    downPlayVideo.setObject_id(Integer.parseInt(class_id));
                    downPlayVideo.setTitle(down_videoName);
                    downPlayVideo.setUserId(userId);
                    downPlayVideo.setIsUpdata(false);//是否更新过
                    downPlayVideo.setCourse_name("");
                    downPlayVideo.setC_id(c_id + "");
                    downPlayVideo.setUa_status(down_ua_status);
                    downPlayVideo.setCw_id(down_cwId);
                    downPlayVideo.setTypeId(typeId);
                    downPlayVideo.setLast_time(d_lastTime);//最后一次的学习状态
                    downPlayVideo.setFl_on(fl_on);
                    // The stored go_num of this hour is carried over into the new record.
                    int go_num = offlineStudyStatusDao.getGoNumByHourId(down_hourId, userId);
                    downPlayVideo.setGo_num(go_num);
                } else {
                    setPlayHeight(playerHeight);
                }

                // Offline playback needs the player SDK; without it the page falls back to online
                // mode.
                if (is_download && MyApplication.isSDKInit) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    bottom_layout.setVisibility(View.GONE);
                    rl_train_player.setVisibility(View.VISIBLE);
                    rl_last_study_status.setVisibility(View.GONE);
                    mPlayBack.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    savePath = bundle.getString("savePath");
                    LogerUtil.d("TrainCourseDetailActivity", "Download savePath=" + savePath);
                    vovPlayLocal(savePath, down_videoName);
                } else {
                    is_download = false;
                    pictureUrl = bundle.getString("pictureUrl");
                }
            }
        }

    }


    /**
     * Routes touches on the video to the gesture detector, which sets gestureType and
     * seekPosition. On touch-up a tap toggles the controller and a horizontal drag seeks if
     * allowed. The parent is told not to intercept, so the appbar and pager do not take the drag.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void handleGesture() {
        mGestureListener = new MyGestureListener(PathDetailsActivityNew.this);
        mGestureDetector = new GestureDetector(PathDetailsActivityNew.this, mGestureListener);

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogerUtil.d("TrainCourseDetailActivity", "OnClickListener------------------");
                clickVideo();
            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogerUtil.d("TrainCourseDetailActivity", "OnTouchListener");
                closeSortInput(v);
                mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
                mGestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    // -1 means no drag passed the 10-pixel threshold, so the touch counts as a
                    // tap.
                    if (gestureType == -1) {
                        clickVideo();
                    } else if (gestureType == 1) {// 处理拖动
                        if ("O".equals(pg_on)) {//后台设置为O时，任何类型的视频都可以拖动
                            canSeekTo = true;
                        }
                        // Seek rules: free seeking seeks to any target, backward drags are
                        // allowed, and forward drags seek only when the gesture stayed inside the
                        // reached range. A target of 0 becomes 1 before seeking.
                        if (canSeekTo) {//可以拖动进度条
                            if (isContinuePlay) {
                                isContinuePlay = false;
                            }
                            if (mVideoLoading != null) {
                                showVideoLoading(!isVideoFirstPlay ? true : false, "onTouch");
                            }
                            ll_seek_last.setVisibility(View.GONE);
                            playerProxy.seekto(seekPosition);
                        } else if (isLeftSeek) {//向后拖动不一定可以，但向前可以直接拖动
                            if (isContinuePlay) {
                                isContinuePlay = false;
                            }
                            if (mVideoLoading != null) {
                                LogerUtil.d("TrainCourseDetailActivity", "handleGesture showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                                showVideoLoading(!isVideoFirstPlay ? true : false, "onTouch");
                            }
                            ll_seek_last.setVisibility(View.GONE);
                            if (seekPosition <= 0) {
                                seekPosition = 1;
                            }
                            playerProxy.seekto(seekPosition);
                        } else {
                            LogerUtil.d("TAG_SEEK", "handleGesture isRightCanSeek =" + isRightCanSeek + ",seekPosition=" + seekPosition);
                            if (isRightCanSeek) {
                                if (isContinuePlay) {
                                    isContinuePlay = false;
                                }
                                if (mVideoLoading != null) {
                                    LogerUtil.d("TrainCourseDetailActivity", "handleGesture showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                                    showVideoLoading(!isVideoFirstPlay ? true : false, "onTouch");
                                }
                                ll_seek_last.setVisibility(View.GONE);
                                if (seekPosition <= 0) {
                                    seekPosition = 1;
                                }
                                playerProxy.seekto(seekPosition);//修改播放进度
                            }
                        }
                    }
                    // 隐藏滑动时显示的手势信息布局
                    mGestureProgressGroup.setVisibility(View.GONE);
                    mGestureVolumnGroup.setVisibility(View.GONE);
                }
                return true;
            }

        });
    }

    /**
     * 视频准备好了，进行播放
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        LogerUtil.d("TAG_THREAD", "onPrepared thread name=" + Thread.currentThread().toString());
        mVideoView.requestLayout();
        mVideoView.invalidate();
        mp.setDisplay(mVideoView.getHolder());
        LogerUtil.d("TrainCourseDetailActivity", "onPrepared  mp.start();");
        mp.start();
        isVideoPlayPause = false;
        isPlayCompleted = false;
        initSaveStudyStartTime();
        requestAudioRequest(getApplicationContext());
        mp.setUseCache(true);
        LogerUtil.d("TrainCourseDetailActivity", "onPrepared needAutoPlay=" + needAutoPlay);
        // The watermark starts only if it is not already animating. The animation is built after
        // layout so the label's measured size bounds the random targets. The listener removes
        // itself so it runs once.
        if ("Y".equals(fl_on)&& !isShow) {
            userNameView.setVisibility(View.VISIBLE);
            canShow = true;
            final ViewTreeObserver vto = userNameView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int width = userNameView.getWidth();//获取到了width
                    int height = userNameView.getHeight();//获取到了height
                    userNameView.startAnimation(createTranslateAnimation(width, height));
                    vto.removeOnGlobalLayoutListener(this);
                }
            });

        }
        // In full screen the aspect ratio is applied again for the new video size.
        if (isFullScreenPlay) {
            setVideoViewRatio();
        }
        LogerUtil.d("TrainCourseDetailActivity", "onPrepared");
        mVideoPlayState.setText("");
        // Message TIMER_HANDLER_SHOW_PROGRESS drives progress updates for every playback. Offline playback skips message
        // BEGIN_SAVE_VIDEO_STUDY_TIME, so the two-minute autosave noted in the log runs only for online videos.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
        }
        if (mHandler != null && !is_download) {
            LogerUtil.d("TAG_SAVE", "onPrepared 开启2分钟自动保存");
            mHandler.sendEmptyMessage(BEGIN_SAVE_VIDEO_STUDY_TIME);
        }
        // Offline resume: a stored position equal to the full length restarts from 0. One package
        // build shows the banner and starts at one second; other builds seek straight to the saved
        // second.
        if (is_download) {
            if (d_lastTime > 0) {
                LogerUtil.d("TAG_SAVE", "Duration()=" + mVideoView.getDuration() / 1000);
                if (d_lastTime == mVideoView.getDuration() / 1000) {
                    d_lastTime = 0;
                }
                if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
                    ll_seek_last.setVisibility(View.VISIBLE);
                    tv_last_time.setText("上一次学习到" + DateFormatUtil.formatTime((int) d_lastTime));
                    mp.seekTo((long) 1000);
                } else {
                    ll_seek_last.setVisibility(View.GONE);
                    mp.seekTo(d_lastTime * 1000);
                }
            } else {
                ll_seek_last.setVisibility(View.GONE);
            }
        } else {
            // Online resume: zero or negative becomes 1, and a position within 5 seconds of the
            // end also restarts at 1. With a 600 s total and 597 stored, the gap is 3, so play
            // starts at 1 s. The banner shows only for a real resume point.
            if (lastTrainVideo != null) {
                int lastTime = (int) lastTrainVideo.getLast_time();
                LogerUtil.d("TAG_SAVE", "lastTime=" + lastTime + ",name=" + lastTrainVideo.getTitle());
                if (lastTime <= 0) {
                    lastTime = 1;
                }
                long videoTotalTime = getVideoTotalTime(lastTrainVideo);
                LogerUtil.d("TAG_SAVE", "Duration()=" + videoTotalTime);
                //纠正最后5秒上次播放时间
                int d_time = (int) (videoTotalTime - lastTime);
                if (d_time >= 0 && d_time <= 5) {
                    lastTime = 1;
                }
                if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")) {
                    if (lastTime != 0 && lastTime != 1) {
                        ll_seek_last.setVisibility(View.VISIBLE);
                        tv_last_time.setText("上一次学习到" + DateFormatUtil.formatTime(lastTime));
                        mp.seekTo((long) 1000);
                    } else {
                        ll_seek_last.setVisibility(View.GONE);
                    }
                } else {
                    ll_seek_last.setVisibility(View.GONE);
                    mp.seekTo(lastTime * 1000);
                }
            }
        }
        mp.setPlaybackSpeed(1.0f);
        Message msg = mHandler.obtainMessage();
        msg.what = HIDE_LAST_STUDY_VIEW;
        if (is_download) {
            msg.obj = Integer.parseInt(down_hourId);
        } else {
            if (lastTrainVideo != null) {
                msg.obj = lastTrainVideo.getId();
            }
        }
        LogerUtil.d("TrainCourseDetailActivity", "video id=" + msg.obj);
        // Message HIDE_LAST_STUDY_VIEW fires 8 seconds after preparing and carries the hour id. For online play
        // without lastTrainVideo, obj stays null.
        mHandler.sendMessageDelayed(msg, 8000);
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
                clickVideo();//自动点击播放按钮，开始播放
            }
        }
        // Seek permission: pg_on "O" allows free seeking; otherwise only hours already marked "C"
        // may seek freely, and the controller's seek bar is enabled to match.
        if ("O".equals(pg_on)) {
            canSeekTo = true;
        } else {
            if (is_download) {
                if (mController != null) {
                    if ("C".equalsIgnoreCase(down_ua_status)) {
                        mController.updateSeekbarEnable(true);
                        canSeekTo = true;
                    } else {
                        mController.updateSeekbarEnable(false);
                        canSeekTo = false;
                    }
                }
            } else {
                if (lastTrainVideo != null) {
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
        }
        LogerUtil.d("TrainCourseDetailActivity", "onPrepared pg_on=" + pg_on + ",canSeekTo=" + canSeekTo);
        long videoTotalTime = 0;
        if (mVideoView != null) {
            if (lastTrainVideo != null) {
                videoTotalTime = getVideoTotalTime(lastTrainVideo);
                LogerUtil.d("TrainCourseDetailActivity", "onPrepared   Duration=" + videoTotalTime);
            }
        }
        // Resets the controller for the prepared source: playing state, seek enable, reachable
        // progress 1 and progress 1 of the bean's total.
        if (mController != null) {
            SeekBar seekProgress = mController.getSeekProgress();
            long canSeekProgress = mController.getCanSeekProgress();
            LogerUtil.d("TAG_SECOND", "onPrepared  初始化前canSeekProgress=" + canSeekProgress);
            if (seekProgress != null) {
                int secondaryProgress = seekProgress.getSecondaryProgress();
                LogerUtil.d("TAG_SECOND", "onPrepared SeekBar 初始化前secondaryProgress=" + secondaryProgress);
            }
            mController.updatePlaypauseState(true);//更新播放暂停状态
            mController.updateSeekbarEnable(canSeekTo);//更新进度条是否可以拖动
            mController.setCanSeekProgress(1);
            mCanSeekProgress = 1;
            mController.setProgress(1, videoTotalTime, 0);//初始化进度条
            mController.needInitSeek();
            LogerUtil.d("TAG_SECOND", "onPrepared  初始化后 canSeekProgress=" + canSeekProgress);
            if (seekProgress != null) {
                int secondaryProgress = seekProgress.getSecondaryProgress();
                LogerUtil.d("TAG_SECOND", "onPrepared SeekBar  初始化后 secondaryProgress=" + secondaryProgress);
            }
        }
    }

    /**
     * 初始化开始保存时间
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
     * 设置视频显示比例
     */
    private void setVideoViewRatio() {
        // Portrait-shaped videos use their own width-to-height ratio rounded to two places in
        // landscape, and 0.3 in portrait. 720x1280 gives 0.5625, Math.round(56.25) = 56, so 0.56.
        // Landscape-shaped videos zoom at 16/9 rounded to 1.78.
        int videoWidth = mVideoView.getVideoWidth();
        int videoHeight = mVideoView.getVideoHeight();
        if (videoHeight != 0) {
            LogerUtil.d("VideoRadios", "screenWidth=" + screenWidth + "videoHeight=" + playerHeight);
            LogerUtil.d("VideoRadios", "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
            if (videoWidth < videoHeight) {//纵向视频
                float heightRatio = playerHeight / (float) videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  heightRatio=" + heightRatio);
                float ratioI = (float) videoWidth / videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + ratioI);
                float ratioJ = (float) (Math.round(ratioI * 100) / 100.0);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + ratioJ);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, ratioJ);
                } else {
                    mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0.3f);
                }
            } else {//横向视频
                float ratioI = (float) 16 / 9;
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + ratioI);
                float ratioJ = (float) (Math.round(ratioI * 100) / 100.0);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + ratioJ);
                mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM, ratioJ);
            }
        }
    }

    /**
     * Any info event that arrives while playing hides the mask. Buffering start resets the error
     * count and blocks play/pause taps until buffering end. Download-rate events show extra as K/S
     * for network playback.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        String msgWhat = getWhatStatus(what, extra);
        LogerUtil.d("TrainCourseDetailActivity", "msgWhat=" + msgWhat);
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
                showVideoLoading(false, "onInfo");
            }
        }
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                errorCount = 0;
                isBuffering = true;
                if (mVideoView != null) {
                    // The mask is not shown for a buffering start while isVideoFirstPlay is set.
                    if (isVideoFirstPlay) {
                        showVideoLoading(false, "MEDIA_INFO_BUFFERING_START");
                    } else {
                        showVideoLoading(true, "MEDIA_INFO_BUFFERING_START");
                    }
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                isBuffering = false;
                if (mVideoView != null) {
                    mVideoPrecentView.setText("");
                    showVideoLoading(false, "MEDIA_INFO_BUFFERING_END");
                }
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                if (is_download || isPlayLocal) {
                    mVideoPlayState.setText("");
                } else {
                    mVideoPlayState.setText(extra + "K/S");
                }
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        if (mVideoView != null) {
            if (!needAutoPlay) {
            }
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        LogerUtil.d("TrainCourseDetailActivity", "视频播放完成");
        canShow = false;
        showVideoLoading(false, "onCompletion");
        userNameView.clearAnimation();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
        }
        mPlayBack.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.INVISIBLE);
        if (mController != null && mController.isShowing()) {
            mController.updatefinshTime();
            mController.updatePlaypauseState(false);//更新播放暂停状态
        }
        // The offline position jumps to the total, so a later open of this file restarts from 0 in
        // onPrepared.
        if (is_download) {
            courseHourStatusDao.upDataCourseHourStatus(down_hourId, typeId, Integer.parseInt(down_objectId),
                    0, "C", userId, down_cwId);
            if (downPlayVideo != null) {
                downPlayVideo.setUa_status("C");
                long last_time = downPlayVideo.getLast_time();
                long totalTime = downPlayVideo.getTotalTime();
                LogerUtil.d("TAG_SAVE", "视频播放完成 last_time=" + last_time + ",d_lastTime=" + d_lastTime + ",totalTime=" + totalTime);
                downPlayVideo.setLast_time(totalTime);
                d_lastTime = totalTime;
                downPlayVideo.setD_time(initDownPlayStudyTime());
            }
            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
            encryVideo(down_hourId, MD5Util.str2Md5(down_videoName));
            if (downPlayVideo != null) {
                long current_time = downPlayVideo.getCurrent_time();
                long duration = downPlayVideo.getTotalTime();
                // Offline: within 3 seconds of the end the page closes; a zero total or an earlier
                // stop replays from the current second.
                if (duration != 0) {
                    if (duration - current_time <= 3) {
                        myFinish(true);
                    } else {
                        d_lastTime = current_time;
                        retryPlay();
                    }
                } else {
                    d_lastTime = current_time;
                    retryPlay();
                }
            }
        } else {
            if (lastTrainVideo != null) {
                if (isPlayLocal && !lastTrainVideo.isEncry()) {
                    encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()));
                    lastTrainVideo.setIsEncry(true);
                }
                if (mHandler != null) {
                    LogerUtil.d("TAG_SAVE", "视频播放完成 取消2分钟自动保存");
                    mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
                }
                LogerUtil.d("TAG_SAVE", "视频播放完成保存 name=" + lastTrainVideo.getTitle() + "lastTime=" +
                        lastTrainVideo.getCurrent_time() + "ua_status=" + lastTrainVideo.getUa_status());
                // The flag is set before the save so saveVideoStudyTime sends "C" with the full
                // length, and later switch, pause and exit paths skip a repeat save.
                isPlayCompleted = true;
                saveVideoStudyTime(lastTrainVideo, "视频播放完成保存", lastJdIndex, lastCourseIndex, lastHourIndex);
                LogerUtil.d("tag_playnext", "------------------------------开始自动播放-----------------------------------");
                long current_time = lastTrainVideo.getCurrent_time();// 长整形数据对比
                long duration = getVideoTotalTime(lastTrainVideo);
                // Total 300 and current 299 differ by 1 (≤ 3), so the next hour plays. Outside
                // begin-study mode the hour index is advanced first, and the fragment resolves the
                // indices.
                if (duration != 0) {
                    if (duration - current_time <= 3) {
                        if (!isBeginStudy) {
                            lastHourIndex = lastHourIndex + 1;
                        }
                        mPathCurriculumFragment.toPlayNext(lastJdIndex, lastCourseIndex, lastHourIndex, isBeginStudy);
                    } else {
                        lastTrainVideo.setLast_time(current_time);
                        retryPlay();
                    }
                } else {
                    lastTrainVideo.setLast_time(current_time);
                    retryPlay();
                }

            }

        }
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        LogerUtil.d("TrainCourseDetailActivity", "onSeekComplete");
        if (rl_last_study_bg.getVisibility() != View.GONE){
            rl_last_study_bg.setVisibility(View.GONE);
            if (rl_train_player.getVisibility() != View.VISIBLE){
                rl_train_player.setVisibility(View.VISIBLE);
            }
        }
        showVideoLoading(false, "onSeekComplete");
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorCount++;
                LogerUtil.d("TrainCourseDetailActivity", "errorCount=" + errorCount);
                if (errorCount < 4) {
                    retryPlay();
                } else {
                    String errormsg = getErrorMsg(what, extra);
                    errorCount = 0;
                    mVideoView.stopPlayback();
                    handleError(0, "播放失败，请稍后重试 +\r\n" + errormsg, true, false);
                }
            }
        });
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String msg = s.toString();
        boolean containsEmoji = EmojiUtil.containsEmoji(msg);
        LogerUtil.d("TrainCourseDetailActivity", "msg=" + msg + ",containsEmoji=" + containsEmoji);
        if (containsEmoji) {
            ToastUtils.showToast(this, "暂不支持表情输入");
            msg = EmojiUtil.filterEmoji(msg);
            LogerUtil.d("TrainCourseDetailActivity", "msg2=" + msg);
            et_discuss.setText(msg);
            et_discuss.setSelection(msg.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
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
     * Creates the controller the first time, in offline, live or online mode; that mode then stays
     * for the controller's lifetime. Each call refreshes the title, shows the controller with this
     * activity's proxy if hidden, and syncs the play icon and back button.
     */
    private void clickVideo() {
        if (mController == null) {
            if (is_download) {
                mController = new TrainControllerPopWindow(PathDetailsActivityNew.this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_OFFLINE);
                isPlayLocal = true;
            } else if (isLive) { // 直播
                mController = new TrainControllerPopWindow(PathDetailsActivityNew.this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_LIVE);
            } else {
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
            mController.setAnchorView(ll_status_bar);
            mController.setPlayControlProxy(playerProxy);
            if (!TextUtils.isEmpty(pictureUrl)) {
                mController.setCourse_picUrl(pictureUrl);
            }

            if (mCourseDetial != null) {
                mController.setCourse_name(mCourseDetial.getName());
            }
            mController.show();
        }
        if (mController != null) {
            if (mVideoView != null) {
                mController.updatePlaypauseState(mVideoView.isPlaying());
            }
            if (isFullScreenPlay) {
                mController.setBackViewVisibility(View.VISIBLE);
            } else {
                mController.setBackViewVisibility(View.GONE);
            }
        }
    }

    /**
     * A new, different intent replaces the current one and is parsed again without autoplay; the
     * same intent is only logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!IntentUtil.isEqualIntent(intent, getIntent())) {
            setIntent(intent);
            needAutoPlay = false;
            handleIntent();
        } else {
            LogerUtil.w("TrainCourseDetailActivity", "onNewIntent, same intent or null intent");
        }
        LogerUtil.d("TrainCourseDetailActivity", "onNewIntent, end");

    }

    /**
     * Saves the session when leaving, unless completion, Home or exit already saved it. It
     * remembers in needAutoPlay whether video was playing, pauses the player and stops the
     * progress loop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogerUtil.d("TAG_SAVE", "onPause");

        if (!isPlayCompleted) {
            if (mHandler != null) {
                LogerUtil.d("TAG_SAVE", "页面onPause 取消2分钟自动保存");
                mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
            }
            if (lastTrainVideo != null && !isHomePasue && !isGoBack && mVideoView != null) {
                showVideoLoading(false, "onPause");
                saveVideoStudyTime(lastTrainVideo, "页面onPause", lastJdIndex,
                        lastCourseIndex,
                        lastHourIndex);
            }
        } else {
            LogerUtil.d("TAG_SAVE", "该视频在完成后已保存过，onPause 不在保存");
        }
        if (mVideoView != null) {
            needAutoPlay = mVideoView.isPlaying();
            LogerUtil.d("TrainCourseDetailActivity", "onPause needAutoPlay=" + needAutoPlay);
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
        LogerUtil.d("TrainCourseDetailActivity", "onStop");
        abandonAudioFocus();
    }

    /**
     * Hides the mask, re-arms autoplay after Home in offline mode, clears the Home flag, restarts
     * the progress loop and takes audio focus again if video is already playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogerUtil.d("TAG_SAVE", "onResume");
        showVideoLoading(false, "onResume");
        if (isToWebView) {
            if (mVideoView != null && !needAutoPlay) {

            }
        }
        if (isHomePasue && is_download) {
            if (mVideoView != null) {
                needAutoPlay = true;
            }
        }
        isHomePasue = false;
        if (mVideoView != null) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
            }

        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            requestAudioRequest(getApplicationContext());
        }
    }

    /**
     * Undoes setLayout and the controller. It unregisters the receiver, releases the controller,
     * removes the download listener tags and stops the player.
     */
    @Override
    protected void onDestroy() {
        LogerUtil.d("TrainCourseDetailActivity", "onDestroy");
        unregisterReceiver(mNetReceiver);
        if (mController != null) {
            mController.release();
            mController = null;
        }

        DownLoadManager.getInstance().removeDownLoadListener("PathChapterHourAdapterNew");
        DownLoadManager.getInstance().removeDownLoadListener("public");
        mVideoView.stopPlayback();
        super.onDestroy();
        isBackgroud = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On volume keys the overlay shows the level read before super handles the key; max 15 and
        // current 7 give 7*100/15 = 46%.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);
            if (current == 0) {
                mVolumnIconImg.setImageResource(R.drawable.player_silence);
                mVolumnPercentTxt.setText("0%");
            } else {
                mVolumnIconImg.setImageResource(R.drawable.player_volume);
                mVolumnPercentTxt.setText(String.format("%d%s", (current * 100 / mMaxVolume), "%"));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Drops audio focus with the same cached listener used to request it, and clears the flag so
     * the next play can request again.
     */
    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= 8 && mAm != null) {
            isAudioReauest = false;
            mAm.abandonAudioFocus(getAudioFocusChangeListener());
            if (mOnAudioFocusChangeListener != null) {
                LogerUtil.d("TrainCourseDetailActivity", "abandonAudioFocus");
            }
        }
    }

    /**
     * Created once and reused, because the focus request and the abandon call must pass the same
     * listener; focus changes are only logged.
     */
    public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
        if (mOnAudioFocusChangeListener == null) {
            mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        LogerUtil.d("TrainCourseDetailActivity", "AUDIOFOCUS_LOSS_TRANSIENT");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        LogerUtil.d("TrainCourseDetailActivity", "AUDIOFOCUS_LOSS");
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        LogerUtil.d("TrainCourseDetailActivity", "AUDIOFOCUS_GAIN");
                    }
                }
            };
        }
        return mOnAudioFocusChangeListener;
    }

    /**
     * Requests music-stream focus once until abandonAudioFocus clears the flag.
     */
    public void requestAudioRequest(Context context) {
        if (!isAudioReauest) {
            if (Build.VERSION.SDK_INT >= 8) {
                boolean musicActive = getAudioManager(context).isMusicActive();
                LogerUtil.d("TrainCourseDetailActivity", "requestAudioRequest  musicActive=" + musicActive);
                isAudioReauest = true;
                // audiofocus
                getAudioManager(context).requestAudioFocus(getAudioFocusChangeListener(),
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }

    }

    /**
     * Caches the system audio service on first use; the gesture listener and key handler share it.
     */
    public AudioManager getAudioManager(Context context) {
        if (mAm == null) {
            mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAm;
    }

    @Override
    public void onBackPressed() {
        LogerUtil.d("TrainCourseDetailActivity", "onBackPressed");

        // A throwaway view is enough for hiding the keyboard on the way out.
        goBack(new View(this));
    }

    /**
     * Exit path. Offline it re-encrypts the file, records study time and position in the local
     * DAOs, then finishes. In full screen it only returns to portrait. Online it re-encrypts a
     * local file, stops the player, saves unless completion already did, and marks isGoBack before
     * finishing.
     */
    public void mFinish() {
        LogerUtil.d("TrainCourseDetailActivity",
                "mFinish is_download=" + is_download + ",isFullScreenPlay=" + isFullScreenPlay);

        if (mController != null) {
            mController.dismiss();
        }

        if (is_download) {
            encryVideo(down_hourId, MD5Util.str2Md5(down_videoName));
            downPlayVideo.setD_time(initDownPlayStudyTime());
            if (mVideoView != null) {
                long currentPosition = mVideoView.getCurrentPosition();
                downPlayVideo.setLast_time(currentPosition / 1000);
                mVideoView.stopPlayback();
                courseHourStatusDao.upDataCourseHourStatus(down_hourId, currentPosition / 1000, userId);
            }

            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
            myFinish(true);
        } else if (isFullScreenPlay) {
            setPortraitPlay();
        } else {

            if (lastTrainVideo != null) {
                if (isPlayLocal && !lastTrainVideo.isEncry()) {
                    encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()));
                    lastTrainVideo.setIsEncry(true);
                }

                if (mVideoView != null) {
                    // Playback stops before the save below. If the stopped player reports position
                    // 0, saveVideoStudyTime uses the bean's current_time kept up to date by
                    // setProgress.
                    mVideoView.stopPlayback();
                }

                if (!isPlayCompleted) {
                    if (mHandler != null) {
                        LogerUtil.d("TAG_SAVE", "退出课程 取消2分钟自动保存");
                        mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
                    }
                    saveVideoStudyTime(lastTrainVideo, "退出课程",
                            lastJdIndex, lastCourseIndex,
                            lastHourIndex);
                } else {
                    isPlayCompleted = false;
                    LogerUtil.d("TAG_SAVE", "上一个视频在播放完成已经保存过了");
                }
            }
            isGoBack = true;
            myFinish(true);
        }
    }

    /**
     * Only a completed download has a file to encrypt. The saved file is encrypted into the
     * encryption folder under the given name, an MD5 of the title at every call site, and the
     * result is only logged.
     */
    private void encryVideo(String hourId, String videoName) {
        DownLoadInfo lastInfo = cacheCourseDao.getInfoByHourId(hourId, userId);
        if (lastInfo != null && lastInfo.isCompleted()) {
            String lastSavePath = lastInfo.getSavePath();
            File encryFile = new File(DownLoadFileHelper.encryPath,
                    videoName);
            boolean isEncry = TrainFileUtils.encryVideo(new File(lastSavePath), encryFile);
            LogerUtil.d("TrainCourseDetailActivity", "lastVideo isEncry=" + isEncry);
        }
    }

    private void toBack() {

    }

    /**
     * Hides the keyboard for the given view, then uses the exit path.
     */
    private void goBack(View v) {
        LogerUtil.d("TrainCourseDetailActivity", "goBack");
        closeSortInput(v);
        mFinish();

    }


    /**
     * Empty URLs show a retryable error. Otherwise the path is set on a new thread, so opening the
     * stream does not block the UI thread, and onPrepared continues when the source is ready.
     */
    private void vovPlayOnLine(final String videoUrl) {
        showVideoLoading(false, "vovPlayOnLine");
        mPlayBack.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(videoUrl)) {
            handleError(0, "视频地址为空", true, false);
        } else {
            if (mVideoView != null) {
                mVideoView.setBufferSize(1024);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.setVideoPath(videoUrl);
                    }
                }).start();

            }
        }

    }

    /**
     * The downloaded file is decrypted from the encryption folder (named by the title's MD5)
     * before playback. On success the bean is marked unencrypted, so switch, completion or exit
     * re-encrypts it. A failure shows a toast and plays nothing.
     */
    private void vovPlayLocal(final String savePath, String videoName) {
        showVideoLoading(false, "vovPlayLocal");
        mPlayBack.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(savePath)) {
            handleError(0, "视频地址为空", false, true);
        } else {
            File videoFile = new File(savePath);
            File encryFile = new File(DownLoadFileHelper.encryPath,
                    MD5Util.str2Md5(videoName));
            if (TrainFileUtils.decryVideo(videoFile, encryFile)) {
                if (lastTrainVideo != null) {
                    lastTrainVideo.setIsEncry(false);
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
                ToastUtils.showToast(PathDetailsActivityNew.this, "视频解码失败");
            }
        }

    }


    /**
     * Sets a live stream path directly on the calling thread and shows a status text; an empty URL
     * closes the page after the dialog.
     */
    private void vovPlayLive(String videoUrl) {

        if (TextUtils.isEmpty(videoUrl)) {
            handleError(0, "视频地址为空", false, true);
        } else {
            if (mVideoView != null) {
                mVideoView.setVideoPath(videoUrl);
                mVideoView.requestFocus();
                mVideoPlayState.setText("正在获取直播地址");
            }
        }

    }

    @Override
    public void onVisibleStateChange(boolean visible, View mControllerBar, View mControllerTitle) {
    }

    /**
     * Recomputes the aspect ratio and hides the controller; the next tap rebuilds it through
     * clickVideo. Landscape hides bottom bars, keyboard and status bar and sizes the player from
     * ScreenWidth. Portrait restores them and returns to the 16:9 height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;

        setVideoViewRatio();
        if (mController != null) {
            mController.dismiss();
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_LANDSCAPE");
            bottom_layout.setVisibility(View.GONE);
            add_topic.setVisibility(View.GONE);
            isFullScreenPlay = true;
            if (mController != null) {
                mController.setFullScreenPlay(true);
            }
            ll_send_message.setVisibility(View.GONE);
            rl_add_notes_container.setVisibility(View.GONE);
            closeSortInput(new View(this));
            hideStatus();

            title_tv.setVisibility(View.INVISIBLE);

            setPlayHeight((int) MyApplication.ScreenWidth);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_PORTRAIT,playerHeight=" + playerHeight);
            isFullScreenPlay = false;
            if (mController != null) {
                mController.setFullScreenPlay(false);
            }

            showStatus();
            // Required paths keep the bottom bar hidden in portrait too.
            if (!isRequired)
                bottom_layout.setVisibility(View.VISIBLE);
            if (viewPagerPos == 2) {
                add_topic.setVisibility(View.VISIBLE);
            } else {
                add_topic.setVisibility(View.GONE);
            }

            setPlayHeight(playerHeight);
        }

    }//当前视频播放到的时间点位置


    /**
     * @detail 保存初始状态、保存最后一次进度、保存本次观看的视频id、保存本次学习时长
     */
    protected void saveVideoStudyTime(PathClassBean.ResBean.HourViewsBean lastTrainVideo,String TAG,int lastJdIndex,int lastCourseIndex,int lastHourIndex) {
        long videoTotal = getVideoTotalTime(lastTrainVideo);//视频时长
        LogerUtil.d("TAG_SAVE","---------------------------- saveVideoStudyTime start----------------------------");
        LogerUtil.d("TAG_SAVE"," 视频总时长 videoTotal="+videoTotal);
        if (lastTrainVideo!=null){
            LogerUtil.d("TAG_SAVE",TAG+",当前播放进度Current_time="+lastTrainVideo.getCurrent_time());
        }
        long currentPosition =0 ;//当前播放的时间点
        if (mVideoView!=null){
            // The player is asked first; 0 falls back to the bean's current_time, which
            // setProgress and seeks keep updated.
            currentPosition =mVideoView.getCurrentPosition() / 1000;
            if (currentPosition==0 && lastTrainVideo!=null){
                currentPosition =lastTrainVideo.getCurrent_time() ;
                LogerUtil.d("TAG_SAVE",TAG+",lastTrainVideo  当前播放进度currentPosition="+currentPosition);
            }
        }
        LogerUtil.d("TAG_SAVE",TAG+",当前播放进度currentPosition="+currentPosition) ;//当前视频播放的时间点
        //1 更新学习的时长等
        updataStudyTime();

        //2 判断视频播放的进度 上次学习到的进度和本次播放的时间差
        //定义这次播放的的状态
        String status ="";
        //2 更新列表数据
        isSliding(true);
        if (lastTrainVideo == null) {
            LogerUtil.d("TAG_SAVE","lastTrainVideo==null");
        }else {
            // 0 and 1 are placeholders for "start", so they do not overwrite a real stored
            // position.
            if (currentPosition != 0&& currentPosition!=1) {
                lastTrainVideo.setCurrent_time(currentPosition);
                lastTrainVideo.setLast_time(currentPosition);
            }
            current_time = lastTrainVideo.getCurrent_time();//本次学习进度
            status = lastTrainVideo.getUa_status();//学习状态
            title = lastTrainVideo.getTitle();//标题
        }
        LogerUtil.d("TAG_SAVE",TAG+" name="+title+"，准备传送的本次学习进度 current_time="+current_time +",初始状态 ,ua_status="+status);

        // Milliseconds become seconds, rounding up only above 800 ms: 65,850 gives 66 and 65,700
        // gives 65. Stall seconds are then taken off and the result cannot go below 0.
        if (study_time % 1000 > 800){
            study_time = study_time / 1000+1;//本次的学习时长
        }else {
            study_time = study_time / 1000;
        }
        study_time = study_time - pauseTime;//减去缓冲掉的时间
        if (study_time<0){
            study_time=0;
        }
        LogerUtil.d("TAG_SAVE",TAG+" name="+title+"，准备传送的本次学习时长 study_time="+study_time +",缓冲耗掉的时间 pauseTime="+pauseTime);
        LogerUtil.d("TAG_PROGRESS",TAG+" name="+title+"，准备传送的本次学习时长 study_time="+study_time +",缓冲耗掉的时间pauseTime="+pauseTime);
        pauseTime = 0;//恢复状态

        // A completed hour reports the full length as its position and "C" as its status.
        if(isPlayCompleted){
            if (mHoursBean != null){
            }
            current_time = videoTotal;//完成状态下，本次学习进度等于视频时长
            status = "C";//完成状态
            LogerUtil.d("TAG_SAVE","视频播放完成数据更新 current_time="+current_time +",status="+status);
        }else {
            //1 当前的播放状态，不能因为本次的状态，覆盖原来的完成状态
            LogerUtil.d("TAG_SAVE",TAG+",初始状态 status="+status);
            //初始状态为空的时候，特殊处理为学习中进行存储
            if (StringUtils.isEmpty(status)){
                status = "I";
            }
            LogerUtil.d("TAG_SAVE",TAG+",初始状态 status为空 更新status="+status);
            //当前的状态不是完成状态，那么才会看是否是完成的

            if (!"C".equals(status)&& lastTrainVideo !=null) {
                LogerUtil.d("TAG_SAVE",TAG+",状态没有完成的情况下 ，做差距时长在10S内处理 status="+status);

                long ua_time = lastTrainVideo.getUa_time();//本次学习前的总学习时长
                long local_study_time =ua_time+study_time;//本地计算的总学习时长

                LogerUtil.d("TAG_SAVE","本次学习前的总学习时长 ua_time="+ua_time + ",本次学习时长 study_time="+study_time+",本地计算的总学习时长 local_study_time="+local_study_time + ",视频时长 videoTotal="+videoTotal);
                //比较视频时长和当前进度的差距（课时大于10秒时在10秒之内，否则在5秒之内）
                LogerUtil.d("TAG_SAVE","课时时长videoTotal="+videoTotal+",本次播放进度 current_time="+current_time);
                long time = videoTotal - current_time;
                LogerUtil.d("TAG_SAVE","课时时长减去当前播放进度 差距time="+time);
                //课时大于10S
                if (videoTotal>10){
                    LogerUtil.d("TAG_SAVE","课时时长时长大于10S");
                    if (videoTotal != 0 && time <= 10 && time > 0) {
                        //累计学习时长大于等于视频总时长  才完成
                        if ( local_study_time>= videoTotal){
                            //本次学习的时长累计加上时长大于了视频总时长
                            status="C";
                            LogerUtil.d("TAG_SAVE","总学习时长大于课时时长 status="+status);
                        }else{
                            //累计学习时长不够
                            LogerUtil.d("TAG_SAVE", "总学习时长不够， status="+status);
                        }
                    } else {
                        //时间差距不在10秒之内
                        LogerUtil.d("TAG_SAVE","没有接近播放进度10秒之内，差距时间time="+time+",videoTotal="+videoTotal);
                    }
                }else{//课时不大于10秒
                    LogerUtil.d("TAG_SAVE","课时时长时小于10S");
                    if (videoTotal != 0 && time <= 5 && time > 0) {
                        //累计学习时长大于等于视频总时长  才完成
                        if ( local_study_time>= videoTotal){
                            //本次学习的时长累计加上时长大于了视频总时长
                            status="C";
                            LogerUtil.d("TAG_SAVE","总学习时长大于课时时长 status="+status);
                        }else{
                            //累计学习时长不够
                            LogerUtil.d("TAG_SAVE", "总学习时长不够， status="+status);
                        }
                    }else {
                        //时间差距不在5秒之内
                        LogerUtil.d("TAG_SAVE","没有接近播放进度5秒之内，time="+time+",videoTotal="+videoTotal);
                    }
                }
            }
            LogerUtil.d("TAG_SAVE", "数据更新后的 status="+status);

            if (lastTrainVideo !=null){
                if (!"C".equals((lastTrainVideo.getUa_status()))){
                    LogerUtil.d("TAG_SAVE","原来课时不是完成状态的更新 status="+status);
                }else {
                    LogerUtil.d("TAG_SAVE","原来课时是完成状态");
                }
            }
        }

        //有网络的情况下才保存，否则清理本次的学习时长
        boolean networkConnected = TrainNetUtils.isNetworkConnected(this);
        //判断是否是有网络的情况下
        if (networkConnected ) {
            LogerUtil.d("TAG_SAVE","有网络的情况下保存学习记录");
            // start_time 0 means timing never started for this source or was discarded, so nothing
            // is posted.
            if (start_time !=0 ){
                saveVideoInfo(lhId,current_time,status,lastTrainVideo,study_time+"",lastJdIndex,lastCourseIndex,lastHourIndex);
                initSaveStudyStartTime();
                LogerUtil.d("TAG_SAVE","---------------------------- saveVideoStudyTime end----------------------------");
            }else {
                //start_time=0，视频没有开始或者出错了
                LogerUtil.d("TAG_SAVE","start_time=0,视频没有开始或者出错了 isError="+isError);
            }
        } else {
            LogerUtil.d("TAG_SAVE","没有网络的情况");
            //清理本次的学习时长
            study_time = 0;
            start_time = 0;
        }
    }

    /**
     * 把本次的播放进度和学习状态更新到列表对应课时的数据中
     * 列表中已是完成状态（C）的课时，状态不再变更
     */
    private void uploadLocalLastTime(PathClassBean.ResBean.HourViewsBean hoursBean, String ua_status,int jdIndex,int courseIndex,int hourIndex,long videoTotal,long lastTime) {
        if (mPathCurriculumFragment !=null){
            //开始更新比较
            LogerUtil.d("TAG_SAVE","-----------------------uploadLocalLastTime 开始更新状态-----------------------");
            LogerUtil.d("TAG_SAVE","ua_status="+ua_status+",hoursBean ua_status="+hoursBean.getUa_status());
            LogerUtil.d("TAG_SAVE","jdIndex="+jdIndex+",courseIndex="+courseIndex+",hourIndex="+hourIndex);
            LogerUtil.d("TAG_SAVE", "videoTotal=" + videoTotal + ",lastTime=" + lastTime);
            if ("V".equals(hoursBean.getC_type())){
                PathCurriculumAdapterNew pathCurriculumAdapterNew = mPathCurriculumFragment.getmPathCurriculumAdapterNew();
                //约定的意义不能改变，如果本身是空的，改为I
                if (StringUtils.isEmpty(ua_status)){
                    ua_status = "I";
                }
                if (pathCurriculumAdapterNew != null) {
                    //按阶段、课程、课时的位置找到对应的数据
                    SparseArray<ListBaseAdapter> childAdapters = pathCurriculumAdapterNew.getChildAdapters();
                    if (childAdapters == null) {
                        return;
                    }
                    PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(jdIndex);
                    if (mPathChapterCourseAdapter != null) {
                        SparseArray<ListBaseAdapter> currentChildAdapters = mPathChapterCourseAdapter.getChildAdapters();
                        if (currentChildAdapters==null){
                            return;
                        }
                        PathChapterHourAdapterNew mPathChapterHourAdapterNew = (PathChapterHourAdapterNew) currentChildAdapters.get(courseIndex);
                        if (mPathChapterHourAdapterNew != null) {
                            List<PathClassBean.ResBean.HourViewsBean> dataList = mPathChapterHourAdapterNew.getDataList();
                            if (dataList == null || dataList.size() == 0) {
                                return;
                            }
                            PathClassBean.ResBean.HourViewsBean hourViewsBean = dataList.get(hourIndex);
                            if (hourViewsBean != null) {
                                if (lastTime ==videoTotal &&videoTotal !=0) {
                                    hourViewsBean.setLast_time(1);
                                }else {
                                    hourViewsBean.setLast_time(lastTime);
                                }
                                LogerUtil.d("TAG_SAVE","ua_status="+ua_status+",bean ua_status="+hourViewsBean.getUa_status());
                                //刷新页面
                                if (!ua_status.equals(hourViewsBean.getUa_status())&&!"C".equals(hourViewsBean.getUa_status())){
                                    hoursBean.setUa_status(ua_status);
                                    hourViewsBean.setUa_status(ua_status);
                                    mPathChapterHourAdapterNew.notifyItemChanged(hourIndex);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**

     * 获取视频的总时长,需要非空判断

     */
    private long getVideoTotalTime(PathClassBean.ResBean.HourViewsBean lastTrainVideo) {
        long videoTotal = 0;
        if (lastTrainVideo == null) {
            //视频总时长为0
        } else {
            videoTotal = lastTrainVideo.getDuration();
            if (videoTotal == 0) {
                int minute = lastTrainVideo.getMinute();
                int second = lastTrainVideo.getSecond();
                LogerUtil.d("TAG_SAVE", "minute=" + minute + ",second=" + second);
                videoTotal = minute * 60 + second;
                lastTrainVideo.setDuration(videoTotal);
            }
        }
        return videoTotal;
    }

    /**
    * 显示输入框
    */
    protected void showSortInput() {
        et_discuss.setText("");
        et_discuss.setFocusable (true);
        et_discuss.setFocusableInTouchMode(true);
        et_discuss.requestFocus();
        KeyboardUtils.showKeyBoard(this);
    }

    /**
     * 播放视频 用 0:00:00 格式来表示时间 (将秒数转换成时间格式)
     */
    private String formatTime(int seconds) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int second = seconds % 60;
        int minutes = (seconds / 60) % 60;
        int hours = seconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d", hours, minutes, second).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            //笔记的回调
            Bundle bundle = data.getExtras();
            String evaluation = bundle.getString("notes");
            boolean checked = bundle.getBoolean("checked");
        } else if (resultCode == 2) { //讨论的回调
            Bundle bundle = data.getExtras();
            String discuss = bundle.getString("discuss");
        } else if (resultCode == 3) {
            Bundle bundle = data.getExtras();
            String evaluation = bundle.getString("evaluation");
            float rating = bundle.getFloat("rating");
        } else if (resultCode == 4) {
            Bundle bundle = data.getExtras();
            String p_status = bundle.getString("p_status");
            String p_score = bundle.getString("p_score");
            String p_exam_time = bundle.getString("p_exam_time");
            String hourId = bundle.getString("hourId");
            String examtitle = bundle.getString("examtitle");
            String mpostion = bundle.getString("index");

        } else if (resultCode == 5){
            //路径中的文档回调
            Bundle bundle = data.getExtras();
            String cwId = bundle.getString("cwId");
            String cId = bundle.getString("cId");
            String lhId = bundle.getString("lhId");
            long startDate = bundle.getLong("startDate");
            String jdIndex = bundle.getString("jdIndex");
            String courseIndex = bundle.getString("courseIndex");
            String hourIndex = bundle.getString("hourIndex");
            mPathCurriculumFragment.saveDocStatus(cwId, cId,lhId,startDate,jdIndex,courseIndex,hourIndex);
        } else if (resultCode == 6) {//从视频监听界面进行返回进行的回调
            //继续播放
            LogerUtil.d("TrainCourseDetailActivity", "继续播放");
            Bundle bundle = data.getExtras();
            String point_id = bundle.getString("point_id");
            String time_point = bundle.getString("time_point");
            last_time_point = time_point; //点击的时间点
            isContinuePlay = true;

            if (mVideoView != null) {
                mVideoView.start();
            }

        } else if (resultCode == 7) {//任务返回
            LogerUtil.d("TaskDetailActivity", "任务详情回调");
            if (mPathCurriculumFragment !=null){
                Bundle bundle = data.getExtras();
                int jdIndex = bundle.getInt("jdIndex");
                int taskIndex = bundle.getInt("taskIndex");
                String study_status = bundle.getString("status");
                LogerUtil.d("TaskDetailActivity", "study_status=" + study_status+",jdIndex="+jdIndex+",taskIndex="+taskIndex);
                mPathCurriculumFragment.updataTaskData(jdIndex,taskIndex,study_status);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 网络状态的监听
     * @param netState
     */
    @Override
    public void setNetState(int netState) {
        //已经进入课程之后的网络变化
        if (!isfirstPlay&&oldState!=netState){
            boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
            boolean mobile_conn= netState== 2;
            boolean wifi_conn = netState== 1;
            boolean mobile_Open = TrainNetUtils.isMobileOpen(this, null);
            if (!wifi_conn&&mobile_Open){//不是WIFI且移动数据已打开
                if (mobile_conn){//如果切换到了手机移动数据
                    //允许移动数据播放的情况下，提示切换网络
                    if (mobile_flag){
                        ToastUtils.showToast(this,"WIFI网络中断，正在切换至移动网络，请稍后");
                    }
                }
            }
            oldState = netState;
        }
    }


    /**
     * true shows the dimming mask, false hides it; the second argument only names the caller.
     */
    private void showVideoLoading(boolean suspend, String from) {
        if (suspend) {
            mScreenMask.setVisibility(View.VISIBLE);

        } else {
            mScreenMask.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 视频进度的获取动作
     */
    protected void setProgress() {
        long position = 0, duration = 0, percentage = 0;
        if (mVideoView != null) {
            if (mVideoView.getCurrentPosition()!=0){
                cp = mVideoView.getCurrentPosition();
            }
            position = mVideoView.getCurrentPosition();
            duration = mVideoView.getDuration();
            percentage = mVideoView.getBufferPercentage();
            if (lastTrainVideo != null) {
                //更新当前进度和总时长
                if (lastTrainVideo.getCurrent_time() != position / 1000) {
                    lastTrainVideo.setCurrent_time(position / 1000);//记录当前进度
                }
                // Duration is recorded only while the bean's is still 0, so a value from the
                // server or from minute and second fields is kept.
                if (lastTrainVideo.getDuration() ==0&& duration!=0) {
                    lastTrainVideo.setDuration(duration / 1000);//记录总时长
                }
            }
            //下载的视频
            if (is_download && downPlayVideo != null) {
                //更新当前进度和总时长
                if (downPlayVideo.getCurrent_time() != position / 1000) {
                    downPlayVideo.setCurrent_time(position / 1000);
                }
                if (downPlayVideo.getTotalTime() == 0) {
                    downPlayVideo.setTotalTime(duration / 1000);
                }
            }
        }

        if (mController != null && mController.isShowing()) {
            //这里设置进度
            if (mCanSeekProgress < (int) (position / 1000)){
                mCanSeekProgress = (int) (position / 1000);
            }
            mController.setProgress(position / 1000, duration / 1000, percentage / 1000);

            //设置知识点
            if (!isPointMark) {
                mController.initPointMark(points, duration);
                isPointMark = true;
            }
        }
    }
    /**
     * Stops the one-second progress loop.
     */
    public void reset() {
        try {
            // This removes pending message TIMER_HANDLER_SHOW_PROGRESS from the handler; any exception is swallowed.
            if (mHandler != null) {
                LogerUtil.d("TrainCourseDetailActivity", "reset");
                mHandler.removeMessages(TIMER_HANDLER_SHOW_PROGRESS);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps what codes to the names of the matching MediaPlayer error constants for the failure
     * dialog. Unlisted codes give null, which the string concatenation prints as "null".
     */
    private String getErrorMsg(int what, int extra) {
        switch (what) {
            case -1010:
                return "MEDIA_ERROR_UNSUPPORTED";
            case -1007:
                return "MEDIA_ERROR_MALFORMED";
            case -110:
                return "MEDIA_ERROR_TIMED_OUT";
            case -5:
                return "MEDIA_ERROR_IO";
            case 1:
                return "MEDIA_ERROR_UNKNOWN";
            case 200:
                return "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
            default:
                return null;
        }
    }

    /**
     * Turns info codes into a short log label; 901 includes extra as the speed in KB/s.
     */
    private String getWhatStatus(int what, int extra) {
        String msg = "";
        switch (what) {
            case 1001:
                msg = "MEDIA_INFO_UNKNOW_TYPE";
                break;
            case 1002:
                msg = "MEDIA_INFO_GET_CODEC_INFO_ERROR";
                break;
            case 701:
                msg = "暂停播放等待缓冲更多数据";
                break;
            case 702:
                msg = "在缓冲完后继续播放";
                break;
            case 700:
                msg = " 视频过于复杂，无法解码：不能快速解码帧";
                break;
            case 901:
                msg = "速度（" + extra + "KB/s）";
                break;
            case 801:
                msg = "媒体不支持Seek，例如直播流";
                break;
            default:
                msg = "其它 what=" + what;
                break;
        }
        return msg;
    }

    /**
     * 开始记录播放时
     */
    public void startTimer() {
        videoStudyTime = 0;
        timer = new Timer();
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                videoStudyTime++;
                LogerUtil.d("TrainCourseDetailActivity", "videoStudyTime="
                        + videoStudyTime);
            }

        };
        timer.schedule(tt, 1000);// 开始计时
    }

    /**
     * 暂停记录播放时
     */
    public void stopTimer() {

        if (timer != null) {
            timer.purge();
        }
    }

    /**
     * Sets the last-study line and button label from the course detail's last video; no last video
     * means the "not studied yet" text.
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
    public void setRlBackgroud() {
    }

    /**
     * Cycles the layout mode 1 → 2 → 3 → 1, since reaching 4 wraps to 1. Mode 0 is used only
     * before the first click. The button image changes to match, and the ratio passed is 1.78.
     */
    public void changeLayout(View view) {
        mVideoLayout++;
        if (mVideoLayout == 4) {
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
        }
        mVideoView.setVideoLayout(mVideoLayout, 1.78F);
    }

    public void updataCanLookStatus(boolean isFree, boolean needPay,
                                    boolean isSignUp) {

    }

    /**
     * 获取标签Id
     */
    private String getType_id(String course_type) {
        String type_id;
        if ("CLASS".equals(course_type)) {
            String c_id = mCourseDetial.getC_id();
            type_id = "CLASS" + "_" + c_id;
        } else {
            int object_id = mCourseDetial.getId();
            type_id = "TRAIN" + "_" + object_id;
        }
        return type_id;
    }


    /**
     * 初始化Tab（FragmentViewPager）
     */
    private void initTabDate() {
        pagers.clear();
        PagerBean pagerBean = new PagerBean();
        mCircleIntroFragment = new PathIntroFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("groupId", pathId);
        mCircleIntroFragment.setArguments(bundle4);
        pagerBean.setFragment(mCircleIntroFragment);
        pagerBean.setTitleStr("介绍");
        pagers.add(pagerBean);

        PagerBean pagerBean1 = new PagerBean();
        mPathCurriculumFragment = new PathCurriculumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", pathId);
        mPathCurriculumFragment.setArguments(bundle);
        mPathCurriculumFragment.setOnUpateVideoCanSeekListener(new PathCurriculumFragment.OnUpateVideoCanSeekListener() {
            @Override
            public void onVideoCanSeek(String mPg_on) {
                pg_on = mPg_on;
                LogerUtil.d("TrainCourseDetailActivity", "onVideoCanSeek pg_on=" + pg_on);
            }

            @Override
            public void onVideoFlOn(String mFl_on) {
                fl_on = mFl_on;
            }
        });
        pagerBean1.setFragment(mPathCurriculumFragment);
        pagerBean1.setTitleStr("课表");
        pagers.add(pagerBean1);


        PagerBean pagerBean2 = new PagerBean();
        mineFragment3 = new CommentsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("groupId", pathId);
        mineFragment3.setArguments(bundle2);
        pagerBean2.setFragment(mineFragment3);
        pagerBean2.setTitleStr("评价");
        pagers.add(pagerBean2);

    }

    /**
     * Sets up the pager and its MagicIndicator tabs. The off-screen limit covers every page so the
     * fragments held in fields stay alive. The pager opens on the curriculum tab at index 1, and
     * index 2 shows the add-comment button.
     */
    private void initSelectViewPager() {
        initTabDate();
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
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_3b3b3b));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab title switches the pager; ViewPagerHelper keeps the
                        // indicator in step with swipes.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.theme_color));
                return linePagerIndicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerPos = position;
                if (position == 2) {
                    add_topic.setVisibility(View.VISIBLE);
                } else {
                    add_topic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(1);

    }

    /**
     * 同步课程基本信息
     */
    private void getInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/info";
        vo.context = this;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                WayDetailsBean bean = JSON.parseObject(data, WayDetailsBean.class);
                if (bean.getResultCode() == 200) {
                    mParamObject = bean;
                    mCircleIntroFragment.setData(bean);
                    int is_fav = bean.getIs_fav();
                    if (is_fav == 1) {
                        isCollect = true;
                        rightIcon.setImageResource(R.mipmap.img_collect);
                    } else {
                        isCollect = false;
                        rightIcon.setImageResource(R.mipmap.img_uncollect);
                    }
                    switch (bean.getStatus()) {
                        case "S":  // 成功报名
                            cancel_bm.setVisibility(View.VISIBLE);
                            bottom_layout.setVisibility(View.VISIBLE);
                            isSignUps = true;
                            break;
                        default:
                            bottom_layout.setVisibility(View.GONE);
                            isSignUps = false;
                            break;
                    }
                    if ("2".equals(bean.getRegister_type())) {
                        isRequired = true;
                        bottom_layout.setVisibility(View.GONE);
                    }
                } else {
                    showResultErrorMessage(bean.getResultCode(), bean.getMessage());
                }
                // Returns false while getLast's handler returns true; the base request helper
                // decides what these return values mean.
                return false;
            }

            @Override
            public void onError() {

            }
        }, true, "");
    }

    /**
     * Starts a curriculum item by position. A video hour that is not "C" or "P" gets status "I" on
     * its bean and list row, then plays through setVideoInfo. Other types open the web browser
     * activity with a doc, exam or course-room type and the ids that onActivityResult code 5
     * needs.
     */
    public void startVideo(PathClassBean.ResBean.HourViewsBean hoursBean, int jdIndex, int courseIndex, int hourIndex, boolean isBeginStudy) {
        mHoursBean = null;
        mHoursBean = hoursBean;
        String ua_status = hoursBean.getUa_status();
        LogerUtil.d("TAG_SAVE", "开始学习前 jd=" + jdIndex + ",course=" + courseIndex + ",hour=" + hourIndex);
        LogerUtil.d("TAG_SAVE", "开始学习前 ua_status=" + ua_status + ",name=" + hoursBean.getTitle() + ",isBeginStudy=" + isBeginStudy);
        if ("V".equals(hoursBean.getC_type())) { // 视频状态，其他状态，进入视频后由视频来完成学习状态
            // "C" and "P" hours keep their status when opened.
            if ("C".equals(ua_status) || "P".equals(ua_status)) {
                // 已完成或已开始，不改变状态
            } else {
                PathCurriculumAdapterNew pathCurriculumAdapterNew = mPathCurriculumFragment.getmPathCurriculumAdapterNew();
                if (StringUtils.isEmpty(ua_status)) {
                    ua_status = "I";
                }
                hoursBean.setUa_status(ua_status);
                if (pathCurriculumAdapterNew != null) {
                    SparseArray<ListBaseAdapter> childAdapters = pathCurriculumAdapterNew.getChildAdapters();
                    if (childAdapters == null) {
                        LogerUtil.d("TAG_SAVE", "开始学习前 childAdapters=null");
                    } else {
                        PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(jdIndex);
                        if (mPathChapterCourseAdapter == null) {
                            LogerUtil.d("TAG_SAVE", "开始学习前 mPathChapterCourseAdapter=null");
                        } else {
                            SparseArray<ListBaseAdapter> courseChildAdapters = mPathChapterCourseAdapter.getChildAdapters();
                            if (courseChildAdapters == null) {
                                LogerUtil.d("TAG_SAVE", "开始学习前 courseChildAdapters=null");
                            } else {
                                PathChapterHourAdapterNew mPathChapterHourAdapterNew =
                                        (PathChapterHourAdapterNew) courseChildAdapters.get(courseIndex);
                                if (mPathChapterHourAdapterNew == null) {
                                    LogerUtil.d("TAG_SAVE", "开始学习前 mPathChapterHourAdapterNew=null");
                                } else {
                                    List<PathClassBean.ResBean.HourViewsBean> dataList = mPathChapterHourAdapterNew.getDataList();
                                    if (dataList == null || dataList.size() <= 0) {
                                        LogerUtil.d("TAG_SAVE", "开始学习前 保存ua_status=" + ua_status + ",jdIndex=" + jdIndex + ",courseIndex=" + courseIndex + ",hourIndex=" + hourIndex + ",课时数据未填充");
                                    } else {
                                        // The row is redrawn even when the data list is empty,
                                        // since notifyItemChanged sits outside that check.
                                        PathClassBean.ResBean.HourViewsBean hourViewsBean = dataList.get(hourIndex);
                                        if (hourViewsBean != null) {
                                            hourViewsBean.setUa_status(ua_status);
                                            LogerUtil.d("TAG_SAVE", "开始学习前 保存ua_status=" + ua_status + ",name=" + hourViewsBean.getTitle() + ",jdIndex=" + jdIndex + ",courseIndex=" + courseIndex + ",hourIndex=" + hourIndex);

                                        }
                                    }
                                    mPathChapterHourAdapterNew.notifyItemChanged(hourIndex);
                                }
                            }
                        }
                    }
                } else {
                    LogerUtil.d("TAG_SAVE", "开始学习前 pathCurriculumAdapterNew=null");
                }
            }

            isToWebView = false;
            mVideoPlay.setVideoInfo(hoursBean, jdIndex, courseIndex, hourIndex, isBeginStudy);
        } else {
            isToWebView = true;
            String type = "";
            // D, O, A and F all open as "doc", E as "exam" and P as "scroom"; any other type is
            // sent with an empty type.
            if ("D".equals(hoursBean.getC_type()) || "O".equals(hoursBean.getC_type()) || "A".equals(hoursBean.getC_type()) || "F".equals(hoursBean.getC_type())) {
                type = "doc";
            } else if ("E".equals(hoursBean.getC_type())) {
                type = "exam";
            } else if ("P".equals(hoursBean.getC_type())) {
                type = "scroom";
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", hoursBean.getStarting_url());
            bundle.putString("title", hoursBean.getTitle());
            bundle.putString("jdIndex", jdIndex + "");
            bundle.putString("courseIndex", courseIndex + "");
            bundle.putString("hourIndex", hourIndex + "");
            bundle.putString("cwId", hoursBean.getCw_id() + "");
            bundle.putString("cId", hoursBean.getC_id() + "");
            bundle.putString("lhId", hoursBean.getId() + "");
            bundle.putString("type", type);
            bundle.putString("from", "PathDetailsActivityNew");
            bundle.putLong("startDate", System.currentTimeMillis());

            Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
            intent.putExtra("bundle", bundle);
            intoActivity(TrainWebBrowserActivity.class, bundle);
        }
        lastHoursBean = hoursBean;
    }

    /**
     * @description 向服务器提交视频学习记录
     */
    private void saveVideoInfo(final String lhId, final long lastTime, final String status, final PathClassBean.ResBean.HourViewsBean mHoursBean, String studyTime,
                               final int lastJdIndex, final int lastCourseIndex, final int lastHourIndex) {
        LogerUtil.d("TAG_SAVE", "cwId=" + mHoursBean.getCw_id() + ",ctId=" + mHoursBean.getC_id());
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // ctId and cId both carry the hour's c_id.
        params.put("ctId", mHoursBean.getC_id() + "");
        params.put("lastTime", lastTime + "");
        params.put("lhId", lhId);
        params.put("status", status);
        params.put("cId", mHoursBean.getC_id() + "");
        params.put("cwId", mHoursBean.getCw_id() + "");
        params.put("startDate", timeStr);
        params.put("classId", class_id);
        params.put("time", studyTime);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/2/1/hour/video/save";
        vo.context = this;
        // This save uses request way 1; the other calls in this class use 0.
        vo.requsetWay = 1;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                JSONObject mJSONObject;
                try {
                    mJSONObject = new JSONObject(data);
                    final int resultCode = mJSONObject.optInt("resultCode");
                    String message = mJSONObject.optString("message");
                    String study_status = mJSONObject.optString("study_status");
                    if (resultCode == 200) {

                        if (mHoursBean == null) {
                            return true;
                        }
                        if (!StringUtils.isEmpty(study_status)) {

                            courseHourStatusDao.upDataCourseHourStatus(mHoursBean.getId() + "", typeId, mHoursBean.getObject_id(), Long.valueOf(lastTime), study_status, userId, mHoursBean.getCw_id());


                            uploadLocalLastTime(mHoursBean, study_status, lastJdIndex, lastCourseIndex, lastHourIndex, getVideoTotalTime(mHoursBean), lastTime);

                        }

                        study_time = 0;

                    } else {
                        netError(resultCode, message);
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
     * Writes a position into the list item at the current indices and redraws it. current_time is
     * zeroed when it equals the player's whole-second duration, but the value written is the
     * lastTime argument.
     */
    private void updataLocalLastTime(long lastTime, String ua_status) {
        if (mPathCurriculumFragment == null) {
            return;
        }
        if (mVideoView != null) {
            int duration = (int) (mVideoView.getDuration() / 1000);
            if (current_time == duration && duration != 0) {
                current_time = 0;
            }
        }
        PathCurriculumAdapterNew pathCurriculumAdapterNew = mPathCurriculumFragment.getmPathCurriculumAdapterNew();
        if (pathCurriculumAdapterNew == null) {
            return;
        }
        SparseArray<ListBaseAdapter> childAdapters = pathCurriculumAdapterNew.getChildAdapters();
        if (childAdapters == null) {
            return;
        }
        PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(lastJdIndex);
        if (mPathChapterCourseAdapter == null) {
            return;
        }
        //获取二级联动的子adapter
        SparseArray<ListBaseAdapter> courseChildAdapters = mPathChapterCourseAdapter.getChildAdapters();

        if (courseChildAdapters == null) {
            return;
        }
        //获取二级联动的子adapter的子adapter,获取学习进度
        PathChapterHourAdapterNew mPathChapterHourAdapterNew = (PathChapterHourAdapterNew) courseChildAdapters.get(lastCourseIndex);
        if (mPathChapterHourAdapterNew == null) {
            return;
        }
        PathClassBean.ResBean.HourViewsBean hourViewsBean = mPathChapterHourAdapterNew.getDataList().get(lastHourIndex);

        hourViewsBean.setLast_time(lastTime);

        mPathChapterHourAdapterNew.notifyItemChanged(lastHourIndex);
    }


    /**
     * Posts a sign-in for this path; 200 shows a toast and any other code goes to netError.
     */
    private void getSignInInfo() {
        HashMap<String, String> params = new HashMap<>();
        //传递参数
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/sign";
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


    /**
     * Posts quitting this path; on 200 the bottom bar hides and the sign-up flag clears, so the
     * begin button goes through registration again.
     */
    private void getQuitInfo() {
        HashMap<String, String> params = new HashMap<>();
        //传递参数
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/quit";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:

                        ToastUtils.showToast(mActivity, "退出学习成功");
                        bottom_layout.setVisibility(View.GONE);
                        isSignUps = false;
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


    /**
     * Registers for this path. On 200 it refreshes /way/last, so a begin-button flow continues
     * into toBegin_study, and shows the bottom bar and quit link.
     */
    private void getRegisterInfo() {
        HashMap<String, String> params = new HashMap<>();
        //传递参数
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/register";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:

                        ToastUtils.showToast(mActivity, "报名成功");
                        getLast();
                        cancel_bm.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        isSignUps = true;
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



    /**
     * 设置顶部折叠布局是否可随滑动折叠
     *
     * @param b
     */
    public void isSliding(boolean b) {
        if (b) {
            mParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            ctlayout.setLayoutParams(mParams);
        } else {
            appbar.setExpanded(true);
            mParams.setScrollFlags(0);
            ctlayout.setLayoutParams(mParams);
        }
    }


    @Override
    protected void onUserLeaveHint() {
        if (isPlayCompleted) {

            LogerUtil.d("TAG_SAVE", "onUserLeaveHint，不在Home键被触发里面保存");
            return;
        }
        if (isToWebView) {
            LogerUtil.d("TAG_SAVE", "onUserLeaveHint 跳转嵌页面了");
            return;
        }
        LogerUtil.d("TAG_SAVE", "Home键被触发");
        isHomePasue = true;
        if (mHandler != null) {
            LogerUtil.d("TAG_SAVE", "Home键被触发 取消2分钟自动保存");
            mHandler.sendEmptyMessage(END_SAVE_VIDEO_STUDY_TIME);
        }
        if (lastTrainVideo != null) {
            saveVideoStudyTime(lastTrainVideo, "Home键被触发", lastJdIndex, lastCourseIndex, lastHourIndex);
        }

        //如果播放的是离线视频，在这里保存离线视频的已学习时长。
        if (is_download) {
            downPlayVideo.setD_time(initDownPlayStudyTime());

            //保存播放的时间点(视频暂停的时间点）
            if (mVideoView != null) {
                d_lastTime = mVideoView.getCurrentPosition() / 1000;

                downPlayVideo.setLast_time(d_lastTime);
                LogerUtil.d("TAG_SAVE", "Home键被触发 is_download d_lastTime=" + d_lastTime);
                mVideoView.stopPlayback();
                courseHourStatusDao.upDataCourseHourStatus(down_hourId, d_lastTime, userId);
            }
            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
        }
        super.onUserLeaveHint();
    }

    /**
     * One endpoint serves both adding and removing the favorite; the local isCollect flag decides
     * which toast and icon follow a 200.
     */
    private void goCollectPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", pathId);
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
                            ToastUtils.showToast(mActivity, "收藏项目成功");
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

    /**
     * Closes any running offline stretch into d_time, then returns the stored total in seconds
     * plus d_time/1000 and zeroes d_time, so repeated calls do not count time twice. Stored 120 s
     * plus 45,600 ms gives 165.
     */
    private long initDownPlayStudyTime() {
        TrainVideo videoByHourId = offlineStudyStatusDao.getVideoByHourId(down_hourId, userId);
        if (downPlay_beginTime != -1) {
            d_time = d_time + (SystemClock.uptimeMillis() - downPlay_beginTime);
            downPlay_beginTime = -1;
        }
        long d_time_total = ((videoByHourId != null ? videoByHourId.getD_time() : 0) + d_time / 1000);
        d_time = 0;
        return d_time_total;
    }



    /**
     * Adds the uptime elapsed since start_time to study_time. -1 (paused) and 0 (discarded) add
     * nothing. Start 10,000 and now 70,500 add 60,500 ms.
     */
    private void updataStudyTime() {
        LogerUtil.d("TAG_PROGRESS", "已学习时长 updataStudyTime study_time=" + study_time);

        if (start_time > 0) {
            final long end_time = SystemClock.uptimeMillis();
            study_time += end_time - start_time;
            LogerUtil.d("TAG_PROGRESS", "本次总学习时长  study_time=" + study_time + ",开始记录点 start_time=" + start_time + ",保存记录点 end_time=" + end_time);
        }
        LogerUtil.d("TAG_SAVE", "updataStudyTime study_time=" + study_time);
    }


    /**
     * Opens the web browser activity with the item's starting URL and title as an exam page.
     */
    private void jumpToExamDetail(final WayLastBean.WayLast mWayLast) {
        Bundle bundle = new Bundle();
        String url = mWayLast.getStarting_url();

        bundle.putString("url", url);
        bundle.putString("title", mWayLast.getTitle());
        bundle.putString("type", "exam");
        Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
        intent.putExtra("bundle", bundle);
        ((BaseActivity) (mActivity)).intoActivity(TrainWebBrowserActivity.class, bundle);

    }


    /**
     * Makes one watermark hop to a random point inside the player: the whole screen in full
     * screen, otherwise the screen width and the portrait player height. Duration is 10 ms per
     * pixel, so moving from (0,0) to (300,400) is 500 px over 5000 ms. Each end starts the next
     * hop while canShow stays true.
     */
    private TranslateAnimation createTranslateAnimation(final int viewWidth, final int viewHeight) {
        isShow = true;
        if (isFullScreenPlay) {
            //横屏
            toX = (int) (Math.random() * (MyApplication.ScreenHeight - viewWidth));
            toY = (int) (Math.random() * (MyApplication.ScreenWidth - viewHeight));
        } else {
            //竖屏
            toX = (int) (Math.random() * (screenWidth - viewWidth));
            toY = (int) (Math.random() * (playerHeight - viewHeight));
        }
        //移动距离决定动画时长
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
        mTranslateAnimation.setFillAfter(true);
        //放到最上层 从而防止被遮挡
        mTranslateAnimation.setZAdjustment(Animation.ZORDER_TOP);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationStart");
                // If showing was switched off before this hop began, it is cancelled and the label
                // hidden.
                if (!canShow) {
                    animation.cancel();
                    userNameView.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationEnd");
                // The end point becomes the next start so the label does not jump back.
                fromX = toX;
                fromY = toY;
                if (canShow) {
                    animation.cancel();
                    TranslateAnimation mAnimation = createTranslateAnimation(viewWidth, viewHeight);
                    userNameView.startAnimation(mAnimation);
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

    /**
     * Stops the per-second study counter.
     */
    public void saveStudyTimeReset() {
        try {
            if (mHandler != null) {
                // Resetting the counter and dropping pending message BEGIN_SAVE_VIDEO_STUDY_TIME restarts the periodic
                // save cycle from zero.
                save_count = 0;
                LogerUtil.d("TrainCourseDetailActivity", "saveStudyTimeReset");
                mHandler.removeMessages(BEGIN_SAVE_VIDEO_STUDY_TIME);
            }
        } catch (Exception e) {
        }
    }


    public interface IsSend {
        void editDiscussEnd(String s);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private final static int GESTUREFLAG_NONE = -1;
    private final static int GESTUREFLAG_HORIZONTAL_SCROLL = 1;
    private final static int GESTUREFLAG_VERTICAL_SCROLL = 2;

    /**
     * Turns drags on the video into seek or volume previews. onDown records the start position,
     * duration, volume and speed factor. onScroll picks the axis once per gesture and updates
     * seekPosition or the stream volume, measured from the down point rather than step by step.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        private float myDistanceX = 0;
        private float myDistanceY = 0;
        private float downX = 0;
        private float downY = 0;
        private int mVolume = -1;
        private int mMaxVolume = 0;
        private int mScreenWidth = 0;
        private int mScreenHeight = 0;
        private int mMaxProgress = 0;
        private int mProgress = -1;
        private int factor = 1;
        /**
         * Duration bands in seconds that decide how strongly a horizontal drag maps to time.
         */
        private static final int FIVE_MIN = 5 * 60;
        private static final int FORTY_FIVE_MIN = 45 * 60;
        private static final int NINTY_MIN = 90 * 60;
        private boolean isFirstLeft = true;
        private final Context mContext;

        public MyGestureListener(Context context) {
            super();
            mContext = context;
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            LogerUtil.d("TrainCourseDetailActivity", "onDown");
            myDistanceX = 0;
            myDistanceY = 0;
            downX = e.getX();
            downY = e.getY();
            gestureType = GESTUREFLAG_NONE;
            downVideo(e);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogerUtil.d("TrainCourseDetailActivity", "onScroll");
            myDistanceX = e2.getX() - downX;
            myDistanceY = downY - e2.getY();
            if (gestureType == GESTUREFLAG_NONE) {
                // The dominant axis wins once it passes 10 pixels, and it stays fixed until the
                // next onDown.
                if (Math.abs(myDistanceY) > 10.0f && Math.abs(myDistanceY) > Math.abs(myDistanceX)) {
                    gestureType = GESTUREFLAG_VERTICAL_SCROLL;
                } else if (Math.abs(myDistanceX) > 10.0f && Math.abs(myDistanceX) > Math.abs(myDistanceY)) {
                    gestureType = GESTUREFLAG_HORIZONTAL_SCROLL;
                }
            }
            LogerUtil.d("TrainCourseDetailActivity", "myDistanceY " + myDistanceY + " gestureType " + gestureType);
            if (gestureType == GESTUREFLAG_HORIZONTAL_SCROLL) {
                if ("O".equals(pg_on)) {
                    canSeekTo = true;
                }
                horizontalVideo(myDistanceX);
            } else if (gestureType == GESTUREFLAG_VERTICAL_SCROLL) {
                verticalVideo(myDistanceY);
            } else {
                return false;
            }

            return true;
        }

        /**
         * Target = start second + duration * drag / (screen width * factor). A 600 s video (factor
         * 5) dragged 540 px on a 1080 px screen moves 600*540/5400 = 60 s forward. The target is
         * kept between 0 and the duration.
         */
        private void horizontalVideo(float distance) {
            if (mVideoView != null && !isCurrentLive()) {
                seekPosition = mProgress + (int) (mMaxProgress * distance / (mScreenWidth * factor));
                if (seekPosition < 0) {
                    seekPosition = 0;
                } else if (seekPosition > mMaxProgress) {
                    seekPosition = mMaxProgress;
                }
                // Forward without free seeking: the target is capped at the reached second read
                // back from the controller. The drag is allowed only when the start is more than 3
                // s before that point; otherwise a toast says forward dragging is blocked.
                if (distance > 0) {
                    if (!canSeekTo) {
                        isLeftSeek = false;

                        if (mController != null) {
                            mCanSeekProgress = (int) mController.getCanSeekProgress();
                        }
                        LogerUtil.d("TAG_SEEK", "mCanSeekProgress=" + mCanSeekProgress + ",mProgress=" + mProgress);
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
                        } else {//当前进度比拖动进度大，不能向右拖动
                            if (seekPosition > mCanSeekProgress) {
                                seekPosition = mCanSeekProgress;
                            }
                            isRightCanSeek = false;
                            LogerUtil.d("TAG_SEEK", "当前进度比拖动进度大，不能向右拖动  mProgress=" + mProgress + ",mCanSeekProgress=" + mCanSeekProgress);
                            ToastUtils.showToast(mContext, getString(R.string.train_undo_seek_to_right));
                            mGestureProgressGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mGestureProgressGroup.setVisibility(View.VISIBLE);
                    }

                    mGestureForwardImg.setVisibility(View.VISIBLE);
                    mGestureBackwardImg.setVisibility(View.INVISIBLE);
                    mGestureTipTxt.setText("快进");
                    mGestureCurProgressTxt.setText(formatTime(seekPosition));
                    mGestureProgressBar.setProgress(seekPosition);
                    if (!canSeekTo) {
                        mGestureTotalProgressTxt.setText(formatTime(mCanSeekProgress));
                        mGestureProgressBar.setMax(mCanSeekProgress);
                    } else {
                        mGestureTotalProgressTxt.setText(formatTime(mMaxProgress));
                        mGestureProgressBar.setMax(mMaxProgress);
                    }

                } else {
                    if (!canSeekTo) {
                        isLeftSeek = true;
                        isRightCanSeek = false;
                    }
                    mGestureProgressGroup.setVisibility(View.VISIBLE);
                    mGestureForwardImg.setVisibility(View.INVISIBLE);
                    mGestureBackwardImg.setVisibility(View.VISIBLE);
                    mGestureTipTxt.setText("快退");
                    mGestureProgressBar.setProgress(seekPosition);
                    mGestureCurProgressTxt.setText(formatTime(seekPosition));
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

        /**
         * Picks the speed factor from the duration: over 90 min 8, over 45 min 7, over 5 min 5,
         * else 1. Longer videos need longer drags for the same share.
         */
        private void downVideo(MotionEvent e) {
            mVolume = -1;
            mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
            if (mVideoView != null) {
                mProgress = (int) (mVideoView.getCurrentPosition() / 1000);
                mMaxProgress = (int) (mVideoView.getDuration() / 1000);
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

            if (mProgress < 0)
                mProgress = 0;
        }

        /**
         * Volume = start volume + max * drag / screen height, kept between 0 and max. With max 15
         * and a 1920 px screen, 640 px upward adds 5 steps.
         */
        private void verticalVideo(float distance) {
            mGestureVolumnGroup.setVisibility(View.VISIBLE);
            int curVolume = mVolume + (int) (mMaxVolume * distance / mScreenHeight);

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
                mVolumnPercentTxt.setText(String.format("%d%s", curVolume * 100 / mMaxVolume, "%"));
            }
            LogerUtil.d("TrainCourseDetailActivity", "当前 curVolume=" + curVolume);
            getAudioManager(mContext).setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
        }

        private boolean isCurrentLive() {
            return false;
        }
    }
}
