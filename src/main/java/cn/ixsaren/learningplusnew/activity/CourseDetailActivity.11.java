package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class CourseDetailActivity extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    private VideoView mVideoView;

    private CourseHoresListBean.HoursBean lastTrainVideo;
    private int lastParent;
    private int lastChild;
    // 全屏播放
    private boolean isFullScreenPlay = false;

    private TrainControllerPopWindow mController;// 播放控制栏
    private int playerHeight;//播放器的高度

    private float screenWidth;//屏幕宽度
    // 设置手势类型
    private int gestureType = -1;
    /**
     * In seconds, clamped to the range 0 to the duration.
     */
    private int seekPosition = 0;
    private ViewGroup mGestureVolumnGroup;
    private ViewGroup mGestureProgressGroup;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;
    private TextView mGestureCurProgressTxt;
    private TextView mGestureTotalProgressTxt;
    private ProgressBar mGestureProgressBar;
    private TextView mGestureTipTxt;

    private ImageView mGestureBackwardImg;
    private ImageView mGestureForwardImg;

    private boolean is_download = false;
    /**
     * Uptime milliseconds at the start of the current offline play stretch; -1 means none is
     * running.
     */
    private long downPlay_beginTime;//下载视频播放初始时间
    /**
     * Milliseconds, which are turned into seconds when saved.
     */
    private long d_time;//下载视频本次累计播放时长
    private long d_lastTime;//下载视频上次播放位置（秒）
    private String down_hourId;//下载视频的hourId

    // 更新学习时长
    private long study_time;
    private long start_time;

    private boolean isRightCanSeek = false;
    private boolean isLeftSeek = true;
    /**
     * The furthest position in seconds that forward seeking may reach while canSeekTo is false.
     */
    public int mCanSeekProgress = 0;
    private Boolean canSeekTo = false;
    private TrainVideo downPlayVideo;
    private boolean isToWebView = false;
    private boolean isHomePasue = false;

    private boolean canShow;
    private int fromX;
    private int fromY;
    private int toX;
    private int toY;
    private int len;
    private int time;
    private boolean isShow;
    @BindView(R.id.tv_user_name_id)
    TextView userNameView;
    private boolean isPlayCompleted;
    private String userId;
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private CourseHourStatusDao courseHourStatusDao;

    @Override
    protected void onUserLeaveHint() {
        // No save happens here after playback has completed or when leaving for the embedded page.
        // Only a plain leave marks isHomePasue, sends message 105 and saves.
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
                    mHandler.sendEmptyMessage(105);
                }
                saveVideoStudyTime(lastTrainVideo, "Home键被触发", lastParent, lastChild);
                if (is_download) {
                    // The study time and the position are captured before stopPlayback, so both
                    // are saved in the same pass as the course-hour status.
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
     * Returns the offline study total in seconds: the stored D_time plus this session's
     * milliseconds divided by 1000. For example, 120 s stored and d_time 45,500 ms gives 165; the
     * 500 ms remainder is dropped because d_time is reset to 0. A downPlay_beginTime of -1 means
     * no running stretch is added.
     */
    private long initDownPlayStudyTime() {
        long dTime = 0;
        TrainVideo videoByHourId = offlineStudyStatusDao.getVideoByHourId(down_hourId,userId);

        if(downPlay_beginTime!=-1){
            d_time = d_time+(SystemClock.uptimeMillis()-downPlay_beginTime);
        }
        if(videoByHourId!=null){
            dTime = videoByHourId.getD_time();
        }
        dTime = dTime + d_time / 1000;
        d_time = 0;
        return dTime;
    }

    private void updataStudyTime() {
        LogerUtil.d("TAG_PROGRESS", "已学习时长 updataStudyTime study_time="+study_time);
        // Adds the milliseconds since start_time to study_time. A start_time of 0 or less adds
        // nothing.
        if (start_time > 0) {
            long end_time = SystemClock.uptimeMillis();
            study_time = study_time + (end_time - start_time);
            LogerUtil.d("TAG_PROGRESS", "本次总学习时长  study_time="+study_time +",开始记录点 start_time="+start_time+",保存记录点 end_time="+end_time);
        }
        LogerUtil.d("TAG_SAVE", "本次学习时长 updataStudyTime study_time="+study_time+",start_time="+start_time);
    }
    /**
     * Each hop goes to a random point inside the play area. The full-screen bounds use
     * ScreenHeight for x and ScreenWidth for y.
     */
    private TranslateAnimation createTranslateAnimation(final int viewWidth, final int viewHeight) {
        isShow = true;
        if (isFullScreenPlay) {
            toX = (int) (Math.random() * (MyApplication.ScreenHeight - viewWidth));
            toY = (int) (Math.random() * (MyApplication.ScreenWidth - viewHeight));
        } else {
            toX = (int) (Math.random() * (screenWidth - viewHeight));
            toY = (int) (Math.random() * (playerHeight - viewWidth));
        }
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // The duration is 10 ms per pixel of straight-line travel. For example, (0,0) to (300,400)
        // gives 500 px and 5000 ms.
        len = (int) Math.sqrt(dx * dx + dy * dy);
        time = len * 10;
        LogerUtil.d("TranslateAnimation", "viewWidth=" + viewWidth + ",viewHeight=" + viewHeight);
        LogerUtil.d("TranslateAnimation", "toX=" + toX + ",fromX=" + fromX);
        LogerUtil.d("TranslateAnimation", "toY=" + toY + ",fromY=" + fromY);
        LogerUtil.d("TranslateAnimation", "dx=" + dx + ",dy=" + dy + ",len=" + len + ",time=" + time);
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        mTranslateAnimation.setDuration(time);
        // Fill-after keeps the name at its end point until the next hop starts.
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setZAdjustment(1);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationStart");
                // If showing was turned off before the hop began, it is cancelled and the name is
                // hidden.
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
                // The next hop starts where this one ended, so the name does not jump back.
                fromX = toX;
                fromY = toY;
                // Hops chain without end while canShow holds. Otherwise isShow is cleared, which
                // the next call to this method sets again.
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

    public interface VideoPlay {
        public void myFinish();

        public void setVideoInfo(CourseHoresListBean.HoursBean hoursBean, int parentId, int chilid);
    }

    /**
     * 触摸事件
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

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
        private static final int FIVE_MIN = 300; // 五分钟
        private static final int FORTY_FIVE_MIN = 2700; // 45分钟
        private static final int NINTY_MIN = 5400; // 90分钟
        private boolean isFirstLeft = true;
        private final Context mContext;

        public MyGestureListener(Context context) {
            this.mContext = context;
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // The screen size is read once, when the listener is built.
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
        }

        // 重写onDown方法，且返回true
        @Override
        public boolean onDown(MotionEvent e) {
            LogerUtil.d("CourseDetailActivity", "onDown");
            myDistanceX = 0;
            myDistanceY = 0;
            downX = e.getX();
            downY = e.getY();
            // A new touch clears the direction. The volume and position are taken as the baseline
            // the swipe is measured from.
            gestureType = -1;
            downVideo(e);
            // Returning true claims the touch sequence so that later moves reach onScroll.
            return true;
        }

        // 重写onScroll方法
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogerUtil.d("CourseDetailActivity", "onScroll");

            // Distances are measured from the down point, not from the per-event deltas passed in.
            // Y is inverted so an upward swipe is positive.
            myDistanceX = e2.getX() - downX;
            myDistanceY = downY - e2.getY();

            // The direction is fixed once a swipe passes 10 px on its dominant axis and stays for
            // the rest of the touch: 1 seeks, 2 changes volume. Until then the event is not
            // consumed.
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

            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        private void downVideo(MotionEvent e) {
            mVolume = -1;
            mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC);
            mVolume = getAudioManager(mContext).getStreamVolume(
                    AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            // If there is no video view, factor keeps its previous value. A negative position is
            // raised to 0.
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

        private void horizontalVideo(float distance) {

            if (mVideoView != null && !isCurrentLive()) {
                // The seek target in seconds is the position at touch-down plus the swipe share of
                // the duration, slowed by factor. For example, 3000 s gives factor 7; a 540 px
                // swipe on a 1080 px screen gives 3000*540/(1080*7) = 214 s ahead.
                seekPosition = mProgress
                        + (int) (mMaxProgress * distance / (mScreenWidth * factor));
                LogerUtil.d("TAG_SEEK", "horizontalVideo distance=" + distance);
                if (seekPosition < 0) {
                    seekPosition = 0;
                } else if (seekPosition > mMaxProgress) {
                    seekPosition = mMaxProgress;
                }
                if (mController != null) {
                    mCanSeekProgress = (int) mController.getCanSeekProgress();
                }
                // 向右拖动
                if (distance > 0) {
                    if (!canSeekTo) {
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
                    mGestureProgressBar.setProgress(seekPosition);
                    // While seeking is limited, the bar's maximum is the reachable limit, not the
                    // full duration.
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
            // Always false, so seeking is never blocked as live.
            return false;
        }

        private void verticalVideo(float distance) {//手势控制音量

            mGestureVolumnGroup.setVisibility(View.VISIBLE);

            // A swipe the full screen height moves through the whole volume range. For example,
            // max 15, start 5 and half a screen up gives 12, shown as 80%. Flag 0 changes the
            // stream without system UI.
            int curVolume = mVolume + (int) (mMaxVolume * distance / (mScreenHeight));
            if (curVolume < 0) {
                curVolume = 0;
            } else if (curVolume > mMaxVolume) {
                curVolume = mMaxVolume;
            }

            // The percentage division is reached only when the clamped volume is above 0, which
            // needs mMaxVolume above 0.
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
