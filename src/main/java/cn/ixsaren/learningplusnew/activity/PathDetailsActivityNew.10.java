package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    private VideoView mVideoView;

    // Volume and Progress Gesture indicators
    private ViewGroup mGestureVolumnGroup;

    private ViewGroup mGestureProgressGroup;

    private ImageView mGestureForwardImg;
    private ImageView mGestureBackwardImg;
    private TextView mGestureTipTxt;
    private TextView mGestureCurProgressTxt;
    private TextView mGestureTotalProgressTxt;
    private ProgressBar mGestureProgressBar;

    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;

    private String pg_on;

    private TrainControllerPopWindow mController;

    private final static int GESTUREFLAG_NONE = -1;
    private final static int GESTUREFLAG_HORIZONTAL_SCROLL = 1;
    private final static int GESTUREFLAG_VERTICAL_SCROLL = 2;
    private int gestureType = GESTUREFLAG_NONE;
    /**
     * Target position in seconds, set during a horizontal drag.
     */
    private int seekPosition = 0;
    private boolean isRightCanSeek = false;
    private boolean isLeftSeek = true;
    public int mCanSeekProgress = 0;
    private Boolean canSeekTo = false;

    /**
     * Turns horizontal drags into a seek preview and vertical drags into music-stream volume
     * changes.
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
         * Durations in seconds, compared against mMaxProgress.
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
            // Screen width and height are the full-scale drag distances for seeking and volume.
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
            // Y is inverted so an upward drag is positive and raises the volume.
            myDistanceY = downY - e2.getY();
            // The axis is fixed once per gesture, after more than 10 px of travel along the
            // dominant direction; onDown resets it to GESTUREFLAG_NONE.
            if (gestureType == GESTUREFLAG_NONE) {
                if (Math.abs(myDistanceY) > 10.0f && Math.abs(myDistanceY) > Math.abs(myDistanceX)) {
                    gestureType = GESTUREFLAG_VERTICAL_SCROLL;
                } else if (Math.abs(myDistanceX) > 10.0f && Math.abs(myDistanceX) > Math.abs(myDistanceY)) {
                    gestureType = GESTUREFLAG_HORIZONTAL_SCROLL;
                }
            }
            LogerUtil.d("TrainCourseDetailActivity", "myDistanceY " + myDistanceY + " gestureType " + gestureType);
            if (gestureType == GESTUREFLAG_HORIZONTAL_SCROLL) {
                // Once canSeekTo is true, nothing in this listener sets it back to false, so every
                // later drag can reach the full duration.
                if ("O".equals(pg_on)) {
                    canSeekTo = true;
                }
                horizontalVideo(myDistanceX);
            } else if (gestureType == GESTUREFLAG_VERTICAL_SCROLL) {
                verticalVideo(myDistanceY);
            } else {
                // Returning false while no axis is fixed leaves the event unconsumed.
                return false;
            }

            return true;
        }

        private void horizontalVideo(float distance) {
            if (mVideoView != null && !isCurrentLive()) {
                // Offset scales by the video length over the screen width times factor. Example:
                // 3600 s video (factor 7), 1080 px wide, 540 px drag gives 3600*540/(1080*7) = 257
                // s forward from mProgress.
                seekPosition = mProgress + (int) (mMaxProgress * distance / (mScreenWidth * factor));
                if (seekPosition < 0) {
                    seekPosition = 0;
                } else if (seekPosition > mMaxProgress) {
                    seekPosition = mMaxProgress;
                }
                if (distance > 0) {
                    if (!canSeekTo) {
                        isLeftSeek = false;

                        if (mController != null) {
                            mCanSeekProgress = (int) mController.getCanSeekProgress();
                        }
                        LogerUtil.d("TAG_SEEK", "mCanSeekProgress=" + mCanSeekProgress + ",mProgress=" + mProgress);
                        // Forward drag is refused unless the current position is more than 3 s
                        // short of the seekable limit.
                        if (mProgress < mCanSeekProgress - 3) {
                            isRightCanSeek = true;
                            mGestureProgressGroup.setVisibility(View.VISIBLE);
                            LogerUtil.d("TAG_SEEK", "当前进度比可拖动进度小，可以拖动到原来的进度 mProgress=" + mProgress + ",mCanSeekProgress=" + mCanSeekProgress);
                            // The target is capped at mCanSeekProgress, so a forward drag never
                            // passes the furthest allowed point.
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
                    // Without free seeking, the bar and total label span only up to the seekable
                    // limit, not the full duration.
                    if (!canSeekTo) {
                        mGestureTotalProgressTxt.setText(formatTime(mCanSeekProgress));
                        mGestureProgressBar.setMax(mCanSeekProgress);
                    } else {
                        mGestureTotalProgressTxt.setText(formatTime(mMaxProgress));
                        mGestureProgressBar.setMax(mMaxProgress);
                    }

                } else {
                    // Backward drags are not checked against mCanSeekProgress; only the 0 lower
                    // bound applies.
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

        private void downVideo(MotionEvent e) {
            mVolume = -1;
            // Volume and position are taken once at touch down; each scroll measures its total
            // distance from these values, not its per-event delta.
            mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolume = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
            if (mVideoView != null) {
                // Player times are in milliseconds; all gesture arithmetic works in whole seconds.
                mProgress = (int) (mVideoView.getCurrentPosition() / 1000);
                mMaxProgress = (int) (mVideoView.getDuration() / 1000);
                // Longer videos need more screen widths of drag to cross their length: over 90 min
                // 8, over 45 min 7, over 5 min 5, otherwise 1.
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

            // Clamped so the seek base is never negative.
            if (mProgress < 0)
                mProgress = 0;
        }

        private void verticalVideo(float distance) {
            mGestureVolumnGroup.setVisibility(View.VISIBLE);
            // Example: max volume 15, screen 1920 px high, 640 px upward drag adds 15*640/1920 = 5
            // steps.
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
                // curVolume > 0 here and is capped at mMaxVolume, so the divisor is non-zero.
                // Example: 5 of 15 gives 33%.
                mVolumnPercentTxt.setText(String.format("%d%s", curVolume * 100 / mMaxVolume, "%"));
            }
            LogerUtil.d("TrainCourseDetailActivity", "当前 curVolume=" + curVolume);
            getAudioManager(mContext).setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
        }

        /**
         * Always false, so horizontal seeking is gated only on mVideoView being present.
         */
        private boolean isCurrentLive() {
            return false;
        }
    }

    /**
     * Callback for closing playback and passing the selected video's details and seek permission.
     */
    public static interface VideoPlay {
        void myFinish();

        void setVideoInfo(PathClassBean.ResBean.HourViewsBean mHourViewsBean, int position, int curVideo, int coursewareId, boolean canSeek);
    }
}
