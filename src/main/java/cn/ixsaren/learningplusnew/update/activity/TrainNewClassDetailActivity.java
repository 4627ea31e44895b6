/*
 * Shows one training class in three swipeable pages (details, timetable, evaluations) under a
 * video player header, and drives sign-up, sign-out and check-in through server requests that
 * rewrite the bottom buttons. The class course request in initData fills trainClass and the
 * registration state, and the timetable pager is then given mClassVideoPlay so that picking a
 * lesson plays it here in the Vitamio VideoView. Play, pause, lesson switch, completion and exit
 * all measure watched time from SystemClock offsets (oldVideoTimes, d_pause_time, d_start_time)
 * and report it through saveVideoStudyTime. A Handler loop refreshes the controller every second
 * and opens the exam activity when playback reaches a video point. Gestures on the video seek
 * horizontally and change the music stream volume vertically.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.activity.TrainCourseExamActivity;
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainClass;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.bean.result.ClassCourseResult;
import cn.ixsaren.learningplusnew.bean.result.ClassSignOutResult;
import cn.ixsaren.learningplusnew.bean.result.ClassSignUpResult;
import cn.ixsaren.learningplusnew.bean.result.VideoStudyResult;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainNewClassDetailPager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainNewClassEvaluatePager;
import cn.ixsaren.learningplusnew.update.activity.pager.TrainNewClassTablePager;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.CustomViewPager;
import cn.ixsaren.learningplusnew.view.HeaderViewPager;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 新的班级详情
 */
