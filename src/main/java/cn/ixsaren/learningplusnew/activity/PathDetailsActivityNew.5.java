package cn.ixsaren.learningplusnew.activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.emoji.EmojiUtil;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.DateFormatUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * Detail screen for a learning path. It plays online, local or downloaded hour videos, saves study
 * progress, and resumes or moves to the next hour when a video ends.
 */
public class PathDetailsActivityNew extends BaseActivity implements
        MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,TextWatcher, RadioGroup.OnCheckedChangeListener,
        MyViewPager.OnPageChangeListener {

    @BindView(R.id.tv_user_name_id)
    TextView userNameView;
    @BindView(R.id.rl_last_study_bg)
    ImageView rl_last_study_bg;
    private PathCurriculumFragment mPathCurriculumFragment;

    private VideoView mVideoView;
    private TextView mVideoPrecentView;
    private TextView mVideoPlayState;
    private RelativeLayout mPlayBack;
    private RelativeLayout rl_train_player;
    private LinearLayout ll_seek_last;
    private TextView tv_last_time;
    private EditText et_discuss;
    private float screenWidth;
    private int playerHeight;
    private int orientation;
    private TrainControllerPopWindow mController;
    private long start_time;
    private long current_time;
    private boolean canShow;
    private boolean isShow;
    private String fl_on;
    private String pg_on;
    private Boolean canSeekTo = false;
    private long study_time;
    private long d_time;
    private long d_lastTime;
    private long downPlay_beginTime;
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
    private Drawable pDrawable;
    private String userId;
    private String typeId;
    private PathClassBean.ResBean.HourViewsBean lastTrainVideo;
    private int lastJdIndex;
    private int lastCourseIndex;
    private int lastHourIndex;
    private boolean needAutoPlay = false;
    private boolean isFullScreenPlay = false;
    private boolean isPlayLocal = false;
    private boolean is_download = false;
    private boolean isVideoFirstPlay = true;
    private boolean isBuffering;
    private boolean isPlayCompleted = false;
    public int mCanSeekProgress = 0;
    private int errorCount = 0;
    private boolean isBeginStudy = false;
    private boolean isVideoPlayPause = false;
    private String down_hourId;
    private int down_cwId;
    private String down_ua_status;
    private TrainVideo downPlayVideo;
    private String down_objectId;
    private String down_videoName;
    private CourseHourStatusDao courseHourStatusDao;
    private OfflineStudyStatusDao offlineStudyStatusDao;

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
        // Study timing restarts at each prepare, including retries.
        initSaveStudyStartTime();
        requestAudioRequest(getApplicationContext());
        mp.setUseCache(true);
        LogerUtil.d("TrainCourseDetailActivity", "onPrepared needAutoPlay=" + needAutoPlay);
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
                    // The listener removes itself after the first layout pass, so the animation
                    // starts once, using the view's measured size. Before layout, width and height
                    // would still be 0.
                    vto.removeOnGlobalLayoutListener(this);
                }
            });

        }
        if (isFullScreenPlay) {
            setVideoViewRatio();
        }
        LogerUtil.d("TrainCourseDetailActivity", "onPrepared");
        mVideoPlayState.setText("");
        // Offline playback skips messages 101 and 104, so the two-minute autosave noted in the log
        // runs only for online videos.
        if (mHandler != null && !is_download) {
            mHandler.sendEmptyMessage(101);
            LogerUtil.d("TAG_SAVE", "onPrepared 开启2分钟自动保存");
            mHandler.sendEmptyMessage(104);
        }
        if (is_download) {
            if (d_lastTime > 0) {
                LogerUtil.d("TAG_SAVE", "Duration()=" + mVideoView.getDuration() / 1000);
                // d_lastTime and the duration are compared in whole seconds. An offline video
                // saved at its full length resumes from 0 instead of ending immediately.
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
            if (lastTrainVideo != null) {
                int lastTime = (int) lastTrainVideo.getLast_time();
                LogerUtil.d("TAG_SAVE", "lastTime=" + lastTime + ",name=" + lastTrainVideo.getTitle());
                // A missing or zero saved position becomes 1 second, so the resume check below
                // treats it as "no previous position".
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
                    // For this package the player does not jump to the saved position. It starts
                    // at 1 second and only shows the last position as a prompt, and nothing is
                    // shown when there is no real position (0 or 1).
                    if (lastTime != 0 && lastTime != 1) {
                        ll_seek_last.setVisibility(View.VISIBLE);
                        tv_last_time.setText("上一次学习到" + DateFormatUtil.formatTime(lastTime));
                        mp.seekTo((long) 1000);
                    } else {
                        ll_seek_last.setVisibility(View.GONE);
                    }
                } else {
                    ll_seek_last.setVisibility(View.GONE);
                    // lastTime is in seconds and seekTo takes milliseconds, so 120 becomes 120000.
                    mp.seekTo(lastTime * 1000);
                }
            }
        }
        mp.setPlaybackSpeed(1.0f);
        Message msg = mHandler.obtainMessage();
        msg.what = 103;
        if (is_download) {
            msg.obj = down_hourId;
        } else {
            if (lastTrainVideo != null) {
                msg.obj = lastTrainVideo.getId();
            }
        }
        LogerUtil.d("TrainCourseDetailActivity", "video id=" + msg.obj);
        // Message 103 fires 8 seconds after preparing and carries the hour id. For online play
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
        // With pg_on "O" seeking is always allowed. Otherwise only a status of "C" (any case)
        // allows it, and canSeekTo changes only while a controller exists.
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
        if (mController != null) {
            SeekBar seekProgress = mController.getSeekProgress();
            long canSeekProgress = mController.getCanSeekProgress();
            LogerUtil.d("TAG_SECOND", "onPrepared  初始化前canSeekProgress=" + canSeekProgress);
            if (seekProgress != null) {
                int secondaryProgress = seekProgress.getSecondaryProgress();
                LogerUtil.d("TAG_SECOND", "onPrepared SeekBar 初始化前secondaryProgress=" + secondaryProgress);
            }
            mController.updatePlaypauseState(true);//更新播放暂停状态
            // canSeekTo is applied again here because the branches above update it only when
            // certain conditions hold.
            mController.updateSeekbarEnable(canSeekTo);//更新进度条是否可以拖动
            // The seek limit and progress start at 1 so a newly prepared video cannot be dragged
            // past its start until playback advances.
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
        // The start is measured with uptimeMillis, which wall-clock changes do not affect. timeStr
        // keeps the wall-clock start.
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
        int videoWidth = mVideoView.getVideoWidth();
        int videoHeight = mVideoView.getVideoHeight();
        // Height is 0 until the video size is known. The check avoids dividing by zero and leaves
        // the layout unchanged.
        if (videoHeight != 0) {
            LogerUtil.d("VideoRadios", "screenWidth=" + screenWidth + "videoHeight=" + playerHeight);
            LogerUtil.d("VideoRadios", "videoWidth=" + videoWidth + "videoHeight=" + videoHeight);
            if (videoWidth < videoHeight) {//纵向视频
                float heightRatio = playerHeight / (float) videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  heightRatio=" + heightRatio);
                float ratioI = (float) videoWidth / videoHeight;
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + ratioI);
                // The ratio is rounded to two decimals. Example: 720x1280 gives 0.5625, then 0.56.
                float ratioJ = (float) (Math.round(ratioI * 100) / 100.0);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + ratioJ);
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, ratioJ);
                } else {
                    // In portrait screen orientation a portrait video uses the fixed 0.3 ratio
                    // instead of its own.
                    mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ORIGIN, 0.3f);
                }
            } else {//横向视频
                // Landscape videos always get 16:9 (1.7777 rounded to 1.78), whatever their actual
                // size.
                float ratioI = (float) 16 / 9;
                LogerUtil.d("VideoRadios", "视频宽高比  i=" + ratioI);
                float ratioJ = (float) (Math.round(ratioI * 100) / 100.0);
                LogerUtil.d("VideoRadios", "视频宽高比  j=" + ratioJ);
                mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM, ratioJ);
            }
        }
    }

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
                // A stream that reaches buffering is making progress, so earlier errors no longer
                // count toward the retry limit.
                errorCount = 0;
                isBuffering = true;
                if (mVideoView != null) {
                    // Buffering during the first play shows no loading indicator. Only later
                    // rebuffers show it.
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
                // A download rate is shown only for network streams. Local and offline files clear
                // the text.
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
            mHandler.sendEmptyMessage(102);
        }
        mPlayBack.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.INVISIBLE);
        if (mController != null && mController.isShowing()) {
            mController.updatefinshTime();
            mController.updatePlaypauseState(false);//更新播放暂停状态
        }
        if (is_download) {
            // down_objectId must be numeric text, or parseInt throws NumberFormatException before
            // any status is written.
            courseHourStatusDao.upDataCourseHourStatus(down_hourId, typeId, Integer.parseInt(down_objectId),
                    0, "C", userId, down_cwId);
            if (downPlayVideo != null) {
                downPlayVideo.setUa_status("C");
                long last_time = downPlayVideo.getLast_time();
                long totalTime = downPlayVideo.getTotalTime();
                LogerUtil.d("TAG_SAVE", "视频播放完成 last_time=" + last_time + ",d_lastTime=" + d_lastTime + ",totalTime=" + totalTime);
                // Storing the total length as the last position makes the next open of this
                // offline video start from the beginning (see the check in onPrepared).
                downPlayVideo.setLast_time(totalTime);
                d_lastTime = totalTime;
                downPlayVideo.setD_time(initDownPlayStudyTime());
            }
            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
            encryVideo(down_hourId, MD5Util.str2Md5(down_videoName));
            if (downPlayVideo != null) {
                long current_time = downPlayVideo.getCurrent_time();
                long duration = downPlayVideo.getTotalTime();
                if (duration != 0) {
                    // Stopping within 3 seconds of the total time counts as watched to the end and
                    // closes the player. Any earlier stop, or an unknown duration of 0, replays
                    // from current_time.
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
                // A locally played file is passed to encryVideo once after it finishes. The flag
                // stops repeats on later completions.
                if (isPlayLocal && !lastTrainVideo.isEncry()) {
                    encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()));
                    lastTrainVideo.setIsEncry(true);
                }
                if (mHandler != null) {
                    LogerUtil.d("TAG_SAVE", "视频播放完成 取消2分钟自动保存");
                    // The periodic autosave stops before the completion save, so it cannot write
                    // after the final state.
                    mHandler.sendEmptyMessage(105);
                }
                LogerUtil.d("TAG_SAVE", "视频播放完成保存 name=" + lastTrainVideo.getTitle() + "lastTime=" +
                        lastTrainVideo.getCurrent_time() + "ua_status=" + lastTrainVideo.getUa_status());
                isPlayCompleted = true;
                saveVideoStudyTime(lastTrainVideo, "视频播放完成保存", lastJdIndex, lastCourseIndex, lastHourIndex);
                LogerUtil.d("tag_playnext", "------------------------------开始自动播放-----------------------------------");
                long current_time = lastTrainVideo.getCurrent_time();// 长整形数据对比
                long duration = getVideoTotalTime(lastTrainVideo);
                if (duration != 0) {
                    // Same 3 second rule as the offline branch. Only a real finish moves on. When
                    // isBeginStudy is false the hour index is advanced here first, so toPlayNext
                    // receives the next hour's index.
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
        // The last-study background is hidden at the first completed seek, when the player is
        // shown in its place.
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
                // Errors 1 to 3 each trigger a retry. The fourth stops playback, resets the
                // counter and reports the error. The counter also drops to 0 whenever buffering
                // starts.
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
        // Returning true marks the error as handled by this listener. The retry or report runs on
        // the UI thread because it touches views.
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
            // The filtered text is set back into the field. This fires onTextChanged again, but
            // that text has no emoji, so it does not loop. The cursor then moves to the end.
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
}
