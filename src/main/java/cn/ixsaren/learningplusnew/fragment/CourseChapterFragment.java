/*
 * Shows a course's lessons as a two-level list and starts their playback through the host
 * CourseDetailActivity. getListInfo loads the flat list from /course/hour/list, and initHours
 * nests each chapter's entries under it. The regrouped list becomes both hoursBeans and the
 * adapter data, so parent and child indexes mean the same thing everywhere. Taps, toBegin_study
 * and the list's own autoplay go through toPlayHour, which may ask /course/check first; playHour
 * and nextPlay fetch a missing video address through getCourseUrlInfo and then call startVideo.
 * toPlayNext walks forward from the last (parent, child) pair to find the next video.
 * saveDocStatus reports how long a document was viewed, and DownloadManagerListener writes
 * download progress to the DAO and refreshes the visible row. initView must run before initData,
 * because initData uses the adapter that initView creates.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.Listener.OnChildItemClickListener;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.adapter.CourseChapterAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseChapterHourAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerListFragment;
import cn.ixsaren.learningplusnew.bean.CheckStudyBean;
import cn.ixsaren.learningplusnew.bean.CommentsBean;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.CourseInfoBean;
import cn.ixsaren.learningplusnew.bean.CourseUrlBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.SaveDocBean;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ConstantUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课时列表
 */
public class CourseChapterFragment extends BaseRecyclerListFragment {
    /**
     * 自动播放下一个课时的日志标签
     */
    public static final String TAG_PLAYNEXT = "tag_playnext";
    public static final String TAG = "CourseChapterFragment";
    private CourseChapterAdapter mCourseChapterAdapter;

    /**
     * Set only in onAttach, and only when the host is a CourseDetailActivity. initData, the click
     * listeners and every playback path dereference it, so any other host fails with a
     * NullPointerException.
     */
    private CourseDetailActivity mCourseDetailActivity;
    private String groupId; // 课时组id
    private String cId; // 课程id
    private String gradeType = "0";
    /**
     * Set to true as soon as any /course/hour/list response reaches processData, even one with an
     * error code. Until then toBegin_study refuses to start and shows a wait message.
     */
    private boolean isDataReady = false;
    private VideoView mVideoView; // 详情界面的大屏
    private String fl_on;
    private boolean isCanPlay;

    private int pageNum = 1;
    public String typeId; // =TRAIN_+cId
    public String userId; // 用户id

    private String condition;
    private String pg_on;
    private List<CommentsBean.ListBean> datas;
    private DividerDecoration divider;

    private int totPage;
    private String commentId = null;
    private int start;
    private int end;
    private int total;

    private RelativeLayout price_rb;
    /**
     * Filled by setAvailableMomery from StorageUtils and handed to both the DownLoadManager
     * singleton and the adapter, so both use the same save location.
     */
    private String defaultDir;
    public CacheCourseDao courseDao;

    private CourseHourStatusDao courseHourStatusDao;
   /**
    * When true, playHour lets the same video be started again even though its indexes match the
    * last ones played; playHour resets it to false once it passes.
    */
   private boolean isVideoCancle;
    /**
     * Starts at -3 so the first tap can never match: parent indexes are 0 or more and child
     * indexes are 0 or more or -1 for a top-level entry.
     */
    private int lastParentIndex = -3;
    private int lastChildIndex = -3;

    /**
     * Stores the flags for the click listeners, which test start first and then end. The values
     * are passed on only if the adapter already exists.
     */
    public void setCourseIsStartOrEnd(int start, int end) {
        this.start = start; // -1不能学
        this.end = end; // -1不能学
        if (mCourseChapterAdapter != null) {
            mCourseChapterAdapter.setCourseIsStartOrEnd(start, end);
        }
    }

    public void setVideoView(VideoView mVideoView) {
        this.mVideoView = mVideoView;
    }

    public CourseChapterAdapter getCourseChapterAdapter() {
        return mCourseChapterAdapter;
    }

    /**
     * Stored for toPlayHour, where "O" routes playback through checkCanStudy first. The value is
     * also passed to an adapter that already exists.
     */
    public void setCondition(String condition) {
        this.condition = condition;
        if (mCourseChapterAdapter != null) {
            mCourseChapterAdapter.setCondition(condition);
        }
    }

