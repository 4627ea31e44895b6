package cn.ixsaren.learningplusnew.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputType;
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
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.receiver.PhoneReceiverHelper;
import cn.ixsaren.learningplusnew.utils.IntentUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainFileUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;
import com.blankj.utilcode.util.KeyboardUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.File;

/**
 * Course detail page: video playback control, audio focus handling, key volume display,
 * exit and study-time saving, and local or online video start-up.
 */
public class CourseDetailActivity extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {
    private CacheCourseDao cacheCourseDao;
    private CourseHourStatusDao courseHourStatusDao;
    private OfflineStudyStatusDao offlineStudyStatusDao;
    private String userId;
    private NetReceiver mNetReceiver;
    private PhoneReceiverHelper mPhoneReceiverHelper;
    private TrainControllerPopWindow mController;
    private VideoView mVideoView;
    private RelativeLayout mPlayBack;
    private TextView mVideoPlayState;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;
    @BindView(R.id.et_topic_reply)
    public EmojiEditText et_topic_reply;
    @BindView(R.id.msg_bottom_layout)
    RelativeLayout msg_bottom_layout;
    @BindView(R.id.toolbar_tpye1)
    LinearLayout toolbar_tpye1;
    private Thread playThread;
    private boolean needProgress;
    private boolean needAutoPlay = false;// 是否需要重新开始播放
    private boolean isFullScreenPlay = false;// 标记是否从全屏播放
    public boolean isLive = false;// 直播模式标记
    private boolean isPlayLocal = false;
    private long start_time;
    private long study_time;
    private String pictureUrl;
    private long downPlay_beginTime;
    private AudioManager mAm;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    private boolean isAudioReauest;
    private boolean isBackgroud = false;
    private boolean is_download = false;
    private String down_hourId;
    private String down_videoName;
    private CourseHoresListBean.HoursBean lastTrainVideo;
    private TrainVideo downPlayVideo;
    private boolean isGoBack = false;
    private int viewPagerPos = 0;
    private CourseDetial mCourseDetial;
    private boolean isPlayCompleted;
    private boolean isToWebView = false;
    private int lastParent;
    private int lastChild;
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());

    /**
     * Builds the controller only on first use, choosing its mode from is_download, then isLive.
     * Later changes to those flags keep the first mode. Offline playback is always shown full
     * screen with the offline title.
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
        // Listener, anchor, proxy, picture and name are set only when the controller is about to
        // be shown, not while it is already visible.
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
            // The play button state is synced on every call, whether or not the controller was
            // just shown.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a different intent reloads the page. needAutoPlay is cleared so the state of the
        // previous video does not restart the new one.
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

    @Override
    protected void onPause() {
        super.onPause();
        LogerUtil.d("TAG_SAVE", "onPause isGoBack=" + isGoBack);
        // Once the video has been saved at completion, pausing must not save it again.
        if (!isPlayCompleted) { // 如果是手动点击完成播放，视频存储以后不保存数据
            if (mHandler != null) {
                LogerUtil.d("TAG_SAVE", "页面onPause 取消2分钟自动保存");
                mHandler.sendEmptyMessage(105);
            }

            // Skipped when isGoBack is set: mFinish has already saved and stopped the video before
            // finishing, so saving here would record the same session twice.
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
            // Must be read before pause(), because isPlaying() is false afterwards. The saved
            // value lets the next resume know whether to restart playback.
            needAutoPlay = mVideoView.isPlaying();
            LogerUtil.d("TAG_SAVE", "onPause needAutoPlay=" + needAutoPlay);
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
        LogerUtil.d("TAG_SAVE", "onStop");
        // Focus is given up whenever the page is no longer visible.
        abandonAudioFocus();
        KeyboardUtils.hideSoftInput(mActivity);
    }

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
        // After coming back from the home screen during offline playback, auto-play is forced.
        // isHomePasue is cleared on every resume.
        if (isHomePasue&&is_download&&mVideoView!=null) {
            LogerUtil.d("TAG_SAVE", "onResume needAutoPlay=" + needAutoPlay);
             needAutoPlay = true;
        }
        isHomePasue=false;
        if (mVideoView != null && mHandler != null && needProgress) {
            LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "onResume send");
            mHandler.sendEmptyMessage(101);
        }

        // Focus is requested again only if playback is already running.
        if (mVideoView != null && mVideoView.isPlaying()) {
            requestAudioRequest(getApplicationContext());
        }
        //判断软键盘弹出隐藏
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Outside page 2 the reply bar stays hidden whenever the keyboard changes.
                if (viewPagerPos != 2) {
                    msg_bottom_layout.setVisibility(View.GONE);
                } else {
                    //可以获得键盘高度(高度为零时为软隐藏)，控制view在软键盘上方
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msg_bottom_layout.getLayoutParams();
                    // The bottom margin equals the keyboard height, so the bar sits just above the
                    // keyboard. A height of 0 means the keyboard is hidden, and the bar is hidden
                    // with it.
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

    @Override
    protected void onDestroy() {
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "onDestroy");
        unregisterReceiver(mNetReceiver);
        if (mPhoneReceiverHelper != null) {
            mPhoneReceiverHelper.unregister();
            mPhoneReceiverHelper = null;
        }
        if (mController != null) {
            // Released before it is dismissed, and cleared so that clickVideo would build a new
            // one.
            mController.release();
            mController.dismiss();
            mController = null;
        }
        DownLoadManager.getInstance().removeDownLoadListener("CourseChapterAdapter");
        DownLoadManager.getInstance().removeDownLoadListener("public");
        mVideoView.stopPlayback();
        super.onDestroy();
        isBackgroud = false;
        // Undoes the soft-input listener registered in onResume.
        KeyboardUtils.unregisterSoftInputChangedListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            int mMaxVolume = getAudioManager(mContext).getStreamMaxVolume(AudioManager.STREAM_MUSIC);//当前最大音量
            int current = getAudioManager(mContext).getStreamVolume(AudioManager.STREAM_MUSIC);//当前多媒体模式下的音量
            if (current == 0) {
                mVolumnIconImg.setImageResource(R.drawable.player_silence);
                mVolumnPercentTxt.setText("0%");
            } else {
                mVolumnIconImg.setImageResource(R.drawable.player_volume);
                // Integer percent with the multiply done first to keep precision. For example,
                // current 7 and max 15 give 700 / 15 = 46, shown as "46%". Zero is handled above
                // so silence gets its own icon.
                mVolumnPercentTxt.setText(String.format("%d%s", current * 100 / mMaxVolume, "%"));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 释放音频焦点
     */
    private void abandonAudioFocus() {
        // Audio focus calls exist from API level 8. Clearing the flag lets the next resume request
        // focus again.
        if (Build.VERSION.SDK_INT >= 8 && mAm != null) {
            isAudioReauest = false;
            LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "abandonAudioFocus");
            mAm.abandonAudioFocus(getAudioFocusChangeListener());
        }
    }

    /**
     * Creates one listener and reuses it. abandonAudioFocus must pass the same instance used in
     * requestAudioFocus, because the system matches focus owners by listener.
     */
    public AudioManager.OnAudioFocusChangeListener getAudioFocusChangeListener() {
        if (mOnAudioFocusChangeListener == null) {
            mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Focus changes are only logged. Playback is not paused or resumed here.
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
        // The flag prevents repeated requests while focus is held. A refusal leaves it false and
        // shows a toast.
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
     * The AudioManager comes from the first context passed in and is cached for all later calls.
     */
    public AudioManager getAudioManager(Context context) {
        if (mAm == null) {
            mAm = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAm;
    }

    @Override
    public void onBackPressed() {
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "onBackPressed");
        // Back goes through goBack with a throwaway View, only so that closeSortInput receives
        // one.
        goBack(new View(CourseDetailActivity.this));
    }

    public void mFinish() {
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "mFinish is_download=" + is_download + ",isFullScreenPlay=" + isFullScreenPlay);
        if (mController != null) {
            mController.dismiss();
        }
        // Offline exit: re-encrypts the file, then stores the study time and the position in whole
        // seconds before finishing.
        if (is_download) {// 加密离线播放的
            encryVideo(down_hourId, MD5Util.str2Md5(down_videoName), "is_download mFinish");
            downPlayVideo.setD_time(initDownPlayStudyTime());
            if (mVideoView != null) {
                // The position is taken before stopPlayback so the saved value is the point
                // reached. Milliseconds become seconds by truncation: 93500 becomes 93.
                long currentPosition = mVideoView.getCurrentPosition();
                downPlayVideo.setLast_time(currentPosition / 1000);
                mVideoView.stopPlayback();
                courseHourStatusDao.upDataCourseHourStatus(down_hourId, currentPosition / 1000, userId);
            }
            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
            myFinish(true);
        } else {
            // In full screen, back only returns to portrait and the page stays open.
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
                            mHandler.sendEmptyMessage(105);
                        }
                        saveVideoStudyTime(lastTrainVideo, "退出课程", lastParent, lastChild);
                    } else {
                        // Reset so that the next video's exit saves normally.
                        isPlayCompleted = false;
                        LogerUtil.d("TAG_SAVE", "上一个视频在播放完成已经保存过了");
                    }

                }
                // Set before myFinish so the onPause that follows skips its own save.
                isGoBack = true;
                myFinish(true);
            }
        }
    }

    private void encryVideo(String hourId, String videoName, String from) {
        DownLoadInfo lastInfo = cacheCourseDao.getInfoByHourId(hourId, userId);
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "lastVideo hourId=" + hourId + ",videoName=" + videoName + ",from=" + from);
        // Only fully downloaded entries are encrypted. The target name is the MD5 of the title,
        // the same name vovPlayLocal looks up.
        if (lastInfo != null && lastInfo.isCompleted()) {// 播放本地  退出或者切换页面用按照md5加密
            String lastSavePath = lastInfo.getSavePath();
            File encryFile = new File(DownLoadFileHelper.encryPath, videoName);
            boolean isEncry = TrainFileUtils.encryVideo(new File(lastSavePath), encryFile);
            LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "lastVideo isEncry=" + isEncry);
        }
    }

    private boolean isHomePasue = false;

    private void toBack() {
    }

    private void goBack(View v) {
        LogerUtil.d(CourseDetailActivity.class.getSimpleName(), "goBack");
        closeSortInput(v);

        mFinish();
    }

    private void initSaveStudyStartTime() {
        timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());
        // uptimeMillis does not advance during deep sleep, so time asleep is not counted as study
        // time. The accumulated study time restarts at zero.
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
        try {
            showVideoLoading(false, "vovPlayOnLine");
            LogerUtil.d("TAG_BUFFER", "vovPlayOnLine 开始播放时隐藏");
            mPlayBack.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            // An empty URL reports an error instead of starting a thread.
            if (TextUtils.isEmpty(videoUrl)) {
                handleError(0, "视频地址为空", true, false);
            } else {
                if (mVideoView != null) {
                    mVideoView.setBufferSize(1024);
                    // setVideoPath runs on its own thread. The surrounding try only covers
                    // creating and starting that thread, not what runs inside it.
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
        showVideoLoading(false, "vovPlayLocal");
        mPlayBack.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(savePath)) {
            handleError(0, "视频地址为空", false, true);
        } else {
            File videoFile = new File(savePath);
            File encryFile = new File(DownLoadFileHelper.encryPath, MD5Util.str2Md5(videoName));
            // Uses the same file pair as encryVideo: the save path and encryPath plus the MD5 of
            // the name. Playback starts only if this succeeds.
            boolean isSuccess = TrainFileUtils.decryVideo(videoFile, encryFile);
            if (isSuccess) {
                if (lastTrainVideo != null) {
                    // Marks the file as plain so that mFinish encrypts it again on exit.
                    lastTrainVideo.setIsEncry(false);// 标识为没有加密状态
                }
                if (mVideoView != null) {
                    // setVideoPath runs on a new thread. The status text is cleared at once,
                    // without waiting for it.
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
}
