package cn.ixsaren.learningplusnew.activity;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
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

import butterknife.BindView;
import butterknife.OnClick;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.SysProperty;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.VideoUrl;
import cn.ixsaren.learningplusnew.bean.WayDetailsBean;
import cn.ixsaren.learningplusnew.bean.WayLastBean;
import cn.ixsaren.learningplusnew.bean.result.CourseSignUpResult;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.KeyboardUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainCommenUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.HashMap;

/**
 * Detail screen for a learning path, with a header video player, sign-up and payment state, and
 * the last study point. The activity itself is the listener for playback, text input, tabs, pages
 * and network checks.
 */
public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    private LinearLayout ll_last_study;
    private RelativeLayout rl_train_player;
    //video
    private int playerHeight;
    private float screenWidth;
    private VideoView mVideoView;
    private ImageView mVideoLoading, iv_paly_size, iv_video_loading;
    private ImageView mBackPro;
    private ProgressBar mProgressBar;
    private TextView mVideoPlayState, tv_replay;
    /**
     * 播放暂停等信息布局
     */
    private RelativeLayout mPlayBack, rl_pb_bg;
    private TextView mVideoPrecentView;
    private LinearLayout ll_seek_last;
    private TextView tv_last_time, tv_seek_play;
    private ImageView iv_last_close;

    private RadioButton rb_video_list;

    //discuss
    private RelativeLayout rl_add_notes_container;
    private TextView et_add_notes;
    private TextView tv_input_discuss;
    private EditText et_discuss;
    private Button bt_send;
    private TextView tv_begin_study, tv_to_join_in;

    //properties
    private boolean isFree;
    private boolean needPay;
    private boolean isSignUp;
    private String typeId;
    private String type, coursePic;
    private int room_id;
    private int c_id;
    private String class_id;
    private int videosNum = 0;
    private boolean isToBeginLearn = false;
    private boolean is_download = false;
    private boolean isRequired = false;
    private int nowShowingPager = -1;

    /**
     * This is read by the begin-study button. isSignUp is derived separately in mloadData.
     */
    public boolean isSignUps = false;
    private boolean isBeginStudy = false;

    private long course_id;
    private long d_lastTime;
    private String pathId;
    private String down_videoName;
    private String savePath;

    private PathCurriculumFragment mPathCurriculumFragment;
    private CourseDetial mCourseDetial;
    private WayDetailsBean mParamObject;
    private WayLastBean mWayLastBean;

    /**
     * These come from the last-study response and stay 0 until one carries a record.
     */
    private int last_sec_id = 0;
    private int last_lh_id = 0;
    private int last_course_id = 0;
    private int lastJdIndex = 0;//最后学习的阶段索引

    private int lastCourseIndex = 0;//最后学习的课程索引

    private int lastHourIndex = 0;//最后学习点的索引

    private PathClassBean.ResBean.HourViewsBean lastTrainVideo;//最后学习的培训视频记录

    @BindView(R.id.tv_user_name_id)
    TextView userNameView;

    @BindView(R.id.rl_last_study_bg)
    ImageView rl_last_study_bg;

    /**
     * 滑动隐藏显示投屏
     */
    private View mScreenMask;
    private PathClassBean.ResBean.HourViewsBean mHoursBean;

    /**
     * 手势切换进度布局
     */
    private ViewGroup mGestureProgressGroup, mGestureVolumnGroup;
    private ProgressBar mGestureProgressBar;
    private ImageView mGestureForwardImg;
    private TextView mGestureTipTxt;
    private ImageView mGestureBackwardImg;
    private TextView mGestureCurProgressTxt, mGestureTotalProgressTxt;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;

    private void initVOVPlayer() {
        screenWidth = MyApplication.ScreenWidth;
        // The height is 16:9 of the screen width, less 0.5 before truncation. A width of 1080
        // gives 607.5 - 0.5 = 607.
        playerHeight = (int) ((screenWidth * 9 / 16) - 0.5);
        View view = View.inflate(this, R.layout.layout_train_player, null);
        mVideoView = (VideoView) view.findViewById(R.id.vov);
        mVideoView.setVideoQuality(-16);
        mVideoView.setKeepScreenOn(true);
        mScreenMask = view.findViewById(R.id.screen_mask);
        FrameLayout fl_mask = (FrameLayout) view.findViewById(R.id.fl_mask);
        fl_mask.setAlpha(0.8f);

        iv_video_loading = (ImageView) view.findViewById(R.id.iv_video_loading);
        mVideoLoading = (ImageView) view.findViewById(R.id.btn_loading);
        mBackPro = (ImageView) view.findViewById(R.id.iv_back_pro);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mVideoPlayState = (TextView) view.findViewById(R.id.tv_videoplay_state);
        mPlayBack = (RelativeLayout) view.findViewById(R.id.rl_play_back);

        tv_replay = (TextView) view.findViewById(R.id.tv_replay);

        mGestureProgressGroup = (ViewGroup) view.findViewById(R.id.gesture_layout_progress);
        mGestureProgressBar = (ProgressBar) view.findViewById(R.id.gesture_pb_progress);
        mGestureForwardImg = (ImageView) view.findViewById(R.id.gesture_forward_progress);
        mGestureTipTxt = (TextView) view.findViewById(R.id.gesture_tip_progress);
        mGestureBackwardImg = (ImageView) view.findViewById(R.id.gesture_backward_progress);
        mGestureCurProgressTxt = (TextView) view.findViewById(R.id.gesture_cur_progress);
        mGestureTotalProgressTxt = (TextView) view.findViewById(R.id.gesture_total_progress);
        mGestureVolumnGroup = (ViewGroup) view.findViewById(R.id.gesture_layout_volumn);
        mVolumnIconImg = (ImageView) view.findViewById(R.id.gesture_icon_volumn);
        mVolumnPercentTxt = (TextView) view.findViewById(R.id.gesture_percent_volumn);

        mVideoPrecentView = (TextView) view.findViewById(R.id.tv_videoplay_precent);
        iv_paly_size = (ImageView) view.findViewById(R.id.iv_paly_size);
        rl_pb_bg = (RelativeLayout) view.findViewById(R.id.rl_pb_bg);

        ll_seek_last = (LinearLayout) view.findViewById(R.id.ll_seek_last);
        iv_last_close = (ImageView) view.findViewById(R.id.iv_last_close);
        tv_last_time = (TextView) view.findViewById(R.id.tv_last_time);
        tv_seek_play = (TextView) view.findViewById(R.id.tv_seek_play);
        // These two views come from the player layout inflated here, so their click listeners are
        // set here rather than in setListener.
        tv_seek_play.setOnClickListener(this);
        iv_last_close.setOnClickListener(this);
        // rl_train_player must already be set before this call, since the player is added into it.
        rl_train_player.addView(view);
        handleGesture();
    }
    @Override
    protected void initData() {
        String name = appContext.getUser_2().getFullName();
        userNameView.setText("("+userName+")"+name);

        Glide.with(this)
                .load(R.drawable.video_loading)
                .into(iv_video_loading);
        // Downloaded playback skips both server requests.
        if (!is_download) {
            getLast();
            getInfo();
        }
        // These resets run after getLast() is sent but before its response is handled. That keeps
        // the initial load from starting study on its own.
        videosNum = 0;
        isToBeginLearn = false;
    }

    /**
     * Asks the server for the last study point on this path, tied to the user name and device
     * code. The answer sets the button text, the resume ids and the background image.
     */
    private void getLast() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId",pathId);
        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = getBaseUrl() + "/way/last";
        requestVo.context = this;
        requestVo.requsetWay = 0;
        setPostRequest(requestVo, new NetListener() {
            @Override
            public void onError() {

            }

            @Override
            public boolean processData(String paramString) {
                mWayLastBean = JSON.parseObject(paramString, WayLastBean.class);
                // Any result code other than 200 shows the server's error and leaves the fields
                // unchanged.
                if (mWayLastBean.getResultCode() == 200) {
                    WayLastBean.WayLast last = mWayLastBean.getLast();
                    if (last!=null){
                        if (last.isLearn()){
                            tv_begin_study.setText("继续学习");
                        }else {
                            tv_begin_study.setText("开始学习");
                        }
                    }else {
                        tv_begin_study.setText("开始学习");
                    }
                    // When the response has no last record, the previous ids are kept, which are 0
                    // before any record arrives.
                    if (last!=null){
                        last_sec_id = last.getLast_sec_id();
                        last_lh_id = last.getLast_lh_id();
                        last_course_id = last.getCourse_id();
                    }
                    LogerUtil.d("TAG_PATH","last_sec_id="+last_sec_id+",last_lh_id="+last_lh_id+",last_course_id="+last_course_id);
                    // The ids reach the fragment only if it already exists. Otherwise they stay in
                    // the fields above.
                    if (mPathCurriculumFragment!=null){
                        mPathCurriculumFragment.setLast_sec_id(last_sec_id);
                        mPathCurriculumFragment.setLast_res_id(last_course_id);
                        mPathCurriculumFragment.setLast_hour_id(last_lh_id);
                    }else {
                        LogerUtil.d("TAG_PATH","mPathCurriculumFragment=null");
                    }
                    if (mWayLastBean.getLast()!=null){
                        // Only video ("V") records with a video URL use that video's image as the
                        // background. Everything else falls back to the course picture.
                        if ("V".equals(mWayLastBean.getLast().getC_type())){
                            VideoUrl videoUrl = mWayLastBean.getLast().getVideoUrl();
                            if (videoUrl!=null){
                                ImageLoader.displayByUrl2(mActivity,
                                        videoUrl.getImage_url(), rl_last_study_bg);
                            }else {
                                ImageLoader.displayByUrl2(mActivity,
                                        HttpUtil.getImgUrl(mActivity, coursePic), rl_last_study_bg);
                            }
                        }else {
                            ImageLoader.displayByUrl2(mActivity,
                                    HttpUtil.getImgUrl(mActivity, coursePic), rl_last_study_bg);
                        }
                        // Study only resumes when the begin-study button set isToBeginLearn before
                        // this response arrived. The load started from initData clears the flag
                        // right after sending, so it only updates the screen.
                        if (isToBeginLearn){
                            toBegin_study();
                        }
                    }
                }else {
                    showResultErrorMessage(mWayLastBean.getResultCode(), mWayLastBean.getMessage());
                }
                return true;
            }
        }, false, "");
    }

    protected void mloadData() {
        typeId = getType_id(type);

        // A price of zero or below counts as free.
        if (mCourseDetial.getPrice() > 0) {
            isFree = false;
        } else {
            isFree = true;
        }

        String order_status = (mCourseDetial.getOrder_status());
        // A paid or approved order, or a CLASS type, counts as signed up with nothing to pay. An
        // empty order status defers to c_status. Any other non-empty order status means payment is
        // still needed.
        if ("FINISH_PAID".equals(order_status) || "FINISH_APPROVED".equals(order_status) || "CLASS".equals(type)) {
            needPay = false;
            isSignUp = true;
        } else if (TextUtils.isEmpty(order_status)) {

            String status = mCourseDetial.getC_status();
            // "X" means not signed up, and payment depends only on the price. "S" means signed up
            // and free to watch. Any other c_status leaves isSignUp and needPay as they were.
            if ("X".equals(status)) {
                isSignUp = false;
                if (isFree) {
                    needPay = false;
                } else {
                    needPay = true;
                }

            } else if ("S".equals(status)) {
                isSignUp = true;
                needPay = false;
            }

        } else {
            needPay = true;
            isSignUp = false;
        }

        // Free courses show the last-study block once signed up. Paid courses show it once no
        // payment is needed. In all other cases the join button is shown instead.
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
        // The path's own ids, type and picture are written into the course detail, so later uses
        // of mCourseDetial see them.
        mCourseDetial.setClass_id(class_id);
        mCourseDetial.setRoom_id(room_id);
        mCourseDetial.setType(type);
        mCourseDetial.setC_id(c_id + "");
        mCourseDetial.setPicture(coursePic);

        rb_video_list.setChecked(true);
        nowShowingPager = 3;

        // This runs after the visibility choice above. Whatever branch set isSignUp, a course that
        // still needs payment is passed to updataCanLookStatus as not signed up.
        if (needPay) {
            isSignUp = false;
        }
        LogerUtil.d("TrainCourseDetailActivity", "isfree=" + isFree + ",isSignUp=" + isSignUp + ",needPay=" + needPay);
        updataCanLookStatus(isFree, needPay, isSignUp);
        rl_add_notes_container.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        bt_send.setOnClickListener(this);
        tv_replay.setOnClickListener(this);
        mBackPro.setOnClickListener(this);

        tv_begin_study.setOnClickListener(this);
        tv_to_join_in.setOnClickListener(this);
        iv_paly_size.setOnClickListener(this);

        et_add_notes.setOnClickListener(this);
        tv_input_discuss.setOnClickListener(this);
        et_discuss.addTextChangedListener(this);

        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnErrorListener(this);
    }

    @Override
    @OnClick({R.id.tv_begin_study, R.id.tv_input_discuss, R.id.bt_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_begin_study:
                isToBeginLearn = true;
                // Required courses and users already marked isSignUps go straight to the
                // last-study request. Everyone else is registered first.
                if (isRequired) {
                    getLast();
                } else {
                    if (isSignUps){
                        getLast();
                    }else {
                        getRegisterInfo();
                    }
                }
                break;
            case R.id.tv_to_join_in:
                // A course that still needs payment only shows a toast. Sign-up is sent only when
                // no payment is due.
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
                String input_content = et_discuss.getText().toString().trim();
                break;
            case R.id.tv_replay:
                retryPlay();
                break;
            case R.id.iv_last_close:
                ll_seek_last.setVisibility(View.GONE);
                break;
            case R.id.tv_seek_play:
                //获取上次学习点的时间节点，载进度
                if (is_download) {
                    // Downloaded playback resumes from d_lastTime, also in seconds, for example
                    // 120 gives 120000 ms. Online playback uses the last recorded training video
                    // instead.
                    if (d_lastTime > 0) {
                        mVideoView.seekTo(d_lastTime * 1000);
                    }
                } else {
                    if (null != lastTrainVideo) {
                        // last_time is in seconds and seekTo takes milliseconds, so 90 seconds
                        // seeks to 90000. Zero or a negative value means no resume point, and no
                        // seek is made.
                        int last_time = (int) lastTrainVideo.getLast_time();
                        if (last_time > 0) {
                            mVideoView.seekTo(last_time * 1000);
                        }
                    }
                }
                ll_seek_last.setVisibility(View.GONE);
                showVideoLoading(true, "tv_seek_play");
                break;
            case R.id.iv_back_pro:
                mFinish();
                break;
            case R.id.iv_paly_size:
                changeLayout(v);
                break;
            case R.id.cancel_bm:
                getQuitInfo();
                break;
            case R.id.signin:
                getSignInInfo();
                break;
            case R.id.buy_now_btn_text:
                getRegisterInfo();
                break;
        }
    }



    private void toBegin_study() {
        if (mParamObject != null) {
            // Only an object type of "CROOM" opens in the curriculum fragment. Every other type is
            // treated as an exam. Without mParamObject the tap does nothing.
            if (mWayLastBean!=null&&mWayLastBean.isCanStudy()){
                WayLastBean.WayLast wayLast = mWayLastBean.getLast();
                String obj_type = wayLast.getObj_type();
                if ("CROOM".equals(obj_type)) {
                    mPathCurriculumFragment.toBegin_study(wayLast);
                }else {
                    jumpToExamDetail(wayLast);
                }
            }else {
                // The server message is shown when a response exists. The fixed text is shown only
                // when no last-study response has arrived yet.
                if (mWayLastBean!=null){
                    ToastUtils.showToast(mContext,mWayLastBean.getMessage());
                }else {
                    ToastUtils.showToast(mContext,"暂无可学信息");
                }
            }

        }
    }

    private void retryPlay() {
        // A downloaded video replays from its saved file. Online replay needs a last training
        // video record and otherwise shows a toast.
        if (is_download) {
            mPlayBack.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            vovPlayLocal(savePath, down_videoName);
        } else {
            if (lastTrainVideo != null) {
                mVideoPlay.setVideoInfo(mHoursBean, lastJdIndex, lastCourseIndex, lastHourIndex, isBeginStudy);
            } else {
                ToastUtils.showToast(mContext, "无法播放该视频");
            }
        }
    }


    private void toSignUp() {
        RequestVo requestVo = new RequestVo();
        requestVo.context = this;
        requestVo.jsonToBean = new CourseSignUpResult();
        requestVo.requestUrl = TrainCommenUtils.getLoginUrl("/appws/user/signUpCourse.action");

        requestVo.putRequestData("object_id", pathId + "");
        requestVo.putRequestData("user_id", getUser_2().getUserId() + "");
        requestVo.putRequestData("register_id", mCourseDetial.getRegister_id() + "");
        requestVo.putRequestData("name", mCourseDetial.getTitle() + "");

        getDataFromServer(requestVo, new DataCallback<CourseSignUpResult>() {
            @Override
            public boolean processData(CourseSignUpResult paramObject) {
                // Flags change only on a successful request. Even then, the sign-up counts only
                // when the success field is exactly "true". On a reported failure the course is
                // still marked free with no payment, but not signed up. The progress dialog closes
                // in every case.
                if (paramObject.requestState == SysProperty.RequestState.Success) {
                    String paramResult = paramObject.getSuccess();
                    if ("true".equals(paramResult)) {
                        tv_to_join_in.setVisibility(View.GONE);
                        ToastUtils.showToast(PathDetailsActivityNew.this, "报名成功");
                        ll_last_study.setVisibility(View.VISIBLE);
                        setLastVideoInfo();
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
                        ToastUtils.showToast(PathDetailsActivityNew.this, "报名失败");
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



    private void setFullScreenPlay(View v) {
        // Sensor landscape lets the video follow the device between the two landscape
        // orientations.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void setPortraitPlay() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }


    private void showStatus() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Changing attr has no effect until setAttributes writes it back to the window. showStatus
        // and hideStatus undo each other's flags.
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    private void hideStatus() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attr);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

}
