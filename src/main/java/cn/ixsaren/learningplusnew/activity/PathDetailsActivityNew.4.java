package cn.ixsaren.learningplusnew.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * Detail screen for a learning path: a video player above a curriculum list. It receives the
 * player, network-state, text, radio-group and pager callbacks itself, so these all share the
 * playback fields below.
 */
public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;

    private ImageView mVideoLoading;/*加载动画*/
    private VideoView mVideoView;
    private View mScreenMask;/*遮模布局*/
    private ViewGroup mGestureVolumnGroup, mGestureProgressGroup;
    private RelativeLayout mPlayBack;
    private LinearLayout ll_seek_last;
    private AppBarLayout.LayoutParams mParams;
    private PathCurriculumFragment mPathCurriculumFragment;
    private int playerHeight;

    private GestureDetector mGestureDetector;
    private MyGestureListener mGestureListener;
    /**
     * -1 means no gesture has been recognised. 1 is a seek drag.
     */
    private int gestureType = -1;    //1代表快进快退

    private long course_id;
    private int c_id;
    private String class_id;
    private String type;
    private String pathId;
    /*视频播放相关*/
    private int seekPosition = 0;
    private boolean needAutoPlay = false;
    private boolean isContinuePlay = false;
    private boolean isVideoFirstPlay = true;
    private boolean isVideoCancle = false;
    /**
     * Boxed Boolean: it is unboxed in the seek check, so it must never be set to null.
     */
    private Boolean canSeekTo = false;
    private String pictureUrl;


    private FrameLayout fl_container;
    private RelativeLayout rl_train_player;
    private int room_id;
    private TextView tv_to_join_in;
    private RelativeLayout rl_last_study_status;
    @BindView(R.id.title_tv)
    TextView title_tv;
    private String coursePic;

    private OfflineStudyStatusDao offlineStudyStatusDao;
    private String typeId;
    private String userId;

    /*离线播放相关数据*/
    private boolean is_download = false;//还是在线播放默认在线播放  true为离线播放
    private String savePath;  //离线播放的视频路径
    private String down_hourId;
    private String down_videoName;  //离线播放的视频
    private String down_objectId;
    private String fl_on;
    private String down_ua_status;
    private int down_cwId;
    private TrainVideo downPlayVideo;
    private boolean isError = false;
    private String from;
    private long d_lastTime;


    /**
     * Gives every layer of the player the same height. Each cast assumes the parent type in the
     * layout: a LinearLayout for fl_container, a FrameLayout for the player and status layers, and
     * a RelativeLayout for the video and cover. Changing a parent type throws ClassCastException.
     */
    private void setPlayHeight(int currentHeight) {
        if (fl_container != null) {
            // This local mParams hides the AppBarLayout field of the same name.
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

    private void setControllerLocation(View mControllerView, int topMargin) {
        // The controller view must be a direct child of a RelativeLayout for this cast to hold.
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
        // May be reached from player callbacks off the main thread, so the dialog work is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            private CustomDialog.Builder builder;

            @Override
            public void run() {
                // A dialog is not shown on an activity that is already finishing.
                if (!isFinishing()) {
                    isError = true;
                    mScreenMask.setVisibility(View.GONE);
                    showVideoLoading(false, "handleError");
                    UIUtil.showDialog(PathDetailsActivityNew.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Positive button: with errAndFinish set, the screen
                                            // closes. Otherwise playback is retried only if
                                            // needRetry is set, with isErrorPlay raised first.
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
                                            // Any other button stops playback. When needRetry is
                                            // false the negative label is -1, so only the confirm
                                            // button is offered.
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

    private boolean isErrorPlay;

    private String pg_on;

    private boolean isLeftSeek = true;
    /**
     * Starts false, so forward seeks are refused until something enables them.
     */
    private boolean isRightCanSeek = false;

    /**
     * 播放
     *
     * @param video_url
     * @param isNew
     */
    private void playByNetWork(final String video_url, boolean isNew) {
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false);
        // Type 1 plays at once. Type 2 is the case that shows the mobile-data prompt. Any other
        // type starts nothing and gives no feedback.
        if (TrainNetUtils.getNetWorkType(this) == 1) {
            /*在线播放视频*/
            vovPlayOnLine(video_url);//直接播放视频
        } else if (TrainNetUtils.getNetWorkType(this) == 2) {
            // The prompt is skipped if the stored rule allows mobile play or the user already
            // confirmed once while the app process is running.
            if (!mobile_flag && !MyApplication.isMobilePlay) {
                final MaterialDialog loginOutDialog = new MaterialDialog(this);
                loginOutDialog.setTitle("提示");
                loginOutDialog.setMessage("当前为移动网络，观看视频会消耗较多流量。确定要观看吗？");
                loginOutDialog.setPositiveButton("确定", new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        loginOutDialog.dismiss();
                        // Remembered on the application object, so later videos in this process
                        // play without asking again.
                        MyApplication.isMobilePlay = true;
                        vovPlayOnLine(video_url);
                    }
                });
                loginOutDialog.setNegativeButton("取消", new MaterialDialog.OnClickListener() {
                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        loginOutDialog.dismiss();
                        // Cancelling restores the cover and hides the video view, leaving nothing
                        // playing.
                        showVideoLoading(false, "playByNetWork");
                        mPlayBack.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                        if (mPathCurriculumFragment != null) {
                            mPathCurriculumFragment.setIsVideoCancle(isVideoCancle);
                        }
                    }
                });
                // Touching outside the dialog does not dismiss it without a choice.
                loginOutDialog.setCanceledOnTouchOutside(false);
                loginOutDialog.show();
            } else {
                vovPlayOnLine(video_url);
            }
        }
    }

    /**
     * Expects title_tv, tv_to_join_in, offlineStudyStatusDao and userId to be set before it runs.
     * All of them are read here.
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
                    // An empty object id falls back to "0".
                    if (TextUtils.isEmpty(down_objectId)) {
                        down_objectId = "0";
                    }
                    down_ua_status = bundle.getString("ua_status");
                    down_cwId = bundle.getInt("cw_id");
                    d_lastTime = bundle.getLong("lastTime");
                    pathId = bundle.getString("class_id");
                    // For example, a class_id of "12" gives typeId "PATH_12".
                    typeId = "PATH_" + pathId;
                    tv_to_join_in.setVisibility(View.GONE);
                    downPlayVideo = new TrainVideo();
                    // hourId and class_id must be numeric strings, because Integer.parseInt throws
                    // on null or other text.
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
                    int go_num = offlineStudyStatusDao.getGoNumByHourId(down_hourId, userId);
                    downPlayVideo.setGo_num(go_num);
                } else {
                    // Only the online path sizes the player here. The offline path switches to
                    // landscape below instead.
                    setPlayHeight(playerHeight);
                }

                // Offline play also needs the SDK to be initialised. Without it, is_download is
                // cleared and the screen falls back to online mode, even though the offline fields
                // above were already filled in.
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
                // Stops parent views from taking over the touch stream mid-drag, so horizontal
                // seek gestures keep reaching the gesture detector.
                mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
                mGestureDetector.onTouchEvent(event);
                // The gesture is resolved only when the finger lifts or the stream is cancelled. A
                // gestureType of -1 means no drag was recognised, so the touch counts as a tap.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    if (gestureType == -1) {
                        clickVideo();
                    } else if (gestureType == 1) {// 处理拖动
                        // An "O" value turns on free seeking for the rest of this screen, because
                        // nothing here sets canSeekTo back to false.
                        if ("O".equals(pg_on)) {//后台设置为O时，任何类型的视频都可以拖动
                            canSeekTo = true;
                        }
                        if (canSeekTo) {//可以拖动进度条
                            if (isContinuePlay) {
                                isContinuePlay = false;
                            }
                            if (mVideoLoading != null) {
                                // The loading indicator is shown for a seek only after the first
                                // play has happened.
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
                            // A target of 0 or less is raised to 1 before seeking. The free-seek
                            // branch above does not do this.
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
                // Consuming every event means the view's own click handling never runs for
                // touches, so the click listener above does not fire from a tap. Taps reach
                // clickVideo through the branch above instead.
                return true;
            }

        });
    }

}
