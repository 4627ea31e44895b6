package cn.ixsaren.learningplusnew.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.emoji.EmojiEditText;
import cn.ixsaren.learningplusnew.fragment.AnswerFragment;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DensityUtil;
import cn.ixsaren.learningplusnew.utils.ImgResourceUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIUtil;
import cn.ixsaren.learningplusnew.view.CustomPopWindow;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.HashMap;

/**
 * Course detail screen: video player, course information, sign-up state and
 * the collect action of a course.
 */
public class CourseDetailActivity extends BaseActivity implements
        MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer
        .OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer
        .OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener,
        MyViewPager.OnPageChangeListener {

    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.mback)
    LinearLayout mback;
    @BindView(R.id.tv_user_name_id)
    TextView userNameView;
    @BindView(R.id.signin)
    TextView signin;
    @BindView(R.id.add_topic)
    ImageView add_topic;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_topic_reply)
    public EmojiEditText et_topic_reply;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    private AppBarLayout.LayoutParams mParams;
    private TextView tv_last_study;
    private LinearLayout ll_container;
    private FrameLayout fl_container;
    private RadioButton rb_video_list;
    private RelativeLayout rl_add_notes_container;
    private TextView tv_begin_study;
    private TextView tv_to_join_in;
    private RelativeLayout rl_last_study_status;
    private LinearLayout ll_send_message;
    private LinearLayout ll_content;
    private RelativeLayout rl_train_player;
    private TextView courseNameView;
    public int titlebarHeight;
    private VideoView mVideoView;
    private int playerHeight;
    private float screenWidth;
    private EditText et_discuss;
    private TextView tv_input_discuss;
    private Button bt_send;
    private int videosNum;
    private TextView mVideoPlayState;
    private ImageView mVideoLoading;
    private ProgressBar mProgressBar;
    private RelativeLayout mPlayBack;
    private TextView tv_replay;
    private ViewGroup mGestureProgressGroup;
    private ProgressBar mGestureProgressBar;
    private ImageView mGestureForwardImg;
    private TextView mGestureTipTxt;
    private ImageView mGestureBackwardImg;
    private TextView mGestureCurProgressTxt;
    private TextView mGestureTotalProgressTxt;
    private ViewGroup mGestureVolumnGroup;
    private ImageView mVolumnIconImg;
    private TextView mVolumnPercentTxt;
    private TextView mVideoPrecentView;
    private ImageView iv_paly_size;
    private Drawable pDrawable;
    public String courseId = "";
    private String cId = "";
    public String courseType = "";
    public String chapterId = "";
    public String courseName = "";
    public String mPictureUrl = "";
    private int viewPagerPos = 0;
    public boolean isSignUps = false;
    private int nowShowingPager = -1;
    private boolean is_download = false;
    private ImageView videoBackIv;
    private ImageView mBackPro;
    private ImageView iv_video_loading;

    private String c_id;
    private String coursePic;
    private String class_id;
    private int room_id;
    private String from;
    private CourseDetial mCourseDetial;
    private AnswerFragment mineFragment2;
    private String type;
    private CommentsFragment mineFragment3;
    private CustomPopWindow popWindow;
    private TextView et_add_notes;
    private View mScreenMask;
    private boolean isCollect;
    private boolean isFree;
    private boolean isSignUp;
    private boolean needPay;
    private LinearLayout ll_last_study;
    private RelativeLayout rl_pb_bg;
    private LinearLayout ll_seek_last;
    private ImageView iv_last_close;
    private TextView tv_last_time;
    private TextView tv_seek_play;

    @Override
    protected void initView() {
        // Reads the layout params of the app bar's first child. This needs the bound views to be
        // ready.
        mParams = (AppBarLayout.LayoutParams) appbar.getChildAt(0).getLayoutParams();
        add_topic.setVisibility(View.GONE);
        signin.setVisibility(View.VISIBLE);
        // getStringExtra returns null for a missing extra. That replaces the "" defaults of these
        // fields with null.
        courseId = getIntent().getStringExtra("id");
        chapterId = getIntent().getStringExtra("chapterId");
        cId = getIntent().getStringExtra("cid");
        courseType = getIntent().getStringExtra("type");
        courseName = getIntent().getStringExtra("courseName");
        mPictureUrl = getIntent().getStringExtra("pictureUrl");
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(false).navigationBarColor(R.color.colorPrimary).init();
        ImmersionBar.setTitleBar(mActivity, toolbar);

        rightIcon.setVisibility(View.VISIBLE);
        courseNameView = (TextView) f(R.id.tv_normal_title);
        tv_to_join_in = (TextView) f(R.id.tv_to_join_in);
        rl_last_study_status = (RelativeLayout) f(R.id.rl_last_study_status);
        tv_last_study = (TextView) f(R.id.tv_last_study);
        tv_begin_study = (TextView) f(R.id.tv_begin_study);
        ll_last_study = (LinearLayout) f(R.id.ll_last_study);
        ll_container = (LinearLayout) f(R.id.ll_container);
        fl_container = (FrameLayout) f(R.id.fl_container);
        rl_train_player = (RelativeLayout) f(R.id.rl_train_player);
        ll_send_message = (LinearLayout) f(R.id.ll_send_message);
        ll_content = (LinearLayout) f(R.id.ll_content);
        et_discuss = (EditText) f(R.id.et_discuss);
        tv_input_discuss = (TextView) f(R.id.tv_input_discuss);
        bt_send = (Button) f(R.id.bt_send);
        rl_add_notes_container = (RelativeLayout) findViewById(R.id.rl_add_notes_container);
        et_add_notes = (TextView) findViewById(R.id.et_add_notes);
        // Color.parseColor throws IllegalArgumentException if newColor is not a valid color
        // string. Both backgrounds use the same colour for fill and stroke.
        if (!TextUtils.isEmpty(newColor)) {
            GradientDrawable etNotesBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor),
                    5.0F);
            et_add_notes.setBackgroundDrawable(etNotesBg);
            GradientDrawable btSendBg = UIUtil.getShapeBg(1, Color.parseColor(newColor), Color.parseColor(newColor),
                    5.0F);
            bt_send.setBackgroundDrawable(btSendBg);
        }
        if (getUser_2() != null)
            LogerUtil.d("CourseDetailActivity", getUser_2().toString());

        // rl_train_player is looked up above, so it exists when the player view is added to it.
        // Without the SDK, mVideoView and the other player views stay null.
        if (MyApplication.isSDKInit)
            initVOVPlayer();

        // Runs before the is_download check below, which decides whether the tab pager is built.
        handleIntent();
        if (!is_download) {
            initSelectViewPager();
        }
        // Looked up here because mloadData checks this button later.
        rb_video_list = (RadioButton) findViewById(R.id.rb_video_list);
        pDrawable = ImgResourceUtil.getBackGrounDrawable(this, "navigation_selected.png", 0);
        if (!TextUtils.isEmpty(newColor) && pDrawable != null) {
            getResources().getColor(R.color.home_rbtn_gray);
        }

        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭页面并收起软键盘
                mFinish();
                KeyboardUtils.hideSoftInput(mActivity);
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goCollectCourse();
            }
        });

        add_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSignUps) {
                    ToastUtils.showToast(mActivity,
                            mActivity.getResources().getString(R.string.train_has_no_registered));
                } else {
                    // Tab 2 clears the fragment's post_id and opens the keyboard with the question
                    // hint. Tab 3 opens the rating dialog. Other tab positions do nothing.
                    switch (viewPagerPos) {
                        case 2:
                            if (mineFragment2 != null) {
                                mineFragment2.post_id = "";
                            }
                            KeyboardUtils.showSoftInput(mActivity);
                            et_topic_reply.setHint("发表您的问答");
                            break;
                        case 3:
                            if (mineFragment3 != null) {
                                mineFragment3.showRatingTextDialog();
                            }
                            break;
                    }
                }
            }
        });

        // Only send and search actions are consumed; any other action returns false and falls
        // through to the default handling. An empty field still consumes the action but only shows
        // a toast. The check is for exactly "", so text made only of spaces passes it.
        et_topic_reply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = true;
                if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_SEARCH) {
                    handled = false;
                } else if ("".equals(et_topic_reply.getText().toString())) {
                    ToastUtils.showToast(mActivity, "内容不能为空");
                } else {
                    et_topic_reply.clearFocus();
                    KeyboardUtils.hideSoftInput(mActivity);
                    if (mineFragment2 != null) {
                        // The text is read before the field is cleared on the next line; reversing
                        // the two would pass an empty string.
                        mineFragment2.showRatingTextDialog(et_topic_reply.getText().toString());
                    }
                    et_topic_reply.setText("");
                }
                return handled;
            }
        });
    }

    /**
     * The label reflects isCollect at the moment the menu opens. Tapping it dismisses the menu
     * first, then sends the collect request. The menu is 90 dp wide and is shown offset by -2 and
     * 5 pixels from the icon.
     */
    private void showFilterPop() {

        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popview_train_class_filter, null);
        TextView collect_tv = (TextView) contentView.findViewById(R.id.exit_tv);
        if (!isCollect) {
            collect_tv.setText("收藏课程");
        } else {
            collect_tv.setText("取消收藏");
        }
        collect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow != null) {
                    popWindow.dissmiss();
                }
                goCollectCourse();

            }
        });
        popWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .size(DensityUtil.dip2px(mActivity, 90f), LinearLayout.LayoutParams.WRAP_CONTENT)
                .create();
        popWindow.showAsDropDown(rightIcon, -2, 5);
    }

    //收藏/取消收藏课程的接口
    private void goCollectCourse() {
        // The same request is sent both to collect and to uncollect. isCollect and the icon flip
        // only on result code 200, so the local state changes only after the server accepts.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", courseId);
        RequestVo rv = new RequestVo();
        rv.requestDataMap = params;
        rv.requestUrl = getBaseUrl() + "/course/collect";
        rv.context = mActivity;
        rv.requsetWay = 0;
        setPostRequest(rv, new NetListener() {
            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        if (isCollect) {
                            ToastUtils.showToast(mActivity, "取消收藏成功");
                            isCollect = false;
                            rightIcon.setImageResource(R.mipmap.img_uncollect);
                        } else {
                            ToastUtils.showToast(mActivity, "收藏课程成功");
                            isCollect = true;
                            rightIcon.setImageResource(R.mipmap.img_collect);
                        }
                        break;
                    // 1007 and every other non-200 code get the same error handling.
                    case 1007:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }


    @Override
    protected void onRestart() {
        LogerUtil.d("TAG_SAVE", "onRestart");
        super.onRestart();
    }

    /**
     * vitamio播放器初始
     */
    private void initVOVPlayer() {
        //屏幕的宽度
        screenWidth = MyApplication.ScreenWidth;
        // playerHeight below is the 16:9 height minus 0.5, truncated to int. A 1080 px width gives
        // 607.5 - 0.5 = 607; a 720 px width gives 405 - 0.5 = 404.5, which becomes 404. So an
        // exact result ends up one pixel short.
        titlebarHeight = (int) mContext.getResources().getDimension(R.dimen.dimen_45dp);
        //按16:9的比例算出视频控件的高度
        playerHeight = (int) (screenWidth * 9 / 16 - 0.5);

        /*******************初始化播放器****************************/
        View view = View.inflate(this, R.layout.layout_train_player, null);
        mVideoView = (VideoView) view.findViewById(R.id.vov);
        // Low quality is selected before playback starts.
        mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_LOW);
        mVideoView.setKeepScreenOn(true);
        mScreenMask = view.findViewById(R.id.screen_mask);
        FrameLayout fl_mask = (FrameLayout) view.findViewById(R.id.fl_mask);
        fl_mask.setAlpha((float) 0.8);
        videoBackIv = (ImageView) view.findViewById(R.id.iv_back_video);
        mVideoLoading = (ImageView) view.findViewById(R.id.btn_loading);
        mBackPro = (ImageView) view.findViewById(R.id.iv_back_pro);
        iv_video_loading = (ImageView) view.findViewById(R.id.iv_video_loading);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.GONE);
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
        // Both clicks go to this activity's onClick, the same as the listeners set in setListener.
        tv_seek_play.setOnClickListener(this);
        iv_last_close.setOnClickListener(this);
        // The player layout goes inside the placeholder from the activity layout; handleGesture
        // runs after it is attached.
        rl_train_player.addView(view);

        handleGesture();
    }


    /**
     * Loads course info only when not downloaded, and resets the video count to 0.
     */
    @Override
    protected void initData() {

        String fullName = appContext.getUser_2().getFullName();
        userNameView.setText("(" + userName + ")" + fullName);
        Glide.with(this).load(R.drawable.video_loading).into(iv_video_loading);

        if (!is_download) {
            getInfo();
        }
        videosNum = 0;// 视频总数

    }

    /**
     * Requires mCourseDetial to be set. A price of 0 or below counts as free. A completed order
     * (FINISH_PAID or FINISH_APPROVED) or a CLASS type means signed up with nothing to pay. Any
     * other non-empty order status means not signed up and payment needed.
     */
    protected void mloadData() {

        if (mCourseDetial.getPrice() > 0) {
            isFree = false;
        } else {
            isFree = true;
        }
        String order_status = mCourseDetial.getOrder_status();
        if ("FINISH_PAID".equals(order_status) || "FINISH_APPROVED".equals(order_status)
                || "CLASS".equals(type)) {
            needPay = false;
            isSignUp = true;
        } else if (TextUtils.isEmpty(order_status)) {//没有订单信息
            String c_status = mCourseDetial.getC_status();
            if ("X".equals(c_status)) {
                isSignUp = false;
                if (isFree) {
                    needPay = false;
                } else {
                    needPay = true;
                }
            } else if ("S".equals(c_status)) {
                isSignUp = true;
                needPay = false;
            }
        } else {
            needPay = true;
            isSignUp = false;
        }

        // Shows either the last-study bar or the join button, never both. A free course shows the
        // bar once signed up; a paid course shows it once nothing is left to pay.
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
        // Copies this screen's class, room, type, id and picture onto the detail object. The
        // string concatenation turns a null c_id into the text "null".
        mCourseDetial.setClass_id(class_id);
        mCourseDetial.setRoom_id(room_id);
        mCourseDetial.setType(type);
        mCourseDetial.setC_id("" + c_id);
        mCourseDetial.setPicture(coursePic);
        rb_video_list.setChecked(true);
        // Set together with checking the video list tab, so the page index stays consistent with
        // the checked button.
        nowShowingPager = 3;
        // Keeps the pair consistent before it is passed on: a course that still needs payment is
        // never reported as signed up.
        if (needPay) {//需要支付
            isSignUp = false;
        }
        LogerUtil.d("CourseDetailActivity", "isfree=" + isFree + ",isSignUp=" + isSignUp + ",needPay" +
                "=" + needPay);
        updataCanLookStatus(isFree, needPay, isSignUp);//更新界面状态

        rl_add_notes_container.setVisibility(View.GONE);
    }


    /**
     * tv_replay, mBackPro, iv_paly_size and mVideoView come from the player layout, so this needs
     * initVOVPlayer to have run first. The activity receives every player callback: info,
     * prepared, buffering, completion, seek and error.
     */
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
        /*************************************vitamio 播放器监听***************************************/
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnSeekCompleteListener(this);
        mVideoView.setOnErrorListener(this);
    }

}