public class TrainNewClassDetailActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, MyControllerWindow.ControllerVisibleListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
		NetReceiver.CheckNetWorkState {
	private static final String TAG = "TrainNewClassDetailActivity";
	private static final String TAG_P = "Positons";
	/**
	 * r_type value meaning an assigned sign-up; for that value the sign-out button gets the unable
	 * background and tapping it only shows a toast.
	 */
	private static final String CLASS_SIGN_UP_STATUS = "2";
	private CustomViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private RadioButton rbtn_class_detail;
	private View back;
	private TextView titleView;
	private List<BasePager> mPagers;
	private ImageView moreView;
	// 班级详情
	private TrainNewClassDetailPager mTrainNewClassDetailPager;
	// 课表
	private TrainNewClassTablePager mTrainNewClassTablePager;
	// 班级评价
	private TrainNewClassEvaluatePager mTrainNewClassEvaluatePager;
	private HeaderViewPager scrollableLayout;
	private TextView bottomView;
	/** 左侧TextView */
	private TextView leftBottomView;
	/** 右侧TextView */
	private TextView rightBottomView;
	private LinearLayout ll_bottom;
	private View my_status_bar;
	/**
	 * 底部父容器
	 */
	private LinearLayout fl_under_play;
	/**
	 * 播放器容器
	 */
	private RelativeLayout rl_train_player;
	/**
	 * 最上面的titleBar
	 */
	private View topView;
	private View view;
	/**
	 * Class id taken from the launching bundle and sent with every class request and with each
	 * study record.
	 */
	private String classId;
	/**
	 * Positive means the class has not ended; the sign-up click and myLoadData only allow
	 * registration while both this and is_start are greater than zero.
	 */
	private int is_end;
	/**
	 * Positive means the class has started; zero or less makes the bottom button read "未开始" and
	 * become unclickable.
	 */
	private int is_start;
	private CustomViewPager course_viewpager;
	private FrameLayout fl_container;
	private User mUser;
	/**
	 * Page key from the bundle ("detail", "table" or "evaluate") that picks the first visible
	 * pager; any other value leaves the ViewPager's default item in place.
	 */
	private String type;
	/**
	 * 是否报名
	 */
	private boolean isRegister;
	/**
	 * Whether today's check-in has succeeded; it decides between the "已签到" and "签到" labels and
	 * whether the right button stays clickable.
	 */
	private boolean isCheckIn;
	/**
	 * Icon drawn to the left of the right bottom text; the status updaters set it to the calendar
	 * drawable or null before it is applied.
	 */
	private Drawable leftDrawable = null;
	/**
	 * Selected-tab background loaded by ImgResourceUtil; tab colors are only restyled when it is
	 * non-null and newColor is set.
	 */
	private Drawable pDrawable;
	/**
	 * 学习状态布局
	 */
	private RelativeLayout rl_last_study_status;
	/**
	 * Class data from the course list request; sign-up, check-in and sign-out read its
	 * register_id, so those actions depend on that request having succeeded.
	 */
	private TrainClass trainClass;
	private RelativeLayout fl_bottom;

	// VOVPlayer
	/**
	 * VOV播放器
	 */
	private VideoView mVideoView;
	/**
	 * 播放过程中截屏
	 */
	private ImageView mBackPro;
	/**
	 * 网络慢时的loading
	 */
	private ProgressBar mProgressBar;
	/** 播放时网速、视频下载状态显示 */
	private TextView mVideoPlayState; // 视频播放过程中网速变化
	/** 重放部分 */
	private RelativeLayout mPlayBack;
	private TextView tv_replay;
	private GestureDetector mGestureDetector;
	private MyGestureListener mGestureListener;
	/** 手势拖拽调整进度部分 */
	private ViewGroup mGestureProgressGroup;
	/** 快进 */
	private ImageView mGestureForwardImg;
	/** 快进说明 */
	private TextView mGestureTipTxt;
	private ImageView mGestureBackwardImg;
	/** 当前进度 */
	private TextView mGestureCurProgressTxt;
	/** 总进度 */
	private TextView mGestureTotalProgressTxt;
	/** 手势拖拽调整音量部分 */
	private ViewGroup mGestureVolumnGroup;
	/** 音量图标 */
	private ImageView mVolumnIconImg;
	/** 音量百分比 */
	private TextView mVolumnPercentTxt;
	/** 缓冲百分比 */
	private TextView mVideoPrecentView;
	/** 播放过程中的遮罩 */
	private View mScreenMask;
	/** 加载图标 */
	private ImageView mVideoLoading;
	// loading放大缩小
	private ImageView iv_paly_size;
	private RelativeLayout rl_pb_bg;

	/**
	 * 是否需要自动播放
	 */
	private boolean needAutoPlay = false;
	/**
	 * 远程视频资源是否正在加载
	 */
	private boolean isDataSourceLoading = false;
	/**
	 * 是否全屏播放
	 */
	private boolean isFullScreenPlay = false;
	/**
	 * 当前可否seek到任意位置: 默认不可以
	 */
	private Boolean canSeekTo = false;
	/** 本次手势拖动的类型 */
	private int gestureType = -1;
	/**
	 * 是否已经跳转到了考试页面
	 */
	private boolean isContinuePlay = false;
	/**
	 * 当前播放的班级学时
	 */
	private TrainVideo lastTrainVideo;
	/** seekto过去的播放位置(单位:秒) */
	private int seekPosition = 0;
	/**
	 * 是否是离线视频播放
	 */
	private boolean is_download = false;
	/** 本地播放 */
	private boolean isPlayLocal = false;
	/**
	 * 是否是直播
	 */
	public boolean isLive = false;
	/**
	 * 是否正在缓冲
	 */
	private boolean isBuffering;

	/**
	 * Video points that trigger an exam; cleared for each new lesson and handed to the controller
	 * once as seekbar marks.
	 */
	private List<VideoPoint> points;
	/**
	 * 上一个考试节点的时间(单位:秒)
	 */
	private String last_time_point;
	/**
	 * 第一次打开视频播放
	 */
	private boolean isfirstPlay = true;
	/**
	 * Uptime in milliseconds captured when a lesson switch is handled.
	 */
	private long currentVideoTimes;
	/**
	 * Uptime in milliseconds when the current lesson started; watched time is measured from it.
	 */
	private long oldVideoTimes;
	/**
	 * Milliseconds after oldVideoTimes at which playback last resumed; zero means no resume since
	 * the lesson started.
	 */
	private long d_start_time;
	/**
	 * Milliseconds after oldVideoTimes at which playback last paused; each pause overwrites it, so
	 * only the latest pause is subtracted.
	 */
	private long d_pause_time;
	/**
	 * Watched milliseconds computed for the previous lesson in setVideoInfo and passed to
	 * saveVideoStudyTime.
	 */
	private long d_video_time;
	/**
	 * Resume point in seconds for offline playback; onPrepared raises zero to one before seeking.
	 */
	private long d_lastTime;
	private long downPlay_beginTime;
	private long downPlay_endTime;
	/**
	 * 手势滑动的最小距离
	 */
	public static final int MIN_DISTANCE = 10;
	/**
	 * 控制器
	 */
	private TrainControllerPopWindow mController;
	/**
	 * Portrait player height in pixels, the 16:9 height for the screen width, computed in
	 * initVOVPlayer.
	 */
	private int playerHeight;
	public static final int TYPE_UNKNOWN = -1;
	/**
	 * 水平滚动
	 */
	public static final int TYPE_HORIZONTAL = 1;
	/**
	 * 垂直滚动
	 */
	public static final int TYPE_VERTICAL = 2;
	/**
	 * Largest measured height of the pager area seen so far; used when the top view is not fixed.
	 */
	private int maxScrollHeight = 0;
	/**
	 * Pager height with the header height subtracted; used while the top view is fixed during
	 * playback.
	 */
	private int minScrollHeight = 0;
	private int headHeight = 0;
	/**
	 * 列表的位置
	 */
	private int groupPosition;
	/**
	 * 子目录索引
	 */
	private int oldIndex;
	private String down_objectId;
	/**
	 * Whether the controller has received the video point marks for this lesson; reset on each
	 * lesson switch.
	 */
	private boolean isPointMark = false;
	/**
	 * 错误次数
	 */
	private int errorCount = 0;
	/**
	 * 当前网络状态
	 */
	private int oldState = -1;
	/**
	 * 下载对象的图片
	 */
	private String pictureUrl;
	/**
	 * Rounded background in the theme color, reapplied to the check-in button after a sign-up
	 * succeeds.
	 */
	private GradientDrawable shapeBg;
	/** 播放状态： 线上线下状态 */
	private String down_ua_status;
	/** 下载 文件名称 */
	private String down_videoName;

	/** 刚开始播放 */
	public static final int TIMER_HANDLER_SHOW_PROGRESS = 101;
	/** 隐藏进度条 */
	public static final int TIMER_HANDLER_HIDE_PROGRESS = 102;
	/**
	 * 音量监听对象。
	 */
	private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
	/**
	 * Audio manager cached by getAudioManager for focus requests.
	 */
	private AudioManager mAm;
	/**
	 * Audio manager assigned in the gesture listener's constructor and used for volume gestures.
	 */
	private AudioManager mAudioManager;

	private NetReceiver mNetReceiver;

	@Override
	protected void setLayout() {
		// Vitamio status is checked before any player view is built; the connectivity receiver
		// reports back through setNetState.
		setContentView(R.layout.activity_train_new_class_detail);

		Vitamio.isInitialized(getApplicationContext());

		// 监听网络状态
		mNetReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetReceiver, mFilter);
		// The activity registers itself as the receiver's callback, so each connectivity broadcast
		// arrives in setNetState.
		mNetReceiver.setCheckNetWorkStateListener(this);
	}

	@Override
	protected void initView() {
		// titleBar
		setMyTitleBar("", 303);
		back = f(R.id.back);
		titleView = (TextView) f(R.id.tv_normal_title);
		moreView = (ImageView) f(R.id.iv_file_search);
		// 暂时没有更多按钮
		moreView.setVisibility(View.GONE);
		moreView.setImageResource(R.drawable.train_class_more);
		// 中间部分
		mRadioGroup = (RadioGroup) f(R.id.rg_class);
		mViewPager = (CustomViewPager) f(R.id.train_new_class_viewPager);
		setImmergeState();
		scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
		bottomView = ((TextView) findViewById(R.id.tv_bottom));
		ll_bottom = (LinearLayout) findViewById(R.id.ll_two_view_bottom);
		leftBottomView = ((TextView) findViewById(R.id.tv_bottom_left));
		rightBottomView = ((TextView) findViewById(R.id.tv_bottom_right));
		my_status_bar = f(R.id.ll_status_bar);
		fl_under_play = (LinearLayout) f(R.id.fl_under_play);
		rl_train_player = (RelativeLayout) f(R.id.rl_train_player);
		topView = f(R.id.top_nav_layout);
		course_viewpager = (CustomViewPager) findViewById(R.id.train_new_class_viewPager);
		fl_container = (FrameLayout) f(R.id.headerview);
		rbtn_class_detail = (RadioButton) findViewById(R.id.rbtn_class_detail);
		rl_last_study_status = (RelativeLayout) f(R.id.rl_last_study_status);
		fl_bottom = (RelativeLayout) f(R.id.fl_bottom);

		// The user id from this object goes into every class request below.
		mUser = getUser_2();
		// 设置选中颜色
		if (!TextUtils.isEmpty(newColor)) {

			int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
			pDrawable = ImgResourceUtil.getBackGrounDrawable(TrainNewClassDetailActivity.this,
					"navigation_selected.png", 0);
			if (pDrawable != null) {
				updataSecondRadioButtonStatus(mRadioGroup, R.id.rbtn_class_detail, Color.parseColor(newColor),
						unpressedColor, pDrawable);
			}
			shapeBg = UIUtil.getShapeBg(1, Color.parseColor(newColor),
					Color.parseColor(newColor), 5);
			GradientDrawable bottomBg = UIUtil.getShapeBg(1, Color.parseColor(newColor),
					Color.parseColor(newColor), 5);
			rightBottomView.setBackgroundDrawable(shapeBg);
			bottomView.setBackgroundDrawable(bottomBg);
		}

		// The player and its overlay views (mVideoView, tv_replay and others) are created only
		// here, and setListener and handleIntent use them afterwards.
		if (MyApplication.isSDKInit) {
			initVOVPlayer();
		}
		points = new ArrayList<VideoPoint>();
		// Starts with the top fixed, so the pager uses the shorter height until class data
		// arrives.
		updataScrollableLayoutUI(true);

		// Must run after initVOVPlayer because it reads playerHeight and may show mVideoView.
		handleIntent();
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {
				String className = bundle.getString("className");
				titleView.setText(className);
				classId = bundle.getString("classId");
				is_end = bundle.getInt("is_end");
				is_start = bundle.getInt("is_start");
				type = bundle.getString("type");
			}
		}

		// Pager order matches the radio buttons and onCheckedChanged: 0 details, 1 timetable, 2
		// evaluations.
		mPagers = new ArrayList<BasePager>();
		// 班级详情
		mTrainNewClassDetailPager = new TrainNewClassDetailPager(this, classId);

		mPagers.add(mTrainNewClassDetailPager);

		mTrainNewClassTablePager = new TrainNewClassTablePager(this, classId);
		mPagers.add(mTrainNewClassTablePager);

		mTrainNewClassEvaluatePager = new TrainNewClassEvaluatePager(this, classId);
		mPagers.add(mTrainNewClassEvaluatePager);

		// The timetable pager gets the same VideoView the activity plays into.
		mTrainNewClassTablePager.setVideoView(mVideoView);

		MyBasePagerAdapter mHomeAdapter = new MyBasePagerAdapter(mPagers);
		mViewPager.setAdapter(mHomeAdapter);

		// 从列表点进来传过来判断具体哪个页面被选中
		if ("detail".equals(type)) {
			((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
			mViewPager.setCurrentItem(0, false);
			scrollableLayout.setCurrentScrollableContainer(mTrainNewClassDetailPager);
			// Only the details page is loaded directly here; other pages load in onPageSelected
			// when not already loading.
			mTrainNewClassDetailPager.initData();

		} else if ("table".equals(type)) {
			((RadioButton) mRadioGroup.getChildAt(1)).setChecked(true);
			mViewPager.setCurrentItem(1, false);
			scrollableLayout.setCurrentScrollableContainer(mTrainNewClassTablePager);
		} else if ("evaluate".equals(type)) {
			((RadioButton) mRadioGroup.getChildAt(2)).setChecked(true);
			mViewPager.setCurrentItem(2, false);
			scrollableLayout.setCurrentScrollableContainer(mTrainNewClassEvaluatePager);
		}

		// Sends the start/end flags from the bundle to all three pagers before any server data
		// exists.
		upDataClassStatus(is_end, is_start);
		// 获取班级学习详情
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new ClassCourseResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/getClassCourseList.action");
		reqVo.putRequestData("curPage", "1");
		reqVo.putRequestData("user_id", mUser.getUserId());
		reqVo.putRequestData("class_id", classId);
		// On success the order matters: trainClass must be set before checkIsRegister reads
		// ru_status, and myLoadData uses both the flags and isRegister to build the bottom bar.
		getDataFromServer(reqVo, new DataCallback<ClassCourseResult>() {
			@Override
			public boolean processData(ClassCourseResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					trainClass = bean.getTrainClass();
					checkIsRegister();
					upDataClassStatus(isRegister);
					myLoadData();
				}
				closeProgressDialog();
				return true;
			}
		}, true, "myClassCourse");

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		bottomView.setOnClickListener(this);
		leftBottomView.setOnClickListener(this);
		rightBottomView.setOnClickListener(this);
		tv_replay.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A page's data is loaded when it is selected unless its isLoading flag says a
				// load is already running.
				if (!mPagers.get(position).isLoading) {
					mPagers.get(position).initData();
				}
				BasePager basePager = mPagers.get(position);
				// 当viewpager切换到哪个页面时, 就把哪个页面作为ScrollableLayout当前需要滚动的View
				if (basePager instanceof BaseHeaderPager) {
					scrollableLayout.setCurrentScrollableContainer((BaseHeaderPager) basePager);
				}
			}
		});

		// VOVPlayer
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnSeekCompleteListener(this);
		mVideoView.setOnErrorListener(this);
	}

	/**
	 * Sends the class start/end flags to all three pagers so each can gate its own actions.
	 */
	private void upDataClassStatus(int is_end, int is_start) {
		mTrainNewClassDetailPager.setIs_end(is_end);
		mTrainNewClassTablePager.setIs_end(is_end);
		mTrainNewClassEvaluatePager.setIs_end(is_end);
		mTrainNewClassDetailPager.setIs_start(is_start);
		mTrainNewClassTablePager.setIs_start(is_start);
		mTrainNewClassEvaluatePager.setIs_start(is_start);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtn_class_detail:
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.rbtn_class_table:
			mViewPager.setCurrentItem(1, false);
			break;
		case R.id.rbtn_class_evaluate:
			mViewPager.setCurrentItem(2, false);
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(newColor)) {
			if (pDrawable != null) {
				int unpressedColor = getResources().getColor(R.color.home_rbtn_gray);
				updataSecondRadioButtonStatus(mRadioGroup, checkedId, Color.parseColor(newColor), unpressedColor,
						pDrawable);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			myFinish(true);
			break;
		case R.id.tv_bottom:
			// 判断是否可以报名,is_start=1则开始,is_end=1则未结束
			if (is_start > 0) {
				if (is_end > 0) {
					if (!isRegister) {
						// 没有报名
						toSignUp();
					}
				} else {
					ToastUtils.showToast(this, "班级已结束");
				}
			} else {
				ToastUtils.showToast(this, "班级未开始");
			}
			break;
		case R.id.tv_bottom_left:// 退出报名
			LogerUtil.d(TAG, "退出报名");
			// Reads trainClass, so this button only works after the course request has succeeded.
			String r_type = trainClass.getR_type();
			if ("2".equals(r_type)) {
				ToastUtils.showToast(TrainNewClassDetailActivity.this, "您被指派报名，不可退出。");
			} else {
				// 弹出dialog
				showSignOutDialog();
			}
			break;
		case R.id.tv_bottom_right:// 签到
			// Once a check-in has succeeded, further taps are ignored.
			if (!isCheckIn) {
				toCheckIn();
			}
			break;
		case R.id.tv_replay:// 重新播放
			retryPlay();
			break;

		default:
			break;
		}
	}

	/**
	 * 报名
	 */
	private void toSignUp() {
		// Sends register_id, user_id and class_id; on success the single button is swapped for the
		// sign-out/check-in pair before the result decides the labels.
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new ClassSignUpResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signUpClass.action");
		reqVo.putRequestData("register_id", "" + trainClass.getRegister_id());
		reqVo.putRequestData("user_id", mUser.getUserId());
		reqVo.putRequestData("class_id", classId);
		getDataFromServer(reqVo, new DataCallback<ClassSignUpResult>() {
			@Override
			public boolean processData(ClassSignUpResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					bottomView.setVisibility(View.GONE);
					ll_bottom.setVisibility(View.VISIBLE);
					rightBottomView.setClickable(true);
					leftBottomView.setClickable(true);
					if (shapeBg != null) {
						rightBottomView.setBackgroundDrawable(shapeBg);
					}
					updataSignUpResult(bean);
				}
				// The pagers are told the registration state even when the request did not
				// succeed.
				upDataClassStatus(isRegister);
				closeProgressDialog();
				return true;
			}
		}, true, "");
	}

	private void showSignOutDialog() {
		// Signing out happens only after the user confirms in the dialog.
		DialogUtils.showMaterialDialog(this, "确定要退出报名么？", new MaterialDialog.OnClickListener() {
			@Override
			public void onClick(MaterialDialog dialog, View view) {
				dialog.dismiss();
				toSignOut();
			}
		});
	}

	/**
	 * 签到
	 */
	private void toCheckIn() {
		// Check-in reuses ClassSignOutResult for parsing and sends register_id and user_id only.
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new ClassSignOutResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signInClass.action");
		reqVo.putRequestData("register_id", "" + trainClass.getRegister_id());
		reqVo.putRequestData("user_id", mUser.getUserId());
		getDataFromServer(reqVo, new DataCallback<ClassSignOutResult>() {
			@Override
			public boolean processData(ClassSignOutResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					String data = DateFormatUtil.getCurrentDate();
					String type = bean.getType();
					Drawable leftDrawable = getResources().getDrawable(R.drawable.train_class_date);
					String msg = bean.getMsg();
					String msgText;
					// A "success" type locks the button as checked in; any other type leaves it
					// clickable and shows the server message.
					if ("success".equals(type)) {
						msgText = data + "  " + "已签到";
						rightBottomView.setClickable(false);
						isCheckIn = true;
					} else {
						isCheckIn = false;
						rightBottomView.setClickable(true);
						msgText = data + "  " + "签到";
						ToastUtils.showToast(TrainNewClassDetailActivity.this, msg);
					}
					rightBottomView.setText(msgText);
					rightBottomView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
					LogerUtil.d(TAG, "isRegister=" + isRegister + ",isCheckIn=" + isCheckIn + ",msg=" + msg);
				}
				closeProgressDialog();
				return true;
			}
		}, true, "");

	}

	/**
	 * 更新报名按钮
	 * 
	 * @param bean
	 */
	private void updataSignUpResult(ClassSignUpResult bean) {
		// Chooses the bottom bar state from the server's type field: "success" with ru_status "S"
		// marks the user registered, other success values and the r_has_reg types show a waiting
		// or check-in label, and the r_no_enable/r_reg_end types bring back the single sign-up
		// button.
		String msg = bean.getMsg();
		String type = bean.getType();
		String ru_status = bean.getRu_status();
		String r_type = bean.getR_type();
		String ru_wait_status = bean.getRu_wait_status();
		String textMsg = "";
		String data = DateFormatUtil.getCurrentDate();
		if ("success".equals(type)) {
			// 报名成功
			if ("S".equals(ru_status)) {
				// 获取用户报名状态 S:报名通过 W:待审核 F:不通过 D:排队中(确定了报名优先级才有用)
				isRegister = true;
				leftDrawable = getResources().getDrawable(R.drawable.train_class_date);
				textMsg = classIsSignUp(r_type);
			} else {
				// 没有报名上
				isRegister = false;
				textMsg = classSignWait(ru_wait_status, data);

			}
			LogerUtil.d(TAG, "isRegister=" + isRegister + ",isCheckIn=" + isCheckIn + ",textMsg=" + textMsg);
		} else if ("r_no_enable".equals(type) || "r_reg_end".equals(type)) {
			// 报名没有开始或已结束
			isRegister = false;
			bottomView.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
			bottomView.setText("立即报名");
			ToastUtils.showToast(this, msg);

		} else if ("r_has_reg".equals(type) || "r_has_reg_wait".equals(type)) {
			// 报名未通过 或者已报名且需要审批
			isRegister = false;
			textMsg = classSignWait(ru_wait_status, data);
			ToastUtils.showToast(this, msg);
		}
		// The text and icon are applied for every type; for the r_no_enable/r_reg_end branch the
		// text stays empty and leftDrawable keeps its earlier value.
		rightBottomView.setText(textMsg);
		rightBottomView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
	}

	/**
	 * 更新各页面中view的显示
	 * 
	 * @param isRegister
	 */
	private void upDataClassStatus(boolean isRegister) {
		// Pushes the registration flag to all three pagers so each can show or hide what depends
		// on it.
		mTrainNewClassDetailPager.setIsRegister(isRegister);
		mTrainNewClassTablePager.setIsRegister(isRegister);
		mTrainNewClassEvaluatePager.setIsRegister(isRegister);
	}

	/**
	 * 已报名时更新底部UI
	 * 
	 * @param r_type
	 * @return
	 */
	private String classIsSignUp(String r_type) {
		// Shows the sign-out/check-in pair and returns today's date with the check-in label; the
		// caller sets the text.
		String data = DateFormatUtil.getCurrentDate();
		ll_bottom.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.GONE);
		String msg;
		if (isCheckIn) {
			msg = data + " 已签到";
			rightBottomView.setClickable(false);
		} else {
			msg = data + " " + "签到";
			rightBottomView.setClickable(true);
		}
		// 2:指派报名 1:自由报名 0:强制报名 指派报名则不能退出
		if (!CLASS_SIGN_UP_STATUS.equals(r_type)) {
			// 退出报名可用
			leftBottomView.setBackgroundResource(R.drawable.class_detail_sign_out);
		} else {
			// 退出报名不可用
			leftBottomView.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
		}
		return msg;
	}

	/**
	 * 学员没有报名上时状态
	 * 
	 * @param ru_wait_status
	 * @param data
	 * @return
	 */
	private String classSignWait(String ru_wait_status, String data) {
		String textMsg;
		// Clears the icon first; only the branch that shows a check-in label sets the calendar
		// icon again.
		leftDrawable = null;
		leftBottomView.setBackgroundResource(R.drawable.class_detail_sign_out);
		// 待审核
		if ("W".equals(ru_wait_status)) {
			textMsg = "等待审核";
		} else if ("D".equals(ru_wait_status)) {
			textMsg = "等待排队";
		} else {
			leftDrawable = getResources().getDrawable(R.drawable.train_class_date);
			if (isCheckIn) {
				textMsg = data + "  " + "已签到";
				rightBottomView.setClickable(false);
			} else {
				textMsg = data + "  " + "签到";
				rightBottomView.setClickable(true);
			}
		}
		return textMsg;
	}

	/**
	 * 退出报名
	 */
	private void toSignOut() {
		// Sends register_id, user_id and class_id; "success" brings back the sign-up button, while
		// e_not_in_time and e_require keep the pair visible and show the server message.
		RequestVo reqVo = new RequestVo();
		reqVo.context = this;
		reqVo.jsonToBean = new ClassSignOutResult();
		reqVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/dropOutClass.action");
		reqVo.putRequestData("register_id", "" + trainClass.getRegister_id());
		reqVo.putRequestData("user_id", mUser.getUserId());
		reqVo.putRequestData("class_id", classId);
		getDataFromServer(reqVo, new DataCallback<ClassSignOutResult>() {
			@Override
			public boolean processData(ClassSignOutResult bean) {
				if (bean.requestState == SysProperty.RequestState.Success) {
					String msg = bean.getMsg();
					String type = bean.getType();
					if ("success".equals(type)) {
						ToastUtils.showToast(getApplicationContext(), "退出报名成功");
						ll_bottom.setVisibility(View.GONE);
						bottomView.setVisibility(View.VISIBLE);
						bottomView.setText("立即报名");
						isRegister = false;
					} else if ("e_not_in_time".equals(type) || "e_require".equals(type)) {
						// 无法退出报名
						ll_bottom.setVisibility(View.VISIBLE);
						bottomView.setVisibility(View.GONE);
						ToastUtils.showToast(getApplicationContext(), msg);
					}
					// 更新各页面
					upDataClassStatus(isRegister);
				}
				closeProgressDialog();
				return true;
			}
		}, true, "");
	}

	/**
	 * 根据班级状态更新底部按钮
	 */
	private void myLoadData() {

		// Builds the bottom bar from the start/end flags: started and not ended defers to
		// updataClassSignUpStatus, otherwise one disabled button reads "已结束" or "未开始".
		String r_type = trainClass.getR_type(); // 2指派报名 1自由报名 0强制报名
		String ru_wait_status = trainClass.getRu_wait_status();
		if (is_start > 0) {// 班级开始
			if (is_end > 0) {
				// 显示状态
				updataClassSignUpStatus(r_type, isRegister, isCheckIn, ru_wait_status);
			} else {
				// 班级已结束,显示bottom
				ll_bottom.setVisibility(View.GONE);
				bottomView.setVisibility(View.VISIBLE);
				bottomView.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
				bottomView.setClickable(false);
				bottomView.setText("已结束");
			}
		} else {
			// 未开始,显示bottom
			ll_bottom.setVisibility(View.GONE);
			bottomView.setVisibility(View.VISIBLE);
			bottomView.setBackgroundResource(R.drawable.class_detail_sign_out_unable);
			bottomView.setClickable(false);
			bottomView.setText("未开始");
		}
		// 设置播放视频的回调
		mTrainNewClassTablePager.setVideoPlay(mClassVideoPlay);

		// Unfixes the top so the pager takes its full height while nothing is playing.
		updataScrollableLayoutUI(false);
	}

	/**
	 * 更新班级状态
	 * 
	 * @param r_type
	 * @param isRegister
	 * @param isCheckIn
	 * @param ru_wait_status
	 */
	private void updataClassSignUpStatus(String r_type, boolean isRegister, boolean isCheckIn, String ru_wait_status) {
		// Registered users get the sign-out/check-in pair; others get a waiting label when W or D,
		// and for r_type "1" or "0" the single "立即报名" button replaces the pair.
		String msg = "";
		if (isRegister) {
			// 显示 退出报名和签到
			leftDrawable = getResources().getDrawable(R.drawable.train_class_date);
			msg = classIsSignUp(r_type);
		} else {
			// 未报名
			ll_bottom.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.GONE);
			leftBottomView.setBackgroundResource(R.drawable.class_detail_sign_out);
			leftDrawable = null;
			if ("W".equals(ru_wait_status)) {
				msg = "等待审核";
			} else if ("D".equals(ru_wait_status)) {
				msg = "等待排队";
			} else {
				// Any r_type other than "1" or "0" (such as "2") leaves the pair visible with an
				// empty right label.
				if ("1".equals(r_type) || "0".equals(r_type)) {
					// 1:自由报名 0:强制报名 (显示立即报名按钮)
					ll_bottom.setVisibility(View.GONE);
					bottomView.setVisibility(View.VISIBLE);
					bottomView.setText("立即报名");
					bottomView.setClickable(true);
				}
			}
		}
		rightBottomView.setText(msg);
		rightBottomView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
	}

	/**
	 * 是否报名
	 */
	private void checkIsRegister() {
		String ru_status = trainClass.getRu_status();
		// 获取用户报名状态 S:报名通过 W:待审核 F:不通过 D:排队中(确定了报名优先级才有用)
		isRegister = "S".equals(ru_status);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 carries an evaluation and rating that the evaluation pager submits; any
		// other result clears needAutoPlay, so the next onInfo pauses playback.
		if (resultCode == 3) {
			Bundle bundle = data.getExtras();
			String evaluation = bundle.getString("evaluation"); // 评价内容
			float rating = bundle.getFloat("rating");// 获取评分
			mTrainNewClassEvaluatePager.addEvaluationToServer(evaluation, rating);
		} else {
			needAutoPlay = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化VOV播放器
	 */
	private void initVOVPlayer() {
		float screenWidth = MyApplication.ScreenWidth;
		// Player height for a 16:9 frame: a 1080 px width gives 9*1080/16 - 0.5 = 607, which the
		// int cast keeps as 607.
		playerHeight = (int) (9.0F * screenWidth / 16.0F - 0.5);
		View view = View.inflate(this, R.layout.layout_train_player, null);
		mVideoView = (VideoView) view.findViewById(R.id.vov);
		// Keeps the screen on while the player view is shown.
		mVideoView.setKeepScreenOn(true);
		mScreenMask = view.findViewById(R.id.screen_mask);
		mVideoLoading = (ImageView) view.findViewById(R.id.btn_loading);
		// 截屏
		mBackPro = (ImageView) view.findViewById(R.id.iv_back_pro);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		mVideoPlayState = (TextView) view.findViewById(R.id.tv_videoplay_state);
		mPlayBack = (RelativeLayout) view.findViewById(R.id.rl_play_back);
		tv_replay = (TextView) view.findViewById(R.id.tv_replay);

		// 滑动调整进度部分
		mGestureProgressGroup = (ViewGroup) view.findViewById(R.id.gesture_layout_progress);
		mGestureForwardImg = (ImageView) view.findViewById(R.id.gesture_forward_progress);
		mGestureTipTxt = (TextView) view.findViewById(R.id.gesture_tip_progress);
		mGestureBackwardImg = (ImageView) view.findViewById(R.id.gesture_backward_progress);
		mGestureCurProgressTxt = (TextView) view.findViewById(R.id.gesture_cur_progress);
		mGestureTotalProgressTxt = (TextView) view.findViewById(R.id.gesture_total_progress);
		// 滑动调整音量部分
		mGestureVolumnGroup = (ViewGroup) view.findViewById(R.id.gesture_layout_volumn);
		mVolumnIconImg = (ImageView) view.findViewById(R.id.gesture_icon_volumn);
		mVolumnPercentTxt = (TextView) view.findViewById(R.id.gesture_percent_volumn);

		// 显示网速和缓冲进度的
		mVideoPrecentView = (TextView) view.findViewById(R.id.tv_videoplay_precent);

		iv_paly_size = (ImageView) view.findViewById(R.id.iv_paly_size);
		rl_pb_bg = (RelativeLayout) view.findViewById(R.id.rl_pb_bg);
		// The inflated player overlay becomes the content of the player container, so its views
		// exist only after this.
		rl_train_player.addView(view);

		// 滑动事件
		handleGesture();
	}

	/**
	 * 处理左右手势
	 */
	private void handleGesture() {
		// The gesture listener's constructor assigns mAudioManager, which volume gestures then
		// use.
		mGestureListener = new MyGestureListener(this);
		mGestureDetector = new GestureDetector(this, mGestureListener);

		mVideoView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogerUtil.d(TAG, "OnClickListener------------------");
				clickVideo();
			}
		});

		// Every touch goes to the gesture detector, and the parent is told not to intercept so
		// vertical drags are not taken as header scrolling.
		mVideoView.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogerUtil.d(TAG, "OnTouchListener");
				closeSortInput(v);
				// 告诉父View不要拦截事件
				mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
				mGestureDetector.onTouchEvent(event);
				// When the finger lifts, a touch with no chosen direction counts as a tap and
				// shows the controller, while a horizontal drag commits seekPosition if seeking is
				// allowed.
				if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					if (gestureType == TYPE_UNKNOWN) {
						clickVideo();
					} else if (gestureType == TYPE_HORIZONTAL) {
						if (canSeekTo) {
							// A gesture seek clears the exam flag so video points can trigger
							// again.
							if (isContinuePlay) {
								isContinuePlay = false;
							}
							if (mVideoLoading != null) {
								showVideoLoading(true);
							}
							playerProxy.seekto(seekPosition);
						} else {
							ToastUtils.showToast(TrainNewClassDetailActivity.this,
									getString(R.string.train_undo_seek_to));
						}
					}

					// Both gesture overlays are hidden once the touch ends, whatever its type.
					mGestureProgressGroup.setVisibility(View.GONE);
					mGestureVolumnGroup.setVisibility(View.GONE);
				}
				// Returning true keeps the rest of the touch stream coming to this listener.
				return true;
			}

		});
	}

	/**
	 * 滑动调整进度(左右滑动)和音量(上下滑动)
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Duration limits in seconds (5, 45 and 90 minutes) that pick the drag slow-down factor in
		 * downVideo.
		 */
		private static final int FIVE_MIN = 300;
		private static final int FORTY_FIVE_MIN = 2700;
		private static final int NINTY_MIN = 5400;

		/**
		 * 记录下左右滑动的距离
		 */
		private float myDistanceX = 0;
		/**
		 * 记录下上下滑动的距离
		 */
		private float myDistanceY = 0;
		private float downX = 0;
		private float downY = 0;
		/**
		 * Stream volume read when the finger goes down; vertical drags are applied relative to it.
		 */
		private int mVolume = -1;
		private int mMaxVolume = 0;
		/**
		 * 当前宽度
		 */
		private int mScreenWidth = 0;
		/**
		 * 当前高度
		 */
		private int mScreenHeight = 0;
		/**
		 * 调节进度的最大时间
		 */
		private int mMaxProgress = 0;
		/**
		 * 调节进度当前时间
		 */
		private int mProgress = -1;
		/**
		 * Divisor on horizontal drags so that long videos move less per pixel; set in downVideo.
		 */
		private int factor = 1;
		private final Context mContext;

		public MyGestureListener(Context context) {
			mContext = context;
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			mScreenWidth = wm.getDefaultDisplay().getWidth();
			mScreenHeight = wm.getDefaultDisplay().getHeight();

			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			LogerUtil.d(TAG, "onDown");
			myDistanceX = 0;
			myDistanceY = 0;
			downX = e.getX();
			downY = e.getY();
			gestureType = TYPE_UNKNOWN;
			downVideo(e);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			LogerUtil.d(TAG, "onScroll");
			boolean handled = false;
			// Distances are measured from the down point, not summed per event; up is positive for
			// Y.
			myDistanceX = e2.getX() - downX;
			myDistanceY = downY - e2.getY();

			// The direction is chosen once per touch: the first axis to pass MIN_DISTANCE (10 px)
			// and exceed the other wins, e.g. dx 15, dy 4 gives horizontal, and later movement
			// cannot change it.
			if (gestureType == TYPE_UNKNOWN) {
				// 当前滑动方向什么也不是，这判断一下
				if (Math.abs(myDistanceY) > MIN_DISTANCE
						&& Math.abs(myDistanceY) > Math.abs(myDistanceX)) {
					gestureType = TYPE_VERTICAL;
				} else if (Math.abs(myDistanceX) > MIN_DISTANCE
						&& Math.abs(myDistanceX) > Math.abs(myDistanceY)) {
					gestureType = TYPE_HORIZONTAL;
				}

			}
			LogerUtil.d(TAG, "myDistanceY " + myDistanceY + " gestureType " + gestureType);
			if (gestureType == TYPE_HORIZONTAL) {
				// A horizontal drag is consumed even when seeking is not allowed; only the preview
				// is skipped.
				if (canSeekTo) {
					horizontalVideo(myDistanceX);
				}
				handled = true;
			} else if (gestureType == TYPE_VERTICAL) {// 上下滑动

				verticalVideo(myDistanceY);
				handled = true;
			}

			return handled;
		}

		/**
		 * 左右滑动播放进度
		 * 
		 * @param distance
		 */
		private void horizontalVideo(float distance) {
			if (mVideoView != null && !isCurrentLive()) {
				// Target = start + duration * distance / (screen width * factor); e.g. start 100
				// s, duration 600 s (factor 5), drag 540 px on 1080 px gives 100 + 60 = 160 s,
				// then clamped to 0..duration.
				seekPosition = mProgress + (int) (mMaxProgress * distance / (mScreenWidth * factor));
				if (seekPosition < 0)
					seekPosition = 0;
				else if (seekPosition > mMaxProgress)
					seekPosition = mMaxProgress;

				mGestureProgressGroup.setVisibility(View.VISIBLE);
				if (distance > 0) {
					mGestureForwardImg.setVisibility(View.VISIBLE);
					mGestureBackwardImg.setVisibility(View.GONE);
					mGestureTipTxt.setText("快进");
					mGestureCurProgressTxt.setText(formatTime(seekPosition));
					mGestureTotalProgressTxt.setText(formatTime(mMaxProgress));
				} else {
					mGestureForwardImg.setVisibility(View.GONE);
					mGestureBackwardImg.setVisibility(View.VISIBLE);
					mGestureTipTxt.setText("快退");
					mGestureCurProgressTxt.setText(formatTime(seekPosition));
					mGestureTotalProgressTxt.setText(formatTime(mMaxProgress));
				}
			}

		}

		/** 按下时获取音量和播放进度 */
		private void downVideo(MotionEvent e) {
			mVolume = -1;
			// Reads the music stream's maximum and current volume; a negative reading is clamped
			// to 0.
			mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;

			if (mVideoView != null) {
				// Position and duration are turned from milliseconds into whole seconds.
				mProgress = (int) (mVideoView.getCurrentPosition() / 1000);
				mMaxProgress = (int) (mVideoView.getDuration() / 1000);
				// Factor 8 above 90 minutes, 7 above 45, 5 above 5 minutes, otherwise 1.
				if (mMaxProgress > NINTY_MIN) {
					factor = 8;
				} else if (mMaxProgress > FORTY_FIVE_MIN) {
					factor = 7;
				} else if (mMaxProgress > FIVE_MIN) {
					factor = 5;
				}
				else
					factor = 1;
			}
			if (mProgress < 0)
				mProgress = 0;
		}

		private void verticalVideo(float distance) {

			mGestureVolumnGroup.setVisibility(View.VISIBLE);
			// New volume = start volume + max * drag / screen height; e.g. start 5, max 15, 400 px
			// up on 1920 px gives 5 + 3 = 8, shown as 8*100/15 = 53%.
			int curVolume = mVolume + (int) ((mMaxVolume * distance / mScreenHeight));
			if (curVolume < 0)
				curVolume = 0;
			else if (curVolume > mMaxVolume)
				curVolume = mMaxVolume;

			if (curVolume == 0) {
				mVolumnIconImg.setImageResource(R.drawable.player_silence);
				mVolumnPercentTxt.setText("0%");
			} else {
				mVolumnIconImg.setImageResource(R.drawable.player_volume);
				mVolumnPercentTxt.setText(String.format("%d%s", (curVolume) * 100 / mMaxVolume, "%"));
			}

			// 设置音量
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);

		}

		/**
		 * 是否是直播
		 * 
		 * @return
		 */
		private boolean isCurrentLive() {
			// Always returns false, so horizontal seeking is never blocked as live here.
			return false;
		}

	}

	/**
	 * 重试播放
	 */
	private void retryPlay() {
		// Retries only online playback, asking the timetable pager to restart the lesson at the
		// saved list position.
		if (!is_download) {
			mTrainNewClassTablePager.toRetryPlay(lastTrainVideo, groupPosition, oldIndex);
		}
	}

	/**
	 * -------------------------班级详情点播部分-----------------------------
	 */
	/**
	 * 班级详情里面的播放视频接口。
	 */
	TrainNewClassTablePager.ClassVideoPlay mClassVideoPlay = new TrainNewClassTablePager.ClassVideoPlay() {
		// 准备播放
		@Override
		public void setVideoInfo(TrainVideo video, int lastGroupPositon, int childPosition) {
			LogerUtil.d(TAG, "setVideoInfo");
			// In portrait, a one-off layout listener scrolls the header back to the top; it
			// removes itself only once it has reset a non-zero scroll.
			if (!isFullScreenPlay) {
				final ViewTreeObserver vto = scrollableLayout.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						int scrollY = scrollableLayout.getScrollY();
						LogerUtil.d(TAG, "head srcollY=" + scrollY);
						if (scrollY != 0) {
							scrollableLayout.scrollTo(0, 0);
							vto.removeOnGlobalLayoutListener(this);
						}

					}
				});
			}
			int classHourId = video.getId();
			points.clear();
			isPointMark = false;
			// 播放时影藏
			needAutoPlay = true;
			updataScrollableLayoutUI(true);
			groupPosition = lastGroupPositon;
			oldIndex = childPosition;
			// 重置播放器
			if (mVideoView != null && !isfirstPlay) {
				long currentPosition = mVideoView.getCurrentPosition();
				if (lastTrainVideo != null) {
					lastTrainVideo.setCurrent_time(currentPosition / 1000);
				}
				mVideoView.stopPlayback();
			}
			if (mHandler != null) {
				if (!isfirstPlay) {
					mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
				}
			}
			if (lastTrainVideo != null) {
				if (isPlayLocal) {
					// 本地播放
				}
				// Watched time of the previous lesson = now - oldVideoTimes, less the gap between
				// the last pause and the last resume; e.g. 60000 ms elapsed, paused at 20000 and
				// resumed at 35000 gives 60000 - 15000 = 45000 ms.
				long unStudy_time = 0;
				// 保存上一个播放视频的学习记录
				currentVideoTimes = SystemClock.uptimeMillis();
				d_video_time = currentVideoTimes - oldVideoTimes;
				LogerUtil.d("DTime", "b currentVideoTimes=" + currentVideoTimes + ",oldVideoTimes=" + oldVideoTimes
						+ ",d_video_time=" + d_video_time);
				if (d_pause_time > 0) {
					// Paused but never resumed: watched time is the pause offset itself.
					if (d_start_time == 0) {
						d_video_time = d_pause_time;
					} else {
						// 实际学习时间=这一个阶段观看时间-中间暂停时间
						unStudy_time = d_start_time - d_pause_time;
						d_video_time = d_video_time - unStudy_time;
					}
				}
				LogerUtil.d("DTime", "b d_video_time=" + d_video_time + ",d_start_time=" + d_start_time
						+ ",d_pause_time=" + d_pause_time + ",unStudy_time=" + unStudy_time);
				saveVideoStudyTime(lastTrainVideo, "", d_video_time);
			} else {
				currentVideoTimes = SystemClock.uptimeMillis();
			}
			// The pause and resume offsets are cleared and the clock restarts for the new lesson.
			d_start_time = 0;
			d_pause_time = 0;
			oldVideoTimes = currentVideoTimes;
			LogerUtil.d("DTime", "e currentVideoTimes=" + currentVideoTimes + ",oldVideoTimes=" + oldVideoTimes
					+ ",d_video_time=" + d_video_time);

			// The first lesson swaps the last-study panel for the player.
			if (isfirstPlay) {// 第一次播放
				rl_train_player.setVisibility(View.VISIBLE);
				rl_last_study_status.setVisibility(View.GONE);
				isfirstPlay = false;
			}
			lastTrainVideo = video;

			String videoUrl = video.getM3u8url();
			int id = video.getId();
			String decodeMp4Url = null;
			if (!TextUtils.isEmpty(videoUrl)) {
				Uri uri = Uri.parse(videoUrl);
				String decodeUrl = Uri.decode(videoUrl);
				LogerUtil.d(TAG, "play_url=" + videoUrl);
				LogerUtil.d(TAG, "decodeUrl=" + decodeUrl);
				decodeMp4Url = Uri.decode(video.getInit_file());
				LogerUtil.d(TAG, "decodeMp4Url=" + decodeMp4Url);
			}

			String title = video.getTitle();
			long last_time = video.getLast_time();
			// The resume position starts from the server's last_time; onPrepared seeks to it after
			// a one-second delay.
			lastTrainVideo.setCurrent_time(last_time);
			LogerUtil.d(TAG, "last_time=" + last_time);
			String ua_status = video.getUa_status(); // W未学,C已学
			if (mController != null && mController.isShowing()) {
				mController.setTitle(video.getTitle());
			}

			is_download = false;

			boolean isNew = true;

			// Both branches play over the network; they differ only in isLive, which picks the
			// live controller mode when the controller is first created.
			if ("L".equals(video.getC_type())) {
				isLive = true;
				isPlayLocal = false;
				playByNetWork(videoUrl, isNew);
			} else {

				isPlayLocal = false;
				isLive = false;
				playByNetWork(videoUrl, isNew);

			}
		}

		@Override
		public void myFinish() {
			// Exposes the save-and-finish path to the timetable pager.
			mFinish();
		}
	};

	/**
	 * 播放视频显示 缓冲进度等
	 * 
	 * @param isShow
	 */
	private void showVideoLoading(boolean isShow) {
		// Shows or hides the buffering percentage, loading background, spinner and speed text
		// together.
		mVideoPrecentView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		rl_pb_bg.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		mVideoPlayState.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	private String formatTime(int seconds) {
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		// Formats seconds as h:mm:ss, e.g. 3725 gives 1:02:05.
		int second = seconds % 60;
		int minutes = seconds / 60 % 60;
		int hours = seconds / 3600;
		mFormatBuilder.setLength(0);
		return mFormatter.format("%d:%02d:%02d", hours, minutes, second).toString();
	}

	/**
	 * 隐藏软键盘
	 */
	private void closeSortInput(View v) {
		KeyboardUtils.hideKeyBoard(this, v);
	}

	/**
	 * 显示视频控制器
	 */
	private void clickVideo() {
		// The controller is built once and its mode (offline, live or online) is fixed by the
		// flags at that moment.
		if (mController == null) {
			if (is_download) {
				mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_OFFLINE);
				isPlayLocal = true;
			} else {
				if (isLive) {
					mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_LIVE);
				} else {
					mController = new TrainControllerPopWindow(this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_ONLINE);
				}
			}
		}
		// 从本地的video获得标题
		if (is_download) {
			mController.setTitle(down_videoName);
		} else {
			if (lastTrainVideo != null) {
				mController.setTitle(lastTrainVideo.getTitle());

			}
		}

		// Wires the controller only when it is not showing: listener, anchor, control proxy and
		// optional cover image, then shows it.
		if (mController != null && !mController.isShowing() && mVideoView != null) {
			mScreenMask.setVisibility(View.GONE);
			mController.setVisibleChangeListener(this);
			mController.setAnchorView(topView);
			mController.setPlayControlProxy(playerProxy);
			if (!TextUtils.isEmpty(pictureUrl)) {
				mController.setCourse_picUrl(pictureUrl);
			}
			mController.show();
		}

		// The controller's back view is visible only in full-screen play.
		if (mController != null && isFullScreenPlay) {
			mController.setBackViewVisibility(View.VISIBLE);
		} else if (mController != null) {
			mController.setBackViewVisibility(View.GONE);
		}
		mScreenMask.setVisibility(View.GONE);
	}

	/**
	 * 更新可滚动布局
	 * 
	 * @param istopViewFixed
	 *            顶部是否固定
	 */
	private void updataScrollableLayoutUI(boolean istopViewFixed) {
		// Tracks the pager's tallest measured height; with the top fixed the pager shrinks by the
		// header height, e.g. 1500 px with a 607 px header gives 893 px.
		if (scrollableLayout != null) {
			scrollableLayout.setIsTopViewFixed(istopViewFixed);
		}
		int measuredHeight = course_viewpager.getMeasuredHeight();
		if (measuredHeight > maxScrollHeight) {
			maxScrollHeight = measuredHeight;
			headHeight = fl_container.getMeasuredHeight();
			// Until the header has been measured, minScrollHeight stays zero and the fixed layout
			// keeps the current height.
			if (headHeight != 0) {
				minScrollHeight = maxScrollHeight - headHeight;
			}
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) course_viewpager.getLayoutParams();
		if (istopViewFixed) {
			if (minScrollHeight != 0) {
				lp.height = minScrollHeight;
			}
		} else {
			if (maxScrollHeight != 0) {
				lp.height = maxScrollHeight;
			}
		}
		// Layout params are not reapplied while no height has been recorded.
		if (lp.height != 0) {
			course_viewpager.setLayoutParams(lp);
		}
	}

	/**
	 * 手机播放切换到竖屏
	 */
	private void setPortraitPlay() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	/**
	 * 手机播放切换到横屏
	 * 
	 * @param v
	 */
	private void setFullScreenPlay(View v) {
		// The view argument is not used; only the orientation request matters.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	/**
	 * 返回按钮
	 * 
	 * @param v
	 */
	private void goBack(View v) {
		LogerUtil.d(TAG, "goBack");
		closeSortInput(v);
		mFinish();
	}

	/**
	 * 上一个视频播到一半点返回之后，保存记录
	 */
	public void mFinish() {
		// Always dismisses the controller; offline play stops there, full screen only returns to
		// portrait, and portrait saves the study record and finishes.
		LogerUtil.d(TAG, "mFinish is_download=" + is_download + ",isFullScreenPlay=" + isFullScreenPlay);
		// 取消Controller
		if (mController != null) {
			mController.dismiss();
		}

		long d_study_time = 0;
		if (is_download) {
			// 离线视频播放时不处理
			return;
		}

		if (isFullScreenPlay) {
			// 全屏播放的时候,点击返回键切换为竖屏状态
			setPortraitPlay();
		} else {
			// 竖屏播放的时候,点击返回键
			if (lastTrainVideo != null) {
				// The lesson position is stored in seconds before playback stops, so the record
				// carries it as last_time.
				if (mVideoView != null) {
					long currentPosition = mVideoView.getCurrentPosition();
					if (lastTrainVideo != null) {
						lastTrainVideo.setCurrent_time(currentPosition / 1000);
					}
					mVideoView.stopPlayback();
				}
				// Same watched-time rule as a lesson switch: elapsed time minus the gap between
				// the last pause and resume.
				d_study_time = SystemClock.uptimeMillis() - oldVideoTimes;
				if (d_pause_time > 0) {
					long unStudy_time = 0;
					if (d_start_time == 0) {
						d_study_time = d_pause_time;
					} else {
						// 实际学习时间=这一个阶段观看时间-中间暂停时间
						unStudy_time = d_start_time - d_pause_time;
						d_study_time = d_study_time - unStudy_time;
					}
				}
				d_start_time = 0;
				d_pause_time = 0;
				// "1" in go_num marks this record as sent on leaving the page.
				saveVideoStudyTime(lastTrainVideo, "1", d_study_time);
			}

			myFinish(true);
		}
	}

	protected void saveVideoStudyTime(final TrainVideo video, final String go_num, final long d_video_time) {
		int classhour_id = video.getId();
		long lastTime = video.getLast_time();
		// A current_time of -1 means the lesson finished; it is sent as 0 and also stored as
		// last_time.
		long current_time = video.getCurrent_time();
		long totalTime = video.getTotalTime();
		if (-1 == current_time) {
			totalTime = totalTime - lastTime;
		}
		// The reported time is the measured milliseconds when positive, otherwise 0; it is added
		// to ua_time in whole seconds.
		if (d_video_time <= 0) {
			totalTime = 0;
		} else {
			totalTime = d_video_time;
		}
		video.setUa_time(video.getUa_time() + totalTime / 1000);
		if (current_time == -1) {
			current_time = 0;
		}
		video.setLast_time(current_time);
		// 请求服务器 更新学习的时间
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.jsonToBean = new VideoStudyResult();
		requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/saveVideoStudyRecordByClass.action");
		requestVo.putRequestData("ccm.c_id", "" + video.getC_id());
		requestVo.putRequestData("ccm.object_id", "" + classId);
		requestVo.putRequestData("ccm.lh_id", "" + classhour_id);
		requestVo.putRequestData("ccm.last_time", "" + current_time);
		// Time is sent in whole seconds; e.g. 45000 ms is sent as 45.
		requestVo.putRequestData("ccm.time", "" + totalTime / 1000);
		requestVo.putRequestData("ccm.cw_id", "" + video.getCw_id());
		requestVo.putRequestData("go_num", go_num); // 标识退出
		// The response is ignored apart from closing the progress dialog; false is passed as the
		// third argument here, where the other requests pass true.
		getDataFromServer(requestVo, new DataCallback<VideoStudyResult>() {
			@Override
			public boolean processData(VideoStudyResult bean) {
				closeProgressDialog();
				return true;
			}
		}, false, "");
	}

	private void setControllerLocation(View mControllerView, int location) {
		// Moves the controller view by setting its top margin in its RelativeLayout parent.
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mControllerView.getLayoutParams();
		mParams.topMargin = location;
		mControllerView.setLayoutParams(mParams);
	}

	@Override
	public void onVisibleStateChange(boolean visible, View mControllerBar, View mControllerTitle) {
		// no op
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		String msgWhat = getWhatStatus(what, extra);
		LogerUtil.d(TAG, "msgWhat=" + msgWhat);
		// With autoplay off, every info event pauses the player, which keeps a paused or cancelled
		// lesson from starting on its own.
		if (!needAutoPlay) {
			mp.pause();
		} else {
			if (mVideoView != null && mVideoView.isPlaying()) {
				showVideoLoading(false);
			}
			switch (what) {
			// Buffering start shows the loading overlay, clears the error count and pauses;
			// buffering end clears the percentage text and restarts playback.
			case 701:// 开始缓冲
				errorCount = 0;
				isBuffering = true;
				if (mVideoView != null) {
					showVideoLoading(true);
				}
				mVideoView.pause();
				break;
			case 702:// 缓冲结束
				isBuffering = false;
				if (mVideoView != null) {
					mVideoPrecentView.setText("");
					showVideoLoading(false);
				}
				mVideoView.start();
				break;
			case 901:// 下载速度变化
				// The download speed is shown only for online playback.
				if (!is_download && !isPlayLocal) {
					mVideoPlayState.setText(extra + "K/S");
				} else {
					mVideoPlayState.setText("");
				}
				break;
			default:
				break;
			}
		}
		// Returning false leaves Vitamio's own handling of the event in place.
		return false;
	}

	/**
	 * Maps info codes to log text only; onInfo acts on what itself.
	 */
	private String getWhatStatus(int what, int extra) {
		String msg;
		switch (what) {
		case 700:
			msg = " 视频过于复杂，无法解码：不能快速解码帧";
			break;
		case 701:
			msg = "暂停播放等待缓冲更多数据";
			break;
		case 702:
			msg = "在缓冲完后继续播放";
			break;
		case 801:
			msg = "媒体不支持Seek，例如直播流";
			break;
		case 901:
			msg = "速度（" + extra + "KB/s）";
			break;
		case 1001:
			msg = "MEDIA_INFO_UNKNOW_TYPE";
			break;
		case 1002:
			msg = "MEDIA_INFO_GET_CODEC_INFO_ERROR";
			break;
		default:
			msg = "其它 what=" + what;
			break;
		}
		return msg;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogerUtil.d(TAG, "onPrepared needAutoPlay=" + needAutoPlay);
		// 全屏时设置宽高比
		if (isFullScreenPlay) {
			setVideoViewRatio();
		}
		// Sets Vitamio's buffer size to 1 MiB (1048576 bytes).
		mp.setBufferSize(1024 * 1024);

		LogerUtil.d(TAG, "onPrepared");
		mVideoPlayState.setText("");
		mScreenMask.setVisibility(View.GONE);
		showVideoLoading(false);
		// Starts the one-second progress loop.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
		}

		if (is_download) {
			downPlay_beginTime = SystemClock.uptimeMillis();
			if (d_lastTime > 0) {
				// 有目标进度
				mVideoView.pause();
				mVideoPlayState.setVisibility(View.VISIBLE);
				mVideoPlayState.setText("上一次学习到" + DateFormatUtil.formatTime((int) d_lastTime) + ",即将为您续播");
			}
		} else {
			if (lastTrainVideo != null) {
				int last_time = (int) lastTrainVideo.getCurrent_time();
				// A saved position above zero pauses the player and announces the resume point
				// before the delayed seek.
				if (last_time > 0) {
					// 播放到一半
					mVideoView.pause();
					mVideoPlayState.setText("上一次学习到" + DateFormatUtil.formatTime(last_time) + ",即将为您续播");
				}
			}
		}

		mp.setPlaybackSpeed(1.0f);
		// 延时跳转到上一次播放的位置
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mVideoView != null) {
					long  d_seek_time = 0;
					if (is_download) {
						if (d_lastTime == 0) {
							d_lastTime = 1;
						}
						d_seek_time = d_lastTime * 1000;
						LogerUtil.d(TAG, "download onPrepared seekto=" + d_seek_time);
						if (d_seek_time > 0) {
							mVideoView.seekTo(d_seek_time);
						}
					}else {
						if (lastTrainVideo != null) {
							d_seek_time = lastTrainVideo.getCurrent_time() * 1000;
							LogerUtil.d(TAG, "onPrepared seekto=" + d_seek_time);
							if (d_seek_time > 0) {
								mVideoView.seekTo(d_seek_time);
							}
						}
					}
				}

			}
		}, 1000);

		if (mController != null) {
			if (is_download) {
				mController.setTitle(down_videoName);

			} else {
				if (lastTrainVideo != null) {
					mController.setTitle(lastTrainVideo.getTitle());
				}
			}
			// With autoplay on, an existing controller is shown, or clickVideo builds and shows
			// one.
			if (needAutoPlay) {
				mController.show();
			}
		} else {
			if (needAutoPlay) {
				clickVideo();
			}
		}

		// The seekbar and gesture seeking are enabled only for lessons whose status is "C"; this
		// needs a controller, so with none the previous canSeekTo value stays.
		if (is_download) {
			if (mController != null) {
				if ("C".equalsIgnoreCase(down_ua_status)) {
					// 此时可以拖动
					mController.updateSeekbarEnable(true);
					canSeekTo = true;
				} else {
					mController.updateSeekbarEnable(false);
					canSeekTo = false;
				}
			}
		} else {
			if (lastTrainVideo != null) {
				String ua_status = lastTrainVideo.getUa_status(); // W未学，C已学

				if (mController != null) {
					if ("C".equalsIgnoreCase(ua_status)) {
						// 此时可以拖动
						mController.updateSeekbarEnable(true);
						canSeekTo = true;
					} else {
						mController.updateSeekbarEnable(false);
						canSeekTo = false;
					}
				}
			}

		}
		// 纠正播放/暂停按钮的状态
		if (mController != null) {
			// The controller is told the player is in the playing state.
			mController.updatePlaypauseState(true);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mVideoView != null) {
			// Buffering percentage is shown only while autoplay is on.
			if (needAutoPlay) {
				mVideoPrecentView.setText(percent + "%");
				showVideoLoading(true);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogerUtil.d(TAG, "视频播放完成");
		if (mHandler != null) {
			mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
		}
		// 置为初始化值
		mPlayBack.setVisibility(View.VISIBLE);
		mVideoView.setVisibility(View.INVISIBLE);

		if (mController != null && mController.isShowing()) {
			mController.updatefinshTime();
			mController.updatePlaypauseState(false);
		}

		if (!is_download) {
			// 更新服务器和界面
			if (lastTrainVideo != null) {
				// Marks the lesson finished: current_time -1 makes saveVideoStudyTime send a zero
				// resume position, and ua_status "C" allows seeking next time.
				lastTrainVideo.setCurrent_time(-1);
				lastTrainVideo.setUa_status("C");
				// 记录 最后一次的视频播放时间
				long d_study_time = SystemClock.uptimeMillis() - oldVideoTimes;
				if (d_pause_time > 0) {
					if (d_start_time == 0) {
						d_video_time = d_pause_time;
					} else {
						// 实际学习时间=这一个阶段观看时间-中间暂停时间
						long unStudy_time = d_start_time - d_pause_time;
						d_study_time = d_study_time - unStudy_time;
					}
				}
				d_start_time = 0;
				d_pause_time = 0;
				saveVideoStudyTime(lastTrainVideo, "", d_study_time);
			}
			// 回调回去, 自动播放下一个视频
			mTrainNewClassTablePager.toPlayNext(groupPosition, oldIndex);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

		LogerUtil.d(TAG, "onSeekComplete");
		// Hides the loading overlay shown when a gesture seek started.
		showVideoLoading(false);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The first three errors retry the lesson; the fourth stops playback, shows an error
		// dialog with a retry button and resets the count to zero.
		errorCount++;
		LogerUtil.d(TAG, "errorCount=" + errorCount);
		// 错误次数，只能重试三次, 在错误的回调，再去请求重试
		if (errorCount < 4) {
			retryPlay();// 最多只能重试三次
		} else {
			String errormsg = getErrorMsg(what, extra);
			errorCount = 0;
			// 至此可以认为失败不能再重试,关闭VideoView
			mVideoView.stopPlayback();
			handleError(0, "播放失败，请稍后重试 +\r\n" + errormsg, true, false);
		}
		// Returning true marks the error as handled by this listener.
		return true;
	}

	/**
	 * connectivity change网络状态改变赋值
	 */
	@Override
	public void setNetState(int netState) {
		// Acts only after a lesson has been played and only when the state differs from the last
		// one handled.
		if (!isfirstPlay && oldState != netState) {

			boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
			boolean mobile_conn = false;
			boolean mobile_wifi = false;
			if (netState == 2) {
				mobile_conn = true;
			}
			if (netState == 1) {
				mobile_wifi = true;
			}
			boolean mobile_Open = TrainNetUtils.isMobileOpen(this, null);
			// A state of 2 with mobile data on and not state 1 shows a toast, whose text depends
			// on whether mobile playback is allowed in settings.
			if (!mobile_wifi && mobile_Open && mobile_conn) {
				if (mobile_flag) {
					ToastUtils.showToast(this, "WIFI网络中断，正在切换至移动网络，请稍后");
				} else {
					ToastUtils.showToast(this, "网络无效,请检查您的网络配置");
				}

			}
			oldState = netState;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogerUtil.d(TAG, "onResume");
		if (mVideoView != null) {
			if (lastTrainVideo != null) {

			}
			// 开启定时器
			if (mHandler != null) {
				// Restarts the progress loop that an exam visit or a pause may have stopped.
				mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
			}
		}
		// Audio focus is requested on every resume.
		requestAudioRequest(getApplicationContext());
	}

	/**
	 * 获取音频焦点
	 * 
	 * @param context
	 */
	public void requestAudioRequest(Context context) {
		// Requests permanent focus on the music stream; the listener below only logs focus
		// changes.
		if (Build.VERSION.SDK_INT >= 8) {
			LogerUtil.d(TAG, "requestAudioRequest");
			getAudioManager(context).requestAudioFocus(getAudioFocusChangeListener(), AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	/**
	 * 获取音频。
	 * 
	 * @param context
	 * @return
	 */
	public AudioManager getAudioManager(Context context) {
		// 获取系统服务
		if (mAm == null) {
			mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		return mAm;
	}

	/**
	 * 获取音频焦点监听
	 * 
	 * @return
	 */
	public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
		// Built once; it only logs transient loss, loss and gain of focus.
		if (mOnAudioFocusChangeListener == null) {
			mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
						LogerUtil.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
					} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
						LogerUtil.d(TAG, "AUDIOFOCUS_LOSS");
					} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
						LogerUtil.d(TAG, "AUDIOFOCUS_GAIN");
					}
				}
			};
		}
		return mOnAudioFocusChangeListener;
	}

	private void handleIntent() {
		Intent intent = getIntent();
		// 下载页面点击下载传递的bundle。
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle != null) {

				// Offline play is kept only when the SDK is ready; otherwise is_download is forced
				// false and the page shows the top bar and cover image.
				is_download = bundle.getBoolean("is_Download");
				type = bundle.getString("type");
				// 设置播放高度
				if (!is_download) {
					// Online play sizes the header and player to the 16:9 portrait height.
					setPlayHeight(playerHeight);
				}
				// 是否已经初始化
				if (is_download && MyApplication.isSDKInit) {
					updataScrollableLayoutUI(true);
					// Offline play starts in landscape with the player shown at once.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 设置手机横屏
					rl_train_player.setVisibility(View.VISIBLE);
					rl_last_study_status.setVisibility(View.GONE);
					mPlayBack.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
				} else {
					topView.setVisibility(View.VISIBLE);
					is_download = false;
					pictureUrl = bundle.getString("pictureUrl");
				}
			}
		}

	}

	/**
	 * 设置播放器高度
	 * 
	 * @param height
	 */
	private void setPlayHeight(int height) {
		// Sets the same height on the header, player container, study panel, video view and replay
		// panel; each is skipped when null.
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

	private void setVideoViewRatio() {
		DecimalFormat format = new DecimalFormat("###.00");
		// 16/9 is about 1.7778, rounded to two places: round(177.78) = 178, giving 1.78 as the
		// zoom ratio.
		float i = 16 / 9.00f;
		LogerUtil.d("VideoRadios", "视频宽高比  i=" + i);
		float j = (float) (Math.round(i * 100) / 100.00);
		LogerUtil.d("VideoRadios", "视频宽高比  j=" + j);

		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM, j);
	}

	private String getErrorMsg(int what, int extra) {
		// Maps known error codes to media error names; any other code gives null, which the caller
		// appends to the message.
		String msg = null;
		switch (what) {
		case -1010:
			msg = "MEDIA_ERROR_UNSUPPORTED";
			break;
		case -1007:
			msg = "MEDIA_ERROR_MALFORMED";
			break;
		case -110:
			msg = "MEDIA_ERROR_TIMED_OUT";
			break;
		case -5:
			msg = "MEDIA_ERROR_IO";
			break;
		case 1:
			msg = "MEDIA_ERROR_UNKNOWN";
			break;
		case 200:
			msg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
			break;
		default:
			break;
		}
		return msg;
	}

	/**
	 * 播放出错时弹出提示框
	 * 
	 * @param msgid
	 * @param msg
	 * @param needRetry
	 * @param needExit
	 */
	private void handleError(int msgid, final String msg, final boolean needRetry, final boolean needExit) {
		// The top is unfixed so the pager gets its full height while the dialog is up.
		updataScrollableLayoutUI(false);
		runOnUiThread(new Runnable() {
			private CustomDialog.Builder builder;

			@Override
			public void run() {
				// No dialog is shown once the activity is finishing.
				if (!isFinishing()) {
					mScreenMask.setVisibility(View.GONE);
					showVideoLoading(false);
					UIUtil.showDialog(TrainNewClassDetailActivity.this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Positive either leaves through mFinish or retries and closes; the
							// other button stops playback.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								if (needExit) {
									mFinish();
								} else {
									if (needRetry) {
										retryPlay();
									}
									dialog.dismiss();
								}
							} else {
								if (mVideoView != null) {
									mVideoView.stopPlayback();
								}
							}
						}
					}, R.string.alert_title_hint, msg, needRetry ? R.string.btn_retry : R.string.btn_confirm, needRetry
							? R.string.btn_cancel : -1, -1, false);
				}
			}
		});
	}

	// 在线播放
	private void playByNetWork(final String videoUrl, boolean isNew) {
		// Network type 1 plays at once; type 2 asks for confirmation unless mobile playback is
		// enabled in settings; any other type starts nothing.
		boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
		if (TrainNetUtils.getNetWorkType(this) == 1) {
			vovPlayOnLine(videoUrl);
		} else if (TrainNetUtils.getNetWorkType(this) == 2) {
			if (!mobile_flag) {
				final MaterialDialog loginOutDialog = new MaterialDialog(this);
				loginOutDialog.setTitle("提示");
				loginOutDialog.setMessage("当前为移动网络，观看视频会消耗较多流量。确定要观看吗？");
				loginOutDialog.setPositiveButton("确定", new MaterialDialog.OnClickListener() {
					@Override
					public void onClick(MaterialDialog dialog, View view) {
						loginOutDialog.dismiss();
						vovPlayOnLine(videoUrl);
					}

				});
				loginOutDialog.setNegativeButton("取消", new MaterialDialog.OnClickListener() {

					@Override
					public void onClick(MaterialDialog dialog, View view) {
						loginOutDialog.dismiss();
						// Cancelling shows the replay panel in place of the video.
						showVideoLoading(false);
						mPlayBack.setVisibility(View.VISIBLE);
						mVideoView.setVisibility(View.GONE);
					}
				});
				loginOutDialog.setCanceledOnTouchOutside(false);
				loginOutDialog.show();
			} else {
				vovPlayOnLine(videoUrl);
			}
		}

	}

	// 在线播放部分
	private void vovPlayOnLine(final String videoUrl) {
		// Shows the mask and loading overlay until onPrepared hides them.
		mScreenMask.setVisibility(View.VISIBLE);
		showVideoLoading(true);
		mPlayBack.setVisibility(View.GONE);
		mVideoView.setVisibility(View.VISIBLE);
		// An empty URL goes to the error dialog with a retry button instead of the player.
		if (TextUtils.isEmpty(videoUrl)) {
			handleError(0, "视频地址为空", true, false);
		} else {
			if (mVideoView != null) {
				mVideoView.setVideoPath(videoUrl);// 设置播放路径
				mVideoView.requestFocus();// 获取焦点
				mVideoPlayState.setText("正在获取视频地址");
			}
		}
	}

	// 方向发生变化会调用
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		// 取消controller.以重新设置位置
		if (mController != null) {
			// The controller is dismissed so it is shown again in the right place for the new
			// orientation.
			mController.dismiss();
		}
		// hide
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogerUtil.d("onConfigurationChanged", "ORIENTATION_LANDSCAPE");
			isFullScreenPlay = true;
			my_status_bar.setVisibility(View.GONE);
			topView.setVisibility(View.GONE);
			fl_under_play.setVisibility(View.GONE);
			fl_bottom.setVisibility(View.GONE);
			closeSortInput(new View(this));
			hideStatus();
			setPlayHeight((int) (MyApplication.ScreenWidth));
		}
		// show
		else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogerUtil.d("onConfigurationChanged", "ORIENTATION_PORTRAIT,playerHeight=" + playerHeight);
			isFullScreenPlay = false;
			showStatus();
			fl_under_play.setVisibility(View.VISIBLE);
			my_status_bar.setVisibility(View.VISIBLE);
			topView.setVisibility(View.VISIBLE);
			fl_bottom.setVisibility(View.VISIBLE);
			setPlayHeight(playerHeight);
		}
		// Reapplies the 1.78 zoom ratio for either orientation.
		setVideoViewRatio();
	}

	private void showStatus() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Clears the full-screen flag and the no-limits layout flag that hideStatus adds.
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void hideStatus() {
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attr);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * 停止进度定时器
	 */
	public void reset() {
		// Removing pending show messages stops the one-second loop; exceptions are ignored.
		try {
			if (mHandler != null) {
				LogerUtil.d(TAG, "reset");
				mHandler.removeMessages(TIMER_HANDLER_SHOW_PROGRESS);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 处理定时器
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_HANDLER_SHOW_PROGRESS:
				// Each tick refreshes the controller, checks exam points and reposts itself; with
				// no VideoView nothing is reposted and the loop ends.
				if (mVideoView != null) {
					setProgress();
					long position = mVideoView.getCurrentPosition();
					LogerUtil.d(TAG_P, "position=" + position + ",isContinuePlay=" + isContinuePlay);
					// 是否需要自动加载考试
					if (!isContinuePlay) {
						if (points != null & points.size() > 0) {
							for (int i = 0; i < points.size(); i++) {
								VideoPoint videoPoint = points.get(i);
								int time_point = videoPoint.getTime_point();
								LogerUtil.d(TAG_P, "time_point=" + (time_point * 1000));
								// A point fires when playback is within the second after it, e.g.
								// point 30 fires between 30000 and 31000 ms; the loop stops and
								// the exam activity opens.
								if (position > time_point * 1000 && position < (time_point + 1) * 1000) {
									isContinuePlay = true;
									last_time_point = time_point + "";
									reset();
									Bundle bundle = new Bundle();
									bundle.putString("point_des", videoPoint.getDescription());
									bundle.putString("point_id", videoPoint.getId() + "");
									bundle.putString("time_point", time_point + "");
									bundle.putBoolean("is_download", is_download);
									intoActivity(TrainCourseExamActivity.class, bundle);
									// Returning skips the repost, so the loop stays stopped until
									// onResume sends a new show message.
									return;
								}
							}
						}
					} else {// 当前播放后去考试
						if (!TextUtils.isEmpty(last_time_point)) {
							int currentPoint = Integer.parseInt(last_time_point);
							// After an exam, the flag is cleared once playback passes one second
							// beyond the point, e.g. point 30 clears it past 31000 ms.
							int lastPoint = currentPoint * 1000 + 1000;
							LogerUtil.d(TAG_P, "lastPoint=" + lastPoint + ",position=" + position);
							if (position > lastPoint) {
								isContinuePlay = false;
							}
						}
					}
					// 1秒更新一次
					sendMessageDelayed(obtainMessage(TIMER_HANDLER_SHOW_PROGRESS), 1000);
				}
				break;
			case TIMER_HANDLER_HIDE_PROGRESS:
				reset();
				LogerUtil.d("TrainNewClassDetailActivity", "removeMessages");
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 更新控制器的进度
	 */
	protected void setProgress() {
		long position = 0;
		long duration = 0;
		long percentage = 0;
		if (mVideoView != null) {
			// Position and duration are in milliseconds; the buffer percentage comes from the
			// VideoView.
			position = mVideoView.getCurrentPosition();
			duration = mVideoView.getDuration();
			percentage = mVideoView.getBufferPercentage();
			if (lastTrainVideo != null) {
			}
		}
		LogerUtil.d(TAG, "CurrentPosition=" + position + ",Duration=" + duration + ",percentage=" + percentage);
		if (mController != null && mController.isShowing()) {
			// Position and duration go to the controller in seconds; the percentage is also
			// divided by 1000.
			mController.setProgress(position / 1000, duration / 1000, percentage / 1000);
			// Video point marks are drawn once per lesson, on the first refresh while the
			// controller is showing.
			if (!isPointMark) {
				mController.initPointMark(points, duration);
				isPointMark = true;
			}
		}
	}

	/**
	 * 播放控制器的接口类
	 */
	MyControllerWindow.PlayerControlProxy playerProxy = new MyControllerWindow.PlayerControlProxy() {
		/**
		 * 播放或暂停
		 */
		@Override
		public void playOrPause() {
			// Ignored while buffering, so the buffering pause and resume in onInfo are not
			// overridden.
			if (mVideoView == null || isBuffering) {
				return;
			}
			if (mVideoView.isPlaying()) {
				// 当前视频为播放,需要暂停视频
				long current_time = SystemClock.uptimeMillis();
				// Pausing stores the pause offset from oldVideoTimes, clears autoplay and stops
				// the loop; the watched-time code subtracts the gap up to the next resume.
				d_pause_time = current_time - oldVideoTimes;
				needAutoPlay = false;
				mVideoView.pause();
				// 小屏幕显示标题栏
				if (!isFullScreenPlay) {
					updataScrollableLayoutUI(false);
				}
				if (mController != null) {
					mController.updatePlaypauseState(false);
				}
				if (mHandler != null) {
					mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
				}
			} else {
				// 当前视频已经暂停
				long current_time = SystemClock.uptimeMillis();
				// Resuming stores the resume offset, turns autoplay on, fixes the top and restarts
				// the loop.
				d_start_time = current_time - oldVideoTimes;
				needAutoPlay = true;
				mVideoView.start();
				updataScrollableLayoutUI(true);
				if (mHandler != null) {
					mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
				}
				if (mController != null) {
					mController.updatePlaypauseState(true);
				}
			}
		}

		@Override
		public void seekto(int pos) {
			if (mVideoView != null) {
				// Controller positions are in seconds and converted to milliseconds here.
				mVideoView.seekTo(pos * 1000);
			}
		}

		@Override
		public void changeDefinition(int definition) {

		}

		@Override
		public void setPortraitPlay() {
			TrainNewClassDetailActivity.this.setPortraitPlay();
		}

		@Override
		public void setFullScreenPlay(View v) {
			TrainNewClassDetailActivity.this.setFullScreenPlay(v);
		}

		@Override
		public void setBack(View v) {
			TrainNewClassDetailActivity.this.goBack(v);
		}

		/**
		 * 清晰度切换
		 */
		@Override
		public String getCurrentDefinition() {
			return null;
		}

		/**
		 * 控制器位置变换
		 */
		@Override
		public void setControllerLocation(View mControllerView, int location) {
			TrainNewClassDetailActivity.this.setControllerLocation(mControllerView, location);
		}

		@Override
		public void playVideoAt(int position) {
			if (mVideoView != null) {
				// Unlike seekto, this passes the position to the VideoView unchanged.
				mVideoView.seekTo(position);
			}
		}

		/**
		 * 获取当前的播放状态
		 */
		@Override
		public boolean getCurrentPlayState() {
			// True only when a VideoView exists and is playing.
			if (mVideoView != null && mVideoView.isPlaying()) {
				return true;
			} else {
				return false;
			}
		}
	};

}
