package cn.ixsaren.learningplusnew.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.CourseInfoBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.result.CourseSignUpResult;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.CustomDialog;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * Course detail screen: click dispatch, sign-up, playback retry and error dialogs,
 * layout sizing, and intent parsing for downloaded or online lessons.
 */
public class CourseDetailActivity extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher,
        RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.title_tv)
    TextView title_tv;
    private TextView tv_to_join_in;
    private RelativeLayout rl_last_study_status;
    private boolean isSignUp;
    public boolean isSignUps = false;
    private boolean isRequired = false;


    private LinearLayout ll_seek_last;

    private boolean needAutoPlay = false;


    private boolean isFullScreenPlay = false;
    private RelativeLayout rl_train_player;

    private boolean isFree;
    private boolean needPay;

    private EditText et_discuss;

    private TrainVideo downPlayVideo;

    private boolean is_download = false;
    private String down_hourId;
    private String down_videoName;
    private String down_objectId;
    private String down_ua_status;
    private int down_cwId;
    private String from;
    private String type;
    private String typeId;
    private String userId;
    private String fl_on;
    private String c_id;
    private String coursePic;
    private long course_id;
    private long d_lastTime;
    private boolean isErrorPlay;
    private TextView tv_input_discuss;


    private boolean isError = false;
    private RelativeLayout mPlayBack;
    private View mScreenMask;
    private VideoView mVideoView;
    private String pictureUrl;


    public String courseName = "";
    private boolean isVideoCancle = false;

    private int playerHeight;
    private AppBarLayout.LayoutParams mParams;

    private CourseDetial mCourseDetial;
    public CourseInfoBean mParamObject;
    private CourseHoresListBean.HoursBean lastTrainVideo;
    private int lastParent;
    private int lastChild;

    private CourseChapterFragment courseChapterFragment;
    private OfflineStudyStatusDao offlineStudyStatusDao;


    private FrameLayout fl_container;


    private String savePath;

    @Override
    @OnClick({2131690795, 2131690640, 2131690641, 2131690839, 2131690844})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_study://开始学习
                // Required courses start straight away; a course not yet signed up for is
                // registered first and then started.
                if (isRequired) {
                    toBegin_study();
                } else {
                    if (isSignUps) {
                        toBegin_study();
                    } else {
                        getRegisterInfo();
                        toBegin_study();
                    }
                }
                break;
            case R.id.tv_to_join_in://参与报名
                // Paid courses cannot be joined from here; only a toast is shown.
                if (needPay) {
                    ToastUtils.showToast(this, getString(R.string.course_need_pay));
                } else {
                    toSignUp();
                }
                break;
            case R.id.tv_input_discuss:

                tv_input_discuss.setVisibility(View.GONE);
                et_discuss.setVisibility(View.VISIBLE);
                et_discuss.requestFocus();
                KeyboardUtils.toggleKeyBoard(this);

                break;
            case R.id.bt_send:
                String content = et_discuss.getText().toString().trim();


                break;
            case R.id.tv_replay://重新播放
                retryPlay();
                break;
            case R.id.iv_last_close:
                ll_seek_last.setVisibility(View.GONE);
                break;
            case R.id.tv_seek_play:
                //进度跳转
                if (is_download) {
                    if (d_lastTime > 0) {
                        // d_lastTime is multiplied by 1000 before seeking, so 90 becomes 90000. A
                        // missing "lastTime" extra reads as 0, so no seek happens.
                        mVideoView.seekTo(d_lastTime * 1000);
                    }
                } else {
                    if (lastTrainVideo != null) {
                        // The online resume point is cast to int and scaled by 1000 the same way.
                        // A null lastTrainVideo or a value of 0 or less means no seek, but the
                        // banner still closes.
                        int lastTime = (int) lastTrainVideo.getLast_time();
                        if (lastTime > 0) {
                            mVideoView.seekTo(lastTime * 1000);
                        }
                    }

                }
                ll_seek_last.setVisibility(View.GONE);
                break;

            case R.id.iv_back_pro://返回
                mFinish();
                break;
            case R.id.iv_paly_size://横竖屏切换
                changeLayout(v);
                break;
            case R.id.cancel_bm://取消报名
                getQuitInfo();
                break;
            case R.id.signin://签到
                getSignInInfo();
                break;
            case R.id.signin2:
                getSignInInfo();
                break;
            case R.id.sign_up_tv://报名
                getRegisterInfo();
                break;
        }
    }


    /**
     * 开始学习
     */
    private void toBegin_study() {
        // Does nothing until the course info has arrived. courseChapterFragment must be set by
        // then.
        if (mParamObject != null) {
            CourseInfoBean.LastHourBean lastHour = mParamObject.getLastHour();
            courseChapterFragment.toBegin_study(lastHour);
        }
    }

    /**
     * 重播
     */
    private void retryPlay() {
        // A downloaded lesson replays from savePath, while an online one replays the last chosen
        // video at its chapter and section position.
        if (is_download) {
            mPlayBack.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            vovPlayLocal(savePath, down_videoName);
        } else {
            if (lastTrainVideo != null) {
                mVideoPlay.setVideoInfo(lastTrainVideo, lastParent, lastChild);
            } else {
                ToastUtils.showToast(mContext, "无法播放该视频");
            }
        }


    }


    private void toSignUp() {
        //请求参数
        RequestVo requestVo = new RequestVo();
        requestVo.context = CourseDetailActivity.this;
        requestVo.jsonToBean = new CourseSignUpResult();
        requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signUpCourse.action");//网络提交路径
        requestVo.putRequestData("object_id", "" + course_id);
        requestVo.putRequestData("user_id", "" + getUser_2().getUserId());//扩展参数
        // mCourseDetial must already be loaded, since its register id and title are read here.
        requestVo.putRequestData("register_id", "" + mCourseDetial.getRegister_id());//扩展参数
        requestVo.putRequestData("name", "" + mCourseDetial.getTitle());//扩展参数
        getDataFromServer(requestVo, new DataCallback<CourseSignUpResult>() {

            @Override
            public boolean processData(CourseSignUpResult bean) {
                // Only a successful request changes state. The progress dialog closes whatever the
                // outcome.
                if (bean.requestState == SysProperty.RequestState.Success) {
                    String success = bean.getSuccess();
                    if ("true".equals(success)) {
                        tv_to_join_in.setVisibility(View.GONE);
                        ToastUtils.showToast(CourseDetailActivity.this, "报名成功");

                        // Both outcomes mark the course free and not needing payment; only
                        // isSignUp differs, and the join button reappears on failure.
                        isFree = true;
                        needPay = false;
                        isSignUp = true;


                        updataCanLookStatus(isFree, needPay, isSignUp);

                    } else {

                        isFree = true;
                        needPay = false;
                        isSignUp = false;

                        updataCanLookStatus(isFree, needPay, isSignUp);

                        tv_to_join_in.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(CourseDetailActivity.this, "报名失败");
                    }


                }
                closeProgressDialog();
                return true;
            }

        }, true, "" + course_id);
    }


    /**
     * 监听点击屏幕 关闭输入法
     */
    private void closeSortInput(View v) {

        KeyboardUtils.hideKeyBoard(this, v);
    }


    private void setFullScreenPlay(View v) {
        // SENSOR_LANDSCAPE lets the device choose either landscape direction. The view argument is
        // not used.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setPortraitPlay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }


    //显示状态栏
    private void showStatus() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Clearing FLAG_FULLSCREEN brings the status bar back, and dropping FLAG_LAYOUT_NO_LIMITS
        // keeps content from drawing under it.
        lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    //隐藏状态栏
    private void hideStatus() {
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Mirrors showStatus: the status bar is hidden and layout may extend past the screen
        // insets.
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * 设置播放视频的高度
     */
    private void setPlayHeight(int height) {
        // Each cast must match the view's parent layout type. Views that are not bound are
        // skipped.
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


    /**
     * 设置播放控制器的位置
     */
    private void setControllerLocation(View mControllerView, int location) {

        // The controller view must sit inside a RelativeLayout, because its top margin is what
        // places it.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mControllerView.getLayoutParams();
        mParams.topMargin = location;
        mControllerView.setLayoutParams(mParams);

    }


    private void updateLoadingUI() {
        mScreenMask.setVisibility(View.GONE);
        showVideoLoading(false, "updateLoadingUI");

    }


    //播放错误
    private void handleError(final int msgid, final String msg, final boolean needRetry, final boolean needExit) {

        runOnUiThread(new Runnable() {
            private CustomDialog.Builder builder;


            @Override
            public void run() {
                // Runs on the UI thread so player callbacks can report errors from any thread. It
                // shows no dialog once the activity is finishing.
                if (isFinishing())
                    return;
                isError = true;
                if (mHandler != null) {
                    LogerUtil.d("TAG_SAVE", "播放器错误 取消2分钟自动保存");
                    // Message 105 stops the periodic auto-save, as the log line states. This keeps
                    // progress from being saved while playback is broken.
                    mHandler.sendEmptyMessage(105);

                }

                showVideoLoading(false, "handleError");
                LogerUtil.d("TAG_BUFFER", "播放器错误  隐藏");
                UIUtil.showDialog(CourseDetailActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // BUTTON1 is the positive button, which is Retry when needRetry is
                            // true, otherwise Confirm. needExit takes priority and closes the
                            // screen instead of retrying.
                            case DialogInterface.BUTTON1:
                                if (needExit) {
                                    CourseDetailActivity.this.mFinish();
                                } else {
                                    if (needRetry) {
                                        // isErrorPlay is set before retryPlay, so the replay can
                                        // be told apart from a normal start.
                                        isErrorPlay = true;
                                        retryPlay();
                                    }
                                    dialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON2:
                                if (mVideoView != null) {
                                }
                                break;
                        }

                    }


                }, R.string.alert_title_hint, msg, needRetry ? R.string.btn_retry : R.string.btn_confirm, needRetry ? R.string.btn_cancel : -1, -1, false);

            }
        });
    }

    /**
     * 根据不同的网络请求，执行不同的操作
     */
    private void playByNetWork(final String videoUrl, boolean isNew) {
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(CourseDetailActivity.this, "rule_enableMobilePlay", false);
        //设置是否允许流量播放
        if (TrainNetUtils.getNetWorkType(CourseDetailActivity.this) == 1) {//wifi情况下
            vovPlayOnLine(videoUrl);
        } else if (TrainNetUtils.getNetWorkType(CourseDetailActivity.this) == 2) {//移动网络
            //判断是否可以流量播放视频了
            if (!mobile_flag && !MyApplication.isMobilePlay) {
                final MaterialDialog loginOutDialog = new MaterialDialog(this);
                loginOutDialog.setTitle("提示");
                loginOutDialog.setMessage("当前为移动网络，观看视频会消耗较多流量。确定要观看吗？");
                loginOutDialog.setPositiveButton("确定", new MaterialDialog.OnClickListener() {

                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        loginOutDialog.dismiss();
                        // Accepting once sets the process-wide flag, so later videos in this run
                        // play on mobile data without asking.
                        MyApplication.isMobilePlay = true;
                        vovPlayOnLine(videoUrl);
                    }

                });
                loginOutDialog.setNegativeButton("取消", new MaterialDialog.OnClickListener() {

                    @Override
                    public void onClick(MaterialDialog dialog, View view) {
                        loginOutDialog.dismiss();
                        showVideoLoading(false, "onClick");
                        // Cancelling is passed on to the chapter list and the replay overlay is
                        // shown in place of the video.
                        isVideoCancle = true;
                        if (courseChapterFragment != null) {
                            courseChapterFragment.setIsVideoCancle(isVideoCancle);
                        }
                        LogerUtil.d("TAG_BUFFER", "移动网络问询 点击取消 隐藏");

                        mPlayBack.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.INVISIBLE);

                    }
                });
                // Outside touches cannot dismiss the dialog, so one of the two buttons must be
                // chosen.
                loginOutDialog.setCanceledOnTouchOutside(false);
                loginOutDialog.show();
            } else {
                vovPlayOnLine(videoUrl);
            }
        }
    }


    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // A missing "is_Download" key reads as false, so the screen treats the lesson as
                // online.
                is_download = bundle.getBoolean("is_Download");
                coursePic = bundle.getString("pictureUrl");
                from = bundle.getString("from");
                type = bundle.getString("type");
                c_id = bundle.getString("c_id");
                // If "c_id" is missing, string concatenation turns this into "TRAIN_null".
                typeId = "TRAIN_" + c_id;
                // This local shadows the courseName field, so the field keeps its value and only
                // the title view is updated.
                String courseName = bundle.getString("courseName");
                title_tv.setText(courseName);
                title_tv.setVisibility(View.VISIBLE);
                if (is_download) {
                    needAutoPlay = true;
                    down_hourId = bundle.getString("hourId");
                    down_videoName = bundle.getString("videoName");
                    down_objectId = bundle.getString("objectId");
                    fl_on = bundle.getString("fl_on");
                    if (TextUtils.isEmpty(down_objectId)) {
                        down_objectId = "0";
                    }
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
                    downPlayVideo.setC_id("" + c_id);
                    downPlayVideo.setUa_status(down_ua_status);
                    downPlayVideo.setCw_id(down_cwId);
                    downPlayVideo.setTypeId(typeId);
                    downPlayVideo.setFl_on(fl_on);

                    // The play count is looked up per hour and per user, so downloads shared on
                    // one device keep separate counts.
                    int go_num = offlineStudyStatusDao.getGoNumByHourId(down_hourId, userId);
                    downPlayVideo.setGo_num(go_num);
                } else {
                    course_id = bundle.getLong("course_id");

                    // Only online courses size the player area here. Downloaded lessons switch to
                    // full-screen landscape below.
                    setPlayHeight(playerHeight);
                }

                // Local playback starts only when the bundle marks a download and the player SDK
                // is initialised. Otherwise is_download is reset to false, so retryPlay and the
                // seek banner take the online path.
                if (is_download && MyApplication.isSDKInit) {
                    isFullScreenPlay = true;
                    // Local playback forces landscape and hides the bottom bar and the last-study
                    // banner.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    rl_train_player.setVisibility(View.VISIBLE);
                    bottom_layout.setVisibility(View.GONE);
                    rl_last_study_status.setVisibility(View.GONE);
                    mPlayBack.setVisibility(View.INVISIBLE);
                    mVideoView.setVisibility(View.VISIBLE);

                    savePath = bundle.getString("savePath");
                    LogerUtil.d("CourseDetailActivity", "Download savePath=" + savePath);

                    vovPlayLocal(savePath, down_videoName);
                } else {
                    is_download = false;
                    pictureUrl = bundle.getString("pictureUrl");
                }


            }

        }
    }


}
