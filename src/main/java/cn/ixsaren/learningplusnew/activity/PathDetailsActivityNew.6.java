package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.IntentUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;

/**
 * Plays a course video online, from an offline download, or live, and saves study progress when
 * the page pauses or exits.
 */
public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener,
        NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener,
        MyViewPager.OnPageChangeListener {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.add_topic)
    ImageView add_topic;
    @BindView(R.id.view)
    View ll_status_bar;
    private CourseDetial mCourseDetial;

    private String pictureUrl;

    private CacheCourseDao cacheCourseDao;
    private CourseHourStatusDao courseHourStatusDao;
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private TrainVideo downPlayVideo;
    private String down_hourId;
    private String down_videoName;
    private String userId;
    private int lastCourseIndex;
    private int lastHourIndex;
    private int lastJdIndex;
    private PathClassBean.ResBean.HourViewsBean lastTrainVideo;
    private NetReceiver mNetReceiver;
    private RelativeLayout mPlayBack;
    private VideoView mVideoView;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;

    private boolean needAutoPlay = false;
    private boolean isFullScreenPlay = false;
    public boolean isLive = false;
    private boolean isPlayLocal = false;
    private boolean isBackgroud = false;
    private boolean is_download = false;
    private boolean isPlayCompleted = false;
    private boolean isGoBack = false;
    private int viewPagerPos = 0;
    private boolean isRequired = false;
    private boolean isHomePasue = false;

    private boolean isToWebView = false;
    private LinearLayout ll_send_message;
    private RelativeLayout rl_add_notes_container;
    private TextView mVideoPlayState;

    private TrainControllerPopWindow mController;

    /**
     * The controller is built once, so its mode is fixed by is_download and isLive at the first
     * tap. Later changes to those flags keep the old mode.
     */
    private void clickVideo() {
        if (mController == null) {
            if (is_download) {
                // Offline playback also marks isPlayLocal, so mFinish re-encrypts the played file
                // on exit.
                mController = new TrainControllerPopWindow(PathDetailsActivityNew.this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_OFFLINE);
                isPlayLocal = true;
            } else if (isLive) { // 直播
                mController = new TrainControllerPopWindow(PathDetailsActivityNew.this, MyControllerWindow.MODE_TYPE.MODE_TRAIN_LIVE);
            } else {
                mController = new TrainControllerPopWindow(mActivity, MyControllerWindow.MODE_TYPE.MODE_TRAIN_ONLINE);
            }
        }

        if (is_download) {
            // Offline videos always use the full-screen controller and show down_videoName as the
            // title.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a different intent reloads the page. needAutoPlay is cleared so the new content
        // does not resume the old video's playing state.
        if (!IntentUtil.isEqualIntent(intent, getIntent())) {
            setIntent(intent);
            needAutoPlay = false;
            handleIntent();
        } else {
            LogerUtil.w("TrainCourseDetailActivity", "onNewIntent, same intent or null intent");
        }
        LogerUtil.d("TrainCourseDetailActivity", "onNewIntent, end");

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogerUtil.d("TAG_SAVE", "onPause");

        // Once a video has completed, its time was already saved, so it is not saved again here.
        if (!isPlayCompleted) {
            if (mHandler != null) {
                LogerUtil.d("TAG_SAVE", "页面onPause 取消2分钟自动保存");
                // Cancels the 2-minute auto save before the one-off save below, so the two saves
                // do not overlap.
                mHandler.sendEmptyMessage(105);
            }
            // Skipped on a home pause or while going back. On go-back, mFinish has already saved
            // before finishing.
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
            // This must be read before pause(), because pause() makes isPlaying() false and
            // onResume would then never resume playback.
            needAutoPlay = mVideoView.isPlaying();
            LogerUtil.d("TrainCourseDetailActivity", "onPause needAutoPlay=" + needAutoPlay);
            mVideoView.pause();
            isBackgroud = true;
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(102);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogerUtil.d("TrainCourseDetailActivity", "onStop");
        abandonAudioFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogerUtil.d("TAG_SAVE", "onResume");
        showVideoLoading(false, "onResume");
        if (isToWebView) {
            if (mVideoView != null && !needAutoPlay) {

            }
        }
        // After a home pause, offline playback always resumes, whatever the state was before.
        if (isHomePasue && is_download) {
            if (mVideoView != null) {
                needAutoPlay = true;
            }
        }
        isHomePasue = false;
        if (mVideoView != null) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(101);
            }

        }
        // Audio focus is only requested when playback is already running.
        if (mVideoView != null && mVideoView.isPlaying()) {
            requestAudioRequest(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        LogerUtil.d("TrainCourseDetailActivity", "onDestroy");
        // Must match the receiver registered for this activity. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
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
        // The volume is read before super handles the key. Percent uses integer division, e.g. 7
        // of 15 gives 46%.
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

    private AudioManager mAm;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    // 音频焦点是否获取状态
    private boolean isAudioReauest;

    private void abandonAudioFocus() {
        // Clears the flag so the next onResume requests focus again.
        if (Build.VERSION.SDK_INT >= 8 && mAm != null) {
            isAudioReauest = false;
            mAm.abandonAudioFocus(getAudioFocusChangeListener());
            if (mOnAudioFocusChangeListener != null) {
                LogerUtil.d("TrainCourseDetailActivity", "abandonAudioFocus");
            }
        }
    }

    /**
     * Created lazily and reused. abandonAudioFocus only releases focus requested with the same
     * listener instance.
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

    public void requestAudioRequest(Context context) {
        // The flag is set before the request and whatever its result, so focus is requested at
        // most once until abandonAudioFocus.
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
     * Caches the manager from the first context passed. Later contexts are ignored.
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

        // Back goes through the same path as the on-screen back button: close the input, then
        // mFinish.
        goBack(new View(this));
    }

    public void mFinish() {
        LogerUtil.d("TrainCourseDetailActivity",
                "mFinish is_download=" + is_download + ",isFullScreenPlay=" + isFullScreenPlay);

        if (mController != null) {
            mController.dismiss();
        }

        // Offline: re-encrypt the download, then store the position in seconds, e.g. 95400 ms
        // gives 95. The position is read before stopPlayback.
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
                // A local file that vovPlayLocal decrypted is encrypted again before leaving.
                if (isPlayLocal && !lastTrainVideo.isEncry()) {
                    encryVideo(lastTrainVideo.getId() + "", MD5Util.str2Md5(lastTrainVideo.getTitle()));
                    lastTrainVideo.setIsEncry(true);
                }

                if (mVideoView != null) {
                    mVideoView.stopPlayback();
                }

                if (!isPlayCompleted) {
                    if (mHandler != null) {
                        LogerUtil.d("TAG_SAVE", "退出课程 取消2分钟自动保存");
                        mHandler.sendEmptyMessage(105);
                    }
                    saveVideoStudyTime(lastTrainVideo, "退出课程",
                            lastJdIndex, lastCourseIndex,
                            lastHourIndex);
                } else {
                    // Clears the flag so the completed state does not carry over.
                    isPlayCompleted = false;
                    LogerUtil.d("TAG_SAVE", "上一个视频在播放完成已经保存过了");
                }
            }
            // Set before finishing so the onPause that follows does not save a second time.
            isGoBack = true;
            myFinish(true);
        }
    }

    private void encryVideo(String hourId, String videoName) {
        // Only completed downloads are encrypted. The result is only logged, and exit goes on
        // either way.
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

    private void goBack(View v) {
        LogerUtil.d("TrainCourseDetailActivity", "goBack");
        closeSortInput(v);
        mFinish();

    }


    private void vovPlayOnLine(final String videoUrl) {
        showVideoLoading(false, "vovPlayOnLine");
        mPlayBack.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);

        // An empty URL shows an error instead of starting playback.
        if (TextUtils.isEmpty(videoUrl)) {
            handleError(0, "视频地址为空", true, false);
        } else {
            if (mVideoView != null) {
                mVideoView.setBufferSize(1024);
                // setVideoPath runs on a new thread, so this method returns before the path is
                // set.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.setVideoPath(videoUrl);
                    }
                }).start();

            }
        }

    }

    private void vovPlayLocal(final String savePath, String videoName) {
        showVideoLoading(false, "vovPlayLocal");
        mPlayBack.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);

        // An empty path reports an error with different flags than the online case.
        if (TextUtils.isEmpty(savePath)) {
            handleError(0, "视频地址为空", false, true);
        } else {
            File videoFile = new File(savePath);
            File encryFile = new File(DownLoadFileHelper.encryPath,
                    MD5Util.str2Md5(videoName));
            // Playback of savePath only starts when decryVideo returns true. Otherwise only a
            // toast is shown.
            if (TrainFileUtils.decryVideo(videoFile, encryFile)) {
                if (lastTrainVideo != null) {
                    // Marks the video as decrypted, so mFinish encrypts it again on exit.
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
     * Unlike the online and local paths, the live path sets the video path on the calling thread.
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

    private int orientation;
    private int playerHeight;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;

        // The controller is dismissed so its next show uses the new full-screen state.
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

            // In landscape, the player height is MyApplication.ScreenWidth.
            setPlayHeight((int) MyApplication.ScreenWidth);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_PORTRAIT,playerHeight=" + playerHeight);
            isFullScreenPlay = false;
            if (mController != null) {
                mController.setFullScreenPlay(false);
            }

            showStatus();
            // The bottom layout stays hidden when isRequired is true.
            if (!isRequired)
                bottom_layout.setVisibility(View.VISIBLE);
            // The add-topic button is only shown on page 2 of the view pager.
            if (viewPagerPos == 2) {
                add_topic.setVisibility(View.VISIBLE);
            } else {
                add_topic.setVisibility(View.GONE);
            }

            // Restores the portrait height stored in playerHeight.
            setPlayHeight(playerHeight);
        }

    }

}
