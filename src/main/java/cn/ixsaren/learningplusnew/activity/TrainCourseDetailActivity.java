/*
 * Shows one training course: it fetches the course details from the server, works out whether the
 * user is signed up or must pay, builds five tab pagers, and plays the chosen lesson in an
 * embedded Vitamio VideoView. The video list pager starts playback through the VideoPlay callback.
 * setVideoInfo reports study time for the previous lesson, then plays a completed download from
 * disk (decrypting it first) or streams the lesson URL. Study time is measured from uptime stamps
 * (oldVideoTimes, d_pause_time, d_start_time) and posted by saveVideoStudyTime when the lesson
 * changes, finishes or the screen is left. A Handler ticks once a second to refresh the controller
 * and to open an exam screen at marked time points; onActivityResult resumes afterwards. When
 * launched from the downloads list (is_download), the screen goes straight to landscape local
 * playback and stores offline study status on exit.
 */
package cn.ixsaren.learningplusnew.activity;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import cn.ixsaren.learningplusnew.adapter.MyBasePagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseHeaderPager;
import cn.ixsaren.learningplusnew.base.BasePager;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.bean.result.CourseDetailInfoResult;
import cn.ixsaren.learningplusnew.bean.result.CourseSignUpResult;
import cn.ixsaren.learningplusnew.bean.result.VideoStudyResult;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.emoji.EmojiUtil;
import cn.ixsaren.learningplusnew.pager.CourseDetailPager;
import cn.ixsaren.learningplusnew.pager.CourseDiscussPager;
import cn.ixsaren.learningplusnew.pager.CourseEvaluationPager;
import cn.ixsaren.learningplusnew.pager.CourseIntroPager;
import cn.ixsaren.learningplusnew.pager.CourseNotesPager;
import cn.ixsaren.learningplusnew.pager.CourseVideoListPagerNew;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.IntentUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 培训课程详情
 */
