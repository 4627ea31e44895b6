package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.controller.TrainControllerPopWindow;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.MyViewPager;
import com.blankj.utilcode.util.KeyboardUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.Formatter;
import java.util.Locale;

/**
 * Course player screen: plays a lesson video, resizes the player when the device rotates, and
 * saves study progress and time for each lesson.
 */
public class CourseDetailActivity extends BaseActivity implements MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener

        , MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener
        , MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener
        , MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    private CourseChapterFragment courseChapterFragment;
    private VideoView mVideoView;
    private TrainControllerPopWindow mController;
    private int time;
    private boolean isFullScreenPlay = false;
    private boolean isError = false;
    private int oldState = -1;
    private int pauseTime = 0;
    private int viewPagerPos = 0;
    private long newSeekIndex;
    private int playerHeight;  //记住竖屏的播放界面的高度
    private int orientation;
    public int titlebarHeight;//控制全屏或者非全屏
    private boolean isContinuePlay = false;//是否继续播放
    private String last_time_point;
    private AppBarLayout.LayoutParams mParams;

    private String title;
    @BindView(R.id.title_tv)
    TextView title_tv;
    private int registerType;
    @BindView(R.id.add_topic)
    ImageView add_topic;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    @BindView(R.id.toolbar_tpye1)
    LinearLayout toolbar_tpye1;

    private TextView mVideoPlayState;
    private View mScreenMask;
    private LinearLayout ll_send_message;
    private EditText et_discuss;
    private long start_time;
    private long study_time;
    private String lhId;
    private boolean isfirstPlay = true;
    private LinearLayout ll_content;
    private RelativeLayout rl_add_notes_container;

    //用hls直播点播，提示
    private void vovPlayLive(String videoUrl) {
        // An empty address is reported through handleError and the player is left untouched.
        if (TextUtils.isEmpty(videoUrl)) {
            handleError(0, "视频地址为空", false, true);
        }
        else if (null != mVideoView) {
            mVideoView.setVideoPath(videoUrl);
            mVideoView.requestFocus();
            mVideoPlayState.setText("正在获取直播地址");
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The controller popup is dismissed before the layout is switched, so it is never left
        // showing over the old layout.
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        // 检查宽高比
        setVideoViewRatio();

        if (mController != null) {
            mController.dismiss();
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_LANDSCAPE");
            bottom_layout.setVisibility(View.GONE);
            isFullScreenPlay = true;
            if (mController != null) {
                mController.setFullScreenPlay(true);
            }
            toolbar_tpye1.setVisibility(View.GONE);
            ll_send_message.setVisibility(View.GONE);
            rl_add_notes_container.setVisibility(View.GONE);

            // Landscape drops the title bar height to 0 and sets the player height to the screen
            // width, which makes the player fill the screen.
            titlebarHeight = 0;
            closeSortInput(new View(this));
            hideStatus();
            title_tv.setVisibility(View.INVISIBLE);
            setPlayHeight((int) MyApplication.ScreenWidth);
            add_topic.setVisibility(View.GONE);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
            mParams.setMargins(0, 0, 0, 0);
            ll_content.setLayoutParams(mParams);
            KeyboardUtils.hideSoftInput(mActivity);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogerUtil.d("onConfigurationChanged", "ORIENTATION_PORTRAIT,playerHeight=" + playerHeight);
            isFullScreenPlay = false;
            if (mController != null) {
                mController.setFullScreenPlay(false);
            }
            showStatus();
            toolbar_tpye1.setVisibility(View.VISIBLE);
            // When registerType is 2, the bottom bar stays hidden even in portrait.
            if (2 != registerType) {
                bottom_layout.setVisibility(View.VISIBLE);
            }

            titlebarHeight = (int) mContext.getResources().getDimension(R.dimen.dimen_45dp);
            // The add-topic button only belongs to pages 2 and 3 of the pager.
            if (viewPagerPos == 2 || viewPagerPos == 3) {
                add_topic.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
            // The 45dp bottom margin keeps the content above the bottom bar. Landscape sets it to
            // 0.
            mParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen_45dp));
            ll_content.setLayoutParams(mParams);

            // This restores the portrait height that was saved earlier. Landscape overwrote the
            // height with the screen width.
            setPlayHeight(playerHeight);

        }
    }
   protected void saveVideoStudyTime(CourseHoresListBean.HoursBean lastTrainVideo, String from, int lastParent, int lastChild) {
        long videoTotal = getVideoTotalTime(lastTrainVideo);   //视频总时长
        LogerUtil.d("TAG_SAVE", "视频总时长videoTotal=" + videoTotal);
        if (lastTrainVideo != null) {
            LogerUtil.d("TAG_SAVE", from + "当前播放进度Current_time=" + lastTrainVideo.getCurrent_time());
        }
        long currentPosition = 0;
        if (mVideoView != null) {
            // The player reports milliseconds, and progress is kept in seconds. If the position is
            // still 0, the lesson was closed before playing, so the stored current_time is kept
            // instead.
            currentPosition = mVideoView.getCurrentPosition() / 1000;
            LogerUtil.d("TAG_SAVE", from + "mVideoView 当前播放进度currentPosition=" + mVideoView.getCurrentPosition() + "（这是毫秒值）");
            if (currentPosition == 0 && lastTrainVideo != null) {   //没有点击播放就去关掉了，就直接取他本来的值
                currentPosition = lastTrainVideo.getCurrent_time();
                LogerUtil.d("TAG_SAVE", from + "lastTrainVideo 当前播放进度currentPosition=" + currentPosition);
            }
        }
        LogerUtil.d("TAG_SAVE", from + "当前播放进度currentPosition=" + currentPosition);

        //更新本次的课时进度
        updataStudyTime();
        String status = "";
        if (lastTrainVideo == null) {
            LogerUtil.d("TAG_SAVE", "lastTrainVideo==null");
        } else {
            status = lastTrainVideo.getUa_status();
            title = lastTrainVideo.getTitle();
        }
        LogerUtil.d("TAG_SAVE", from + " name=" + title + "，准备传送的本次学习进度 current_time=" + currentPosition + ",初始状态 ,ua_status=" + status);
        // Converts milliseconds to seconds and rounds up only when more than 800 ms are left over.
        // For example, 12850 becomes 13, while 12800 stays 12.
        if (study_time % 1000 > 800) {  //毫秒部分超过800才进一秒
            study_time = study_time  / 1000 + 1;
        } else {
            study_time = study_time  / 1000 ;
        }
        // Buffering seconds do not count as study time. The result is clamped at 0, so long
        // buffering can never give negative time.
        study_time = study_time - pauseTime;
        if (study_time < 0) {
            study_time = 0;
        }
        LogerUtil.d("TAG_SAVE", from + " name=" + title + "，准备传送的本次学习时长 study_time=" + study_time + ",缓冲的时间pauseTime=" + pauseTime);
        LogerUtil.d("TAG_PROGRESS", from + " name=" + title + "，准备传送的本次学习时长 study_time=" + study_time + ",缓冲的时间pauseTime=" + pauseTime);

        //点播的判断条件是看播放进度和视频时长所差的时间
        LogerUtil.d("TAG_SAVE", from + ",初始状态 status=" + status);
        // Buffering time is reset here, so the next save starts counting from zero.
        pauseTime = 0;   //初始化要从新开始计算了
        // A lesson with no status is treated as "I".
        if (StringUtils.isEmpty(status)) {
            status = "I";
        }
        LogerUtil.d("TAG_SAVE", from + ",初始状态 status为空 更新status=" + status);

        // Only a lesson that is not yet "C" can be promoted. A lesson already marked "C" keeps
        // that status.
        if (!("C".equals(status)) && lastTrainVideo != null) {
            LogerUtil.d("TAG_SAVE", from + ",状态没有完成的情况下 ，做差距时长在10S内处理 status=" + status);
            long ua_time = lastTrainVideo.getUa_time();  //获取到之前存下来的时长
            long local_study_time = ua_time + study_time; //本次学习时长加上之前存下来的时长，这个时长要和视频时长做对比
            LogerUtil.d("TAG_SAVE", "本次学习前的总学习时长 ua_time=" + ua_time + ",本次学习时长 study_time=" + study_time + ",本地计算的总学习时长 local_study_time=" + local_study_time + ",视频时长 videoTotal=" + videoTotal);
            LogerUtil.d("TAG_SAVE", "课时时长videoTotal=" + videoTotal + ",本次播放进度 current_time=" + currentPosition);
            long time = videoTotal - currentPosition;  //播放进度和总时长所差的距离
            LogerUtil.d("TAG_SAVE", "课时时长减去当前播放进度 差距time=" + time);
            // For videos longer than 10 s, "C" needs 1 to 10 s left to play and earlier plus
            // current study time at least equal to the length. For example, with a length of 300,
            // a position of 295 leaves 5 s, and 200 + 110 = 310 ≥ 300 gives "C".
            if (videoTotal > 10) {
                LogerUtil.d("TAG_SAVE", "课时时长时长大于10S");
                if (videoTotal != 0 && time <= 10 && time > 0) {  //如果时长接近播放进度10秒之内
                    //就判断一下学习时长是否大于课时时长
                    if (local_study_time >= videoTotal) {   //总时长>视频时长
                        status = "C";    //认为已经学完
                        LogerUtil.d("TAG_SAVE", "总学习时长大于课时时长 status=" + status);
                    } else {
                        LogerUtil.d("TAG_SAVE", "总学习时长不够， status=" + status);
                    }

                } else {  //没有接近播放进度10秒之内
                    LogerUtil.d("TAG_SAVE", "没有接近播放进度10秒之内，差距time=" + time + ",videoTotal=" + videoTotal);
                }
            } else {   //课时时长不大于10秒
                // For videos of 10 s or less, the window shrinks to 1 to 5 s left.
                LogerUtil.d("TAG_SAVE", "课时时长时小于10S");
                if (videoTotal != 0 && time <= 5 && time > 0) {  //接近播放进度5秒之内
                    if (local_study_time >= videoTotal) {
                        status = "C";    //认为已经学完
                        LogerUtil.d("TAG_SAVE", "总学习时长大于课时时长 status=" + status);
                    } else {
                        LogerUtil.d("TAG_SAVE", "总学习时长不够， status=" + status);
                    }
                } else {  //没有接近播放进度5秒之内
                    LogerUtil.d("TAG_SAVE", "没有接近播放进度5秒之内， time=" + time + ",videoTotal=" + videoTotal);
                }
            }
        }

        LogerUtil.d("TAG_SAVE", "数据更新后的 status=" + status);
        if (lastTrainVideo != null) {
            if ("C".equals(lastTrainVideo.getUa_status())) {   //原来是完成状态
                LogerUtil.d("TAG_SAVE", "原来课时是完成状态");
            } else {
                LogerUtil.d("TAG_SAVE", "原来课时不是完成状态的更新 status=" + status);
            }
        }

        if (TrainNetUtils.isNetworkConnected(CourseDetailActivity.this)) {
            //保存状态，播放进度不超过总时长
            if (videoTotal != 0 && currentPosition > videoTotal) {
                currentPosition = videoTotal;
            }
            newSeekIndex = currentPosition;
            LogerUtil.d("TAG_SAVE", "有网络的情况下保存学习记录 设置播放起始进度 为newSeekIndex=" + currentPosition);
            // start_time of 0 means no study session was started, so nothing is sent. After a
            // send, a new session start is recorded.
            if (start_time != 0) {
                saveVideoInfo(lhId, currentPosition, status, lastTrainVideo, study_time + "", lastParent, lastChild); //更新播放进度
                initSaveStudyStartTime();
            } else {
                LogerUtil.d("TAG_SAVE", "start_time=0,视频没有开始或者出错了 isError=" + isError);
            }

        } else {
            LogerUtil.d("TAG_SAVE", "没有网络的情况");
            // Without a network, this session's study time is dropped rather than kept for later.
            study_time = 0;
            start_time = 0;
        }
    }

    private void updateVideoStatus(long videoTotal, long lastTime) {


    }

    //获取视频总时长
    private long getVideoTotalTime(CourseHoresListBean.HoursBean lastTrainVideo) {
        long videoTotal;
        if (lastTrainVideo == null) {
            videoTotal = 0;
            LogerUtil.d("TAG_COM", "getVideoTotalTime lastTrainVideo=null");
        } else {
            videoTotal = lastTrainVideo.getDuration();   //视频总时长
            LogerUtil.d("TAG_COM", "getVideoTotalTime lastTrainVideo duration=" + videoTotal);
            //时长为0时用分钟和秒数计算
            if (videoTotal == 0) {
                int minute = lastTrainVideo.getMinute();
                int second = lastTrainVideo.getSecond();
                LogerUtil.d("TAG_COM", "getVideoTotalTime minute=" + minute + ",second=" + second);
                videoTotal = (minute * 60 + second);
                LogerUtil.d("TAG_COM", "getVideoTotalTime  duration=" + videoTotal);
                lastTrainVideo.setDuration(videoTotal);
            }
            LogerUtil.d("TAG_COM", "getVideoTotalTime  end duration=" + videoTotal);
        }
        return videoTotal;
    }

    //获取焦点时需要调的方法
    protected void showSortInput() {
        // The text is cleared and the field made focusable before requesting focus, so the
        // keyboard opens on an empty field.
        et_discuss.setText("");
        et_discuss.setFocusable(true);
        et_discuss.setFocusableInTouchMode(true);
        et_discuss.requestFocus();
        cn.ixsaren.learningplusnew.utils.KeyboardUtils.showKeyBoard(this);
    }

    //把秒数格式化为 时:分:秒
    private String formatTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs ;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //添加笔记
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            String notes_content = bundle.getString("notes");
            boolean isPublic = bundle.getBoolean("checked");
        } else if (resultCode == 2) {   //编辑讨论
            Bundle bundle = data.getExtras();
            String topic_content = bundle.getString("discuss");
        } else if (resultCode == 3) {
            Bundle bundle = data.getExtras();
            String evaluation = bundle.getString("evaluation");
            float rating = bundle.getFloat("rating");
        } else if (resultCode == 4) {
            Bundle bundle = data.getExtras();
            String status = bundle.getString("p_status");
            String score = bundle.getString("p_score");
            String examTime = bundle.getString("p_exam_time");
            String hourId = bundle.getString("hourId");
            String examTitle = bundle.getString("examtitle");
            String pos = bundle.getString("index");

        } else if (resultCode == 5) {
            //viewDoc进行刷新
            Bundle bundle = data.getExtras();
            String parent = bundle.getString("parent");
            String child = bundle.getString("child");
            long startDate = bundle.getLong("startDate");
            LogerUtil.d("CourseDetailActivity", "viewdoc parent=" + parent + ",child=" + child+",startDate="+startDate);
            // Result 5 hands the viewed document's chapter position and start date to the chapter
            // list so it can save the status.
            if (courseChapterFragment != null) {
                courseChapterFragment.saveDocStatus(parent, child,startDate);
            }

        } else if (resultCode == 6) {
            LogerUtil.d("CourseDetailActivity", "继续播放");
            Bundle bundle = data.getExtras();
            String point_id = bundle.getString("point_id");
            // Result 6 keeps the time point to resume from and marks that playback should
            // continue.
            last_time_point = bundle.getString("time_point");
            isContinuePlay = true;
            if (null != mVideoView) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void setNetState(int type) {
        // Network changes are ignored until the first play.
        if (isfirstPlay) {   //首次播放前不处理网络变化
        } else {
            //这是在播放视频时网络的变化
            if (oldState != type) {
                boolean flag = (boolean) SharedPrefUtils.readBooleanFromSP(this, "rule_enableMobilePlay", false); //是否开启了移动网络播放
                //如果是移动网络切换
                boolean isMobile = type == 2;
                //如果是WIFI切换
                boolean isWIFI = type == 1;
                //当前移动网络是否打开
                boolean isOpen = TrainNetUtils.isMobileOpen(this, null);
                // The toast appears only when the new type is 2, mobile data is on, and mobile
                // playback is enabled in settings.
                if (!isWIFI && isOpen && isMobile && flag) {  //wifi断开后切换到移动网络,提示正在使用移动网络
                    ToastUtils.showToast(this, "WIFI网络中断，正在切换至移动网络，请稍后");
                }
                // Remembering the type means repeated reports of the same network do not show the
                // toast again.
                oldState = type;
            }
        }

    }

    private void showVideoLoading(boolean isShow, String from) {
        LogerUtil.d("TAG_SEEK","isShow="+isShow+",from="+from);
        // INVISIBLE rather than GONE keeps the mask's space in the layout.
        mScreenMask.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }
}
