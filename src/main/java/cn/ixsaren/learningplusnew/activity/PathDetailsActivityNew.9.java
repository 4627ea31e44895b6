package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.PathChapterCourseAdapter;
import cn.ixsaren.learningplusnew.adapter.PathChapterHourAdapterNew;
import cn.ixsaren.learningplusnew.adapter.PathCurriculumAdapterNew;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.WayLastBean;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.OfflineStudyStatusDao;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.MessageBean;
import cn.ixsaren.learningplusnew.view.MyCollapsingToolbarLayout;
import cn.ixsaren.learningplusnew.view.MyNewViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.alibaba.fastjson.JSON;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen shows a learning path's details with a video player. It moves a user name overlay
 * around the player and reports study time and playback position for both online and offline
 * video.
 */
public class PathDetailsActivityNew extends BaseActivity implements
        MyControllerWindow.ControllerVisibleListener, NetReceiver.CheckNetWorkState,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        TextWatcher, RadioGroup.OnCheckedChangeListener ,MyViewPager.OnPageChangeListener {

    private String pathId;

    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.cancel_bm)
    TextView cancel_bm;
    private String userId;
    private String typeId;
    private String class_id;


    //动画相关
    private float screenWidth;//屏幕宽度
    private int fromX;//动画开始的x坐标
    private int toX;//动画结束的x坐标
    private int fromY;//动画开始的y坐标
    private int toY;//动画结束的y坐标
    private int playerHeight;//播放器布局高度
    @BindView(R.id.tv_user_name_id)
    TextView userNameView;//用户名文本布局
    private boolean canShow;//是否显示用户名
    private int time;
    private int len;

    private CourseHourStatusDao courseHourStatusDao;
    private OfflineStudyStatusDao offlineStudyStatusDao;


    private VideoView mVideoView;
    private boolean isFullScreenPlay = false;
    private String down_hourId;
    private long d_time;
    private long d_lastTime;
    private TrainVideo downPlayVideo;
    private boolean is_download = false;


    private PathClassBean.ResBean.HourViewsBean lastTrainVideo;
    private boolean isCollect;
    private long current_time;
    public boolean isSignUps = false;
    @BindView(R.id.ctlayout)
    MyCollapsingToolbarLayout ctlayout;
    @BindView(R.id.view_pager_)
    MyNewViewPager mViewPager;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    private boolean isPlayCompleted = false;
    private boolean isShow;
    private int lastJdIndex;
    private int lastCourseIndex;
    private int lastHourIndex;
    private PathCurriculumFragment mPathCurriculumFragment;
    private int save_count = 0;
    private long study_time;
    private long start_time;
    private long downPlay_beginTime;
    private boolean isHomePasue = false;
    private boolean isToWebView = false;


    private AppBarLayout.LayoutParams mParams;
    private String timeStr = TimeUtils.timeStampToS(System.currentTimeMillis());

    /**
     * @description 向服务器提交视频学习记录
     */
    private void saveVideoInfo(final String lhId, final long lastTime, final String status, final PathClassBean.ResBean.HourViewsBean mHoursBean, String studyTime,
                               final int lastJdIndex, final int lastCourseIndex, final int lastHourIndex) {
        LogerUtil.d("TAG_SAVE", "cwId=" + mHoursBean.getCw_id() + ",ctId=" + mHoursBean.getC_id());
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", mHoursBean.getC_id() + "");
        params.put("lastTime", lastTime + "");
        params.put("lhId", lhId);
        params.put("status", status);
        params.put("cId", mHoursBean.getC_id() + "");
        params.put("cwId", mHoursBean.getCw_id() + "");
        // timeStr is fixed once, when the activity is created. Every save made from this screen
        // sends that same start date.
        params.put("startDate", timeStr);
        params.put("classId", class_id);
        params.put("time", studyTime);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/2/1/hour/video/save";
        vo.context = this;
        vo.requsetWay = 1;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                JSONObject mJSONObject;
                try {
                    mJSONObject = new JSONObject(data);
                    final int resultCode = mJSONObject.optInt("resultCode");
                    String message = mJSONObject.optString("message");
                    String study_status = mJSONObject.optString("study_status");
                    if (resultCode == 200) {

                        if (mHoursBean == null) {
                            return true;
                        }
                        if (!StringUtils.isEmpty(study_status)) {

                            // A local status is written only when the server returns a non-empty
                            // study_status.
                            courseHourStatusDao.upDataCourseHourStatus(mHoursBean.getId() + "", typeId, mHoursBean.getObject_id(), Long.valueOf(lastTime), study_status, userId, mHoursBean.getCw_id());


                            uploadLocalLastTime(mHoursBean, study_status, lastJdIndex, lastCourseIndex, lastHourIndex, getVideoTotalTime(mHoursBean), lastTime);

                        }

                        // The accumulated study time is cleared only after the server accepts the
                        // save. On a non-200 code or unparsable JSON it keeps growing and is sent
                        // again with the next save.
                        study_time = 0;

                    } else {
                        netError(resultCode, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onError() {
            }
        }, true, "");

    }

    private void updataLocalLastTime(long lastTime, String ua_status) {
        if (mPathCurriculumFragment == null) {
            return;
        }
        if (mVideoView != null) {
            // getDuration() is in milliseconds, and current_time is compared in whole seconds. A
            // zero duration never triggers the reset.
            int duration = (int) (mVideoView.getDuration() / 1000);
            // When the recorded position has reached the very end of the video, it is reset to 0.
            if (current_time == duration && duration != 0) {
                current_time = 0;
            }
        }
        PathCurriculumAdapterNew pathCurriculumAdapterNew = mPathCurriculumFragment.getmPathCurriculumAdapterNew();
        if (pathCurriculumAdapterNew == null) {
            return;
        }
        SparseArray<ListBaseAdapter> childAdapters = pathCurriculumAdapterNew.getChildAdapters();
        if (childAdapters == null) {
            return;
        }
        // Three nested levels are walked in order: stage by lastJdIndex, course by
        // lastCourseIndex, hour by lastHourIndex. If any level is not built yet, the method
        // returns silently and nothing is updated.
        PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(lastJdIndex);
        if (mPathChapterCourseAdapter == null) {
            return;
        }
        //获取二级联动的子adapter
        SparseArray<ListBaseAdapter> courseChildAdapters = mPathChapterCourseAdapter.getChildAdapters();

        if (courseChildAdapters == null) {
            return;
        }
        //获取二级联动的子adapter的子adapter,获取学习进度
        PathChapterHourAdapterNew mPathChapterHourAdapterNew = (PathChapterHourAdapterNew) courseChildAdapters.get(lastCourseIndex);
        if (mPathChapterHourAdapterNew == null) {
            return;
        }
        // lastHourIndex must fall inside the hour list of the adapter found above. Only the bean's
        // last time is changed, and only that row is redrawn.
        PathClassBean.ResBean.HourViewsBean hourViewsBean = (PathClassBean.ResBean.HourViewsBean) mPathChapterHourAdapterNew.getDataList().get(lastHourIndex);

        hourViewsBean.setLast_time(lastTime);

        mPathChapterHourAdapterNew.notifyItemChanged(lastHourIndex);
    }


    private void getSignInInfo() {
        HashMap<String, String> params = new HashMap<>();
        //传递参数
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/sign";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                // Code 1007 and every other non-200 code are handled the same way, through
                // netError.
                switch (bean.getResultCode()) {
                    case 200:

                        ToastUtils.showToast(mActivity, "签到成功");

                        break;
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


    private void getQuitInfo() {
        HashMap<String, String> params = new HashMap<>();
        //传递参数
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/quit";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:

                        ToastUtils.showToast(mActivity, "退出学习成功");
                        bottom_layout.setVisibility(View.GONE);
                        // Quitting clears the sign-up state only when the server returns 200.
                        isSignUps = false;
                        break;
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


    private void getRegisterInfo() {
        HashMap<String, String> params = new HashMap<>();
        //传递参数
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/register";
        vo.context = mActivity;
        vo.requsetWay = 0;

        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String data) {
                MessageBean bean = JSON.parseObject(data, MessageBean.class);
                switch (bean.getResultCode()) {
                    case 200:

                        ToastUtils.showToast(mActivity, "报名成功");
                        // After signing up, the latest progress is fetched and the sign-up
                        // controls are shown. isSignUps is set to true only on success.
                        getLast();
                        cancel_bm.setVisibility(View.VISIBLE);
                        bottom_layout.setVisibility(View.VISIBLE);
                        isSignUps = true;
                        break;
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



    /**
     * 设置顶部折叠布局是否可随滑动折叠
     *
     * @param b
     */
    public void isSliding(boolean b) {
        if (b) {
            // Scroll, exit-until-collapsed and snap let the header collapse with the content and
            // settle fully open or fully closed.
            mParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            // The flags take effect only after the layout params are set again.
            ctlayout.setLayoutParams(mParams);
        } else {
            // The header is expanded before scrolling is turned off, so it stays pinned open
            // rather than stuck half collapsed.
            appbar.setExpanded(true);
            // Flags of 0 stop the header from scrolling at all.
            mParams.setScrollFlags(0);
            ctlayout.setLayoutParams(mParams);
        }
    }


    @Override
    protected void onUserLeaveHint() {
        // When playback has completed, no save is made on leaving. When leaving for the embedded
        // web page, none is made either.
        if (isPlayCompleted) {

            LogerUtil.d("TAG_SAVE", "onUserLeaveHint，不在Home键被触发里面保存");
            return;
        }
        if (isToWebView) {
            LogerUtil.d("TAG_SAVE", "onUserLeaveHint 跳转嵌页面了");
            return;
        }
        LogerUtil.d("TAG_SAVE", "Home键被触发");
        // This flag records that the pause came from leaving the app, not from ordinary playback
        // control.
        isHomePasue = true;
        if (mHandler != null) {
            LogerUtil.d("TAG_SAVE", "Home键被触发 取消2分钟自动保存");
            mHandler.sendEmptyMessage(105);
        }
        saveVideoStudyTime(lastTrainVideo, "Home键被触发", lastJdIndex, lastCourseIndex, lastHourIndex);

        //如果播放的是离线视频，在这里保存离线视频的已学习时长。
        if (is_download) {
            // When is_download is set, downPlayVideo and down_hourId must describe the offline
            // video that is playing. The study time is folded in before the player is stopped.
            downPlayVideo.setD_time(initDownPlayStudyTime());

            //保存播放的时间点(视频暂停的时间点）
            if (mVideoView != null) {
                // The position is read in milliseconds and stored in seconds. It must be read
                // before stopPlayback(), which ends playback.
                d_lastTime = mVideoView.getCurrentPosition() / 1000;

                downPlayVideo.setLast_time(d_lastTime);
                LogerUtil.d("TAG_SAVE", "Home键被触发 is_download d_lastTime=" + d_lastTime);
                mVideoView.stopPlayback();
                courseHourStatusDao.upDataCourseHourStatus(down_hourId, d_lastTime, userId);
            }
            // The offline record is saved even when there is no video view. In that case it
            // carries the updated study time but the previous last time.
            offlineStudyStatusDao.initOfflineStudyStatus(downPlayVideo, userId);
        }
        super.onUserLeaveHint();
    }

    private void goCollectPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("ctId", pathId);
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
                        // The same request both collects and uncollects. isCollect and the icon
                        // flip only on a 200 result, so they stay in step with the server.
                        if (isCollect) {
                            ToastUtils.showToast(mActivity, "取消收藏成功");
                            isCollect = false;
                            rightIcon.setImageResource(R.mipmap.img_uncollect);

                        } else {
                            ToastUtils.showToast(mActivity, "收藏项目成功");
                            isCollect = true;
                            rightIcon.setImageResource(R.mipmap.img_collect);

                        }
                        break;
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

    private long initDownPlayStudyTime() {
        TrainVideo videoByHourId = offlineStudyStatusDao.getVideoByHourId(down_hourId, userId);
        if (downPlay_beginTime != -1) {
            // downPlay_beginTime of -1 means no offline playback segment is running, so nothing is
            // added. Otherwise the milliseconds of uptime since the segment began are added to
            // d_time.
            d_time = d_time + (SystemClock.uptimeMillis() - downPlay_beginTime);
        }
        // The stored offline total is in seconds and d_time is in milliseconds, so leftover
        // milliseconds are dropped. For example, 120 s stored plus 45,300 ms gives 165 s. d_time
        // is then cleared so the same span is never counted twice.
        long d_time_total = ((videoByHourId != null ? videoByHourId.getD_time() : 0) + d_time / 1000);
        d_time = 0;
        return d_time_total;
    }



    private void updataStudyTime() {
        LogerUtil.d("TAG_PROGRESS", "已学习时长 updataStudyTime study_time=" + study_time);

        // A start_time of 0 or less means no timing segment is open, and study_time is left as it
        // is.
        if (start_time > 0) {
            final long end_time = SystemClock.uptimeMillis();
            // The elapsed uptime in milliseconds is added. Uptime does not change when the wall
            // clock is changed.
            study_time += end_time - start_time;
            LogerUtil.d("TAG_PROGRESS", "本次总学习时长  study_time=" + study_time + ",开始记录点 start_time=" + start_time + ",保存记录点 end_time=" + end_time);
        }
        LogerUtil.d("TAG_SAVE", "updataStudyTime study_time=" + study_time);
    }


    private void jumpToExamDetail(final WayLastBean.WayLast mWayLast) {
        Bundle bundle = new Bundle();
        // The exam's starting URL is opened in the in-app browser, with type "exam".
        String url = mWayLast.getStarting_url();

        bundle.putString("url", url);
        bundle.putString("title", mWayLast.getTitle());
        bundle.putString("type", "exam");
        Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
        intent.putExtra("bundle", bundle);
        ((BaseActivity) (mActivity)).intoActivity(TrainWebBrowserActivity.class, bundle);

    }


    private TranslateAnimation createTranslateAnimation(final int viewWidth, final int viewHeight) {
        // isShow marks that the moving user name animation is active.
        isShow = true;
        // In full screen the axes are swapped, so x ranges over ScreenHeight and y over
        // ScreenWidth. The target keeps the whole view on screen: toX falls in [0, width -
        // viewWidth).
        if (isFullScreenPlay) {
            //横屏
            toX = (int) (Math.random() * (MyApplication.ScreenHeight - viewWidth));
            toY = (int) (Math.random() * (MyApplication.ScreenWidth - viewHeight));
        } else {
            //竖屏
            toX = (int) (Math.random() * (screenWidth - viewWidth));
            // In portrait, y is limited to the player's height, so the name stays over the video.
            toY = (int) (Math.random() * (playerHeight - viewHeight));
        }
        //移动距离决定动画时长
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // The duration is 10 ms per pixel of straight-line travel. For example, dx 300 and dy 400
        // give len 500 and a duration of 5000 ms.
        len = (int) Math.sqrt(dx * dx + dy * dy);
        time = len * 10;
        LogerUtil.d("TranslateAnimation", "viewWidth=" + viewWidth + ",viewHeight=" + viewHeight);
        LogerUtil.d("TranslateAnimation", "toX=" + toX + ",fromX=" + fromX);
        LogerUtil.d("TranslateAnimation", "toY=" + toY + ",fromY=" + fromY);
        LogerUtil.d("TranslateAnimation", "dx=" + dx + ",dy=" + dy + ",len=" + len + ",time=" + time);


        TranslateAnimation mTranslateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        mTranslateAnimation.setDuration(time);
        // The view is kept at the end point. The next animation then starts from there, because
        // fromX and fromY take the old targets.
        mTranslateAnimation.setFillAfter(true);
        //放到最上层 从而防止被遮挡
        mTranslateAnimation.setZAdjustment(Animation.ZORDER_TOP);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationStart");
                // If showing was switched off before this hop began, the hop is cancelled and the
                // name hidden.
                if (!canShow) {
                    animation.cancel();
                    userNameView.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogerUtil.d("TranslateAnimation", "onAnimationEnd");
                // The end point must become the next start point before the next hop is built.
                // Otherwise the view would jump back.
                fromX = toX;
                fromY = toY;
                if (canShow) {
                    animation.cancel();
                    // Each finished hop schedules a fresh random hop. The loop runs only while
                    // canShow stays true.
                    TranslateAnimation mAnimation = createTranslateAnimation(viewWidth, viewHeight);
                    userNameView.startAnimation(mAnimation);
                } else {
                    // isShow returns to false only here, when the loop stops. It is set to true
                    // whenever a hop is created.
                    isShow = false;
                    userNameView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return mTranslateAnimation;
    }

    public void saveStudyTimeReset() {
        try {
            if (mHandler != null) {
                // Resetting the counter and dropping pending message 104 restarts the periodic
                // save cycle from zero.
                save_count = 0;
                LogerUtil.d("TrainCourseDetailActivity", "saveStudyTimeReset");
                mHandler.removeMessages(104);
            }
        } catch (Exception e) {
        }
    }


    public interface IsSend {
        void editDiscussEnd(String s);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

}