public class TrainCourseDetailActivity extends BaseActivity implements
		MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
		TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

	private static final String TAG = "TrainCourseDetailActivity";
	
	private static final String TAG_P = "Positons";

	private CustomViewPager course_viewpager;
	private List<BasePager> mPagers;
	private CourseIntroPager courseIntroPager;
	private CourseVideoListPagerNew courseVideoListPagerNew;
	private CourseNotesPager courseNotesPager;
	private CourseDiscussPager courseDiscussPager;
	private CourseEvaluationPager courseEvaluationPager;
	/**
	 * Tab ids kept in nowShowingPager. They are not ViewPager indexes: the video list is id 3 but
	 * page 1, notes is id 2 and page 2, discuss is id 4 but page 3, intro is id 1 at page 0 and
	 * evaluation is id 5 at page 4.
	 */
	public static final int CourseIntroPager = 1;
	public static final int CourseVideoListPager = 3;
	public static final int CourseNotesPager = 2;
	public static final int CourseDiscussPager_2 = 4;
	public static final int CourseEvaluationPager = 5;
	/**
	 * Stays -1 until mloadData selects the video list tab. onConfigurationChanged reads it to
	 * decide which input bar to bring back in portrait.
	 */
	private int nowShowingPager = -1;
	private RadioGroup course_detail_radiogroup;
	private LinearLayout ll_container,fl_under_play;
	private FrameLayout fl_container, ff_fail_layout;
	private RelativeLayout rl_train_player, rl_container,
			rl_last_study_status, rl_add_notes_container;

	private LinearLayout ll_last_study;
	private EditText et_discuss;
	private Button bt_send;
	private ImageView mBackPro, iv_paly_size;
	private TextView mVideoPlayState, tv_input_discuss, ff_fail_text,
			tv_replay;
	private RelativeLayout mPlayBack;
	/**
	 * While false, onInfo pauses the player on every info event and onBufferingUpdate shows no
	 * loading view. It is set true when a lesson is chosen or resumed by the user, false on a
	 * manual pause or a new intent, and onPause stores whether the video was playing.
	 */
	private boolean needAutoPlay = false;
	private ImageView mVideoLoading;
	private boolean isDataSourceLoading = false;
	/**
	 * Set only in onConfigurationChanged: true in landscape, false in portrait. mFinish and the
	 * controller back view depend on it.
	 */
	private boolean isFullScreenPlay = false;
	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_HORIZONTAL = 1;
	public static final int TYPE_VERTICAL = 2;
	/**
	 * Reset to TYPE_UNKNOWN on every touch-down and fixed on the first scroll that passes
	 * MIN_DISTANCE. On release, TYPE_UNKNOWN is treated as a tap.
	 */
	private int gestureType = TYPE_UNKNOWN;
	public boolean isLive = false;
	private VideoView mVideoView;
	/**
	 * Seek target in seconds, computed by the horizontal drag gesture. playerProxy.seekto turns it
	 * into milliseconds when the finger lifts.
	 */
	private int seekPosition = 0;
	private ViewGroup mGestureProgressGroup, mGestureVolumnGroup;
	private ImageView mGestureForwardImg, mGestureBackwardImg, mVolumnIconImg;
	private TextView mGestureCurProgressTxt, mGestureTotalProgressTxt,
			mVolumnPercentTxt;
	private TextView mGestureTipTxt, mVideoPrecentView;
	/**
	 * True while the current lesson is played from a downloaded file; setVideoInfo then encrypts
	 * that file again when the user moves to another lesson.
	 */
	private boolean isPlayLocal = false;
	private boolean isBackgroud = false;
	/** 手势判定的最小滑动距离 */
	public static final int MIN_DISTANCE = 10;
	private ProgressBar mProgressBar;
	private boolean isBuffering;
	private boolean isScroll;
	/**
	 * True when the screen was opened for a downloaded lesson. handleIntent clears it when the SDK
	 * is not ready, and setVideoInfo clears it as soon as a lesson is picked from the list.
	 */
	private boolean is_download = false;
	private View mScreenMask;
	private MyGestureListener mGestureListener;
	private GestureDetector mGestureDetector;
	/**
	 * Lesson now playing, or the last one played online. Its current_time, in seconds, is both the
	 * resume point used by onPrepared and the position reported to the server.
	 */
	private TrainVideo lastTrainVideo;
	private String savePath, userId;

	/**
	 * Set when an exam point fires or the exam screen returns result 6. It stops the same point
	 * from firing again until playback moves past last_time_point plus one second. A drag seek
	 * clears it.
	 */
	private boolean isContinuePlay = false;
	private String last_time_point;
	private String coursePic;
	private String pictureUrl;
	/**
	 * Records whether the controller has drawn the exam point markers for the current lesson.
	 * setVideoInfo resets it so the next progress tick draws the markers again.
	 */
	private boolean isPointMark = false;
	private TrainControllerPopWindow mController;
	public static final int TIMER_HANDLER_SHOW_PROGRESS = 101;
	public static final int TIMER_HANDLER_HIDE_PROGRESS = 102;
	/**
	 * True only when the lesson's ua_status is "C" (case ignored). It controls both drag seeking
	 * and the controller seekbar.
	 */
	private Boolean canSeekTo = false;
	/**
	 * Counts playback errors since the last buffering start. The first three errors trigger
	 * retryPlay; the fourth shows an error dialog and resets the count to 0.
	 */
	private int errorCount = 0;

	private CourseVideoExamPointsDao examPointsDao;
	/**
	 * Exam points of the current lesson, each with a time_point in seconds, loaded per lesson id
	 * from the local DAO.
	 */
	private List<VideoPoint> points;
	private CourseHourStatusDao courseHourStatusDao;
	private OfflineStudyStatusDao offlineStudyStatusDao;
	private long course_id;
	private String class_id;
	private int c_id;
	private int room_id;
	private String type;
	private String from, typeId;
	private String vuid, uuid, userKey;
	private NetReceiver mNetReceiver;
	private Bundle playBundle;

	private CourseDetial mCourseDetial;
	private String down_hourId, down_videoName, down_objectId,
			down_ua_status;
	private int down_cwId;
	/**
	 * Offsets in milliseconds from oldVideoTimes to the most recent pause and resume. A value of 0
	 * means that event has not happened since the last save. Only one pause/resume pair is kept.
	 */
	private long d_pause_time, d_start_time;
	/**
	 * True until the first lesson is chosen. While true, setVideoInfo skips stopping and saving a
	 * previous video, and setNetState shows no toasts.
	 */
	private boolean isfirstPlay = true;
	/**
	 * Resume position in seconds for offline playback, read from the launch bundle. onPrepared
	 * turns 0 into 1, so an offline video always seeks to at least 1000 ms.
	 */
	private long d_lastTime;
	/**
	 * Callback the video list pager uses to start a lesson. It shuts down timing for the lesson
	 * that was playing, then chooses live, cached-local or streamed playback for the new one.
	 */
	private CourseVideoListPagerNew.VideoPlay mVideoPlay = new CourseVideoListPagerNew.VideoPlay() {

		@Override
		public void setVideoInfo(final TrainVideo video, int index) {
			LogerUtil.d(TAG, "setVideoInfo");
			// In portrait, the header scrolls back to the top after the next layout pass so the
			// player is visible. The listener removes itself after one run; that removal call
			// needs API 16, hence the TargetApi annotation.
			if (!isFullScreenPlay) {
				// view先滑动到顶部
				final ViewTreeObserver vto = scrollableLayout.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						int scrollY = scrollableLayout.getScrollY();
						LogerUtil.d(TAG, "head srcollY=" + scrollY);
						if (scrollY != 0) {
							scrollableLayout.scrollTo(0, 0);
						}
						scrollableLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
			}
			int lh_id = video.getId();
			// Loads the new lesson's exam points by its id. isPointMark is reset so the controller
			// redraws the markers for this lesson.
			points.clear();
			points = examPointsDao.getVideoPointListByHourId(lh_id + "");
			isPointMark = false;
			needAutoPlay = true;
			// Pins the header while a video plays. oldIndex remembers the list position so
			// retryPlay and toPlayNext can find this lesson.
			updataScrollableLayoutUI(true);
			oldIndex = index;
			// Before the first play there is no earlier video to stop. Otherwise the old position
			// is stored in seconds (ms / 1000) and playback is stopped.
			if (mVideoView != null && !isfirstPlay) {
				long currentPosition = mVideoView.getCurrentPosition();
				if (lastTrainVideo != null) {
					lastTrainVideo.setCurrent_time(currentPosition / 1000);
				}
				mVideoView.stopPlayback();
			}
			if (mHandler != null && !isfirstPlay) {
				mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
			}
			if (lastTrainVideo != null) {
				// A downloaded file decrypted for playback is encrypted again under the MD5 of its
				// title, the same name vovPlayLocal decrypts from. encryVideo does nothing unless
				// a completed download exists for that lesson id.
				if (isPlayLocal && !lastTrainVideo.isEncry()) {
					String video_encryName = MD5Util
							.str2Md5(lastTrainVideo.getTitle());
					encryVideo(lastTrainVideo.getId() + "", video_encryName);
					lastTrainVideo.setIsEncry(true);
				}
				long unStudy_time = 0;
				currentVideoTimes = SystemClock.uptimeMillis();

				// Study time for the previous lesson. Example: timing began at uptime 0, now is
				// 100000, the pause came at 40000 and the resume at 55000, giving 100000 − 15000 =
				// 85000 ms. If there was no resume after the pause, only the 40000 ms before the
				// pause count.
				d_video_time = currentVideoTimes - oldVideoTimes;
				LogerUtil.d("DTime", "b currentVideoTimes=" + currentVideoTimes
						+ ",oldVideoTimes=" + oldVideoTimes + ",d_video_time="
						+ d_video_time);

				if (d_pause_time > 0) {
					if (d_start_time == 0 || d_start_time < d_pause_time) {
						d_video_time = d_pause_time;
					} else {
						unStudy_time = d_start_time - d_pause_time;
						d_video_time = d_video_time - unStudy_time;
					}
				}

				LogerUtil.d("DTime", "b d_video_time=" + d_video_time
						+ ",d_start_time=" + d_start_time + ",d_pause_time="
						+ d_pause_time + ",unStudy_time=" + unStudy_time);

				// An empty go_num marks a lesson switch; mFinish sends "1" instead.
				saveVideoStudyTime(lastTrainVideo, "", d_video_time);
			} else {
				currentVideoTimes = SystemClock.uptimeMillis();
			}
			// Clears the pause/resume offsets and restarts the clock so the new lesson is timed
			// from this moment.
			d_start_time = 0;
			d_pause_time = 0;
			oldVideoTimes = currentVideoTimes;
			LogerUtil.d("DTime", "e currentVideoTimes=" + currentVideoTimes
					+ ",oldVideoTimes=" + oldVideoTimes + ",d_video_time="
					+ d_video_time);

			if (isfirstPlay) {
				// The first play swaps the "last studied" card for the player view; later switches
				// leave the views alone.
				rl_train_player.setVisibility(View.VISIBLE);
				rl_last_study_status.setVisibility(View.GONE);
				isfirstPlay = false;
			}
			lastTrainVideo = video;
			String videoUrl = video.getM3u8url();
			int hour_id = video.getId();

			// Only logs the stream URL and its decoded forms. Playback below uses videoUrl exactly
			// as given.
			if (!TextUtils.isEmpty(videoUrl)) {
				Uri uri = Uri.parse(videoUrl);
				String decodeUrl = Uri.decode(videoUrl);
				LogerUtil.d(TAG, "play_url=" + videoUrl);
				LogerUtil.d(TAG, "decodeUrl=" + decodeUrl);
				String init_file = video.getInit_file();
				String decodeMp4Url = Uri.decode(init_file);
				LogerUtil.d(TAG, "decodeMp4Url=" + decodeMp4Url);
			}
			String title = video.getTitle();
			long last_time = video.getLast_time();
			// Seeds the resume point from the server's last_time, in seconds. onPrepared seeks
			// there one second after the video is prepared.
			lastTrainVideo.setCurrent_time(last_time);
			LogerUtil.d(TAG, "last_time=" + last_time);
			String down_ua_status = video.getUa_status();
			if (mController != null && mController.isShowing()) {
				mController.setTitle(video.getTitle());
			}
			is_download = false;
			// 判断直播或者点播
			if ("L".equals(video.getC_type())) {
				// Lessons with c_type "L" are always streamed. Other lessons play the local file
				// when a completed download exists for this lesson id and user, and stream
				// otherwise.
				isLive = true;
				isPlayLocal = false;
				playByNetWork(videoUrl, true);
			} else {
				// 本地优先
				DownLoadInfo info = cacheCourseDao.getInfoByHourId(hour_id
						+ "", userId);
				if (info != null && info.isCompleted()) {
					isLive = false;
					isPlayLocal = true;
					savePath = info.getSavePath();
					LogerUtil.d(TAG, "savePath=" + savePath);
					vovPlayLocal(savePath);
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
	 * close hides the discussion bar and the keyboard. show reveals the bar only when the user may
	 * post: free courses need sign-up, paid courses need payment done.
	 */
	private CourseDetailPager.CloseEditInput mCloseEditInput = new CourseDetailPager.CloseEditInput() {
		@Override
		public void close(View view) {
			ll_send_message.setVisibility(View.INVISIBLE);
			closeSortInput(view);
		}

		@Override
		public void show(View view) {
			if (isFree) {
				if (!isSignUp) {
					ll_send_message.setVisibility(View.GONE);
					return;
				}
			} else {
				if (needPay && needPay) {
					ll_send_message.setVisibility(View.GONE);
					return;
				}
			}
			ll_send_message.setVisibility(View.VISIBLE);
		}
	};
	private RadioButton rb_video_list;
	private Drawable pDrawable;
	private int curdef, playerHeight;
	/**
	 * Last network type handled by setNetState; -1 makes the first change always count as new.
	 */
	private int oldState = -1;
	int[] colors = { Color.WHITE, Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED };
	int count = 0;
	private CacheCourseDao cacheCourseDao;
	private LinearLayout ll_send_message;
	private boolean needPay, isFree, isSignUp;
	private TextView tv_to_join_in;
	/**
	 * Uptime marks around offline playback. The difference is added, in seconds, to the stored
	 * offline study time.
	 */
	private long downPlay_beginTime, downPlay_endTime;
	private AudioManager mAm;
	private AudioManager mAudioManager;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_training_course_detail_new);
		Vitamio.isInitialized(getApplicationContext());
		// Connectivity broadcasts reach setNetState through this receiver. onDestroy unregisters
		// it.
		mNetReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetReceiver, mFilter);
		mNetReceiver.setCheckNetWorkStateListener(this);
		// The DAOs and the points list are used by handleIntent, setVideoInfo, onCompletion and
		// mFinish. userId scopes every lookup of downloads and offline status.
		cacheCourseDao = new CacheCourseDao(this);
		courseHourStatusDao = new CourseHourStatusDao(this);
		offlineStudyStatusDao = new OfflineStudyStatusDao(this);
		examPointsDao = new CourseVideoExamPointsDao(this);
		points = new ArrayList<VideoPoint>();
		userId = MyApplication.context.getUserId_2();
		setImmergeState();
	}

	private View my_status_bar;
	private View play_container;
	private View topView;
	private View backView;

	@Override
	protected void initView() {
		setMyTitleBar("", 303);

		/**
		 * 导航栏
		 */

		my_status_bar = f(R.id.ll_status_bar);
		courseNameView = (TextView) f(R.id.tv_normal_title);
		tv_to_join_in = (TextView) f(R.id.tv_to_join_in);
		rl_last_study_status = (RelativeLayout) f(R.id.rl_last_study_status);
		tv_last_study = (TextView) f(R.id.tv_last_study);
		tv_begin_study = (TextView) f(R.id.tv_begin_study);
		ll_last_study = (LinearLayout) f(R.id.ll_last_study);

		ll_container = (LinearLayout) f(R.id.ll_container);
		fl_container = (FrameLayout) f(R.id.fl_container);
		rl_train_player = (RelativeLayout) f(R.id.rl_train_player);
		rl_container = (RelativeLayout) f(R.id.rl_container);
		fl_under_play = (LinearLayout) f(R.id.fl_under_play);
		ll_send_message = (LinearLayout) f(R.id.ll_send_message);

		ff_fail_layout = (FrameLayout) f(R.id.ff_fail_layout);
		ff_fail_text = (TextView) f(R.id.ff_fail_text);

		et_discuss = (EditText) f(R.id.et_discuss);
		tv_input_discuss = (TextView) f(R.id.tv_input_discuss);

		bt_send = (Button) f(R.id.bt_send);

		topView = f(R.id.top_nav_layout);
		backView = f(R.id.back);

		course_detail_radiogroup = (RadioGroup) findViewById(R.id.course_detail_radiogroup);
		course_viewpager = (CustomViewPager) findViewById(R.id.course_viewpager);
		scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
		rl_add_notes_container = (RelativeLayout) findViewById(R.id.rl_add_notes_container);
		et_add_notes = (TextView) findViewById(R.id.et_add_notes);
		// When a theme colour string is set, the notes field and the send button get filled
		// rounded backgrounds in that colour. Color.parseColor throws on a malformed string.
		if (!TextUtils.isEmpty(newColor)) {

			GradientDrawable etNotesBg = UIUtil.getShapeBg(1,
					Color.parseColor(newColor), Color.parseColor(newColor), 5.0f);
			et_add_notes.setBackgroundDrawable(etNotesBg);
			GradientDrawable btSendBg = UIUtil.getShapeBg(1,
					Color.parseColor(newColor), Color.parseColor(newColor), 5.0f);
			bt_send.setBackgroundDrawable(btSendBg);
		}

		LogerUtil.d(TAG, getUser_2().toString());
		// The player views, including mVideoView, exist only if the Vitamio SDK reported it was
		// initialised.
		if (MyApplication.isSDKInit) {
			initVOVPlayer();
		}
		// Pins the header, then handleIntent reads the launch bundle and may start offline
		// playback right away.
		updataScrollableLayoutUI(true);
		handleIntent();
		rb_video_list = (RadioButton) findViewById(R.id.rb_video_list);
		// Selected-tab drawable. When it loads and a theme colour exists, the video list tab is
		// tinted as selected.
		pDrawable = ImgResourceUtil.getBackGrounDrawable(this,
				"navigation_selected.png", 0);
		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
			int unpressedColor = getResources().getColor(
					R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(course_detail_radiogroup,
					R.id.rb_video_list, Color.parseColor(newColor),
					unpressedColor, pDrawable);
		}
	}


	/*************************************************** 播放器 ***********************************************/

	/**
	 * 初始化视频播放器
	 */
	private void initVOVPlayer() {
		float ScreenWidth = MyApplication.ScreenWidth;
		// The inline player is 16:9 of the screen width, rounded down. Example: width 1080 gives
		// 1080 × 9 / 16 = 607.5, minus 0.5 is 607.
		playerHeight = (int) (ScreenWidth * 9 / 16 - 0.5);
		View view = View.inflate(this, R.layout.layout_train_player, null);
		mVideoView = (VideoView) view.findViewById(R.id.vov);
		mVideoView.setKeepScreenOn(true);
		mScreenMask = view.findViewById(R.id.screen_mask);
		mVideoLoading = (ImageView) view.findViewById(R.id.btn_loading);
		mBackPro = (ImageView) view.findViewById(R.id.iv_back_pro);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		mVideoPlayState = (TextView) view
				.findViewById(R.id.tv_videoplay_state);
		mPlayBack = (RelativeLayout) view.findViewById(R.id.rl_play_back);
		tv_replay = (TextView) view.findViewById(R.id.tv_replay);

		// 手势
		mGestureProgressGroup = (ViewGroup) view
				.findViewById(R.id.gesture_layout_progress);
		mGestureForwardImg = (ImageView) view
				.findViewById(R.id.gesture_forward_progress);
		mGestureTipTxt = (TextView) view
				.findViewById(R.id.gesture_tip_progress);
		mGestureBackwardImg = (ImageView) view
				.findViewById(R.id.gesture_backward_progress);
		mGestureCurProgressTxt = (TextView) view
				.findViewById(R.id.gesture_cur_progress);
		mGestureTotalProgressTxt = (TextView) view
				.findViewById(R.id.gesture_total_progress);

		mGestureVolumnGroup = (ViewGroup) view
				.findViewById(R.id.gesture_layout_volumn);
		mVolumnIconImg = (ImageView) view.findViewById(R.id.gesture_icon_volumn);
		mVolumnPercentTxt = (TextView) view
				.findViewById(R.id.gesture_percent_volumn);
		mVideoPrecentView = (TextView) view
				.findViewById(R.id.tv_videoplay_precent);
		iv_paly_size = (ImageView) view
				.findViewById(R.id.iv_paly_size);
		rl_pb_bg=(RelativeLayout) view.findViewById(R.id.rl_pb_bg);

		// The inflated player is added inside rl_train_player. That container stays hidden behind
		// the last-study card until the first play.
		rl_train_player.addView(view);

		handleGesture();
	}

	/*********************************************
	 * 数据处理
	 ***********************************************/

	private TextView courseNameView;

	private TextView tv_last_study, tv_begin_study;

	private TextView et_add_notes;

	@Override
	protected void initData() {

		// Course details are fetched only for a normal launch; an offline launch plays from disk
		// without this request. On success mloadData builds the tabs; on failure the retry layout
		// appears, and tapping it calls initData again.
		videosNum = 0;

		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.jsonToBean = new CourseDetailInfoResult();
		requestVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/getCourseInfo.action");
		requestVo.putRequestData("object_id", course_id + "");
		requestVo.putRequestData("user_id", getUser_2().getUserId() + "");
		requestVo.putRequestData("c_id", c_id + "");
		requestVo.putRequestData("class_id", class_id + "");
		requestVo.putRequestData("room_id", room_id + "");
		requestVo.putRequestData("type", type + "");

		if (!is_download) {
			getDataFromServer(requestVo,
					new BaseActivity.DataCallback<CourseDetailInfoResult>() {

						@Override
						public boolean processData(CourseDetailInfoResult bean) {
							if (bean.requestState == SysProperty.RequestState.Success) {
								mCourseDetial = bean.getCourseDetial();
								courseNameView
										.setText(mCourseDetial.getName());
								LogerUtil.d(TAG, "" + mCourseDetial.toString());
								ff_fail_layout.setVisibility(View.INVISIBLE);
								mloadData();
							} else {
								ff_fail_layout.setVisibility(View.VISIBLE);
								ff_fail_text.setText(R.string.train_load_failed);
							}
							closeProgressDialog();

							return true;
						}
					}, true, course_id + "");
		}
	}

	private RelativeLayout rl_pb_bg;

	protected void mloadData() {

		// Key for local hour status: "CLASS_" plus c_id for class courses, "TRAIN_" plus the
		// course id otherwise.
		typeId = getType_id(type);

		// A price above 0 makes the course paid. A price of 0 or less makes it free.
		if (mCourseDetial.getPrice() > 0) {
			isFree = false;
		} else {
			isFree = true;
		}

		// A finished paid or approved order, or type "CLASS", means signed up with nothing to pay.
		// With no order status, c_status "X" means not signed up (paid courses also need payment)
		// and "S" means signed up. Any other order status means payment is needed. Other c_status
		// values leave both flags as they were.
		String order_status = mCourseDetial.getOrder_status();
		if (!"FINISH_PAID".equals(order_status)
				&& !"FINISH_APPROVED".equals(order_status)
				&& !"CLASS".equals(type)) {
			if(TextUtils.isEmpty(order_status)){
				String c_status= mCourseDetial.getC_status();
				if("X".equals(c_status)){
					isSignUp = false;
					if (isFree) {
						needPay = false;
					} else {
						needPay = true;
					}
				}else if("S".equals(c_status)){
					isSignUp = true;
					needPay = false;
				}
			}else{
				needPay = true;
				isSignUp = false;
			}
			
		} else {
			needPay = false;
			isSignUp = true;
		}

		// Chooses between the "last studied / begin" card and the join button: free courses use
		// sign-up, paid courses use needPay.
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
		// Copies the ids taken from the launch bundle into the course object that every pager
		// receives.
		mCourseDetial.setClass_id(class_id);
		mCourseDetial.setRoom_id(room_id);
		mCourseDetial.setType(type);
		mCourseDetial.setC_id(c_id + "");
		mCourseDetial.setPicture(coursePic);

		// The order these pagers are added fixes the ViewPager indexes 0–4 that onCheckedChanged
		// and onPageSelected rely on.
		mPagers = new ArrayList<BasePager>();
		// 0--课程介绍，1--视频列表，2--笔记，3--讨论，4--评价
		courseIntroPager = new CourseIntroPager(this, mCourseDetial);
		mPagers.add(courseIntroPager);
		courseVideoListPagerNew = new CourseVideoListPagerNew(this,
				mCourseDetial);
		mPagers.add(courseVideoListPagerNew);
		courseNotesPager = new CourseNotesPager(this, mCourseDetial);
		courseNotesPager.setAddNotesView(rl_add_notes_container);
		mPagers.add(courseNotesPager);
		courseDiscussPager = new CourseDiscussPager(this, mCourseDetial);
		mPagers.add(courseDiscussPager);
		courseEvaluationPager = new CourseEvaluationPager(this, mCourseDetial);
		mPagers.add(courseEvaluationPager);

		MyBasePagerAdapter enrollAdapter = new MyBasePagerAdapter(mPagers);

		// The video list opens first and is the header's scroll container; page 1 is selected
		// without animation.
		scrollableLayout.setCurrentScrollableContainer(courseVideoListPagerNew);

		course_viewpager.setAdapter(enrollAdapter);
		rb_video_list.setChecked(true);
		nowShowingPager = CourseVideoListPager;
		course_viewpager.setCurrentItem(1, false);

		// Needing payment always overrides signed-up before the pagers are told what the user may
		// see.
		if (needPay) {
			isSignUp = false;
		}

		LogerUtil.d(TAG, "isfree=" + isFree + ",isSignUp=" + isSignUp
				+ ",needPay=" + needPay);
		updataCanLookStatus(isFree, needPay, isSignUp);
		rl_add_notes_container.setVisibility(View.GONE);
		courseDiscussPager.setEditTextView(et_discuss, tv_input_discuss);

		// Playback can start only after the list pager has this callback.
		courseVideoListPagerNew.setVideoPlay(mVideoPlay);
		// Unpins the header so the tabs can scroll it away until a video plays.
		updataScrollableLayoutUI(false);
	}

	@Override
	protected void setListener() {
		bt_send.setOnClickListener(this);
		tv_replay.setOnClickListener(this);
		ff_fail_text.setOnClickListener(this);
		backView.setOnClickListener(this);
		mBackPro.setOnClickListener(this);
		tv_begin_study.setOnClickListener(this);
		tv_to_join_in.setOnClickListener(this);
		iv_paly_size.setOnClickListener(this);
		et_add_notes.setOnClickListener(this);

		tv_input_discuss.setOnClickListener(this);
		et_discuss.addTextChangedListener(this);

		course_detail_radiogroup.setOnCheckedChangeListener(this);
		course_viewpager.setOnPageChangeListener(this);

		ff_fail_layout.setOnClickListener(this);

		// Needs mVideoView, so the player must have been built in initView.
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnSeekCompleteListener(this);
		mVideoView.setOnErrorListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_begin_study:// 开始学习
			toBegin_study();
			break;
		case R.id.tv_to_join_in:
			// A course that still needs payment only shows a toast; sign-up is never sent for it.
			if (needPay) {
				ToastUtils.showToast(this, getString(R.string.course_need_pay));
				return;
			}
			toSignUp();
			break;
		case R.id.tv_input_discuss:
			// In "topic" comment mode a dialog is used instead of the inline editor.
			if (CourseDiscussPager.COMMENTTYPE.equals("topic")) {
				courseDiscussPager.ShowTopicDialog(this);
				return;
			}
			tv_input_discuss.setVisibility(View.GONE);
			et_discuss.setVisibility(View.VISIBLE);
			et_discuss.requestFocus();
			KeyboardUtils.toggleKeyBoard(this);
			break;
		case R.id.bt_send:
			// The trimmed text is handed to the discussion pager, which does the posting.
			String discuss = et_discuss.getText().toString().trim();
			courseDiscussPager.addDiscuss(discuss, v);

			break;
		case R.id.et_add_notes:
			courseNotesPager.addNotes();
			break;
		// Both the failure layout and its text reload the course details.
		case R.id.ff_fail_layout:
			initData();
			break;
		case R.id.back:
			mFinish();
			break;
		case R.id.ff_fail_text:
			initData();
			break;
		case R.id.tv_replay:
			retryPlay();
			break;
		case R.id.iv_back_pro:
			mFinish();
			break;
		case R.id.iv_paly_size:
			changeLayout(v);
			break;
		default:
			break;
		}
	}

	/**
	 * 开始学习
	 */
	private void toBegin_study() {
		courseVideoListPagerNew.toBegin_study();
	}

	/**
	 * An offline launch replays the downloaded lesson at index 0. Otherwise the last online lesson
	 * is replayed at its list index through the pager.
	 */
	private void retryPlay() {
		if (is_download) {
			courseVideoListPagerNew.toRetryPlay(downPlayVideo, 0);
		} else {
			courseVideoListPagerNew.toRetryPlay(lastTrainVideo, oldIndex);
		}
	}

	/**
	 * 报名
	 */
	private void toSignUp() {
		// Posts the sign-up with the course's register id and title. Only a success string of
		// "true" unlocks the course; any other answer keeps the join button and marks the user as
		// not signed up.
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.jsonToBean = new CourseSignUpResult();
		requestVo.requestUrl = TrainCommenUtils
				.getLoginUrl("/appws/user/signUpCourse.action");

		requestVo.putRequestData("object_id", course_id + "");
		requestVo.putRequestData("user_id", getUser_2().getUserId() + "");
		requestVo.putRequestData("register_id", mCourseDetial.getRegister_id()
				+ "");
		requestVo.putRequestData("name", mCourseDetial.getTitle() + "");

		getDataFromServer(requestVo,
				new BaseActivity.DataCallback<CourseSignUpResult>() {

					@Override
					public boolean processData(CourseSignUpResult bean) {
						if (bean.requestState == SysProperty.RequestState.Success) {
							String success = bean.getSuccess();
							if ("true".equals(success)) {
								tv_to_join_in.setVisibility(View.GONE);
								ToastUtils.showToast(TrainCourseDetailActivity.this, "报名成功");
								ll_last_study.setVisibility(View.VISIBLE);
								setLastVideoInfo();
								isFree = true;
								needPay = false;
								isSignUp=true;
								updataCanLookStatus(isFree, needPay, isSignUp);
								// After sign-up the notes bar stays hidden unless the notes tab is
								// showing.
								if(nowShowingPager!=CourseNotesPager){
									rl_add_notes_container.setVisibility(View.GONE);
								}
								
							} else {
								isFree = true;
								needPay = false;
								isSignUp=false;
								updataCanLookStatus(isFree, needPay, isSignUp);
								tv_to_join_in.setVisibility(View.VISIBLE);
								ToastUtils.showToast(TrainCourseDetailActivity.this, "报名失败");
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

	private int oldIndex;

	/*********************************************
	 * 视频播放器部分
	 ***********************************************/

	/**
	 * 设置全屏播放
	 * @param view
	 */
	private void setFullScreenPlay(View view) {
		// Only asks for sensor landscape. The layout changes follow in onConfigurationChanged.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	/**
	 * 设置竖屏播放
	 */
	private void setPortraitPlay() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	private void showStatus() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Clears fullscreen and no-limits so the status bar returns in portrait; hideStatus sets
		// both for landscape.
		lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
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
	 * 设置播放器高度
	 * @param height
	 */
	private void setPlayHeight(int height) {
		// Each cast must match the view's parent layout. fl_container sits in a LinearLayout, the
		// player and last-study card in FrameLayouts, and the video and replay panel in
		// RelativeLayouts.
		if (fl_container != null) {
			LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) fl_container
					.getLayoutParams();
			mParams.height = height;
			fl_container.setLayoutParams(mParams);
		}

		if (rl_train_player != null) {
			FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) rl_train_player
					.getLayoutParams();
			mParams.height = height;
			rl_train_player.setLayoutParams(mParams);
		}

		if (rl_last_study_status != null) {
			FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) rl_last_study_status
					.getLayoutParams();
			mParams.height = height;
			rl_last_study_status.setLayoutParams(mParams);
		}

		if (mVideoView != null) {
			RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mVideoView
					.getLayoutParams();
			mParams.height = height;
			mVideoView.setLayoutParams(mParams);
		}
		if (mPlayBack != null) {
			RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mPlayBack
					.getLayoutParams();
			mParams.height = height;
			mPlayBack.setLayoutParams(mParams);
		}

	}

	/**
	 * 设置播放控件位置
	 * @param mControllerView
	 * @param location
	 */
	private void setControllerLocation(View mControllerView, int location) {
		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mControllerView
				.getLayoutParams();
		// The controller pop-up is placed by moving its top margin.
		mParams.topMargin = location;
		mControllerView.setLayoutParams(mParams);
	}

	/**
	 * 更新等待进度条
	 */
	private void updateLoadingUI() {
		mScreenMask.setVisibility(View.GONE);
		showVideoLoading(false);
	}

	/**
	 * 显示视频错误信息
	 * @param msgid
	 * @param msg
	 * @param needRetry
	 * @param needExit
	 */
	private void handleError(int msgid, final String msg,
			final boolean needRetry, final boolean needExit) {
		// Unpins the header, then builds the dialog on the UI thread and skips it while finishing.
		// The positive button exits when needExit is set; otherwise it retries when needRetry is
		// set and dismisses. Any other button stops playback. Retry dialogs show retry and cancel;
		// other dialogs show only a confirm button (-1 means none).
		updataScrollableLayoutUI(false);
		runOnUiThread(new Runnable() {

			private CustomDialog.Builder builder;

			@Override
			public void run() {
				if (!isFinishing()) {
					mScreenMask.setVisibility(View.GONE);
					showVideoLoading(false);
					UIUtil.showDialog(TrainCourseDetailActivity.this,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										if (needExit) {
											mFinish();
										} else {
											if (needRetry) {
												retryPlay();
											}
											dialog.dismiss();
										}
										break;
									default:
										if (TrainCourseDetailActivity.this.mVideoView != null) {
											TrainCourseDetailActivity.this.mVideoView
													.stopPlayback();
										}
										break;
									}
								}
							}, R.string.alert_title_hint, msg, needRetry ? R.string.btn_retry
									: R.string.btn_confirm,
							needRetry ? R.string.btn_cancel : -1, -1, false);
				}
			}

		});
	}

	private void playByNetWork(final String videoUrl, boolean isNew) {
		// Type 1 (Wi-Fi) plays at once. Type 2 (mobile) plays at once only if the
		// rule_enableMobilePlay preference is true; otherwise a confirm dialog is shown. Other
		// network types start nothing.
		final boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this,
				"rule_enableMobilePlay", false);
		// 1: WIFI, 2: 移动网络
		if (TrainNetUtils.getNetWorkType(this) == 1) {
			vovPlayOnLine(videoUrl);
		} else if (TrainNetUtils.getNetWorkType(this) == 2) {
			if (!mobile_flag) {
				final MaterialDialog loginOutDialog = new MaterialDialog(this);
				loginOutDialog.setTitle("提示");
				loginOutDialog.setMessage("当前为移动网络，观看视频会消耗较多流量。确定要观看吗？");
				loginOutDialog.setPositiveButton("确定",
						new MaterialDialog.OnClickListener() {

							@Override
							public void onClick(MaterialDialog dialog, View view) {
								loginOutDialog.dismiss();

								vovPlayOnLine(videoUrl);
							}
						});
				loginOutDialog.setNegativeButton("取消",
						new MaterialDialog.OnClickListener() {

							@Override
							public void onClick(MaterialDialog dialog, View view) {
								// Declining mobile playback removes the loading view and shows the
								// replay panel in place of the video.
								loginOutDialog.dismiss();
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

	private void handleIntent() {
		final Intent intent = getIntent();
		if (intent != null) {
			// All launch data comes from the "bundle" extra. room_id and class_id are read only
			// for type "CLASS".
			final Bundle bundle = intent.getBundleExtra("bundle");

			if (bundle != null) {
				is_download = bundle.getBoolean("is_Download");
				coursePic = bundle.getString("pictureUrl");
				from = bundle.getString("from");
				type = bundle.getString("type");
				course_id = bundle.getLong("course_id");
				c_id = bundle.getInt("c_id");
				if ("CLASS".equals(type)) {
					room_id = bundle.getInt("room_id");
					class_id = bundle.getString("class_id");
				}

				if (is_download) {
					needAutoPlay = true;
					// Offline launch: a TrainVideo is built from the bundle strings.
					// Integer.parseInt throws if hourId or objectId is not numeric. go_num comes
					// from the stored offline status for that lesson.
					down_hourId = bundle.getString("hourId");
					down_videoName = bundle.getString("videoName");
					down_objectId = bundle.getString("objectId");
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
					downPlayVideo.setC_id(c_id + "");
					downPlayVideo.setUa_status(down_ua_status);
					downPlayVideo.setCw_id(down_cwId);
					int go_num = offlineStudyStatusDao.getGoNumByHourId(
							down_hourId, userId);
					downPlayVideo.setGo_num(go_num);
				} else {

					// A normal launch sizes the player and the last-study card to the 16:9 height
					// from initVOVPlayer.
					setPlayHeight(playerHeight);
				}
				if (is_download && MyApplication.isSDKInit) {
					// With the SDK ready, an offline launch goes straight to landscape and local
					// playback of the bundled savePath. Otherwise is_download is cleared and the
					// normal detail screen is shown.
					updataScrollableLayoutUI(true);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					rl_train_player.setVisibility(View.VISIBLE);
					rl_last_study_status.setVisibility(View.GONE);
					mPlayBack.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
					savePath = bundle.getString("savePath");
					LogerUtil.d(TAG, "Download savePath=" + savePath);
					vovPlayLocal(savePath);
				} else {
					topView.setVisibility(View.VISIBLE);
					is_download = false;
					pictureUrl = bundle.getString("pictureUrl");
				}

			}
		}
	}

	private void handleGesture() {
		// The gesture detector's listener also fills mAudioManager, which dispatchKeyEvent reads.
		mGestureListener = new MyGestureListener(this);
		mGestureDetector = new GestureDetector(this, mGestureListener);
		mVideoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogerUtil.d(TAG, "OnClickListener------------------");
				clickVideo();
			}
		});

		mVideoView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				LogerUtil.d(TAG, "OnTouchListener");
				closeSortInput(v);
				// Stops the scrolling header from taking the touch, so drags on the video reach
				// the gesture detector.
				mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
				mGestureDetector.onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP) {
					// On release, a touch never classed as a drag counts as a tap and toggles the
					// controller. A horizontal drag seeks to seekPosition if seeking is allowed,
					// and otherwise shows a toast.
					if (gestureType == TYPE_UNKNOWN) {
						clickVideo();
					} else if (gestureType == TYPE_HORIZONTAL) {
						if (canSeekTo) {
							if (isContinuePlay) {
								// Clearing the flag lets exam points fire again after the user
								// seeks.
								isContinuePlay = false;
							}
							if (mVideoLoading != null) {
								showVideoLoading(true);
							}
							playerProxy.seekto(seekPosition);
						} else {
							ToastUtils.showToast(
									TrainCourseDetailActivity.this,
									getString(R.string.train_undo_seek_to));
						}
					}
					mGestureProgressGroup.setVisibility(View.GONE);
					mGestureVolumnGroup.setVisibility(View.GONE);
				}
				return true;
			}

		});
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogerUtil.d(TAG, "onPrepared needAutoPlay=" + needAutoPlay);
		if (isFullScreenPlay) {
			// Only landscape applies the 16:9 ratio on prepare; onConfigurationChanged handles
			// later rotations.
			setVideoViewRatio();
		}
		// Sets a 1 MiB player buffer and starts the once-a-second progress tick.
		mp.setBufferSize(1024 * 1024);
		LogerUtil.d(TAG, "onPrepared");
		mVideoPlayState.setText("");
		mScreenMask.setVisibility(View.GONE);
		showVideoLoading(false);
		if (mHandler != null) {
			mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
		}
		if (is_download) {
			// Offline study time starts when the file is prepared. With a saved offline position
			// the video pauses and shows the resume message.
			downPlay_beginTime = SystemClock.uptimeMillis();

			if (d_lastTime > 0) {
				mVideoView.pause();
				mVideoPlayState.setVisibility(View.VISIBLE);
				mVideoPlayState.setText("上一次学习到"
						+ DateFormatUtil.formatTime((int) d_lastTime) + ",即将为您续播");
			}
		} else {
			if (lastTrainVideo != null) {
				// Online lessons with a saved position above 0 also pause and announce the resume.
				int lastTime = (int) lastTrainVideo.getCurrent_time();
				if (lastTime > 0) {
					mVideoView.pause();
					mVideoPlayState.setText("上一次学习到"
							+ DateFormatUtil.formatTime(lastTime)
							+ ",即将为您续播");
				}
			}
		}
		mp.setPlaybackSpeed(1.0f);

		// 延迟一秒后跳转到上次学习的位置
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// One second after prepare, the player seeks to the resume point in milliseconds.
				// Example: d_lastTime 90 seeks to 90000. Online lessons seek only when
				// current_time is above 0.
				if (mVideoView != null) {
					if (is_download) {
						if(d_lastTime==0){
							d_lastTime=1;
						}
						long l = d_lastTime * 1000;
						LogerUtil.d(TAG, "download onPrepared seekto=" + l);
						if (l > 0) {
							mVideoView.seekTo(l);
						}
					} else {
						if (lastTrainVideo != null) {
							long l = lastTrainVideo.getCurrent_time() * 1000;
							LogerUtil.d(TAG, "onPrepared seekto=" + l);
							if (l > 0) {
								mVideoView.seekTo(l);
							}
						}
					}
				}
				
			}
		}, 1000);
		// The controller is retitled and shown when playback is automatic. Without a controller,
		// clickVideo creates one.
		if (mController != null) {
			if (is_download) {
				mController.setTitle(down_videoName);
			} else {
				if (lastTrainVideo != null) {
					mController.setTitle(lastTrainVideo.getTitle());
				}
			}

			if (needAutoPlay) {
				mController.show();
			}

		} else {
			if (needAutoPlay) {
				clickVideo();
			}
		}
		// Seeking is unlocked only for lessons whose ua_status is "C", for both offline and online
		// playback.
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
		if (mController != null) {
			mController.updatePlaypauseState(true);
		}

	}

	private void setVideoViewRatio() {
		DecimalFormat df = new DecimalFormat("###.00");
		// 16/9 = 1.7777… is rounded to two decimals, 1.78, and applied with video layout mode 3.
		float i = 16.00f / 9;
		LogerUtil.d("VideoRadios", "视频宽高比  i=" + i);
		float j = (float) (Math.round(100.00f * i) / 100.00);
		LogerUtil.d("VideoRadios", "视频宽高比  j=" + j);
		mVideoView.setVideoLayout(3, j);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		String msgWhat = getWhatStatus(what, extra);
		LogerUtil.d(TAG, "msgWhat=" + msgWhat);
		// Any info event pauses the player while autoplay is off. Otherwise, buffering start
		// resets errorCount, shows loading and pauses; buffering end restarts playback.
		if (!needAutoPlay) {
			mp.pause();
		} else {
			if (mVideoView != null && mVideoView.isPlaying()) {
				showVideoLoading(false);
			}
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				errorCount = 0;
				isBuffering = true;
				if (mVideoView != null) {
					showVideoLoading(true);
				}
				mVideoView.pause();
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				isBuffering = false;
				if (mVideoView != null) {
					mVideoPrecentView.setText("");
					showVideoLoading(false);
				}
				mVideoView.start();
				break;
			case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
				// The download rate is shown in K/S only for streams. Local files clear the text.
				// Returning false leaves the event unhandled.
				if (is_download || isPlayLocal) {
					mVideoPlayState.setText("");
				} else {
					mVideoPlayState.setText(extra + "K/S");
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffer progress is shown as a percentage only during automatic playback.
		if (mVideoView != null && needAutoPlay) {
			mVideoPrecentView.setText(percent + "%");
			showVideoLoading(true);
		}
	}

	/**
	 * 视频播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Stops the progress tick and shows the replay panel in place of the video.
		LogerUtil.d(TAG, "视频播放完成");
		if (mHandler != null) {
			mHandler.sendEmptyMessage(TIMER_HANDLER_HIDE_PROGRESS);
		}
		mPlayBack.setVisibility(View.VISIBLE);
		mVideoView.setVisibility(View.INVISIBLE);
		if (mController != null && mController.isShowing()) {
			mController.updatefinshTime();
			mController.updatePlaypauseState(false);
		}
		// Offline completion stores the lesson as "C" with last time 0. It adds this session to
		// the stored offline time, e.g. 120 s stored plus 95000 ms gives 215 s. It then saves,
		// encrypts the file again and finishes.
		if (is_download) {
			courseHourStatusDao.upDataCourseHourStatus(down_hourId, typeId,
					Integer.parseInt(down_objectId), 0L, "C", userId, down_cwId);
			if (downPlayVideo != null) {
				downPlayVideo.setUa_status("C");
				downPlayVideo.setLast_time(0);
				downPlay_endTime = SystemClock.uptimeMillis();
				long d_time = downPlay_endTime - downPlay_beginTime;
				TrainVideo videoByHourId = offlineStudyStatusDao
						.getVideoByHourId(down_hourId, userId);
				long d_time_old = 0;
				if (videoByHourId != null) {
					d_time_old = videoByHourId.getD_time();
				}
				long d_time_total = d_time_old + d_time / 1000;
				downPlayVideo.setD_time(d_time_total);
			}
			offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
			String video_encryName = MD5Util.str2Md5(down_videoName);
			encryVideo(down_hourId, video_encryName);
			myFinish(true);
		} else {
			if (lastTrainVideo != null) {
				// current_time −1 marks the lesson as played through; saveVideoStudyTime reports
				// it as last position 0.
				lastTrainVideo.setCurrent_time(-1);
				lastTrainVideo.setUa_status("C");

				// Same study-time rule as setVideoInfo, except that only a zero d_start_time
				// counts as not resumed. After saving, the clock restarts and the pager moves to
				// the lesson after oldIndex.
				long d_time = SystemClock.uptimeMillis() - oldVideoTimes;
				if (d_pause_time > 0) {
					if (d_start_time == 0) {
						d_time = d_pause_time;
					} else {
						long unStudy_time = d_start_time - d_pause_time;
						d_time = d_time - unStudy_time;
					}
				}
				d_start_time = 0;
				d_pause_time = 0;
				saveVideoStudyTime(lastTrainVideo, "", d_time);
				oldVideoTimes = SystemClock.uptimeMillis();
			}
			courseVideoListPagerNew.toPlayNext(oldIndex);
		}
	}

	/**
	 * seek完成
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		LogerUtil.d(TAG, "onSeekComplete");
		showVideoLoading(false);
	}

	/**
	 * 视频播放错误
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Errors 1 to 3 retry the same lesson. The fourth stops playback and shows a retry dialog
		// with the mapped error name. Returning true marks the error as handled.
		errorCount++;
		LogerUtil.d(TAG, "errorCount=" + errorCount);
		if (errorCount < 4) {
			retryPlay();
		} else {
			String errormsg = getErrorMsg(what, extra);
			errorCount = 0;
			mVideoView.stopPlayback();
			handleError(0, "播放失败，请稍后重试 +\r\n" + errormsg, true, false);
		}

		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Emoji are stripped and the caret moved to the end. setText triggers this watcher again,
		// but the second pass finds no emoji and stops.
		String msg = s.toString();
		boolean containsEmoji = EmojiUtil.containsEmoji(msg);
		LogerUtil.d(TAG, "msg=" + msg + ",containsEmoji=" + containsEmoji);
		if (containsEmoji) {
			ToastUtils.showToast(this, "暂不支持表情输入");
			msg = EmojiUtil.filterEmoji(msg);
			LogerUtil.d(TAG, "msg2=" + msg);
			et_discuss.setText(msg);
			et_discuss.setSelection(msg.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each tab to its page index and tab id. Only the discussion tab shows the input bar;
		// the others hide it.
		switch (checkedId) {
		case R.id.rb_evaluation:
			course_viewpager.setCurrentItem(4, false);
			mCloseEditInput.close(group);
			nowShowingPager = 5;
			break;
		case R.id.rb_intro:
			course_viewpager.setCurrentItem(0, false);
			mCloseEditInput.close(group);
			nowShowingPager = 1;
			break;
		case R.id.rb_video_list:
			course_viewpager.setCurrentItem(1, false);

			mCloseEditInput.close(group);
			nowShowingPager = 3;
			break;
		case R.id.rb_notes:
			course_viewpager.setCurrentItem(2, false);

			mCloseEditInput.close(group);
			nowShowingPager = 2;
			break;
		case R.id.rb_discuss:
			course_viewpager.setCurrentItem(3, false);

			mCloseEditInput.show(group);
			nowShowingPager = 4;
			break;
		default:
			break;
		}
		// On the notes tab the notes pager decides whether its add bar shows; every other tab
		// hides it.
		if (nowShowingPager == 2) {
			if (courseNotesPager != null) {
				courseNotesPager.updataCanLookStatus(isFree, needPay, isSignUp);
			}
		} else {
			rl_add_notes_container.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
			int unpressedColor = getResources()
					.getColor(R.color.home_rbtn_gray);
			updataSecondRadioButtonStatus(course_detail_radiogroup, checkedId,
					Color.parseColor(newColor), unpressedColor, pDrawable);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each pager loads its data when first selected; isLoading prevents a reload. Header
		// pagers become the header's scroll target.
		if (!mPagers.get(position).isLoading) {
			mPagers.get(position).initData();
		}

		BasePager basePager = mPagers.get(position);
		if (basePager instanceof BaseHeaderPager) {
			scrollableLayout
					.setCurrentScrollableContainer((BaseHeaderPager) basePager);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/*********************************************
	 * 控制模式播放
	 ***********************************************/

	/**
	 * OnClick视频
	 */
	private void clickVideo() {
		
		// The controller is created once, with its mode (offline, live or online) fixed by the
		// state at that first tap.
		if (mController == null) {
			if (is_download) {
				mController = new TrainControllerPopWindow(this,
						MyControllerWindow.MODE_TYPE.MODE_TRAIN_OFFLINE);
				isPlayLocal = true;
			} else if (isLive) {
				mController = new TrainControllerPopWindow(this,
						MyControllerWindow.MODE_TYPE.MODE_TRAIN_LIVE);
			} else {
				mController = new TrainControllerPopWindow(this,
						MyControllerWindow.MODE_TYPE.MODE_TRAIN_ONLINE);
			}
		}
		if (is_download) {
			mController.setTitle(down_videoName);
		} else {
			if (lastTrainVideo != null) {
				mController.setTitle(lastTrainVideo.getTitle());
			}
		}
		// A controller that is not showing is wired to the proxy, anchored under the top bar and
		// shown. The back view is visible only in full screen.
		if (mController != null && !mController.isShowing()
				&& mVideoView != null) {
			mScreenMask.setVisibility(View.GONE);
			mController.setVisibleChangeListener(this);
			mController.setAnchorView(topView);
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
			if (isFullScreenPlay) {
				mController.setBackViewVisibility(View.VISIBLE);
			} else {
				mController.setBackViewVisibility(View.GONE);
			}
		}
		mScreenMask.setVisibility(View.GONE);
		// Restarts the progress tick, which also updates the controller just shown.
		if (mHandler!=null) {
			mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
		}
	}

	@Override
	public void onVisibleStateChange(boolean visible, View mControllerBar,
			View mControllerTitle) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only a different intent re-reads the bundle, with autoplay off.
		if (!IntentUtil.isEqualIntent(intent, getIntent())) {
			setIntent(intent);
			needAutoPlay = false;
			handleIntent();
		} else {
			LogerUtil.w(TAG, "onNewIntent, same intent or null intent");
		}
		LogerUtil.d(TAG, "onNewIntent, end");

	}

	@Override
	protected void onPause() {
		super.onPause();
		LogerUtil.d(TAG, "onPause");
		// Stores whether the video was playing and its position in seconds, pauses, and stops the
		// progress tick.
		if (mVideoView != null) {
			needAutoPlay = mVideoView.isPlaying();
			LogerUtil.d(TAG, "onPause needAutoPlay=" + needAutoPlay);
			long currentPosition = mVideoView.getCurrentPosition();

			if (lastTrainVideo != null) {
				lastTrainVideo.setCurrent_time(currentPosition / 1000);
			}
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

		LogerUtil.d(TAG, "onStop");
		// Audio focus is given up on stop and requested again in onResume.
		abandonAudioFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogerUtil.d(TAG, "onResume");
		// onResume restarts the progress tick only; it does not restart playback.
		if (courseVideoListPagerNew != null) {
			courseVideoListPagerNew.setAvailableMomery();
		}
		if (mVideoView != null) {
			if (lastTrainVideo != null) {
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(TIMER_HANDLER_SHOW_PROGRESS);
			}
		}
		requestAudioRequest(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		LogerUtil.d(TAG, "onDestroy");
		// Undoes the registration in setLayout, releases the controller and stops the player.
		unregisterReceiver(mNetReceiver);
		if (mController != null) {
			mController.release();
			mController = null;
		}
		mVideoView.stopPlayback();
		super.onDestroy();
		isBackgroud = false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume keys refresh the volume percentage with the level read before super handles the
		// key. Example: level 7 of 15 shows 700 / 15 = 46%.
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int current = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (current == 0) {
				mVolumnIconImg.setImageResource(R.drawable.player_silence);
				mVolumnPercentTxt.setText("0%");
			} else {
				mVolumnIconImg.setImageResource(R.drawable.player_volume);
				mVolumnPercentTxt.setText(String.format("%d%s", (current * 100)
						/ mMaxVolume, "%"));
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/** 音频焦点 **/
	private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;

	private void abandonAudioFocus() {

		// Focus is abandoned only if a listener exists, which requestAudioRequest creates.
		if (Build.VERSION.SDK_INT >= 8 && mAm != null
				&& mOnAudioFocusChangeListener != null) {
			LogerUtil.d(TAG, "abandonAudioFocus");
			mAm.abandonAudioFocus(getAudioFocusChangeListener());
		}
	}

	public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
		// One listener is created lazily and reused, so the same instance is passed to
		// requestAudioFocus and abandonAudioFocus. It only logs focus changes.
		if (mOnAudioFocusChangeListener == null) {
			mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
						LogerUtil
								.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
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

	public void requestAudioRequest(Context context) {
		// Asks for lasting focus on the music stream, the stream the gesture and volume keys
		// adjust.
		if (Build.VERSION.SDK_INT >= 8) {
			LogerUtil.d(TAG, "requestAudioRequest");
			getAudioManager(context).requestAudioFocus(
					getAudioFocusChangeListener(), AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		}
	}

	public AudioManager getAudioManager(Context context) {
		if (mAm == null) {
			mAm = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		return mAm;
	}

	@Override
	public void onBackPressed() {
		LogerUtil.d(TAG, "onBackPressed");
		// Back is routed through goBack and mFinish, so super is not called; mFinish decides
		// between leaving and leaving full screen.
		goBack(new View(this));

	}

	public void mFinish() {
		LogerUtil.d(TAG, "mFinish is_download=" + is_download
				+ ",isFullScreenPlay=" + isFullScreenPlay);
		if (mController != null) {
			mController.dismiss();
		}
		// Offline exit: encrypts the file again and adds the session time in seconds to the stored
		// offline time. It saves the position in seconds to hour status and offline status, then
		// finishes.
		if (is_download) {
			String video_encryName = MD5Util.str2Md5(down_videoName);
			encryVideo(down_hourId, video_encryName);
			downPlay_endTime = SystemClock.uptimeMillis();
			long d_time = downPlay_endTime - downPlay_beginTime;
			TrainVideo videoByHourId = offlineStudyStatusDao.getVideoByHourId(
					down_hourId, userId);
			long d_time_old = 0;
			if (videoByHourId != null) {
				d_time_old = videoByHourId.getD_time();
			}

			long d_time_total = d_time_old + d_time / 1000;
			downPlayVideo.setD_time(d_time_total);
			if (mVideoView != null) {
				long currentPosition = mVideoView.getCurrentPosition();
				downPlayVideo.setLast_time(currentPosition / 1000);
				mVideoView.stopPlayback();
				courseHourStatusDao.upDataCourseHourStatus(down_hourId,
						currentPosition / 1000, userId);
			}
			offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
			myFinish(true);
			return;
		}

		// In online full screen, back only returns to portrait.
		if (isFullScreenPlay) {
			setPortraitPlay();
			return;
		}
		// Online exit: the file is encrypted again if it was decrypted, and the position is saved
		// before the player stops. Study time uses the setVideoInfo rule and is sent with go_num
		// "1".
		if (lastTrainVideo != null) {
			if (!lastTrainVideo.isEncry()) {
				String video_encryName = MD5Util
						.str2Md5(lastTrainVideo.getTitle());
				encryVideo(lastTrainVideo.getId() + "", video_encryName);
				lastTrainVideo.setIsEncry(true);
			}
			if (mVideoView != null) {
				long currentPosition = mVideoView.getCurrentPosition();
				if (lastTrainVideo != null) {
					lastTrainVideo.setCurrent_time(currentPosition / 1000);
				}
				mVideoView.stopPlayback();
			}
			long d_study_time = SystemClock.uptimeMillis() - oldVideoTimes;
			if (d_pause_time > 0) {
				if (d_start_time == 0 || d_start_time < d_pause_time) {
					d_study_time = d_pause_time;
				} else {
					long unStudy_time = d_start_time - d_pause_time;
					d_study_time = d_study_time - unStudy_time;
				}
			}
			d_start_time = 0;
			d_pause_time = 0;
			saveVideoStudyTime(lastTrainVideo, "1", d_study_time);

		}
		myFinish(true);
	}

	private void encryVideo(String hourId, String videoName) {
		// Works only for a completed download of this lesson and user. It writes to
		// DownLoadFileHelper.encryPath under the given name, which vovPlayLocal decrypts from.
		DownLoadInfo lastInfo = cacheCourseDao.getInfoByHourId(hourId, userId);
		if (lastInfo != null && lastInfo.isCompleted()) {
			String lastSavePath = lastInfo.getSavePath();
			File encryFile = new File(DownLoadFileHelper.encryPath, videoName);
			boolean isEncry = TrainFileUtils.encryVideo(new File(lastSavePath),
					encryFile);
			LogerUtil.d(TAG, "lastVideo isEncry=" + isEncry);
		}
	}

	private void toBack() {

	}

	/**
	 * goBack及返回键监听
	 * @param view
	 */
	private void goBack(View view) {
		LogerUtil.d(TAG, "goBack");
		closeSortInput(view);
		mFinish();
	}

	/**
	 * 播放在线视频或直播
	 * @param videoUrl
	 */
	private void vovPlayOnLine(String videoUrl) {
		// Shows the mask and spinner and swaps the replay panel for the video. An empty URL raises
		// a retry dialog; otherwise onPrepared takes over once the path is set.
		mScreenMask.setVisibility(View.VISIBLE);
		showVideoLoading(true);
		mPlayBack.setVisibility(View.GONE);
		mVideoView.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(videoUrl)) {
			handleError(0, "视频地址为空", true, false);
		} else {
			if (mVideoView != null) {
				mVideoView.setVideoPath(videoUrl);
				mVideoView.requestFocus();
				mVideoPlayState.setText("正在获取视频地址");
			}
		}
	}

	/**
	 * 播放本地视频
	 * @param savePath
	 */
	private void vovPlayLocal(String savePath) {
		mScreenMask.setVisibility(View.VISIBLE);
		showVideoLoading(true);
		mPlayBack.setVisibility(View.GONE);
		mVideoView.setVisibility(View.VISIBLE);
		// An empty local path shows a dialog whose button closes the screen.
		if (TextUtils.isEmpty(savePath)) {
			handleError(0, "视频地址为空", false, true);
		} else {
			File videoFile = new File(savePath);
			String videoName = "";
			if (is_download) {
				videoName = down_videoName;
			} else {
				if (lastTrainVideo != null) {
					videoName = lastTrainVideo.getTitle();
				}
			}
			// The encrypted copy is named by the MD5 of the offline video name or the lesson
			// title. Marking the lesson not encrypted makes setVideoInfo and mFinish encrypt it
			// again. A failed decrypt shows a toast and leaves the spinner up.
			File encryFile = new File(DownLoadFileHelper.encryPath,
					MD5Util.str2Md5(videoName));
			boolean isDecry = TrainFileUtils.decryVideo(videoFile, encryFile);
			if (isDecry) {
				if (lastTrainVideo != null) {
					lastTrainVideo.setIsEncry(false);
				}
				if (mVideoView != null) {
					mVideoView.setVideoPath(savePath);
					mVideoView.requestFocus();
					mVideoPlayState.setText("");
				}
			} else {
				ToastUtils.showToast(this, "视频解码失败");
			}
		}
	}

	/**
	 * 播放直播视频
	 * 
	 * @param videoUrl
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		// The controller is dismissed on rotation; the next tap recreates its window in the new
		// layout.
		if (mController != null) {
			mController.dismiss();
		}
		// Landscape hides the status area, top bar, tabs, input bars and keyboard, sets the
		// fullscreen flags and gives the player the height MyApplication.ScreenWidth.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LogerUtil.d("onConfigurationChanged", "ORIENTATION_LANDSCAPE");
			isFullScreenPlay = true;
			my_status_bar.setVisibility(View.GONE);
			topView.setVisibility(View.GONE);
			fl_under_play.setVisibility(View.GONE);
			ll_send_message.setVisibility(View.GONE);
			rl_add_notes_container.setVisibility(View.GONE);
			closeSortInput(new View(this));
			hideStatus();
			
			setPlayHeight((int) MyApplication.ScreenWidth);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			LogerUtil.d("onConfigurationChanged", "ORIENTATION_PORTRAIT,playerHeight="+playerHeight);
			isFullScreenPlay = false;
			showStatus();
			fl_under_play.setVisibility(View.VISIBLE);
			my_status_bar.setVisibility(View.VISIBLE);
			topView.setVisibility(View.VISIBLE);
			
			// Portrait brings back whichever input bar belongs to the open tab, then restores the
			// 16:9 height.
			if(nowShowingPager==CourseDiscussPager_2){
				
				mCloseEditInput.show(ll_send_message);
			}else if(nowShowingPager==CourseNotesPager){
				rl_add_notes_container.setVisibility(View.VISIBLE);
			}
			setPlayHeight(playerHeight);
		}
		setVideoViewRatio();
	}

	protected void saveVideoStudyTime(final TrainVideo video, String go_num,
			long d_video_time) {
		int classhour_id = video.getId();
		long lastTime = video.getLast_time();
		long current_time = video.getCurrent_time();
		long totalTime = video.getTotalTime();
		if (-1 == current_time) {
			long ua_time = totalTime - lastTime;
		}
		// Negative durations are sent as 0. ua_time adds whole seconds, e.g. 85000 ms adds 85.
		if (d_video_time <= 0) {
			d_video_time = 0;
		}
		video.setUa_time(video.getUa_time() + d_video_time / 1000);
		// −1 (played through) is reported as last position 0.
		if (current_time == -1) {
			current_time = 0;
		}

		video.setLast_time(current_time);
	
		RequestVo requestVo = new RequestVo();
		requestVo.context = this;
		requestVo.jsonToBean = new VideoStudyResult();
		// Class courses post to the class record endpoint with c_id; other courses post to addLh
		// with the employee id.
		if ("CLASS".equals(type)) {
			requestVo.requestUrl  = TrainCommenUtils
				.getLoginUrl("/appws/user/saveVideoStudyRecordByClass.action");
			requestVo.putRequestData("ccm.c_id", video.getC_id() + "");
		}else{
			requestVo.requestUrl  = TrainCommenUtils
				.getLoginUrl("/appws/user/addLh.action");
			requestVo.putRequestData("emp_id", getUser_2().getEmp_id() + "");
		}

		requestVo.putRequestData("ccm.object_id", mCourseDetial.getId()+"");
		requestVo.putRequestData("ccm.lh_id", classhour_id + "");
		requestVo.putRequestData("ccm.last_time", current_time + "");
		// Time is sent in whole seconds.
		requestVo.putRequestData("ccm.time", (d_video_time / 1000) + "");
		requestVo.putRequestData("ccm.cw_id", video.getCw_id() + "");
		requestVo.putRequestData("go_num", go_num);

		final long finalCurrent_time = current_time;
		getDataFromServer(requestVo, new BaseActivity.DataCallback<VideoStudyResult>() {

			@Override
			public boolean processData(VideoStudyResult bean) {
				// On success the local hour status is updated and the video list refreshed so its
				// progress shows.
				if (bean.requestState == SysProperty.RequestState.Success) {
					courseHourStatusDao.upDataCourseHourStatus(video
							.getId()
							+ "", typeId, mCourseDetial.getId(), finalCurrent_time, video
							.getUa_status(), userId, video.getCw_id());
					courseVideoListPagerNew.getCourseVideoAdapter()
							.notifyDataSetChanged();
				} else if (bean.requestState == SysProperty.RequestState.Failure) {
				}
				closeProgressDialog();
				return true;
			}
		}, false, "");

	}

	/** 显示输入框 */
	protected void showSortInput() {
		et_discuss.setText("");
		et_discuss.setFocusable(true);
		et_discuss.setFocusableInTouchMode(true);
		et_discuss.requestFocus();
		KeyboardUtils.showKeyBoard(this);
	}

	private String formatTime(int seconds) {
		StringBuilder mFormatBuilder = new StringBuilder();
		Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		// Formats seconds as H:MM:SS, e.g. 3725 gives 1:02:05.
		int second = seconds % 60;
		int minutes = (seconds / 60) % 60;
		int hours = seconds / 3600;
		mFormatBuilder.setLength(0);
		final String timeStr = mFormatter.format("%d:%02d:%02d", hours,
				minutes, second).toString();
		return timeStr;
	}

	/**
	 * Turns drags on the video into seek and volume changes. The volume and position read at
	 * touch-down are the baselines each drag offsets from.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		private final Context mContext;
		private float myDistanceX = 0.0f, myDistanceY = 0.0f;
		private float downX = 0.0f, downY = 0.0f;
		private int mVolume = -1;
		private int mMaxVolume = 0;
		private int mScreenWidth = 0;
		private int mScreenHeight = 0;
		private int mMaxProgress = 0;
		private int mProgress = -1;
		/**
		 * Duration thresholds in seconds (300, 2700 and 5400). They choose the seek factor in
		 * downVideo.
		 */
		private static final int FIVE_MIN = 5 * 60;
		private static final int FORTY_FIVE_MIN = 45 * 60;
		private static final int NINTY_MIN = 90 * 60;

		private int factor = 1;

		public MyGestureListener(Context context) {
			super();
			mContext = context;
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			mScreenWidth = wm.getDefaultDisplay().getWidth();
			mScreenHeight = wm.getDefaultDisplay().getHeight();
			// Fills the activity's mAudioManager, which dispatchKeyEvent also uses.
			mAudioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			LogerUtil.d(TAG, "onDown");

			// Each touch starts a new gesture: distances reset, the down point is stored and the
			// volume and position baselines are read.
			myDistanceX = 0.0f;
			myDistanceY = 0.0f;

			downX = e.getX();
			downY = e.getY();
			gestureType = TYPE_UNKNOWN;

			downVideo(e);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			boolean isConsumed = false;

			LogerUtil.d(TAG, "onScroll");

			// Distances run from the down point, not from the last event. Y is inverted so an
			// upward drag is positive.
			myDistanceX = e2.getX() - downX;
			myDistanceY = downY - e2.getY();
			// The direction is fixed once the dominant axis passes 10 px and stays fixed for the
			// rest of the touch.
			if (gestureType == TYPE_UNKNOWN) {
				if (Math.abs(myDistanceY) > MIN_DISTANCE
						&& Math.abs(myDistanceY) > Math.abs(myDistanceX)) {
					gestureType = TYPE_VERTICAL;
				} else if (Math.abs(myDistanceX) > MIN_DISTANCE
						&& Math.abs(myDistanceX) > Math.abs(myDistanceY)) {
					gestureType = TYPE_HORIZONTAL;
				}
			}
			LogerUtil.d(TAG, "myDistanceY " + myDistanceY + " gestureType "
					+ gestureType);

			// A horizontal drag is consumed even when seeking is locked, so nothing moves.
			if (gestureType == TYPE_HORIZONTAL) { // 水平
				if (canSeekTo) {
					horizontalVideo(myDistanceX);
				}
				isConsumed = true;
			} else if (gestureType == TYPE_VERTICAL) { // 垂直
				verticalVideo(myDistanceY);
				isConsumed = true;
			}

			return isConsumed;
		}

		private void horizontalVideo(float distance) {
			if (mVideoView == null || isCurrentLive()) {
				return;
			}

			// Target = baseline + duration × distance / (width × factor), clamped to 0..duration.
			// Example: 3000 s video (factor 7), width 1080, 540 px right: 3000 × 540 / 7560 = 214
			// s forward.
			seekPosition = mProgress + (int) (mMaxProgress * distance / (mScreenWidth * factor));
			if (seekPosition < 0) {
				seekPosition = 0;
			} else if (seekPosition > mMaxProgress) {
				seekPosition = mMaxProgress;
			}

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

		private void downVideo(MotionEvent e) {
			mVolume = -1;
			mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0) {
				mVolume = 0;
			}
			if (mVideoView != null) {
				mProgress = (int)(mVideoView.getCurrentPosition()/1000);
				// Longer videos use a bigger factor, so the same drag covers less time: above 5400
				// s it is 8, above 2700 s 7, above 300 s 5, otherwise 1.
				mMaxProgress = (int)(mVideoView.getDuration()/1000);

				// 视频越长，滑动同样距离跳转的时间越短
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

		private void verticalVideo(float distance) {
			mGestureVolumnGroup.setVisibility(View.VISIBLE);
			// New volume = baseline + max × distance / screen height, clamped. Example: max 15,
			// height 1920, 640 px up adds 5 steps.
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
				mVolumnPercentTxt.setText(String.format("%d%s",
						(curVolume * 100) / mMaxVolume, "%"));
			}

			// Flags 0 sets the level without showing the system volume UI.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
		}

		private boolean isCurrentLive() {
			return false;
		}

	}

	public interface IsSend {
		void editDiscussEnd(String msg);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setRlBackgroud() {
	}

	private int mVideoLayout = 0;

	public void changeLayout(View view) {
		// The layout mode starts at 0, so the first tap gives 1; taps then cycle 1, 2, 3, 1, and
		// the button icon follows. The aspect ratio stays 1.78.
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
		default:
			break;
		}
		mVideoView.setVideoLayout(mVideoLayout, 1.78f);
	}

	public void updataCanLookStatus(boolean isFree, boolean needPay, boolean isSignUp) {
		// Tells all five pagers the access state, so it needs mloadData to have built them.
		courseIntroPager.updataCanLookStatus(isFree, needPay, isSignUp);
		courseVideoListPagerNew.updataCanLookStatus(isFree, needPay, isSignUp);
		courseNotesPager.updataCanLookStatus(isFree, needPay, isSignUp);
		courseDiscussPager.updataCanLookStatus(isFree, needPay, isSignUp);
		courseEvaluationPager.updataCanLookStatus(isFree, needPay, isSignUp);
	}

	private HeaderViewPager scrollableLayout;

	private String getType_id(String course_type) {
		String type_id;
		if ("CLASS".equals(course_type)) {
			String c_id = mCourseDetial.getC_id();
			type_id = "CLASS_" + c_id;
		} else {
			int object_id = mCourseDetial.getId();
			type_id = "TRAIN_" + object_id;
		}
		return type_id;
	}

	private long currentVideoTimes;
	/**
	 * Uptime at which timing of the current lesson began. Pause and resume offsets are measured
	 * from it.
	 */
	private long oldVideoTimes;
	private long d_video_time;

	private void updataScrollableLayoutUI(boolean istopViewFixed) {
		if (scrollableLayout != null) {

			// Pinned while playing, unpinned when paused or idle.
			scrollableLayout.setIsTopViewFixed(istopViewFixed);

		}
		// Keeps the largest measured pager height as max and sets min to max minus the player
		// container height. Example: 1500 − 600 = 900. Fixed mode uses min, otherwise max;
		// unmeasured zero heights are skipped.
		int measuredHeight = course_viewpager.getMeasuredHeight();
		if(measuredHeight>maxScrollHeight ){
			maxScrollHeight=measuredHeight;
			headHeight = fl_container.getMeasuredHeight();
			if(headHeight!=0){
				minScrollHeight=maxScrollHeight-headHeight;
			}
			
		}
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) course_viewpager.getLayoutParams();
		if (istopViewFixed) {
			if(minScrollHeight!=0){
				lp.height = minScrollHeight;
			}

		} else {
			if(maxScrollHeight!=0){
				lp.height = maxScrollHeight;
			}
		}
		if (lp.height != 0) {
			course_viewpager.setLayoutParams(lp);
		}

	}

	private String getErrorMsg(int what, int extra) {
		String msg = null;
		// Maps player error codes to names; any other code gives null, which appears as "null" in
		// the dialog text.
		switch (what) {
		case 1:
			msg = "MEDIA_ERROR_UNKNOWN";
			break;
		case 200:
			msg = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
			break;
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
		}

		return msg;
	}

	private String getWhatStatus(int what, int extra) {
		String msg;
		// Text for the info log only; it does not affect playback.
		switch (what) {
		case 1001:
			msg = "MEDIA_INFO_UNKNOW_TYPE";
			break;
		case 1002:
			msg = "MEDIA_INFO_GET_CODEC_INFO_ERROR";
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			msg = " 视频过于复杂，无法解码：不能快速解码帧";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			msg = "暂停播放等待缓冲更多数据";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			msg = "在缓冲完后继续播放";
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			msg = "媒体不支持Seek，例如直播流";
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			msg = "速度（" + extra + "KB/s）";
			break;
		default:
			msg = "其它 what=" + what;
			break;

		}
		return msg;
	}

	private int videoStudyTime = -1;
	private Timer timer;
	/**
	 * Bridge the controller pop-up uses to drive playback and the screen's layout.
	 */
	MyControllerWindow.PlayerControlProxy playerProxy = new MyControllerWindow.PlayerControlProxy() {

		@Override
		public void playOrPause() {
			// Taps are ignored while buffering. Pausing records d_pause_time and turns autoplay
			// off; the header is unpinned only in portrait.
			if (mVideoView != null && !isBuffering) {
				if (mVideoView.isPlaying()) {
					long current_time = SystemClock.uptimeMillis();
					d_pause_time = current_time - oldVideoTimes;
					needAutoPlay = false;
					mVideoView.pause();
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
					// Resuming records d_start_time, which the study-time rule uses to remove the
					// paused gap.
					d_start_time = SystemClock.uptimeMillis() - oldVideoTimes;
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
		}

		@Override
		public void seekto(int pos) {

			if (mVideoView != null) {
				// The controller passes seconds; VideoView takes milliseconds.
				mVideoView.seekTo(pos * 1000);
			}
		}

		@Override
		public void playVideoAt(int index) {

			if (mVideoView != null) {
				// Here the value goes to seekTo unchanged, as milliseconds.
				mVideoView.seekTo(index);
			}
		}

		@Override
		public String getCurrentDefinition() {
			return null;
		}

		@Override
		public void changeDefinition(int pos) {

		}

		@Override
		public void setPortraitPlay() {
			TrainCourseDetailActivity.this.setPortraitPlay();
		}

		@Override
		public void setFullScreenPlay(View view) {
			TrainCourseDetailActivity.this.setFullScreenPlay(view);
		}

		@Override
		public void setBack(View view) {
			TrainCourseDetailActivity.this.goBack(view);
		}

		@Override
		public void setControllerLocation(View mController, int location) {
			TrainCourseDetailActivity.this.setControllerLocation(mController,
					location);
		}

		@Override
		public boolean getCurrentPlayState() {
			if (mVideoView != null && mVideoView.isPlaying()) {
				return true;
			}
			return false;
		}

	};
	private List<TrainVideo> trainVideoList;
	private int videosNum;
	private TrainVideo downPlayVideo;

	@Override
	public void setNetState(int netState) {

		// Acts only after the first play and only when the type changed. On a mobile connection
		// with mobile data on, it shows a toast that depends on the mobile-play preference. Wi-Fi
		// shows nothing.
		if (!isfirstPlay) {
			if (oldState != netState) {
				boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this,
						"rule_enableMobilePlay", false);
				// 1: WIFI, 2: 移动网络
				boolean mobile_conn = netState == 2;
				boolean mobile_wifi = netState == 1;
				boolean mobile_Open = TrainNetUtils.isMobileOpen(this, null);
				if (mobile_wifi) {
				} else {
					if (mobile_Open && mobile_conn) {
						if (mobile_flag) {
							ToastUtils.showToast(this,
									"WIFI网络中断，正在切换至移动网络，请稍后");
						} else {
							ToastUtils.showToast(this,
									"网络无效,请检查您的网络配置");
						}
					}
				}
				oldState = netState;
			}
		}
	}

	/**
	 * @param isShow
	 */
	private void showVideoLoading(boolean isShow) {
		// One flag shows or hides the spinner, its background, the percent text and the state text
		// together.
		mVideoPrecentView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		rl_pb_bg.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		mVideoPlayState.setVisibility(!isShow ? View.INVISIBLE : View.VISIBLE);

	}

	protected void setProgress() {
		long position = 0;
		long duration = 0;
		long percentage = 0;
		if (mVideoView != null) {
			position = mVideoView.getCurrentPosition();
			duration = mVideoView.getDuration();
			percentage = mVideoView.getBufferPercentage();
			if (lastTrainVideo != null) {
			}
		}
		LogerUtil.d(TAG, "CurrentPosition=" + position + ",Duration=" + duration
				+ ",percentage=" + percentage);
		if (mController != null) {
			if (mController.isShowing()) {
				// Position and duration go to the controller in seconds. The point markers are
				// drawn once per lesson, from the millisecond duration.
				mController.setProgress(position / 1000, duration / 1000, percentage / 1000);
				if (!isPointMark) {
					mController.initPointMark(points, duration);
					isPointMark = true;
				}
			}

		}

	}

	private boolean isContinue = false;

	/**
	 * SHOW_PROGRESS runs a once-a-second loop that refreshes the controller and checks exam
	 * points. HIDE_PROGRESS removes pending ticks to stop it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_HANDLER_SHOW_PROGRESS:
				if (mVideoView == null) {
					break;
				}
				setProgress();
				long position = mVideoView.getCurrentPosition();
				LogerUtil.d("Positons", "position=" + position
						+ ",isContinuePlay=" + isContinuePlay);
				// Exam points fire only while not continuing from an earlier point.
				if (!isContinuePlay) {
					// 播放到考点时暂停并进入考题
					if (points != null & points.size() > 0) {
						for (int i = 0; i < points.size(); i++) {
							VideoPoint videoPoint = points.get(i);
							int time_point = videoPoint.getTime_point();
							LogerUtil.d("Positons", "time_point="
									+ time_point * 1000);
							// A point fires when the position falls strictly between t×1000 and
							// (t+1)×1000 ms; for t = 120 that is 120000–121000. The loop stops and
							// the exam screen opens. The tick resumes on the next SHOW message,
							// e.g. from onResume.
							if (position > time_point * 1000
									&& position < (time_point + 1) * 1000) {
								isContinuePlay = true;
								reset();
								Bundle bundle = new Bundle();
								bundle.putString("point_des",
										videoPoint.getDescription());
								bundle.putString("point_id",
										videoPoint.getId() + "");
								bundle.putString("time_point", time_point + "");
								bundle.putBoolean("is_download", is_download);
								intoActivity(TrainCourseExamActivity.class,
										bundle);
								return;
							}
						}
					}
				} else {
					// After result 6, continuing mode ends once the position passes the answered
					// point plus one second, e.g. point 120 ends it past 121000 ms.
					if (!TextUtils.isEmpty(last_time_point)) {
						int lastPoint = Integer.parseInt(last_time_point) * 1000
								+ 1000;
						LogerUtil.d("Positons", "lastPoint=" + lastPoint
								+ ",position=" + position);
						if (position > lastPoint) {
							isContinuePlay = false;
						}
					}
				}

				// Schedules the next tick one second later.
				sendMessageDelayed(obtainMessage(TIMER_HANDLER_SHOW_PROGRESS),
						1000);
				break;
			case TIMER_HANDLER_HIDE_PROGRESS:
				reset();
				LogerUtil.d(TAG, "removeMessages");
				break;
			}

		}
	};

	/**
	 * Removing pending SHOW messages ends the loop; a message already being handled still
	 * finishes.
	 */
	public void reset() {
		try {
			if (mHandler != null) {
				LogerUtil.d(TAG, "reset");
				mHandler.removeMessages(TIMER_HANDLER_SHOW_PROGRESS);
			}

		} catch (Exception e) {
		}

	}

	public void startTimer() {

		videoStudyTime = 0;
		timer = new Timer();
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {

				videoStudyTime++;
				LogerUtil.d(TAG, "videoStudyTime=" + videoStudyTime);

			}
		};
		// A single-delay schedule runs the task once, one second later.
		timer.schedule(tt, 1000);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.purge();

		}
	}

	/** Shows where the user left off; a course without a last video has not been started. */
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from child screens: 1 notes, 2 discussion, 3 evaluation, 4 refresh a lesson's
		// exam status, 5 mark a document viewed, 6 resume after an exam point. These branches
		// expect data with extras, and codes 4 and 5 parse numeric strings.
		if (resultCode == 1) {// 笔记
			Bundle bundle = data.getExtras();
			String notes = bundle.getString("notes");
			boolean checked = bundle.getBoolean("checked");
			courseNotesPager.addNotesToServer(notes, checked);
		} else if (resultCode == 2) {

			String discuss = data.getExtras().getString("discuss");
			courseDiscussPager.addDiscussToServer(discuss);
		} else if (resultCode == 3) {

			Bundle bundle = data.getExtras();
			String evaluation = bundle.getString("evaluation");
			float rating = bundle.getFloat("rating");
			courseEvaluationPager.addEvaluationToServer(evaluation, rating);
		} else if (resultCode == 4) {
			Bundle bundle = data.getExtras();
			String p_status = bundle.getString("p_status");
			String p_score = bundle.getString("p_score");
			String p_exam_time = bundle.getString("p_exam_time");
			String hourId = bundle.getString("hourId");
			String examtitle = bundle.getString("examtitle");
			String index = bundle.getString("index");
			courseVideoListPagerNew.getExamHourstatus(Integer.parseInt(hourId),
					examtitle, Integer.parseInt(index));

		} else if (resultCode == 5) {
			String index = data.getExtras().getString("index");
			LogerUtil.d(TAG, "viewdoc index=" + index);
			courseVideoListPagerNew.setDocStatus(Integer.parseInt(index));
		}else if (resultCode == 6) {
			LogerUtil.d(TAG, "继续播放");
			Bundle bundle = data.getExtras();
			String point_id = bundle.getString("point_id");
			last_time_point = bundle.getString("time_point");
			// Continuing mode stops the answered point from firing again while playback restarts.
			isContinuePlay = true;
			if (mVideoView!=null) {
				mVideoView.start();
			}
			
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Pager heights for the pinned and unpinned header. They stay 0 until updataScrollableLayoutUI
	 * sees a measured layout.
	 */
	private int maxScrollHeight = 0;
	private int minScrollHeight = 0;
	private int headHeight = 0;

}
