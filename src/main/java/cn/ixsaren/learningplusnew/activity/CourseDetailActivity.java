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

/**
 * The activity itself receives the player callbacks, network state changes, text input, radio
 * group and pager events, so these handlers share its fields.
 */
public class CourseDetailActivity extends BaseActivity implements
        MyControllerWindow.ControllerVisibleListener,
        NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher,
        RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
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
     * These are the values for gestureType. gestureType starts at TYPE_UNKNOWN until a swipe is
     * classified as horizontal or vertical.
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
     * -1 means no position has been recorded yet. It is reset to -1 on every video switch.
     */
    private long lastPosition = -1;
    //播放该批次课的播放器
    private VideoView mVideoView;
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
    private int playerHeight;
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;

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
     * This is a callback for switching the playing hour. parent and child give the chapter and
     * hour position and are passed back when study time is saved.
     */
    public interface VideoPlay {
        public void setVideoInfo(CourseHoresListBean.HoursBean video, int parent, int child);

        public void myFinish();
    }

    private int lastParent;
    private int lastChild;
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
    private boolean needAutoPlay = false;
    private boolean isDataSourceLoading = false;
    @BindView(R.id.view_pager_)
    MyNewViewPager mViewPager;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;

    //视频是否全屏播放
    private boolean isFullScreenPlay = false;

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
    private int seekPosition = 0;
    private boolean isPlayLocal = false;
    private String savePath;
    private float screenWidth;
    private int room_id;
    private boolean isBackgroud = false;
    private boolean is_download = false;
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
    private boolean isRightCanSeek = false;
    private int oldIndex;
    private boolean isLeftSeek = true;
    private boolean isError = false;
    private boolean isErrorPlay;
    //课程Id
    private String cId = "";
    private String pg_on, fl_on;
    private String cwId;
    //课程类型
    private String type;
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
    private boolean isPlayCompleted;
    private int len = 0;
    private CourseHourStatusDao courseHourStatusDao;
    /**
     * This is the furthest point the user may seek to. It is reset to 1 whenever the video is
     * switched.
     */
    public int mCanSeekProgress = 0;
    private boolean needProgress;
    private int time;
    private int videosNum;
    private List<TrainVideo> trainVideoList;
    private String last_time_point;
    //记录视频点击播放时间和暂停时间(毫秒) 用于计算时间差
    private long d_lastTime;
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
    private TrainVideo downPlayVideo;
    private boolean isVideoCancle = false;
    private TextView tv_replay;
    /**
     * This is a boxed Boolean, so it can be null if it is ever assigned null. It starts as false.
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
    private long downPlay_beginTime;

    private static final String TAG = "CourseDetailActivity";

    //登录信息
    private String userId;
    private String userKey;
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
     * This flag is separate from isFirstPlay. It is set back to false by the first setVideoInfo
     * call and decides whether a previous video's study time needs saving.
     */
    private boolean isfirstPlay = true;

    /**
     * This is the activity's own VideoPlay. setVideoInfo switches playback to the given hour: it
     * saves and, if needed, encrypts the previous one, then resets the controller. After that it
     * picks local, live or network playback.
     */
    private VideoPlay mVideoPlay = new VideoPlay() {
        @Override
        public void setVideoInfo(CourseHoresListBean.HoursBean video, int parent, int child) {
            // -1 means no position has been recorded yet for the newly selected video.
            lastPosition = -1;
            isVideoCancle = false;
            LogerUtil.d("TAG_THREAD", "setVideoInfo thread name=" + Thread.currentThread().toString());
            //显示当前集数的预览图
            if (video.getVideoUrl() != null) {
                // The new video's preview image is shown and the player is hidden until the new
                // source is ready. This avoids showing the last frame of the old video.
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
            // On the first call the player is shown right away and the "last study" bar is hidden,
            // whatever the preview step above did.
            if (isfirstPlay) {
                rl_train_player.setVisibility(View.VISIBLE);
                ll_last_study.setVisibility(View.GONE);
            }
            isVideoFirstPlay = true;
            //切换视频时保存上一个视频的学习时长
            if (!isfirstPlay) {
                // When the previous video finished playing, its study time was already saved on
                // completion, so only the flag is cleared here. Otherwise the periodic save is
                // cancelled first and then the previous video's time is saved once, under its own
                // parent and child position.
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
            // This is cleared after the save check, so only the very first switch skips saving
            // study time. Every later switch saves the time for the video it leaves.
            isfirstPlay = false;
            title_tv.setVisibility(View.INVISIBLE);
            LogerUtil.d(TAG, "setVideoInfo");
            int lh_id = video.getId();
            lhId = String.valueOf(video.getId());
            cwId = String.valueOf(video.getCw_id());
            //根据Hours的Id查询本地数据库中的考点
            points.clear();
            points = examPointsDao.getVideoPointListByHourId("" + lh_id);
            isPointMark = false;
            //切换视频的时候重置为自动播放
            needAutoPlay = true;
            if (mHandler != null && !isfirstPlay)
                mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
            // Here lastTrainVideo still refers to the previous video; it is replaced further down.
            // If the previous play ended in an error, its local file is not encrypted.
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
            // The error flags are cleared only after they have been used to decide on encryption
            // of the previous video. Clearing them earlier would let a failed local file be
            // encrypted.
            isErrorPlay = false;
            isError = false;
            String videoUrl;
            // The http_mp4 address from the video URL object is preferred. getMp4Url is used only
            // when that object is null.
            if (video.getVideoUrl() != null)
                videoUrl = video.getVideoUrl().getHttp_mp4();
            else
                videoUrl = video.getMp4Url();
            int hour_id = video.getId();
            if (mController != null) {
                SeekBar seekProgress = mController.getSeekProgress();
                long canSeekProgress = mController.getCanSeekProgress();
                LogerUtil.d("TAG_SECOND", "切换视频  初始化前canSeekProgress=" + canSeekProgress);
                if (seekProgress != null) {
                    int secondaryProgress = seekProgress.getSecondaryProgress();
                    LogerUtil.d("TAG_SECOND", "切换视频 SeekBar 初始化前secondaryProgress=" + secondaryProgress);
                }
                mController.setTitle(video.getTitle());
                // The seek limit is reset to 1 for both the activity and the controller. Until
                // playback moves it forward, the new video cannot be sought past its start.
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
            is_download = false;
            isSliding(false);
            String videoName = video.getTitle();
            if (lastTrainVideo != null) {
                LogerUtil.d("TAG_LAST_TIME", "setVideoInfo lastTrainVideo的ua_status   ua_status="
                        + lastTrainVideo.getUa_status() + ",last_time=" + lastTrainVideo.getLast_time());
            } else {
                LogerUtil.d("TAG_LAST_TIME", "setVideoInfo  lastTrainVideo============= null");
            }
            // The saved last_time of the new video becomes the position to resume from once it has
            // loaded.
            newSeekIndex = video.getLast_time();
            LogerUtil.d("TAG_LAST_TIME", "setVideoInfo video newSeekIndex=" + newSeekIndex + ",name=" + video.getTitle());
            // These fields keep the current video and its parent and child indexes. The next
            // switch uses them to save this video's study time and to encrypt it if it was played
            // from a local file.
            lastTrainVideo = null;
            lastTrainVideo = video;
            lastParent = parent;
            lastChild = child;
            LogerUtil.d("TAG_SAVE", "setVideoInfo ua_status=" + video.getUa_status());
            // Live URLs always go to network playback and are never looked up in the download
            // cache.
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

}