    /**
     * Stored and passed on to an existing adapter in the same way as setCondition.
     */
    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
        if (mCourseChapterAdapter != null) {
            mCourseChapterAdapter.setFl_on(fl_on);
        }
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        userId = baseActivity.getUser_2().getUserId();
        courseDao = new CacheCourseDao(mActivity);
        // The fragment arguments must carry "groupId" and "cId". A fragment created without
        // arguments fails here.
        groupId = getArguments().getString("groupId");
        cId = getArguments().getString("cId");
        // typeId joins the fixed prefix and the course id; for example, cId "57" gives "TRAIN_57".
        // It is handed to the adapter in initData.
        typeId = "TRAIN_" + cId; // 课程类型
        initToolBar(NO_TOOLBAR);
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.color_e6e6e6).build();
        mCourseChapterAdapter = new CourseChapterAdapter(mActivity);
        mCourseChapterAdapter.setCourseDao(courseDao);
        initRecyclerView(mCourseChapterAdapter, null, null, divider);
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                getListInfo();
            }
        });

        // Top-level taps arrive through the wrapping recycler adapter with one position; taps
        // inside a chapter arrive through the chapter adapter's own listener with a parent and a
        // child index.
        mLRecyclerViewAdapter.setOnItemClickListener(mOnItemClickListener);
        mCourseChapterAdapter
                .setOnChildItemClickListener(mOnChildItemClickListener);
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CourseDetailActivity) {
            mCourseDetailActivity = (CourseDetailActivity) activity;
        }
    }

    @Override
    public void initData() {
        // setAvailableMomery runs first so defaultDir is filled before it reaches the adapter. The
        // course name, picture URL and sign-up flag are copied from the host activity, so onAttach
        // must already have set mCourseDetailActivity.
        super.initData();
        setAvailableMomery();
        pageNum = 1;

        mCourseChapterAdapter.setDefaultDir(defaultDir);
        mCourseChapterAdapter.setCourseName(mCourseDetailActivity.courseName);//设置课程名称主要用于视频下载的时候
        mCourseChapterAdapter.setmPictureUrl(mCourseDetailActivity.mPictureUrl);//设置课程图片
        mCourseChapterAdapter.setcId(cId);
        mCourseChapterAdapter.setGroupId(groupId);
        mCourseChapterAdapter.setSignUps(mCourseDetailActivity.isSignUps);
        mCourseChapterAdapter.setTypeId(typeId);
        forceToRefresh();

    }

    /**
     * 课时列表
     */
    private void getListInfo() {
        // The request sends the user name, the device code, the course id and the group id. Every
        // call fetches the whole list, and a successful result replaces what is shown.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cId", cId);
        params.put("ctId", groupId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/hour/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                // The flag is set before the response is parsed, so toBegin_study is unlocked even
                // when this response turns out to be an error.
                isDataReady = true;
                if (mLRecyclerView != null) {
                    mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                }
                CourseHoresListBean bean = JSON.parseObject(data, CourseHoresListBean.class);
                // Only result code 200 updates the list. Any other code empties the adapter and is
                // reported through netError in the else branch.
                if (bean.getResultCode()==200) {
                    if (bean.getHours() != null && bean.getHours().size() > 0) {
                        hoursBeans.clear();
                        // The regrouped list replaces hoursBeans and becomes the adapter data, so
                        // toPlayNext and the adapter agree on positions.
                        hoursBeans = initHours(bean.getHours());
                        mCourseChapterAdapter
                                .setDataList(hoursBeans);
                    } else {
                        mCourseChapterAdapter.clear();
                        mLRecyclerView.setNoMore(false);
                        isErrorLayout(true, "暂无章节");

                    }
                    // Runs for every 200 response, whether or not hours came back, so the list is
                    // then marked as having no further pages.
                    mLRecyclerView.setNoMore(true, 0);
                    CourseDetailActivity activity = mCourseDetailActivity;
                    // For courseType "TYPE_R", the list is scanned for the hour whose id equals
                    // the activity's chapterId, and that hour starts playing at once. chapterId
                    // must parse as an integer, or Integer.valueOf throws.
                    if ("TYPE_R".equals(mCourseDetailActivity.courseType)) {
                        // 遍历数据，查找最近学习的课时并播放
                        for (int h = 0; h < hoursBeans.size(); h++) {
                            LogerUtil.d(TAG, "recent parent="+h);
                            CourseHoresListBean.HoursBean hoursBean = hoursBeans.get(h);
                            if ("C".equals(hoursBean.getH_type())) {//是章
                                List<CourseHoresListBean.HoursBean> secondDatas = hoursBean.getSecondDatas();
                                if (secondDatas != null && secondDatas.size() > 0) {
                                    for (int l = 0; l < secondDatas.size(); l++) {
                                        CourseHoresListBean.HoursBean childHour = secondDatas.get(l);
                                        if ("H".equals(childHour.getH_type())) {
                                            // A match inside a chapter goes through toPlayHour, so
                                            // the "O" check and the repeat guard apply. The break
                                            // ends only this inner loop, and the outer scan goes
                                            // on through later entries.
                                            if(childHour.getId()==Integer.valueOf(mCourseDetailActivity.chapterId))
                                            {
                                                toPlayHour(childHour, h, l);
                                                LogerUtil.d(TAG, "recent parent="+h+",child="+l);
                                                isCanPlay=true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {//是单元，节，或者课时
                                if ("H".equals(hoursBean.getH_type())) {
                                    // A top-level match skips toPlayHour and starts directly: a
                                    // video with no URL first fetches its address, and anything
                                    // else goes straight to startVideo. Each branch breaks out of
                                    // the outer loop.
                                    if(hoursBean.getId()==Integer.valueOf(mCourseDetailActivity.chapterId))
                                    {
                                        if (hoursBean.getVideoUrl() == null) {
                                            if ("V".equals(hoursBean
                                                    .getC_type())) {
                                                myHoursBean = null;
                                                // getCourseUrlInfo writes the fetched URLs into
                                                // myHoursBean, so the matching hour must be stored
                                                // there before the request is made.
                                                myHoursBean = hoursBean;
                                                getCourseUrlInfo(
                                                        String.valueOf(hoursBean
                                                                .getCw_id()), h, -1); // 获取视频的地址
                                                break;
                                            } else {
                                                mCourseDetailActivity
                                                        .startVideo(hoursBean, h,
                                                                -1);
                                                break;
                                            }
                                        } else {
                                            mCourseDetailActivity.startVideo(hoursBean, h,
                                                    -1);
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    }

                } else {
                    mCourseChapterAdapter.clear();
                    mLRecyclerView.setNoMore(false);
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // A failed request still ends the pull-to-refresh animation before the generic
                // network error is shown.
                mLRecyclerView.refreshComplete(ConstantUtils.PAGE_SIZE_COUNT);
                netError();
            }
        }, true, "");
    }

    /**
     * Starts empty rather than null, so toPlayNext and getHoursBeans work before the first load;
     * it is replaced as a whole on each successful load.
     */
    private List<CourseHoresListBean.HoursBean> hoursBeans = new ArrayList<>();

    /**
     * 整理数据格式，章下面的内容放到二级列表中
     *
     * @param hours
     * @return
     */
    private List<CourseHoresListBean.HoursBean> initHours(List<CourseHoresListBean.HoursBean> hours) {
        // 根据H_type获取相应的信息
        int h_C = 0;// 一级位置
        int h_U = 0;
        int h_D = 0;
        int h_H = 0;
        // Turns the flat list into a two-level one. Each "C" entry opens a new top-level chapter,
        // and every later entry goes into that chapter's secondDatas until the next "C". Entries
        // that come before the first "C" stay at the top level. Example: [H1, C1, U1, H2, C2, H3]
        // becomes [H1, C1{U1, H2}, C2{H3}].
        ArrayList<CourseHoresListBean.HoursBean> topList = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            CourseHoresListBean.HoursBean hoursBean = hours.get(i);
            String h_type = hoursBean.getH_type();
            hoursBean.getTitle();
            if ("C".equals(h_type)) {// 是章
                h_C++;
                h_D = 0;
                h_H = 0;
                h_U = 0;
                hoursBean.setChecked(true);// 默认展开
                // Each chapter gets a fresh, empty child list, so the appends below never reach a
                // list from another chapter or from an earlier load.
                hoursBean.setSecondDatas(new ArrayList<CourseHoresListBean.HoursBean>());
                topList.add(hoursBean);
            } else {
                if ("U".equals(h_type)) {// 是节
                    h_U++;
                    h_D = 0;
                    h_H = 0;
                } else if ("D".equals(h_type)) {// 是单元
                    h_D++;
                    h_H = 0;
                } else {
                    h_H++;
                }
                // h_C counts the chapters seen so far; while it is 0, no chapter exists yet to
                // hold the entry.
                if (h_C == 0) {
                    topList.add(hoursBean);
                } else {
                    // Once a chapter has been seen, only "C" entries are added to topList, so its
                    // last element is always the most recent chapter.
                    topList.get(topList.size() - 1).getSecondDatas()
                            .add(hoursBean);
                }
            }

        }
        return topList;
    }

    /**
     * 重新组合到一起的数据格式中的中文名称
     *
     * @param data
     */
    private void updataHoursData(List<CourseHoresListBean.HoursBean> data) {
        // 根据H_type获取相应的信息
        int h_C = 0;// 一级位置
        // Puts a running number in front of each title. A chapter resets the section, unit and
        // hour counters; a section resets units and hours; a unit resets hours; every other type
        // counts as an hour. Example: [C, H, H, U, H] gives 第1章, 第1课时, 第2课时, 第1节, 第1课时.
        int h_U = 0;
        int h_D = 0;
        int h_H = 0;
        for (int i = 0; i < data.size(); i++) {
            CourseHoresListBean.HoursBean hoursBean = data.get(i);
            String h_type = hoursBean.getH_type();
            String title = hoursBean.getTitle();
            if ("C".equals(h_type)) {// 是章
                h_C++;
                h_D = 0;
                h_H = 0;
                h_U = 0;
                hoursBean.setTitle("第" + (h_C) + "章 " + title);
            } else if ("U".equals(h_type)) {// 是节
                h_U++;
                h_D = 0;
                h_H = 0;
                hoursBean.setTitle("第" + (h_U) + "节 " + title);
            } else if ("D".equals(h_type)) {// 是单元
                h_D++;
                h_H = 0;
                hoursBean.setTitle("第" + (h_D) + "单元 " + title);
            } else {
                h_H++;
                hoursBean.setTitle("第" + (h_H) + "课时 " + title);
            }
        }
    }

    /**
     * 获取视频播放地址
     */
    private void getCourseUrlInfo(final String id, final int parent,
                                  final int child) {
        // Asks /course/video/url for the addresses of courseware id. On 200 the m3u8 and mp4 URLs
        // are written into myHoursBean, which is then started at the given parent and child.
        // Callers must store the target hour in myHoursBean before calling, because the response
        // goes to whatever that field holds when it arrives.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cwId", id);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/video/url";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                CourseUrlBean bean = JSON.parseObject(data, CourseUrlBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        String m3u8Url = bean.getM3u8url();
                        bean.getUrl();
                        String mp4Url = bean.getUrl();
                        // 设置hour的url
                        myHoursBean.setM3u8url(m3u8Url);
                        myHoursBean.setMp4Url(mp4Url);
                        // The mp4 address is also stored as the starting URL, so the hour starts
                        // from the mp4 stream.
                        myHoursBean.setStarting_url(mp4Url);
                        mCourseDetailActivity.startVideo(myHoursBean, parent, child);
                        break;
                    // Code 1007 is handled the same way as every other non-200 code: the message
                    // goes to netError.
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

    private CourseHoresListBean.HoursBean myHoursBean;

    /**
     * Download callbacks for this course. onProgress and onStop save the downloaded size and state
     * per hour through courseDao. onSuccess saves the hour as completed with its total size and
     * state 4, and puts the same state and completion flag on the info object. Every callback ends
     * by refreshing the matching row through updateData, and onError also shows the error text as
     * a toast.
     */
    protected class DownloadManagerListener implements DownLoadListener {
        private int count = 5;

        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStart DownLoadState=" + downLoadInfo.getDownloadState()+",total="+downLoadInfo.getTotalSize());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStart,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
        }

        @Override
        public void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(),
                    downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo);
            LogerUtil.d(TAG, "CourseVideoListPagerNew onProgress DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG,
                    "CourseVideoListPagerNew onProgress,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName() + ",Progress=" + downLoadInfo.getDownloadSize()+",totalSize="+downLoadInfo.getTotalSize());
        }

        @Override
        public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStop DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStop,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(),
                    downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo);
        }

        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onError DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onError,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            ToastUtils.showToast(baseActivity, downLoadInfo.getError());
            updateData(downLoadInfo);
        }

        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onSuccess DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onSuccess,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // The completed flag and total size are saved before updateData runs, so the redrawn
            // row reads the finished state.
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(),true,downLoadInfo.getTotalSize(),
                    downLoadInfo.getDownloadSize(), 4, userId);
            downLoadInfo.setDownloadState(4);
            downLoadInfo.setIsCompleted(true);
            updateData(downLoadInfo);
        }
    }

    /**
     * Top-level taps are checked in this order: not yet started, already ended,
     * chapter/section/unit type (ignored), then not signed up. Only after all of these does the
     * hour go to toPlayHour, with child -1.
     */
    OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // 培训未开始
            if (start == -1) {
                ToastUtils.showToast(mActivity, mActivity
                        .getResources().getString(R.string.train_has_no_start));
            } else {
                // 培训已结束
                if (end == -1) {
                    ToastUtils.showToast(mActivity, mActivity
                            .getResources().getString(R.string.train_has_end));
                } else {
                    // 章、节、单元不响应点击，只有课时可以播放
                    CourseHoresListBean.HoursBean hoursBean = mCourseChapterAdapter
                            .getDataList().get(position);
                    if ("C".equals(hoursBean.getH_type()) || "U".equals(hoursBean.getH_type())
                            || "D".equals(hoursBean.getH_type())) {
                        return;
                    }
                    if (!mCourseDetailActivity.isSignUps) {
                        ToastUtils.showToast(mActivity, mActivity.getResources()
                                .getString(R.string.train_has_no_registered));
                    } else {
                        LogerUtil.d("TAG_SAVE", "mOnItemClickListener name=" + hoursBean.getTitle());
                        toPlayHour(hoursBean, position, -1);
                    }
                }

            }
        }
    };

    /**
     * Same checks as the top-level listener, but the hour is taken from secondDatas[child] of the
     * chapter at parent, and both indexes go on to playback.
     */
    OnChildItemClickListener mOnChildItemClickListener = new OnChildItemClickListener() {

        @Override
        public void onItemClick(View view, int parent, int child) {
            // 培训未开始
            if (start == -1) {
                ToastUtils.showToast(mActivity, mActivity
                        .getResources().getString(R.string.train_has_no_start));
            } else {
                // 培训已结束
                if (end == -1) {
                    ToastUtils.showToast(mActivity, mActivity
                            .getResources().getString(R.string.train_has_end));
                } else {
                    // 二级点击事件，章、节、单元不响应点击，只有课时可以播放
                    CourseHoresListBean.HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(parent);
                    CourseHoresListBean.HoursBean secondHoursBean = hoursBean.getSecondDatas().get(child);
                    if ("C".equals(secondHoursBean.getH_type()) || "U".equals(secondHoursBean.getH_type())
                            || "D".equals(secondHoursBean.getH_type())) {
                        return;
                    }

                    if (!mCourseDetailActivity.isSignUps) {
                        ToastUtils.showToast(mActivity, mActivity.getResources()
                                .getString(R.string.train_has_no_registered));
                    } else {
                        LogerUtil.d("TAG_SAVE", "mOnChildItemClickListener name=" + secondHoursBean.getTitle());
                        toPlayHour(secondHoursBean, parent, child);
                    }

                }

            }

        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 刷新界面
            notifyDataSetChanged();
        }
    };


    /**
     * Writes the default directory into the DownLoadManager singleton, so the setting affects
     * every download, not only those from this fragment.
     */
    public void setAvailableMomery() {
        defaultDir = StorageUtils.getDefaultSaveDir(mActivity);
        DownLoadManager.getInstance().setDefaultDir(defaultDir);
    }


    /**
     * 提交讲义（文档）查看状态
     *
     * @param parent    一级列表位置
     * @param child     二级列表位置，-1表示一级课时
     * @param startDate 讲义开始学习时间
     */
    public void saveDocStatus(final String parent, final String child, long startDate) {
        // parent and child arrive as strings and go through Integer.parseInt, so they must be
        // numeric; child "-1" means the hour sits at the top level. Nothing is sent when the
        // adapter has no data, or when a child is asked for but the chapter has no children.
        if (mCourseChapterAdapter != null) {
            List<CourseHoresListBean.HoursBean> dataList = mCourseChapterAdapter.getDataList();
            if (dataList == null || dataList.size() == 0) {
                return;
            }
            CourseHoresListBean.HoursBean hoursBean = dataList.get(Integer.parseInt(parent));
            if (hoursBean != null) {
                if (Integer.parseInt(child) != -1) {
                    if (hoursBean.getSecondDatas() == null || hoursBean.getSecondDatas().size() == 0) {
                        return;
                    }
                    hoursBean = hoursBean.getSecondDatas().get(Integer.parseInt(child));
                }

                // The old status is captured now, so the callback can compare it with the status
                // the server returns.
                final String ua_status = hoursBean.getUa_status();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("username", userName);
                String uuid = CommonUtil.getDeviceCode(mActivity);
                params.put("uuid", uuid);
                params.put("cwId",""+hoursBean.getCw_id());
                params.put("ctId", hoursBean.getObject_id()+"");
                params.put("cid",""+hoursBean.getC_id());
                params.put("lhId",""+hoursBean.getId());
                params.put("startDate", TimeUtils.timeStampToS(startDate));

                // The viewing time is sent in whole seconds and is never negative; for example, a
                // startDate 90,500 ms ago gives 90, and a startDate in the future gives 0.
                long time = System.currentTimeMillis() - startDate;
                LogerUtil.d(TAG, "time=" + time);
                time = time / 1000;
                if (time < 0) {
                    time = 0;
                }
                params.put("time", time + "");

                LogerUtil.d(TAG, "viewdoc parent=" + parent + ",child=" + child + ",startDate=" + startDate+ ",cwId="+hoursBean.getCw_id()+",ctId="+hoursBean.getObject_id()+",cid="+hoursBean.getC_id()+",lhId="+hoursBean.getId());
                RequestVo vo = new RequestVo();
                vo.requestDataMap = params;
                vo.requestUrl = baseActivity.getBaseUrl() + "/course/2/1/hour/doc/save";
                vo.context = mActivity;
                vo.requsetWay = 1;
                baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {

                    @Override
                    public boolean processData(String data) {
                        SaveDocBean bean = JSON.parseObject(data, SaveDocBean.class);

                        switch (bean.getResultCode()) {
                            case 200:
                                // 状态有变化才更新
                                if ("C".equals(ua_status)
                                        || "P".equals(ua_status)
                                        || bean.getStudy_status().equals(ua_status)) {
                                    return true;
                                }
                                if (Integer.parseInt(child) != -1) {
                                    // A child hour is updated through the chapter's own child
                                    // adapter at index parent, so only that inner row is redrawn;
                                    // a top-level hour is updated in the main adapter.
                                    CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) mCourseChapterAdapter.getChildAdapters().get(Integer.parseInt(parent));
                                    CourseHoresListBean.HoursBean hoursBean = mCourseChapterHourAdapter.getDataList().get(Integer.parseInt(child));
                                    hoursBean.setUa_status(bean.getStudy_status());
                                    mCourseChapterHourAdapter.notifyItemChanged(Integer.parseInt(child));
                                } else {
                                    CourseHoresListBean.HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(Integer.parseInt(parent));
                                    hoursBean.setUa_status(bean.getStudy_status());
                                    mCourseChapterAdapter.notifyItemChanged(Integer.parseInt(parent));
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
                }, false, "");
            }
        }
    }

    public void toBegin_study(CourseInfoBean.LastHourBean lastHour) {
        // Starts the hour named by lastHour, or the first playable hour if lastHour is null.
        // Entries are checked in list order: a top-level "H" is tested directly, and a chapter's
        // children are tested in order. Other top-level types are skipped, and so are non-"H"
        // children. The first match goes to toPlayHour and ends the whole search; if nothing
        // matches, a toast says there is no hour to study.
        if (!isDataReady) {
            ToastUtils.showToast(mActivity, "数据还没有准备好，请等待课时列表加载完成后再试");
            return;
        }
        // This local flag shadows the field of the same name and only records whether this search
        // found an hour.
        boolean isCanPlay=false;
        if (mCourseChapterAdapter != null) {
            List<CourseHoresListBean.HoursBean> dataList = mCourseChapterAdapter.getDataList();
            if (dataList != null && dataList.size() > 0) {
                outloop:
                for (int parent = 0; parent < dataList.size(); parent++) {
                    CourseHoresListBean.HoursBean hoursBean = dataList.get(parent);
                    if ("H".equals(hoursBean.getH_type())) {
                        if (lastHour == null) {//直接查找第一条可播放的课时
                        LogerUtil.d(TAG, "点击开始播放按钮，播放父级课时 name=" + hoursBean.getTitle() + ",parent=" + parent + ",child=" + -1);
                        toPlayHour(hoursBean, parent, -1);
                        isCanPlay = true;
                        break;
                    } else if(lastHour.getId() == hoursBean.getId()){
                        LogerUtil.d(TAG, "点击开始播放按钮，播放父级课时 name=" + hoursBean.getTitle() + ",parent=" + parent + ",child=" + -1);
                        toPlayHour(hoursBean, parent, -1);
                        isCanPlay = true;
                        break;
                    }
                    }else if ("C".equals(hoursBean.getH_type())) {
                        List<CourseHoresListBean.HoursBean> secondDatas = hoursBean.getSecondDatas();
                        if (secondDatas != null & secondDatas.size() > 0) {
                            for (int child = 0; child < secondDatas.size(); child++) {
                                CourseHoresListBean.HoursBean childHour = secondDatas.get(child);
                                if ("H".equals(childHour.getH_type())) {
                                    if(lastHour==null) {
                                        LogerUtil.d(TAG, "点击开始播放按钮，播放子级课时 name=" + hoursBean.getTitle() + ",parent=" + parent + ",child=" + child);
                                        toPlayHour(childHour, parent, child);
                                        isCanPlay = true;
                                    }else if(lastHour.getId()==childHour.getId())
                                    {
                                        LogerUtil.d(TAG, "点击开始播放按钮，播放子级课时 name=" + hoursBean.getTitle() + ",parent=" + parent + ",child=" + child);
                                        toPlayHour(childHour, parent, child);
                                        isCanPlay = true;
                                    }else{
                                        // A child hour whose id does not match moves on to the
                                        // next child; only a hour that was played reaches the
                                        // labeled break.
                                        continue;
                                    }

                                    break outloop;
                                }

                            }
                        }
                    }
                }
            }
            if(!isCanPlay)
            {
                ToastUtils.showToast(mCourseDetailActivity, "没有可学习的课时!");
            }
        }
    }

    /**
     * Taps, toBegin_study and chapter-child autoplay from the list load all come through here.
     * nextPlay calls getCourseUrlInfo and startVideo itself and so skips the "O" check.
     */
    private void toPlayHour(CourseHoresListBean.HoursBean hoursBean, int parent, int child) {
        // With condition "O", playback waits for the /course/check response. If that request
        // fails, its onError shows the network error and nothing plays.
        if ("O".equals(condition)) {// condition为O时先检查是否可学习
            checkCanStudy(parent, child, hoursBean);
        } else {
            playHour(hoursBean, parent, child);
        }
    }

    /**
     * 播放课时
     *
     * @param hoursBean
     * @param parent
     * @param child
     */
    private void playHour(CourseHoresListBean.HoursBean hoursBean, int parent, int child) {
        // 章、节、单元不播放
        if ("C".equals(hoursBean.getH_type()) || "U".equals(hoursBean.getH_type())
                || "D".equals(hoursBean.getH_type())) {
            // Chapter, section and unit entries stop here even if a caller passes one in.
            return;
        }
        if ("V".equals(hoursBean.getC_type())) {// 视频
            // The repeat guard applies only to videos. Example: while (2, 0) plays, tapping (2, 0)
            // again only shows a toast, unless setIsVideoCancle(true) was called since. Non-video
            // hours always reach startVideo.
            if (lastParentIndex == parent && lastChildIndex == child&&!isVideoCancle) {
                ToastUtils.showToast(mCourseDetailActivity, "正在播放当前课时，请不要重复点击。");
                return;
            }
            isVideoCancle=false;
            myHoursBean = null;
            myHoursBean = hoursBean;
            // With no URL yet, the address is fetched first and the hour starts in the
            // getCourseUrlInfo callback, which reads myHoursBean set just above.
            if (hoursBean.getVideoUrl() == null) {
                getCourseUrlInfo(
                        String.valueOf(hoursBean
                                .getCw_id()), parent, child); // 获取视频的地址
            } else
                mCourseDetailActivity.startVideo(hoursBean, parent, child);

        } else {
            mCourseDetailActivity.startVideo(hoursBean, parent, child);
        }
        // The indexes are saved for every hour that gets past the type check, video or not, even
        // before an address fetch returns.
        lastParentIndex = parent;
        lastChildIndex = child;

    }

    /**
     * 检查课时是否可学习，可学习则播放，否则提示
     *
     * @param parent
     * @param child
     * @param hoursBean
     */
    private void checkCanStudy(final int parent, final int child,
                               final CourseHoresListBean.HoursBean hoursBean) {
        // Sends the hour's course id, its object_id as ct_id, and its id to /course/check. Only a
        // 200 response with canStudy true goes on to playHour. A 200 with canStudy false shows the
        // server message, and other result codes do nothing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("c_id", "" + hoursBean.getC_id());
        params.put("ct_id", "" + hoursBean.getObject_id());
        params.put("hour_id", "" + hoursBean.getId());

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/check";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String data) {
                CheckStudyBean bean = JSON.parseObject(data, CheckStudyBean.class);
                if (bean.getResultCode() == 200) {
                    //该章节可以继续学习
                    if (bean.isCanStudy()) {
                        playHour(hoursBean, parent, child);
                    } else {
                        ToastUtils.showToast(mActivity, bean.getMessage());
                    }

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
     * 视频播放完毕后，自动播放下一个课时
     *
     * @param lastParent
     * @param lastChild  -1表示一级课时
     */
    public void toPlayNext(int lastParent, int lastChild) {
        // Called when a video finishes. lastChild -1 means the finished hour was a top-level
        // entry, so the search goes on from the next top-level entry; otherwise it goes on inside
        // the same chapter.
        LogerUtil.d(TAG_PLAYNEXT, "------------------------------开始自动播放-----------------------------------");
        if(hoursBeans!=null) {
            int parenttotal=hoursBeans.size()-1;
            LogerUtil.d(TAG_PLAYNEXT, "toPlayNext parenttotal="+parenttotal+",lastParent=" + lastParent + ",lastChild=" + lastChild);
            if (lastChild == -1) {//进入父级

                playParentVideo(lastParent);
            } else {//进入二级
                playChildVideo(lastParent, lastChild);
            }
        }
    }

    /**
     * 管理播放子级视频，如果子级没有可播放的视频，就找下一个父级，即章节
     *
     * @param lastParent
     * @param lastChild
     */
    private void playChildVideo(int lastParent, int lastChild) {
        // lastParent must point to a chapter with non-null children. The next child decides what
        // happens: "H" is played, "E" stops autoplay with a toast, and any other type is skipped
        // by recursing one child further. Past the last child, the search moves to the entry after
        // the chapter. Example: children [U, H, E] with lastChild 0 plays child 1; with lastChild
        // 1 autoplay stops at the exam.
        CourseHoresListBean.HoursBean parentHoursBean = hoursBeans.get(lastParent);
        List<CourseHoresListBean.HoursBean> secondDatas = parentHoursBean.getSecondDatas();
        int childTotal = secondDatas.size() - 1;
        LogerUtil.d(TAG_PLAYNEXT, "playChildVideo childTotal=" + childTotal + ",lastParent=" + lastParent + ",lastChild=" + lastChild);
        if (lastChild + 1 <= childTotal) {
            CourseHoresListBean.HoursBean childHoursBean = secondDatas.get(lastChild + 1);
            if ("H".equals(childHoursBean.getH_type())) {//是课时
                LogerUtil.d(TAG_PLAYNEXT, "--------------------下一列是课时 name="
                        + childHoursBean.getTitle() + "---------------------");
                nextPlay(childHoursBean, lastParent, lastChild + 1);
            }else if("E".equals(childHoursBean.getH_type())){//是考试
                // 下一个课时是考试,自动播放停止
                ToastUtils.showToast(mActivity,
                        "下一个课时是考试,自动播放停止");
                LogerUtil.d(TAG_PLAYNEXT, "--------------------下一列是考试 name=" + childHoursBean.getTitle()+ "，自动播放停止---------------------");
            }  else {//如果不是课时，继续查找下一个
                LogerUtil.d(TAG_PLAYNEXT, "--------------------下一列不是课时 进入下一个循环  name=" + childHoursBean.getTitle() + "c_type=" + childHoursBean.getC_type() + "---------------------");
                playChildVideo(lastParent, lastChild + 1);
            }
        } else {//二级数据到底 看下一个一级
            LogerUtil.d(TAG_PLAYNEXT, "--------------------二级数据到底 看一下个一级---------------------");
            playParentVideo(lastParent);
        }
    }

    /**
     * 管理播放父级别视频，如果父级没有可播放的视频，就找下一个父级，即章节
     *
     * @param lastParent
     */
    private void playParentVideo(int lastParent) {
        // Looks at the entry after lastParent. "H" is played, "E" stops autoplay, and a chapter is
        // searched for its first "H" or "E" child. A chapter with no such child, or an entry of
        // any other type, moves on by recursing with lastParent + 1. Passing the end of the list
        // shows a toast that nothing is left to study. The recursion goes at most as deep as the
        // number of top-level entries.
        int parentTotal = hoursBeans.size() - 1;
        LogerUtil.d(TAG_PLAYNEXT, "playParentVideo parentTotal=" + parentTotal + ",lastParent=" + lastParent);

        if (lastParent + 1 <= parentTotal) {
            CourseHoresListBean.HoursBean parentHoursBean = hoursBeans.get(lastParent + 1);
            if ("H".equals(parentHoursBean.getH_type())) {//是课时
                LogerUtil.d(TAG_PLAYNEXT, "--------------------下一列是课时 name="
                        + parentHoursBean.getTitle() + "---------------------");
                nextPlay(parentHoursBean, lastParent + 1, -1);
            }else if ("E".equals(parentHoursBean.getH_type())) {//是考试
                LogerUtil.d(TAG_PLAYNEXT, "--------------------下一列是考试 name="
                        + parentHoursBean.getTitle() + "，自动播放停止---------------------");
                ToastUtils.showToast(mActivity,
                        "下一个课时是考试,自动播放停止");
            }else if ("C".equals(parentHoursBean.getH_type())) {//是章
                LogerUtil.d(TAG_PLAYNEXT, "--------------------下一列是章  name="
                        + parentHoursBean.getTitle() + "---------------------");
                List<CourseHoresListBean.HoursBean> childDatas = parentHoursBean.getSecondDatas();
                boolean isFindH=false;//是否找到了课时或考试，没有找到就继续查找下一个父级
                if (childDatas != null && childDatas.size() > 0) {
                    LogerUtil.d(TAG_PLAYNEXT, "--------------------" +
                            " 查找二级数据  size=" + childDatas.size() + "---------------------");
                    for (int i = 0; i < childDatas.size(); i++) {
                        CourseHoresListBean.HoursBean childHoursBean=childDatas.get(i);
                        LogerUtil.d(TAG_PLAYNEXT, "---章（"+parentHoursBean.getTitle()+"）二级数据 " +
                                "找到第childIndex=" + i + ",课时 name=" + childHoursBean.getTitle() + ",H_type="+childHoursBean.getH_type()+"---------------------");
                        // The first child of type "H" or "E" decides the outcome; section and unit
                        // children before it are passed over.
                        if ("H".equals(childHoursBean.getH_type())||"E".equals(childHoursBean.getH_type())) {//是课时或考试
                            LogerUtil.d(TAG_PLAYNEXT, "--------------------二级数据 " +
                                    "找到课时 name=" + childHoursBean.getTitle()+ "---------------------");
                            isFindH=true;
                            // 下一个课时是考试,自动播放停止
                            if ("E".equals(childHoursBean.getH_type())) {
                                LogerUtil.d(TAG_PLAYNEXT, "--------------------下一列是考试 name="
                                        + childHoursBean.getTitle() + "，自动播放停止---------------------");
                                ToastUtils.showToast(mActivity,
                                        "下一个课时是考试,自动播放停止");
                                break;
                            }  else {//是课时，播放
                                // The parent index given here is the chapter's own index, so the
                                // recorded pair points at the child inside the chapter that was
                                // just reached.
                                nextPlay(childHoursBean, lastParent + 1, i);
                                break;
                            }

                        }else {//如果不是课时，继续查找下一个
                            LogerUtil.d(TAG_PLAYNEXT, "--------------------继续循环 章" + parentHoursBean.getTitle() + "---------------------");
                        }
                    }
                }
                if(!isFindH)
                {
                    LogerUtil.d(TAG_PLAYNEXT, "--------------------二级数据 没有找到课时 进入下一个循环 当前lastParent=" + (lastParent + 1) + "---------------------");
                    playParentVideo(lastParent + 1);//没有找到课时，进入下一个循环
                }
            } else {//如果不是课时，继续查找下一个
                LogerUtil.d(TAG_PLAYNEXT, "-----进入下一个循环 name=" + parentHoursBean.getTitle() + ",h_type=" + parentHoursBean.getH_type() + ", 当前lastParent=" + (lastParent + 1) + "--------");
                playParentVideo(lastParent + 1);
            }
        } else {//列表到底，不进行播放
            LogerUtil.d(TAG_PLAYNEXT, "playParentVideo parentTotal=" + parentTotal + ",lastParent=" + (lastParent + 1));
            ToastUtils.showToast(mActivity, "没有可学的视频");
            LogerUtil.d(TAG_PLAYNEXT, "没有可学的视频");
        }

    }

    private void nextPlay(CourseHoresListBean.HoursBean hoursBean, int lastParent, int lastChild) {
        // Only videos autoplay; any other content type ends autoplay with a toast. This path skips
        // the condition check, the sign-up check and the repeat guard, and goes straight to the
        // address fetch or to startVideo.
        if ("V".equals(hoursBean.getC_type())) {
            LogerUtil.d(TAG_PLAYNEXT, "--------------------课时是视频 name="
                    + hoursBean.getTitle() + "---------------------");
            ToastUtils.showToast(mActivity,
                    "自动播放下一个视频：" + hoursBean.getTitle());
            if (hoursBean.getVideoUrl() == null) {
                myHoursBean = null;
                myHoursBean = hoursBean;
                getCourseUrlInfo(String.valueOf(hoursBean.getCw_id()), lastParent,
                        lastChild); // 获取视频的地址

            } else {
                mCourseDetailActivity.startVideo(
                        hoursBean, lastParent, lastChild);
            }

        } else {
            LogerUtil.d(TAG_PLAYNEXT, "--------------------课时不是视频 name="
                    + hoursBean.getTitle()
                    + ",c_type=" + hoursBean.getC_type() + "---------------------");
            // 下一个课时不是视频,自动播放停止
            ToastUtils.showToast(mActivity,
                    "下一个课时不是视频,自动播放停止");
        }
        // The indexes are recorded even when autoplay stops at a non-video, so the next toPlayNext
        // or repeat check starts from this hour.
        lastParentIndex = lastParent;
        lastChildIndex = lastChild;


    }


    /**
     * Set by the host when the current video was cancelled, so playHour will start the same hour
     * again instead of refusing it as a repeat.
     */
    public void setIsVideoCancle(boolean isVideoCancle) {
        this.isVideoCancle = isVideoCancle;
    }

    /**
     * 刷新当前章的下载进度
     * @param info
     */
    private void updateData(DownLoadInfo info) {
        // Matches the download's hourId string against the id of each top-level entry and redraws
        // only the first match, and only when its layout position is inside the visible range.
        // Example: data index 3 is layout position 4, so it is redrawn when the visible range is 2
        // to 6, and left alone when the range is 5 to 9.
        if(info==null) return;
        if(mCourseChapterAdapter==null) return;
        if(mLRecyclerView==null) return;
        LinearLayoutManager mLinearLayoutManager = ((LinearLayoutManager)mLRecyclerView.getLayoutManager());
        for (int l = 0; l < mCourseChapterAdapter.getDataList().size(); l++) {
            CourseHoresListBean.HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(l);
            if(info.getHourId().equals(""+hoursBean.getId()))
            {
                int firstIndex=mLinearLayoutManager.findFirstVisibleItemPosition();
                int lastIndex=mLinearLayoutManager.findLastVisibleItemPosition();
                LogerUtil.d(TAG, "updateData title=" + mCourseChapterAdapter
                        .getDataList().get(l).getTitle() + ",info.getHourId()=" + info.getHourId() + ",hourId=" + hoursBean.getId());
                LogerUtil.d(TAG, "updateData firstIndex=" + firstIndex + ",lastIndex=" + lastIndex + ",childPosition=" + l);
                if(l+1>=firstIndex&&l+1<=lastIndex)//多一个描述条目，所以加一
                {
                    mCourseChapterAdapter.notifyItemChanged(l);
                }
                break;
            }
        }

    }



    /**
     * Returns the live list, not a copy; changes made through it show up in toPlayNext, and the
     * list is replaced as a whole on each successful load.
     */
    public List<CourseHoresListBean.HoursBean> getHoursBeans() {
        return hoursBeans;
    }
}
