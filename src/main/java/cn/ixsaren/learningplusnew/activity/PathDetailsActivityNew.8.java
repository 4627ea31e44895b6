package cn.ixsaren.learningplusnew.activity;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.PathChapterCourseAdapter;
import cn.ixsaren.learningplusnew.adapter.PathChapterHourAdapterNew;
import cn.ixsaren.learningplusnew.adapter.PathCurriculumAdapterNew;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.bean.CourseDetial;
import cn.ixsaren.learningplusnew.bean.PagerBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.bean.WayDetailsBean;
import cn.ixsaren.learningplusnew.controller.MyControllerWindow;
import cn.ixsaren.learningplusnew.fragment.CommentsFragment;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.fragment.PathIntroFragment;
import cn.ixsaren.learningplusnew.receiver.NetReceiver;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.view.MyNewViewPager;
import cn.ixsaren.learningplusnew.view.MyViewPager;

import com.alibaba.fastjson.JSON;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 课程详情
 */

public class PathDetailsActivityNew extends BaseActivity implements MyControllerWindow.ControllerVisibleListener
        , NetReceiver.CheckNetWorkState, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, TextWatcher, RadioGroup.OnCheckedChangeListener, MyViewPager.OnPageChangeListener {

    private PathIntroFragment mCircleIntroFragment;
    private WayDetailsBean mParamObject;
    private boolean isRequired = false;
    public boolean isSignUps = false; // 是否报名
    private PathClassBean.ResBean.HourViewsBean mHoursBean;
    private String type;
    private String pathId;
    private int videoStudyTime = -1;
    private Timer timer;
    private CommentsFragment mineFragment3;
    private VideoView mVideoView;
    private int mVideoLayout = 0;
    private List<PagerBean> pagers = new ArrayList<>();
    @BindView(R.id.view_pager_)
    MyNewViewPager mViewPager;

    @BindView(R.id.magic_indicator1)
    MagicIndicator magicIndicator;
    private int viewPagerPos = 0;
    @BindView(R.id.add_topic)
    ImageView add_topic;
    private CourseDetial mCourseDetial;

    @BindView(R.id.cancel_bm)
    TextView cancel_bm;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottom_layout;
    private int c_id;
    private String pg_on;
    private String fl_on;
    private TextView tv_last_study;
    private TextView tv_begin_study;
    private PathCurriculumFragment mPathCurriculumFragment;
    private PathClassBean.ResBean.HourViewsBean lastHoursBean;
    private boolean isToWebView = false;
    private boolean isCollect;
    @BindView(R.id.right_icon)
    ImageView rightIcon;

    /**
     * Maps a MediaPlayer error code to its constant name for logging. Codes not listed return
     * null, and extra is not used.
     */
    private String getErrorMsg(int what, int extra) {
        switch (what) {
            case -1010:
                return "MEDIA_ERROR_UNSUPPORTED";
            case -1007:
                return "MEDIA_ERROR_MALFORMED";
            case -110:
                return "MEDIA_ERROR_TIMED_OUT";
            case -5:
                return "MEDIA_ERROR_IO";
            case 1:
                return "MEDIA_ERROR_UNKNOWN";
            case 200:
                return "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
            default:
                return null;
        }
    }

    /**
     * Turns a MediaPlayer info code into readable text. Only 901 uses extra, as a speed: extra=256
     * gives "速度（256KB/s）". Unlisted codes fall back to "其它 what=" plus the code, so the result is
     * never null.
     */
    private String getWhatStatus(int what, int extra) {
        String msg = "";
        switch (what) {
            case 1001:
                msg = "MEDIA_INFO_UNKNOW_TYPE";
                break;
            case 1002:
                msg = "MEDIA_INFO_GET_CODEC_INFO_ERROR";
                break;
            case 701:
                msg = "暂停播放等待缓冲更多数据";
                break;
            case 702:
                msg = "在缓冲完后继续播放";
                break;
            case 700:
                msg = " 视频过于复杂，无法解码：不能快速解码帧";
                break;
            case 901:
                msg = "速度（" + extra + "KB/s）";
                break;
            case 801:
                msg = "媒体不支持Seek，例如直播流";
                break;
            default:
                msg = "其它 what=" + what;
                break;
        }
        return msg;
    }

    /**
     * 开始记录播放时
     */
    public void startTimer() {
        videoStudyTime = 0;
        timer = new Timer();
        TimerTask tt = new TimerTask() {

            @Override
            public void run() {
                videoStudyTime++;
                LogerUtil.d("TrainCourseDetailActivity", "videoStudyTime="
                        + videoStudyTime);
            }

        };
        timer.schedule(tt, 1000);// 开始计时
    }

    /**
     * 暂停记录播放时
     */
    public void stopTimer() {

        if (timer != null) {
            timer.purge();
        }
    }

    /**
     * mCourseDetial, tv_last_study and tv_begin_study must all be set before this is called. A
     * null last video means the course has not been started yet.
     */
    private void setLastVideoInfo() {
        TrainVideo lastVideo = mCourseDetial.getLastVideo();
        if (lastVideo == null) {
            tv_last_study.setText("您还没有学习该课程");
            tv_begin_study.setText("开始学习");
        } else {
            tv_last_study.setText("上次学到：" + lastVideo.getTitle());
            tv_begin_study.setText("进入学习");
        }
    }

    @TargetApi(16)
    public void setRlBackgroud() {
    }

    /**
     * Each call moves the layout mode through 1, 2, 3 and then back to 1, and swaps the button
     * image to match. The mode is handed to the VideoView with a 1.78 aspect ratio, which is
     * roughly 16:9.
     */
    public void changeLayout(View view) {
        mVideoLayout++;
        if (mVideoLayout == 4) {
            mVideoLayout = 1;
        }
        switch (mVideoLayout) {
            case 0:
                mVideoLayout = 0;
                view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_100);
                break;
            case 1:
                mVideoLayout = 1;
                view.setBackgroundResource(R.drawable.mediacontroller_screen_fit);
                break;
            case 2:
                mVideoLayout = 2;
                view.setBackgroundResource(R.drawable.mediacontroller_screen_size);
                break;
            case 3:
                mVideoLayout = 3;
                view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);
                break;
        }
        mVideoView.setVideoLayout(mVideoLayout, 1.78F);
    }

    public void updataCanLookStatus(boolean isFree, boolean needPay,
                                    boolean isSignUp) {

    }

    /**
     * 获取标签Id
     */
    private String getType_id(String course_type) {
        String type_id;
        if ("CLASS".equals(course_type)) {
            String c_id = mCourseDetial.getC_id();
            type_id = "CLASS" + "_" + c_id;
        } else {
            int object_id = mCourseDetial.getId();
            type_id = "TRAIN" + "_" + object_id;
        }
        return type_id;
    }


    /**
     * 初始化Tab（FragmentViewPager）
     */
    private void initTabDate() {
        // Clearing first lets a repeated call rebuild the tabs without duplicating them. The add
        // order fixes the tab indices: 0 is the intro, 1 the curriculum and 2 the comments.
        // onPageSelected and setCurrentItem(1) depend on these positions.
        pagers.clear();
        PagerBean pagerBean = new PagerBean();
        mCircleIntroFragment = new PathIntroFragment();
        Bundle bundle4 = new Bundle();
        // All three fragments receive the same pathId under "groupId".
        bundle4.putString("groupId", pathId);
        mCircleIntroFragment.setArguments(bundle4);
        pagerBean.setFragment(mCircleIntroFragment);
        pagerBean.setTitleStr("介绍");
        pagers.add(pagerBean);

        PagerBean pagerBean1 = new PagerBean();
        mPathCurriculumFragment = new PathCurriculumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", pathId);
        mPathCurriculumFragment.setArguments(bundle);
        // Keeps the latest pg_on and fl_on values the curriculum fragment reports, so the activity
        // holds them after the fragment changes them.
        mPathCurriculumFragment.setOnUpateVideoCanSeekListener(new PathCurriculumFragment.OnUpateVideoCanSeekListener() {
            @Override
            public void onVideoCanSeek(String mPg_on) {
                pg_on = mPg_on;
                LogerUtil.d("TrainCourseDetailActivity", "onVideoCanSeek pg_on=" + pg_on);
            }

            @Override
            public void onVideoFlOn(String mFl_on) {
                fl_on = mFl_on;
            }
        });
        pagerBean1.setFragment(mPathCurriculumFragment);
        pagerBean1.setTitleStr("课表");
        pagers.add(pagerBean1);


        PagerBean pagerBean2 = new PagerBean();
        mineFragment3 = new CommentsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("groupId", pathId);
        mineFragment3.setArguments(bundle2);
        pagerBean2.setFragment(mineFragment3);
        pagerBean2.setTitleStr("评价");
        pagers.add(pagerBean2);

    }

    private void initSelectViewPager() {
        initTabDate();
        // Setting the limit to the page count keeps all three pages alive at once. That way the
        // fragments held in fields stay attached while getInfo and startVideo call into them.
        mViewPager.setOffscreenPageLimit(pagers.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                // Returns the fragments built in initTabDate rather than creating new ones, so the
                // field references and the fragments shown are the same objects.
                return pagers.get(arg0).getFragment();
            }
        });

        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while there are no pages, so the navigator builds no titles.
                return pagers == null ? 0 : pagers.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagers.get(index).getTitleStr());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_3b3b3b));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping a title jumps to that title's
                        // own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.theme_color));
                return linePagerIndicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator line and title colours follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerPos = position;
                // The add-topic button is only shown on the comments tab, which is index 2.
                if (position == 2) {
                    add_topic.setVisibility(View.VISIBLE);
                } else {
                    add_topic.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The screen opens on the curriculum tab. Moving away from index 0 also fires
        // onPageSelected, which hides the add-topic button.
        mViewPager.setCurrentItem(1);

    }

    /**
     * 同步课程基本信息
     */
    private void getInfo() {
        // Fetches the path details, sending the user name, a device code, and pathId as classId to
        // "/way/info".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", pathId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/info";
        vo.context = this;
        vo.requsetWay = 0;
        setPostRequest(vo, new NetListener() {

            @Override
            public boolean processData(String paramString) {
                WayDetailsBean paramObject = JSON.parseObject(paramString, WayDetailsBean.class);
                // Only result code 200 is treated as success. Any other code shows the server
                // message and leaves the earlier fields and views unchanged.
                if (paramObject.getResultCode() == 200) {
                    mParamObject = paramObject;
                    mCircleIntroFragment.setData(paramObject);
                    int is_fav = paramObject.getIs_fav();
                    // An is_fav of 1 marks the path as collected. Every other value counts as not
                    // collected.
                    if (is_fav == 1) {
                        isCollect = true;
                        rightIcon.setImageResource(R.mipmap.img_collect);
                    } else {
                        isCollect = false;
                        rightIcon.setImageResource(R.mipmap.img_uncollect);
                    }
                    switch (paramObject.getStatus()) {
                        // Only status "S" shows the bottom bar with the cancel option and marks
                        // the user as signed up. Every other status hides the bar.
                        case "S":  // 成功报名
                            cancel_bm.setVisibility(View.VISIBLE);
                            bottom_layout.setVisibility(View.VISIBLE);
                            isSignUps = true;
                            break;
                        default:
                            bottom_layout.setVisibility(View.GONE);
                            isSignUps = false;
                            break;
                    }
                    // This check must run after the status switch. Register type "2" marks the
                    // path as required and hides the bottom bar even for a signed-up user,
                    // overriding what the switch set.
                    if ("2".equals(paramObject.getRegister_type())) {
                        isRequired = true;
                        bottom_layout.setVisibility(View.GONE);
                    }
                } else {
                    showResultErrorMessage(paramObject.getResultCode(), paramObject.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {

            }
        }, true, "");
    }

    /**
     * Starts one lesson hour. Type "V" plays in this screen, and every other type opens in
     * TrainWebBrowserActivity. jdIndex, courseIndex and hourIndex locate the hour's row in the
     * nested curriculum adapters: the chapter adapter by jdIndex, then its course adapter by
     * courseIndex, then the list position hourIndex.
     */
    public void startVideo(PathClassBean.ResBean.HourViewsBean hoursBean, int jdIndex, int courseIndex, int hourIndex, boolean isBeginStudy) {
        mHoursBean = null;
        mHoursBean = hoursBean;
        String ua_status = hoursBean.getUa_status();
        LogerUtil.d("TAG_SAVE", "开始学习前 jd=" + jdIndex + ",course=" + courseIndex + ",hour=" + hourIndex);
        LogerUtil.d("TAG_SAVE", "开始学习前 ua_status=" + ua_status + ",name=" + hoursBean.getTitle() + ",isBeginStudy=" + isBeginStudy);
        if ("V".equals(hoursBean.getC_type())) { // 视频状态，其他状态，进入视频后由视频来完成学习状态
            // Completed ("C") or in-progress ("P") hours keep their status, so starting one again
            // never lowers it.
            if ("C".equals(ua_status) || "P".equals(ua_status)) {
                // 已完成或已开始，不改变状态
            } else {
                PathCurriculumAdapterNew pathCurriculumAdapterNew = mPathCurriculumFragment.getmPathCurriculumAdapterNew();
                // An empty status becomes "I". Any other status that is not C or P is written back
                // as it is.
                if (StringUtils.isEmpty(ua_status)) {
                    ua_status = "I";
                }
                hoursBean.setUa_status(ua_status);
                if (pathCurriculumAdapterNew != null) {
                    // Each level of the adapter chain may not have been built yet. A missing level
                    // is only logged, and the video still starts below.
                    SparseArray<ListBaseAdapter> childAdapters = pathCurriculumAdapterNew.getChildAdapters();
                    if (childAdapters == null) {
                        LogerUtil.d("TAG_SAVE", "开始学习前 childAdapters=null");
                    } else {
                        PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(jdIndex);
                        if (mPathChapterCourseAdapter == null) {
                            LogerUtil.d("TAG_SAVE", "开始学习前 mPathChapterCourseAdapter=null");
                        } else {
                            SparseArray<ListBaseAdapter> courseChildAdapters = mPathChapterCourseAdapter.getChildAdapters();
                            if (courseChildAdapters == null) {
                                LogerUtil.d("TAG_SAVE", "开始学习前 courseChildAdapters=null");
                            } else {
                                PathChapterHourAdapterNew mPathChapterHourAdapterNew =
                                        (PathChapterHourAdapterNew) courseChildAdapters.get(courseIndex);
                                if (mPathChapterHourAdapterNew == null) {
                                    LogerUtil.d("TAG_SAVE", "开始学习前 mPathChapterHourAdapterNew=null");
                                } else {
                                    List<PathClassBean.ResBean.HourViewsBean> dataList = mPathChapterHourAdapterNew.getDataList();
                                    if (dataList == null || dataList.size() <= 0) {
                                        LogerUtil.d("TAG_SAVE", "开始学习前 保存ua_status=" + ua_status + ",jdIndex=" + jdIndex + ",courseIndex=" + courseIndex + ",hourIndex=" + hourIndex + ",课时数据未填充");
                                    } else {
                                        // The status is also set on the adapter's own list item,
                                        // which may be a different object from hoursBean.
                                        PathClassBean.ResBean.HourViewsBean hourViewsBean = dataList.get(hourIndex);
                                        if (hourViewsBean != null) {
                                            hourViewsBean.setUa_status(ua_status);
                                            LogerUtil.d("TAG_SAVE", "开始学习前 保存ua_status=" + ua_status + ",name=" + hourViewsBean.getTitle() + ",jdIndex=" + jdIndex + ",courseIndex=" + courseIndex + ",hourIndex=" + hourIndex);

                                        }
                                    }
                                    // The row is refreshed even when the list is empty, so the
                                    // hour adapter still redraws.
                                    mPathChapterHourAdapterNew.notifyItemChanged(hourIndex);
                                }
                            }
                        }
                    }
                } else {
                    LogerUtil.d("TAG_SAVE", "开始学习前 pathCurriculumAdapterNew=null");
                }
            }

            // Records whether study of this hour left the screen for the web page.
            isToWebView = false;
            mVideoPlay.setVideoInfo(hoursBean, jdIndex, courseIndex, hourIndex, isBeginStudy);
        } else {
            isToWebView = true;
            String type = "";
            // Types D, O, A and F open as "doc", E as "exam" and P as "scroom". Any other type
            // passes an empty type.
            if ("D".equals(hoursBean.getC_type()) || "O".equals(hoursBean.getC_type()) || "A".equals(hoursBean.getC_type()) || "F".equals(hoursBean.getC_type())) {
                type = "doc";
            } else if ("E".equals(hoursBean.getC_type())) {
                type = "exam";
            } else if ("P".equals(hoursBean.getC_type())) {
                type = "scroom";
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", hoursBean.getStarting_url());
            bundle.putString("title", hoursBean.getTitle());
            // The indices are passed as strings, so the receiving page must read them back with
            // getString.
            bundle.putString("jdIndex", jdIndex + "");
            bundle.putString("courseIndex", courseIndex + "");
            bundle.putString("hourIndex", hourIndex + "");
            bundle.putString("cwId", hoursBean.getCw_id() + "");
            bundle.putString("cId", hoursBean.getC_id() + "");
            bundle.putString("lhId", hoursBean.getId() + "");
            bundle.putString("type", type);
            bundle.putString("from", "PathDetailsActivityNew");
            // The launch time goes along so the web page can tell how long the hour stayed open.
            bundle.putLong("startDate", System.currentTimeMillis());

            Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
            intent.putExtra("bundle", bundle);
            intoActivity(TrainWebBrowserActivity.class, bundle);
        }
        // Both branches record the hour as the last one started.
        lastHoursBean = hoursBean;
    }

}
