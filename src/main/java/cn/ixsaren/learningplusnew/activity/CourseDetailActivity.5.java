package cn.ixsaren.learningplusnew.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * 课程，专题，直播详情
 */
public class CourseDetailActivity extends BaseActivity implements
        MyControllerWindow.ControllerVisibleListener,
        NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener, TextWatcher,
        RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    private int orientation;
    private float screenWidth;
    private int playerHeight;
    private boolean isVideoFirstPlay = true;
    private boolean needAutoPlay = false;
    private boolean isFullScreenPlay = false;
    private VideoView mVideoView;
    private ImageView mVideoLoading;
    private TextView mVideoPlayState;
    private TrainControllerPopWindow mController;
    // -1 点击事件，1 快进快退
    private int gestureType = -1;
    private GestureDetector mGestureDetector;
    private MyGestureListener mGestureListener;
    private ViewGroup mGestureVolumnGroup;
    private ViewGroup mGestureProgressGroup;
    // 调整的播放时间 秒
    private int seekPosition = 0;
    /**
     * 是否播放本地视频
     */
    private boolean is_download = false;
    /**
     * 本地课程，专题的真实ID
     */
    private String down_hourId;
    /**
     * 本地课程名称
     */
    private String down_videoName;
    /**
     * 本地课程学习状态
     */
    private String down_ua_status;
    /**
     * 用来保存本地视频播放的上次播放到几秒钟了
     */
    private long d_lastTime;
    private long d_time;
    /**
     * 固定页面传入的进度条拖动状态，O 允许随意拖动
     */
    private String pg_on;
    /**
     * 固定页面传入的水印标识
     */
    private String fl_on;
    private boolean isShow;
    private boolean canShow;
    @BindView(R.id.tv_user_name_id)
    TextView userNameView;
    /**
     * This is cleared whenever a drag seek is committed.
     */
    private boolean isContinuePlay = false;
    private boolean isRightCanSeek = false;
    /**
     * 视频是不是向左拖动了
     */
    private boolean isLeftSeek = true;
    /**
     * This is set to 1 each time a video is prepared, matching the controller's seek limit.
     */
    public int mCanSeekProgress = 0;

    /**
     * 当前播放的课时
     */
    private CourseHoresListBean.HoursBean lastTrainVideo;
    /**
     * 是否允许拖动进度
     */
    private Boolean canSeekTo = false;
    private long newSeekIndex;
    private boolean isBuffering;
    // 播放错误
    private int errorCount = 0;
    private boolean isVideoPlayPause = false;
    private LinearLayout ll_seek_last;
    private TextView tv_last_time;

    /**
     * Wires tap and horizontal-drag handling on the video surface. A drag moves seekPosition, and
     * the seek itself is only issued when the finger lifts.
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
                // Stops the parent from intercepting the rest of this touch stream, so horizontal
                // drags used for fast-forward and rewind reach the gesture detector instead of
                // being taken by a scrolling container.
                mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
                mGestureDetector.onTouchEvent(event);
                // The gesture is only resolved on UP or CANCEL. A gestureType of -1 is handled as
                // a tap and 1 commits a seek. Because onTouch always returns true, the view's own
                // click handling is skipped, so taps reach clickVideo() from here rather than
                // through the click listener.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    if (gestureType == -1) {
                        clickVideo();
                    } else if (gestureType == 1) {//快进快退
                        if (canSeekTo) {
                            if (isContinuePlay) {
                                isContinuePlay = false;
                            }
                            if (mVideoLoading != null) {
                                LogerUtil.d("TAG_SEEK", "handleGesture showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                                // The loading indicator is shown only after the first play has
                                // finished buffering. Before that, isVideoFirstPlay passes false.
                                showVideoLoading(isVideoFirstPlay ? false : true, "onTouch");
                            }
                            ll_seek_last.setVisibility(View.GONE);
                            playerProxy.seekto(seekPosition);
                        } else {
                            LogerUtil.d("TAG_SEEK", "handleGesture isLeftSeek ="+isLeftSeek +",seekPosition="+seekPosition);

                            // When free seeking is off, a drag that ended leftward is always
                            // committed. A rightward drag is committed only when isRightCanSeek is
                            // set, and otherwise is dropped without seeking.
                            if (isLeftSeek) {
                                if (isContinuePlay) {
                                    isContinuePlay = false;
                                }
                                if (mVideoLoading != null) {
                                    LogerUtil.d("TAG_SEEK", "handleGesture showVideoLoading  isVideoFirstPlay=" + isVideoFirstPlay);
                                    showVideoLoading(isVideoFirstPlay ? false : true, "onTouch");
                                }
                                ll_seek_last.setVisibility(View.GONE);
                                // A seek target of 0 or below is raised to 1 second, so the
                                // smallest position sent from a drag is 1.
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
                    // Both gesture overlays are hidden after every UP or CANCEL, whether or not a
                    // seek was committed.
                    mGestureProgressGroup.setVisibility(View.GONE);
                    mGestureVolumnGroup.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogerUtil.d("TAG_THREAD", "onPrepared thread name=" + Thread.currentThread().toString());
        mVideoView.requestLayout();
        mVideoView.invalidate();
        mp.setDisplay(mVideoView.getHolder());
        LogerUtil.d("CourseDetailActivity", "onPrepared  mp.start();");
        mp.start();
        isVideoPlayPause = false;
        initSaveStudyStartTime();

        requestAudioRequest(getApplicationContext());
        mp.setUseCache(false);
        LogerUtil.d("CourseDetailActivity", "onPrepared");

        // The user-name watermark is shown only when fl_on is "Y" and isShow is false. The layout
        // listener waits until the view has been measured, so the width and height it reads are
        // real. It then removes itself, so the animation starts once.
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
                    vto.removeOnGlobalLayoutListener(this);
                }
            });

        }

        LogerUtil.d("TAG_SAVE", "onPrepared needAutoPlay=" + needAutoPlay);

        if (isFullScreenPlay) {
            setVideoViewRatio();
        }
        mVideoPlayState.setText("");
        if (mHandler != null) {
            // Handler messages 101 and 104 are sent only for online playback. Per the log, 104
            // starts the two-minute automatic save.
            if(!is_download){
                mHandler.sendEmptyMessage(101);
                LogerUtil.d("TAG_SAVE","onPrepared 开启2分钟自动保存");
                mHandler.sendEmptyMessage(104);
            }
        }

        if (is_download) {
            ll_seek_last.setVisibility(View.GONE);
            if (d_lastTime > 0) {//续播本地播放
                // 上次保存的时间与当前总时长一样就从0开始播放
                LogerUtil.d("TAG_SAVE", "Duration()=" + mVideoView.getDuration() / 1000);
                // d_lastTime is in seconds and the duration is in milliseconds, so the duration is
                // divided by 1000 first. For example, a duration of 125400 ms gives 125, so a
                // saved 125 restarts from 0.
                if (d_lastTime == mVideoView.getDuration() / 1000) {
                    d_lastTime = 0;
                }
                // For this one package name, resume is offered rather than automatic. The banner
                // shows the saved time and playback seeks to 1 s. Every other package seeks
                // straight to d_lastTime * 1000 ms.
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
                // newSeekIndex is in seconds (it is multiplied by 1000 for seekTo) and is clamped
                // to zero or more.
                if (newSeekIndex <= 0) {
                    newSeekIndex = 0;
                }
                // 最后一次播放进度在时长结束5秒之内或超出时长时 从0开始播放
                long videoTotalTime = getVideoTotalTime(lastTrainVideo);
                LogerUtil.d("TAG_SAVE", "onPrepared lastTrainVideo videoTotalTime=" + videoTotalTime);
                // This local d_time shadows the field of the same name, so the field is left
                // unchanged. For example, with a total of 600: 597 gives 3 and restarts from 0,
                // 610 gives -10 and restarts from 0, and 590 gives 10 and resumes at 590.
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
                if (getPackageName().equals("cn.ixsaren.learningplusnew.yyjl")){
                    // A resume point of 0 or 1 counts as no previous progress, so the banner stays
                    // hidden.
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
        // Message 103 is delivered after 5 s. It carries down_hourId for local playback or the
        // lesson id for online playback, and obj stays null when there is no current lesson.
        Message msg = mHandler.obtainMessage();
        msg.what = 103;
        if (is_download) {
            msg.obj = down_hourId;
        } else {
            if (lastTrainVideo != null) {
                msg.obj = lastTrainVideo.getId();
            }
        }
        LogerUtil.d("CourseDetailActivity", "video id=" + msg.obj);
        mHandler.sendMessageDelayed(msg, 5000);
        if (mController != null) {
            if (is_download) {
                mController.setTitle(down_videoName);
            } else {
                if (lastTrainVideo != null) {
                    mController.setTitle(lastTrainVideo.getTitle());
                }
            }

            if (needAutoPlay) {
                // Local playback always asks the controller for full-screen play, whatever
                // isFullScreenPlay holds.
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
            mController.updatePlaypauseState(true);
            mController.updateSeekbarEnable(canSeekTo);
            // Each newly prepared video resets the allowed seek progress and the current progress
            // to 1, against the total length.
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
     * Fits the video to the player. Portrait sources (width less than height) use their own ratio
     * rounded to two decimals, for example 9/16 = 0.5625 becomes 0.56. Landscape or square sources
     * are forced to 16:9, which rounds to 1.78.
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
                // 2 matches Configuration.ORIENTATION_LANDSCAPE. In any other orientation a
                // portrait video gets the fixed ratio 0.3.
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

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogerUtil.d("TAG_THREAD", "onInfo thread name=" + Thread.currentThread().toString());
        String msgWhat = getWhatStatus(what, extra);


        LogerUtil.d("CourseDetailActivity", "onInfo");
        LogerUtil.d("CourseDetailActivity", "msgWhat=" + msgWhat);

        if (mp.isPlaying()) {
            // Once the video is first seen playing, the buffer is raised a single time to 5 MB
            // (5242880 bytes).
            if (isVideoFirstPlay) {
                isVideoFirstPlay = false;
                mp.setBufferSize(5 * 1024 * 1024);
                LogerUtil.d("CourseDetailActivity", "onInfo isVideoFirstPlay=" + isVideoFirstPlay);
            }
        }
        switch (what) {
            // 701 and 702 are the media player's buffering start and end info codes.
            case 701: { // MEDIA_INFO_BUFFERING_START
                LogerUtil.d("CourseDetailActivity", "onInfo MEDIA_INFO_BUFFERING_START 缓冲开始 ");
                // The start of buffering resets the error count.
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
                // The end of buffering also clears the first-play flag, so later seeks show the
                // loading indicator.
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
}
